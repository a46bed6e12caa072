/*
 * Lists the loot a creature drops, filtered by the search box, and opens a detail screen chosen by
 * the tapped item's type. Searches run as SuggestLootsTask on a single background executor, given
 * the creature name from the starting Intent. setResults posts a result list to the UI Handler,
 * where setList refills the adapter. The latest VU button flips a boolean preference and sets
 * latestVuToggled, which makes the next updateTask run submit a search even when the box is empty
 * or holds one character.
 */
package com.dalnotix;

import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.RejectedExecutionException;

public class ListCreatureLoots extends List_Common {
	
	// View things
	private ArrayList<ForListLoot> items;
	private TwoLineAdapterLoots adapter;	
	/**
	 * Makes the first run of updateTask search with "%%" instead of the box text, so the list is
	 * filled before anything is typed.
	 */
	boolean firstTime = true;

	// Threads etc
	private ExecutorService resultsThread;
	/**
	 * Future of the latest submitted search; updateTask cancels it with interruption before
	 * submitting the next one.
	 */
	private Future<?> resultsPending;
	
	private String creatureName;
	
	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	    // get intent data
	    Intent i = getIntent();
	    Bundle extras = i.getExtras();
	    // The starting Intent must carry extras holding creatureName; the value goes into every
	    // SuggestLootsTask.
	    creatureName = extras.getString("creatureName");

		setContentView(R.layout.searchable_list);
		
		initThreading();
		findViews();
		setListeners();
		setAdapters();
		
		searchText.setHint(R.string.loot_search_hint);

		// read data from prefs
		SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		// This is the same preference key that onClick flips for the latest VU button.
		String latestVuKey = "ForCreatureLoots";
		boolean latestVU = sharedPref.getBoolean(latestVuKey, false);
		
		queueUpdate(100);
	}
	
	@Override
	public void onStart() {
		super.onStart();
	}
	@Override
	public void onDestroy() {
		// shutdownNow makes later submits throw RejectedExecutionException, which updateTask
		// catches; the null check skips it when no executor was created.
		if (resultsThread != null) {
			resultsThread.shutdownNow();
		}
		super.onDestroy();
	}
	
	// Set up the list adapter
	private void setAdapters() {
		items = new ArrayList<ForListLoot>();
		adapter = new TwoLineAdapterLoots(this, R.layout.my_simple_list_item_2, items);
		resultsList.setAdapter(adapter);
	}
	
	private void setListeners() {
		TextWatcher ttw = new TextWatcher() {
			public void afterTextChanged(Editable s) { }
			public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Trigger a search for partial text every time someone changes the search contents
				queueUpdate(1000);
			}
		};
		searchText.addTextChangedListener(ttw);
		
		// Called when the user selects something from the drop down
		AdapterView.OnItemClickListener itemListener = new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				ForListLoot loot = (ForListLoot) parent.getItemAtPosition(position);
				String itemName = loot.getName();
				// The type name picks the detail screen in showLootDetails and has to equal one of
				// the exact strings tested there.
				String type = loot.getTypeName();
				showLootDetails(itemName, type);
			}
		};
		resultsList.setOnItemClickListener(itemListener);
		
		searchButton = (ImageButton) findViewById(R.id.search_button);
		searchButton.setOnClickListener(this);
		findViewById(R.id.preferences_button).setOnClickListener(this);
	}
	
	
	private void showLootDetails(String itemName, String itemType) {
		
		// Based on the type, launch the correct detail activity
		Intent i = null;
		
		// The type checks are separate ifs, not else-ifs, but each compares against a different
		// string, so at most one branch sets the Intent.
		if (itemType.equals("Armor Part")){
			// Find the armour set of this part and where the set comes from
			AppData ad = new AppData(this);
			SQLiteDatabase db = ad.getWritableDatabase();
			// An armour part is mapped to its set through ARMOUR_ITEM, then the set's Source is
			// read from ARMOUR; with several matches each loop keeps the last row, and with none
			// the value stays empty.
			Cursor c = db.query("ARMOUR_ITEM", new String[] { "ArmorName" }, "Name = ?", new String[] { itemName }, null, null, null);
			String armourName = "";
			while (c.moveToNext()) {
				armourName = c.getString(0);
			}
			c.close();
			
			c = db.query("ARMOUR", new String[] { "Source" }, "Name = ?", new String[] { armourName }, null, null, null);
			String armourSource = "";
			while (c.moveToNext()) {
				armourSource = c.getString(0);
			}
			c.close();
			db.close();
			
			// When the part has no set, i stays null and no screen opens for it.
			if (armourName != null && !armourName.equals("")) {
				// Looted sets get the item detail, others the set summary
				if (armourSource != null && armourSource.contains("Looted")) {
					// Looted sets open ArmourItemDetail and any other source opens
					// ArmourItemSummaryActivity; both receive the same three extras.
					i = new Intent(ListCreatureLoots.this, ArmourItemDetail.class);
				} else {
					i = new Intent(ListCreatureLoots.this, ArmourItemSummaryActivity.class);
				}
				i.putExtra("armourItemName", itemName);
				i.putExtra("armourSetName", armourName);
				i.putExtra("armourSource", armourSource);
			}
		}
		if (itemType.equals("Armor Plating")) {
			i = new Intent(ListCreatureLoots.this, ArmourPlatingDetail.class);
			i.putExtra("itemName", itemName);
		}	
		if (itemType.equals("Clothes")) {
			i = new Intent(ListCreatureLoots.this, ClothesDetail.class);
			i.putExtra("itemName", itemName);
		}	
		if (itemType.equals("Decoration")) {
			i = new Intent(ListCreatureLoots.this, DecorationDetail.class);
			i.putExtra("itemName", itemName);
		}	
		if (itemType.equals("Furniture")) {
			i = new Intent(ListCreatureLoots.this, FurnitureDetail.class);
			i.putExtra("itemName", itemName);
		}	
		if (itemType.equals("Material")) {
			i = new Intent(ListCreatureLoots.this, MaterialDetail.class);
			// Each detail screen reads its own extra key: materialName here, then fapName,
			// toolName, weaponName and weaponAttachmentName below, and itemName for the other
			// types.
			i.putExtra("materialName", itemName);
		}	
		if (itemType.equals("Medical Tool")) {
			i = new Intent(ListCreatureLoots.this, FAPDetail.class);
			i.putExtra("fapName", itemName);
		}	
		if (itemType.equals("Mindforce Implant")) {
			i = new Intent(ListCreatureLoots.this, MindforceImplantDetail.class);
			i.putExtra("itemName", itemName);
		}	
		if (itemType.equals("Misc. Item")) {
			i = new Intent(ListCreatureLoots.this, MiscDetail.class);
			i.putExtra("itemName", itemName);
		}	
		if (itemType.equals("Misc. Tool")) {
			i = new Intent(ListCreatureLoots.this, ToolDetail.class);
			i.putExtra("toolName", itemName);
		}	
		if (itemType.equals("Weapon")) {
			i = new Intent(ListCreatureLoots.this, WeaponDetail.class);
			i.putExtra("weaponName", itemName);
		}	
		if (itemType.equals("Weapon Attachment")) {
			i = new Intent(ListCreatureLoots.this, WeaponAttachmentDetail.class);
			i.putExtra("weaponAttachmentName", itemName);
		}	
		// A type that matches none of the strings leaves i null, and the tap does nothing.
		if (i != null) {
			startActivity(i);
		}
	}
	
	
	private void initThreading() {
		guiThread = new Handler();
		resultsThread = Executors.newSingleThreadExecutor();

		updateTask = new Runnable() {
			public void run() {
				String userSuppliedText = searchText.getText().toString().trim();
				if (firstTime) {
					firstTime = false;
					// "%%" has length 2, so it passes the length check below even though the box
					// is empty.
					userSuppliedText = "%%";
				}
				
				// After the latest VU toggle, an empty search matches everything
				if (latestVuToggled && (userSuppliedText == null || userSuppliedText.trim().equals(""))) {
					// After a latest VU toggle, an empty box is searched as "%%" instead of being
					// skipped.
					userSuppliedText = "%%";
				}
				
				// Abort any pending tasks
				if (resultsPending != null){
					resultsPending.cancel(true);
				}				
				
				// The flag also lets one-character text through: after a toggle "a" is submitted
				// as is, while without one "a" is ignored. Clearing the flag first means only the
				// next run is forced.
				if (userSuppliedText.length() > 1 || latestVuToggled) {
					latestVuToggled = false;
					setText(R.string.working);
					try {
						SuggestLootsTask ststTask = new SuggestLootsTask(ListCreatureLoots.this, userSuppliedText, creatureName);
						resultsPending = resultsThread.submit(ststTask);
					} catch (RejectedExecutionException e) {
						setText(R.string.error);
					}
				}
			}
		};
	}
	
	// Tell the listView to use this list of actual results to show as a drop down
	private void setList(List<ForListLoot> loots) {
		adapter.clear();
		for (ForListLoot forLt : loots) {
			adapter.add(forLt);
		}
		adapter.notifyDataSetChanged();
	}
	
	private void setText(int id) {
		// The id is not used; both the working and the error case only empty the list.
		adapter.clear();
	}
	
	
	public void setResults(List<ForListLoot> rs) {
		guiSetList(resultsList, rs);
	}
	
	// Important: setList and setText must be called on the GUI thread.
	// Other threads go through guiSetList.
	
	// Thread-safe the update list
	private void guiSetList(final ListView lv, final List<ForListLoot> cans) {
		// The Handler was created in initThreading during onCreate, so setList runs on the UI
		// thread whichever thread calls setResults.
		guiThread.post(new Runnable() {
			public void run() {
				setList(cans);
			}
		});
	}
	
	
	public void onClick(View v) {
	      super.onClick(v);
	      // super.onClick runs for every view first; this branch adds only the latest VU toggle.
	      if (v.getId() == R.id.latest_vu_button) {
	    	  // flip the switch for the latest vu button
			  	SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
			  	SharedPreferences.Editor editor = sharedPref.edit();
			  	// Stores the inverse of the saved value, which defaults to false; commit writes it
			  	// synchronously before the refresh is queued.
			  	editor.putBoolean("ForCreatureLoots", !sharedPref.getBoolean("ForCreatureLoots", false));
			  	editor.commit();
			  	latestVuToggled = true;
					queueUpdate(50);
	      }
	  }
	
}
