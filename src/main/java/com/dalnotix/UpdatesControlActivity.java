/*
 * Lists each updatable data category with a checkbox and its last update time, and opens the
 * download progress screen when at least one category is selected. onCreate opens the database,
 * binds views and listeners, and builds a Runnable that it posts 100 ms later on a main-thread
 * Handler. That Runnable pairs resource labels and preference keys with table names, looks up each
 * table's latest entry in UPDATESLOG, and refills the adapter. Selections live in the "updates"
 * SharedPreferences, which the list item and adapter classes also read and write. The database
 * stays open until onDestroy, which first drops pending callbacks.
 */
package com.dalnotix;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.text.format.Time;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

public class UpdatesControlActivity extends Activity implements View.OnClickListener, View.OnTouchListener {
	
	private SQLiteDatabase db;
	private String[] tableName;
	private ArrayList<UpdatesControlListItem> items;
	private UpdatesControlListLineAdapter adapter;
	private ListView resultsList;
	protected ImageButton preferencesButton;
	private Context context;
	private AppData appData;
	
	private Handler guiThread;
	private Runnable updateTask;
	
	public void onCreate(Bundle icicle) {
        super.onCreate(icicle);
       
        // Matched by index to the updateNameText and updatePreferenceName resource arrays. The
        // refresh loop reads tableName[i] for every label, so the label array may not hold more
        // than these 15 entries.
        this.tableName = new String[] {"LOOTS", "BPLOOT", "VUS", "CREATURES", "WEAPONS", "TOOLS",
        							   "VEHICLES", "MISSIONS", "BLUEPRINTS", "ARMOUR", "MATERIALS",
        							   "MATURITYS", "BPMATERIAL", "DECORATIONS", "LOCATIONS"};
        
        this.appData = new AppData(this);
        this.db = appData.getWritableDatabase();
        this.context = this;
        
        setContentView(R.layout.updates_control_list);
    	
        // The Handler and task must exist before queueUpdate. The views must be found before
        // listeners and the adapter are attached, because both use resultsList.
        initThreading();
    	findViews();
    	setListeners();
    	setAdapters();
    	
    	this.queueUpdate(100);
	}
	
	public void onStart() {
        super.onStart();
    }
    
	public void onDestroy() {
		// Pending refreshes are removed before the database closes, so none can query a closed
		// database.
		guiThread.removeCallbacksAndMessages(null);
		db.close();
		super.onDestroy();
	}
	
	private void setAdapters() {
		this.items = new ArrayList<UpdatesControlListItem>();
		// The adapter holds this first list object; later refreshes refill it through clear and
		// add instead of handing it the new lists.
		this.adapter = new UpdatesControlListLineAdapter(this, R.layout.my_simple_list_item_2_with_checkbox, items);
		
		resultsList.setAdapter(adapter);
	}

	private void findViews() {
		resultsList = (ListView) findViewById(R.id.result_list);
		preferencesButton = (ImageButton) findViewById(R.id.preferences_button);
	}
	
	private void setListeners() {
		AdapterView.OnItemClickListener clickListener = new AdapterView.OnItemClickListener() {
            // Flips the checkbox to the opposite of the stored preference. The adapter's
            // checked-change listener then writes the new value back to SharedPreferences, so the
            // stored value and the box stay in step.
            public void onItemClick(AdapterView<?> listView, View itemView, int pos, long id) {
            	
            	((UpdatesControlListItem)listView.getItemAtPosition(pos)).getText1();
            	String preferenceName = ((UpdatesControlListItem)listView.getItemAtPosition(pos)).getPreferenceName();
            	
            	SharedPreferences prefs = context.getSharedPreferences("updates", MODE_PRIVATE);
    			boolean updatePref = prefs.getBoolean(preferenceName, false);
    			
    			RelativeLayout outerLayout = (RelativeLayout)itemView;
            	CheckBox cb = (CheckBox) outerLayout.findViewById(R.id.updates_checkbox);
            	cb.setChecked(!updatePref);
            	
            	// The spinner flag mirrors the new checked state: on when the category was just
            	// switched on, off when switched off.
            	if (!updatePref) ((UpdatesControlListItem)listView.getItemAtPosition(pos)).setAnimatedSpinner(true);
            	if (updatePref) ((UpdatesControlListItem)listView.getItemAtPosition(pos)).setAnimatedSpinner(false);
            }
        };
        
        resultsList.setOnItemClickListener(clickListener); 
		
		ImageButton downloadButton = (ImageButton) findViewById(R.id.download_button);
		downloadButton.setOnClickListener(this);
		
		preferencesButton = (ImageButton) findViewById(R.id.preferences_button);
		preferencesButton.setOnClickListener(this);
		preferencesButton.setOnTouchListener(this);
	}
	
	private void initThreading() {
		guiThread = new Handler();
		
		updateTask = new Runnable() {
			public void run() {

				// Builds a fresh item per label on every run. The label, the job text with its
				// last-update suffix and the preference key all come from the same index i.
				items = new ArrayList<UpdatesControlListItem>();
				
				String[] updateNameList = context.getResources().getStringArray(R.array.updateNameText);
				
				String[] updateNamePrefList = context.getResources().getStringArray(R.array.updatePreferenceName);
				
				for (int i = 0; i < updateNameList.length; i++)
				{
					String lastUpdatedText = getLatestUpdateDateTime(tableName[i]);
					String jobText = "Activate updates for " + updateNameList[i] + " " + lastUpdatedText;
					UpdatesControlListItem item = new UpdatesControlListItem(updateNameList[i], jobText, updateNamePrefList[i], context);
					items.add(item);
				}
				
				// Refills the adapter at once, then posts a second identical refill; both run on
				// the main thread because the Handler was created there.
				setList(items);
				guiSetList(resultsList, items);
			}
		};
	}
	
	/**
	 * Removing any pending run first means repeated calls leave at most one queued refresh.
	 */
	protected void queueUpdate(long delayMillis) {
		this.guiThread.removeCallbacks(this.updateTask);
		this.guiThread.postDelayed(this.updateTask, delayMillis);
	}
	
	private void setList(List<UpdatesControlListItem> items)
    {
		adapter.clear();
		
		for (UpdatesControlListItem item : items) {
			adapter.add(item);
		}
    }
	
	private void guiSetList(final ListView resultsList, final List<UpdatesControlListItem> items) {
		this.guiThread.post(new Runnable() {
			public void run() {
		    	setList(items);
			}
		});
	}
	
	public void onClick(View paramView) {
		switch (paramView.getId()) {
		case R.id.download_button:
			if (isNetworkAvailable())
			{
				int reqUpdates = 0;
				String[] updateNamePrefList = context.getResources().getStringArray(R.array.updatePreferenceName);
				String[] updateNameList = context.getResources().getStringArray(R.array.updateNameText);
				SharedPreferences prefs = context.getSharedPreferences("updates", MODE_PRIVATE);
				
				// Counts selected categories by rendering each row into a freshly inflated layout
				// and reading its title. That title is mapped back to a preference key through the
				// two resource arrays, and the stored flag is then checked.
				for(int i=0; i < resultsList.getCount(); i++){ 
					resultsList.getItemAtPosition(i);
					LayoutInflater inflater = (LayoutInflater)this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
					RelativeLayout layout = (RelativeLayout) inflater.inflate(R.layout.my_simple_list_item_2_with_checkbox, null);
					
					View v = adapter.getView(i, layout, null);
	 	            
	 	            TextView textView = (TextView)v.findViewById(R.id.updates_text1);
	 	            String itemName = textView.getText().toString(); 
	 	            
	 	            String updateNamePref = null;
	 	            
	 	            for (int j = 0; j < updateNameList.length; j++)
	 	            {
	 	            	if (updateNameList[j].equals(itemName)) updateNamePref = updateNamePrefList[j];
	 	            }
	 	            
	 	            boolean updatePref = prefs.getBoolean(updateNamePref, false);
	 	            if (updatePref) reqUpdates++;
				}
				
				this.guiSetList(resultsList, items);
				
				// The download screen starts only when at least one category is switched on;
				// otherwise only a toast explains that nothing was selected.
				if (reqUpdates != 0)
				{
					Toast toast = Toast.makeText(context, context.getResources().getString(R.string.updates_downloading), Toast.LENGTH_LONG);
					toast.show();
					startActivity(new Intent(this, UpdatesProgressActivity.class));
				}
				else
				{
					Toast toast = Toast.makeText(context, context.getResources().getString(R.string.updates_no_downloads_selected), Toast.LENGTH_LONG);
					toast.show();
				}
				
			}
			else {
				Toast toast = Toast.makeText(context, context.getResources().getString(R.string.no_network_connection), Toast.LENGTH_LONG);
				toast.show();
			}
			
			break;
		case R.id.preferences_button:
			
			Intent preferencesActivity = new Intent(this, Preferences.class);
			startActivity(preferencesActivity);
			break;
		}
	}
	
	/**
	 * Returns " (last updated [HH:MM ]on dd Mon YYYY)" for the last UPDATESLOG row of this table
	 * with a positive LastUpdate. It returns "" when there is no such row or reading fails.
	 */
	private String getLatestUpdateDateTime(String tableNameIn)
	{
		String selectionArgs[] = {};
		String selection = null;
		String result = "";
		
		selectionArgs = new String[] { tableNameIn };
		selection = "TableName=?";
		
		String[] columns = {"LastUpdate"};

		Cursor myCursor = db.query("UPDATESLOG", columns, selection, selectionArgs, null, null, null);

		try {
			Time thisTime = new Time();
			thisTime.setToNow();
			
			while (myCursor.moveToNext()){
				long lastUpdated = myCursor.getLong(0);
				
				Time updatedTime = new Time();
				updatedTime.set(lastUpdated);
				
				if (lastUpdated > 0) 
				{
					// Three-letter month name picked out of the fixed English list
					String monthsStarget = ":Jan:Feb:Mar:Apr:May:Jun:Jul:Aug:Sep:Oct:Nov:Dec:";
					int month = updatedTime.month;
					// Each month takes four characters in the string, so month index m gives
					// characters 1+4m to 4m+3; March, index 2, gives substring(9, 12) = "Mar".
					String upShort = monthsStarget.substring(1 + month*4, (month + 1)* 4);

					long lngthisTime = thisTime.toMillis(false);
					long lngupdatedTime = updatedTime.toMillis(false);
					// True when the update is under 86,400,000 ms (24 hours) old, not when it is
					// the same calendar day; only then is the clock time shown.
					boolean sameDay = ((lngthisTime - lngupdatedTime) < 86400000);
					
					String dateOutput = " (last updated " + (sameDay ? updatedTime.format("%H:%M") + " " : "") 
											+ "on " + updatedTime.format("%d ") + upShort + updatedTime.format(" %Y") + ")";
					
					result = dateOutput;
				}
			}
			} catch (Exception e) {
			// On any failure the text built so far is returned, and the finally block still closes
			// the cursor.
			return result;
		} finally {
			if (null != myCursor) 
				myCursor.close();
		}

		return result;
	}
	
	/**
	 * Swaps the preferences icon on press and release. Returning false lets the touch go on to
	 * produce the click that onClick handles.
	 */
	public boolean onTouch (View v, MotionEvent ev) {
		final int action = ev.getAction();
		
		switch (action) {
			case MotionEvent.ACTION_DOWN:
				if (v.getId() == R.id.preferences_button) {
					preferencesButton.setImageResource(R.drawable.ic_menu_preferences_selected);
			    	}
				break;
				
			case MotionEvent.ACTION_UP:
				
				if (v.getId() == R.id.preferences_button) {
					preferencesButton.setImageResource(R.drawable.ic_menu_preferences);	
				}
				
			break;
		}
		
		return false;
	}
	
	private boolean isNetworkAvailable() {
	    ConnectivityManager connectivityManager 
	          = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
	    NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
	    // Needs an active network that reports itself connected; no active network counts as
	    // unavailable.
	    return activeNetworkInfo != null && activeNetworkInfo.isConnected();
	}
}
