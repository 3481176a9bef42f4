/*
 * Connects a Mist addon node to a TimerView countdown. Attribute values go through Gson into a
 * TimerData and are handed to the view by a render posted to the main thread. createView and
 * handleAttribute can arrive in either order. Each posts a render, and only one that finds the
 * node, data and view all set reaches the view.
 */
package me.ele.component.mist.node.timer;

import android.content.Context;
import android.view.View;

import com.lorrezo.android.mist.flex.node.addon.AbsAddonStub;
import com.lorrezo.android.mist.flex.node.addon.DisplayAddonNode;

import me.ele.base.GsonProvider;
import me.ele.base.utils.MainHandler2;

public class TimerAddon extends AbsAddonStub {

    public static final String NAME = "timer-view";

    /**
     * Replaced on every handled attribute; null until the first one and again after destroy.
     */
    private TimerData timerData;
    private TimerView timerView;
    private DisplayAddonNode addonNode;

    @Override
    public View createView(Context context, DisplayAddonNode displayNode) {
        timerView = new TimerView(context);
        this.addonNode = displayNode;
        renderAsync();
        return timerView;
    }

    @Override
    public boolean handleAttribute(String key, Object value) {

        // The key is not checked: any value is serialized back to JSON so Gson can map it onto
        // TimerData.
        String jsonData = GsonProvider.getGson().toJson(value);
        if (jsonData == null) {
            return false;
        }

        timerData = GsonProvider.getGson().fromJson(jsonData, TimerData.class);

        if (timerData == null) {
            return false;
        }

        // shiftToNow runs before the render is posted, so the view receives times already
        // adjusted.
        if (timerData.isSyncEnable()) {
            timerData.shiftToNow();
        }

        renderAsync();
        return true;
    }

    @Override
    public String[] eventNames() {
        if (timerData == null) {
            return super.eventNames();
        } else {
            String[] names = new String[2];
            names[0] = timerData.getName();
            return names;
        }
    }

    @Override
    public void destroy(View targetView) {
        super.destroy(targetView);
        timerView = null;
        timerData = null;
    }

    private void renderAsync() {
        MainHandler2.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // Fields are read when the runnable runs, not when it is posted. The newest data
                // is used, and a render queued before destroy is dropped because the view is then
                // null.
                DisplayAddonNode node = addonNode;
                TimerData bean = timerData;
                TimerView view = timerView;
                if (node != null && bean != null && view != null) {
                    view.render(node, bean);
                }
            }
        });

    }

    @Override
    public boolean isReusable(DisplayAddonNode displayNode) {
        return true;
    }

    @Override
    public boolean handleStyle(String key, Object value) {
        return false;
    }

    @Override
    public void applyAttribute(View targetView, DisplayAddonNode displayNode) {
    }
}
