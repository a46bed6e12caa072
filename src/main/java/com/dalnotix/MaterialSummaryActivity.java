/*
 * Shows the summary tab for one material named by the "materialName" intent extra, with a
 * blueprint button, zoom buttons and navigation buttons. onCreate resolves the sixteen text views
 * into tv and wires listeners. Each onStart reloads the MATERIALS row into those views, applies
 * the stored text size, and shows the blueprint button when the material's Source contains
 * "Crafted" and BLUEPRINTS has a matching row. Text size lives in the "userSettings" preferences
 * under "textSize": loadPage reads it and every setTextSize call writes it, so a zoom change
 * carries over to the next load.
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

public class MaterialSummaryActivity extends Activity implements android.view.View.OnClickListener, View.OnTouchListener {

	protected ImageButton zoomInButton;
	protected ImageButton zoomOutButton;
	protected ImageButton preferencesButton;
	protected ImageButton homeButton;
	private Handler guiThread;
	private Runnable updateTask;
	private SQLiteDatabase db;
	private AppData appData;
	private TextView name, type, weight, stackable, rec, source, planet, value;
	// labels
	private TextView nameLabel, typeLabel, weightLabel, stackableLabel, recLabel, sourceLabel, planetLabel, valueLabel;
	/**
	 * Values sit at indices 0 to 7 and their labels at 8 to 15; zoom steps read the current size
	 * from tv[0] and apply it to all sixteen.
	 */
	private TextView tv[];
	private String itemName;
	/**
	 * Set in onStart from the last matching BLUEPRINTS row and passed as "bpName" when the
	 * blueprint button is clicked; stays null if no row matched.
	 */
	private String blueprintName;
	private Button bpButton;
    
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.material_summary_tab);

        // get data from intent so we can display the apt name
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        // getExtras returns null when the starting intent carries no extras, so this activity
        // expects to be started with "materialName" set.
        itemName = bundle.getString("materialName");

        setTitle(itemName);
        // retrieve handles
		nameLabel = (TextView) findViewById(R.id.summary_label_name);
		typeLabel = (TextView) findViewById(R.id.summary_label_type);
		weightLabel = (TextView) findViewById(R.id.summary_label_weight);
		stackableLabel = (TextView) findViewById(R.id.summary_label_stackable);
		recLabel = (TextView) findViewById(R.id.summary_label_recommended_level);
		sourceLabel = (TextView) findViewById(R.id.summary_label_source);
		planetLabel = (TextView) findViewById(R.id.summary_label_found_on);
		valueLabel = (TextView) findViewById(R.id.summary_label_value);
		name = (TextView) findViewById(R.id.summary_name);
		type = (TextView) findViewById(R.id.summary_type);
		weight = (TextView) findViewById(R.id.summary_weight);
		stackable = (TextView) findViewById(R.id.summary_stackable);
		rec = (TextView) findViewById(R.id.summary_recommended_level);
		source = (TextView) findViewById(R.id.summary_source);
		planet = (TextView) findViewById(R.id.summary_found_on);
		value = (TextView) findViewById(R.id.summary_value);
		bpButton = (Button) findViewById(R.id.summary_blueprint_button);

		// build a list of the views we want to be able to alter the size of
		tv = new TextView[16];
		tv[0] = name;
		tv[1] = type;
		tv[2] = weight;
		tv[3] = stackable;
		tv[4] = rec;
		tv[5] = source;
		tv[6] = planet;
		tv[7] = value;
		// labels
		tv[8] = nameLabel;
		tv[9] = typeLabel;
		tv[10] = weightLabel;
		tv[11] = stackableLabel;
		tv[12] = recLabel;
		tv[13] = sourceLabel;
		tv[14] = planetLabel;
		tv[15] = valueLabel;
		initThreading();
        setListeners();
	}

	@Override
	public void onStart() {
		super.onStart();
        // Runs in onStart rather than onCreate, so the fields and text size are refreshed each
        // time the activity becomes visible again.
        loadPage(itemName);
		// determine whether the item can be manufactured
		AppData appData = new AppData(this);
		SQLiteDatabase db = appData.getWritableDatabase();
		String[] cols = new String[] {"Source"};
		Cursor cur = db.query("MATERIALS", cols, "Name = ?", new String[] {itemName}, null, null, null);
		// Starting from an empty string means no matching row leaves source as "", which contains
		// no "Crafted" and skips the blueprint lookup; a null column value is caught by the check
		// below.
		String source = "";
		while (cur.moveToNext())
			source = cur.getString(0);
		cur.close();
		if (source != null) 
			if (source.contains("Crafted")) {
				// find the blueprint for this item
				cols = new String[] {"Name","BPName"};
				cur = db.query("BLUEPRINTS", cols, "Name = ?", new String[] {itemName}, null, null, null);
				// With several BLUEPRINTS rows for the name, the last one's BPName is kept; the
				// button is made visible only if at least one row exists.
				while (cur.moveToNext()) {
					blueprintName = cur.getString(1);
					bpButton.setVisibility(View.VISIBLE);
				}
				cur.close();
			}
		
		db.close();
	}	


	/**
	 * @category main function
	
	*/
	private void loadPage(String itemName) {
		// get a handle to the database
		appData = new AppData(this);
		db = appData.getWritableDatabase();
		
		// actually run the query
		String[] names = new String[7];
		names[0] = "Type";
		names[1] = "Weight";
		names[2] = "Stackable";
		names[3] = "Source";
		names[4] = "PlanetName";
		names[5] = "Value";
		names[6] = "Rec";
		// Each matching row overwrites the views, so with duplicate names the last row is shown;
		// with no row the views keep their layout text.
		Cursor cur = db.query("MATERIALS", names, "Name = ?", new String[] {itemName}, null, null, null);
		try {
			while (cur.moveToNext()) {
				name.setText(itemName);
				type.setText(cur.getString(0));
				String ws = cur.getString(1);
				// A null or blank weight shows "?", otherwise a value such as "2.5" becomes "2.5
				// kg".
				if (ws == null || ws.trim().equals(""))
					weight.setText("?");
				else {
					weight.setText(ws + " kg");
				}
				String m = cur.getString(5);
				if (m == null || m.trim().equals(""))
					m = "?";
				else {
					// The value is formatted with the "#.###" pattern before " PED" is appended; a
					// null or blank value shows just "?".
					m = General.getFormattedNumber(m, "#.###", null);
					m += " PED";
				}
				value.setText(m);
				ws = cur.getString(6);
				if (ws == null || ws.trim().equals(""))
					ws = "(Not applicable)";
				rec.setText(ws);
				stackable.setText(cur.getString(2));
				source.setText(cur.getString(3));
				planet.setText(cur.getString(4));
			}
		} catch (Exception e) {
			// Any failure while reading columns is reported in a long toast rather than ending the
			// activity, and the finally block still closes the cursor and database.
			Toast.makeText(this, "Exception running query for Material: " + e.toString(), Toast.LENGTH_LONG).show();
		} finally {
			cur.close();
			db.close();
		}

        SharedPreferences settings = getSharedPreferences("userSettings", MODE_PRIVATE);
		// The default of 20 is used when no size has been saved yet; it is applied in pixels
		// through setTextSize.
		float f = settings.getFloat("textSize", 20f);
		for (int i = 0; i < tv.length; i++)
			setTextSize(tv[i], f);
	}

	//============================
	/**
	 * @category listeners
	 */
	//============================
	private void setListeners() {
        // The zoom, preferences and home buttons get both click and touch listeners, so they can
        // swap icons on press and act on click; bpButton has only a click listener.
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
	 * @category threading    
	 */
	private void initThreading() {
		// set up the GUI thread for updating
		guiThread = new Handler();
		// The posted runnable calls guiSetList with "initial", and guiSetList only changes the
		// image for "setpic", so running updateTask leaves the views as they are.
		updateTask = new Runnable() {
			public void run() {
				guiSetList("initial", null);
			}
		};
	}
    
	/**
	 * @category listeners     
	 * @param v
	 */
	public void onClick(View v) {
		// get the id of the clicked button
        int buttonId = v.getId();
        
        switch (buttonId) {
        case R.id.summary_blueprint_button:
			Intent intent = new Intent(this, BlueprintDetail.class);
			intent.putExtra("bpName", blueprintName);
        	startActivity(intent);
        	break;
        	
        case R.id.text_larger_button:
        	// getTextSize returns pixels, matching the COMPLEX_UNIT_PX unit setTextSize uses, so a
        	// 20 px size becomes 22 px for every view.
        	float ts = tv[0].getTextSize();
        	for (int i = 0; i < tv.length; i++) {
        		setTextSize(tv[i], ts+2);
        		setTextSize(tv[i], ts+2); // persists this
        	}
        	break;
        	
        case R.id.text_smaller_button:
        	ts = tv[0].getTextSize();
        	// Shrinking stops once the size is 4 px or less: from 6 a click gives 4, and the next
        	// click does nothing.
        	if (ts > 4) {
	        	for (int i = 0; i < tv.length; i++) {
	        		setTextSize(tv[i], ts-2);
	        		setTextSize(tv[i], ts-2); // persists this
	        	}
        	}
        	break;

        case R.id.preferences_button:
        	startActivity(new Intent(this, Preferences.class));
        	break;
        	
        case R.id.home_button:
        	intent = new Intent(this, EUinfoActivity.class);
        	startActivity(intent);
        	break;
        }
	}
      
    private void setTextSize(TextView tv, float f) {
    	// Every call also commits the size to "userSettings", so after a zoom loop the stored
    	// value equals the size just applied to all views.
    	tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, f);
    	SharedPreferences settings = getSharedPreferences("userSettings", MODE_PRIVATE);
 		SharedPreferences.Editor ed = settings.edit();
 		ed.putFloat("textSize", f);
 		ed.commit();
    }
    
    /**
     * GUI thread callback
     */
    private void guiSetList(final String action, final BitmapDrawable drawable) {
    	// Posting through guiThread runs the change on the thread that created the Handler in
    	// initThreading, the thread running onCreate; only the "setpic" action sets the drawable
    	// on item_image.
    	guiThread.post(new Runnable() {
			public void run() {
				if (action != null) {
					ImageView iv = (ImageView)findViewById(R.id.item_image);
					if (action.equals("setpic"))
						iv.setImageDrawable(drawable);
				}
			}
    	});
    }
    
	/**
	 * On ACTION_DOWN the zoom and preferences buttons show their selected icons and on ACTION_UP
	 * their normal ones; the home button has a touch listener but no case here, so its icon does
	 * not change.
	 */
	public boolean onTouch(View v, MotionEvent event) {
        int action = event.getAction();
        int buttonId = v.getId();

        switch (action) {
            case MotionEvent.ACTION_DOWN:
            	switch (buttonId) {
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
            	switch (buttonId) {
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
        // Returning false leaves the touch unconsumed, so onClick still fires for the same press.
        return false;
	}
}
