/*
 * Shows the summary tab for one armour plating: weight, protection against each damage type, total
 * protection, durability, source and price, plus a blueprint button for crafted items. onCreate
 * takes the name from the "itemName" extra and binds the views. Every onStart fills the views from
 * the ARMOUR_PLATING row through loadPage, then reads that row's Source again to decide whether to
 * look up a blueprint in BLUEPRINTS. All thirty text views share one size, stored as the
 * "textSize" preference in "userSettings"; each load applies it and the zoom buttons change it.
 * onClick handles navigation and zoom, and onTouch swaps the icons of pressed buttons.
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

public class ArmourPlatingSummary extends Activity implements View.OnClickListener, View.OnTouchListener {
	private String itemName, blueprintName;
	/**
	 * Every view that the zoom buttons resize; tv[0] is the name value view, and each zoom step
	 * starts from its size.
	 */
	private TextView [] tv;
	private TextView name, weight, stab, cut, impact, penetration, shrapnel, burn, cold,
		acid, electric, totalProtection, source, durability, price, nameLabel, weightLabel,
		stabLabel, cutLabel, impactLabel, penetrationLabel, shrapnelLabel, burnLabel, coldLabel,
		acidLabel, electricLabel, totalProtectionLabel, sourceLabel, durabilityLabel, priceLabel;
	private SQLiteDatabase db;
	private AppData appData;
	private Handler uiThread;
	private Runnable createList;
	protected ImageButton zoomInButton,zoomOutButton,preferencesButton,homeButton;
	private Button bpButton;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.armour_plating_summary_tab);
		Bundle extras = getIntent().getExtras();
		itemName = extras.getString("itemName");
		setTitle(itemName);
		nameLabel = (TextView) findViewById(R.id.summary_label_name);
		weightLabel = (TextView) findViewById(R.id.summary_label_weight);
		stabLabel = (TextView) findViewById(R.id.summary_label_stab);
		cutLabel =(TextView)findViewById(R.id.summary_label_cut);
		impactLabel  = (TextView) findViewById(R.id.summary_label_impact);
		penetrationLabel  = (TextView) findViewById(R.id.summary_label_penetration);
		shrapnelLabel = (TextView)findViewById(R.id.summary_label_shrapnel);
		burnLabel = (TextView)findViewById(R.id.summary_label_burn);
		coldLabel = (TextView)findViewById(R.id.summary_label_cold);
		acidLabel = (TextView)findViewById(R.id.summary_label_acid);
		electricLabel = (TextView)findViewById(R.id.summary_label_electric);
		totalProtectionLabel = (TextView)findViewById(R.id.summary_label_total_protection);
		sourceLabel = (TextView) findViewById(R.id.summary_label_source);
		durabilityLabel = (TextView)findViewById(R.id.summary_label_durability);
		priceLabel = (TextView) findViewById(R.id.summary_label_price);
		name = (TextView)findViewById(R.id.summary_name);
		weight = (TextView)findViewById(R.id.summary_weight);
		stab = (TextView)findViewById(R.id.summary_stab);
		cut = (TextView)findViewById(R.id.summary_cut);
		impact = (TextView)findViewById(R.id.summary_impact);
		penetration = (TextView)findViewById(R.id.summary_penetration);
		shrapnel = (TextView)findViewById(R.id.summary_shrapnel);
		burn = (TextView)findViewById(R.id.summary_burn);
		cold = (TextView)findViewById(R.id.summary_cold);
		acid = (TextView)findViewById(R.id.summary_acid);
		electric = (TextView)findViewById(R.id.summary_electric);
		totalProtection = (TextView)findViewById(R.id.summary_total_protection);
		source = (TextView)findViewById(R.id.summary_source);
		durability = (TextView)findViewById(R.id.summary_durability);
		price = (TextView)findViewById(R.id.summary_price);
		bpButton = (Button)findViewById(R.id.summary_blueprint_button);
		// Assembled only after every lookup above, so the array holds no nulls; each of its 30
		// entries is resized on load and on zoom.
		tv = new TextView[]{name, weight, stab, cut, impact, penetration, shrapnel,
		burn, cold, acid, electric, totalProtection, source, durability, price, nameLabel,
		weightLabel, stabLabel, cutLabel, impactLabel, penetrationLabel, shrapnelLabel,
		burnLabel, coldLabel, acidLabel, electricLabel, totalProtectionLabel, sourceLabel,
		durabilityLabel, priceLabel };
		initThreading();
		// setListeners attaches a click listener to bpButton, so it must run after bpButton is
		// found just above.
		setListeners();
	}
	@Override
	public void onStart() {
		super.onStart();
		// Loading in onStart refreshes the values and the saved text size every time the screen
		// becomes visible, such as after Preferences closes.
		loadPage(itemName);
		SQLiteDatabase db = new AppData(ArmourPlatingSummary.this).getWritableDatabase();
		Cursor c = db.query("ARMOUR_PLATING", new String[] {"Source"},
				"Name = ?", new String[]{itemName}, null, null, null);
		// Starting with an empty string means that when no row matches, temp has no "Crafted" and
		// no blueprint lookup happens; a null Source from the row is also guarded below.
		String temp = "";
		while (c.moveToNext()) {
			temp = c.getString(0);
		}
		c.close();
		// Each blueprint row overwrites blueprintName, so the last one wins, and any row at all
		// shows the button.
		if (temp != null && temp.contains("Crafted")) {
			c = db.query("BLUEPRINTS", new String[] {"BPName"},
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
	 * Queries the row whose Name equals item and fills every value view. With no match the views
	 * keep their layout text; with several matches the last row's values remain.
	 */
	private void loadPage(String item) {
		appData = new AppData(ArmourPlatingSummary.this);
		db = appData.getWritableDatabase();
		String [] queryArgs = new String[] {item};
		// The cursor indexes used below follow this order, so Durability is 12, Source is 13 and
		// Price is 14; reordering these names means changing those indexes.
		String [] cols = new String[] {"Name", "Weight", "Stab", "Cut", "Impact", "Penetration",
			"Shrapnel", "Burn", "Cold", "Acid", "Electric", "TotalProtection", "Durability",
			"Source", "Price"};
		Cursor mobCursor = db.query("ARMOUR_PLATING", cols, "Name = ?", queryArgs, null, null, null);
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
				// Each damage column from Stab through TotalProtection (indexes 2 to 11) follows
				// the same rule. A blank or null value shows "-"; anything else is shown as stored
				// with " HP" appended, so a stored 12 reads "12 HP".
				qty = mobCursor.getString(2);
				if (qty == null || qty.equals("")) {
					qty = "-";
				}
				else {
					qty += " HP";
				}
				stab.setText(qty);
				qty = mobCursor.getString(3);
				if (qty == null || qty.equals("")) {
					qty = "-";
				}
				else {
					qty += " HP";
				}
				cut.setText(qty);
				qty = mobCursor.getString(4);
				if (qty == null || qty.equals("")) {
					qty = "-";
				}
				else {
					qty += " HP";
				}
				impact.setText(qty);
				qty = mobCursor.getString(5);
				if (qty == null || qty.equals("")) {
					qty = "-";
				}
				else {
					qty += " HP";
				}
				penetration.setText(qty);
				qty = mobCursor.getString(6);
				if (qty == null || qty.equals("")) {
					qty = "-";
				}
				else {
					qty += " HP";
				}
				shrapnel.setText(qty);
				qty = mobCursor.getString(7);
				if (qty == null || qty.equals("")) {
					qty = "-";
				}
				else {
					qty += " HP";
				}
				burn.setText(qty);
				qty = mobCursor.getString(8);
				if (qty == null || qty.equals("")) {
					qty = "-";
				}
				else {
					qty += " HP";
				}
				cold.setText(qty);
				qty = mobCursor.getString(9);
				if (qty == null || qty.equals("")) {
					qty = "-";
				}
				else {
					qty += " HP";
				}
				acid.setText(qty);
				qty = mobCursor.getString(10);
				if (qty == null || qty.equals("")) {
					qty = "-";
				}
				else {
					qty += " HP";
				}
				electric.setText(qty);
				qty = mobCursor.getString(11);
				if (qty == null || qty.equals("")) {
					qty = "-";
				}
				else {
					qty += " HP";
				}
				totalProtection.setText(qty);
				// Durability and source are shown as stored, with no suffix and no placeholder for
				// blank values.
				durability.setText(mobCursor.getString(12));
				source.setText(mobCursor.getString(13));

				// Price shows "?" rather than "-" when blank, and otherwise gets a " PED" suffix.
				qty = mobCursor.getString(14);
				if (qty == null || qty.equals("")) {
					qty = "?";
				}
				else {
					qty += " PED";
				}
				price.setText(qty);
			}
		} catch (Exception e) {
			Toast.makeText(ArmourPlatingSummary.this,
					"Exception running query for Armour Set: " +
					e.toString(),Toast.LENGTH_LONG).show();
		}		finally {
				mobCursor.close();
				db.close();
		}
		// The default of 20 is in pixels because setTextSize uses pixel units. Applying it to each
		// view also writes it back to the preference.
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
				ArmourPlatingSummary.this.guiSetList("initial", null);
			}
		};
	}
	/**
	 * The blueprint button forwards blueprintName, which only onStart sets, and only when it found
	 * a blueprint row.
	 */
	public void onClick(View v) {
		switch(v.getId()) {
		case R.id.summary_blueprint_button:
			Intent bIntent = new Intent(ArmourPlatingSummary.this, BlueprintDetail.class);
			bIntent.putExtra("bpName", blueprintName);
			startActivity(bIntent);
			break;
		case R.id.home_button:
			startActivity(new Intent(ArmourPlatingSummary.this, EUinfoActivity.class));
			break;
		case R.id.preferences_button:
			startActivity(new Intent(ArmourPlatingSummary.this, Preferences.class));
			break;
		case R.id.text_larger_button:
			// All views step from tv[0]'s current pixel size, so sizes stay uniform: 20 becomes 22
			// on every view.
			float textSize = tv[0].getTextSize();
			for (int i = 0; i < tv.length; i++) {
				setTextSize(tv[i], textSize + 2);
			}
			break;
		case R.id.text_smaller_button:
			textSize = tv[0].getTextSize();
			// Sizes at or below 4 pixels are not reduced further; from 6 one step gives 4, which
			// then stays.
			if (textSize > 4) {
				for (int i = 0; i < tv.length; i++) {
					setTextSize(tv[i], textSize - 2);
				}
			}
			break;
		}
	}
	/**
	 * Sets one view in pixel units and commits the size to "textSize". Because it runs once per
	 * view, a single zoom step commits the same value thirty times.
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
	 * Returning false leaves the touch unconsumed, so onClick still fires after the icon swap. The
	 * home button has no pressed icon and falls to the default cases.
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
