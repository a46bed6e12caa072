/*
 * Shows one vehicle's stored details and offers links to its blueprint or mission. onCreate finds
 * the value and label views, collects them into tv, and registers listeners. onStart calls
 * loadPage to fill the views from the VEHICLES row, then checks that row's Source for "crafted" or
 * "mission" to reveal buttons and record the names their clicks pass on. Text size is shared
 * through the "userSettings" preference "textSize": loadPage applies the saved size, and the zoom
 * buttons change it by 2 px and save it. onTouch swaps button icons while they are pressed.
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

public class VehicleSummaryActivity extends Activity implements View.OnClickListener, View.OnTouchListener {
	/**
	 * Connection opened by loadPage and closed in its finally block; onStart uses its own local
	 * connection instead.
	 */
	private SQLiteDatabase db;
	/**
	 * Vehicle name from the "vehicleName" extra; it is the exact key for the VEHICLES and
	 * BLUEPRINTS lookups and a substring for the MISSIONS match.
	 */
	private String itemName;
	private AppData appData;
	
	private TextView name, type, passengers, weight, spawnedWeight, customColours, customTextures,
	storageCount, storageWeight, fuelType, fuelConsumptionA, fuelConsumptionP, price, enginePower, maxSpeed, maxSI,
	source;
	
	private TextView nameLabel, typeLabel, passengersLabel, weightLabel, spawnedWeightLabel, customColoursLabel, customTexturesLabel,
	storageCountLabel, storageWeightLabel, fuelTypeLabel, fuelConsumptionALabel, fuelConsumptionPLabel, priceLabel, enginePowerLabel, maxSpeedLabel, maxSILabel,
	sourceLabel, durability, durabilityLabel;
	
	private Button bpButton, missionButton;
	/**
	 * Set in onStart from the last matching row and passed as an extra when the blueprint or
	 * mission button is clicked.
	 */
	private String blueprintName, missionName;
	
	/**
	 * All 36 value and label views are resized together; index 0 is read as the current size by
	 * the zoom buttons.
	 */
	private TextView[] tv;
	
	protected ImageButton zoomInButton, zoomOutButton, preferencesButton, homeButton;
	
	/**
	 * Created in initThreading on the thread running onCreate, so runnables posted through it run
	 * on the UI thread.
	 */
	private Handler guiThread;
	private Runnable updateTask;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.vehicle_summary_tab);
		
		// getExtras() is used without a null check, so the launching intent must carry a
		// "vehicleName" extra.
		itemName = getIntent().getExtras().getString("vehicleName");
		
		setTitle(itemName);
		
		nameLabel = (TextView)findViewById(R.id.summary_label_name);
		typeLabel = (TextView)findViewById(R.id.summary_label_type);
		passengersLabel = (TextView)findViewById(R.id.summary_label_passengers);
		weightLabel = (TextView)findViewById(R.id.summary_label_weight);
		spawnedWeightLabel = (TextView)findViewById(R.id.summary_label_spawned_weight);
		customColoursLabel = (TextView)findViewById(R.id.summary_label_custom_colours);
		customTexturesLabel = (TextView)findViewById(R.id.summary_label_custom_textures);
		storageCountLabel = (TextView)findViewById(R.id.summary_label_storage_count);
		storageWeightLabel = (TextView)findViewById(R.id.summary_label_storage_weight);
		fuelTypeLabel = (TextView)findViewById(R.id.summary_label_fuel_type);
		fuelConsumptionALabel = (TextView)findViewById(R.id.summary_label_fuel_consumption_a);
		fuelConsumptionPLabel = (TextView)findViewById(R.id.summary_label_fuel_consumption_p);
		priceLabel = (TextView)findViewById(R.id.summary_label_maxtt);
		enginePowerLabel = (TextView)findViewById(R.id.summary_label_engine_power);
		maxSpeedLabel = (TextView)findViewById(R.id.summary_label_max_speed);
		maxSILabel = (TextView)findViewById(R.id.summary_label_max_si);
		sourceLabel = (TextView)findViewById(R.id.summary_label_source);
		durabilityLabel = (TextView)findViewById(R.id.summary_label_durability);
		
		name = (TextView)findViewById(R.id.summary_name);
		type = (TextView)findViewById(R.id.summary_type);
		passengers = (TextView)findViewById(R.id.summary_passengers);
		weight = (TextView)findViewById(R.id.summary_weight);
		spawnedWeight = (TextView)findViewById(R.id.summary_spawned_weight);
		customColours = (TextView)findViewById(R.id.summary_custom_colours);
		customTextures = (TextView)findViewById(R.id.summary_custom_textures);
		storageCount = (TextView)findViewById(R.id.summary_storage_count);
		storageWeight = (TextView)findViewById(R.id.summary_storage_weight);
		fuelType = (TextView)findViewById(R.id.summary_fuel_type);
		fuelConsumptionA = (TextView)findViewById(R.id.summary_fuel_consumption_a);
		fuelConsumptionP = (TextView)findViewById(R.id.summary_fuel_consumption_p);
		price = (TextView)findViewById(R.id.summary_maxtt);
		enginePower = (TextView)findViewById(R.id.summary_engine_power);
		maxSpeed = (TextView)findViewById(R.id.summary_max_speed);
		maxSI = (TextView)findViewById(R.id.summary_max_si);
		source = (TextView)findViewById(R.id.summary_source);
		durability = (TextView)findViewById(R.id.summary_durability);
		
		bpButton = (Button)findViewById(R.id.summary_blueprint_button);
		missionButton = (Button)findViewById(R.id.summary_mission_button);
		
		// Values sit at 0-16, their labels at 17-33, and durability with its label at 34-35;
		// loadPage and onClick loop over the full length.
		tv = new TextView[36];
		tv[0] = name;
		tv[1] = type;
		tv[2] = passengers;
		tv[3] = weight;
		tv[4] = spawnedWeight;
		tv[5] = customColours;
		tv[6] = customTextures;
		tv[7] = storageCount;
		tv[8] = storageWeight;
		tv[9] = fuelType;
		tv[10] = fuelConsumptionA;
		tv[11] = fuelConsumptionP;
		tv[12] = price;
		tv[13] = enginePower;
		tv[14] = maxSpeed;
		tv[15] = maxSI;
		tv[16] = source;
		tv[17] = nameLabel;
		tv[18] = typeLabel;
		tv[19] = passengersLabel;
		tv[20] = weightLabel;
		tv[21] = spawnedWeightLabel;
		tv[22] = customColoursLabel;
		tv[23] = customTexturesLabel;
		tv[24] = storageCountLabel;
		tv[25] = storageWeightLabel;
		tv[26] = fuelTypeLabel;
		tv[27] = fuelConsumptionALabel;
		tv[28] = fuelConsumptionPLabel;
		tv[29] = priceLabel;
		tv[30] = enginePowerLabel;
		tv[31] = maxSpeedLabel;
		tv[32] = maxSILabel;
		tv[33] = sourceLabel;
		tv[34] = durability;
		tv[35] = durabilityLabel;
		
		// setListeners must run after bpButton and missionButton are found above, since it
		// registers this activity on them.
		initThreading();
		
		setListeners();
	}
	
	@Override
	public void onStart() {
		super.onStart();
		
		// loadPage opens and closes its own connection before this method opens a second one
		// below.
		loadPage(itemName);
		
		// This local variable hides the db field; the connection is closed at the end of the
		// method.
		SQLiteDatabase db = new AppData(this).getWritableDatabase();
		Cursor c;
		
		String source = "";

		String[] columns = new String[] {"Source"};
		String where = "Name = ?";
		String[] selectionArgs = new String[] {itemName};
		Cursor query = db.query("VEHICLES", columns, where, selectionArgs, null, null, null);

		// If several rows share the name, the last row's Source wins; with no rows source stays
		// empty and neither button is revealed.
		while(query.moveToNext()) {
			source = query.getString(0);
		}

		query.close();
		
		// Case-insensitive substring test, so "Crafted" matches too; a source containing both
		// words reveals both buttons.
		if(source != null && source.toLowerCase().contains("crafted")) {
    		String bpNameColumn = "BPName";
        	String q = "Name = ?";
        	String[] args = new String[] {itemName};
        	c = db.query("BLUEPRINTS", new String[] {bpNameColumn}, q, args, null, null, null);
        	
        	// The button is shown only when at least one blueprint row matches; with several rows
        	// the last BPName is kept.
        	while(c.moveToNext()) {
        		blueprintName = c.getString(0);
        		bpButton.setVisibility(View.VISIBLE);
        	}    	
        	c.close();
    	}
		
		if(source != null && source.toLowerCase().contains("mission")) {
    		String missionColumn = "Name";
        	String rewardsColumn = "Reward like";
        	// Builds the clause "Reward like ?" with the name wrapped in % wildcards, so a mission
        	// matches when its Reward text contains the vehicle name anywhere, e.g. name X matches
        	// reward "2 X and ammo".
        	String q = rewardsColumn + " ?";
        	String[] args = new String[] {"%" + itemName + "%"};
        	c = db.query("MISSIONS", new String[] {missionColumn}, q, args, null, null, null);
        	
        	while(c.moveToNext()) {
        		missionName = c.getString(0);
        		missionButton.setVisibility(View.VISIBLE);
        	}    	
        	c.close();
    	}
		
		db.close();
	}
	
	private void loadPage(String item) {
		// Only some of the 31 selected columns are displayed, and the getString indices below
		// follow this array, e.g. 13 is Price and 28 Durability, so reordering it shifts every
		// index.
		String[] columns = new String[] {"Name", "Type", "Passengers", "Weight", "SpawnedWeight", "ItemPoints",
				"CustomColours", "CustomTextures", "StorageCount", "StorageWeight", "FuelType",  "FuelConsumption", "FuelConsumptionPassive",
				"Price", "MinTT", "EnginePower", "MaxSpeed", "MaxStructuralIntegrity",
				"Attachments",
				"Stab", "Cut", "Impact", "Burn", "Penetration", "Shrapnel", "Cold", "Acid", "Electric",
				"Durability", "Source", "PlanetName"};
		
		String where = "Name = ?";
		String[] selectionArgs = new String[] {item};
		appData = new AppData(this);
		db = appData.getWritableDatabase();
		Cursor query = db.query("VEHICLES", columns, where, selectionArgs, null, null, null);
		
		try {
			while(query.moveToNext()) {
				// Each row overwrites the views, so with duplicate names the last row is shown;
				// the name view takes the argument, not column 0.
				name.setText(item);
				
				String s = query.getString(1);
				type.setText(s);
				
				s = query.getString(2);
				passengers.setText(s);
				
				String w = "";
				s = query.getString(3);
				// A blank or null weight shows "?" with no unit; otherwise the unit is appended,
				// e.g. "850" becomes "850 kg".
				if(s == null || s.equals("")) s = "?";
				else w = " kg";
				weight.setText(s + w);
				
				w = "";
				s = query.getString(4);
				if(s == null || s.equals("")) s = "?";
				else w = " kg";
				spawnedWeight.setText(s + w);
				
				s = query.getString(6);
				if(s == null || s.equals("")) s = "?";
				customColours.setText(s);
				
				s = query.getString(7);
				if(s == null || s.equals("")) s = "?";
				customTextures.setText(s);
				
				s = query.getString(8);
				storageCount.setText(s);
				
				w = "";
				s = query.getString(9);
				if(s == null || s.equals("")) s = "?";
				else w = " kg";
				storageWeight.setText(s + w);
				
				s = query.getString(10);
				fuelType.setText(s);
				// Kept so the consumption units below name the fuel, e.g. fuel "Oil" with
				// consumption "0.5" gives "0.5 Oil/km" and, passively, "Oil/min".
				String fuelReal = s;
				
				w = "";
				s = query.getString(11);
				if(s == null || s.equals("")) s = "?";
				else w = " " + fuelReal + "/km";
				fuelConsumptionA.setText(s + w);

				w = "";
				s = query.getString(12);
				if(s == null || s.equals("")) s = "?";
				else w = " " + fuelReal + "/min";
				fuelConsumptionP.setText(s + w);

				w = "";
				s = query.getString(13);
				if(s == null || s.equals("")) s = "?";
				else w = " PED";
				price.setText(s + w);

				w = "";
				s = query.getString(15);
				if(s == null || s.equals("")) s = "?";
				else w = " HP";
				enginePower.setText(s + w);

				w = "";
				s = query.getString(16);
				if(s == null || s.equals("")) s = "?";
				else w = " km/h";
				maxSpeed.setText(s + w);

				// Structural integrity, durability and source are shown as stored, without a "?"
				// placeholder or unit.
				s = query.getString(17);
				maxSI.setText(s);

				s = query.getString(28);
				durability.setText(s);

				s = query.getString(29);
				source.setText(s);
			}			
		}
		catch(Exception e) {
			// Any failure while reading the cursor is reported in a long toast; views already
			// filled keep their text.
			Toast.makeText(this, "Exception running query for Vehicle " + e.toString(), Toast.LENGTH_LONG).show();
		}
		finally {
			// Runs on success and failure, so the cursor and connection are released before the
			// text size is applied.
			query.close();
			db.close();
		}

		// Falls back to 20 px when no size is saved; setTextSize writes the value back once per
		// view.
		float f = getSharedPreferences("userSettings", MODE_PRIVATE).getFloat("textSize", 20);
		for(int i=0; i<tv.length; i++) setTextSize(tv[i], f);
	}
	
	private void setListeners() {
		zoomInButton = (ImageButton)findViewById(R.id.text_larger_button);
		zoomOutButton = (ImageButton)findViewById(R.id.text_smaller_button);
		preferencesButton = (ImageButton)findViewById(R.id.preferences_button);
		homeButton = (ImageButton)findViewById(R.id.home_button);
		
		// Toolbar buttons get both listeners: onTouch swaps the icon and, since it returns false,
		// the click still reaches onClick.
		zoomInButton.setOnClickListener(this);
		zoomInButton.setOnTouchListener(this);
		zoomOutButton.setOnClickListener(this);
		zoomOutButton.setOnTouchListener(this);
		preferencesButton.setOnClickListener(this);
		preferencesButton.setOnTouchListener(this);
		// The blueprint and mission buttons need only clicks because they have no pressed icon.
		bpButton.setOnClickListener(this);
		missionButton.setOnClickListener(this);
		homeButton.setOnClickListener(this);
		homeButton.setOnTouchListener(this);
	}
	
	private void initThreading() {
		// Handler() binds to the looper of the calling thread, here the UI thread since onCreate
		// calls this.
		guiThread = new Handler();

		// The "initial" action matches no branch in guiSetList, which changes the image only for
		// "setpic".
		updateTask = new Runnable() {
			
			public void run() {
				guiSetList("initial", null);
			}
		};
	}

	public void onClick(View v) {
		switch(v.getId()) {
		case R.id.text_larger_button:
			// getTextSize returns pixels, matching the COMPLEX_UNIT_PX used by setTextSize, so 20
			// px becomes 22 px with no density rescaling.
			float textSize = tv[0].getTextSize();
			for(int i=0; i<tv.length; i++) setTextSize(tv[i], textSize + 2);
			break;
		case R.id.text_smaller_button:
			textSize = tv[0].getTextSize();
			// Shrinking stops once the size is 4 px or less, e.g. 6 becomes 4 and a further tap
			// does nothing.
			if(textSize > 4.0f) {
				for(int i=0; i<tv.length; i++) setTextSize(tv[i], textSize - 2);
			}
			break;
		case R.id.preferences_button:
			Intent intent = new Intent(this, Preferences.class);
			startActivity(intent);
			break;
		case R.id.home_button:
			Intent intent2 = new Intent(this, EUinfoActivity.class);
			startActivity(intent2);
			break;
		case R.id.summary_blueprint_button:
			Intent intent3 = new Intent(this, BlueprintDetail.class);
        	intent3.putExtra("bpName", blueprintName);
        	startActivity(intent3);
        	break;
		case R.id.summary_mission_button:
			Intent intent4 = new Intent(this, MissionSummaryActivity.class);
        	intent4.putExtra("missionName", missionName);
        	startActivity(intent4);
        	break;
		}
	}
	
	/**
	 * Applies the size in pixels and saves it under "textSize" so loadPage restores it on the next
	 * start; commit writes synchronously on every call.
	 */
	private void setTextSize(TextView tv, float size) {
		tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
		SharedPreferences p = getSharedPreferences("userSettings", MODE_PRIVATE);
	    SharedPreferences.Editor e = p.edit();
	    e.putFloat("textSize", size);
	    e.commit();
	}

	/**
	 * Posts to the UI-thread handler so callers on any thread can update the image; only "setpic"
	 * sets drawable b, any other action leaves it unchanged.
	 */
	private void guiSetList(final String action, final BitmapDrawable b) {
		guiThread.post(new Runnable() {			
			public void run() {
				if(action != null) {
					ImageView image = (ImageView) findViewById(R.id.item_image);
					if(action.equals("setpic")) {
						image.setImageDrawable(b);
					}
				}
			}
		});
	}
	
	/**
	 * Returns false so the event is not consumed and the click listener still fires; the home
	 * button has no case here, so its icon never changes.
	 */
	public boolean onTouch(View v, MotionEvent e) {
		switch(e.getAction()) {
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
			}
			break;
		// Restoring on ACTION_UP puts the normal icon back once the press ends.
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
			}
			break;
		}
		return false;
	}
}
