/*
 * Shows a searchable list of the entries that loot from the blueprint named by the intent's bpName
 * extra, and opens BlueprintDetail for the tapped one. Typing goes through the inherited
 * queueUpdate, and updateTask cancels any pending search and submits a
 * SuggestBlueprintLootsFromTask with bpName and the constraint to a single-thread executor.
 * setResults posts the returned list to the UI-thread Handler, where setList rebuilds the adapter.
 * The latest_vu_button flips the "ForBPLootsFrom" preference and sets latestVuToggled so one
 * search runs even with a short or empty box.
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

public class ListBlueprintLootsFrom extends List_Common
{
	/**
	 * Set to false by the first updateTask run, which searches "%%" instead of the typed text.
	 */
	boolean firstTime = true;
	
	private Future<?> resultsPending;

	private ExecutorService resultsThread;

	private TwoLineAdapterBlueprintLootsFrom adapter;

	/**
	 * Blueprint this screen is scoped to; every SuggestBlueprintLootsFromTask receives it.
	 */
	private String bpName;
	
	private ArrayList<ForListBlueprintLootsFrom> items;

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setContentView(R.layout.searchable_list);

		// getExtras() returns null when the intent carries no extras, so launching without a
		// bpName extra throws here.
		bpName = this.getIntent().getExtras().getString("bpName");
		
		initThreading();
		findViews();
		setListeners();
		setAdapters();

		searchText.setHint(R.string.blueprint_loot_search_hint);
		
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		prefs.getBoolean("ForBPLootsFrom", false);

		// Called after setAdapters, because a search run empties the adapter.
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
		// After shutdownNow, any running search is interrupted and new submissions are rejected.
		resultsThread.shutdownNow();
		super.onDestroy();
	}

	private void setAdapters()
	{
		items = new ArrayList<ForListBlueprintLootsFrom>();
		adapter = new TwoLineAdapterBlueprintLootsFrom(this, android.R.layout.simple_list_item_2, items);
		resultsList.setAdapter(adapter);
	}

	private void setListeners()
	{
		TextWatcher watcher = new TextWatcher()
		{
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after)
			{
			}

			public void onTextChanged(CharSequence s, int start, int before,
					int count)
			{
				queueUpdate(1000 /* milliseconds */);
			}

			public void afterTextChanged(Editable s)
			{
			}
		};
		searchText.addTextChangedListener(watcher);

		AdapterView.OnItemClickListener listener = new AdapterView.OnItemClickListener()
		{
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id)
			{
				// This local bpName comes from the tapped row's getLootsFromBPName and hides the
				// field of the same name.
				String bpName = ((ForListBlueprintLootsFrom) parent.getItemAtPosition(position)).getLootsFromBPName();
				showBlueprintLootsFromDetails(bpName);
			}
		};
		resultsList.setOnItemClickListener(listener);
		
		searchButton = (ImageButton) findViewById(R.id.search_button);
		searchButton.setOnClickListener(this);
		
		View preferencesButton = findViewById(R.id.preferences_button);
		preferencesButton.setOnClickListener(this);
		
	}

	private void showBlueprintLootsFromDetails(String bpName)
	{
		// The target screen receives the tapped entry's name, not this screen's own bpName.
		Intent i = new Intent(this, BlueprintDetail.class);
		i.putExtra("bpName", bpName);
		startActivity(i);
	}

	private void initThreading()
	{
		guiThread = new Handler();
		resultsThread = Executors.newSingleThreadExecutor();

		updateTask = new Runnable()
		{
			public void run()
			{
				String constraint = searchText.getText().toString().trim();
				
				if(firstTime) {
					firstTime = false;
					// "%%" has length 2, so the first run always passes the length check below.
					constraint = "%%";
				}
				
				// With the toggle set, an empty box becomes "%%" rather than being skipped.
				if(constraint == null || constraint.trim().equals("")) {
					if(latestVuToggled) constraint = "%%";
				}
				
				if (resultsPending != null)
					resultsPending.cancel(true);

				// A toggle lets even a one-character constraint through; the flag is cleared at
				// once, so only one search is forced per click.
				if (constraint.length() > 1 || latestVuToggled)
				{
					latestVuToggled = false;
					setText(R.string.working);

					try
					{
						SuggestBlueprintLootsFromTask worker = new SuggestBlueprintLootsFromTask(ListBlueprintLootsFrom.this, bpName, constraint);
						resultsPending = resultsThread.submit(worker);
					}
					catch (RejectedExecutionException e)
					{
						// Only reached after onDestroy has shut the executor down.
						setText(R.string.error);
					}
				}
			}
		};
	}

	private void setText(int resId)
	{
		adapter.clear();
	}

	/**
	 * Runs on the UI thread via guiSetList; clears, re-adds every item, then notifies once.
	 */
	private void setList(List<ForListBlueprintLootsFrom> items)
	{
		adapter.clear();
		for (ForListBlueprintLootsFrom it : items)
		{
			adapter.add(it);
		}
		adapter.notifyDataSetChanged();
	}

	public void setResults(List<ForListBlueprintLootsFrom> items)
	{
		guiSetList(resultsList, items);
	}

	private void guiSetList(final ListView listView,
			final List<ForListBlueprintLootsFrom> items)
	{
		guiThread.post(new Runnable()
		{
			public void run()
			{
				setList(items);
			}
		});
	}
	
	/**
	 * The inherited click handling runs first; only the latest_vu_button id adds behaviour here.
	 */
	@Override
	public void onClick(View v) {
		super.onClick(v);
		
		if(v.getId() == R.id.latest_vu_button) {
			
			SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
			SharedPreferences.Editor editor = prefs.edit();
			
			boolean toggled = prefs.getBoolean("ForBPLootsFrom", false);
			toggled = !toggled;
			
			editor.putBoolean("ForBPLootsFrom", toggled);
			// commit() writes synchronously, so the preference is flipped before the refresh is
			// queued with a 50 ms delay.
			editor.commit();
			
			latestVuToggled = true;
			queueUpdate(50);
		}
		
	}
	
}
