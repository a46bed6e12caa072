/*
 * Shows one finder enhancer's stored details, looked up by the item name in the launching intent's
 * "itemName" extra. onCreate binds the views and gathers all sixteen text views into one array.
 * onStart fills them via loadPage from FINDER_ENHANCERS and, when the Source mentions "Crafted",
 * fetches a blueprint name that unhides a button to the blueprint screen. Text size is kept in
 * pixels under "textSize" in the "userSettings" preferences, reapplied on each start and saved
 * again whenever the zoom buttons change it.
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

public class FinderEnhancerSummary extends Activity implements View.OnClickListener, View.OnTouchListener {
	
	protected ImageButton preferencesButton;
	protected ImageButton homeButton;
	protected ImageButton zoomInButton;
	protected ImageButton zoomOutButton;
	/**
	 * Eight value views then their eight labels; every text size change loops over this array.
	 */
	private TextView[] tv;
	private Handler guiThread;
	private Runnable updateTask;
	private Button bpButton;
	/**
	 * Stays null until a BLUEPRINTS row matches the item; it becomes the "bpName" extra for the
	 * blueprint screen.
	 */
	private String blueprintName;
	private String itemName;
	private AppData appData;
	private SQLiteDatabase db;
	
	//text view fields
	private TextView name;
	private TextView socket;
	private TextView price;
	private TextView source;
	private TextView itemPoints;
	private TextView depthIncrease;
	private TextView rangeIncrease;
	private TextView skillIncrease;

	
	//text view field labels
	private TextView nameLabel;
	private TextView socketLabel;
	private TextView priceLabel;
	private TextView sourceLabel;
	private TextView itemPointsLabel;
	private TextView depthIncreaseLabel;
	private TextView rangeIncreaseLabel;
	private TextView skillIncreaseLabel;

	
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        setContentView(R.layout.finder_enhancer_summary_tab);
        
        // The launching intent must carry extras; this name is both the title and the key for
        // every query below.
        this.itemName = this.getIntent().getExtras().getString("itemName");
        
        setTitle(this.itemName);	//set the title to the item name
        
        //retrieve the label views
        nameLabel = (TextView) findViewById(R.id.summary_label_name);
        socketLabel = (TextView) findViewById(R.id.summary_label_socket);
        priceLabel = (TextView) findViewById(R.id.summary_label_price);
        sourceLabel = (TextView) findViewById(R.id.summary_label_source);
        itemPointsLabel = (TextView) findViewById(R.id.summary_label_item_points);
        depthIncreaseLabel = (TextView) findViewById(R.id.summary_label_depth_increase);
        rangeIncreaseLabel = (TextView) findViewById(R.id.summary_label_range_increase);
        skillIncreaseLabel = (TextView) findViewById(R.id.summary_label_skill_increase);
    	
	    //retrieve the text views
	    name = (TextView) findViewById(R.id.summary_name);
	    socket = (TextView) findViewById(R.id.summary_socket);
	    price = (TextView) findViewById(R.id.summary_price);
	    source = (TextView) findViewById(R.id.summary_source);
	    itemPoints = (TextView) findViewById(R.id.summary_item_points);
	    depthIncrease = (TextView) findViewById(R.id.summary_depth_increase);
	    rangeIncrease = (TextView) findViewById(R.id.summary_range_increase);
	    skillIncrease = (TextView) findViewById(R.id.summary_skill_increase);
		
		bpButton = (Button) findViewById(R.id.summary_blueprint_button);
	    
	    //add the fields to an array, to loop through for setting text size
	    tv = new TextView[16];
	    tv[0] = name;
	    tv[1] = socket;
	    tv[2] = price;
	    tv[3] = source;
	    tv[4] = itemPoints;
	    tv[5] = depthIncrease;
	    tv[6] = rangeIncrease;
	    tv[7] = skillIncrease;
	    tv[8] = nameLabel;
	    tv[9] = socketLabel;
	    tv[10] = priceLabel;
	    tv[11] = sourceLabel;
	    tv[12] = itemPointsLabel;
	    tv[13] = depthIncreaseLabel;
	    tv[14] = rangeIncreaseLabel;
	    tv[15] = skillIncreaseLabel;

	    initThreading();
        setListeners();
        
    }
    
	@Override
	public void onStart() {
		super.onStart();
		
		// Runs on every start, so values and the saved size are reapplied each time the screen
		// returns.
		loadPage(this.itemName);
		
		//see if there's a blueprint for this item
		AppData appData = new AppData(this);
		// A separate local connection, because loadPage closes the one held in the field before
		// returning.
		SQLiteDatabase db = appData.getWritableDatabase();
		
		Cursor c = db.query("FINDER_ENHANCERS", 
				new String[] {"Source"}, 
				"Name = ?", 
				new String[] {this.itemName}, null, null, null);
		// With duplicate names the last row's Source wins; a NULL column is caught by the check
		// below, and no rows leaves it empty so no blueprint is looked up.
		String source = "";
		while(c.moveToNext())
		{
			source = c.getString(0);
		}
		c.close();
		
		if(source != null && source.contains("Crafted"))
		{
			c = db.query("BLUEPRINTS", 
					new String[] {"BPName"}, 
					"Name = ?", 
					new String[] {this.itemName}, null, null, null);
			// The button appears only if a blueprint row exists; with several, the last BPName is
			// kept.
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
     * Copies the matching FINDER_ENHANCERS row into the value views, then applies the saved text
     * size to all sixteen views. Errors surface as a long toast, not an exception, and the finally
     * block closes cursor and database either way.
     */
    private void loadPage(String item) {
		    	
    	// Cursor indexes below follow this order, e.g. index 6 is Price and 7 is Source, so
    	// reordering the array changes which view gets which column.
    	String[] columns = new String[] {"Name", "Socket", "DepthIncrease","RangeIncrease", "SkillIncrease", "ItemPoints", "Price", "Source"};

    	appData = new AppData(this);
		db = appData.getWritableDatabase();
		Cursor c = db.query("FINDER_ENHANCERS", 
				columns, 
				"Name = ?", 
				new String[] {item}, 
				null, null, null);
		
		try 
		{
			// Each row overwrites the views, so the last of several matches is shown; with none
			// the views keep their current text.
			while (c.moveToNext()) 
			{
				name.setText(item);
				socket.setText(c.getString(1));
				depthIncrease.setText(c.getString(2));
				rangeIncrease.setText(c.getString(3));
				skillIncrease.setText(c.getString(4));
				itemPoints.setText(c.getString(5));
				
				// Only price gets a fallback: blank becomes "?", otherwise e.g. "3" shows as "3
				// PED"; the other columns are shown as stored.
				String priceStr = c.getString(6);
				if(priceStr == null || priceStr.equals(""))
					priceStr = "?";
				else
					priceStr = priceStr + " PED";
				price.setText(priceStr);
				source.setText(c.getString(7));

			}
		} 
		catch (Exception e) 
		{
			Toast.makeText(FinderEnhancerSummary.this, "Exception running query for Finder Enhancer "+e.toString(), Toast.LENGTH_LONG).show();
		} 
		finally 
		{
			c.close();
			db.close();
		}
		
		//lastly, set the text size based on the preferences setting
		SharedPreferences settings = getSharedPreferences("userSettings", MODE_PRIVATE);	
		// Defaults to 20 pixels when no size was saved; each setTextSize call below writes the
		// same value back.
		float textSize = settings.getFloat("textSize", 20);
		
		for(int i=0; i < tv.length; i++)
			setTextSize(tv[i], textSize);
	    
	}
    
    private void setListeners() {

		zoomInButton = (ImageButton) findViewById(R.id.text_larger_button);
		zoomOutButton = (ImageButton) findViewById(R.id.text_smaller_button);
		preferencesButton = (ImageButton) findViewById(R.id.preferences_button);
		homeButton = (ImageButton) findViewById(R.id.home_button);
		
		// Touch listeners only swap icons; onTouch returns false, so clicks still reach onClick.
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
		// Created on the main thread in onCreate, so posted runnables run there and may update
		// views.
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
			i = new Intent(FinderEnhancerSummary.this, Preferences.class);
			startActivity(i);	
			break;
		case R.id.home_button:
			i = new Intent(FinderEnhancerSummary.this, EUinfoActivity.class);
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
			// Shrinking stops at 4 pixels or less: 6 becomes 4, 5 becomes 3, but 4 stays 4.
			if(textSize > 4)
			{
				for(int x=0; x < tv.length; x++)
				{
					setTextSize(tv[x], textSize - 2);
				}
			}
			break;
		case R.id.summary_blueprint_button:
			i = new Intent(FinderEnhancerSummary.this, BlueprintDetail.class);
			i.putExtra("bpName", blueprintName);
			startActivity(i);	
			break;
		}
	}
	
	/**
	 * Sets the size in raw pixels, matching the unit getTextSize returns, and commits it
	 * synchronously to the shared preference that loadPage reads on the next start.
	 */
	private void setTextSize(TextView tv, float ts) {
		
		tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, ts);
		SharedPreferences settings = getSharedPreferences("userSettings", MODE_PRIVATE);
	    SharedPreferences.Editor editor = settings.edit();
	    editor.putFloat("textSize", ts);
	    editor.commit();
	}
	
	/**
	 * Posts to guiThread so the image view is changed on the handler's thread; only "setpic" sets
	 * the drawable and a null action does nothing.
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
		
		// Not consuming the event lets normal click handling run, so onClick still fires after the
		// icon swap.
		return false;
	}
	

}
