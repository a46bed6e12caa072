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

/**
 * ListVehicles is an Activity for displaying a predictive list of vehicles based
 * on a name typed in by the user.
 *
 */
public class ListVehicles extends List_Common {
	private ArrayList<ForListVehicle> items;
	private TwoLineAdapterVehicles adapter;
	private ExecutorService resultsThread;
	private Future<?> resultsPending;

	/**
	 * Cleared by the first run of updateTask, which searches with "%%" (length 2) instead of the
	 * box text, so a search is submitted even with an empty box.
	 */
	boolean firstTime = true;
			
	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.searchable_list);

		initThreading();
		findViews();
		setListeners();
		setAdapters();

		searchText.setHint(R.string.vehicle_search_hint);
		// setAdapters has already run, which the queued update needs because setText clears the
		// adapter.
		queueUpdate(100);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Activity#onStart()
	 */
	public void onStart() {
		super.onStart();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Activity#onDestroy()
	 */
	public void onDestroy() {
		super.onDestroy();
		resultsThread.shutdownNow();
	}

	private void setAdapters() {
		items = new ArrayList<ForListVehicle>();
		adapter = new TwoLineAdapterVehicles(this,
				R.layout.my_simple_list_item_2, items);
		resultsList.setAdapter(adapter);
	}

	private void setListeners() {
		TextWatcher textListener = new TextWatcher() {
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				queueUpdate(1000);
			}

			public void afterTextChanged(Editable s) {
			}

			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}
		};
		searchText.addTextChangedListener(textListener);

		AdapterView.OnItemClickListener onItemClick = new AdapterView.OnItemClickListener() {
			@SuppressWarnings("rawtypes")
			public void onItemClick(AdapterView<?> parent, View v,
					int position, long id) {

				String name = ((ForListVehicle) parent
						.getItemAtPosition(position)).getName();

				showVehicleDetails(name);

			}
		};
		resultsList.setOnItemClickListener(onItemClick);

		searchButton = (ImageButton) findViewById(R.id.search_button);
		searchButton.setOnClickListener(this);

		View preferencesButton = findViewById(R.id.preferences_button);
		preferencesButton.setOnClickListener(this);

	}

	/**
	 * Opens VehicleDetail when ImageChecker finds an image for the name in VEHICLES, and
	 * VehicleSummaryActivity otherwise. Both screens read vehicleName. Every branch sets i, so an
	 * activity is always started.
	 */
	private void showVehicleDetails(String name) {
		Intent i = null;

		String imageFile = ImageChecker.hasImage(name, this, new String[]{"VEHICLES"});
		if(imageFile != null){
		    i = new Intent(this, VehicleDetail.class);
		} else {
		    i = new Intent(this, VehicleSummaryActivity.class);
		}

		i.putExtra("vehicleName", name); 

		startActivity(i);
	}

	/**
	 * Used to start a thread to search the database
	 */
	private void initThreading() {
		guiThread = new Handler();
		// One worker thread, so searches run one at a time off the main thread.
		resultsThread = Executors.newSingleThreadExecutor();
		updateTask = new Runnable() {
			public void run() {

				String searchCriteria = searchText.getText().toString().trim();
				
				if (firstTime) {
					firstTime=false;
					searchCriteria="%%";
				}
				
				

				// An earlier search that has not started yet is dropped, and a running one is
				// interrupted.
				if (resultsPending != null) {
					resultsPending.cancel(true);
				}

				// Empty or one-character text starts no search and leaves the current list in
				// place.
				if (searchCriteria.length() > 1) {
					setText(R.string.working);
					try {
						SuggestVehiclesTask suggestVehicles = new SuggestVehiclesTask(
								ListVehicles.this, searchCriteria);
						resultsPending = resultsThread.submit(suggestVehicles);
					} catch (RejectedExecutionException e) {
						setText(R.string.error);
					}
				}
			}
		};
	}

	/**
	 * Clears the GUI list while a search is running or after an error
	 * 
	 * @param msgId
	 *            is a message ID of a String resource; currently unused
	 */
	private void setText(int msgId) {
		adapter.clear();
	}

	/**
	 * Updates the GUI list when displaying a list of results
	 * 
	 * @param list
	 *            is a List of ForListVehicle objects.
	 */
	private void setList(List<ForListVehicle> list) {
		adapter.clear();
		for (ForListVehicle info : list) {
			adapter.add(info);
		}
		adapter.notifyDataSetChanged();
	}

	/**
	 * Called when the query thread has completed and provides the list produced
	 * by the thread.
	 * 
	 * @param results
	 *            is a list of ForListVehicle objects which can be displayed on
	 *            the list
	 */
	public void setResults(List<ForListVehicle> results) {
		guiSetList(resultsList, results);
	}

	/**
	 * Makes sure that GUI updates are done via the main thread.
	 * 
	 * @param list
	 *            is the list view being updated
	 * @param results
	 *            contains result to display
	 */
	private void guiSetList(final ListView list, final List<ForListVehicle> results) {
		// Results arrive from the worker thread, but the adapter is only changed on the main
		// thread.
		guiThread.post(new Runnable() {
			public void run() {
				setList(results);
			}
		});
	}


}
