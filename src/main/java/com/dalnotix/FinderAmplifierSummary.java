/*
 * Shows one finder amplifier's stored details, looked up by the item name passed in the launching
 * intent's "itemName" extra. onCreate binds the views and collects all twenty text views into one
 * array. onStart then fills them through loadPage from the FINDER_AMPLIFIERS table. For crafted
 * items it also looks up a blueprint name, which unhides a button leading to the blueprint screen.
 * Text size is shared state: it is stored in pixels under "textSize" in the "userSettings"
 * preferences, reapplied on each start and rewritten whenever the zoom buttons change it.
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

public class FinderAmplifierSummary extends Activity implements View.OnClickListener, View.OnTouchListener {
	
	protected ImageButton preferencesButton;
	protected ImageButton homeButton;
	protected ImageButton zoomInButton;
	protected ImageButton zoomOutButton;
	/**
	 * Holds the ten value views followed by their ten labels, so every text size change is applied
	 * by looping over this one array.
	 */
	private TextView[] tv;
	private Handler guiThread;
	private Runnable updateTask;
	private Button bpButton;
	/**
	 * Stays null until a BLUEPRINTS row matches the item; it is then passed to the blueprint
	 * screen.
	 */
	private String blueprintName;
	private String finderAmplifierName;
	private AppData appData;
	private SQLiteDatabase db;
	
	//text view fields
	private TextView name;
	private TextView weight;
	private TextView eff;
	private TextView decay;
	private TextView price;
	private TextView minTT;
	private TextView activityName;
	private TextView required;
	private TextView source;
	private TextView planet;
	
	//text view field labels
	private TextView nameLabel;
	private TextView weightLabel;
	private TextView effLabel;
	private TextView decayLabel;
	private TextView priceLabel;
	private TextView minTTLabel;
	private TextView activityNameLabel;
	private TextView requiredLabel;
	private TextView sourceLabel;
	private TextView planetLabel;
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        setContentView(R.layout.finder_amplifier_summary_tab);
        
        // getExtras() must return a bundle here, so the launching intent has to carry extras; the
        // same name is the query key for every lookup in onStart.
        this.finderAmplifierName = this.getIntent().getExtras().getString("itemName");
        
        setTitle(this.finderAmplifierName);	//set the title to the item name
        
        //retrieve the label views
        nameLabel = (TextView) findViewById(R.id.summary_label_name);
        weightLabel = (TextView) findViewById(R.id.summary_label_weight);
        effLabel = (TextView) findViewById(R.id.summary_label_eff);
        decayLabel = (TextView) findViewById(R.id.summary_label_decay);
        priceLabel = (TextView) findViewById(R.id.summary_label_price);
        minTTLabel = (TextView) findViewById(R.id.summary_label_mintt);
        sourceLabel = (TextView) findViewById(R.id.summary_label_source);
        planetLabel = (TextView) findViewById(R.id.summary_label_found_on);
        activityNameLabel = (TextView) findViewById(R.id.summary_label_activity_name);
        requiredLabel = (TextView) findViewById(R.id.summary_label_req);
    	
	    //retrieve the text views
	    name = (TextView) findViewById(R.id.summary_name);
	    weight = (TextView) findViewById(R.id.summary_weight);
	    eff = (TextView) findViewById(R.id.summary_eff);
	    decay = (TextView) findViewById(R.id.summary_decay);
	    price = (TextView) findViewById(R.id.summary_price);
	    minTT = (TextView) findViewById(R.id.summary_mintt);
	    activityName = (TextView) findViewById(R.id.summary_activity_name);
	    required = (TextView) findViewById(R.id.summary_req);
	    source = (TextView) findViewById(R.id.summary_source);
	    planet = (TextView) findViewById(R.id.summary_found_on);
		
		bpButton = (Button) findViewById(R.id.summary_blueprint_button);
	    
	    //add the fields to an array, to loop through for setting text size
	    tv = new TextView[20];
	    tv[0] = name;
	    tv[1] = weight;
	    tv[2] = eff;
	    tv[3] = decay;
	    tv[4] = price;
	    tv[5] = minTT;
	    tv[6] = activityName;
	    tv[7] = required;
	    tv[8] = source;
	    tv[9] = planet;
	    tv[10] = nameLabel;
	    tv[11] = weightLabel;
	    tv[12] = effLabel;
	    tv[13] = decayLabel;
	    tv[14] = priceLabel;
	    tv[15] = minTTLabel;
	    tv[16] = activityNameLabel;
	    tv[17] = requiredLabel;
	    tv[18] = sourceLabel;
	    tv[19] = planetLabel;

	    initThreading();
        setListeners();
        
    }
    
	@Override
	public void onStart() {
		super.onStart();
	
		// loadPage runs on every start, not only on creation, so the fields and saved text size
		// are refreshed whenever the screen comes back into view.
		loadPage(this.finderAmplifierName);
		
		//see if there's a blueprint for this item
		AppData appData = new AppData(this);
		// A separate local connection, because loadPage closes the one held in the field before
		// returning.
		SQLiteDatabase db = appData.getWritableDatabase();
		
		Cursor c = db.query("FINDER_AMPLIFIERS", 
				new String[] {"Source"}, 
				"Name = ?", 
				new String[] {this.finderAmplifierName}, null, null, null);
		// If several rows share the name, the last row's Source wins; with no rows the value stays
		// empty and no blueprint is sought.
		String source = "";
		while(c.moveToNext())
		{
			source = c.getString(0);
		}
		c.close();
		
		// The column can be NULL, hence the check; any Source containing the substring "Crafted"
		// qualifies.
		if(source != null && source.contains("Crafted"))
		{
			c = db.query("BLUEPRINTS", 
					new String[] {"BPName"}, 
					"Name = ?", 
					new String[] {this.finderAmplifierName}, null, null, null);
			// The button is shown only if at least one blueprint row exists; with several rows the
			// last BPName is the one kept.
			while(c.moveToNext())
			{
				this.blueprintName = c.getString(0);
				bpButton.setVisibility(Button.VISIBLE);
			}
			c.close();
		}
			db.close();
	        
	}

    /**
     * Copies the matching FINDER_AMPLIFIERS row into the value views, turning blank numeric
     * columns into "?" and appending units, then applies the saved text size to all views. Query
     * errors are reported in a toast rather than thrown.
     */
    private void loadPage(String item) {
	    	
	    	String[] columns = new String[] {"Name", "Type", "Weight", "Eff", "Decay", "Price", "MinTT", "ActivityName", "Req", "Source", "PlanetName"};

	    	appData = new AppData(this);
			db = appData.getWritableDatabase();
			Cursor c = db.query("FINDER_AMPLIFIERS", 
					columns, 
					"Name = ?", 
					new String[] {item}, 
					null, null, null);
			
			try 
			{
				// Each matching row overwrites the views, so with duplicate names the last row is
				// what shows; with no match the views keep their current text.
				while (c.moveToNext()) 
				{
					
					name.setText(item);
					
					String weightText = c.getString(2);
					// A null or empty weight becomes "?"; otherwise the unit is appended, e.g.
					// "2.5" becomes "2.5 kg".
					if(weightText == null || weightText.equals(""))
						weightText = "?";
					else
						weightText = weightText + " kg";
					weight.setText(weightText);
					
					eff.setText(c.getString(3));
					
					String decayText = c.getString(4);
					if(decayText == null || decayText.equals(""))
						decayText = "?";
					else
						decayText = General.getFormattedNumber(decayText, "#.#", null) + " PEC / use";
					decay.setText(decayText);
					
					String priceText = c.getString(5);
					if(priceText == null || priceText.equals(""))
						priceText = "?";
					else
						priceText = priceText + " PED";
					price.setText(priceText);
					
					String minTTText = c.getString(6);
					if(minTTText == null || minTTText.equals(""))
						minTTText = "?";
					else
						minTTText = minTTText + " PED";
					minTT.setText(minTTText);
					
					activityName.setText(c.getString(7));
					
					// Unlike the other fields, a blank requirement still gets the "Level " prefix,
					// showing "Level ?".
					String reqInfo = c.getString(8);
					if(reqInfo == null || reqInfo.equals(""))
						reqInfo = "?";
					required.setText("Level " + reqInfo);
					
					source.setText(c.getString(9));
					planet.setText(c.getString(10));
				}
			} 
			catch (Exception e) 
			{
				Toast.makeText(FinderAmplifierSummary.this, "Exception running query for Finder "+e.toString(), Toast.LENGTH_LONG).show();
			} 
			finally 
			{
				// Runs on success and failure alike, so the cursor and the field's database are
				// always closed before the text size step.
				c.close();
				db.close();
			}
			
			//lastly, set the text size based on the preferences setting
			SharedPreferences settings = getSharedPreferences("userSettings", MODE_PRIVATE);	
			float textSize = settings.getFloat("textSize", 20);

			// Each setTextSize call also rewrites the preference, so this loop commits the same
			// value twenty times; with nothing saved yet the value is 20 pixels.
			for(int i=0; i < tv.length; i++)
				setTextSize(tv[i], textSize);
	    
	}
    
    private void setListeners() {

		zoomInButton = (ImageButton) findViewById(R.id.text_larger_button);
		zoomOutButton = (ImageButton) findViewById(R.id.text_smaller_button);
		preferencesButton = (ImageButton) findViewById(R.id.preferences_button);
		homeButton = (ImageButton) findViewById(R.id.home_button);
		
		zoomInButton.setOnClickListener(this);
		// Touch listeners only swap button icons; clicks still arrive because onTouch returns
		// false.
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
		// Created in onCreate on the main thread, so runnables posted to it run on that thread and
		// may touch views.
		guiThread = new Handler();

		updateTask = new Runnable() {
			public void run() {
				//TODO: this is never called with a picture
				guiSetList("initial", null);
			}
		};
	}
	
	public void onClick(View v) {

		Intent i;
		
		switch(v.getId()) {
		case R.id.preferences_button:
			i = new Intent(FinderAmplifierSummary.this, Preferences.class);
			startActivity(i);	
			break;
		case R.id.home_button:
			i = new Intent(FinderAmplifierSummary.this, EUinfoActivity.class);
			startActivity(i);	
			break;
		case R.id.text_larger_button:
			//loop through views and increase text
			float textSize = tv[0].getTextSize();
			for(int x=0; x < tv.length; x++)
			{
				setTextSize(tv[x], textSize + 2);
			}
			break;
		case R.id.text_smaller_button:
			//loop through views and decrease text
			textSize = tv[0].getTextSize();
			// Shrinking is refused at 4 pixels or less, so the smallest size it can produce is
			// just above 2, e.g. 5 becomes 3 and 4 stays 4.
			if(textSize > 4)
			{
				for(int x=0; x < tv.length; x++)
				{
					setTextSize(tv[x], textSize - 2);
				}
			}
			break;
		case R.id.summary_blueprint_button:
			// Passes the blueprint name found in onStart under the "bpName" extra.
			i = new Intent(FinderAmplifierSummary.this, BlueprintDetail.class);
			i.putExtra("bpName", blueprintName);
			startActivity(i);	
			break;
		}
	}
	
	/**
	 * Applies a size in raw pixels and persists it as the shared "textSize" preference; commit
	 * writes synchronously, and the value is what loadPage reads back on the next start.
	 */
	private void setTextSize(TextView tv, float ts) {
		
		// Pixel units match getTextSize, which returns pixels, so the zoom arithmetic in onClick
		// stays consistent.
		tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, ts);
		SharedPreferences settings = getSharedPreferences("userSettings", MODE_PRIVATE);
	    SharedPreferences.Editor editor = settings.edit();
	    editor.putFloat("textSize", ts);
	    editor.commit();
	}
	
	/**
	 * Posts the work to guiThread so the image view is touched on the handler's thread; only the
	 * action "setpic" changes the image, and a null action is ignored.
	 */
	private void guiSetList(final String action, final BitmapDrawable bm) {
		// use the handler to send a message to the queue:
		guiThread.post(new Runnable() {
			public void run() {
				if (action != null) {
					ImageView iv = (ImageView) findViewById(R.id.item_image);
					if (action.equals("setpic")) {
						iv.setImageDrawable(bm);
					}
				}
			}
		});
	}

	public boolean onTouch(View v, MotionEvent me) {

		switch(me.getAction()) {
		
		case MotionEvent.ACTION_DOWN:
			
			switch(v.getId()) {
			case R.id.preferences_button:
				preferencesButton.setImageResource(R.drawable.ic_menu_preferences_selected);
				break;
			case R.id.text_larger_button:
				zoomInButton.setImageResource(R.drawable.ic_menu_zoom_selected);
				break;
			case R.id.text_smaller_button:
				zoomOutButton.setImageResource(R.drawable.ic_menu_mooz_selected);
				break;
			}			
			
			break;
		case MotionEvent.ACTION_UP:
			
			switch(v.getId()) {
			case R.id.preferences_button:
				preferencesButton.setImageResource(R.drawable.ic_menu_preferences);
				break;
			case R.id.text_larger_button:
				zoomInButton.setImageResource(R.drawable.ic_menu_zoom);
				break;
			case R.id.text_smaller_button:
				zoomOutButton.setImageResource(R.drawable.ic_menu_mooz);
				break;
			}			
			
			
			break;
		}
		
		// Returning false leaves the event unconsumed, so the normal click handling still runs and
		// reaches onClick.
		return false;
	}
	

}
