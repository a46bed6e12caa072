/*
 * Shows one weapon's stored statistics and links to its blueprints. onCreate reads the weapon name
 * from the launching Intent, binds the label and value views into the shared tv array and the five
 * blueprint buttons, and registers listeners. onStart then calls loadPage, which reads the WEAPONS
 * row with that name, formats each column into its value view and applies the saved text size.
 * onStart next checks the weapon's Source and fills the blueprint buttons from BLUEPRINTS. The
 * zoom buttons resize every view in tv and store the size in the "userSettings" preferences, which
 * loadPage reads back on the next start.
 */
package com.dalnotix;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.dalnotix.util.General;

/*
 * Weapon Summary / static statistics tab
 */

public class WeaponSummaryActivity extends Activity implements OnClickListener, OnTouchListener{

    /**
     * Set once in onCreate from the "weaponName" extra; used as the key for every WEAPONS and
     * BLUEPRINTS query and as the screen title.
     */
    private String weaponName;

	// Database stuff
    private SQLiteDatabase db;
    /**
     * Helper created anew on each loadPage call; db above holds the database it opens and is
     * closed in loadPage's finally block.
     */
    private AppData app;
    
	// gui stuff
    private Handler guiThread;
    /**
     * The Runnable built in initThreading; it calls guiSetList with the argument "initial".
     */
    private Runnable updateTask;

	// labels
	private TextView nameLabel;
	private TextView typeLabel;
	private TextView weightLabel;
	private TextView sibLabel;
	private TextView ammoLabel;
	private TextView ammoNameLabel;
	private TextView hitActivityNameLabel;
	private TextView hitRequiredLabel;
	private TextView hitMaxedLabel;
	private TextView dmgActivityNameLabel;
	private TextView dmgRequiredLabel;
	private TextView dmgMaxedLabel;
	private TextView sourceLabel;
	private TextView planetLabel;
	private TextView rangeLabel;
	private TextView attacksLabel;
	private TextView reloadLabel;
	private TextView dmgSecLabel;
	private TextView powerLabel;
	private TextView decayLabel;
	private TextView totalUsesLabel;
	private TextView minTTLabel;
	private TextView maxTTLabel;
	private TextView damageLabel;
	private TextView efficiencyLabel;
	
	// values
    private TextView name;
    private TextView type;
    private TextView weight;
    private TextView sib;
    private TextView ammo;
    private TextView ammoName;
    private TextView hitActivityName;
    private TextView hitRequired;
    private TextView hitMaxed;
    private TextView dmgActivityName;
    private TextView dmgRequired;
    private TextView dmgMaxed;
    private TextView source;
    private TextView planet;
    private TextView range;
    private TextView attacks;
    private TextView reload;
    private TextView dmgSec;
    private TextView power;
    private TextView decay;
    private TextView totalUses;
    private TextView maxTT;
    private TextView minTT;
    private TextView damage;
    private TextView efficiency;
    
    /**
     * All 50 label and value views in one array so zooming and the saved text size can be applied
     * in a single loop; tv[0] is the name value view, whose size is the base for each zoom step.
     */
    private TextView [] tv;
    /**
     * Blueprint names for bpButton entries of the same index, filled in onStart and passed to
     * BlueprintDetail by onClick.
     */
    private String blueprintName[];
    private Button bpButton[];
        
	// image buttons defined in layout .xml files
    protected ImageButton homeButton;
    protected ImageButton zoomInButton;
    protected ImageButton zoomOutButton;
    protected ImageButton preferencesButton;

    public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
        setContentView(R.layout.weapon_summary_tab);

        // Expects the launching Intent to carry extras with a "weaponName" string; everything else
        // on this screen is looked up from that name.
        Bundle bunGet = getIntent().getExtras();
        
        weaponName = bunGet.getString("weaponName");
	    this.setTitle(weaponName);
	    
    	// define layout GUI items
        nameLabel=(TextView) findViewById(R.id.summary_label_name);
        typeLabel=(TextView) findViewById(R.id.summary_label_type);
        weightLabel=(TextView) findViewById(R.id.summary_label_weight);
        sibLabel=(TextView) findViewById(R.id.summary_label_sib);
        ammoLabel=(TextView) findViewById(R.id.summary_label_ammo);
        ammoNameLabel=(TextView) findViewById(R.id.summary_label_ammo_name);
        hitActivityNameLabel=(TextView) findViewById(R.id.summary_label_hit_activity_name);
        hitRequiredLabel=(TextView) findViewById(R.id.summary_label_hit_req);
        hitMaxedLabel=(TextView) findViewById(R.id.summary_label_hit_max);
        dmgActivityNameLabel=(TextView) findViewById(R.id.summary_label_dmg_activity_name);
        dmgRequiredLabel=(TextView) findViewById(R.id.summary_label_dmg_req);
        dmgMaxedLabel=(TextView) findViewById(R.id.summary_label_dmg_max);
        sourceLabel=(TextView) findViewById(R.id.summary_label_source);
        planetLabel=(TextView) findViewById(R.id.summary_label_found_on);
        rangeLabel=(TextView) findViewById(R.id.summary_label_range);
        attacksLabel=(TextView) findViewById(R.id.summary_label_attacks);
        reloadLabel=(TextView) findViewById(R.id.summary_label_reload);
        dmgSecLabel=(TextView) findViewById(R.id.summary_label_dmg_per_sec);
        powerLabel=(TextView) findViewById(R.id.summary_label_power);
        decayLabel=(TextView) findViewById(R.id.summary_label_decay);
        totalUsesLabel=(TextView) findViewById(R.id.summary_label_total_uses);
        maxTTLabel=(TextView) findViewById(R.id.summary_label_maxtt);
        minTTLabel=(TextView) findViewById(R.id.summary_label_mintt);
        damageLabel=(TextView) findViewById(R.id.summary_label_damage);
        efficiencyLabel=(TextView) findViewById(R.id.summary_label_efficiency);
	    
        name = (TextView) findViewById(R.id.summary_name);
        type = (TextView) findViewById(R.id.summary_type);
        weight = (TextView) findViewById(R.id.summary_weight);
        sib = (TextView) findViewById(R.id.summary_sib);
        ammo = (TextView) findViewById(R.id.summary_ammo);
        ammoName = (TextView) findViewById(R.id.summary_ammo_name);
        hitActivityName = (TextView) findViewById(R.id.summary_hit_activity_name);
        hitRequired = (TextView) findViewById(R.id.summary_hit_req);
        hitMaxed = (TextView) findViewById(R.id.summary_hit_max);        
        dmgActivityName = (TextView) findViewById(R.id.summary_dmg_activity_name);
        dmgRequired = (TextView) findViewById(R.id.summary_dmg_req);
        dmgMaxed = (TextView) findViewById(R.id.summary_dmg_max);
        source = (TextView) findViewById(R.id.summary_source);
        planet = (TextView) findViewById(R.id.summary_found_on);
        range = (TextView) findViewById(R.id.summary_range);
        attacks = (TextView) findViewById(R.id.summary_attacks);
        reload = (TextView) findViewById(R.id.summary_reload);
        dmgSec = (TextView) findViewById(R.id.summary_dmg_per_sec);
        power = (TextView) findViewById(R.id.summary_power);
        decay = (TextView) findViewById(R.id.summary_decay);
        totalUses = (TextView) findViewById(R.id.summary_total_uses);
        maxTT = (TextView) findViewById(R.id.summary_maxtt);
        minTT = (TextView) findViewById(R.id.summary_mintt);
        damage = (TextView) findViewById(R.id.summary_damage);
        efficiency = (TextView) findViewById(R.id.summary_efficiency);
        
        // Both arrays are sized 5, which caps how many blueprints onStart can show; the button ids
        // must stay in the same order as the indices onClick reads from blueprintName.
        blueprintName=new String[5];
        bpButton=new Button[5];
        bpButton[0] = (Button) findViewById(R.id.summary_blueprint_button1);
        bpButton[1] = (Button) findViewById(R.id.summary_blueprint_button2);
        bpButton[2] = (Button) findViewById(R.id.summary_blueprint_button3);
        bpButton[3] = (Button) findViewById(R.id.summary_blueprint_button4);
        bpButton[4] = (Button) findViewById(R.id.summary_blueprint_button5);
        
        // Size 50 must equal the number of entries assigned below, because the text size loops
        // walk the whole array and call setTextSize on each slot.
        tv = new TextView[50];   
       
        // Indices 0 to 20 are value views and 21 to 41 their labels; the last eight mix labels and
        // values for the min and max TT, damage and efficiency rows. Only the membership matters
        // to the loops, not the order, except tv[0] as the zoom base.
        tv[0] = name;
        tv[1] = type;
        tv[2] = weight;
        tv[3] = sib;
        tv[4] = ammo;
        tv[5] = ammoName;
        tv[6] = hitActivityName;
        tv[7] = hitRequired;
        tv[8] = hitMaxed;
        tv[9] = dmgActivityName;
        tv[10] = dmgRequired;
        tv[11] = dmgMaxed;
        tv[12] = source;
        tv[13] = planet;
        tv[14] = range;
        tv[15] = attacks;
        tv[16] = reload;
        tv[17] = dmgSec;
        tv[18] = power;
        tv[19] = decay;
        tv[20] = totalUses;
        tv[21] = nameLabel;
        tv[22] = typeLabel;
        tv[23] = weightLabel;
        tv[24] = sibLabel;
        tv[25] = ammoLabel;
        tv[26] = ammoNameLabel;
        tv[27] = hitActivityNameLabel;
        tv[28] = hitRequiredLabel;
        tv[29] = hitMaxedLabel;
        tv[30] = dmgActivityNameLabel;
        tv[31] = dmgRequiredLabel;
        tv[32] = dmgMaxedLabel;
        tv[33] = sourceLabel;
        tv[34] = planetLabel;
        tv[35] = rangeLabel;
        tv[36] = attacksLabel;
        tv[37] = reloadLabel;
        tv[38] = dmgSecLabel;
        tv[39] = powerLabel;
        tv[40] = decayLabel;
        tv[41] = totalUsesLabel;
        tv[42] = minTTLabel;
        tv[43] = maxTTLabel;
        tv[44] = minTT;
        tv[45] = maxTT;
        tv[46] = damageLabel;
        tv[47] = damage;
        tv[48] = efficiencyLabel;
        tv[49] = efficiency;
          
        // set up our worker thread
		initThreading();
        
        // set listeners for button clicks
        setListeners();
    }

    /**
     * Runs on every start, not only the first, so the page and blueprint buttons are reloaded from
     * the database each time the activity comes back into view.
     */
    @Override
    public void onStart() {
    	// call base class method
    	super.onStart();
    	    	    	
    	// load the page summary stats
        loadPage(weaponName);
        
    	// querying table
        SQLiteOpenHelper dbOpenHelper = new AppData(this);
    	
    	// This local db shadows the field; it is closed at the end of onStart, separately from the
    	// one loadPage opens and closes.
    	SQLiteDatabase db = dbOpenHelper.getWritableDatabase();
    	
    	Cursor c;
    	
    	String [] columns1 = {
    			"Source",
    			};
    	// Starts empty, so a weapon with no WEAPONS row fails the "Crafted" test below and shows
    	// no blueprint buttons.
    	String srce="";
		// determine weapon source so we can populate Blueprints button list below
		    		
		c = db.query("WEAPONS", columns1, "Name = ?",
				new String[] { weaponName }, null, null, null);
		
		// If several rows share the name, the loop keeps the Source of the last one read.
		while (c.moveToNext()) {
			srce= c.getString(0);
		}
    	
		// close the cursor
    	c.close();

	    // Any Source text containing "Crafted" counts, e.g. "Crafted, Looted" still qualifies.
	    if (srce!=null && srce.contains("Crafted")) {
	    	String [] columns2 = {
	    			"BPName", 
	    			};
	    		    		
			// Ordered by BPName so button 1 always holds the alphabetically first blueprint, and
			// the order stays the same across restarts.
			c = db.query("BLUEPRINTS", columns2, "Name = ?",
					new String[] { weaponName }, null, null, "BPName");
			
			int i=0;
			// The total row count, which may exceed the five buttons; extra rows are never read.
			int n=c.getCount();
	    	
			// Stops at whichever runs out first, the five buttons or the cursor rows; buttons past
			// the last row are only made visible here, never hidden.
			while (i < bpButton.length && c.moveToNext()) {
				blueprintName[i] = c.getString(0); 
				bpButton[i].setVisibility(Button.VISIBLE);
    			
				// With a single blueprint the button keeps its layout text, so it reads as a
				// generic link; with two or more, each shows its own name. For example, 3 rows set
				// 3 buttons' text and leave buttons 4 and 5 untouched.
				if (n>1) // only text different if more than one blueprint
					bpButton[i].setText(blueprintName[i]);
				i++;
			}
			c.close();
	    }  

    	
    	db.close();

    }

    /**
     * Fills every value view from the WEAPONS row matching weaponName, then applies the saved text
     * size to all of tv. Each formatted field follows the same rule: null or empty becomes "?",
     * otherwise a unit suffix or "Level " prefix is added.
     */
    private void loadPage(String weaponName) {
       
    	Cursor c;
		
		// Cursor indices below follow this order: 0 is Type through 23 Efficiency. Column 20
		// (Price) fills the maxTT view and 21 (MinTT) the minTT view, so inserting a column here
		// shifts every getString index after it.
		String [] columns = {
				"Type", 
				"Weight", 
				"LPSB", 
				"Ammo",
				"AmmoName", 
				"HitActivityName", 
				"HitReq", 
				"MaxedHit", 
				"DmgActivityName", 
				"DmgReq", 
				"MaxedDamage",
				"Source", 
				"PlanetName", 
				"Range", 
				"Attacks", 
				"Reload", 
				"DmgSec", 
				"Power", 
				"Decay", 
				"TotalUses",
				"Price", 
				"MinTT", 
				"Damage", 
				"Efficiency"
				};
				
		app = new AppData(this);

		db = app.getWritableDatabase();
	      
		// No matching row leaves every value view with its layout text; the name view is set only
		// inside the loop.
		c = db.query("WEAPONS", columns, "Name = ?", new String[] { weaponName }, null, null, null);
		try {
			String type2, tmp1;
        
			while (c.moveToNext()) {
            
				name.setText(weaponName);
            
				type2 = c.getString(0);
				type.setText(type2);

				tmp1 = c.getString(1);
				// For example "12.5" becomes "12.5 kg"; null or "" shows "?".
				if (tmp1 != null && !tmp1.equals(""))
					tmp1 += " kg";
				else
					tmp1 = "?";
				
				weight.setText(tmp1);
	           
				tmp1 = c.getString(2);
				sib.setText(tmp1);
			
				tmp1 = c.getString(3);
				// A stored "0" means the weapon takes no ammo and shows "(None)". Other values get
				// a suffix, e.g. "120" gives "120 / use". Null shows "?".
				if (tmp1 == null)
					tmp1 = "?";
				else if (tmp1.equals("0"))
					tmp1 = "(None)";
				else
					tmp1 += " / use";
				
				ammo.setText(tmp1);
			
				tmp1 = c.getString(4);
				 
				// Only an empty string is replaced with "(None)"; null is passed to setText as it
				// is.
				if (tmp1 != null && tmp1.equals(""))
					tmp1 = "(None)";
				
				ammoName.setText(tmp1);
			
				tmp1 = c.getString(5);
				hitActivityName.setText(tmp1);
			          
				// Skill levels get a prefix rather than a suffix, e.g. "10" shows "Level 10". The
				// same rule repeats for hit maxed, damage required and damage maxed.
				tmp1 = c.getString(6);
				if (tmp1 != null && !tmp1.equals(""))
					tmp1 = "Level "+tmp1;
				else
					tmp1 = "?";
				hitRequired.setText(tmp1);
			
				tmp1 = c.getString(7);
				if (tmp1 != null && !tmp1.equals(""))
					tmp1 = "Level "+tmp1;
				else
					tmp1 = "?";
			
				hitMaxed.setText(tmp1);
                      
				tmp1 = c.getString(8);
				dmgActivityName.setText(tmp1);
              
				tmp1 = c.getString(9);
				if (tmp1 != null && !tmp1.equals(""))
					tmp1 = "Level "+tmp1;
				else
					tmp1 = "?";
				dmgRequired.setText(tmp1);
             
				tmp1 = c.getString(10);
				if (tmp1 != null && !tmp1.equals(""))
					tmp1 = "Level "+tmp1;
				else
					tmp1 = "?";
				
				dmgMaxed.setText(tmp1);

				tmp1 = c.getString(11);
				source.setText(tmp1);
              
				tmp1 = c.getString(12);
				planet.setText(tmp1);
            
				tmp1 = c.getString(13);
				if (tmp1 != null && !tmp1.equals(""))
					tmp1 += " metre";
				else
					tmp1 = "?";
            
				range.setText(tmp1);

				tmp1 = c.getString(14);
				if (tmp1 != null && !tmp1.equals(""))
					tmp1 += " / min";
				else
					tmp1 = "?";
            
				attacks.setText(tmp1);

				tmp1 = c.getString(15);
				// Numeric fields from here on go through General.getFormattedNumber with the
				// pattern "#.#" before the unit is appended, e.g. reload becomes "<formatted>
				// seconds".
				if (tmp1 != null && !tmp1.equals(""))
					tmp1 = General.getFormattedNumber(tmp1, "#.#", null) + " seconds";
				else
					tmp1 = "?";
            
				reload.setText(tmp1);
           
				tmp1 = c.getString(16);
				if (tmp1 != null && !tmp1.equals(""))
					tmp1 = General.getFormattedNumber(tmp1, "#.#", null) + " HP";
				else
					tmp1 = "?";
            
				dmgSec.setText(tmp1);
            
				tmp1 = c.getString(17);
				if (tmp1 != null && !tmp1.equals(""))
					tmp1 = General.getFormattedNumber(tmp1, "#.#", null);
				else
					tmp1 = "?";
            
				power.setText(tmp1);

				tmp1 = c.getString(18);
				if (tmp1 != null && !tmp1.equals(""))
					tmp1 = General.getFormattedNumber(tmp1, "#.#", null) + " PEC / use";
				else
					tmp1 = "?";
            
				decay.setText(tmp1);

				// Total uses is shown exactly as stored, with no "?" fallback or unit.
				tmp1 = c.getString(19);
				totalUses.setText(tmp1);
            
				// Column 20 is Price, shown in PED in the max TT view.
				tmp1 = c.getString(20);
				if (tmp1 != null && !tmp1.equals(""))
					tmp1 = General.getFormattedNumber(tmp1, "#.#", null) + " PED";
				else
					tmp1 = "?";
				
				maxTT.setText(tmp1);
            
				tmp1 = c.getString(21);
				if (tmp1 != null && !tmp1.equals(""))
					tmp1 = General.getFormattedNumber(tmp1, "#.#", null) + " PED";
				else
					tmp1 = "?";
            
				minTT.setText(tmp1);
            
				tmp1 = c.getString(22);
				if (tmp1 != null && !tmp1.equals(""))
					tmp1 = General.getFormattedNumber(tmp1, "#.#", null) + " HP";
				else
					tmp1 = "?";
            
				damage.setText(tmp1);
            
				tmp1 = c.getString(23);
				if (tmp1 != null && !tmp1.equals(""))
					tmp1 = General.getFormattedNumber(tmp1, "#.#", null) + " %";
				else
					tmp1 = "?";
			
				efficiency.setText(tmp1);
            
			}
		
		} catch (Exception e) {
			// Any failure while reading or formatting is reported as a long toast instead of
			// ending the activity; views already set keep their values.
			Toast.makeText(this, "Exception running query for Weapon: " + e.toString(), Toast.LENGTH_LONG).show();
		} finally {
			// Runs on both paths, so the cursor and database are closed even after an exception.
			c.close();
			db.close();
		}
           
        // retrieve the saved text size
    	SharedPreferences settings = getSharedPreferences(
    			"userSettings", MODE_PRIVATE);
    	
    	// Defaults to 20 px when no size has been saved; the zoom buttons are what store a new
    	// value.
    	float txsz = settings.getFloat("textSize", 20.0f);
   
        // set the text size of the labels and values
    	for (int i = 0; i < tv.length; i++){
    		// setTextSize also writes the size back to preferences, so this loop commits the same
    		// value once per view.
    		setTextSize(tv[i], txsz);
    	}
    }

    // set listeners for button clicks
    private void setListeners() { 
    	
        // These ids come from the included layout; each findViewById result is used right away, so
        // every one must exist in weapon_summary_tab.
        zoomInButton = (ImageButton) findViewById(R.id.text_larger_button);
        zoomOutButton = (ImageButton) findViewById(R.id.text_smaller_button);
        preferencesButton = (ImageButton) findViewById(R.id.preferences_button);
        homeButton = (ImageButton) findViewById(R.id.home_button);
        
        // listeners for clicking button
        zoomInButton.setOnClickListener(this);
        // Zoom, preferences and home get a touch listener for the pressed image; onTouch has no
        // case for home, so its image never changes.
        zoomInButton.setOnTouchListener(this);
        zoomOutButton.setOnClickListener(this);
        zoomOutButton.setOnTouchListener(this);
        preferencesButton.setOnClickListener(this);
        preferencesButton.setOnTouchListener(this);
        
        // Blueprint buttons need only clicks; onClick tells them apart by id.
        for (int i=0; i < bpButton.length; i++){
        	bpButton[i].setOnClickListener(this);
        }
        homeButton.setOnClickListener(this);
        homeButton.setOnTouchListener(this);
        
    }
    
    /**
     * The Handler is created here, in onCreate on the main thread, so Runnables posted through
     * guiSetList run on that thread.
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
        // Navigation cases start a new activity and leave this one on the stack; the zoom cases
        // resize every view in tv.
        switch (v.getId()) {
    	// navigations
    	case R.id.home_button:
    		Intent j = new Intent(this, EUinfoActivity.class);
    		startActivity(j);
    		break;

		case R.id.preferences_button:
			Intent h = new Intent(this, Preferences.class);
			startActivity(h);
			break;
			
        // Each blueprint case sends the name stored at the matching index in onStart; a button
        // that was never filled would send null.
        case R.id.summary_blueprint_button1:
			Intent myIntent = new Intent(this, BlueprintDetail.class);
			myIntent.putExtra("bpName", blueprintName[0]);
			startActivity(myIntent);
    		break;
		
        case R.id.summary_blueprint_button2:
        	Intent myIntent2 = new Intent(this, BlueprintDetail.class);
        	myIntent2.putExtra("bpName", blueprintName[1]);
			startActivity(myIntent2);
    		break;		
		
        case R.id.summary_blueprint_button3:
        	Intent myIntent3 = new Intent(this, BlueprintDetail.class);
        	myIntent3.putExtra("bpName", blueprintName[2]);
			startActivity(myIntent3);  
			break;		
		
        case R.id.summary_blueprint_button4:
        	Intent myIntent4 = new Intent(this, BlueprintDetail.class);
        	myIntent4.putExtra("bpName", blueprintName[3]);
			startActivity(myIntent4);  
			break;		
		
        case R.id.summary_blueprint_button5:
        	Intent myIntent5 = new Intent(this, BlueprintDetail.class);
        	myIntent5.putExtra("bpName", blueprintName[4]);
			startActivity(myIntent5);  
			break;		
		
		case R.id.text_larger_button:
        	// The new size comes from tv[0] alone, so every view snaps to one size: from 20 px,
        	// each press sets all 50 views to 22 px and saves 22.
        	float szOut = tv[0].getTextSize();
        	for (int i = 0; i < tv.length; i++)
        		setTextSize(tv[i], (szOut+2.0f));
    		break;

		case R.id.text_smaller_button:
        	float sz = tv[0].getTextSize();
        	// Shrinking stops at 4 px: from 6 px a press gives 4, and at 4 further presses do
        	// nothing, so text never gets below 3 px.
        	if (sz > (float)4)
        		for (int i = 0; i < tv.length; i++)
        			setTextSize(tv[i], (sz-2.0f));
		}
    }

    /**
     * Applies the size in raw pixels, matching getTextSize's pixel units, and saves it as
     * "textSize" so loadPage can restore it.
     */
    private void setTextSize(TextView tv, float size){
    	// set the text size of the TextView
    	tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
            	
    	// save text size as user preference
    	SharedPreferences settings = getSharedPreferences(
    			"userSettings", MODE_PRIVATE);
    	
    	// We need an Editor object to make preference changes.
    	SharedPreferences.Editor editor = settings.edit();
    	// Each call overwrites the previous value, so the last view sized in a loop decides what
    	// is saved.
    	editor.putFloat("textSize", size);

    	// Commit the edits!
    	editor.commit();
    }
    
    /**
     * Posts the work to the main-thread Handler instead of running it directly, so it is safe to
     * call from another thread.
     */
    private void guiSetList(final String arg, final BitmapDrawable image) {
        guiThread.post(new Runnable() {
            public void run() {
            	// A null argument returns before the view lookup, so nothing on screen changes.
            	if (arg==null)
            		return;
                ImageView iView =(ImageView) findViewById(R.id.item_image);
                // Only "setpic" changes the item image; any other argument, such as "initial",
                // does nothing.
                if (arg.equals("setpic"))       	
                	// set the next image
                	iView.setImageDrawable(image);
            	
            }
        });
    }

	/**
	 * Shows the "_selected" image while zoom or preferences is pressed and restores the normal
	 * image on release.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
        // change image when user presses or releases button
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
        	break;
            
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
        }
		// Returning false leaves the event unconsumed, so the button still receives the click that
		// onClick handles.
		return false;
	}

}
