/*
 * Shows one mission's details, looked up by the name passed in the launching intent, and turns the
 * mission's reward into a button that opens the matching blueprint, vehicle, weapon or misc page.
 * onCreate binds the views and listeners once, and onStart calls loadPage. loadPage queries the
 * MISSIONS row, then the broker's LOCATIONS entries, then the reward tables in turn, and applies
 * the saved text size. onClick sends reward-button presses to other activities using the names
 * loadPage stored, and the zoom buttons resize every view in tv and save the size to the
 * "userSettings" preferences. onTouch only swaps toolbar icons between pressed and normal images.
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

import com.dalnotix.util.General;
import com.dalnotix.util.ImageChecker;

/**
 * Displays the detailed information about a mission.
 * Displays basic details about the Mission plus details on how to find the mission broker. And
 * determines whether the reward is a Vehicle, Weapon, Blueprint or Misc item. If so, a button is
 * displayed which leads to the appropriate summary page.
 */
public class MissionSummaryActivity extends Activity implements OnClickListener, OnTouchListener {

	/**
	 * The helper and handle are recreated on each loadPage call, and the handle is closed at the
	 * end of that call, so neither is usable afterwards.
	 */
	private AppData appData;
	private SQLiteDatabase db;
	private Handler guiThread;
	private Runnable updateTask;

	/**
	 * itemName is the mission name from the intent. The other four hold the reward name matched in
	 * their table and stay null until loadPage finds one; onClick passes that value to the next
	 * page.
	 */
	private String itemName;
	private String blueprintName;
	private String vehicleName;
	private String weaponName;
	private String miscName;

	private TextView name;
	private TextView type;
	private TextView objective;
	private TextView repeatable;
	private TextView missionBroker;
	private TextView location;
	private TextView planet;
	private TextView requiredMission;
	private TextView reward;

	private TextView nameLabel;
	private TextView typeLabel;
	private TextView objectiveLabel;
	private TextView repeatableLabel;
	private TextView missionBrokerLabel;
	private TextView locationLabel;
	private TextView planetLabel;
	private TextView requiredMissionLabel;
	private TextView rewardLabel;

	private Button bpButton;
	private Button vehicleButton;
	private Button miscButton;
	private Button weaponButton;

	protected ImageButton zoomInButton;
	protected ImageButton zoomOutButton;
	protected ImageButton preferencesButton;
	protected ImageButton homeButton;

	/**
	 * Every view whose size the zoom buttons and the saved preference control; tv[0] is the view
	 * whose current size is the base for zooming.
	 */
	private TextView[] tv;

	// //////////////////////////////////////////////////////////////////////////
	// Lifecycle
	// //////////////////////////////////////////////////////////////////////////

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mission_summary_tab);
        
		Intent intent = getIntent();
		Bundle extras = intent.getExtras();

		// The intent must carry extras with "missionName"; if getExtras returns null this line
		// throws before any view is bound.
		itemName = extras.getString("missionName");
		setTitle(itemName);

		nameLabel = (TextView) findViewById(R.id.summary_label_name);
		typeLabel = (TextView) findViewById(R.id.summary_label_type);
		objectiveLabel = (TextView) findViewById(R.id.summary_label_objective);
		repeatableLabel = (TextView) findViewById(R.id.summary_label_repeatable);
		missionBrokerLabel = (TextView) findViewById(R.id.summary_label_mission_broker);
		locationLabel = (TextView) findViewById(R.id.summary_label_location);
		planetLabel = (TextView) findViewById(R.id.summary_label_planet_name);
		requiredMissionLabel = (TextView) findViewById(R.id.summary_label_required_mission);
		rewardLabel = (TextView) findViewById(R.id.summary_label_reward);

		name = (TextView) findViewById(R.id.summary_name);
		type = (TextView) findViewById(R.id.summary_type);
		objective = (TextView) findViewById(R.id.summary_objective);
		repeatable = (TextView) findViewById(R.id.summary_repeatable);
		missionBroker = (TextView) findViewById(R.id.summary_mission_broker);
		location = (TextView) findViewById(R.id.summary_location);
		planet = (TextView) findViewById(R.id.summary_planet_name);
		requiredMission = (TextView) findViewById(R.id.summary_required_mission);
		reward = (TextView) findViewById(R.id.summary_reward);
		
		bpButton =  (Button) findViewById(R.id.summary_blueprint_button);
		vehicleButton =  (Button) findViewById(R.id.summary_vehicle_button);
		miscButton =  (Button)findViewById(R.id.summary_misc_button);
		weaponButton =  (Button)findViewById(R.id.summary_weapon_button);
		
		// Eighteen views, values and labels mixed; the order only matters for index 0, which is
		// name.
		tv = new TextView[] { name, type, objective, repeatable, 
				missionBroker, locationLabel, planet, requiredMission, reward,
				nameLabel, typeLabel, objectiveLabel, repeatableLabel,
				missionBrokerLabel, location, planetLabel, requiredMissionLabel,
				rewardLabel};

		// Both run after setContentView and after the reward buttons are bound, since setListeners
		// attaches listeners to bpButton and the other reward buttons.
		initThreading();
		setListeners();
	}

	@Override
	public void onStart() {
		super.onStart();
		// Reloading on every start refreshes the page when returning from another activity;
		// itemName was set in onCreate.
		loadPage(itemName);
	}

	/**
	 * Loads the mission's details from the database and fills in the page.
	 * 
	 * @param name the mission name
	 */
	private void loadPage(String name) {
		String[] fields;
		appData = new AppData(this);
		db = appData.getWritableDatabase();
		fields = new String[] { "Type", "Objective", "Repeatable", "MissionBrokerName",
				"NearestCity", "PlanetName", "ReqName", "Reward" };

		// Exact-name match with a bound argument. Column indexes below follow the order of fields,
		// e.g. index 4 is NearestCity and 7 is Reward.
		Cursor c = db.query("MISSIONS", fields, "Name = ?",
				new String[] { name }, null, null, null);

		try {
			// If several rows share the name, each pass overwrites the same views and the last
			// row's values remain; with no rows the views keep their layout text.
			while (c.moveToNext()) {
				this.name.setText(name);
				type.setText(c.getString(0));
				objective.setText(General.sanitise(c.getString(1)));
				
				String rep = c.getString(2);
				// The repeatable row is made visible only when the column has text; otherwise its
				// views stay as the layout sets them.
				if (rep != null && !rep.equals("")) {
					this.repeatableLabel.setVisibility(View.VISIBLE);
					this.repeatable.setVisibility(View.VISIBLE);
					this.repeatable.setText(rep);
				}
				String brokerName = c.getString(3);
				String planet = c.getString(5);
				this.missionBroker.setText(brokerName);

				// Locate details about mission broker
				Cursor c2 = db.query("LOCATIONS", new String [] {"Lat", "Lon"}, "Name = ? AND TypeName = ?", new String[] {brokerName, "Mission Broker"}, null, null, null);
				
				String placeName = null;
				try {
					// When the broker has several LOCATIONS entries, each computes a place name
					// and the last one wins. An exception shows a toast, and the rest of the page
					// still loads.
					while (c2.moveToNext()) {
						String lat = c2.getString(0);
						String lon = c2.getString(1);
						
						placeName = EUinfoUtils.getRelativePlaceName(appData, lat, lon, planet, 0.05);
					}
				} catch (Exception e) {
					Toast.makeText(this, "Exception searching for mission broker " + brokerName 
							+ " in locations: " + e.toString(), Toast.LENGTH_LONG).show();
				}
				c2.close();
				
				String placeName2 = c.getString(4);
				// The location row is shown if either the NearestCity column or the computed name
				// has non-blank text, and the computed name takes precedence. For example,
				// placeName "  " with placeName2 "Port Town" shows "Port Town".
				if ((placeName2 != null && !placeName2.trim().equals(""))
						|| (placeName != null && !placeName.trim().equals(""))) {
					this.locationLabel.setVisibility(View.VISIBLE);
					this.location.setVisibility(View.VISIBLE);
					this.location.setText((placeName == null || placeName.trim().equals("") ? placeName2 : placeName));
				}
				
				this.planet.setText(planet);
				String requiredName = c.getString(6);
				// Null and empty both become "(none)" so the row is never blank.
				if (requiredName == null || requiredName.equals("")) {
					requiredName = "(none)";
				}
				this.requiredMission.setText(requiredName);
				// The sanitised reward is both displayed and searched below. Each candidate name
				// is sanitised the same way, so both sides are compared in the same form.
				String rewardString = General.sanitise(c.getString(7));
				this.reward.setText(rewardString);

				
				/*
				 * Now determine whether the reward is a Vehicle, Weapon,
				 * Blueprint or Misc item
				 */
				boolean foundReward = false;
				// First check for BP
				Cursor bps = db.query("BLUEPRINTS", new String[] {"BPName"}, null, null, null, null, "BPName");
				try {
					// Tables are searched in the order blueprints, vehicles, weapons, misc, and
					// the first match ends all searching, so at most one button is made visible
					// here. Rows come sorted by name, so the alphabetically first name contained
					// in the reward wins: a reward mentioning "Axe Mk2" matches "Axe" if both
					// names exist.
					while (!foundReward && bps.moveToNext()) {
						String bpName = bps.getString(0);
						// Blank names are skipped because every string contains the empty string,
						// which would make any reward match.
						if (bpName != null && !bpName.trim().equals("")) {
							if (rewardString.contains(General.sanitise(bpName))) {
								foundReward = true;
								this.blueprintName = bpName;
								bpButton.setVisibility(View.VISIBLE);
								bpButton.setText(this.blueprintName);
							}
						}
					}
				} catch (Exception e) {
						// Each table search catches its own exception, so a failure still lets the
						// cursor close and the later tables be tried.
						Toast.makeText(this, "Exception searching for BP in mission reward: " + e.toString(), Toast.LENGTH_LONG).show();
				}
				bps.close();
				
				// If nothing, then check for Vehicle
				if (!foundReward) {
					Cursor vehicles = db.query("VEHICLES", new String[] {"Name"}, null, null, null, null, "Name");
					try {
						while (!foundReward && vehicles.moveToNext()) {
							String vName = vehicles.getString(0);
							if (vName != null && !vName.trim().equals("")) {
								if (rewardString.contains(General.sanitise(vName))) {
									foundReward = true;
									this.vehicleName = vName;
									vehicleButton.setVisibility(View.VISIBLE);
									vehicleButton.setText(this.vehicleName);
								}
							}
						}
					} catch (Exception e) {
						Toast.makeText(this, "Exception searching for Vehicle in mission reward: " + e.toString(), Toast.LENGTH_LONG).show();
					}
					vehicles.close();
				}
				// If not a Vehicle, then check for Weapon
				if (!foundReward) {
					// Reached only when neither a blueprint nor a vehicle name was found in the
					// reward.
					Cursor weapons = db.query("WEAPONS", new String[] {"Name"}, null, null, null, null, "Name");
					try {
						while (!foundReward && weapons.moveToNext()) {
							String wName = weapons.getString(0);
							if (wName != null && !wName.trim().equals("")) {
								if (rewardString.contains(General.sanitise(wName))) {
									foundReward = true;
									this.weaponName = wName;
									weaponButton.setVisibility(View.VISIBLE);
									weaponButton.setText(this.weaponName);
								}
							}
						}
					} catch (Exception e) {
						Toast.makeText(this, "Exception searching for Weapon in mission reward: " + e.toString(), Toast.LENGTH_LONG).show();
					}
					weapons.close();
				}
				// If not a Weapon, then check for Misc
				if (!foundReward) {
					// Last fallback; if nothing matches here, no reward button is made visible by
					// this call.
					Cursor miscs = db.query("MISCS", new String[] {"Name"}, null, null, null, null, "Name");
					try {
						while (!foundReward && miscs.moveToNext()) {
							String mName = miscs.getString(0);
							if (mName != null && !mName.trim().equals("")) {
								if (rewardString.contains(General.sanitise(mName))) {
									foundReward = true;
									this.miscName = mName;
									miscButton.setVisibility(View.VISIBLE);
									miscButton.setText(this.miscName);
								}
							}
						}
					} catch (Exception e) {
						Toast.makeText(this, "Exception searching for Misc Item in mission reward: " + e.toString(), Toast.LENGTH_LONG).show();
					}
					miscs.close();
				}
				
			}

		} catch (Exception e) {
			Toast.makeText(this, "Exception running query for Mission: "
					+ e.toString(), Toast.LENGTH_LONG).show();
		} finally {
			// Runs whether or not the query loop threw, releasing the mission cursor and the
			// database opened above.
			c.close();
			db.close();
		}

		// Set text size to previous setting
		SharedPreferences settings = getSharedPreferences("userSettings", MODE_PRIVATE);
		// The stored size is in pixels, as setTextSize applies it with COMPLEX_UNIT_PX; 20 is used
		// until a zoom has saved a value.
		float textSize = settings.getFloat("textSize", 20.0f);

		// Applying the size also writes it back to preferences once per view.
		for (int i = 0; i < tv.length; i++) {
			setTextSize(tv[i], textSize);
		}
	}

	// //////////////////////////////////////////////////////////////////////////
	// Setting listeners for user input
	// //////////////////////////////////////////////////////////////////////////

	/**
	 * Grab references to buttons and add listeners...
	 */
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
		vehicleButton.setOnClickListener(this);
		miscButton.setOnClickListener(this);
		weaponButton.setOnClickListener(this);
		
		homeButton.setOnClickListener(this);
		homeButton.setOnTouchListener(this);
	}

	// //////////////////////////////////////////////////////////////////////////
	// Change of state functions
	// //////////////////////////////////////////////////////////////////////////

	private void initThreading() {
		// The Handler is created on the thread running onCreate, so runnables posted through
		// guiSetList run on the UI thread.
		guiThread = new Handler();
		updateTask = new Runnable() {
			public void run() {
				// guiSetList changes the image only for the "setpic" action, so "initial" posts a
				// runnable that alters nothing.
				guiSetList("initial", null);
			}
		};
	}

	// //////////////////////////////////////////////////////////////////////////
	// Action methods
	// //////////////////////////////////////////////////////////////////////////

	@Override
	public void onClick(View v) {

		Intent intent;
		int i;
		float textSize;

		// Each reward button sends the name loadPage stored for its table, under an extra key
		// specific to the target activity.
		switch (v.getId()) {
		
		case (R.id.home_button):
			intent = new Intent(this, EUinfoActivity.class);
			startActivity(intent);
			break;
			
		case (R.id.summary_weapon_button):
			// A non-null result from ImageChecker selects the detail page instead of the plain
			// summary page; the vehicle case below does the same with VEHICLES.
			String hasImage = ImageChecker.hasImage(this.weaponName, this, new String[] {"WEAPONS"});
			if (hasImage != null) {
				intent = new Intent(this, WeaponDetail.class);				
			} else {
				intent = new Intent(this, WeaponSummaryActivity.class);
			}
			intent.putExtra("weaponName", this.weaponName);
			startActivity(intent);
			break;

		case (R.id.summary_misc_button): 
			intent = new Intent(this, MiscSummary.class);		
			intent.putExtra("itemName", this.miscName);
			startActivity(intent);
			break;

		case (R.id.summary_vehicle_button):
			hasImage = ImageChecker.hasImage(vehicleName, this, new String[] {"VEHICLES"});
			if (hasImage != null) {
				intent = new Intent(this, VehicleDetail.class);				
			} else {
				intent = new Intent(this, VehicleSummaryActivity.class);
			}
			intent.putExtra("vehicleName", this.vehicleName);
			startActivity(intent);
			break;

		case (R.id.summary_blueprint_button):
			intent = new Intent(this, BlueprintDetail.class);
			intent.putExtra("bpName", this.blueprintName);
			startActivity(intent);
			break;
			
		case (R.id.preferences_button):
			intent = new Intent(this, Preferences.class);
			startActivity(intent);
			break;

		case (R.id.text_larger_button):
			// The new size is derived from tv[0] in pixels and applied to all views, e.g. 20 px
			// becomes 22 px. Each setTextSize call also saves the value, so the preference ends at
			// the new size.
			textSize = tv[0].getTextSize();
			for (i = 0; i < tv.length; i++) {
				setTextSize(tv[i], textSize+2);
				setTextSize(tv[i], textSize+2);
			}
			break;

		case (R.id.text_smaller_button):
			textSize = tv[0].getTextSize();
			// Shrinking stops once the base size is 4 px or less: 6 px goes to 4, and a further
			// press leaves it at 4.
			if (textSize > 4) {
				for (i = 0; i < tv.length; i++) {
					setTextSize(tv[i], textSize-2);
					setTextSize(tv[i], textSize-2);
				}
			}
			break;
		}
	}

	/**
	 * Sets the size in raw pixels and commits it to "userSettings" synchronously on every call, so
	 * loadPage can restore it on the next start.
	 */
	private void setTextSize(TextView tv, float size) {
		tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
		SharedPreferences settings = getSharedPreferences(
				"userSettings", MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putFloat("textSize", size);
		editor.commit();
	}

	/**
	 * Posts the update to guiThread so it runs on the UI thread whoever calls it. bm is used only
	 * for "setpic", and the layout must then contain item_image.
	 */
	private void guiSetList(final String action, final BitmapDrawable bm) {
		guiThread.post(new Runnable() {
			public void run() {
				if (action != null) {
					ImageView iv = (ImageView) findViewById(R.id.item_image);
					if (action.equals("setpic")) {
						iv.setImageDrawable(bm);
					}
				}
			}
		});
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {

		// Only press and release change icons; every other action falls through with no change.
		int eventAction = event.getAction();

		switch (eventAction) {

		case MotionEvent.ACTION_DOWN:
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
			default:
				break;
			}
			break;
		
		case MotionEvent.ACTION_UP:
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
			default:
				break;
			}

			break;
		}
		// Returning false leaves the event unconsumed, so the button still gets its click and
		// onClick runs.
		return false;

	}
}
