/*
 * Shows one armour set's stats on a tab, read from the ARMOUR table by the name passed in the
 * intent extras, and for crafted sets offers a jump to the matching blueprint. onCreate binds the
 * 14 value views and 14 label views into one array, then onStart fills them through loadPage and
 * looks up the blueprint. That order matters because loadPage creates the AppData that the
 * blueprint lookup reuses. Text size is kept in the "userSettings" preferences in pixels, read on
 * each load and rewritten whenever the zoom buttons change it. Touch events only swap button icons
 * and then fall through to the click handler.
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

/**
 * 
 * Activity to display the properties of a set of armour plates 
 *
 */
public class ArmourSetSummaryActivity extends Activity implements View.OnClickListener, View.OnTouchListener
{
	/**
	 * Created in onCreate, so runnables posted through guiSetList run on the thread that owns the
	 * views.
	 */
	private Handler guiThread;
	private Runnable updateTask;
	
	/**
	 * Created anew by each loadPage call; onStart's blueprint lookup reads it, so that lookup must
	 * not run before loadPage.
	 */
	private AppData appData;
	/**
	 * Opened and closed around each query rather than held open for the activity's life.
	 */
	private SQLiteDatabase db;
	private String itemName;
	private String armourSource;
	/**
	 * Set by onStart from the last matching BLUEPRINTS row and sent as "bpName" to
	 * BlueprintDetail.
	 */
	private String blueprintName;	
	
	private TextView name;
	private TextView weight;
	private TextView stab;
	private TextView cut;
	private TextView impact;
	private TextView penetration;
	private TextView shrapnel;
	private TextView burn;
	private TextView cold;
	private TextView acid;
	private TextView electric;
	private TextView totalProtection;
	private TextView source;
	private TextView durability;
	
	private TextView nameLabel;
	private TextView weightLabel;
	private TextView stabLabel;
	private TextView cutLabel;
	private TextView impactLabel;
	private TextView penetrationLabel;
	private TextView shrapnelLabel;
	private TextView burnLabel;
	private TextView coldLabel;
	private TextView acidLabel;
	private TextView electricLabel;
	private TextView totalProtectionLabel;
	private TextView sourceLabel;
	private TextView durabilityLabel;
	
	/**
	 * Indexes 0–13 hold the value views and 14–27 the matching labels, in the same order; the zoom
	 * code reads the current size from index 0 only, so every entry is expected to share one size.
	 */
	private TextView[] tv;
	
	private Button bpButton;
	protected ImageButton zoomInButton;
	protected ImageButton zoomOutButton;
	protected ImageButton preferencesButton;
	protected ImageButton homeButton;
	

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.armour_summary_tab);
		
		Bundle extras = this.getIntent().getExtras();
	 	// getExtras returns null when the intent carries no extras, so this activity must be
	 	// started with them, as ArmourSetDetail does with both keys.
	 	this.itemName = extras.getString("armourSetName");
	 	this.armourSource = extras.getString("armourSource");
		
	 	setTitle(this.itemName);
		
		this.nameLabel  = (TextView) this.findViewById(R.id.summary_label_name);
		this.weightLabel  = (TextView) this.findViewById(R.id.summary_label_weight);
		this.stabLabel  = (TextView) this.findViewById(R.id.summary_label_stab);
		this.cutLabel  = (TextView) this.findViewById(R.id.summary_label_cut);
		this.impactLabel  = (TextView) this.findViewById(R.id.summary_label_impact);
		this.penetrationLabel  = (TextView) this.findViewById(R.id.summary_label_penetration);
		this.shrapnelLabel  = (TextView) this.findViewById(R.id.summary_label_shrapnel);
		this.burnLabel  = (TextView) this.findViewById(R.id.summary_label_burn);
		this.coldLabel  = (TextView) this.findViewById(R.id.summary_label_cold);
		this.acidLabel  = (TextView) this.findViewById(R.id.summary_label_acid);
		this.electricLabel  = (TextView) this.findViewById(R.id.summary_label_electric);
		this.totalProtectionLabel  = (TextView) this.findViewById(R.id.summary_label_total_protection);
		this.sourceLabel  = (TextView) this.findViewById(R.id.summary_label_source);
		this.durabilityLabel  = (TextView) this.findViewById(R.id.summary_label_durability);
		
		this.name  = (TextView) this.findViewById(R.id.summary_name);
		this.weight  = (TextView) this.findViewById(R.id.summary_weight);
		this.stab  = (TextView) this.findViewById(R.id.summary_stab);
		this.cut  = (TextView) this.findViewById(R.id.summary_cut);
		this.impact  = (TextView) this.findViewById(R.id.summary_impact);
		this.penetration  = (TextView) this.findViewById(R.id.summary_penetration);
		this.shrapnel  = (TextView) this.findViewById(R.id.summary_shrapnel);
		this.burn  = (TextView) this.findViewById(R.id.summary_burn);
		this.cold  = (TextView) this.findViewById(R.id.summary_cold);
		this.acid  = (TextView) this.findViewById(R.id.summary_acid);
		this.electric  = (TextView) this.findViewById(R.id.summary_electric);
		this.totalProtection  = (TextView) this.findViewById(R.id.summary_total_protection);
		this.source  = (TextView) this.findViewById(R.id.summary_source);
		this.durability  = (TextView) this.findViewById(R.id.summary_durability);
				
		this.bpButton = (Button) this.findViewById(R.id.summary_blueprint_button);
		
		// 28 slots are 14 values plus 14 labels; a new view added to the layout must also be added
		// here or it will miss text-size changes.
		this.tv = new TextView[28];
		this.tv[0] = this.name;
		this.tv[1] = this.weight;
		this.tv[2] = this.stab;
		this.tv[3] = this.cut;
		this.tv[4] = this.impact;
		this.tv[5] = this.penetration;
		this.tv[6] = this.shrapnel;
		this.tv[7] = this.burn;
		this.tv[8] = this.cold;
		this.tv[9] = this.acid;
		this.tv[10] = this.electric;
		this.tv[11] = this.totalProtection;
		this.tv[12] = this.source;
		this.tv[13] = this.durability;
		
		this.tv[14] = this.nameLabel;
		this.tv[15] = this.weightLabel;
		this.tv[16] = this.stabLabel;
		this.tv[17] = this.cutLabel;
		this.tv[18] = this.impactLabel;
		this.tv[19] = this.penetrationLabel;
		this.tv[20] = this.shrapnelLabel;
		this.tv[21] = this.burnLabel;
		this.tv[22] = this.coldLabel;
		this.tv[23] = this.acidLabel;
		this.tv[24] = this.electricLabel;
		this.tv[25] = this.totalProtectionLabel;
		this.tv[26] = this.sourceLabel;
		this.tv[27] = this.durabilityLabel;
		
		// Both must follow setContentView, since setListeners looks up its buttons by id in that
		// layout.
		this.initThreading();
		this.setListeners();
		
	}
	
	/**
	 * called whenever this activity comes to the foreground (after onCreate)
	 */
	@Override
	public void onStart()
	{
		super.onStart();
		
		// Runs on every return to the foreground, so the stats are re-queried each time.
		this.loadPage(this.itemName);
		
		// a crafted set shows the blueprint button when BLUEPRINTS has a row for its name
		if (this.armourSource != null && this.armourSource.contains("Crafted")) {
			// Reuses the AppData built inside loadPage just above; swapping these two steps would
			// leave appData null on first start.
			this.db = this.appData.getWritableDatabase();
			Cursor c = this.db.query("BLUEPRINTS", new String[] {"BPName"}, "Name = ?",
					new String[] {this.itemName}, null, null, null);
			// With several matching rows the last BPName wins; with none, blueprintName and the
			// button are left untouched.
			while (c.moveToNext()) {
				this.blueprintName = c.getString(0);
				this.bpButton.setVisibility(View.VISIBLE);
			}
			c.close();
			this.db.close();
		}
	}
	

	/**
	 * Populate the page with the properties of the armour set specified
	 * @param armourSetName the name of the armour set we are interested in
	 */
	private void loadPage(String armourSetName)
	{
		this.appData = new AppData(this);
		this.db = this.appData.getWritableDatabase();
		
		Cursor crs;
		String sqlWhereClause = "Name = ?";
		String[] sqlWhereArgs = { armourSetName };
		// The column order fixes the getString indices below: 1 Weight through 11 TotalProtection,
		// 12 Durability, 13 Source.
		String[] sqlWhatFields = {"Name", "Weight", "Stab", "Cut", "Impact", "Penetration", "Shrapnel", "Burn", "Cold", "Acid", "Electric", "TotalProtection", "Durability", "Source", "PlanetName"};
		String sqlTable = "ARMOUR";
		
		crs = this.db.query(sqlTable, sqlWhatFields, sqlWhereClause, sqlWhereArgs, null, null, null);
		
		try {
			// Each matching row overwrites the same views, so the last row is what shows; with no
			// match the views keep their layout text.
			while (crs.moveToNext()) {
				
				this.name.setText(armourSetName);
				
				// weight
				String w = crs.getString(1);
				// A null or empty weight shows "?"; otherwise the value is passed with the pattern
				// "#.##" to General.getFormattedNumber and suffixed with " kg".
				String weightStr = "?";		
				if ((w != null) && (!w.equals(""))) {
					weightStr = General.getFormattedNumber(w, "#.##", null) + " kg";
				}
				this.weight.setText(weightStr);
				
				// stab
				String s = crs.getString(2);
				// Every resistance column below follows the same rule: null or empty shows "-",
				// anything else is shown as stored with " HP" appended, so "7" becomes "7 HP".
				String stabStr = "-";				
				if ((s != null) && (!s.equals(""))) {
					stabStr = s + " HP";
				}
				this.stab.setText(stabStr);
				
				// cut
				String c = crs.getString(3);
				String cutStr = "-";				
				if ((c != null) && (!c.equals(""))) {
					cutStr = c + " HP";
				}
				this.cut.setText(cutStr);
				
				// impact
				String i = crs.getString(4);
				String impactStr = "-";				
				if ((i != null) && (!i.equals(""))) {
					impactStr = i + " HP";
				}
				this.impact.setText(impactStr);
				
				// penetration
				String p = crs.getString(5);
				String penetrationStr = "-";				
				if ((p != null) && (!p.equals(""))) {
					penetrationStr = p + " HP";
				}
				this.penetration.setText(penetrationStr);

				// shrapnel
				String h = crs.getString(6);
				String shrapnelStr = "-";				
				if ((h != null) && (!h.equals(""))) {
					shrapnelStr = h + " HP";
				}
				this.shrapnel.setText(shrapnelStr);

				// burn
				String b = crs.getString(7);
				String burnStr = "-";				
				if ((b != null) && (!b.equals(""))) {
					burnStr = b + " HP";
				}
				this.burn.setText(burnStr);

				// cold
				String o = crs.getString(8);
				String coldStr = "-";				
				if ((o != null) && (!o.equals(""))) {
					coldStr = o + " HP";
				}
				this.cold.setText(coldStr);

				// acid
				String a = crs.getString(9);
				String acidStr = "-";				
				if ((a != null) && (!a.equals(""))) {
					acidStr = a + " HP";
				}
				this.acid.setText(acidStr);

				// electric
				String e = crs.getString(10);
				String electricStr = "-";				
				if ((e != null) && (!e.equals(""))) {
					electricStr = e + " HP";
				}
				this.electric.setText(electricStr);

				// total protection
				String t = crs.getString(11);
				String totalProtnStr = "-";				
				if ((t != null) && (!t.equals(""))) {
					totalProtnStr = t + " HP";
				}
				this.totalProtection.setText(totalProtnStr);
				
				// durability
				this.durability.setText(crs.getString(12));
				
				// source
				this.source.setText(crs.getString(13));
				
			}
	
		} catch (Exception e) {
			// Any failure while reading a row is reported in a long toast; the finally block still
			// closes the cursor and the database.
			Toast.makeText(this, "Exception running query for Armour Set: " + e.toString(), Toast.LENGTH_LONG).show();
		} finally {
			crs.close();
			this.db.close();
		}
		
		// get text size setting and apply to all labels
		SharedPreferences prefs = this.getSharedPreferences("userSettings", MODE_PRIVATE);
    	// The default of 20 applies until a size has been stored; the value is in pixels, matching
    	// the unit setTextSize applies.
    	float textSize = prefs.getFloat("textSize", 20);
    	for (int t=0; t < this.tv.length; t++) {
    		// Each call also writes the size back to preferences, so one page load commits the
    		// same value 28 times.
    		this.setTextSize(this.tv[t], textSize);
    	}
		
	} // end loadPage method
	
			
	/**
	 * Put all the event listeners into one method and call from onCreate
	 */
	private void setListeners()
	{
		// get a handle to the buttons
		this.zoomInButton = (ImageButton) this.findViewById(R.id.text_larger_button);
		this.zoomOutButton = (ImageButton) this.findViewById(R.id.text_smaller_button);
		this.preferencesButton = (ImageButton) this.findViewById(R.id.preferences_button);
		this.homeButton = (ImageButton) this.findViewById(R.id.home_button);
		
		// set the listener - for when button is released
		this.zoomInButton.setOnClickListener(this);
		// Each zoom and preferences button gets both listeners; onTouch returns false, so after
		// the icon swap the click still reaches onClick.
		this.zoomInButton.setOnTouchListener(this);
		this.zoomOutButton.setOnClickListener(this);
		this.zoomOutButton.setOnTouchListener(this);
		this.preferencesButton.setOnClickListener(this);
		this.preferencesButton.setOnTouchListener(this);
		
		this.bpButton.setOnClickListener(this);
		this.homeButton.setOnClickListener(this);
		// The home button also has a touch listener, but onTouch has no case for its id, so its
		// icon never changes.
		this.homeButton.setOnTouchListener(this);
	}
	
	/**
	 * instantiate the Handler and Runnable
	 */
	private void initThreading()
	{
		this.guiThread = new Handler();
		// updateTask passes the action "initial", which the runnable posted by guiSetList does not
		// act on.
		this.updateTask = new Runnable() {
    		@Override
    		public void run() {
    			guiSetList("initial", null);
    		}
		};
	}
	
	
	/**
     * onClick listener for when user clicks zoom in/out, preference, home or blueprint buttons
     */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.text_larger_button:
				
				// getTextSize returns pixels and setTextSize applies pixels, so each step stays in
				// one unit: a size of 20 becomes 22 on every view.
				float textSize = this.tv[0].getTextSize();
				// increase text size of all labels
				for (int t=0; t < this.tv.length; t++) {
					this.setTextSize(this.tv[t], textSize + 2.0F);
				}			
				break;
			case R.id.text_smaller_button:
				textSize = this.tv[0].getTextSize();
				// Sizes at or below 4 px are not reduced; from 20 the steps run 18, 16 … 6, 4,
				// after which this button does nothing.
				if (textSize > 4.0F) {
					// decrease text size of all labels
					for (int t=0; t < this.tv.length; t++) {
						this.setTextSize(this.tv[t], textSize - 2.0F);
					}
				} 
				break;
			case R.id.preferences_button:
				// throw the user to the preferences screen
				startActivity(new Intent(this, Preferences.class));	
				break;
			case R.id.home_button:
				// throw the user to the home screen
				startActivity(new Intent(this, EUinfoActivity.class));	
				break;
			case R.id.summary_blueprint_button:
				// throw the user to the blueprint screen
				Intent i = new Intent(this, BlueprintDetail.class); 
				// onStart assigns this only in the same loop that makes the button visible.
				i.putExtra("bpName", this.blueprintName);
				startActivity(i);
				break;
		}
	}
	
	/**
	 * This method sets the size of the label passed in
	 * @param label the TextView widget to be resized 
	 * @param size the new size for the label text
	 */
	private void setTextSize(TextView label, float size)
	{
		// Using COMPLEX_UNIT_PX keeps the stored value equal to what getTextSize later returns, so
		// no density scaling creeps in between zoom steps.
		label.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
		
		// save the text size in shared preferences
		SharedPreferences prefs = this.getSharedPreferences("userSettings", MODE_PRIVATE);
    	SharedPreferences.Editor editor = prefs.edit();
    	// The last size applied here is what loadPage reads back on the next start.
    	editor.putFloat("textSize", size);

    	// Commit the edits!
    	editor.commit();
	}
	
	/**
	 * This method posts an update of the item image to the GUI thread
	 */
	private void guiSetList(final String action, final BitmapDrawable pic)
	{
		// Posting defers the work to the Handler's thread; only the "setpic" action changes
		// anything, putting pic into the item_image view.
		guiThread.post(new Runnable() {
			@Override
			public void run() {
				if (action != null && action.equals("setpic")) 
				{
					ImageView iv = (ImageView) findViewById(R.id.item_image);
					iv.setImageDrawable(pic);
				}
				
			}
		});
	}


	@Override
	public boolean onTouch(View view, MotionEvent motionevent) {
		switch (motionevent.getAction()) {
	    case MotionEvent.ACTION_DOWN:
	        // PRESSED
	    	switch (view.getId()) {
	    		case R.id.text_larger_button:
	    			this.zoomInButton.setImageResource(R.drawable.ic_menu_zoom_selected);
	    			break;
	    		case R.id.text_smaller_button:
	    			this.zoomOutButton.setImageResource(R.drawable.ic_menu_mooz_selected);
	    			break;
	    		case R.id.preferences_button:
	    			this.preferencesButton.setImageResource(R.drawable.ic_menu_preferences_selected);
	    			break;
	    		default:
	    			break;
	    	}
	    	break;

	    case MotionEvent.ACTION_UP:
	        // RELEASED
	    	switch (view.getId()) {
	    		case R.id.text_larger_button:
	    			this.zoomInButton.setImageResource(R.drawable.ic_menu_zoom);
	    			break;
	    		case R.id.text_smaller_button:
	    			this.zoomOutButton.setImageResource(R.drawable.ic_menu_mooz);
	    			break;
	    		case R.id.preferences_button:
	    			this.preferencesButton.setImageResource(R.drawable.ic_menu_preferences);
	    			break;
	    		default:
	    			break;
	    	}
	    	break;

	    default:
	    	break;
	    }

	    // Returning false leaves the event unconsumed, so the view's own click handling still runs
	    // and calls onClick.
	    return false;
	}
}
