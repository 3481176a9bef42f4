/*
 * Hosts a timer view inside the flex addon node framework. createView builds the view through the
 * createTimerView hook. handleAttribute turns the raw attribute value into TimerAttributes.
 * applyAttribute passes those to the view to configure and render it. Both fields are shared
 * state, so createView and handleAttribute must run before applyAttribute, and destroy clears
 * both.
 */
package me.ele.component.mist.node.timer.base;

import android.content.Context;
import android.view.View;

import com.lorrezo.android.mist.flex.node.addon.AbsAddonStub;
import com.lorrezo.android.mist.flex.node.addon.DisplayAddonNode;

import me.ele.base.GsonProvider;

public class BaseTimerNode extends AbsAddonStub {

    private BaseTimerView timerView;

    private TimerAttributes attributes;

    /**
     * Subclasses override this to supply their own view; createView stores whatever it returns as
     * the view that applyAttribute later configures.
     */
    protected BaseTimerView createTimerView(Context context) {
        return new BaseTimerView(context);
    }

    @Override
    public View createView(Context context, DisplayAddonNode displayNode) {
        timerView = createTimerView(context);
        return timerView;
    }

    @Override
    public boolean handleStyle(String key, Object value) {
        return false;
    }

    @Override
    public boolean handleAttribute(String key, Object value) {
        // Serialising and then parsing the value converts an untyped input, such as a map, into
        // the typed attribute class; each call replaces earlier attributes.
        String jsonObject = GsonProvider.getGson().toJson(value);
        if (jsonObject == null) {
            return false;
        }
        attributes = GsonProvider.getGson().fromJson(jsonObject, TimerAttributes.class);
        return attributes != null;
    }

    @Override
    public void applyAttribute(View view, DisplayAddonNode displayNode) {
        timerView.applyAttribute(attributes);
        timerView.render(displayNode, attributes);
    }

    @Override
    public String[] eventNames() {
        // Until attributes are parsed the superclass names apply; afterwards the configured timer
        // name is reported.
        return attributes == null ? super.eventNames() : new String[]{attributes.getName(), null};
    }

    @Override
    public void destroy(View view) {
        super.destroy(view);
        timerView = null;
        attributes = null;
    }
}
