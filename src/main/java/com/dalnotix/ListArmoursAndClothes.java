/*
 * Shows a searchable list of armour and clothing items and opens a screen chosen by the tapped
 * item's wearable type. Text changes go through the inherited queueUpdate, while updateTask, built
 * in initThreading, cancels any pending search and submits a SuggestArmoursTask to a single-thread
 * executor. Result lists come back through the public setResults, which posts setList to the
 * Handler created on the UI thread, so the adapter is only changed there. onDestroy shuts the
 * executor down, and any later submission is rejected and caught.
 */
package com.dalnotix;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.Toast;

import com.dalnotix.util.ImageChecker;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.RejectedExecutionException;

public class ListArmoursAndClothes extends List_Common
{
	private static final String TAG = "ListArmoursAndClothes";

	/**
	 * True only until updateTask first runs, so that first search uses "%%" instead of whatever is
	 * typed.
	 */
	boolean firstTime = true;
	
	/**
	 * Future of the newest submitted search, kept so the next run can cancel it; null before the
	 * first submission.
	 */
	private Future<?> resultsPending;

	/**
	 * A single worker thread, so searches run one at a time in the order they were submitted.
	 */
	private ExecutorService resultsThread;

	private TwoLineAdapterArmoursAndClothes adapter;

	private ArrayList<ForListArmourAndClothes> items;

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setContentView(R.layout.searchable_list);

		// initThreading runs first so guiThread and updateTask exist before any listener fires;
		// queueUpdate comes last, after setAdapters, because a search run clears the adapter.
		initThreading();
		findViews();
		setListeners();
		setAdapters();

		searchText.setHint(R.string.armour_and_clothes_search_hint);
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
		// shutdownNow interrupts a running search and drops queued ones; a submit after this
		// throws RejectedExecutionException, which updateTask catches.
		resultsThread.shutdownNow();
		super.onDestroy();
	}

	private void setAdapters()
	{
		items = new ArrayList<ForListArmourAndClothes>();
		adapter = new TwoLineAdapterArmoursAndClothes(this, R.layout.my_simple_list_item_2, items);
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
				// Each text change asks for a search with a 1000 ms delay, against 100 ms on
				// start.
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
				// The tapped row's name, wearable type and source together decide which screen
				// opens.
				String armourSetName = ((ForListArmourAndClothes) parent.getItemAtPosition(position)).getName();
				String wearableType = ((ForListArmourAndClothes) parent.getItemAtPosition(position)).getWearableType();
				String source = ((ForListArmourAndClothes) parent.getItemAtPosition(position)).getSource();
				showArmourDetails(armourSetName, wearableType, source);
			}
		};
		resultsList.setOnItemClickListener(listener);
		searchButton = (ImageButton) findViewById(R.id.search_button);
		searchButton.setOnClickListener(this);
		
		View preferencesButton = findViewById(R.id.preferences_button);
		preferencesButton.setOnClickListener(this);
	}

	/**
	 * Picks the target activity from wearableType: "Armour" opens ArmourSetDetail with name and
	 * source, "Enhancer" opens ArmourEnhancerSummaryActivity, and "Plating" or "Clothes" open a
	 * detail or summary screen. Any other type leaves i null, so nothing starts; the type strings
	 * differ, so at most one branch sets i.
	 */
	private void showArmourDetails(String itemName, String wearableType, String source)
	{
		Intent i = null;
		
		String mobName = null;
		
		// Only plating and clothes need a MobName from LOOTS; a non-blank value sends the tap
		// straight to the detail screen.
		if(wearableType != null && (wearableType.equals("Plating") || wearableType.equals("Clothes"))) {
			// query loots for the source mob name
			AppData appData = new AppData(this);
			SQLiteDatabase db = appData.getWritableDatabase();
			Cursor c = db.query("LOOTS", new String[] { "MobName" }, "Name = ?", new String[] { itemName }, null, null, null);
			
			// If several rows match, the last row's MobName wins; with no rows mobName stays null.
			while (c.moveToNext())
			{
				mobName = c.getString(0);
			}
			// The cursor is closed before the database it was read from.
			c.close();
			db.close();
		}

		if (wearableType.equals("Armour"))
		{
			i = new Intent(this, ArmourSetDetail.class);
			i.putExtra("armourSetName", itemName);
			i.putExtra("armourSource", source);
		}
		
		if (wearableType.equals("Enhancer"))
		{
			i = new Intent(this, ArmourEnhancerSummaryActivity.class);
			i.putExtra("armourEnhancerName", itemName);
		}
		
		if(wearableType != null && wearableType.equals("Plating")) {
			// Example: a plating with a LOOTS row naming a mob opens ArmourPlatingDetail; with no
			// row, ImageChecker.hasImage under ARMOUR_PLATING chooses ArmourPlatingDetail when
			// non-null and ArmourPlatingSummary when null.
			if (mobName != null && !mobName.trim().equals(""))
			{
					i = new Intent().setClass(this, ArmourPlatingDetail.class);
					i.putExtra("itemName", itemName);
			}
			else
			{
				if (ImageChecker.hasImage(itemName, this, new String[] { "ARMOUR_PLATING" }) != null)
				{
					i = new Intent(this, ArmourPlatingDetail.class);
					i.putExtra("itemName", itemName);
				}
				else
				{
					i = new Intent(this, ArmourPlatingSummary.class);
					i.putExtra("itemName", itemName);
				}
			}
		}
		
		if(wearableType.equals("Clothes")) {
			
			// Same rule as plating, with CLOTHES passed to ImageChecker and ClothesDetail or
			// ClothesSummaryActivity as the targets.
			if (mobName != null && !mobName.trim().equals(""))
			{
					i = new Intent(this, ClothesDetail.class);
					i.putExtra("itemName", itemName);
			}
			else
			{
				if (ImageChecker.hasImage(itemName, this, new String[] { "CLOTHES" }) != null)
				{
					i = new Intent(this, ClothesDetail.class);
					i.putExtra("itemName", itemName);
				}
				else
				{
					i = new Intent(this, ClothesSummaryActivity.class);
					i.putExtra("itemName", itemName);
				}
			}
			
		}
		
		// On about half of taps, Math.random decides to check connectivity; with no active or
		// connected network a long toast warns that images are unavailable, but the chosen screen
		// still opens.
		if(Math.random() > 0.5) {
			final ConnectivityManager conMgr = (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
			final NetworkInfo activeNetwork = conMgr.getActiveNetworkInfo();
			if (activeNetwork == null || !activeNetwork.isConnected()) {
				Toast.makeText(this, "Images not available without a network connection", Toast.LENGTH_LONG).show();
			}
		}
		
		if (i != null) startActivity(i);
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
				
				// Replacing the text with "%%" on the first run gives length 2, which passes the
				// length check below.
				if(firstTime) {
					firstTime = false;
					constraint = "%%";
				}
				
				// cancel(true) interrupts a search still running for an older constraint; a task
				// that has already finished is not affected.
				if (resultsPending != null)
					resultsPending.cancel(true);

				// Constraints of zero or one character, such as an empty box or "a", start no
				// search and leave the list as it is.
				if (constraint.length() > 1)
				{

					// Empties the list while the new search runs.
					setText(R.string.working);

					try
					{
						SuggestArmoursTask worker = new SuggestArmoursTask(ListArmoursAndClothes.this, constraint);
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
	 * Rebuilds the adapter from the given list and refreshes the view once after all adds; it runs
	 * on the UI thread because guiSetList posts it there.
	 */
	private void setList(List<ForListArmourAndClothes> items)
	{
		adapter.clear();
		for (ForListArmourAndClothes it : items)
		{
			adapter.add(it);
		}
		adapter.notifyDataSetChanged();
	}

	/**
	 * Can be called from the worker thread, since it only posts the update to guiThread and never
	 * touches the adapter itself.
	 */
	public void setResults(List<ForListArmourAndClothes> items)
	{
		guiSetList(resultsList, items);
	}

	private void guiSetList(final ListView listView,
			final List<ForListArmourAndClothes> items)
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
