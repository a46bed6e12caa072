/*
 * Lists the armour items of the set named by the "armourSetName" extra from the "armourSource"
 * extra, and narrows the list by the search text. As in the sibling lists, text changes call
 * queueUpdate from List_Common, updateTask stops any earlier search and submits a
 * SuggestArmourItemsTask to a single-thread executor, and setResults posts its list to the UI
 * handler for setList. Tapping a row chooses between ArmourItemDetail and
 * ArmourItemSummaryActivity, depending on the source text and on whether ImageChecker finds an
 * image for the item.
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

import com.dalnotix.util.ImageChecker;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.RejectedExecutionException;

public class ListArmourItems extends List_Common {

	private ArrayList<ForListArmourItems> items;
	private TwoLineAdapterArmourItems adapter;
	private String armourSource, armourName;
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

	    Bundle extras = getIntent().getExtras();
	    this.armourName = extras.getString("armourSetName");
	    this.armourSource = extras.getString("armourSource");
		setContentView(R.layout.searchable_list);

    	// The Handler and executor are created before anything can queue an update, and findViews
    	// runs before setListeners and setAdapters, which use searchText and resultsList.
    	initThreading();
        findViews();
    	setListeners();  
        setAdapters();
        this.searchText.setHint(R.string.armour_item_search_hint);
        
        queueUpdate(100L);
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Here super.onDestroy runs before the executor is shut down; shutdownNow interrupts a
		// running search, and later submits are rejected.
		this.resultsThread.shutdownNow();
	}	
	
	private void setAdapters() {
        this.items = new ArrayList<ForListArmourItems>();
        this.adapter = new TwoLineAdapterArmourItems(this, R.layout.my_simple_list_item_2, this.items);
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
	            	// The row carries the item name, the set name and the source, and all three
	            	// are passed on to the chosen screen.
	            	ForListArmourItems o = (ForListArmourItems)a.getItemAtPosition(position);
	                String name = o.getName();
	                String name2 = o.getArmourName();
	                String name3 = o.getArmourSource();
	                showItemDetails(name, name2, name3);
	            }
	        };
	    this.resultsList.setOnItemClickListener(listener);
	    
		this.searchButton = (ImageButton)findViewById(R.id.search_button);
		this.searchButton.setOnClickListener(this);
		
		// preferences button
		View preferencesButton = findViewById(R.id.preferences_button);
        preferencesButton.setOnClickListener(this);
	}
	
	private void showItemDetails(String name, String name2, String name3) {
		
		Intent i;
		
		// A source containing "Looted" always opens the detail screen; a null source falls through
		// to the image check.
		if (name3 != null && name3.contains("Looted")) {
       		i = new Intent(this, ArmourItemDetail.class);
		} else {
			// A non-null result from ImageChecker.hasImage for the name in "ARMOUR_ITEM" selects
			// the detail screen; otherwise the summary screen opens.
			if (ImageChecker.hasImage(name, this, new String[] {"ARMOUR_ITEM"}) != null) {
	       		i = new Intent(this, ArmourItemDetail.class);
			} else {
	       		i = new Intent(this, ArmourItemSummaryActivity.class);
			}
		}
        // All three extras are set whichever screen was chosen.
        i.putExtra("armourItemName", name);
        i.putExtra("armourSetName", name2);
        i.putExtra("armourSource", name3);
        startActivity(i);
	}
	
	private void initThreading()
	{
		this.guiThread = new Handler();
		this.resultsThread = Executors.newSingleThreadExecutor();

		this.updateTask = new Runnable() {
			public void run() {
				String filter = searchText.getText().toString().trim();
				if (ListArmourItems.this.firstTime) {
					ListArmourItems.this.firstTime = false;
					// "%%" is two characters long, so it passes the length check below; typed
					// filters shorter than 2 characters after trimming start no search.
					filter = "%%";
				}
				// Asks the previous search to stop, interrupting it if it is already running,
				// before a new one starts.
				if (resultsPending != null) resultsPending.cancel(true);
				if (filter.length() > 1) {
					setText(R.string.working);
					try {
						// The arguments are given as filter, set name, source; in the other list
						// classes the filter comes last.
						SuggestArmourItemsTask abl = new SuggestArmourItemsTask(ListArmourItems.this, filter, armourName, armourSource);
						ListArmourItems.this.resultsPending = resultsThread.submit(abl);
					} catch (RejectedExecutionException e) {
						setText(R.string.error);
					}
				}
			}
		};
	}
	
	/**
	 * Replaces every row; it must run on the handler thread, which guiSetList ensures.
	 */
	private void setList(List<ForListArmourItems> list) {
        this.adapter.clear();
        for (ForListArmourItems o : list) {
	    	this.adapter.add(o);
	    }
        this.adapter.notifyDataSetChanged();
	}
	
	private void setText(int string)
	{
		this.adapter.clear();
	}
	
	/**
	 * May be called from the executor thread, so it hands the list to guiSetList.
	 */
	public void setResults(List<ForListArmourItems> list)
	{
		guiSetList(this.resultsList, list);
	}

	private void guiSetList(final ListView lv, final List<ForListArmourItems> list)
	{
		this.guiThread.post(new Runnable() {
			public void run () {
				setList(list);
			}
		});
	}	
}
