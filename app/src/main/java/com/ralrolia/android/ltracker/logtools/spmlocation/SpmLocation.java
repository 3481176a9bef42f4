/*
 * Collects the screen rectangles of the current page's tracked views that carry an spm, scales
 * them to the screenshot size and returns them in a HeatMapInfo through SpmLocationListener.
 * getHeadMapInfo fills the page fields, calls getLocationInfoListForNative for native views, then
 * builds a WebLocation. When that finds webviews, it is registered with HeatMapManager, its blocks
 * are appended to the same list already set on the HeatMapInfo, the listener is called and the
 * WebLocation is removed by id. Without webviews the listener is called right away.
 */
package com.ralrolia.android.ltracker.logtools.spmlocation;

import android.app.Activity;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.View;

import com.ralrolia.android.ltracker.TrackerHelper;
import com.ralrolia.android.ltracker.ext.LTrackerView;
import com.ralrolia.android.ltracker.logtools.heatmap.HeatMapManager;
import com.ralrolia.android.ltracker.logtools.heatmap.HeatMapRuntime;
import com.ralrolia.android.ltracker.logtools.utils.ToolsUtils;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 位置信息生成服务：
 * 这个服务可以实现某个页面所有带spm的view，通过收集他们的位置大小，在合适的时候（比如截图的时候）打包生成一个json对象
 */

public enum SpmLocation {
    instance;

    /**
     * Read once when the enum is initialized and then fixed, so every later call compares against
     * this size.
     */
    final int SCREEN_WIDTH = HeatMapRuntime.INSTANCE.getDeviceInfo().getScreenWidth();
    final int SCREEN_HEIGHT = HeatMapRuntime.INSTANCE.getDeviceInfo().getScreenHeight();
    /**
     * 根据业务需求，出来不带spm信息，但是要需要信息的页面的直接调用这个方法就行
     * @param page 当前页面对象，用于获取页面的spm和带spm的view
     * @param imageWidth 要截图的页面图片的宽度
     * @param imageHeight 要截图的页面图片的高度
     * @param spmLocationListener 返回真个页面的包含位置信息的带spm的view信息
     */
    public void getHeadMapInfo(Activity activity, Object page, int imageWidth, int imageHeight, SpmLocationListener spmLocationListener) {
        // A null activity or a non-positive image size makes the call do nothing, and the listener
        // is never invoked.
        if(activity != null &&imageWidth > 0 && imageHeight > 0) {
            final HeatMapInfo heatMapInfo = new HeatMapInfo();
            //获取截图尺寸
            heatMapInfo.setImageHeight(imageHeight);
            heatMapInfo.setImageWidth(imageWidth);
            heatMapInfo.setPageSpm(TrackerHelper.instance.getPageSpm(page));//设置页面的spm
            // Scale from screen pixels to image pixels, taken from widths only and applied to both
            // axes: a 540-wide image of a 1080-wide screen gives 0.5, so a view at y=400 lands at
            // y=200.
            float radio = (float)imageWidth/SCREEN_WIDTH;
            //native 采集
            final List<HeatMapInfo.LocationInfo> locationInfoList = getLocationInfoListForNative(activity, radio, page);
            // The web callback below appends to this same list object, so the HeatMapInfo sees web
            // blocks without being set again.
            heatMapInfo.setSpmPositionDetails(locationInfoList);

            //设置页面类别
            heatMapInfo.setPageType(ToolsUtils.getPageType(activity).value());
            // Its constructor scans the activity's view tree for webviews and keeps the same
            // ratio, so web blocks are scaled like native ones.
            final WebLocation webLocation = new WebLocation(activity, radio);
            if(webLocation.needCallWeb()) {
                // Registered before the request starts and removed by id in the callback after the
                // listener has run.
                HeatMapManager.instance().addWebLocation(webLocation);
                // The listener is called from this callback, which may run after getHeadMapInfo
                // has returned, once WebLocation has replies from every visible webview or finds
                // nothing to run.
                webLocation.getLocation(new WebLocation.WebLocationCallback() {
                    private static transient IpChange $ipChange;

                    @Override
                    public void onReceiveLocation(List<HeatMapInfo.LocationInfo> webLocationInfoList) {
                        if (AndroidInstantRuntime.support($ipChange, "94037")) {
                            $ipChange.ipc$dispatch("94037", new Object[]{this, webLocationInfoList});
                            return;
                        }
                        //处理web的数据
                        if(webLocationInfoList != null && !webLocationInfoList.isEmpty()) {
                            // A null or empty web result leaves only the native blocks, but the
                            // listener is still called.
                            locationInfoList.addAll(webLocationInfoList);
                        }
                        if(spmLocationListener != null) {
                            spmLocationListener.onGetSpmDetails(heatMapInfo);
                        }
                        HeatMapManager.instance().removeWebLocation(webLocation.getId());
                    }
                });
            } else if(spmLocationListener != null) {
                spmLocationListener.onGetSpmDetails(heatMapInfo);
            }
        }
    }


    public enum PageType {
        NATIVE("1"), MINIAPP("2"), H5("3");
        private String value;
        PageType(String value) {
            this.value = value;
        }

        public String value() {
            return value;
        }
    }

    public interface SpmLocationListener {
        void onGetSpmDetails(HeatMapInfo heatMapInfo) ;
    }

    /**
     * Returns an empty list, never null, when the activity is null or its window lacks focus, so
     * such a page carries no native blocks.
     */
    private List<HeatMapInfo.LocationInfo> getLocationInfoListForNative(Activity activity, float radio, Object page) {
        List<HeatMapInfo.LocationInfo> results = new ArrayList<>();
        // 进入这个条件的时候，说明是截图的时候，如果页面失去焦点了，就不处理了
        if(activity == null || !activity.hasWindowFocus()) {
            return results;
        }
        final Set<LTrackerView> mViewList = TrackerHelper.instance.getViewListByPage(page);//获取当前页面带spm的view
        if(mViewList != null && !mViewList.isEmpty()) {
            // Iterates over a copy, so changes to the tracker's set during the loop do not disturb
            // the iteration.
            final Set<LTrackerView> trackerViewSet = new HashSet<>(mViewList);
            for(LTrackerView trackerViewBean : trackerViewSet) {
                // A view needs at least one of spm or parent spm; each non-empty one later yields
                // its own block, so a view with both adds two entries.
                if(TextUtils.isEmpty(trackerViewBean.getSpm()) &&
                        TextUtils.isEmpty(trackerViewBean.getParentSpm())) {
                    continue;
                }

                final View targetView = trackerViewBean.getView();//找到对应的view,去获取他的位置信息
                if(targetView == null || !targetView.isShown()) {
                    continue;
                }
                //获取到这个view在整个屏幕上的相对位置
                int[] viewYandX = new int[2];
                // Index 0 receives the screen x and index 1 the screen y.
                targetView.getLocationOnScreen(viewYandX);
                //过滤某些view，这些view的左上角的x的位置小于宽度的一半或者x的位置大于屏幕宽度-宽度的一半，y同
                if(-viewYandX[0] > targetView.getWidth() / 2 || SCREEN_WIDTH - viewYandX[0] < targetView.getWidth() / 2) {
                    continue;
                }
                // The same half-size test on the vertical axis, against SCREEN_HEIGHT.
                if(-viewYandX[1] > targetView.getHeight() / 2 || SCREEN_HEIGHT - viewYandX[1] < targetView.getHeight() / 2) {
                    continue;
                }
                final Rect bounds = new Rect();
                // getLocalVisibleRect gives the visible part in the view's own coordinates; a
                // visible height under 40 pixels, measured before scaling, excludes the view.
                if(targetView.getLocalVisibleRect(bounds)
                        && bounds.bottom >= 0 && bounds.right >= 0 && (bounds.bottom - bounds.top) >= 40) {  // 如果这个view在父view是可视的，不满足条件就把这个view给过滤到
                    // 生成基于当前view spm的block

                    if(!TextUtils.isEmpty(trackerViewBean.getSpm())) {
                        // The spm block uses only the visible part, placed at the view's screen
                        // position plus the clipped left and top: screen x 100 with bounds.left 20
                        // at ratio 0.5 gives x=60.
                        results.add(new HeatMapInfo.LocationInfo.Builder()
                                .spm(trackerViewBean.getSpm())
                                .width(Math.round((bounds.right - bounds.left) * radio))
                                .height(Math.round((bounds.bottom - bounds.top) * radio))
                                .x(Math.round((viewYandX[0] + bounds.left) * radio))
                                .y(Math.round((viewYandX[1] + bounds.top) * radio))
                                .args(ToolsUtils.filterArgs(trackerViewBean.getArgs()))
                                .build());
                    }

                    if(!TextUtils.isEmpty(trackerViewBean.getParentSpm())) {
                        // The parent spm block uses the full view size but the same visible
                        // top-left corner, so it can extend past what is on screen.
                        results.add(new HeatMapInfo.LocationInfo.Builder()
                                .spm(trackerViewBean.getParentSpm())
                                .width(Math.round((targetView.getWidth()) * radio))
                                .height(Math.round((targetView.getHeight()) * radio))
                                .x(Math.round((viewYandX[0] + bounds.left) * radio))
                                .y(Math.round((viewYandX[1] + bounds.top) * radio))
                                .args(ToolsUtils.filterArgs(trackerViewBean.getArgs()))
                                .build());
                    }

                }
            }
        }
        return results;
    }

}
