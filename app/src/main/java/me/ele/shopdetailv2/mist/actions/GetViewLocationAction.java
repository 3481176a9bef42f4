/*
 * Looks up a view by the template's viewId and broadcasts its on-screen position locally. invoke
 * checks the argument and context, finds the view in the current Mist item and defers measuring
 * with View.post; broadcastViewLocation reads the position, shifts y by the status bar height,
 * converts both axes to dp and sends them as the params map.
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
 * {
 *     viewId: string
 * }
 */
public class GetViewLocationAction implements NodeAction {

    @Override
    public void invoke(NodeEvent event, String actionName, Object obj) {
        MistContext context = event.context;
        if (obj instanceof TemplateObject && context != null) {
            String viewId = (String) ((TemplateObject) obj).getValueAt("viewId");
            // No Mist item or no view with that id means no broadcast at all.
            if (context.getMistItem() == null ||
                    context.getMistItem().getViewById(viewId) == null) {
                return;
            }
            final View view = context.getMistItem().getViewById(viewId);
            view.post(() -> broadcastViewLocation(view, context));
        }
    }

    private static void broadcastViewLocation(View view, MistContext context) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        int topHeight = ScreenUtil2.statusBarHeight();
        // Makes y relative to the area below the status bar: a view at 300 px under a 75 px bar
        // reports 225 px before dp conversion.
        location[1] = location[1] - topHeight;
        Intent intent = new Intent("WMGuideViewLocationNotification");
        HashMap<String, Integer> ret = new HashMap<>();
        ret.put("x", ScreenUtil2.pxToDp(location[0]));
        ret.put("y", ScreenUtil2.pxToDp(location[1]));
        intent.putExtra("params", ret);
        LocalBroadcastManager.getInstance(context.context).sendBroadcast(intent);
    }

    @Override
    public String name() {
        return "getViewLocation";
    }
}
