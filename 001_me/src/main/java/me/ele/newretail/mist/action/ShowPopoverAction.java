/*
 * Shows a popup window, rendered from a sub-template, next to an anchor view, with an arrow image
 * pointing at the anchor. invoke reads "template" and "id" from a TemplateObject param, resolves
 * the sub-template from the item's template model and finds the anchor by id, falling back to the
 * event's view. showPopover binds the "style" entry to a PopoverStyle and builds a PopoverWindow.
 * The window wraps the rendered view in a layout holding top and bottom arrow images. showAtAnchor
 * picks the arrow from the anchor's vertical position and content height, and turns dp style
 * values into pixel offsets. Failures in invoke are logged rather than thrown.
 */
package me.ele.newretail.mist.action;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.annotation.JSONField;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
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
import me.ele.newretail.utils.ViewUtils;

public class ShowPopoverAction implements NodeAction {
    private static transient IpChange $ipChange;

    public static class PopoverStyle {
        @JSONField(
                name = "anchor-x-offset"
        )
        public Object anchorXOffset;
        @JSONField(
                name = "anchor-y-offset"
        )
        public Object anchorYOffset;
        @JSONField(
                name = "anchorPosition"
        )
        public AnchorPosition anchorPosition;
        /**
         * Arrow width and height in dp; sizing and vertical placement happen only when at least
         * two entries are present.
         */
        @JSONField(
                name = "arrow-size"
        )
        public List<Integer> arrowSize;
        @JSONField(
                name = "downIcon"
        )
        public String downIcon;
        @JSONField(
                name = "upIcon"
        )
        public String upIcon;
        /**
         * Horizontal window offset in dp; a missing value leaves it at 0 through the caught
         * exception.
         */
        @JSONField(
                name = "x-offset"
        )
        public Number xOffset;
    }

    public class PopoverWindow extends SimpleMistPopup {
        private static transient IpChange $ipChange;
        private PopoverStyle style;

        public PopoverWindow(Context context, TemplateModel templateModel, Object o, PopoverStyle style) {
            super(context, templateModel, o);
            this.style = style;
        }

        @Override
        protected View wrapContent(SimpleMistView mistView) {
            if (AndroidInstantRuntime.support($ipChange, "14268")) {
                return (View) $ipChange.ipc$dispatch("14268", new Object[]{this, mistView});
            }
            // The container layout holds a root_content frame for the mist view and the img_top
            // and img_bottom arrow images that showAtAnchor looks up later.
            View contentView = LayoutInflater.from(mistView.getContext()).inflate(R.layout.nr_od_popwindow_container_layout, null);
            ((FrameLayout) contentView.findViewById(R.id.root_content)).addView(mistView);
            return contentView;
        }

        public void showAtAnchor(View anchor) {
            int offsetY;
            int offsetX;
            if (AndroidInstantRuntime.support($ipChange, "14308")) {
                $ipChange.ipc$dispatch("14308", new Object[]{this, anchor});
            } else if (this.style != null) {
                int[] location = new int[2];
                // location is used below with x at index 0 and y at index 1.
                ViewUtils.getLocation(anchor, location);
                offsetX = 0;
                offsetY = 0;
                boolean isAuto = false;
                // "auto" makes the arrow margin follow the anchor. Any other value is parsed from
                // its string form, so null becomes "null", fails to parse and leaves offsetX at 0.
                if ((this.style.anchorXOffset instanceof String) && "auto".equals(this.style.anchorXOffset)) {
                    isAuto = true;
                } else {
                    try {
                        offsetX = ScreenUtil2.dpToPxRounded(Float.parseFloat("" + this.style.anchorXOffset));
                    } catch (Exception e) {
                    }
                }
                // Only an Integer counts; a decimal or string leaves offsetY at 0.
                if (this.style.anchorYOffset instanceof Integer) {
                    offsetY = ScreenUtil2.dpToPxRounded((float) ((Integer) this.style.anchorYOffset).intValue());
                }
                int xOffset = 0;
                try {
                    xOffset = ScreenUtil2.dpToPxRounded((float) this.style.xOffset.intValue());
                } catch (Exception e2) {
                }
                // Height is 0 when the first child is not a MistContainerView, and isArrowOnTop
                // then returns true.
                int height = measureContainerHeight();
                boolean isArrowOnTop = isArrowOnTop(location[1], offsetY, height);
                EleImageView arrowView = (EleImageView) getContentView().findViewById(isArrowOnTop ? R.id.img_top : R.id.img_bottom);
                // 0 makes the chosen arrow visible; the other arrow keeps its layout visibility.
                arrowView.setVisibility(0);
                int windowY = 0;
                // Without two arrow sizes, windowY stays 0 and the window is placed at the top
                // edge with only xOffset applied.
                if (this.style.arrowSize != null && this.style.arrowSize.size() >= 2) {
                    int arrowWidth = ScreenUtil2.dpToPx((float) this.style.arrowSize.get(0).intValue());
                    int arrowHeight = ScreenUtil2.dpToPx((float) this.style.arrowSize.get(1).intValue());
                    ViewGroup.LayoutParams layoutParams = arrowView.getLayoutParams();
                    layoutParams.width = arrowWidth;
                    layoutParams.height = arrowHeight;
                    if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
                        // Example: anchor x 200px and arrow width 20px give 190. If 16dp comes to
                        // 48px and xOffset is 150, then 190 <= 198, so xOffset becomes 142; the
                        // arrow margin is then 48 with "auto", or 142 + offsetX without it.
                        int leftMargin2Anchor = location[0] - (layoutParams.width / 2);
                        int windowPaddingMargin = ScreenUtil2.dpToPxRounded(16.0f);
                        if (leftMargin2Anchor <= xOffset + windowPaddingMargin) {
                            xOffset = leftMargin2Anchor - windowPaddingMargin;
                        }
                        ((ViewGroup.MarginLayoutParams) layoutParams).leftMargin = isAuto ? leftMargin2Anchor - xOffset : xOffset + offsetX;
                    }
                    arrowView.setLayoutParams(layoutParams);
                    arrowView.setImageUrl(isArrowOnTop ? this.style.upIcon : this.style.downIcon);
                    // With the arrow on top, the window starts below the anchor's y plus offsetY.
                    // Otherwise it ends above the anchor by its height, offsetY and the arrow
                    // height.
                    if (isArrowOnTop) {
                        windowY = location[1] + offsetY;
                    } else {
                        windowY = ((location[1] - height) - offsetY) - arrowHeight;
                    }
                }
                showAtAnchor(anchor, 51, xOffset, windowY);
            }
        }

        private int measureContainerHeight() {
            if (AndroidInstantRuntime.support($ipChange, "14277")) {
                return ((Integer) $ipChange.ipc$dispatch("14277", new Object[]{this})).intValue();
            }
            int height = 0;
            // Measures only the first child of the mist view, and only when it is a
            // MistContainerView; every other case gives 0.
            if (!(this.mistView == null || this.mistView.getChildCount() == 0)) {
                View child = this.mistView.getChildAt(0);
                if (child instanceof MistContainerView) {
                    height = (int) ViewUtils.getContentHeight((MistContainerView) child);
                }
            }
            return height;
        }

        private boolean isArrowOnTop(int parentY, int offsetYPX, int containerHeight) {
            if (AndroidInstantRuntime.support($ipChange, "14298")) {
                return ((Boolean) $ipChange.ipc$dispatch("14298", new Object[]{this, Integer.valueOf(parentY), Integer.valueOf(offsetYPX), Integer.valueOf(containerHeight)})).booleanValue();
            } else if (containerHeight == 0) {
                return true;
            } else {
                // For Bottom, the top arrow is used when the space above the anchor is less than
                // offset, height and 10dp. Other positions, including null, use the top arrow when
                // the popup's bottom stays above the screen height minus 150dp. For example, with
                // a 2000px screen and 150dp at 450px, y 1000 and height 400 give 1400 < 1550, so
                // the top arrow is used.
                if (this.style.anchorPosition == AnchorPosition.Bottom) {
                    if (parentY < (offsetYPX + containerHeight) + ScreenUtil2.dpToPxRounded(10.0f)) {
                        return true;
                    }
                    return false;
                } else if ((parentY + offsetYPX) + containerHeight < ScreenUtil2.getScreenHeight() - ScreenUtil2.dpToPxRounded(150.0f)) {
                    return true;
                } else {
                    return false;
                }
            }
        }

        @Override
        public void showAtAnchor(View anchor, int gravity, int x, int y) {
            if (AndroidInstantRuntime.support($ipChange, "14285")) {
                $ipChange.ipc$dispatch("14285", new Object[]{this, anchor, Integer.valueOf(gravity), Integer.valueOf(x), Integer.valueOf(y)});
            } else {
                showAtLocation(anchor, gravity, x, y);
            }
        }
    }

    /**
     * Only Bottom changes behaviour here, in isArrowOnTop; every other value takes the same branch
     * as null.
     */
    public enum AnchorPosition {
        TOP(0),
        Bottom(1),
        LEFT(2),
        RIGHT(3);
        
        private final int value;

        private AnchorPosition(int value) {
            this.value = value;
        }

        public final int value() {
            return this.value;
        }
    }

    @Override
    public void invoke(NodeEvent event, String actionName, Object param) {
        if (AndroidInstantRuntime.support($ipChange, "14347")) {
            $ipChange.ipc$dispatch("14347", new Object[]{this, event, actionName, param});
            return;
        }
        MistContext mistContext = event.context;
        // Without a context, an item and a TemplateObject param, the action does nothing.
        if (mistContext != null && mistContext.item != null && (param instanceof TemplateObject)) {
            // Bad casts or a missing sub-template surface as exceptions that are logged below.
            try {
                TemplateObject templateParam = (TemplateObject) param;
                String templateName = (String) templateParam.getValueAt("template");
                TemplateModel model = mistContext.item.getTemplateModel().getSubTemplate(templateName);
                String anchorId = (String) templateParam.getValueAt("id");
                MistItem item = mistContext.item;
                View anchor = null;
                // An empty id, or an id that matches no view, falls back to the view that raised
                // the event.
                if (!TextUtils.isEmpty(anchorId)) {
                    anchor = item.getViewById(anchorId);
                }
                if (anchor == null) {
                    anchor = event.view;
                }
                showPopover(mistContext.context, anchor, model, templateParam);
            } catch (Exception e) {
                LogUtil2.error("NRShowWindowAction", "invoke: " + e.toString());
            }
        }
    }

    private void showPopover(Context context, View anchor, TemplateModel model, TemplateObject param) {
        if (AndroidInstantRuntime.support($ipChange, "14386")) {
            $ipChange.ipc$dispatch("14386", new Object[]{this, context, anchor, model, param});
            return;
        }
        Object data = param.getValueAt("data");
        if (data instanceof JSONObject) {
            // A JSONObject is passed to the popup as its inner map rather than as the wrapper.
            data = ((JSONObject) data).getInnerMap();
        }
        // The style goes to a JSON string and back so the @JSONField names bind; if this yields
        // null, showAtAnchor shows nothing.
        PopoverStyle style = JSONObject.parseObject(JSON.toJSONString(param.get("style")), PopoverStyle.class);
        PopoverWindow window = new PopoverWindow(context, model, data, style);
        window.showAtAnchor(anchor);
    }

    @Override
    public String name() {
        if (AndroidInstantRuntime.support($ipChange, "14375")) {
            return (String) $ipChange.ipc$dispatch("14375", new Object[]{this});
        }
        // Fixed name this action answers to.
        return "showNRPopover";
    }
}
