/*
 * Shows a summary page for the entry named in the "itemName" extra: its planet comes from the
 * CREATURES table and its HTML description from two string-array resources. onCreate gathers the
 * five text views into tv and wires the buttons. onStart calls loadPage each time the activity
 * becomes visible; loadPage opens the database on its first call, and onDestroy closes it. The
 * zoom buttons resize all five views and save the size as "textSize" in the "userSettings"
 * preferences, which loadPage reads back. onTouch swaps button icons between press and release.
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

public class InstanceSummary extends Activity implements View.OnClickListener,View.OnTouchListener{

	private AppData appData;
	private SQLiteDatabase db;
	private String instanceName, description = "";
	private TextView nameLabel, planetLabel, name, planet, descriptionText;
	private Handler guiThread;
	private Runnable updateTask;
	private TextView[] tv;
	protected ImageButton zoomInButton, zoomOutButton, preferencesButton, homeButton;

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.instance_summary_tab);

		Bundle extras = getIntent().getExtras(); 
		// Read once here; loadPage uses it again on every onStart.
		instanceName = extras.getString("itemName");
		
		// texts
		this.nameLabel = (TextView)findViewById(R.id.summary_label_name);
		this.planetLabel = (TextView)findViewById(R.id.summary_label_found_on);
		this.name = (TextView)findViewById(R.id.summary_name);
		this.planet = (TextView)findViewById(R.id.summary_found_on);
		this.descriptionText = (TextView)findViewById(R.id.summary_description_leading_text);
		// Order matters: the zoom buttons take the current size from tv[0] (the name view) and
		// then give all five views that one size.
		tv = new TextView[5];
		tv[0] = this.name;
		tv[1] = this.planet;
		tv[2] = this.nameLabel;
		tv[3] = this.planetLabel;
		tv[4] = this.descriptionText;

		initThreading();
		setListeners();
	}

	@Override
	public void onStart() {
		super.onStart();
		// Runs on every start, not only the first, so coming back from Preferences reapplies the
		// stored text size and reloads the texts.
		loadPage(this.instanceName);
	}

	@Override
	public void onDestroy() {
		this.db.close();
		super.onDestroy();
	}

	private void loadPage(String instance) {

		// The database is opened lazily on the first loadPage and kept open for the activity's
		// life; onDestroy closes it.
		if (this.appData == null) {
			this.appData = new AppData(this);
			this.db = appData.getWritableDatabase();
		}
		// Fetches PlanetName for rows whose Name equals the instance, passed as a bound argument
		// rather than spliced into the SQL.
		Cursor c = this.db.query(
				"CREATURES",
				new String[] {"PlanetName"},
				"Name = ?",
				new String[] {instance}, null, null, null);
		try {
			// With several matching rows the last row's planet is shown; with none, the name and
			// planet views keep their earlier text.
			while (c.moveToNext()) {
				this.name.setText(instance);
				this.planet.setText(c.getString(0));
			}
		} catch (Exception e) {
			// An error while reading rows is shown as a long toast, and the finally block still
			// closes the cursor.
			Toast.makeText(this, "Exception running query for Instance: " + e.toString(), Toast.LENGTH_LONG).show();
		} finally {
			c.close();
		}

		// Each array holds alternating pairs: a name at an even index and its HTML description at
		// the next index. For example, with ["A","x","B","y"] and instance "B", the match is at
		// j=2 and "y" is shown.
		int[] aRefs = new int[] {R.array.creature_summary1, R.array.creature_summary2};
		boolean done = false;
		for (int i = 0; i < aRefs.length && !done; i++) {
			String[] aString = getResources().getStringArray(aRefs[i]);
			for (int j = 0; j < aString.length && !done; j+=2) {
				if (aString[j] != null && aString[j].equals(instance)) {
					this.description = aString[j+1];
					this.descriptionText.setText(Html.fromHtml(this.description));
					// Stops both loops at the first match, so the first array wins over the
					// second; with no match the description view is left unchanged.
					done = true;
				}
			}
		}

		// set font size
        SharedPreferences settings = getSharedPreferences("userSettings", MODE_PRIVATE);
        // Falls back to 20 when no size has been saved; the value is applied as raw pixels,
        // matching how setTextSize stores it.
        float size = settings.getFloat("textSize", 20);
		for (int i = 0; i < tv.length; i++) {
            tv[i].setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
		}
	}
	
	private void setListeners()
	{
		// set listeners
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
		this.homeButton.setOnClickListener(this);
		this.homeButton.setOnTouchListener(this);
	}
	
	private void initThreading()
	{
		// The Handler is created on the thread running onCreate, so runnables posted to guiThread
		// run there.
		this.guiThread = new Handler();
		this.updateTask = new Runnable() {
			@Override
			public void run() {
				// The "initial" action matches no branch in guiSetList, so this task changes no
				// view.
				guiSetList("initial", null);
			}
		};
	}

	public void onClick(View v) {
		switch(v.getId()) {
		case R.id.home_button:
			Intent intent1 = new Intent(this, EUinfoActivity.class);
			startActivity(intent1);
			break;
		case R.id.preferences_button:
			Intent intent = new Intent(this, Preferences.class);
			startActivity(intent);
			break;
		case R.id.text_larger_button:
			// getTextSize gives the size in pixels, so each tap adds 2 px to the name view's size
			// and applies it to all five views; for example, 20 becomes 22.
			float size = tv[0].getTextSize();
			for (int i = 0; i < tv.length; i++) {
				setTextSize(tv[i], size+2);
			}
			break;
		case R.id.text_smaller_button:
			size = tv[0].getTextSize();
			// Shrinks only while the size is above 4 px; for example, 6 becomes 4, and further
			// taps then change nothing.
			if (size > 4) {
				for (int i = 0; i < tv.length; i++) {
					setTextSize(tv[i], size-2);
				}
			}
			break;
		}
	}

    private void setTextSize(TextView tv, float size)
    {
        // Each call also commits the size to preferences, so one zoom tap writes the same value
        // five times; loadPage reads it on the next start.
        tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        SharedPreferences settings = getSharedPreferences("userSettings", MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putFloat("textSize", size);
        editor.commit();
    }
	
	/**
	 * Posts the work to guiThread so the ImageView is changed on the handler's thread; only the
	 * "setpic" action sets img, and any other action leaves the image as it is.
	 */
	private void guiSetList(final String action, final BitmapDrawable img)
	{
		this.guiThread.post(new Runnable() {
			public void run () {
				if (action != null) {
					ImageView im = (ImageView)findViewById(R.id.item_image);
					if (action.equals("setpic")) im.setImageDrawable(img);
				} 
			}
		});
	}
	
	/**
	 * doInBackground does no work and returns "Done"; onPostExecute then renders the stored
	 * description as HTML on the UI thread.
	 */
	private class DownloadImageTask extends AsyncTask<String, Void, String> {

		@Override
		protected String doInBackground(String... arg0) {
			return "Done";
		}

		@Override
		protected void onPostExecute(String result) {
			descriptionText.setText(Html.fromHtml(description));
		}

	}

	/**
	 * Returning false lets the event go on to the click listener, so onClick still fires; the home
	 * button has no case in either branch.
	 */
	public boolean onTouch(View v, MotionEvent event) {
		int id = v.getId();
		// The "_selected" icon shows only while pressed; the home button keeps one icon.
		if (event.getAction() == MotionEvent.ACTION_DOWN) { 
			// touch
			switch(id) {
	    	case R.id.text_smaller_button:
	    		zoomOutButton.setImageResource(R.drawable.ic_menu_mooz_selected);
	    		break;
	    	case R.id.text_larger_button:
	    		zoomInButton.setImageResource(R.drawable.ic_menu_zoom_selected);
	    		break;
	    	case R.id.preferences_button:
	    		preferencesButton.setImageResource(R.drawable.ic_menu_preferences_selected);
	    		break;
			}
		} else if (event.getAction() == MotionEvent.ACTION_UP) { 
			// release
			switch(id) {
	    	case R.id.text_smaller_button:
	    		zoomOutButton.setImageResource(R.drawable.ic_menu_mooz);
	    		break;
	    	case R.id.text_larger_button:
	    		zoomInButton.setImageResource(R.drawable.ic_menu_zoom);
	    		break;
	    	case R.id.preferences_button:
	    		preferencesButton.setImageResource(R.drawable.ic_menu_preferences);
	    		break;
			}
		}
		return false;
	}
}
