/*
 * Mist flex addon that shows a "more" menu button as a GNBMoreMistView with a fixed 56 by 44 size.
 * Values from handleStyle are kept in fields and pushed to the view in applyAttribute, so a style
 * only reaches the view once it has been handled before that call. Clicks on toolbar items and on
 * toolbox custom buttons come back through the two listener callbacks. Each callback fires one of
 * the template events in EVENT_NAMES on the display node's current view.
 */
package me.ele.android.emagex.mist.widget.gnbmore;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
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

public class GNBMoreMenuAddon extends AbsAddonStub implements GNBToolbar.ItemClickListener,
        GNBToolboxController.CustomButtonListener {
    final static String MENU_CLICK_EVENT = "onGnbMenuClick";
    final static String BOX_MENU_CLICK_EVENT = "onGnbBoxMenuClick";
    /**
     * Returned by eventNames; it holds both events that the click callbacks fire.
     */
    final static String[] EVENT_NAMES = new String[]{MENU_CLICK_EVENT, BOX_MENU_CLICK_EVENT};

    /**
     * Null means no color style was seen, so applyAttribute leaves the view's color as it is.
     */
    private Integer color = null;
    /**
     * A value of -1 means unset, since applyAttribute only applies counts of 0 or more; a negative
     * style value such as -3 is skipped the same way.
     */
    private int customMsgCount = -1;
    private Map<String, Object> trackData = null;
    private Object customButtons;

    @Override
    public View createView(Context context, DisplayAddonNode displayAddonNode) {
        return new GNBMoreMistView(context);
    }

    @SuppressWarnings("unchecked")
    @Override
    public boolean handleStyle(String name, Object value) {
        if ("color".equals(name)) {
            // Color.BLACK is passed as the fallback for a value that cannot be parsed.
            color = FlexParseUtil.getHtmlColor(String.valueOf(value), Color.BLACK, false);
            return true;
        } else if ("track-data".equals(name)) {
            // A value that is not a Map is ignored but still reported as handled, so the earlier
            // trackData stays in place.
            if (value instanceof Map) {
                trackData = (Map<String, Object>) value;
            }
            return true;
        } else if ("custom-buttons".equals(name)) {
            if (value instanceof List) {
                customButtons = value;
            }
            return true;
        } else if ("custom-msg-count".equals(name)) {
            if (value instanceof Number) {
                // A number is truncated, so 3.7 gives 3; any other value is parsed from its string
                // with 0 as the fallback.
                customMsgCount = ((Number) value).intValue();
            } else {
                customMsgCount = ValueUtils.parseIntValue(String.valueOf(value), 0);
            }
            return true;
        }
        return false;
    }

    @Override
    public void applyAttribute(View view, DisplayAddonNode addonNode) {
        GNBMoreMistView component = (GNBMoreMistView) view;
        // The menu view handles its own plain clicks, while this addon receives more-clicks and
        // custom button clicks.
        component.mGnbMoreMenuView.setOnClickListener(component.mGnbMoreMenuView);
        component.mGnbMoreMenuView.setOnMoreClickListener(this);
        component.setExternToolboxListener(this);

        if (color != null) {
            component.mGnbMoreMenuView.setColor(color);
        }
        if (customMsgCount >= 0) {
            component.mGnbMoreMenuView.customMsgCount(customMsgCount);
        }
        if (customButtons instanceof List) {
            List childrenData = (List) customButtons;
            // A JSONArray is passed as it is; any other List is wrapped in a new JSONArray first.
            if (childrenData instanceof JSONArray) {
                component.resetCustomButtons((JSONArray) childrenData);
            } else {
                component.resetCustomButtons(new JSONArray(childrenData));
            }
        }

        // This runs even when trackData is null, unlike the guarded values above.
        component.resetTrackData(trackData);
    }

    @Override
    public TemplateObject createEventDetail(NodeEvent event) {
        return super.createEventDetail(event);
    }

    @Override
    public String[] eventNames() {
        return EVENT_NAMES;
    }

    @Override
    public DisplayFlexNode.IMeasure getMeasures() {
        // Fixed size of the more button.
        return new DisplayFlexNode.IMeasure() {
            @Override
            public float[] onMeasure(float width, float height) {
                // The given width and height are ignored.
                return new float[]{56.0F, 44.0F};
            }

            @Override
            public float onBaseline(float width, float height) {
                return 0;
            }
        };
    }

    @Override
    public void onItemClick(JSONObject jsonObject) {
        View readyTarget = getDisplayNode().getViewReference();
        // The event fires with the current view reference as its target and the clicked item's
        // JSON as its data.
        getDisplayNode().triggerTemplateEvent(readyTarget, MENU_CLICK_EVENT, jsonObject, null);
    }

    @Override
    public void onCustomButtonClick(@NonNull JSONObject jsonObject) {
        View readyTarget = getDisplayNode().getViewReference();
        getDisplayNode().triggerTemplateEvent(readyTarget, BOX_MENU_CLICK_EVENT, jsonObject, null);
    }

    @Override
    public Object getViewTypeKey(DisplayAddonNode displayAddonNode) {
        // Every node of this addon returns the same key.
        return "GNB_MENU_MORE_BTN_VIEW";
    }

    @Override
    public boolean handleAttribute(String s, Object o) {
        // No attributes are handled here; all settings arrive through handleStyle.
        return false;
    }

    @Override
    public boolean isReusable(DisplayAddonNode displayAddonNode) {
        return true;
    }
}
