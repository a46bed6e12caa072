/*
 * Shows one furniture item's summary fields from the FURNITURES table, plus a button to its
 * blueprint when the item is crafted. onCreate reads the "itemName" extra, binds value and label
 * views into the tv array and wires listeners; onStart then runs each time the screen becomes
 * visible, calling loadPage and then looking up the blueprint. Text size is shared through the
 * "userSettings" preference: loadPage applies the saved value and every size change writes it
 * back.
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
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

public class FurnitureSummary extends Activity implements OnClickListener, OnTouchListener {
	private static final String TAG = "FurnitureSummary";

	private String itemName;
	
	/**
	 * Values sit at indexes 0 to 6 and their labels at 7 to 13, so zoom and the saved size resize
	 * them together; zoom reads index 0 as the current size.
	 */
	private TextView[] tv;
	private TextView name, type, source, planet;
	private TextView weight, price, spaces;
	private TextView nameLabel, typeLabel, sourceLabel, planetLabel;
	private TextView weightLabel, priceLabel, spacesLabel;
	private Button bpButton;
	protected ImageButton zoomInButton, zoomOutButton;
	protected ImageButton preferencesButton, homeButton;
	private AppData appData;
	private SQLiteDatabase db;
	private Runnable updateTask;
	private Handler guiThread;
	/**
	 * Set in onStart from BLUEPRINTS and passed to BlueprintDetail when the blueprint button is
	 * clicked; stays null if no blueprint row matched.
	 */
	private String blueprintName;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.furniture_summary_tab);

		Intent intent = getIntent(); 
	    Bundle extras = intent.getExtras();
	    itemName = extras.getString("itemName");
	    setTitle(itemName);
	    
	    nameLabel = (TextView)findViewById(R.id.summary_label_name);
	    typeLabel = (TextView)findViewById(R.id.summary_label_type);
	    weightLabel = (TextView)findViewById(R.id.summary_label_weight);
	    priceLabel = (TextView)findViewById(R.id.summary_label_price);
	    spacesLabel = (TextView)findViewById(R.id.summary_label_spaces);
	    sourceLabel = (TextView)findViewById(R.id.summary_label_source);
	    planetLabel = (TextView)findViewById(R.id.summary_label_found_on);

	    name = (TextView)findViewById(R.id.summary_name);
	    type = (TextView)findViewById(R.id.summary_type);
	    weight = (TextView)findViewById(R.id.summary_weight);
	    price = (TextView)findViewById(R.id.summary_price);
	    spaces = (TextView)findViewById(R.id.summary_spaces);
	    source = (TextView)findViewById(R.id.summary_source);
	    planet = (TextView)findViewById(R.id.summary_found_on);
	    
	    bpButton = (Button)findViewById(R.id.summary_blueprint_button);
		
	    tv = new TextView[14];
	    
	    tv[0] = name;
	    tv[1] = type;
	    tv[2] = weight;
	    tv[3] = spaces;
	    tv[4] = price;
	    tv[5] = source;
	    tv[6] = planet;
	    tv[7] = nameLabel;
	    tv[8] = typeLabel;
	    tv[9] = weightLabel;
	    tv[10] = spacesLabel;
	    tv[11] = priceLabel;
	    tv[12] = sourceLabel;
	    tv[13] = planetLabel;
	    
	    // initThreading creates the Handler on the UI thread here, so guiSetList can later post
	    // view updates to it.
	    initThreading();
	    setListeners();

	}

	public void onStart() {
		super.onStart();
	    // Runs on every onStart, so fields and text size are refreshed when the screen returns to
	    // the foreground, for example after Preferences closes.
	    loadPage(itemName);
	    
		AppData appData = new AppData(this);
	    SQLiteDatabase db = appData.getWritableDatabase();
	    
	    String itemSource = ""; 
	    String[] querySourceArgs = { itemName };
	    String[] querySourceColumns = { "Source"};
	    // With several matching rows the last Source wins; with none, itemSource stays "" and the
	    // blueprint lookup is skipped.
	    Cursor cursor = db.query("FURNITURES", querySourceColumns, "Name = ?", querySourceArgs, null, null, null);
	    while (cursor.moveToNext()) { 
	    	itemSource = cursor.getString(0);
	    }
	    cursor.close();
	    
	    // The null check covers a NULL Source column; only sources containing the case-sensitive
	    // text "Crafted" trigger the lookup, and any matching row shows the button.
	    if (itemSource != null && itemSource.contains("Crafted")) {
	    	String[] queryBPColumns = { "BPName" };
	    	cursor = db.query("BLUEPRINTS", queryBPColumns, "Name = ?", querySourceArgs, null, null, null);
	    	while (cursor.moveToNext()) {
	    		blueprintName = cursor.getString(0);
	        	bpButton.setVisibility(View.VISIBLE);
	    	}
	    	cursor.close();
	    }
	    
	    db.close();
	}

	/**
	 * Fills the value views from FURNITURES, then applies the saved text size to all fourteen
	 * views. Each matching row overwrites the views, so the last one shows; with no match the
	 * views keep their layout text.
	 */
	private void loadPage(String itemName) {

		String[] columns = { "Type", "Weight", "Spaces", "Price", "Source", "PlanetName"};
		
		appData = new AppData(this);
		db = appData.getWritableDatabase();
    	Cursor cursor = db.query("FURNITURES", columns, "Name = ?", new String[] {itemName}, null, null, null);

    	try {
	    	
	    	while (cursor.moveToNext()) { 
	    		name.setText(itemName);
	    		type.setText(cursor.getString(0));
	    		String weightTmp = cursor.getString(1);
	    		// An empty or NULL weight shows "?", otherwise the unit is appended, e.g. "2.5"
	    		// becomes "2.5 kg".
	    		if (weightTmp == null || weightTmp.equals(""))
	    			weightTmp = "?";
	    		else weightTmp += " kg";
	    		weight.setText(weightTmp);
	    		String spacesTmp = cursor.getString(2);
	    		// Spaces and its label are only made visible here, and only when a value exists;
	    		// an empty value leaves their visibility as the layout set it.
	    		if (spacesTmp == null || spacesTmp.equals("")) {
	    			spacesTmp = "";
	    		} else {
	    			spacesLabel.setVisibility(View.VISIBLE);
	    			spaces.setVisibility(View.VISIBLE);
	    		}
	    		spaces.setText(spacesTmp);
	    		String priceTmp = cursor.getString(3);
	    		// Same pattern as weight: e.g. "12" shows "12 PED", empty shows "?".
	    		if (priceTmp == null || priceTmp.equals("")) {
	    			priceTmp = "?";
	    		} else priceTmp += " PED";
	    		price.setText(priceTmp);
	    		source.setText(cursor.getString(4));
	    		planet.setText(cursor.getString(5));
	    		
 	    	}
    	} catch (Exception e) {
    		// Any failure while reading the row is reported in a long toast instead of crashing;
    		// the finally block still closes the cursor and database.
    		Toast.makeText(this, "Exception running query for Furniture " + e.toString(), Toast.LENGTH_LONG).show();    		
    	} finally {
    		cursor.close();
    		db.close();
    	}

    	
		SharedPreferences settings = getSharedPreferences("userSettings", MODE_PRIVATE);
		// Defaults to 20 pixels when nothing is saved; setTextSize writes the same value back to
		// the preference for each view.
		float textSize = settings.getFloat("textSize", 20);
		for (int i = 0; i < tv.length; i++) {
			setTextSize(tv[i], textSize);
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
		// Some basic housekeeping for threading

        guiThread = new Handler();
		updateTask = new Runnable() {
			public void run() {
				guiSetList("initial", null);
			}
		};

	}

	public void onClick(View v) {

		Intent intent;
		float textSize;
		int i;
		switch(v.getId()) {
		case R.id.summary_blueprint_button: 
			intent = new Intent(this, BlueprintDetail.class);			
			intent.putExtra("bpName", blueprintName);        	
        	startActivity(intent);

        	break;
		case R.id.text_larger_button:
			    	
	    	// getTextSize returns pixels and setTextSize uses pixel units, so each click adds
	    	// exactly 2 px, e.g. 20 to 22, to all fourteen views and saves it.
	    	textSize = tv[0].getTextSize();
			for (i = 0; i < tv.length; i++) {
				setTextSize(tv[i], textSize + 2);
			}
			break;
		case R.id.text_smaller_button:
	    	textSize = tv[0].getTextSize();
	    	// Shrinks only while the current size is above 4 px, e.g. 6 becomes 4 and further
	    	// clicks do nothing.
	    	if (textSize > 4)
				for (i = 0; i < tv.length; i++) {
					setTextSize(tv[i], textSize - 2);
				}

			break;
       case R.id.preferences_button:
			
        	intent = new Intent(this, Preferences.class);        	
        	startActivity(intent);
			break;
        case R.id.home_button:
        	
        	intent = new Intent(this, EUinfoActivity.class);
        	startActivity(intent);
			break;
			
		}
		
	}
	
	private void setTextSize(TextView textView, float newSize) {
		
		textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, newSize);
		SharedPreferences settings = getSharedPreferences("userSettings", MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putFloat("textSize", newSize);
		// commit writes synchronously and runs once per view, so one zoom click commits fourteen
		// times with the same value.
		editor.commit();
		
	}
	
	/**
	 * Posts to the Handler so the ImageView update runs on the UI thread; only action "setpic"
	 * sets the drawable, and other actions change nothing.
	 */
	private void guiSetList(final String action, final BitmapDrawable image) {

		guiThread.post(new Runnable() {
			public void run() {
				if (action != null) {
					final ImageView iv = (ImageView)findViewById(R.id.item_image);
					if (action.equals("setpic")) {
						iv.setImageDrawable(image);
					}
				} 
			}
		});

		
	}
	
	/**
	 * Swaps the zoom and preferences button images to a selected version on press and back on
	 * release; other views, the home button included, get no image change.
	 */
	public boolean onTouch(View view, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
	    	switch (view.getId()) {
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
		case MotionEvent.ACTION_UP:

	    	switch (view.getId()) {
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
		// Returning false leaves the event unconsumed, so the click listener still fires after the
		// image swap.
		return false;
	}

}
