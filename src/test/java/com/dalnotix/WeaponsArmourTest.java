/*
 * Follows the weapons, armour and furniture screens from the main menu through list, search and
 * tap to detail screens and their tabs, using Host's static helpers: press gives the intent a
 * button starts, open builds an intent's activity, tap gives the intent a named row starts, and
 * shows is given a screen with the texts expected on it. Detail screens are TabActivity
 * subclasses; tabs checks their labels and returns each tab's intent, which open then builds as an
 * activity of its own. One list activity is searched again and again, and each tap acts on the
 * rows the last search left. Which screen a row opens depends on the item's kind and source, so
 * several tests check the intent's class before opening it.
 */
package com.dalnotix;

import static com.dalnotix.Host.open;
import static com.dalnotix.Host.press;
import static com.dalnotix.Host.rows;
import static com.dalnotix.Host.search;
import static com.dalnotix.Host.shows;
import static com.dalnotix.Host.tap;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.TabActivity;
import android.content.ContentValues;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Weapon, armour and furniture jobs: main menu → list → search → tap → detail screens and their tabs. */
@RunWith(RobolectricTestRunner.class)
public class WeaponsArmourTest {

    /**
     * Opens the main menu, downloads every category, presses a button and opens its list. A new
     * user reaches the download through the refresh button, whose click first runs the menu's
     * one-off data corrections; run after the download, they would drop the armour enhancers.
     */
    static Activity list(int button) throws Exception {
        EUinfoActivity menu = Host.menu();
        press(menu, R.id.refresh_button);
        Host.download();
        // The button is pressed on the same menu after the download, so the list reads the
        // downloaded tables.
        return open(press(menu, button));
    }

    /** Each tab of a detail screen, labelled as given: the intent behind it. */
    static List<Intent> tabs(TabActivity detail, String... labels) {
        // The labels are compared in order, so a tab added, removed or moved fails here before any
        // index below is used.
        assertEquals(List.of(labels), Host.tabLabels(detail));
        return Host.tabIntents(detail);
    }

    @Test
    public void weaponsListSearchesAndOpensEachKind() throws Exception {
        Activity list = list(R.id.weapons_button);
        // Six rows mixing weapons, attachments and enhancers, which open different screens below.
        assertEquals(6, rows(list).size());
        assertEquals(List.of("Opalo"), search(list, "Opal"));
        assertEquals(0, search(list, "zzzz").size());
        search(list, "Opal");
        // The row is tapped by its title, so Opalo's position after the search does not matter.
        Intent intent = tap(list, "Opalo");
        assertEquals(WeaponDetail.class.getName(), intent.getComponent().getClassName());
        List<Intent> tabs = tabs((TabActivity) open(intent), "Summary", "Image");
        // The image tab gets the weapon's image id as a string extra; tab 0 is the summary.
        assertEquals("2001", tabs.get(1).getStringExtra("imageId"));
        Activity summary = open(tabs.get(0));
        shows(summary, "Opalo", "Laser", "Crafted", "Calypso", "Opalo Blueprint", "Opalo Blueprint (L)");
        // The second blueprint button sends the "(L)" blueprint as bpName.
        summary.findViewById(R.id.summary_blueprint_button2).performClick();
        assertEquals("Opalo Blueprint (L)", shadowOf(summary).getNextStartedActivity().getStringExtra("bpName"));

        search(list, "Atrox");
        intent = tap(list, "Atrox Scope");
        // A looted attachment opens a two-tab detail whose second tab lists the creatures it comes
        // from.
        assertEquals(WeaponAttachmentDetail.class.getName(), intent.getComponent().getClassName());
        tabs = tabs((TabActivity) open(intent), "Summary", "Loots from");
        shows(open(tabs.get(0)), "Atrox Scope", "Scope", "Looted");
        shows(open(tabs.get(1)), "Atrox");

        search(list, "Enhancer");
        intent = tap(list, "Weapon Damage Enhancer I");
        // The enhancer opens its summary screen directly, with no tabs, so open gets the tap's
        // intent itself.
        assertEquals(WeaponEnhancerSummary.class.getName(), intent.getComponent().getClassName());
        shows(open(intent), "Weapon Damage Enhancer I", "10%", "Crafted");
    }

    @Test
    public void armourListSearchesAndOpensEachKind() throws Exception {
        Activity list = list(R.id.armour_button);
        // Eight rows covering sets, parts, enhancers, platings and clothes, each kind opening its
        // own screen type below.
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
        // Tapping a part of the set opens ArmourItemDetail with its own Summary and Loots from
        // tabs.
        intent = tap(parts, "Pixie Harness");
        assertEquals(ArmourItemDetail.class.getName(), intent.getComponent().getClassName());
        List<Intent> partTabs = tabs((TabActivity) open(intent), "Summary", "Loots from");
        shows(open(partTabs.get(0)), "Pixie Harness", "1.4 kg", "Looted");
        Activity drops = open(tabs.get(2));
        // tap returns the intent without opening it; the creature row passes its name as
        // creatureName.
        assertEquals("Atrox", tap(drops, "Atrox").getStringExtra("creatureName"));

        search(list, "Enhancer");
        intent = tap(list, "Armor Defense Enhancer I");
        assertEquals(ArmourEnhancerSummaryActivity.class.getName(), intent.getComponent().getClassName());
        shows(open(intent), "Armor Defense Enhancer I", "Crafted");

        search(list, "Plating");
        // Platings and clothes each have their own detail class; the clothes detail adds a
        // Blueprints tab, here listing one blueprint.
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
        // Decorations and furniture share one list, in name order across both kinds.
        assertEquals(List.of("Atrox Rug", "Atrox Statue", "Crystal Vase", "Wooden Chair"), rows(list));
        assertEquals(List.of("Atrox Rug", "Atrox Statue"), search(list, "Atrox"));
        assertEquals(0, search(list, "zzzz").size());
        search(list, "Atrox");
        Intent intent = tap(list, "Atrox Statue");
        assertEquals(DecorationDetail.class.getName(), intent.getComponent().getClassName());
        List<Intent> tabs = tabs((TabActivity) open(intent), "Summary", "Blueprints", "Loots from");
        shows(open(tabs.get(0)), "Atrox Statue", "Statue", "Looted");
        assertEquals(List.of("Crystal Vase Blueprint"), rows(open(tabs.get(1))));
        // The list is still filtered by "Atrox", so Atrox Rug is a row and tap finds it without a
        // new search; as furniture it opens FurnitureDetail, not DecorationDetail.
        intent = tap(list, "Atrox Rug");
        assertEquals(FurnitureDetail.class.getName(), intent.getComponent().getClassName());
        tabs = tabs((TabActivity) open(intent), "Summary", "Blueprints", "Loots from");
        shows(open(tabs.get(0)), "Atrox Rug", "Rug", "Looted");
        assertEquals("Atrox", tap(open(tabs.get(2)), "Atrox").getStringExtra("creatureName"));
    }

    @Test
    public void weaponsAreFoundByClassAndSkillAndTheSourceDecidesTheScreen() throws Exception {
        Activity list = list(R.id.weapons_button);
        // "Pistol" matches Opalo by its class, not its name.
        assertEquals(List.of("Opalo"), search(list, "Pistol"));
        // the skill matches the hit and the damage activity alike
        assertEquals(List.of("Rubio"), search(list, "Sniper"));
        Intent intent = tap(list, "Rubio");
        // Rubio is looted, so its detail has a Loots from tab where Opalo had Image, and its
        // summary hides the first blueprint button.
        assertEquals(WeaponDetail.class.getName(), intent.getComponent().getClassName());
        List<Intent> tabs = tabs((TabActivity) open(intent), "Summary", "Loots from");
        Activity summary = open(tabs.get(0));
        shows(summary, "Rubio", "BLP Sniper (Hit)", "Level 5", "Looted");
        assertEquals(View.GONE, summary.findViewById(R.id.summary_blueprint_button1).getVisibility());
        assertEquals(List.of("Atrox"), rows(open(tabs.get(1))));
        // a crafted attachment without an image opens its summary, with its blueprint
        search(list, "Basic");
        intent = tap(list, "Basic Laser Sight");
        // A crafted attachment without an image skips the tabbed detail and opens
        // WeaponAttachmentSummary directly; its first blueprint button sends the attachment's
        // blueprint as bpName.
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
        // The second line joins kind, source and planet, then the seven short codes separated by "
        // / ".
        assertEquals(List.of("Ghost", "Armour: Crafted, Calypso, stb / cut / imp / shr / brn / cld / ele"),
                Host.lines(list).get(0));
        // in a wearable type search enhancers count by their type, not their name: "Armo" finds the
        // two armours by type and ties with the two enhancers found by name, and ties favour names
        assertEquals(List.of("Armor Defense Enhancer I", "Armor Durability Enhancer I"), search(list, "Armo"));
        // clothes found by their type carry no defences
        search(list, "Outer");
        assertEquals(List.of("Tailored Coat", "Clothes: Crafted, Calypso"), Host.lines(list).get(0));
        search(list, "Ghost");
        // The tabs are taken before the blueprint row is inserted, but the summary is opened only
        // after, so it reads the new row.
        List<Intent> tabs = tabs((TabActivity) open(tap(list, "Ghost")), "Summary", "Parts");
        // a blueprint named as the crafted set itself shows on the set's summary
        SQLiteDatabase db = new AppData(list).getWritableDatabase();
        ContentValues bp = new ContentValues();
        bp.put("Name", "Ghost");
        bp.put("BPName", "Ghost Blueprint");
        // Inserts a BLUEPRINTS row whose Name is the set's own name; the summary opened next must
        // show its blueprint button and send this BPName.
        db.insert("BLUEPRINTS", null, bp);
        db.close();
        Activity set = open(tabs.get(0));
        assertEquals(View.VISIBLE, set.findViewById(R.id.summary_blueprint_button).getVisibility());
        set.findViewById(R.id.summary_blueprint_button).performClick();
        assertEquals("Ghost Blueprint", shadowOf(set).getNextStartedActivity().getStringExtra("bpName"));
        Activity parts = open(tabs.get(1));
        Intent intent = tap(parts, "Ghost Harness");
        // A crafted part opens ArmourItemSummaryActivity directly, unlike the looted Pixie
        // Harness, which opened ArmourItemDetail with tabs.
        assertEquals(ArmourItemSummaryActivity.class.getName(), intent.getComponent().getClassName());
        Activity part = open(intent);
        shows(part, "Ghost Harness", "1.6 kg", "Crafted");
        // The part's button sends the part's own blueprint, not the one inserted for the set.
        part.findViewById(R.id.summary_blueprint_button).performClick();
        assertEquals("Ghost Harness Blueprint", shadowOf(part).getNextStartedActivity().getStringExtra("bpName"));
    }
}
