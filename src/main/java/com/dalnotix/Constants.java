/*
 * Gathers, as compile-time String constants, the table names and column names for a set of tables,
 * and adds the column names inherited from Android's BaseColumns. Each group opens with a
 * *_TABLE_NAME constant and lists that table's columns under a shared prefix; blank lines separate
 * the groups. The interface has no methods and no mutable state, so it needs no setup and no call
 * order. A class that implements it, or imports it statically, can write any of these names
 * unqualified. The string literal, not the Java identifier, is the name that reaches whatever
 * reads these constants.
 */
package com.dalnotix;

import android.provider.BaseColumns;

/**
 * Interface fields are implicitly public, static and final, so the explicit "static final" on each
 * line changes nothing. Each field is a String initialised from a literal, which makes it a
 * compile-time constant that javac copies into every class using it. If a value changes here,
 * those classes must be recompiled too, or they keep the old string. Extending BaseColumns also
 * brings in _ID and _COUNT, so implementers see those two names beside the ones below.
 */
public interface Constants extends BaseColumns {

    /**
     * The table-name strings follow no single casing or plural rule: most are upper case and
     * plural, some are singular, and one is mixed case. Copy the exact value when writing a query
     * or migration, and don't infer it from the constant's name.
     */
    static final String IMAGES_TABLE_NAME = "IMAGES";

    /**
     * Many Java identifiers here share one string value. For example, IMAGE_IMAGEID, LOOT_IMAGEID,
     * BLUEPRINT_IMAGEID and WEAPON_IMAGEID all hold "ImageID". Which table a value belongs to
     * comes only from the prefix, not from the string.
     */
    static final String IMAGE_IMAGEID = "ImageID";
    static final String IMAGE_TYPE = "Type";
    /**
     * "LastAccessed" appears only in this group. The next line's "LastUpdate" has the same value
     * as UPDATESLOG_LAST_UPDATE near the end of the file.
     */
    static final String IMAGE_LAST_ACCESSED = "LastAccessed";
    static final String IMAGE_LAST_UPDATE = "LastUpdate";


    /**
     * Columns of the LOCATIONS table. It holds a start coordinate pair and an end coordinate pair,
     * along with size, density and naming columns.
     */
    static final String LOCATIONS_TABLE_NAME = "LOCATIONS";

    /**
     * "ItemImage" is a separate column from "ImageID"; this table has only ItemImage, while LOOTS
     * and BLUEPRINTS carry both. LOCATION_ITEMIMAGE, LOOT_ITEMIMAGE and BLUEPRINT_ITEMIMAGE all
     * hold this same value.
     */
    static final String LOCATION_ITEMIMAGE = "ItemImage";
    static final String LOCATION_NAME = "Name";
    static final String LOCATION_TYPENAME = "TypeName";
    /**
     * The values here are the short forms "Lon" and "Lat", and EndLon/EndLat below pair with them.
     * The MISSIONS group spells its coordinates out as "Longitude" and "Latitude", so one set of
     * coordinate names won't match both tables.
     */
    static final String LOCATION_LON = "Lon";
    static final String LOCATION_LAT = "Lat";
    static final String LOCATION_CONTINENT = "Continent";
    static final String LOCATION_AREANAME = "AreaName";
    /**
     * "Size" and "SizeW" are two distinct strings, hence two distinct columns. Neither is derived
     * from the other here.
     */
    static final String LOCATION_SIZE = "Size";
    static final String LOCATION_SIZEW = "SizeW";
    static final String LOCATION_DENSITY = "Density";
    static final String LOCATION_ENDLON = "EndLon";
    static final String LOCATION_ENDLAT = "EndLat";

    /**
     * Columns of the LOOTS table. Two of its values, "MobName" and "FreqName", are shared with
     * MOB_LEVEL and BPLOOT.
     */
    static final String LOOTS_TABLE_NAME = "LOOTS";

    /**
     * This group holds both "ImageID" (here) and "ItemImage" (next line). Keep the two apart when
     * mapping values to columns.
     */
    static final String LOOT_IMAGEID = "ImageID";
    static final String LOOT_ITEMIMAGE = "ItemImage";
    static final String LOOT_NAME = "Name";
    static final String LOOT_TYPENAME = "TypeName";
    static final String LOOT_AMOUNT = "Amount";
    static final String LOOT_MOBNAME = "MobName";
    /**
     * "MarkupF" and "MarkupM" come as a pair. The same two values recur in the BLUEPRINTS, ARMOUR,
     * CLOTHES and ARMOUR_ITEM groups, so a change to one spelling touches every group that
     * declares it.
     */
    static final String LOOT_MARKUPF = "MarkupF";
    static final String LOOT_MARKUPM = "MarkupM";
    static final String LOOT_LASTVUNAME = "LastVUName";
    static final String LOOT_DROPRATE = "DropRate";
    static final String LOOT_DROPS = "Drops";
    static final String LOOT_KILLS = "Kills";
    static final String LOOT_FREQNAME = "FreqName";
    /**
     * "MaturityFrom" appears only in this group. MOB_LEVEL uses "MaturityName" and MATURITYS uses
     * plain "Name".
     */
    static final String LOOT_MATURITYFROM = "MaturityFrom";

    /**
     * The constant is plural, but its value is the singular "BPLOOT".
     */
    static final String BPLOOTS_TABLE_NAME = "BPLOOT";

    /**
     * The columns form two parallel image-and-name pairs, CBPImageID/CBPName and
     * LBPImageID/LBPName. The value prefixes match their constant suffixes exactly.
     */
    static final String BPLOOT_CBPIMAGEID = "CBPImageID";
    static final String BPLOOT_CBPNAME = "CBPName";
    /**
     * "LastVUName" and, on the next line, "FreqName" have the same values as LOOT_LASTVUNAME and
     * LOOT_FREQNAME.
     */
    static final String BPLOOT_LASTVUNAME = "LastVUName";
    static final String BPLOOT_FREQNAME = "FreqName";
    static final String BPLOOT_LBPIMAGEID = "LBPImageID";
    static final String BPLOOT_LBPNAME = "LBPName";

    /**
     * Columns of the MOB_LEVEL table: stats, attributes and the nine damage-type columns that
     * start at MOB_LEVEL_STAB.
     */
    static final String MOB_LEVEL_TABLE_NAME = "MOB_LEVEL";

    /**
     * Same value as LOOT_MOBNAME. The code shown here names "MobName" in two groups.
     */
    static final String MOB_LEVEL_MOBNAME = "MobName";
    static final String MOB_LEVEL_IMAGEID = "ImageID";
    static final String MOB_LEVEL_MATURITYNAME = "MaturityName";
    static final String MOB_LEVEL_TAMELEVEL = "TameLevel";
    static final String MOB_LEVEL_DANGERLEVEL = "DangerLevel";
    static final String MOB_LEVEL_HEALTH = "Health";
    static final String MOB_LEVEL_REGENERATIONSPEED = "RegenerationSpeed";
    /**
     * "RegenerationSpeed" and "RegenerationTime" are separate columns, like "Damage" and
     * "DamageSec" below.
     */
    static final String MOB_LEVEL_REGENERATIONTIME = "RegenerationTime";
    static final String MOB_LEVEL_DAMAGE = "Damage";
    static final String MOB_LEVEL_DAMAGESEC = "DamageSec";
    static final String MOB_LEVEL_DAMAGENAME = "DamageName";
    static final String MOB_LEVEL_ATTACKS = "Attacks";
    static final String MOB_LEVEL_THREAT = "Threat";
    static final String MOB_LEVEL_STRENGTH = "Strength";
    static final String MOB_LEVEL_AGILITY = "Agility";
    static final String MOB_LEVEL_PSYCHE = "Psyche";
    static final String MOB_LEVEL_INTELLIGENCE = "Intelligence";
    static final String MOB_LEVEL_STAMINA = "Stamina";
    static final String MOB_LEVEL_SPEED = "Speed";
    /**
     * The nine values Stab, Cut, Impact, Penetration, Shrapnel, Burn, Cold, Acid and Electric
     * appear together in seven groups: MOB_LEVEL, VEHICLES, WEAPONS, WEAPON_ATTACHMENTS, ARMOUR,
     * ARMOUR_PLATING and CREATURES. Code that walks damage types across those tables can rely on
     * the same nine strings in each.
     */
    static final String MOB_LEVEL_STAB = "Stab";
    static final String MOB_LEVEL_CUT = "Cut";
    static final String MOB_LEVEL_IMPACT = "Impact";
    static final String MOB_LEVEL_PENETRATION = "Penetration";
    static final String MOB_LEVEL_SHRAPNEL = "Shrapnel";
    static final String MOB_LEVEL_BURN = "Burn";
    static final String MOB_LEVEL_COLD = "Cold";
    static final String MOB_LEVEL_ACID = "Acid";
    static final String MOB_LEVEL_ELECTRIC = "Electric";

    /**
     * Columns of the MATURITYS table. Its value keeps the "S" plural form of the constant.
     */
    static final String MATURITYS_TABLE_NAME = "MATURITYS";

    /**
     * "Rank" appears only in this group.
     */
    static final String MATURITY_RANK = "Rank";
    static final String MATURITY_NAME = "Name";
    static final String MATURITY_DESCRIPTION = "Description";
    /**
     * "ClassName" also appears as CREATURE_CLASSNAME.
     */
    static final String MATURITY_CLASSNAME = "ClassName";

    /**
     * Columns of the BLUEPRINTS table, which holds both cost and markup columns and both "Name"
     * and "BPName".
     */
    static final String BLUEPRINTS_TABLE_NAME = "BLUEPRINTS";

    static final String BLUEPRINT_IMAGEID = "ImageID";
    /**
     * "Name" and BLUEPRINT_BPNAME's "BPName" are two different columns in the same group. Pick the
     * one that matches the stored data, not the one whose identifier reads closer.
     */
    static final String BLUEPRINT_NAME = "Name";
    static final String BLUEPRINT_BLUEPRINTBOOKNAME = "BlueprintBookName";
    static final String BLUEPRINT_ITEMIMAGE = "ItemImage";
    static final String BLUEPRINT_MAXED = "Maxed";
    static final String BLUEPRINT_MATCOUNT = "MatCount";
    static final String BLUEPRINT_COST = "Cost";
    /**
     * The value "LPSB" is declared in both BLUEPRINTS and WEAPONS.
     */
    static final String BLUEPRINT_LPSB = "LPSB";
    static final String BLUEPRINT_DISCVUNAME = "DiscVUName";
    static final String BLUEPRINT_MARKUPF = "MarkupF";
    static final String BLUEPRINT_MARKUPM = "MarkupM";
    static final String BLUEPRINT_REQLEVEL = "ReqLevel";
    static final String BLUEPRINT_LEVEL = "Level";
    static final String BLUEPRINT_BPNAME = "BPName";
    /**
     * "MarkupCost" and "MarkupCostProc" appear here and again in BPMATERIAL, with the same
     * strings.
     */
    static final String BLUEPRINT_MARKUPCOST = "MarkupCost";
    static final String BLUEPRINT_MARKUPCOSTPROC = "MarkupCostProc";
    static final String BLUEPRINT_ACTIVITYNAME = "ActivityName";
    static final String BLUEPRINT_MARKUP = "Markup";
    static final String BLUEPRINT_PLANETNAME = "PlanetName";
    static final String BLUEPRINT_PRICE = "Price";
    static final String BLUEPRINT_SOURCE = "Source";
    static final String BLUEPRINT_TYPENAME = "TypeName";
    static final String BLUEPRINT_WEIGHT = "Weight";

    /**
     * The constant is plural, but its value is the singular "BPMATERIAL".
     */
    static final String BPMATERIALS_TABLE_NAME = "BPMATERIAL";

    /**
     * The identifier ends in BPNAME, but the value is "BlueprintName". It differs from
     * BLUEPRINT_BPNAME's "BPName", so the two groups' blueprint-name columns have different
     * strings.
     */
    static final String BPMATERIAL_BPNAME = "BlueprintName";
    static final String BPMATERIAL_MATERIALNAME = "MaterialName";
    static final String BPMATERIAL_AMOUNT = "Amount";
    /**
     * This group has two image columns, "ImageID" here and "MatImage" on the next line. The
     * MATIMAGEID identifier's value has no "ID" suffix.
     */
    static final String BPMATERIAL_IMAGEID = "ImageID";
    static final String BPMATERIAL_MATIMAGEID = "MatImage";
    static final String BPMATERIAL_COST = "Cost";
    static final String BPMATERIAL_MARKUPCOST = "MarkupCost";
    static final String BPMATERIAL_MARKUPCOSTPROC = "MarkupCostProc";
    static final String BPMATERIAL_PLANETNAME = "PlanetName";

    /**
     * Columns of the VEHICLES table, a wide group with the full set of nine damage-type columns.
     * The nine are not declared next to each other.
     */
    static final String VEHICLES_TABLE_NAME = "VEHICLES";

    static final String VEHICLE_IMAGEID = "ImageID";
    static final String VEHICLE_NAME = "Name";
    static final String VEHICLE_TYPE = "Type";
    static final String VEHICLE_DURABILITY = "Durability";
    static final String VEHICLE_FUELCONSUMPTION = "FuelConsumption";
    static final String VEHICLE_FUELCONSUMPTIONPASSIVE = "FuelConsumptionPassive";
    /**
     * "MinTT" is also declared in the WEAPONS, WEAPON_ATTACHMENTS, FAPS, TOOLS, SCANNERS,
     * IMPLANTS, FINDERS, EXCAVATORS and FINDER_AMPLIFIERS groups.
     */
    static final String VEHICLE_MINTT = "MinTT";
    static final String VEHICLE_PASSENGERS = "Passengers";
    static final String VEHICLE_MARKUP = "Markup";
    static final String VEHICLE_PRICE = "Price";
    static final String VEHICLE_SOURCE = "Source";
    static final String VEHICLE_ITEMPOINTS = "ItemPoints";
    static final String VEHICLE_WHEELGRIP = "WheelGrip";
    static final String VEHICLE_MAXSTRUCTURALINTEGRITY = "MaxStructuralIntegrity";
    static final String VEHICLE_ENGINEPOWER = "EnginePower";
    static final String VEHICLE_WEIGHT = "Weight";
    static final String VEHICLE_MAXSPEED = "MaxSpeed";
    static final String VEHICLE_ATTACHMENTS = "Attachments";
    /**
     * The identifiers on this line and the next read CUSTON, while their values are
     * "CustomTextures" and "CustomColours". A text search for the column name finds the value, not
     * the identifier.
     */
    static final String VEHICLE_CUSTONTEXTURES = "CustomTextures";
    static final String VEHICLE_CUSTONCOLOURS = "CustomColours";
    static final String VEHICLE_FUELTYPE = "FuelType";
    static final String VEHICLE_SPAWNEDWEIGHT = "SpawnedWeight";
    static final String VEHICLE_PLANETNAME = "PlanetName";
    /**
     * "Electric" sits apart from the other damage-type columns in this group. Declaration order
     * has no effect on the values, so these constants can be regrouped freely.
     */
    static final String VEHICLE_ELECTRIC = "Electric";
    static final String VEHICLE_STORAGECOUNT = "StorageCount";
    static final String VEHICLE_STAB = "Stab";
    static final String VEHICLE_STORAGEWEIGHT = "StorageWeight";
    static final String VEHICLE_CUT = "Cut";
    static final String VEHICLE_PENETRATION = "Penetration";
    static final String VEHICLE_SHRAPNEL = "Shrapnel";
    static final String VEHICLE_BURN = "Burn";
    static final String VEHICLE_COLD = "Cold";
    static final String VEHICLE_ACID = "Acid";
    static final String VEHICLE_IMPACT = "Impact";

    /**
     * Columns of the SKILLS table. "Hidden" here has the same value as SKILLACT_HIDDEN.
     */
    static final String SKILLS_TABLE_NAME = "SKILLS";

    static final String SKILL_IMAGEID = "ImageID";
    static final String SKILL_NAME = "Name";
    static final String SKILL_CATEGORY = "Category";
    static final String SKILL_HEALTH = "Health";
    static final String SKILL_REQUIREMENTS = "Requirements";
    static final String SKILL_HIDDEN = "Hidden";

    /**
     * SKILLRANKS has only three columns: a name and two level values.
     */
    static final String SKILLRANKS_TABLE_NAME = "SKILLRANKS";

    static final String SKILLRANK_NAME = "Name";
    static final String SKILLRANK_LEVEL = "Level";
    static final String SKILLRANK_PROFLEVEL = "ProfLevel";

    /**
     * Columns of the SKILLACTS table. It has both "ActivityName" and "SkillName".
     */
    static final String SKILLACTS_TABLE_NAME = "SKILLACTS";

    static final String SKILLACT_ACTIVITYNAME = "ActivityName";
    static final String SKILLACT_IMAGEID = "ImageID";
    static final String SKILLACT_SKILLNAME = "SkillName";
    /**
     * The value's casing is exactly "HPinc", with a lower-case "inc". Match the casing as written
     * wherever these strings are compared.
     */
    static final String SKILLACT_HPINC = "HPinc";
    static final String SKILLACT_SKILLEFFECT = "SkillEffect";
    static final String SKILLACT_HIDDEN = "Hidden";

    /**
     * Columns of the REFINING table. It pairs a "Name"/"RefImage" side with a "RawName"/"RawImage"
     * side.
     */
    static final String REFINING_TABLE_NAME = "REFINING";

    static final String REFINING_NAME = "Name";
    static final String REFINING_AMOUNT = "Amount";
    static final String REFINING_RAWNAME = "RawName";
    /**
     * "RefImage" is also MATERIAL_REFIMAGE's value. MATERIALS also has "RefName" and "RefAmount",
     * where this group has "Name" and "Amount".
     */
    static final String REFINING_REFIMAGE = "RefImage";
    static final String REFINING_RAWIMAGE = "RawImage";
    static final String REFINING_PLANETNAME = "PlanetName";

    /**
     * Columns of the WEAPONS table, the widest group here: 48 column constants follow without a
     * break.
     */
    static final String WEAPONS_TABLE_NAME = "WEAPONS";

    static final String WEAPON_IMAGEID = "ImageID";
    static final String WEAPON_NAME = "Name";
    static final String WEAPON_TYPE = "Type";
    static final String WEAPON_MARKUP = "Markup";
    static final String WEAPON_AMMO = "Ammo";
    static final String WEAPON_AMMONAME = "AmmoName";
    static final String WEAPON_DECAY = "Decay";
    static final String WEAPON_COST = "Cost";
    static final String WEAPON_EFFICIENCY = "Efficiency";
    /**
     * The value is "Costsec" with a lower-case "s", unlike "DmgSec" on the next line and
     * "HealsSec" and "EffSec" elsewhere. Keep each as written.
     */
    static final String WEAPON_COSTSEC = "Costsec";
    static final String WEAPON_DMGSEC = "DmgSec";
    static final String WEAPON_MINTT = "MinTT";
    static final String WEAPON_DMGREQ = "DmgReq";
    static final String WEAPON_HITREQ = "HitReq";
    static final String WEAPON_ACTMARKUP = "ActMarkup";
    static final String WEAPON_LPSB = "LPSB";
    static final String WEAPON_PENETRATION = "Penetration";
    static final String WEAPON_DAMAGE = "Damage";
    static final String WEAPON_RANGE = "Range";
    static final String WEAPON_TOTALUSES = "TotalUses";
    static final String WEAPON_LEVEL = "Level";
    static final String WEAPON_ATTACKS = "Attacks";
    static final String WEAPON_POWER = "Power";
    static final String WEAPON_CLASS = "Class";
    static final String WEAPON_AMPLIFIER = "Amplifier";
    static final String WEAPON_SHRAPNEL = "Shrapnel";
    static final String WEAPON_BURN = "Burn";
    static final String WEAPON_COLD = "Cold";
    static final String WEAPON_ACID = "Acid";
    static final String WEAPON_CUT = "Cut";
    static final String WEAPON_ELECTRIC = "Electric";
    static final String WEAPON_SOURCE = "Source";
    static final String WEAPON_PLANETNAME = "PlanetName";
    static final String WEAPON_IMPACT = "Impact";
    static final String WEAPON_STAB = "Stab";
    /**
     * "HitActivityName" and "DmgActivityName" are two separate activity columns. Most other groups
     * have a single "ActivityName".
     */
    static final String WEAPON_HITACTIVITYNAME = "HitActivityName";
    static final String WEAPON_DMGACTIVITYNAME = "DmgActivityName";
    static final String WEAPON_COOLDOWN = "Cooldown";
    static final String WEAPON_IMPACTRADIUS = "ImpactRadius";
    static final String WEAPON_CONCENTRATION = "Concentration";
    static final String WEAPON_MAXEDHIT = "MaxedHit";
    static final String WEAPON_MAXEDDAMAGE = "MaxedDamage";
    static final String WEAPON_COOLDOWNGROUP = "CooldownGroup";
    static final String WEAPON_WEIGHT = "Weight";
    static final String WEAPON_DISCVUNAME = "DiscVUName";
    static final String WEAPON_RELOAD = "Reload";
    static final String WEAPON_ECO = "Eco";
    static final String WEAPON_PRICE = "Price";

    /**
     * The WEAPON_ENHANCERS group. It shares Name, Socket, Markup, Price, Source, ImageID,
     * DiscVUName and ItemPoints with the ARMOUR, EXCAVATOR, FINDER and MEDICAL enhancer groups,
     * and adds its own increase and change columns.
     */
    static final String WEAPON_ENHANCER_TABLE_NAME = "WEAPON_ENHANCERS";

    static final String WEAPON_ENHANCER_SOCKET = "Socket";
    static final String WEAPON_ENHANCER_NAME = "Name";
    static final String WEAPON_ENHANCER_MARKUP = "Markup";
    static final String WEAPON_ENHANCER_PRICE = "Price";
    static final String WEAPON_ENHANCER_SKILLINCREASE = "SkillIncrease";
    static final String WEAPON_ENHANCER_DAMAGEINCREASE = "DamageIncrease";
    static final String WEAPON_ENHANCER_COSTCHANGE = "CostChange";
    static final String WEAPON_ENHANCER_SOURCE = "Source";
    static final String WEAPON_ENHANCER_RANGEINCREASE = "RangeIncrease";
    /**
     * "CHAIncrease" appears only in this group.
     */
    static final String WEAPON_ENHANCER_CHAINCREASE = "CHAIncrease";
    static final String WEAPON_ENHANCER_IMAGEID = "ImageID";
    static final String WEAPON_ENHANCER_DISCVUNAME = "DiscVUName";
    static final String WEAPON_ENHANCER_ITEMPOINTS = "ItemPoints";

    /**
     * Columns of the WEAPON_ATTACHMENTS table. It includes the nine damage-type columns as well as
     * cost, decay, zoom and skill columns.
     */
    static final String WEAPON_ATTACHMENT_TABLE_NAME = "WEAPON_ATTACHMENTS";

    static final String WEAPON_ATTACHMENT_NAME = "Name";
    static final String WEAPON_ATTACHMENT_TYPE = "Type";
    static final String WEAPON_ATTACHMENT_PRICE = "Price";
    static final String WEAPON_ATTACHMENT_SOURCE = "Source";
    static final String WEAPON_ATTACHMENT_MARKUP = "Markup";
    static final String WEAPON_ATTACHMENT_TOTALUSES = "TotalUses";
    static final String WEAPON_ATTACHMENT_MINTT = "MinTT";
    static final String WEAPON_ATTACHMENT_DISCVUNAME = "DiscVUName";
    static final String WEAPON_ATTACHMENT_IMAGEID = "ImageID";
    static final String WEAPON_ATTACHMENT_COST = "Cost";
    /**
     * "DmgPec" appears only in this group.
     */
    static final String WEAPON_ATTACHMENT_DMGPEC = "DmgPec";
    static final String WEAPON_ATTACHMENT_DAMAGE = "Damage";
    static final String WEAPON_ATTACHMENT_WEIGHT = "Weight";
    static final String WEAPON_ATTACHMENT_SKILLMOD = "SkillMod";
    static final String WEAPON_ATTACHMENT_DECAY = "Decay";
    static final String WEAPON_ATTACHMENT_ZOOM = "Zoom";
    static final String WEAPON_ATTACHMENT_SKILLBONUS = "SkillBonus";
    static final String WEAPON_ATTACHMENT_PLANETNAME = "PlanetName";
    static final String WEAPON_ATTACHMENT_ELECTRIC = "Electric";
    static final String WEAPON_ATTACHMENT_AMMO = "Ammo";
    static final String WEAPON_ATTACHMENT_STAB = "Stab";
    static final String WEAPON_ATTACHMENT_PENETRATION = "Penetration";
    static final String WEAPON_ATTACHMENT_SHRAPNEL = "Shrapnel";
    static final String WEAPON_ATTACHMENT_BURN = "Burn";
    static final String WEAPON_ATTACHMENT_COLD = "Cold";
    static final String WEAPON_ATTACHMENT_ACID = "Acid";
    static final String WEAPON_ATTACHMENT_CUT = "Cut";
    static final String WEAPON_ATTACHMENT_IMPACT = "Impact";

    /**
     * Columns of the ARMOUR table. The protection and durability columns are followed by the nine
     * damage-type columns and the F/M markup pair.
     */
    static final String ARMOUR_TABLE_NAME = "ARMOUR";

    static final String ARMOUR_IMAGEID = "ImageID";
    static final String ARMOUR_NAME = "Name";
    static final String ARMOUR_TOTALPROTECTION = "TotalProtection";
    static final String ARMOUR_DURABILITY = "Durability";
    static final String ARMOUR_WEIGHT = "Weight";
    /**
     * "SumPrice" is this group's price column, while the part tables ARMOUR_ITEM and
     * ARMOUR_PLATING use "Price".
     */
    static final String ARMOUR_SUMPRICE = "SumPrice";
    static final String ARMOUR_STAB = "Stab";
    static final String ARMOUR_CUT = "Cut";
    static final String ARMOUR_IMPACT = "Impact";
    static final String ARMOUR_PENETRATION = "Penetration";
    static final String ARMOUR_SHRAPNEL = "Shrapnel";
    static final String ARMOUR_BURN = "Burn";
    static final String ARMOUR_COLD = "Cold";
    static final String ARMOUR_ACID = "Acid";
    static final String ARMOUR_ELECTRIC = "Electric";
    static final String ARMOUR_SOURCE = "Source";
    static final String ARMOUR_ANIMALPROTECTION = "AnimalProtection";
    static final String ARMOUR_ROBOTPROTECTION = "RobotProtection";
    static final String ARMOUR_MARKUPF = "MarkupF";
    static final String ARMOUR_MARKUPM = "MarkupM";
    static final String ARMOUR_PLANETNAME = "PlanetName";

    /**
     * Columns of the CLOTHES table. It carries the MarkupF/MarkupM pair rather than a single
     * "Markup".
     */
    static final String CLOTHES_TABLE_NAME = "CLOTHES";

    static final String CLOTHES_IMAGEID = "ImageID";
    static final String CLOTHES_NAME = "Name";
    static final String CLOTHES_PRICE = "Price";
    static final String CLOTHES_WEIGHT = "Weight";
    static final String CLOTHES_MARKUPF = "MarkupF";
    static final String CLOTHES_MARKUPM = "MarkupM";
    static final String CLOTHES_TYPE = "Type";
    static final String CLOTHES_GENDER = "Gender";
    static final String CLOTHES_SOURCE = "Source";
    static final String CLOTHES_PLANETNAME = "PlanetName";
    static final String CLOTHES_DISCVUNAME = "DiscVUName";

    /**
     * The constant is plural, but its value is the singular "ARMOUR_ITEM".
     */
    static final String ARMOUR_ITEMS_TABLE_NAME = "ARMOUR_ITEM";

    static final String ARMOUR_ITEM_NAME = "Name";
    /**
     * The value is spelled "ArmorName", unlike the "ARMOUR" spelling in the table values. Use
     * "ArmorName" exactly when naming this column.
     */
    static final String ARMOUR_ITEM_ARMOUR_NAME = "ArmorName";
    static final String ARMOUR_ITEM_IMAGEID = "ImageID";
    static final String ARMOUR_ITEM_PRICE = "Price";
    static final String ARMOUR_ITEM_MARKUPM = "MarkupM";
    static final String ARMOUR_ITEM_MARKUPF = "MarkupF";
    static final String ARMOUR_ITEM_WEIGHT = "Weight";
    static final String ARMOUR_ITEM_DISCVUNAME = "DiscVUName";
    static final String ARMOUR_ITEM_PLANETNAME = "PlanetName";

    /**
     * Columns of the ARMOUR_PLATING table. It has the nine damage-type columns plus Animal and
     * Robot protection, like ARMOUR, but a single "Markup".
     */
    static final String ARMOUR_PLATINGS_TABLE_NAME = "ARMOUR_PLATING";

    static final String ARMOUR_PLATING_NAME = "Name";
    static final String ARMOUR_PLATING_IMAGEID = "ImageID";
    static final String ARMOUR_PLATING_PRICE = "Price";
    static final String ARMOUR_PLATING_WEIGHT = "Weight";
    static final String ARMOUR_PLATING_MARKUP = "Markup";
    static final String ARMOUR_PLATING_STAB = "Stab";
    static final String ARMOUR_PLATING_CUT = "Cut";
    static final String ARMOUR_PLATING_IMPACT = "Impact";
    static final String ARMOUR_PLATING_DURABILITY = "Durability";
    static final String ARMOUR_PLATING_TOTALPROTECTION = "TotalProtection";
    static final String ARMOUR_PLATING_PENETRATION = "Penetration";
    static final String ARMOUR_PLATING_SHRAPNEL = "Shrapnel";
    static final String ARMOUR_PLATING_BURN = "Burn";
    static final String ARMOUR_PLATING_COLD = "Cold";
    static final String ARMOUR_PLATING_ACID = "Acid";
    static final String ARMOUR_PLATING_ELECTRIC = "Electric";
    static final String ARMOUR_PLATING_ANIMALPROTECTION = "AnimalProtection";
    static final String ARMOUR_PLATING_ROBOTPROTECTION = "RobotProtection";
    static final String ARMOUR_PLATING_DISCVUNAME = "DiscVUName";
    static final String ARMOUR_PLATING_PLANETNAME = "PlanetName";
    static final String ARMOUR_PLATING_SOURCE = "Source";

    /**
     * Columns of the ARMOUR_ENHANCERS table. Its two specific columns are "DurabilityIncrease" and
     * "ProtectionIncrease"; the rest follow the shared enhancer set.
     */
    static final String ARMOUR_ENHANCER_TABLE_NAME = "ARMOUR_ENHANCERS";

    static final String ARMOUR_ENHANCER_NAME = "Name";
    static final String ARMOUR_ENHANCER_SOCKET = "Socket";
    static final String ARMOUR_ENHANCER_MARKUP = "Markup";
    static final String ARMOUR_ENHANCER_PRICE = "Price";
    static final String ARMOUR_ENHANCER_DURABILITYINCREASE = "DurabilityIncrease";
    static final String ARMOUR_ENHANCER_PROTECTIONINCREASE = "ProtectionIncrease";
    static final String ARMOUR_ENHANCER_SOURCE = "Source";
    static final String ARMOUR_ENHANCER_IMAGEID = "ImageID";
    static final String ARMOUR_ENHANCER_DISCVUNAME = "DiscVUName";
    static final String ARMOUR_ENHANCER_ITEMPOINTS = "ItemPoints";

    /**
     * Columns of the FAPS table. It has heal amounts, cost, concentration, cooldown and level
     * columns.
     */
    static final String FAPS_TABLE_NAME = "FAPS";

    static final String FAP_NAME = "Name";
    static final String FAP_TYPE = "Type";
    static final String FAP_MARKUP = "Markup";
    static final String FAP_CONCENTRATION = "Concentration";
    static final String FAP_USES = "Uses";
    static final String FAP_DECAY = "Decay";
    static final String FAP_ECO = "Eco";
    static final String FAP_COST = "Cost";
    static final String FAP_EFFHEAL = "EffHeal";
    static final String FAP_SIB = "SIB";
    static final String FAP_AMMO = "Ammo";
    /**
     * "Heal" and "Heals" on the next line are two different columns that differ by one letter;
     * "HealsSec" is a third.
     */
    static final String FAP_HEAL = "Heal";
    static final String FAP_HEALS = "Heals";
    static final String FAP_HEALSSEC = "HealsSec";
    static final String FAP_MINTT = "MinTT";
    static final String FAP_PRICE = "Price";
    static final String FAP_RANGE = "Range";
    static final String FAP_STARTINT = "StartInt";
    static final String FAP_RELOAD = "Reload";
    static final String FAP_AMMONAME = "AmmoName";
    static final String FAP_COOLDOWN = "Cooldown";
    static final String FAP_IMAGEID = "ImageID";
    static final String FAP_ACTIVITYNAME = "ActivityName";
    static final String FAP_COOLDOWNGROUP = "CooldownGroup";
    static final String FAP_SOURCE = "Source";
    static final String FAP_PLANETNAME = "PlanetName";
    static final String FAP_LEVEL = "Level";
    static final String FAP_DISCVUNAME = "DiscVUName";
    static final String FAP_WEIGHT = "Weight";
    static final String FAP_MAXED = "Maxed";
    static final String FAP_REQLEVEL = "ReqLevel";

    /**
     * Columns of the TOOLS table, a short equipment group with use, decay, markup and source
     * columns.
     */
    static final String TOOLS_TABLE_NAME = "TOOLS";

    static final String TOOL_NAME = "Name";
    static final String TOOL_TYPE="Type";
    static final String TOOL_IMAGEID = "ImageID";
    static final String TOOL_ACTIVITYNAME = "ActivityName";
    static final String TOOL_MINTT = "MinTT";
    static final String TOOL_DECAY="Decay";
    static final String TOOL_MARKUP="Markup";
    static final String TOOL_PRICE = "Price";
    static final String TOOL_SOURCE = "Source";
    static final String TOOL_TOTALUSES = "TotalUses";
    static final String TOOL_PLANETNAME = "PlanetName";
    static final String TOOL_WEIGHT = "Weight";
    static final String TOOL_DISCVUNAME = "DiscVUName";

    /**
     * Columns of the SCANNERS table. "ScansSec" and "ScansPec" are two separate columns whose
     * values differ in one letter.
     */
    static final String SCANNERS_TABLE_NAME = "SCANNERS";

    static final String SCANNER_NAME = "Name";
    static final String SCANNER_RANGE = "Range";
    static final String SCANNER_SCANSSEC = "ScansSec";
    static final String SCANNER_USES = "Uses";
    static final String SCANNER_DECAY = "Decay";
    static final String SCANNER_IMAGEID = "ImageID";
    static final String SCANNER_ACTIVITYNAME = "ActivityName";
    static final String SCANNER_MINTT = "MinTT";
    static final String SCANNER_PRICE = "Price";
    static final String SCANNER_SCANSPEC = "ScansPec";
    static final String SCANNER_SOURCE = "Source";
    static final String SCANNER_TOTALUSES = "TotalUses";
    static final String SCANNER_MARKUP = "Markup";
    static final String SCANNER_WEIGHT = "Weight";
    static final String SCANNER_DISCVUNAME = "DiscVUName";

    /**
     * Columns of the IMPLANTS table. It shares "Level" with BLUEPRINTS, WEAPONS and FAPS.
     */
    static final String IMPLANTS_TABLE_NAME = "IMPLANTS";

    static final String IMPLANT_NAME = "Name";
    static final String IMPLANT_LEVEL = "Level";
    static final String IMPLANT_TOTALUSES = "TotalUses";
    static final String IMPLANT_DECAY = "Decay";
    static final String IMPLANT_IMAGEID = "ImageID";
    static final String IMPLANT_MINTT = "MinTT";
    static final String IMPLANT_PRICE = "Price";
    static final String IMPLANT_SOURCE = "Source";
    static final String IMPLANT_MARKUP = "Markup";
    static final String IMPLANT_WEIGHT = "Weight";
    static final String IMPLANT_DISCVUNAME = "DiscVUName";

    /**
     * Columns of the FINDERS table. Its "Depth" and "Range" columns correspond to
     * FINDER_ENHANCER's "DepthIncrease" and "RangeIncrease".
     */
    static final String FINDERS_TABLE_NAME = "FINDERS";

    static final String FINDER_NAME = "Name";
    static final String FINDER_DEPTH = "Depth";
    static final String FINDER_RANGE = "Range";
    static final String FINDER_TOTALUSES = "TotalUses";
    static final String FINDER_USES = "Uses";
    static final String FINDER_DECAY = "Decay";
    static final String FINDER_IMAGEID = "ImageID";
    static final String FINDER_ACTIVITYNAME = "ActivityName";
    static final String FINDER_MINTT = "MinTT";
    static final String FINDER_PRICE = "Price";
    static final String FINDER_TYPE = "Type";
    static final String FINDER_SOURCE = "Source";
    static final String FINDER_MARKUP = "Markup";
    static final String FINDER_WEIGHT = "Weight";
    static final String FINDER_DISCVUNAME = "DiscVUName";
    static final String FINDER_MAXED = "Maxed";
    static final String FINDER_PLANETNAME = "PlanetName";
    static final String FINDER_REQLEVEL = "ReqLevel";

    /**
     * Columns of the EXCAVATORS table. "Eff", "EffSec" and "EffPec" are three distinct columns.
     */
    static final String EXCAVATORS_TABLE_NAME = "EXCAVATORS";

    static final String EXCAVATOR_NAME = "Name";
    static final String EXCAVATOR_DRILLPEC = "DrillPec";
    static final String EXCAVATOR_TOTALUSES = "TotalUses";
    static final String EXCAVATOR_USES = "Uses";
    static final String EXCAVATOR_DECAY = "Decay";
    static final String EXCAVATOR_IMAGEID = "ImageID";
    static final String EXCAVATOR_ACTIVITYNAME = "ActivityName";
    static final String EXCAVATOR_MINTT = "MinTT";
    static final String EXCAVATOR_PRICE = "Price";
    static final String EXCAVATOR_REQLEVEL = "ReqLevel";
    static final String EXCAVATOR_SOURCE = "Source";
    static final String EXCAVATOR_MARKUP = "Markup";
    static final String EXCAVATOR_PLANETNAME = "PlanetName";
    static final String EXCAVATOR_WEIGHT = "Weight";
    static final String EXCAVATOR_TYPE = "Type";
    static final String EXCAVATOR_EFFSEC = "EffSec";
    static final String EXCAVATOR_EFFPEC = "EffPec";
    static final String EXCAVATOR_DISCVUNAME = "DiscVUName";
    static final String EXCAVATOR_EFF = "Eff";
    static final String EXCAVATOR_MAXED = "Maxed";
    static final String EXCAVATOR_RELOAD = "Reload";

    /**
     * Columns of the FINDER_AMPLIFIERS table. It has an "Eff" column like EXCAVATORS.
     */
    static final String FINDER_AMPLIFIERS_TABLE_NAME = "FINDER_AMPLIFIERS";

    static final String FINDER_AMPLIFIER_NAME = "Name";
    static final String FINDER_AMPLIFIER_DECAY = "Decay";
    static final String FINDER_AMPLIFIER_TOTALUSES = "TotalUses";
    static final String FINDER_AMPLIFIER_IMAGEID = "ImageID";
    static final String FINDER_AMPLIFIER_ACTIVITYNAME = "ActivityName";
    static final String FINDER_AMPLIFIER_EFF = "Eff";
    /**
     * The identifier ends in REQLEVEL, but the value is "Req". The other groups that have a
     * required-level column use "ReqLevel".
     */
    static final String FINDER_AMPLIFIER_REQLEVEL = "Req";
    static final String FINDER_AMPLIFIER_MINTT = "MinTT";
    static final String FINDER_AMPLIFIER_PRICE = "Price";
    static final String FINDER_AMPLIFIER_TYPE = "Type";
    static final String FINDER_AMPLIFIER_SOURCE = "Source";
    static final String FINDER_AMPLIFIER_MARKUP = "Markup";
    static final String FINDER_AMPLIFIER_PLANETNAME = "PlanetName";
    static final String FINDER_AMPLIFIER_WEIGHT = "Weight";
    static final String FINDER_AMPLIFIER_DISCVUNAME = "DiscVUName";

    /**
     * The EXCAVATOR_ENHANCERS group adds only "EfficiencyIncrease" to the shared enhancer columns.
     */
    static final String EXCAVATOR_ENHANCER_TABLE_NAME = "EXCAVATOR_ENHANCERS";

    static final String EXCAVATOR_ENHANCER_NAME = "Name";
    static final String EXCAVATOR_ENHANCER_SOCKET = "Socket";
    static final String EXCAVATOR_ENHANCER_EFFICIENCYINCREASE = "EfficiencyIncrease";
    static final String EXCAVATOR_ENHANCER_MARKUP = "Markup";
    static final String EXCAVATOR_ENHANCER_PRICE = "Price";
    static final String EXCAVATOR_ENHANCER_SOURCE = "Source";
    static final String EXCAVATOR_ENHANCER_IMAGEID = "ImageID";
    static final String EXCAVATOR_ENHANCER_DISCVUNAME = "DiscVUName";
    static final String EXCAVATOR_ENHANCER_ITEMPOINTS = "ItemPoints";

    /**
     * The FINDER_ENHANCERS group adds depth, range, skill and cost-change columns to the shared
     * enhancer set.
     */
    static final String FINDER_ENHANCER_TABLE_NAME = "FINDER_ENHANCERS";

    static final String FINDER_ENHANCER_NAME = "Name";
    static final String FINDER_ENHANCER_SOCKET = "Socket";
    static final String FINDER_ENHANCER_MARKUP = "Markup";
    static final String FINDER_ENHANCER_PRICE = "Price";
    static final String FINDER_ENHANCER_DEPTHINCREASE = "DepthIncrease";
    static final String FINDER_ENHANCER_RANGEINCREASE = "RangeIncrease";
    static final String FINDER_ENHANCER_COSTCHANGE = "CostChange";
    static final String FINDER_ENHANCER_SOURCE = "Source";
    static final String FINDER_ENHANCER_SKILLINCREASE = "SkillIncrease";
    static final String FINDER_ENHANCER_IMAGEID = "ImageID";
    static final String FINDER_ENHANCER_DISCVUNAME = "DiscVUName";
    static final String FINDER_ENHANCER_ITEMPOINTS = "ItemPoints";

    /**
     * Columns of the VUS table. Four columns follow: "News", "Name", "PlanetName" and "Time".
     */
    static final String VUS_TABLE_NAME = "VUS";

    static final String VU_NEWS = "News";
    static final String VU_NAME = "Name";
    static final String VU_PLANETNAME = "PlanetName";
    static final String VU_TIME = "Time";

    /**
     * Columns of the MISSIONS table. "RemovedVU" and "AddedVU" are a separate pair from the
     * "DiscVUName" columns used elsewhere.
     */
    static final String MISSIONS_TABLE_NAME = "MISSIONS";

    static final String MISSION_NAME = "Name";
    static final String MISSION_TYPE = "Type";
    static final String MISSION_OBJECTIVE = "Objective";
    static final String MISSION_REWARD = "Reward";
    static final String MISSION_NEARESTCITY = "NearestCity";
    static final String MISSION_REQNAME = "ReqName";
    static final String MISSION_REMOVEDVU = "RemovedVU";
    static final String MISSION_MISSIONBROKERNAME = "MissionBrokerName";
    static final String MISSION_ADDEDVU = "AddedVU";
    /**
     * Here the values are the spelled-out "Latitude"/"Longitude", not the "Lat"/"Lon" of
     * LOCATIONS.
     */
    static final String MISSION_LATITUDE = "Latitude";
    static final String MISSION_LONGITUDE = "Longitude";
    static final String MISSION_PLANETNAME = "PlanetName";
    static final String MISSION_REPEATABLE = "Repeatable";
    static final String MISSION_QUEST = "Quest";

    /**
     * The MEDICAL_ENHANCERS group adds "HealIncrease", "CostChange" and "SkillIncrease" to the
     * shared enhancer columns.
     */
    static final String MEDICAL_ENHANCER_TABLE_NAME = "MEDICAL_ENHANCERS";

    static final String MEDICAL_ENHANCER_NAME = "Name";
    static final String MEDICAL_ENHANCER_SOCKET = "Socket";
    static final String MEDICAL_ENHANCER_MARKUP = "Markup";
    static final String MEDICAL_ENHANCER_PRICE = "Price";
    static final String MEDICAL_ENHANCER_HEALINCREASE = "HealIncrease";
    static final String MEDICAL_ENHANCER_COSTCHANGE = "CostChange";
    static final String MEDICAL_ENHANCER_SOURCE = "Source";
    static final String MEDICAL_ENHANCER_SKILLINCREASE = "SkillIncrease";
    static final String MEDICAL_ENHANCER_IMAGEID = "ImageID";
    static final String MEDICAL_ENHANCER_DISCVUNAME = "DiscVUName";
    static final String MEDICAL_ENHANCER_ITEMPOINTS = "ItemPoints";

    /**
     * Columns of the CREATURES table. It has the nine damage-type columns plus behaviour and flag
     * columns.
     */
    static final String CREATURES_TABLE_NAME = "CREATURES";

    static final String CREATURE_NAME = "Name";
    static final String CREATURE_ACTIVITYNAME = "ActivityName";
    static final String CREATURE_AGGRESSION = "Aggression";
    static final String CREATURE_COMBAT = "Combat";
    static final String CREATURE_STAB = "Stab";
    static final String CREATURE_CUT = "Cut";
    static final String CREATURE_IMPACT = "Impact";
    static final String CREATURE_PENETRATION = "Penetration";
    static final String CREATURE_SHRAPNEL = "Shrapnel";
    static final String CREATURE_BURN = "Burn";
    static final String CREATURE_COLD = "Cold";
    static final String CREATURE_ACID = "Acid";
    static final String CREATURE_ELECTRIC = "Electric";
    static final String CREATURE_RANGE = "Range";
    /**
     * "ScanActName" is a separate column from "ActivityName" above it.
     */
    static final String CREATURE_SCANACTNAME = "ScanActName";
    static final String CREATURE_MINHP = "MinHP";
    static final String CREATURE_ATTACKS = "Attacks";
    static final String CREATURE_MOVEMENT = "Movement";
    static final String CREATURE_PLANETNAME = "PlanetName";
    static final String CREATURE_CLASSNAME = "ClassName";
    static final String CREATURE_SWEATABLE = "Sweatable";
    static final String CREATURE_TAMABLE = "Tamable";
    static final String CREATURE_IMAGEID = "ImageID";

    /**
     * MISCS, FURNITURES and DECORATIONS each declare the same ten column values: Name, Type,
     * ImageID, Markup, Weight, Spaces, Price, Source, PlanetName and DiscVUName.
     */
    static final String MISCS_TABLE_NAME = "MISCS";

    static final String MISC_NAME = "Name";
    static final String MISC_TYPE = "Type";
    static final String MISC_IMAGEID = "ImageID";
    static final String MISC_MARKUP = "Markup";
    static final String MISC_WEIGHT = "Weight";
    static final String MISC_SPACES = "Spaces";
    static final String MISC_PRICE = "Price";
    static final String MISC_SOURCE = "Source";
    static final String MISC_PLANETNAME = "PlanetName";
    static final String MISC_DISCVUNAME = "DiscVUName";

    /**
     * Same ten column values as MISCS, under the FURNITURE_ prefix.
     */
    static final String FURNITURES_TABLE_NAME = "FURNITURES";

    static final String FURNITURE_NAME = "Name";
    static final String FURNITURE_TYPE = "Type";
    static final String FURNITURE_IMAGEID = "ImageID";
    static final String FURNITURE_MARKUP = "Markup";
    static final String FURNITURE_WEIGHT = "Weight";
    static final String FURNITURE_SPACES = "Spaces";
    static final String FURNITURE_PRICE = "Price";
    static final String FURNITURE_SOURCE = "Source";
    static final String FURNITURE_PLANETNAME = "PlanetName";
    static final String FURNITURE_DISCVUNAME = "DiscVUName";

    /**
     * Same ten column values as MISCS, under the DECORATION_ prefix.
     */
    static final String DECORATIONS_TABLE_NAME = "DECORATIONS";

    static final String DECORATION_NAME = "Name";
    static final String DECORATION_TYPE = "Type";
    static final String DECORATION_IMAGEID = "ImageID";
    static final String DECORATION_MARKUP = "Markup";
    static final String DECORATION_WEIGHT = "Weight";
    static final String DECORATION_SPACES = "Spaces";
    static final String DECORATION_PRICE = "Price";
    static final String DECORATION_SOURCE = "Source";
    static final String DECORATION_PLANETNAME = "PlanetName";
    static final String DECORATION_DISCVUNAME = "DiscVUName";

    /**
     * This is the one table value in mixed case, and it does not follow the constant's name. It is
     * also the only group without "Name" among its columns.
     */
    static final String EXPIRING_ITEMS_TABLE_NAME = "ExpiringAuctionItems";

    static final String EXPIRING_ITEMS_ITEM = "Item";
    static final String EXPIRING_ITEMS_QUANTITY = "Quantity";
    /**
     * "Bid" and "Bids" on the next line are two distinct columns that differ by one letter.
     */
    static final String EXPIRING_ITEMS_BID = "Bid";
    static final String EXPIRING_ITEMS_BIDS = "Bids";
    static final String EXPIRING_ITEMS_VALUE = "Value";

    /**
     * Columns of the STORAGES table. It has "MaxCount" and "MaxWeight" columns next to the item's
     * own "Weight".
     */
    static final String STORAGES_TABLE_NAME = "STORAGES";

    static final String STORAGE_NAME = "Name";
    static final String STORAGE_IMAGEID = "ImageID";
    static final String STORAGE_MARKUP = "Markup";
    static final String STORAGE_WEIGHT = "Weight";
    static final String STORAGE_MAXCOUNT = "MaxCount";
    static final String STORAGE_MAXWEIGHT = "MaxWeight";
    static final String STORAGE_PRICE = "Price";
    static final String STORAGE_SOURCE = "Source";
    static final String STORAGE_PLANETNAME = "PlanetName";
    static final String STORAGE_DISCVUNAME = "DiscVUName";

    /**
     * Columns of the MATERIALS table. It holds the material's own name and image as well as the
     * "Ref"-prefixed name, amount and image columns.
     */
    static final String MATERIALS_TABLE_NAME = "MATERIALS";

    static final String MATERIAL_NAME = "Name";
    static final String MATERIAL_TYPE = "Type";
    static final String MATERIAL_MARKUP = "Markup";
    static final String MATERIAL_MAXED = "Maxed";
    static final String MATERIAL_VALUE = "Value";
    static final String MATERIAL_SOURCE = "Source";
    static final String MATERIAL_IMAGEID = "ImageID";
    static final String MATERIAL_REC = "Rec";
    static final String MATERIAL_WEIGHT = "Weight";
    static final String MATERIAL_STACKABLE = "Stackable";
    static final String MATERIAL_REFNAME = "RefName";
    static final String MATERIAL_REFAMOUNT = "RefAmount";
    static final String MATERIAL_REFIMAGE = "RefImage";
    static final String MATERIAL_DISCVUNAME = "DiscVUName";
    static final String MATERIAL_PLANETNAME = "PlanetName";

    /**
     * Columns of the UPDATESLOG table, which has four columns: TableName, Part, UpdateType and
     * LastUpdate.
     */
    static final String UPDATESLOG_TABLE_NAME = "UPDATESLOG";

    /**
     * The identifier drops the column suffix used elsewhere; its value is "TableName". Its
     * "LastUpdate" column two lines down has the same string as IMAGE_LAST_UPDATE.
     */
    static final String UPDATESLOG_TABLE = "TableName";
    static final String UPDATESLOG_PART = "Part";
    static final String UPDATESLOG_UPDATE_TYPE = "UpdateType";
    static final String UPDATESLOG_LAST_UPDATE = "LastUpdate";
}
