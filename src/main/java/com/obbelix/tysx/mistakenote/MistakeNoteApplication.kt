package com.obbelix.tysx.mistakenote

import android.app.Application

/**
 * The app's Application: ServerUrls, TysxAccountManager, ResponseUtilsKt and DatabaseFactory
 * reach the application context through [Companion.getInstance].
 */
class MistakeNoteApplication : Application() {
    override fun onCreate() {
        super.onCreate()
        instance = this
    }

    companion object {
        private lateinit var instance: MistakeNoteApplication

        fun getInstance(): MistakeNoteApplication = instance
    }
}
