/*
 * Shows a searchable list of decorations and furniture. Each text change calls the inherited
 * queueUpdate. The updateTask Runnable built in initThreading cancels any earlier search and
 * submits a SuggestDecorationsAndFurnitureTask to a single background executor. Results come back
 * through setResults, which posts to a Handler created on the UI thread so setList refills the
 * adapter there. On its first run updateTask searches with "%%" instead of the typed text, and
 * tapping a row opens a detail or summary screen chosen from the row's type, its source and
 * whether an image exists.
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

import com.dalnotix.util.ImageChecker;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.RejectedExecutionException;

public class ListDecorationsAndFurniture extends List_Common
{
	private ArrayList<ForListDecorationOrFurniture> items;
	private TwoLineAdapterDecorationsAndFurniture adapter;
	/**
	 * One worker thread, so submitted searches run one at a time in submit order; after onDestroy
	 * shuts it down, submit throws RejectedExecutionException.
	 */
	private ExecutorService resultsThread;
	private Context context;
	
	// the task that is currently scheduled for future execution, if any, otherwise null.
	private Future<?> resultsPending; // scheduled delivery of results
	
	/**
	 * Set false by the first run of updateTask, which then searches with "%%"; its length of 2
	 * passes the two-character check even when the search box is empty.
	 */
	boolean firstTime = true;
	
    @Override
	public void onCreate(Bundle savedInstanceState)
	{
        super.onCreate(savedInstanceState);
        context = this;
        // The layout must be set before setListeners looks up the search and preferences buttons
        // with findViewById.
        setContentView(R.layout.searchable_list);
        
        // The Handler is created here during onCreate, so runnables posted by guiSetList run on
        // the UI thread; setAdapters must run before the first queued update because updateTask
        // clears the adapter through setText.
        initThreading();
        findViews();
        setListeners();
        setAdapters();
        
        searchText.setHint(R.string.decorations_and_furnitures_search_hint);
        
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
    	// shutdownNow interrupts a search that is still running and discards queued ones before
    	// the activity is torn down.
    	resultsThread.shutdownNow();
    	super.onDestroy();
    }
	
	private void setAdapters()
	{
		items = new ArrayList<ForListDecorationOrFurniture>();
		// The adapter starts over the empty items list; setList later replaces all of its rows at
		// once.
		adapter = new TwoLineAdapterDecorationsAndFurniture(this, R.layout.my_simple_list_item_2, items);
		resultsList.setAdapter(adapter);
	}
	
	private void setListeners()
	{
		// respond to typing events
		TextWatcher watcher = new TextWatcher()
		{
			public void afterTextChanged(Editable sequence)
			{
			}
			
			public void beforeTextChanged(CharSequence sequence, int start, int count, int after)
			{
			}
			
			public void onTextChanged(CharSequence sequence, int start, int before, int count)
			{
				// Called on every change to the search text, each time with 1000, against the 100
				// used for the first load.
				queueUpdate(1000);
			}
		};
		searchText.addTextChangedListener(watcher);
		
		AdapterView.OnItemClickListener listenForDecorationOrFurnitureClick = new AdapterView.OnItemClickListener()
		{
			public void onItemClick(AdapterView<?> parentView, View v, int position, long id)
			{
				// The tapped row is fetched once per field, and each cast assumes the adapter
				// holds ForListDecorationOrFurniture rows.
				String name = ((ForListDecorationOrFurniture)parentView.getItemAtPosition(position)).getName();
				String type = ((ForListDecorationOrFurniture)parentView.getItemAtPosition(position)).getType();
				String source = ((ForListDecorationOrFurniture)parentView.getItemAtPosition(position)).getSource();
				showDecorationOrFurnitureDetails(name, type, source);
			}
		};
		resultsList.setOnItemClickListener(listenForDecorationOrFurnitureClick);
		
		// remember the search button
		searchButton = (ImageButton)findViewById(R.id.search_button);
		searchButton.setOnClickListener(this);
		
		// listen for button click
		findViewById(R.id.preferences_button).setOnClickListener(this);
	}
	
	/**
	 * Only the types "Decoration" and "Furniture" lead anywhere; any other type, or null, leaves i
	 * null so nothing starts. A "Looted" source always opens the detail screen. Any other source,
	 * null included, opens the detail screen only when ImageChecker.hasImage returns non-null for
	 * the name in the matching category, and the summary screen otherwise. For example, a
	 * Furniture row with a null source and no image goes to FurnitureSummary.
	 */
	private void showDecorationOrFurnitureDetails(String decorationOrFurnitureName, String type, String source)
	{
		Intent i = null;
		if (type != null)
		{
			if (type.equals("Decoration"))
			{
				// source is null-checked before equals, so a missing source falls through to the
				// image check.
				if (source != null && source.equals("Looted"))
				{
					i = new Intent(this, DecorationDetail.class);
					i.putExtra("itemName", decorationOrFurnitureName);
				}
				else
				{
					if (ImageChecker.hasImage(decorationOrFurnitureName, this, new String[]{"DECORATIONS"}) != null)
						i = new Intent(this, DecorationDetail.class);
					else
						i = new Intent(this, DecorationSummary.class);
					i.putExtra("itemName", decorationOrFurnitureName);
				}
			}
			
			// This is not an else-if, but type can equal only one of the two strings, so at most
			// one branch sets i.
			if (type.equals("Furniture"))
			{
				if (source != null && source.equals("Looted"))
				{
					i = new Intent(this, FurnitureDetail.class);
					i.putExtra("itemName", decorationOrFurnitureName);
				}
				else
				{
					if (ImageChecker.hasImage(decorationOrFurnitureName, this, new String[]{"FURNITURES"}) != null)
						i = new Intent(this, FurnitureDetail.class);
					else
						i = new Intent(this, FurnitureSummary.class);
					i.putExtra("itemName", decorationOrFurnitureName);
				}
			}
			
		}
		
		if (i != null)
			startActivity(i);
		
	}
	
	private void initThreading()
	{
		// Need handler for callbacks to the UI thread
		guiThread = new Handler();
		
		// Single background thread for searches.
		resultsThread = Executors.newSingleThreadExecutor();
		
		// This task runs a decoration and furniture search and posts results
		updateTask = new Runnable() {
            public void run() {
            	
                // The text is read when the task runs, not when it was queued, so the latest typed
                // value is used.
                String query = searchText.getText().toString().trim();
                
                if (firstTime)
                {
                	firstTime = false;
                	query = "%%";
                }
                
                // The previous search is cancelled even if the new query turns out too short to
                // run. cancel(true) interrupts a running task or stops a queued one from starting,
                // and on a finished task it returns false and changes nothing.
                if (resultsPending != null)
				{
					resultsPending.cancel(true);
				}
	            	
				// Searches consist of at least two characters
				if (query.length() > 1)
				{
					// The rows are cleared before the new search starts; a query of length 0 or 1
					// never gets here, so the old rows stay.
					setText(R.string.working);
					try
					{
						SuggestDecorationsAndFurnitureTask r = new SuggestDecorationsAndFurnitureTask(ListDecorationsAndFurniture.this, query);
						// Stored so the next run can cancel this search.
						resultsPending = resultsThread.submit(r);
					}
					catch (RejectedExecutionException e)
					{
						// submit throws this once the executor has been shut down; the list is
						// then simply left empty.
						setText(R.string.error);
					}
				}
            }
        };
	}
	
	private void setText(int id)
	{
		// only clears the list; the id is not shown
		adapter.clear();
	}
	
	/**
	 * Runs on the UI thread via guiSetList and replaces all rows with list, keeping its order. An
	 * empty list leaves the adapter empty, and a null list throws NullPointerException after the
	 * clear.
	 */
	private void setList(List<ForListDecorationOrFurniture> list)
	{
		adapter.clear();
		for (ForListDecorationOrFurniture member: list)
		{
			adapter.add(member);
		}
		adapter.notifyDataSetChanged();
	}
	
	/**
	 * Callable from any thread, because the list is only applied later by a runnable posted to
	 * guiThread.
	 */
	public void setResults(List<ForListDecorationOrFurniture> list)
	{
		guiSetList("list", resultsList, list, null);
	}
	
	/**
	 * Action "list" replaces the rows with data, "toast" shows message as a long Toast, and null
	 * or any other value does nothing.
	 */
	public void guiSetList(final String action, final ListView list, final List<ForListDecorationOrFurniture> data, final String message)
	{
		guiThread.post(new Runnable() { public void run() {
			
			if (action != null)
			{
				if (action.equals("list"))
					setList(data);
				if (action.equals("toast"))
				{
					Toast toast = Toast.makeText(context, message, Toast.LENGTH_LONG);
					toast.show();
				}
			}
		} });
	}
	
}
