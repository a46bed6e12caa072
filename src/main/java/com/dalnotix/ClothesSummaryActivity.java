/*
 * Shows the stored details of one clothing item, whose name arrives in the "itemName" extra, and
 * lets the user resize its text or jump to other screens. onCreate binds the views, gathers the
 * twelve text views into tv and registers this activity as the click and touch listener. onStart
 * then refreshes the page from the CLOTHES table. If the item's Source mentions "Crafted", it also
 * looks up a blueprint name and reveals the blueprint button. Text size is shared through the
 * "userSettings" preference "textSize", which every resize writes and every page load reads.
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
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.dalnotix.util.General;

public class ClothesSummaryActivity extends Activity implements View.OnClickListener, View.OnTouchListener{
	
	/**
	 * Each query path builds its own helper and closes db when done, so these fields only hold the
	 * latest connection and are not open between calls.
	 */
	private AppData appData;
	private SQLiteDatabase db;
    private Handler guiThread;
    private Runnable updateTask;
	

    protected ImageButton zoomInButton, zoomOutButton, preferencesButton, homeButton;
    
	private TextView name, weight, type, gender, price, source;
	private TextView nameLabel, weightLabel, typeLabel, genderLabel, priceLabel, sourceLabel;
	/**
	 * Values sit at 0-5 and labels at 6-11; tv[0] is the reference size for both zoom steps, so
	 * all twelve are assumed to share one size.
	 */
	private TextView[] tv;
	private Button bpButton;
	
	/**
	 * Filled in onStart and read by the blueprint button's click; stays null until a crafted item
	 * matches a BLUEPRINTS row.
	 */
	private String blueprintName;
	
	private String itemName;
	
	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
	  super.onCreate(savedInstanceState);
	  
	  setContentView(R.layout.clothes_summary_tab);
	  Intent thisIntent = getIntent();
	  Bundle myExtras = thisIntent.getExtras();
	  itemName = myExtras.getString("itemName");
	  
	  this.setTitle(itemName);
	  
	  nameLabel = (TextView) findViewById(R.id.summary_label_name);
	  weightLabel = (TextView) findViewById(R.id.summary_label_weight);
	  typeLabel = (TextView) findViewById(R.id.summary_label_type);
	  genderLabel = (TextView) findViewById(R.id.summary_label_gender);
	  priceLabel = (TextView) findViewById(R.id.summary_label_price);
	  sourceLabel = (TextView) findViewById(R.id.summary_label_source);
	  
	  name = (TextView) findViewById(R.id.summary_name);
	  weight = (TextView) findViewById(R.id.summary_weight);
	  type = (TextView) findViewById(R.id.summary_type);
	  gender = (TextView) findViewById(R.id.summary_gender);
	  price = (TextView) findViewById(R.id.summary_price);
	  source = (TextView) findViewById(R.id.summary_source);
	  bpButton = (Button) findViewById(R.id.summary_blueprint_button);
	  
	  tv = new TextView[12];
	  tv[0] = name;
	  tv[1] = weight;
	  tv[2] = type;
	  tv[3] = gender;
	  tv[4] = price;
	  tv[5] = source;
	  tv[6] = nameLabel;
	  tv[7] = weightLabel;
	  tv[8] = typeLabel;
	  tv[9] = genderLabel;
	  tv[10] = priceLabel;
	  tv[11] = sourceLabel;
	  
	  initThreading();

	  setListeners();
	}


	@Override
	public void onStart() {
		super.onStart();
		// loadPage opens and closes its own database before this method opens a fresh one. Running
		// it in onStart rather than onCreate reapplies the values and saved text size each time
		// the screen returns to view.
		loadPage(itemName);
		String blueprintable = null;
		appData = new AppData(this);
		db = appData.getWritableDatabase();
		
		
		// see if this is from a blueprint
		Cursor cursor = db.query("CLOTHES", new String[]{"Source", "Name"}, "Name = ?", new String[]{itemName}, null, null, null);
		while (cursor.moveToNext()) {
			blueprintable = cursor.getString(0);
		}
		cursor.close();
		// Any Source containing "Crafted" qualifies; a null Source or no matching row skips the
		// BLUEPRINTS lookup.
		if (blueprintable != null && blueprintable.contains("Crafted")) {
			cursor = db.query("BLUEPRINTS", new String[]{"BPName"}, "Name = ?", new String[]{itemName}, null, null, null);
			while (cursor.moveToNext()) {
				blueprintName = cursor.getString(0);
				// The button appears only if at least one BLUEPRINTS row matches; with several
				// rows, the last one's name is the one opened.
				bpButton.setVisibility(View.VISIBLE);
			}
			cursor.close();
		}
		db.close();
	}

	private void loadPage(String itemName) {
		String[] args = new String[]{itemName};
		String[] columns = {"Name", "Weight", "Type", "Gender", "Price","Source"};
		
		appData = new AppData(this);
		db = appData.getWritableDatabase();
		Cursor cursor = db.query("CLOTHES", columns, "Name = ?", args, null, null, null);
		try {
			// With no matching row the views keep their layout text; with several rows each
			// overwrites the last.
			while (cursor.moveToNext()) {
				name.setText(itemName);
				// A null or empty weight shows "?"; otherwise the value is formatted with pattern
				// "#.##" and suffixed " kg".
				if (cursor.getString(1) != null && !cursor.getString(1).equals(""))
					weight.setText(General.getFormattedNumber(cursor.getString(1),"#.##", null)+ " kg");
				else
					weight.setText("?");
				type.setText(cursor.getString(2));
				gender.setText(cursor.getString(3));
				// Price is shown exactly as stored plus " PED", with no number formatting.
				if (cursor.getString(4) != null && !cursor.getString(4).equals(""))
					price.setText(cursor.getString(4)+ " PED");
				else
					price.setText("?");
				source.setText(cursor.getString(5));
			}
		} catch (Exception e) {
			Toast.makeText(this, "Exception running query for Clothes: "+e.toString(), Toast.LENGTH_LONG).show();
		} finally {
			cursor.close();
			db.close();	
		}

		// Set the text size prefs
		SharedPreferences sp = getSharedPreferences("userSettings", MODE_PRIVATE);
		// Defaults to 20 when nothing was saved; the unit is pixels because setTextSize applies
		// COMPLEX_UNIT_PX.
		float current = sp.getFloat("textSize", 20);
		for (int i = 0; i < tv.length; i++) {
			setTextSize(tv[i], current);
		}
	}

	private void setListeners() {
		this.zoomInButton = (ImageButton)findViewById(R.id.text_larger_button);
		this.zoomOutButton = (ImageButton)findViewById(R.id.text_smaller_button);
		this.preferencesButton = (ImageButton)findViewById(R.id.preferences_button);
		this.homeButton = (ImageButton)findViewById(R.id.home_button);
		
		this.zoomInButton.setOnClickListener(this);
		this.zoomInButton.setOnTouchListener(this);
		this.zoomOutButton.setOnClickListener(this);
		this.zoomOutButton.setOnTouchListener(this);
		this.preferencesButton.setOnClickListener(this);
		this.preferencesButton.setOnTouchListener(this);
		
		// The blueprint button gets only a click listener, so it has no pressed-icon swap.
		this.bpButton.setOnClickListener(this);
		
		this.homeButton.setOnClickListener(this);
		this.homeButton.setOnTouchListener(this);
		
	}
	
	private void initThreading() {
		this.guiThread = new Handler();
		
		this.updateTask = new Runnable() {
			public void run() {
				guiSetList("initial", null);
			}
		};
	}
	
	public void onClick(View src) {
		
		switch (src.getId()) {
		case R.id.text_larger_button:{
			//Resize all text fields
			float current = tv[0].getTextSize();
			// resize all text areas
			for (int i = 0; i < tv.length; i++) {
				// getTextSize returns pixels, matching the COMPLEX_UNIT_PX used when setting, so
				// 20 px becomes 22 px and the new size is saved.
				setTextSize(tv[i], current + 2f);
			}
			  break;
		  }
		case R.id.text_smaller_button: {
			//Resize all text fields
			float current = tv[0].getTextSize();
			// Stepping down from 20 goes 18, 16 … 4, then stops because 4 is not greater than 4;
			// an odd size like 5 would still drop to 3.
			if (current > 4f) {
				for (int i = 0; i < tv.length; i++) {
					setTextSize(tv[i], current - 2f);
				}
			}
			break;
		}
		case R.id.preferences_button: {
			startActivity(new Intent(this, Preferences.class));
			break;
		}
		case R.id.summary_blueprint_button: {
			// go to the blueprint details page
			Intent intent = new Intent(this, BlueprintDetail.class);
			intent.putExtra("bpName", blueprintName);
			startActivity(intent);
			break;
		}
		case R.id.home_button: {
			Intent intent = new Intent(this, EUinfoActivity.class);
			startActivity(intent);
			break;
		}
		} // end switch(src.getId())
	} // end onClick()

	/**
	 * Applies the size and commits it to "userSettings" on every call, so each resize loop writes
	 * the same value twelve times and loadPage reads it back later.
	 */
	private void setTextSize(TextView tv, float size) {
		tv.setTextSize(android.util.TypedValue.COMPLEX_UNIT_PX, size); 
		//Save the text size
		SharedPreferences settings = getSharedPreferences("userSettings", MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		
		editor.putFloat("textSize", size);
		editor.commit();
	}

	// Update the GUI from the UI thread
	private void guiSetList(final String action, final BitmapDrawable requestedImg) {
		// Posting to the Handler created in initThreading runs the change on the main thread; only
		// the "setpic" action alters anything, and any other or null action does nothing.
		guiThread.post(new Runnable() {
			public void run() {
				if (action != null) {
					// we are loading into the UI thread now
					final ImageView thisImg = (ImageView) findViewById(R.id.item_image);
					if (action.equals("setpic")) {
						
						thisImg.setImageDrawable(requestedImg);
					}
				}
			}
		});
	}
	
	/**
	 * ACTION_DOWN swaps in the selected icon and ACTION_UP restores the normal one. Returning
	 * false leaves the event unconsumed, so onClick still fires. The home button has no case here,
	 * so its icon never changes.
	 */
	public boolean onTouch(View src, MotionEvent event) {
		boolean retval = false;
		final  int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN: {
            	switch (src.getId()) {
	            	case R.id.preferences_button: { 
	            		this.preferencesButton.setImageResource(R.drawable.ic_menu_preferences_selected);
	                    break;
	                }
	            	case R.id.text_larger_button: {
	            		this.zoomInButton.setImageResource(R.drawable.ic_menu_zoom_selected);
	            		break;
	            	}
	            	case R.id.text_smaller_button: {
	            		this.zoomOutButton.setImageResource(R.drawable.ic_menu_mooz_selected);
	            		break;
	            	}
	            }
            	break;
            }
            case MotionEvent.ACTION_UP: {               
            	switch (src.getId()) {
                    case R.id.preferences_button: {
                    	this.preferencesButton.setImageResource(R.drawable.ic_menu_preferences);
                    	break;
                    }
                    case R.id.text_larger_button: {
                		this.zoomInButton.setImageResource(R.drawable.ic_menu_zoom);
                		break;
                	}
                    case R.id.text_smaller_button: {
                		this.zoomOutButton.setImageResource(R.drawable.ic_menu_mooz);
                		break;
                	}
                }
            	break;
            }
        }
        return retval;
	}

}
