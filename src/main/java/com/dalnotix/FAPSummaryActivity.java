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
 * This tab shows a summary of all the details of an fap.
 */
public class FAPSummaryActivity extends Activity implements
		View.OnClickListener, View.OnTouchListener {

	/**
	 * Reassigned and closed on every loadPage call; onStart opens its own local handle instead of
	 * using this one.
	 */
	private SQLiteDatabase db;
	
	private String fapName;
	/**
	 * Set only when onStart finds a BLUEPRINTS row, the same point where the blueprint button is
	 * made visible; sent as the "bpName" extra on click.
	 */
	private String blueprintName;
	
	private AppData appData;
	private TextView name;
	private TextView type;
	private TextView weight;
	private TextView heal;
	private TextView uses;
	private TextView price;
	private TextView minTT;
	private TextView requiredLabel;
	private TextView required;
	private TextView maxed;
	private TextView maxedLabel;
	private TextView activityNameLabel;
	private TextView activityName;
	private TextView sib;
	
	private TextView nameLabel;
	private TextView typeLabel;
	private TextView weightLabel;
	private TextView healLabel;
	private TextView usesLabel;
	private TextView priceLabel;
	private TextView minTTLabel;
	private TextView sibLabel;
	
	private TextView source;
	private TextView sourceLabel;
	private TextView planet;
	private TextView planetLabel;
	private Button bpButton;
	
	/**
	 * Every view whose size follows the zoom buttons and the stored preference. Both zoom buttons
	 * read the size of tv[0] and step from it.
	 */
	private TextView[] tv;

	protected ImageButton zoomInButton;
	protected ImageButton zoomOutButton;
	protected ImageButton preferencesButton;
	protected ImageButton homeButton;
	
	/** Handles comms with the UI thread. */
	private Handler guiThread;
	/** Task that posts the initial GUI update */
	private Runnable updateTask;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Retrieve extras
		Bundle extras = getIntent().getExtras();
		// The starting Intent must carry a "fapName" extra; getExtras() returns null when there
		// are no extras at all.
		fapName = extras.getString("fapName");
		
		// The layout must be set before the findViewById calls below, or every lookup returns
		// null.
		setContentView(R.layout.fap_summary_tab);
		setTitle(fapName);

		// Get refs to our controls
		
		nameLabel = (TextView) findViewById(R.id.summary_label_name);
		typeLabel = (TextView) findViewById(R.id.summary_label_type);
		weightLabel = (TextView) findViewById(R.id.summary_label_weight);
		healLabel = (TextView) findViewById(R.id.summary_label_heal);
		usesLabel = (TextView) findViewById(R.id.summary_label_uses);
		priceLabel = (TextView) findViewById(R.id.summary_label_price);
		minTTLabel = (TextView) findViewById(R.id.summary_label_mintt);
		sourceLabel = (TextView) findViewById(R.id.summary_label_source);
		planetLabel = (TextView) findViewById(R.id.summary_label_found_on);
		sibLabel = (TextView) findViewById(R.id.summary_label_sib);
		activityNameLabel = (TextView) findViewById(R.id.summary_label_activity_name);
		requiredLabel = (TextView) findViewById(R.id.summary_label_req);
		maxedLabel = (TextView) findViewById(R.id.summary_label_max);
		
		name = (TextView) findViewById(R.id.summary_name);
		type = (TextView) findViewById(R.id.summary_type);
		weight = (TextView) findViewById(R.id.summary_weight);
		heal = (TextView) findViewById(R.id.summary_heal);
		uses = (TextView) findViewById(R.id.summary_uses);
		price = (TextView) findViewById(R.id.summary_price);
		minTT = (TextView) findViewById(R.id.summary_mintt);
		sib = (TextView) findViewById(R.id.summary_sib);
		activityName = (TextView) findViewById(R.id.summary_activity_name);
		required = (TextView) findViewById(R.id.summary_req);
		maxed = (TextView) findViewById(R.id.summary_max);
		source = (TextView) findViewById(R.id.summary_source);
		planet = (TextView) findViewById(R.id.summary_found_on);

		bpButton = (Button) findViewById(R.id.summary_blueprint_button);
		
		// Store refs to our text views
		tv = new TextView[] { name, type, weight, heal, uses, price, minTT, sib, activityName, required, maxed, source, planet, nameLabel, typeLabel, weightLabel, healLabel, usesLabel, priceLabel, minTTLabel, sibLabel, activityNameLabel, requiredLabel, maxedLabel, sourceLabel, planetLabel };

		// tv is already filled here, which onStart relies on, since loadPage walks it to apply the
		// stored text size.
		initThreading();
		
		setListeners();
	}

	
	@Override
	public void onStart() {
		super.onStart();

		// Load the fap
		loadPage(fapName);

		// If it's a blueprint set craftable - see if there is a bp ref and if so keep it and show the button
		AppData appData = new AppData(this);
		// loadPage has already closed its own handle; this is a second connection that shadows the
		// db field and is closed at the end of this method.
		SQLiteDatabase db = appData.getWritableDatabase();

		Cursor cursor = db.query("FAPS", new String[] {
				"Source",
		}, "Name = ?", new String[] { fapName }, null, null, null);
						
		// Stays empty when no FAPS row matches, which skips the blueprint lookup; the null check
		// covers a NULL Source column.
		String source = "";
		
		while (cursor.moveToNext())
		{
			source = cursor.getString(0);
		}
		
		cursor.close();
		
		// See if there is a blueprint
		if (source != null && source.contains("Crafted")) {
			// Reached only when Source contains the exact, case-sensitive text "Crafted".
			cursor = db.query("BLUEPRINTS", new String[] { "BPName", }, // The
																	// columns
																	// to
																	// return
					"Name = ?", // The columns for the WHERE clause
					new String[] { fapName }, // The values for the WHERE
												// clause
					null, // don't group the rows
					null, // don't filter by row groups
					null // The sort order
					);

			// The button is shown on the first matching row and is never hidden again in this
			// class; with several rows the last BPName is kept.
			while (cursor.moveToNext())
			{
				// get bp name
				blueprintName = cursor.getString(0);
				
				// show the button
				bpButton.setVisibility(View.VISIBLE);

			}
			
			cursor.close();		

		}

		db.close();

	}


	/**
	 * Fills the views from the FAPS row named by the argument, then reapplies the saved text size.
	 * It runs again on every onStart.
	 */
	private void loadPage(String fapName) {
		appData = new AppData(this);
		db = appData.getWritableDatabase();

		// The getString indexes below depend on this order. Level (0) is fetched but not shown,
		// and the name view takes the argument. There is no TotalUses column here, so Activity is
		// index 7, not 8 as on the excavator screen.
		Cursor cursor = db.query("FAPS", new String[] { "Level", "Type",
				"Weight", "Heal", "Uses", "Price", "MinTT", 
				"ActivityName", "ReqLevel", "Maxed", "SIB", "Source", "PlanetName" }, // The
																						// columns
																						// to
																						// return
				"Name = ?", // The columns for the WHERE clause
				new String[] { fapName }, // The values for the WHERE
												// clause
				null, // don't group the rows
				null, // don't filter by row groups
				null // The sort order
		);

		try {
			// With no matching row nothing is set and the views keep their layout text; with
			// several rows, the last one wins.
			while (cursor.moveToNext()) {
				name.setText(fapName);
				
				type.setText(cursor.getString(1));

				// Empty or NULL values show as "?", e.g. "0.8" becomes "0.8 kg" and "" becomes
				// "?".
				String val = cursor.getString(2);
				if (val != null && !val.equals("")) {
					val = val + " kg";
				} else {
					val = "?";
				}
				weight.setText(val);
				
				// Heal
				heal.setText(cursor.getString(3));
				
				// Uses
				val = cursor.getString(4);
				if (val != null && !val.equals("")) {
					val = val + " / min";
				} else {
					val = "?";
				}
				uses.setText(val);
				
				// Price
				val = cursor.getString(5);
				if (val != null && !val.equals("")) {
					val = val + " PED";
				} else {
					val = "?";
				}
				price.setText(val);

				// Min TT
				val = cursor.getString(6);
				if (val != null && !val.equals("")) {
					val = val + " PED";
				} else {
					val = "?";
				}
				minTT.setText(val);

				// Activity
				activityName.setText(cursor.getString(7));

				// Required Level
				val = cursor.getString(8);
				if (val == null || val.equals("")) {
					val = "?";
				}
				// A missing level reads "Level ?".
				required.setText("Level " + val);

				// Maxed Level
				val = cursor.getString(9);
				if (val == null || val.equals("")) {
					val = "?";
				}
				maxed.setText("Level " + val);

				// SIBs
				// Get the SIBs, if there are any
				val = cursor.getString(10);
				// SIB falls back to "(Unknown)" rather than "?" and gets no prefix.
				if (val == null || val.equals("")) {
					val = "(Unknown)";
				}
				sib.setText(val);
				 		
				// Source and found on
				source.setText(cursor.getString(11));
				planet.setText(cursor.getString(12));

			}
		} catch (Exception e) {
			// Any failure while reading shows as a toast; the finally block still closes the
			// cursor and database.
			Toast.makeText(FAPSummaryActivity.this,
					"Exception running query for FAP " + e.toString(),
					Toast.LENGTH_LONG).show();
		}
		finally {
			cursor.close();
			db.close();
		}
		
		SharedPreferences settings = getSharedPreferences("userSettings",
				MODE_PRIVATE);
		// 20 px is the size used when no size has been stored yet.
		float textSize = settings.getFloat("textSize", 20);
		for (int x = 0; x < tv.length; x++) {
			setTextSize(tv[x], textSize);
		}
	}
	
	/**
	 * The home button gets a touch listener, but onTouch has no case for it, so its image never
	 * changes on press.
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
		
		homeButton.setOnClickListener(this);
		homeButton.setOnTouchListener(this);

	}
	
	/**
	 * Handler() binds to the looper of the creating thread; this runs from onCreate on the UI
	 * thread, so posts from guiSetList run there.
	 */
	private void initThreading() {
		// initialize UI updating thread
		guiThread = new Handler();

		// initialize the updating task
		updateTask = new Runnable() {
			public void run() {
				guiSetList("initial", null);
			}
		};

	}

	public void onClick(View view) {
		switch(view.getId()) {
		case R.id.text_larger_button :
		{
			// Every view steps by 2 px from tv[0]'s size, so views with different sizes all end up
			// the same size.
			float size = tv[0].getTextSize();
			for (int y = 0; y < tv.length; y++) {
				setTextSize(tv[y], size + 2);
			}

			break;

		}
		case R.id.text_smaller_button :
		{
			float size = tv[0].getTextSize();
			// Shrinking stops once tv[0] is 4 px or less: from 6 px one press gives 4, and the
			// next does nothing.
			if (size > 4) {
				for (int x = 0; x < tv.length; x++) {
					setTextSize(tv[x], size - 2);
				}
			}

			break;

		}
		case R.id.preferences_button :
		{
			// Launch the prefs screen
			Intent screen = new Intent(this, Preferences.class);
			startActivity(screen);
			break;

			
		}
		case R.id.summary_blueprint_button :
		{
			// Launch the blueprint detail screen
			Intent screen = new Intent(this, BlueprintDetail.class);
			// blueprintName is null unless onStart found a blueprint row.
			screen.putExtra("bpName", blueprintName);
			startActivity(screen);
			
			break;
		}
		case R.id.home_button :
		{
			// Launch the home screen
			Intent screen = new Intent(this, EUinfoActivity.class);
			startActivity(screen);
			break;
		
		}

		}
		
	}

	
	// Sets the text size to match the user's preference, and updates the prefs
	private void setTextSize(TextView tv, float textSize) {
		// Set the text size
		tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);

		// Store this size as the user's preferred
		SharedPreferences settings = getSharedPreferences("userSettings",
				MODE_PRIVATE);
		// Every call rewrites the preference, so one zoom over n views commits the same value n
		// times, synchronously on the UI thread.
		SharedPreferences.Editor editor = settings.edit();
		editor.putFloat("textSize", textSize);
		editor.commit();

	}
	
	/** Posts a GUI update to the UI thread.
	 * @param workKey a flag of sorts, picks update GUI action
	 * @param imgDraw drawable to use for image update
	 */
	private void guiSetList(String workKey, BitmapDrawable imgDraw) {
		final String action = workKey;
		final BitmapDrawable drawable = imgDraw;

		guiThread.post (new Runnable() {
			public void run() {
				// Only the "setpic" key changes anything; a null or any other key makes the posted
				// task do nothing.
				if (action != null) {
					ImageView imageView1 = (ImageView)findViewById(R.id.item_image);
					if (action.equals("setpic")) 	{ 
						imageView1.setImageDrawable(drawable);
					}
				}

			}
		});
	}


	@Override
	public boolean onTouch(View view, MotionEvent event) {

		// ACTION_DOWN shows the pressed icon and ACTION_UP restores it; other actions leave the
		// icon unchanged.
		switch (event.getAction()) 
		{ 
			case MotionEvent.ACTION_DOWN: 
				switch(view.getId()) {
				case R.id.text_larger_button :
				{
					zoomInButton.setImageResource(R.drawable.ic_menu_zoom_selected);
					break;

				}
				case R.id.text_smaller_button :
				{
					zoomOutButton.setImageResource(R.drawable.ic_menu_mooz_selected);
					break;
					
				}
				case R.id.preferences_button :
				{
					preferencesButton.setImageResource(R.drawable.ic_menu_preferences_selected);
					break;

				}
				}
				break; 
			case MotionEvent.ACTION_UP: 
				switch(view.getId()) {
				case R.id.text_larger_button :
				{
					zoomInButton.setImageResource(R.drawable.ic_menu_zoom);
					break;

				}
				case R.id.text_smaller_button :
				{
					zoomOutButton.setImageResource(R.drawable.ic_menu_mooz);
					break;
					
				}
				case R.id.preferences_button :
				{
					preferencesButton.setImageResource(R.drawable.ic_menu_preferences);
					break;

				}
				}
				break; 
		}
		
		// Returning false leaves the event unconsumed, so the click listener still receives the
		// tap.
		return false;
	}
	


}
