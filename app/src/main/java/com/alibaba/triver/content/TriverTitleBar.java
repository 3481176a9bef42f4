/*
 * Adapts a Triver ITitleBar, created and attached through IPageLoadProxy, to the ariver TitleBar
 * interface that the page container calls. The constructor builds the bar for the app, and
 * attachPage rebinds it to a page and applies transparency, auth-page styling and click handling.
 * attachPage must run before any method that reads mPage. In "auto" transparent mode, a scroll
 * callback keeps a running scroll offset, and calAlphaValue turns it into the bar's alpha.
 * setTitle loads packaged icons synchronously as bitmaps, and for icon-less titles it stops a
 * JS-set title from being overwritten by a non-JS one.
 */
package com.alibaba.triver.content;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.app.api.ui.titlebar.TitleBar;
import com.alibaba.ariver.engine.api.bridge.model.ScrollChangedCallback;
import com.alibaba.ariver.engine.api.extensions.resources.model.ResourceLoadContext;
import com.alibaba.ariver.engine.api.resources.Resource;
import com.alibaba.ariver.engine.api.resources.ResourceLoadPoint;
import com.alibaba.ariver.kernel.api.extension.ExtensionPoint;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.executor.ExecutorType;
import com.alibaba.ariver.kernel.common.service.executor.RVExecutorService;
import com.alibaba.ariver.kernel.common.utils.BundleUtils;
import com.alibaba.ariver.kernel.common.utils.FileUtils;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.triver.app.TriverAppWrapper;
import com.alibaba.triver.app.TriverPageWrapper;
import com.alibaba.triver.kit.api.proxy.IPageLoadProxy;
import com.alibaba.triver.kit.api.utils.TRiverUtils;
import com.alibaba.triver.kit.api.widget.ITitleBar;
import com.alibaba.triver.kit.api.widget.ITransparentTitleView;
import com.alibaba.triver.kit.api.widget.action.ILoadingAction;
import com.alibaba.triver.utils.ResourceUtils;

public class TriverTitleBar implements TitleBar {

    private TriverAppWrapper mTriverAppWrapper;

    private ITitleBar mTitleBar;

    private App mApp;

    private Page mPage;

    public ITitleBar getTitleBar() {
        return mTitleBar;
    }

    /**
     * Scroll distance in pixels over which the alpha rises from 0 to 255. It comes from the
     * "scrollDistance" start param and defaults to 255.
     */
    private int mFinalMaxScrollHeight;

    /**
     * Set to three quarters of mFinalMaxScrollHeight; in this class it is only logged.
     */
    private int switchThemePoint;

    /**
     * Integer divisor that maps scroll offset to alpha. For example, a distance of 510 gives 2, so
     * a scroll of 100 gives alpha 50. Distances below 255 divide to 0, which is then forced to 1.
     */
    private int mFinalScale = 1;

    /**
     * Running scroll offset, seeded from the render's scrollY and advanced by each scroll
     * callback's dy.
     */
    private int mDelayDy;

    /**
     * True when the last icon-less title came from JS; while it is true, icon-less titles not from
     * JS are dropped.
     */
    private boolean setTitleFromJs = false;

    public TriverTitleBar(Context context, App app) {
        mApp = app;
        mTriverAppWrapper = new TriverAppWrapper(app);
        // This is only a provisional bar, because attachPage replaces mTitleBar with whatever the
        // proxy returns for the page.
        mTitleBar = RVProxy.get(IPageLoadProxy.class).getTitleBar(context, mTriverAppWrapper);
    }

    @Override
    public void attachPage(Page page) {
        this.mPage = page;
        // The proxy may return a different bar instance, so the field is reassigned and every
        // later call goes to the returned bar.
        mTitleBar = RVProxy.get(IPageLoadProxy.class).attachPage(mTitleBar, new TriverPageWrapper(page, mTriverAppWrapper));

        if (page.getPageContext() != null) {
            page.getPageContext().applyTransparentTitle(mTitleBar.isTranslucent());
        }

        Bundle startParams = page.getStartParams();

        // The "auto" mode is read from the bar itself when it supports ITransparentTitleView,
        // otherwise from the page's "transparentTitle" start param.
        if (mTitleBar instanceof ITransparentTitleView) {
            if ("auto".equals(((ITransparentTitleView) mTitleBar).getTransparentTitle())) {
                autoTransparent(startParams);
            }
        } else {
            if ("auto".equals(BundleUtils.getString(startParams, "transparentTitle"))) {
                autoTransparent(startParams);
            }
        }

        // Auth pages are forced to a white background with dark style, overriding any transparency
        // settings applied above.
        if(page != null && page.getOriginalURI() != null && TRiverUtils.isAuthPage(page.getOriginalURI())){
            mTitleBar.setTitleBarBgColor("#ffffff");
            mTitleBar.setStyle("dark");
        }

        changeTitlePenetrate(startParams);
    }

    private void changeTitlePenetrate(Bundle startParams) {
        // The param defaults to "NO". Unless it is "YES", the content view is made clickable so it
        // consumes touches instead of letting them reach the page below.
        if ("YES".equalsIgnoreCase(BundleUtils.getString(startParams, "titlePenetrate", "NO"))) {
            return;
        }
        mTitleBar.getContentView().setClickable(true);
    }

    private void autoTransparent(Bundle startParams) {
        // With no "scrollDistance" param: height 255, scale 1, switch point 191.
        mFinalMaxScrollHeight = BundleUtils.getInt(startParams, "scrollDistance", 255);
        mFinalScale = mFinalMaxScrollHeight / 255;
        if (mFinalScale == 0) {
            mFinalScale = 1;
        }
        switchThemePoint = mFinalMaxScrollHeight * 3 / 4;

        RVLogger.d("TriverTitleBar", "transparentTitleBar finalMaxScrollHeight is " + mFinalMaxScrollHeight
                + ", switchThemePoint is " + switchThemePoint);

        // The initial alpha comes from the render's current scrollY, not from mDelayDy.
        mTitleBar.setAlpha(calAlphaValue(mFinalMaxScrollHeight, mFinalScale, false));

        mDelayDy = mPage.getRender().getScrollY();
        // Each scroll event adds its dy to mDelayDy and recomputes alpha from that total, without
        // re-reading scrollY.
        mPage.getRender().setScrollChangedCallback(new ScrollChangedCallback() {
            @Override
            public void onScroll(int l, int dy) {
                mDelayDy += dy;
                mTitleBar.setAlpha(calAlphaValue(mFinalMaxScrollHeight, mFinalScale, true));
            }
        });
    }

    @Override
    public View getContent() {
        return mTitleBar.getContentView();
    }

    @Override
    public View getDivider() {
        return mTitleBar.getDivider();
    }

    @Override
    public void setDivider(View view) {

    }

    @Override
    public String getSubTitle() {
        return null;
    }

    @Override
    public String getTitle() {
        return null;
    }

    @Override
    public Bitmap getImgTitle() {
        return null;
    }

    @Override
    public String getTransparentTitle() {
        return null;
    }

    @Override
    public void setTitle(final String title, final String subtitle, final String iconUrl, final String parameter, final boolean setTitleFromJs) {
        if (!TextUtils.isEmpty(iconUrl)) {
            String onlineHost = BundleUtils.getString(mApp.getStartParams(), "onlineHost");
            ResourceUtils.ResourceType type = ResourceUtils.getResourceType(iconUrl, onlineHost);
            // For INTERNAL icons, onlineHost is prefixed unless already present, and the resource
            // is loaded and decoded synchronously. If loading returns null, the title is not
            // updated at all. This branch neither checks nor updates setTitleFromJs.
            if (type == ResourceUtils.ResourceType.INTERNAL) {
                String iconFullUrl = iconUrl;
                if (!iconUrl.startsWith(onlineHost)) {
                    iconFullUrl = FileUtils.combinePath(onlineHost, iconUrl);
                }
                ResourceLoadContext loadContext = ResourceLoadContext.newBuilder().originUrl(iconFullUrl).build();
                Resource resource = ExtensionPoint.as(ResourceLoadPoint.class).node(mApp).create().load(loadContext);
                if (resource != null) {
                    byte[] bytes = resource.getBytes();
                    Bitmap bmp = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                    mTitleBar.setTitle(title, subtitle, new BitmapDrawable(bmp), parameter);
                }
            } else {
                mTitleBar.setTitle(title, subtitle, iconUrl, parameter);
            }
        } else {
            // A title previously set from JS is kept when a non-JS caller tries to replace it.
            if (this.setTitleFromJs && !setTitleFromJs){
                return;
            }
            this.setTitleFromJs = setTitleFromJs;
            mTitleBar.setTitle(title, subtitle, iconUrl, parameter);
        }
    }

    @Override
    public void setTitleColor(int color, boolean useDefaultDrawable, boolean visible) {
        // Tiny titleBar use ALPHA, we need keep ALPHA.
        String hexValue = String.valueOf((int) (0xFF000000 | color));
        // ORing 0xFF000000 forces full opacity, and the value is passed as the decimal form of the
        // signed int. For example, color 0x00FF0000 becomes 0xFFFF0000, which is "-65536".
        mTitleBar.setTitleBarBgColor(hexValue);

        if (useDefaultDrawable) {
            mTitleBar.resetBackground();
        }
        if (visible) {
            mTitleBar.reset();
        }
    }

    @Override
    public void setTransparentTitle(String transparentTitle) {
        // "always" and "none" only toggle translucency; "auto" also starts scroll-driven alpha
        // from the page's start params. Any other value changes nothing.
        if ("always".equals(transparentTitle)) {
            mTitleBar.setTranslucent(true);
        } else if ("auto".equals(transparentTitle)) {
            mTitleBar.setTranslucent(true);
            autoTransparent(mPage.getStartParams());
        } else if ("none".equals(transparentTitle)) {
            mTitleBar.setTranslucent(false);
        }
    }

    @Override
    public int getTitleColor() {
        try {
            // If reading the color throws, 0 is returned after logging.
            return (int)mTitleBar.getTitleColor();
        } catch (Exception e) {
            Log.e("TriverTitleBar", "parse title color error", e);
            return 0;
        }
    }

    @Override
    public void showTitleLoading(boolean show) {
        // Does nothing when the bar has no loading action.
        ILoadingAction loadingAction = mTitleBar.getAction(ILoadingAction.class);
        if(loadingAction != null){
            if(show){
                loadingAction.showLoading();
            }else{
                loadingAction.hideLoading();
            }
        }
    }

    @Override
    public void showOptionMenu(boolean show) {

    }

    @Override
    public void showBackButton(boolean show) {
        if (show) {
            mTitleBar.showBackButton();
        } else {
            mTitleBar.hideBackButton();
        }
    }

    @Override
    public void onDestroy() {
        // Runs inline on the main thread; otherwise it is posted to the UI executor, so
        // destruction may finish after this method returns.
        if (Looper.getMainLooper() == Looper.myLooper()) {
            mTitleBar.onDestroy();
        } else {
            RVProxy.get(RVExecutorService.class).getExecutor(ExecutorType.UI).execute(new Runnable() {
                @Override
                public void run() {
                    mTitleBar.onDestroy();
                }
            });
        }
    }

    /**
     * Uses mDelayDy when called from the scroll listener, otherwise the render's live scrollY.
     * Offsets at or beyond the max give 255 when positive and 0 when negative. Otherwise the
     * offset is divided by the scale before taking the absolute value. With max 510 and scale 2:
     * 100 gives 50, -100 gives 50, 600 gives 255, and -600 gives 0.
     */
    private int calAlphaValue(int finalMaxScrollHeight, int finalScale, boolean fromScrollListener) {
        int mDy;
        if (fromScrollListener) {
            mDy = mDelayDy;
        } else {
            mDy = mPage.getRender().getScrollY();
        }
        int alphaValue = 0;
        if (Math.abs(mDy) >= finalMaxScrollHeight) {
            if (mDy > 0) {
                alphaValue = 255;
            }
        } else {
            alphaValue = Math.abs(mDy / finalScale);
        }
        return alphaValue;
    }
}
