package com.obbelix.tysx.mistakenote.room;

import android.arch.b.b.e;
import android.content.Context;

import b.f.b.k;
import b.m;

import com.obbelix.tysx.mistakenote.MistakeNoteApplication;

@m(a = {1, 1, 13}, b = "\0\b\n\0\n\u0002\u0018\u0002\n\0\u0010\0\u001a\u00020\u0001H\n\u00a2\u0006\u0002\b\u0002", c = {"<anonymous>", "Lcom/obbelix/tysx/mistakenote/room/MistakeDataBase;", "invoke"})
final class DatabaseFactory extends k implements b.f.a.a_2 {
    public static final DatabaseFactory INSTANCE = new DatabaseFactory();

    public final MistakeDataBase createDatabase() {
        return (MistakeDataBase) e.a((Context) MistakeNoteApplication.Companion.getInstance(), MistakeDataBase.class, "mistakenote.db").a(MistakeDataBaseHelper.getMigration(MistakeDataBaseHelper.INSTANCE)).a();
    }

    @Override
    public Object a() {
        return createDatabase();
    }

    DatabaseFactory() {
        super(0);
    }
}
