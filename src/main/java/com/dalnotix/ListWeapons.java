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

/**
 * ListWeapons is an Activity for displaying a predictive list of weapons based on a
 * name typed in by the user.
 *
 */
public class ListWeapons extends List_Common {
	private ArrayList<ForListWeapon> items;
	private TwoLineAdapterWeapons adapter;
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

		searchText.setHint(R.string.weapon_search_hint);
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
		items = new ArrayList<ForListWeapon>();
		adapter = new TwoLineAdapterWeapons(this,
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

				String weaponName = ((ForListWeapon) parent
						.getItemAtPosition(position)).getName();
        String className = ((ForListWeapon) parent
            .getItemAtPosition(position)).getClassName();
				showWeaponDetails(weaponName,className);


			}
		};
		resultsList.setOnItemClickListener(onItemClick);

		searchButton = (ImageButton) findViewById(R.id.search_button);
		searchButton.setOnClickListener(this);

		View preferencesButton = findViewById(R.id.preferences_button);
		preferencesButton.setOnClickListener(this);

	}

	/**
	 * Routes a tapped entry by its class name. "Enhancer" opens WeaponEnhancerSummary.
	 * "Attachment" uses the looted and image checks on WEAPON_ATTACHMENTS. Every other class is
	 * handled as a weapon. Every branch assigns i, so startActivity below always gets an intent.
	 */
	private void showWeaponDetails(String weaponName, String className) {
		Intent i = null;

		if (className.equals("Enhancer")) {
			i = new Intent(this, WeaponEnhancerSummary.class);
			i.putExtra("weaponEnhancerName", weaponName);
		} else if (className.equals("Attachment")) {
        //If it looted then go straight to details
        //do not bother with image checking or summary
        AppData appData = new AppData(this);
        SQLiteDatabase db = appData.getWritableDatabase();

        Cursor cursor = db.query("WEAPON_ATTACHMENTS", new String[]{"Source"}, "Name = ?",
            new String[]{weaponName}, null, null, null);

        // Starting empty means a name with no row is treated as not looted. With several rows, the
        // last Source wins.
        String source = "";
        while (cursor.moveToNext())
        {
          source = cursor.getString(0);
        }
        cursor.close();
        db.close();
        
        if (source!=null && source.contains("Looted")) {
          i = new Intent(this, WeaponAttachmentDetail.class);
          i.putExtra("weaponAttachmentName", weaponName);
        } else {
    			String imageFile = ImageChecker.hasImage(weaponName, this, new String[]{"WEAPON_ATTACHMENTS"});
    			if(imageFile != null){
    			    i = new Intent(this, WeaponAttachmentDetail.class);
    			} else {
    			    i = new Intent(this, WeaponAttachmentSummary.class);
    			}
    			i.putExtra("weaponAttachmentName", weaponName);
        }
		} else {
		  
		  //If it looted then go straight to details
		  //do not bother with image checking or summary
		  AppData appData = new AppData(this);
		  SQLiteDatabase db = appData.getWritableDatabase();

		  Cursor cursor = db.query("WEAPONS", new String[]{"Source"}, "Name = ?",
		      new String[]{weaponName}, null, null, null);

		  String source = "";
		  while (cursor.moveToNext())
		  {
		    source = cursor.getString(0);
		  }
		  cursor.close();
        

      // A looted weapon skips the image check. It opens WeaponDetail only when LOOTS has at least
      // one row for the name, and the summary otherwise.
      if (source!=null && source.contains("Looted")) {
        // check if looted from a particular mob to determine the detail page
        Cursor cursor2 = db.query("LOOTS", new String[]{"MobName"}, "Name = ?",
            new String[]{weaponName}, null, null, null);

        int count = cursor2.getCount();
        cursor2.close();
        if (count > 0) {
          i = new Intent(this, WeaponDetail.class);
        } else {
          i = new Intent(this, WeaponSummaryActivity.class);
        }
        i.putExtra("weaponName", weaponName);
      } else {
    		String imageFile = ImageChecker.hasImage(weaponName, this, new String[]{"WEAPONS"});
    		if(imageFile != null){
    		    i = new Intent(this, WeaponDetail.class);
    		} else {
    		    i = new Intent(this, WeaponSummaryActivity.class);
    		}

    		i.putExtra("weaponName", weaponName);
      }
      // Closed only here because the looted branch still queries LOOTS through db.
      db.close();
		}
		
		// occasionally warn that images need a network connection
		if (Math.random() > 0.5) {
  		ConnectivityManager conMgr = (ConnectivityManager)getSystemService (Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = conMgr.getActiveNetworkInfo();
  		// A null active network means there is no network at all, and this case gets the toast
  		// too.
  		if (activeNetwork == null || !activeNetwork.isConnected()) {
  			Toast.makeText(this, "Images not available without a network connection", Toast.LENGTH_LONG).show();
  		}
		}
		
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
						SuggestWeaponsTask suggestTools = new SuggestWeaponsTask(
								ListWeapons.this, searchCriteria);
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
	 *            is a List of ForListWeapon objects.
	 */
	private void setList(List<ForListWeapon> list) {
		adapter.clear();
		for (ForListWeapon info : list) {
			adapter.add(info);
		}
		adapter.notifyDataSetChanged();
	}

	/**
	 * Called when the query thread has completed and provides the list produced
	 * by the thread.
	 * 
	 * @param results
	 *            is a list of ForListWeapon objects which can be displayed on the
	 *            list
	 */
	public void setResults(List<ForListWeapon> results) {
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
	private void guiSetList(final ListView list, final List<ForListWeapon> results) {
		// Results arrive from the worker thread, but the adapter is only changed on the main
		// thread.
		guiThread.post(new Runnable() {
			public void run() {
				setList(results);
			}
		});
	}


}
