/*
 * Lists the creatures that drop one item, named by the "itemName" extra of the starting Intent,
 * filtered by the search text. Each text change calls the inherited queueUpdate. updateTask then
 * cancels the previous search and submits a SuggestItemDropsFromTask with itemName and the query
 * to a single-thread executor, and setResults posts the rows back to the UI thread for setList. A
 * latest_vu_button click flips the "ForItemDropsFrom" preference and sets the inherited
 * latestVuToggled flag, which forces the next run to search even when the query is short or blank.
 */
package com.dalnotix;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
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

public class ListItemDropsFrom extends List_Common
{
	private ArrayList<ForListItemDropsFrom> items;
	private TwoLineAdapterItemDropsFrom adapter;
	private ExecutorService resultsThread;
	private String itemName;
	
	// the task that is currently scheduled for future execution, if any, otherwise null.
	private Future<?> resultsPending; // scheduled delivery of results
	
	/**
	 * Cleared by the first run of updateTask; that run searches with "%%", which has length 2 and
	 * so passes the two-character check.
	 */
	boolean firstTime = true;
	
    @Override
	public void onCreate(Bundle savedInstanceState)
	{
        super.onCreate(savedInstanceState);
        setContentView(R.layout.searchable_list);
        
        // getExtras returns null when the Intent carries no extras, and the next line would then
        // throw, so the starting Intent must supply "itemName".
        Bundle extras = getIntent().getExtras();
    	itemName = extras.getString("itemName");
        
        initThreading();
        findViews();
        setListeners();
        setAdapters();
        
        searchText.setHint(R.string.material_creature_drops_search_hint);
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		boolean latestVu = prefs.getBoolean("ForItemDropsFrom", false);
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
    	// Interrupts any running search and drops queued ones; later submits throw
    	// RejectedExecutionException.
    	resultsThread.shutdownNow();
    	super.onDestroy();
    }
	
	private void setAdapters()
	{
		items = new ArrayList<ForListItemDropsFrom>();
		// Uses the platform two-line row layout as the row layout.
		adapter = new TwoLineAdapterItemDropsFrom(this, android.R.layout.simple_list_item_2, items);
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
				queueUpdate(1000);
			}
		};
		searchText.addTextChangedListener(watcher);
		
		AdapterView.OnItemClickListener listenForCreatureClick = new AdapterView.OnItemClickListener()
		{
			public void onItemClick(AdapterView<?> parentView, View v, int position, long id)
			{
				// The creature name, not the item name, is taken from the tapped row, which must
				// be a ForListItemDropsFrom.
				String creatureName = ((ForListItemDropsFrom)parentView.getItemAtPosition(position)).getCreatureName();
				showCreatureDetails(creatureName);
			}
		};
		resultsList.setOnItemClickListener(listenForCreatureClick);
		
		// remember the search button
		searchButton = (ImageButton)findViewById(R.id.search_button);
		searchButton.setOnClickListener(this);
		
		// listen for button click
		findViewById(R.id.preferences_button).setOnClickListener(this);
	}
	
	private void showCreatureDetails(String creatureName)
	{
		Intent i = new Intent(this, CreatureDetail.class);
		// CreatureDetail receives the name under "creatureName", not under the "itemName" key this
		// screen reads.
		i.putExtra("creatureName", creatureName);
		startActivity(i);
	}
	
	private void initThreading()
	{
		// Need handler for callbacks to the UI thread
		guiThread = new Handler();
		
		// Single background thread for searches.
		resultsThread = Executors.newSingleThreadExecutor();
		
		// This task searches the creatures dropping the item and posts results
		updateTask = new Runnable() {
            public void run() {
            	
                String query = searchText.getText().toString().trim();
                
                if (firstTime)
                {
                	firstTime = false;
                	query = "%%";
                }
                
                // After a toggle, a blank box is replaced by "%%", so the query still has two
                // characters.
                if (latestVuToggled && (query == null || query.trim().equals("")))
                	query = "%%";
                
                if (resultsPending != null)
				{
					resultsPending.cancel(true);
				}
	            	
				// Searches consist of at least two characters
				if (query.length() > 1 || latestVuToggled == true)
				{
					// The flag is cleared by the first run that searches, so one toggle forces at
					// most one search; while it is set, a one-character query such as "a" is still
					// submitted.
					latestVuToggled = false;
					// The rows are cleared before the new search; runs that skip this block keep
					// the old rows.
					setText(R.string.working);
					try
					{
						SuggestItemDropsFromTask r = new SuggestItemDropsFromTask(ListItemDropsFrom.this, itemName, query);
						// Stored so the next run can cancel this search.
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
	
	private void setText(int id)
	{
		// only clears the list; the id is not shown
		adapter.clear();
	}
	
	/**
	 * Replaces all rows with list, in order, on the UI thread; a null list throws
	 * NullPointerException after the clear.
	 */
	private void setList(List<ForListItemDropsFrom> list)
	{
		adapter.clear();
		for (ForListItemDropsFrom member: list)
		{
			adapter.add(member);
		}
		adapter.notifyDataSetChanged();
	}
	
	/**
	 * Callable from any thread; here every post replaces the rows, since there is no action
	 * string.
	 */
	public void setResults(final List<ForListItemDropsFrom> list)
	{
		guiSetList(resultsList, list);
	}
	
	/**
	 * The posted runnable runs on the UI thread that created guiThread in onCreate.
	 */
	private void guiSetList(final ListView list, final List<ForListItemDropsFrom> data)
	{
		guiThread.post(new Runnable() { public void run() {
			setList(data);
		} });
	}
	
    /**
     * The superclass handler runs first for every click; only latest_vu_button gets extra handling
     * here.
     */
    @Override
    public void onClick(View view)
    {
    	super.onClick(view);
    	if (view.getId() == R.id.latest_vu_button)
    	{
    		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
    		SharedPreferences.Editor edit = prefs.edit();
    		boolean latestVu = prefs.getBoolean("ForItemDropsFrom", false);
    		// Stores the inverse of the current value, which defaults to false, so the first click
    		// ever stores true.
    		edit.putBoolean("ForItemDropsFrom", !latestVu);
    		// commit writes synchronously, so the new value is saved before the update is queued.
    		edit.commit();
    		latestVuToggled = true;
    		// Queued with 50, against 1000 after a keystroke.
    		queueUpdate(50);
    	}
    }
}
