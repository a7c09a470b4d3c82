package com.obbelix.tysx.mistakenote.room;

import android.arch.persistence.room.Room;
import android.content.Context;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import com.obbelix.tysx.mistakenote.MistakeNoteApplication;

final class DatabaseFactory extends Lambda<MistakeDataBase> implements Function0<MistakeDataBase> {
    public static final DatabaseFactory INSTANCE = new DatabaseFactory();

    public final MistakeDataBase createDatabase() {
        return (MistakeDataBase) Room.databaseBuilder((Context) MistakeNoteApplication.Companion.getInstance(), MistakeDataBase.class, "mistakenote.db").addMigrations(MistakeDataBaseHelper.getMigration(MistakeDataBaseHelper.INSTANCE)).build();
    }

    @Override
    public MistakeDataBase invoke() {
        return createDatabase();
    }

    DatabaseFactory() {
        super(0);
    }
}
