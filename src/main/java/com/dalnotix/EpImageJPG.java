package com.dalnotix;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/**
 * Finds or fetches the "<imageId>Normal.jpg" file for one image id and keeps its IMAGES row, with
 * Type "jpg", in step with it.
 */
public class EpImageJPG {
	
	private int              imageId;
    private AppData         appData;
    private File			 storagePath;
	private File			 appDirectory;
    private Context          context;
	
	public EpImageJPG(Context context, int imageId) {
		this.imageId = imageId;
		this.context = context;
		
		appData = new AppData(context);
		
		if(isExternalStorageWritable()) {
			storagePath = Environment.getExternalStorageDirectory();
			appDirectory = new File(storagePath + "/EUinfo/");
			appDirectory.mkdirs();
		}
		else {
			// Without mounted external storage, appDirectory gets an empty path and storagePath
			// stays null.
			appDirectory = new File("");
		}
		
	}

	public boolean isExternalStorageWritable() {
	    String state = Environment.getExternalStorageState();
	    if (Environment.MEDIA_MOUNTED.equals(state)) {
	        return true;
	    }
	    return false;
	}

	/**
	 * Returns the path of the stored file and writes its IMAGES row. When the download fails, the
	 * partly written file is removed and it returns "" with no row, so a later call tries again.
	 */
	private String storeImageFromURL() {
		File stored = new File(appDirectory, imageId + "Normal.jpg");
		try
	    {
	        URL url = new URL("http://www.entropiawiki.com/images/gallery/" + imageId + "Normal.jpg");
	        InputStream input = url.openStream();

	        try
	        {
	            FileOutputStream output = new FileOutputStream(stored);

	            try
	            {
	                byte[] buffer = new byte[2 * 1024 * 1024];
	                int bytesRead = 0;
	                // read returns -1 only at end of stream. A 0-byte read writes nothing and the
	                // loop goes on.
	                while ((bytesRead = input.read(buffer, 0, buffer.length)) >= 0)
	                {
	                    output.write(buffer, 0, bytesRead);
	                }
	            }
	            finally
	            {
	                output.close();
	            }
	        }
	        finally
	        {
	            input.close();
	        }
	    }
	    catch (IOException e)
	    {
	        stored.delete();
	        return "";
	    }
		ContentValues values = new ContentValues();
       
	    values.put("ImageID", imageId);
	    values.put("Type", "jpg");
        SQLiteDatabase db = appData.getReadableDatabase();
        
        //first check if it exists in database.
        String columns[] = {"ImageID"};
        String selection = "ImageID = ?";
        String[] selectionArgs = {imageId + ""};
        String groupBy = null;
        String having = null;
        String orderBy = null;

        Cursor cursor = db.query(
            "IMAGES",   // the table to query
            columns,            // the columns to return
            selection,          // the columns for the WHERE clause
            selectionArgs,      // the values for the WHERE clause
            groupBy,            // don't group the rows
            having,             // don't filter by row groups
            orderBy              // the sort order
        );

        boolean exists = true;

        if(cursor.getCount() == 0) {
	    	//doesn't exist in db
	    	exists = false;
        }

        cursor.close();

        // Updates if a row exists and inserts otherwise, so this path adds at most one row per
        // ImageID.
        if(exists) {
        	String where = "ImageID = ?";
            String whereArgs[] = {imageId + ""};
            db.update("IMAGES", values, where, whereArgs);

        }
        else {
        	db.insert("IMAGES", null, values);
        }

        db.close();
    
       return stored.getPath();
	}
	
	/**
	 * Gives the absolute path when external storage is mounted and the bare file name otherwise.
	 * With no row but a readable file, it inserts the row first. With no row, no file and a
	 * network, it downloads and returns the stored file's path, or "" if that fails. With no row,
	 * no file and no network, it returns "".
	 */
	public String getImageFileName() {
		String columns[] = {"Type"};
		// If storage was not writable at construction, storagePath is null and this path starts
		// with "null".
		File storeLocation = new File(storagePath + "/EUinfo", imageId + "Normal.jpg");
		boolean fileExists = storeLocation.canRead();
		String fileName = "";
		
		SQLiteDatabase db = appData.getWritableDatabase();

        //search the database for the image id
        String selection = "ImageID = ?";
        String[] selectionArgs = {imageId + ""};
        String groupBy = null;
        String having = null;
        String orderBy = null;

        Cursor cursor = db.query(
    		    "IMAGES",   // the table to query
    		    columns,            // the columns to return
    		    selection,          // the columns for the WHERE clause
    		    selectionArgs,      // the values for the WHERE clause
    		    groupBy,            // don't group the rows
    		    having,             // don't filter by row groups
    		    orderBy              // the sort order
    		);
		
	    if((cursor.getCount() == 0) && (fileExists)) {
	    	if(isExternalStorageWritable()) {
	    		fileName = Environment.getExternalStorageDirectory() + "/EUinfo/" + imageId + "Normal.jpg";
	    	}
	    	else {
	    		fileName =  imageId + "Normal.jpg";
	    	}
	    	ContentValues values = new ContentValues();
	        
		    values.put("ImageID", imageId);
		    values.put("Type", "jpg");
		    
		    db.insert("IMAGES", null, values);
	    }
	    
	    if((cursor.getCount() == 0) && (fileExists == false) && isNetworkAvailable()) {
	    	fileName = storeImageFromURL();
	    }

	    // A row makes this return a name even if the file itself is absent.
	    if (cursor.getCount() != 0) {
	    	while(cursor.moveToNext()) {
	    		if(isExternalStorageWritable()) {
    	    		fileName = Environment.getExternalStorageDirectory() + "/EUinfo/" + imageId + "Normal.jpg";
    	    	}
    	    	else {
    	    		fileName =  imageId + "Normal.jpg";
    	    	}
	    	}
	    }
	    
	    cursor.close();
	    db.close();
	    
	    return fileName;
	}
	
	/**
	 * getActiveNetworkInfo needs the ACCESS_NETWORK_STATE permission and returns null when there
	 * is no active network.
	 */
	private boolean isNetworkAvailable() {
	    ConnectivityManager connectivityManager 
	          = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
	    NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
	    return activeNetworkInfo != null && activeNetworkInfo.isConnected();
	}
}
