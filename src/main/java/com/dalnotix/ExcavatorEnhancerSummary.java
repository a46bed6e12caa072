/*
 * Shows one excavator enhancer's row from EXCAVATOR_ENHANCERS, chosen by the "itemName" intent
 * extra. onCreate binds the views, gathers the twelve text views into one array and wires the
 * listeners. onStart then fills the values through loadPage and, when the item's Source mentions
 * "Crafted", looks up its blueprint name and reveals a button that opens BlueprintDetail. The text
 * size lives in the "userSettings" preference "textSize"; it is read when the page loads and
 * rewritten whenever the size changes. Touches swap button images on press and release, while
 * clicks perform the actions.
 */
package com.dalnotix;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

public class ExcavatorEnhancerSummary extends Activity implements View.OnClickListener, View.OnTouchListener{
	
	private TextView name, socket, efficiencyIncrease, source, itemPoints, price;
	private TextView nameLabel, socketLabel, efficiencyIncreaseLabel, sourceLabel, itemPointsLabel, priceLabel;
	/**
	 * Values sit at 0–5 and their labels at 6–11; the zoom buttons read the size of index 0 and
	 * apply it to all twelve, so every view keeps the same size.
	 */
	private TextView[] tv;
	/**
	 * blueprintName is set only by the "Crafted" lookup in onStart, in the same loop that makes
	 * bpButton visible, and the blueprint click passes it on.
	 */
	private String itemName, blueprintName;
	private AppData appData;
	private Button bpButton;
	
	//threading
	private Handler guiThread;
	private Runnable updateTask;
	   
    //Database stuff
    private SQLiteDatabase db;
    
    //Buttons and other view items
    protected ImageButton zoomInButton, zoomOutButton, preferencesButton, homeButton;
	
    public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
        setContentView(R.layout.excavator_enhancer_summary_tab);
        
        itemName = getIntent().getExtras().getString("itemName");
        setTitle(itemName);
        
        nameLabel 				= (TextView) findViewById(R.id.summary_label_name);
		socketLabel 			= (TextView) findViewById(R.id.summary_label_socket);
		priceLabel 				= (TextView) findViewById(R.id.summary_label_price);
		sourceLabel 			= (TextView) findViewById(R.id.summary_label_source);
		itemPointsLabel			= (TextView) findViewById(R.id.summary_label_item_points);
		efficiencyIncreaseLabel = (TextView) findViewById(R.id.summary_label_efficiency_increase);
		
		name				= (TextView) findViewById(R.id.summary_name);
		socket 				= (TextView) findViewById(R.id.summary_socket);
		price				= (TextView) findViewById(R.id.summary_price);
		source				= (TextView) findViewById(R.id.summary_source);
		itemPoints			= (TextView) findViewById(R.id.summary_item_points);
		efficiencyIncrease	= (TextView) findViewById(R.id.summary_efficiency_increase);
		
		bpButton           = (Button)   findViewById(R.id.summary_blueprint_button);
		
		// Must be sized 12 to match the assignments below; each loop over tv touches every entry.
		tv = new TextView[12];
		tv[0] = name;
		tv[1] = socket;
		tv[2] = price;
		tv[3] = source;
		tv[4] = itemPoints;
		tv[5] = efficiencyIncrease;
		tv[6] = nameLabel;
		tv[7] = socketLabel;
		tv[8] = priceLabel;
		tv[9] = sourceLabel;
		tv[10] = itemPointsLabel;
		tv[11] = efficiencyIncreaseLabel;
		
		initThreading();
		
        setListeners();
	}
    
    public void onStart() {
    	super.onStart();
    	// Loading in onStart rather than onCreate requeries the row and reapplies the stored text
    	// size each time the activity becomes visible again.
    	loadPage(itemName);
    	
    	//check if item is craftable
        AppData appData = new AppData(this);
        // Opens a fresh local connection, because loadPage has already closed the field db.
        SQLiteDatabase db = appData.getWritableDatabase();
        
        String columns[] = {"Source"};
        String selection = "Name = ?";
        String[] selectionArgs = {itemName};
        String orderBy = null;
        String groupBy = null;
        String having = null;

        Cursor cursor = db.query(
		    "EXCAVATOR_ENHANCERS",   // the table to query
		    columns,            // the columns to return
		    selection,          // the columns for the WHERE clause
		    selectionArgs,      // the values for the WHERE clause
		    groupBy,            // don't group the rows
		    having,             // don't filter by row groups
		    orderBy              // the sort order
		);
        
        String source = "";
        
		// When several rows share the name, the last one's Source wins; with none, source stays
		// "". getString can return null for an SQL NULL, hence the null check below.
		while(cursor.moveToNext()) {
			source = cursor.getString(0);
		}
		cursor.close();
        
		if((source != null) && source.contains("Crafted")) {
			//item is craftable
			String columns1[] = {"BPName"};
	        String selection1 = "Name = ?";
	        String[] selectionArgs1 = {itemName};
	        String orderBy1 = null;
	        String groupBy1 = null;
	        String having1 = null;

	        Cursor cursor1 = db.query(
			    "BLUEPRINTS",   // the table to query
			    columns1,            // the columns to return
			    selection1,          // the columns for the WHERE clause
			    selectionArgs1,      // the values for the WHERE clause
			    groupBy1,            // don't group the rows
			    having1,             // don't filter by row groups
			    orderBy1              // the sort order
			);
			
			// Each matching row overwrites blueprintName, so the last one is used; with no row the
			// button's visibility is left unchanged.
			while(cursor1.moveToNext()) {
				blueprintName = cursor1.getString(0);
				bpButton.setVisibility(View.VISIBLE);
	    	}
			cursor1.close();
	        
		}
		
		db.close();
    }
    
    private void loadPage(String excavatorEnhancerName) {
		
		String columns[] = {"Name", "Socket", "EfficiencyIncrease", "ItemPoints", "Price", "Source"};
		// Assigns the fields appData and db, which the finally block closes once the row is read.
		appData = new AppData(this);
		db = appData.getWritableDatabase();
		String selection = "Name = ?";
		String selectionArgs[] =  {excavatorEnhancerName};
		String groupBy = null;
		String having = null;
		String orderBy = null;
		
		Cursor cursor = db.query(
			    "EXCAVATOR_ENHANCERS",		// the table to query
			    columns,            		// the columns to return
			    selection,          		// the columns for the WHERE clause
			    selectionArgs,      		// the values for the WHERE clause
			    groupBy,            		// don't group the rows
			    having,             		// don't filter by row groups
			    orderBy              		// the sort order
		);
		
        try {
        	
		    while(cursor.moveToNext()) {
		    	// Shows the name that was queried rather than column 0, which holds the same value
		    	// because of the WHERE clause.
		    	name.setText(excavatorEnhancerName);
		    	socket.setText(cursor.getString(1));
		    	efficiencyIncrease.setText(cursor.getString(2));
		    	itemPoints.setText(cursor.getString(3));
		    	String priceString = cursor.getString(4);
		    	// For example "12.5" becomes "12.5 PED", while null or "" becomes "?".
		    	priceString = ((priceString!=null) && (!priceString.equals(""))) ? (priceString + " PED") : "?";
		    	price.setText(priceString);
		    	source.setText(cursor.getString(5));
		    }
        }
        catch(Exception e) {
			// A failure while reading the row becomes a long toast, and the finally block still
			// closes the cursor and database.
			Toast.makeText(this, "Exception running query for Excavator Enhancer " + e.toString(), Toast.LENGTH_LONG).show();
		}
        finally {
			cursor.close();
			db.close();
        }
        
        //set the text size
		SharedPreferences prefs = getSharedPreferences("userSettings", MODE_PRIVATE);
        // Defaults to 20 pixels when nothing is stored; setTextSize writes the value back, so this
        // loop commits the preference twelve times.
        float textSize = prefs.getFloat("textSize", 20);
        for (int i = 0; i < tv.length; i++) {
        	setTextSize(tv[i], textSize);
        }
	}
    
    private void setListeners() {
    	//set up the zoom buttons
        zoomInButton  = (ImageButton) findViewById(R.id.text_larger_button);
        zoomOutButton = (ImageButton) findViewById(R.id.text_smaller_button);
        preferencesButton = (ImageButton) findViewById(R.id.preferences_button);
        homeButton = (ImageButton) findViewById(R.id.home_button);
        
        zoomInButton.setOnClickListener(this);
		zoomInButton.setOnTouchListener(this);
		zoomOutButton.setOnClickListener(this);
		zoomOutButton.setOnTouchListener(this);
		preferencesButton.setOnClickListener(this);
		preferencesButton.setOnTouchListener(this);
		bpButton.setOnClickListener(this);
		
		homeButton.setOnClickListener(this);
		homeButton.setOnTouchListener(this);
    }
    
    private void initThreading() {
    	guiThread = new Handler();
    	
        updateTask = new Runnable() {
    	   public void run() {
    	       guiSetList("initial", null);
    	   }
    	};	
    
    }

	@Override
	public void onClick(View v) {
		
		switch(v.getId()) {
			case R.id.text_larger_button:
				// getTextSize reports pixels, the same unit setTextSize applies, so 20 becomes 22
				// with no density scaling.
				float textSize = tv[0].getTextSize();
				
				for (int i = 0; i < tv.length; i++) {
		        	setTextSize(tv[i], textSize + 2);
		        }
				break;
				
			case R.id.text_smaller_button:
				textSize = tv[0].getTextSize();
				
				// Shrinking happens only above 4, so starting from 20 the steps run 18, 16 and so
				// on down to 4, then stop.
				if(textSize > 4) { //prevent text from getting too small
					for (int i = 0; i < tv.length; i++) {
			        	setTextSize(tv[i], textSize - 2);
			        }
				}
				break;

			case R.id.home_button:
				startActivity(new Intent(this, EUinfoActivity.class));
				break;
				
			case R.id.preferences_button:
				startActivity(new Intent(this, Preferences.class));
				break;
				
			case R.id.summary_blueprint_button:
				Intent intent = new Intent(this, BlueprintDetail.class);
				intent.putExtra("bpName", blueprintName);
				startActivity(intent);
				break;
		}
	}
	
	/**
	 * Applies the size in raw pixels and commits it synchronously, so every later load of this
	 * page starts at the last size set.
	 */
	private void setTextSize(TextView tv, float textSize) {
		tv.setTextSize(android.util.TypedValue.COMPLEX_UNIT_PX, textSize);
		
		//store text size in preferences
		SharedPreferences prefs = getSharedPreferences("userSettings", MODE_PRIVATE);
		SharedPreferences.Editor preferencesEditor = prefs.edit();
		preferencesEditor.putFloat("textSize", textSize);
		preferencesEditor.commit();
	}
	
	/**
	 * Posting through guiThread runs the ImageView change on the thread that built the Handler in
	 * initThreading, reached from onCreate. Only the "setpic" action changes the image; any other
	 * action, such as "initial", does nothing.
	 */
	private void guiSetList(final String action, final BitmapDrawable drawable) {
   	    // Use the Handler to post a Runnable to the GUI thread
   	    guiThread.post(new Runnable() {
   	        public void run() {
   	        	if (action != null) {
   	        		ImageView img = (ImageView) findViewById(R.id.item_image);
   	        		if(action.equals("setpic")) {
   	        			img.setImageDrawable(drawable);
   	        		}
   	        		
   	        	}
   	        }
   	    });
   	}
	
	/**
	 * Only swaps the pressed and released images for the zoom and preferences buttons; home and
	 * blueprint have no case here.
	 */
	public boolean onTouch(View v, MotionEvent event) {

	    int action = event.getAction();
	    switch (action) { 
	    	//NOTE: action_up corresponds to finger lifting up, action_down corresponds to pressing down!
	        case MotionEvent.ACTION_DOWN: // finger points down
	           switch(v.getId()) {
					case R.id.text_larger_button:
						zoomInButton.setImageResource(R.drawable.ic_menu_zoom_selected);
						break;
					case R.id.text_smaller_button:
						zoomOutButton.setImageResource(R.drawable.ic_menu_mooz_selected);
						break;
					case R.id.preferences_button:
						preferencesButton.setImageResource(R.drawable.ic_menu_preferences_selected);
						break;
				}
	          break;

	        case MotionEvent.ACTION_UP: // finger leaves the screen
	        	switch(v.getId()) {
					case R.id.text_larger_button:
						zoomInButton.setImageResource(R.drawable.ic_menu_zoom);
						break;
					case R.id.text_smaller_button:
						zoomOutButton.setImageResource(R.drawable.ic_menu_mooz);
						break;
					case R.id.preferences_button:
						preferencesButton.setImageResource(R.drawable.ic_menu_preferences);
						break;
				}
	          break;
	    }
	    
	    // Returning false leaves the event unconsumed, so the click listener still receives the
	    // tap.
	    return false;
	}

    
}
