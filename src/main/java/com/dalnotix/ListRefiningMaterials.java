/*
 * Lists refining materials for the material named in the launching Intent and narrows them as the
 * user types. Each update run cancels any pending search and submits a
 * SuggestRefiningMaterialsTask to a one-thread executor. The task returns results through
 * setResults, which posts setList to the GUI thread Handler, so the adapter is only changed there.
 * Tapping a row looks its raw name up in three tables to choose the detail screen. onDestroy drops
 * the queued update, cancels the pending search and shuts the executor down.
 */
package com.dalnotix;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.RejectedExecutionException;

public class ListRefiningMaterials extends List_Common
{
	private TwoLineAdapterRefiningMaterials adapter;
	private ArrayList<ForListRefiningMaterial> items;
	private String materialName;
	/**
	 * Stays true until updateTask first runs, so that first run lists everything whatever the
	 * search box holds.
	 */
	boolean firstTime = true;
	// Threading:
	private ExecutorService resultsThread;
	private Future<?> resultsPending;

	@Override
	public void onCreate(Bundle icicle)
	{
		super.onCreate(icicle);
		
		setContentView(R.layout.searchable_list);
		
		// Parameter(s) passed in:
		Bundle extras = getIntent().getExtras();
		// Requires extras on the launching Intent; getExtras returns null otherwise and this line
		// throws.
		materialName = extras.getString("materialName");	

		// initThreading comes first so guiThread and updateTask exist before anything queues an
		// update; findViews must precede the two calls that use searchText and resultsList.
		initThreading();
		findViews();
		setListeners();
		setAdapters();
		
		searchText.setHint(R.string.material_search_hint);
		// With the button hidden, typing is the only way to start a search on this screen.
		searchButton.setVisibility(View.INVISIBLE);
		
		// FORCE AN INITIAL DISPLAY:
		queueUpdate(100);
	}

	@Override
	public void onStart()
	{
		super.onStart();
	}
	
	@Override
	public void onDestroy()
	{
		// Drops a pending post of updateTask before shutdown; shutdownNow then interrupts a search
		// that is still running.
		guiThread.removeCallbacks(updateTask);
		if (resultsPending != null)
			resultsPending.cancel(true);
		resultsThread.shutdownNow();
		super.onDestroy();
	}
	
	private void setAdapters()
	{
		// Create the arrayAdapter to bind the array to the listView
		items = new ArrayList<ForListRefiningMaterial>();
		adapter = new TwoLineAdapterRefiningMaterials(	this,
										// the resource defining the layout for each row
										android.R.layout.simple_list_item_2,
										// the source of data for the arrayAdapter:
										items
										); 
		resultsList.setAdapter(adapter);
	}
	
	private void setListeners()
	{
		// Capture changes to the search text box:
		TextWatcher watcher = new TextWatcher()
	    {
	    	public void afterTextChanged(Editable s)
	    	{
	    	}
	    	public void beforeTextChanged(CharSequence s, int start, int count, int after)
	    	{
	    	}
	    	public void onTextChanged(CharSequence s, int start, int before, int count)
	    	{
	    		queueUpdate(1000);
	    	}
	    };
	    searchText.addTextChangedListener(watcher);
	       
	    // Capture single clicks on an item in the list:
		AdapterView.OnItemClickListener listener = new AdapterView.OnItemClickListener()
		{
			public void onItemClick(AdapterView<?> parent, View itemView,
									int position, long id)
			{
				// Find the material name selected
				ForListRefiningMaterial item = (ForListRefiningMaterial) parent.getItemAtPosition(position);				
				String rawName = item.getRawName();		
				showRefiningMaterialDetails(rawName);
			}
		};
        resultsList.setOnItemClickListener(listener);

        searchButton = (ImageButton) this.findViewById(R.id.search_button);
	    searchButton.setOnClickListener(this);
	    
	    View buttonPreferences =findViewById(R.id.preferences_button);
	    buttonPreferences.setOnClickListener(this);
	}
	
	private void showRefiningMaterialDetails(String rawName)
	{
		Intent intent = null;
		boolean gotoRefine = false;
		boolean gotoLoot = false;
		boolean gotoBpMaterial = false;
		
		// Runs on the GUI thread during the click. Example: a name found only in LOOTS sets
		// gotoLoot and opens MaterialDetail, while a name in none of the three tables opens
		// MaterialSummaryActivity.
		AppData stuff = new AppData(this);
		SQLiteDatabase db = stuff.getWritableDatabase();
		
		Cursor cRes = db.query("BPMATERIAL", new String[] { "BlueprintName" }, "MaterialName = ?", new String[] {rawName}, null, null, null);
		if( cRes.getCount() > 0 ) gotoBpMaterial = true;
		cRes.close();
		
		Cursor cRes2 = db.query("LOOTS", new String[] { "MobName" }, "Name = ?", new String[] {rawName}, null, null, null);
		if( cRes2.getCount() > 0 ) gotoLoot = true;
		cRes2.close();
		
		Cursor cRes3 = db.query("REFINING", new String[] { "RawName" }, "Name = ?", new String[] {rawName}, null, null, null);
		if( cRes3.getCount() > 0 ) gotoRefine = true;
		cRes3.close();
		
		// Each cursor and the database are closed before any activity starts.
		db.close(); db = null;
		
		if( gotoRefine || gotoLoot || gotoBpMaterial )
		{
			intent = new Intent(this, MaterialDetail.class);
			intent.putExtra("materialName", rawName);		
		}
		else
		{
			intent = new Intent().setClass(this, MaterialSummaryActivity.class);
			intent.putExtra("materialName", rawName);
		}

		if( intent != null)
		{
			startActivity(intent);	
		}
	}
	
	private void initThreading()
	{
		guiThread = new Handler();
		resultsThread = Executors.newSingleThreadExecutor();

		updateTask = new Runnable()
		{
			public void run()
			{
				// Example: " a " trims to "a", which has length 1, so no search runs and the list
				// keeps its rows; "ab" passes, as does the forced "%%".
				String terms = searchText.getText().toString().trim();
				
				// On the first run, force a wildcard search so that everything is listed
				if(firstTime)
				{
					terms = "%%";
					firstTime = false;
				}
				
				// Cancelling interrupts the earlier search; with one executor thread, the new task
				// waits until the old one ends.
				if (resultsPending != null)
					resultsPending.cancel(true);
				if (terms.length() > 1)
				{
					setText(R.string.working);					
					try
					{
						SuggestRefiningMaterialsTask task =
							new SuggestRefiningMaterialsTask(ListRefiningMaterials.this,
								                             materialName,
															 terms);
						resultsPending = resultsThread.submit(task);
					}
					catch (RejectedExecutionException e)
					{
						// submit throws this once onDestroy has shut the executor down.
						setText(R.string.error);
					}
				}
			}
		};
	}
	
	private void setText(int resId)
	{
		// Empties the list so old rows vanish while a search runs or after a rejected submission.
		adapter.clear();
	}
	
	// Displays new content in the existing list adapter:
	private void setList(List<ForListRefiningMaterial> mats)
	{
		// An empty result list leaves the screen blank; the ListView is notified once, after all
		// rows are added.
		adapter.clear();
		for(ForListRefiningMaterial mat : mats)
		{
			adapter.add(mat);
		}
		adapter.notifyDataSetChanged();
	}
	
	// Called by the search task; the list content is set on the GUI thread:
	public void setResults(List<ForListRefiningMaterial> newMats)
	{
		guiSetList( resultsList, newMats);
	}
	
	private void guiSetList(ListView list, final List<ForListRefiningMaterial> newMats)
	{
		// guiThread was created on the GUI thread in initThreading, so setList runs there; newMats
		// is final so the Runnable can capture it.
		guiThread.post(new Runnable() {
			public void run()
			{
				setList(newMats);
			}
		});
	}
}
