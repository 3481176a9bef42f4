/*
 * Shows an ad inside a title-less alert dialog. The first show() creates the dialog, and onCreate
 * then starts the ad load through the loader. A successful load wraps the ad view in a FrameLayout
 * sized from the load result and makes it the dialog content. A failed load sets loadFailed, which
 * show() checks so that a dialog whose load already failed is closed at once. Both outcomes are
 * forwarded to the caller's LoadListener when one is set.
 */
package com.lorradex.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;

import com.lorradex.annotation.VersionInfo;
import com.lorradex.autotest.AdInfo;
import com.lorradex.layout.AnimationContext;
import com.lorradex.listener.LoadListener;
import com.lorradex.loader.AdLoader;
import com.lorradex.ui.DialogUtils;

import org.json.JSONObject;

@VersionInfo(value = { 0, 1, 113, 91 })
public class AdDialog extends AlertDialog {

    public AdLoader loader;
    public Context context;
    public JSONObject config;
    public JSONObject extras;
    public String placementId;
    public LoadListener loadListener;
    public DialogListeners.InteractionListener closeListener;
    // Set by the load callbacks: true after onLoadFailed, false when a load starts or succeeds.
    public boolean loadFailed;

    public AdDialog(String placementId, Context context, JSONObject config,
                    JSONObject extras, LoadListener listener, AdInfo adInfo) {
        super(context);
        this.loadListener = listener;
        this.context = context;
        this.config = config;
        this.placementId = placementId;
        this.extras = extras;
        this.loader = new AdLoader(context, adInfo);
    }

    public String getPlacementId() {
        return placementId;
    }

    @Override
    public void show() {
        // On the first call, super.show() runs onCreate and therefore loadAd, so a failure
        // reported during that call is already visible in the check below.
        super.show();
        if (loadFailed) {
            // 如果调用show()展示广告时已经加载失败，直接dismiss掉
            hide();
            dismiss();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The no-title feature has to be requested before super.onCreate and before any content is
        // set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        DialogUtils.setupDialog(this);
        loadAd();
    }

    @Override
    public void onBackPressed() {
        // Without a close listener the back key does nothing, because super.onBackPressed is never
        // called.
        if (closeListener != null) {
            closeListener.onClose(this);
        }
    }

    public void setCloseListener(DialogListeners.InteractionListener listener) {
        this.closeListener = listener;
        if (loader != null) {
            // Also passed to the loader so that closing from inside the ad view reaches the same
            // listener.
            loader.setCloseListener(listener);
        }
    }

    public void setLoadListener(LoadListener listener) {
        this.loadListener = listener;
    }

    private void loadAd() {
        // If config or extras is null, no load runs and the dialog keeps no ad content.
        if (config != null && extras != null && loader != null) {
            this.loadFailed = false;
            // ad load
            final FrameLayout frameLayout = new FrameLayout(context);
            loader.load(config, extras, new LoadListener() {
                @Override
                public void onLoadFailed(int code, String msg) {
                    loadFailed = true;
                    if (loadListener != null) {
                        if (frameLayout != null) {
                            frameLayout.removeAllViews();
                        }
                        loadListener.onLoadFailed(code, msg);
                    }
                }

                @Override
                public void onLoadSuccess(AnimationContext<View> context) {
                    loadFailed = false;
                    if (loadListener != null) {
                        // The caller gets null here, not the loaded AnimationContext; the view is
                        // kept inside this dialog.
                        loadListener.onLoadSuccess(null);
                    }
                    // The ad view is laid out at the width and height the load result reports, not
                    // at match_parent.
                    frameLayout.addView(context.getView(), new FrameLayout.LayoutParams(context.getLayoutWidth(), context.getLayoutHeight()));
                    setContentView(frameLayout);
                }
            });
        }
    }
}
