/*
 * Shows a searchable list of the materials for the blueprint named by the intent's bpName extra,
 * and opens MaterialDetail for the tapped material. updateTask cancels any pending search and
 * submits a SuggestBlueprintMaterialsTask with bpName and the constraint to a single-thread
 * executor. Results come back through setResults, which posts setList to the UI-thread Handler so
 * only that thread changes the adapter. Unlike the loot lists there is no toggle, and the search
 * button is hidden.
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

public class ListBlueprintMaterials extends List_Common
{
	/**
	 * True until updateTask first runs, making that first search use "%%".
	 */
	boolean firstTime = true;
	
	private Future<?> resultsPending;

	private ExecutorService resultsThread;

	private TwoLineAdapterBlueprintMaterials adapter;

	/**
	 * Blueprint whose materials are listed; passed to each SuggestBlueprintMaterialsTask.
	 */
	private String bpName;
	
	private ArrayList<ForListBlueprintMaterial> items;

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setContentView(R.layout.searchable_list);

		// getExtras() is null when the intent has no extras, so callers must pass bpName.
		bpName = this.getIntent().getExtras().getString("bpName");
		
		initThreading();
		findViews();
		setListeners();
		setAdapters();

		searchText.setHint(R.string.material_search_hint);
		
		// Runs after setListeners has looked up searchButton and attached its listener, so the
		// button is hidden rather than missing; searches still start from text changes.
		searchButton.setVisibility(View.INVISIBLE);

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
		// Interrupts a running search; submissions after this are rejected and caught in
		// updateTask.
		resultsThread.shutdownNow();
		super.onDestroy();
	}

	private void setAdapters()
	{
		items = new ArrayList<ForListBlueprintMaterial>();
		adapter = new TwoLineAdapterBlueprintMaterials(this, android.R.layout.simple_list_item_2, items);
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
				// The material name of the tapped row becomes the materialName extra for
				// MaterialDetail.
				String materialName = ((ForListBlueprintMaterial) parent.getItemAtPosition(position)).getMaterialName();
				showBlueprintMaterialDetails(materialName);
			}
		};
		resultsList.setOnItemClickListener(listener);
		
		searchButton = (ImageButton) findViewById(R.id.search_button);
		searchButton.setOnClickListener(this);
		
		View preferencesButton = findViewById(R.id.preferences_button);
		preferencesButton.setOnClickListener(this);
		
	}

	private void showBlueprintMaterialDetails(String materialName)
	{
		Intent i = new Intent(this, MaterialDetail.class);
		i.putExtra("materialName", materialName);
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
				
				// cancel(true) interrupts a still-running search for an older constraint.
				if (resultsPending != null)
					resultsPending.cancel(true);

				// Empty or one-character constraints start no search; "%%" from the first run has
				// length 2 and passes.
				if (constraint.length() > 1)
				{

					setText(R.string.working);

					try
					{
						SuggestBlueprintMaterialsTask worker = new SuggestBlueprintMaterialsTask(ListBlueprintMaterials.this, bpName, constraint);
						resultsPending = resultsThread.submit(worker);
					}
					catch (RejectedExecutionException e)
					{
						// Reached only once the executor has been shut down; the list is emptied.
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
	 * Clears and refills the adapter, then notifies once; it must run on the UI thread, which
	 * guiSetList ensures.
	 */
	private void setList(List<ForListBlueprintMaterial> items)
	{
		adapter.clear();
		for (ForListBlueprintMaterial it : items)
		{
			adapter.add(it);
		}
		adapter.notifyDataSetChanged();
	}

	/**
	 * Can be called from the worker thread, because it only posts the list to guiThread.
	 */
	public void setResults(List<ForListBlueprintMaterial> items)
	{
		guiSetList(resultsList, items);
	}

	private void guiSetList(final ListView listView,
			final List<ForListBlueprintMaterial> items)
	{
		guiThread.post(new Runnable()
		{
			public void run()
			{
				setList(items);
			}
		});
	}
	
	
}
