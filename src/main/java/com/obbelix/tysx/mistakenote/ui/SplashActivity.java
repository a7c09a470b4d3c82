/*
 * Shows the splash screen with the app name and version label, then fades the root view for two
 * seconds. When the fade ends, it opens the guide on the first launch and the main screen on later
 * launches, and finishes itself. The first-launch flag is kept in PrefsStore under
 * "isFirstStartUp".
 */
package com.obbelix.tysx.mistakenote.ui;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.obbelix.ailearn.lib.ui.base.BaseActivity;
import com.obbelix.ailearn.lib.util.ActivitySetup;
import com.obbelix.tysx.mistake_note.R;
import com.obbelix.tysx.mistakenote.prefs.PrefsStore;

public class SplashActivity extends BaseActivity {
  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Applied before setContentView, so it acts on the activity before its layout is set.
    ActivitySetup.apply(this);
    this.setContentView(R.layout.activity_splash);
    TextView tvName = (TextView) findViewById(R.id.tv_name);
    // The version label comes from getAppVersionName, so versionName "1.2" yields the app name
    // followed by "V1.2", and a missing version leaves only the name.
    tvName.setText("申学错题" + getAppVersionName(getApplicationContext()));
    ViewGroup rootView = (ViewGroup) findViewById(R.id.root_view);
    // 渐隐渐显动画
    AlphaAnimation animation = new AlphaAnimation(0.5f, 1.0f);
    // The fade runs from half opacity to full over 2000 ms, and the next screen opens only when it
    // ends.
    animation.setDuration(2000);
    animation.setAnimationListener(new Animation.AnimationListener() {
      @Override public void onAnimationStart(Animation animation) {
      }

      @Override public void onAnimationEnd(Animation animation) {
        // The default of true means a missing key counts as a first launch. The flag is written
        // false after the guide starts, so the guide opens only once.
        boolean isFirst = PrefsStore.INSTANCE.getBoolean("isFirstStartUp", true);
        if (isFirst) {
          Intent i = new Intent(SplashActivity.this, GuideActivity.class);
          startActivity(i);
          PrefsStore.INSTANCE.putBoolean("isFirstStartUp", false);
        } else {
          Intent i = new Intent(SplashActivity.this, MainActivity.class);
          startActivity(i);
        }
        // Finishing here removes the splash screen from the back stack, so pressing back never
        // returns to it.
        finish(); //销毁当前Activity
      }

      @Override public void onAnimationRepeat(Animation animation) {
      }
    });
    rootView.startAnimation(animation);
    // Starts Baidu Mobile Statistics tracking for this activity while the fade is still running.
    StatService.start(this);
  }

  /**
   * Returns "V" followed by the package version name. It returns "" when the name is null or
   * empty, and also when getPackageInfo throws, because the exception is logged and the initial ""
   * is returned.
   */
  public static String getAppVersionName(Context context) {
    String versionName = "";
    try {
      // 获取packagemanager的实例
      PackageManager packageManager = context.getPackageManager();
      PackageInfo packInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
      versionName = packInfo.versionName;
      versionName = "V" + versionName;
      // The check runs after the prefix is added, so a null name, which would have produced
      // "Vnull", still returns "".
      if (packInfo.versionName == null || packInfo.versionName.length() <= 0) {
        return "";
      }
    } catch (Exception e) {
      Log.e("VersionInfo", "Exception", e);
    }
    return versionName;
  }
}
