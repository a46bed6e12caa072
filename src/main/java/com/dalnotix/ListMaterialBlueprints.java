/*
 * Shows a searchable list of blueprints for the material named in the launching Intent. onCreate
 * builds the view, listeners and an empty adapter, then makes a first request through the
 * inherited queueUpdate; every change to the search box makes another. The updateTask built in
 * initThreading cancels any pending search and submits a SuggestMaterialBlueprintsTask to a
 * single-thread executor. Results come back through setResults, which posts them to a Handler
 * created on the UI thread before the adapter is refilled. Tapping a row opens BlueprintDetail for
 * that blueprint.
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

public class ListMaterialBlueprints  extends List_Common
{
/**
 * Material whose blueprints are searched; it is read once in onCreate and handed to every search
 * task.
 */
private String materialName;
	
	/**
	 * A single worker thread, so searches run one at a time in the order they are submitted; it is
	 * shut down in onDestroy.
	 */
	private ExecutorService resultsThread;
	
	/**
	 * Holds the most recently submitted search so the next update can cancel it; it stays null
	 * until the first submit.
	 */
	private Future<?> resultsPending;
	
	private ArrayList<ForListMaterialBlueprint> items;
	private TwoLineAdapterMaterialBlueprints adapter;
	
	/**
	 * Stays true until updateTask first runs; that first run searches with a fixed value instead
	 * of the typed text.
	 */
	boolean firstTime = true;
	
	private static final String TAG = "ListMaterialBlueprints";
	
	/*
	 * (non-Javadoc)
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.searchable_list);
		
		// The launching Intent must carry extras with this key, because getExtras() returns null
		// when it has none and this line would then throw.
		materialName = this.getIntent().getExtras().getString("materialName");
		
		// Must come before queueUpdate below, since it creates guiThread, resultsThread and
		// updateTask.
		initThreading();
		
		findViews();

		setListeners();
		
		// The adapter exists before the first search is requested, so setList always has an
		// adapter to fill.
		setAdapters();
		
		searchText.setHint(R.string.material_blueprint_search_hint);
		
		// First search request; the text watcher passes 1000 instead of 100.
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
		// shutdownNow interrupts a running search and drops queued ones; any submit after this
		// throws RejectedExecutionException, which updateTask catches.
		resultsThread.shutdownNow();
		super.onDestroy();
	}

	
	
	/**
	 * Entry point for search results, which may arrive off the UI thread; the list is passed on to
	 * guiSetList rather than touched here.
	 */
	public void setResults(List<ForListMaterialBlueprint> results)
	{
		guiSetList(resultsList, results);
	}
	
	
	
	private void setAdapters()
	{
		items = new ArrayList<ForListMaterialBlueprint>();
        // Uses the platform two-line row layout, backed by the items list.
        adapter = new TwoLineAdapterMaterialBlueprints(this, android.R.layout.simple_list_item_2, items);
        resultsList.setAdapter(adapter);
	}
	
	private void setListeners()
	{
		TextWatcher watcher = new TextWatcher() {
	        public void afterTextChanged(Editable s) { }
	        public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
	        // Each edit, including every typed or deleted character, asks for another update.
	        public void onTextChanged(CharSequence s, int start, int before, int count) { queueUpdate(1000); }
	    };
	    searchText.addTextChangedListener(watcher);
	    
	    AdapterView.OnItemClickListener mMessageClickedHandler = new AdapterView.OnItemClickListener() 
	   	{
	       	public void onItemClick(AdapterView<?> parent, View v, int position, long id)
	       	{
	       		// The row object comes from the adapter, so it is whatever setList last added at
	       		// that position.
	       		ForListMaterialBlueprint o = (ForListMaterialBlueprint) parent.getItemAtPosition(position);
	       		String bpName = o.getBPName();
	       		
	       		showBlueprintDetails(bpName);
	       	}
	   	};
	   	resultsList.setOnItemClickListener(mMessageClickedHandler);
	
	   	searchButton = (ImageButton) findViewById(R.id.search_button);
		searchButton.setOnClickListener(this);
		
		View prefs = findViewById(R.id.preferences_button);
		prefs.setOnClickListener(this);
	}
	
	
	
	private void showBlueprintDetails(String bpName)
    {
	    Intent i = new Intent(this, BlueprintDetail.class);
    	i.putExtra("bpName", bpName);
    	startActivity(i);	
    }


	
	private void initThreading()
	{
		// A no-argument Handler binds to the looper of the thread that creates it; onCreate runs
		// on the UI thread, so posts land there.
		guiThread = new Handler();
		resultsThread = Executors.newSingleThreadExecutor();
		
		updateTask = new Runnable() {
	        public void run() {
	            String currentQuery = searchText.getText().toString().trim();
	            
	            // On the first run the typed text is replaced by a two-character value that passes
	            // the length check below, so the list fills even while the box is empty.
	            if (firstTime)
	            {
	            	// this code means the query is getting set before the pending query gets cancelled
	            	firstTime = false;
	            	currentQuery = "%%";
	            }
	           
	            if (resultsPending != null) 
	            {
	                // cancel(true) interrupts the previous search if it is running, or keeps it
	                // from starting if it is still queued.
	                resultsPending.cancel(true);
	            }
	            
	            // After trimming, a query of zero or one character submits nothing: the old search
	            // is still cancelled, but the list keeps its contents. Example: typing "a" only
	            // cancels, while "ab" clears the list and searches.
	            if (currentQuery.length() > 1) 
	            {
	                setText(R.string.working);
	                try 
	                {
	                
	                	// execute async task to query database for suggestions
	                	SuggestMaterialBlueprintsTask suggester = new SuggestMaterialBlueprintsTask(ListMaterialBlueprints.this, materialName, currentQuery);
	                	resultsPending = resultsThread.submit(suggester);
	                } 
	                catch (RejectedExecutionException e) 
	                {
	                    // Reached once the executor has been shut down; the list is cleared and
	                    // nothing is submitted.
	                    setText(R.string.error);
	                }
	            }
	        }
	    };

	}
	
	
	
	private void setList(List<ForListMaterialBlueprint> objects) 
	{
		// Replaces the whole list rather than merging, so an empty result leaves the list empty.
		adapter.clear();
		
		for (ForListMaterialBlueprint o : objects)
			adapter.add(o);
		
		adapter.notifyDataSetChanged();
	}
	
	
	
	private void setText(int msgId) 
	{
		adapter.clear();
	}
	
	
	private void guiSetList(final ListView guiList, final List<ForListMaterialBlueprint> list) 
	{
		// The refill is posted to the UI-thread Handler, so the adapter changes only on the thread
		// that owns the ListView.
		guiThread.post(new Runnable() {
			public void run() {
				setList(list);
			}
		});
	}
}
