/*
 * Robolectric tests that walk the blueprint and material screens from a main menu button: each
 * checks the list's rows and search results, taps a row, then opens the detail screen's tabs and
 * checks their texts and the intents their rows and buttons start. The list activity is reused
 * across steps, so whatever was last typed in its search box decides which rows a later tap by
 * name can find.
 */
package com.dalnotix;

import static com.dalnotix.Host.open;
import static com.dalnotix.Host.rows;
import static com.dalnotix.Host.search;
import static com.dalnotix.Host.shows;
import static com.dalnotix.Host.tap;
import static com.dalnotix.WeaponsArmourTest.list;
import static com.dalnotix.WeaponsArmourTest.tabs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.TabActivity;
import android.content.Intent;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Blueprint and material jobs: main menu → list → search → tap → detail screens and their tabs. */
@RunWith(RobolectricTestRunner.class)
public class BlueprintsMaterialsTest {

    @Test
    public void blueprintsListSearchesAndOpensItsTabs() throws Exception {
        Activity list = list(R.id.blueprints_button);
        // Only these three rows must be present; other rows may be there too.
        assertTrue(rows(list).containsAll(List.of("Opalo Blueprint", "Ghost Harness Blueprint", "Wooden Chair Blueprint")));
        // Both names containing Opalo are expected, in this order, the second being the (L)
        // variant.
        assertEquals(List.of("Opalo Blueprint", "Opalo Blueprint (L)"), search(list, "Opalo"));
        assertEquals(0, search(list, "zzzz").size());
        // The zzzz search left no rows, and Host.tap asserts the name is among the rows, so the
        // filter is set back before tapping.
        search(list, "Opalo");
        Intent intent = tap(list, "Opalo Blueprint");
        assertEquals(BlueprintDetail.class.getName(), intent.getComponent().getClassName());
        // The returned tab intents are used below by index in the order of the labels passed: 0
        // Summary, 1 Materials, 2 Loots, 3 Loots from.
        List<Intent> tabs = tabs((TabActivity) open(intent), "Summary", "Materials", "Loots", "Loots from");

        Activity summary = open(tabs.get(0));
        shows(summary, "Opalo Blueprint", "Weapon", "Laser Weaponry Technology", "Looted", "Calypso");
        summary.findViewById(R.id.summary_item_button).performClick();
        intent = shadowOf(summary).getNextStartedActivity();
        assertEquals(WeaponDetail.class.getName(), intent.getComponent().getClassName());
        // The blueprint's name without its Blueprint suffix is the weapon name passed on.
        assertEquals("Opalo", intent.getStringExtra("weaponName"));

        Activity materials = open(tabs.get(1));
        assertEquals(List.of("Lysterium Ingot", "Welding Wire"), rows(materials));
        assertEquals("Lysterium Ingot", tap(materials, "Lysterium Ingot").getStringExtra("materialName"));

        Activity loots = open(tabs.get(2));
        shows(loots, "Basic Laser Sight Blueprint", "Rare : 12.2");
        // Loot rows pass bpName, so tapping one leads to another blueprint's detail.
        assertEquals("Basic Laser Sight Blueprint", tap(loots, "Basic Laser Sight Blueprint").getStringExtra("bpName"));

        Activity lootsFrom = open(tabs.get(3));
        shows(lootsFrom, "Welding Wire Blueprint", "Uncommon : 12.2");
        assertEquals("Welding Wire Blueprint", tap(lootsFrom, "Welding Wire Blueprint").getStringExtra("bpName"));
    }

    @Test
    public void materialsListSearchesAndOpensItsTabs() throws Exception {
        Activity list = list(R.id.materials_button);
        assertTrue(rows(list).containsAll(List.of("Animal Hide", "Lysterium Ingot", "Welding Wire")));
        assertEquals(List.of("Lysterium Bar", "Lysterium Ingot", "Lysterium Stone"), search(list, "Lysterium"));
        assertEquals(0, search(list, "zzzz").size());
        search(list, "Lysterium");
        Intent intent = tap(list, "Lysterium Ingot");
        assertEquals(MaterialDetail.class.getName(), intent.getComponent().getClassName());
        List<Intent> tabs = tabs((TabActivity) open(intent),
                "Summary", "Blueprints", "Loots from", "Refines from", "Refines to");
        shows(open(tabs.get(0)), "Lysterium Ingot", "Refined Ore", "Refined, Looted");
        Activity blueprints = open(tabs.get(1));
        assertEquals("Opalo Blueprint", tap(blueprints, "Opalo Blueprint").getStringExtra("bpName"));
        Activity drops = open(tabs.get(2));
        // The Loots from tab lists creatures, whose rows pass creatureName; both refine tabs pass
        // materialName.
        assertEquals("Atrox", tap(drops, "Atrox").getStringExtra("creatureName"));
        Activity from = open(tabs.get(3));
        assertEquals("Lysterium Stone", tap(from, "Lysterium Stone").getStringExtra("materialName"));
        Activity to = open(tabs.get(4));
        assertEquals("Lysterium Bar", tap(to, "Lysterium Bar").getStringExtra("materialName"));
    }

    @Test
    public void blueprintItemButtonOpensTheProductByItsTypeAndLootTabsNeedLootRows() throws Exception {
        Activity list = list(R.id.blueprints_button);
        search(list, "Opalo");
        // Only two tabs are expected for the (L) blueprint, so its loot tabs are left out.
        tabs((TabActivity) open(tap(list, "Opalo Blueprint (L)")), "Summary", "Materials");
        // Each tap by name needs a search that shows the row first, hence a search before every
        // tap.
        search(list, "Crystal Vase");
        Activity summary = open(tabs((TabActivity) open(tap(list, "Crystal Vase Blueprint")), "Summary", "Materials").get(0));
        summary.findViewById(R.id.summary_item_button).performClick();
        Intent intent = shadowOf(summary).getNextStartedActivity();
        // The item button picks its screen by the product's type: a decoration goes to
        // DecorationSummary, armour to ArmourItemSummaryActivity with the set name Ghost rather
        // than the item name.
        assertEquals(DecorationSummary.class.getName(), intent.getComponent().getClassName());
        shows(open(intent), "Crystal Vase", "Vase", "Crafted");
        search(list, "Ghost");
        summary = open(tabs((TabActivity) open(tap(list, "Ghost Harness Blueprint")), "Summary", "Materials").get(0));
        summary.findViewById(R.id.summary_item_button).performClick();
        intent = shadowOf(summary).getNextStartedActivity();
        assertEquals(ArmourItemSummaryActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("Ghost", intent.getStringExtra("armourSetName"));
        shows(open(intent), "Ghost Harness", "Crafted");
    }

    @Test
    public void materialsAreFoundByTypeAndAMinedOneShowsWhereItIs() throws Exception {
        Activity list = list(R.id.materials_button);
        // Refined Ore is part of no name, so the search also matches the type; the stone, of
        // another type, is left out.
        assertEquals(List.of("Lysterium Bar", "Lysterium Ingot"), search(list, "Refined Ore"));
        search(list, "Stone");
        // The stone is expected with Summary, Refines to and Location tabs: it refines to the
        // ingot, and its Location row names the stone itself.
        List<Intent> tabs = tabs((TabActivity) open(tap(list, "Lysterium Stone")), "Summary", "Refines to", "Location");
        assertEquals(List.of("Lysterium Ingot"), rows(open(tabs.get(1))));
        assertEquals(List.of("Lysterium Stone"), rows(open(tabs.get(2))));
    }
}
