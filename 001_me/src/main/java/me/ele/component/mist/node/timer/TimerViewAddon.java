/*
 * Attaches a timer view to a flex display node. Attribute values are turned into a TimerConfig by
 * round-tripping them through Gson JSON, and are optionally re-anchored to the current time.
 * Drawing is posted to the main thread. Both createView and handleAttribute call refresh, which
 * renders only once the node, config and view are all set, so the two calls can come in either
 * order. destroy clears the view and config, so a later refresh does nothing until they are set
 * again.
 */
package me.ele.component.mist.node.timer;

import android.content.Context;
import android.view.View;

import com.lorrezo.android.mist.flex.node.addon.AbsAddonStub;
import com.lorrezo.android.mist.flex.node.addon.DisplayAddonNode;

import me.ele.base.GsonProvider;
import me.ele.base.utils.MainHandler;

public class TimerViewAddon extends AbsAddonStub {
    public final static String TYPE = "timer-view";

    private DisplayAddonNode node;
    private TimerView timerView;
    private TimerConfig config;

    @Override
    public boolean handleStyle(String key, Object style) {
        return false;
    }

    @Override
    public boolean handleAttribute(String key, Object attr) {
        // Serializing and then parsing lets any attribute shape, such as a map, become a
        // TimerConfig through its SerializedName keys.
        String json = GsonProvider.getGson().toJson(attr);
        if (json == null) {
            return false;
        }
        this.config = GsonProvider.getGson().fromJson(json,TimerConfig.class);
        if (this.config == null) {
            return false;
        }
        // With sync on, start is moved to now and finish is shifted by the same amount, so the
        // duration is kept.
        if (this.config.isSyncEnable()) {
            this.config.shiftToNow();
        }
        refresh();
        return true;
    }

    @Override
    public boolean isReusable(DisplayAddonNode node) {
        return true;
    }

    @Override
    public View createView(Context context, DisplayAddonNode node) {
        this.timerView = new TimerView(context);
        this.node = node;
        refresh();
        return this.timerView;
    }

    @Override
    public void applyAttribute(View v, DisplayAddonNode node) {
        //这里不做操作
    }

    @Override
    public void destroy(View v) {
        super.destroy(v);
        this.timerView = null;
        this.config = null;
    }

    @Override
    public String[] eventNames() {
        // Before any attribute has produced a config, the parent's event names are used.
        if (this.config == null) {
            return super.eventNames();
        }
        return new String[]{
                this.config.getName(), null
        };
    }

    private void refresh() {
        MainHandler.handler.post(new Runnable() {
            @Override
            public void run() {
                // The fields are read inside the runnable, when it runs, so a destroy or a newer
                // config that lands after posting is what gets rendered or skipped.
                DisplayAddonNode node = TimerViewAddon.this.node;
                TimerConfig config = TimerViewAddon.this.config;
                TimerView timerView = TimerViewAddon.this.timerView;
                if (node == null || config == null || timerView == null) {
                    return;
                }
                timerView.render(node, config);
            }
        });
    }
}
