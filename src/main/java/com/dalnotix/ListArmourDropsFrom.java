/*
 * Lists the creatures that drop one armour item, named by the "armourSetName" and "armourItemName"
 * extras, and narrows the list by the search text. Text changes call queueUpdate from List_Common,
 * and updateTask asks any earlier search to stop before submitting a SuggestArmourDropsFromTask to
 * a single-thread executor. setResults posts a list to the UI handler, where setList replaces the
 * adapter's rows. Tapping a row opens CreatureDetail for that creature, and onDestroy stops the
 * executor.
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

public class ListArmourDropsFrom extends List_Common {

	private ArrayList<ForListAnyArmourDropsFrom> items;
	private TwoLineAdapterAnyArmourDropsFrom adapter;
	private String armourSetName, armourItemName;
	private Future<?> resultsPending;
	private ExecutorService resultsThread;
	/**
	 * Makes the first run of updateTask search with "%%" instead of the box's text; it is cleared
	 * after that first use.
	 */
	boolean firstTime = true;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.searchable_list);
		Bundle extras = getIntent().getExtras();
		armourSetName = extras.getString("armourSetName");
		armourItemName = extras.getString("armourItemName");
		// setListeners and setAdapters use searchText and resultsList, so findViews runs before
		// them; initThreading comes first so the executor exists before any update is queued.
		initThreading();
		findViews();
		setListeners();
		setAdapters();
		this.searchText.setHint(R.string.armour_item_or_creature_search_hint);
		queueUpdate(100L);
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onDestroy() {
		// shutdownNow interrupts a running search, and any later submit is rejected and lands in
		// the RejectedExecutionException branch.
		this.resultsThread.shutdownNow();
		super.onDestroy();
	}	

	private void setAdapters() {
		this.items = new ArrayList<ForListAnyArmourDropsFrom>();
		this.adapter = new TwoLineAdapterAnyArmourDropsFrom(this, android.R.layout.simple_list_item_2, this.items);
		this.resultsList.setAdapter(this.adapter);
	}

	private void setListeners() {
		TextWatcher textWatcher = new TextWatcher() {
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				queueUpdate(1000L);
			}

			public void beforeTextChanged(CharSequence s, int start,
					int count, int after) {					
			}

			public void afterTextChanged(Editable s) {
			}
		};
		this.searchText.addTextChangedListener(textWatcher);

		AdapterView.OnItemClickListener listener = new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> a, View view, int position, long id) {
            	// The item comes back from the adapter and is cast to the row type that setList
            	// added.
            	ForListAnyArmourDropsFrom o = (ForListAnyArmourDropsFrom)a.getItemAtPosition(position);
                String item = o.getCreatureName();
                showCreatureDetails(item);
            }
        };
        this.resultsList.setOnItemClickListener(listener);

		this.searchButton = (ImageButton)findViewById(R.id.search_button);
		this.searchButton.setOnClickListener(this);

		// preferences button
		View preferencesButton = findViewById(R.id.preferences_button);
        preferencesButton.setOnClickListener(this);
	}
	
	private void showCreatureDetails(String name) {
        Intent i = new Intent(this, CreatureDetail.class);
        i.putExtra("creatureName", name);
        startActivity(i);
	}
	
	private void initThreading()
	{
		this.guiThread = new Handler();
		this.resultsThread = Executors.newSingleThreadExecutor();

		this.updateTask = new Runnable() {
			public void run() {
				String filter = searchText.getText().toString().trim();
				if (ListArmourDropsFrom.this.firstTime) {
					ListArmourDropsFrom.this.firstTime = false;
					// "%%" is two characters long, so it passes the length check below; typed
					// filters of 0 or 1 character after trimming start no search and leave the
					// list as it is.
					filter = "%%";
				}
				// Asks the previous search to stop, interrupting it if it is already running,
				// before a new one starts.
				if (resultsPending != null) resultsPending.cancel(true);
				if (filter.length() > 1) {
					// Clears the current rows while the new search runs; setText does not use the
					// string id.
					setText(R.string.working);
					try {
						SuggestArmourDropsFromTask abl = new SuggestArmourDropsFromTask(ListArmourDropsFrom.this, armourSetName, armourItemName, filter);
						ListArmourDropsFrom.this.resultsPending = resultsThread.submit(abl);
					} catch (RejectedExecutionException e) {
						setText(R.string.error);
					}
				}
			}
		};
	}

	private void setText(int string)
	{
		this.adapter.clear();
	}
	
	/**
	 * Replaces every row; it touches the adapter, so it is reached through guiSetList on the
	 * handler thread.
	 */
	private void setList(List<ForListAnyArmourDropsFrom> list) {
        this.adapter.clear();
        for (ForListAnyArmourDropsFrom o : list) {
	    	this.adapter.add(o);
	    }
        this.adapter.notifyDataSetChanged();
	}
	
	/**
	 * May be called from the executor thread, so it hands the list to guiSetList instead of
	 * changing the adapter directly.
	 */
	public void setResults(List<ForListAnyArmourDropsFrom> list)
	{
		guiSetList(this.resultsList, list);
	}

	private void guiSetList(final ListView lv, final List<ForListAnyArmourDropsFrom> list)
	{
		this.guiThread.post(new Runnable() {
			public void run () {
				setList(list);
			}
		});
	}	
}
