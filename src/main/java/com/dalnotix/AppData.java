/*
 * Builds and maintains the app's local SQLite database through Android's SQLiteOpenHelper, which
 * calls onCreate when the file has no schema and onUpgrade when the stored version differs from
 * DATABASE_VERSION. onCreate runs one create method per table. Each one drops its table, recreates
 * it with an autoincrement _id and mostly TEXT columns, and in most cases adds an index.
 * UPDATESLOG must be built first, because the auction-items step also writes into it; it is seeded
 * with one row per name in tableName with LastUpdate 0. onUpgrade keeps existing rows: it adds
 * missing indexes, creates tables an older file lacks, prunes BLUEPRINTS and adds the WEAPONS
 * Efficiency column after checking with isFieldExist.
 */
package com.dalnotix;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.format.Time;

/**
 * Besides the two lifecycle callbacks, the public create methods can be called with any open
 * writable database to reset a single table. Each begins with DROP TABLE IF EXISTS, so every row
 * of that table is lost.
 */
public class AppData extends SQLiteOpenHelper {
	
	/**
	 * Context given at construction, held for the lifetime of this helper alongside the one passed
	 * to the superclass.
	 */
	private Context context;
	/**
	 * File name that SQLiteOpenHelper opens, or creates, in the app's database directory.
	 */
	private static final String DATABASE_NAME = "app.db";
	/**
	 * Compared with the version stored in the file on first open. Raising it, say from 12 to 13,
	 * makes the next open call onUpgrade(db, 12, 13). A value below the stored one goes to
	 * SQLiteOpenHelper's default onDowngrade, which throws.
	 */
	private static final int DATABASE_VERSION = 13;
		
	// перечень таблиц
	private static String [] tableName = {	"CREATURES","WEAPONS","TOOLS","ARMOUR","MISSIONS",
		 									"VEHICLES","BLUEPRINTS","FAPS","EXCAVATORS","FINDERS",
		 									"FINDER_AMPLIFIERS","SCANNERS","LOOTS","MATERIALS",
		 									"MATURITYS","MOB_LEVEL",
		 									"CLOTHES","BPLOOT","BPMATERIAL",
		 									"ARMOUR_ITEM","ARMOUR_PLATING",
		 									"ARMOUR_ENHANCERS","MEDICAL_ENHANCERS",
		 									"FINDER_ENHANCERS","EXCAVATOR_ENHANCERS",
		 									"WEAPON_ATTACHMENTS","WEAPON_ENHANCERS",
		 									"DECORATIONS","FURNITURES","LOCATIONS","IMPLANTS",
		 									"IMAGES","MISCS","SKILLS",
		 									"SKILLACTS","SKILLRANKS",
		 									"VUS"};

	/**
	 * Passes a null CursorFactory, so queries return the default cursor type. The file is not
	 * touched here; it is opened on the first getReadableDatabase or getWritableDatabase call, and
	 * that is when onCreate or onUpgrade runs.
	 */
	public AppData(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
		this.context = context;
	}

	/**
	 * Runs once for a file with no schema, inside a transaction that SQLiteOpenHelper opens, so an
	 * exception from any statement rolls back every table created so far. Only the first two calls
	 * depend on their order; the rest each touch only their own table.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {		
		createUpdatesLogTable(db);
		// Repeats the UPDATESLOG seeding with guarded inserts. Right after the previous call every
		// name is already present, so on a fresh database this adds no rows.
		createExpiringAuctionItemsTable(db);
		createImagesTable(db);
		createCreaturesTable(db);
		createToolsTable(db);
		createMissionsTable(db);
		createBlueprintsTable(db);
		createBlueprintLootsTable(db);
		createBlueprintMaterialsTable(db);
		createArmourTable(db);
		createArmourEnhancersTable(db);
		createArmourItemsTable(db);
		createArmourPlatingsTable(db);
		createClothesTable(db);
		createDecorationsTable(db);
		createFapTable(db);
		createFurnituresTable(db);
		createExcavatorTable(db);
		createExcavatorEnhancersTable(db);
		createFindersTable(db);
		createFinderAmplifiersTable(db);
		createFinderEnhancersTable(db);
		createImplantsTable(db);
		createLocationsTable(db);
		createLootsTable(db);
		createMaterialsTable(db);
		createMatiritiesTable(db);
		createMedicalEnhancersTable(db);
		createMiscsTable(db);
		createMobLevelTable(db);
		// REFINING, like ExpiringAuctionItems, has no entry in tableName, so it never gets an
		// UPDATESLOG row.
		createRefiningTable(db);
		createScannersTable(db);
		createSkillsTable(db);
		createSkillActsTable(db);
		createSkillRanksTable(db);
		createVehiclesTable(db);
		createVUsTable(db);
		createWeaponsTable(db);
		createWeaponAttachmentsTable(db);
		createWeaponEnhancersTable(db);
	}
	
	// таблица обновлений: по строке на каждую таблицу из перечня
	private void createUpdatesLogTable(SQLiteDatabase db) {
		// Because of the drop, calling this on an existing database discards all recorded update
		// times and resets them to 0.
		db.execSQL("DROP TABLE IF EXISTS UPDATESLOG");
		// SQLite ignores the (8) size and gives LastUpdate and Part INTEGER affinity. Rows
		// inserted with only TableName and LastUpdate take UpdateType 'network' and Part -1 from
		// the defaults.
		String createQuery = "CREATE TABLE UPDATESLOG (_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
							  "TableName TEXT NOT NULL, LastUpdate INTEGER(8) NOT NULL, " +
							  "UpdateType TEXT NOT NULL default 'network', " + 
							  "Part INTEGER(8) NOT NULL default -1 );";
		db.execSQL(createQuery);
		
		// Inserts one row per array entry, for example ('CREATURES', 0). TableName has no UNIQUE
		// constraint, so only the preceding drop keeps repeated calls from duplicating rows.
		for ( int i =0 ; i < tableName.length; i++){
			String sqlQuery =  "INSERT INTO UPDATESLOG (TableName, LastUpdate) VALUES ('" + tableName[i] + "', 0);";
			db.execSQL(sqlQuery);
		}	
	}

	/**
	 * Price, markup and weight are TEXT, so SQL comparisons and ORDER BY on them work on strings
	 * unless cast: '10' sorts before '9'.
	 */
	public void createClothesTable(SQLiteDatabase db) {
		db.execSQL("DROP TABLE IF EXISTS CLOTHES");
		String createQuery = "CREATE TABLE CLOTHES ("
				+ "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
				+ "ImageID INTEGER NULL, "
				+ "Name TEXT, "
				+ "Gender TEXT, "
				+ "Type TEXT, "
				+ "Weight TEXT, "
				+ "Price TEXT, "
				+ "MarkupM TEXT, "
				+ "MarkupF TEXT, "
				+ "Source TEXT, "
				+ "DiscVUName TEXT, "
				+ "PlanetName TEXT);";

		db.execSQL(createQuery);
		// IF NOT EXISTS lets onUpgrade issue the same statement against an older file without
		// error. The index serves WHERE and ORDER BY on Name.
		db.execSQL("CREATE INDEX IF NOT EXISTS IDX_CLOTHES_NAME ON CLOTHES (Name)");
	}
	
	/**
	 * Unlike the catalogue tables, this one uses numeric types: Quantity and Bids get INTEGER
	 * affinity, Value and Bid FLOAT. There is no index and no tableName entry for it.
	 */
	private void createExpiringAuctionItemsTable(SQLiteDatabase db) {
		db.execSQL("DROP TABLE IF EXISTS ExpiringAuctionItems");
		String createQuery = "CREATE TABLE ExpiringAuctionItems ("
				+ "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
				+ "Item TEXT NOT NULL, "
				+ "Quantity INTEGER(8) NOT NULL, "
				+ "Value FLOAT NOT NULL, "
				+ "Bid FLOAT NOT NULL, "
				+ "Bids INTEGER(8) NOT NULL );";
		// The UPDATESLOG table must already exist here, otherwise the insert below raises "no such
		// table" and aborts onCreate.
		db.execSQL(createQuery);
		
		for ( int i =0 ; i < tableName.length; i++){
			// INSERT … SELECT … WHERE NOT EXISTS adds a name only if UPDATESLOG has no row for it
			// yet, so repeated runs never duplicate entries. Each name is spliced between single
			// quotes, so array entries must not contain a quote character.
			String sqlQuery =  "INSERT INTO UPDATESLOG (TableName, LastUpdate) SELECT '" + tableName[i] + "', 0 WHERE NOT EXISTS (SELECT 1 FROM UPDATESLOG WHERE TableName = '" + tableName[i] + "');";
			db.execSQL(sqlQuery);
		}
	}
	// таблица изображений
	private void createImagesTable(SQLiteDatabase db) {
		// ImageID is NOT NULL here, while the item tables allow NULL image ids. LastUpdate and
		// LastAccessed get INTEGER affinity. No index is built, so lookups by ImageID scan the
		// whole table.
		db.execSQL("DROP TABLE IF EXISTS IMAGES");
		String createQuery = "CREATE TABLE IMAGES ("
				+ "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
				+ "ImageID INTEGER NOT NULL, "
				+ "Type TEXT, "
				+ "LastUpdate INTEGER(8), "
				+ "LastAccessed INTEGER(8));";

		db.execSQL(createQuery);
	}

	/**
	 * Name is NOT NULL, so an insert that omits it fails with a constraint error. The columns from
	 * Stab through Electric use the same names as in ARMOUR, MOB_LEVEL and WEAPONS.
	 */
	public void createCreaturesTable(SQLiteDatabase db) {
		db.execSQL("DROP TABLE IF EXISTS CREATURES");
		String createQuery = "CREATE TABLE CREATURES ("
				+ "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
				+ "ImageID INTEGER NULL, " + "Name TEXT NOT NULL, "
				+ "ClassName TEXT, " + "PlanetName TEXT, " + "Stab TEXT, "
				+ "Cut TEXT, " + "Impact TEXT, " + "Penetration TEXT, "
				+ "Shrapnel TEXT, " + "Burn TEXT, " + "Cold TEXT, "
				+ "Acid TEXT, " + "Electric TEXT, " + "Movement TEXT, "
				+ "Combat TEXT, " 
				+ "Attacks TEXT, "
				+ "Range TEXT, " 
				+ "Aggression TEXT, " 
				+ "Tamable TEXT, "
				+ "Sweatable TEXT, "
				+ "MinHP TEXT, " 
				+ "ActivityName TEXT, "
				+ "ScanActName TEXT);";

		db.execSQL(createQuery);
		db.execSQL("CREATE INDEX IF NOT EXISTS IDX_CREATURES_NAME ON CREATURES (Name)");
	}

	/**
	 * No index is built for TOOLS, here or in onUpgrade, so every Name lookup scans the table.
	 */
	public void createToolsTable(SQLiteDatabase db) {
		db.execSQL("DROP TABLE IF EXISTS TOOLS");
		String createQuery = "CREATE TABLE TOOLS ("
				+ "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
				+ "ImageID INTEGER NULL, " + "Name TEXT NOT NULL, "
				+ "Type TEXT, " 
				+ "Weight TEXT, " 
				+ "Decay TEXT, " 
				+ "Price TEXT, " 
				+ "MinTT TEXT, " 
				+ "Markup TEXT, " 
				+ "TotalUses TEXT, " 
				+ "ActivityName TEXT, " 
				+ "Source TEXT, " 
				+ "DiscVUName TEXT, " 
				+ "PlanetName TEXT);";				

		db.execSQL(createQuery);
	}

	/**
	 * Name is NOT NULL. Longitude and Latitude are TEXT, so range filters on them compare strings.
	 */
	public void createMissionsTable(SQLiteDatabase db) {
		db.execSQL("DROP TABLE IF EXISTS MISSIONS");
		String createQuery = "CREATE TABLE MISSIONS ("
				+ "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
				+ "Name TEXT NOT NULL, " + "Quest TEXT, " + "Type TEXT, "
				+ "Objective TEXT, " + "Repeatable TEXT, " + "Reward TEXT, "
				+ "MissionBrokerName TEXT, " + "Longitude TEXT, "
				+ "Latitude TEXT, " + "NearestCity TEXT, "
				+ "PlanetName TEXT, " + "ReqName TEXT, " + "AddedVU TEXT, "
				+ "RemovedVU TEXT);";

		db.execSQL(createQuery);
		// onUpgrade repeats this statement so that files created before the index existed also get
		// it.
		db.execSQL("CREATE INDEX IF NOT EXISTS IDX_MISSIONS_NAME ON MISSIONS (Name)");
	}
	// таблица чертежей
	public void createBlueprintsTable(SQLiteDatabase db) {
		// BPName is the only NOT NULL column. On upgrade, rows whose BPName does not contain
		// 'Blueprint' are deleted.
		db.execSQL("DROP TABLE IF EXISTS BLUEPRINTS");
		String createQuery = "CREATE TABLE BLUEPRINTS ("
				+ "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
				+ "ImageID INTEGER NULL, "
				+ "BPName TEXT NOT NULL, " 
				+ "Level TEXT, " 
				+ "TypeName TEXT, "
				+ "Weight TEXT, " 
				+ "MatCount TEXT, " 
				+ "ItemImage TEXT, " 
				+ "Name TEXT, "
				+ "Price TEXT, "
				+ "MarkupM TEXT, "
				+ "MarkupF TEXT, " 
				+ "Cost TEXT, " 
				+ "MarkupCost TEXT, " 
				+ "MarkupCostProc TEXT, "
				+ "Markup TEXT, "
				+ "ActivityName TEXT, " 
				+ "ReqLevel TEXT, "
				+ "Maxed TEXT, " 
				+ "LPSB TEXT, " 
				+ "Source TEXT, "
				+ "BlueprintBookName TEXT, " 
				+ "DiscVUName TEXT, " 
				+ "PlanetName TEXT);";

		db.execSQL(createQuery);
		// Indexes Name rather than BPName, so filters on BPName scan the table.
		db.execSQL("CREATE INDEX IF NOT EXISTS IDX_BLUEPRINT_BLUEPRINTNAME ON BLUEPRINTS (Name)");
	}
	
	/**
	 * Both image id columns are TEXT here, whereas most item tables give ImageID INTEGER affinity.
	 */
	public void createBlueprintLootsTable(SQLiteDatabase db) {
		db.execSQL("DROP TABLE IF EXISTS BPLOOT");
		String createQuery = "CREATE TABLE BPLOOT (" +
			"_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
			"CBPImageID TEXT, " + 
			"CBPName TEXT, " + 
			"LBPImageID TEXT, " +
			"LBPName TEXT, " +
			"LastVUName TEXT, "+
			"FreqName TEXT);";
		
		db.execSQL(createQuery);		
		// SQLite uses a composite index from its leftmost column, so this serves lookups on
		// CBPName alone or on CBPName with LBPName, but not on LBPName alone.
		db.execSQL("CREATE INDEX IF NOT EXISTS IDX_BPLOOT_BPNAME_LOOTNAME ON BPLOOT (CBPName, LBPName)");
	}

	/**
	 * Rows are keyed by text names, not by _id values from BLUEPRINTS or MATERIALS, and no foreign
	 * key links them.
	 */
	public void createBlueprintMaterialsTable(SQLiteDatabase db) {
		db.execSQL("DROP TABLE IF EXISTS BPMATERIAL");
		String createQuery = "CREATE TABLE BPMATERIAL ("
				+ "_id INTEGER PRIMARY KEY AUTOINCREMENT, " 
				+ "ImageID TEXT, " 
				+ "BlueprintName TEXT, " 
				+ "MatImage TEXT, " 
				+ "MaterialName TEXT, " 
				+ "Amount TEXT, " 
				+ "Cost TEXT, " 
				+ "MarkupCost TEXT, " 
				+ "MarkupCostProc TEXT, " + "PlanetName TEXT);";

		db.execSQL(createQuery);
		// Covers filters on BlueprintName alone or on BlueprintName with MaterialName.
		db.execSQL("CREATE INDEX IF NOT EXISTS IDX_BPNAME_MATNAME ON BPMATERIAL (BlueprintName, MaterialName)");
	}

	/**
	 * Prices are kept in SumPrice with separate MarkupM and MarkupF, while ARMOUR_PLATING has
	 * single Price and Markup columns.
	 */
	public void createArmourTable(SQLiteDatabase db) {
		db.execSQL("DROP TABLE IF EXISTS ARMOUR");
		String createQuery = "CREATE TABLE ARMOUR ("
				+ "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
				+ "ImageID INTEGER NULL, " 
				+ "Name TEXT, " 
				+ "Weight TEXT, "
				+ "Stab TEXT, " 
				+ "Cut TEXT, " 
				+ "Impact TEXT, " 
				+ "Penetration TEXT, "
				+ "Shrapnel TEXT, " 
				+ "Burn TEXT, " 
				+ "Cold TEXT, " 
				+ "Acid TEXT, "
				+ "Electric TEXT, " 
				+ "AnimalProtection TEXT, " 
				+ "RobotProtection TEXT, "
				+ "TotalProtection TEXT, " 
				+ "Durability TEXT, " 
				+ "SumPrice TEXT, "
				+ "MarkupM TEXT, " 
				+ "MarkupF TEXT, " 
				+ "Source TEXT, " 
				+ "PlanetName TEXT);";

		db.execSQL(createQuery);
		// Issued again by onUpgrade for older files, together with the other indexes of the first
		// group there.
		db.execSQL("CREATE INDEX IF NOT EXISTS IDX_ARMOURS_NAME ON ARMOUR (Name)");
	}
	
	/**
	 * onUpgrade calls this when the table is missing, so it must work on a database that already
	 * holds the other tables.
	 */
	public void createArmourEnhancersTable(SQLiteDatabase db) {
		db.execSQL("DROP TABLE IF EXISTS ARMOUR_ENHANCERS");
		String createQuery = "CREATE TABLE ARMOUR_ENHANCERS (" +
			"_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
			"ImageID TEXT, " + 
			"Name TEXT, " + 
			"ItemPoints TEXT, " +
			"Socket TEXT, "+
			"ProtectionIncrease TEXT, "+ 
			"DurabilityIncrease TEXT, "+
			"Price TEXT, " +
			"Markup TEXT, "+
			"Source TEXT, "+
			"DiscVUName TEXT);";
		
		db.execSQL(createQuery);		
		db.execSQL("CREATE INDEX IF NOT EXISTS IDX_ARMOUR_ENHANCER_NAME ON ARMOUR_ENHANCERS (Name)");
	}
	
	/**
	 * The (Name, ArmorName) index also serves lookups on Name alone, since Name is its leftmost
	 * column.
	 */
	public void createArmourItemsTable(SQLiteDatabase db) {
		db.execSQL("DROP TABLE IF EXISTS ARMOUR_ITEM");
		String createQuery = "CREATE TABLE ARMOUR_ITEM ("
				+ "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
				+ "ImageID INTEGER NULL, " 
				+ "Name TEXT, "
				+ "ArmorName TEXT, " 
				+ "Weight TEXT, "
				+ "Price TEXT, "
				+ "MarkupM TEXT, "
				+ "MarkupF TEXT, "
				+ "PlanetName TEXT, "
				+ "DiscVUName TEXT);";
		
		db.execSQL(createQuery);
		db.execSQL("CREATE INDEX IF NOT EXISTS IDX_ARMOUR_ITEMS_NAME ON ARMOUR_ITEM (Name, ArmorName)");
	}

	/**
	 * Shares the damage-type and protection columns with ARMOUR, but adds DiscVUName and uses
	 * single Price and Markup columns.
	 */
	public void createArmourPlatingsTable(SQLiteDatabase db) {
		db.execSQL("DROP TABLE IF EXISTS ARMOUR_PLATING");
		String createQuery = "CREATE TABLE ARMOUR_PLATING ("
				+ "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
				+ "ImageID INTEGER NULL, " + "Name TEXT, " + "Weight TEXT, "
				+ "Stab TEXT, " + "Cut TEXT, " + "Impact TEXT, "
				+ "Penetration TEXT, " + "Shrapnel TEXT, " + "Burn TEXT, "
				+ "Cold TEXT, " + "Acid TEXT, " + "Electric TEXT, "
				+ "AnimalProtection TEXT, " + "RobotProtection TEXT, "
				+ "TotalProtection TEXT, " + "Durability TEXT, "
				+ "Price TEXT, " + "Markup TEXT, " + "Source TEXT, "
				+ "PlanetName TEXT, " + "DiscVUName TEXT);";				

		db.execSQL(createQuery);
		db.execSQL("CREATE INDEX IF NOT EXISTS IDX_ARMOUR_PLATINGS_NAME ON ARMOUR_PLATING (Name)");
	}

	
	/**
	 * Same columns in the same order as FURNITURES, so code that reads rows by column index can
	 * treat the two tables alike.
	 */
	public void createDecorationsTable(SQLiteDatabase db) {
		db.execSQL("DROP TABLE IF EXISTS DECORATIONS");
		String createQuery = "CREATE TABLE DECORATIONS ("
				+ "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
				+ "ImageID INTEGER NULL, " 
				+ "Name TEXT, " 
				+ "Type TEXT, " 
				+ "Weight TEXT, "
				+ "Spaces TEXT, " 
				+ "Price TEXT, " 
				+ "Markup TEXT, " 
				+ "Source TEXT, "
				+ "PlanetName TEXT, " 
				+ "DiscVUName TEXT);";

		db.execSQL(createQuery);
		db.execSQL("CREATE INDEX IF NOT EXISTS IDX_DECORATION_NAME ON DECORATIONS (Name)");
	}

	/**
	 * Every measure column is TEXT, so callers must parse values such as Heal or Decay before
	 * doing arithmetic.
	 */
	public void createFapTable(SQLiteDatabase db) {
		db.execSQL("DROP TABLE IF EXISTS FAPS");
		String createQuery = "CREATE TABLE FAPS ("
				+ "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
				+ "ImageID INTEGER NULL, " 
				+ "Name TEXT, " 
				+ "Level TEXT, " 
				+ "Type TEXT, "
				+ "Weight TEXT, " 
				+ "Heal TEXT, " 
				+ "EffHeal TEXT, " 
				+ "StartInt TEXT, "
				+ "Range TEXT, " 
				+ "Uses TEXT, " 
				+ "Reload TEXT, " 
				+ "HealsSec TEXT, "
				+ "Price TEXT, " 
				+ "MinTT TEXT, " 
				+ "Markup TEXT, " 
				+ "Heals TEXT, "
				+ "Decay TEXT, " 
				+ "Ammo TEXT, " 
				+ "Cost TEXT, " 
				+ "Eco TEXT, "
				+ "Concentration TEXT, " 
				+ "Cooldown TEXT, " 
				+ "CooldownGroup TEXT, "
				+ "AmmoName TEXT, " 
				+ "ActivityName TEXT, " 
				+ "ReqLevel TEXT, "
				+ "Maxed TEXT, " 
				+ "SIB TEXT, " 
				+ "Source TEXT, " 
				+ "PlanetName TEXT, "
				+ "DiscVUName TEXT);";

		db.execSQL(createQuery);
		db.execSQL("CREATE INDEX IF NOT EXISTS IDX_FAP_NAME ON FAPS (Name)");
	}

	/**
	 * Name is the only indexed column. Type, ActivityName and PlanetName filters scan the table.
	 */
	public void createExcavatorTable(SQLiteDatabase db) {
		db.execSQL("DROP TABLE IF EXISTS EXCAVATORS");
		String createQuery = "CREATE TABLE EXCAVATORS ("
				+ "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
				+ "ImageID INTEGER NULL, " 
				+ "Name TEXT, " 
				+ "Type TEXT, "
				+ "Weight TEXT, " 
				+ "Uses TEXT, " 
				+ "Reload TEXT, " 
				+ "Eff TEXT, "
				+ "EffSec TEXT, " 
				+ "Decay TEXT, " 
				+ "Price TEXT, " 
				+ "MinTT TEXT, "
				+ "Markup TEXT, " 
				+ "TotalUses TEXT, " 
				+ "DrillPec TEXT, "
				+ "EffPec TEXT, " 
				+ "ActivityName TEXT, " 
				+ "ReqLevel TEXT, "
				+ "Maxed TEXT, " 
				+ "Source TEXT, " 
				+ "DiscVUName TEXT, " 
				+ "PlanetName TEXT);";

		db.execSQL(createQuery);
		db.execSQL("CREATE INDEX IF NOT EXISTS IDX_EXCAVATOR_NAME ON EXCAVATORS (Name)");
	}
	
	/**
	 * onUpgrade creates this table when an older file lacks it; any rows it later holds come from
	 * code outside this class.
	 */
	public void createExcavatorEnhancersTable(SQLiteDatabase db) {
		db.execSQL("DROP TABLE IF EXISTS EXCAVATOR_ENHANCERS");
		String createQuery = "CREATE TABLE EXCAVATOR_ENHANCERS (" +
			"_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
			"ImageID TEXT, " + 
			"Name TEXT, " + 
			"ItemPoints TEXT, " +
			"Socket TEXT, "+
			"EfficiencyIncrease TEXT, "+ 
			"Price TEXT, " +
			"Markup TEXT, "+
			"Source TEXT, "+
			"DiscVUName TEXT);";
		
		db.execSQL(createQuery);		
		db.execSQL("CREATE INDEX IF NOT EXISTS IDX_EXCAVATOR_ENHANCER_NAME ON EXCAVATOR_ENHANCERS (Name)");
	}

	/**
	 * Has ReqLevel and Maxed, while FINDER_AMPLIFIERS has a single Req column.
	 */
	public void createFindersTable(SQLiteDatabase db) {
		db.execSQL("DROP TABLE IF EXISTS FINDERS");
		String createQuery = "CREATE TABLE FINDERS ("
				+ "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
				+ "ImageID INTEGER NULL, " 
				+ "Name TEXT, " 
				+ "Type TEXT, "
				+ "Weight TEXT, " 
				+ "Range TEXT, " 
				+ "Depth TEXT, " 
				+ "Uses TEXT, "
				+ "Decay TEXT, " 
				+ "Price TEXT, " 
				+ "MinTT TEXT, " 
				+ "Markup TEXT, "
				+ "TotalUses TEXT, " 
				+ "ActivityName TEXT, " 
				+ "ReqLevel TEXT, "
				+ "Maxed TEXT, " 
				+ "Source TEXT, " 
				+ "DiscVUName TEXT, "
				+ "PlanetName TEXT);";

		db.execSQL(createQuery);
		db.execSQL("CREATE INDEX IF NOT EXISTS IDX_FINDER_NAME ON FINDERS (Name)");
	}

	/**
	 * Created by onCreate on new files and by onUpgrade when an older file reports "no such table"
	 * for it.
	 */
	public void createFinderAmplifiersTable(SQLiteDatabase db) {
		db.execSQL("DROP TABLE IF EXISTS FINDER_AMPLIFIERS");
		String createQuery = "CREATE TABLE FINDER_AMPLIFIERS ("
				+ "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
				+ "ImageID INTEGER NULL, " 
				+ "Name TEXT, " 
				+ "Type TEXT, "
				+ "Weight TEXT, " 
				+ "Eff TEXT, " 
				+ "Decay TEXT, "
				+ "Price TEXT, " 
				+ "MinTT TEXT, " 
				+ "Markup TEXT, "
				+ "TotalUses TEXT, " 
				+ "ActivityName TEXT, " 
				+ "Req TEXT, "
				+ "Source TEXT, " 
				+ "DiscVUName TEXT, "
				+ "PlanetName TEXT);";

		db.execSQL(createQuery);		
		db.execSQL("CREATE INDEX IF NOT EXISTS IDX_FINDER_AMPLIFIER_NAME ON FINDER_AMPLIFIERS (Name)");
	}	
	
	/**
	 * Same layout as MEDICAL_ENHANCERS plus DepthIncrease and RangeIncrease in place of
	 * HealIncrease.
	 */
	public void createFinderEnhancersTable(SQLiteDatabase db) {
		db.execSQL("DROP TABLE IF EXISTS FINDER_ENHANCERS");
		String createQuery = "CREATE TABLE FINDER_ENHANCERS (" +
			"_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
			"ImageID TEXT, " + 
			"Name TEXT, " + 
			"ItemPoints TEXT, " +
			"Socket TEXT, "+
			"DepthIncrease TEXT, "+ 
			"RangeIncrease TEXT, "+
			"SkillIncrease TEXT, "+
			"CostChange TEXT, " +
			"Price TEXT, " +
			"Markup TEXT, "+
			"Source TEXT, "+
			"DiscVUName TEXT);";
		
		db.execSQL(createQuery);		
		db.execSQL("CREATE INDEX IF NOT EXISTS IDX_FINDER_ENHANCER_NAME ON FINDER_ENHANCERS (Name)");
	}
	
	/**
	 * Identical layout to DECORATIONS; only the table and index names differ.
	 */
	public void createFurnituresTable(SQLiteDatabase db) {
		db.execSQL("DROP TABLE IF EXISTS FURNITURES");
		String createQuery = "CREATE TABLE FURNITURES ("
				+ "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
				+ "ImageID INTEGER NULL, " 
				+ "Name TEXT, " 
				+ "Type TEXT, "
				+ "Weight TEXT, " 
				+ "Spaces TEXT, " 
				+ "Price TEXT, "
				+ "Markup TEXT, " 
				+ "Source TEXT, " 
				+ "PlanetName TEXT, "
				+ "DiscVUName TEXT);";

		db.execSQL(createQuery);
		db.execSQL("CREATE INDEX IF NOT EXISTS IDX_FURNITURE_NAME ON FURNITURES (Name)");
	}

	/**
	 * No PlanetName column, unlike most item tables, so queries that filter by planet cannot be
	 * reused here.
	 */
	public void createScannersTable(SQLiteDatabase db) {
		db.execSQL("DROP TABLE IF EXISTS SCANNERS");
		String createQuery = "CREATE TABLE SCANNERS ("							
				+ "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
				+ "ImageID INTEGER NULL, " 
				+ "Name TEXT, " 
				+ "Weight TEXT, "
				+ "Range TEXT, " 
				+ "Uses TEXT, " 
				+ "ScansSec TEXT, " 
				+ "Decay TEXT, "
				+ "Price TEXT, " 
				+ "MinTT TEXT, " 
				+ "Markup TEXT, " 
				+ "TotalUses TEXT, "
				+ "ScansPec TEXT, " 
				+ "ActivityName TEXT, "
				+ "Source TEXT, " 
				+ "DiscVUName TEXT);";

		db.execSQL(createQuery);
		db.execSQL("CREATE INDEX IF NOT EXISTS IDX_SCANNER_NAME ON SCANNERS (Name)");
	}

	/**
	 * Level, Decay and TotalUses are TEXT like the other measures, so numeric ordering on them
	 * needs a cast.
	 */
	public void createImplantsTable(SQLiteDatabase db) {
		db.execSQL("DROP TABLE IF EXISTS IMPLANTS");
		String createQuery = "CREATE TABLE IMPLANTS ("
				+ "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
				+ "ImageID INTEGER NULL, " 
				+ "Name TEXT, " 
				+ "Level TEXT, "
				+ "Weight TEXT, " 
				+ "Decay TEXT, " 
				+ "Price TEXT, " 
				+ "MinTT TEXT, "
				+ "Markup TEXT, " 
				+ "TotalUses TEXT, " 
				+ "Source TEXT, "
				+ "DiscVUName TEXT);";

		db.execSQL(createQuery);
		db.execSQL("CREATE INDEX IF NOT EXISTS IDX_IMPLANT_NAME ON IMPLANTS (Name)");
	}
		
	/**
	 * Has no ImageID. ItemImage, the coordinates and the size fields are all TEXT.
	 */
	public void createLocationsTable(SQLiteDatabase db) {
		db.execSQL("DROP TABLE IF EXISTS LOCATIONS");
		String createQuery = "CREATE TABLE LOCATIONS ("
				+ "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
				+ "Continent TEXT, "
				+ "Lon TEXT, "
				+ "Lat TEXT, "
				+ "EndLon TEXT, "
				+ "EndLat TEXT, "
				+ "TypeName TEXT, "
				+ "ItemImage TEXT, "
				+ "Name TEXT, "
				+ "Density TEXT, "
				+ "AreaName TEXT, "
				+ "SizeW TEXT, "
				+ "Size TEXT);";

		db.execSQL(createQuery);
		// Five-column index: a filter on Continent, or on Continent with Lon and Lat, can use it,
		// but a filter on TypeName alone cannot.
		db.execSQL("CREATE INDEX IF NOT EXISTS IDX_LOCATIONS_LOCATION ON LOCATIONS (Continent, Lon, Lat, TypeName, ItemImage)");
	}
	
	
/**
 * One row pairs a mob with a loot item. MobName and Name are free text matched by value, with no
 * key to CREATURES.
 */
public void createLootsTable(SQLiteDatabase db) {
		
		db.execSQL("DROP TABLE IF EXISTS LOOTS");
		String createQuery = "CREATE TABLE LOOTS (_id INTEGER PRIMARY KEY AUTOINCREMENT, "
				+ "ImageID INTEGER NULL, MobName TEXT, MaturityFrom TEXT, TypeName TEXT, ItemImage TEXT, Name TEXT, "
				+ "FreqName TEXT, Drops TEXT, Amount TEXT, Kills TEXT, DropRate TEXT, "
				+ "LastVUName TEXT, MarkupM TEXT, MarkupF TEXT);";

		db.execSQL(createQuery);
		// Serves lookups on MobName alone and on MobName with Name.
		db.execSQL("CREATE INDEX IF NOT EXISTS IDX_LOOTS_MOBNAME_LOOTNAME ON LOOTS (MobName, Name)");
	}


	/**
	 * The refined-material columns RefImage, RefName and RefAmount are TEXT and are not linked to
	 * REFINING by any key.
	 */
	public void createMaterialsTable(SQLiteDatabase db) {
		db.execSQL("DROP TABLE IF EXISTS MATERIALS");
		String createQuery = "CREATE TABLE MATERIALS ("
				+ "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
				+ "ImageID INTEGER NULL, " + "Name TEXT, " + "Type TEXT, "
				+ "Weight TEXT, " + "Stackable TEXT, " + "Value TEXT, "
				+ "Markup TEXT, " + "RefImage TEXT, " + "RefName TEXT, "
				+ "RefAmount TEXT, " + "Rec TEXT, " + "Maxed TEXT, "
				+ "Source TEXT, " + "DiscVUName TEXT, " + "PlanetName TEXT);";

		db.execSQL(createQuery);
		db.execSQL("CREATE INDEX IF NOT EXISTS IDX_MATERIAL_NAME ON MATERIALS (Name)");
	}
	
	/**
	 * RefImage gets INTEGER affinity while RawImage is TEXT, so the two image columns store values
	 * differently.
	 */
	public void createRefiningTable(SQLiteDatabase db) {
		db.execSQL("DROP TABLE IF EXISTS REFINING");
		String createQuery = "CREATE TABLE REFINING ("
				+ "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
				+ "RefImage INTEGER NULL, " 
				+ "Name TEXT, " 
				+ "RawImage TEXT, " 
				+ "RawName TEXT, "
				+ "Amount TEXT, "
				+ "PlanetName TEXT);";

		db.execSQL(createQuery);
		// Covers filters on Name alone or on Name with RawName.
		db.execSQL("CREATE INDEX IF NOT EXISTS IDX_REFINING_MATERIAL_NAME ON REFINING (Name, RawName)");
	}

	/**
	 * No ImageID or price columns; only Name is indexed.
	 */
	public void createMatiritiesTable(SQLiteDatabase db) {
		db.execSQL("DROP TABLE IF EXISTS MATURITYS");
		String createQuery = "CREATE TABLE MATURITYS ("
				+ "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
				+ "Name TEXT, " + "ClassName TEXT, " + "Rank TEXT, "
				+ "Description TEXT);";

		db.execSQL(createQuery);
		db.execSQL("CREATE INDEX IF NOT EXISTS IDX_MATURITIES_MATURITYNAME ON MATURITYS (Name)");
	}

	/**
	 * Unlike DECORATIONS and FURNITURES, ImageID here is TEXT and PlanetName comes after
	 * DiscVUName, so index-based column reads differ.
	 */
	public void createMiscsTable(SQLiteDatabase db) {
		db.execSQL("DROP TABLE IF EXISTS MISCS");
		String createQuery = "CREATE TABLE MISCS ("
				+ "_id INTEGER PRIMARY KEY AUTOINCREMENT, " 
				+ "ImageID TEXT, "
				+ "Name TEXT, " 
				+ "Type TEXT, " 
				+ "Weight TEXT, "
				+ "Spaces TEXT, " 
				+ "Price TEXT, " 
				+ "Markup TEXT, " 
				+ "Source TEXT, "
				+ "DiscVUName TEXT, "
				+ "PlanetName TEXT);";

		db.execSQL(createQuery);
		db.execSQL("CREATE INDEX IF NOT EXISTS IDX_MISC_NAME ON MISCS (Name)");
	}
	
	/**
	 * Shares ItemPoints, Socket, SkillIncrease and CostChange with the finder and weapon enhancer
	 * tables.
	 */
	public void createMedicalEnhancersTable(SQLiteDatabase db) {
		db.execSQL("DROP TABLE IF EXISTS MEDICAL_ENHANCERS");
		String createQuery = "CREATE TABLE MEDICAL_ENHANCERS (" +
			"_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
			"ImageID TEXT, " + 
			"Name TEXT, " + 
			"ItemPoints TEXT, " +
			"Socket TEXT, "+
			"HealIncrease TEXT, "+ 
			"SkillIncrease TEXT, "+
			"CostChange TEXT, " +
			"Price TEXT, " +
			"Markup TEXT, "+
			"Source TEXT, "+
			"DiscVUName TEXT);";
		
		db.execSQL(createQuery);		
		db.execSQL("CREATE INDEX IF NOT EXISTS IDX_MEDICAL_ENHANCER_NAME ON MEDICAL_ENHANCERS (Name)");
	}
	


/**
 * Health has INTEGER affinity and is the only column with a default, so an insert that omits it
 * stores 0 rather than NULL.
 */
public void createMobLevelTable(SQLiteDatabase db) {

	db.execSQL("DROP TABLE IF EXISTS MOB_LEVEL");
	String createQuery = "CREATE TABLE MOB_LEVEL ("
			+ "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
			+ "ImageID INTEGER, " 
			+ "MobName TEXT, " 
			+ "MaturityName TEXT, " 
			+ "Health INTEGER DEFAULT 0, " 
			+ "RegenerationTime TEXT, "
			+ "RegenerationSpeed TEXT, " 
			+ "Damage TEXT, " 
			+ "DamageSec TEXT, " 
			+ "Attacks TEXT, "
			+ "DamageName TEXT, " 
			+ "DangerLevel TEXT, " 
			+ "Threat TEXT, "
			+ "TameLevel TEXT, " 
			+ "Speed TEXT, " 
			+ "Agility TEXT, "
			+ "Intelligence TEXT, " 
			+ "Psyche TEXT, " 
			+ "Stamina TEXT, "
			+ "Strength TEXT, " 
			+ "Stab TEXT, " 
			+ "Cut TEXT, " 
			+ "Impact TEXT, "
			+ "Penetration TEXT, " 
			+ "Shrapnel TEXT, " 
			+ "Burn TEXT, "
			+ "Cold TEXT, " 
			+ "Acid TEXT, " 
			+ "Electric TEXT);";

	db.execSQL(createQuery);
	// Serves lookups on MobName alone or on MobName with MaturityName.
	db.execSQL("CREATE INDEX IF NOT EXISTS IDX_MOBLEVEL_MOBNAME_MATURITYNAME ON MOB_LEVEL (MobName, MaturityName)");
}

	/**
	 * ActivityName and SkillName are both indexed, with ActivityName leading, so filtering on
	 * ActivityName uses the index.
	 */
	public void createSkillActsTable(SQLiteDatabase db) {
		db.execSQL("DROP TABLE IF EXISTS SKILLACTS");
		String createQuery = "CREATE TABLE SKILLACTS ("
				+ "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
				+ "ActivityName TEXT, " 
				+ "ImageID TEXT, "
				+ "SkillName TEXT, "
				+ "Hidden TEXT, " 
				+ "SkillEffect TEXT, " 
				+ "HPinc TEXT);";

		db.execSQL(createQuery);
		db.execSQL("CREATE INDEX IF NOT EXISTS IDX_SKILLACT_ACTIVITYNAME_SKILLNAME ON SKILLACTS (ActivityName, SkillName)");
	}

	/**
	 * Level is REAL and ProfLevel INTEGER, so ordering on them is numeric without casts, unlike
	 * the TEXT measure columns elsewhere.
	 */
	public void createSkillRanksTable(SQLiteDatabase db) {
		db.execSQL("DROP TABLE IF EXISTS SKILLRANKS");
		String createQuery = "CREATE TABLE SKILLRANKS ("
				+ "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
				+ "Name TEXT, " 
				+ "Level REAL, "
				+ "ProfLevel INTEGER);";

		db.execSQL(createQuery);
		db.execSQL("CREATE INDEX IF NOT EXISTS IDX_SKILLRANK_NAME ON SKILLRANKS (Name)");
	}


	/**
	 * Requirements and Category are stored as TEXT; only Name is indexed.
	 */
	public void createSkillsTable(SQLiteDatabase db) {
		db.execSQL("DROP TABLE IF EXISTS SKILLS");
		String createQuery = "CREATE TABLE SKILLS ("
				+ "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
				+ "ImageID TEXT, " 
				+ "Name TEXT, "	
				+ "Category TEXT, " 
				+ "Health TEXT, " 
				+ "Hidden TEXT, "
				+ "Requirements TEXT);";

		db.execSQL(createQuery);
		db.execSQL("CREATE INDEX IF NOT EXISTS IDX_SKILL_NAME ON SKILLS (Name)");
	}

	/**
	 * Holds the same damage-type columns as armour and weapons, plus vehicle fields, all as TEXT.
	 */
	public void createVehiclesTable(SQLiteDatabase db) {
		db.execSQL("DROP TABLE IF EXISTS VEHICLES");
		String createQuery = "CREATE TABLE VEHICLES ("
				+ "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
				+ "ImageID INTEGER, " 
				+ "Name TEXT, " 
				+ "Type TEXT, "
				+ "Passengers TEXT, " 
				+ "Weight TEXT, " 
				+ "SpawnedWeight TEXT, "
				+ "ItemPoints TEXT, " 
				+ "CustomColours TEXT, " 
				+ "CustomTextures TEXT, "
				+ "StorageCount TEXT, " 
				+ "StorageWeight TEXT, " 
				+ "FuelType TEXT, "
				+ "FuelConsumption TEXT, " 
				+ "FuelConsumptionPassive TEXT, " 
				+ "Price TEXT, "
				+ "MinTT TEXT, " 
				+ "Markup TEXT, " 
				+ "WheelGrip TEXT, "
				+ "EnginePower TEXT, " 
				+ "MaxSpeed TEXT, " 
				+ "MaxStructuralIntegrity TEXT, "
				+ "Attachments TEXT, " 
				+ "Stab TEXT, " 
				+ "Cut TEXT, " 
				+ "Impact TEXT, "
				+ "Burn TEXT, " 
				+ "Penetration TEXT, " 
				+ "Shrapnel TEXT, "
				+ "Cold TEXT, " 
				+ "Acid TEXT, " 
				+ "Electric TEXT, "
				+ "Durability TEXT, " 
				+ "Source TEXT, " 
				+ "PlanetName TEXT);";

		db.execSQL(createQuery);
		db.execSQL("CREATE INDEX IF NOT EXISTS IDX_VEHICLE_NAME ON VEHICLES (Name)");
	}

	/**
	 * Time is TEXT, so ordering by it is lexical and follows chronology only if the stored format
	 * sorts that way.
	 */
	public void createVUsTable(SQLiteDatabase db) {
		db.execSQL("DROP TABLE IF EXISTS VUS");
		String createQuery = "CREATE TABLE VUS ("
				+ "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
				+ "Name TEXT, " 
				+ "PlanetName TEXT, "
				+ "Time TEXT, " 
				+ "News TEXT);";

		db.execSQL(createQuery);
		db.execSQL("CREATE INDEX IF NOT EXISTS IDX_VU_NAME ON VUS (Name)");
	}

	/**
	 * Efficiency is already in the schema for new files. onUpgrade appends it with ALTER TABLE to
	 * older WEAPONS tables, where it also ends up as the last column.
	 */
	public void createWeaponsTable(SQLiteDatabase db) {
		db.execSQL("DROP TABLE IF EXISTS WEAPONS");
		String createQuery = "CREATE TABLE WEAPONS ("
				+ "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
				+ "ImageID TEXT, " 
				+ "Name TEXT, " 
				+ "Class TEXT, "
				+ "Type TEXT, " 
				+ "Level TEXT, " 
				+ "Weight TEXT, " 
				+ "Damage TEXT, "
				+ "Range TEXT, " 
				+ "ImpactRadius TEXT, " 
				+ "Attacks TEXT, "
				+ "Reload TEXT, " 
				+ "DmgSec TEXT, " 
				+ "Power TEXT, "
				+ "Decay TEXT, " 
				+ "Ammo TEXT, " 
				+ "Cost TEXT, "
				+ "Price TEXT, " 
				+ "MinTT TEXT, " 
				+ "Markup TEXT, "
				+ "ActMarkup TEXT, " 
				+ "TotalUses TEXT, " 
				+ "Costsec TEXT, "
				+ "Eco TEXT, " 
				+ "Stab TEXT, " 
				+ "Cut TEXT, " 
				+ "Impact TEXT, "
				+ "Penetration TEXT, " 
				+ "Shrapnel TEXT, " 
				+ "Burn TEXT, "
				+ "Cold TEXT, " 
				+ "Acid TEXT, " 
				+ "Electric TEXT, "
				+ "LPSB TEXT, " 
				+ "Amplifier TEXT, " 
				+ "AmmoName TEXT, "
				+ "Concentration TEXT, " 
				+ "Cooldown TEXT, "
				+ "CooldownGroup TEXT, " 
				+ "HitActivityName TEXT, "
				+ "HitReq TEXT, " 
				+ "MaxedHit TEXT, "
				+ "DmgActivityName TEXT, " 
				+ "DmgReq TEXT, "
				+ "MaxedDamage TEXT, " 
				+ "Source TEXT, " 
				+ "DiscVUName TEXT, "
				+ "PlanetName TEXT, "
				+ "Efficiency TEXT);";


		db.execSQL(createQuery);
		db.execSQL("CREATE INDEX IF NOT EXISTS IDX_WEAPONS_WEAPONNAME ON WEAPONS (Name)");
	}

	/**
	 * Shares the damage-type columns with WEAPONS, so code that reads those columns by name works
	 * on both tables.
	 */
	public void createWeaponAttachmentsTable(SQLiteDatabase db) {
		db.execSQL("DROP TABLE IF EXISTS WEAPON_ATTACHMENTS");
		String createQuery = "CREATE TABLE WEAPON_ATTACHMENTS ("
				+ "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
				+ "ImageID TEXT, " 
				+ "Name TEXT, " 
				+ "Type TEXT, " 
				+ "Weight TEXT, "
				+ "Damage TEXT, " 
				+ "SkillMod TEXT, " 
				+ "SkillBonus TEXT, "
				+ "Zoom TEXT, " 
				+ "Decay TEXT, " 
				+ "Ammo TEXT, "
				+ "Cost TEXT, " 
				+ "Price TEXT, " 
				+ "MinTT TEXT, "
				+ "Markup TEXT, " 
				+ "TotalUses TEXT, " 
				+ "DmgPec TEXT, "
				+ "Stab TEXT, " 
				+ "Cut TEXT, " 
				+ "Impact TEXT, "
				+ "Penetration TEXT, " 
				+ "Shrapnel TEXT, " 
				+ "Burn TEXT, "
				+ "Cold TEXT, " 
				+ "Acid TEXT, " 
				+ "Electric TEXT, "
				+ "Source TEXT, " 
				+ "DiscVUName TEXT, " 
				+ "PlanetName TEXT);";

		db.execSQL(createQuery);
		db.execSQL("CREATE INDEX IF NOT EXISTS IDX_WEAPON_ATTACHMENT_NAME ON WEAPON_ATTACHMENTS (Name)");
	}
	
	/**
	 * The widest of the enhancer tables, adding DamageIncrease, RangeIncrease and CHAIncrease to
	 * the shared columns.
	 */
	public void createWeaponEnhancersTable(SQLiteDatabase db) {
		db.execSQL("DROP TABLE IF EXISTS WEAPON_ENHANCERS");
		String createQuery = "CREATE TABLE WEAPON_ENHANCERS (" +
			"_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
			"ImageID TEXT, " + 
			"Name TEXT, " + 
			"ItemPoints TEXT, " +
			"Socket TEXT, "+
			"DamageIncrease TEXT, "+ 
			"RangeIncrease TEXT, "+
			"CHAIncrease TEXT, "+
			"SkillIncrease TEXT, "+
			"CostChange TEXT, " +
			"Price TEXT, " +
			"Markup TEXT, "+
			"Source TEXT, "+
			"DiscVUName TEXT);";
		
		db.execSQL(createQuery);		
		db.execSQL("CREATE INDEX IF NOT EXISTS IDX_WEAPON_ENHANCER_NAME ON WEAPON_ENHANCERS (Name)");
	}
	
	/**
	 * Receives the stored and the new version, for example 12 and 13, inside one transaction. A
	 * table is created here only after its index statement reports it missing, so no existing
	 * table is dropped.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		new Time().set(0, 50, 15, 16, 4, 2013);
		new Time().set(0, 35, 12, 8, 2, 2013);
		new Time().set(0, 55, 13, 19, 2, 2013);
		new Time().set(0, 35, 12, 8, 2, 2013);
		new Time().set(0, 45, 22, 29, 0, 2013);
		new Time().set(0, 45, 10, 11, 2, 2013);
		new Time().set(0, 51, 15, 14, 4, 2014);
		new Time().set(0, 34, 15, 18, 8, 2013);
		new Time().set(0, 50, 10, 11, 2, 2013);
		new Time().set(0, 51, 15, 14, 4, 2014);
		new Time().set(0, 51, 15, 14, 4, 2014);
		new Time().set(0, 0, 12, 26, 1, 2013);
		new Time().set(0, 10, 11, 11, 2, 2013);
		new Time().set(0, 58, 10, 11, 2, 2013);
		new Time().set(0, 0, 16, 23, 0, 2013);
		new Time().set(0, 30, 12, 19, 2, 2013);
		new Time().set(0, 50, 12, 8, 2, 2013);
		
		// Each step below is repeatable: IF NOT EXISTS, the "no such table" check and the column
		// check skip work already done, and the BLUEPRINTS delete finds nothing more the second
		// time.
		if (oldVersion != newVersion){
			// These tables are expected from earlier schema versions and the statements are not
			// wrapped. A missing one raises SQLiteException, which makes SQLiteOpenHelper roll
			// back the whole upgrade and leave the stored version unchanged.
			db.execSQL("CREATE INDEX IF NOT EXISTS IDX_ARMOURS_NAME ON ARMOUR (Name)");
			db.execSQL("CREATE INDEX IF NOT EXISTS IDX_BLUEPRINT_BLUEPRINTNAME ON BLUEPRINTS (Name)");
			db.execSQL("CREATE INDEX IF NOT EXISTS IDX_BPLOOT_BPNAME_LOOTNAME ON BPLOOT (CBPName, LBPName)");
			db.execSQL("CREATE INDEX IF NOT EXISTS IDX_BPNAME_MATNAME ON BPMATERIAL (BlueprintName, MaterialName)");
			db.execSQL("CREATE INDEX IF NOT EXISTS IDX_CLOTHES_NAME ON CLOTHES (Name)");
			db.execSQL("CREATE INDEX IF NOT EXISTS IDX_CREATURES_NAME ON CREATURES (Name)");
			db.execSQL("CREATE INDEX IF NOT EXISTS IDX_EXCAVATOR_NAME ON EXCAVATORS (Name)");
			db.execSQL("CREATE INDEX IF NOT EXISTS IDX_FAP_NAME ON FAPS (Name)");
			db.execSQL("CREATE INDEX IF NOT EXISTS IDX_FINDER_NAME ON FINDERS (Name)");
			db.execSQL("CREATE INDEX IF NOT EXISTS IDX_LOOTS_MOBNAME_LOOTNAME ON LOOTS (MobName, Name)");
			db.execSQL("CREATE INDEX IF NOT EXISTS IDX_MATERIAL_NAME ON MATERIALS (Name)");
			db.execSQL("CREATE INDEX IF NOT EXISTS IDX_MATURITIES_MATURITYNAME ON MATURITYS (Name)");
			db.execSQL("CREATE INDEX IF NOT EXISTS IDX_MISSIONS_NAME ON MISSIONS (Name)");
			db.execSQL("CREATE INDEX IF NOT EXISTS IDX_MOBLEVEL_MOBNAME_MATURITYNAME ON MOB_LEVEL (MobName, MaturityName)");
			db.execSQL("CREATE INDEX IF NOT EXISTS IDX_SCANNER_NAME ON SCANNERS (Name)");
			db.execSQL("CREATE INDEX IF NOT EXISTS IDX_VEHICLE_NAME ON VEHICLES (Name)");
			db.execSQL("CREATE INDEX IF NOT EXISTS IDX_WEAPONS_WEAPONNAME ON WEAPONS (Name)");

			// если таблицы ещё нет, создаём её и повторяем создание индекса
			try {
				// The exception text is searched for "no such table". Any other SQLiteException,
				// and any failure of the retry, is swallowed, and the upgrade goes on to the next
				// table.
				db.execSQL("CREATE INDEX IF NOT EXISTS IDX_ARMOUR_ITEMS_NAME ON ARMOUR_ITEM (Name, ArmorName)");
			} catch (SQLiteException e) {
				if (e.toString().contains("no such table")) {
					// createArmourItemsTable already builds this index, so the retry with IF NOT
					// EXISTS normally has nothing left to do.
					createArmourItemsTable(db);
					try {
						db.execSQL("CREATE INDEX IF NOT EXISTS IDX_ARMOUR_ITEMS_NAME ON ARMOUR_ITEM (Name, ArmorName)");
					} catch (SQLiteException e1) {
					}
				}
			}
			// Same try, create, retry pattern as the block above, applied to each table that older
			// files may lack.
			try {
				db.execSQL("CREATE INDEX IF NOT EXISTS IDX_ARMOUR_PLATINGS_NAME ON ARMOUR_PLATING (Name)");
			} catch (SQLiteException e) {
				if (e.toString().contains("no such table")) {
					createArmourPlatingsTable(db);
					try {
						db.execSQL("CREATE INDEX IF NOT EXISTS IDX_ARMOUR_PLATINGS_NAME ON ARMOUR_PLATING (Name)");
					} catch (SQLiteException e1) {
					}
				}
			}
			// REFINING is not in tableName, so creating it here gives it no UPDATESLOG row.
			try {
				db.execSQL("CREATE INDEX IF NOT EXISTS IDX_REFINING_MATERIAL_NAME ON REFINING (Name, RawName)");
			} catch (SQLiteException e) {
				if (e.toString().contains("no such table")) {
					createRefiningTable(db);
					try {
						db.execSQL("CREATE INDEX IF NOT EXISTS IDX_REFINING_MATERIAL_NAME ON REFINING (Name, RawName)");
					} catch (SQLiteException e1) {
					}
				}
			}
			try {
				db.execSQL("CREATE INDEX IF NOT EXISTS IDX_ARMOUR_ENHANCER_NAME ON ARMOUR_ENHANCERS (Name)");
			} catch (SQLiteException e) {
				if (e.toString().contains("no such table")) {
					createArmourEnhancersTable(db);
					try {
						db.execSQL("CREATE INDEX IF NOT EXISTS IDX_ARMOUR_ENHANCER_NAME ON ARMOUR_ENHANCERS (Name)");
					} catch (SQLiteException e1) {
					}
				}
			}
			try {
				db.execSQL("CREATE INDEX IF NOT EXISTS IDX_MEDICAL_ENHANCER_NAME ON MEDICAL_ENHANCERS (Name)");
			} catch (SQLiteException e) {
				if (e.toString().contains("no such table")) {
					createMedicalEnhancersTable(db);
					try {
						db.execSQL("CREATE INDEX IF NOT EXISTS IDX_MEDICAL_ENHANCER_NAME ON MEDICAL_ENHANCERS (Name)");
					} catch (SQLiteException e1) {
					}
				}
			}
			try {
				db.execSQL("CREATE INDEX IF NOT EXISTS IDX_EXCAVATOR_ENHANCER_NAME ON EXCAVATOR_ENHANCERS (Name)");
			} catch (SQLiteException e) {
				if (e.toString().contains("no such table")) {
					createExcavatorEnhancersTable(db);
					try {
						db.execSQL("CREATE INDEX IF NOT EXISTS IDX_EXCAVATOR_ENHANCER_NAME ON EXCAVATOR_ENHANCERS (Name)");
					} catch (SQLiteException e1) {
					}
				}
			}
			try {
				db.execSQL("CREATE INDEX IF NOT EXISTS IDX_FINDER_AMPLIFIER_NAME ON FINDER_AMPLIFIERS (Name)");
			} catch (SQLiteException e) {
				if (e.toString().contains("no such table")) {
					createFinderAmplifiersTable(db);
					try {
						db.execSQL("CREATE INDEX IF NOT EXISTS IDX_FINDER_AMPLIFIER_NAME ON FINDER_AMPLIFIERS (Name)");
					} catch (SQLiteException e1) {
					}
				}
			}
			try {
				db.execSQL("CREATE INDEX IF NOT EXISTS IDX_FINDER_ENHANCER_NAME ON FINDER_ENHANCERS (Name)");
			} catch (SQLiteException e) {
				if (e.toString().contains("no such table")) {
					createFinderEnhancersTable(db);
					try {
						db.execSQL("CREATE INDEX IF NOT EXISTS IDX_FINDER_ENHANCER_NAME ON FINDER_ENHANCERS (Name)");
					} catch (SQLiteException e1) {
					}
				}
			}
			try {
				db.execSQL("CREATE INDEX IF NOT EXISTS IDX_WEAPON_ATTACHMENT_NAME ON WEAPON_ATTACHMENTS (Name)");
			} catch (SQLiteException e) {
				if (e.toString().contains("no such table")) {
					createWeaponAttachmentsTable(db);
					try {
						db.execSQL("CREATE INDEX IF NOT EXISTS IDX_WEAPON_ATTACHMENT_NAME ON WEAPON_ATTACHMENTS (Name)");
					} catch (SQLiteException e1) {
					}
				}
			}
			try {
				db.execSQL("CREATE INDEX IF NOT EXISTS IDX_WEAPON_ENHANCER_NAME ON WEAPON_ENHANCERS (Name)");
			} catch (SQLiteException e) {
				if (e.toString().contains("no such table")) {
					createWeaponEnhancersTable(db);
					try {
						db.execSQL("CREATE INDEX IF NOT EXISTS IDX_WEAPON_ENHANCER_NAME ON WEAPON_ENHANCERS (Name)");
					} catch (SQLiteException e1) {
					}
				}
			}
			try {
				db.execSQL("CREATE INDEX IF NOT EXISTS IDX_DECORATION_NAME ON DECORATIONS (Name)");
			} catch (SQLiteException e) {
				if (e.toString().contains("no such table")) {
					createDecorationsTable(db);
					try {
						db.execSQL("CREATE INDEX IF NOT EXISTS IDX_DECORATION_NAME ON DECORATIONS (Name)");
					} catch (SQLiteException e1) {
					}
				}
			}
			try {
				db.execSQL("CREATE INDEX IF NOT EXISTS IDX_FURNITURE_NAME ON FURNITURES (Name)");
			} catch (SQLiteException e) {
				if (e.toString().contains("no such table")) {
					createFurnituresTable(db);
					try {
						db.execSQL("CREATE INDEX IF NOT EXISTS IDX_FURNITURE_NAME ON FURNITURES (Name)");
					} catch (SQLiteException e1) {
					}
				}
			}
			// onUpgrade never writes UPDATESLOG, so a table created here has a log row only if the
			// older file already had one.
			try {
				db.execSQL("CREATE INDEX IF NOT EXISTS IDX_LOCATIONS_LOCATION ON LOCATIONS (Continent, Lon, Lat, TypeName, ItemImage)");
			} catch (SQLiteException e) {
				if (e.toString().contains("no such table")) {
					createLocationsTable(db);
					try {
						db.execSQL("CREATE INDEX IF NOT EXISTS IDX_LOCATIONS_LOCATION ON LOCATIONS (Continent, Lon, Lat, TypeName, ItemImage)");
					} catch (SQLiteException e1) {
					}
				}
			}
			try {
				db.execSQL("CREATE INDEX IF NOT EXISTS IDX_IMPLANT_NAME ON IMPLANTS (Name)");
			} catch (SQLiteException e) {
				if (e.toString().contains("no such table")) {
					createImplantsTable(db);
					try {
						db.execSQL("CREATE INDEX IF NOT EXISTS IDX_IMPLANT_NAME ON IMPLANTS (Name)");
					} catch (SQLiteException e1) {
					}
				}
			}
			try {
				db.execSQL("CREATE INDEX IF NOT EXISTS IDX_MISC_NAME ON MISCS (Name)");
			} catch (SQLiteException e) {
				if (e.toString().contains("no such table")) {
					createMiscsTable(db);
					try {
						db.execSQL("CREATE INDEX IF NOT EXISTS IDX_MISC_NAME ON MISCS (Name)");
					} catch (SQLiteException e1) {
					}
				}
			}
			// A SKILLRANKS table created here starts empty; its index comes from
			// createSkillRanksTable before the retry runs.
			try {
				db.execSQL("CREATE INDEX IF NOT EXISTS IDX_SKILLRANK_NAME ON SKILLRANKS (Name)");
			} catch (SQLiteException e) {
				if (e.toString().contains("no such table")) {
					createSkillRanksTable(db);
					try {
						db.execSQL("CREATE INDEX IF NOT EXISTS IDX_SKILLRANK_NAME ON SKILLRANKS (Name)");
					} catch (SQLiteException e1) {
					}
				}
			}
			try {
				db.execSQL("CREATE INDEX IF NOT EXISTS IDX_SKILLACT_ACTIVITYNAME_SKILLNAME ON SKILLACTS (ActivityName, SkillName)");
			} catch (SQLiteException e) {
				if (e.toString().contains("no such table")) {
					createSkillActsTable(db);
					try {
						db.execSQL("CREATE INDEX IF NOT EXISTS IDX_SKILLACT_ACTIVITYNAME_SKILLNAME ON SKILLACTS (ActivityName, SkillName)");
					} catch (SQLiteException e1) {
					}
				}
			}
			try {
				db.execSQL("CREATE INDEX IF NOT EXISTS IDX_SKILL_NAME ON SKILLS (Name)");
			} catch (SQLiteException e) {
				if (e.toString().contains("no such table")) {
					createSkillsTable(db);
					try {
						db.execSQL("CREATE INDEX IF NOT EXISTS IDX_SKILL_NAME ON SKILLS (Name)");
					} catch (SQLiteException e1) {
					}
				}
			}
			try {
				db.execSQL("CREATE INDEX IF NOT EXISTS IDX_VU_NAME ON VUS (Name)");
			} catch (SQLiteException e) {
				if (e.toString().contains("no such table")) {
					createVUsTable(db);
					try {
						db.execSQL("CREATE INDEX IF NOT EXISTS IDX_VU_NAME ON VUS (Name)");
					} catch (SQLiteException e1) {
					}
				}
			}

			// SQLite's LIKE ignores case for ASCII, so 'Knife blueprint (L)' is kept and 'Knife
			// (L)' is deleted. BPName is NOT NULL, so no row escapes the test through NULL.
			db.execSQL("DELETE FROM BLUEPRINTS where BPName not like '%Blueprint%'");
			// The check is needed because ADD COLUMN on an existing column raises "duplicate
			// column name". The empty catch below drops any other failure of the ALTER.
			if (!isFieldExist(db, "WEAPONS", "Efficiency")){
				try{
					db.execSQL("ALTER TABLE WEAPONS ADD COLUMN Efficiency TEXT");
				} catch (SQLiteException e){
				}
			}
		}
	}
	
	public boolean isFieldExist(SQLiteDatabase db, String tableName, String fieldName) {
	    boolean isExist = false;
	    Cursor res = db.rawQuery("PRAGMA table_info("+tableName+")", null);
	    // moveToFirst returns false on an empty result, so the loop body runs only when the table
	    // has at least one column row.
	    if (res.moveToFirst()) {
	        do {
	            String currentColumn = res.getString(1);
	            // A match sets the flag without leaving the loop, so the remaining rows are still
	            // read; the result is true if any row matched.
	            if (currentColumn.equals(fieldName)) {
	                isExist = true;
	            }
	        } while (res.moveToNext());
	    }
	    // Closed before returning so the cursor's window is released on both the found and the
	    // not-found path.
	    res.close();
	    return isExist;
	}
	
}
