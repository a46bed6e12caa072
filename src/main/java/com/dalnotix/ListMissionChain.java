/*
 * Shows a searchable list of mission-chain entries for the mission named in the launching Intent.
 * onCreate reads that name, builds the view, listeners and an empty adapter, then requests a first
 * search through the inherited queueUpdate, and each edit of the box requests again. The
 * updateTask built in initThreading cancels any pending search and submits a
 * SuggestMissionChainTask to a one-thread executor. Results arrive through setResults and are
 * posted to a UI-thread Handler. A tapped mission is looked up in five chain resource arrays and
 * in a mission-points array: MissionDetail opens with a flag for each list that matched, and
 * MissionSummaryActivity opens when neither matches.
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

public class ListMissionChain  extends List_Common
{
	/**
	 * Mission whose chain is searched; passed to every SuggestMissionChainTask.
	 */
	private String missionName;
	
	/**
	 * Single worker thread: searches run in submission order and never at the same time.
	 */
	private ExecutorService resultsThread;
	
	/**
	 * Most recent search, kept so that the next update can cancel it; null until something is
	 * submitted.
	 */
	private Future<?> resultsPending;
	
	private ArrayList<ForListMissionChain> items;
	private TwoLineAdapterMissionChain adapter;
	
	/**
	 * True until updateTask first runs, and that run ignores the box text.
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
		
		// The launching Intent must carry extras with this key, since getExtras() is null when
		// there are none and this would throw.
		missionName = this.getIntent().getExtras().getString("missionName");
		
		setContentView(R.layout.searchable_list);
		
		// Creates the Handler, the executor and updateTask, which queueUpdate below depends on.
		initThreading();
		
		findViews();

		setListeners();
		
		setAdapters();
		
		searchText.setHint(R.string.loot_search_hint);
		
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
		// Interrupts any running search and drops queued ones; a submit after this throws
		// RejectedExecutionException.
		resultsThread.shutdownNow();
		super.onDestroy();
	}

	
	
	/**
	 * Called with results that may come from the worker thread; it only forwards them to
	 * guiSetList.
	 */
	public void setResults(List<ForListMissionChain> results)
	{
		guiSetList(resultsList, results);
	}
	
	
	
	private void setAdapters()
	{
		items = new ArrayList<ForListMissionChain>();
		adapter = new TwoLineAdapterMissionChain(this, R.layout.my_simple_list_item_2, items);
		resultsList.setAdapter(adapter);
	}
	
	private void setListeners()
	{
		TextWatcher watcher = new TextWatcher() {
	        public void afterTextChanged(Editable s) { }
	        public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
	        // Each text change asks for a new update.
	        public void onTextChanged(CharSequence s, int start, int before, int count) { queueUpdate(1000); }
	    };
	    searchText.addTextChangedListener(watcher);
	    
	    AdapterView.OnItemClickListener mMessageClickedHandler = new AdapterView.OnItemClickListener() 
	   	{
	       	public void onItemClick(AdapterView<?> parent, View v, int position, long id)
	       	{
	       		ForListMissionChain o = (ForListMissionChain) parent.getItemAtPosition(position);
	       		// The mission name from the tapped row is the key for both lookups in
	       		// showMissionDetails.
	       		String mName = o.getMissionName();
	       		
	       		showMissionDetails(mName);
	       	}
	   	};
	   	resultsList.setOnItemClickListener(mMessageClickedHandler);
	
	   	searchButton = (ImageButton) findViewById(R.id.search_button);
		searchButton.setOnClickListener(this);
		
		View prefs = findViewById(R.id.preferences_button);
		prefs.setOnClickListener(this);
	}
	
	
	
	private void showMissionDetails(String mName)
    {
		// Set when the name is found in the merged chain array; it also ends that scan early.
		boolean inChain = false;
		// Set when the name appears in the mission-points array; it also ends that scan early.
		boolean inPoints = false;
		
		EUinfoUtil u = new EUinfoUtil();
		String[] mission_chain_1_array = this.getResources().getStringArray(R.array.mission_chain_1);
		String[] mission_chain_2_array = this.getResources().getStringArray(R.array.mission_chain_2);
		String[] mission_chain_3_array = this.getResources().getStringArray(R.array.mission_chain_3);
		String[] mission_chain_4_array = this.getResources().getStringArray(R.array.mission_chain_4);
		String[] mission_chain_5_array = this.getResources().getStringArray(R.array.mission_chain_5);
		
		// Size of the merged array, equal to the sum of the five resource arrays.
		int totalLength = mission_chain_1_array.length + mission_chain_2_array.length + mission_chain_3_array.length + mission_chain_4_array.length + mission_chain_5_array.length;
		String[] mission_chain_array = new String[totalLength];
		 
		// A write position shared by the five copy loops, so each array continues where the
		// previous one ended. Example: lengths 4 and 6 put the second array at indices 4 to 9.
		int idx = 0;
		
		for (int i=0; i<mission_chain_1_array.length; i++)
			mission_chain_array[idx++] = mission_chain_1_array[i];
		
		for (int i=0; i<mission_chain_2_array.length; i++)
			mission_chain_array[idx++] = mission_chain_2_array[i];
		
		for (int i=0; i<mission_chain_3_array.length; i++)
			mission_chain_array[idx++] = mission_chain_3_array[i];
		
		for (int i=0; i<mission_chain_4_array.length; i++)
			mission_chain_array[idx++] = mission_chain_4_array[i];
		
		for (int i=0; i<mission_chain_5_array.length; i++)
			mission_chain_array[idx++] = mission_chain_5_array[i];
		
		// mission names sit at every second entry, starting at index 1
		for (int i=1; i<totalLength && !inChain; i+=2)
		{
			// Exact, case-sensitive match; the !inChain loop condition stops the scan at the first
			// hit. Names stay at odd indices after the merge only while each of the first four
			// arrays has an even length.
			if (mission_chain_array[i].equals(mName))
				inChain = true;
		}
		
		// The stride-four scan below depends on this array's layout; it is built by EUinfoUtil,
		// not read directly from resources here.
		String[] missionPointsArray = u.getMissionPointsArray(getResources());
		
		// mission names sit at every fourth entry, starting at index 2
		for (int i=2; i<missionPointsArray.length && !inPoints; i+=4)
		{
			// Unlike the chain check, contains also matches when mName is only part of a longer
			// entry.
			if (missionPointsArray[i].contains(mName))
				inPoints = true;
		}
		
		Intent i = null;
		
		// Either match is enough for MissionDetail; both flags go along with the name.
		if (inChain || inPoints)
		{
			i = new Intent(this, MissionDetail.class);
			i.putExtra("missionName", mName);
			i.putExtra("needsChainTab", inChain);
			i.putExtra("needsPointsTab", inPoints);
		}
		else
		{
			// Neither list mentions the mission, so the summary screen receives only its name.
			i = new Intent(this, MissionSummaryActivity.class);
			i.putExtra("missionName", mName);
		}
		
		startActivity(i);	
    }
	
	

	

	
	private void initThreading()
	{
		guiThread = new Handler();
		resultsThread = Executors.newSingleThreadExecutor();
		
		updateTask = new Runnable() {
	        public void run() {
	            String currentQuery = searchText.getText().toString().trim();
	            
	            if (firstTime)
	            {
	            	// this code means the query is getting set before the pending query gets cancelled
	            	firstTime = false;
	            	// A fixed two-character value passes the length check below, so the first run
	            	// searches even while the box is empty.
	            	currentQuery = "%%";
	            }
	           
	            if (resultsPending != null) 
	            {
	                // cancel(true) interrupts the previous search if it is running, or prevents it
	                // from starting.
	                resultsPending.cancel(true);
	            }
	            
	            // Trimmed queries of zero or one character cancel the old search but submit
	            // nothing and leave the list as it is.
	            if (currentQuery.length() > 1) 
	            {
	                setText(R.string.working);
	                try 
	                {
	                
	                	// execute async task to query database for suggestions
	                	SuggestMissionChainTask suggester = new SuggestMissionChainTask(ListMissionChain.this, currentQuery, missionName);
	                	resultsPending = resultsThread.submit(suggester);
	                } 
	                catch (RejectedExecutionException e) 
	                {
	                    // The executor rejects new work once it has been shut down; the list is
	                    // then just cleared.
	                    setText(R.string.error);
	                }
	            }
	        }
	    };

	}
	
	
	
	private void setList(List<ForListMissionChain> objects) 
	{
		// Full replacement: old rows are dropped before the new ones are added.
		adapter.clear();
		
		for (ForListMissionChain o : objects)
			adapter.add(o);
		
		adapter.notifyDataSetChanged();
	}
	
	
	
	private void setText(int msgId) 
	{
		adapter.clear();
	}
	
	
	private void guiSetList(final ListView guiList, final List<ForListMissionChain> list) 
	{
		// Runs setList on the UI thread through the Handler created in initThreading.
		guiThread.post(new Runnable() {
			public void run() {
				setList(list);
			}
		});
	}
}
