package com.dalnotix;

import android.content.Context;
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
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.RejectedExecutionException;

/**
 * ListSkills is an Activity for displaying a predictive list of skills based on a
 * name typed in by the user.
 *
 */
public class ListSkills extends List_Common {
	private ArrayList<ForListSkill> items;
	private TwoLineAdapterSkills adapter;
	private ExecutorService resultsThread;
	private Future<?> resultsPending;
	private Context context;
	private String activityName;

	/**
	 * Cleared by the first run of updateTask, which searches with "%%" instead of the box text.
	 * That value has length 2, so it passes the length check even when the box is empty.
	 */
	boolean firstTime = true;
			
	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Without extras the title keeps its default, and every SuggestSkills search gets an empty
		// activity name.
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			activityName = extras.getString("activityName");
			setTitle("Skills for "+activityName);
		} else { 
			activityName = "";
		}
		context = this;
		setContentView(R.layout.searchable_list);

		initThreading();
		findViews();
		setListeners();
		setAdapters();

		searchText.setHint(R.string.name_search_hint);
		// setAdapters has already run, which the queued update needs because setText calls
		// adapter.clear(). The delay is shorter than the 1000 used on each keystroke.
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
		resultsThread.shutdownNow();
		super.onDestroy();
	}

	private void setAdapters() {
		items = new ArrayList<ForListSkill>();
		adapter = new TwoLineAdapterSkills(this,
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

				String category = ((ForListSkill) parent
						.getItemAtPosition(position)).getCategory();
				String name = ((ForListSkill) parent.getItemAtPosition(position))
						.getName();

				showSkillActivities(category, name);

			}
		};
		resultsList.setOnItemClickListener(onItemClick);

		searchButton = (ImageButton) findViewById(R.id.search_button);
		searchButton.setOnClickListener(this);

		View preferencesButton = findViewById(R.id.preferences_button);
		preferencesButton.setOnClickListener(this);

	}

	/**
	 * Picks the screen for a tapped skill. It opens SkillDetail when any MISSIONS row's Reward
	 * contains the name, and ListSkillActivities otherwise. Both screens receive skillCategory and
	 * skillName.
	 */
	private void showSkillActivities(String category, String name) {
		//If it's a mission reward then show mission details. Else list the activities
		AppData appData = new AppData(this);
		SQLiteDatabase db = appData.getWritableDatabase();

		// With % on both sides, LIKE matches the name anywhere in Reward, so a name that is part
		// of a longer reward text also counts.
		Cursor missionCursor = db.query("MISSIONS", new String[]{"Name"}, "Reward like ?",new String[]{"%"+name+"%"}, null, null, null);

		String missionName=null;
		while (missionCursor.moveToNext()) {
			missionName=missionCursor.getString(0);
		}
		missionCursor.close();


		Intent intent;
		if (missionName!=null) {
			intent = new Intent(this, SkillDetail.class);
		} else {
			intent = new Intent(this, ListSkillActivities.class);
		}
		missionCursor.close();
		db.close();

		intent.putExtra("skillCategory", category);
		intent.putExtra("skillName", name);
		startActivity(intent);
	}

	/**
	 * Used to start a thread to search the database
	 */
	private void initThreading() {
		// Created on the main thread in onCreate, so Runnables posted to it from the search thread
		// run on the main thread.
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
				  
				  // The literal "fzp" also opens ZzzTablesSummary, and the search below still runs
				  // for it.
				  if (searchCriteria.equals("fzp")) {
				    Intent intent = new Intent(context, ZzzTablesSummary.class);
            startActivity(intent);
          }
				  
					setText(R.string.working);
					try {
						SuggestSkills sugSkills = new SuggestSkills(ListSkills.this, searchCriteria,activityName);
						resultsPending = resultsThread.submit(sugSkills);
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
	 *            is a List of ForListSkill objects.
	 */
	private void setList(List<ForListSkill> list) {
		adapter.clear();
		for (ForListSkill info : list) {
			adapter.add(info);
		}
		adapter.notifyDataSetChanged();
	}

	/**
	 * Called when the query thread has completed and provides the list produced
	 * by the thread.
	 * 
	 * @param results
	 *            is a list of ForListSkill objects which can be displayed on the
	 *            list
	 */
	public void setResults(List<ForListSkill> results) {
		guiSetList("list", resultsList, results, null);
	}

	/**
	 * Makes sure that GUI updates are done via the main thread.
	 * 
	 * @param action
	 *            "list" method provides a list of results to display. "toast"
	 *            displays some text in a toast | can be null
	 * @param list
	 *            is the list view being updated
	 * @param results
	 *            contains result to display
	 * @param toastMsg
	 *            is the text to display in a toast | can be null
	 */
	public void guiSetList(final String action, final ListView list,
			final List<ForListSkill> results, final String toastMsg) {
		// Adapter changes and toasts must happen on the main thread. An action other than "list"
		// or "toast" does nothing.
		guiThread.post(new Runnable() {
			public void run() {
				if (action != null) {
					if (action.equals("list")) {
						setList(results);
					}
					if (action.equals("toast")) {
						Toast.makeText(context, toastMsg, Toast.LENGTH_LONG).show();
					}
				}
			}
		});
	}



}
