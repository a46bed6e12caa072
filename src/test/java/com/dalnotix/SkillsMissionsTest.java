/*
 * Walks the skills, skill ranks, missions and instances screens after Host.download(), the way a
 * user goes: a main-menu button, a list, a search, a tap and the tabs of a detail screen. Each
 * step checks the class of the intent it follows before opening it. Rows are compared as strings
 * made by joining each row's text lines with " | ", so expected values name both the title line
 * and the detail line. Searches reuse one list activity, and each tap acts on the rows as the last
 * search left them. The expected rows, counts and names come from the downloaded and bundled data,
 * so changing that data changes these tests.
 */
package com.dalnotix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.TabActivity;
import android.content.Intent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Skills, professions, skill ranks, missions and instances, from the main menu after a download. */
@RunWith(RobolectricTestRunner.class)
public class SkillsMissionsTest {
    /**
     * Both Atrox stages as the mission tabs of a skill and of a profession show them, name then
     * planet; the mission list shows the same missions as type: planet instead.
     */
    private static final List<String> ATROX_MISSIONS = Arrays.asList("Atrox Hunting Stage 1 | Planet: Calypso",
            "Atrox Hunting Stage 2 | Planet: Calypso");

    /** The screen an intent opens, checked to be cls. */
    private static <T extends Activity> T next(Intent intent, Class<T> cls) {
        // Fails on the class name before the activity is built, so a tap that leads to the wrong
        // screen reports both names rather than a cast error.
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return Host.open(cls, intent);
    }

    /** Downloads everything, opens the main menu and presses one of its buttons. */
    private static <T extends Activity> T fromMenu(int button, Class<T> cls) throws Exception {
        // The download runs before the menu is opened, so the menu starts with the tables already
        // filled.
        Host.download();
        return next(Host.press(Host.menu(), button), cls);
    }

    /** Each row's texts, the lines joined by " | ". */
    private static List<String> rows(Activity a) {
        List<String> out = new ArrayList<String>();
        // Example: a row with lines "Novice" and "Skill level: 250; Profession level: 1" becomes
        // "Novice | Skill level: 250; Profession level: 1"; a row with one line stays that line.
        for (List<String> row : Host.lines(a)) out.add(String.join(" | ", row));
        return out;
    }

    private static List<String> search(Activity a, String text) {
        // Returns the rows as they stand after the search, so an empty list means nothing matched.
        Host.search(a, text);
        return rows(a);
    }

    /** Starts tab i's activity with the intent the detail screen gave that tab. */
    private static <T extends Activity> T tab(TabActivity a, int i, Class<T> cls) {
        // Tab i counts from the left, in the order Host.tabLabels gives the labels; the tab's
        // intent is opened as an activity of its own rather than inside the TabHost.
        return next(Host.tabIntents(a).get(i), cls);
    }

    @Test
    public void skillsOpenTheirProfessionsAndMissions() throws Exception {
        ListSkills skills = fromMenu(R.id.skills_button, ListSkills.class);
        // Three skills in name order; the detail line differs per skill, giving the hidden state
        // and health gain or the profession level that unlocks the skill.
        assertEquals(Arrays.asList("Aim (Combat) | Not hidden", "Anatomy (Medical) | Not hidden; Health increase per: 200",
                "Diagnosis (Medical) | Skill unlocks at: Surgeon level 5"), rows(skills));
        assertEquals(0, search(skills, "Nothing like it").size());
        assertEquals(Arrays.asList("Anatomy (Medical) | Not hidden; Health increase per: 200"), search(skills, "Anat"));

        // After the "Anat" search row 0 is Anatomy, so the tap opens Anatomy's detail, titled
        // category: name.
        SkillDetail skill = next(Host.tap(skills, 0), SkillDetail.class);
        assertEquals("Medical: Anatomy", skill.getTitle().toString());
        assertEquals(Arrays.asList("Professions", "Missions"), Host.tabLabels(skill));
        // The missions tab is opened before the professions tab; the order is free because each
        // tab's intent is opened on its own.
        ListSkillMissions missions = tab(skill, 1, ListSkillMissions.class);
        assertTrue(rows(missions).containsAll(ATROX_MISSIONS));
        assertEquals(ATROX_MISSIONS, search(missions, "Atrox"));
        ListSkillActivities professions = tab(skill, 0, ListSkillActivities.class);
        // Each profession row carries the share this skill adds to that profession.
        assertEquals(Arrays.asList("Ranged Laser Sniper (Hit) | Skill effect: 4%", "Surgeon | Skill effect: 10%"),
                rows(professions));

        ProfessionDetail profession = next(Host.tap(professions, 1), ProfessionDetail.class);
        assertEquals("Surgeon", profession.getTitle().toString());
        assertEquals(Arrays.asList("Skills", "Missions"), Host.tabLabels(profession));
        ListSkills surgeonSkills = tab(profession, 0, ListSkills.class);
        // Reached from a profession, each skill row gains an "Effect on activity" part: 10% for
        // Anatomy and 8% for Diagnosis, the same figures the skill side shows for Surgeon.
        assertEquals(Arrays.asList("Anatomy (Medical) | Not hidden; Health increase per: 200; Effect on activity: 10%",
                "Diagnosis (Medical) | Skill unlocks at: Surgeon level 5; Effect on activity: 8%"), rows(surgeonSkills));
        ListProfessionMissions surgeonMissions = tab(profession, 1, ListProfessionMissions.class);
        assertTrue(rows(surgeonMissions).containsAll(ATROX_MISSIONS));

        // Searching "fzp" does not filter the list: it starts ZzzTablesSummary, where each table's
        // title is followed by its row count, read here as the text after the title.
        search(skills, "fzp");
        ZzzTablesSummary tables = next(shadowOf(skills).getNextStartedActivity(), ZzzTablesSummary.class);
        List<String> texts = Host.texts(tables);
        // The 3 matches the three skills the list showed before any search.
        assertEquals("3", texts.get(texts.indexOf("Skills") + 1));
        assertEquals("4", texts.get(texts.indexOf("Skill activities") + 1));
        assertEquals("4", texts.get(texts.indexOf("Skill ranks") + 1));
    }

    @Test
    public void skillRanksListTheirLevels() throws Exception {
        ListSkillRanks ranks = fromMenu(R.id.skill_ranks_button, ListSkillRanks.class);
        List<String> all = rows(ranks);
        assertEquals(4, all.size());
        // Rows start with the rank name; the first of the four must be Beginner, and the message
        // lists all rows if it is not.
        assertTrue(all.toString(), all.get(0).startsWith("Beginner"));
        assertEquals(Arrays.asList("Novice | Skill level: 250; Profession level: 1"), search(ranks, "Novi"));
        // A rank name absent from the data gives no rows, while the prefix "Novi" found exactly
        // one rank.
        assertEquals(0, search(ranks, "Grandmaster").size());
    }

    @Test
    public void missionsOpenTheirSummaryChainAndPoints() throws Exception {
        ListMissions missions = fromMenu(R.id.missions_button, ListMissions.class);
        assertTrue(rows(missions).size() > 4);
        assertEquals(0, search(missions, "Nothing like it").size());
        assertEquals(Arrays.asList("Atrox Hunting Stage 1 | Hunting: Calypso", "Atrox Hunting Stage 2 | Hunting: Calypso"),
                search(missions, "Atrox"));

        // Row 0 is taken after the "Atrox" search, so it is Atrox Hunting Stage 1; a mission in a
        // chain with kill points opens a three-tab detail screen.
        MissionDetail detail = next(Host.tap(missions, 0), MissionDetail.class);
        assertEquals(Arrays.asList("Summary", "Mission Chain", "Points"), Host.tabLabels(detail));
        MissionSummaryActivity summary = tab(detail, 0, MissionSummaryActivity.class);
        List<String> texts = Host.texts(summary);
        // containsAll ignores order and position, so this checks only that each text is shown
        // somewhere; the message lists all shown texts when one is missing.
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("Atrox Hunting Stage 1", "Hunting", "Kill 50 Atrox",
                "Ranger Hartley", "0.5 km, NE from Port Atlantis", "Calypso", "Opalo Blueprint, Sleipnir and Anatomy skill", "Opalo Blueprint")));
        // The blueprint button must start BlueprintDetail with the blueprint's name as bpName; the
        // intent is checked without opening that screen.
        summary.findViewById(R.id.summary_blueprint_button).performClick();
        Intent bp = shadowOf(summary).getNextStartedActivity();
        assertEquals(BlueprintDetail.class.getName(), bp.getComponent().getClassName());
        assertEquals("Opalo Blueprint", bp.getStringExtra("bpName"));

        ListMissionChain chain = tab(detail, 1, ListMissionChain.class);
        // Both stages of the chain, each with its goal, in stage order.
        assertEquals(Arrays.asList("Atrox Hunting Stage 1 | Kill 50 Atrox", "Atrox Hunting Stage 2 | Kill 50 Atrox"),
                rows(chain));
        ListMissionKillpoints points = tab(detail, 2, ListMissionKillpoints.class);
        List<String> pointRows = rows(points);
        assertEquals(2, pointRows.size());
        // The first kill-points row must name Atrox and contain "Young"; tapping it gives an
        // intent to CreatureDetail with the creature's name as creatureName.
        assertTrue(pointRows.toString(), pointRows.get(0).contains("Atrox") && pointRows.get(0).contains("Young"));
        Intent creature = Host.tap(points, 0);
        assertEquals(CreatureDetail.class.getName(), creature.getComponent().getClassName());
        assertEquals("Atrox", creature.getStringExtra("creatureName"));
    }

    @Test
    public void instancesOpenTheirSummaryAndLoot() throws Exception {
        ListInstances instances = fromMenu(R.id.instances_button, ListInstances.class);
        // The two instances in name order; the detail line gives the kind of place and its planet.
        assertEquals(Arrays.asList("Abandoned Mine | Cave - Planet Arkadia", "Atrox Queen Instance | Instance - Calypso"),
                rows(instances));
        // by planet, and a name on the code's own list of instances
        assertEquals(Arrays.asList("Abandoned Mine | Cave - Planet Arkadia"), search(instances, "Arkadia"));
        assertEquals(0, search(instances, "Nothing like it").size());
        // "Queen" must find the Atrox Queen Instance alone, not the Abandoned Mine.
        assertEquals(Arrays.asList("Atrox Queen Instance | Instance - Calypso"), search(instances, "Queen"));

        // After the "Queen" search row 0 is the Atrox Queen Instance, which the summary texts
        // below confirm.
        InstanceDetail detail = next(Host.tap(instances, 0), InstanceDetail.class);
        assertEquals(Arrays.asList("Summary", "Loot"), Host.tabLabels(detail));
        InstanceSummary summary = tab(detail, 0, InstanceSummary.class);
        List<String> texts = Host.texts(summary);
        assertTrue(texts.toString(), texts.contains("Atrox Queen Instance") && texts.contains("Calypso"));
        // The texts are joined with spaces, so the phrase matches even if it runs across two text
        // views.
        assertTrue(texts.toString(), String.join(" ", texts).contains("fights its way through Atrox guards"));
        ListCreatureLoots loots = tab(detail, 1, ListCreatureLoots.class);
        String lootRows = rows(loots).toString();
        assertTrue(lootRows, lootRows.contains("Atrox Statue") && lootRows.contains("Animal Hide"));
    }

    @Test
    public void skillThatNoMissionRewardsOpensItsProfessionsAlone() throws Exception {
        ListSkills skills = fromMenu(R.id.skills_button, ListSkills.class);
        // After this search row 0 is Diagnosis; as no mission rewards it, the tap goes straight to
        // its professions list instead of a tabbed detail, with the same category: name title.
        search(skills, "Diagnosis");
        ListSkillActivities professions = next(Host.tap(skills, 0), ListSkillActivities.class);
        assertEquals("Medical: Diagnosis", professions.getTitle().toString());
        assertEquals(Arrays.asList("Surgeon | Skill effect: 8%"), rows(professions));
    }

    @Test
    public void missionSearchTakesTheFieldWithMostMatches() throws Exception {
        ListMissions missions = fromMenu(R.id.missions_button, ListMissions.class);
        // "Calypso" matches the planet of many missions, so every row must end with ": Calypso";
        // "Collecting" then matches by type and "Lucky Charm" by reward, each giving Tooth
        // Collector alone.
        List<String> calypso = search(missions, "Calypso");
        assertTrue(calypso.containsAll(Arrays.asList("Daikiba Cull | Hunting: Calypso", "Tooth Collector | Collecting: Calypso")));
        for (String row : calypso) assertTrue(row, row.endsWith(": Calypso"));
        assertEquals(Arrays.asList("Tooth Collector | Collecting: Calypso"), search(missions, "Collecting"));
        assertEquals(Arrays.asList("Tooth Collector | Collecting: Calypso"), search(missions, "Lucky Charm"));
    }

    @Test
    public void missionOutsideChainsAndPointsOpensItsSummaryWithItsRewardButton() throws Exception {
        ListMissions missions = fromMenu(R.id.missions_button, ListMissions.class);
        search(missions, "Daikiba Cull");
        // Daikiba Cull is in no chain and has no kill points, so the tap opens its summary
        // directly; its weapon button sends the reward weapon as weaponName.
        MissionSummaryActivity weaponReward = next(Host.tap(missions, 0), MissionSummaryActivity.class);
        weaponReward.findViewById(R.id.summary_weapon_button).performClick();
        Intent weapon = shadowOf(weaponReward).getNextStartedActivity();
        assertEquals("Opalo", weapon.getStringExtra("weaponName"));

        search(missions, "Tooth Collector");
        // Tooth Collector's reward is a misc item, so its misc button opens MiscSummary with the
        // item as itemName.
        MissionSummaryActivity miscReward = next(Host.tap(missions, 0), MissionSummaryActivity.class);
        miscReward.findViewById(R.id.summary_misc_button).performClick();
        Intent misc = shadowOf(miscReward).getNextStartedActivity();
        assertEquals(MiscSummary.class.getName(), misc.getComponent().getClassName());
        assertEquals("Lucky Charm", misc.getStringExtra("itemName"));

        // a reward naming a vehicle and a skill, as the bundled correction of stage 2 gives it
        MissionSummaryActivity vehicleReward = Host.open(MissionSummaryActivity.class,
                new Intent().putExtra("missionName", "Atrox Hunting Stage 2"));
        // This summary is opened straight from an intent carrying only missionName, not from the
        // list; its vehicle button must send Sleipnir as vehicleName.
        vehicleReward.findViewById(R.id.summary_vehicle_button).performClick();
        assertEquals("Sleipnir", shadowOf(vehicleReward).getNextStartedActivity().getStringExtra("vehicleName"));
    }
}
