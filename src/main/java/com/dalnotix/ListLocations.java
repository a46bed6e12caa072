/*
 * Shows a searchable list of locations for the item named by the "itemName" extra of the starting
 * Intent. Each text change calls the inherited queueUpdate. updateTask then cancels the previous
 * search and submits a SuggestLocationsTask, built from the query and itemName, to a single-thread
 * executor. Results come back through setResults, which posts to a UI-thread Handler so setList
 * refills the adapter. The first run searches with "%%" instead of the typed text, and a tapped
 * row's name and planet name are handed to showLocationDetails.
 */
package com.dalnotix;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.RejectedExecutionException;

public class ListLocations extends List_Common 
{
	private ArrayList<ForListLocation> items;
	private TwoLineAdapterLocations adapter;
	private ExecutorService resultsThread;
	private String itemName;
	private Context context;
	
	// the task that is currently scheduled for future execution, if any, otherwise null.
	private Future<?> resultsPending; // scheduled delivery of results
	
	/**
	 * Cleared by the first run of updateTask; that run searches with "%%", whose length of 2
	 * passes the two-character check even with an empty box.
	 */
	boolean firstTime = true;
	
    @Override
	public void onCreate(Bundle savedInstanceState)
	{
        super.onCreate(savedInstanceState);
        context = this;
        // getExtras returns null when the Intent has no extras, and the next line would then
        // throw, so the starting Intent must carry "itemName".
        Bundle extras = getIntent().getExtras();
        itemName = extras.getString("itemName");
        setContentView(R.layout.searchable_list);
        
        // The Handler is created here in onCreate, so its posts run on the UI thread; setAdapters
        // precedes the first queued update because updateTask clears the adapter.
        initThreading();
        findViews();
        setListeners();
        setAdapters();
        
        searchText.setHint(R.string.location_search_hint);
        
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
    	// Interrupts a running search and drops queued ones; later submits throw
    	// RejectedExecutionException.
    	resultsThread.shutdownNow();
    	super.onDestroy();
    }
	
	private void setAdapters()
	{
		items = new ArrayList<ForListLocation>();
		adapter = new TwoLineAdapterLocations(this, R.layout.my_simple_list_item_2, items);
		resultsList.setAdapter(adapter);
	}
	
	private void setListeners()
	{
		// respond to typing events
		TextWatcher watcher = new TextWatcher()
		{
			public void afterTextChanged(Editable sequence)
			{
			}
			
			public void beforeTextChanged(CharSequence sequence, int start, int count, int after)
			{
			}
			
			public void onTextChanged(CharSequence sequence, int start, int before, int count)
			{
				// Called on every change to the search text, each time with 1000, against 100 for
				// the first load.
				queueUpdate(1000);
			}
		};
		searchText.addTextChangedListener(watcher);
		
		AdapterView.OnItemClickListener listenForLocationClick = new AdapterView.OnItemClickListener()
		{
			public void onItemClick(AdapterView<?> parentView, View v, int position, long id)
			{
				// Both fields come from the same tapped row, which must be a ForListLocation.
				String name = ((ForListLocation)parentView.getItemAtPosition(position)).getName();
				String planetName = ((ForListLocation)parentView.getItemAtPosition(position)).getPlanetName();
				showLocationDetails(name, planetName);
			}
		};
		resultsList.setOnItemClickListener(listenForLocationClick);
		
		// remember the search button
		searchButton = (ImageButton)findViewById(R.id.search_button);
		searchButton.setOnClickListener(this);
		
		// listen for button click
		findViewById(R.id.preferences_button).setOnClickListener(this);
	}
	
	private void showLocationDetails(String locationName, String planet)
	{
	}
	
	private void initThreading()
	{
		// Need handler for callbacks to the UI thread
		guiThread = new Handler();
		
		// Single background thread for searches.
		resultsThread = Executors.newSingleThreadExecutor();
		
		// This task runs a location search and posts results
		updateTask = new Runnable() {
            public void run() {
            	
                // Read at run time, so the latest typed text is used.
                String query = searchText.getText().toString().trim();
                
                if (firstTime)
                {
                	firstTime = false;
                	query = "%%";
                }
                
                // The earlier search is cancelled even when the new query is too short to run;
                // cancel(true) has no effect on a search that has already finished.
                if (resultsPending != null)
				{
					resultsPending.cancel(true);
				}
	            	
				// Searches consist of at least two characters
				if (query.length() > 1)
				{
					// The rows are cleared before the new search; a query of length 0 or 1 skips
					// this block and keeps the old rows.
					setText(R.string.working);
					try
					{
						// The arguments go in the order query, then itemName.
						SuggestLocationsTask r = new SuggestLocationsTask(ListLocations.this, query, itemName);
						resultsPending = resultsThread.submit(r);
					}
					catch (RejectedExecutionException e)
					{
						// submit throws this after shutdownNow, and the list is left empty.
						setText(R.string.error);
					}
				}
            }
        };
	}
	
	/**
	 * Replaces all rows with list, in order, on the UI thread; a null list throws
	 * NullPointerException after the clear.
	 */
	private void setList(List<ForListLocation> list)
	{
		adapter.clear();
		for (ForListLocation member: list)
			adapter.add(member);
		adapter.notifyDataSetChanged();
	}
	
	private void setText(int id)
	{
		// only clears the list; the id is not shown
		adapter.clear();
	}
	
	/**
	 * Callable from any thread; the list is applied later by a runnable posted to guiThread.
	 */
	public void setResults(List<ForListLocation> list)
	{
		guiSetList("list", resultsList, list, null);
	}
	
	/**
	 * Action "list" refills the rows from data, "toast" shows message as a long Toast, and null or
	 * any other action does nothing.
	 */
	public void guiSetList(final String action, final ListView list, final List<ForListLocation> data, final String message)
	{
		guiThread.post(new Runnable() { public void run() {
			if (action != null)
			{
				if (action.equals("list"))
					setList(data);
				if (action.equals("toast"))
				{
					Toast toast = Toast.makeText(context, message, Toast.LENGTH_LONG);
					toast.show();
				}
			}
		} });
	}
	

}
