/*
 * Holds the one schema migration and a lazily built database that the whole app shares. The static
 * block assigns MIGRATION_1_2 before it creates the lazy. The factory reads the migration through
 * getMigration() only on the first getDatabase() call, so the migration is never null when Room
 * receives it.
 */
package com.obbelix.tysx.mistakenote.room;

import android.arch.persistence.db.SupportSQLiteDatabase;
import android.arch.persistence.room.migration.Migration;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.internal.Intrinsics;

public final class MistakeDataBaseHelper {
    public static final MistakeDataBaseHelper INSTANCE = new MistakeDataBaseHelper();
    private static final Migration MIGRATION_1_2;
    private static final Lazy databaseLazy;

    private MistakeDataBaseHelper() {
    }

    static {
        // Adds the columns and the unique index introduced in schema version 2, as version 2 creates them.
        MIGRATION_1_2 = new Migration(1, 2) {
            @Override
            public void migrate(SupportSQLiteDatabase database) {
                Intrinsics.checkParameterIsNotNull(database, "database");
                database.execSQL("ALTER TABLE FileDownloadInfo ADD COLUMN remoteId INTEGER NOT NULL DEFAULT 0");
                database.execSQL("ALTER TABLE FileDownloadInfo ADD COLUMN timeStr TEXT NOT NULL DEFAULT ''");
                // Every existing row now has remoteId 0 and timeStr '', so building this unique
                // index fails if two old rows share a url.
                database.execSQL("CREATE UNIQUE INDEX `uniqueKey` ON `FileDownloadInfo` (`url`, `remoteId`)");
            }
        };
        // Kotlin's default lazy is synchronized, so concurrent first calls to getDatabase() still
        // build only one database.
        databaseLazy = LazyKt.lazy(DatabaseFactory.INSTANCE);
    }

    public static final Migration getMigration() {
        return MIGRATION_1_2;
    }

    public static final MistakeDataBase getDatabase() {
        return (MistakeDataBase) databaseLazy.getValue();
    }
}
