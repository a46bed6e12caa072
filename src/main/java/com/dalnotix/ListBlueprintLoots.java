/*
 * Shows a searchable list of loot entries for the blueprint named by the launching intent's bpName
 * extra, and opens BlueprintDetail for a tapped entry. updateTask cancels any pending search and
 * submits a SuggestBlueprintLootsTask carrying bpName and the constraint to a single-thread
 * executor. Results return through setResults, which posts setList to the UI-thread Handler. The
 * latest_vu_button flips the "ForBPLoots" preference and sets the inherited latestVuToggled flag,
 * which lets one search through even for an empty or one-letter box.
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

public class ListBlueprintLoots extends List_Common
{
	/**
	 * True only until updateTask first runs, so that first search uses "%%" whatever is typed.
	 */
	boolean firstTime = true;
	
	private Future<?> resultsPending;

	private ExecutorService resultsThread;

	private TwoLineAdapterBlueprintLoots adapter;

	/**
	 * Blueprint name from the intent; it is passed to every SuggestBlueprintLootsTask and scopes
	 * each search.
	 */
	private String bpName;
	
	private ArrayList<ForListBlueprintLoot> items;

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setContentView(R.layout.searchable_list);

		// getExtras() returns null when the intent carries no extras, so the caller must supply
		// bpName or this line throws.
		bpName = this.getIntent().getExtras().getString("bpName");
		
		initThreading();
		findViews();
		setListeners();
		setAdapters();

		searchText.setHint(R.string.blueprint_loot_search_hint);
		
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		prefs.getBoolean("ForBPLoots", false);

		// Queued last, after setAdapters, since a search run clears the adapter.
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
		// Interrupts any running search; later submissions throw RejectedExecutionException,
		// caught in updateTask.
		resultsThread.shutdownNow();
		super.onDestroy();
	}

	private void setAdapters()
	{
		items = new ArrayList<ForListBlueprintLoot>();
		adapter = new TwoLineAdapterBlueprintLoots(this, android.R.layout.simple_list_item_2, items);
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
				// Each text change asks for a search with a 1000 ms delay.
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
				// The tapped entry's getLBPName value becomes the bpName extra for the
				// BlueprintDetail screen.
				String blueprintLootName = ((ForListBlueprintLoot) parent.getItemAtPosition(position)).getLBPName();
				showBlueprintLootDetails(blueprintLootName);
			}
		};
		resultsList.setOnItemClickListener(listener);
		
		searchButton = (ImageButton) findViewById(R.id.search_button);
		searchButton.setOnClickListener(this);
		
		View preferencesButton = findViewById(R.id.preferences_button);
		preferencesButton.setOnClickListener(this);
		
	}

	private void showBlueprintLootDetails(String bpName)
	{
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
					constraint = "%%";
				}
				
				// After a toggle, an empty box is searched as "%%" instead of being skipped.
				if(constraint == null || constraint.trim().equals("")) {
					if(latestVuToggled) constraint = "%%";
				}
				
				// cancel(true) interrupts a search still running for an older constraint.
				if (resultsPending != null)
					resultsPending.cancel(true);

				// Example: a box holding "a" normally starts nothing, but right after a toggle it
				// searches "a"; clearing the flag here puts the next text change back under the
				// length rule.
				if (constraint.length() > 1 || latestVuToggled)
				{
					latestVuToggled = false;
					setText(R.string.working);

					try
					{
						SuggestBlueprintLootsTask worker = new SuggestBlueprintLootsTask(ListBlueprintLoots.this, bpName, constraint);
						resultsPending = resultsThread.submit(worker);
					}
					catch (RejectedExecutionException e)
					{
						// Reached once the executor has been shut down; the list is emptied and no
						// search runs.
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
	 * Rebuilds the adapter on the UI thread and refreshes the view once after all adds.
	 */
	private void setList(List<ForListBlueprintLoot> items)
	{
		adapter.clear();
		for (ForListBlueprintLoot it : items)
		{
			adapter.add(it);
		}
		adapter.notifyDataSetChanged();
	}

	/**
	 * Can be called off the UI thread, since the adapter change is posted to guiThread.
	 */
	public void setResults(List<ForListBlueprintLoot> items)
	{
		guiSetList(resultsList, items);
	}

	private void guiSetList(final ListView listView,
			final List<ForListBlueprintLoot> items)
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
	 * Inherited click handling runs first; only latest_vu_button adds behaviour here.
	 */
	@Override
	public void onClick(View v) {
		super.onClick(v);
		
		if(v.getId() == R.id.latest_vu_button) {
			
			SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
			SharedPreferences.Editor editor = prefs.edit();
			
			boolean toggled = prefs.getBoolean("ForBPLoots", false);
			toggled = !toggled;
			
			editor.putBoolean("ForBPLoots", toggled);
			// commit() writes synchronously, so the flipped value is stored before the refresh is
			// queued with a 50 ms delay.
			editor.commit();
			
			latestVuToggled = true;
			queueUpdate(50);
		}
		
	}
	
}
