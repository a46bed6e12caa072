/*
 * Shows the stored details of one miscellaneous item, named by the "itemName" intent extra and
 * read from the MISCS table, and lets the user resize the text, open preferences, go home or open
 * the item's blueprint. onCreate binds the views and wires the listeners, then onStart fills the
 * page through loadPage. onStart then checks whether the item's source mentions crafting and, if
 * so, looks up a blueprint in BLUEPRINTS and reveals the blueprint button. Text size persists
 * through the "textSize" float in the "userSettings" preferences, which each resize rewrites.
 * Touch handling only swaps button icons between pressed and normal images and leaves the actions
 * to onClick.
 */
package com.dalnotix;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

/**
 * Activity displaying all info about a particular Misc item in one
 * convenient place.
 * @see EUinfoActivity
 */
public class MiscSummary extends Activity implements View.OnClickListener, View.OnTouchListener {

  private static final String TAG = "MiscSummary";
  protected ImageButton zoomInButton, zoomOutButton, preferencesButton, homeButton;
  /**
   * Created in initThreading on the thread running onCreate; guiSetList posts its view updates
   * through it.
   */
  private Handler guiThread;
  private Runnable updateTask;
  private TextView name, type, weight, spaces, price, source, planet;
  private TextView nameLabel, typeLabel, weightLabel, spacesLabel, priceLabel, sourceLabel, planetLabel;
  private SQLiteDatabase db;
  private AppData appData;
  /**
   * Holds the seven value views followed by their seven labels; the name view at index 0 is the
   * size reference for the zoom buttons.
   */
  private TextView[] tv;
  private Button bpButton;
  private String itemName;
  /**
   * Last BPName found for the item, passed on as the "bpName" extra; it stays null when no
   * blueprint row matches.
   */
  private String blueprintName;

  /** Called when the activity is first created. */
  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.misc_summary_tab);

    // The launching intent must carry extras with "itemName"; getExtras returns null otherwise and
    // the next line would throw.
    Bundle b = getIntent().getExtras();
    String item = b.getString("itemName");
    setTitle(itemName = item);

    nameLabel = (TextView)findViewById(R.id.summary_label_name);
    typeLabel = (TextView)findViewById(R.id.summary_label_type);
    weightLabel = (TextView)findViewById(R.id.summary_label_weight);
    priceLabel = (TextView)findViewById(R.id.summary_label_price);
    spacesLabel = (TextView)findViewById(R.id.summary_label_spaces);
    sourceLabel = (TextView)findViewById(R.id.summary_label_source);
    planetLabel = (TextView)findViewById(R.id.summary_label_found_on);
    
    name = (TextView)findViewById(R.id.summary_name);
    type = (TextView)findViewById(R.id.summary_type);
    weight = (TextView)findViewById(R.id.summary_weight);
    price = (TextView)findViewById(R.id.summary_price);
    spaces = (TextView)findViewById(R.id.summary_spaces);
    source = (TextView)findViewById(R.id.summary_source);
    planet = (TextView)findViewById(R.id.summary_found_on);
    bpButton = (Button)findViewById(R.id.summary_blueprint_button);
    // The name view must stay first, since onClick reads the current size from tv[0].
    tv = new TextView[] { name, type, weight, spaces, price, source, planet, nameLabel, typeLabel, weightLabel, spacesLabel, priceLabel, sourceLabel, planetLabel };

    initThreading();
    setListeners();
  }

  /**
   * Executed after onCreate at the start of the activity lifecycle.
   */
  @Override
  public void onStart() {
    super.onStart();

    // Runs on every start, including returns from Preferences or BlueprintDetail, so the page and
    // the stored text size are reapplied each time.
    loadPage(itemName);
    boolean isCrafted = false;

    SQLiteDatabase db = new AppData(this).getWritableDatabase();
    Cursor c = db.query("MISCS", new String[] { "Source" }, "Name = ?", new String[] { itemName }, null, null, null);

    // With no matching row, source stays "" and the blueprint lookup is skipped; with several
    // rows, the last row's Source wins.
    String source = "";
    while (c.moveToNext())      
      source = c.getString(0);
    c.close();

    // getString returns null for an SQL NULL column, hence the null check before contains.
    if (source != null && source.contains("Crafted")) {
      isCrafted = true;
    }

    if (isCrafted) {
      c = db.query("BLUEPRINTS", new String[] { "BPName" }, "Name = ?", new String[] { itemName }, null, null, null);
      // The button is shown only if at least one blueprint row exists; with several rows, the last
      // BPName is the one opened.
      while (c.moveToNext()) {
        blueprintName = c.getString(0);
        bpButton.setVisibility(View.VISIBLE);
      }
      c.close();
    }

    db.close();
  }

  /**
   * Takes a Misc name and loads it from the database, populating the UI with
   * relevant info about the item. Also applies the stored text size preference
   * to the display.
   * @param itemName the Misc to load
   */
  private void loadPage(String itemName) {
    appData = new AppData(this);
    db = appData.getWritableDatabase();

    // Column order here fixes the getString indices 0 to 5 used below.
    Cursor c = db.query("MISCS", new String[] { "Type", "Weight", "Spaces", "Price", "Source", "PlanetName" }, 
        "Name = ?", new String[] { itemName }, null, null, null);

    try {
      while (c.moveToNext()) {
        name.setText(itemName);
        type.setText(c.getString(0));

        // For example "12.5" becomes "12.5 kg", while NULL or "" shows "?"; price follows the same
        // rule with " PED".
        String wt = c.getString(1);
        if (wt == null || wt.equals(""))
          wt = "?";
        else
          wt += " kg";
        weight.setText(wt);

        String sp = c.getString(2);
        // The spaces value and label are only ever made visible here and never hidden again.
        if (sp != null && !sp.equals("")) {
          spacesLabel.setVisibility(View.VISIBLE);
          spaces.setVisibility(View.VISIBLE);
        }
        spaces.setText(sp);

        String pr = c.getString(3);
        if (pr == null || pr.equals(""))
          pr = "?";
        else
          pr += " PED";
        price.setText(pr);

        source.setText(c.getString(4));
        planet.setText(c.getString(5));
      }

    } catch (Exception e) {
      // Any query failure is reported as a toast; finally still closes the cursor and the
      // database.
      Toast.makeText(this, "Exception running query for Misc " + e.toString(), Toast.LENGTH_LONG).show();
    } finally {
      c.close();
      db.close();
    }

    // Set text size
    SharedPreferences settings = getSharedPreferences("userSettings", MODE_PRIVATE);
    // Falls back to 20 when nothing is stored; setTextSize applies it as raw pixels and writes it
    // back to the same key.
    float myPrefSize = settings.getFloat("textSize", 20);

    for (int i = 0; i < tv.length; i++) {
      setTextSize(tv[i], myPrefSize);
    }

  }

  /**
   * Called from onCreate - sets listeners on any buttons.
   */
  private void setListeners() {
    zoomInButton = (ImageButton)findViewById(R.id.text_larger_button);
    zoomOutButton = (ImageButton)findViewById(R.id.text_smaller_button);
    preferencesButton = (ImageButton)findViewById(R.id.preferences_button);
    homeButton = (ImageButton)findViewById(R.id.home_button);

    zoomInButton.setOnClickListener(this);
    zoomInButton.setOnTouchListener(this);
    zoomOutButton.setOnClickListener(this);
    zoomOutButton.setOnTouchListener(this);
    preferencesButton.setOnClickListener(this);
    preferencesButton.setOnTouchListener(this);
    // The blueprint button gets no touch listener, and onTouch has no case for the home button, so
    // neither changes its icon on press.
    bpButton.setOnClickListener(this);
    homeButton.setOnClickListener(this);
    homeButton.setOnTouchListener(this);

  }

  /**
   * Called from onCreate - initializes the GUI thread handler and Runnable code.
   */
  private void initThreading() {
    guiThread = new Handler();
    updateTask = new Runnable() {
      @Override
      public void run() {
        guiSetList("initial", null);
      } };
  }

  /**
   * Click event handler. Called when a button is clicked.
   * @param v the view that has been clicked
   */
  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.home_button:
        Intent homeIntent = new Intent(this, EUinfoActivity.class);
        MiscSummary.this.startActivity(homeIntent);        
        break;
      case R.id.preferences_button:
        Intent myIntent = new Intent(this, Preferences.class);
        MiscSummary.this.startActivity(myIntent);
        break;
      case R.id.summary_blueprint_button:
        Intent bpIntent = new Intent(this, BlueprintDetail.class);
        bpIntent.putExtra("bpName", blueprintName);
        MiscSummary.this.startActivity(bpIntent);
        break;
      case R.id.text_smaller_button:
        // getTextSize gives pixels, so a size of 20 steps to 18 on all views. Shrinking stops once
        // the size is 4 or less: 6 becomes 4, and then no further.
        float textSize = tv[0].getTextSize();

        if (textSize > 4) {
          for (int i = 0; i < tv.length; i++) {
            setTextSize(tv[i], textSize - 2);
          }
        }
        break;
      case R.id.text_larger_button:
        textSize = tv[0].getTextSize();

        // Growing has no upper limit; each click adds 2 pixels.
        for (int i = 0; i < tv.length; i++) {
          setTextSize(tv[i], textSize + 2);
        }

        break;
    }
  }

  /**
   * Sets the text size for a TextView to the given size and stores it as
   * the preferred text size.
   * @param tv the TextView to resize
   * @param textSize the size to apply in raw pixels
   */
  private void setTextSize(TextView tv, float textSize) {
    // Pixels are used so the value matches what getTextSize returns; with scaled units each step
    // would compound by the screen density.
    tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
    SharedPreferences settings = getSharedPreferences("userSettings", MODE_PRIVATE);
    SharedPreferences.Editor editor = settings.edit();
    // Each call saves the size, so a resize loop writes the same value once per view.
    editor.putFloat("textSize", textSize);
    editor.commit();
  }

  /**
   * Posts an update of the item image to the GUI thread.
   * @param action the action to perform; "setpic" sets the image
   * @param d the image to show
   */
  private void guiSetList(final String action, final BitmapDrawable d) {

    // Only the "setpic" action changes a view, so a null action or "initial" posts a task that
    // does nothing visible.
    guiThread.post(new Runnable() {
      public void run() {
        if (action != null) {
          ImageView imgView = (ImageView)findViewById(R.id.item_image);

          if (action.equals("setpic")) {
            imgView.setImageDrawable(d);
          }
        }
      }

    });

  }

  @Override
  public boolean onTouch(View v, MotionEvent event) {

    int action = event.getAction();

    // ACTION_DOWN shows the pressed icon and ACTION_UP restores the normal one, for the zoom and
    // preferences buttons only.
    if (action == MotionEvent.ACTION_DOWN) {
      switch (v.getId()) {
        case R.id.text_larger_button:
          zoomInButton.setImageResource(R.drawable.ic_menu_zoom_selected);
          break;
        case R.id.text_smaller_button:
          zoomOutButton.setImageResource(R.drawable.ic_menu_mooz_selected);
          break;
        case R.id.preferences_button:
          preferencesButton.setImageResource(R.drawable.ic_menu_preferences_selected);
          break;
      }

    } else if (action == MotionEvent.ACTION_UP) {
      switch (v.getId()) {
        case R.id.text_larger_button:
          zoomInButton.setImageResource(R.drawable.ic_menu_zoom);
          break;
        case R.id.text_smaller_button:
          zoomOutButton.setImageResource(R.drawable.ic_menu_mooz);
          break;
        case R.id.preferences_button:
          preferencesButton.setImageResource(R.drawable.ic_menu_preferences);
          break;
      }
    }

    // Returning false leaves the event unconsumed, so the button's click still reaches onClick.
    return false;
  }

}
