/*
 * Shows the stored details of one weapon attachment, named by the "weaponAttachmentName" intent
 * extra. onCreate binds the value and label views into one array and wires the buttons. onStart
 * then fills the values from the WEAPON_ATTACHMENTS table through loadPage and, for crafted items,
 * shows up to five blueprint buttons from the BLUEPRINTS table. Text size is kept in the
 * "userSettings" preferences: loadPage applies the stored size to every view in the array, and the
 * zoom buttons change it by two pixels and store it again. Blueprint buttons open a blueprint
 * detail screen; the other buttons open preferences or the home screen.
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

public class WeaponAttachmentSummary extends Activity implements View.OnClickListener, View.OnTouchListener {
	
	private static final String TAG="WeaponAttachmentSummary";
	protected ImageButton zoomInButton, zoomOutButton, preferencesButton, homeButton;
	private  Handler guiThread;
	private String weaponAttachmentName;
	private TextView name, type, weight, damage, skillMod, skillBonus, zoom, decay, ammo, cost, maxTT, minTT,
	totalUses, dmgPec, stab, cut, impact, penetration, shrapnel, burn, cold, acid, electric, source, planet;
	
	private String[] blueprintName;
	private Button[] bpButton;
	
	private TextView nameLabel, typeLabel, weightLabel, damageLabel, skillModLabel, skillBonusLabel, zoomLabel, decayLabel, 
		ammoLabel, costLabel, maxTTLabel, minTTLabel,
		totalUsesLabel, dmgPecLabel, stabLabel, cutLabel, impactLabel, penetrationLabel, shrapnelLabel, burnLabel, coldLabel, acidLabel, 
		electricLabel, sourceLabel, planetLabel;
	private TextView[] tv; 
	private Runnable updateTask;
	
	/**
	 * Opened afresh by each loadPage call and closed in its finally block, so it is not open
	 * between calls.
	 */
	private SQLiteDatabase db;
	private AppData appData;
	
	/**
	 * All of this must finish before onStart, because loadPage walks the tv array and the
	 * blueprint loop in onStart indexes bpButton and blueprintName.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.weapon_attachment_summary_tab);
		Bundle extras = getIntent().getExtras();
		// The extras bundle is read without a null check, so the launching intent has to carry
		// this extra.
		weaponAttachmentName = extras.getString("weaponAttachmentName");
		setTitle(weaponAttachmentName);
		
		nameLabel = (TextView)this.findViewById(R.id.summary_label_name);
		typeLabel = (TextView)this.findViewById(R.id.summary_label_type);
		weightLabel = (TextView)this.findViewById(R.id.summary_label_weight);
		damageLabel = (TextView)this.findViewById(R.id.summary_label_damage);
		skillModLabel = (TextView)this.findViewById(R.id.summary_label_skill_mod);
		skillBonusLabel = (TextView)this.findViewById(R.id.summary_label_skill_bonus);
		zoomLabel = (TextView)this.findViewById(R.id.summary_label_zoom);
		decayLabel = (TextView)this.findViewById(R.id.summary_label_decay);
		ammoLabel = (TextView)this.findViewById(R.id.summary_label_ammo);
		maxTTLabel = (TextView)this.findViewById(R.id.summary_label_maxtt);
		minTTLabel = (TextView)this.findViewById(R.id.summary_label_mintt);
		totalUsesLabel = (TextView)this.findViewById(R.id.summary_label_total_uses);
		dmgPecLabel = (TextView)this.findViewById(R.id.summary_label_dmg_per_pec);
		stabLabel = (TextView)this.findViewById(R.id.summary_label_stab);
		cutLabel = (TextView)this.findViewById(R.id.summary_label_cut);
		impactLabel = (TextView)this.findViewById(R.id.summary_label_impact);
		penetrationLabel = (TextView)this.findViewById(R.id.summary_label_penetration);
		shrapnelLabel = (TextView)this.findViewById(R.id.summary_label_shrapnel);
		burnLabel = (TextView)this.findViewById(R.id.summary_label_burn);
		coldLabel = (TextView)this.findViewById(R.id.summary_label_cold);
		acidLabel = (TextView)this.findViewById(R.id.summary_label_acid);
		electricLabel = (TextView)this.findViewById(R.id.summary_label_electric);
		sourceLabel = (TextView)this.findViewById(R.id.summary_label_source);
		planetLabel = (TextView)this.findViewById(R.id.summary_label_found_on);
	
	
	
			
		name = (TextView)this.findViewById(R.id.summary_name);
		type = (TextView)this.findViewById(R.id.summary_type);
		weight = (TextView)this.findViewById(R.id.summary_weight);
		damage = (TextView)this.findViewById(R.id.summary_damage);
		skillMod = (TextView)this.findViewById(R.id.summary_skill_mod);
		skillBonus = (TextView)this.findViewById(R.id.summary_skill_bonus);
		zoom = (TextView)this.findViewById(R.id.summary_zoom);
		decay = (TextView)this.findViewById(R.id.summary_decay);
		ammo = (TextView)this.findViewById(R.id.summary_ammo);
		maxTT = (TextView)this.findViewById(R.id.summary_maxtt);
		minTT = (TextView)this.findViewById(R.id.summary_mintt);
		totalUses = (TextView)this.findViewById(R.id.summary_total_uses);
		dmgPec = (TextView)this.findViewById(R.id.summary_dmg_per_pec);
		stab = (TextView)this.findViewById(R.id.summary_stab);
		cut = (TextView)this.findViewById(R.id.summary_cut);
		impact = (TextView)this.findViewById(R.id.summary_impact);
		penetration = (TextView)this.findViewById(R.id.summary_penetration);
		shrapnel = (TextView)this.findViewById(R.id.summary_shrapnel);
		burn = (TextView)this.findViewById(R.id.summary_burn);
		cold = (TextView)this.findViewById(R.id.summary_cold);
		acid = (TextView)this.findViewById(R.id.summary_acid);
		electric = (TextView)this.findViewById(R.id.summary_electric);
		source = (TextView)this.findViewById(R.id.summary_source);
		planet = (TextView)this.findViewById(R.id.summary_found_on);
		
		
		// Five slots pair by index with the five blueprint buttons, and onClick maps button N to
		// blueprintName[N-1], so both arrays must keep the same length and order.
		blueprintName=new String[5];
		bpButton=new Button[5];
		
		bpButton[0] = (Button)findViewById(R.id.summary_blueprint_button1);
		bpButton[1] = (Button)findViewById(R.id.summary_blueprint_button2);
		bpButton[2] = (Button)findViewById(R.id.summary_blueprint_button3);
		bpButton[3] = (Button)findViewById(R.id.summary_blueprint_button4);
		bpButton[4] = (Button)findViewById(R.id.summary_blueprint_button5);
		
		// Values fill slots 0 to 23 and their labels fill 24 to 47. Every text size change walks
		// all 48 entries, so the array has to be full, and tv[0] (the name value) is the reference
		// size for zooming.
		tv = new TextView[48];
		tv[0] = name;
		tv[1] = type;
		tv[2] = weight;
		tv[3] = damage;
		tv[4] = skillMod;
		tv[5] = skillBonus;
		tv[6] = zoom;
		tv[7] = decay;
		tv[8] = ammo;
		tv[9] = maxTT;
		tv[10] = minTT;
		tv[11] = totalUses;
		tv[12] = dmgPec;
		tv[13] = stab;
		tv[14] = cut;
		tv[15] = impact;
		tv[16] = penetration;
		tv[17] = shrapnel;
		tv[18] = burn;
		tv[19] = cold;
		tv[20] = acid;
		tv[21] = electric;
		tv[22] = source;
		tv[23] = planet;
		tv[24] = nameLabel;
		tv[25] = typeLabel;
		tv[26] = weightLabel;
		tv[27] = damageLabel;
		tv[28] = skillModLabel;
		tv[29] = skillBonusLabel;
		tv[30] = zoomLabel;
		tv[31] = decayLabel;
		tv[32] = ammoLabel;
		tv[33] = maxTTLabel;
		tv[34] = minTTLabel;
		tv[35] = totalUsesLabel;
		tv[36] = dmgPecLabel;
		tv[37] = stabLabel;
		tv[38] = cutLabel;
		tv[39] = impactLabel;
		tv[40] = penetrationLabel;
		tv[41] = shrapnelLabel;
		tv[42] = burnLabel;
		tv[43] = coldLabel;
		tv[44] = acidLabel;
		tv[45] = electricLabel;
		tv[46] = sourceLabel;
		tv[47] = planetLabel;

		
		// initThreading creates the Handler on the thread running onCreate, which is the UI
		// thread, so runnables posted by guiSetList run there.
		initThreading();
		setListeners();
		
	}

	/**
	 * Runs each time the activity becomes visible, so the page is re-read from the database and
	 * the saved text size reapplied after returning from preferences or a blueprint screen.
	 */
	@Override
	public void onStart() {
		super.onStart();
		loadPage(weaponAttachmentName);
		
		AppData adext = new AppData(this);
		SQLiteDatabase mydbext = adext.getWritableDatabase();
		// Stays empty if no row has this name, and when several rows match, the last row's Source
		// wins.
		String aSource = "";
		Cursor itemSource = mydbext.query("WEAPON_ATTACHMENTS", new String[]{"Source"},
				"Name = ?", 
				new String[] {weaponAttachmentName}, null, null, null);
		while (itemSource.moveToNext()) {
			aSource = itemSource.getString(0);
		}
		itemSource.close();

		// Only a Source containing "Crafted" gets blueprint buttons. The match is case-sensitive
		// and can fall anywhere in the string, and a null Source column skips this step.
		if ((aSource != null) && aSource.contains("Crafted")) {
			//has blueprint, populate the list
			Cursor aBP =  mydbext.query("BLUEPRINTS", new String[]{"BPName"},
					"Name = ?", 
					new String[] {weaponAttachmentName}, null, null, "BPName");
			int rows = aBP.getCount();
			int i = 0;
			
			// Stops at the fifth blueprint even if more rows exist, and buttons past the number of
			// rows keep the visibility the layout gives them. Example: three rows make buttons 0
			// to 2 visible and label each with its blueprint name.
			while (i < bpButton.length && aBP.moveToNext()) {
				blueprintName[i] = aBP.getString(0);
				bpButton[i].setVisibility(View.VISIBLE);
				//only label the buttons with blueprint names when there is more than one
				if (rows>1) {
					bpButton[i].setText(blueprintName[i]);
				}
				i++;
			}
			aBP.close();
		}
		mydbext.close();
	}
	
	/**
	 * Reads the attachment's row and writes each column to its view, turning an empty or null
	 * column into a placeholder and adding a unit otherwise. Optional rows (damage kinds, skill
	 * values, zoom, planet) have their label and value set visible only when the column has a
	 * value, and nothing here hides them again.
	 */
	private void loadPage(String aItem) {
				

		// Cursor indexes below follow this order: 0 is Type, 9 is Price, 10 is MinTT, 12 is
		// TotalUses, 23 is Source and 24 is PlanetName.
		String[] weapcols={"Type", "Weight", "Damage", "SkillMod",
				"SkillBonus", "Zoom", "Decay", "Ammo", "Cost", "Price", "MinTT", "Markup", "TotalUses", 
				"DmgPec", "Stab", "Cut", "Impact", "Penetration", "Shrapnel", "Burn", "Cold", "Acid",
				"Electric", "Source", "PlanetName",
		};
		
		appData = new AppData(this);
		db = appData.getWritableDatabase();
		
		Cursor wsrch=db.query("WEAPON_ATTACHMENTS", 
			weapcols, "Name = ?", 
				new String[] {aItem}, null, null, null);
		try {
			// If several rows share the name, each overwrites the views in turn, so the last row
			// stays on screen. With no row, the views keep their layout text.
			while (wsrch.moveToNext()) {
				String s = null;

				name.setText(aItem);
				type.setText(wsrch.getString(0));

				s = wsrch.getString(1);
				// An unknown weight shows "?" rather than the "-" used for optional values.
				// Example: "3.5" becomes "3.5 kg".
				if ((s==null) || (s.equals("")))  s = "?";
				else s = s+" kg";
				weight.setText(s);
				
				// Example: a Damage of "12" shows "12 HP" and reveals the damage row, while an
				// empty one shows "-".
				s = wsrch.getString(2);
				if ((s==null) || (s.equals(""))) s="-";
				else {
					s= s + " HP";
					damageLabel.setVisibility(View.VISIBLE);
					damage.setVisibility(View.VISIBLE);
				}
				damage.setText(s);
				
				s = wsrch.getString(3);
				if ((s==null) || (s.equals(""))) s="-";
				else {
					s = General.getFormattedNumber(s,"#.#",null);
					skillModLabel.setVisibility(View.VISIBLE);
					skillMod.setVisibility(View.VISIBLE);
				}
				skillMod.setText(s);

				s = wsrch.getString(4);
				if ((s==null) || (s.equals(""))) s="-";
				else {
					s = General.getFormattedNumber(s,"#.#",null);
					skillBonusLabel.setVisibility(View.VISIBLE);
					skillBonus.setVisibility(View.VISIBLE);
				}
				skillBonus.setText(s);

				s = wsrch.getString(5);
				if ((s==null) || (s.equals(""))) s="-";
				else {
					zoomLabel.setVisibility(View.VISIBLE);
					zoom.setVisibility(View.VISIBLE);
				}
				zoom.setText(s);

				s = wsrch.getString(6);
				if ((s==null) || (s.equals(""))) s="?";
				else{
					s = General.getFormattedNumber(s,"#.###",null);
					s = s+ " PEC / use";
				}
				decay.setText(s);

				// Ammo has three cases: unknown shows "?", exactly "0" shows "(None)", and
				// anything else, say "50", shows "50 / use".
				s = wsrch.getString(7);
				if ((s==null) || (s.equals(""))) s="?";
				else if (s.equals("0")) s = "(None)";
				else s = s +" / use";
				ammo.setText(s);

				// The max TT view takes the Price column (index 9), formatted by
				// General.getFormattedNumber with "#.#" and followed by " PED".
				s = wsrch.getString(9);
				if ((s==null) || (s.equals(""))) s="?";
				else s = General.getFormattedNumber(s,"#.#",null)+" PED";
				maxTT.setText(s);

				s = wsrch.getString(10);
				if ((s==null) || (s.equals(""))) s="?";
				else s = General.getFormattedNumber(s,"#.#",null)+" PED";
				minTT.setText(s);

				// Total uses is shown as stored, with no placeholder for a null or empty value.
				s = wsrch.getString(12);
				totalUses.setText(s);

				s = wsrch.getString(13);
				if ((s==null) || (s.equals(""))) s="?";
				else s = General.getFormattedNumber(s,"#.###",null) + " HP";
				dmgPec.setText(s);

				// The eight damage kinds from Stab to Electric (indexes 14 to 22) all follow the
				// damage pattern: "-" when empty, otherwise the value plus " HP" with the row made
				// visible.
				s = wsrch.getString(14);
				if ((s==null) || (s.equals(""))) s="-";
				else{
					s = s + " HP";
					stabLabel.setVisibility(View.VISIBLE);
					stab.setVisibility(View.VISIBLE);
				}
				stab.setText(s); 

				s = wsrch.getString(15);
				if ((s==null) || (s.equals(""))) s="-";
				else {
					s = s + " HP";
					cutLabel.setVisibility(View.VISIBLE);
					cut.setVisibility(View.VISIBLE);
				}
				cut.setText(s);

				s = wsrch.getString(16);
				if ((s==null) || (s.equals(""))) s="-";
				else{
					s = s + " HP";
					impactLabel.setVisibility(View.VISIBLE);
					impact.setVisibility(View.VISIBLE);
				}
				impact.setText(s);

				s = wsrch.getString(17);
				if ((s==null) || (s.equals(""))) s="-";
				else {
					s = s + " HP";
					penetrationLabel.setVisibility(View.VISIBLE);
					penetration.setVisibility(View.VISIBLE);
				}
				penetration.setText(s);

				s = wsrch.getString(18);
				if ((s==null) || (s.equals(""))) s="-";
				else {
					s = s + " HP";
					shrapnelLabel.setVisibility(View.VISIBLE);
					shrapnel.setVisibility(View.VISIBLE);
				}
				shrapnel.setText(s);

				s = wsrch.getString(19);
				if ((s==null) || (s.equals(""))) s="-";
				else {
					s = s + " HP";
					burnLabel.setVisibility(View.VISIBLE);
					burn.setVisibility(View.VISIBLE);
				}
				burn.setText(s);

				s = wsrch.getString(20);
				if ((s==null) || (s.equals(""))) s="-";
				else {
					s = s + " HP";
					coldLabel.setVisibility(View.VISIBLE);
					cold.setVisibility(View.VISIBLE);
				}
				cold.setText(s);

				s = wsrch.getString(21);
				if ((s==null) || (s.equals(""))) s="-";
				else{
					s = s + " HP";
					acidLabel.setVisibility(View.VISIBLE);
					acid.setVisibility(View.VISIBLE);
				}
				acid.setText(s);

				s = wsrch.getString(22);
				if ((s==null) || (s.equals(""))) s="-";
				else{
					s = s + " HP";
					electricLabel.setVisibility(View.VISIBLE);
					electric.setVisibility(View.VISIBLE);
				}
				electric.setText(s);

				// Source is shown as stored. The planet row is revealed only when PlanetName has
				// text, but its text is set either way.
				source.setText(wsrch.getString(23));
				s = wsrch.getString(24);
				if ((s!=null) && !(s.equals(""))){
					planetLabel.setVisibility(View.VISIBLE);
					planet.setVisibility(View.VISIBLE);
				}
				planet.setText(wsrch.getString(24));
			
			}
			
			
		} catch (Exception e) {
			// A failure while reading the cursor ends the loop and shows this toast. The finally
			// block still closes the cursor and database, and the text size below is still
			// applied.
			Toast.makeText(this, "Exception running query for Weapon",
					Toast.LENGTH_LONG).show();
		} finally {
			wsrch.close();
			db.close();
		}
		
		// Applies the stored size, or 20 pixels when none is saved, to all 48 views, and
		// setTextSize stores it back on each call.
		SharedPreferences settings = getSharedPreferences("userSettings", MODE_PRIVATE);
		float scale = settings.getFloat("textSize", 20);
		for (int i=0; i<tv.length; i++) {
			setTextSize(tv[i], scale);
		}
	}
	
	
	
	/**
	 * Zoom, preferences and home get both click and touch listeners, but onTouch swaps images only
	 * for the zoom and preferences buttons. Blueprint buttons get clicks only.
	 */
	private void setListeners(){
		zoomInButton = (ImageButton)findViewById(R.id.text_larger_button);
		zoomOutButton = (ImageButton)findViewById(R.id.text_smaller_button);
		preferencesButton = (ImageButton)findViewById(R.id.preferences_button);
		homeButton = (ImageButton)findViewById(R.id.home_button);
		
        zoomInButton.setOnClickListener(this); 
        zoomInButton.setOnTouchListener(this);
        
        zoomOutButton.setOnClickListener(this);
        zoomOutButton.setOnTouchListener(this);
        
        preferencesButton.setOnClickListener(this);
        preferencesButton.setOnTouchListener(this);

        // Every button is wired here, including those onStart never makes visible.
        for (int i=0; i<bpButton.length; i++) {
        	bpButton[i].setOnClickListener(this);
        }
        
        homeButton.setOnClickListener(this); 
        homeButton.setOnTouchListener(this);
	}
	
	private void initThreading(){
	   	 guiThread = new Handler();
	        updateTask = new Runnable() { 
	       	 public void run() { 
	       		 guiSetList("initial", null); 
	       		 } 
	        };

	}

	/**
	 * Dispatches on view id. The size buttons read the current pixel size of tv[0] and apply it
	 * plus or minus 2 to every view, so all 48 end up the same size whatever sizes they had
	 * before.
	 */
	public void onClick(View v) {
		int id=v.getId();
		switch(id){
		case R.id.text_larger_button:
			// Example: a name view at 20 pixels sets every view to 22.
			float s = this.tv[0].getTextSize();
			for (int i=0; i<tv.length; i++) {
				setTextSize(tv[i], s+2);
			}
			break;
			
		case R.id.text_smaller_button:
			s = this.tv[0].getTextSize();
			// Shrinking applies only while the size is above 4 pixels. Example: 6 becomes 4, after
			// which further presses do nothing, while 5 would become 3.
			if (s>4) {
				for (int i=0; i<tv.length; i++) {
					setTextSize(tv[i], s-2);
				}
			}
			break;
			
		case R.id.preferences_button:
			launchPrefs();
			break;
			
		case R.id.home_button:
			launchHome();
			break;

		case R.id.summary_blueprint_button1:
			// Each blueprint button passes the name that onStart stored at its own index.
			launchBluePrintDetail(blueprintName[0]);
			break;
		case R.id.summary_blueprint_button2:
			launchBluePrintDetail(blueprintName[1]);
			break;
		case R.id.summary_blueprint_button3:
			launchBluePrintDetail(blueprintName[2]);
			break;
		case R.id.summary_blueprint_button4:
			launchBluePrintDetail(blueprintName[3]);
			break;
		case R.id.summary_blueprint_button5:
			launchBluePrintDetail(blueprintName[4]);
			break;

		}
	}	
		
	/**
	 * Sizes are raw pixels, matching getTextSize in onClick, which also returns pixels. The same
	 * value is committed synchronously to "textSize" on every call, which is once per view.
	 */
	private void setTextSize(TextView view, float size){
		view.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
		SharedPreferences settings = getSharedPreferences("userSettings", MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putFloat("textSize", size);
		editor.commit();
	}
	
	/**
	 * Posts the work to the guiThread Handler. Only the "setpic" action does anything, putting the
	 * given drawable into the item_image view; any other action, such as "initial" from
	 * updateTask, has no effect.
	 */
	private void guiSetList(final String action, final BitmapDrawable image){
		 	guiThread.post(new Runnable(){
		 		   public void run(){
		 			   if (action!=null){
				 			if (action.equals("setpic")){
				 				ImageView image_view = (ImageView) findViewById(R.id.item_image);
				 				image_view.setImageDrawable(image);
				 			}
		 			   }
		 		   }
		 		  });
	}

	private void launchPrefs() {
		Intent myIntent = new Intent(this, Preferences.class);
		startActivity(myIntent);
	}
		
	private void launchHome() {
		Intent myIntent = new Intent(this, EUinfoActivity.class);
		startActivity(myIntent);
	}
	
	/**
	 * The blueprint screen receives the name under the "bpName" extra.
	 */
	private void launchBluePrintDetail(String aBP) {
		Intent myIntent = new Intent(this, BlueprintDetail.class);
		myIntent.putExtra("bpName", aBP);
		startActivity(myIntent);
	}
	
	
	/*
	 * Swaps the button images while they are pressed.
	 */
	public boolean onTouch(View v, MotionEvent event) {
		// On press, the zoom and preferences buttons switch to their selected image, and on
		// release they switch back to the normal one. The home button has no case here.
		switch (event.getAction()) {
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
		// Returning false leaves the event unconsumed, so the button still handles it and onClick
		// fires on release.
		return false;
	}
	
}
