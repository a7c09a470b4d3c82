/*
 * A web fragment that hosts the hybrid pages. During view creation it registers the native
 * handlers that page scripts call by name, such as "gallery", "getPictures" and "setTabbar". It
 * also appends the app marker to the user agent, turns off the cache, styles the title bar and
 * reloads the page once after a load error. The host must call setTabBarControl before the view is
 * created, and it can use canGoBack and goBack to route back presses into the web history.
 * findCachedView keeps a lookup table of views that is emptied in onDestroyView.
 */
package com.obbelix.tysx.mistakenote.ui;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.obbelix.ailearn.lib.ui.base.CommJsWebFragment;
import com.obbelix.ailearn.lib.ui.base.WebClientCallBack;
import com.obbelix.tysx.mistake_note.R;
import com.obbelix.tysx.mistakenote.ServerUrls;
import com.obbelix.tysx.mistakenote.jsbridge.CallUpHandler;
import com.obbelix.tysx.mistakenote.jsbridge.CreateDownloadHandler;
import com.obbelix.tysx.mistakenote.jsbridge.GalleryHandler;
import com.obbelix.tysx.mistakenote.jsbridge.GetPicturesHandler;
import com.obbelix.tysx.mistakenote.jsbridge.LoginHandler;
import com.obbelix.tysx.mistakenote.jsbridge.RefreshReviewTotalHandler;
import com.obbelix.tysx.mistakenote.jsbridge.SetTabBarHandler;
import com.obbelix.tysx.mistakenote.jsbridge.TabBarControl;

import java.util.HashMap;

public final class MistakeHybridFragment
    extends CommJsWebFragment {
  /**
   * Read only once, in onViewCreated, where SetTabBarHandler receives the reference held at that
   * moment. A later assignment never reaches the handler.
   */
  private TabBarControl tabBarControl;
  /**
   * Maps view ids to views already found. It is created on the first lookup and emptied when the
   * view is destroyed.
   */
  private HashMap _$_findViewCache;
  /**
   * Nothing in this class sets this back to false, so a fragment instance reloads after an error
   * at most once.
   */
  private boolean reloadedAfterError;

  public final void setTabBarControl(TabBarControl tabBarControl) {
    this.tabBarControl = tabBarControl;
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    Activity context = this.getActivity();
    this.registerJsHandler("gallery", new GalleryHandler(context));
    Bundle arguments = this.getArguments();
    String picturePath;
    // The fallback is the empty string, used when there are no arguments or the key is absent. The
    // key is the same one the activity reads from its intent.
    if (arguments == null || (picturePath = arguments.getString(TysxHybridActivity.EXTRA_SELECT_PICTURE_FILE_PATH)) == null) {
      picturePath = "";
    }

    this.registerJsHandler("getPictures", new GetPicturesHandler(picturePath));
    this.registerJsHandler("setTabbar", new SetTabBarHandler(this.tabBarControl));
    this.registerJsHandler("login", new LoginHandler(context));
    this.registerJsHandler("refreshReviewTotal", new RefreshReviewTotalHandler(context));
    this.registerJsHandler("createDownload", new CreateDownloadHandler(context));
    this.registerJsHandler("callUp", new CallUpHandler(context));
    WebSettings settings = this.getWebView().getSettings();
    StringBuilder sb = new StringBuilder();
    sb.append(settings.getUserAgentString());
    sb.append(ServerUrls.getWebUserAgentString());
    // The marker is added directly after the default user agent. No separator is inserted here.
    settings.setUserAgentString(sb.toString());
    // LOAD_NO_CACHE makes every load go to the network and skip cached copies.
    settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
    this.getTitleBar().setBackIcon(R.mipmap.titlebar_back_ic);
    this.getTitleBar().setBackgroundColor(Color.WHITE);
    this.getTitleBar().setTitleTextColor(this.getResources().getColor(R.color.colorPrimary));
    this.getTitleBar().setMenu1TextColor(this.getResources().getColor(R.color.colorGray));
    // The back icon is shown only when the base fragment allows it.
    if (this.isBackIconEnabled()) {
      this.getTitleBar().showBackIcon();
    }

    View bottomLine = this.getTitleBar().getBottomLine();
    bottomLine.setVisibility(View.VISIBLE);
    this.setWebClientCallBack(new WebClientCallBack() {
      @Override
      public boolean shouldOverrideUrlLoading(WebView webView, String url) {
        // Returning false lets the WebView load every URL itself.
        return false;
      }

      @Override
      public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
        // Reloads once: a page that fails again would otherwise reload without end.
        if (!reloadedAfterError) {
          reloadedAfterError = true;
          MistakeHybridFragment.this.reloadPage();
        }
      }

      @Override
      public void onPageFinished(WebView webView, String url) {
      }

      @Override
      public void onPageStarted(WebView webView, String url, Bitmap favicon) {
      }
    });
  }

  public final boolean canGoBack() {
    return this.getWebView().canGoBack();
  }

  public final void goBack() {
    this.getWebView().goBack();
  }

  @Override
  public void clearViewCache() {
    if (this._$_findViewCache != null) {
      this._$_findViewCache.clear();
    }

  }

  @Override
  public View findCachedView(int id) {
    if (this._$_findViewCache == null) {
      this._$_findViewCache = new HashMap();
    }

    View view = (View) this._$_findViewCache.get(id);
    if (view == null) {
      View root = this.getView();
      if (root == null) {
        return null;
      }

      view = root.findViewById(id);
      this._$_findViewCache.put(id, view);
    }

    return view;
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // The cache is emptied after the view is torn down. Otherwise views from the destroyed
    // hierarchy would be returned when the view is created again.
    this.clearViewCache();
  }
}
