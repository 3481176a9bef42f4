/*
 * Decides which visible list row counts as exposed and fires onExposureStart and onExposureEnd on
 * the Exposable holders that findExposedPosition selects. A row qualifies when its exposure view
 * is VISIBLE and its visible height reaches minVisiblePercent of its measured height.
 * MODE_FIRST_VISIBLE takes the first qualifying position; otherwise the row whose center lies
 * nearest a line at screen height divided by 2.3 wins. currentItem carries the chosen row between
 * calls so that a new choice can end the old one, and checkCurrentItem ends it once it drops below
 * the threshold.
 */
package com.lorradex.feedlist;

import android.graphics.Rect;
import android.view.View;

import com.lorradex.ej.RecyclerView;
import com.lorradex.util.DimenUtils;
import com.lorradex.meta.VersionInfo;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

@VersionInfo(version = {0, 1, 771, 39})
public class ExposureTracker {

    public static int MODE_FIRST_VISIBLE = 0;//第一个达到可见比例的条目立即触发曝光

    public static int MODE_CLOSEST_TO_CENTER = 1;//在达到可见比例的条目中，选择离参考点距离最近的条目触发曝光

    // Holds the item that last received onExposureStart; it is kept between calls so that a change
    // of target can end the previous item.
    public TemplateAdapter.Exposable currentItem;

    // Compared with the truncated integer percentage from getVisiblePercent, so 60 requires at
    // least 60 percent of the measured height to be on screen.
    public int minVisiblePercent =60;

    // Any value other than MODE_FIRST_VISIBLE takes the nearest-to-reference path in
    // findExposedPosition.
    public int mode =MODE_CLOSEST_TO_CENTER;

    public int findExposedPosition(RecyclerView recyclerView){
        com.lorradex.ej.l cubicBaseLayoutManager=null;
        if(recyclerView.getLayoutManager() instanceof com.lorradex.ej.l){
            cubicBaseLayoutManager = (com.lorradex.ej.l) recyclerView.getLayoutManager();
        }
        // Returns -1 without touching currentItem when the layout manager is not
        // com.lorradex.ej.l.
        if(null==cubicBaseLayoutManager) {
            return -1;
        }
        int findFirstVisiblePosition=cubicBaseLayoutManager.st();
        int findLastVisiblePosition=cubicBaseLayoutManager.ju();

        // Insertion order keeps candidates in ascending position, and the comparison below is
        // strict, so ties go to the lower position: distance 40 at position 3 and 40 at position 4
        // selects position 3.
        Map<Integer,TemplateAdapter.Exposable> exposureViews=new LinkedHashMap<>();
        for(int i=findFirstVisiblePosition;i<=findLastVisiblePosition;i++){
            RecyclerView.w viewHolder= recyclerView.v(i);
            if(viewHolder instanceof TemplateAdapter.Exposable){
                TemplateAdapter.Exposable exposableItem=(TemplateAdapter.Exposable) viewHolder;
                View itemView=exposableItem.getExposureView();
                if(null!=itemView&&isVisibleEnough(itemView,minVisiblePercent)){
                    // In this mode the previous currentItem is replaced without receiving
                    // onExposureEnd.
                    if(mode==MODE_FIRST_VISIBLE){
                        exposableItem.onExposureStart();
                        this.currentItem=exposableItem;
                        return i;
                    }
                    exposureViews.put(i,exposableItem);
                }
            }
        }
        // 其余情况：在候选条目中选择离参考点最近的条目
        int minDistance=Integer.MAX_VALUE;
        TemplateAdapter.Exposable targetItem=null;
        int targetPosition=-1;
        Iterator<Map.Entry<Integer, TemplateAdapter.Exposable>> entries = exposureViews.entrySet().iterator();
        while (entries.hasNext()) {
            Map.Entry<Integer, TemplateAdapter.Exposable> entry = entries.next();
            int distance=getCenterDistance(entry.getValue().getExposureView());
            if (distance<minDistance) {
                targetItem=entry.getValue();
                minDistance=distance;
                targetPosition=entry.getKey();
            }
        }
        // When no candidate qualifies, targetItem is null, so the old item is ended, currentItem
        // becomes null and the call returns -1.
        if(currentItem!=targetItem){
            if(null!=currentItem){
                currentItem.onExposureEnd();
            }
            currentItem=targetItem;
        }
        // onExposureStart fires on every call that finds a target, including when the target is
        // the same item as before.
        if(null!=currentItem) {
            currentItem.onExposureStart();
            return targetPosition;
        }
        return -1;
    }

    public void checkCurrentItem(){
        // Ends exposure without clearing currentItem, so a later findExposedPosition that picks a
        // different item calls onExposureEnd on it again.
        if(null!=currentItem&&currentItem.getExposureView()!=null&&!isVisibleEnough(currentItem.getExposureView(),minVisiblePercent)){
            currentItem.onExposureEnd();
        }
    }
    // 计算View可见区域占其测量高度的百分比，不可见时返回-1
    private int getVisiblePercent(View targetView) {
        Rect rect = new Rect();
        if(targetView.getLocalVisibleRect(rect)){
            // A zero measured height yields -1, which fails any threshold of zero or more.
            if(targetView.getMeasuredHeight()>0) {
                // Integer division truncates: 119 visible pixels of a 200-pixel item gives 59,
                // which fails the default threshold of 60.
                return rect.height()*100 / targetView.getMeasuredHeight();
            }
        }
        return -1;
    }

    private boolean isVisibleEnough(View targetView,int minVisiblePercent){
        if (targetView.getLocalVisibleRect(new Rect()) && targetView.getVisibility() == View.VISIBLE) {
            return getVisiblePercent(targetView)>=minVisiblePercent;
        }
        return false;
    }

    /**
     * 计算该条目中心距离参考点（屏幕高度/2.3）的垂直距离
     */
    private int getCenterDistance(View view){
        // On a 2300-pixel screen the reference is 1000; an item at y 800 with height 300 has its
        // center at 950, giving a distance of 50.
        int centerPosY= (int) (DimenUtils.getScreenHeight(view.getContext()) /2.3);
        int[] location=new int[2];
        view.getLocationOnScreen(location);
        int itemCenterPosY=location[1]+view.getHeight()/2;
        return Math.abs(itemCenterPosY-centerPosY);
    }
}
