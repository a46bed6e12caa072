/*
 * Lists creatures that match the search box and opens CreatureDetail with the tapped creature's
 * name. Each updateTask run cancels the previous pending search and submits a SuggestCreaturesTask
 * to a single background executor. setResults hands a result list to guiSetList, which posts it to
 * the UI Handler; the same path can show a toast instead of a list.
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

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.RejectedExecutionException;

public class ListCreatures extends List_Common {
	
	// View things
	private ArrayList<ForListCreature> items;
	private TwoLineAdapterCreatures adapter;
	/**
	 * Kept from onCreate so the posted Runnable can build a Toast.
	 */
	private Context context;	
	/**
	 * Makes the first run of updateTask search with "%%" instead of the box text, so the list is
	 * filled before anything is typed.
	 */
	boolean firstTime = true;

	// Threads etc
	private ExecutorService resultsThread;
	/**
	 * Future of the latest submitted search; updateTask cancels it with interruption before
	 * submitting the next one.
	 */
	private Future<?> resultsPending;
	
	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	    context = this;

		setContentView(R.layout.searchable_list);
		
		initThreading();
		findViews();
		setListeners();
		setAdapters();
		
		searchText.setHint(R.string.creature_search_hint);
		queueUpdate(100);
	}
	
	@Override
	public void onStart() {
		super.onStart();
	}
	@Override
	public void onDestroy() {
		// shutdownNow makes later submits throw RejectedExecutionException, which updateTask
		// catches.
		resultsThread.shutdownNow();
		super.onDestroy();
	}

	// Set up the list adapter
	private void setAdapters() {
		items = new ArrayList<ForListCreature>();
		adapter = new TwoLineAdapterCreatures(this, R.layout.my_simple_list_item_2, items);
		resultsList.setAdapter(adapter);
	}
	
	private void setListeners() {
		TextWatcher ttw = new TextWatcher() {
			public void afterTextChanged(Editable s) { }
			public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Trigger a search for partial text every time someone changes the search contents
				queueUpdate(1000);
			}
		};
		searchText.addTextChangedListener(ttw);
		
		// Called when the user selects something from the drop down
		AdapterView.OnItemClickListener itemListener = new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				ForListCreature cr = (ForListCreature) parent.getItemAtPosition(position);
				showCreatureDetails(cr.getName());
			}
		};
		resultsList.setOnItemClickListener(itemListener);
		
		searchButton = (ImageButton) findViewById(R.id.search_button);
		searchButton.setOnClickListener(this);
		findViewById(R.id.preferences_button).setOnClickListener(this);
	}

	
	private void showCreatureDetails(String creatureName){
		Intent i = new Intent(ListCreatures.this, CreatureDetail.class);
		i.putExtra("creatureName", creatureName);
		startActivity(i);
	}
	
	
	private void initThreading() {
		guiThread = new Handler();
		resultsThread = Executors.newSingleThreadExecutor();

		updateTask = new Runnable() {
			public void run() {
				String userSuppliedText = searchText.getText().toString().trim();
				if (firstTime) {
					firstTime = false;
					// "%%" has length 2, so it passes the length check below even though the box
					// is empty.
					userSuppliedText = "%%";
				}
				
				// Abort any pending tasks
				if (resultsPending != null){
					resultsPending.cancel(true);
				}				
				
				// Text of zero or one character after trimming submits nothing and leaves the
				// current list as it was.
				if (userSuppliedText.length() > 1) {
					setText(R.string.working);
					try {
						SuggestCreaturesTask ststTask = new SuggestCreaturesTask(ListCreatures.this, userSuppliedText);
						resultsPending = resultsThread.submit(ststTask);
					} catch (RejectedExecutionException e) {
						setText(R.string.error);
					}
				}

			}
		};
	}
	
	private void setText(int id) {
		// The id is not used; both the working and the error case only empty the list.
		adapter.clear();
	}
	
	// Tell the listView to use this list of actual results to show as a drop down
	private void setList(List<ForListCreature> creatures) {
		adapter.clear();
		for (ForListCreature forCr : creatures) {
			adapter.add(forCr);
		}
		adapter.notifyDataSetChanged();
	}
	
	public void setResults(List<ForListCreature> rs) {
		// The "list" action needs no toast text, so null is passed.
		guiSetList("list", resultsList, rs, null);
	}
	
	// Important: setList and setText must be called on the GUI thread.
	// Other threads go through guiSetList.
	
	// Thread-safe the update list or show toast message
		public void guiSetList(final String action, final ListView lv, final List<ForListCreature> cans, final String toastMsg) {
			guiThread.post(new Runnable() {
				public void run() {
					// A null action, or any string other than "list" or "toast", posts a Runnable
					// that does nothing; "toast" shows toastMsg for the long duration and leaves
					// the list unchanged.
					if (action != null){
						if (action.equals("list")) {
							setList(cans);
						}
						if (action.equals("toast")) {
							Toast.makeText(context, toastMsg, Toast.LENGTH_LONG).show();
						}
					}					
				}
			});
		}
	
}
