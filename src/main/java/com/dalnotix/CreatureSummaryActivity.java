/*
 * Shows a summary screen for the one creature named by the "creatureName" intent extra. onCreate
 * finds the views and gathers thirty text views into the tv array. onStart calls loadPage, which
 * fills the stat fields from the matching CREATURES row, starts a background task, and picks the
 * description text out of string-array resources. The background task and onDestroy share the db
 * connection and lock on the activity, so the connection cannot close during the task's query. The
 * zoom buttons resize every view in tv and save the size under "textSize" in "userSettings", and
 * loadPage applies that size again when it finds a description.
 */
package com.dalnotix;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

/**
 * Both listener roles are implemented here, so setListeners can route clicks on the four toolbar
 * buttons to onClick and their touches to onTouch.
 */
public class CreatureSummaryActivity extends Activity implements  View.OnClickListener, View.OnTouchListener{
	
	private AppData appData;
	/**
	 * Opened once by the first loadPage call and closed in onDestroy. DownloadImageTask reads it
	 * from a background thread, so every use there and in onDestroy is synchronized on the
	 * activity.
	 */
	private SQLiteDatabase db;
	
	private TextView nameLabel, planetLabel, lowestHpLabel, sweatableLabel, stabLabel, cutLabel, impactLabel,
		penetrationLabel, shrapnelLabel, burnLabel, coldLabel, acidLabel, electricLabel, aggressionLabel;
	
	private TextView name, planet, lowestHp, sweatable, stab, cut, impact, penetration, shrapnel, burn,
	cold, acid, electric, aggression;
	
	private TextView descriptionLeadingText, descriptionTrailingText;

	private ImageView image;
	
	private String creatureName;
	
	/**
	 * Written by loadPage and read by DownloadImageTask.onPostExecute. Both start as empty
	 * strings, so when no description matches the creature, the description view is set to empty
	 * text.
	 */
	private String leadingText = "";
	private String trailingText = "";
	
	/**
	 * Index 0 is the creature name view, and onClick reads its size as the current size for all
	 * views. Every one of the 30 slots must be filled, because the resize loops call setTextSize
	 * on each entry.
	 */
	private TextView[] tv;
	
    /**
     * Created in initThreading on the thread running onCreate, so runnables posted through
     * guiSetList run on that UI thread.
     */
    private Handler guiThread;
    private Runnable updateTask;	

	protected ImageButton zoomInButton;
	protected ImageButton zoomOutButton;
	protected ImageButton preferencesButton;
	protected ImageButton homeButton;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);  
		setContentView(R.layout.creature_summary_tab);
		
        Bundle extras = getIntent().getExtras();
        // The activity must be started with a "creatureName" extra. It is the key for both
        // CREATURES queries and for the description lookup.
        creatureName = extras.getString("creatureName");
		
        //Get handles to each of the images, labels and other views
        image = (ImageView) findViewById(R.id.item_image);
		
		nameLabel = (TextView) findViewById(R.id.summary_label_name);
		planetLabel = (TextView) findViewById(R.id.summary_label_found_on);
		lowestHpLabel = (TextView) findViewById(R.id.summary_label_lowest_hp);
		sweatableLabel = (TextView) findViewById(R.id.summary_label_sweatable);
		stabLabel= (TextView) findViewById(R.id.summary_label_stab);
		cutLabel = (TextView) findViewById(R.id.summary_label_cut);
		impactLabel = (TextView) findViewById(R.id.summary_label_impact);
		penetrationLabel = (TextView) findViewById(R.id.summary_label_penetration);
		shrapnelLabel = (TextView) findViewById(R.id.summary_label_shrapnel);
		burnLabel = (TextView) findViewById(R.id.summary_label_burn);
		coldLabel = (TextView) findViewById(R.id.summary_label_cold);
		acidLabel = (TextView) findViewById(R.id.summary_label_acid);
		electricLabel = (TextView) findViewById(R.id.summary_label_electric);
		aggressionLabel = (TextView) findViewById(R.id.summary_label_aggression);
		name = (TextView) findViewById(R.id.summary_name);
		planet = (TextView) findViewById(R.id.summary_found_on);
		lowestHp = (TextView) findViewById(R.id.summary_lowest_hp);
		sweatable = (TextView) findViewById(R.id.summary_sweatable);
		stab = (TextView) findViewById(R.id.summary_stab);
		cut = (TextView) findViewById(R.id.summary_cut);
		impact = (TextView) findViewById(R.id.summary_impact);
		penetration = (TextView) findViewById(R.id.summary_penetration);
		shrapnel = (TextView) findViewById(R.id.summary_shrapnel);
		burn = (TextView) findViewById(R.id.summary_burn);
		cold = (TextView) findViewById(R.id.summary_cold);
		acid = (TextView) findViewById(R.id.summary_acid);
		electric = (TextView) findViewById(R.id.summary_electric);
		aggression = (TextView) findViewById(R.id.summary_aggression);
		descriptionLeadingText = (TextView) findViewById(R.id.summary_description_leading_text);
		descriptionTrailingText = (TextView) findViewById(R.id.summary_description_trailing_text);
		
		//set the array of views
		tv = new TextView[30];
		
    	tv[0] = name;
    	tv[1] = sweatable;
    	tv[2] = lowestHp;
    	tv[3] = planet;
    	tv[4] = stab;
    	tv[5] = cut;
    	tv[6] = impact;
    	tv[7] = penetration;
    	tv[8] = shrapnel;
    	tv[9] = burn;
    	tv[10] = cold;
    	tv[11] = acid;
    	tv[12] = electric;
    	tv[13] = aggression;
    	tv[14] = nameLabel;
    	tv[15] = lowestHpLabel;
    	tv[16] = sweatableLabel;
    	tv[17] = planetLabel;
    	tv[18] = stabLabel;
    	tv[19] = cutLabel;
    	tv[20] = impactLabel;
    	tv[21] = penetrationLabel;
    	tv[22] = shrapnelLabel;
    	tv[23] = burnLabel;
    	tv[24] = coldLabel;
    	tv[25] = acidLabel;
    	tv[26] = electricLabel;
    	tv[27] = aggressionLabel;
    	tv[28] = descriptionLeadingText;
    	tv[29] = descriptionTrailingText;

    	initThreading();
    	
        setListeners();
	}
	
	@Override
	public void onStart(){
		super.onStart();
		
		String creature = creatureName;
		// onStart runs each time the activity becomes visible again, for example after returning
		// from Preferences. loadPage therefore re-reads the row and the saved text size each time.
		loadPage(creature);
	}
    
    public void onDestroy(){
    	// This closes the connection held in db, which the first loadPage call opened.
    	synchronized(this){
    		db.close();
    	}
    	super.onDestroy();
    }	
	
    private void loadPage(String creature){

    	// appData is null only on the first call, so later onStart calls reuse the same open
    	// connection instead of opening another.
    	if(appData == null){
    		appData = new AppData(this);
    		db = appData.getWritableDatabase();
    	}
        
    	String[] columns = {"PlanetName", "MinHP", "Sweatable", "Stab", "Cut", "Impact", "Penetration", "Shrapnel",
    			"Burn", "Cold", "Acid", "Electric", "Aggression"};
    	// The selected columns are read by position below: index 0 is PlanetName, 3 to 11 are the
    	// damage percentages, and 12 is Aggression.
    	Cursor c = db.query("CREATURES", columns, "Name = ?", new String[]{creature}, null, null, null);
    	
	    try{
	      // If no row matches, the body never runs and the views keep their layout text. If
	      // several rows match, the last row's values stay on screen.
	      while(c.moveToNext()){
	    	//set the text of the relevant views
	    	
	    	name.setText(creature);
	    	planet.setText(c.getString(0));
	    	lowestHp.setText(c.getString(1));
	    	sweatable.setText(c.getString(2));
	    	
	    	String valueString;
	    	
	    	// A stored "25" becomes "25 %" and makes the label and value visible. A null or empty
	    	// value becomes "-" and leaves the visibility as the layout set it. This code only
	    	// ever makes views visible and never hides them again.
	    	valueString = (c.getString(3) == null || c.getString(3).equals("")) ? "-" : c.getString(3) + " %";
	    	if(!valueString.equals("-")){
	    		stabLabel.setVisibility(View.VISIBLE);
			    stab.setVisibility(View.VISIBLE);
	    	}
		    stab.setText(valueString);
		    
	    	valueString = (c.getString(4) == null || c.getString(4).equals("")) ? "-" : c.getString(4) + " %";
	    	if(!valueString.equals("-")){
	    		cutLabel.setVisibility(View.VISIBLE);
			    cut.setVisibility(View.VISIBLE);
	    	}
		    cut.setText(valueString);
		    
	    	valueString = (c.getString(5) == null || c.getString(5).equals("")) ? "-" : c.getString(5) + " %";
	    	if(!valueString.equals("-")){
	    		impactLabel.setVisibility(View.VISIBLE);
			    impact.setVisibility(View.VISIBLE);
	    	}
		    impact.setText(valueString);
		    
	    	valueString = (c.getString(6) == null || c.getString(6).equals("")) ? "-" : c.getString(6) + " %";
	    	if(!valueString.equals("-")){
	    		penetrationLabel.setVisibility(View.VISIBLE);
			    penetration.setVisibility(View.VISIBLE);
	    	}
		    penetration.setText(valueString);
		    
	    	valueString = (c.getString(7) == null || c.getString(7).equals("")) ? "-" : c.getString(7) + " %";
	    	if(!valueString.equals("-")){
	    		shrapnelLabel.setVisibility(View.VISIBLE);
			    shrapnel.setVisibility(View.VISIBLE);
	    	}
		    shrapnel.setText(valueString);
		    
	    	valueString = (c.getString(8) == null || c.getString(8).equals("")) ? "-" : c.getString(8) + " %";
	    	if(!valueString.equals("-")){
	    		burnLabel.setVisibility(View.VISIBLE);
			    burn.setVisibility(View.VISIBLE);
	    	}
		    burn.setText(valueString);
		    
	    	valueString = (c.getString(9) == null || c.getString(9).equals("")) ? "-" : c.getString(9) + " %";
	    	if(!valueString.equals("-")){
	    		coldLabel.setVisibility(View.VISIBLE);
			    cold.setVisibility(View.VISIBLE);
	    	}
		    cold.setText(valueString);
		    
	    	valueString = (c.getString(10) == null || c.getString(10).equals("")) ? "-" : c.getString(10) + " %";
	    	if(!valueString.equals("-")){
	    		acidLabel.setVisibility(View.VISIBLE);
			    acid.setVisibility(View.VISIBLE);
	    	}
		    acid.setText(valueString);
		    
	    	valueString = (c.getString(11) == null || c.getString(11).equals("")) ? "-" : c.getString(11) + " %";
	    	if(!valueString.equals("-")){
	    	    electricLabel.setVisibility(View.VISIBLE);
			    electric.setVisibility(View.VISIBLE);
	    	}
		    electric.setText(valueString);
		    
	    	aggression.setText(c.getString(12));
		}
	    }
	    catch(Exception e){
	      Toast.makeText(this, "Exception running query for Creature: "
	    		  + e.toString(), Toast.LENGTH_LONG).show();
	    }
	    finally{
	      c.close();		      
	    }
	    
	    //Get the description and image
	    new DownloadImageTask().execute("");
	    
	    //Get the longer description text for the creatures
	    int[] summaryResources = {R.array.creature_summary1, R.array.creature_summary2};
	    String[] summaryText;
	    boolean done = false;
	    
	    String modifiedText;
	    int paraMark = 0;
	    
	    // Each resource array holds alternating entries: a creature name, then its HTML text. The
	    // search stops at the first name that matches in either array.
	    for(int i = 0; i < summaryResources.length && !done; i++){
	    	summaryText = getResources().getStringArray(summaryResources[i]);
	    	
	    	for(int j = 0; j < summaryText.length && !done; j = j+2){
	    		if(summaryText[j] != null && summaryText[j].equals(creature)){
	    			done = true;
	    			modifiedText = summaryText[j+1];
	    			//Split the text after the first paragraph
	    			paraMark = modifiedText.indexOf("</p>");
	    			if(paraMark == -1){
	    				paraMark = modifiedText.length();
	    			}
	    			else{
	    				paraMark += 4;
	    			}
	    			leadingText = modifiedText.substring(0, paraMark);
	    			trailingText = modifiedText.substring(paraMark);

	    			// The size defaults to 20 pixels. It is applied only inside this match branch,
	    			// so a creature with no description keeps the layout's text sizes.
	    			SharedPreferences prefs = getSharedPreferences("userSettings", MODE_PRIVATE);
	    			float textSize = prefs.getFloat("textSize", 20);
	    			for(int k = 0; k < tv.length; k++){
	    				tv[k].setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
	    			}
	    		}
	    	}
	    }
    }
	
	
	/**
	 * Looks up the creature's ImageID off the UI thread. The returned string only triggers
	 * onPostExecute, which writes the description.
	 */
	private class DownloadImageTask extends AsyncTask<String, Void, String>{
		
	    @Override
	    protected String doInBackground(String... urls) {
	    	
	    	//Get the ID of the image to use for the creature
	    	String[] columns = {"ImageID"};
	    	String imageID = "";
	    	// Locks on the outer activity to pair with onDestroy. The isOpen check stops a query
	    	// on a connection that onDestroy has already closed.
	    	synchronized(CreatureSummaryActivity.this){
	    	if(!db.isOpen()){
	    		return "Done";
	    	}
	    	Cursor c = db.query("CREATURES", columns, "Name = ?", new String[]{creatureName}, null, null, null);	    	
		    while(c.moveToNext()){
		    	// The last matching row wins. getString can return null for a NULL column, which
		    	// is why imageID is checked against null as well as empty.
		    	imageID = c.getString(0);
		    }
		    c.close();
	    	}
		    
		    if(imageID != null && !imageID.equals("")){

		    }

	         
	    	return "Done";
	    }
	    @Override
	    protected void onPostExecute(String temp) {
	    	
	    	// Html.fromHtml renders the paragraph markup. Both halves are joined into the leading
	    	// view; the trailing view only has its text size set.
	    	descriptionLeadingText.setText(Html.fromHtml(leadingText + trailingText));
	    }
	}	
	
    /**
     * This must run after setContentView in onCreate, because findViewById needs the inflated
     * layout.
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
		
	    switch (v.getId()){
	    	case R.id.text_larger_button:
	    		// getTextSize returns pixels, and setTextSize uses COMPLEX_UNIT_PX, so each click
	    		// adds 2 pixels. For example, 20 becomes 22 for every view in tv.
	    		float textSize = tv[0].getTextSize();
	    		for(int i = 0; i < tv.length; i++){
	    			setTextSize(tv[i], textSize+2);
	    			setTextSize(tv[i], textSize+2);
	    		}	    		
	    		break;
	    	case R.id.text_smaller_button:
	    		float textSize2 = tv[0].getTextSize();
	    		// Shrinking happens only while the size is above 4. Starting from 20, the steps go
	    		// 18, 16, and so on down to 4, and then they stop.
	    		if(textSize2 > 4){
		    		for(int i = 0; i < tv.length; i++){
		    			setTextSize(tv[i], textSize2-2);
		    			setTextSize(tv[i], textSize2-2);
		    		}
	    		}
		    	break;
			case R.id.preferences_button:
		    	Intent preferencesIntent = new Intent(this, Preferences.class);
		    	startActivity(preferencesIntent);
		    	break;
			case R.id.home_button:
		    	Intent eu_globalIntent = new Intent(this, EUinfoActivity.class);
		    	startActivity(eu_globalIntent);
		    	break;
	    }
	}
	
	/**
	 * Each call commits the size to "userSettings" synchronously. The last value saved is the one
	 * loadPage applies the next time a description is found.
	 */
	private void setTextSize(TextView tv, float textSize){
		tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
		
		SharedPreferences settings = getSharedPreferences("userSettings", MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putFloat("textSize", textSize);
		editor.commit();			
	}

	/**
	 * Posts the work to guiThread, so it can be called from any thread. Only the "setpic" action
	 * changes the item image; any other action leaves it unchanged.
	 */
	private void guiSetList(final String action, final BitmapDrawable image){
    	guiThread.post(new Runnable() {
    		public void run(){
    			if(action != null){
        			final ImageView imageView = (ImageView) findViewById(R.id.item_image);

        			if(action.equals("setpic")){
        				imageView.setImageDrawable(image);
        			}
    			}
    		}
    	});
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
    	switch(event.getAction())
        {
        	case MotionEvent.ACTION_DOWN:
        		switch (v.getId()){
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
        		switch (v.getId()){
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
		
		return false;
	}
}
