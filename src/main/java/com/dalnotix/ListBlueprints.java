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

public class ListBlueprints extends List_Common {
	
	// View things
	private ArrayList<ForListBlueprint> items;
	private TwoLineAdapterBlueprints adapter;	
	boolean firstTime = true;

	// Threads etc
	private ExecutorService resultsThread;
	private Future<?> resultsPending;
	
	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.searchable_list);
		
		initThreading();
		findViews();
		setListeners();
		setAdapters();
		
		searchText.setHint(R.string.blueprint_search_hint);
		// This must follow setAdapters, since the update calls setText, which clears the adapter.
		// The first run searches "%%" because firstTime is still true.
		queueUpdate(100);
	}
	
	@Override
	public void onStart() {
		super.onStart();
	}
	@Override
	public void onDestroy() {
		resultsThread.shutdownNow();
		super.onDestroy();
	}
	
	// Set up the list adapter
	private void setAdapters() {
		items = new ArrayList<ForListBlueprint>();
		adapter = new TwoLineAdapterBlueprints(this, R.layout.my_simple_list_item_2, items);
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
				ForListBlueprint sli = (ForListBlueprint) parent.getItemAtPosition(position);
				String blueprintName = sli.getName();
				showBlueprintDetails(blueprintName);
			}
		};
		resultsList.setOnItemClickListener(itemListener);
		
		searchButton = (ImageButton) findViewById(R.id.search_button);
		searchButton.setOnClickListener(this);
		findViewById(R.id.preferences_button).setOnClickListener(this);
	}
	
	private void showBlueprintDetails(String blueprintName) {
		Intent i = new Intent(ListBlueprints.this, BlueprintDetail.class);
		i.putExtra("bpName", blueprintName);
		startActivity(i);
	}
	
	private void initThreading() {
		// The Handler binds to the thread that creates it. Built here from onCreate, it runs
		// posted work on the GUI thread.
		guiThread = new Handler();
		// There is one worker thread, so searches run one at a time in submission order.
		resultsThread = Executors.newSingleThreadExecutor();

		updateTask = new Runnable() {
			public void run() {
				String userSuppliedText = searchText.getText().toString().trim();
				if (firstTime) {
					firstTime = false;
					// "%%" has length 2, so the first run always passes the length check below.
					userSuppliedText = "%%";
				}
				
				// Abort any pending tasks
				if (resultsPending != null){
					// cancel(true) stops a queued search from starting and interrupts one already
					// running.
					resultsPending.cancel(true);
				}				
				
				// Text of fewer than two characters only cancels the pending search, and the list
				// keeps what it last showed.
				if (userSuppliedText.length() > 1) {
					setText(R.string.working);
					try {
						SuggestBlueprintsTask ststTask = new SuggestBlueprintsTask(ListBlueprints.this, userSuppliedText);
						resultsPending = resultsThread.submit(ststTask);
					} catch (RejectedExecutionException e) {
						setText(R.string.error);
					}
				}
			}
		};
	}
	
	private void setText(int id) {
		adapter.clear();
	}
	
	// Tell the listView to use this list of actual results to show as a drop down
	private void setList(List<ForListBlueprint> blueprints) {
		adapter.clear();
		for (ForListBlueprint forBlueprint : blueprints) {
			adapter.add(forBlueprint);
		}
		adapter.notifyDataSetChanged();
	}
	
	
	/**
	 * The search task calls this off the GUI thread, and the results go through guiSetList.
	 */
	public void setResults(List<ForListBlueprint> rs) {
		guiSetList(resultsList, rs);
	}
	
	// Important: setList and setText must be called on the GUI thread.
	// Other threads go through guiSetList.
	
	// Thread-safe the update list
	private void guiSetList(final ListView lv, final List<ForListBlueprint> cans) {
		guiThread.post(new Runnable() {
			public void run() {
				setList(cans);
			}
		});
	}
	
}
