/*
 * Wraps the app's private "mistake_note" preferences with typed getters and setters. Writes use
 * apply, so they return before the change reaches disk.
 */
package com.obbelix.tysx.mistakenote.prefs

import android.content.Context
import android.content.SharedPreferences
import com.obbelix.tysx.mistakenote.MistakeNoteApplication

/** The app's SharedPreferences store. */
object PrefsStore {
    /**
     * Looked up again on every access. The platform returns the same instance for the same name.
     */
    private val prefs: SharedPreferences
        get() = MistakeNoteApplication.getInstance().getSharedPreferences("mistake_note", Context.MODE_PRIVATE)

    fun getBoolean(key: String, defValue: Boolean): Boolean = prefs.getBoolean(key, defValue)

    fun putBoolean(key: String, value: Boolean) = prefs.edit().putBoolean(key, value).apply()

    /**
     * A stored null falls back to defValue, so callers never get null.
     */
    fun getString(key: String, defValue: String): String = prefs.getString(key, defValue) ?: defValue

    /**
     * Passing null removes the key's value.
     */
    fun putString(key: String, value: String?) = prefs.edit().putString(key, value).apply()
}
