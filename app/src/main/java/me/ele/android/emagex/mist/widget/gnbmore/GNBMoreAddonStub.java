/*
 * Provides the navigation bar's "more" menu button as a template addon. handleStyle records color,
 * tracking data, custom buttons and message-count styles into fields, and applyAttribute later
 * pushes those fields onto the GNBMoreMistView built by createView. applyAttribute also registers
 * this stub as the view's more-click and custom-button listener. onItemClick and
 * onCustomButtonClick then turn clicks into the template events onGnbMenuClick and
 * onGnbBoxMenuClick, the two names eventNames reports. The node measures as a fixed 56 by 44 box.
 */
package me.ele.android.emagex.mist.widget.gnbmore;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.view.ViewCompat;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorrezo.android.mist.flex.event.NodeEvent;
import com.lorrezo.android.mist.flex.node.DisplayFlexNode;
import com.lorrezo.android.mist.flex.node.addon.AbsAddonStub;
import com.lorrezo.android.mist.flex.node.addon.DisplayAddonNode;
import com.lorrezo.android.mist.flex.template.TemplateObject;
import com.lorrezo.android.mist.util.FlexParseUtil;
import com.lorrezo.android.mist.util.ValueUtils;

import java.util.List;
import java.util.Map;

import me.ele.globalnavibar.toolbar.GNBToolbar;
import me.ele.globalnavibar.toolbox.GNBToolboxController;

public class GNBMoreAddonStub extends AbsAddonStub implements GNBToolbar.ItemClickListener, GNBToolboxController.CustomButtonListener {
    static final String MENU_CLICK_EVENT = "onGnbMenuClick";
    static final String BOX_MENU_CLICK_EVENT = "onGnbBoxMenuClick";
    /**
     * Returned as-is by eventNames; these are the only two events this stub triggers.
     */
    static final String[] CLICK_EVENT_NAMES = new String[]{MENU_CLICK_EVENT, BOX_MENU_CLICK_EVENT};
    private static transient IpChange $ipChange;
    /**
     * Kept as Object and used only when it holds a List, as set by the custom-buttons style.
     */
    private Object customButtons;
    /**
     * Null means no color style was seen, and applyAttribute then leaves the menu's color
     * unchanged.
     */
    private Integer color = null;
    /**
     * -1 marks an unset count; applyAttribute applies only values of zero or more, so a negative
     * style value is also ignored.
     */
    private int customMsgCount = -1;
    /**
     * Applied only when it holds a Boolean; any other stored value has no effect.
     */
    private Object showMsgCount;
    private Map<String, Object> trackData = null;

    public GNBMoreAddonStub() {
    }

    @Override
    public View createView(Context context, DisplayAddonNode node) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "64542")) {
            return (View) ipChange.ipc$dispatch("64542", new Object[]{this, context, node});
        }
        return new GNBMoreMistView(context);
    }

    @Override
    public boolean handleStyle(String key, Object value) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "64594")) {
            return ((Boolean) ipChange.ipc$dispatch("64594", new Object[]{this, key, value})).booleanValue();
        }
        if ("color".equals(key)) {
            // The color string is parsed with ViewCompat.MEASURED_STATE_MASK given as the default
            // color.
            this.color = Integer.valueOf(FlexParseUtil.getHtmlColor(String.valueOf(value), ViewCompat.MEASURED_STATE_MASK, false));
            return true;
        } else if ("track-data".equals(key)) {
            // A non-Map value is dropped, but the key still counts as handled and any earlier
            // trackData stays in place; custom-buttons below behaves the same way for non-List
            // values.
            if (value instanceof Map) {
                this.trackData = (Map) value;
            }
            return true;
        } else if ("custom-buttons".equals(key)) {
            if (value instanceof List) {
                this.customButtons = value;
            }
            return true;
        } else {
            if ("custom-msg-count".equals(key)) {
                // Numbers are truncated by intValue, so 3.7 becomes 3; anything else goes through
                // String.valueOf and ValueUtils.parseIntValue with 0 as the fallback.
                if (value instanceof Number) {
                    this.customMsgCount = ((Number) value).intValue();
                } else {
                    this.customMsgCount = ValueUtils.parseIntValue(String.valueOf(value), 0);
                }
                return true;
            } else if (!"show-msg-count".equals(key)) {
                return false;
            } else {
                // The value is stored like the others, but the key is reported as not handled by
                // returning false.
                this.showMsgCount = value;
                return false;
            }
        }
    }

    @Override
    public void applyAttribute(View view, DisplayAddonNode node) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "64516")) {
            ipChange.ipc$dispatch("64516", new Object[]{this, view, node});
            return;
        }
        // Class.cast throws unless the view is a GNBMoreMistView, so this expects views made by
        // createView.
        GNBMoreMistView moreView = GNBMoreMistView.class.cast(view);
        // The menu view is set as its own click listener, while this stub gets more-clicks through
        // onItemClick and custom-button clicks forwarded by the view to onCustomButtonClick.
        moreView.mGnbMoreMenuView.setOnClickListener(moreView.mGnbMoreMenuView);
        moreView.mGnbMoreMenuView.setOnMoreClickListener(this);
        moreView.setExternToolboxListener(this);
        if (this.color != null) {
            moreView.mGnbMoreMenuView.setColor(this.color.intValue());
        }
        if (this.customMsgCount >= 0) {
            moreView.mGnbMoreMenuView.customMsgCount(this.customMsgCount);
        }

        if (this.showMsgCount instanceof Boolean) {
            moreView.mGnbMoreMenuView.showMsgCount((Boolean) this.showMsgCount);
        }


        // A JSONArray is passed through directly; any other List is first wrapped in a new
        // JSONArray.
        if (this.customButtons instanceof List) {
            List menuData = (List) this.customButtons;
            if (this.customButtons instanceof JSONArray) {
                moreView.resetCustomButtons((JSONArray) menuData);
            } else {
                moreView.resetCustomButtons(new JSONArray(menuData));
            }
        }
        // This is called even when trackData is null, and the view ignores null, so tracking bound
        // earlier is kept.
        moreView.resetTrackData(this.trackData);
    }

    @Override
    public TemplateObject createEventDetail(NodeEvent event) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "64531")) {
            return (TemplateObject) ipChange.ipc$dispatch("64531", new Object[]{this, event});
        }
        // No detail of its own is added; the parent builds the event detail.
        return super.createEventDetail(event);
    }

    @Override
    public String[] eventNames() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "64550")) {
            return (String[]) ipChange.ipc$dispatch("64550", new Object[]{this});
        }
        return CLICK_EVENT_NAMES;
    }

    @Override
    public DisplayFlexNode.IMeasure getMeasures() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "64561")) {
            return (DisplayFlexNode.IMeasure) ipChange.ipc$dispatch("64561", new Object[]{this});
        }
        // The size ignores the offered width and height: every instance measures 56 by 44, with a
        // baseline of 0.
        return new DisplayFlexNode.IMeasure() {
            private static transient IpChange $ipChange;

            @Override
            public float[] onMeasure(float width, float height) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "64489")) {
                    return (float[]) ipChange.ipc$dispatch("64489", new Object[]{this, Float.valueOf(width), Float.valueOf(height)});
                }
                return new float[]{56.0f, 44.0f};
            }

            @Override
            public float onBaseline(float width, float height) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "64476")) {
                    return ((Float) ipChange.ipc$dispatch("64476", new Object[]{this, Float.valueOf(width), Float.valueOf(height)})).floatValue();
                }
                return 0.0f;
            }
        };
    }

    @Override
    public void onItemClick(JSONObject jsonObject) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "64619")) {
            ipChange.ipc$dispatch("64619", new Object[]{this, jsonObject});
            return;
        }
        // The clicked menu item's JSON becomes the event payload, fired from this node's view
        // reference.
        getDisplayNode().triggerTemplateEvent(getDisplayNode().getViewReference(), MENU_CLICK_EVENT, jsonObject, null);
    }

    @Override
    public void onCustomButtonClick(@NonNull JSONObject jsonObject) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "64609")) {
            ipChange.ipc$dispatch("64609", new Object[]{this, jsonObject});
            return;
        }
        // Works like onItemClick, but fires onGnbBoxMenuClick for buttons that came from
        // custom-buttons.
        getDisplayNode().triggerTemplateEvent(getDisplayNode().getViewReference(), BOX_MENU_CLICK_EVENT, jsonObject, null);
    }

    @Override
    public Object getViewTypeKey(DisplayAddonNode displayAddonNode) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "64575")) {
            return ipChange.ipc$dispatch("64575", new Object[]{this, displayAddonNode});
        }
        // One constant key serves every node, so a view built by createView can be reused for any
        // node of this type, in line with isReusable returning true.
        return "GNB_MENU_MORE_BTN_VIEW";
    }

    @Override
    public boolean handleAttribute(String key, Object value) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "64584")) {
            return ((Boolean) ipChange.ipc$dispatch("64584", new Object[]{this, key, value})).booleanValue();
        }
        // No attributes are handled here; all configuration arrives through handleStyle.
        return false;
    }

    @Override
    public boolean isReusable(DisplayAddonNode displayAddonNode) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "64606")) {
            return ((Boolean) ipChange.ipc$dispatch("64606", new Object[]{this, displayAddonNode})).booleanValue();
        }
        return true;

    }
}
