/*
 * Opens the app's Room database on demand: the single instance is a zero-argument function whose
 * invoke() builds "mistakenote.db" with the application as context and the 1-to-2 migration
 * registered. The lazy holder in MistakeDataBaseHelper calls it.
 */
package com.obbelix.tysx.mistakenote.room;

import android.arch.persistence.room.Room;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import com.obbelix.tysx.mistakenote.MistakeNoteApplication;

final class DatabaseFactory extends Lambda<MistakeDataBase> implements Function0<MistakeDataBase> {
    public static final DatabaseFactory INSTANCE = new DatabaseFactory();

    public final MistakeDataBase createDatabase() {
        return Room.databaseBuilder(MistakeNoteApplication.Companion.getInstance(), MistakeDataBase.class, "mistakenote.db").addMigrations(MistakeDataBaseHelper.getMigration()).build();
    }

    @Override
    public MistakeDataBase invoke() {
        return createDatabase();
    }

    DatabaseFactory() {
        // The arity of 0 matches Function0, since invoke() takes no arguments.
        super(0);
    }
}
