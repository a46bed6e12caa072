/*
 * Shows a progress screen that refreshes local data, one category at a time. For each category
 * whose flag is set in the "updates" shared preferences, it starts an AsyncTask. That task hands
 * one or more chart URLs to a matching loader class, and the loader writes into a single SQLite
 * database opened in onCreate and shared by all tasks. Three parallel arrays map each category
 * position to a spinner view, a title view and a label. Every view change goes through guiSetList,
 * which posts to a main-thread Handler, so background code may call it too. When a task finishes
 * it clears its preference flag and swaps its spinner for a tick or an error icon.
 */
package com.dalnotix;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParserException;

/**
 * Holds the state the nested download tasks share. They read context and db from the enclosing
 * instance, so every task writes through the same database connection and reports through the same
 * Handler.
 */
public class UpdatesProgressActivity extends Activity implements View.OnClickListener,
		View.OnTouchListener {

	/**
	 * Set by findViews. onTouch swaps its image, and a click on it opens the Preferences screen.
	 */
	protected ImageButton preferencesButton;
	/**
	 * Same object as this activity. The tasks pass it to each loader and cast it back to
	 * UpdatesProgressActivity to call guiSetList.
	 */
	private Context context;
	/**
	 * Helper that opens the database. Only onCreate uses it, to obtain db.
	 */
	private AppData appData;
	/**
	 * The writable connection obtained once in onCreate and handed to every loader. It is closed
	 * only from onDestroy.
	 */
	private SQLiteDatabase db;
	/**
	 * Created in onCreate on the main thread, so it is bound to that thread's looper. Everything
	 * posted to it runs on the UI thread, whichever thread posts.
	 */
	private Handler guiThread;
	/**
	 * Runnable posted by queueUpdate. It asks guiSetList for the "initial" action, which starts
	 * the spinners of the enabled categories.
	 */
	private Runnable updateTask;
	/**
	 * Spinner ImageView IDs. Position i is the same category as position i of
	 * downloadNameTextView, downloadName and the updatePreferenceName string array.
	 */
	private int[] spinner;
	/**
	 * Label string IDs in the same category order. setActiveImports uses only its length, 15, as
	 * the loop bound, so it fixes how many categories are checked.
	 */
	private int[] downloadName;
	/**
	 * Title TextView IDs, in the same category order as spinner.
	 */
	private int[] downloadNameTextView;

	/**
	 * The order of steps matters. db must be open before startDownloads hands it to loaders.
	 * findViews must fill the arrays and the button before setListeners and the initial update use
	 * them. initThreading must create the Handler before queueUpdate posts to it.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		appData = new AppData(this);
		db = appData.getWritableDatabase();
		context = this;

		setContentView(R.layout.downloading_progress);
		findViews();

		initThreading();

		setListeners();

		// Schedules the initial animation 100 ms from now. That runnable then posts again through
		// guiSetList, so setActiveImports runs on the UI thread only after onCreate has returned.
		queueUpdate(100);
		// Launches one background task per enabled category. Their results come back through
		// onPostExecute on the main thread.
		startDownloads();
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	/**
	 * Closes the database shared by the loader tasks once they have run: execute() queues the
	 * tasks on AsyncTask's serial executor, so the close queued there runs after the last of them.
	 */
	public void onDestroy() {
		AsyncTask.SERIAL_EXECUTOR.execute(new Runnable() {
			public void run() {
				db.close();
			}
		});
		super.onDestroy();
	}

	/**
	 * Fills the three parallel arrays in one fixed category order: loots, blueprint loots, VUs,
	 * creatures, weapons, tools, vehicles, missions, blueprints, armours and clothes, materials,
	 * maturities, blueprint materials, decorations and furnitures, locations. Reordering one array
	 * without the others, or without the updatePreferenceName resource array, would animate the
	 * wrong row.
	 */
	private void findViews() {
		preferencesButton = (ImageButton) findViewById(R.id.preferences_button);
		int[] x = { R.id.updates_sync_spinner_loots,
				R.id.updates_sync_spinner_blueprint_loots,
				R.id.updates_sync_spinner_vus,
				R.id.updates_sync_spinner_creatures,
				R.id.updates_sync_spinner_weapons,
				R.id.updates_sync_spinner_tools,
				R.id.updates_sync_spinner_vehicles,
				R.id.updates_sync_spinner_missions,
				R.id.updates_sync_spinner_blueprints,
				R.id.updates_sync_spinner_armours_and_clothes,
				R.id.updates_sync_spinner_materials,
				R.id.updates_sync_spinner_maturities,
				R.id.updates_sync_spinner_blueprint_materials,
				R.id.updates_sync_spinner_decorations_and_furnitures,
				R.id.updates_sync_spinner_locations };
		spinner = x;
		int[] y = { R.id.updates_loots_title,
				R.id.updates_blueprint_loots_title,
				R.id.updates_vus_title,
				R.id.updates_creatures_title,
				R.id.updates_weapons_title,
				R.id.updates_tools_title,
				R.id.updates_vehicles_title,
				R.id.updates_missions_title,
				R.id.updates_blueprints_title,
				R.id.updates_armours_and_clothes_title,
				R.id.updates_materials_title,
				R.id.updates_maturities_title,
				R.id.updates_blueprint_materials_title,
				R.id.updates_decorations_and_furnitures_title,
				R.id.updates_locations_title };
		downloadNameTextView = y;
		int[] z = { R.string.loots_label,
				R.string.blueprint_loots_label,
				R.string.vus_label,
				R.string.creatures_label,
				R.string.weapons_label,
				R.string.tools_label,
				R.string.vehicles_label,
				R.string.missions_label,
				R.string.blueprints_label,
				R.string.armours_and_clothes_label,
				R.string.materials_label,
				R.string.maturitys_label,
				R.string.blueprint_materials_label,
				R.string.decorations_and_furnitures_label,
				R.string.locations_label };
		downloadName = z;
	}

	/**
	 * Reads the flag named by the i-th entry of updatePreferenceName. When it is true, it starts
	 * the animated sync drawable on the i-th spinner and colours the i-th title blue. The resource
	 * array needs at least 15 entries or t[i] throws, and its order must match findViews. Missing
	 * flags default to false, so those rows stay as laid out.
	 */
	private void setActiveImports() {
		String[] t = context.getResources().getStringArray(
				R.array.updatePreferenceName);
		for (int i = 0; i < downloadName.length; i++) {
			String preferenceName = t[i];
			SharedPreferences importsPreferences = context
					.getSharedPreferences("updates", Context.MODE_PRIVATE);
			if (importsPreferences.getBoolean(preferenceName, false)) {
				// The ID comes from spinner[i], so the view found is the row for the same category
				// as the preference just read.
				ImageView imageUpdate = (ImageView) findViewById(spinner[i]);
				// The drawable is set as background, so the cast below needs an animation-list
				// resource. This leaves the image slot free for the blank or percentage image that
				// guiSetList sets later.
				imageUpdate.setBackgroundResource(R.drawable.ic_popup_sync);
				((AnimationDrawable) imageUpdate.getBackground()).start();
				TextView text = (TextView) findViewById(downloadNameTextView[i]);
				text.setTextColor(Color.parseColor("#0000FF"));
			}
		}
	}

	/**
	 * Must run on the main thread. new Handler() with no looper argument binds to the calling
	 * thread's looper, and guiSetList relies on that to touch views.
	 */
	private void initThreading() {
		guiThread = new Handler();
		updateTask = new Runnable() {
			public void run() {
				guiSetList("initial", -1, -1, null);
			}
		};
	}

	/**
	 * Removing any pending copy first means repeated calls within the delay collapse into one run
	 * of updateTask. That run is scheduled delayMs after the latest call.
	 */
	protected void queueUpdate(long delayMs) {
		guiThread.removeCallbacks(updateTask);
		guiThread.postDelayed(updateTask, delayMs);
	}

	/**
	 * Dispatches on action inside a posted runnable, so callers may be doInBackground threads as
	 * well as the UI thread; no view is touched before the runnable runs. A spinnerId of -1 means
	 * no row: "tick", "error" and "percent" then do nothing, while "initial" and "toast" ignore
	 * it. A null or unknown action posts a runnable that changes nothing.
	 */
	public void guiSetList(final String action, final int spinnerId,
			final int percentage, final String toastMessage) {
		guiThread.post(new Runnable() {
			public void run() {
				// The action values are distinct literals, so at most one of the independent if
				// blocks below matches a given call.
				if (action != null) {
					ImageView imageUpdate = null;
					if (spinnerId != -1) {
						// Looked up only when an ID is given, so imageUpdate stays null for the
						// "initial" and "toast" actions that never use it.
						imageUpdate = (ImageView) findViewById(spinnerId);
					}
					// Replaces the animated background with a static check mark. Setting the image
					// to the blank sync icon also removes any percentage text drawn earlier.
					if (action.equals("tick") && spinnerId != -1) {
						imageUpdate
								.setBackgroundResource(R.drawable.btn_check_buttonless_on);
						imageUpdate
								.setImageResource(R.drawable.ic_popup_sync_blank);
					}
					// Same pattern as "tick", but with the error indicator as background, so a
					// failed category ends with its animation stopped.
					if (action.equals("error") && spinnerId != -1) {
						imageUpdate
								.setBackgroundResource(R.drawable.indicator_input_error);
						imageUpdate
								.setImageResource(R.drawable.ic_popup_sync_blank);
					}
					// Calling setActiveImports here means the views it finds and animates are
					// touched only on the UI thread.
					if (action.equals("initial")) {
						setActiveImports();
					}
					if (action.equals("percent") && spinnerId != -1) {
						// Scales text size and position from a 480-pixel-wide reference using
						// integer arithmetic. On a 720-pixel-wide display the size is 13*720/480 =
						// 19, and the text starts at x = 11*720/480 = 16 with baseline 30*720/480
						// = 45.
						Display disp = getWindowManager().getDefaultDisplay();
						int w = disp.getWidth();
						disp.getHeight();
						// Resource bitmaps decode as immutable, and a Canvas needs a mutable
						// bitmap, so the text is drawn on a mutable ARGB_8888 copy. Each call
						// starts again from the blank icon, so earlier percentages never pile up.
						Bitmap bitmap = BitmapFactory.decodeResource(
								getResources(), R.drawable.ic_popup_sync_blank)
								.copy(Bitmap.Config.ARGB_8888, true);
						Paint paint = new Paint();
						paint.setStyle(Paint.Style.FILL);
						paint.setColor(Color.BLUE);
						paint.setTextSize(13*w/480);
						paint.setStrokeWidth((float) 0.9);
						paint.setAntiAlias(true);
						Canvas canvas = new Canvas(bitmap);
						canvas.drawText(percentage + "%", 11*w/480, 30*w/480, paint);
						imageUpdate.setImageDrawable(new BitmapDrawable(bitmap));
					}
					// Shows toastMessage as given. The download tasks pass the connection or XML
					// error string here with spinnerId -1.
					if (action.equals("toast")) {
						Toast
								.makeText(context, toastMessage,
										Toast.LENGTH_LONG).show();
					}
				}
			}
		});
	}

	/**
	 * Only the preferences button is registered with this listener, and a click on it opens the
	 * Preferences activity.
	 */
	public void onClick(View v) {

		if (v.getId() == R.id.preferences_button) {
			Intent intent = new Intent(this, Preferences.class);
			startActivity(intent);
		}
	}

	/**
	 * Walks the updatePreferenceName array and compares each enabled key with the literal keys
	 * below; a key that matches none of them starts nothing. Each task gets the URL list its
	 * doInBackground reads by position, so the count here must equal what that task reads: one,
	 * two, three, five or ten. The key each task clears in onPostExecute must be the same literal
	 * tested here.
	 */
	private void startDownloads() {
		String[] t = context.getResources().getStringArray(
				R.array.updatePreferenceName);
		SharedPreferences importsPreferences = context.getSharedPreferences("updates",
				Context.MODE_PRIVATE);

		for(int i = 0; i < t.length; i++){
			// Unset keys read as false, so a category runs only once its flag has been stored as
			// true.
			boolean activeValue = importsPreferences.getBoolean(t[i], false);

			//---armours and clothes---
			if (t[i].equals("activeArmourAndClothesUpdates") && activeValue) {
				// execute() queues each task on AsyncTask's serial executor, which onDestroy
				// relies on. This task passes five URLs in a fixed order: armour, clothes, armour
				// item, plating, armour enhancer.
				new armoursAndClothesDownloadXmlTask()
						.execute(new String[] {
                                "http://www.entropiawiki.com/ChartData.aspx?Chart=Armor",
                                "http://www.entropiawiki.com/ChartData.aspx?Chart=Clothes",
                                "http://www.entropiawiki.com/ChartData.aspx?Chart=ArmorItem",
                                "http://www.entropiawiki.com/ChartData.aspx?Chart=Plating",
                                "http://www.entropiawiki.com/ChartData.aspx?Chart=ArmorEnhancer"});
			}
			//---blueprints---
			if (t[i].equals("activeBlueprintsUpdates") && activeValue) {
				// A single chart URL, read as urls[0] by the blueprints task.
				new blueprintsDownloadXmlTask().execute(new String[] { "http://www.entropiawiki.com/ChartData.aspx?Chart=Blueprint" });
			}
			//---blueprintLoots---
			if (t[i].equals("activeBlueprintLootsUpdates") && activeValue) {
				new blueprintLootsDownloadXmlTask()
						.execute(new String[] { "http://www.entropiawiki.com/ChartData.aspx?Chart=BPLoot" });
			}
			//---creatures---
			if (t[i].equals("activeCreaturesUpdates") && activeValue) {
				new creaturesDownloadXmlTask()
						.execute(new String[] {"http://www.entropiawiki.com/ChartData.aspx?Chart=Mob" });
			}
			//---locations---
			if (t[i].equals("activeLocationsUpdates") && activeValue) {
				new locationsDownloadXmlTask()
						.execute(new String[] {"http://www.entropiawiki.com/ChartData.aspx?Chart=Location" });
			}
			//---loots---
			if (t[i].equals("activeLootsUpdates") && activeValue) {
				new lootsDownloadXmlTask().execute(new String[] { "http://www.entropiawiki.com/ChartData.aspx?Chart=Loot" });
			}
			//---materials---
			if (t[i].equals("activeMaterialsUpdates") && activeValue) {
				new materialsDownloadXmlTask().execute(new String[] {
						"http://www.entropiawiki.com/ChartData.aspx?Chart=Material",
						"http://www.entropiawiki.com/ChartData.aspx?Chart=Refining" });
			}
			//---maturitys---
			if (t[i].equals("activeMaturitysUpdates") && activeValue) {
				new maturitysDownloadXmlTask().execute(new String[] {
						"http://www.entropiawiki.com/ChartData.aspx?Chart=Maturity",
						"http://www.entropiawiki.com/ChartData.aspx?Chart=MobLevel" });
			}
			//---missions---
			if (t[i].equals("activeMissionsUpdates") && activeValue) {
				new missionsDownloadXmlTask().execute(new String[] {
						"http://www.entropiawiki.com/ChartData.aspx?Chart=Mission",
						"http://www.entropiawiki.com/ChartData.aspx?Chart=Misc" });
			}
			//---tools---
			if (t[i].equals("activeToolsUpdates") && activeValue) {
				// Ten URLs, which toolsDownloadXmlTask passes on as urls[0] to urls[9] in exactly
				// this order.
				new toolsDownloadXmlTask().execute(new String[] {
						"http://www.entropiawiki.com/ChartData.aspx?Chart=MiscTool",
						"http://www.entropiawiki.com/ChartData.aspx?Chart=FAP",
						"http://www.entropiawiki.com/ChartData.aspx?Chart=Finder",
						"http://www.entropiawiki.com/ChartData.aspx?Chart=Excavator",
						"http://www.entropiawiki.com/ChartData.aspx?Chart=Scanner",
						"http://www.entropiawiki.com/ChartData.aspx?Chart=ExcavatorEnhancer",
						"http://www.entropiawiki.com/ChartData.aspx?Chart=FinderEnhancer",
						"http://www.entropiawiki.com/ChartData.aspx?Chart=MedicalEnhancer",
						"http://www.entropiawiki.com/ChartData.aspx?Chart=Implant",
						"http://www.entropiawiki.com/ChartData.aspx?Chart=FinderAmplifier" });
			}
			//---vehicles---
			if (t[i].equals("activeVehiclesUpdates") && activeValue) {
				new vehiclesDownloadXmlTask()
						.execute(new String[] {"http://www.entropiawiki.com/ChartData.aspx?Chart=Vehicle" });
			}
			//---VUs---
			if (t[i].equals("activeVUsUpdates") && activeValue) {
				new vusDownloadXmlTask().execute(new String[] { "http://www.entropiawiki.com/ChartData.aspx?Chart=VU" });
			}
			//---weapons---
			if (t[i].equals("activeWeaponsUpdates") && activeValue) {
				// Three URLs, in the order weapons, attachments, weapon enhancers, matching the
				// three positions the weapons task reads.
				new weaponsDownloadXmlTask().execute(new String[] {
						"http://www.entropiawiki.com/ChartData.aspx?Chart=Weapon",
						"http://www.entropiawiki.com/ChartData.aspx?Chart=Attachment",
						"http://www.entropiawiki.com/ChartData.aspx?Chart=WeaponEnhancer" });
			}
			//---blueprintMateials---
			if (t[i].equals("activeBlueprintMaterialsUpdates") && activeValue) {
				new blueprintMaterialsDownloadXmlTask()
						.execute(new String[] { "http://www.entropiawiki.com/ChartData.aspx?Chart=BlueprintMat" });
			}
			//---decorationsAndFurnitures---
			if (t[i].equals("activeDecorationsAndFurnituresUpdates") && activeValue) {
				new decorationsAndFurnituresDownloadXmlTask()
						.execute(new String[] {
								"http://www.entropiawiki.com/ChartData.aspx?Chart=Decoration",
								"http://www.entropiawiki.com/ChartData.aspx?Chart=Furniture" });
			}
		}
	}

	/**
	 * Shows the selected preferences icon while the finger is down and restores the normal icon on
	 * release.
	 */
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			if (v.getId() == R.id.preferences_button)
				preferencesButton
						.setImageResource(R.drawable.ic_menu_preferences_selected);
			break;

		case MotionEvent.ACTION_UP:
			if (v.getId() == R.id.preferences_button)
				preferencesButton.setImageResource(R.drawable.ic_menu_preferences);
			break;

		}
		// Returning false leaves the event unconsumed, so the button's own handling still runs and
		// onClick fires after ACTION_UP.
		return false;
	}

	/**
	 * findViews must have run first, or preferencesButton is null here.
	 */
	private void setListeners() {
		preferencesButton.setOnClickListener(this);
		preferencesButton.setOnTouchListener(this);
	}
	
	//---locations---
			private class locationsDownloadXmlTask extends
					AsyncTask<String, Void, String> {
						/**
						 * Runs on a background thread. It builds a loader around the shared
						 * context and db and returns whatever its load call yields for the one
						 * location URL. A connection or parse failure becomes a toast posted
						 * through guiSetList plus the string "error", which onPostExecute turns
						 * into the error icon.
						 */
						@Override
				protected String doInBackground(String... urls) {
					try {
						DataLoaderLocations dataLoaderLocations = new DataLoaderLocations(
								context, db);
						return dataLoaderLocations
								.loadLocationsXml(urls[0]);
					} catch (IOException e) {
						// guiSetList only posts a runnable, so calling it from this worker thread
						// is allowed. The message string is resolved here, before posting.
						guiSetList("toast", -1, -1, getResources().getString(R.string.connection_error));
						return "error";
					} catch (XmlPullParserException e) {
						guiSetList("toast", -1, -1, getResources().getString(R.string.xml_error));
						return "error";
					}
				}

				/**
				 * Runs on the main thread after doInBackground. A null result leaves both the
				 * preference flag and the spinning animation untouched. A non-null result other
				 * than "ok" or "error" clears the flag but leaves the spinner turning.
				 */
				@Override
				protected void onPostExecute(String result) {
					if (result != null) {
						SharedPreferences importsPreferences = context.getSharedPreferences("updates",
								Context.MODE_PRIVATE);
						SharedPreferences.Editor importsPreferencesEditor = importsPreferences
								.edit();
						// The flag is cleared for any non-null result, including "error", so this
						// category is not started again on the next launch of the
						// screen. The key must match the one tested in startDownloads.
						importsPreferencesEditor.putBoolean("activeLocationsUpdates", false);
						importsPreferencesEditor.commit();
						if(result.equals("ok")) {
							// context is this activity, so the cast succeeds; it reaches the same
							// guiSetList the enclosing instance exposes.
							UpdatesProgressActivity a = (UpdatesProgressActivity) context;
							a.guiSetList("tick", R.id.updates_sync_spinner_locations, -1, null);
						}
						if(result.equals("error")) {
							UpdatesProgressActivity a = (UpdatesProgressActivity) context;
							a.guiSetList("error", R.id.updates_sync_spinner_locations, -1, null);
						}
					}
				}
			}
			
			//---decorationsAndFurnitures---
			private class decorationsAndFurnituresDownloadXmlTask extends
					AsyncTask<String, Void, String> {
				/**
				 * Passes the two decoration and furniture URLs, in that order, as the loader's two
				 * arguments. urls must therefore hold at least two entries, as startDownloads
				 * supplies.
				 */
				@Override
				protected String doInBackground(String... urls) {
					try {
						DataLoaderDecorationsAndFurniture dataLoaderDecorationsAndFurniture = new DataLoaderDecorationsAndFurniture(
								context, db);
						return dataLoaderDecorationsAndFurniture
								.loadDecorationsAndFurnituresXml(urls[0], urls[1]);
					} catch (IOException e) {
						guiSetList("toast", -1, -1, getResources().getString(R.string.connection_error));
						return "error";
					} catch (XmlPullParserException e) {
						guiSetList("toast", -1, -1, getResources().getString(R.string.xml_error));
						return "error";
					}
				}

				/**
				 * Clears activeDecorationsAndFurnituresUpdates, the key startDownloads tests, for
				 * any non-null result. It then marks the decorations and furnitures row, the
				 * fourteenth position in the findViews arrays.
				 */
				@Override
				protected void onPostExecute(String result) {
					if (result != null) {
						SharedPreferences importsPreferences = context.getSharedPreferences("updates",
								Context.MODE_PRIVATE);
						SharedPreferences.Editor importsPreferencesEditor = importsPreferences
								.edit();
						importsPreferencesEditor.putBoolean("activeDecorationsAndFurnituresUpdates", false);
						importsPreferencesEditor.commit();
						if(result.equals("ok")) {
							UpdatesProgressActivity a = (UpdatesProgressActivity) context;
							a.guiSetList("tick", R.id.updates_sync_spinner_decorations_and_furnitures, -1, null);
						}
						if(result.equals("error")) {
							UpdatesProgressActivity a = (UpdatesProgressActivity) context;
							a.guiSetList("error", R.id.updates_sync_spinner_decorations_and_furnitures, -1, null);
						}
					}
				}
			}
	
			//---blueprintMaterials---
			private class blueprintMaterialsDownloadXmlTask extends
					AsyncTask<String, Void, String> {
				/**
				 * Loads the single blueprint materials chart through the shared db. IO and XML
				 * failures are reported as a toast and turned into "error".
				 */
				@Override
				protected String doInBackground(String... urls) {
					try {
						DataLoaderBPMaterials dataLoaderBPMaterials = new DataLoaderBPMaterials(
								context, db);
						return dataLoaderBPMaterials
								.loadBPMaterialsXml(urls[0]);
					} catch (IOException e) {
						guiSetList("toast", -1, -1, getResources().getString(R.string.connection_error));
						return "error";
					} catch (XmlPullParserException e) {
						guiSetList("toast", -1, -1, getResources().getString(R.string.xml_error));
						return "error";
					}
				}

				/**
				 * Marks the blueprint materials row. Clearing its flag on any non-null result
				 * means a failed run is not started again on the next visit to this screen until
				 * the flag is true again.
				 */
				@Override
				protected void onPostExecute(String result) {
					if (result != null) {
						SharedPreferences importsPreferences = context.getSharedPreferences("updates",
								Context.MODE_PRIVATE);
						SharedPreferences.Editor importsPreferencesEditor = importsPreferences
								.edit();
						importsPreferencesEditor.putBoolean("activeBlueprintMaterialsUpdates", false);
						importsPreferencesEditor.commit();
						if(result.equals("ok")) {
							UpdatesProgressActivity a = (UpdatesProgressActivity) context;
							a.guiSetList("tick", R.id.updates_sync_spinner_blueprint_materials, -1, null);
						}
						if(result.equals("error")) {
							UpdatesProgressActivity a = (UpdatesProgressActivity) context;
							a.guiSetList("error", R.id.updates_sync_spinner_blueprint_materials, -1, null);
						}
					}
				}
			}
			
			//---weapons---
			private class weaponsDownloadXmlTask extends
					AsyncTask<String, Void, String> {
				/**
				 * Hands all three URLs (weapons, attachments, weapon enhancers) to one loader
				 * call. An IOException or XmlPullParserException escaping that call marks the
				 * whole category as failed, not only the chart that caused it.
				 */
				@Override
				protected String doInBackground(String... urls) {
					try {
						DataLoaderWeapons dataLoaderWeapons = new DataLoaderWeapons(
								context, db);
						return dataLoaderWeapons
								.loadWeaponsXml(urls[0], urls[1], urls[2]);
					} catch (IOException e) {
						guiSetList("toast", -1, -1, getResources().getString(R.string.connection_error));
						return "error";
					} catch (XmlPullParserException e) {
						guiSetList("toast", -1, -1, getResources().getString(R.string.xml_error));
						return "error";
					}
				}

				/**
				 * Commits synchronously on the main thread before changing the icon, so the
				 * cleared flag is already stored when the tick or error mark appears.
				 */
				@Override
				protected void onPostExecute(String result) {
					if (result != null) {
						SharedPreferences importsPreferences = context.getSharedPreferences("updates",
								Context.MODE_PRIVATE);
						SharedPreferences.Editor importsPreferencesEditor = importsPreferences
								.edit();
						importsPreferencesEditor.putBoolean("activeWeaponsUpdates", false);
						importsPreferencesEditor.commit();
						if(result.equals("ok")) {
							UpdatesProgressActivity a = (UpdatesProgressActivity) context;
							a.guiSetList("tick", R.id.updates_sync_spinner_weapons, -1, null);
						}
						if(result.equals("error")) {
							UpdatesProgressActivity a = (UpdatesProgressActivity) context;
							a.guiSetList("error", R.id.updates_sync_spinner_weapons, -1, null);
						}
					}
				}
			}
			
			//---VUs---
			private class vusDownloadXmlTask extends
					AsyncTask<String, Void, String> {
				/**
				 * Loads the single VU chart. The loader's returned string passes unchanged to
				 * onPostExecute, which compares it with "ok" and "error".
				 */
				@Override
				protected String doInBackground(String... urls) {
					try {
						DataLoaderVUs dataLoaderVUs = new DataLoaderVUs(
								context, db);
						return dataLoaderVUs
								.loadVUsXml(urls[0]);
					} catch (IOException e) {
						guiSetList("toast", -1, -1, getResources().getString(R.string.connection_error));
						return "error";
					} catch (XmlPullParserException e) {
						guiSetList("toast", -1, -1, getResources().getString(R.string.xml_error));
						return "error";
					}
				}

				/**
				 * Targets the VUs spinner, the third row in the findViews order, and clears
				 * activeVUsUpdates.
				 */
				@Override
				protected void onPostExecute(String result) {
					if (result != null) {
						SharedPreferences importsPreferences = context.getSharedPreferences("updates",
								Context.MODE_PRIVATE);
						SharedPreferences.Editor importsPreferencesEditor = importsPreferences
								.edit();
						importsPreferencesEditor.putBoolean("activeVUsUpdates", false);
						importsPreferencesEditor.commit();
						if(result.equals("ok")) {
							UpdatesProgressActivity a = (UpdatesProgressActivity) context;
							a.guiSetList("tick", R.id.updates_sync_spinner_vus, -1, null);
						}
						if(result.equals("error")) {
							UpdatesProgressActivity a = (UpdatesProgressActivity) context;
							a.guiSetList("error", R.id.updates_sync_spinner_vus, -1, null);
						}
					}
				}
			}
			
			//---vehicles---
			private class vehiclesDownloadXmlTask extends
					AsyncTask<String, Void, String> {
				/**
				 * Loads the single vehicle chart with the same error mapping as the other tasks.
				 */
				@Override
				protected String doInBackground(String... urls) {
					try {
						DataLoaderVehicles dataLoaderVehicles = new DataLoaderVehicles(
								context, db);
						return dataLoaderVehicles
								.loadVehiclesXml(urls[0]);
					} catch (IOException e) {
						guiSetList("toast", -1, -1, getResources().getString(R.string.connection_error));
						return "error";
					} catch (XmlPullParserException e) {
						guiSetList("toast", -1, -1, getResources().getString(R.string.xml_error));
						return "error";
					}
				}

				/**
				 * Only "ok" and "error" change the vehicles icon, and both happen after the flag
				 * commit.
				 */
				@Override
				protected void onPostExecute(String result) {
					if (result != null) {
						SharedPreferences importsPreferences = context.getSharedPreferences("updates",
								Context.MODE_PRIVATE);
						SharedPreferences.Editor importsPreferencesEditor = importsPreferences
								.edit();
						importsPreferencesEditor.putBoolean("activeVehiclesUpdates", false);
						importsPreferencesEditor.commit();
						if(result.equals("ok")) {
							UpdatesProgressActivity a = (UpdatesProgressActivity) context;
							a.guiSetList("tick", R.id.updates_sync_spinner_vehicles, -1, null);
						}
						if(result.equals("error")) {
							UpdatesProgressActivity a = (UpdatesProgressActivity) context;
							a.guiSetList("error", R.id.updates_sync_spinner_vehicles, -1, null);
						}
					}
				}
			}
			
			//---missions---
			private class missionsDownloadXmlTask extends
					AsyncTask<String, Void, String> {
				/**
				 * Two URLs, missions then misc, go to one loader call, so a failure in either one
				 * fails the missions category.
				 */
				@Override
				protected String doInBackground(String... urls) {
					try {
						DataLoaderMissions dataLoaderMissions = new DataLoaderMissions(
								context, db);
						return dataLoaderMissions
								.loadMissionsXml(urls[0], urls[1]);
					} catch (IOException e) {
						guiSetList("toast", -1, -1, getResources().getString(R.string.connection_error));
						return "error";
					} catch (XmlPullParserException e) {
						guiSetList("toast", -1, -1, getResources().getString(R.string.xml_error));
						return "error";
					}
				}

				/**
				 * Clears activeMissionsUpdates and marks the missions row, the eighth in the
				 * findViews order.
				 */
				@Override
				protected void onPostExecute(String result) {
					if (result != null) {
						SharedPreferences importsPreferences = context.getSharedPreferences("updates",
								Context.MODE_PRIVATE);
						SharedPreferences.Editor importsPreferencesEditor = importsPreferences
								.edit();
						importsPreferencesEditor.putBoolean("activeMissionsUpdates", false);
						importsPreferencesEditor.commit();
						if(result.equals("ok")) {
							UpdatesProgressActivity a = (UpdatesProgressActivity) context;
							a.guiSetList("tick", R.id.updates_sync_spinner_missions, -1, null);
						}
						if(result.equals("error")) {
							UpdatesProgressActivity a = (UpdatesProgressActivity) context;
							a.guiSetList("error", R.id.updates_sync_spinner_missions, -1, null);
						}
					}
				}
			}
			
			//---maturitys---
			private class maturitysDownloadXmlTask extends
					AsyncTask<String, Void, String> {
				/**
				 * The maturity and mob level charts go to one loader call, maturity first.
				 */
				@Override
				protected String doInBackground(String... urls) {
					try {
						DataLoaderMaturitys dataLoaderMaturitys = new DataLoaderMaturitys(
								context, db);
						return dataLoaderMaturitys
								.loadMaturitysXml(urls[0], urls[1]);
					} catch (IOException e) {
						guiSetList("toast", -1, -1, getResources().getString(R.string.connection_error));
						return "error";
					} catch (XmlPullParserException e) {
						guiSetList("toast", -1, -1, getResources().getString(R.string.xml_error));
						return "error";
					}

				}

				/**
				 * The key is spelled activeMaturitysUpdates here and in startDownloads, while the
				 * spinner ID spells the row as maturities. Both spellings must be kept as they are
				 * for the flag and the row to match.
				 */
				@Override
				protected void onPostExecute(String result) {
					if (result != null) {
						SharedPreferences importsPreferences = context.getSharedPreferences("updates",
								Context.MODE_PRIVATE);
						SharedPreferences.Editor importsPreferencesEditor = importsPreferences
								.edit();
						importsPreferencesEditor.putBoolean("activeMaturitysUpdates", false);
						importsPreferencesEditor.commit();
						if(result.equals("ok")) {
							UpdatesProgressActivity a = (UpdatesProgressActivity) context;
							a.guiSetList("tick", R.id.updates_sync_spinner_maturities, -1, null);
						}
						if(result.equals("error")) {
							UpdatesProgressActivity a = (UpdatesProgressActivity) context;
							a.guiSetList("error", R.id.updates_sync_spinner_maturities, -1, null);
						}
					}
				}
			}
			
			//---materials---
			private class materialsDownloadXmlTask extends
					AsyncTask<String, Void, String> {
				/**
				 * The material and refining charts, in that order, go to one loader call.
				 */
				@Override
				protected String doInBackground(String... urls) {
					try {
						DataLoaderMaterials dataLoaderMaterials = new DataLoaderMaterials(
								context, db);
						return dataLoaderMaterials
								.loadMaterialsXml(urls[0], urls[1]);
					} catch (IOException e) {
						guiSetList("toast", -1, -1, getResources().getString(R.string.connection_error));
						return "error";
					} catch (XmlPullParserException e) {
						guiSetList("toast", -1, -1, getResources().getString(R.string.xml_error));
						return "error";
					}

				}

				/**
				 * Clears activeMaterialsUpdates and marks the materials row, the eleventh position
				 * in the findViews arrays.
				 */
				@Override
				protected void onPostExecute(String result) {
					if (result != null) {
						SharedPreferences importsPreferences = context.getSharedPreferences("updates",
								Context.MODE_PRIVATE);
						SharedPreferences.Editor importsPreferencesEditor = importsPreferences
								.edit();
						importsPreferencesEditor.putBoolean("activeMaterialsUpdates", false);
						importsPreferencesEditor.commit();
						if(result.equals("ok")) {
							UpdatesProgressActivity a = (UpdatesProgressActivity) context;
							a.guiSetList("tick", R.id.updates_sync_spinner_materials, -1, null);
						}
						if(result.equals("error")) {
							UpdatesProgressActivity a = (UpdatesProgressActivity) context;
							a.guiSetList("error", R.id.updates_sync_spinner_materials, -1, null);
						}
					}
				}
			}
			
			//---loots---
			private class lootsDownloadXmlTask extends
					AsyncTask<String, Void, String> {
				/**
				 * Loads the single loot chart into the shared db.
				 */
				@Override
				protected String doInBackground(String... urls) {
					try {
						DataLoaderLoots dataLoaderLoots = new DataLoaderLoots(
								context, db);
						return dataLoaderLoots
								.loadLootsXml(urls[0]);
					} catch (IOException e) {
						guiSetList("toast", -1, -1, getResources().getString(R.string.connection_error));
						return "error";
					} catch (XmlPullParserException e) {
						guiSetList("toast", -1, -1, getResources().getString(R.string.xml_error));
						return "error";
					}

				}

				/**
				 * Marks the loots row, the first position in the findViews arrays, and clears
				 * activeLootsUpdates.
				 */
				@Override
				protected void onPostExecute(String result) {
					if (result != null) {
						SharedPreferences importsPreferences = context.getSharedPreferences("updates",
								Context.MODE_PRIVATE);
						SharedPreferences.Editor importsPreferencesEditor = importsPreferences
								.edit();
						importsPreferencesEditor.putBoolean("activeLootsUpdates", false);
						importsPreferencesEditor.commit();
						if(result.equals("ok")) {
							UpdatesProgressActivity a = (UpdatesProgressActivity) context;
							a.guiSetList("tick", R.id.updates_sync_spinner_loots, -1, null);
						}
						if(result.equals("error")) {
							UpdatesProgressActivity a = (UpdatesProgressActivity) context;
							a.guiSetList("error", R.id.updates_sync_spinner_loots, -1, null);
						}
					}
				}
			}
			
			//---tools---
			private class toolsDownloadXmlTask extends
					AsyncTask<String, Void, String> {
								/**
								 * Reads all ten URLs by position, so the array built in
								 * startDownloads must keep this order and hold at least ten
								 * entries. A shorter array would throw
								 * ArrayIndexOutOfBoundsException, which neither catch block
								 * handles.
								 */
								@Override
				protected String doInBackground(String... urls) {
					try {
						DataLoaderTools dataLoaderTools = new DataLoaderTools(
								context, db);
						return dataLoaderTools
								.loadToolsXml(urls[0], urls[1], urls[2], urls[3], urls[4], urls[5], urls[6], urls[7], urls[8], urls[9]);
					} catch (IOException e) {
						guiSetList("toast", -1, -1, getResources().getString(R.string.connection_error));
						return "error";
					} catch (XmlPullParserException e) {
						guiSetList("toast", -1, -1, getResources().getString(R.string.xml_error));
						return "error";
					}
				}

				/**
				 * Clears activeToolsUpdates and marks the tools row, the sixth in the findViews
				 * order.
				 */
				@Override
				protected void onPostExecute(String result) {
					if (result != null) {
						SharedPreferences importsPreferences = context.getSharedPreferences("updates",
								Context.MODE_PRIVATE);
						SharedPreferences.Editor importsPreferencesEditor = importsPreferences
								.edit();
						importsPreferencesEditor.putBoolean("activeToolsUpdates", false);
						importsPreferencesEditor.commit();
						if(result.equals("ok")) {
							UpdatesProgressActivity a = (UpdatesProgressActivity) context;
							a.guiSetList("tick", R.id.updates_sync_spinner_tools, -1, null);
						}
						if(result.equals("error")) {
							UpdatesProgressActivity a = (UpdatesProgressActivity) context;
							a.guiSetList("error", R.id.updates_sync_spinner_tools, -1, null);
						}
					}
				}
			}
			
			//---creatures---
			private class creaturesDownloadXmlTask extends
					AsyncTask<String, Void, String> {
				/**
				 * Loads the single creature chart with the same toast-and-"error" failure path as
				 * the other tasks.
				 */
				@Override
				protected String doInBackground(String... urls) {
					try {
						DataLoaderCreatures dataLoaderCreatures = new DataLoaderCreatures(
								context, db);
						return dataLoaderCreatures
								.loadCreaturesXml(urls[0]);
					} catch (IOException e) {
						guiSetList("toast", -1, -1, getResources().getString(R.string.connection_error));
						return "error";
					} catch (XmlPullParserException e) {
						guiSetList("toast", -1, -1, getResources().getString(R.string.xml_error));
						return "error";
					}

				}

				/**
				 * Clears activeCreaturesUpdates and marks the creatures row, the fourth position
				 * in the findViews arrays.
				 */
				@Override
				protected void onPostExecute(String result) {
					if (result != null) {
						SharedPreferences importsPreferences = context.getSharedPreferences("updates",
								Context.MODE_PRIVATE);
						SharedPreferences.Editor importsPreferencesEditor = importsPreferences
								.edit();
						importsPreferencesEditor.putBoolean("activeCreaturesUpdates", false);
						importsPreferencesEditor.commit();
						if(result.equals("ok")) {
							UpdatesProgressActivity a = (UpdatesProgressActivity) context;
							a.guiSetList("tick", R.id.updates_sync_spinner_creatures, -1, null);
						}
						if(result.equals("error")) {
							UpdatesProgressActivity a = (UpdatesProgressActivity) context;
							a.guiSetList("error", R.id.updates_sync_spinner_creatures, -1, null);
						}
					}
				}
			}
			
			//---blueprintLoots---
			private class blueprintLootsDownloadXmlTask extends
					AsyncTask<String, Void, String> {
				/**
				 * Loads the single blueprint loot chart through its own loader class and the
				 * shared db.
				 */
				@Override
				protected String doInBackground(String... urls) {
					try {
						DataLoaderBPLoots dataLoaderBPLoots = new DataLoaderBPLoots(
								context, db);
						return dataLoaderBPLoots
								.loadBPLootsXml(urls[0]);
					} catch (IOException e) {
						guiSetList("toast", -1, -1, getResources().getString(R.string.connection_error));
						return "error";
					} catch (XmlPullParserException e) {
						guiSetList("toast", -1, -1, getResources().getString(R.string.xml_error));
						return "error";
					}

				}

				/**
				 * Clears activeBlueprintLootsUpdates and marks the blueprint loots row, the second
				 * position in the findViews arrays.
				 */
				@Override
				protected void onPostExecute(String result) {
					if (result != null) {
						SharedPreferences importsPreferences = context.getSharedPreferences("updates",
								Context.MODE_PRIVATE);
						SharedPreferences.Editor importsPreferencesEditor = importsPreferences
								.edit();
						importsPreferencesEditor.putBoolean("activeBlueprintLootsUpdates", false);
						importsPreferencesEditor.commit();
						if(result.equals("ok")) {
							UpdatesProgressActivity a = (UpdatesProgressActivity) context;
							a.guiSetList("tick", R.id.updates_sync_spinner_blueprint_loots, -1, null);
						}
						if(result.equals("error")) {
							UpdatesProgressActivity a = (UpdatesProgressActivity) context;
							a.guiSetList("error", R.id.updates_sync_spinner_blueprint_loots, -1, null);
						}
					}
				}
			}
			
			//---blueprints---
			private class blueprintsDownloadXmlTask extends
					AsyncTask<String, Void, String> {
				/**
				 * Loads the single blueprint chart. An exception other than the two caught here is
				 * not turned into "error".
				 */
				@Override
				protected String doInBackground(String... urls) {
					try {
						DataLoaderBlueprints dataLoaderBlueprints = new DataLoaderBlueprints(
								context, db);
						return dataLoaderBlueprints
								.loadBlueprintsXml(urls[0]);
					} catch (IOException e) {
						guiSetList("toast", -1, -1, getResources().getString(R.string.connection_error));
						return "error";
					} catch (XmlPullParserException e) {
						guiSetList("toast", -1, -1, getResources().getString(R.string.xml_error));
						return "error";
					}

				}

				/**
				 * Clears activeBlueprintsUpdates and marks the blueprints row, the ninth in the
				 * findViews order.
				 */
				@Override
				protected void onPostExecute(String result) {
					if (result != null) {
						SharedPreferences importsPreferences = context.getSharedPreferences("updates",
								Context.MODE_PRIVATE);
						SharedPreferences.Editor importsPreferencesEditor = importsPreferences
								.edit();
						importsPreferencesEditor.putBoolean("activeBlueprintsUpdates", false);
						importsPreferencesEditor.commit();
						if(result.equals("ok")) {
							UpdatesProgressActivity a = (UpdatesProgressActivity) context;
							a.guiSetList("tick", R.id.updates_sync_spinner_blueprints, -1, null);
						}
						if(result.equals("error")) {
							UpdatesProgressActivity a = (UpdatesProgressActivity) context;
							a.guiSetList("error", R.id.updates_sync_spinner_blueprints, -1, null);
						}
					}
				}
			}
			
			//---armoursAndClothes---
			private class armoursAndClothesDownloadXmlTask extends
					AsyncTask<String, Void, String> {
				/**
				 * Hands the five charts (armour, clothes, armour item, plating, armour enhancer)
				 * to one loader call, indexing urls[0] to urls[4]. startDownloads must keep that
				 * count and order.
				 */
				@Override
				protected String doInBackground(String... urls) {
					try {
						DataLoaderArmoursAndClothes dataLoaderArmoursAndClothes = new DataLoaderArmoursAndClothes(
								context, db);
						return dataLoaderArmoursAndClothes
								.loadArmoursAndClothesXml(urls[0], urls[1], urls[2], urls[3], urls[4]);
					} catch (IOException e) {
						guiSetList("toast", -1, -1, getResources().getString(R.string.connection_error));
						return "error";
					} catch (XmlPullParserException e) {
						guiSetList("toast", -1, -1, getResources().getString(R.string.xml_error));
						return "error";
					}

				}

				/**
				 * The key here is activeArmourAndClothesUpdates, with singular Armour, matching
				 * the literal in startDownloads. The spinner it marks is the armours and clothes
				 * row, the tenth position in the findViews arrays.
				 */
				@Override
				protected void onPostExecute(String result) {
					if (result != null) {
						SharedPreferences importsPreferences = context.getSharedPreferences("updates",
								Context.MODE_PRIVATE);
						SharedPreferences.Editor importsPreferencesEditor = importsPreferences
								.edit();
						importsPreferencesEditor.putBoolean("activeArmourAndClothesUpdates", false);
						importsPreferencesEditor.commit();
						if(result.equals("ok")) {
							UpdatesProgressActivity a = (UpdatesProgressActivity) context;
							a.guiSetList("tick", R.id.updates_sync_spinner_armours_and_clothes, -1, null);
						}
						if(result.equals("error")) {
							UpdatesProgressActivity a = (UpdatesProgressActivity) context;
							a.guiSetList("error", R.id.updates_sync_spinner_armours_and_clothes, -1, null);
						}
					}
				}
			}
			
			
}
