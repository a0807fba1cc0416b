/*
 * Upgrades the Room schema one version at a time from 1 to 9, with each Migration object running
 * raw SQL for exactly one step. Room picks the objects by their start and end versions and runs
 * them in sequence, so a version-3 database goes through 3_4, then 4_5, and so on up to 8_9. Most
 * steps only add tables or indexes, 5_6 and 8_9 add columns, and 6_7 rebuilds an index. Room
 * checks the resulting schema after migrating, so the column names, types and nullability written
 * here must match the entity definitions.
 */
package ch.fenrino.core.database

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

/**
 * Explicit schema migrations, applied in order via [ALL].
 */
object Migrations {

    /**
     * Creates the plan table, where blocksJson holds the plan body as JSON text and
     * completedAtMillis is nullable so an unfinished plan can be stored.
     */
    val MIGRATION_1_2 = object : Migration(1, 2) {
        override fun migrate(db: SupportSQLiteDatabase) {
            // IF NOT EXISTS turns the statement into a no-op when the table is already there, so
            // it does not abort the migration.
            db.execSQL(
                """
                CREATE TABLE IF NOT EXISTS `daily_plan` (
                    `id` TEXT NOT NULL,
                    `forDate` TEXT NOT NULL,
                    `durationMin` INTEGER NOT NULL,
                    `blocksJson` TEXT NOT NULL,
                    `generatedAtMillis` INTEGER NOT NULL,
                    `completedAtMillis` INTEGER,
                    PRIMARY KEY(`id`)
                )
                """.trimIndent()
            )
            // While this index stays unique (versions 2 to 6), a REPLACE insert of a second plan
            // with the same forDate deletes the earlier row instead of keeping both.
            db.execSQL(
                "CREATE UNIQUE INDEX IF NOT EXISTS `index_daily_plan_forDate` " +
                    "ON `daily_plan` (`forDate`)"
            )
        }
    }

    val MIGRATION_2_3 = object : Migration(2, 3) {
        override fun migrate(db: SupportSQLiteDatabase) {
            // The composite primary key allows one row per (subject, subjectId) pair, and level
            // and sampleSize are stored as REAL.
            db.execSQL(
                """
                CREATE TABLE IF NOT EXISTS `mastery_state` (
                    `subject` TEXT NOT NULL,
                    `subjectId` TEXT NOT NULL,
                    `level` REAL NOT NULL,
                    `sampleSize` REAL NOT NULL,
                    `cefrEstimate` TEXT NOT NULL,
                    `updatedAtMillis` INTEGER NOT NULL,
                    PRIMARY KEY(`subject`, `subjectId`)
                )
                """.trimIndent()
            )
            // Each placement run is one row, and its per-skill estimates are kept together as JSON
            // text rather than in separate columns.
            db.execSQL(
                """
                CREATE TABLE IF NOT EXISTS `placement_result` (
                    `id` TEXT NOT NULL,
                    `takenAtMillis` INTEGER NOT NULL,
                    `skillEstimatesJson` TEXT NOT NULL,
                    PRIMARY KEY(`id`)
                )
                """.trimIndent()
            )
        }
    }

    val MIGRATION_3_4 = object : Migration(3, 4) {
        override fun migrate(db: SupportSQLiteDatabase) {
            // The title and the scenario body are both stored as JSON text, with packageId,
            // topicId and cefrLevel as plain columns that queries can filter on.
            db.execSQL(
                """
                CREATE TABLE IF NOT EXISTS `scenario` (
                    `id` TEXT NOT NULL,
                    `packageId` TEXT NOT NULL,
                    `topicId` TEXT NOT NULL,
                    `cefrLevel` TEXT NOT NULL,
                    `titleJson` TEXT NOT NULL,
                    `payloadJson` TEXT NOT NULL,
                    PRIMARY KEY(`id`)
                )
                """.trimIndent()
            )
            // This index serves the per-package delete in ContentDao.deleteScenariosOfPackage.
            db.execSQL(
                "CREATE INDEX IF NOT EXISTS `index_scenario_packageId` " +
                    "ON `scenario` (`packageId`)"
            )
            db.execSQL(
                "CREATE INDEX IF NOT EXISTS `index_scenario_topicId` " +
                    "ON `scenario` (`topicId`)"
            )
        }
    }

    val MIGRATION_4_5 = object : Migration(4, 5) {
        override fun migrate(db: SupportSQLiteDatabase) {
            // Only transcript and feedbackJson are nullable, so a recording row can exist before
            // either of them is filled.
            db.execSQL(
                """
                CREATE TABLE IF NOT EXISTS `speaking_recording` (
                    `id` TEXT NOT NULL,
                    `atMillis` INTEGER NOT NULL,
                    `promptExerciseId` TEXT NOT NULL,
                    `filePath` TEXT NOT NULL,
                    `durationMs` INTEGER NOT NULL,
                    `transcript` TEXT,
                    `feedbackJson` TEXT,
                    PRIMARY KEY(`id`)
                )
                """.trimIndent()
            )
            // With this composite index, lookups by promptExerciseId can read rows in atMillis
            // order without a separate sort.
            db.execSQL(
                "CREATE INDEX IF NOT EXISTS `index_speaking_recording_promptExerciseId_atMillis` " +
                    "ON `speaking_recording` (`promptExerciseId`, `atMillis`)"
            )
        }
    }

    /** Adds the `streak` and `drillActive` columns to `review_state`. */
    val MIGRATION_5_6 = object : Migration(5, 6) {
        override fun migrate(db: SupportSQLiteDatabase) {
            // SQLite needs a non-NULL default before it will add a NOT NULL column, so every
            // existing row starts with streak 0.
            db.execSQL("ALTER TABLE `review_state` ADD COLUMN `streak` INTEGER NOT NULL DEFAULT 0")
            // This column follows the same rule, so existing rows start with drillActive set to 0.
            db.execSQL("ALTER TABLE `review_state` ADD COLUMN `drillActive` INTEGER NOT NULL DEFAULT 0")
        }
    }

    /** Repair: `MIGRATION_1_2` created the `daily_plan.forDate` index as UNIQUE.
     *  Rebuild it as non-unique. */
    val MIGRATION_6_7 = object : Migration(6, 7) {
        override fun migrate(db: SupportSQLiteDatabase) {
            // The drop has to come first because CREATE INDEX IF NOT EXISTS would find the old
            // unique index under the same name, skip, and leave it unique.
            db.execSQL("DROP INDEX IF EXISTS `index_daily_plan_forDate`")
            // Once this non-unique index is in place, several plans can share one forDate, and
            // DailyPlanDao.latestPlanForDate picks the newest of them.
            db.execSQL(
                "CREATE INDEX IF NOT EXISTS `index_daily_plan_forDate` " +
                    "ON `daily_plan` (`forDate`)"
            )
        }
    }

    /**
     * Adds the exam module tables: the installed exam profile mirror and
     * the mock-exam attempt log.
     */
    val MIGRATION_7_8 = object : Migration(7, 8) {
        override fun migrate(db: SupportSQLiteDatabase) {
            // Each profile keeps its packageId, so ExamDao.deleteProfilesOfPackage can remove all
            // profiles of one package.
            db.execSQL(
                """
                CREATE TABLE IF NOT EXISTS `exam_profile` (
                    `id` TEXT NOT NULL,
                    `packageId` TEXT NOT NULL,
                    `payloadJson` TEXT NOT NULL,
                    PRIMARY KEY(`id`)
                )
                """.trimIndent()
            )
            // finishedAtMillis and both result columns are nullable, so an attempt can be saved
            // when it starts and filled in later.
            db.execSQL(
                """
                CREATE TABLE IF NOT EXISTS `mock_exam_attempt` (
                    `id` TEXT NOT NULL,
                    `examProfileId` TEXT NOT NULL,
                    `mode` TEXT NOT NULL,
                    `startedAtMillis` INTEGER NOT NULL,
                    `finishedAtMillis` INTEGER,
                    `sectionResultsJson` TEXT,
                    `readinessJson` TEXT,
                    PRIMARY KEY(`id`)
                )
                """.trimIndent()
            )
            // This index fits lookups of one profile's attempts ordered by start time.
            db.execSQL(
                "CREATE INDEX IF NOT EXISTS `index_mock_exam_attempt_examProfileId_startedAtMillis` " +
                    "ON `mock_exam_attempt` (`examProfileId`, `startedAtMillis`)"
            )
        }
    }

    /** Adds the nullable `chVariant` (Swiss-German form) column to `vocabulary_entry`. */
    val MIGRATION_8_9 = object : Migration(8, 9) {
        override fun migrate(db: SupportSQLiteDatabase) {
            // The column is nullable with no default, so every existing vocabulary row gets NULL.
            db.execSQL("ALTER TABLE `vocabulary_entry` ADD COLUMN `chVariant` TEXT")
        }
    }

    /**
     * There is one step for each version from 1 to 8, so chaining them reaches version 9 from any
     * earlier version.
     */
    val ALL: Array<Migration> = arrayOf(
        MIGRATION_1_2, MIGRATION_2_3, MIGRATION_3_4, MIGRATION_4_5,
        MIGRATION_5_6, MIGRATION_6_7, MIGRATION_7_8, MIGRATION_8_9,
    )
}
