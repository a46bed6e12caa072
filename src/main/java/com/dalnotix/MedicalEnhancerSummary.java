/*
 * Shows the summary tab for one medical enhancer named by the "itemName" extra. onCreate binds the
 * value and label views, gathers them into one array and wires the buttons. Each onStart fills the
 * values from the MEDICAL_ENHANCERS table and, for crafted items, looks up a blueprint name in
 * BLUEPRINTS and reveals a blueprint button. Text size is shared through the "userSettings"
 * preferences: loadPage restores the stored size onto every view, and each zoom step resizes them
 * all and writes the new size back. onClick starts the home, preferences or blueprint screens,
 * while onTouch only swaps button images on press and release.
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

public class MedicalEnhancerSummary extends Activity implements View.OnClickListener, View.OnTouchListener {

	/**
	 * Helper and connection used by loadPage; both are replaced on every load, and the connection
	 * is closed before loadPage returns.
	 */
	private AppData appData;
	private SQLiteDatabase db;
	
	private String itemName; 
	/**
	 * Set in onStart from the BLUEPRINTS table and sent as the "bpName" extra when the blueprint
	 * button is clicked; stays null when no blueprint row is found.
	 */
	private String blueprintName;

	private TextView nameLabel;
	private TextView socketLabel;
	private TextView priceLabel;
	private TextView sourceLabel;
	private TextView itemPointsLabel;
	private TextView healIncreaseLabel;
	private TextView skillIncreaseLabel;

	private TextView name;
	private TextView socket;
	private TextView price;
	private TextView source;
	private TextView itemPoints;
	private TextView healIncrease;
	private TextView skillIncrease;
	private Button bpButton;
	
	/**
	 * Every view the zoom buttons resize: values at indexes 0 to 6, their labels at 7 to 13. Zoom
	 * reads only index 0 as the base size for all of them.
	 */
	private TextView[] tv;
	private Runnable updateTask;
	private Handler guiThread;

	protected ImageButton zoomInButton;
	protected ImageButton zoomOutButton;
	protected ImageButton preferencesButton;
	protected ImageButton homeButton;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.medical_enhancer_summary_tab);

		// The starting intent must carry extras with "itemName"; it is the key for every query
		// here.
		Bundle extras = getIntent().getExtras();
		itemName = extras.getString("itemName");
		setTitle(itemName);
		
		nameLabel = (TextView)findViewById(R.id.summary_label_name);
		socketLabel = (TextView)findViewById(R.id.summary_label_socket);
		priceLabel = (TextView)findViewById(R.id.summary_label_price);
		sourceLabel = (TextView)findViewById(R.id.summary_label_source);
		itemPointsLabel = (TextView)findViewById(R.id.summary_label_item_points);
		healIncreaseLabel = (TextView)findViewById(R.id.summary_label_heal_increase);
		skillIncreaseLabel = (TextView)findViewById(R.id.summary_label_skill_increase);
		
		name = (TextView)findViewById(R.id.summary_name);
		socket = (TextView)findViewById(R.id.summary_socket);
		price = (TextView)findViewById(R.id.summary_price);
		source = (TextView)findViewById(R.id.summary_source);
		itemPoints = (TextView)findViewById(R.id.summary_item_points);
		healIncrease = (TextView)findViewById(R.id.summary_heal_increase);
		skillIncrease = (TextView)findViewById(R.id.summary_skill_increase);
		bpButton = (Button)findViewById(R.id.summary_blueprint_button);	
		
		tv = new TextView[14];
		tv[0] = name;
		tv[1] = socket;
		tv[2] = price;
		tv[3] = source;
		tv[4] = itemPoints;
		tv[5] = healIncrease;
		tv[6] = skillIncrease;
		tv[7] = nameLabel;
		tv[8] = socketLabel;
		tv[9] = priceLabel;
		tv[10] = sourceLabel;
		tv[11] = itemPointsLabel;
		tv[12] = healIncreaseLabel;
		tv[13] = skillIncreaseLabel;
		
		// setListeners attaches a listener to bpButton, so it must run after that view is looked
		// up.
		initThreading();

		setListeners();
	}

	@Override
	public void onStart() {
		super.onStart();
		// Runs on each start, so returning to this screen reloads the values and the stored text
		// size.
		loadPage(itemName);
		
		// A connection separate from loadPage's, opened here and closed at the end of onStart.
		SQLiteDatabase db = new AppData(this).getWritableDatabase();
		Cursor c = db.query("MEDICAL_ENHANCERS", new String[] {
				"Source" }, "Name = ?", new String[] {itemName}, null, null, null);
		String source = "";
		// Keeps the Source of the last matching row; with no rows it stays empty and the blueprint
		// lookup is skipped.
		while (c.moveToNext()) {
			source = c.getString(0);
		}
		c.close();

		// Only sources containing "Crafted" get a blueprint lookup; other items leave the button
		// as the layout set it.
		if ((source != null) && (source.contains("Crafted"))) {
			c = db.query("BLUEPRINTS", new String[] {
					"BPName" }, "Name = ?", new String[] {itemName}, null, null, null);
			// Each matching blueprint row overwrites blueprintName, so the last row returned is
			// what the button opens.
			while (c.moveToNext()) {
				blueprintName = c.getString(0);
				bpButton.setVisibility(View.VISIBLE);	
			}
			c.close();
		}
		
		db.close();
	}
	
	private void loadPage(String itemName) {
		//*****************************************************************************************
		// Open a cursor on the database
		//*****************************************************************************************
		appData = new AppData(this);
		db = appData.getWritableDatabase();

		Cursor c;
		// Matches rows whose Name equals itemName; the Name column is read, but the view shows the
		// itemName argument instead.
		c = db.query("MEDICAL_ENHANCERS", new String[] {
		"Name", "Socket", "HealIncrease", "SkillIncrease", "ItemPoints", "Price", "Source"}, "Name = ?", new String[] {itemName}, null, null, null);

		try {
			// Each row overwrites every value view, so with duplicate names the last row is shown;
			// with no rows the views keep their layout text.
			while (c.moveToNext()) {
				name.setText(itemName);
				socket.setText(c.getString(1));
				healIncrease.setText(c.getString(2));
				skillIncrease.setText(c.getString(3));
				itemPoints.setText(c.getString(4));
				String strPrice = c.getString(5);
				// A null or empty price shows "?"; otherwise the unit is appended, for example
				// "12.5" becomes "12.5 PED".
				if ((strPrice == null) || (strPrice.equals(""))) {
					strPrice = "?";
				} else {
					strPrice = strPrice + " PED";
				}
				price.setText(strPrice);
				source.setText(c.getString(6));
			}
		}
		catch(Exception e) {
			// A failure while reading is reported in a long toast instead of ending the activity;
			// the finally block still closes the cursor and the connection.
			Toast.makeText(this, "Exception running query for Medical Enhancer " + e.toString(), Toast.LENGTH_LONG).show();
		} finally {
			c.close();
			db.close();
		}
		
		SharedPreferences prefs = getSharedPreferences("userSettings", MODE_PRIVATE);
		// Pixel size last saved by setTextSize, or 20 if none has been saved yet.
		float textSize = prefs.getFloat("textSize", 20);

		for (int i=0 ; i < tv.length ; i++) {
			setTextSize(tv[i], textSize);
		}
	}
	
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
		bpButton.setOnClickListener(this);
		homeButton.setOnClickListener(this);	
		homeButton.setOnTouchListener(this);
	}
	
	/**
	 * Creates the Handler on the calling thread, the UI thread when called from onCreate, so
	 * runnables posted by guiSetList run there.
	 */
	private void initThreading() {
		guiThread = new Handler();
		updateTask = new Runnable() {
			public void run() {
				guiSetList("initial", null);
			}
		};
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.home_button: {
			Intent intent = new Intent(this, EUinfoActivity.class);
			startActivity(intent);
		}
		break;

		case R.id.preferences_button: {
			Intent intent = new Intent(this, Preferences.class);
			startActivity(intent);
		}
		break;
		
		case R.id.text_larger_button: {			
			// All views take the size of tv[0] plus 2 pixels, so labels and values end up equal;
			// for example 20 becomes 22 everywhere and 22 is saved.
			int i = 0; 
			float textSize = tv[i].getTextSize();
			for (; i < tv.length; i++) {
				setTextSize(tv[i], textSize + 2);
			}
		}
		break;

		case R.id.text_smaller_button: {
			int i = 0; 
			float textSize = tv[i].getTextSize();
			// Shrinks only while the base size is above 4 pixels: 6 becomes 4, and at 4 or below
			// the click does nothing.
			if (textSize > 4) {
				for (; i < tv.length; i++) {
					setTextSize(tv[i], textSize - 2);
				}
			}
		}
		break;
		
		case R.id.summary_blueprint_button: {
			Intent intent = new Intent(this, BlueprintDetail.class);
			intent.putExtra("bpName", blueprintName);
			startActivity(intent);
		}
		break;

		}
	}

	private void setTextSize(TextView t, float size) {
		// The size is applied in pixels, the same unit getTextSize returns, so zoom steps of 2 are
		// whole pixels. Every call also commits the size to "userSettings", so the last view
		// resized sets the stored value.
		t.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
		SharedPreferences prefs = getSharedPreferences("userSettings", MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putFloat("textSize", size);
		editor.commit();
	}
	
	/**
	 * Runs the update on the Handler's thread. Only the "setpic" action changes anything, placing
	 * pic in the item image view; a null action or any other one, such as "initial", does nothing.
	 */
	private void guiSetList(final String action, final BitmapDrawable pic) {
		guiThread.post(new Runnable() {
			public void run() {
				if (action == null)
					return;
				ImageView picContainer = (ImageView)findViewById(R.id.item_image);
				if (action.equals("setpic"))
					picContainer.setImageDrawable(pic);
			}
		});
	}

	/**
	 * Shows the selected image while a zoom or preferences button is pressed and restores the
	 * normal one on release. Returning false leaves the event unconsumed, so the click listener
	 * still receives the click.
	 */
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
			}
		}
		return false;
	}
}
