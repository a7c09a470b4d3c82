package com.obbelix.ailearn.lib.ui.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import b.m;

import java.util.HashMap;

@m(a = {1, 1, 13}, b = "\0!\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\b\u0003\n\u0002\u0010\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002*\u0001\u0004\b\u0016\u0018\u00002\u00020\u0001B\u0005\u00a2\u0006\u0002\u0010\u0002J\u0012\u0010\u0006\u001a\u00020\u00072\b\u0010\b\u001a\u0004\u0018\u00010\tH\u0014J\b\u0010\n\u001a\u00020\u0007H\u0014R\u0010\u0010\u0003\u001a\u00020\u0004X\u0082\u0004\u00a2\u0006\u0004\n\u0002\u0010\u0005\u00a8\u0006\u000b", c = {"Lcom/obbelix/ailearn/lib/ui/base/BaseActivity;", "Landroid/support/v7/app/AppCompatActivity;", "()V", "appExitReceiver", "com/obbelix/ailearn/lib/ui/base/BaseActivity$appExitReceiver$1", "Lcom/obbelix/ailearn/lib/ui/base/BaseActivity$appExitReceiver$1;", "onCreate", "", "savedInstanceState", "Landroid/os/Bundle;", "onDestroy", "ui_release"})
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

    public View _$_findCachedViewById(int i) {
        if (this._$_findViewCache == null) {
            this._$_findViewCache = new HashMap();
        }
        View view = (View) this._$_findViewCache.get(Integer.valueOf(i));
        if (view != null) {
            return view;
        }
        view = findViewById(i);
        this._$_findViewCache.put(Integer.valueOf(i), view);
        return view;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        registerReceiver(this.appExitReceiver, new IntentFilter("broadcast_action_obbelix_app_exit"));
        LocalBroadcastManager.getInstance((Context) this).registerReceiver(this.appExitReceiver, new IntentFilter("broadcast_action_current_app_exit"));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(this.appExitReceiver);
        LocalBroadcastManager.getInstance((Context) this).unregisterReceiver(this.appExitReceiver);
    }
}
