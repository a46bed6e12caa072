package com.dalnotix;

import android.content.Context;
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
 * Searchable list of all skill ranks. Unlike the other lists, it reads no extras from the
 * launching intent.
 */
public class ListSkillRanks extends List_Common
{
	private TwoLineAdapterSkillRanks adapter;
	private ArrayList<ForListSkillRank> items;
	private Context context;
	boolean firstTime = true;
	// Threading:
	private ExecutorService resultsThread;
	private Future<?> resultsPending;

	@Override
	public void onCreate(Bundle icicle)
	{
		super.onCreate(icicle);
		
		// Kept for the toast shown from the runnable that guiSetList posts.
		context = this;
		
		setContentView(R.layout.searchable_list);

		initThreading();
		findViews();
		setListeners();
		setAdapters();
		
		searchText.setHint(R.string.name_search_hint);
		
		// FORCE AN INITIAL DISPLAY:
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
		resultsThread.shutdownNow();
		super.onDestroy();
	}
	
	private void setAdapters()
	{
		// Create the arrayAdapter to bind the array to the listView
		items = new ArrayList<ForListSkillRank>();
		adapter = new TwoLineAdapterSkillRanks(	this,
										// the resource defining the layout for each row
										R.layout.my_simple_list_item_2,
										// the source of data for the arrayAdapter:
										items
										); 
		resultsList.setAdapter(adapter);
	}
	
	private void setListeners()
	{
		// Capture changes to the search text box:
		TextWatcher watcher = new TextWatcher()
	    {
	    	public void afterTextChanged(Editable s)
	    	{
	    	}
	    	public void beforeTextChanged(CharSequence s, int start, int count, int after)
	    	{
	    	}
	    	public void onTextChanged(CharSequence s, int start, int before, int count)
	    	{
	    		queueUpdate(1000);
	    	}
	    };
	    searchText.addTextChangedListener(watcher);
	       
	    // Capture single clicks on an item in the list:
		AdapterView.OnItemClickListener listener = new AdapterView.OnItemClickListener()
		{
			public void onItemClick(AdapterView<?> parent, View itemView,
									int position, long id)
			{
				// Find the rank name selected
				ForListSkillRank item = (ForListSkillRank) parent.getItemAtPosition(position);				
				String pName = item.getName();
				showSkillRankDetails(pName);
			}
		};
        resultsList.setOnItemClickListener(listener);

        searchButton = (ImageButton) this.findViewById(R.id.search_button);
	    searchButton.setOnClickListener(this);
	    
	    View buttonPreferences =findViewById(R.id.preferences_button);
	    buttonPreferences.setOnClickListener(this);
	}
	
	private void showSkillRankDetails(String rankName)
	{		
	}
	
	private void initThreading()
	{
		guiThread = new Handler();
		// Single thread, so searches run one after another, never in parallel.
		resultsThread = Executors.newSingleThreadExecutor();

		updateTask = new Runnable()
		{
			public void run()
			{
				String terms = searchText.getText().toString().trim();
				
				// On the first run, force a wildcard search so that everything is listed
				if(firstTime)
				{
					terms = "%%";
					firstTime = false;
				}
				
				// Interrupts the search for older text if it has not finished.
				if (resultsPending != null)
					resultsPending.cancel(true);
				// Skips empty and one-letter terms, while the first-run "%%" passes with length 2.
				if (terms.length() > 1)
				{
					setText(R.string.working);
					
					try
					{
						// Takes only the search terms, so ranks are not narrowed to any skill.
						SuggestSkillRanks task =
							new SuggestSkillRanks(ListSkillRanks.this, terms	);
						resultsPending = resultsThread.submit(task);
					}
					catch (RejectedExecutionException e)
					{
						setText(R.string.error);
					}
				}
			}
		};
	}
	
	/**
	 * Only clears the rows while a search is pending or after a rejected submit.
	 */
	private void setText(int resId)
	{
		adapter.clear();
	}
	
	// Displays new content in the existing list adapter:
	private void setList(List<ForListSkillRank> rankList)
	{
		adapter.clear();
		for(ForListSkillRank rank : rankList)
		{			
			adapter.add(rank);
		}
		adapter.notifyDataSetChanged();
	}
	
	// Called by the search task; the list content is set on the GUI thread:
	public void setResults(List<ForListSkillRank> newRankList)
	{
		guiSetList("list", resultsList, newRankList, null);
	}
	
	/**
	 * "list" sets rows and "toast" shows toastMsg, and anything else, including null, is ignored.
	 * The work runs on the GUI thread through guiThread.
	 */
	public void guiSetList(final String action, ListView list, final List<ForListSkillRank> newRankList, final String toastMsg)
	{
		guiThread.post(new Runnable() {
			public void run()
			{
				if (action != null)
				{				
					if(action.equals("list"))
						setList(newRankList);
					if(action.equals("toast")) // Simple pop-up
						Toast.makeText(context, toastMsg, Toast.LENGTH_LONG).show();			
				}
			}
		});
	}
}
