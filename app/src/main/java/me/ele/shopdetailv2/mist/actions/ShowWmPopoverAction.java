/*
 * Handles the Mist "showWMPopover" action, which shows a named sub-template in a popup next to an
 * anchor view. invoke reads the "template" name, an optional anchor "id", "data" and "style" from
 * the action parameters. It falls back to the event's own view when the id is empty or matches no
 * view, then calls showPopover. showPopover turns the style into a PopoverStyle and builds a
 * PopoverWindow. PopoverWindow.show picks the top or bottom arrow, sizes and places that arrow,
 * and places the window in screen coordinates. Any exception thrown inside invoke is logged and
 * swallowed.
 */
package me.ele.shopdetailv2.mist.actions;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.annotation.JSONField;
import com.lorrezo.android.mist.api.TemplateModel;
import com.lorrezo.android.mist.flex.MistContext;
import com.lorrezo.android.mist.flex.MistItem;
import com.lorrezo.android.mist.flex.action.NodeAction;
import com.lorrezo.android.mist.flex.event.NodeEvent;
import com.lorrezo.android.mist.flex.node.container.MistContainerView;
import com.lorrezo.android.mist.flex.template.TemplateObject;

import java.util.List;

import me.ele.R;
import me.ele.base.image.EleImageView;
import me.ele.base.log.LogUtil2;
import me.ele.base.utils.ScreenUtil2;
import me.ele.component.magex.agent2.SimpleMistPopup;
import me.ele.component.magex.agent2.SimpleMistView;
import me.ele.shopdetailv2.utils.ShopViewUtils;
import me.ele.wm.utils.NumberParser;

public class ShowWmPopoverAction implements NodeAction {
    @Override
    public void invoke(NodeEvent nodeEvent, String event, Object params) {
        MistContext mistContext = nodeEvent.context;
        // The action needs both a context carrying an item and a TemplateObject as parameters;
        // without them it does nothing.
        if (mistContext == null || mistContext.item == null
                || !(params instanceof TemplateObject)) {
            return;
        }
        try {
            TemplateObject templateObject = (TemplateObject) params;
            String template = (String) templateObject.getValueAt("template");
            TemplateModel subTemplate = mistContext.item.getTemplateModel().getSubTemplate(template);
            String anchorViewId = (String) templateObject.getValueAt("id");
            MistItem mistItem = mistContext.item;
            // An empty id skips the lookup, and a null result falls back to nodeEvent.view on the
            // next line.
            View anchor = !TextUtils.isEmpty(anchorViewId) ? mistItem.getViewById(anchorViewId) : null;
            showPopover(mistContext.context, anchor != null ? anchor : nodeEvent.view, subTemplate, templateObject);
        } catch (Exception e) {
            LogUtil2.error("WMShowWindowAction", "invoke: " + e.toString());
        }
    }

    private void showPopover(Context context, View anchor, TemplateModel subTemplate, TemplateObject templateObject) {
        Object dataObject = templateObject.getValueAt("data");
        // A JSONObject payload is unwrapped to its inner map before it reaches the popup; any
        // other value is passed on unchanged.
        Object data = (dataObject instanceof JSONObject) ? ((JSONObject) dataObject).getInnerMap() : dataObject;
        // The style value is written to JSON and read back so that the JSONField names on
        // PopoverStyle, such as "anchor-x-offset", bind to its fields. If this yields null, show()
        // returns without displaying anything.
        PopoverStyle style = JSONObject.parseObject(JSON.toJSONString(templateObject.get("style")), PopoverStyle.class);
        PopoverWindow popoverWindow = new PopoverWindow(context, subTemplate, data, style);
        popoverWindow.show(anchor);
    }

    @Override
    public String name() {
        return "showWMPopover";
    }


    public class PopoverWindow extends SimpleMistPopup {

        private PopoverStyle style;

        public PopoverWindow(Context context, TemplateModel model, Object data, PopoverStyle style) {
            super(context, model, data);
            this.style = style;
        }

        @Override
        protected View wrapContent(SimpleMistView view) {
            // The inflated container hosts the Mist view in root_content; show() later looks up
            // the img_top and img_bottom arrows from the content view.
            View contentLayout = LayoutInflater.from(view.getContext()).inflate(R.layout.wm_popwindow_container_layout, null);
            FrameLayout rootContent = contentLayout.findViewById(R.id.root_content);
            rootContent.addView(view);
            return contentLayout;
        }

        public void show(View parent) {
            if (style == null) {
                return;
            }
            // Holds the anchor's center on screen: x in [0] and y in [1].
            int[] location = new int[2];
            ShopViewUtils.getCenterOnScreen(parent, location);
            int offsetX = 0;
            int offsetY = 0;
            boolean isAuto = false; //标记对齐方式
            Object anchorXOffset = style.anchorXOffset;
            try {
                // "auto" makes the arrow's left margin follow the anchor's center instead of using
                // offsetX. A null or non-numeric value fails parseFloat, the exception is ignored,
                // and offsetX stays 0.
                if (anchorXOffset instanceof String && "auto".equals(anchorXOffset)) {
                    isAuto = true;
                } else {
                    offsetX = ScreenUtil2.dpToPxRounded(Float.parseFloat(anchorXOffset + ""));
                }
            } catch (Exception ignored) {
            }

            Object anchorYOffset = style.anchorYOffset;
            // With numericStyles, any Number is truncated to whole dp, so 8.7 becomes 8dp.
            // Otherwise only an Integer is read, and anything else leaves offsetY at 0.
            if (NumberParser.numericStyles) {
                if (anchorYOffset instanceof Number) {
                    offsetY = ScreenUtil2.dpToPxRounded(((Number) anchorYOffset).intValue());
                }
            } else {
                if (anchorYOffset instanceof Integer) {
                    offsetY = ScreenUtil2.dpToPxRounded(((Integer) anchorYOffset).intValue());
                }
            }
            int bottomOffset = 0;
            try {
                // x-offset sets the window's x position. When it is null, the exception is ignored
                // and the position stays 0.
                bottomOffset = ScreenUtil2.dpToPxRounded(style.xOffset.intValue());
            } catch (Exception e) {
            }
            // This is the measured height of the rendered Mist content, cast to int, or 0 when
            // nothing has been rendered.
            int arrowSize = getArrowSize();
            // When true, the top arrow is shown and the window's top sits offsetY below the
            // anchor's center. Otherwise the bottom arrow is shown and the window sits above the
            // anchor.
            boolean isShowAbove = shouldShowAbove(location[1], offsetY, arrowSize);
            EleImageView arrow = getContentView().findViewById(isShowAbove ? R.id.img_top : R.id.img_bottom);
            arrow.setVisibility(View.VISIBLE);
            // arrow-size needs both a width and a height. Without them the chosen arrow is still
            // made visible, but it keeps its layout size and the window is shown at y 0.
            if (style.arrowSize != null && style.arrowSize.size() >= 2) {
                int width = ScreenUtil2.dpToPx(style.arrowSize.get(0));
                int height = ScreenUtil2.dpToPx(style.arrowSize.get(1));
                ViewGroup.LayoutParams layoutParams = arrow.getLayoutParams();
                layoutParams.width = width;
                layoutParams.height = height;
                if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
                    // This is the screen x at which the arrow would be centered on the anchor.
                    int left = location[0] - layoutParams.width / 2;
                    int margin = ScreenUtil2.dpToPxRounded(16);
                    //处理箭头和内容区间边距
                    if (left <= bottomOffset + margin) {
                        bottomOffset = left - margin;
                    }
                    ((ViewGroup.MarginLayoutParams) layoutParams).leftMargin = (isAuto ? left - bottomOffset : offsetX + bottomOffset);
                }
                arrow.setLayoutParams(layoutParams);
                arrow.setImageUrl(isShowAbove ? style.upIcon : style.downIcon);
                // Below the anchor the window's top is anchorY + offsetY. Above it the window's
                // top is anchorY minus the content height, offsetY and the arrow height.
                showAtAnchor(parent, Gravity.TOP | Gravity.LEFT, bottomOffset, (isShowAbove ? location[1] + offsetY : location[1] - arrowSize - offsetY - height));
            } else {
                showAtAnchor(parent, Gravity.TOP | Gravity.LEFT, bottomOffset, 0);
            }
        }

        private int getArrowSize() {
            // A result of 0 makes shouldShowAbove return true.
            if (mistView == null || mistView.getChildCount() == 0) {
                return 0;
            }
            View childAt = mistView.getChildAt(0);
            if (childAt instanceof MistContainerView) {
                return (int) ShopViewUtils.getMistHeightDp((MistContainerView) childAt);
            }
            return 0;
        }

        /**
         * With the Bottom position this returns true only when anchorY is less than offsetY +
         * contentDp + 10dp. Any other or null position returns true when the popup fits above the
         * screen height. For example, screen 2000, anchorY 1800, offsetY 30, content 200 and 10dp
         * = 30 give 2060, which is not less than 2000, so the result is false.
         */
        private boolean shouldShowAbove(int anchorY, int offsetY, int contentDp) {
            if (contentDp == 0) {
                return true;
            }
            if (style.anchorPosition == AnchorPosition.Bottom) {
                return anchorY < offsetY + contentDp + ScreenUtil2.dpToPxRounded(10);
            } else {
                return anchorY + offsetY + contentDp + ScreenUtil2.dpToPxRounded(10) < ScreenUtil2.getScreenHeight();
            }
        }

        @Override
        public void showAtAnchor(View anchor, int gravity, int offsetX, int offsetY) {
            // Placement goes through showAtLocation, so the offsets are absolute x and y
            // positions, and the anchor is used only as the parent view.
            showAtLocation(anchor, gravity, offsetX, offsetY);
        }
    }

    /**
     * Style values parsed from the action's "style" object, bound by the JSONField names.
     */
    public static class PopoverStyle {
        @JSONField(name = "anchorPosition")
        public AnchorPosition anchorPosition;
        @JSONField(name = "upIcon")
        public String upIcon;
        @JSONField(name = "downIcon")
        public String downIcon;

        /**
         * This is an Object because it holds either the string "auto" or a number in dp.
         */
        @JSONField(name = "anchor-x-offset")
        public Object anchorXOffset; //此处要单独处理auto

        @JSONField(name = "anchor-y-offset")
        public Object anchorYOffset;

        @JSONField(name = "x-offset")
        public Number xOffset;

        /**
         * Arrow width and height in dp, in that order.
         */
        @JSONField(name = "arrow-size")
        public List<Integer> arrowSize;
    }

    /**
     * Only Bottom changes the placement test in shouldShowAbove; every other value, or none, uses
     * the default test.
     */
    public enum AnchorPosition {
        TOP(0),
        Bottom(1),
        LEFT(2),
        RIGHT(3);
        private final int value;

        AnchorPosition(int value) {
            this.value = value;
        }

        public final int value() {
            return this.value;
        }
    }
}
