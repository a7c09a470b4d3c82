package com.obbelix.tysx.mistakenote.room;

import android.arch.b.a.b_2;

import b.f.b.j;
import b.f.b.t;
import b.f.b.v;
import b.g_2;
import b.h_2;
import b.i.k;
import b.m;

@m(a = {1, 1, 13}, b = "\0 \n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\b\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u000e\n\0\n\u0002\u0018\u0002\n\u0002\b\u0006\b\u00c6\u0002\u0018\u00002\u00020\u0001B\u0007\b\u0002\u00a2\u0006\u0002\u0010\u0002R\u000e\u0010\u0003\u001a\u00020\u0004X\u0082\u0004\u00a2\u0006\u0002\n\0R\u000e\u0010\u0005\u001a\u00020\u0006X\u0082T\u00a2\u0006\u0002\n\0R!\u0010\u0007\u001a\u00020\b8FX\u0087\u0084\u0002\u00a2\u0006\u0012\n\u0004\b\f\u0010\r\u0012\u0004\b\t\u0010\u0002\u001a\u0004\b\n\u0010\u000b\u00a8\u0006\u000e", c = {"Lcom/obbelix/tysx/mistakenote/room/MistakeDataBaseHelper;", "", "()V", "MIGRATION_1_2", "Landroid/arch/persistence/room/migration/Migration;", "QUESTION_SET_DB", "", "sMistakeDataBase", "Lcom/obbelix/tysx/mistakenote/room/MistakeDataBase;", "sMistakeDataBase$annotations", "getSMistakeDataBase", "()Lcom/obbelix/tysx/mistakenote/room/MistakeDataBase;", "sMistakeDataBase$delegate", "Lkotlin/Lazy;", "app_huaweiRelease"})
public final class MistakeDataBaseHelper {
    static final k[] delegatedProperties = {(k) v.a(new t(v.a(MistakeDataBaseHelper.class), "sMistakeDataBase", "getSMistakeDataBase()Lcom/obbelix/tysx/mistakenote/room/MistakeDataBase;"))};
    public static final MistakeDataBaseHelper INSTANCE = new MistakeDataBaseHelper();
    private static final android.arch.b.b.a.a_2 MIGRATION_1_2;
    private static final g_2 databaseLazy;

    private MistakeDataBaseHelper() {
    }

    static {
        // Adds the columns introduced in schema version 2.
        android.arch.b.b.a.a_2 migration1_2 = new android.arch.b.b.a.a_2(1, 2) {
            @Override
            public void a(b_2 database) {
                j.b(database, "database");
                database.c("ALTER TABLE FileDownloadInfo ADD COLUMN remoteId LONG");
                database.c("ALTER TABLE FileDownloadInfo ADD COLUMN timeStr TEXT");
            }
        };
        MIGRATION_1_2 = migration1_2;
        databaseLazy = h_2.a((b.f.a.a_2) DatabaseFactory.INSTANCE);
    }

    public static final android.arch.b.b.a.a_2 getMigration(MistakeDataBaseHelper $this) {
        return MIGRATION_1_2;
    }

    public static final MistakeDataBase getDatabase() {
        g_2 lazy = databaseLazy;
        k property = delegatedProperties[0];

        return (MistakeDataBase) lazy.a();
    }
}
