/*
 * Shows a summary page for one tool, named by the "toolName" intent extra, filling value views
 * from its TOOLS row and sizing every label and value from a stored text size. onCreate binds the
 * views and listeners. onStart then calls loadPage and, only when the tool's Source contains
 * "Crafted", reads BLUEPRINTS for a blueprint name and reveals the blueprint button. The zoom
 * buttons resize every view in tv by 2 pixels, and each resize is written back to "userSettings",
 * so the next loadPage reuses it. Touches swap button images while clicks still arrive, because
 * onTouch returns false.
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

/**
 * One activity instance is the click and touch listener for every button, so both handlers switch
 * on the view id.
 */
public class ToolSummaryActivity extends Activity implements View.OnClickListener, View.OnTouchListener {
		
	// Names of this tool and its blueprint
	private String itemName, blueprintName;
	
	// The handler for buttons
	protected ImageButton zoomInButton, zoomOutButton, preferencesButton, homeButton;
	
	// TextViews for labels and their values respectively
	private TextView name, type, weight, decay, totalUses, price, minTT, activityName, source, planet;
	private TextView nameLabel, typeLabel, weightLabel, decayLabel, totalUsesLabel, priceLabel, minTTLabel, activityNameLabel, sourceLabel, planetLabel;
	// Array holding the TextViews above so we can set text sizes
	private TextView[] tv;
	
	// Button for blueprint
	private Button bpButton;
	
	// For database 
	private SQLiteDatabase db;
	/**
	 * Used only by loadPage; onStart declares locals with the same names, so these fields are not
	 * the connection it closes.
	 */
	private AppData appData;
	
	// Threading
	private Runnable updateTask;
	/**
	 * Created in initThreading on the UI thread, so runnables posted through it by guiSetList run
	 * on the main thread.
	 */
	private Handler guiThread;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tool_summary_tab);
		// Get the bundle and title screen accordingly
		Bundle extras = getIntent().getExtras();
		// Requires the launching intent to carry extras with "toolName"; with no extras getExtras
		// returns null and this call throws.
		itemName = extras.getString("toolName");
		setTitle(itemName);
		
		// Labels
		nameLabel = (TextView)findViewById(R.id.summary_label_name);
		typeLabel = (TextView)findViewById(R.id.summary_label_type);
		weightLabel = (TextView)findViewById(R.id.summary_label_weight);
		decayLabel = (TextView)findViewById(R.id.summary_label_decay);
		totalUsesLabel = (TextView)findViewById(R.id.summary_label_uses);
		priceLabel = (TextView)findViewById(R.id.summary_label_price);
		minTTLabel = (TextView)findViewById(R.id.summary_label_mintt);
		sourceLabel = (TextView)findViewById(R.id.summary_label_source);
		planetLabel = (TextView)findViewById(R.id.summary_label_found_on);
		activityNameLabel = (TextView)findViewById(R.id.summary_label_activity_name);
		
		// Values
		name = (TextView)findViewById(R.id.summary_name);
		type = (TextView)findViewById(R.id.summary_type);
		weight = (TextView)findViewById(R.id.summary_weight);
		decay = (TextView)findViewById(R.id.summary_decay);
		totalUses = (TextView)findViewById(R.id.summary_uses);
		price = (TextView)findViewById(R.id.summary_price);
		minTT = (TextView)findViewById(R.id.summary_mintt);
		activityName = (TextView)findViewById(R.id.summary_activity_name);
		source = (TextView)findViewById(R.id.summary_source);
		planet = (TextView)findViewById(R.id.summary_found_on);
		
		// Blueprint button
		bpButton = (Button)findViewById(R.id.summary_blueprint_button);
		
		// Array for easy setting of text sizes
		tv = new TextView[] {name, type, weight, decay, price, minTT, totalUses, activityName, source, planet, 
							 nameLabel, typeLabel, weightLabel, decayLabel, priceLabel, minTTLabel, totalUsesLabel, activityNameLabel, sourceLabel, planetLabel};
		
		// Must run before anything calls guiSetList, which posts through guiThread.
		initThreading();
		
		// Runs after bpButton is found above, because it registers a click listener on that
		// button.
		setListeners();
	}
	
	public void onStart(){
		super.onStart();
		
		// Runs in onStart rather than onCreate, so values and the stored text size are reloaded
		// each time the page becomes visible again, e.g. after returning from Preferences.
		loadPage(itemName);
		
		// Get the source for this tool
		AppData appData = new AppData(this);
		SQLiteDatabase db = appData.getWritableDatabase();
		// Exact name match; if several rows match, the loop below keeps the last row's Source.
		Cursor cursor = db.query("TOOLS", new String[] {"Source"}, "Name = ?", new String[] {itemName}, null, null, null);
		String source = "";
		while (cursor.moveToNext()) {
			source = cursor.getString(0);
		}
		cursor.close();
		// getString gives null for an SQL NULL column, hence the null check; contains is a
		// case-sensitive substring test.
		if (source != null && source.contains("Crafted")) {
			// then lookup the blueprints table to see if there is a blueprint name for this tool
			cursor = db.query("BLUEPRINTS", new String[] {"BPName"}, "Name = ?", new String[] {itemName}, null, null, null);		
			while (cursor.moveToNext()) {
				String bpName = cursor.getString(0);
				// With several blueprint rows the last name wins; with none, blueprintName stays
				// unset and the button keeps its layout visibility.
				blueprintName = bpName;
				bpButton.setVisibility(View.VISIBLE);
			}
			cursor.close();
		}
		// Closes the connection opened in this method; loadPage closes its own connection
		// separately.
		db.close();
	}
	
	private void loadPage(String name){
		appData = new AppData(this);
		db = appData.getWritableDatabase();
		
		// Array of column names we want for our cursor
		String[] allColumns = new String[] { "Name", "Type", "Weight",	"Decay",	"Price", "MinTT", "TotalUses", "ActivityName", "Source", "PlanetName" };
		// The name is bound to the ? placeholder, so quotes in a tool name need no escaping.
		Cursor cursor = db.query("TOOLS", allColumns, "Name = ?", new String[] {name}, null, null, null);
		
		try {
			while (cursor.moveToNext()) {							  
			    // Shows the name passed in, not the queried Name column, which is selected but
			    // never read.
			    this.name.setText(name);
	            type.setText(cursor.getString(1));
	            String weightString = cursor.getString(2);
	            // Example: "1.5" becomes "1.5 kg", while null or "" becomes "?"; decay, price and
	            // MinTT below follow the same rule with their own units.
	            weightString = (weightString == null || weightString.equals("")) ? "?" : weightString + " kg";
	            weight.setText(weightString);
	            String decayString = cursor.getString(3);
	            decayString = (decayString == null || decayString.equals("")) ? "?" : decayString + " PEC / use";
	            decay.setText(decayString);
	            String priceString = cursor.getString(4);
	            priceString = (priceString == null || priceString.equals("")) ? "?" : priceString + " PED";
	            price.setText(priceString);
	            String minttString = cursor.getString(5);
	            minttString = (minttString == null || minttString.equals("")) ? "?" : minttString + " PED";
	            minTT.setText(minttString);
	            // TotalUses, ActivityName, Source and PlanetName are shown as stored, with no "?"
	            // placeholder.
	            totalUses.setText(cursor.getString(6));
	            activityName.setText(cursor.getString(7));
	            source.setText(cursor.getString(8));
	            planet.setText(cursor.getString(9));	            
	        }  
		} catch (Exception e) {
			// A query or read failure is shown to the user as a long toast; the finally block
			// still closes the cursor and database.
			Toast.makeText(this, "Exception running query for Tool " + e.toString(), Toast.LENGTH_LONG).show();
		} finally {
			cursor.close();
			db.close();
		}  
		
		// Get previous text size selection
		SharedPreferences settings = getSharedPreferences("userSettings",MODE_PRIVATE);		
		// Falls back to 20 pixels when no size has been saved yet.
		float textSize = settings.getFloat("textSize", 20);	
		// Set the text size of ALL fields using the preference
		for (int i=0; i < tv.length; i++){
			// Each call also saves the size again, so loading the page rewrites the same value
			// once per view.
			setTextSize(tv[i], textSize);
		}		
	}
	
	private void setListeners(){
		// Buttons
		zoomInButton = (ImageButton)findViewById(R.id.text_larger_button);
		zoomOutButton = (ImageButton)findViewById(R.id.text_smaller_button);
		preferencesButton = (ImageButton)findViewById(R.id.preferences_button);
		homeButton = (ImageButton)findViewById(R.id.home_button);
		
		zoomInButton.setOnClickListener(this);
		zoomInButton.setOnTouchListener(this);
		zoomOutButton.setOnClickListener(this);
		zoomOutButton.setOnTouchListener(this);
		preferencesButton.setOnClickListener(this);
		preferencesButton.setOnTouchListener(this);
		bpButton.setOnClickListener(this);
		// The blueprint button gets no touch listener, so it has no pressed-image swap.
		homeButton.setOnClickListener(this);
		homeButton.setOnTouchListener(this);
	}
	
	private void initThreading(){
		guiThread = new Handler();
		updateTask = new Runnable() {
			public void run(){
				// guiSetList acts only on "setpic", so posting "initial" changes nothing on
				// screen.
				guiSetList("initial", null);
			}			
		};
	}
	
	public void onClick(View v) {
		switch(v.getId()) {
			case R.id.text_larger_button:
				// getTextSize returns pixels, matching the pixel unit used by setTextSize, so 20
				// becomes 22 on every view.
				float textSize = tv[0].getTextSize();
				for (int i=0; i < tv.length; i++){
					setTextSize(tv[i], textSize + 2);
				}
				break;
			case R.id.text_smaller_button:
				textSize = tv[0].getTextSize();
				// Shrinks only while the first view is above 4 pixels; starting from 20 it steps
				// down to 4 and then stops.
				if (textSize > 4) {
					for (int i=0; i < tv.length; i++){
						setTextSize(tv[i], textSize - 2);
					}
				}
				break;
			case R.id.preferences_button:
				startActivity(new Intent(this, Preferences.class));
				break;
			case R.id.home_button:
				startActivity(new Intent(this, EUinfoActivity.class));
				break;				
			case R.id.summary_blueprint_button:
				Intent intent = new Intent(this, BlueprintDetail.class);
				// blueprintName is set only when onStart found a blueprint, which is also the only
				// case in which this code makes the button visible.
				intent.putExtra("bpName", blueprintName);
				this.startActivity(intent);
				break;
		}
	}

	private void setTextSize(TextView textView, float size){
		// The pixel unit keeps stored sizes consistent with getTextSize readings.
		textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);		
		SharedPreferences settings = getSharedPreferences("userSettings", MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putFloat("textSize", size);
		// commit writes synchronously, so the saved size is already stored when the next view is
		// sized or the page reloads.
		editor.commit();				
	}
	
	private void guiSetList(final String action, final BitmapDrawable bitmapDrawable){
		// Runs the update on the handler's thread instead of the caller's, so background callers
		// can set the picture.
		guiThread.post(new Runnable() {
			public void run() {
				if (action != null){
					// Get a handle on the ImageView
					ImageView picView = (ImageView) findViewById(R.id.item_image);
					
					// Any action other than "setpic" does nothing, and a null drawable clears the
					// image.
					if (action.equals("setpic")){
						picView.setImageDrawable(bitmapDrawable);
					}					
				}
			}	
		});		
	}
	
	public boolean onTouch(View v, MotionEvent ev) {
		boolean handled = false;		
		switch (ev.getAction()) {			
            case MotionEvent.ACTION_DOWN: {
            	// The home button has no case here, so its image never changes on touch.
            	switch (v.getId()) {
	        		case R.id.text_larger_button:
	        			zoomInButton.setImageResource(R.drawable.ic_menu_zoom_selected);
	        			break;
	        		case R.id.text_smaller_button:
	        			zoomOutButton.setImageResource(R.drawable.ic_menu_mooz_selected);
	        			break;
	        		case R.id.preferences_button:
	        			preferencesButton.setImageResource(R.drawable.ic_menu_preferences_selected);
            	}
                break;
            }
            case MotionEvent.ACTION_UP:
            {
            	switch (v.getId()) {
	        		case R.id.text_larger_button:
	        			zoomInButton.setImageResource(R.drawable.ic_menu_zoom);
	        			break;
	        		case R.id.text_smaller_button:
	        			zoomOutButton.setImageResource(R.drawable.ic_menu_mooz);
	        			break;
	        		case R.id.preferences_button:
	        			preferencesButton.setImageResource(R.drawable.ic_menu_preferences);
		    	}
            	break;
            }           
		}
		// Returning false leaves the event to the button's normal handling, so onClick still fires
		// after ACTION_UP.
		return handled;
	}

}
