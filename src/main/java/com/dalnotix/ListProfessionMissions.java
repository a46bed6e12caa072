/*
 * Lists the missions of one profession, named by the "professionName" extra, which also goes into
 * the window title. Each edit queues updateTask, which cancels the earlier search and submits a
 * SuggestProfessionMissions task with the fragment and the profession to a single-thread executor.
 * Results return through setResults, which calls guiSetList with the "list" action. That posts to
 * the main thread, where the adapter is refilled; guiSetList can also show a Toast instead.
 * Tapping a row opens MissionDetail or MissionSummaryActivity for that mission.
 */
package com.dalnotix;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.Toast;

import com.dalnotix.util.EUinfoUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.RejectedExecutionException;

public class ListProfessionMissions extends List_Common {
	/**
	 * Holds the activity for the Toast in guiSetList's Runnable, where this would refer to the
	 * Runnable.
	 */
	private Context context;
	
	/**
	 * Set once from the intent; used in the title and in every search.
	 */
	private String professionName;
	private TwoLineAdapterProfessionMissions adapter;
	private ArrayList<ForListProfessionMission> items;

	/**
	 * The first update searches "%%" and then clears this flag.
	 */
	boolean firstTime = true;

	private ExecutorService resultsThread;
	private Future<?> resultsPending;

	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		// getExtras returns null when the intent has no extras, so the screen must be started with
		// them.
		professionName = getIntent().getExtras().getString("professionName");
		context = this;
		// A missing extra gives the title "Missions for null", since concatenating a null String
		// yields "null".
		setTitle("Missions for " + professionName);

		setContentView(R.layout.searchable_list);

		// One-off setup
		initThreading();

		findViews();

		// Hook up event handlers
		setListeners();

		// Set up adapters
		setAdapters();

		searchText.setHint(R.string.name_search_hint);

		// The first update needs the adapter, which setAdapters created just above.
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
		items = new ArrayList<ForListProfessionMission>();
		adapter = new TwoLineAdapterProfessionMissions(this, R.layout.my_simple_list_item_2, items);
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
				ForListProfessionMission clickedRec = (ForListProfessionMission) av.getItemAtPosition(position);
				String missionName = clickedRec.getName();
				showProfessionMissionDetails(missionName);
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
	 * EUinfoUtil checks chain membership and points for the mission, using the resources. Either
	 * check being true opens MissionDetail with both flags for its tabs; otherwise
	 * MissionSummaryActivity opens with the name only. Example: both true opens MissionDetail with
	 * both tabs flagged.
	 */
	private void showProfessionMissionDetails(String missionName) {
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
				// Trimmed text; an empty result skips the search below.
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
					// Needs length 2 or more, so "%%" passes. One character has already cancelled
					// the old search but keeps the rows it produced. The rows are cleared while
					// the new search runs.
					setText(R.string.working);
				
					try {
						// The profession goes with each fragment, so results stay tied to this
						// screen's profession.
						SuggestProfessionMissions suggestor =
							new SuggestProfessionMissions(ListProfessionMissions.this, fragment, professionName);
						// and off they go
						resultsPending = resultsThread.submit(suggestor);
					} catch (RejectedExecutionException e) {
						// Thrown by submit after onDestroy has shut the executor down.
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
	 * Main-thread only. It clears the rows, adds the results in order and notifies once.
	 */
	private void setList(List<ForListProfessionMission> results) {
		adapter.clear();
		for(ForListProfessionMission r: results) {
			adapter.add(r);
		}
		adapter.notifyDataSetChanged();
	}
	

	/**
	 * Always uses the "list" action with no toast text.
	 */
	public void setResults(List<ForListProfessionMission> results) {
		// Post results to GUI thread
		guiSetList("list",
				resultsList, results, null);
	}

	/**
	 * Public, with action choosing the work on the main thread. "list" refills the rows from list,
	 * and "toast" shows toastMsg for Toast.LENGTH_LONG. A null or unknown action does nothing.
	 * Example: guiSetList("toast", null, null, text) shows only the toast.
	 */
	public void guiSetList(final String action, final ListView listView, 
			final List<ForListProfessionMission> list, final String toastMsg) {
		guiThread.post(new Runnable() {
			public void run() {
				if (action != null) // list or toast
				{
					if (action.equals("list"))
						setList(list);
					if (action.equals("toast"))
						Toast.makeText(context, 
								toastMsg, 
								Toast.LENGTH_LONG).show();
				}
				
				
				}
		});
	}

}
