/*
 * Shows the summary tab for one armour item: its name, weight, price and source, plus a blueprint
 * button. onCreate takes the item name, set name and source from the intent extras, then binds the
 * views and listeners. Each onStart reads the ARMOUR_ITEM row through loadPage and, for crafted
 * items, looks up a blueprint in BLUEPRINTS. All eight text views share one size, stored as the
 * "textSize" preference in "userSettings"; loadPage applies it and the zoom buttons change it.
 * onClick handles navigation and zoom, while onTouch swaps button icons between pressed and
 * released images.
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

import com.dalnotix.util.General;

public class ArmourItemSummaryActivity extends Activity implements View.OnClickListener, View.OnTouchListener {
	private String itemName, sourceName, armourSetName, blueprintName;
	/**
	 * Every view that the zoom buttons resize; tv[0] is the name value view, and each zoom step
	 * starts from its size.
	 */
	private TextView [] tv;
	private TextView name, weight, price, source, nameLabel, weightLabel, priceLabel, sourceLabel;
	private SQLiteDatabase db;
	private AppData appData;
	private Handler uiThread;
	private Runnable createList;
	protected ImageButton zoomInButton,zoomOutButton,preferencesButton,homeButton;
	private Button bpButton;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.armour_item_summary_tab);
		Bundle extras = getIntent().getExtras();
		itemName = extras.getString("armourItemName");
		armourSetName = extras.getString("armourSetName");
		// sourceName is displayed as is, and in onStart it also decides whether a blueprint is
		// looked up; it may be null.
		sourceName = extras.getString("armourSource");
		setTitle(itemName);
		nameLabel = (TextView) findViewById(R.id.summary_label_name);
		weightLabel = (TextView) findViewById(R.id.summary_label_weight);
		priceLabel = (TextView) findViewById(R.id.summary_label_price);
		sourceLabel = (TextView) findViewById(R.id.summary_label_source);
		name = (TextView)findViewById(R.id.summary_name);
		weight = (TextView)findViewById(R.id.summary_weight);
		price = (TextView)findViewById(R.id.summary_price);
		source = (TextView)findViewById(R.id.summary_source);
		bpButton = (Button)findViewById(R.id.summary_blueprint_button);
		// Built only after every lookup above, so no entry is null; name comes first because
		// onClick reads the current size from tv[0].
		tv = new TextView[]{name, weight, price, source, nameLabel,
		weightLabel, priceLabel, sourceLabel };
		initThreading();
		// setListeners attaches a click listener to bpButton, so it must run after bpButton is
		// found above.
		setListeners();
	}
	@Override
	public void onStart() {
		super.onStart();
		// Loading in onStart rather than onCreate reloads the values and the stored text size each
		// time the activity becomes visible again, for example after Preferences closes.
		loadPage(itemName);
		SQLiteDatabase db = new AppData(ArmourItemSummaryActivity.this).getWritableDatabase();
		// Only a source containing "Crafted" (case-sensitive) triggers the blueprint lookup. Each
		// matching row overwrites blueprintName, so the last one wins, and any row at all reveals
		// the button.
		if (sourceName != null && sourceName.contains("Crafted")) {
			Cursor c = db.query("BLUEPRINTS", new String[] {"BPName"},
					"Name = ?", new String[] {itemName}, null, null, null);
			while (c.moveToNext()) {
				blueprintName = c.getString(0);
				bpButton.setVisibility(View.VISIBLE);
			}
			c.close();
		}
		db.close();
	}
	/**
	 * Reads the ARMOUR_ITEM row whose Name equals item, fills the value views, then applies the
	 * saved text size. If no row matches, the views keep their layout text; if several match, the
	 * last row's values remain.
	 */
	private void loadPage(String item) {
		appData = new AppData(ArmourItemSummaryActivity.this);
		db = appData.getWritableDatabase();
		String [] queryArgs = new String[] {item};
		Cursor mobCursor = db.query("ARMOUR_ITEM", new String[] {"Name",
				"Weight", "Price"}, "Name = ?", queryArgs, null, null, null);
		try {
			while (mobCursor.moveToNext()) {
				name.setText(item);
				String qty = mobCursor.getString(1);
				// A blank or null weight shows "?". Otherwise General.getFormattedNumber applies
				// the "#.##" pattern and " kg" is appended.
				if (qty != null && !qty.equals("")) {
					qty = General.getFormattedNumber(qty, "#.##", null);
					qty += " kg";
				}
				else {
					qty = "?";
				}
				weight.setText(qty);
				qty = mobCursor.getString(2);
				// Price is shown as stored with " PED" appended, or as "?" when it is blank or
				// null.
				if (qty == null || qty.equals("")) {
					qty = "?";
				}
				else {
					qty += " PED";
				}
				price.setText(qty);
				// Source comes from the intent extra, not from the database row.
				source.setText(sourceName);
			}
		} catch (Exception e) {
			Toast.makeText(ArmourItemSummaryActivity.this,
					"Exception running query for Armour Item: " +
					e.toString(),Toast.LENGTH_LONG).show();
		}
		finally {
				mobCursor.close();
				db.close();
		}
		// Without a saved preference the views start at 20 pixels, because setTextSize uses pixel
		// units. Applying the size to each view also writes it back to the preference.
		float origSize = 20;
		final SharedPreferences textPrefs = getSharedPreferences
			("userSettings", 0);
		origSize = textPrefs.getFloat("textSize", origSize);
		for (int i = 0; i < tv.length; i++) {
			setTextSize(tv[i], origSize);
		}

	}
	private void setListeners() {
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
		homeButton.setOnClickListener(this);
		homeButton.setOnTouchListener(this);
	}
	private void initThreading() {
		uiThread = new Handler();
		createList = new Runnable() {
			public void run() {
				ArmourItemSummaryActivity.this.guiSetList("initial", null);
			}
		};
	}
	/**
	 * Routes clicks by view id. The blueprint button passes blueprintName, which is set only when
	 * onStart found a blueprint row.
	 */
	public void onClick(View v) {
		switch(v.getId()) {
		case R.id.summary_blueprint_button:
			Intent bIntent = new Intent(ArmourItemSummaryActivity.this, BlueprintDetail.class);
			bIntent.putExtra("bpName", blueprintName);
			startActivity(bIntent);
			break;
		case R.id.home_button:
			startActivity(new Intent(ArmourItemSummaryActivity.this, EUinfoActivity.class));
			break;
		case R.id.preferences_button:
			startActivity(new Intent(ArmourItemSummaryActivity.this, Preferences.class));
			break;
		case R.id.text_larger_button:
			// Sizes are in pixels and all step from tv[0], so every view ends up the same size: 20
			// becomes 22 for all eight.
			float textSize = tv[0].getTextSize();
			for (int i = 0; i < tv.length; i++) {
				setTextSize(tv[i], textSize + 2);
			}
			break;
		case R.id.text_smaller_button:
			textSize = tv[0].getTextSize();
			// Shrinking stops once the size is 4 or below: from 6 one step gives 4, and at 4
			// nothing changes.
			if (textSize > 4) {
				for (int i = 0; i < tv.length; i++) {
					setTextSize(tv[i], textSize - 2);
				}
			}
			break;
		}
	}
	/**
	 * Sets one view in pixel units and commits the size as the shared "textSize" preference.
	 * commit writes synchronously and runs once per view, so one zoom step commits the same value
	 * eight times.
	 */
	private void setTextSize(TextView tv, float textSize) {
		tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
		final SharedPreferences textPrefs = getSharedPreferences
			("userSettings", 0);
		final SharedPreferences.Editor editor = textPrefs.edit();
		editor.putFloat("textSize", textSize);
		editor.commit();
	}

	/*
	 * Posts an image update to the GUI thread.
	 */
	private void guiSetList(final String action, final BitmapDrawable bi) {
		uiThread.post(new Runnable() {
			public void run() {
				if (action != null) {
					ImageView iv = (ImageView)findViewById(R.id.item_image);
					if (action.equals("setpic")) {
						iv.setImageDrawable(bi);
					}
				}
			}
		});
	 }

	/**
	 * Only swaps icons for the pressed and released states. Returning false leaves the event
	 * unconsumed, so the click listener still receives the tap. The home button has no pressed
	 * icon and falls to the default cases.
	 */
	public boolean onTouch(View v, MotionEvent evt) {
		switch(evt.getAction())
		{
		 case MotionEvent.ACTION_DOWN:
			    // PRESSED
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
			// RELEASED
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
		return false;
	}

}
