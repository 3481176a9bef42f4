/*
 * Handles the "getViewLocation" action. It finds the view named by the "viewId" parameter in the
 * Mist item and posts to it so that the position is read after layout. It then sends a local
 * broadcast "WMGuideViewLocationNotification" whose "params" map holds x and y in dp. A missing
 * context, item, parameter type or view ends the call with no broadcast.
 */
package me.ele.shopdetailv2.mist.actions;

import android.content.Intent;
import android.view.View;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.lorrezo.android.mist.flex.MistContext;
import com.lorrezo.android.mist.flex.action.NodeAction;
import com.lorrezo.android.mist.flex.event.NodeEvent;
import com.lorrezo.android.mist.flex.template.TemplateObject;

import java.util.HashMap;

import me.ele.base.utils.ScreenUtil2;

/**
 * 获取某个view的屏幕坐标，方便新手引导使用
 */
public class ViewLocationAction implements NodeAction {


    @Override
    public void invoke(NodeEvent nodeEvent, String viewId, Object params) {
        MistContext mistContext = nodeEvent.context;
        if (!(params instanceof TemplateObject) || mistContext == null) {
            return;
        }
        String id = (String) ((TemplateObject) params).getValueAt("viewId");
        if (mistContext.getMistItem() == null || mistContext.getMistItem().getViewById(id) == null) {
            return;
        }
        View view = mistContext.getMistItem().getViewById(id);
        //等view完成布局后再获取坐标
        view.post(() -> sendViewLocation(view, mistContext));
    }

    private static void sendViewLocation(View view, MistContext mistContext) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        int statusBarHeight = ScreenUtil2.getStatusBarHeight();
        // The status bar height is subtracted so that y is measured from below the status bar. For
        // example, a screen y of 300px with a 72px status bar gives 228px, which pxToDp then
        // converts.
        location[1] = location[1] - statusBarHeight;

        Intent intent = new Intent("WMGuideViewLocationNotification");
        HashMap<String, Integer> map = new HashMap<>();
        map.put("x", ScreenUtil2.pxToDp(location[0]));
        map.put("y", ScreenUtil2.pxToDp(location[1]));
        intent.putExtra("params", map);
        // LocalBroadcastManager delivers this only to receivers registered inside the same app
        // process.
        LocalBroadcastManager.getInstance(mistContext.context).sendBroadcast(intent);
    }


    @Override
    public String name() {
        return "getViewLocation";
    }
}
