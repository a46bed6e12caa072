/*
 * Lists the armour sets a creature defends with, filtered by the search box, and opens an armour
 * set detail screen when a row is tapped. The creature name comes from the starting Intent and
 * goes into every SuggestCreatureDefenceArmoursTask along with the search text. Tasks run on a
 * single background executor. setResults is the public entry for a result list: it posts setList
 * onto the UI Handler, which refills the adapter.
 */
package com.dalnotix;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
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

public class ListCreatureDefenceArmours extends List_Common {
	
	// View things
	private ArrayList<ForListCreatureDefenceArmours> items;
	private TwoLineAdapterCreatureDefenceArmours adapter;	
	/**
	 * Makes the first run of updateTask search with "%%" instead of the box text, so the list is
	 * filled before anything is typed.
	 */
	boolean firstTime = true;

	// Threads etc
	private ExecutorService resultsThread;
	/**
	 * Future of the latest submitted search; updateTask cancels it with interruption before
	 * submitting a new one, so an older unfinished search does not keep running alongside the
	 * newer one.
	 */
	private Future<?> resultsPending;
	
	private String creatureName;
	
	
	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	    // get intent data
	    Intent i = getIntent();
	    Bundle extras = i.getExtras();
	    // The starting Intent must carry extras holding creatureName; the value is reused for
	    // every search task built in updateTask.
	    creatureName = extras.getString("creatureName");

		setContentView(R.layout.searchable_list);
		
		initThreading();
		findViews();
		setListeners();
		setAdapters();
		
		searchText.setHint(R.string.loot_search_hint);
		queueUpdate(100);
	}
	
	@Override
	public void onStart() {
		super.onStart();
	}
	@Override
	public void onDestroy() {
		// shutdownNow interrupts a running search, and any later submit throws
		// RejectedExecutionException, which updateTask catches.
		resultsThread.shutdownNow();
		super.onDestroy();
	}
	// Set up the list adapter
	private void setAdapters() {
		items = new ArrayList<ForListCreatureDefenceArmours>();
		adapter = new TwoLineAdapterCreatureDefenceArmours(this, R.layout.my_simple_list_item_2, items);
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
				ForListCreatureDefenceArmours cd = (ForListCreatureDefenceArmours) parent.getItemAtPosition(position);
				String armourName = cd.getArmourName();
				showCreatureDefenceArmoursDetails(armourName);
			}
		};
		resultsList.setOnItemClickListener(itemListener);
		
		searchButton = (ImageButton) findViewById(R.id.search_button);
		searchButton.setOnClickListener(this);
		findViewById(R.id.preferences_button).setOnClickListener(this);
	}

	
	private void showCreatureDefenceArmoursDetails(String armourName) {
		// Look up where the armour set comes from
		AppData ad = new AppData(this);
		SQLiteDatabase db = ad.getWritableDatabase();
		// Reads the armour's Source column; if several rows match, the loop keeps the last one,
		// and with no match armourSource stays the empty string.
		Cursor c = db.query("ARMOUR", new String[] { "Source" }, "Name = ?", new String[] { armourName }, null, null, null);
		String armourSource = "";
		while (c.moveToNext()) {
			armourSource = c.getString(0);
		}
		c.close();
		db.close();
		
		// A null or empty name opens nothing, although the lookup above has already run.
		if (armourName != null && !armourName.equals("")) {
			Intent i = null;
			i = new Intent(ListCreatureDefenceArmours.this, ArmourSetDetail.class);	
			i.putExtra("armourName", armourName);
			i.putExtra("armourSource", armourSource);
			startActivity(i);
		}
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
				
				// Text of zero or one character after trimming submits nothing, so typing just "a"
				// leaves the current list as it was.
				if (userSuppliedText.length() > 1) {
					setText(R.string.working);
					try {
						SuggestCreatureDefenceArmoursTask ststTask = new SuggestCreatureDefenceArmoursTask(ListCreatureDefenceArmours.this, userSuppliedText, creatureName);
						resultsPending = resultsThread.submit(ststTask);
					} catch (RejectedExecutionException e) {
						setText(R.string.error);
					}
				}
			}
		};
	}
	
	
	// Tell the listView to use this list of actual results to show as a drop down
	private void setList(List<ForListCreatureDefenceArmours> creatureDefences) {
		adapter.clear();
		for (ForListCreatureDefenceArmours forCd : creatureDefences) {
			adapter.add(forCd);
		}
		adapter.notifyDataSetChanged();
	}
	
	
	/**
	 * The id is not used; both the working and the error case only empty the list.
	 */
	private void setText(int id) {
		adapter.clear();
	}
	
	
	
	public void setResults(List<ForListCreatureDefenceArmours> rs) {
		guiSetList(resultsList, rs);
	}
	
	// Important: setList and setText must be called on the GUI thread.
	// Other threads go through guiSetList.
	
	// Thread-safe the update list
	private void guiSetList(final ListView lv, final List<ForListCreatureDefenceArmours> cans) {
		// The Handler was created in initThreading during onCreate, so it posts to the UI thread
		// and setList runs there whichever thread calls setResults.
		guiThread.post(new Runnable() {
			public void run() {
				setList(cans);
			}
		});
	}
	
}
