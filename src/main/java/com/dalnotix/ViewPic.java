/*
 * Shows one image in a WebView with zoom controls: onCreate reads the "imageId" extra and screen
 * size, and loadImage builds a small HTML page whose relative img src resolves against the base
 * URL. Orientation changes set currentHeight to the width or height recorded at creation and
 * reload the page.
 */
package com.dalnotix;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Menu;
import android.webkit.WebView;

public class ViewPic extends Activity {
	String imageId;
	float height, width, currentHeight;
	WebView webview;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The launching intent must carry an "imageId" extra; the id goes into the image query
		// string as is.
		imageId = getIntent().getExtras().getString("imageId");
		
		setContentView(R.layout.view_pic);
		webview = (WebView)findViewById(R.id.pic);
		webview.getSettings().setBuiltInZoomControls(true);
		webview.setBackgroundColor(Color.parseColor("#ffffffff"));
		
		DisplayMetrics displaymetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        // Pixel size is recorded once at creation; onConfigurationChanged reuses these values
        // rather than measuring again.
        height = displaymetrics.heightPixels;
        width = displaymetrics.widthPixels;
        currentHeight = height;
        loadImage();
	}
	
	public void onConfigurationChanged(Configuration newConfig) {
		if(newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			currentHeight = width;
			loadImage();
		}
	    if(newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
	    	currentHeight = height;
	    	loadImage();
	    }
	}
	
	private void loadImage() {
		webview.loadDataWithBaseURL("http://www.entropiawiki.com/", 
		"<html><center><img src=\"" + 
		"Image.aspx?Normal=1&id=" + imageId + "&Cache=1" + "\"" +
		"></center></html>", 
		"text/html", "utf-8", "");
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}

}
