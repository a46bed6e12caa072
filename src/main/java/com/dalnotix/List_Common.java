/*
 * Base activity for list screens that keeps handles to the shared search and navigation widgets
 * and routes their clicks and touches. A subclass sets its layout, then calls findViews so the
 * handles resolve. onClick opens the home or preferences screen or toggles the search controls,
 * while onTouch swaps the preferences icon on press and release. queueUpdate reschedules
 * updateTask on guiThread, and neither of these is assigned here, so both must be set before it is
 * called.
 */
package com.dalnotix;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

public class List_Common extends Activity implements android.view.View.OnClickListener, View.OnTouchListener {
	protected Handler guiThread;
	protected Runnable updateTask;
	// flags
    protected boolean searchControlsVisible = false;
	// handles
    protected TextView searchLabel;
    protected TextView resultLabel;
    protected EditText searchText;
    protected ListView resultsList;
    protected ImageButton preferencesButton;
    protected ImageButton homeButton;
    protected ImageButton searchButton;
    public static final String WIFI = "Wi-Fi";
    public static final String ANY = "Any";
    
    boolean firstTime = true;
    /**
     * Static, so the value is shared by every instance of this activity and its subclasses rather
     * than held per screen.
     */
    public static String sPref = null;
    public static boolean refreshDisplay = true; // keeps track of whether display needs to be updated
    boolean latestVuToggled = false;
    
    @Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

    @Override
	public void onStart() {
    	super.onStart();
    }

	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	
	/**
	 * Must run after setContentView, since findViewById only finds these ids once a layout holding
	 * them is set; the preferences button gets a touch listener here and the home button a click
	 * listener.
	 */
	protected void findViews() {
        // get handles to widgets
        searchLabel = (TextView) findViewById(R.id.search_label);
        resultLabel = (TextView) findViewById(R.id.result_label);
        searchText = (EditText) findViewById(R.id.search_text);
        resultsList = (ListView)findViewById(R.id.result_list);
        preferencesButton = (ImageButton)findViewById(R.id.preferences_button);
        homeButton = (ImageButton)findViewById(R.id.home_button);
        // set listeners
        preferencesButton.setOnTouchListener(this);
        homeButton.setOnClickListener(this);
	}	

	//======================
	// THREADING
	//======================
    protected void queueUpdate(long delayMillis) {
        // remove any pending posts of callbacks to the upDateTask
    	guiThread.removeCallbacks(updateTask);
        // Removing first means repeated calls within the delay collapse into one run: calling
        // queueUpdate(500) twice 100 ms apart runs updateTask once, 500 ms after the second call.
        guiThread.postDelayed(updateTask, delayMillis);
    }
    
	//======================
	// LISTENERS
	//======================
	public void onClick(View v) {
        int buttonId = v.getId();
        
        // Ids without a case fall through the switch and do nothing.
        switch (buttonId) {
        case R.id.home_button:
        	Intent intent = new Intent(this, EUinfoActivity.class);
        	startActivity(intent);
        	break;
        case R.id.preferences_button:
        	startActivity(new Intent(this, Preferences.class));
        	break;
        case R.id.search_button:
	        // toggle the display of the search controls
        	if (!searchControlsVisible) {
        		searchLabel.setVisibility(View.VISIBLE);
        		resultLabel.setVisibility(View.VISIBLE);
        		searchText.setVisibility(View.VISIBLE);
    			searchButton.setImageResource(R.drawable.ic_search_category_default_white);

        	} else {
        		searchLabel.setVisibility(View.GONE);
        		resultLabel.setVisibility(View.GONE);
        		searchText.setVisibility(View.GONE);
    			searchButton.setImageResource(R.drawable.ic_search_category_default_grey);
        	}
        	// Flipping the flag after the branch keeps it matching the visibility just applied:
        	// from false the controls become VISIBLE and the flag true, and the next click hides
        	// them and resets it.
        	searchControlsVisible = !searchControlsVisible;
	        break;
        }
	}

	public boolean onTouch(View v, MotionEvent event) {
        int action = event.getAction();
        int buttonId = v.getId();

        switch (action) {
            case MotionEvent.ACTION_DOWN:
            	switch (buttonId) {
            	case R.id.preferences_button:
        			preferencesButton.setImageResource(R.drawable.ic_menu_preferences_selected);
            		break;
            	}
                break;
                
            case MotionEvent.ACTION_UP:
            	switch (buttonId) {
            	case R.id.preferences_button:
        			preferencesButton.setImageResource(R.drawable.ic_menu_preferences);
            		break;
            	}
                break;
        }
        // Returning false leaves the event unconsumed, so the view's own press handling and any
        // click listener still run after the icon swap.
        return false;
	}	
}
