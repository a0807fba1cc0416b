/*
 * Describes a nineteen-table SQLite layout to the Room library and ties it into the database
 * lifecycle. createOpenHelper supplies an open helper whose delegate builds the tables in a new
 * file, drops them for destructive migrations, checks an existing file against the expected
 * layout, and turns on foreign key enforcement each time the file is opened.
 * createInvalidationTracker names the same tables so that query observers hear about writes.
 * clearAllTables empties them in one transaction, and the five DAO accessors each hand out one
 * lazily built instance. The table list appears in the create, drop, validate, tracker and clear
 * code, so any table change has to be made in all five places together.
 */
package ch.fenrino.core.database;

import androidx.annotation.NonNull;
import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import ch.fenrino.core.database.dao.ContentDao;
import ch.fenrino.core.database.dao.ContentDao_Impl;
import ch.fenrino.core.database.dao.DailyPlanDao;
import ch.fenrino.core.database.dao.DailyPlanDao_Impl;
import ch.fenrino.core.database.dao.ExamDao;
import ch.fenrino.core.database.dao.ExamDao_Impl;
import ch.fenrino.core.database.dao.ProgressDao;
import ch.fenrino.core.database.dao.ProgressDao_Impl;
import ch.fenrino.core.database.dao.SpeakingDao;
import ch.fenrino.core.database.dao.SpeakingDao_Impl;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Final subclass that supplies what the abstract superclass asks for during initialisation: the
 * open helper, the invalidation tracker, the converter map, the migration lists and the DAO
 * instances. It holds no table data itself. It only describes the schema and manages connections
 * to it.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class FenrinoDatabase_Impl extends FenrinoDatabase {
  // Cached ContentDao, null until contentDao() first runs. It is volatile so that a thread reading
  // a non-null reference on the unlocked fast path also sees a fully constructed object.
  private volatile ContentDao _contentDao;

  // Filled once by progressDao(), with the same volatile lazy caching as _contentDao.
  private volatile ProgressDao _progressDao;

  // Filled once by dailyPlanDao(), with the same volatile lazy caching as _contentDao.
  private volatile DailyPlanDao _dailyPlanDao;

  // Filled once by speakingDao(), with the same volatile lazy caching as _contentDao.
  private volatile SpeakingDao _speakingDao;

  // Filled once by examDao(), with the same volatile lazy caching as _contentDao.
  private volatile ExamDao _examDao;

  // Builds the open helper that the superclass uses for its connections. The anonymous Delegate
  // below holds the schema logic, RoomOpenHelper wraps it into the low-level open callback, and
  // the factory from the configuration turns that into the concrete helper. No database is opened
  // here; the callbacks run later, when a readable or writable database is first requested.
  @Override
  @NonNull
  protected SupportSQLiteOpenHelper createOpenHelper(@NonNull final DatabaseConfiguration config) {
    // The 9 passed to the Delegate is the schema version. On open, RoomOpenHelper compares it with
    // the version stored in the file and chooses between create, migrate and a plain open. The two
    // strings passed after the delegate are identity hashes that RoomOpenHelper checks against the
    // value kept in room_master_table, and the first one equals the value written by
    // createAllTables. Raising the version without a migration path or a destructive fallback
    // makes the open fail.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(9) {
      // Runs only for a brand-new file, before onCreate. Every statement uses IF NOT EXISTS, so
      // objects already present are skipped instead of raising an error. Column order, types, NOT
      // NULL flags, keys, defaults and index names here must agree with onValidateSchema, which
      // rebuilds the same description and rejects the file on any difference.
      @Override
      public void createAllTables(@NonNull final SupportSQLiteDatabase db) {
        // Package header rows keyed by a text id; examProfileId is the one nullable column. SQLite
        // has no boolean type, so flags such as active are stored as INTEGER. titleJson is plain
        // TEXT, and the database does not check its structure.
        db.execSQL("CREATE TABLE IF NOT EXISTS `content_package` (`id` TEXT NOT NULL, `kind` TEXT NOT NULL, `version` INTEGER NOT NULL, `languageTarget` TEXT NOT NULL, `languageInterface` TEXT NOT NULL, `cefrLevel` TEXT NOT NULL, `examProfileId` TEXT, `titleJson` TEXT NOT NULL, `installedAtMillis` INTEGER NOT NULL, `active` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        // packageId and topicId are plain TEXT columns with no foreign key. The database therefore
        // accepts an item whose package id has no content_package row. The two indices that follow
        // speed up lookups by either column.
        db.execSQL("CREATE TABLE IF NOT EXISTS `learning_item` (`id` TEXT NOT NULL, `packageId` TEXT NOT NULL, `kind` TEXT NOT NULL, `cefrLevel` TEXT NOT NULL, `topicId` TEXT NOT NULL, PRIMARY KEY(`id`))");
        // Non-unique index, so many items can share one packageId. Its name follows
        // index_<table>_<column> and must equal the name given in onValidateSchema, because index
        // names are part of the comparison there.
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_learning_item_packageId` ON `learning_item` (`packageId`)");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_learning_item_topicId` ON `learning_item` (`topicId`)");
        // Keyed by itemId with no constraint linking it to learning_item. The nullable columns are
        // ipa, chVariant, exampleDe and the three audio ids, so an entry can exist with no audio
        // reference at all. The translation, example translation and collocation JSON columns must
        // always hold some text.
        db.execSQL("CREATE TABLE IF NOT EXISTS `vocabulary_entry` (`itemId` TEXT NOT NULL, `lemma` TEXT NOT NULL, `pos` TEXT NOT NULL, `translationsJson` TEXT NOT NULL, `ipa` TEXT, `chVariant` TEXT, `exampleDe` TEXT, `exampleTranslationsJson` TEXT NOT NULL, `collocationsJson` TEXT NOT NULL, `audioWordId` TEXT, `audioWithArticleId` TEXT, `audioExampleId` TEXT, PRIMARY KEY(`itemId`))");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_vocabulary_entry_lemma` ON `vocabulary_entry` (`lemma`)");
        db.execSQL("CREATE TABLE IF NOT EXISTS `noun_details` (`itemId` TEXT NOT NULL, `gender` TEXT NOT NULL, `defArticle` TEXT NOT NULL, `indefArticle` TEXT, `plural` TEXT, `pluralArticle` TEXT NOT NULL, `pluralNote` TEXT, PRIMARY KEY(`itemId`), FOREIGN KEY(`itemId`) REFERENCES `vocabulary_entry`(`itemId`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        // Same cascading, at-most-one link to vocabulary_entry as noun_details. reflexive and
        // modal are NOT NULL INTEGER flags without defaults, so an insert that leaves them out is
        // rejected.
        db.execSQL("CREATE TABLE IF NOT EXISTS `verb_details` (`itemId` TEXT NOT NULL, `thirdPersonPresent` TEXT NOT NULL, `partizip2` TEXT, `praeteritum` TEXT, `auxiliary` TEXT, `separablePrefix` TEXT, `requiredCase` TEXT, `requiredPreposition` TEXT, `reflexive` INTEGER NOT NULL, `modal` INTEGER NOT NULL, PRIMARY KEY(`itemId`), FOREIGN KEY(`itemId`) REFERENCES `vocabulary_entry`(`itemId`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        // difficulty is REAL, so fractional values sort numerically in the index below. The item
        // ids of an exercise are kept as a JSON list in itemIdsJson instead of a join table, so
        // the database cannot index or constrain individual ids.
        db.execSQL("CREATE TABLE IF NOT EXISTS `exercise` (`id` TEXT NOT NULL, `packageId` TEXT NOT NULL, `skill` TEXT NOT NULL, `type` TEXT NOT NULL, `difficulty` REAL NOT NULL, `examTaskType` TEXT, `itemIdsJson` TEXT NOT NULL, `audioId` TEXT, `payloadJson` TEXT NOT NULL, PRIMARY KEY(`id`))");
        // Column order matters here. The index serves a filter on skill alone, or on skill plus a
        // difficulty range such as skill = 'x' AND difficulty BETWEEN 0.3 AND 0.6. It does not
        // serve a filter on difficulty alone.
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_exercise_skill_difficulty` ON `exercise` (`skill`, `difficulty`)");
        // Lets every exercise of one package be found without a full scan, as the packageId
        // indices on the other content tables do.
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_exercise_packageId` ON `exercise` (`packageId`)");
        // Audio metadata rows. filePath is stored as text and the audio file itself lives outside
        // the database, so deleting a row here does not touch the file.
        db.execSQL("CREATE TABLE IF NOT EXISTS `audio_asset` (`id` TEXT NOT NULL, `packageId` TEXT NOT NULL, `filePath` TEXT NOT NULL, `durationMs` INTEGER NOT NULL, `transcriptDe` TEXT NOT NULL, `speakerProfileJson` TEXT NOT NULL, PRIMARY KEY(`id`))");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_audio_asset_packageId` ON `audio_asset` (`packageId`)");
        // orderIdx is a plain INTEGER with no unique constraint, so two lessons of one stage can
        // hold the same position. Exercise ids and new item ids are stored as JSON text lists.
        db.execSQL("CREATE TABLE IF NOT EXISTS `lesson` (`id` TEXT NOT NULL, `packageId` TEXT NOT NULL, `moduleStage` TEXT NOT NULL, `orderIdx` INTEGER NOT NULL, `titleJson` TEXT NOT NULL, `exerciseIdsJson` TEXT NOT NULL, `newItemIdsJson` TEXT NOT NULL, PRIMARY KEY(`id`))");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_lesson_packageId` ON `lesson` (`packageId`)");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_lesson_moduleStage` ON `lesson` (`moduleStage`)");
        // One scheduling row per item and facet. The composite key (itemId, facet) allows rows
        // ("a", "f1") and ("a", "f2") to coexist, while a second ("a", "f1") conflicts. streak and
        // drillActive have DEFAULT 0, so inserts that omit them start at zero. They are the only
        // columns in the schema with a default. lastReviewAtMillis and dueAtMillis are nullable,
        // so a row can exist with no due time.
        db.execSQL("CREATE TABLE IF NOT EXISTS `review_state` (`itemId` TEXT NOT NULL, `facet` TEXT NOT NULL, `stability` REAL NOT NULL, `difficulty` REAL NOT NULL, `reps` INTEGER NOT NULL, `lapses` INTEGER NOT NULL, `streak` INTEGER NOT NULL DEFAULT 0, `drillActive` INTEGER NOT NULL DEFAULT 0, `lastReviewAtMillis` INTEGER, `dueAtMillis` INTEGER, PRIMARY KEY(`itemId`, `facet`))");
        // Single-column index on due time. Rows with a NULL dueAtMillis are included and sort
        // first in ascending order, ahead of any timestamp.
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_review_state_dueAtMillis` ON `review_state` (`dueAtMillis`)");
        // Because facet leads, a query limited to one facet can read its due times in order from
        // the index without a separate sort. The single-column index above covers queries that
        // ignore facet.
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_review_state_facet_dueAtMillis` ON `review_state` (`facet`, `dueAtMillis`)");
        // Answer log keyed by a text id. itemId and facet are nullable, so an attempt need not
        // belong to one item. correct is an INTEGER flag and responseMs is required. partialScore,
        // replaysUsed, speedUsed and confidence are optional measurements.
        db.execSQL("CREATE TABLE IF NOT EXISTS `user_attempt` (`id` TEXT NOT NULL, `atMillis` INTEGER NOT NULL, `exerciseId` TEXT NOT NULL, `itemId` TEXT, `facet` TEXT, `context` TEXT NOT NULL, `answerJson` TEXT NOT NULL, `correct` INTEGER NOT NULL, `partialScore` REAL, `responseMs` INTEGER NOT NULL, `replaysUsed` INTEGER, `speedUsed` REAL, `confidence` INTEGER, PRIMARY KEY(`id`))");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_user_attempt_exerciseId` ON `user_attempt` (`exerciseId`)");
        // Supports per-item history in time order. Attempts with a NULL itemId are indexed under
        // NULL and never match an equality filter on itemId.
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_user_attempt_itemId_atMillis` ON `user_attempt` (`itemId`, `atMillis`)");
        // Same time-ordered pattern keyed by context. context is NOT NULL, so every attempt
        // appears in this index under a non-null value.
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_user_attempt_context_atMillis` ON `user_attempt` (`context`, `atMillis`)");
        // attemptId and itemId refer to other rows only by value; no foreign key enforces them.
        // resolvedAtMillis stays NULL until a resolution time is written. Like every identifier
        // here, right is quoted with backticks, which keeps the column usable although RIGHT is an
        // SQL keyword.
        db.execSQL("CREATE TABLE IF NOT EXISTS `error_record` (`id` TEXT NOT NULL, `attemptId` TEXT NOT NULL, `category` TEXT NOT NULL, `itemId` TEXT, `wrong` TEXT NOT NULL, `right` TEXT NOT NULL, `explanationRu` TEXT, `createdAtMillis` INTEGER NOT NULL, `resolvedAtMillis` INTEGER, PRIMARY KEY(`id`))");
        // category leads and resolvedAtMillis follows, so a search such as category = 'x' AND
        // resolvedAtMillis IS NULL, the open errors of one category, can use this index.
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_error_record_category_resolvedAtMillis` ON `error_record` (`category`, `resolvedAtMillis`)");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_error_record_itemId` ON `error_record` (`itemId`)");
        // No index and no uniqueness beyond id. examProfileId is NOT NULL here, unlike the
        // nullable column of the same name in content_package.
        db.execSQL("CREATE TABLE IF NOT EXISTS `user_profile` (`id` TEXT NOT NULL, `interfaceLanguage` TEXT NOT NULL, `targetLevel` TEXT NOT NULL, `examProfileId` TEXT NOT NULL, `dailyMinutes` INTEGER NOT NULL, `createdAtMillis` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        // forDate is TEXT, so dates compare as strings, and string order equals date order only
        // for a fixed-width format such as yyyy-MM-dd. Its index is non-unique, so the schema
        // allows more than one plan for the same date.
        db.execSQL("CREATE TABLE IF NOT EXISTS `daily_plan` (`id` TEXT NOT NULL, `forDate` TEXT NOT NULL, `durationMin` INTEGER NOT NULL, `blocksJson` TEXT NOT NULL, `generatedAtMillis` INTEGER NOT NULL, `completedAtMillis` INTEGER, PRIMARY KEY(`id`))");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_daily_plan_forDate` ON `daily_plan` (`forDate`)");
        // Keyed by the pair (subject, subjectId). Storing a new estimate for a pair that already
        // exists therefore needs an update or a replace, not a plain insert. level and sampleSize
        // are REAL, so fractional sample sizes are accepted.
        db.execSQL("CREATE TABLE IF NOT EXISTS `mastery_state` (`subject` TEXT NOT NULL, `subjectId` TEXT NOT NULL, `level` REAL NOT NULL, `sampleSize` REAL NOT NULL, `cefrEstimate` TEXT NOT NULL, `updatedAtMillis` INTEGER NOT NULL, PRIMARY KEY(`subject`, `subjectId`))");
        // One row per placement run, with the skill estimates held as JSON text. There is no
        // index, so any search by takenAtMillis scans the table.
        db.execSQL("CREATE TABLE IF NOT EXISTS `placement_result` (`id` TEXT NOT NULL, `takenAtMillis` INTEGER NOT NULL, `skillEstimatesJson` TEXT NOT NULL, PRIMARY KEY(`id`))");
        // Same packageId and topicId indexing as learning_item; the scenario body is kept in
        // payloadJson.
        db.execSQL("CREATE TABLE IF NOT EXISTS `scenario` (`id` TEXT NOT NULL, `packageId` TEXT NOT NULL, `topicId` TEXT NOT NULL, `cefrLevel` TEXT NOT NULL, `titleJson` TEXT NOT NULL, `payloadJson` TEXT NOT NULL, PRIMARY KEY(`id`))");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_scenario_packageId` ON `scenario` (`packageId`)");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_scenario_topicId` ON `scenario` (`topicId`)");
        // promptExerciseId points at an exercise by value only. transcript and feedbackJson are
        // nullable, so a recording row can be stored before either is available and updated later.
        db.execSQL("CREATE TABLE IF NOT EXISTS `speaking_recording` (`id` TEXT NOT NULL, `atMillis` INTEGER NOT NULL, `promptExerciseId` TEXT NOT NULL, `filePath` TEXT NOT NULL, `durationMs` INTEGER NOT NULL, `transcript` TEXT, `feedbackJson` TEXT, PRIMARY KEY(`id`))");
        // Lets the recordings of one prompt be read in time order.
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_speaking_recording_promptExerciseId_atMillis` ON `speaking_recording` (`promptExerciseId`, `atMillis`)");
        // Profile definitions keyed by id, with their content in payloadJson and no index on
        // packageId.
        db.execSQL("CREATE TABLE IF NOT EXISTS `exam_profile` (`id` TEXT NOT NULL, `packageId` TEXT NOT NULL, `payloadJson` TEXT NOT NULL, PRIMARY KEY(`id`))");
        // finishedAtMillis, sectionResultsJson and readinessJson are nullable, so an attempt row
        // can exist between start and finish with only its start time set.
        db.execSQL("CREATE TABLE IF NOT EXISTS `mock_exam_attempt` (`id` TEXT NOT NULL, `examProfileId` TEXT NOT NULL, `mode` TEXT NOT NULL, `startedAtMillis` INTEGER NOT NULL, `finishedAtMillis` INTEGER, `sectionResultsJson` TEXT, `readinessJson` TEXT, PRIMARY KEY(`id`))");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_mock_exam_attempt_examProfileId_startedAtMillis` ON `mock_exam_attempt` (`examProfileId`, `startedAtMillis`)");
        // Bookkeeping table that RoomOpenHelper reads on later opens to confirm that the file
        // belongs to this schema. It is not among the tables dropped, tracked or cleared elsewhere
        // in this class.
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE on a fixed id keeps a single row, so running the statement again
        // overwrites the stored hash instead of adding a second row. The string equals the first
        // hash passed to RoomOpenHelper; if the two differ, the next open reports an identity
        // mismatch.
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '10eca56b59a9f738c6f878f18fbf9c9f')");
      }

      // Used by RoomOpenHelper when a version change has no migration path and destructive
      // fallback is allowed, so every stored row is lost. IF EXISTS lets a table that is already
      // missing be skipped without an error.
      @Override
      public void dropAllTables(@NonNull final SupportSQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS `content_package`");
        db.execSQL("DROP TABLE IF EXISTS `learning_item`");
        db.execSQL("DROP TABLE IF EXISTS `vocabulary_entry`");
        db.execSQL("DROP TABLE IF EXISTS `noun_details`");
        db.execSQL("DROP TABLE IF EXISTS `verb_details`");
        db.execSQL("DROP TABLE IF EXISTS `exercise`");
        db.execSQL("DROP TABLE IF EXISTS `audio_asset`");
        db.execSQL("DROP TABLE IF EXISTS `lesson`");
        db.execSQL("DROP TABLE IF EXISTS `review_state`");
        db.execSQL("DROP TABLE IF EXISTS `user_attempt`");
        db.execSQL("DROP TABLE IF EXISTS `error_record`");
        db.execSQL("DROP TABLE IF EXISTS `user_profile`");
        db.execSQL("DROP TABLE IF EXISTS `daily_plan`");
        db.execSQL("DROP TABLE IF EXISTS `mastery_state`");
        db.execSQL("DROP TABLE IF EXISTS `placement_result`");
        db.execSQL("DROP TABLE IF EXISTS `scenario`");
        db.execSQL("DROP TABLE IF EXISTS `speaking_recording`");
        db.execSQL("DROP TABLE IF EXISTS `exam_profile`");
        db.execSQL("DROP TABLE IF EXISTS `mock_exam_attempt`");
        // Reads mCallbacks once into a local, so the null check and the loop see the same list.
        // The list may be null when no callback was registered, and the check below allows for
        // that.
        final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
        if (_callbacks != null) {
          for (RoomDatabase.Callback _callback : _callbacks) {
            // Each registered callback hears of the destructive migration right after the drops,
            // while the tables are absent.
            _callback.onDestructiveMigration(db);
          }
        }
      }

      // Follows createAllTables on a new file. It only forwards to registered callbacks, which can
      // insert starting rows because the tables exist by this point.
      @Override
      public void onCreate(@NonNull final SupportSQLiteDatabase db) {
        final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
        if (_callbacks != null) {
          for (RoomDatabase.Callback _callback : _callbacks) {
            _callback.onCreate(db);
          }
        }
      }

      // Runs on each open after any create or migrate step and after the identity check. The steps
      // go in a fixed order: publish the connection, enable foreign keys, set up change tracking,
      // then hand over to user callbacks, which therefore get a fully configured connection.
      @Override
      public void onOpen(@NonNull final SupportSQLiteDatabase db) {
        // Stores the connection in the superclass field so that the superclass can reach the open
        // database.
        mDatabase = db;
        // SQLite enforces foreign keys per connection and leaves them off by default. Without this
        // line, deleting from vocabulary_entry would not cascade to noun_details and verb_details,
        // and detail rows without a parent could be inserted.
        db.execSQL("PRAGMA foreign_keys = ON");
        // Prepares the invalidation tracker on this connection, so that writes to the tables
        // listed in createInvalidationTracker reach observers.
        internalInitInvalidationTracker(db);
        final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
        if (_callbacks != null) {
          for (RoomDatabase.Callback _callback : _callbacks) {
            _callback.onOpen(db);
          }
        }
      }

      // Drops the triggers Room keeps for FTS content sync before migrations run. None of the
      // tables created above is an FTS table.
      @Override
      public void onPreMigrate(@NonNull final SupportSQLiteDatabase db) {
        DBUtil.dropFtsSyncTriggers(db);
      }

      // No work follows a migration here; the resulting layout is checked separately in
      // onValidateSchema.
      @Override
      public void onPostMigrate(@NonNull final SupportSQLiteDatabase db) {
      }

      // Used after migrations, and when an opened file lacks a stored identity, to prove that the
      // file matches the entities. For each of the nineteen tables it builds the expected
      // TableInfo, reads the actual one and stops at the first table that differs. A failure
      // result names the table and its entity class and prints both descriptions, and
      // RoomOpenHelper raises an error instead of opening the mismatched file.
      @Override
      @NonNull
      public RoomOpenHelper.ValidationResult onValidateSchema(
          @NonNull final SupportSQLiteDatabase db) {
        // Expected columns of content_package. Each Column gets the name, SQL type affinity, NOT
        // NULL flag, position in the primary key (0 when not part of it), default value as SQL
        // text or null, and the source of the description. The capacity of 10 equals the number of
        // columns put into the map.
        final HashMap<String, TableInfo.Column> _columnsContentPackage = new HashMap<String, TableInfo.Column>(10);
        _columnsContentPackage.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsContentPackage.put("kind", new TableInfo.Column("kind", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsContentPackage.put("version", new TableInfo.Column("version", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsContentPackage.put("languageTarget", new TableInfo.Column("languageTarget", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsContentPackage.put("languageInterface", new TableInfo.Column("languageInterface", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsContentPackage.put("cefrLevel", new TableInfo.Column("cefrLevel", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsContentPackage.put("examProfileId", new TableInfo.Column("examProfileId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsContentPackage.put("titleJson", new TableInfo.Column("titleJson", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsContentPackage.put("installedAtMillis", new TableInfo.Column("installedAtMillis", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsContentPackage.put("active", new TableInfo.Column("active", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // An empty set means the existing table must also have no foreign keys; it does not mean
        // they are ignored.
        final HashSet<TableInfo.ForeignKey> _foreignKeysContentPackage = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesContentPackage = new HashSet<TableInfo.Index>(0);
        // Bundles the table name, columns, foreign keys and indices into one description for the
        // comparison below.
        final TableInfo _infoContentPackage = new TableInfo("content_package", _columnsContentPackage, _foreignKeysContentPackage, _indicesContentPackage);
        final TableInfo _existingContentPackage = TableInfo.read(db, "content_package");
        // A single difference, for example one missing column, ends validation here, and the later
        // tables are not examined.
        if (!_infoContentPackage.equals(_existingContentPackage)) {
          // Printing the expected and found descriptions one after the other lets the differing
          // field be spotted by comparing them.
          return new RoomOpenHelper.ValidationResult(false, "content_package(ch.fenrino.core.database.entity.ContentPackageEntity).\n"
                  + " Expected:\n" + _infoContentPackage + "\n"
                  + " Found:\n" + _existingContentPackage);
        }
        final HashMap<String, TableInfo.Column> _columnsLearningItem = new HashMap<String, TableInfo.Column>(5);
        _columnsLearningItem.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLearningItem.put("packageId", new TableInfo.Column("packageId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLearningItem.put("kind", new TableInfo.Column("kind", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLearningItem.put("cefrLevel", new TableInfo.Column("cefrLevel", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLearningItem.put("topicId", new TableInfo.Column("topicId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysLearningItem = new HashSet<TableInfo.ForeignKey>(0);
        // Each Index entry holds the name, unique flag, column list and sort order per column. It
        // must match its CREATE INDEX statement, where columns without an order are ascending.
        final HashSet<TableInfo.Index> _indicesLearningItem = new HashSet<TableInfo.Index>(2);
        _indicesLearningItem.add(new TableInfo.Index("index_learning_item_packageId", false, Arrays.asList("packageId"), Arrays.asList("ASC")));
        _indicesLearningItem.add(new TableInfo.Index("index_learning_item_topicId", false, Arrays.asList("topicId"), Arrays.asList("ASC")));
        final TableInfo _infoLearningItem = new TableInfo("learning_item", _columnsLearningItem, _foreignKeysLearningItem, _indicesLearningItem);
        final TableInfo _existingLearningItem = TableInfo.read(db, "learning_item");
        if (!_infoLearningItem.equals(_existingLearningItem)) {
          return new RoomOpenHelper.ValidationResult(false, "learning_item(ch.fenrino.core.database.entity.LearningItemEntity).\n"
                  + " Expected:\n" + _infoLearningItem + "\n"
                  + " Found:\n" + _existingLearningItem);
        }
        final HashMap<String, TableInfo.Column> _columnsVocabularyEntry = new HashMap<String, TableInfo.Column>(12);
        _columnsVocabularyEntry.put("itemId", new TableInfo.Column("itemId", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVocabularyEntry.put("lemma", new TableInfo.Column("lemma", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVocabularyEntry.put("pos", new TableInfo.Column("pos", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVocabularyEntry.put("translationsJson", new TableInfo.Column("translationsJson", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVocabularyEntry.put("ipa", new TableInfo.Column("ipa", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVocabularyEntry.put("chVariant", new TableInfo.Column("chVariant", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVocabularyEntry.put("exampleDe", new TableInfo.Column("exampleDe", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVocabularyEntry.put("exampleTranslationsJson", new TableInfo.Column("exampleTranslationsJson", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVocabularyEntry.put("collocationsJson", new TableInfo.Column("collocationsJson", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVocabularyEntry.put("audioWordId", new TableInfo.Column("audioWordId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVocabularyEntry.put("audioWithArticleId", new TableInfo.Column("audioWithArticleId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVocabularyEntry.put("audioExampleId", new TableInfo.Column("audioExampleId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysVocabularyEntry = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesVocabularyEntry = new HashSet<TableInfo.Index>(1);
        _indicesVocabularyEntry.add(new TableInfo.Index("index_vocabulary_entry_lemma", false, Arrays.asList("lemma"), Arrays.asList("ASC")));
        final TableInfo _infoVocabularyEntry = new TableInfo("vocabulary_entry", _columnsVocabularyEntry, _foreignKeysVocabularyEntry, _indicesVocabularyEntry);
        final TableInfo _existingVocabularyEntry = TableInfo.read(db, "vocabulary_entry");
        if (!_infoVocabularyEntry.equals(_existingVocabularyEntry)) {
          return new RoomOpenHelper.ValidationResult(false, "vocabulary_entry(ch.fenrino.core.database.entity.VocabularyEntryEntity).\n"
                  + " Expected:\n" + _infoVocabularyEntry + "\n"
                  + " Found:\n" + _existingVocabularyEntry);
        }
        final HashMap<String, TableInfo.Column> _columnsNounDetails = new HashMap<String, TableInfo.Column>(7);
        _columnsNounDetails.put("itemId", new TableInfo.Column("itemId", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNounDetails.put("gender", new TableInfo.Column("gender", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNounDetails.put("defArticle", new TableInfo.Column("defArticle", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNounDetails.put("indefArticle", new TableInfo.Column("indefArticle", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNounDetails.put("plural", new TableInfo.Column("plural", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNounDetails.put("pluralArticle", new TableInfo.Column("pluralArticle", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNounDetails.put("pluralNote", new TableInfo.Column("pluralNote", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysNounDetails = new HashSet<TableInfo.ForeignKey>(1);
        // Foreign key description: referenced table, ON DELETE action, ON UPDATE action, local
        // columns and referenced columns. It mirrors the FOREIGN KEY clause of the noun_details
        // DDL, so changing the cascade in only one of the two places fails validation.
        _foreignKeysNounDetails.add(new TableInfo.ForeignKey("vocabulary_entry", "CASCADE", "NO ACTION", Arrays.asList("itemId"), Arrays.asList("itemId")));
        final HashSet<TableInfo.Index> _indicesNounDetails = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoNounDetails = new TableInfo("noun_details", _columnsNounDetails, _foreignKeysNounDetails, _indicesNounDetails);
        final TableInfo _existingNounDetails = TableInfo.read(db, "noun_details");
        if (!_infoNounDetails.equals(_existingNounDetails)) {
          return new RoomOpenHelper.ValidationResult(false, "noun_details(ch.fenrino.core.database.entity.NounDetailsEntity).\n"
                  + " Expected:\n" + _infoNounDetails + "\n"
                  + " Found:\n" + _existingNounDetails);
        }
        final HashMap<String, TableInfo.Column> _columnsVerbDetails = new HashMap<String, TableInfo.Column>(10);
        _columnsVerbDetails.put("itemId", new TableInfo.Column("itemId", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVerbDetails.put("thirdPersonPresent", new TableInfo.Column("thirdPersonPresent", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVerbDetails.put("partizip2", new TableInfo.Column("partizip2", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVerbDetails.put("praeteritum", new TableInfo.Column("praeteritum", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVerbDetails.put("auxiliary", new TableInfo.Column("auxiliary", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVerbDetails.put("separablePrefix", new TableInfo.Column("separablePrefix", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVerbDetails.put("requiredCase", new TableInfo.Column("requiredCase", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVerbDetails.put("requiredPreposition", new TableInfo.Column("requiredPreposition", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVerbDetails.put("reflexive", new TableInfo.Column("reflexive", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVerbDetails.put("modal", new TableInfo.Column("modal", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysVerbDetails = new HashSet<TableInfo.ForeignKey>(1);
        // Same description as for noun_details; the two detail tables have to stay in step both
        // here and in createAllTables.
        _foreignKeysVerbDetails.add(new TableInfo.ForeignKey("vocabulary_entry", "CASCADE", "NO ACTION", Arrays.asList("itemId"), Arrays.asList("itemId")));
        final HashSet<TableInfo.Index> _indicesVerbDetails = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoVerbDetails = new TableInfo("verb_details", _columnsVerbDetails, _foreignKeysVerbDetails, _indicesVerbDetails);
        final TableInfo _existingVerbDetails = TableInfo.read(db, "verb_details");
        if (!_infoVerbDetails.equals(_existingVerbDetails)) {
          return new RoomOpenHelper.ValidationResult(false, "verb_details(ch.fenrino.core.database.entity.VerbDetailsEntity).\n"
                  + " Expected:\n" + _infoVerbDetails + "\n"
                  + " Found:\n" + _existingVerbDetails);
        }
        final HashMap<String, TableInfo.Column> _columnsExercise = new HashMap<String, TableInfo.Column>(9);
        _columnsExercise.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsExercise.put("packageId", new TableInfo.Column("packageId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsExercise.put("skill", new TableInfo.Column("skill", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsExercise.put("type", new TableInfo.Column("type", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsExercise.put("difficulty", new TableInfo.Column("difficulty", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsExercise.put("examTaskType", new TableInfo.Column("examTaskType", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsExercise.put("itemIdsJson", new TableInfo.Column("itemIdsJson", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsExercise.put("audioId", new TableInfo.Column("audioId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsExercise.put("payloadJson", new TableInfo.Column("payloadJson", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysExercise = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesExercise = new HashSet<TableInfo.Index>(2);
        _indicesExercise.add(new TableInfo.Index("index_exercise_skill_difficulty", false, Arrays.asList("skill", "difficulty"), Arrays.asList("ASC", "ASC")));
        _indicesExercise.add(new TableInfo.Index("index_exercise_packageId", false, Arrays.asList("packageId"), Arrays.asList("ASC")));
        final TableInfo _infoExercise = new TableInfo("exercise", _columnsExercise, _foreignKeysExercise, _indicesExercise);
        final TableInfo _existingExercise = TableInfo.read(db, "exercise");
        if (!_infoExercise.equals(_existingExercise)) {
          return new RoomOpenHelper.ValidationResult(false, "exercise(ch.fenrino.core.database.entity.ExerciseEntity).\n"
                  + " Expected:\n" + _infoExercise + "\n"
                  + " Found:\n" + _existingExercise);
        }
        final HashMap<String, TableInfo.Column> _columnsAudioAsset = new HashMap<String, TableInfo.Column>(6);
        _columnsAudioAsset.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAudioAsset.put("packageId", new TableInfo.Column("packageId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAudioAsset.put("filePath", new TableInfo.Column("filePath", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAudioAsset.put("durationMs", new TableInfo.Column("durationMs", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAudioAsset.put("transcriptDe", new TableInfo.Column("transcriptDe", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAudioAsset.put("speakerProfileJson", new TableInfo.Column("speakerProfileJson", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysAudioAsset = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesAudioAsset = new HashSet<TableInfo.Index>(1);
        _indicesAudioAsset.add(new TableInfo.Index("index_audio_asset_packageId", false, Arrays.asList("packageId"), Arrays.asList("ASC")));
        final TableInfo _infoAudioAsset = new TableInfo("audio_asset", _columnsAudioAsset, _foreignKeysAudioAsset, _indicesAudioAsset);
        final TableInfo _existingAudioAsset = TableInfo.read(db, "audio_asset");
        if (!_infoAudioAsset.equals(_existingAudioAsset)) {
          return new RoomOpenHelper.ValidationResult(false, "audio_asset(ch.fenrino.core.database.entity.AudioAssetEntity).\n"
                  + " Expected:\n" + _infoAudioAsset + "\n"
                  + " Found:\n" + _existingAudioAsset);
        }
        final HashMap<String, TableInfo.Column> _columnsLesson = new HashMap<String, TableInfo.Column>(7);
        _columnsLesson.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLesson.put("packageId", new TableInfo.Column("packageId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLesson.put("moduleStage", new TableInfo.Column("moduleStage", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLesson.put("orderIdx", new TableInfo.Column("orderIdx", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLesson.put("titleJson", new TableInfo.Column("titleJson", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLesson.put("exerciseIdsJson", new TableInfo.Column("exerciseIdsJson", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLesson.put("newItemIdsJson", new TableInfo.Column("newItemIdsJson", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysLesson = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesLesson = new HashSet<TableInfo.Index>(2);
        _indicesLesson.add(new TableInfo.Index("index_lesson_packageId", false, Arrays.asList("packageId"), Arrays.asList("ASC")));
        _indicesLesson.add(new TableInfo.Index("index_lesson_moduleStage", false, Arrays.asList("moduleStage"), Arrays.asList("ASC")));
        final TableInfo _infoLesson = new TableInfo("lesson", _columnsLesson, _foreignKeysLesson, _indicesLesson);
        final TableInfo _existingLesson = TableInfo.read(db, "lesson");
        if (!_infoLesson.equals(_existingLesson)) {
          return new RoomOpenHelper.ValidationResult(false, "lesson(ch.fenrino.core.database.entity.LessonEntity).\n"
                  + " Expected:\n" + _infoLesson + "\n"
                  + " Found:\n" + _existingLesson);
        }
        final HashMap<String, TableInfo.Column> _columnsReviewState = new HashMap<String, TableInfo.Column>(10);
        // Key positions 1 for itemId and 2 for facet match PRIMARY KEY(`itemId`, `facet`).
        // Swapping the order in the DDL changes these positions and fails validation.
        _columnsReviewState.put("itemId", new TableInfo.Column("itemId", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsReviewState.put("facet", new TableInfo.Column("facet", "TEXT", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsReviewState.put("stability", new TableInfo.Column("stability", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsReviewState.put("difficulty", new TableInfo.Column("difficulty", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsReviewState.put("reps", new TableInfo.Column("reps", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsReviewState.put("lapses", new TableInfo.Column("lapses", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // The default is given as the SQL text "0", matching DEFAULT 0 in the DDL, and the same
        // holds for drillActive on the next line.
        _columnsReviewState.put("streak", new TableInfo.Column("streak", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY));
        _columnsReviewState.put("drillActive", new TableInfo.Column("drillActive", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY));
        _columnsReviewState.put("lastReviewAtMillis", new TableInfo.Column("lastReviewAtMillis", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsReviewState.put("dueAtMillis", new TableInfo.Column("dueAtMillis", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysReviewState = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesReviewState = new HashSet<TableInfo.Index>(2);
        _indicesReviewState.add(new TableInfo.Index("index_review_state_dueAtMillis", false, Arrays.asList("dueAtMillis"), Arrays.asList("ASC")));
        _indicesReviewState.add(new TableInfo.Index("index_review_state_facet_dueAtMillis", false, Arrays.asList("facet", "dueAtMillis"), Arrays.asList("ASC", "ASC")));
        final TableInfo _infoReviewState = new TableInfo("review_state", _columnsReviewState, _foreignKeysReviewState, _indicesReviewState);
        final TableInfo _existingReviewState = TableInfo.read(db, "review_state");
        if (!_infoReviewState.equals(_existingReviewState)) {
          return new RoomOpenHelper.ValidationResult(false, "review_state(ch.fenrino.core.database.entity.ReviewStateEntity).\n"
                  + " Expected:\n" + _infoReviewState + "\n"
                  + " Found:\n" + _existingReviewState);
        }
        // Thirteen columns. The NOT NULL flags here must follow the DDL one for one: partialScore,
        // replaysUsed, speedUsed and confidence are nullable, and responseMs is not.
        final HashMap<String, TableInfo.Column> _columnsUserAttempt = new HashMap<String, TableInfo.Column>(13);
        _columnsUserAttempt.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserAttempt.put("atMillis", new TableInfo.Column("atMillis", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserAttempt.put("exerciseId", new TableInfo.Column("exerciseId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserAttempt.put("itemId", new TableInfo.Column("itemId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserAttempt.put("facet", new TableInfo.Column("facet", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserAttempt.put("context", new TableInfo.Column("context", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserAttempt.put("answerJson", new TableInfo.Column("answerJson", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserAttempt.put("correct", new TableInfo.Column("correct", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserAttempt.put("partialScore", new TableInfo.Column("partialScore", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserAttempt.put("responseMs", new TableInfo.Column("responseMs", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserAttempt.put("replaysUsed", new TableInfo.Column("replaysUsed", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserAttempt.put("speedUsed", new TableInfo.Column("speedUsed", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserAttempt.put("confidence", new TableInfo.Column("confidence", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysUserAttempt = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesUserAttempt = new HashSet<TableInfo.Index>(3);
        _indicesUserAttempt.add(new TableInfo.Index("index_user_attempt_exerciseId", false, Arrays.asList("exerciseId"), Arrays.asList("ASC")));
        _indicesUserAttempt.add(new TableInfo.Index("index_user_attempt_itemId_atMillis", false, Arrays.asList("itemId", "atMillis"), Arrays.asList("ASC", "ASC")));
        _indicesUserAttempt.add(new TableInfo.Index("index_user_attempt_context_atMillis", false, Arrays.asList("context", "atMillis"), Arrays.asList("ASC", "ASC")));
        final TableInfo _infoUserAttempt = new TableInfo("user_attempt", _columnsUserAttempt, _foreignKeysUserAttempt, _indicesUserAttempt);
        final TableInfo _existingUserAttempt = TableInfo.read(db, "user_attempt");
        if (!_infoUserAttempt.equals(_existingUserAttempt)) {
          return new RoomOpenHelper.ValidationResult(false, "user_attempt(ch.fenrino.core.database.entity.UserAttemptEntity).\n"
                  + " Expected:\n" + _infoUserAttempt + "\n"
                  + " Found:\n" + _existingUserAttempt);
        }
        final HashMap<String, TableInfo.Column> _columnsErrorRecord = new HashMap<String, TableInfo.Column>(9);
        _columnsErrorRecord.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsErrorRecord.put("attemptId", new TableInfo.Column("attemptId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsErrorRecord.put("category", new TableInfo.Column("category", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsErrorRecord.put("itemId", new TableInfo.Column("itemId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsErrorRecord.put("wrong", new TableInfo.Column("wrong", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsErrorRecord.put("right", new TableInfo.Column("right", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsErrorRecord.put("explanationRu", new TableInfo.Column("explanationRu", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsErrorRecord.put("createdAtMillis", new TableInfo.Column("createdAtMillis", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsErrorRecord.put("resolvedAtMillis", new TableInfo.Column("resolvedAtMillis", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysErrorRecord = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesErrorRecord = new HashSet<TableInfo.Index>(2);
        _indicesErrorRecord.add(new TableInfo.Index("index_error_record_category_resolvedAtMillis", false, Arrays.asList("category", "resolvedAtMillis"), Arrays.asList("ASC", "ASC")));
        _indicesErrorRecord.add(new TableInfo.Index("index_error_record_itemId", false, Arrays.asList("itemId"), Arrays.asList("ASC")));
        final TableInfo _infoErrorRecord = new TableInfo("error_record", _columnsErrorRecord, _foreignKeysErrorRecord, _indicesErrorRecord);
        final TableInfo _existingErrorRecord = TableInfo.read(db, "error_record");
        if (!_infoErrorRecord.equals(_existingErrorRecord)) {
          return new RoomOpenHelper.ValidationResult(false, "error_record(ch.fenrino.core.database.entity.ErrorRecordEntity).\n"
                  + " Expected:\n" + _infoErrorRecord + "\n"
                  + " Found:\n" + _existingErrorRecord);
        }
        final HashMap<String, TableInfo.Column> _columnsUserProfile = new HashMap<String, TableInfo.Column>(6);
        _columnsUserProfile.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserProfile.put("interfaceLanguage", new TableInfo.Column("interfaceLanguage", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserProfile.put("targetLevel", new TableInfo.Column("targetLevel", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserProfile.put("examProfileId", new TableInfo.Column("examProfileId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserProfile.put("dailyMinutes", new TableInfo.Column("dailyMinutes", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserProfile.put("createdAtMillis", new TableInfo.Column("createdAtMillis", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysUserProfile = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesUserProfile = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoUserProfile = new TableInfo("user_profile", _columnsUserProfile, _foreignKeysUserProfile, _indicesUserProfile);
        final TableInfo _existingUserProfile = TableInfo.read(db, "user_profile");
        if (!_infoUserProfile.equals(_existingUserProfile)) {
          return new RoomOpenHelper.ValidationResult(false, "user_profile(ch.fenrino.core.database.entity.UserProfileEntity).\n"
                  + " Expected:\n" + _infoUserProfile + "\n"
                  + " Found:\n" + _existingUserProfile);
        }
        final HashMap<String, TableInfo.Column> _columnsDailyPlan = new HashMap<String, TableInfo.Column>(6);
        _columnsDailyPlan.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDailyPlan.put("forDate", new TableInfo.Column("forDate", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDailyPlan.put("durationMin", new TableInfo.Column("durationMin", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDailyPlan.put("blocksJson", new TableInfo.Column("blocksJson", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDailyPlan.put("generatedAtMillis", new TableInfo.Column("generatedAtMillis", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDailyPlan.put("completedAtMillis", new TableInfo.Column("completedAtMillis", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysDailyPlan = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesDailyPlan = new HashSet<TableInfo.Index>(1);
        _indicesDailyPlan.add(new TableInfo.Index("index_daily_plan_forDate", false, Arrays.asList("forDate"), Arrays.asList("ASC")));
        final TableInfo _infoDailyPlan = new TableInfo("daily_plan", _columnsDailyPlan, _foreignKeysDailyPlan, _indicesDailyPlan);
        final TableInfo _existingDailyPlan = TableInfo.read(db, "daily_plan");
        if (!_infoDailyPlan.equals(_existingDailyPlan)) {
          return new RoomOpenHelper.ValidationResult(false, "daily_plan(ch.fenrino.core.database.entity.DailyPlanEntity).\n"
                  + " Expected:\n" + _infoDailyPlan + "\n"
                  + " Found:\n" + _existingDailyPlan);
        }
        final HashMap<String, TableInfo.Column> _columnsMasteryState = new HashMap<String, TableInfo.Column>(6);
        // subject and subjectId take key positions 1 and 2, matching PRIMARY KEY(`subject`,
        // `subjectId`).
        _columnsMasteryState.put("subject", new TableInfo.Column("subject", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMasteryState.put("subjectId", new TableInfo.Column("subjectId", "TEXT", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMasteryState.put("level", new TableInfo.Column("level", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMasteryState.put("sampleSize", new TableInfo.Column("sampleSize", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMasteryState.put("cefrEstimate", new TableInfo.Column("cefrEstimate", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMasteryState.put("updatedAtMillis", new TableInfo.Column("updatedAtMillis", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysMasteryState = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesMasteryState = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoMasteryState = new TableInfo("mastery_state", _columnsMasteryState, _foreignKeysMasteryState, _indicesMasteryState);
        final TableInfo _existingMasteryState = TableInfo.read(db, "mastery_state");
        if (!_infoMasteryState.equals(_existingMasteryState)) {
          return new RoomOpenHelper.ValidationResult(false, "mastery_state(ch.fenrino.core.database.entity.MasteryStateEntity).\n"
                  + " Expected:\n" + _infoMasteryState + "\n"
                  + " Found:\n" + _existingMasteryState);
        }
        final HashMap<String, TableInfo.Column> _columnsPlacementResult = new HashMap<String, TableInfo.Column>(3);
        _columnsPlacementResult.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPlacementResult.put("takenAtMillis", new TableInfo.Column("takenAtMillis", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPlacementResult.put("skillEstimatesJson", new TableInfo.Column("skillEstimatesJson", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysPlacementResult = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesPlacementResult = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoPlacementResult = new TableInfo("placement_result", _columnsPlacementResult, _foreignKeysPlacementResult, _indicesPlacementResult);
        final TableInfo _existingPlacementResult = TableInfo.read(db, "placement_result");
        if (!_infoPlacementResult.equals(_existingPlacementResult)) {
          return new RoomOpenHelper.ValidationResult(false, "placement_result(ch.fenrino.core.database.entity.PlacementResultEntity).\n"
                  + " Expected:\n" + _infoPlacementResult + "\n"
                  + " Found:\n" + _existingPlacementResult);
        }
        final HashMap<String, TableInfo.Column> _columnsScenario = new HashMap<String, TableInfo.Column>(6);
        _columnsScenario.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsScenario.put("packageId", new TableInfo.Column("packageId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsScenario.put("topicId", new TableInfo.Column("topicId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsScenario.put("cefrLevel", new TableInfo.Column("cefrLevel", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsScenario.put("titleJson", new TableInfo.Column("titleJson", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsScenario.put("payloadJson", new TableInfo.Column("payloadJson", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysScenario = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesScenario = new HashSet<TableInfo.Index>(2);
        _indicesScenario.add(new TableInfo.Index("index_scenario_packageId", false, Arrays.asList("packageId"), Arrays.asList("ASC")));
        _indicesScenario.add(new TableInfo.Index("index_scenario_topicId", false, Arrays.asList("topicId"), Arrays.asList("ASC")));
        final TableInfo _infoScenario = new TableInfo("scenario", _columnsScenario, _foreignKeysScenario, _indicesScenario);
        final TableInfo _existingScenario = TableInfo.read(db, "scenario");
        if (!_infoScenario.equals(_existingScenario)) {
          return new RoomOpenHelper.ValidationResult(false, "scenario(ch.fenrino.core.database.entity.ScenarioEntity).\n"
                  + " Expected:\n" + _infoScenario + "\n"
                  + " Found:\n" + _existingScenario);
        }
        final HashMap<String, TableInfo.Column> _columnsSpeakingRecording = new HashMap<String, TableInfo.Column>(7);
        _columnsSpeakingRecording.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSpeakingRecording.put("atMillis", new TableInfo.Column("atMillis", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSpeakingRecording.put("promptExerciseId", new TableInfo.Column("promptExerciseId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSpeakingRecording.put("filePath", new TableInfo.Column("filePath", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSpeakingRecording.put("durationMs", new TableInfo.Column("durationMs", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSpeakingRecording.put("transcript", new TableInfo.Column("transcript", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSpeakingRecording.put("feedbackJson", new TableInfo.Column("feedbackJson", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysSpeakingRecording = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesSpeakingRecording = new HashSet<TableInfo.Index>(1);
        _indicesSpeakingRecording.add(new TableInfo.Index("index_speaking_recording_promptExerciseId_atMillis", false, Arrays.asList("promptExerciseId", "atMillis"), Arrays.asList("ASC", "ASC")));
        final TableInfo _infoSpeakingRecording = new TableInfo("speaking_recording", _columnsSpeakingRecording, _foreignKeysSpeakingRecording, _indicesSpeakingRecording);
        final TableInfo _existingSpeakingRecording = TableInfo.read(db, "speaking_recording");
        if (!_infoSpeakingRecording.equals(_existingSpeakingRecording)) {
          return new RoomOpenHelper.ValidationResult(false, "speaking_recording(ch.fenrino.core.database.entity.SpeakingRecordingEntity).\n"
                  + " Expected:\n" + _infoSpeakingRecording + "\n"
                  + " Found:\n" + _existingSpeakingRecording);
        }
        final HashMap<String, TableInfo.Column> _columnsExamProfile = new HashMap<String, TableInfo.Column>(3);
        _columnsExamProfile.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsExamProfile.put("packageId", new TableInfo.Column("packageId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsExamProfile.put("payloadJson", new TableInfo.Column("payloadJson", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysExamProfile = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesExamProfile = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoExamProfile = new TableInfo("exam_profile", _columnsExamProfile, _foreignKeysExamProfile, _indicesExamProfile);
        final TableInfo _existingExamProfile = TableInfo.read(db, "exam_profile");
        if (!_infoExamProfile.equals(_existingExamProfile)) {
          return new RoomOpenHelper.ValidationResult(false, "exam_profile(ch.fenrino.core.database.entity.ExamProfileEntity).\n"
                  + " Expected:\n" + _infoExamProfile + "\n"
                  + " Found:\n" + _existingExamProfile);
        }
        final HashMap<String, TableInfo.Column> _columnsMockExamAttempt = new HashMap<String, TableInfo.Column>(7);
        _columnsMockExamAttempt.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMockExamAttempt.put("examProfileId", new TableInfo.Column("examProfileId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMockExamAttempt.put("mode", new TableInfo.Column("mode", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMockExamAttempt.put("startedAtMillis", new TableInfo.Column("startedAtMillis", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMockExamAttempt.put("finishedAtMillis", new TableInfo.Column("finishedAtMillis", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMockExamAttempt.put("sectionResultsJson", new TableInfo.Column("sectionResultsJson", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMockExamAttempt.put("readinessJson", new TableInfo.Column("readinessJson", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysMockExamAttempt = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesMockExamAttempt = new HashSet<TableInfo.Index>(1);
        _indicesMockExamAttempt.add(new TableInfo.Index("index_mock_exam_attempt_examProfileId_startedAtMillis", false, Arrays.asList("examProfileId", "startedAtMillis"), Arrays.asList("ASC", "ASC")));
        final TableInfo _infoMockExamAttempt = new TableInfo("mock_exam_attempt", _columnsMockExamAttempt, _foreignKeysMockExamAttempt, _indicesMockExamAttempt);
        final TableInfo _existingMockExamAttempt = TableInfo.read(db, "mock_exam_attempt");
        if (!_infoMockExamAttempt.equals(_existingMockExamAttempt)) {
          return new RoomOpenHelper.ValidationResult(false, "mock_exam_attempt(ch.fenrino.core.database.entity.MockExamAttemptEntity).\n"
                  + " Expected:\n" + _infoMockExamAttempt + "\n"
                  + " Found:\n" + _existingMockExamAttempt);
        }
        // Reached only when all nineteen comparisons matched; no message is needed on success.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "10eca56b59a9f738c6f878f18fbf9c9f", "1acef8c91e75eba389b903c9dc97807e");
    // Combines the context and file name from the configuration with the open callback built
    // above.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context).name(config.name).callback(_openCallback).build();
    // The factory comes from the builder configuration, so a custom factory there decides which
    // SQLite implementation opens the file.
    final SupportSQLiteOpenHelper _helper = config.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  // Lists the tables whose writes invalidate observed queries. The two empty maps mean there are
  // no FTS shadow tables and no database views; an entry in the second map would tie a view to the
  // tables it reads.
  @Override
  @NonNull
  protected InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // The names must match the CREATE TABLE names exactly, since writes to a table left out here
    // would not reach observers.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "content_package","learning_item","vocabulary_entry","noun_details","verb_details","exercise","audio_asset","lesson","review_state","user_attempt","error_record","user_profile","daily_plan","mastery_state","placement_result","scenario","speaking_recording","exam_profile","mock_exam_attempt");
  }

  // Deletes every row from the nineteen tables in one transaction and then compacts the file.
  // Tables, indices and room_master_table remain in place.
  @Override
  public void clearAllTables() {
    // Throws when called from the main thread, unless the builder allowed queries there.
    super.assertNotMainThread();
    // Getting the writable database can itself trigger creation or migration first, since the open
    // helper callbacks run on first access.
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // Uses the superclass transaction methods instead of the raw connection, so the invalidation
      // tracker takes part and observers learn that the tables changed once the transaction ends.
      super.beginTransaction();
      _db.execSQL("PRAGMA defer_foreign_keys = TRUE");
      _db.execSQL("DELETE FROM `content_package`");
      _db.execSQL("DELETE FROM `learning_item`");
      // With foreign keys enforced, this delete cascades into noun_details and verb_details, so
      // the next two statements find those tables already empty. When enforcement is off, those
      // statements clear the tables directly.
      _db.execSQL("DELETE FROM `vocabulary_entry`");
      _db.execSQL("DELETE FROM `noun_details`");
      _db.execSQL("DELETE FROM `verb_details`");
      _db.execSQL("DELETE FROM `exercise`");
      _db.execSQL("DELETE FROM `audio_asset`");
      _db.execSQL("DELETE FROM `lesson`");
      _db.execSQL("DELETE FROM `review_state`");
      _db.execSQL("DELETE FROM `user_attempt`");
      _db.execSQL("DELETE FROM `error_record`");
      _db.execSQL("DELETE FROM `user_profile`");
      _db.execSQL("DELETE FROM `daily_plan`");
      _db.execSQL("DELETE FROM `mastery_state`");
      _db.execSQL("DELETE FROM `placement_result`");
      _db.execSQL("DELETE FROM `scenario`");
      _db.execSQL("DELETE FROM `speaking_recording`");
      _db.execSQL("DELETE FROM `exam_profile`");
      _db.execSQL("DELETE FROM `mock_exam_attempt`");
      // Marks the work for commit. If any DELETE throws, this is skipped and endTransaction rolls
      // back, leaving every row in place.
      super.setTransactionSuccessful();
    } finally {
      // Commits or rolls back before the maintenance steps below, which run whether or not the
      // deletes succeeded.
      super.endTransaction();
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // SQLite refuses VACUUM inside a transaction. If the caller held an outer transaction,
      // endTransaction above closed only the inner level, so the connection is still in one and
      // the compaction is skipped.
      if (!_db.inTransaction()) {
        // Rebuilds the file to give back the space freed by the deletes.
        _db.execSQL("VACUUM");
      }
    }
  }

  // Maps each DAO interface to the converter classes its implementation declares. RoomDatabase
  // reads this map during initialisation to match converter instances supplied through the
  // builder. The five entries correspond to the five DAO accessors below.
  @Override
  @NonNull
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(ContentDao.class, ContentDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(ProgressDao.class, ProgressDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(DailyPlanDao.class, DailyPlanDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(SpeakingDao.class, SpeakingDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(ExamDao.class, ExamDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  // No automatic migration specs are required, so the returned set is empty.
  @NonNull
  @Override
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  // Returns a new empty list on each call, so the open helper knows of no automatic migrations and
  // the spec map argument is not read. Schema version changes then depend on migrations or
  // destructive fallback set on the builder.
  @NonNull
  @Override
  public List<Migration> getAutoMigrations(
      @NonNull final Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecsMap) {
    final List<Migration> _autoMigrations = new ArrayList<Migration>();
    return _autoMigrations;
  }

  // Double-checked lazy creation. The fast path returns the cached DAO without locking. Otherwise
  // the method locks on this database, checks again because another thread may have built the DAO
  // meanwhile, and constructs ContentDao_Impl with this database. Later callers get that same
  // instance, since nothing in this class clears the field.
  @Override
  public ContentDao contentDao() {
    if (_contentDao != null) {
      return _contentDao;
    } else {
      synchronized(this) {
        if(_contentDao == null) {
          _contentDao = new ContentDao_Impl(this);
        }
        return _contentDao;
      }
    }
  }

  // Same double-checked creation as contentDao, for ProgressDao_Impl. All five accessors lock on
  // this one object, so first calls for different DAOs on different threads briefly wait on each
  // other.
  @Override
  public ProgressDao progressDao() {
    if (_progressDao != null) {
      return _progressDao;
    } else {
      synchronized(this) {
        if(_progressDao == null) {
          _progressDao = new ProgressDao_Impl(this);
        }
        return _progressDao;
      }
    }
  }

  // Same double-checked creation as contentDao, building DailyPlanDao_Impl on first use.
  @Override
  public DailyPlanDao dailyPlanDao() {
    if (_dailyPlanDao != null) {
      return _dailyPlanDao;
    } else {
      synchronized(this) {
        if(_dailyPlanDao == null) {
          _dailyPlanDao = new DailyPlanDao_Impl(this);
        }
        return _dailyPlanDao;
      }
    }
  }

  // Same double-checked creation as contentDao, building SpeakingDao_Impl on first use.
  @Override
  public SpeakingDao speakingDao() {
    if (_speakingDao != null) {
      return _speakingDao;
    } else {
      synchronized(this) {
        if(_speakingDao == null) {
          _speakingDao = new SpeakingDao_Impl(this);
        }
        return _speakingDao;
      }
    }
  }

  // Same double-checked creation as contentDao, building ExamDao_Impl on first use.
  @Override
  public ExamDao examDao() {
    if (_examDao != null) {
      return _examDao;
    } else {
      synchronized(this) {
        if(_examDao == null) {
          _examDao = new ExamDao_Impl(this);
        }
        return _examDao;
      }
    }
  }
}
