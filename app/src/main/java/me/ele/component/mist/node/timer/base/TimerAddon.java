/*
 * Mist addon that ties a template node to a BaseTimerView. createView builds the view through the
 * overridable createTimerView. handleAttribute turns the attribute value into a TimerConfig by a
 * JSON round trip. applyAttribute then styles the view and starts the timer. The view and config
 * live in fields, so createView and handleAttribute must run before applyAttribute, and destroy
 * drops both.
 */
package me.ele.component.mist.node.timer.base;

import android.content.Context;
import android.view.View;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorrezo.android.mist.flex.node.addon.AbsAddonStub;
import com.lorrezo.android.mist.flex.node.addon.DisplayAddonNode;

import me.ele.base.GsonProvider;

public class TimerAddon extends AbsAddonStub {
    private static transient IpChange $ipChange;
    private TimerConfig config;
    private BaseTimerView view;

    /**
     * Subclasses override this to supply a specialised view; the base returns a plain
     * BaseTimerView.
     */
    protected BaseTimerView createTimerView(Context context) {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "56891") ? (BaseTimerView) ipChange.ipc$dispatch("56891", new Object[]{this, context}) : new BaseTimerView(context);
    }

    @Override
    public View createView(Context context, DisplayAddonNode node) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "56905")) {
            return (View) ipChange.ipc$dispatch("56905", new Object[]{this, context, node});
        }
        this.view = createTimerView(context);
        return this.view;
    }

    @Override
    public boolean handleAttribute(String attributeName, Object attributeValue) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "56939")) {
            return ((Boolean) ipChange.ipc$dispatch("56939", new Object[]{this, attributeName, attributeValue})).booleanValue();
        }
        // Serialising and parsing again turns whatever shape the value arrives in, such as a map,
        // into a TimerConfig; the attribute name is ignored, so every attribute replaces the whole
        // config.
        String json = GsonProvider.getGson().toJson(attributeValue);
        if (json == null) {
            return false;
        }
        // Gson writes a null value as the text null, which parses back to null, so the attribute
        // is then reported as not handled.
        this.config = GsonProvider.getGson().fromJson(json, TimerConfig.class);
        TimerConfig timerConfig = this.config;
        if (timerConfig != null) {
            return true;
        }
        return false;
    }

    @Override
    public void applyAttribute(View view2, DisplayAddonNode node) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "56873")) {
            ipChange.ipc$dispatch("56873", new Object[]{this, view2, node});
            return;
        }
        // Acts on the stored view rather than view2; styling comes first, and render only posts
        // its work, so the first draw already uses the configured format.
        this.view.applyAttribute(this.config);
        this.view.render(node, this.config);
    }

    @Override
    public boolean handleStyle(String styleName, Object styleValue) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "56952")) {
            return ((Boolean) ipChange.ipc$dispatch("56952", new Object[]{this, styleName, styleValue})).booleanValue();
        }
        return false;
    }

    @Override
    public String[] eventNames() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "56928")) {
            return (String[]) ipChange.ipc$dispatch("56928", new Object[]{this});
        }
        TimerConfig timerConfig = this.config;
        if (timerConfig == null) {
            return super.eventNames();
        }
        // Once a config exists, the timer's configured name becomes the addon's event name.
        return new String[]{timerConfig.getName(), null};
    }

    @Override
    public void destroy(View view2) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "56919")) {
            ipChange.ipc$dispatch("56919", new Object[]{this, view2});
            return;
        }
        super.destroy(view2);
        // Clearing both fields means applyAttribute must be preceded by a fresh createView and
        // handleAttribute after destroy.
        this.view = null;
        this.config = null;
    }
}
