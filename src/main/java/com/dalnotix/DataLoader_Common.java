package com.dalnotix;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Base of the DataLoader* classes: holds the context and database and opens the data streams.
 */
public class DataLoader_Common {
    protected Context context;
    // May be null: loaders that open their own connection are given none.
    protected SQLiteDatabase db;

    public DataLoader_Common(Context context, SQLiteDatabase db) {
        this.context = context;
        this.db = db;
    }

    /**
     * Returns the body of an HTTP GET of urlString.
     */
    protected InputStream downloadUrl(String urlString) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(urlString).openConnection();
        conn.setReadTimeout(30000 /* milliseconds */);
        conn.setConnectTimeout(15000 /* milliseconds */);
        conn.setRequestMethod("GET");
        conn.setDoInput(true);
        conn.connect();
        return conn.getInputStream();
    }

    /**
     * Opens the raw resource resId.
     */
    protected InputStream localRaw(int resId) {
        return context.getResources().openRawResource(resId);
    }
}
