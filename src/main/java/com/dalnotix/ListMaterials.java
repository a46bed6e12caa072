/*
 * Shows a searchable list of materials and, on a tap, picks which detail screen to open. onCreate
 * sets up the view, listeners and an empty adapter, then requests a first search through the
 * inherited queueUpdate; each edit of the search box requests again. The updateTask built in
 * initThreading cancels any pending search and submits a SuggestMaterialsTask to a one-thread
 * executor. Its results reach setResults and are posted to a UI-thread Handler before the adapter
 * is refilled. A tapped material is looked up in four database tables: a row in any of them opens
 * MaterialDetail, otherwise MaterialSummaryActivity opens.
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

public class ListMaterials extends List_Common
{
	/**
	 * One worker thread, so searches never overlap and run in submission order; onDestroy shuts it
	 * down.
	 */
	private ExecutorService resultsThread;
	
	/**
	 * The last submitted search, kept so a newer request can cancel it; null before the first
	 * submit.
	 */
	private Future<?> resultsPending;
	
	private ArrayList<ForListMaterial> items;
	private TwoLineAdapterMaterials adapter;
	
	/**
	 * Cleared by the first run of updateTask, which searches with a fixed value in place of the
	 * box text.
	 */
	boolean firstTime = true;
	
	/*
	 * (non-Javadoc)
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.searchable_list);
		
		// Has to precede queueUpdate, since it creates the Handler, the executor and updateTask.
		initThreading();
		
		findViews();

		setListeners();
		
		setAdapters();
		
		searchText.setHint(R.string.material_search_hint);
		
		// Initial search request; the text watcher asks again with 1000.
		queueUpdate(100);
	}

	
	
	/*
	 * (non-Javadoc)
	 * @see android.app.Activity#onStart()
	 */
	@Override
	public void onStart()
	{
		super.onStart();
	}

	/*
	 * (non-Javadoc)
	 * @see android.app.Activity#onDestroy()
	 */
	@Override
	public void onDestroy()
	{
		// Interrupts a running search and discards queued ones, so a later submit is rejected and
		// updateTask falls into its catch.
		resultsThread.shutdownNow();
		super.onDestroy();
	}

	
	
	/**
	 * Results may be delivered from the worker thread, so they are only forwarded here and applied
	 * later on the UI thread.
	 */
	public void setResults(List<ForListMaterial> results)
	{
		guiSetList(resultsList, results);
	}
	
	
	
	private void setAdapters()
	{
		items = new ArrayList<ForListMaterial>();
		// Backed by the items list, using the app's own two-line row layout.
		adapter = new TwoLineAdapterMaterials(this, R.layout.my_simple_list_item_2, items);
		resultsList.setAdapter(adapter);
	}
	
	private void setListeners()
	{
		TextWatcher watcher = new TextWatcher() {
	        public void afterTextChanged(Editable s) { }
	        public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
	        // Any change to the text, one character at a time, triggers a fresh update request.
	        public void onTextChanged(CharSequence s, int start, int before, int count) { queueUpdate(1000); }
	    };
	    searchText.addTextChangedListener(watcher);
	    
	    AdapterView.OnItemClickListener mMessageClickedHandler = new AdapterView.OnItemClickListener() 
	   	{
	       	public void onItemClick(AdapterView<?> parent, View v, int position, long id)
	       	{
	       		ForListMaterial o = (ForListMaterial) parent.getItemAtPosition(position);
	       		String matName = o.getName();
	       		// Name and type are both read from the tapped row, but only the name is used in
	       		// the database checks and the extras.
	       		String typeName = o.getTypeName();
	       		
	       		showMaterialDetails(matName, typeName);
	       	}
	   	};
	   	resultsList.setOnItemClickListener(mMessageClickedHandler);
	
	   	searchButton = (ImageButton) findViewById(R.id.search_button);
		searchButton.setOnClickListener(this);
		
		View prefs = findViewById(R.id.preferences_button);
		prefs.setOnClickListener(this);
	}
	
	
	
	private void showMaterialDetails(String matName, String typeName)
    {
		// the detail tabs are needed if the material appears in any of these tables
		
		boolean tabsNeeded = false;
		
		// A new helper and database connection are opened for every tap and closed before the next
		// screen starts.
		AppData appData = new AppData(this);
		SQLiteDatabase db = appData.getWritableDatabase();
		
		// check BPMATERIAL
		Cursor cursorMaterial = db.query("BPMATERIAL", new String[] {"BlueprintName"}, "MaterialName = ?", new String[] {matName}, null, null, null);
		// Only whether any row exists matters; the selected column is never read.
		boolean inBPs = (cursorMaterial.getCount()>0);
		cursorMaterial.close();
		tabsNeeded = inBPs;
		
		// check LOOTS
		Cursor cursorLoots = db.query("LOOTS", new String[] {"MobName"}, "Name = ?", new String[] {matName}, null, null, null);
		boolean inLoots = (cursorLoots.getCount()>0);
		cursorLoots.close();
		// The flags are OR-ed together, so a match in one table is enough, yet all four queries
		// still run after a match. Example: a material found only in LOOTS gives false, true,
		// false, false, and tabsNeeded ends true.
		tabsNeeded = inLoots || tabsNeeded;
		
		// check REFINING
		Cursor cursorRefining = db.query("REFINING", new String[] {"RawName"}, "Name = ?", new String[] {matName}, null, null, null);
		boolean refined = (cursorRefining.getCount()>0);
		cursorRefining.close();
		tabsNeeded = refined || tabsNeeded;
		
		// check LOCATIONS
		Cursor cursorLocations = db.query("LOCATIONS", new String[] {"Density"}, "Name = ?", new String[] {matName}, null, null, null);
		boolean mined = (cursorLocations.getCount()>0);
		cursorLocations.close();
		tabsNeeded = mined || tabsNeeded;
		
		// Closed only after all four cursors have been closed.
		db.close();
		
		Intent i = null;
		
		// Both branches pass the same materialName extra; only the target activity differs.
		if (tabsNeeded)
		{
			i = new Intent(this, MaterialDetail.class);
			i.putExtra("materialName", matName);
		}
		else
		{
			i = new Intent().setClass(this, MaterialSummaryActivity.class);
			i.putExtra("materialName", matName);
		}
		
		if (i != null)
			startActivity(i);	
    }
	
	

	

	
	private void initThreading()
	{
		guiThread = new Handler();
		resultsThread = Executors.newSingleThreadExecutor();
		
		updateTask = new Runnable() {
	        public void run() {
	            // Read when the task runs rather than when it is built, so it always sees the
	            // latest box text.
	            String currentQuery = searchText.getText().toString().trim();
	            
	            // The first run swaps in a two-character value that clears the length check, so
	            // the list is filled before anything is typed.
	            if (firstTime)
	            {
	            	// this code means the query is getting set before the pending query gets cancelled
	            	firstTime = false;
	            	currentQuery = "%%";
	            }
	           
	            if (resultsPending != null) 
	            {
	                // Interrupts the previous search if it is running, or stops it from starting
	                // if it is queued.
	                resultsPending.cancel(true);
	            }
	            
	            // Trimmed queries shorter than two characters cancel the old search but submit
	            // nothing, and the list is not cleared. Example: "x" leaves old results, while
	            // "xy" clears the list and starts a search.
	            if (currentQuery.length() > 1) 
	            {
	                setText(R.string.working);
	                try 
	                {
	                
	                	// execute async task to query database for suggestions
	                	SuggestMaterialsTask suggester = new SuggestMaterialsTask(ListMaterials.this, currentQuery);
	                	resultsPending = resultsThread.submit(suggester);
	                } 
	                catch (RejectedExecutionException e) 
	                {
	                    // Happens after onDestroy has shut the executor down; the list is emptied
	                    // and no search is queued.
	                    setText(R.string.error);
	                }
	            }
	        }
	    };

	}
	
	
	
	private void setList(List<ForListMaterial> objects) 
	{
		// The adapter is emptied and refilled in full, so rows from earlier searches never remain.
		adapter.clear();
		
		for (ForListMaterial o : objects)
			adapter.add(o);
		
		adapter.notifyDataSetChanged();
	}
	
	
	
	private void setText(int msgId) 
	{
		adapter.clear();
	}
	
	
	private void guiSetList(final ListView guiList, final List<ForListMaterial> list) 
	{
		// Posting through the Handler created in onCreate keeps adapter changes on the UI thread.
		guiThread.post(new Runnable() {
			public void run() {
				setList(list);
			}
		});
	}
}
