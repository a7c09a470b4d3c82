package com.obbelix.ailearn.lib.ui.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;


import java.util.HashMap;

public class BaseActivity extends AppCompatActivity {
    private HashMap _$_findViewCache;
    // Finishes this activity when an app exit broadcast arrives
    private final BroadcastReceiver appExitReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            BaseActivity.this.finish();
        }
    };

    public void _$_clearFindViewByIdCache() {
        if (this._$_findViewCache != null) {
            this._$_findViewCache.clear();
        }
    }

    public View _$_findCachedViewById(int id) {
        if (this._$_findViewCache == null) {
            this._$_findViewCache = new HashMap();
        }
        View view = (View) this._$_findViewCache.get(Integer.valueOf(id));
        if (view != null) {
            return view;
        }
        view = findViewById(id);
        this._$_findViewCache.put(Integer.valueOf(id), view);
        return view;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        registerReceiver(this.appExitReceiver, new IntentFilter("broadcast_action_obbelix_app_exit"));
        LocalBroadcastManager.getInstance(this).registerReceiver(this.appExitReceiver, new IntentFilter("broadcast_action_current_app_exit"));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(this.appExitReceiver);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(this.appExitReceiver);
    }
}
