/*
 * Shows one weapon enhancer's details on an Android screen, looked up by the name passed in the
 * launching intent. onCreate binds the value and label TextViews and gathers them into one array.
 * onStart fills them from the WEAPON_ENHANCERS table through loadPage. For crafted items it then
 * looks up a blueprint name in BLUEPRINTS and reveals a button that opens BlueprintDetail with it.
 * Text size is shared through the "userSettings" preference "textSize": loadPage applies the
 * stored size to every TextView, and the zoom buttons change it by two pixels, saving each change,
 * while touch events only swap button icons.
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

public class WeaponEnhancerSummary extends Activity implements View.OnClickListener, View.OnTouchListener{
	protected ImageButton zoomInButton;
	protected ImageButton zoomOutButton;
	protected ImageButton preferencesButton;
	protected ImageButton homeButton;

	private AppData appData;
	private SQLiteDatabase db;
	private Button bpButton;
	/**
	 * Holds the value views first and their labels after, so tv[0] is the name value view; the
	 * zoom buttons read the current size from it and apply the new size to every entry.
	 */
	private TextView[] tv;

	private Handler guiThread;
	private Runnable updateTask;

	private String itemName;
	private String blueprintName;

	private TextView nameLabel;
	private TextView socketLabel;
	private TextView priceLabel;
	private TextView sourceLabel;
	private TextView itemPointsLabel;
	private TextView damageIncrease;
	private TextView rangeIncrease;
	private TextView chaIncrease;
	private TextView skillIncrease;
	private TextView damageIncreaseLabel;
	private TextView rangeIncreaseLabel;
	private TextView chaIncreaseLabel;
	private TextView skillIncreaseLabel;


	private TextView name;
	private TextView socket;
	private TextView price;
	private TextView source;
	private TextView itemPoints;



	public void onCreate(Bundle savedInstanceState) {        	
		super.onCreate(savedInstanceState);        	
		setContentView(R.layout.weapon_enhancer_summary_tab);	

		Intent intent = getIntent();
		// getExtras() must be non-null and carry "weaponEnhancerName"; this name is the key for
		// every query on this screen.
		itemName = intent.getExtras().getString("weaponEnhancerName");
		setTitle(itemName);

		nameLabel = (TextView)findViewById(R.id.summary_label_name);
		socketLabel = (TextView)findViewById(R.id.summary_label_socket);
		priceLabel = (TextView)findViewById(R.id.summary_label_price);
		sourceLabel = (TextView)findViewById(R.id.summary_label_source);
		itemPointsLabel = (TextView)findViewById(R.id.summary_label_item_points);
		damageIncreaseLabel = (TextView)findViewById(R.id.summary_label_damage_increase);
		rangeIncreaseLabel = (TextView)findViewById(R.id.summary_label_range_increase);
		chaIncreaseLabel = (TextView)findViewById(R.id.summary_label_cha_increase);
		skillIncreaseLabel = (TextView)findViewById(R.id.summary_label_skill_increase);


		name = (TextView)findViewById(R.id.summary_name);
		socket = (TextView)findViewById(R.id.summary_socket);
		price = (TextView)findViewById(R.id.summary_price);
		source = (TextView)findViewById(R.id.summary_source);
		itemPoints = (TextView)findViewById(R.id.summary_item_points);
		damageIncrease = (TextView)findViewById(R.id.summary_damage_increase);
		rangeIncrease = (TextView)findViewById(R.id.summary_range_increase);
		chaIncrease = (TextView)findViewById(R.id.summary_cha_increase);
		skillIncrease = (TextView)findViewById(R.id.summary_skill_increase);

		bpButton = (Button) findViewById(R.id.summary_blueprint_button);


		// Built after all findViewById calls so each entry is already bound; the trailing comma
		// adds no element, leaving 18 views.
		tv = new TextView[]{
			name,				
			socket,				
			price,				
			source,				
			itemPoints,			
			damageIncrease,		
			rangeIncrease,		
			chaIncrease,		
			skillIncrease,		

			nameLabel,				
			socketLabel,				
			priceLabel,				
			sourceLabel,				
			itemPointsLabel,
			damageIncreaseLabel,
			rangeIncreaseLabel,
			chaIncreaseLabel,
			skillIncreaseLabel,


		};

		initThreading();
		setListeners();
	}

	@Override
	public void onStart(){
		super.onStart();
		// Runs on every onStart, so returning from Preferences reloads the row and reapplies the
		// stored text size.
		loadPage(itemName);
		SQLiteDatabase database = new AppData(this).getWritableDatabase();
		Cursor cursor = null;

		String source = "";
		cursor = database.query("WEAPON_ENHANCERS", 
					new String[] { "Source" }, 
					"Name = ?", 
					new String[] { itemName }, 
					null, null, null);
		// If several rows share the name, the last row's Source wins; with no rows, source stays
		// empty and no blueprint lookup happens.
		while(cursor.moveToNext()){
			source = cursor.getString(0);
		}
		cursor.close();

		// A null Source column would make contains throw, hence the null check; the match on
		// "Crafted" is case-sensitive.
		if (source != null  && source.contains("Crafted")){
			cursor = database.query("BLUEPRINTS", 
					new String[] { "BPName" }, 
					"Name = ?", 
					new String[] { itemName }, 
					null, null, null);
			// The button is shown only when a blueprint row exists; otherwise it keeps its layout
			// visibility and blueprintName keeps whatever an earlier onStart set.
			while(cursor.moveToNext()){
				blueprintName = cursor.getString(0);
				bpButton.setVisibility(View.VISIBLE);
			}
			cursor.close();
		}
		database.close();

	}

	private void loadPage(String name){        	

		Cursor cursor = null;

		String[] columns = new String[] {
				"Name",
				"Socket",
				"DamageIncrease",
				"RangeIncrease",
				"CHAIncrease",
				"SkillIncrease",
				"ItemPoints",
				"Price",
				"Source",
		};

		appData = new AppData(this);
		db = appData.getWritableDatabase();

		cursor = db.query("WEAPON_ENHANCERS", 
				columns, 
				"Name = ?", 
				new String[] { name }, 
				null, null, null);

		try{

			while(cursor.moveToNext()){
				// The name comes from the argument, not column 0; the other indexes follow the
				// order of the columns array, e.g. index 7 is Price and 8 is Source.
				this.name.setText(name);
				this.socket.setText(cursor.getString(1));
				this.damageIncrease.setText(cursor.getString(2));
				this.rangeIncrease.setText(cursor.getString(3));
				this.chaIncrease.setText(cursor.getString(4));
				this.skillIncrease.setText(cursor.getString(5));
				this.itemPoints.setText(cursor.getString(6));
				String priceString = (cursor.getString(7));
				// Example: a null or empty price shows "?", while "12.5" is shown as "12.5 PED".
				if (priceString == null || priceString.equals("")){
					priceString = "?";
				}else
					priceString += " PED";
				this.price.setText(priceString);
				this.source.setText(cursor.getString(8));								
			}


		} catch (Exception e) {
			// Failures while reading the cursor show a long toast instead of crashing; the finally
			// block still closes the cursor and database.
			Toast.makeText(this, "Exception running query for Weapon Enhancer " + e.toString(), Toast.LENGTH_LONG).show();
		}finally{
			cursor.close();
			db.close();            		
		}

		//set the text size to be the saved preference
		SharedPreferences settings = getSharedPreferences("userSettings", MODE_PRIVATE);
		// Defaults to 20 when nothing is saved; the value is in pixels because setTextSize uses
		// COMPLEX_UNIT_PX.
		float textSize = settings.getFloat("textSize", 20);
		for (int i = 0; i < tv.length; i++) {
			// Each call also writes the same size back to preferences, so one page load commits 18
			// times.
			setTextSize(tv[i], textSize);
		}



	}     

	private void setListeners() {
		zoomInButton = (ImageButton) findViewById(R.id.text_larger_button);
		zoomOutButton = (ImageButton) findViewById(R.id.text_smaller_button);
		preferencesButton = (ImageButton) findViewById(R.id.preferences_button);
		homeButton = (ImageButton) findViewById(R.id.home_button);

		zoomInButton.setOnClickListener(this);
		// The touch handler only swaps icons and returns false, so the click listener still fires
		// for the same press.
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
		this.guiThread = new Handler();        	    	    
		// When run, it posts guiSetList with action "initial", which matches no branch there, so
		// the image stays as it is.
		this.updateTask = new Runnable() {
			public void run() {
				guiSetList("initial", null);
			}
		};	
	}

	public void onClick(View v) {
		switch(v.getId()){
		case R.id.summary_blueprint_button:
			Intent myIntent = new Intent(this, BlueprintDetail.class);
			myIntent.putExtra("bpName", blueprintName);
			startActivity(myIntent);			

			break;
		case R.id.preferences_button:
			Intent intent = new Intent(this, Preferences.class);
			startActivity(intent);
			break;
		case R.id.text_larger_button:
			// getTextSize returns pixels, the same unit setTextSize applies, so a size of 20
			// becomes 22 on every view and 22 is stored.
			float textSize = tv[0].getTextSize();
			//update the tv's then store these settings in the sharedpreferences
			for (int i = 0; i < tv.length; i++) {
				setTextSize(tv[i], textSize + 2);
			}
			break;
		case R.id.text_smaller_button:
			float textSize2 = tv[0].getTextSize();
			// Shrinking stops at 4 or below: from 6 one press gives 4, and later presses change
			// nothing.
			if (textSize2 > 4){

				//update the tv's then store these settings in the sharedpreferences
				for (int i = 0; i < tv.length; i++) {
					setTextSize(tv[i], textSize2 - 2);
				}
			}
			break;
		case R.id.home_button:
			Intent homeIntent = new Intent(this, EUinfoActivity.class);
			startActivity(homeIntent);
			break;
		}
	}

	private void setTextSize(TextView tv, float newSize2) {
		// Using pixels keeps the stored value in step with what getTextSize later reads back.
		tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, newSize2);
		//now store these settings in the sharedpreferences
		SharedPreferences settings = getSharedPreferences("userSettings", MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putFloat("textSize", newSize2);

		// Commit the edits!
		editor.commit();
	}



	private void guiSetList(final String action, final BitmapDrawable drawable) {
		// The Handler was created in onCreate, so the posted work runs on the UI thread, where
		// touching views is allowed.
		this.guiThread.post(new Runnable(){

			@Override
			public void run() {
				if (action != null){
					ImageView iv = (ImageView) findViewById(R.id.item_image);
					// Only "setpic" changes the image, and drawable is used only in that case.
					if (action.equals("setpic")){
						iv.setImageDrawable(drawable);
					}					
				}

			}

		});		
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {

		// Down shows the selected icon and up restores the normal one for the zoom and preferences
		// buttons; other actions and other buttons are ignored.
		switch(event.getAction()){
		case MotionEvent.ACTION_DOWN:

			switch(v.getId()){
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
			switch(v.getId()){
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
		// Returning false leaves the event unconsumed, so the view's own click handling proceeds.
		return false;
	}

}
