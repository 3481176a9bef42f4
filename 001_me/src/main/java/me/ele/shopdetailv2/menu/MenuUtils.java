/*
 * Static helpers that use a MenuDataManager's special category, anchor category and anchor item to
 * decide whether the secondary menu shows, whether it has content, and what tapping it does. A
 * further helper checks whether a recycled Mist view is still mounted for a given item. The
 * special category is checked before the anchor category, and the anchor category before the
 * anchor item. The floor case also needs the context to be a ShopDetailV2Activity whose
 * focusMustBuy equals 1.
 */
package me.ele.shopdetailv2.menu;

import android.content.Context;
import android.view.View;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorrezo.android.mist.flex.MistItem;
import com.lorrezo.android.mist.flex.node.DisplayNode;
import com.lorrezo.android.mist.flex.node.IViewReusable;

import me.ele.shopdetailv2.ShopDetailV2Activity;

/**
 * 菜单工具类
 */
public class MenuUtils {
    private static transient IpChange $ipChange;

    /**
     * 判断是否需要显示二级菜单
     */
    public static boolean shouldShowMenu(Context context, MenuDataManager dataManager) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "1200")) {
            return ((Boolean)ipChange.ipc$dispatch("1200", new Object[] { context, dataManager }))
                    .booleanValue();
        }
        // 是否显示楼层二级菜单
        boolean isFloorAvailable = isFloorActivityMatch(context, dataManager);
        if (isFloorAvailable) {
            return true;
        }
        // 或者正常逻辑，有分类，就显示分类菜单
        return dataManager.anchorCategory != null || dataManager.anchorItem != null;
    }
    
    /**
     * 判断是否是楼层二级菜单
     */
    public static boolean isFloorActivityMatch(Context context, MenuDataManager dataManager) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "1194")) {
            return ((Boolean)ipChange.ipc$dispatch("1194", new Object[] { context, dataManager }))
                    .booleanValue();
        }
        // Both a special category and a ShopDetailV2Activity context are needed; any other context
        // gives false even when a special category is set.
        if (dataManager.specialCategory != null && context instanceof ShopDetailV2Activity)
            return (((ShopDetailV2Activity) context).focusMustBuy == 1);
        return false;
    }
    
    /**
     * 判断是否有菜单内容
     */
    public static boolean hasMenuContent(MenuBlockPresenter presenter, MenuDataManager dataManager) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "1204")) {
            return ((Boolean)ipChange.ipc$dispatch("1204", new Object[] { presenter, dataManager }))
                    .booleanValue();
        }
        // Null arguments mean no content rather than an exception.
        if (presenter == null || dataManager == null) {
            return false;
        }
        // A special category counts only when the presenter also reports special items; otherwise
        // the anchors decide.
        if (dataManager.specialCategory != null && presenter.hasSpecialItems()) {
            return true;
        }
        // 检查是否有普通分类
        return dataManager.anchorCategory != null || dataManager.anchorItem != null;
    }
    
    /**
     * 触发点击菜单的目标动作
     */
    public static void openMenuTarget(MenuBlockPresenter presenter, MenuDataManager dataManager) {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "1184")) {
            if (presenter != null && dataManager != null) {
                // Follows the order used by hasMenuContent. Clearing the special items comes
                // first, then scrolling to the anchor category, then scrolling to the anchor item.
                // With none of these set, or with a null argument, nothing happens.
                if (dataManager.specialCategory != null && presenter.hasSpecialItems()) {
                    presenter.clearSpecialItems();
                    return;
                }
                if (dataManager.anchorCategory != null) {
                    presenter.scrollToCategory(dataManager.anchorCategory, false, "");
                    return;
                } else if (dataManager.anchorItem != null) {
                    presenter.scrollToFoodItem(dataManager.anchorItem);
                    return;
                }
            }
            return;
        }
        ipChange.ipc$dispatch("1184", new Object[] { presenter, dataManager });
    }
    
    /**
     * 判断视图是否绑定到指定的 MistItem
     */
    public static boolean isViewBoundTo(View view, MistItem mistItem) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "1209")) {
            return ((Boolean)ipChange.ipc$dispatch("1209", new Object[] { view, mistItem }))
                    .booleanValue();
        }
        // Only reusable Mist views carry a mounted node; any other view is never treated as bound.
        if (view instanceof IViewReusable) {
            DisplayNode node = ((IViewReusable)view).getMountedNode();
            // Compares by identity, so an equal but distinct MistItem does not match, and a null
            // node or context gives false.
            return (node != null && node.getMistContext() != null &&
                    node.getMistContext().getMistItem() == mistItem);
        }
        return false;
    }
}
