/*
 * Keeps the running Application in a companion field that onCreate sets.
 */
package com.obbelix.tysx.mistakenote

import com.obbelix.ailearn.lib.ui.base.ObbelixApplication

/**
 * The app's Application: ServerUrls, TysxAccountManager, ResponseUtilsKt and DatabaseFactory
 * reach the application context through [Companion.getInstance].
 */
class MistakeNoteApplication : ObbelixApplication() {
    override fun onCreate() {
        super.onCreate()
        // Set after super.onCreate, so a getInstance call that runs before this line throws
        // UninitializedPropertyAccessException.
        instance = this
    }

    companion object {
        private lateinit var instance: MistakeNoteApplication

        fun getInstance(): MistakeNoteApplication = instance
    }
}
