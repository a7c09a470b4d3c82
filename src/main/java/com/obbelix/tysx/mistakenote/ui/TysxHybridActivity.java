/*
 * A web activity for the hybrid pages. In onCreate it registers the native handlers that page
 * scripts call by name, reading the picture path from the launching intent. It also appends the
 * app marker to the user agent, allows plugins and mixed content, and styles the title bar. Back
 * presses from the title bar and from the system both go through onBackPressed, which walks the
 * web history before closing the activity. Every load error is passed to the base class's
 * onPageLoadError. _$_findCachedViewById keeps a map of views that were already looked up.
 */
package com.obbelix.tysx.mistakenote.ui;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.obbelix.ailearn.lib.ui.base.CommJsWebActivity;
import com.obbelix.ailearn.lib.ui.base.WebClientCallBack;
import com.obbelix.tysx.mistake_note.R;
import com.obbelix.tysx.mistakenote.ServerUrls;
import com.obbelix.tysx.mistakenote.jsbridge.CallUpHandler;
import com.obbelix.tysx.mistakenote.jsbridge.CreateDownloadHandler;
import com.obbelix.tysx.mistakenote.jsbridge.GalleryHandler;
import com.obbelix.tysx.mistakenote.jsbridge.GetPicturesHandler;
import com.obbelix.tysx.mistakenote.jsbridge.LoginHandler;

import java.util.HashMap;

public final class TysxHybridActivity
    extends CommJsWebActivity {
  /**
   * Maps view ids to views found in this activity. It is created on the first lookup.
   */
  private HashMap _$_findViewCache;
  /**
   * The only instance of the nested class, because its constructor is private. It holds no state.
   */
  public static final TysxHybridActivity.HybridActivityCompanion Companion =
      new TysxHybridActivity.HybridActivityCompanion();
  /**
   * The intent extra key for the selected picture path. The fragment also uses it as an argument
   * key.
   */
  public static final String EXTRA_SELECT_PICTURE_FILE_PATH = "extra_select_picture_file_path";

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    Activity context = this;
    this.registerJsHandler("gallery", new GalleryHandler(context));
    // A missing extra becomes "", so GetPicturesHandler never receives null.
    String picturePath = this.getIntent().getStringExtra(EXTRA_SELECT_PICTURE_FILE_PATH);
    if (picturePath == null) {
      picturePath = "";
    }

    this.registerJsHandler("getPictures", new GetPicturesHandler(picturePath));
    this.registerJsHandler("createDownload", new CreateDownloadHandler(context));
    this.registerJsHandler("login", new LoginHandler(context));
    this.registerJsHandler("callUp", new CallUpHandler(context));
    WebSettings settings = this.getWebView().getSettings();
    StringBuilder sb = new StringBuilder();
    sb.append(settings.getUserAgentString());
    sb.append(ServerUrls.getWebUserAgentString());
    settings.setUserAgentString(sb.toString());
    // Besides the user agent, this activity also turns plugins on and sets a mixed content mode,
    // which the fragment does not do.
    settings.setPluginState(WebSettings.PluginState.ON);
    // Compatibility mode lets the WebView decide which insecure resources may load on a secure
    // page.
    settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
    this.getWebView().setWebChromeClient(new WebChromeClient());
    this.getTitleBar().setBackIcon(R.mipmap.titlebar_back_ic);
    this.getTitleBar().setBackgroundColor(Color.WHITE);
    this.getTitleBar().setTitleTextColor(this.getResources().getColor(R.color.colorPrimary));
    this.getTitleBar().setMenu1TextColor(this.getResources().getColor(R.color.colorGray));
    // The title bar's back button calls onBackPressed, so it steps back through web history in the
    // same way as the system back key.
    View.OnClickListener backClickListener = new View.OnClickListener() {
      @Override
      public final void onClick(View it) {
        TysxHybridActivity.this.onBackPressed();
      }
    };
    this.getTitleBar().setBackClickListener(backClickListener);
    View bottomLine = this.getTitleBar().getBottomLine();
    bottomLine.setVisibility(View.VISIBLE);
    this.setWebClientCallBack(new WebClientCallBack() {
      @Override
      public boolean shouldOverrideUrlLoading(WebView webView, String url) {
        return false;
      }

      @Override
      public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
        // Every error calls onPageLoadError, with no count kept. The fragment instead reloads
        // once.
        TysxHybridActivity.this.onPageLoadError();
      }

      @Override
      public void onPageFinished(WebView webView, String url) {
      }

      @Override
      public void onPageStarted(WebView webView, String url, Bitmap favicon) {
      }
    });
  }

  @Override
  public void onBackPressed() {
    WebView webView = this.getWebView();
    if (webView.canGoBack()) {
      webView.goBack();
    } else {
      super.onBackPressed();
    }
  }

  @Override
  public void _$_clearFindViewByIdCache() {
    if (this._$_findViewCache != null) {
      this._$_findViewCache.clear();
    }
  }

  @Override
  public View _$_findCachedViewById(int id) {
    if (this._$_findViewCache == null) {
      this._$_findViewCache = new HashMap();
    }

    View view = (View) this._$_findViewCache.get(id);
    if (view == null) {
      view = this.findViewById(id);
      this._$_findViewCache.put(id, view);
    }

    return view;
  }

  /**
   * Has no members beyond its private constructor.
   */
  public static final class HybridActivityCompanion {
    private HybridActivityCompanion() {
    }
  }
}
