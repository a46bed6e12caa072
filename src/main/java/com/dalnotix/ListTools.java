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

import com.dalnotix.util.ImageChecker;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.RejectedExecutionException;

/**
 * ListTools is an Activity for displaying a predictive list of tools based on a
 * name typed in by the user.
 *
 */
public class ListTools extends List_Common {
	private ArrayList<ForListTool> items;
	private TwoLineAdapterTools adapter;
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

		searchText.setHint(R.string.tool_search_hint);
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
		resultsThread.shutdownNow();
		super.onDestroy();
	}

	private void setAdapters() {
		items = new ArrayList<ForListTool>();
		adapter = new TwoLineAdapterTools(this,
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

				String nameAndType = ((ForListTool) parent
						.getItemAtPosition(position)).getNameAndType();
				if (nameAndType != null) {
					// Expects "name,type". For example, "Alpha,Finder" gives the name "Alpha" and
					// the type "Finder". A name containing a comma splits into more than two
					// parts, and the tap is then ignored.
					String[] nameAndTypeArr = nameAndType.split(",");
					if (nameAndTypeArr.length == 2 && nameAndTypeArr[0]!=null && nameAndTypeArr[1]!=null) {
						showToolDetails(nameAndTypeArr[0], nameAndTypeArr[1]);
					}
				}

			}
		};
		resultsList.setOnItemClickListener(onItemClick);

		searchButton = (ImageButton) findViewById(R.id.search_button);
		searchButton.setOnClickListener(this);

		View preferencesButton = findViewById(R.id.preferences_button);
		preferencesButton.setOnClickListener(this);

	}

	/**
	 * Opens the screen for a tapped tool according to its type. FAP and Tool entries whose Source
	 * contains "Looted" go straight to their detail screen. Other image-checked entries go to the
	 * detail screen when ImageChecker finds an image, and to the summary otherwise. Each screen
	 * reads its own extra key.
	 */
	private void showToolDetails(String toolName, String toolType) {
		Intent i = null;
		
		if (toolType.equals("FAP")) {
		  //If it looted then go straight to details
		  //do not bother with image checking or summary
		  AppData appData = new AppData(this);
		  SQLiteDatabase db = appData.getWritableDatabase();

		  Cursor cursor = db.query("FAPS", new String[]{"Source"}, "Name = ?",
		      new String[]{toolName}, null, null, null);

		  // Starting empty means a name with no row counts as not looted. With several rows, the
		  // last Source wins. getString gives null for a NULL column, hence the null check below.
		  String source = "";
		  while (cursor.moveToNext())
		  {
		    source = cursor.getString(0);
		  }
		  cursor.close();
		  db.close();
		  
		  if (source!=null && source.contains("Looted")) {
        i = new Intent(this, FAPDetail.class);
        i.putExtra("fapName", toolName);
      } else {
  		  String imageFile = ImageChecker.hasImage(toolName, this, new String[]{"FAPS"});
  		  if(imageFile != null){
  		      i = new Intent(this, FAPDetail.class);
  		  } else {
  		      i = new Intent(this, FAPSummaryActivity.class);
  		  }

  		  i.putExtra("fapName", toolName);
  		  
		  }
		}
    // These are separate ifs, but the type strings all differ, so at most one branch assigns the
    // intent.
    if (toolType.equals("Finder")) {
      String imageFile = ImageChecker.hasImage(toolName, this, new String[]{"FINDERS"});
      if(imageFile != null){
          i = new Intent(this, FinderDetail.class);
      } else {
          i = new Intent(this, FinderSummaryActivity.class);
      }

      i.putExtra("finderName", toolName);
    }
	  
    if (toolType.equals("Excavator")) {
      String imageFile = ImageChecker.hasImage(toolName, this, new String[]{"EXCAVATORS"});
      if(imageFile != null){
          i = new Intent(this, ExcavatorDetail.class);
      } else {
          i = new Intent(this, ExcavatorSummaryActivity.class);
      }

      i.putExtra("excavatorName", toolName);
    }
    if (toolType.equals("Scanner")) {
      String imageFile = ImageChecker.hasImage(toolName, this, new String[]{"SCANNERS"});
      if(imageFile != null){
          i = new Intent(this, ScannerDetail.class);
      } else {
          i = new Intent(this, ScannerSummaryActivity.class);
      }

      i.putExtra("scannerName", toolName);
    }
    if (toolType.equals("Tool")) {

      //If it looted then go straight to details
      //do not bother with image checking or summary
      AppData appData = new AppData(this);
      SQLiteDatabase db = appData.getWritableDatabase();

      Cursor cursor = db.query("TOOLS", new String[]{"Source"}, "Name = ?",
          new String[]{toolName}, null, null, null);

      String source = "";
      while (cursor.moveToNext())
      {
        source = cursor.getString(0);
      }
      cursor.close();
      db.close();
      
      if (source!=null && source.contains("Looted")) {
        i = new Intent(this, ToolDetail.class);
        i.putExtra("toolName", toolName);
      } else {
  		  String imageFile = ImageChecker.hasImage(toolName, this, new String[]{"TOOLS"});
  		  if(imageFile != null){
  		      i = new Intent(this, ToolDetail.class);
  		  } else {
  		      i = new Intent(this, ToolSummaryActivity.class);
  		  }

  		  i.putExtra("toolName", toolName);
      }
    }
    
    
    // Enhancer and amplifier types always open their summary screen without an image check, under
    // the extra key itemName.
    if (toolType.equals("Medical Enhancer")) {
      i = new Intent(this, MedicalEnhancerSummary.class);
      i.putExtra("itemName", toolName);
    }
    if (toolType.equals("Excavator Enhancer")) {
      i = new Intent(this, ExcavatorEnhancerSummary.class);
      i.putExtra("itemName", toolName);
    }
    if (toolType.equals("Finder Amplifier")) {
      i = new Intent(this, FinderAmplifierSummary.class);
      i.putExtra("itemName", toolName);
    }
    if (toolType.equals("Finder Enhancer")) {
      i = new Intent(this, FinderEnhancerSummary.class);
      i.putExtra("itemName", toolName);
    }
    

    // A type that matches none of the branches leaves i null, and the tap then does nothing.
    if (i != null) {
		  startActivity(i);
		}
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
						SuggestToolsTask suggestTools = new SuggestToolsTask(
								ListTools.this, searchCriteria);
						resultsPending = resultsThread.submit(suggestTools);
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
	 *            is a List of ForListTool objects.
	 */
	private void setList(List<ForListTool> list) {
		adapter.clear();
		for (ForListTool info : list) {
			adapter.add(info);
		}
		adapter.notifyDataSetChanged();
	}

	/**
	 * Called when the query thread has completed and provides the list produced
	 * by the thread.
	 * 
	 * @param results
	 *            is a list of ForListTool objects which can be displayed on the
	 *            list
	 */
	public void setResults(List<ForListTool> results) {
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
	private void guiSetList(final ListView list, final List<ForListTool> results) {
		// Results arrive from the worker thread, but the adapter is only changed on the main
		// thread.
		guiThread.post(new Runnable() {
			public void run() {
				setList(results);
			}
		});
	}


}
