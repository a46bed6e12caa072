/*
 * Shows the stored details of one decoration named by the "itemName" intent extra, and lets the
 * user resize the text, open preferences, go home or open the item's blueprint. onCreate binds the
 * views into the tv array and wires the listeners. onStart then fills the values from the
 * DECORATIONS table through loadPage and decides whether the blueprint button appears. Text size
 * is shared state kept in the "userSettings" preferences: it is read on every load and rewritten
 * on every size change, so it carries over between screens. Touch handling only swaps button
 * images and returns false, so taps still reach onClick.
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

public class DecorationSummary extends Activity implements View.OnClickListener, View.OnTouchListener {
	private static final String TAG = DecorationSummary.class.getSimpleName();

	/**
	 * BPName found in onStart for a crafted item and sent to BlueprintDetail as "bpName"; it stays
	 * null when no blueprint row matched.
	 */
	private String blueprintName;
	private String itemName;
	private SQLiteDatabase db;
	private AppData appData;
	private Button bpButton;
	/**
	 * Created in initThreading from onCreate, so it posts runnables to the UI thread's looper;
	 * guiSetList relies on this to touch views.
	 */
	private Handler guiThread;
	private Runnable updateTask;
	private TextView name;
	private TextView type;
	private TextView weight;
	private TextView spaces;
	private TextView price;
	private TextView source;
	private TextView planet;
	private TextView nameLabel;
	private TextView typeLabel;
	private TextView weightLabel;
	private TextView spacesLabel;
	private TextView priceLabel;
	private TextView sourceLabel;
	private TextView planetLabel;
	/**
	 * Every value and label view, values first; tv[0], the name value, is the reference size for
	 * zoom steps, and all entries are always resized together.
	 */
	private TextView[] tv;
	protected ImageButton zoomInButton; 
	protected ImageButton zoomOutButton;
	protected ImageButton preferencesButton;
	protected ImageButton homeButton;
	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.decoration_summary_tab);
		// getExtras returns null when the launching intent has no extras, so this screen must be
		// started with "itemName" set.
		final Bundle extras = getIntent().getExtras();
		// set local vars for return after set contentview
		itemName = extras.getString("itemName");
		setTitle(itemName);
		nameLabel = (TextView) findViewById(R.id.summary_label_name);
		typeLabel = (TextView) findViewById(R.id.summary_label_type);
		weightLabel  = (TextView) findViewById(R.id.summary_label_weight);
		priceLabel  = (TextView) findViewById(R.id.summary_label_price);
		spacesLabel = (TextView) findViewById(R.id.summary_label_spaces);
		sourceLabel  = (TextView) findViewById(R.id.summary_label_source);
		planetLabel  = (TextView) findViewById(R.id.summary_label_found_on);
		
		name = (TextView) findViewById(R.id.summary_name);
		type = (TextView) findViewById(R.id.summary_type);
		weight  = (TextView) findViewById(R.id.summary_weight);
		price  = (TextView) findViewById(R.id.summary_price);
		spaces = (TextView) findViewById(R.id.summary_spaces);
		source  = (TextView) findViewById(R.id.summary_source);
		planet  = (TextView) findViewById(R.id.summary_found_on);
		bpButton = (Button) findViewById(R.id.summary_blueprint_button);
		tv = new TextView[] { name, type, weight, spaces,  price, source, planet, nameLabel, typeLabel, weightLabel, spacesLabel, priceLabel, sourceLabel, planetLabel };		
		initThreading();
		setListeners();
		
	}
	@Override
	public void onStart(){
		super.onStart();
		// Loading here rather than in onCreate reapplies the values and the saved text size each
		// time the screen comes back to the front, for example after the preferences screen.
		loadPage(itemName);
		//Initialise the DB
		SQLiteDatabase db = new AppData(this).getWritableDatabase();
		// Only Source is read; if several rows share the name, the last one read decides.
		Cursor cur = db.query("DECORATIONS", new String[]{"Source"},"Name = ?",new String[]{itemName}, null, null, null);
		String blueprintSource = "";
		while (cur.moveToNext()){
			blueprintSource = cur.getString(0);
		}
		cur.close();
		// getString gives null for a NULL column, hence the null check; a source containing
		// "Crafted" leads to the blueprint lookup, any other source leaves the button as the
		// layout set it.
		if(blueprintSource != null && blueprintSource.contains("Crafted")) {//only show Recept button if the item is crafted.
			cur = db.query("BLUEPRINTS", new String[]{"BPName"},"Name = ?",new String[]{itemName}, null, null, null);
			// The button is made visible only when at least one blueprint row exists, and
			// blueprintName ends as the last row's BPName.
			while (cur.moveToNext()){
				blueprintName = cur.getString(0);
				bpButton.setVisibility(View.VISIBLE);
			}
			cur.close();
		}
		db.close();
	}
	
	private void loadPage(String getItemName) {
		String[] columns = {"Type", "Weight", "Spaces", "Price", "Source", "PlanetName" };
		appData = new AppData(this);
		db = appData.getWritableDatabase();
		Cursor cur = db.query("DECORATIONS", columns, "Name = ?", new String[]{getItemName}, null, null, null);
		String ct = "";
		try{
			// Each matching row overwrites the views, so the last row wins; with no match the
			// value views keep their layout text and only the text size is applied.
			while (cur.moveToNext()) {
				name.setText(getItemName);				
				type.setText(cur.getString(0));	
				ct = cur.getString(1);//amount has a unit, should be displayed on the label
				// An empty or NULL weight shows "?", otherwise the unit is appended, so "2.5"
				// becomes "2.5 kg".
				if(ct == null || ct.equals("")){ct = "?";}
				else{ct += " kg";}
				weight.setText(ct);	
				ct = cur.getString(2);
				// The spaces row is only ever made visible here, when the column has a value;
				// otherwise it keeps its layout visibility.
				if(ct != null && !ct.equals("")) {
					spacesLabel.setVisibility(View.VISIBLE);
					spaces.setVisibility(View.VISIBLE);
				}
				spaces.setText(ct);	
				ct = cur.getString(3);//amount has a unit, should be displayed on the label
				// Same rule as weight, so "10" becomes "10 PED" and a missing price shows "?".
				if(ct == null || ct.equals("")){ct = "?";}
				else{ct += " PED";}
				price.setText(ct);
				source.setText(cur.getString(4));
				planet.setText(cur.getString(5));
			}
		}
		catch (Exception e){
			Toast.makeText(this, "Exception running query for Decoration " + e.toString(), Toast.LENGTH_LONG).show();
		}
		finally{
			// Runs whether the query loop finished or threw, so the cursor and database are closed
			// in both cases.
			cur.close();
			db.close();
		}
		//Set text size as per saved preferences
		SharedPreferences userSettings = getSharedPreferences("userSettings", MODE_PRIVATE);
		// The stored size is in pixels, matching the pixel unit in setTextSize, and defaults to 20
		// when nothing was saved yet.
		float textSize = userSettings.getFloat("textSize", (float)20.0);
		for(int i = 0; i < tv.length; i++) {
			setTextSize(tv[i], textSize);
		}
	}
	/**
	 * bpButton gets only a click listener because onTouch swaps no image for it; the other three
	 * buttons get both listeners.
	 */
	private void setListeners(){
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
	 * sets up the new threading needed for sending updates back to the gui
	 */
	private void initThreading() {
		guiThread = new Handler();
		updateTask = new Runnable() {
			public void run() {
				
					guiSetList("initial", null);
			}
		};
	}
		
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.text_larger_button: 
			// getTextSize returns pixels, the same unit setTextSize applies, so every view takes
			// tv[0]'s size plus 2; for example 20 px becomes 22 px.
			float tempTextSize = tv[0].getTextSize();
			for(int i = 0; i < tv.length; i++) {
				setTextSize(tv[i], (tempTextSize + 2F));
			}
			break;
		case R.id.text_smaller_button: 
			tempTextSize = tv[0].getTextSize();
			// Shrinking happens only above 4 px, so 5 becomes 3 while 4 stays 4, and the size
			// never falls to 2 or below.
			if (tempTextSize > 4){
				for(int i = 0; i < tv.length; i++) {
					setTextSize(tv[i], (tempTextSize - 2F));
				}
			}
			
			break;
		case R.id.preferences_button:
			Intent i = new Intent(this, Preferences.class);
			startActivity(i);
			break;
		case R.id.summary_blueprint_button:
			Intent ctb = new Intent(this, BlueprintDetail.class);
			ctb.putExtra("bpName", blueprintName);
			startActivity(ctb);
			break;
		case R.id.home_button:
			Intent home = new Intent(this,EUinfoActivity.class);
			startActivity(home);
			break;		
		}
	}
	/**
	 * Applies the size in raw pixels and commits it to "userSettings" as "textSize" at once, so
	 * each of the loops' calls rewrites the same stored value.
	 */
	private void setTextSize(TextView tv, float value){
		tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, value);
		SharedPreferences userSettings = getSharedPreferences("userSettings", MODE_PRIVATE);
		SharedPreferences.Editor editUserSettings = userSettings.edit();
		editUserSettings.putFloat("textSize", value);
		editUserSettings.commit();
	}
	/**
	 * 
	 * @param action - what action to take - setpic
	 */
	private void guiSetList(final String action, final BitmapDrawable image) {
		// Posting through the UI handler keeps the ImageView change on the UI thread; only the
		// "setpic" action sets the drawable, any other or null action leaves the image as it is.
		guiThread.post(new Runnable() {
			public void run() {
				if (action != null) {
					ImageView imgv = (ImageView) findViewById(R.id.item_image);
					if (action.equals("setpic")) {
						imgv
								.setImageDrawable(image);
					}
					
				}
				
			}
		});
		
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		//This sets the buttons to highlight then back to normal to show them selected and let them fire on up key
		int action = event.getAction();
		// ACTION_DOWN swaps in the selected icon and ACTION_UP restores the normal one; the home
		// button has no case here, so its image never changes.
		switch (action){
			case MotionEvent.ACTION_DOWN:
			switch(v.getId()){
			case R.id.preferences_button:
				preferencesButton.setImageResource(R.drawable.ic_menu_preferences_selected);
				break;
			case R.id.text_smaller_button:
				zoomOutButton.setImageResource(R.drawable.ic_menu_mooz_selected);
				break;
			case R.id.text_larger_button:
				zoomInButton.setImageResource(R.drawable.ic_menu_zoom_selected);
				break;
			}
			break;
			case MotionEvent.ACTION_UP:
			switch(v.getId()){
			case R.id.preferences_button:
				preferencesButton.setImageResource(R.drawable.ic_menu_preferences);
				break;
			case R.id.text_smaller_button:
				zoomOutButton.setImageResource(R.drawable.ic_menu_mooz);
				break;
			case R.id.text_larger_button:
				zoomInButton.setImageResource(R.drawable.ic_menu_zoom);
				break;
			}
			break;
		}
	// Returning false leaves the event unconsumed, so the view still performs its click and
	// onClick runs on release.
	return false;
	}
	
}
