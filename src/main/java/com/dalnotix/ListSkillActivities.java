/*
 * Lists the activities of one skill, taken from the skillCategory and skillName extras, and
 * narrows them as the user types. Each update run cancels any pending search and submits a
 * SuggestSkillActivities task to a one-thread executor. Results come back through setResults and
 * are applied on the GUI thread via guiSetList. Tapping a row opens ProfessionDetail for that
 * row's activity name.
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

public class ListSkillActivities extends List_Common
{
	private TwoLineAdapterSkillActivities adapter;
	private ArrayList<ForListSkillActivity> items;
	/**
	 * Both come from the launching Intent; joined as "category: name", they form the title and the
	 * scope passed to each search.
	 */
	private String skillCategory, skillName;
	/**
	 * The activity itself, kept for the Toast built inside a posted Runnable, where this would
	 * mean the Runnable.
	 */
	private Context context;
	boolean firstTime = true;
	// Threading:
	private ExecutorService resultsThread;
	private Future<?> resultsPending;

	@Override
	public void onCreate(Bundle icicle)
	{
		super.onCreate(icicle);
		
		// Requires extras on the launching Intent; getExtras returns null otherwise and the next
		// line throws.
		Bundle extras = getIntent().getExtras();
		skillCategory = extras.getString("skillCategory");
		skillName = extras.getString("skillName");
		
		context = this;
		
		setTitle(skillCategory + ": " + skillName);
		
		setContentView(R.layout.searchable_list);
		

		// initThreading comes first so guiThread and updateTask exist before anything queues an
		// update; findViews must precede setListeners and setAdapters.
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
		// Interrupts a running search and makes any later submit throw RejectedExecutionException,
		// which updateTask catches.
		resultsThread.shutdownNow();
		super.onDestroy();
	}
	
	private void setAdapters()
	{
		// Create the arrayAdapter to bind the array to the listView
		items = new ArrayList<ForListSkillActivity>();
		adapter = new TwoLineAdapterSkillActivities(	this,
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
				// Find the activity name selected
				ForListSkillActivity item = (ForListSkillActivity) parent.getItemAtPosition(position);				
				// Only the activity name reaches the detail screen, as the professionName extra.
				String aName = item.getActivityName();
				String sName = item.getSkillName();
				showSkillActivityDetails(aName, sName);
			}
		};
        resultsList.setOnItemClickListener(listener);
        
	    searchButton = (ImageButton) this.findViewById(R.id.search_button);
	    searchButton.setOnClickListener(this);
	    
	    View buttonPreferences =findViewById(R.id.preferences_button);
	    buttonPreferences.setOnClickListener(this);
	}
	
	private void showSkillActivityDetails(String professionName, String skillName)
	{
		Intent intent = new Intent(this, ProfessionDetail.class);
		intent.putExtra("professionName", professionName);
		startActivity(intent); // <- ProfessionDetail		
	}
	
	private void initThreading()
	{
		guiThread = new Handler();
		resultsThread = Executors.newSingleThreadExecutor();

		updateTask = new Runnable()
		{
			public void run()
			{
				// Example: empty or single-character input, after trimming, runs no search and
				// leaves the list as it is; the forced "%%" has length 2 and passes.
				String terms = searchText.getText().toString().trim();
				
				// On the first run, force a wildcard search so that everything is listed
				if(firstTime)
				{
					terms = "%%";
					firstTime = false;
				}
				
				// Cancelling interrupts the older search; the one-thread executor makes the new
				// task wait until that search ends.
				if (resultsPending != null)
					resultsPending.cancel(true);
				if (terms.length() > 1)
				{
					setText(R.string.working);
					
					try
					{
						SuggestSkillActivities task =
							new SuggestSkillActivities(	ListSkillActivities.this,
														terms,
														skillCategory + ": " + skillName);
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
	
	private void setText(int resId)
	{
		// Clears old rows while a search runs or after a rejected submission.
		adapter.clear();
	}
	
	// Displays new content in the existing list adapter:
	private void setList(List<ForListSkillActivity> actiList)
	{		
		// Replaces every row, then notifies the ListView once; an empty result blanks the list.
		adapter.clear();
		for(ForListSkillActivity activity : actiList)
		{
			adapter.add(activity);
		}
		adapter.notifyDataSetChanged();
	}
	
	// Called by the search task; the list content is set on the GUI thread:
	public void setResults(List<ForListSkillActivity> newActiList)
	{
		guiSetList("list", resultsList, newActiList, null);
	}
	
	public void guiSetList(final String action, ListView list, final List<ForListSkillActivity> newActiList, final String toastMsg)
	{
		// The Runnable runs on the Handler made on the GUI thread in onCreate. "list" replaces the
		// rows and "toast" shows toastMsg; a null or other action does nothing.
		guiThread.post(new Runnable() {
			public void run()
			{
				if (action != null)
				{				
					if(action.equals("list"))
						setList(newActiList);
					if(action.equals("toast")) // Simple pop-up
						Toast.makeText(context, toastMsg, Toast.LENGTH_LONG).show();			
				}
			}
		});
	}
}
