/*
 * Lists the refined materials tied to one material, named by the "materialName" extra, filtered by
 * a search box. Each edit queues updateTask, which cancels the earlier search and submits a
 * SuggestRefinedMaterialsTask to a single-thread executor. Results come back through setResults
 * and are posted to the main thread. A tap looks the name up in the BPMATERIAL, LOOTS and REFINING
 * tables and opens MaterialDetail if any has a row, else MaterialSummaryActivity.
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

public class ListRefinedMaterials extends List_Common {

	/**
	 * Set once from the intent; passed to every search.
	 */
	private String materialName;
	private TwoLineAdapterRefinedMaterials adapter;
	private ArrayList<ForListRefinedMaterial> items;

	/**
	 * The first update searches "%%" regardless of the box, then clears this flag.
	 */
	boolean firstTime = true;

	private ExecutorService resultsThread;
	private Future<?> resultsPending;

	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		setContentView(R.layout.searchable_list);
		
		// Needs an intent with extras; getExtras returns null otherwise.
		materialName = getIntent().getExtras().getString("materialName");
		
		// One-off setup
		initThreading();

		findViews();

		// Hook up event handlers
		setListeners();

		// Set up adapters
		setAdapters();

		searchText.setHint(R.string.material_search_hint);

		// Must follow setListeners, which assigns searchButton; INVISIBLE keeps its space.
		searchButton.setVisibility(View.INVISIBLE);
		
		queueUpdate(100); // wait this long until first update
	}

	public void onStart() {
		super.onStart();
	}

	public void onDestroy() {
		resultsThread.shutdownNow();
		super.onDestroy();
	}

	private void setAdapters() {	
		items = new ArrayList<ForListRefinedMaterial>();
		// Uses the platform's two-line row layout rather than the app's own.
		adapter = new TwoLineAdapterRefinedMaterials(this, android.R.layout.simple_list_item_2, items);
		resultsList.setAdapter(adapter);
	}


	private void setListeners() {

		// SearchBox Listener
		TextWatcher filterTextWatcher = new TextWatcher() {
			public void onTextChanged(CharSequence s, int start, int before, int count) {			
				// Every edit queues an update with 1000 as the wait.
				queueUpdate(1000);
			}
			public void afterTextChanged(Editable s) {}
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
		};
		searchText.addTextChangedListener(filterTextWatcher);

		// ListView Listener
		AdapterView.OnItemClickListener listClickListener = new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> av, View v, int position, long id) {
				ForListRefinedMaterial clickedRec = (ForListRefinedMaterial) av.getItemAtPosition(position);
				// The row's refined name drives the lookup; materialName is not used.
				String refinedName = clickedRec.getRefinedName();
				showRefinedMaterialDetails(refinedName); 
			}
		};
		resultsList.setOnItemClickListener(listClickListener);

		// Listeners for other controls (buttons, etc.)
		searchButton = (ImageButton) findViewById(R.id.search_button);
		searchButton.setOnClickListener(this);

		View prefButton = findViewById(R.id.preferences_button);
		prefButton.setOnClickListener(this);	
	}
	
	
	/**
	 * Runs three queries on the tapped name on the calling thread and opens the database only for
	 * this click, closing each cursor and then the database before navigating.
	 */
	private void showRefinedMaterialDetails(String refinedName) {
		// Material Detail is shown if the target is a blueprint material,
		// is loot, or can be refined; everything else shows the summary
		
		Intent intent = null;
		// Adds 1 for each table with at least one matching row, so it ranges from 0 to 3, and only
		// zero versus non-zero matters. Example: a name found in LOOTS and REFINING but not
		// BPMATERIAL gives 2, which opens MaterialDetail.
		int requireMaterialDetail = 0;
		
		AppData appData = new AppData(ListRefinedMaterials.this);
		SQLiteDatabase dbConnectionReadOnly = appData.getWritableDatabase();

		// Is it a blueprint material?
		Cursor material = dbConnectionReadOnly.query("BPMATERIAL", 
        		new String[]{"BlueprintName"}, 
        		"MaterialName = ?", 
        		new String[]{refinedName}, 
        		null, 
        		null, 
        		null);

		// Each cursor is closed right after its row count is read.
		requireMaterialDetail += material.getCount() > 0 ? 1 : 0; 
		material.close();
		
		// Is it loot?
		Cursor loot = dbConnectionReadOnly.query("LOOTS", 
        		new String[]{"MobName"}, 
        		"Name = ?", 
        		new String[]{refinedName}, 
        		null, 
        		null, 
        		null);

		requireMaterialDetail += loot.getCount() > 0 ? 1 : 0; 
		loot.close();
		
		// Can Be Refined, is it?
		Cursor canBeRefined = dbConnectionReadOnly.query("REFINING", 
        		new String[]{"RawName"}, 
        		"Name = ?", 
        		new String[]{refinedName}, 
        		null, 
        		null, 
        		null);

		requireMaterialDetail += canBeRefined.getCount() > 0 ? 1 : 0; 
		canBeRefined.close();
			
		// Closed before startActivity, so the next screen does not share this connection.
		dbConnectionReadOnly.close();
		
		// Both branches pass the same "materialName" extra; only the target class differs.
		if (requireMaterialDetail > 0) { 
			intent = new Intent(this, MaterialDetail.class);
			intent.putExtra("materialName", refinedName); }		
		else {
			intent = new Intent().setClass(this, MaterialSummaryActivity.class);
			intent.putExtra("materialName", refinedName); }

		if (intent != null)
			startActivity(intent);
	}
	

	private void initThreading() {
		guiThread = new Handler();
		resultsThread = Executors.newSingleThreadExecutor();

		// This task does a "material search" and posts results using 
		// guiThread
		updateTask = new Runnable() {
			public void run() {
				// Trimmed, so a box of only spaces gives an empty fragment and no search.
				String fragment = searchText.getText().toString().trim();

				if (firstTime) {  
					firstTime = false;  // first run lists everything
					fragment = "%%";
				} 

				// Cancel anything currently running
				if (resultsPending != null)
					resultsPending.cancel(true);

				// New search
				if (fragment.length() > 1) {
					// Reached for fragments of length 2 or more, including "%%". The rows are
					// cleared while the new search runs.
					setText(R.string.working);
					try {
						// materialName is passed before the fragment in this task's constructor.
						SuggestRefinedMaterialsTask suggestor = new SuggestRefinedMaterialsTask(ListRefinedMaterials.this, materialName, fragment);
						// and off they go
						resultsPending = resultsThread.submit(suggestor);
					} catch (RejectedExecutionException e) {
						// submit throws this after onDestroy has shut the executor down.
						setText(R.string.error);
					}
				}
			}
		};
	}
	

	// Only clears the list; the message id is not shown
	private void setText(int rid) {
		adapter.clear();	}
	

	/**
	 * Main-thread only, through guiSetList: replaces all rows, then notifies once.
	 */
	private void setList(List<ForListRefinedMaterial> results) {
		adapter.clear();
		for(ForListRefinedMaterial r: results) {
			adapter.add(r);
		}
		adapter.notifyDataSetChanged();
	}
	

	/**
	 * Only posts the list, so it may be called from the executor thread.
	 */
	public void setResults(List<ForListRefinedMaterial> results) {
		// Post results to GUI thread
		guiSetList(resultsList, results);
	}
	
	
	/**
	 * guiThread was created on the main thread in initThreading, so setList runs there.
	 */
	private void guiSetList(final ListView listView, final List<ForListRefinedMaterial> list) {
		guiThread.post(new Runnable() {
			public void run() {
				setList(list);
			}
		});
	}




}
