/*
 * Lists the missions tied to one creature, named by the "itemName" extra, filtered by a search
 * box. Each edit queues updateTask, which cancels the earlier search and submits a
 * SuggestMobMissionsTask with the fragment and the creature to a single-thread executor. Its
 * results come back through setResults and are posted to the main thread to refill the adapter.
 * Tapping a row checks the mission's chain and points data and opens MissionDetail or
 * MissionSummaryActivity.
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

import com.dalnotix.util.EUinfoUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.RejectedExecutionException;

public class ListMobMissions extends List_Common {

	/**
	 * Read from the "itemName" extra, not "creatureName", so the starting intent must use that
	 * key.
	 */
	private String creatureName;
	private TwoLineAdapterMobMissions adapter;
	private ArrayList<ForListMobMission> items;

	/**
	 * Forces "%%" as the fragment on the first update only.
	 */
	boolean firstTime = true;

	private ExecutorService resultsThread;
	private Future<?> resultsPending;

	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		// Needs an intent with extras; getExtras returns null otherwise.
		creatureName = getIntent().getExtras().getString("itemName");

		setContentView(R.layout.searchable_list);

		// One-off setup
		initThreading();

		findViews();

		// Hook up event handlers
		setListeners();

		// Set up adapters
		setAdapters();

		searchText.setHint(R.string.mob_mission_search_hint);
		
		// Must follow setListeners, which is where searchButton is assigned; INVISIBLE keeps its
		// layout space.
		searchButton.setVisibility(View.INVISIBLE);

		queueUpdate(100); // wait this long until first update
	}

	public void onStart() {
		super.onStart();
	}

	public void onDestroy() {
		// Interrupts any running search; later submits throw RejectedExecutionException, caught in
		// updateTask.
		resultsThread.shutdownNow();
		super.onDestroy();
	}

	private void setAdapters() {	
		items = new ArrayList<ForListMobMission>();
		adapter = new TwoLineAdapterMobMissions(this, R.layout.my_simple_list_item_2, items);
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
				ForListMobMission clickedRec = (ForListMobMission) av.getItemAtPosition(position);
				// The mission name from the row decides which screen opens; the creature plays no
				// part.
				String missionName = clickedRec.getMissionName();
				showMobMissionDetails(missionName); 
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
	 * Two EUinfoUtil lookups against the resources decide the target. If the mission is in a chain
	 * or has points, MissionDetail opens with both flags so it can pick its tabs; if neither,
	 * MissionSummaryActivity opens with the name alone. Example: chain false and points true gives
	 * MissionDetail with needsChainTab false and needsPointsTab true.
	 */
	private void showMobMissionDetails(String missionName) {
		Intent intent;
		EUinfoUtil util = new EUinfoUtil();
		boolean needsChainTab = util.isInMissionChain(missionName, getResources());	
		boolean needsPointsTab = util.hasMissionPoints(missionName, getResources());
		if(needsChainTab || needsPointsTab) {
			intent = new Intent(this, MissionDetail.class);
			intent.putExtra("missionName", missionName);
			intent.putExtra("needsChainTab", needsChainTab);
			intent.putExtra("needsPointsTab", needsPointsTab);
		} else {
			intent = new Intent(this, MissionSummaryActivity.class);
			intent.putExtra("missionName", missionName);
		}
		startActivity(intent);
	}
	

	private void initThreading() {
		guiThread = new Handler();
		resultsThread = Executors.newSingleThreadExecutor();

		// This task does a "mission search" and posts results using 
		// guiThread
		updateTask = new Runnable() {
			public void run() {
				// Trimmed, so spaces alone count as an empty fragment.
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
					// Runs only for fragments of length 2 or more, such as the first run's "%%". A
					// shorter fragment has still cancelled the old search, but the rows it left
					// stay shown.
					setText(R.string.working);
					try {
						// The creature goes with each fragment, so each search is tied to the
						// creature this screen was opened for.
						SuggestMobMissionsTask suggestor = new SuggestMobMissionsTask(ListMobMissions.this, fragment, creatureName);
						// and off they go
						resultsPending = resultsThread.submit(suggestor);
					} catch (RejectedExecutionException e) {
						// The executor rejects work after shutdownNow; the list is left cleared.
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
	 * Called only on the main thread. It replaces all rows, then sends a single change
	 * notification.
	 */
	private void setList(List<ForListMobMission> results) {
		adapter.clear();
		for(ForListMobMission r: results) {
			adapter.add(r);
		}
		adapter.notifyDataSetChanged();
	}
	

	/**
	 * Safe to call from the executor thread, because it only posts.
	 */
	public void setResults(List<ForListMobMission> results) {
		// Post results to GUI thread
		guiSetList(resultsList, results);
	}
	
	
	/**
	 * guiThread was created in initThreading during onCreate, so the posted Runnable runs on the
	 * main thread.
	 */
	private void guiSetList(final ListView listView, final List<ForListMobMission> list) {
		guiThread.post(new Runnable() {
			public void run() {
				setList(list);
			}
		});
	}


}
