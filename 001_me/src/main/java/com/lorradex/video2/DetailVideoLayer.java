/*
 * Builds the view for a detail video layer and wraps it in the listener object that the base class
 * gets from createLayout. The inherited useTtLayout flag picks the branch. When it is set, a
 * loading view built in code is paired with ShopHeaderListener. Otherwise a LayoutVideoDetail is
 * paired with DownloadStatusControllerImpl. The loading view is a black root holding a transparent
 * full-size container with a 60dp progress bar, whose spinning drawable is filled in once a named
 * bitmap has loaded.
 */
package com.lorradex.video2;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.lorradex.autotest.AdInfo;
import com.lorradex.live.LayoutVideoDetail;
import com.lorradex.ohi.TTProgressBar;
import com.lorradex.handler.ImageLoader2;
import com.lorradex.view.AdEventData;
import com.lorradex.view.DownloadStatusControllerImpl;
import com.lorradex.view.ShopHeaderListener;
import com.lorradex.callback.BitmapCallback2;
import com.lorradex.annotation.VersionInfo;

import java.util.EnumSet;

@VersionInfo(versions = {0, 1, 387, 39})
public class DetailVideoLayer extends AdEventData {

    public DetailVideoLayer(Context context, ViewGroup container, AdInfo adInfo, String type, boolean canInteractive, boolean shouldIntercept, boolean isCreativeButtonShown) {
        super(context, container, adInfo, type, canInteractive, shouldIntercept, isCreativeButtonShown);
    }

    @Override
    public ShopHeaderListener createLayout(Context context, EnumSet<com.lorradex.player.VideoLayout.ViewType> viewTypes) {
        // useTtLayout is read both here and in the return below, so the view built by one branch
        // is wrapped by the class meant for it.
        View adView = useTtLayout ? createLoadingView(context) : new LayoutVideoDetail(context);
        if (adView == null) {
            return null;
        }
        return useTtLayout
                ? new ShopHeaderListener(context, adView, true, viewTypes, layerConfig,
                this, getLayerFlags(), null) :
                new DownloadStatusControllerImpl(context, adView, true, viewTypes, layerConfig, this, false);
    }

    private View createLoadingView(Context context){
        Resources res = context.getResources();

        RelativeLayout parent = new RelativeLayout(context);
        parent.setId(2114387714);
        parent.setBackgroundColor(0xFF000000);

        RelativeLayout container = new RelativeLayout(context);
        RelativeLayout.LayoutParams containerParams = new RelativeLayout.LayoutParams(-1, -1);
        container.setId(2114387900);
        container.setBackgroundColor(0x00000000);
        container.setGravity(17);
        container.setLayoutParams(containerParams);

        parent.addView(container);

        final TTProgressBar progressBar = new TTProgressBar(context);
        // Both sides are 60dp converted to pixels with the screen density, e.g. 120px at density
        // 2.0; the int cast drops any fraction.
        RelativeLayout.LayoutParams progress1Params = new RelativeLayout.LayoutParams((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60.0F, res.getDisplayMetrics()), (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60.0F, res.getDisplayMetrics()));
        progressBar.setId(2114387631);
        progress1Params.addRule(13, -1);
        progressBar.setLayoutParams(progress1Params);

        // The drawable arrives through a callback. Until it runs, the progress bar keeps its
        // default indeterminate drawable. The loaded bitmap is then wrapped by
        // TTProgressBar.createRotateDrawable and set on the bar.
        ImageLoader2.loadBitmap(context, "tt_normalscreen_loading", new BitmapCallback2<Bitmap>() {
            @Override
            public void onBitmapLoaded(Bitmap bitmap) {
                BitmapDrawable bg1 = new BitmapDrawable(context.getResources(), bitmap);

                progressBar.setIndeterminateDrawable(TTProgressBar.createRotateDrawable(context, bg1, 0, 360, 0.5F, 0.5F));
            }
        }, 320);
        // The bar is added before the bitmap is loaded, so the returned hierarchy is complete at
        // once and the callback only swaps the drawable of a bar already in place.
        container.addView(progressBar);

        return parent;
    }
}
