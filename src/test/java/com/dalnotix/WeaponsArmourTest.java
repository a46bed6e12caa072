package com.dalnotix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.TabActivity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TabHost;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowTabHost;

/** Weapon, armour and furniture jobs: main menu → list → search → tap → detail screens and their tabs. */
@RunWith(RobolectricTestRunner.class)
public class WeaponsArmourTest {

    /**
     * Opens the main menu, downloads every category, presses a button and opens its list. A new
     * user reaches the download through the refresh button, whose click first runs the menu's
     * one-off data corrections; run after the download, they would drop the armour enhancers.
     */
    static Activity list(int button) throws Exception {
        EUinfoActivity menu = Robolectric.buildActivity(EUinfoActivity.class).setup().get();
        Host.settle();
        menu.findViewById(R.id.refresh_button).performClick();
        shadowOf(menu).getNextStartedActivity();
        Host.download();
        menu.findViewById(button).performClick();
        return open(shadowOf(menu).getNextStartedActivity());
    }

    static Activity open(Intent intent) throws Exception {
        Activity a = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                .asSubclass(Activity.class), intent).setup().get();
        Host.settle();
        return a;
    }

    /** The first line of each row after searching for text. */
    static List<String> search(Activity list, String text) {
        ((EditText) list.findViewById(R.id.search_text)).setText(text);
        Host.settle();
        return rows(list);
    }

    static List<String> rows(Activity list) {
        List<String> out = new ArrayList<String>();
        for (int i = 0; i < ((ListView) list.findViewById(R.id.result_list)).getAdapter().getCount(); i++) {
            out.add(row(list, i).get(0));
        }
        return out;
    }

    /** The lines of one row. */
    static List<String> row(Activity list, int pos) {
        ListView view = (ListView) list.findViewById(R.id.result_list);
        return Host.texts(view.getAdapter().getView(pos, null, view));
    }

    /** Taps the row whose first line is name and returns the intent it starts. */
    static Intent tap(Activity list, String name) {
        ListView view = (ListView) list.findViewById(R.id.result_list);
        int pos = rows(list).indexOf(name);
        view.performItemClick(view.getAdapter().getView(pos, null, view), pos, pos);
        return shadowOf(list).getNextStartedActivity();
    }

    /** Each tab of a detail screen, labelled as given: the intent behind it. */
    static List<Intent> tabs(TabActivity detail, String... labels) throws Exception {
        Field specs = ShadowTabHost.class.getDeclaredField("tabSpecs");
        specs.setAccessible(true);
        List<?> tabs = (List<?>) specs.get(shadowOf(detail.getTabHost()));
        List<String> shown = new ArrayList<String>();
        List<Intent> out = new ArrayList<Intent>();
        for (Object tab : tabs) {
            shown.add(shadowOf((TabHost.TabSpec) tab).getIndicatorLabel());
            out.add(shadowOf((TabHost.TabSpec) tab).getContentAsIntent());
        }
        assertEquals(List.of(labels), shown);
        return out;
    }

    static void shows(Activity screen, String... values) {
        List<String> texts = Host.texts(screen);
        for (String v : values) assertTrue(v + " in " + texts, texts.contains(v));
    }

    @Test
    public void weaponsListSearchesAndOpensEachKind() throws Exception {
        Activity list = list(R.id.weapons_button);
        assertEquals(6, rows(list).size());
        assertEquals(List.of("Opalo"), search(list, "Opal"));
        assertEquals(0, search(list, "zzzz").size());
        search(list, "Opal");
        Intent intent = tap(list, "Opalo");
        assertEquals(WeaponDetail.class.getName(), intent.getComponent().getClassName());
        List<Intent> tabs = tabs((TabActivity) open(intent), "Summary", "Image");
        assertEquals("2001", tabs.get(1).getStringExtra("imageId"));
        Activity summary = open(tabs.get(0));
        shows(summary, "Opalo", "Laser", "Crafted", "Calypso", "Opalo Blueprint", "Opalo Blueprint (L)");
        summary.findViewById(R.id.summary_blueprint_button2).performClick();
        assertEquals("Opalo Blueprint (L)", shadowOf(summary).getNextStartedActivity().getStringExtra("bpName"));

        search(list, "Atrox");
        intent = tap(list, "Atrox Scope");
        assertEquals(WeaponAttachmentDetail.class.getName(), intent.getComponent().getClassName());
        tabs = tabs((TabActivity) open(intent), "Summary", "Loots from");
        shows(open(tabs.get(0)), "Atrox Scope", "Scope", "Looted");
        shows(open(tabs.get(1)), "Atrox");

        search(list, "Enhancer");
        intent = tap(list, "Weapon Damage Enhancer I");
        assertEquals(WeaponEnhancerSummary.class.getName(), intent.getComponent().getClassName());
        shows(open(intent), "Weapon Damage Enhancer I", "10%", "Crafted");
    }

    @Test
    public void armourListSearchesAndOpensEachKind() throws Exception {
        Activity list = list(R.id.armour_button);
        assertEquals(8, rows(list).size());
        assertEquals(List.of("Pixie"), search(list, "Pixie"));
        assertEquals(0, search(list, "zzzz").size());
        search(list, "Pixie");
        Intent intent = tap(list, "Pixie");
        assertEquals(ArmourSetDetail.class.getName(), intent.getComponent().getClassName());
        List<Intent> tabs = tabs((TabActivity) open(intent), "Summary", "Parts", "Loots from");
        shows(open(tabs.get(0)), "Pixie", "6.0 kg", "44 HP", "Looted");
        Activity parts = open(tabs.get(1));
        assertEquals(List.of("Pixie Harness", "Pixie Helmet"), rows(parts));
        intent = tap(parts, "Pixie Harness");
        assertEquals(ArmourItemDetail.class.getName(), intent.getComponent().getClassName());
        List<Intent> partTabs = tabs((TabActivity) open(intent), "Summary", "Loots from");
        shows(open(partTabs.get(0)), "Pixie Harness", "1.4 kg", "Looted");
        Activity drops = open(tabs.get(2));
        assertEquals("Atrox", tap(drops, "Atrox").getStringExtra("creatureName"));

        search(list, "Enhancer");
        intent = tap(list, "Armor Defense Enhancer I");
        assertEquals(ArmourEnhancerSummaryActivity.class.getName(), intent.getComponent().getClassName());
        shows(open(intent), "Armor Defense Enhancer I", "Crafted");

        search(list, "Plating");
        intent = tap(list, "Atrox Plating");
        assertEquals(ArmourPlatingDetail.class.getName(), intent.getComponent().getClassName());
        tabs = tabs((TabActivity) open(intent), "Summary", "Loots from");
        shows(open(tabs.get(0)), "Atrox Plating", "Looted");

        search(list, "Shirt");
        intent = tap(list, "Explorer Shirt");
        assertEquals(ClothesDetail.class.getName(), intent.getComponent().getClassName());
        tabs = tabs((TabActivity) open(intent), "Summary", "Blueprints", "Loots from");
        shows(open(tabs.get(0)), "Explorer Shirt", "Shirt", "Looted");
        assertEquals(List.of("Tailored Coat Blueprint"), rows(open(tabs.get(1))));
    }

    @Test
    public void furnitureListShowsDecorationsAndFurnitureTogether() throws Exception {
        Activity list = list(R.id.furniture_button);
        assertEquals(List.of("Atrox Rug", "Atrox Statue", "Crystal Vase", "Wooden Chair"), rows(list));
        assertEquals(List.of("Atrox Rug", "Atrox Statue"), search(list, "Atrox"));
        assertEquals(0, search(list, "zzzz").size());
        search(list, "Atrox");
        Intent intent = tap(list, "Atrox Statue");
        assertEquals(DecorationDetail.class.getName(), intent.getComponent().getClassName());
        List<Intent> tabs = tabs((TabActivity) open(intent), "Summary", "Blueprints", "Loots from");
        shows(open(tabs.get(0)), "Atrox Statue", "Statue", "Looted");
        assertEquals(List.of("Crystal Vase Blueprint"), rows(open(tabs.get(1))));
        intent = tap(list, "Atrox Rug");
        assertEquals(FurnitureDetail.class.getName(), intent.getComponent().getClassName());
        tabs = tabs((TabActivity) open(intent), "Summary", "Blueprints", "Loots from");
        shows(open(tabs.get(0)), "Atrox Rug", "Rug", "Looted");
        assertEquals("Atrox", tap(open(tabs.get(2)), "Atrox").getStringExtra("creatureName"));
    }

    @Test
    public void weaponsAreFoundByClassAndSkillAndTheSourceDecidesTheScreen() throws Exception {
        Activity list = list(R.id.weapons_button);
        assertEquals(List.of("Opalo"), search(list, "Pistol"));
        // the skill matches the hit and the damage activity alike
        assertEquals(List.of("Rubio"), search(list, "Sniper"));
        Intent intent = tap(list, "Rubio");
        assertEquals(WeaponDetail.class.getName(), intent.getComponent().getClassName());
        List<Intent> tabs = tabs((TabActivity) open(intent), "Summary", "Loots from");
        Activity summary = open(tabs.get(0));
        shows(summary, "Rubio", "BLP Sniper (Hit)", "Level 5", "Looted");
        assertEquals(View.GONE, summary.findViewById(R.id.summary_blueprint_button1).getVisibility());
        assertEquals(List.of("Atrox"), rows(open(tabs.get(1))));
        // a crafted attachment without an image opens its summary, with its blueprint
        search(list, "Basic");
        intent = tap(list, "Basic Laser Sight");
        assertEquals(WeaponAttachmentSummary.class.getName(), intent.getComponent().getClassName());
        Activity attachment = open(intent);
        shows(attachment, "Basic Laser Sight", "Laser Sight", "Crafted");
        attachment.findViewById(R.id.summary_blueprint_button1).performClick();
        assertEquals("Basic Laser Sight Blueprint",
                shadowOf(attachment).getNextStartedActivity().getStringExtra("bpName"));
    }

    @Test
    public void armourRowsShowSourceAndPlanetAndACraftedSetLeadsToItsPartBlueprint() throws Exception {
        Activity list = list(R.id.armour_button);
        search(list, "Ghost");
        assertEquals(List.of("Ghost", "Armour: Crafted, Calypso, stb / cut / imp / shr / brn / cld / ele"),
                row(list, 0));
        // clothes found by their type carry no defences
        search(list, "Outer");
        assertEquals(List.of("Tailored Coat", "Clothes: Crafted, Calypso"), row(list, 0));
        search(list, "Ghost");
        List<Intent> tabs = tabs((TabActivity) open(tap(list, "Ghost")), "Summary", "Parts");
        Activity parts = open(tabs.get(1));
        Intent intent = tap(parts, "Ghost Harness");
        assertEquals(ArmourItemSummaryActivity.class.getName(), intent.getComponent().getClassName());
        Activity part = open(intent);
        shows(part, "Ghost Harness", "1.6 kg", "Crafted");
        part.findViewById(R.id.summary_blueprint_button).performClick();
        assertEquals("Ghost Harness Blueprint", shadowOf(part).getNextStartedActivity().getStringExtra("bpName"));
    }
}
