/*
 * Shows the summary of one blueprint, found by the "bpName" intent extra, and sends an item button
 * to the screen for the product that blueprint makes. onCreate finds the eleven value views and
 * their eleven labels, gathers them into one array for zooming, and wires the listeners. Each
 * onStart fills the views through loadPage, then stores the product's name and type in fields and
 * shows the item button only when the type is in a fixed list. onClick reads those two fields to
 * choose a target activity, for some types after extra database queries or an image check. The
 * text size is kept in the "userSettings" preferences under "textSize" and applied to every view
 * in the array.
 */
package com.dalnotix;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.dalnotix.util.General;
import com.dalnotix.util.ImageChecker;

import java.util.Locale;

/**
 * The activity is its own click and touch listener; touches only swap button images and are not
 * consumed, so the click handler still runs after them.
 */
public class BlueprintSummaryActivity extends Activity implements View.OnClickListener, View.OnTouchListener {

	private static final String TAG = "BlueprintSummaryActivity";
	
	/**
	 * Key for every BLUEPRINTS query here; the starting intent must carry it as a "bpName" extra.
	 */
	private String bpName;
	/**
	 * Set in onStart from the matching BLUEPRINTS row and read by the item button branch of
	 * onClick; null until a row has matched.
	 */
	private String itemName;
	private String itemType;
	
	/**
	 * Value views sit at 0 to 10 and their labels at 11 to 21; zooming reads the current size from
	 * index 0 and applies the new one to all 22.
	 */
	private TextView[] tv;
	private TextView name;
	private TextView type;
	private TextView weight;
	private TextView price;
	private TextView cost;
	private TextView sib;
	private TextView activityName;
	private TextView required;
	private TextView maxed;
	private TextView source;
	private TextView planet;
	private Button itemButton;
	
	//Labels
	private TextView nameLabel;
	private TextView typeLabel;
	private TextView weightLabel;
	private TextView priceLabel;
	private TextView costLabel;
	private TextView sibLabel;
	private TextView activityNameLabel;
	private TextView requiredLabel;
	private TextView maxedLabel;
	private TextView sourceLabel;
	private TextView planetLabel;

	protected ImageButton zoomInButton;
	protected ImageButton zoomOutButton;
	protected ImageButton preferencesButton;
	protected ImageButton homeButton;
	
	/**
	 * Reassigned on every loadPage call and closed in its finally block.
	 */
	private SQLiteDatabase db;
	private AppData appData;	

	//The thread and the runnable are used by threads to send back an update to the GUI.				
	private Runnable updateTask;
	/**
	 * Created in onCreate on the main thread, so runnables posted to it run on the main thread.
	 */
	private Handler guiThread;
			
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setContentView(R.layout.blueprint_summary_tab);
                
		// The starting intent must carry extras; getExtras gives null when it has none.
		Bundle extras = getIntent().getExtras();
		bpName = extras.getString("bpName");
		
		nameLabel = (TextView) this.findViewById(R.id.summary_label_name);
		typeLabel = (TextView) this.findViewById(R.id.summary_label_type);
		weightLabel = (TextView) this.findViewById(R.id.summary_label_weight);
		priceLabel = (TextView) this.findViewById(R.id.summary_label_price);
		costLabel = (TextView) this.findViewById(R.id.summary_label_materials_value);
		sibLabel = (TextView) this.findViewById(R.id.summary_label_sib);
		activityNameLabel = (TextView) this.findViewById(R.id.summary_label_activity_name);
		requiredLabel = (TextView) this.findViewById(R.id.summary_label_req);
		maxedLabel = (TextView) this.findViewById(R.id.summary_label_max);
		sourceLabel = (TextView) this.findViewById(R.id.summary_label_source);
		planetLabel = (TextView) this.findViewById(R.id.summary_label_found_on);
		
	    name= (TextView) this.findViewById(R.id.summary_name);
	    type = (TextView) this.findViewById(R.id.summary_type);
	    weight = (TextView) this.findViewById(R.id.summary_weight);
	    price = (TextView) this.findViewById(R.id.summary_price);
	    cost = (TextView) this.findViewById(R.id.summary_materials_value);
	    sib = (TextView) this.findViewById(R.id.summary_sib);
	    activityName = (TextView) this.findViewById(R.id.summary_activity_name);
	    required  = (TextView) this.findViewById(R.id.summary_req);
	    maxed  = (TextView) this.findViewById(R.id.summary_max);
	    source = (TextView) this.findViewById(R.id.summary_source);
	    planet = (TextView) this.findViewById(R.id.summary_found_on);
	    itemButton = (Button) this.findViewById(R.id.summary_item_button);
	    
	    // Sized for 11 values plus 11 labels; every slot must be filled before loadPage loops over
	    // the array in onStart.
	    tv = new TextView[22];
	    tv[0] = name;
	    tv[1] = type;
	    tv[2] = weight;
	    tv[3] = price;
	    tv[4] = cost;
	    tv[5] = sib;
	    tv[6] = activityName;
	    tv[7] = required;
	    tv[8] = maxed;
	    tv[9] = source;
	    tv[10] = planet;
	    tv[11] = nameLabel;
	    tv[12] = typeLabel;
	    tv[13] = weightLabel;
	    tv[14] = priceLabel;
	    tv[15] = costLabel;
	    tv[16] = sibLabel;
	    tv[17] = activityNameLabel;
	    tv[18] = requiredLabel;
	    tv[19] = maxedLabel;
	    tv[20] = sourceLabel;
	    tv[21] = planetLabel;
	    
		initThreading();
		// Must follow the findViewById call for itemButton above, because it sets a click listener
		// on that field.
		setListeners();
    }
	
	@Override
	public void onStart() {
		super.onStart();
		// Runs on every start, so coming back from another screen reloads the values and reapplies
		// the saved text size.
		loadPage(bpName);
		// Local connection, separate from the fields that loadPage uses, and closed at the end of
		// this method.
		AppData appData = new AppData(this);
		SQLiteDatabase db = appData.getWritableDatabase();
		
		//Get the name and type of the Blueprint's product.
		Cursor c = db.query(
				"BLUEPRINTS" //tables
				,new String[]{"Name", "TypeName", "BPName"} //columns
				,"BPName = ?" // where clause
				,new String[]{bpName} //? substitutes
				,null, null, null);
		// If several rows match, the last one wins; if none match, both fields keep whatever they
		// held before.
		while (c.moveToNext()) {
			itemName = c.getString(0);
			itemType = c.getString(1);
		}
		
		// Only here is the button made visible; otherwise it keeps the visibility the layout gives
		// it.
		if (itemName != null && !itemName.trim().equals("")) {		
			if (itemType != null && !itemType.trim().equals("")) {
				//Show the item button if we recognised what type of item the BP produces.
				final String itemTypes = ":Armor Enhancer:Armor Part:Armor Plating:Clothes:" +
						"Decoration:Excavator:Excavator Enhancer:Finder:Finder Amplifier:" +
						"Finder Enhancer:" +
						"Furniture:" +
						"Material:Medical Enhancer:Medical Tool:Misc. Tool:" +
						"Scanner:Vehicle:Weapon:Weapon Attachment:" +
						"Weapon Enhancer:";
				
				// Wrapping the type in colons matches whole entries only: "Finder" becomes
				// ":Finder:" and matches, while "Finder Amp" becomes ":Finder Amp:" and does not,
				// even though "Finder Amplifier" contains it.
				if (itemTypes.indexOf(":" + itemType + ":") >= 0) {
					itemButton.setVisibility(View.VISIBLE);
				} else {
					Log.d(TAG, "Unrecognised BP type: " + itemType);
				}
			}
		}
		c.close();
		db.close();
		
	}
	
	/**
	 * Fills the value views from the BLUEPRINTS row for the given name, then applies the saved
	 * text size; the cursor indexes below follow the order of the columns array, so index 10 is
	 * Cost.
	 */
	private void loadPage(final String lclBpName) {
		Locale.getDefault();
		
		String[] columns = new String[] {
			"Level"
			,"TypeName"	
			,"Weight"	
			,"Price"	
			,"ActivityName"	
			,"ReqLevel"
			,"Maxed"
			,"LPSB"
			,"Source"	
			,"PlanetName"	
			,"Cost"	
		};
		
		appData = new AppData(this);
		db = appData.getWritableDatabase();
		
		Cursor c = db.query(
				"BLUEPRINTS" //tables
				,columns //columns
				,"BPName = ?" // where clause
				,new String[]{lclBpName} //? substitutes
				,null, null, null);
		
		// Each row overwrites every view, so with several matching rows the last one is shown;
		// with none the views keep their layout text.
		try {
			while (c.moveToNext()) {
				String lclName = null;
				String lclType = null;
				String lclWeight = null;
 				String lclPrice = null;
				String lclActivityName = null;
				String lclRequired = null;
				String lclMaxed = null;
				String lclSib = null;
				String lclSource = null;
				String lclPlanet = null;
				String lclToText = null;
				
				// The name view shows the blueprint name that was passed in, not a column value.
				name.setText(lclBpName);
				
				lclType = c.getString(1);
				type.setText(lclType);
				
				lclWeight = c.getString(2);
				// A null or empty weight shows "?"; otherwise the unit is appended, so "1.5"
				// becomes "1.5 kg".
				if (lclWeight == null || lclWeight.equals("")) lclWeight = "?";
				else lclWeight += " kg";
				weight.setText(lclWeight);
				
				lclPrice = c.getString(3);
				if (lclPrice == null || lclPrice.equals("")) lclPrice = "?";
				else lclPrice += " PED";
				price.setText(lclPrice);
				
				// Despite its name, lclName holds the Cost column here; it is formatted with the
				// "#,##0.#####" pattern before the suffix is added.
				lclName = c.getString(10);
				if (lclName == null || lclName.equals("")) lclName = "?";
				else {
					lclName = General.getFormattedNumber(lclName, "#,##0.#####", "BlueprintSummaryActivity");	
					lclName += " PED";
				}
				cost.setText(lclName);
				
				lclActivityName = c.getString(4);
				activityName.setText(lclActivityName);
				
				lclToText = c.getString(5);
				// A missing level reads "Level ?"; a value of "3" reads "Level 3". The same rule
				// applies to the Maxed column just below.
				if (lclToText == null || lclToText.equals("")) lclToText = "?";					
				lclRequired = "Level " + lclToText;
				required.setText(lclRequired);
				
				lclToText = c.getString(6);
				if (lclToText == null || lclToText.equals("")) lclToText = "?";					
				lclMaxed = "Level " + lclToText;
				maxed.setText(lclMaxed);
				
				lclSib = c.getString(7);
				// A null or empty LPSB value is shown as "(Unknown)" rather than "?".
				if (lclSib == null || lclSib.equals("")) lclSib = "(Unknown)";
				sib.setText(lclSib);
				
				lclSource = c.getString(8);
				source.setText(lclSource);
				
				lclPlanet = c.getString(9);
				planet.setText(lclPlanet);

			}
		}
		catch (Exception e) {
			// Any exception while reading shows a long toast with its text; views already set
			// before it stay as they are.
			Toast.makeText(
				BlueprintSummaryActivity.this //context
				,"Exception running query for Blueprint: " + e.toString()
				,Toast.LENGTH_LONG)
				.show();
		} finally {
			// Runs whether or not the loop threw, so the cursor and the connection are released in
			// both cases.
			c.close();			
			db.close();
		}
		
		//Set the text size.  
		SharedPreferences settings = getSharedPreferences("userSettings", Context.MODE_PRIVATE);
		
		//Get the existing text zoom, otherwise use the default param value.
		float textSize = settings.getFloat("textSize", 20);
	    
	    //Apply the text size to all TextViews.
	    for (int i = 0; i < tv.length; i ++) {
	    	// Each call also writes the size back to the preferences.
	    	setTextSize(tv[i], textSize);
	    }
	}
	
	/**
	 * Finds the toolbar buttons and registers this activity on them; itemButton gets a click
	 * listener only, so it has no pressed image.
	 */
	private void setListeners() {

		zoomInButton = (ImageButton) this.findViewById(R.id.text_larger_button);
		zoomOutButton = (ImageButton) this.findViewById(R.id.text_smaller_button);
		preferencesButton = (ImageButton) this.findViewById(R.id.preferences_button);
		homeButton = (ImageButton) this.findViewById(R.id.home_button);
		
		zoomInButton.setOnClickListener(this);
		zoomInButton.setOnTouchListener(this);
		zoomOutButton.setOnClickListener(this);
		zoomOutButton.setOnTouchListener(this);
		preferencesButton.setOnClickListener(this);
		preferencesButton.setOnTouchListener(this);
		itemButton.setOnClickListener(this);
		homeButton.setOnClickListener(this);
		homeButton.setOnTouchListener(this);
	}
	
	/**
	 * Sets up the main thread Handler and the Runnable that guiSetList posts through.
	 */
	private void initThreading() {
		// Creates an instance of guiThread (the "main" thread) for posting back to.  
		// Used as a means of updating the GUI from a separate thread.
		guiThread = new Handler();
	
		/* Creates the Runnable for the main thread.  This is where we do updates to the GUI.
		*/ 
		updateTask = new Runnable() {
			public void run(){
				guiSetList("initial", null);
			}
		};	
	}
	
	/**
	 * Dispatches on the clicked view's id: zoom, preferences, home, or the item button.
	 */
	public void onClick(View v) {
		Intent intent;
		
		switch (v.getId()) {
			case R.id.text_larger_button:
				// getTextSize returns pixels, matching the pixel unit used by setTextSize, so each
				// click adds exactly 2 px, for example 20 becomes 22.
				float textSize = tv[0].getTextSize();
			    for (int i = 0; i < tv.length; i ++) {
					setTextSize(tv[i], textSize + 2);
			    }
				break;
			
			case R.id.text_smaller_button:				
				textSize = tv[0].getTextSize();
				// Shrinking stops at 4 px or below: at 6 the size drops to 4, and at 4 nothing
				// happens.
				if (textSize > 4) {
				    for (int i = 0; i < tv.length; i ++) {
						setTextSize(tv[i], textSize - 2);
				    }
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
			
			// A chain of separate ifs on itemType, each comparing with a different string, so at
			// most one branch builds an intent; when none matches, intent stays null and nothing
			// starts.
			case R.id.summary_item_button:
				intent = null;
				
				if (itemType != null && itemType.equals("Armor Enhancer")) {
					intent = new Intent(this, ArmourEnhancerSummaryActivity.class);
					intent.putExtra("armourEnhancerName", itemName);
				}
				
				// Armor Part takes two lookups: ARMOUR_ITEM maps the item to its set name, then
				// ARMOUR gives that set's Source, which is passed on with both names.
				if (itemType != null && itemType.equals("Armor Part")) {
					AppData appData = new AppData(this);
					SQLiteDatabase db = appData.getWritableDatabase();
					String armourName = "";
					String armourSource = "";
					Cursor c = db.query(
							"ARMOUR_ITEM" // tables
							,new String[] {"ArmorName"} //columns
							,"Name = ?" //where
							,new String[] {itemName} // ? substitutes
							,null, null, null);

					//Even though there should only be one record, we will do a while for safety.
					while (c.moveToNext()) {   
						armourName = c.getString(0);
					}
					c.close();

					c = db.query(
							"ARMOUR" // tables
							,new String[] {"Source"} //columns
							,"Name = ?" //where
							,new String[] {armourName} // ? substitutes
							,null, null, null);

					//Even though there should only be one record, we will do a while for safety.
					while (c.moveToNext())   
					{
						armourSource = c.getString(0);
					}
					c.close();
					db.close();
					
					// The screen opens only when a set name was found; an item with no ARMOUR_ITEM
					// row opens nothing.
					if (armourName != null && !armourName.equals("")) {
						intent = new Intent(this, ArmourItemSummaryActivity.class);
						intent.putExtra("armourItemName", itemName);
						intent.putExtra("armourSetName", armourName);
						intent.putExtra("armourSource", armourSource);
					}
				}
				
				if (itemType != null && itemType.equals("Armor Plating")) {
					intent = new Intent(this, ArmourPlatingSummary.class);
					intent.putExtra("itemName", itemName);
				}
				
				if (itemType != null && itemType.equals("Clothes")) {
					intent = new Intent(this, ClothesSummaryActivity.class);
					intent.putExtra("itemName", itemName);
				}
				
				if (itemType != null && itemType.equals("Decoration")) {
					// A non-null path from ImageChecker.hasImage selects the detail screen,
					// otherwise the summary screen; several branches below follow the same rule.
					String path = ImageChecker.hasImage(itemName, this, new String[]{"DECORATIONS"});
					if (path != null) {
						intent = new Intent(this, DecorationDetail.class);
					}
					else {
						intent = new Intent(this, DecorationSummary.class);
					}
					intent.putExtra("itemName", itemName);
				}
				
				if (itemType != null && itemType.equals("Excavator")) {
					intent = new Intent(this, ExcavatorSummaryActivity.class);
					intent.putExtra("excavatorName", itemName);
				}
				
				if (itemType != null && itemType.equals("Excavator Enhancer")) {
					intent = new Intent(this, ExcavatorEnhancerSummary.class);
					intent.putExtra("itemName", itemName);
				}
				
				if (itemType != null && itemType.equals("Finder")) {
					intent = new Intent(this, FinderSummaryActivity.class);
					intent.putExtra("finderName", itemName);
				}
				
				if (itemType != null && itemType.equals("Finder Amplifier")) {
					intent = new Intent(this, FinderAmplifierSummary.class);
					intent.putExtra("itemName", itemName);
				}
				
				if (itemType != null && itemType.equals("Finder Enhancer")) {
					intent = new Intent(this, FinderEnhancerSummary.class);
					intent.putExtra("itemName", itemName);
				}
				
				// A material counts as matched if any row names it in BPMATERIAL, LOOTS or
				// REFINING; a match opens MaterialDetail, otherwise MaterialSummaryActivity. Both
				// get the same "materialName" extra.
				if (itemType != null && itemType.equals("Material")) {					
					AppData appData = new AppData(this);
					SQLiteDatabase db = appData.getWritableDatabase();
					
					//is this mat used in a blueprint?
					boolean isMatched = false;
					Cursor c = db.query(
							"BPMATERIAL" // tables
							,new String[] {"BlueprintName"} //columns
							,"MaterialName = ?" //where
							,new String[] {itemName} // ? substitutes
							,null, null, null);

					// Only the row count matters here; the selected column is never read.
					if (c.getCount() > 0) isMatched = true;
					c.close();

					//is this mat used in a loot list?
					c = db.query(
							"LOOTS" // tables
							,new String[] {"MobName"} //columns
							,"Name = ?" //where
							,new String[] {itemName} // ? substitutes
							,null, null, null);

					if (c.getCount() > 0) isMatched = true;
					c.close();


					//is this mat used in a refining table?
					c = db.query(
							"REFINING" // tables
							,new String[] {"RawName"} //columns
							,"Name = ?" //where
							,new String[] {itemName} // ? substitutes
							,null, null, null);

					if (c.getCount() > 0) isMatched = true;
					c.close();

					db.close();
					
					if (isMatched) {
						intent = new Intent(this, MaterialDetail.class);
						intent.putExtra("materialName", itemName);
					}
					else {	
						intent = new Intent().setClass(this, MaterialSummaryActivity.class);
						intent.putExtra("materialName", itemName);
					}
				}
				
				// A LOOTS match or an image both lead to FurnitureDetail; only an unlooted item
				// with no image gets the summary screen.
				if (itemType != null && itemType.equals("Furniture")) {
					AppData appData = new AppData(this);
					SQLiteDatabase db = appData.getWritableDatabase();
					
					//is this item used in a loot list?
					boolean isMatched = false;
					Cursor c = db.query(
							"LOOTS" // tables
							,new String[] {"MobName"} //columns
							,"Name = ?" //where
							,new String[] {itemName} // ? substitutes
							,null, null, null);

					if (c.getCount() > 0) isMatched = true;
					c.close();
					db.close();

					if (isMatched) {
						intent = new Intent(this, FurnitureDetail.class);
						intent.putExtra("itemName", itemName);
					}
					else {
						String path = ImageChecker.hasImage(itemName, this, new String[] {"FURNITURES"});
						if (path != null) {
							intent = new Intent(this, FurnitureDetail.class);
						}
						else {
							intent = new Intent(this, FurnitureSummary.class);
						}
						intent.putExtra("itemName", itemName);
					}
				}
				
				if (itemType != null && itemType.equals("Medical Enhancer")) {
					intent = new Intent(this, MedicalEnhancerSummary.class);
					intent.putExtra("itemName", itemName);
				}
				
				if (itemType != null && itemType.equals("Medical Tool")) {				
					AppData appData = new AppData(this);
					SQLiteDatabase db = appData.getWritableDatabase();
					String fapSource = "";
					Cursor c = db.query(
							"FAPS" // tables
							,new String[] {"Source"} //columns
							,"Name = ?" //where
							,new String[] {itemName} // ? substitutes
							,null, null, null);

					//Even though there should only be one record, we will do a while for safety.
					while (c.moveToNext())   
					{
						fapSource = c.getString(0);
					}
					c.close();
					db.close();
					
					// A Source containing "Looted" opens the detail screen without an image check;
					// an empty Source, as when no FAPS row matched, falls through to the image
					// check. Misc. Tool, Weapon and Weapon Attachment follow the same rule.
					if (fapSource != null && fapSource.contains("Looted")) {
						intent = new Intent(this, FAPDetail.class);
						intent.putExtra("fapName", itemName);
					}
					else {
						String path = ImageChecker.hasImage(itemName, this, new String[] {"FAPS"});
						if (path != null) {
							intent = new Intent(this, FAPDetail.class);
						}
						else {
							intent = new Intent(this, FAPSummaryActivity.class);
						}
						intent.putExtra("fapName", itemName);
					}
				}
				
				if (itemType != null && itemType.equals("Misc. Tool")) {						
					AppData appData = new AppData(this);
					SQLiteDatabase db = appData.getWritableDatabase();
					String toolSource = "";
					Cursor c = db.query(
							"TOOLS" // tables
							,new String[] {"Source"} //columns
							,"Name = ?" //where
							,new String[] {itemName} // ? substitutes
							,null, null, null);

					//Even though there should only be one record, we will do a while for safety.
					while (c.moveToNext())   
					{
						toolSource = c.getString(0);
					}
					c.close();
					db.close();
					
					if (toolSource != null && toolSource.contains("Looted")) {
						intent = new Intent(this, ToolDetail.class);
						intent.putExtra("toolName", itemName);
					}
					else {
						String path = ImageChecker.hasImage(itemName, this, new String[] {"TOOLS"});
						if (path != null) {
							intent = new Intent(this, ToolDetail.class);
						}
						else {
							intent = new Intent(this, ToolSummaryActivity.class);
						}
						intent.putExtra("toolName", itemName);
					}
				}	
				
				if (itemType != null && itemType.equals("Scanner")) {
					intent = new Intent(this, ScannerSummaryActivity.class);
					intent.putExtra("scannerName", itemName);
				}	
				
				if (itemType != null && itemType.equals("Sign")) {
				}	
				
				if (itemType != null && itemType.equals("Storage Container")) {
				}	
				
				if (itemType != null && itemType.equals("Vehicle")) {
					
					// Vehicles skip any source lookup; only the image check decides between detail
					// and summary.
					String path = ImageChecker.hasImage(itemName, this, new String[] {"VEHICLES"});
					if (path != null) {
						intent = new Intent(this, VehicleDetail.class);
					}
					else {
						intent = new Intent(this, VehicleSummaryActivity.class);
					}
					intent.putExtra("vehicleName", itemName);

				}	
				
				if (itemType != null && itemType.equals("Weapon")) {				
					AppData appData = new AppData(this);
					SQLiteDatabase db = appData.getWritableDatabase();
					String weaponSource = "";
					Cursor c = db.query(
							"WEAPONS" // tables
							,new String[] {"Source"} //columns
							,"Name = ?" //where
							,new String[] {itemName} // ? substitutes
							,null, null, null);

					//Even though there should only be one record, we will do a while for safety.
					while (c.moveToNext())   
					{
						weaponSource = c.getString(0);
					}
					c.close();
					db.close();
					
					if (weaponSource != null && weaponSource.contains("Looted")) {
						intent = new Intent(this, WeaponDetail.class);
						intent.putExtra("weaponName", itemName);
					}
					else {
						String path = ImageChecker.hasImage(itemName, this, new String[]{"WEAPONS"});
						if (path != null) {
							intent = new Intent(this, WeaponDetail.class);
						}
						else {
							intent = new Intent(this, WeaponSummaryActivity.class);
						}
						intent.putExtra("weaponName", itemName);
					}
				}
				
				if (itemType != null && itemType.equals("Weapon Attachment")) {					
					AppData appData = new AppData(this);
					SQLiteDatabase db = appData.getWritableDatabase();
					String weaponAttachmentSource = "";
					Cursor c = db.query(
							"WEAPON_ATTACHMENTS" // tables
							,new String[] {"Source"} //columns
							,"Name = ?" //where
							,new String[] {itemName} // ? substitutes
							,null, null, null);

					//Even though there should only be one record, we will do a while for safety.
					while (c.moveToNext())   
					{
						weaponAttachmentSource = c.getString(0);
					}
					c.close();
					db.close();
					
					if (weaponAttachmentSource != null && weaponAttachmentSource.contains("Looted")) {
						intent = new Intent(this, WeaponAttachmentDetail.class);
						intent.putExtra("weaponAttachmentName", itemName);
					}
					else {
						String path = ImageChecker.hasImage(itemName, this, new String[]{"WEAPON_ATTACHMENTS"});
						if (path != null) {
							intent = new Intent(this, WeaponAttachmentDetail.class);
						}
						else {
							intent = new Intent(this, WeaponAttachmentSummary.class);
						}
						intent.putExtra("weaponAttachmentName", itemName);
					}
				}
				
				if (itemType != null && itemType.equals("Weapon Enhancer")) {
					intent = new Intent(this, WeaponEnhancerSummary.class);
					intent.putExtra("weaponEnhancerName", itemName);
				}
				
				// Starts only when one of the branches above built an intent.
				if (intent != null) startActivity(intent);
				break;
				
		}
	}
	
	/**
	 * Applies the size in pixels and saves it; loadPage and the zoom cases call this once per
	 * view, so the stored value is the size last applied.
	 */
	private void setTextSize(TextView tv, float textSize) {
		tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);

		//Save the new text zoom.
		SharedPreferences settings = getSharedPreferences("userSettings", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putFloat("textSize", textSize);
		// commit writes the preferences synchronously, so the value is stored before the next call
		// reads it.
		editor.commit();
	}
    
	/*
	 * Posts GUI updates to the main thread so that other threads can update the GUI safely.
	 */
	private void guiSetList(final String action, final BitmapDrawable img){	
		// Posting through guiThread makes the body run on the main thread whichever thread calls
		// this method.
		guiThread.post(new Runnable() {
			public void run() {
				// Only the "setpic" action changes the image in R.id.item_image; a null action or
				// any other string does nothing.
				if (action != null) {
					ImageView iv = (ImageView) findViewById(R.id.item_image);
					
					if (action.equals("setpic")) {
						iv.setImageDrawable(img);
					}
				}
			}
		});
	}

	/**
	 * Shows the selected icon on press and the normal icon on release for the two zoom buttons and
	 * the preferences button; touches on other views change nothing.
	 */
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN: {
				switch (v.getId()) {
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
			}
			
			case MotionEvent.ACTION_UP: {
				switch (v.getId()) {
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
		}
		// Returning false leaves the event unconsumed, so the button's normal click handling, and
		// onClick with it, still runs.
		return false;
	}
}
