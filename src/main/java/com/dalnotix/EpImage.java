package com.dalnotix;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/**
 * Caches gallery images in <external storage>/EUinfo as "<id>Original.<ext>" and records the
 * chosen extension in IMAGES.
 */
public class EpImage {
	private Context context;
	private int imageId;
	private AppData appData;
	private String [] extension = {"png", "jpg", "jpeg", "gif"};
	private File storagePath;
	private File appDirectory;
	public EpImage(Context context, int imageId){
		this.imageId = imageId;
		this.context = context;
		//Initialise the DB
		appData = new AppData(context);
		//Get the storage location
		storagePath = Environment.getExternalStorageDirectory();		
		//Check the app directory exists and make it if it does not.
		appDirectory = new File(storagePath + "/EUinfo/");
		appDirectory.mkdirs();
	}
	
	/**
	 * Tries every extension, keeps the largest download and deletes the rest. If every download
	 * fails, all sizes stay 0, nothing is recorded and a blank path is returned.
	 */
	private String storeImageFromURL(){
		int bulkSize = 2048 * 1024;
		int [] sizes = {0,0,0,0};
		for (int i = 0; i < extension.length; i++){
			InputStream is = null;
			try {
				
				is = new URL("http://www.entropiawiki.com/images/gallery/" + imageId + "Original" + "." + extension[i]).openStream();
				// The file is created only after openStream succeeds, so an extension that fails
				// to open leaves no file behind.
				FileOutputStream fos = new FileOutputStream(new File(appDirectory,imageId + "Original" + "." + extension[i]));
				try{
				
					int n = 0;
					byte[] buf = new byte[bulkSize];
					sizes[i] = 0;
					// read returns -1 only at end of stream; a read of 0 keeps looping.
					while ((n = is.read(buf,0,bulkSize)) >= 0) {
						sizes[i] += n;
						fos.write(buf, 0, n);			
					}
				}
				finally{fos.close();}
			} catch (IOException e) {
					Toast.makeText(context, e.toString(), Toast.LENGTH_LONG).show();
			}
			finally{
				if (is != null) {
					try {
						is.close();
						} catch (IOException e) {
							Toast.makeText(context, e.toString(), Toast.LENGTH_LONG).show();
						}
				}
			}
		}
		int size = 0;
		int pos = -1;
		String  file ="";
		for(int j = 0; j < 4; j++){
			// Uses strict greater-than, so ties keep the earlier extension, e.g. sizes {0, 5120,
			// 5120, 0} pick jpg.
			if(sizes[j] > size){
				size = sizes[j];
				file = storagePath + "/EUinfo/" + imageId + "Original" + "." + extension[j];
				pos = j;
			}
		}
		for (int j = 0; j < extension.length; j++){
			if(j != pos){
				File old = new File(storagePath + "/EUinfo",imageId + "Original" + "." + extension[j]);
				old.delete();
			}
		}
		if (pos < 0) {
			return file;
		}
		//Write the DB entry
		ContentValues newEntry = new ContentValues();
		newEntry.put("ImageID", imageId);
		newEntry.put("Type", extension[pos]);
		
		SQLiteDatabase db = appData.getReadableDatabase();
		// Update or insert, so there is at most one IMAGES row per ImageID.
		Cursor cur = db.query("IMAGES", new String[]{"ImageID"},"ImageID" + " = ?", new String[]{imageId + ""}, null, null, null);
		boolean dbRecordExists;
		if(cur.getCount() == 0) { dbRecordExists = false; }
		else { dbRecordExists = true;}
		cur.close();
		if(dbRecordExists){
			db.update("IMAGES", newEntry, "ImageID" + " = ?", new String[]{imageId + ""});	
		}
		else{
			db.insert("IMAGES", null, newEntry);
		}
		db.close();
		return file; //full path of the largest downloaded image
	}
	
	/**
	 * An existing IMAGES row always wins. Otherwise a file already on disk is registered, the last
	 * readable one in extension order. Otherwise the image is downloaded.
	 */
	public String getImageFileName(){
		// check the image dir (<external storage>/EUinfo)
		//if file does not exist then grab online and store then return store path.
		//if in the DB - get the image type and return the file path
		//If not image in the db and no file then dl a file
		//Default answer is blank
		boolean firstRun = false;
		String localFilename = "";
		String suffix = "";
		for(int i = 0 ; i < extension.length; i++){
			File tempFile = new File(storagePath + "/EUinfo", imageId + "Original" + "." + extension[i]);
			if(tempFile.canRead()){
				firstRun = true;
				suffix = extension[i];
			}
		}
		//check the DB
		SQLiteDatabase db = appData.getWritableDatabase();
		Cursor cur = db.query("IMAGES", new String[]{"Type"},"ImageID" + " = ?", new String[]{imageId + ""}, null, null, null);
		if(cur.getCount() == 0 && firstRun != false){ 
			localFilename = Environment.getExternalStorageDirectory() + "/EUinfo/" + imageId + "Original" + "." + suffix;
			//Write the DB entry
			ContentValues newEntry = new ContentValues();
			newEntry.put("ImageID", imageId);
			newEntry.put("Type", suffix);
			db.insert("IMAGES", null, newEntry);
		}
		if(cur.getCount() == 0 && firstRun == false){ 
			localFilename = storeImageFromURL();
		}
		// The path is built from the stored Type without checking that the file exists.
		if (cur.getCount() != 0) {
			cur.moveToNext();
			localFilename = Environment.getExternalStorageDirectory() + "/EUinfo/" + imageId + "Original" + "." + cur.getString(0);
		}		
		cur.close();
		db.close();
		return localFilename; 
	}
}
