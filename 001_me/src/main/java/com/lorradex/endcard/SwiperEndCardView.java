/*
 * Shows the end card as a full-screen swiper of items on a transparent root view, sized from a
 * stored touch point. setTouchPoint has to be called before bindItems, which passes the stored
 * values to the swiper. The remaining methods forward playback and scrolling calls to the swiper
 * and do nothing while it is null.
 */
package com.lorradex.endcard;

import android.widget.FrameLayout;

import com.lorradex.video.TTBaseVideoActivity;
import com.lorradex.autotest.AdInfo;
import com.lorradex.ity.FullSwiperView;
import com.lorradex.ity.SwiperItem;
import com.lorradex.uri.AdUtils;

import java.util.List;

@com.lorradex.annotation.VersionInfo({0, 1, 360, 82})
public class SwiperEndCardView extends BaseRewardPage {

    public FullSwiperView swiperView;

    public float touchX;
    public float touchY;

    public SwiperEndCardView(TTBaseVideoActivity activity, AdInfo info, boolean isRefresh) {
        super(activity, info, isRefresh);
    }

    /**
     * 设置座标点
     */
    public void setTouchPoint(float[] point){
        // The array needs at least two elements: index 0 is stored as x and index 1 as y.
        touchX = point[0];
        touchY = point[1];
    }

    @Override
    public void initView() {
        super.initView();
        // The root is made fully transparent; the swiper is created here but only attached to the
        // root in bindItems.
        rootView.setBackgroundColor(0x0);
        swiperView = new FullSwiperView(activity);
    }

    public void bindItems(List<SwiperItem> items) {

        // A null or empty list leaves the swiper unattached.
        if (items == null || items.size() <= 0) {
            return;
        }
        // The stored touch x and y become the item width and height, and the ad id from the model
        // becomes the position id.
        swiperView.setItems(items)
                .setItemWidth(touchX).setItemHeight(touchY).setPosId(String.valueOf(AdUtils.getAdId(adModel)))
                .loadItems();

        rootView.addView(swiperView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
    }


    public void setupEmptyView() {
        if (swiperView != null) {
            swiperView.pauseCurrent();
        }
    }

    public void startAutoScroll() {
        if (swiperView != null) {
            swiperView.resumeCurrent();
        }
    }

    public void resumeAutoScroll() {


        if (swiperView != null) {
            swiperView.stopPlayback();
        }
    }


    @Override
    public void onPause() {

        super.onPause();

        if (swiperView != null) {
            swiperView.resumeItems();
        }
    }

    public int getCurrentIndex() {

        if (swiperView != null) {

            // Returns 0 when no swiper exists, the same value as the first position.
            return swiperView.getCurrentPosition();
        }
        return 0;
    }

    public void clearSwiper() {
        if (swiperView != null) {
            swiperView.scrollToNext();
        }
    }
}
