/*
 * Shows the summary tab for one implant named by the "itemName" extra. onCreate binds eight value
 * views, their labels and the buttons, and keeps all sixteen text views in one array for resizing.
 * Each onStart fills the values from the IMPLANTS table and, for crafted implants, shows a
 * blueprint button whose text is a blueprint name from BLUEPRINTS. The text size lives in the
 * "userSettings" preferences: it is restored onto every view on load and rewritten on each zoom
 * step. onClick opens the home, preferences or blueprint screens by view id, and onTouch only
 * swaps the zoom and preferences images while they are pressed.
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

public class MindforceImplantSummary extends Activity implements View.OnClickListener, View.OnTouchListener {
	private static final String TAG = "MindforceImplantSummary"; 

	private AppData appData;
	/**
	 * Helper and connection used only inside loadPage, replaced on each call and closed before it
	 * returns.
	 */
	private SQLiteDatabase db;
	
	/**
	 * Key for every query and the activity title, taken from the "itemName" extra.
	 */
	private String mindforceImplantName; 
	private String[] blueprintName;
	
	private TextView nameLabel;
	private TextView weightLabel;
	private TextView sourceLabel;
	private TextView levelLabel;
	private TextView decayLabel;
	private TextView totalUsesLabel;
	private TextView maxTTLabel;
	private TextView minTTLabel;

	private TextView name;
	private TextView weight;
	private TextView source;
	private TextView level;
	private TextView decay;
	private TextView totalUses;
	private TextView maxTT;
	private TextView minTT;
	private Button bpButton;
	
	/**
	 * Views resized together by the zoom buttons: values at indexes 0 to 7, labels at 8 to 15;
	 * tv[0] supplies the base size.
	 */
	private TextView[] tv;
	private Runnable updateTask;
	private Handler guiThread;

	protected ImageButton zoomInButton;
	protected ImageButton zoomOutButton;
	protected ImageButton preferencesButton;
	protected ImageButton homeButton;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.mindforce_implant_summary_tab);
		
		// Requires extras containing "itemName".
		Bundle extras = getIntent().getExtras();
		mindforceImplantName = extras.getString("itemName");
		setTitle(mindforceImplantName);
		
		nameLabel = (TextView)findViewById(R.id.summary_label_name);
		weightLabel = (TextView)findViewById(R.id.summary_label_weight);
		sourceLabel = (TextView)findViewById(R.id.summary_label_source);
		levelLabel = (TextView)findViewById(R.id.summary_label_level);
		decayLabel = (TextView)findViewById(R.id.summary_label_decay);
		totalUsesLabel = (TextView)findViewById(R.id.summary_label_uses);
		maxTTLabel = (TextView)findViewById(R.id.summary_label_price);
		minTTLabel = (TextView)findViewById(R.id.summary_label_mintt);
		
		name = (TextView)findViewById(R.id.summary_name);
		weight = (TextView)findViewById(R.id.summary_weight);
		source = (TextView)findViewById(R.id.summary_source);
		level = (TextView)findViewById(R.id.summary_level);
		decay = (TextView)findViewById(R.id.summary_decay);
		totalUses = (TextView)findViewById(R.id.summary_uses);
		maxTT = (TextView)findViewById(R.id.summary_price);
		minTT = (TextView)findViewById(R.id.summary_mintt);
		bpButton = (Button)findViewById(R.id.summary_blueprint_button);	
		
		tv = new TextView[16];
		tv[0] = name;
		tv[1] = weight;
		tv[2] = source;
		tv[3] = level;
		tv[4] = decay;
		tv[5] = totalUses;
		tv[6] = minTT;
		tv[7] = maxTT;
		tv[8] = nameLabel;
		tv[9] = weightLabel;
		tv[10] = sourceLabel;
		tv[11] = levelLabel;
		tv[12] = decayLabel;
		tv[13] = totalUsesLabel;
		tv[14] = minTTLabel;
		tv[15] = maxTTLabel;
		
		initThreading();

		// setListeners attaches a listener to bpButton, so it has to run after that view is looked
		// up.
		setListeners();
	    
		};

	@Override
	public void onStart() {
		super.onStart();
		// Reloads on every start, so the values and the saved text size are refreshed when the
		// screen comes back.
		loadPage(mindforceImplantName);
	
		// Its own connection, separate from loadPage's, closed at the end of this method.
		SQLiteDatabase db = new AppData(this).getWritableDatabase();
		Cursor c = db.query("IMPLANTS", new String[] {
				"Source" }, "Name = ?", new String[] {mindforceImplantName}, null, null, null);
		String source = "";
		// Keeps the last matching row's Source; with no rows it stays empty and the blueprint
		// lookup is skipped.
		while (c.moveToNext()) {
			source = c.getString(0);
		}
		c.close();

		if ((source != null) && (source.contains("Crafted"))) {
			// Rows come sorted by BPName. Each one sets the single button's text, so with several
			// blueprints the button shows the last name in that order, and that is the name
			// onClick later sends.
			c = db.query("BLUEPRINTS", new String[] {
					"BPName" }, "Name = ?", new String[] {mindforceImplantName}, null, null, "BPName");
			c.getCount();
			while (c.moveToNext()) {
				bpButton.setVisibility(View.VISIBLE);
				bpButton.setText(c.getString(0));
			}
			c.close();
		}
		db.close();
	}
	
	private void loadPage(String itemName) {
		//*****************************************************************************************
		// Open a cursor on the database
		//*****************************************************************************************
		appData = new AppData(this);
		db = appData.getWritableDatabase();
		Cursor c = db.query("IMPLANTS", new String[] {
				"Weight", "Level", "Decay", "Price", "MinTT", "TotalUses", "Source"}, "Name = ?", new String[] {itemName}, null, null, null);
		// Zero matches means there is no entry for this name, so the user is asked to import data;
		// the loop below then never runs and the views keep their layout text.
		int intItemCount = c.getCount();
		if (intItemCount ==0) {
		// No data set - prompt user to import
		Toast.makeText(this, "No details found for this Implant - please import Tool data", Toast.LENGTH_LONG).show();
		}

		try {
			// Every matching row overwrites all the views, so the last row wins.
			while (c.moveToNext()) {
				name.setText(itemName);
				String strWeight = c.getString(0);
				// Each of these columns shows "?" when null or empty. Otherwise weight gets " kg",
				// decay is formatted with "#.#" and gets " PEC / use", and both TT values are
				// formatted with "#.#" and get " PED".
				if ((strWeight == null) || (strWeight.equals(""))) {
					strWeight = "?";
				} else {
					strWeight = strWeight + " kg";
				}
				weight.setText(strWeight);
				level.setText(c.getString(1));
				String strDecay = c.getString(2);
				if ((strDecay == null) || (strDecay.equals(""))) {
					strDecay = "?";
				} else {
					strDecay = General.getFormattedNumber(strDecay, "#.#", null) + " PEC / use";
				}
				decay.setText(strDecay);
				String strMaxTT = c.getString(3);
				if ((strMaxTT == null) || (strMaxTT.equals(""))) {
					strMaxTT = "?";
				} else {
					strMaxTT = General.getFormattedNumber(strMaxTT, "#.#", null) + " PED";
				}
				maxTT.setText(strMaxTT);
				String strMinTT = c.getString(4);
				if ((strMinTT == null) || (strMinTT.equals(""))) {
					strMinTT = "?";
				} else {
					strMinTT = General.getFormattedNumber(strMinTT, "#.#", null) + " PED";
				}
				minTT.setText(strMinTT);
				totalUses.setText(c.getString(5));
				source.setText(c.getString(6));
					}
		}
		catch(Exception e) {
			// A failure while reading is shown as a toast; the finally block still closes the
			// cursor and the connection.
			Toast.makeText(this, "Exception running query for MindforceImplant: " + e.toString(), Toast.LENGTH_LONG).show();
		} finally {
		c.close();
		db.close();
		}
		
		SharedPreferences prefs = getSharedPreferences("userSettings", MODE_PRIVATE);
		// Stored pixel size, or 20 when nothing is saved yet; applying it through setTextSize also
		// writes it back.
		float textSize = prefs.getFloat("textSize", 20);

		for (int i=0 ; i < tv.length ; i++) {
			setTextSize(tv[i], textSize);
		}
	}
	
	private void setListeners() {
		zoomInButton = (ImageButton) this.findViewById(R.id.text_larger_button);
		zoomOutButton = (ImageButton) this.findViewById(R.id.text_smaller_button);
		preferencesButton = (ImageButton) this.findViewById(R.id.preferences_button);
		homeButton = (ImageButton) this.findViewById(R.id.home_button);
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
		// The Handler is bound to the thread running onCreate, the UI thread, so runnables posted
		// by guiSetList run there.
		guiThread = new Handler();
		updateTask = new Runnable() {
			public void run() {
				guiSetList("initial", null);
			}
		};
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.home_button: {
			Intent intent = new Intent(this, EUinfoActivity.class);
			startActivity(intent);
		}
		break;

		case R.id.preferences_button: {
			Intent intent = new Intent(this, Preferences.class);
			startActivity(intent);
		}
		break;
		
		case R.id.text_larger_button: {			
			// Uses tv[0]'s current pixel size plus 2 for all sixteen views, for example 20 becomes
			// 22, and setTextSize saves 22.
			int i = 0; 
			float textSize = tv[i].getTextSize();
			for (; i < tv.length; i++) {
				setTextSize(tv[i], textSize + 2);
			}
		}
		break;

		case R.id.text_smaller_button: {
			int i = 0; 
			float textSize = tv[i].getTextSize();
			// Shrinking stops once the base size is 4 pixels or less: 6 becomes 4, and further
			// clicks then do nothing.
			if (textSize > 4) {
				for (; i < tv.length; i++) {
					setTextSize(tv[i], textSize - 2);
				}
			}
		}
		break;
		
		// The shown blueprint button carries its blueprint's name.
		case R.id.summary_blueprint_button: {
			Intent intent = new Intent(this, BlueprintDetail.class);
			intent.putExtra("bpName", bpButton.getText().toString());
			startActivity(intent);
		}
		break;

		case R.id.summary_blueprint_button1: {
			Intent intent = new Intent(this, BlueprintDetail.class);
			intent.putExtra("bpName", blueprintName[0]);
			startActivity(intent);
		}
		break;
		
		case R.id.summary_blueprint_button2: {
			Intent intent = new Intent(this, BlueprintDetail.class);
			intent.putExtra("bpName", blueprintName[1]);
			startActivity(intent);
		}
		break;
		
		case R.id.summary_blueprint_button3: {
			Intent intent = new Intent(this, BlueprintDetail.class);
			intent.putExtra("bpName", blueprintName[2]);
			startActivity(intent);
		}
		break;
		
		case R.id.summary_blueprint_button4: {
			Intent intent = new Intent(this, BlueprintDetail.class);
			intent.putExtra("bpName", blueprintName[3]);
			startActivity(intent);
		}
		break;

		case R.id.summary_blueprint_button5: {
			Intent intent = new Intent(this, BlueprintDetail.class);
			intent.putExtra("bpName", blueprintName[4]);
			startActivity(intent);
		}
		break;

		}
	}

	private void setTextSize(TextView t, float size) {
		// Pixels match the unit of getTextSize, so zoom steps are exact 2-pixel changes. The size
		// is committed for each view resized, which leaves the last applied size in
		// "userSettings".
		t.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
		SharedPreferences prefs = getSharedPreferences("userSettings", MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putFloat("textSize", size);
		editor.commit();
	}
	
	/**
	 * Posts to the Handler so the image is set on its thread; only "setpic" changes the image
	 * view, and a null or any other action does nothing.
	 */
	private void guiSetList(final String action, final BitmapDrawable pic) {
		guiThread.post(new Runnable() {
			public void run() {
				if (action == null)
					return;
				ImageView picContainer = (ImageView)findViewById(R.id.item_image);
				if (action.equals("setpic"))
					picContainer.setImageDrawable(pic);
			}
		});
	}

	/**
	 * Swaps in the selected image on press and the normal one on release for the zoom and
	 * preferences buttons. It returns false so the event is not consumed and onClick still fires.
	 */
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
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
		}
		return false;
	}
}
