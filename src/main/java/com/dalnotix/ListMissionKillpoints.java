/*
 * Shows a searchable list of creature entries for the mission named in the launching Intent;
 * tapping a row opens CreatureDetail for that creature. onCreate sets up the view, listeners and
 * an empty adapter, hides the search button, and requests a first search through the inherited
 * queueUpdate; every edit of the box requests again. The updateTask built in initThreading cancels
 * any pending search and submits a SuggestMissionKillpointsTask to a one-thread executor. Results
 * come back through setResults and are posted to a Handler created on the UI thread before the
 * adapter is refilled.
 */
package com.dalnotix;

import android.content.Intent;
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

public class ListMissionKillpoints  extends List_Common
{
	/**
	 * Mission whose entries are listed; it is passed to every SuggestMissionKillpointsTask.
	 */
	private String missionName;
	
	/**
	 * One worker thread, so searches run one after another in the order they are submitted.
	 */
	private ExecutorService resultsThread;
	
	/**
	 * The last submitted search, which the next update cancels; null before the first submit.
	 */
	private Future<?> resultsPending;
	
	private ArrayList<ForListMissionKillpoints> items;
	private TwoLineAdapterMissionKillpoints adapter;
	
	/**
	 * The first run of updateTask clears this flag and searches with a fixed value in place of the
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
		
		// Requires extras with this key on the launching Intent; getExtras() returns null when
		// there are none.
		missionName = this.getIntent().getExtras().getString("missionName");
		
		setContentView(R.layout.searchable_list);
		
		// Creates the Handler, the executor and updateTask before queueUpdate below needs them.
		initThreading();
		
		findViews();

		setListeners();
		
		setAdapters();
		
		searchText.setHint(R.string.loot_search_hint);
		
		// Runs after setListeners has looked the button up and given it a click listener.
		// INVISIBLE hides the button but keeps its space in the layout.
		searchButton.setVisibility(View.INVISIBLE);
		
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
		// Stops the worker: a running search is interrupted, queued ones are dropped, and later
		// submits are rejected.
		resultsThread.shutdownNow();
		super.onDestroy();
	}


	private void setAdapters()
	{
		items = new ArrayList<ForListMissionKillpoints>();
		adapter = new TwoLineAdapterMissionKillpoints(this, R.layout.my_simple_list_item_2, items);
		resultsList.setAdapter(adapter);
	}
	
	private void setListeners()
	{
		TextWatcher watcher = new TextWatcher() {
	        public void afterTextChanged(Editable s) { }
	        public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
	        // Each change to the box requests another update.
	        public void onTextChanged(CharSequence s, int start, int before, int count) { queueUpdate(1000); }
	    };
	    searchText.addTextChangedListener(watcher);
	    
	    AdapterView.OnItemClickListener mMessageClickedHandler = new AdapterView.OnItemClickListener() 
	   	{
	       	public void onItemClick(AdapterView<?> parent, View v, int position, long id)
	       	{
	       		ForListMissionKillpoints o = (ForListMissionKillpoints) parent.getItemAtPosition(position);
	       		// The row's creature name, not a mission name, is what the detail screen receives.
	       		String mName = o.getCreatureName();
	       		
	       		showCreatureDetails(mName);
	       	}
	   	};
	   	resultsList.setOnItemClickListener(mMessageClickedHandler);
	
	   	searchButton = (ImageButton) findViewById(R.id.search_button);
		searchButton.setOnClickListener(this);
		
		View prefs = findViewById(R.id.preferences_button);
		prefs.setOnClickListener(this);
	}
	
	
	
	private void showCreatureDetails(String creatureName)
    {
	    Intent i = new Intent(this, CreatureDetail.class);
    	i.putExtra("creatureName", creatureName);
    	startActivity(i);	
    }
	
	

	

	
	private void initThreading()
	{
		guiThread = new Handler();
		resultsThread = Executors.newSingleThreadExecutor();
		
		updateTask = new Runnable() {
	        public void run() {
	            // Read at run time, so the newest box text is used.
	            String currentQuery = searchText.getText().toString().trim();
	            
	            if (firstTime)
	            {
	            	// this code means the query is getting set before the pending query gets cancelled
	            	firstTime = false;
	            	// A fixed two-character value clears the length check below, so the list fills
	            	// before anything is typed.
	            	currentQuery = "%%";
	            }
	           
	            if (resultsPending != null) 
	            {
	                // Interrupts a running search or keeps a queued one from starting.
	                resultsPending.cancel(true);
	            }
	            
	            // After trimming, zero or one character cancels the old search without starting a
	            // new one, and the list is left unchanged.
	            if (currentQuery.length() > 1) 
	            {
	                setText(R.string.working);
	                try 
	                {
	                	// execute async task to query database for suggestions
	                	SuggestMissionKillpointsTask suggester = new SuggestMissionKillpointsTask(ListMissionKillpoints.this, currentQuery, missionName);
	                	resultsPending = resultsThread.submit(suggester);
	                } 
	                catch (RejectedExecutionException e) 
	                {
	                    // Reached after onDestroy has shut the executor down; the list is cleared
	                    // instead.
	                    setText(R.string.error);
	                }
	            }
	        }
	    };

	}
	
	
	
	private void setList(List<ForListMissionKillpoints> objects) 
	{
		// The old rows are cleared before the new ones are added, so the result replaces the list
		// in full.
		adapter.clear();
		
		for (ForListMissionKillpoints o : objects)
			adapter.add(o);
		
		adapter.notifyDataSetChanged();
	}
	
	
	
	private void setText(int msgId) 
	{
		adapter.clear();
	}
	
	
	/**
	 * May be called from the worker thread; the list is only forwarded so that it is applied on
	 * the UI thread.
	 */
	public void setResults(List<ForListMissionKillpoints> results)
	{
		guiSetList(resultsList, results);
	}
	
	
	private void guiSetList(final ListView guiList, final List<ForListMissionKillpoints> list) 
	{
		// Posted to the Handler made in initThreading, so setList runs on the UI thread that owns
		// the adapter.
		guiThread.post(new Runnable() {
			public void run() {
				setList(list);
			}
		});
	}
	
}
