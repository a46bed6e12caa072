/*
 * Shows a searchable list of instances. Each text change calls the inherited queueUpdate. The
 * updateTask Runnable built in initThreading cancels the previous search and submits a
 * SuggestInstancesTask to a single-thread executor. Results return through setResults, which posts
 * to a Handler made on the UI thread so setList refills the adapter there. The first run searches
 * with "%%" instead of the typed text, and tapping a row opens InstanceDetail for that row's name.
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

public class ListInstances extends List_Common
{
	private ArrayList<ForListInstance> items;
	private TwoLineAdapterInstances adapter;
	private ExecutorService resultsThread;
	private Context context;
	
	// the task that is currently scheduled for future execution, if any, otherwise null.
	private Future<?> resultsPending; // scheduled delivery of results
	
	/**
	 * Cleared by the first run of updateTask; that run searches with "%%", whose length of 2
	 * passes the two-character check even with an empty search box.
	 */
	boolean firstTime = true;
	
    @Override
	public void onCreate(Bundle savedInstanceState)
	{
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(R.layout.searchable_list);
        
        // The Handler is created here in onCreate, so it posts to the UI thread; setAdapters runs
        // before the first queued update because updateTask clears the adapter.
        initThreading();
        findViews();
        setListeners();
        setAdapters();
        
        searchText.setHint(R.string.instance_search_hint);
        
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
    	super.onDestroy();
    	// Runs after the superclass teardown: any running search is interrupted, queued ones are
    	// dropped, and later submits throw RejectedExecutionException.
    	resultsThread.shutdownNow();
    }
	
	private void setAdapters()
	{
		items = new ArrayList<ForListInstance>();
		adapter = new TwoLineAdapterInstances(this, R.layout.my_simple_list_item_2, items);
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
				queueUpdate(1000);
			}
		};
		searchText.addTextChangedListener(watcher);
		
		AdapterView.OnItemClickListener listener = new AdapterView.OnItemClickListener()
		{
			public void onItemClick(AdapterView<?> parentView, View v, int position, long id)
			{
				// Only the name is read from the tapped row, which must be a ForListInstance.
				String name = ((ForListInstance)parentView.getItemAtPosition(position)).getName();
				showInstanceDetails(name);
			}
		};
		resultsList.setOnItemClickListener(listener);
		
		// remember the search button
		searchButton = (ImageButton)findViewById(R.id.search_button);
		searchButton.setOnClickListener(this);
		
		findViewById(R.id.preferences_button).setOnClickListener(this);
	}
	
	/**
	 * Always starts InstanceDetail, passing the name under the "itemName" extra.
	 */
	private void showInstanceDetails(String instanceName)
	{
		Intent i = new Intent(this, InstanceDetail.class);
		i.putExtra("itemName", instanceName);
		startActivity(i);
	}
	
	private void initThreading()
	{
		// Need handler for callbacks to the UI thread
		guiThread = new Handler();
		
		// Single background thread for searches.
		resultsThread = Executors.newSingleThreadExecutor();
		
		// This task runs an instance search and posts results
		updateTask = new Runnable() {
            public void run() {
            	
                // Read at run time, so the text is the latest value typed.
                String query = searchText.getText().toString().trim();
                
                if (firstTime)
                {
                	firstTime = false;
                	query = "%%";
                }
                
                // The earlier search is cancelled even when the new query is too short to run.
                // cancel(true) interrupts a running task and has no effect on a finished one.
                if (resultsPending != null)
				{
					resultsPending.cancel(true);
				}
	            	
				// Searches consist of at least two characters
				if (query.length() > 1)
				{
					// The rows are cleared before the new search starts; a query of length 0 or 1
					// skips this, so the old rows stay.
					setText(R.string.working);
					try
					{
						SuggestInstancesTask r = new SuggestInstancesTask(ListInstances.this, query);
						resultsPending = resultsThread.submit(r);
					}
					catch (RejectedExecutionException e)
					{
						// submit throws this after shutdownNow, and the list is left empty.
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
	 * Replaces all rows with list, in order, on the UI thread; a null list throws
	 * NullPointerException after the clear.
	 */
	private void setList(List<ForListInstance> list)
	{
		adapter.clear();
		for (ForListInstance member: list)
		{
			adapter.add(member);
		}
		adapter.notifyDataSetChanged();
	}
	
	/**
	 * Callable from any thread; the list is applied later by a runnable posted to guiThread.
	 */
	public void setResults(List<ForListInstance> list)
	{
		guiSetList("list", resultsList, list, null);
	}
	
	/**
	 * Action "list" refills the rows from data, "toast" shows message as a long Toast, and null or
	 * any other action does nothing.
	 */
	public void guiSetList(final String action, final ListView list, final List<ForListInstance> data, final String message)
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
