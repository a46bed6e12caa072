package com.dalnotix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.TabActivity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TabHost;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowTabHost;

/** Skills, professions, skill ranks, missions and instances, from the main menu after a download. */
@RunWith(RobolectricTestRunner.class)
public class SkillsMissionsTest {
    private static final List<String> ATROX_MISSIONS = Arrays.asList("Atrox Hunting Stage 1 | Planet: Calypso",
            "Atrox Hunting Stage 2 | Planet: Calypso");

    private static <T extends Activity> T start(Class<T> cls, Intent intent) {
        T a = Robolectric.buildActivity(cls, intent).setup().get();
        Host.settle();
        return a;
    }

    /** The screen the last tap on from opened, started with the intent it was given. */
    private static <T extends Activity> T next(Activity from, Class<T> cls) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return start(cls, intent);
    }

    /** Downloads everything, opens the main menu and presses one of its buttons. */
    private static <T extends Activity> T fromMenu(int button, Class<T> cls) throws Exception {
        Host.download();
        EUinfoActivity menu = Robolectric.buildActivity(EUinfoActivity.class).setup().get();
        Host.settle();
        menu.findViewById(button).performClick();
        return next(menu, cls);
    }

    private static ListView list(Activity a) {
        return (ListView) a.findViewById(R.id.result_list);
    }

    /** Each row's texts, the lines joined by " | ". */
    private static List<String> rows(Activity a) {
        ListView list = list(a);
        List<String> out = new ArrayList<String>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            out.add(String.join(" | ", Host.texts(list.getAdapter().getView(i, null, list))));
        }
        return out;
    }

    private static List<String> search(Activity a, String text) {
        ((EditText) a.findViewById(R.id.search_text)).setText(text);
        Host.settle();
        return rows(a);
    }

    private static void tap(Activity a, int pos) {
        ListView list = list(a);
        list.performItemClick(list.getAdapter().getView(pos, null, list), pos, pos);
    }

    /** The detail screen's tabs, in the order it added them (Robolectric's TabHost keeps them). */
    @SuppressWarnings("unchecked")
    private static List<TabHost.TabSpec> tabs(TabActivity a) throws Exception {
        Field specs = ShadowTabHost.class.getDeclaredField("tabSpecs");
        specs.setAccessible(true);
        return (List<TabHost.TabSpec>) specs.get(shadowOf(a.getTabHost()));
    }

    private static List<String> tabLabels(TabActivity a) throws Exception {
        List<String> out = new ArrayList<String>();
        for (TabHost.TabSpec spec : tabs(a)) out.add(shadowOf(spec).getIndicatorLabel());
        return out;
    }

    /** Starts tab i's activity with the intent the detail screen gave that tab. */
    private static <T extends Activity> T tab(TabActivity a, int i, Class<T> cls) throws Exception {
        Intent intent = shadowOf(tabs(a).get(i)).getContentAsIntent();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return start(cls, intent);
    }

    @Test
    public void skillsOpenTheirProfessionsAndMissions() throws Exception {
        ListSkills skills = fromMenu(R.id.skills_button, ListSkills.class);
        assertEquals(Arrays.asList("Aim (Combat) | Not hidden", "Anatomy (Medical) | Not hidden",
                "Diagnosis (Medical) | Skill unlocks at: Surgeon level 5"), rows(skills));
        assertEquals(0, search(skills, "Nothing like it").size());
        assertEquals(Arrays.asList("Anatomy (Medical) | Not hidden"), search(skills, "Anat"));
        tap(skills, 0);

        SkillDetail skill = next(skills, SkillDetail.class);
        assertEquals("Medical: Anatomy", skill.getTitle().toString());
        assertEquals(Arrays.asList("Professions", "Missions"), tabLabels(skill));
        ListSkillMissions missions = tab(skill, 1, ListSkillMissions.class);
        assertTrue(rows(missions).containsAll(ATROX_MISSIONS));
        ListSkillActivities professions = tab(skill, 0, ListSkillActivities.class);
        assertEquals(Arrays.asList("Ranged Laser Sniper (Hit) | Skill effect: 4%", "Surgeon | Skill effect: 10%"),
                rows(professions));
        tap(professions, 1);

        ProfessionDetail profession = next(professions, ProfessionDetail.class);
        assertEquals("Surgeon", profession.getTitle().toString());
        assertEquals(Arrays.asList("Skills", "Missions"), tabLabels(profession));
        ListSkills surgeonSkills = tab(profession, 0, ListSkills.class);
        assertEquals(Arrays.asList("Anatomy (Medical) | Not hidden; Effect on activity: 10%",
                "Diagnosis (Medical) | Skill unlocks at: Surgeon level 5; Effect on activity: 8%"), rows(surgeonSkills));
        ListProfessionMissions surgeonMissions = tab(profession, 1, ListProfessionMissions.class);
        assertTrue(rows(surgeonMissions).containsAll(ATROX_MISSIONS));

        search(skills, "fzp");
        ZzzTablesSummary tables = next(skills, ZzzTablesSummary.class);
        List<String> texts = Host.texts(tables);
        assertEquals("3", texts.get(texts.indexOf("Skills") + 1));
        assertEquals("4", texts.get(texts.indexOf("Skill activities") + 1));
        assertEquals("4", texts.get(texts.indexOf("Skill ranks") + 1));
    }

    @Test
    public void skillRanksListTheirLevels() throws Exception {
        ListSkillRanks ranks = fromMenu(R.id.skill_ranks_button, ListSkillRanks.class);
        List<String> all = rows(ranks);
        assertEquals(4, all.size());
        assertTrue(all.toString(), all.get(0).startsWith("Beginner"));
        assertEquals(Arrays.asList("Novice | Skill level: 250; Profession level: 1"), search(ranks, "Novi"));
        assertEquals(0, search(ranks, "Grandmaster").size());
    }

    @Test
    public void missionsOpenTheirSummaryChainAndPoints() throws Exception {
        ListMissions missions = fromMenu(R.id.missions_button, ListMissions.class);
        assertTrue(rows(missions).size() > 4);
        assertEquals(0, search(missions, "Nothing like it").size());
        assertEquals(Arrays.asList("Atrox Hunting Stage 1 | Hunting: Calypso", "Atrox Hunting Stage 2 | Hunting: Calypso"),
                search(missions, "Atrox"));
        tap(missions, 0);

        MissionDetail detail = next(missions, MissionDetail.class);
        assertEquals(Arrays.asList("Summary", "Mission Chain", "Points"), tabLabels(detail));
        MissionSummaryActivity summary = tab(detail, 0, MissionSummaryActivity.class);
        List<String> texts = Host.texts(summary);
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("Atrox Hunting Stage 1", "Hunting", "Kill 50 Atrox",
                "Ranger Hartley", "0.5 km, NE from Port Atlantis", "Calypso", "Opalo Blueprint, Sleipnir and Anatomy skill", "Opalo Blueprint")));
        summary.findViewById(R.id.summary_blueprint_button).performClick();
        Intent bp = shadowOf(summary).getNextStartedActivity();
        assertEquals(BlueprintDetail.class.getName(), bp.getComponent().getClassName());
        assertEquals("Opalo Blueprint", bp.getStringExtra("bpName"));

        ListMissionChain chain = tab(detail, 1, ListMissionChain.class);
        assertEquals(Arrays.asList("Atrox Hunting Stage 1 | Kill 50 Atrox", "Atrox Hunting Stage 2 | Kill 50 Atrox"),
                rows(chain));
        ListMissionKillpoints points = tab(detail, 2, ListMissionKillpoints.class);
        List<String> pointRows = rows(points);
        assertEquals(2, pointRows.size());
        assertTrue(pointRows.toString(), pointRows.get(0).contains("Atrox") && pointRows.get(0).contains("Young"));
        tap(points, 0);
        Intent creature = shadowOf(points).getNextStartedActivity();
        assertEquals(CreatureDetail.class.getName(), creature.getComponent().getClassName());
        assertEquals("Atrox", creature.getStringExtra("creatureName"));
    }

    @Test
    public void instancesOpenTheirSummaryAndLoot() throws Exception {
        ListInstances instances = fromMenu(R.id.instances_button, ListInstances.class);
        assertEquals(Arrays.asList("Abandoned Mine | Cave - Planet Arkadia", "Atrox Queen Instance | Instance - Calypso"),
                rows(instances));
        // by planet, and a name on the code's own list of instances
        assertEquals(Arrays.asList("Abandoned Mine | Cave - Planet Arkadia"), search(instances, "Arkadia"));
        assertEquals(0, search(instances, "Nothing like it").size());
        assertEquals(Arrays.asList("Atrox Queen Instance | Instance - Calypso"), search(instances, "Queen"));
        tap(instances, 0);

        InstanceDetail detail = next(instances, InstanceDetail.class);
        assertEquals(Arrays.asList("Summary", "Loot"), tabLabels(detail));
        InstanceSummary summary = tab(detail, 0, InstanceSummary.class);
        List<String> texts = Host.texts(summary);
        assertTrue(texts.toString(), texts.contains("Atrox Queen Instance") && texts.contains("Calypso"));
        assertTrue(texts.toString(), String.join(" ", texts).contains("fights its way through Atrox guards"));
        ListCreatureLoots loots = tab(detail, 1, ListCreatureLoots.class);
        String lootRows = rows(loots).toString();
        assertTrue(lootRows, lootRows.contains("Atrox Statue") && lootRows.contains("Animal Hide"));
    }

    @Test
    public void skillThatNoMissionRewardsOpensItsProfessionsAlone() throws Exception {
        ListSkills skills = fromMenu(R.id.skills_button, ListSkills.class);
        search(skills, "Diagnosis");
        tap(skills, 0);
        ListSkillActivities professions = next(skills, ListSkillActivities.class);
        assertEquals("Medical: Diagnosis", professions.getTitle().toString());
        assertEquals(Arrays.asList("Surgeon | Skill effect: 8%"), rows(professions));
    }

    @Test
    public void missionSearchTakesTheFieldWithMostMatches() throws Exception {
        ListMissions missions = fromMenu(R.id.missions_button, ListMissions.class);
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
        tap(missions, 0);
        MissionSummaryActivity weaponReward = next(missions, MissionSummaryActivity.class);
        weaponReward.findViewById(R.id.summary_weapon_button).performClick();
        Intent weapon = shadowOf(weaponReward).getNextStartedActivity();
        assertEquals("Opalo", weapon.getStringExtra("weaponName"));

        search(missions, "Tooth Collector");
        tap(missions, 0);
        MissionSummaryActivity miscReward = next(missions, MissionSummaryActivity.class);
        miscReward.findViewById(R.id.summary_misc_button).performClick();
        Intent misc = shadowOf(miscReward).getNextStartedActivity();
        assertEquals(MiscSummary.class.getName(), misc.getComponent().getClassName());
        assertEquals("Lucky Charm", misc.getStringExtra("itemName"));

        // a reward naming a vehicle and a skill, as the bundled correction of stage 2 gives it
        MissionSummaryActivity vehicleReward = start(MissionSummaryActivity.class,
                new Intent().putExtra("missionName", "Atrox Hunting Stage 2"));
        vehicleReward.findViewById(R.id.summary_vehicle_button).performClick();
        assertEquals("Sleipnir", shadowOf(vehicleReward).getNextStartedActivity().getStringExtra("vehicleName"));
    }
}
