/*
 * Robolectric tests that, after a full download, walk the creature, vehicle and tool lists from
 * the main menu, search them, and open each row's detail or summary screen. The local tabs helper
 * opens every tab of a detail screen and keys it by label, so a test can check both the tab set
 * and each tab's rows or texts. Intents started by taps and clicks are only recorded; tests open
 * them with Host.open when they need the next screen. The last test drops the network to show
 * which screens depend on it.
 */
package com.dalnotix;

import static com.dalnotix.Host.open;
import static com.dalnotix.Host.press;
import static com.dalnotix.Host.rows;
import static com.dalnotix.Host.shows;
import static com.dalnotix.Host.tabSpecs;
import static com.dalnotix.Host.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.webkit.WebView;
import android.widget.TabHost;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Creature, vehicle, tool and picture screens, from the main menu after a full download. */
@RunWith(RobolectricTestRunner.class)
public class CreaturesToolsTest {

    /**
     * Runs before each test so every list has rows: Host.download ticks all update categories and
     * runs the progress screen until the looper and background tasks settle.
     */
    @Before
    public void download() throws Exception {
        Host.download();
    }

    /** Clicks a main menu button and opens the list screen it starts. */
    private static Activity menu(int button) {
        // Host.menu builds a new main menu each time, so no screen state carries over from an
        // earlier call.
        return open(press(Host.menu(), button));
    }

    /** Shows the search box, types text and returns the rows found. */
    private static List<String> search(Activity a, String text) {
        // Unlike Host.search, this one clicks the search button before typing and again after it,
        // before the rows are read.
        a.findViewById(R.id.search_button).performClick();
        Host.search(a, text);
        a.findViewById(R.id.search_button).performClick();
        return rows(a);
    }

    private static Intent click(Activity a, int button) {
        // Checks the button is shown first, so a test can't pass by clicking a button the user
        // never sees.
        assertEquals(View.VISIBLE, a.findViewById(button).getVisibility());
        return press(a, button);
    }

    /** Each tab's label and the screen its intent opens, in order. */
    private static Map<String, Activity> tabs(Activity detail) {
        // A LinkedHashMap keeps the tabs in the order the detail added them, which labels relies
        // on; a repeated label would keep only the last tab.
        Map<String, Activity> out = new LinkedHashMap<String, Activity>();
        for (TabHost.TabSpec spec : tabSpecs((TabActivity) detail)) {
            // Every tab's screen is built and settled here, even ones a test never looks at.
            out.put(shadowOf(spec).getIndicatorLabel(), open(shadowOf(spec).getContentAsIntent()));
        }
        return out;
    }

    private static List<String> labels(Map<String, Activity> tabs) {
        return new ArrayList<String>(tabs.keySet());
    }

    @Test
    public void creatureListOpensItsDetailWithAllTabs() throws Exception {
        Activity creatures = menu(R.id.creatures_button);
        assertEquals(List.of("Atrox", "Daikiba"), rows(creatures));
        assertEquals(List.of("Atrox"), search(creatures, "atr"));
        assertEquals(List.of(), search(creatures, "zzz"));
        // calyp is in neither name, so both rows come from a match on the planet.
        assertEquals(List.of("Atrox", "Daikiba"), search(creatures, "calyp"));
        Activity detail = open(tap(creatures, "Atrox"));
        assertEquals(CreatureDetail.class, detail.getClass());
        Map<String, Activity> tabs = tabs(detail);
        assertEquals(List.of("Summary", "Maturity", "Loot", "Location", "Missions", "Image"), labels(tabs));

        Activity summary = tabs.get("Summary");
        // Each value must be the whole text of some visible view, as Host.shows looks it up with
        // contains on the list of texts.
        shows(summary, "Atrox", "Calypso", "250", "Yes", "10 %", "12 %", "6 %", "Aggressive");
        TextView description = (TextView) summary.findViewById(R.id.summary_description_leading_text);
        assertTrue(description.getText().toString().contains("heavily armoured grazer"));
        float size = description.getTextSize();
        summary.findViewById(R.id.text_larger_button).performClick();
        // The larger button adds 2 to the text size and the smaller takes it back, e.g. 14 goes to
        // 16 and back to 14; 0.01 absorbs float rounding.
        assertEquals(size + 2, description.getTextSize(), 0.01);
        summary.findViewById(R.id.text_smaller_button).performClick();
        assertEquals(size, description.getTextSize(), 0.01);

        assertEquals(List.of("Young", "Old", "Provider"), rows(tabs.get("Maturity")));
        assertTrue(rows(tabs.get("Loot")).containsAll(List.of("Atrox Tooth", "Atrox Implant", "Atrox Finder")));
        assertTrue(rows(tabs.get("Location")).contains("Atrox"));
        Activity missions = tabs.get("Missions");
        assertEquals(List.of("Atrox Hunting Stage 1", "Atrox Hunting Stage 2", "Tooth Collector"), rows(missions));
        Intent mission = tap(missions, "Tooth Collector");
        assertEquals(MissionSummaryActivity.class.getName(), mission.getComponent().getClassName());
        assertEquals("Tooth Collector", mission.getStringExtra("missionName"));
        WebView pic = (WebView) tabs.get("Image").findViewById(R.id.pic);
        // The Image tab loads HTML data rather than a URL, so the check looks inside that data for
        // the picture address.
        assertTrue(shadowOf(pic).getLastLoadDataWithBaseURL().data.contains("Image.aspx?Normal=1&id=1001&Cache=1"));
    }

    @Test
    public void vehicleListOpensDetailOrSummaryAndItsButtons() throws Exception {
        Activity vehicles = menu(R.id.vehicles_button);
        assertEquals(List.of("Quad-Wing", "Sleipnir"), rows(vehicles));
        Activity quad = open(tap(vehicles, "Quad-Wing"));
        // Quad-Wing opens a summary screen directly, not a tabbed detail, while Sleipnir below
        // gets a VehicleDetail; without a network the last test shows Sleipnir opening the summary
        // too.
        assertEquals(VehicleSummaryActivity.class, quad.getClass());
        shows(quad, "Quad-Wing", "Air Vehicle", "4", "1.5 Aero Fuel/km", "400.00 PED", "Crafted");
        Intent bp = click(quad, R.id.summary_blueprint_button);
        assertEquals(BlueprintDetail.class.getName(), bp.getComponent().getClassName());
        assertEquals("Quad-Wing Blueprint", bp.getStringExtra("bpName"));

        Activity detail = open(tap(vehicles, "Sleipnir"));
        assertEquals(VehicleDetail.class, detail.getClass());
        Map<String, Activity> tabs = tabs(detail);
        assertEquals(List.of("Summary", "Image"), labels(tabs));
        shows(tabs.get("Summary"), "Sleipnir", "Land Vehicle", "Mission reward");
        Intent mission = click(tabs.get("Summary"), R.id.summary_mission_button);
        assertEquals(MissionSummaryActivity.class.getName(), mission.getComponent().getClassName());
        // Only the prefix is checked, as either hunting stage may be the one the button names.
        assertTrue(mission.getStringExtra("missionName").startsWith("Atrox Hunting Stage"));

        assertEquals(List.of("Sleipnir"), search(vehicles, "slei"));
        assertEquals(List.of(), search(vehicles, "zzz"));
    }

    @Test
    public void toolListOpensEachKindsScreen() throws Exception {
        Activity tools = menu(R.id.tools_button);
        // 18 counts every tool row, including ones the loops below don't open.
        assertEquals(18, rows(tools).size());
        // looted items: their detail screens with a Loots from tab
        Object[][] looted = {
            {"Atrox Tracker", ToolDetail.class}, {"Atrox Medkit", FAPDetail.class},
            {"Atrox Finder", FinderDetail.class}, {"Atrox Excavator", ExcavatorDetail.class},
            {"Atrox Scanner", ScannerDetail.class}};
        // Each looted tool opens its own detail class, whose Loots from tab lists Atrox as its
        // only row.
        for (Object[] item : looted) {
            Activity detail = open(tap(tools, (String) item[0]));
            assertEquals(item[1], detail.getClass());
            Map<String, Activity> tabs = tabs(detail);
            shows(tabs.get("Summary"), (String) item[0], "Looted");
            assertEquals(List.of("Atrox"), rows(tabs.get("Loots from")));
        }
        Intent creature = tap(tabs(open(tap(tools, "Atrox Finder"))).get("Loots from"), "Atrox");
        assertEquals(CreatureDetail.class.getName(), creature.getComponent().getClassName());
        assertEquals("Atrox", creature.getStringExtra("creatureName"));
        // crafted items: their summary screens with a blueprint button
        Object[][] crafted = {
            {"Field Refiner", ToolSummaryActivity.class}, {"Field Aid Pack", FAPSummaryActivity.class},
            {"Deep Finder F1", FinderSummaryActivity.class}, {"Deep Excavator E1", ExcavatorSummaryActivity.class},
            {"Bio Scanner S1", ScannerSummaryActivity.class},
            {"Medical Heal Enhancer I", MedicalEnhancerSummary.class},
            {"Excavator Efficiency Enhancer I", ExcavatorEnhancerSummary.class},
            {"Finder Depth Enhancer I", FinderEnhancerSummary.class},
            {"Finder Amplifier Light L1", FinderAmplifierSummary.class}};
        // Each crafted tool opens a summary of its own class whose blueprint button passes the
        // item name plus " Blueprint" as bpName.
        for (Object[] item : crafted) {
            Activity summary = open(tap(tools, (String) item[0]));
            assertEquals(item[1], summary.getClass());
            shows(summary, (String) item[0], "Crafted", "12.50 PED");
            Intent bp = click(summary, R.id.summary_blueprint_button);
            assertEquals(BlueprintDetail.class.getName(), bp.getComponent().getClassName());
            assertEquals(item[0] + " Blueprint", bp.getStringExtra("bpName"));
        }
        shows(open(tap(tools, "Medical Skill Enhancer I")), "Medical Skill Enhancer I", "Looted");

        assertEquals(List.of("Deep Excavator E1", "Deep Finder F1"), search(tools, "deep"));
        assertEquals(List.of(), search(tools, "zzz"));
    }

    @Test
    public void creatureLootsOpenTheMiscItemAndTheImplant() throws Exception {
        // Chains menu, Atrox row and its Loot tab; rows there open the looted items' own screens.
        Activity loots = tabs(open(tap(menu(R.id.creatures_button), "Atrox"))).get("Loot");
        Activity misc = open(tap(loots, "Atrox Tooth"));
        assertEquals(MiscDetail.class, misc.getClass());
        Map<String, Activity> tabs = tabs(misc);
        // Summary, Blueprints and Loots from are expected in that order, with no Image tab.
        assertEquals(List.of("Summary", "Blueprints", "Loots from"), labels(tabs));
        shows(tabs.get("Summary"), "Atrox Tooth", "Trophy", "0.1 kg", "Looted");
        assertEquals(List.of("Lucky Charm Blueprint"), rows(tabs.get("Blueprints")));

        Activity implant = open(tap(loots, "Atrox Implant"));
        assertEquals(MindforceImplantDetail.class, implant.getClass());
        tabs = tabs(implant);
        assertEquals(List.of("Summary", "Loots from"), labels(tabs));
        shows(tabs.get("Summary"), "Atrox Implant", "1.5 kg", "3", "Looted");
        // The looted implant's blueprint button is GONE, so Host.texts also skips it.
        assertEquals(View.GONE, tabs.get("Summary").findViewById(R.id.summary_blueprint_button).getVisibility());
        assertEquals(List.of("Atrox"), rows(tabs.get("Loots from")));
    }

    @Test
    public void craftedImplantsBlueprintButtonOpensItsBlueprint() {
        // Opens the crafted implant's summary straight from an intent with the itemName extra,
        // with no list path to it.
        Activity summary = open(new Intent(RuntimeEnvironment.getApplication(), MindforceImplantSummary.class)
                .putExtra("itemName", "Mindforce Implant Chip L1"));
        shows(summary, "Mindforce Implant Chip L1", "Crafted");
        Intent bp = click(summary, R.id.summary_blueprint_button);
        assertEquals(BlueprintDetail.class.getName(), bp.getComponent().getClassName());
        assertEquals("Mindforce Implant Chip L1 Blueprint", bp.getStringExtra("bpName"));
    }

    @Test
    public void searchesFallBackToClassTypeAndSource() {
        // None of these texts is part of the names found, so each match comes from another field
        // of the row: anim for both creatures, air for Quad-Wing, fap for two tools and looted for
        // nine.
        assertEquals(List.of("Atrox", "Daikiba"), search(menu(R.id.creatures_button), "anim"));
        assertEquals(List.of("Quad-Wing"), search(menu(R.id.vehicles_button), "air"));
        Activity tools = menu(R.id.tools_button);
        assertEquals(List.of("Atrox Medkit", "Field Aid Pack"), search(tools, "fap"));
        List<String> looted = search(tools, "looted");
        // Only three of the nine looted tools are checked by name.
        assertEquals(9, looted.size());
        assertTrue(looted.containsAll(List.of("Atrox Tracker", "Excavator Efficiency Enhancer II", "Finder Amplifier Heavy L2")));
    }

    @Test
    public void withoutANetworkNoPictureIsOffered() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the app see no connection for the rest of this test.
        shadowOf(cm).setActiveNetworkInfo(null);
        // Without a network the Image tab is left out, and Sleipnir opens its summary screen
        // instead of the tabbed detail.
        assertEquals(List.of("Summary", "Maturity", "Loot", "Location", "Missions"),
                labels(tabs(open(tap(menu(R.id.creatures_button), "Atrox")))));
        assertEquals(VehicleSummaryActivity.class.getName(),
                tap(menu(R.id.vehicles_button), "Sleipnir").getComponent().getClassName());
    }
}
