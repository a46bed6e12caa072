/*
 * Shows one finder's details from the FINDERS table as a page of value and label TextViews, chosen
 * by the "finderName" intent extra. onCreate binds the views and listeners. onStart reloads the
 * page with the saved text size, then, for crafted finders, looks up a blueprint and reveals the
 * blueprint button. The zoom buttons resize all 22 TextViews together, using the name view's size
 * as reference, and store that size in the "userSettings" preferences that loadPage reads on the
 * next start. Touch events only swap button images, while clicks do the actual work.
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

public class FinderSummaryActivity extends Activity implements View.OnClickListener, View.OnTouchListener {

	protected ImageButton homeButton;
	protected ImageButton zoomInButton;
	protected ImageButton zoomOutButton;
	protected ImageButton preferencesButton;

	private String finderName;
	private TextView name;
	private TextView weight;
	private TextView range;
	private TextView uses;
	private TextView price;
	private TextView minTT;
	private TextView required;
	private TextView maxed;
	private TextView activityName;
	private TextView source;
	private TextView planet;
	private TextView nameLabel;
	private TextView weightLabel;
	private TextView rangeLabel;
	private TextView usesLabel;
	private TextView priceLabel;
	private TextView minTTLabel;
	private TextView activityNameLabel;
	private TextView requiredLabel;
	private TextView maxedLabel;
	private TextView sourceLabel;
	private TextView planetLabel;
	/**
	 * Values sit at indices 0 to 10 and their labels at 11 to 21; index 0, the name value, is the
	 * size reference for both zoom buttons.
	 */
	private TextView[] tv;

	private Button bpButton;

	private Handler guiThread;
	private Runnable updateTask;
	private SQLiteDatabase db;
    private AppData appData;

	/**
	 * Set in onStart from the BLUEPRINTS table and passed as the "bpName" extra when the blueprint
	 * button is clicked.
	 */
	private String blueprintName;


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.finder_summary_tab);

		// getExtras() is read without a check, so the starting Intent must carry extras, with the
		// finder name stored under "finderName".
		String finderName = getIntent().getExtras().getString("finderName");
		setTitle(finderName);
		this.finderName = finderName;

		nameLabel = (TextView) findViewById(R.id.summary_label_name);
		weightLabel = (TextView) findViewById(R.id.summary_label_weight);
		rangeLabel = (TextView) findViewById(R.id.summary_label_range);
		usesLabel = (TextView) findViewById(R.id.summary_label_uses);
		priceLabel = (TextView) findViewById(R.id.summary_label_price);
		minTTLabel = (TextView) findViewById(R.id.summary_label_mintt);
		activityNameLabel = (TextView) findViewById(R.id.summary_label_activity_name);
		requiredLabel = (TextView) findViewById(R.id.summary_label_req);
		maxedLabel = (TextView) findViewById(R.id.summary_label_max);
		sourceLabel = (TextView) findViewById(R.id.summary_label_source);
		planetLabel = (TextView) findViewById(R.id.summary_label_found_on);
		name = (TextView) findViewById(R.id.summary_name);
		weight = (TextView) findViewById(R.id.summary_weight);
		range = (TextView) findViewById(R.id.summary_range);
		uses = (TextView) findViewById(R.id.summary_uses);
		price = (TextView) findViewById(R.id.summary_price);
		minTT = (TextView) findViewById(R.id.summary_mintt);
		activityName = (TextView) findViewById(R.id.summary_activity_name);
		required = (TextView) findViewById(R.id.summary_req);
		maxed = (TextView) findViewById(R.id.summary_max);
		source = (TextView) findViewById(R.id.summary_source);
		planet = (TextView) findViewById(R.id.summary_found_on);
		bpButton = (Button) findViewById(R.id.summary_blueprint_button);

		// The array must be filled here, before onStart runs, because loadPage resizes every
		// entry.
		tv = new TextView[22];
		tv[0] = name;
		tv[1] = weight;
		tv[2] = range;
		tv[3] = uses;
		tv[4] = price;
		tv[5] = minTT;
		tv[6] = activityName;
		tv[7] = required;
		tv[8] = maxed;
		tv[9] = source;
		tv[10] = planet;
		tv[11] = nameLabel;
		tv[12] = weightLabel;
		tv[13] = rangeLabel;
		tv[14] = usesLabel;
		tv[15] = priceLabel;
		tv[16] = minTTLabel;
		tv[17] = activityNameLabel;
		tv[18] = requiredLabel;
		tv[19] = maxedLabel;
		tv[20] = sourceLabel;
		tv[21] = planetLabel;

		initThreading();

		setListeners();

	}

	/**
	 * Runs on each start, so the page is reloaded after returning from Preferences or from a
	 * blueprint page.
	 */
	@Override
	public void onStart() {
		super.onStart();
		// loadPage opens and closes its own database before this method opens a second one below.
		loadPage(finderName);
		String source = "";
		SQLiteDatabase db = new AppData(this).getWritableDatabase();
		Cursor c = db.query("FINDERS", new String[] { "Source" }, "Name = ?", new String[] { finderName },
				null, null, null);
		// If several rows match, the last row's Source is kept; if none match, source stays "" and
		// no blueprint lookup happens.
		while (c.moveToNext()) {
			source = c.getString(0);
		}
		c.close();

		// Only a Source containing "Crafted", compared case-sensitively, leads to the blueprint
		// lookup.
		if (source!= null && source.contains("Crafted")) {
			Cursor bp = db.query("BLUEPRINTS", new String[] { "BPName" }, "Name = ?", new String[] { finderName },
					null, null, null);
			// Each matching row overwrites blueprintName, so the button opens the last one; the
			// button is shown only when at least one row exists.
			while (bp.moveToNext()) {
				blueprintName = bp.getString(0);
				bpButton.setVisibility(View.VISIBLE);
			}
			bp.close();
		}

		db.close();

	}

	/**
	 * Fills the value views from the FINDERS row whose Name matches, then applies the saved text
	 * size to all 22 views.
	 */
	private void loadPage(String finderName) {

		// The column indexes used below follow this order, e.g. 2 is Weight, 7 is Price and 14 is
		// PlanetName; Type, Depth, Decay and TotalUses are fetched but never displayed.
		String fields[] = { "Name", "Type", "Weight", "Range", "Depth", "Uses", "Decay", "Price", "MinTT",
				"TotalUses", "ActivityName", "ReqLevel", "Maxed", "Source", "PlanetName" };
		appData = new AppData(this);
		db = appData.getWritableDatabase();
		Cursor c = db.query("FINDERS", fields, "Name = ?", new String[] { finderName }, null, null,
				null);

		try {

			// If no row matches, the views keep their layout text; if several match, the last
			// row's values remain.
			while (c.moveToNext()) {
				name.setText(finderName);

				String wtString = c.getString(2);
				// A null or blank value becomes "?"; otherwise a unit is appended, e.g. "2.5"
				// shows as "2.5 kg".
				if(wtString == null || wtString.equals("")) wtString = "?";
				else wtString += " kg";
				weight.setText(wtString);

				range.setText(c.getString(3));

				String usesString = c.getString(5);
				if(usesString == null || usesString.equals("")) usesString = "?";
				else usesString += " / min";
				uses.setText(usesString);

				String priceString = c.getString(7);
				if(priceString == null || priceString.equals("")) priceString = "?";
				else priceString += " PED";
				price.setText(priceString);

				String minTTString = c.getString(8);
				if(minTTString == null || minTTString.equals("")) minTTString = "?";
				else minTTString += " PED";
				minTT.setText(minTTString);

				activityName.setText(c.getString(10));

				String reqString = c.getString(11);
				if(reqString == null || reqString.equals("")) reqString = "?";
				// The "Level " prefix is added even when the value is missing, giving "Level ?".
				required.setText("Level " + reqString);

				String maxedString = c.getString(12);
				if(maxedString == null || maxedString.equals("")) maxedString = "?";
				maxed.setText("Level " + maxedString );

				source.setText(c.getString(13));

				planet.setText(c.getString(14));

			}

		} catch (Exception e) {
			// Any failure while reading the row is shown as a long toast, and the page keeps
			// whatever was filled so far; the finally block still closes the cursor and the
			// database.
			Toast.makeText(this, "Exception running query for Finder " + e.toString(), Toast.LENGTH_LONG).show();
		} finally {
			c.close();
			db.close();
		}

		// get the font size from preferences
		SharedPreferences prefs = getSharedPreferences("userSettings", MODE_PRIVATE);
		// 20 is used until a zoom button has stored a size; the value is in pixels, matching the
		// unit setTextSize applies.
		float textSize = prefs.getFloat("textSize", 20); // default size
															// is 20px

		// set all tv's to that font size
		for (int i = 0; i < tv.length; i++) {
			// setTextSize also writes the size back, so here the stored value is rewritten with
			// itself.
			setTextSize(tv[i], textSize);
		}

	}

	/**
	 * The home, zoom and preferences buttons get both listeners; the blueprint button gets only
	 * the click listener, so it has no pressed-image swap.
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
	 * updateTask calls guiSetList with the action "initial", which guiSetList does not act on.
	 */
	private void initThreading() {
		guiThread = new Handler();
		updateTask = new Runnable() {

			@Override
			public void run() {
				guiSetList("initial", null);
			}
		};
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			// getTextSize returns pixels and setTextSize applies pixels, so a 20px size becomes
			// 22px with no unit conversion.
			case R.id.text_larger_button:

				// get the current font size
				float curSize = tv[0].getTextSize();
				int increase = 2;

				// set all tv's to that size + 2
				for (int i = 0; i < tv.length; i++) {
					setTextSize(tv[i], curSize + increase);
				}
				break;

			case R.id.text_smaller_button:

				// get the current font size
				float curRealSize = tv[0].getTextSize();
				int diffSize = 2;

				// set all tv's to that size - 2
				if (curRealSize > 4)
					for (int i = 0; i < tv.length; i++) {
						setTextSize(tv[i], curRealSize - diffSize);
					}
				break;
			case R.id.preferences_button: // tools
				startActivity((new Intent(this, Preferences.class)));
				break;
			case R.id.home_button: // home
				startActivity((new Intent(this, EUinfoActivity.class)));
				break;
			case R.id.summary_blueprint_button: // blueprint
				// blueprintName is set only when onStart found a blueprint row, which is also the
				// only case in which this button is made visible.
				Intent intent = new Intent(this, BlueprintDetail.class);
				intent.putExtra("bpName", blueprintName);
				startActivity(intent);
				break;
			default:
				break;
		}

	} // onClick

	/**
	 * Sizes one view in pixels and commits the same size to "userSettings" under "textSize", the
	 * key loadPage reads; commit() writes synchronously on every call.
	 */
	private void setTextSize(TextView tv, float textSize) {
		tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);

		SharedPreferences prefs = getSharedPreferences("userSettings", MODE_PRIVATE);
		SharedPreferences.Editor prefsEditor = prefs.edit();
		prefsEditor.putFloat("textSize", textSize);
		prefsEditor.commit();

	}

	/**
	 * Posts to the Handler created in initThreading, so the runnable executes on the thread that
	 * created it, the UI thread in onCreate; only the action "setpic" changes the item_image view,
	 * and any other non-null action posts a runnable that does nothing.
	 */
	private void guiSetList(final String action, final BitmapDrawable bmpDrawable) {

		guiThread.post(new Runnable() {
			@Override
			public void run() {
				if (action != null) {
					ImageView imageView = (ImageView) findViewById(R.id.item_image);
					if (action.equals("setpic"))
						imageView.setImageDrawable(bmpDrawable);

				}

			}
		});

	}

	/**
	 * On press, swaps in the "_selected" image for the zoom and preferences buttons, and restores
	 * the normal image on release; returning false leaves the event unconsumed, so onClick still
	 * fires.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {

		switch (event.getAction()) {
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

		default:
			break;
		}

		return false;
	}
}
