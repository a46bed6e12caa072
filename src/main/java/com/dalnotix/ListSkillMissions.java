/*
 * Lists the missions of one skill, named by the launching Intent, and narrows them as the user
 * types. Each update run cancels any pending search and submits a SuggestSkillMissions task for
 * that skill to a one-thread executor. Results return through setResults and reach the adapter on
 * the GUI thread via guiSetList. Tapping a row asks EUinfoUtil whether the mission has a chain or
 * points, then opens MissionDetail with the matching tabs, or a summary screen.
 */
package com.dalnotix;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.Toast;

import com.dalnotix.util.EUinfoUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.RejectedExecutionException;

public class ListSkillMissions extends List_Common
{
	private TwoLineAdapterSkillMissions adapter;
	private ArrayList<ForListSkillMission> items;
	/**
	 * skillName serves as the title and as the scope of every search.
	 */
	private String skillCategory, skillName;
	/**
	 * Kept so the Toast in a posted Runnable gets the activity, not the Runnable.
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
		
		setTitle(skillName);
		
		setContentView(R.layout.searchable_list);
		

		// initThreading comes first so guiThread and updateTask exist before any update is queued;
		// findViews must precede the calls that use the views.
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
		// Interrupts a running search; any later submit throws RejectedExecutionException, which
		// updateTask catches.
		resultsThread.shutdownNow();
		super.onDestroy();
	}
	
	private void setAdapters()
	{
		// Create the arrayAdapter to bind the array to the listView
		items = new ArrayList<ForListSkillMission>();
		adapter = new TwoLineAdapterSkillMissions(	this,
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
				// Find the mission name selected
				ForListSkillMission item = (ForListSkillMission) parent.getItemAtPosition(position);				
				String mName = item.getName();			
                			
				showSkillMissionDetails(mName);
			}
		};
        resultsList.setOnItemClickListener(listener);

        searchButton = (ImageButton) this.findViewById(R.id.search_button);
	    searchButton.setOnClickListener(this);
	    
	    View buttonPreferences =findViewById(R.id.preferences_button);
	    buttonPreferences.setOnClickListener(this);      
	}
	
	private void showSkillMissionDetails(String missionName)
	{
		Resources res = getResources();
		EUinfoUtil util = new EUinfoUtil();
		// Both checks run on the GUI thread during the click. Example: a mission in a chain but
		// without points opens MissionDetail with needsChainTab true and needsPointsTab false,
		// while one with neither opens MissionSummaryActivity with only the name.
		boolean needsChainTab = util.isInMissionChain(missionName, res);
		boolean needsPointsTab = util.hasMissionPoints(missionName, res);
		Intent intent = null;
		
		if(needsChainTab || needsPointsTab)
		{
			intent = new Intent(this, MissionDetail.class);
			intent.putExtra("missionName", missionName);
			intent.putExtra("needsChainTab", needsChainTab);
			intent.putExtra("needsPointsTab", needsPointsTab);
		}
		else
		{
			intent = new Intent(this, MissionSummaryActivity.class);
			intent.putExtra("missionName", missionName);
		}
		
		startActivity(intent); // <- MissionDetail or summary equivalent
	}

	private void initThreading()
	{
		guiThread = new Handler();
		resultsThread = Executors.newSingleThreadExecutor();

		updateTask = new Runnable()
		{
			public void run()
			{
				// Example: after trimming, empty or one-character input runs no search and keeps
				// the current rows; the forced "%%" has length 2 and passes.
				String terms = searchText.getText().toString().trim();
				
				// On the first run, force a wildcard search so that everything is listed
				if(firstTime)
				{
					terms = "%%";
					firstTime = false;
				}
				
				// Cancelling interrupts the older search; with a single executor thread, the new
				// task waits until that search ends.
				if (resultsPending != null)
					resultsPending.cancel(true);
				if (terms.length() > 1)
				{
					setText(R.string.working);
					
					try
					{
						SuggestSkillMissions task =
							new SuggestSkillMissions(	ListSkillMissions.this,
														terms,
														skillName);
						resultsPending = resultsThread.submit(task);
						
					}
					catch (RejectedExecutionException e)
					{
						// Reached when submit is rejected, such as after onDestroy has shut the
						// executor down.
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
	private void setList(List<ForListSkillMission> missionList)
	{		
		// Replaces every row, then notifies the ListView once; an empty result blanks the list.
		adapter.clear();
		for(ForListSkillMission mission : missionList)
		{
			adapter.add(mission);
		}
		adapter.notifyDataSetChanged();
	}
	
	// Called by the search task; the list content is set on the GUI thread:
	public void setResults(List<ForListSkillMission> newMissionList)
	{
		// Called from the executor thread, always with the "list" action.
		guiSetList("list", resultsList, newMissionList, null);
	}
	
	public void guiSetList(final String action, ListView list, final List<ForListSkillMission> newMissionList, final String toastMsg)
	{
		// The Handler was made on the GUI thread in onCreate, so the adapter is touched only
		// there. "toast" shows toastMsg; a null or unknown action does nothing.
		guiThread.post(new Runnable() {
			public void run()
			{
				if (action != null)
				{				
					if(action.equals("list"))
						setList(newMissionList);
					if(action.equals("toast")) // Simple pop-up
						Toast.makeText(context, toastMsg, Toast.LENGTH_LONG).show();			
				}
			}
		});
	}
}
