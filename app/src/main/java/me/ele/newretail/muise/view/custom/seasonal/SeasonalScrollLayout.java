/*
 * Carousel view that builds a SeasonalItemView for each SeasonalItem and reports clicks and
 * exposures back to its SeasonalNode as events. mountView must run first: it stores the node,
 * parses the node's itemModels data into items and starts the animation from the node's interval
 * attributes. updateAttr can run again later to apply changed settings, and unmountView stops the
 * animation.
 */
package me.ele.newretail.muise.view.custom.seasonal;

import android.content.Context;
import android.util.AttributeSet;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.List;

import me.ele.newretail.muise.view.custom.touch.BaseTouchScrollLayout;
import me.ele.newretail.muise.view.custom.touch.TouchItemListener;

public class SeasonalScrollLayout extends BaseTouchScrollLayout<SeasonalItemView, SeasonalItem> implements TouchItemListener<SeasonalItem> {
    private static transient IpChange $ipChange;
    /**
     * Set by mountView; while null, updateAttr, itemClick and itemExpose do nothing.
     */
    private SeasonalNode seasonalComponent;

    public SeasonalScrollLayout(Context context) {
        this(context, null);
    }

    public SeasonalScrollLayout(Context context,  AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SeasonalScrollLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected SeasonalItemView generateItemView(SeasonalItem data) {
        if (AndroidInstantRuntime.support($ipChange, "11739")) {
            return (SeasonalItemView) $ipChange.ipc$dispatch("11739", new Object[]{this, data});
        } else {
            SeasonalItemView v = new SeasonalItemView(getContext());
            v.createItemView(data);
            // Registering this layout as the listener sends the item's clicks and exposures to
            // itemClick and itemExpose below.
            v.setItemListener(this);
            return v;
        }
    }

    public void mountView(SeasonalNode component) {
        if (AndroidInstantRuntime.support($ipChange, "11768")) {
            $ipChange.ipc$dispatch("11768", new Object[]{this, component});
        } else {
            this.seasonalComponent = component;
            this.parseData();
        }
    }

    /**
     * Reads the node's data attribute and, only if it contains itemModels, parses that list into
     * SeasonalItem objects, fills the carousel and applies the animation settings; missing data
     * does nothing, and a parse or cast failure is caught, leaving the view as it was.
     */
    private void parseData() {
        if (AndroidInstantRuntime.support($ipChange, "11774")) {
            $ipChange.ipc$dispatch("11774", new Object[]{this});
        } else {
            try {
                JSONObject jsonData = (JSONObject)this.seasonalComponent.getAttribute("data");
                if (jsonData != null && jsonData.containsKey("itemModels")) {
                    List<SeasonalItem> models = JSON.parseArray(jsonData.getString("itemModels"), SeasonalItem.class);
                    // Items are loaded before updateAttr so the animation starts on the new items.
                    this.initInMainThread(models);
                    this.updateAttr();
                    return;
                }
            } catch (Exception var3) {
            }

        }
    }

    public void unmountView() {
        if (AndroidInstantRuntime.support($ipChange, "11784")) {
            $ipChange.ipc$dispatch("11784", new Object[]{this});
        } else {
            this.endAnim();
        }
    }

    /**
     * Reads scrollInterval, autoScroll and animInterval from the node and restarts the animation
     * with them; if any value is missing or of the wrong type, the exception is caught and nothing
     * is started.
     */
    public void updateAttr() {
        if (AndroidInstantRuntime.support($ipChange, "11788")) {
            $ipChange.ipc$dispatch("11788", new Object[]{this});
        } else {
            if (seasonalComponent != null) {
                try {
                    int interval = (Integer)this.seasonalComponent.getAttribute("scrollInterval");
                    boolean autoScroll = (Boolean)this.seasonalComponent.getAttribute("autoScroll");
                    int animInterval = (Integer)this.seasonalComponent.getAttribute("animInterval");
                    // The animation is set up and given its duration before it is started, so the
                    // new values apply from the first step.
                    this.initAnim(autoScroll, interval);
                    this.setAnimationDuration(animInterval);
                    this.startAnim();
                } catch (Exception var5) {
                }

            }
        }
    }

    /**
     * Fires itemclick on the node with the item's position as index and the item converted to JSON
     * as data.
     */
    @Override
    public void itemClick(int pos, SeasonalItem data) {
        if (AndroidInstantRuntime.support($ipChange, "11745")) {
            $ipChange.ipc$dispatch("11745", new Object[]{this, pos, data});
        } else {
            if (seasonalComponent != null) {
                JSONObject params = new JSONObject();
                params.put("index", pos);
                params.put("data", JSONObject.toJSON(data));
                this.seasonalComponent.fireEvent("itemclick", params);
            }

        }
    }

    @Override
    public void itemExpose(int pos, boolean expose, SeasonalItem data) {
        if (AndroidInstantRuntime.support($ipChange, "11757")) {
            $ipChange.ipc$dispatch("11757", new Object[]{this, pos, expose, data});
        } else if (seasonalComponent != null && expose) {
            JSONObject params = new JSONObject();
            params.put("index", pos);
            params.put("data", JSONObject.toJSON(data));
            this.seasonalComponent.fireEvent("itemexpose", params);
        }

    }
}
