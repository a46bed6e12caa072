/*
 * Shows one armour enhancer's details, read by name from the ARMOUR_ENHANCERS table, and offers
 * text zoom, preferences, home and, for crafted items, blueprint navigation. onCreate binds the
 * views, builds the tv array and wires listeners; onStart then fills the values through loadPage
 * and decides the blueprint button from the Source column and the BLUEPRINTS table. Text size is
 * shared through the "userSettings" preference "textSize", in pixels, which every size change
 * rewrites and every load reapplies. loadPage and onStart each open and close their own database
 * handle, so db is only usable inside those calls.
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
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

public class ArmourEnhancerSummaryActivity extends Activity implements View.OnClickListener, View.OnTouchListener{

	private AppData appData;
    private SQLiteDatabase db;
    private TextView name, socket, price, source, itemPoints, protectionIncrease, durabilityIncrease;
    private TextView nameLabel, socketLabel, priceLabel, sourceLabel, itemPointsLabel, protectionIncreaseLabel, durabilityIncreaseLabel;
    private Button bpButton;
    protected ImageButton zoomInButton, zoomOutButton, preferencesButton, homeButton;
    
    /**
     * Every value view and label view, values first, so tv[0] is the name value whose size the
     * zoom buttons read as the current size.
     */
    private TextView[] tv;
    private String itemName;
    /**
     * Set from the BLUEPRINTS table in onStart and passed to BlueprintDetail; stays null when the
     * item is not crafted or no blueprint row matches, and the button is then never made visible
     * here.
     */
    private String blueprintName;
    
    private Handler guiThread;
	private Runnable updateTask;
    
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.armour_enhancer_summary_tab);
		// The launching intent must carry "armourEnhancerName"; with no extras at all, getExtras()
		// returns null and this line throws.
		itemName = getIntent().getExtras().getString("armourEnhancerName");
		setTitle(itemName);
	
		// Initialise Titles
		nameLabel = (TextView) findViewById(R.id.summary_label_name);
		socketLabel  = (TextView) findViewById(R.id.summary_label_socket);
		priceLabel = (TextView) findViewById(R.id.summary_label_price);
		sourceLabel = (TextView) findViewById(R.id.summary_label_source);
		itemPointsLabel = (TextView) findViewById(R.id.summary_label_item_points);
		protectionIncreaseLabel = (TextView) findViewById(R.id.summary_label_protection_increase);
		durabilityIncreaseLabel = (TextView) findViewById(R.id.summary_label_durability_increase);
		
		// Initialise variables
		name = (TextView) findViewById(R.id.summary_name);
		socket = (TextView) findViewById(R.id.summary_socket);
		price = (TextView) findViewById(R.id.summary_price);
		source = (TextView) findViewById(R.id.summary_source);
		itemPoints = (TextView) findViewById(R.id.summary_item_points);
		protectionIncrease = (TextView) findViewById(R.id.summary_protection_increase);
		durabilityIncrease = (TextView) findViewById(R.id.summary_durability_increase);
		bpButton = (Button) findViewById(R.id.summary_blueprint_button);
		
		tv = new TextView[]{name, socket, price, source, itemPoints, protectionIncrease, durabilityIncrease, nameLabel, socketLabel, priceLabel, sourceLabel, itemPointsLabel, protectionIncreaseLabel, durabilityIncreaseLabel};
		
		initThreading();
		setListeners();
	}
	
	public void onStart() {
		super.onStart();
		// Runs on every start, so values and the stored text size are refreshed when the user
		// comes back from Preferences.
		loadPage(itemName);
		
    	appData = new AppData(this);
    	db = appData.getWritableDatabase();
    	// Check if this item is craftable (has a BP). If it is, then make visible BP button
    	String sourceText = "";
    	// If several rows match, the loop keeps the Source of the last one; a null column is
    	// tolerated by the check below.
    	Cursor cBP = db.query("ARMOUR_ENHANCERS", new String[] {"Source"},"Name = ?",
        		new String[] {itemName}, null, null, null);	
        while (cBP.moveToNext()) {
        	sourceText = cBP.getString(0);
        }
        cBP.close();
        // A substring match, so a source such as "Looted, Crafted" also counts as crafted.
        if (sourceText != null && sourceText.contains("Crafted")) {
        	// Find the name of the blueprint that crafts this item
        	Cursor cBP2 = db.query("BLUEPRINTS", new String[] {"BPName"}, "Name = ?",
            		new String[] {itemName}, null, null, null);
            // With several blueprint rows the last BPName wins; with none, blueprintName keeps its
            // previous value and the button's visibility is left unchanged.
            while (cBP2.moveToNext()) {
            	blueprintName = cBP2.getString(0);
            	bpButton.setVisibility(View.VISIBLE);
            }
            cBP2.close();
        }
        db.close();
	}
	
	private void loadPage(String toolName) {
		// Column order fixes the cursor indexes used below: 1 Socket, 2 ProtectionIncrease, 3
		// DurabilityIncrease, 4 ItemPoints, 5 Price, 6 Source.
		final String COLS[] = {"Name", "Socket", "ProtectionIncrease", "DurabilityIncrease", "ItemPoints", "Price", "Source"};
        appData = new AppData(this);
        db = appData.getWritableDatabase();
        Cursor c = db.query("ARMOUR_ENHANCERS", COLS,
        		"Name = ?", new String[] {toolName}, null, null, null);
        try {
        	while (c.moveToNext()) {
        		name.setText(toolName);
        		socket.setText(c.getString(1));
        		protectionIncrease.setText(c.getString(2));
        		durabilityIncrease.setText(c.getString(3));
        		itemPoints.setText(c.getString(4));
        		String currencyString;
        		String priceString = c.getString(5);
				// A null or empty price shows "?"; otherwise the raw value gets a currency suffix,
				// e.g. "12.5" becomes "12.5 PED".
				if (priceString == null || priceString.equals("")) {
					currencyString = "?";
				} else {
					currencyString = c.getString(5) + " PED";
				}
        		price.setText(currencyString);
        		source.setText(c.getString(6));
        	}
        } catch (Exception e) {
            // Query errors appear as a toast instead of ending the activity, and the finally block
            // still closes the cursor and the database.
            Toast.makeText(this, "Exception running query for Armour Enhancer: "+e.toString(), Toast.LENGTH_LONG).show();
        } finally {
        	c.close();
            db.close();
        }
        SharedPreferences settings = getSharedPreferences("userSettings",MODE_PRIVATE);
		// The size is in pixels, default 20; applying it through setTextSize writes the same value
		// back once per view.
		float textSize = settings.getFloat("textSize", 20.0f);
		for (int i=0; i<tv.length; i++) {
			setTextSize(tv[i],textSize);
		}
	}
	
	private void setListeners() {
		zoomInButton = (ImageButton) findViewById(R.id.text_larger_button);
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
		// Posts an "initial" action, which guiSetList only uses to look up the image view without
		// changing it.
		updateTask = new Runnable() {
    		public void run() {
    			guiSetList("initial", null);
    		}
		};
	}

	public void onClick(View v) {
    	int vid = v.getId();	
    	switch(vid) {
    	// Zoom In
    	case R.id.text_larger_button:
    		// getTextSize returns pixels, the same unit setTextSize applies, so each press grows
    		// every view by 2 px, e.g. 20 to 22.
    		float textSize = tv[0].getTextSize();
    		for (int i=0; i<tv.length; i++) {
    			setTextSize(tv[i],textSize + 2);
    		}
    		break;
    		// Zoom Out
        case R.id.text_smaller_button:
        	float textSize2 = tv[0].getTextSize();
        	// Shrinks by 2 px only while above 4, so starting from 20 the steps run 18, 16 and on
        	// down to 4, where further presses do nothing.
        	if (textSize2 > 4) {
        		for (int i=0; i<tv.length; i++) {
        			setTextSize(tv[i],textSize2 - 2);
        		}
        	}
            break;    		
    		// User Preferences
    	case R.id.preferences_button:
    		Intent prefsIntent = new Intent(this,Preferences.class);
    		startActivity(prefsIntent);
    		break;
    	case R.id.summary_blueprint_button:
    		Intent detailIntent = new Intent(this, BlueprintDetail.class);
    		detailIntent.putExtra("bpName", blueprintName);
    		startActivity(detailIntent);
    		break;
    		// Home button
    	case R.id.home_button:
    		Intent homeIntent = new Intent(this, EUinfoActivity.class);
    		startActivity(homeIntent);
    		break;
    	}
	}
	
	// Set Text Size and save size in Preferences
	private void setTextSize(TextView tv, float size) {
		// Each call commits the size to preferences, so one zoom press writes it once per view in
		// tv; the last write holds the final size.
		tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
		SharedPreferences settings = getSharedPreferences("userSettings",MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putFloat("textSize", size);
		editor.commit();
	}

	// GUI Thread!
	private void guiSetList(final String action, final BitmapDrawable image) {
		// Posts to the handler created in onCreate on the thread that owns the views, so the image
		// update runs there; only the "setpic" action changes the image.
		guiThread.post(new Runnable() {
			public void run() {
				if (action != null) {
					ImageView mImage = (ImageView) findViewById(R.id.item_image);
					if (action.equals("setpic")) {
						mImage.setImageDrawable(image);
					}
				}
			}
		});
	}
	
	public boolean onTouch(View v, MotionEvent event) {

		// Down shows the selected icon and up restores the normal one for the zoom and preferences
		// buttons; the home button falls to default and keeps its icon.
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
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
			default:
				break;
			}
			break;
		case MotionEvent.ACTION_UP:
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
			default:
				break;
			}
			break;
		}
		// Returning false leaves the event unconsumed, so the click listener still fires after the
		// icon swap.
		return false;
	}
}
