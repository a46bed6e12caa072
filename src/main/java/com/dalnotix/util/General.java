package com.dalnotix.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Random;
import java.util.zip.Adler32;
import java.util.zip.CheckedInputStream;

public class General {

	// seeds for the simple encryption
	private static final String encSeed1 = "JFIOJROiojuihGFYGiuklnJKNKhyuuhmjnjkLnBHJBhjbmnKJNhjgyugXRXtrJKkmAKLcklgcTvhjJjkLKldatHBjkNVDwsHJNkkVdKKLNhdsTghklutcvNkkVSegfMklQ";
	private static final String encSeed2 = "dfSDHkkHTrdSArhMLlhfBJjdfsaTBVjjkhVccvgVDSghjkmmjGDaqwxzVgftyuPKJHmmJfkItytdsdasPolioiybnmkjhjghgfddtklDswdCgbhHJbvfdghJJbdasqEcgj";
	private static final String encSeed3 = "FsytihKKLKLJTYDWEAQrhhjbKJNJKNlkkjnLKNOIHbVdfxcerwaZtcycUVtderwqXYuiIjkKkKkoPpHIHmLjkMtrsytuyUGfsWreytfUFjufsewswXYCUuyyvCTXetyrYP";
    private static final String[] encSeed = {encSeed1, encSeed2, encSeed3};
    
    /**
     * Encrypt the specified string with simple encryption before storing
     * 
     * @param rawTxt
     * @return encrypted string with hex checksum on end
     */
    public static String encrypt(String rawTxt) {
    	
    	long curTime = new Date().getTime();// set seed for pos using time

    	// randomly generate pos in array to use
    	Random r = new Random(curTime);
    	int pos = Float.valueOf(r.nextFloat() * encSeed.length).intValue();
    	StringBuffer s1 = new StringBuffer(encSeed[pos]);
    	StringBuffer edata = new StringBuffer();
		
    	// repeat s1 until long enough
    	while (s1.length() < rawTxt.length()) {
    		s1.append(encSeed[pos]);
    	}
    	
		for (int i = 0; i < rawTxt.length(); i++) {
			char rawch = rawTxt.charAt(i);
			char ch1 = s1.charAt(i);
			int code = rawch - 31; // 31 is the base char code
			code += (ch1 - 31);
			if (code > 224) {
				code -= 255;
				code += 31;
			}
			code = code + 31;
			edata.append(Integer.toHexString(code));
		}
		
		// now add the index marker we used for pos in the array of encSeeds
    	edata.append(Integer.toHexString(pos));

       	// also add checksum so can used to confirm integrity of data
    	String checksum = null;
    	try {
			CheckedInputStream check1 = new CheckedInputStream(new ByteArrayInputStream(edata.toString().getBytes()), new Adler32());
		    byte[] buff1 = new byte[128];
		    while (check1.read(buff1) >= 0) {
		    }
		    checksum = Long.toHexString(check1.getChecksum().getValue());
		    checksum = "00000000" + checksum;
		    checksum = checksum.substring(checksum.length() - 8);
        } catch (IOException e) {
                e.printStackTrace();
                checksum = "";
        }

        // add checksum on to end of string to allow it to be compared on reading
        return edata.toString() + checksum;
    }

    /**
     * Decrypt the specified string
     * 
     * Requires checksum on end of passed in value to be verified/determined
     * 
     * @param encrypted
     * @return null if invalid checksum passed in, else decrypted string
     */
    public static String decrypt(String encrypted) {

    	// only return someone's data if the checksum is valid
    	String decText = null;
    	if (hasValidChecksum(encrypted)) {
    		// remove checksum to process
    		encrypted = encrypted.substring(0, encrypted.length() - 8);
    		
    		// decrypt
	    	char[] chars = new char[((encrypted.length() - 1) / 2 )];
	    	int c = 0;
	    	for (int i = 0; i < chars.length; i++) {
	    		chars[i] = (char) Integer.parseInt(encrypted.substring(i*2, i*2 + 2), 16);
	    	}
			decText = "";
			
			// use index marker we used for pos in the array of encSeeds
	    	int pos = Integer.parseInt(encrypted.substring(encrypted.length() - 1, encrypted.length()), 16);
	    	StringBuffer s1 = new StringBuffer(encSeed[pos]);

			// repeat s1 until long enough
	    	while (s1.length() < chars.length) {
	    		s1.append(encSeed[pos]);
	    	}
	    	
	    	for (char ch : chars) {
	   			c = ch;
	   			char ch1 = s1.charAt(decText.length());
	    		c = c - 31; // 31 is the base char code
    			c -= (ch1 - 31); 
    			if (c < 0) {
    				c = c + 255;
    				c -= 31;
    			}
	    		c = c + 31;
	    		decText += (char) c;
	    	}
    	}
  		return decText;
    }
    
    /**
     * Verify a checksum placed at the end of a string
     */
    public static boolean hasValidChecksum(String data) {
    	boolean isValid = false;
       	// only check strings long enough to carry a checksum
        if (data != null && data.length() > 8) {
        	String checksumIs = data.substring(data.length() - 8);
        	data = data.substring(0, data.length() - 8); // remove checksum from string
        	String checksumShouldBe = null;

        	// work out the checksum to see if the data has been altered
        	try {
				CheckedInputStream check1 = new CheckedInputStream(new ByteArrayInputStream(data.getBytes()), new Adler32());
			    byte[] buff1 = new byte[128];
			    while (check1.read(buff1) >= 0) {
			    }
			    checksumShouldBe = Long.toHexString(check1.getChecksum().getValue());
			    checksumShouldBe = "00000000" + checksumShouldBe;
			    checksumShouldBe = checksumShouldBe.substring(checksumShouldBe.length() - 8);
			    if (checksumShouldBe.equals(checksumIs)) {
			    	isValid = true;
			    }
        	} catch (IOException e) {
                e.printStackTrace();
        	}
		}
        return isValid;
    }
    
    public static String getFormattedNumber(String preNumber, String dbFormat, String tag) {
    	Locale thisLoc = Locale.getDefault();
    	if (tag == null) {
    		tag = "utils";
    	}
    	
		DecimalFormat formatter = (DecimalFormat) NumberFormat.getInstance(thisLoc);
		
		try {
			formatter.applyLocalizedPattern(dbFormat);
		} catch (IllegalArgumentException e) {
			if (e.toString().contains("syntax error: U_UNQUOTED_SPECIAL")) {
				if (tag != null) {
					Log.d(tag, "Using format " + dbFormat + " for " + thisLoc.toString() + ": " + e.toString());
				}
				try {
					formatter.applyPattern(dbFormat);
				} catch (IllegalArgumentException e2) {
					if (tag != null) {
						Log.d(tag, "Inner " + e2.toString());
					}
				}
			}
		}
		
		try {
			double num = Double.valueOf(formatter.format(Double.valueOf(preNumber)));
			preNumber = "" + num;
		} catch (NumberFormatException e) {
			Log.d(tag, "Using format " + dbFormat + " for " + thisLoc.toString() + " for " + preNumber + " : " + e.toString());
			if (preNumber != null) {
				char[] preChars = preNumber.toCharArray();
				int decimalPointPos = -1;
				boolean nonNumericFound = false;
				int decimalPointCount = 0;
				for (int cnt1 = 0; cnt1 < preChars.length; cnt1++) {
					if (preChars[cnt1] == '.') {
						decimalPointCount++;
						decimalPointPos = cnt1;
					} else if (!(
							preChars[cnt1] == '0'
							|| preChars[cnt1] == '1'
							|| preChars[cnt1] == '2'
							|| preChars[cnt1] == '3'
							|| preChars[cnt1] == '4'
							|| preChars[cnt1] == '5'
							|| preChars[cnt1] == '6'
							|| preChars[cnt1] == '7'
							|| preChars[cnt1] == '8'
							|| preChars[cnt1] == '9'
							) ) {
						nonNumericFound = true;
					}
				}
				if (!nonNumericFound && decimalPointCount == 1) {
					int endPos = decimalPointPos + 4;
					if (endPos < preChars.length) {
						preNumber = preNumber.substring(0, endPos);
					}
				}
			}
		}
		return preNumber;
    }
    
    /**
     * Sanitise the input string removing [] brackets and Info:*: prefixes
     */
    public static String sanitise(String in) {
    	if (in == null) {
    		in = "";
    	}
    	in = in.replace("]", "");
    	in = in.replace("[", "");
    	in = in.replace("Info:Armor:", "");
    	in = in.replace("Info:ArmorItem:", "");
    	in = in.replace("Info:Attachment:", "");
    	in = in.replace("Info:Class:", "");
    	in = in.replace("Info:Clothes:", "");
    	in = in.replace("Info:Decoration:", "");
    	in = in.replace("Info:Excavator:", "");
    	in = in.replace("Info:FAP:", "");
    	in = in.replace("Info:Finder:", "");
    	in = in.replace("Info:Material:", "");
    	in = in.replace("Info:Misc:", "");
    	in = in.replace("Info:MissionBroker:", "");
    	in = in.replace("Info:Mob:", "");
    	in = in.replace("Info:PersonalEffect:", "");
    	in = in.replace("Info:Pets:", "");
    	in = in.replace("Info:Plating:", "");
    	in = in.replace("Info:Scanner:", "");
    	in = in.replace("Info:Skill:", "");
    	in = in.replace("Info:Vehicle:", "");
    	in = in.replace("Info:Weapon:", "");
    	in = in.replace("info:Armor:", "");
    	in = in.replace("info:ArmorItem:", "");
    	in = in.replace("info:Attachment:", "");
    	in = in.replace("info:Class:", "");
    	in = in.replace("info:Clothes:", "");
    	in = in.replace("info:Decoration:", "");
    	in = in.replace("info:Excavator:", "");
    	in = in.replace("info:FAP:", "");
    	in = in.replace("info:Finder:", "");
    	in = in.replace("info:Material:", "");
    	in = in.replace("info:Misc:", "");
    	in = in.replace("info:MissionBroker:", "");
    	in = in.replace("info:Mob:", "");
    	in = in.replace("info:PersonalEffect:", "");
    	in = in.replace("info:Pets:", "");
    	in = in.replace("info:Plating:", "");
    	in = in.replace("info:Scanner:", "");
    	in = in.replace("info:Skill:", "");
    	in = in.replace("info:Vehicle:", "");
    	in = in.replace("info:Weapon:", "");
    	// check for secondary field types (indicated by |)
    	if (in.contains("|")) {
    		String[] splits = in.split("\\|", -1);
    		if (splits[0] != null) {
    			// extract just the final part of the prefix
    			StringBuffer temp = new StringBuffer(splits[0]);
    			temp = temp.reverse();
    			int firstspace = temp.toString().indexOf(' ');
    			if (firstspace != -1) {
    				temp = new StringBuffer(temp.toString().substring(firstspace).trim());
    			}
    			temp = temp.reverse();
    			splits[0] = temp.toString();
    		}
			in = splits[0] + " " + splits[1];// add space between parts
    	}
    	
    	// remove Info:Blueprint:... up to the next space
    	int pos = in.indexOf("Info:Blueprint:");
    	if (pos >= 0) {
    		int endpos = in.indexOf(' ', pos);
    		String in2 = in.substring(0, pos) + (endpos >= 0 ? in.substring(endpos) : "");
    		in = in2.trim();
    	}
		return in;
    }

    /**
     * Shows a long toast from any thread. A search task runs on its own thread, where a toast
     * cannot be made, so the toast is posted to the main thread.
     */
    public static void toastOnMainThread(final Context context, final String text) {
    	new Handler(Looper.getMainLooper()).post(new Runnable() {
    		@Override
    		public void run() {
    			Toast.makeText(context, text, Toast.LENGTH_LONG).show();
    		}
    	});
    }
}
