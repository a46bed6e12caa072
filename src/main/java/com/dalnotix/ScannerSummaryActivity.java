/*
 * Shows the summary for one scanner, named by the "scannerName" intent extra, and lets the user
 * resize its text. onCreate binds the views and collects the sixteen text views into one array.
 * onStart runs every time the screen becomes visible: it fills the fields from the SCANNERS table
 * and, for crafted scanners, looks up a blueprint and reveals a button that opens it. Text size is
 * shared with other screens through the "userSettings" preference "textSize". It is read when the
 * page loads and written whenever the zoom buttons change it.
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

/**
 * Acts as its own click and touch listener, so both handlers tell buttons apart by view id.
 */
public class ScannerSummaryActivity extends Activity implements View.OnClickListener, View.OnTouchListener {

	private Handler guiThread;
	private Runnable updateTask;
	private String scannerName;
	private String blueprintName;

	private TextView name, weight, uses, decay, price, minTT, source, activityName;
	private TextView nameLabel, weightLabel, usesLabel, decayLabel, priceLabel, minTTLabel, sourceLabel, activityNameLabel;
	private Button bpButton;
	/**
	 * Holds value views at indices 0 to 7 and their labels at 8 to 15, so that resizing can walk
	 * one array; index 0 also serves as the reference size for zooming.
	 */
	private TextView[] tv;

	protected ImageButton zoomInButton;
	protected ImageButton zoomOutButton;
	protected ImageButton preferencesButton;
	protected ImageButton homeButton;

	private AppData appData;
	/**
	 * Opened and closed entirely within loadPage, so it is null between page loads.
	 */
	private SQLiteDatabase db;

	
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);      
        setContentView(R.layout.scanner_summary_tab);
        // The extra must be present, because getExtras() returns null when the launching intent
        // carries no extras.
        scannerName = getIntent().getExtras().getString("scannerName");
		setTitle(scannerName);

        nameLabel = (TextView)findViewById(R.id.summary_label_name);
        weightLabel = (TextView)findViewById(R.id.summary_label_weight);
        usesLabel = (TextView)findViewById(R.id.summary_label_uses);
        decayLabel = (TextView)findViewById(R.id.summary_label_decay);
        priceLabel = (TextView)findViewById(R.id.summary_label_price);
        minTTLabel = (TextView)findViewById(R.id.summary_label_mintt);
        sourceLabel = (TextView)findViewById(R.id.summary_label_source);
        activityNameLabel = (TextView)findViewById(R.id.summary_label_activity_name);
        
        name = (TextView)findViewById(R.id.summary_name);
        weight = (TextView)findViewById(R.id.summary_weight);
        uses = (TextView)findViewById(R.id.summary_uses);
        decay = (TextView)findViewById(R.id.summary_decay);
        price = (TextView)findViewById(R.id.summary_price);
        minTT = (TextView)findViewById(R.id.summary_mintt);
        activityName = (TextView)findViewById(R.id.summary_activity_name);
        source = (TextView)findViewById(R.id.summary_source);
        bpButton = (Button)findViewById(R.id.summary_blueprint_button);

        tv = new TextView[16];
        tv[0] = name;
        tv[1] = weight;
        tv[2] = decay;
        tv[3] = uses;
        tv[4] = price;
        tv[5] = minTT;
        tv[6] = activityName;
        tv[7] = source;
        
        tv[8] = nameLabel;
        tv[9] = weightLabel;
        tv[10] = decayLabel;
        tv[11] = usesLabel;
        tv[12] = priceLabel;
        tv[13] = minTTLabel;
        tv[14] = activityNameLabel;
        tv[15] = sourceLabel;
        
		initThreading();
		setListeners();     
    }  
	
	/**
	 * Reloading here rather than in onCreate re-reads the saved text size after returning from
	 * Preferences.
	 */
	public void onStart() {
        super.onStart();
		loadPage(scannerName);

        // Uses its own local connection, separate from the field that loadPage has already closed.
        SQLiteDatabase db = new AppData(this).getWritableDatabase();

        //Check if it is crafted so decide on showing blueprint button
        String source = "";
		String[] FROM = {"Source", "Name"};
		String orderBy = null;
		String whereClause = "Name = ?";
        String[] whereParams = new String[] { scannerName };
        Cursor cursor = db.query("SCANNERS", FROM, whereClause, whereParams, null, null, orderBy);
        // With several matching rows, the last row's Source wins; with none, source stays empty
        // and no button is shown.
        while(cursor.moveToNext()) {
        	source = cursor.getString(0);
        }
        cursor.close();
       
        // Matches any Source containing "Crafted", so "Crafted (Rare)" also qualifies.
        if (source!=null && source.contains("Crafted")) {
            FROM = new String[] { "Name", "BPName"};
            orderBy = null;
            whereClause = "Name = ?";
            whereParams = new String[] { scannerName };
            cursor = db.query("BLUEPRINTS", FROM, whereClause, whereParams, null, null, orderBy);
            // The last matching row supplies the name sent to BlueprintDetail, and any match at
            // all makes the button visible.
            while(cursor.moveToNext()) {
                blueprintName = cursor.getString(1);
                bpButton.setVisibility(View.VISIBLE);
            }
            cursor.close();
        }
        db.close();
    }

	/**
	 * Writes each column into its view with a unit suffix; missing values become "?".
	 */
	private void loadPage(String itemName) {
      	Cursor cursor = null;
      	appData = new AppData(this);
        db = appData.getWritableDatabase();
		
		String[] FROM = { "Name", "Weight", "Uses", "Decay", "Price", "MinTT", "TotalUses", "ActivityName", "Source" };
		String orderBy = null;
		String whereClause = "Name = ?";
        String[] whereParams = new String[] { itemName };
        cursor = db.query("SCANNERS", FROM, whereClause, whereParams, null, null, orderBy);

       	String nullValue = "?";
        try {
	        while(cursor.moveToNext()) {
	        	name.setText(itemName);
	        	String value = "";
	         	value = cursor.getString(1);
	         	// For example, "1.5" shows as "1.5 kg", while null or "" shows as "?".
	         	if (value == null || value.equals("")) value = nullValue; else value += " kg";
	         	weight.setText(value);
	         	value = cursor.getString(2);
	         	if (value == null || value.equals("")) value = nullValue; else value += " / min";
	         	uses.setText(value);
	         	value = cursor.getString(3);
	         	// Decay and activity name are shown unformatted, so a null value shows as empty
	         	// text rather than "?".
	         	decay.setText(value);
	         	value = cursor.getString(4);
	         	if (value == null || value.equals("")) value = nullValue; else value += " PED";
	         	price.setText(value);
	         	value = cursor.getString(5);
	         	if (value == null || value.equals("")) value = nullValue; else value += " PED";
	        	minTT.setText(value);
	         	value = cursor.getString(7);
	         	activityName.setText(value);
	        	// If no row matches, every view keeps whatever text the layout gave it.
	        	source.setText(cursor.getString(8));
	        }
        }
        catch(Exception e) {
        	 Toast.makeText(this, "Exception running query for Scanner " + e.toString(), Toast.LENGTH_LONG).show();
        }
        finally {
        	//Ensure we close the cursor regardless of error
        	if (cursor !=null) { cursor.close(); cursor = null; }
        	// Closing here lets each load open a fresh connection.
        	if (db != null) { db.close(); db = null; }
        }
       
        //Set Text Size from user preferences
    	SharedPreferences settings = getSharedPreferences("userSettings", MODE_PRIVATE);
    	// The stored size is in pixels, because setTextSize applies it with COMPLEX_UNIT_PX; when
    	// nothing is saved, the default is 20 px.
    	float textSize = settings.getFloat("textSize", 20.0f);

        for (int i = 0; i < tv.length; i++) {
            setTextSize(tv[i], textSize);
        }
	
	}

	/**
	 * The blueprint button gets only a click listener, since onTouch has no pressed image for it.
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
		Intent show;

		switch (v.getId()) {
			case R.id.text_larger_button:
                // getTextSize returns pixels, so every view moves to the name view's size plus 2,
                // for example from 20 to 22 px.
                float textSize = tv[0].getTextSize();
                for (int i = 0; i < tv.length; i++) {
                    setTextSize(tv[i], textSize+2);
                }
				break;
			case R.id.text_smaller_button:
                textSize = tv[0].getTextSize();
                // From 6 px one press gives 4 px, after which further presses do nothing.
                if (textSize>4) {
					for (int i = 0; i < tv.length; i++) {
						setTextSize(tv[i], textSize - 2);
					}
				}
				break;
			case R.id.preferences_button:
				show = new Intent(this, Preferences.class);
				startActivity(show);
				break;
            case R.id.home_button:
                show = new Intent(this, EUinfoActivity.class);
                startActivity(show);
                break;
			case R.id.summary_blueprint_button:
				show = new Intent(this, BlueprintDetail.class);
				// blueprintName comes from onStart; the button is only made visible once a
				// blueprint row has set it.
				show.putExtra("bpName", blueprintName);
				startActivity(show);
				break;
		}
	}

	/**
	 * Every call also saves the size, so the last value written becomes the size used on the next
	 * load.
	 */
	private void setTextSize(TextView t, float textSize) {
        t.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        
        // Save to Preferences
		SharedPreferences settings = getSharedPreferences("userSettings", MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putFloat("textSize", textSize);
		editor.commit();
	}
	
	/**
	 * Posts the work to the handler created in initThreading, so the image changes on that thread.
	 * Only the "setpic" action places the drawable into item_image; any other action, or null,
	 * does nothing.
	 */
	private void guiSetList(final String action, final BitmapDrawable b) {
		guiThread.post(new Runnable() {
			public void run() {
				if (action == null) {
				} 
				else{
					ImageView img = (ImageView)findViewById(R.id.item_image);
					if (action.equals("setpic")) {
						img.setImageDrawable(b);
					}
				}
			}
		});
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		
		// Swaps to the highlighted icon on press and back on release, giving visual feedback for
		// the zoom and preferences buttons.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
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
		}
		else if (event.getAction() == MotionEvent.ACTION_UP) {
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
		
		
		// Returning false leaves the event unconsumed, so the click listener still fires.
		return false;
	}

}
