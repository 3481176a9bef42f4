/*
 * Turns a Mist node event into a popover, a popup that renders a named sub-template next to an
 * anchor view with an arrow pointing at it. invoke picks the anchor and the template from the
 * event payload, and showPopover parses the payload's "style" into a PopoverStyle and builds a
 * PopoverWindow. showAtAnchor then decides whether the content goes above or below the anchor,
 * sizes and positions the arrow, and shows the window at absolute screen coordinates. Any
 * exception during this is logged and the popover is simply not shown.
 */
package me.ele.shopdetailv2.mist.actions;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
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
import me.ele.base.utils.ScreenUtils2;
import me.ele.component.magex.agent2.MistPopupWindow;
import me.ele.component.magex.agent2.SimpleMistView;
import me.ele.shopdetailv2.utils.ShopViewUtils;

public class ShowPopoverAction implements NodeAction {
    public enum AnchorPosition {
        TOP(0), Bottom(1), LEFT(2), RIGHT(3);
        private final int value;

        AnchorPosition(int value) {
            this.value = value;
        }

        public final int value() {
            return value;
        }
    }

    public static class PopoverStyle {
        /**
         * The anchor X offset is read as an Object: the string "auto" makes the arrow's margin
         * follow the anchor's centre, and an Integer is the other accepted form. The anchor Y
         * offset is used only when it is an Integer.
         */
        @JSONField(name = "anchor-x-offset")
        public Object anchorXOffset;
        @JSONField(name = "anchor-y-offset")
        public Object anchorYOffset;
        @JSONField(name = "x-offset")
        public Number xOffset;
        @JSONField(name = "upIcon")
        public String upIcon;
        @JSONField(name = "downIcon")
        public String downIcon;
        @JSONField(name = "arrow-size")
        public List<Integer> arrowSize;
        @JSONField(name = "anchorPosition")
        public AnchorPosition anchorPosition;
    }

    @Override
    public void invoke(NodeEvent event, String eventName, Object data) {
        MistContext mistContext = event.context;
        // Only a TemplateObject payload is handled; other payloads, or a context without an item,
        // do nothing.
        if (mistContext == null || mistContext.item == null || !(data instanceof TemplateObject)) {
            return;
        }
        try {
            TemplateObject templateObject = (TemplateObject) data;
            String templateName = (String) templateObject.getValueAt("template");
            // The popover's template is a sub-template of the current item's template, looked up
            // by the payload's "template" name.
            TemplateModel templateModel = mistContext.item.getTemplateModel().getSubTemplate(templateName);
            String viewId = (String) templateObject.getValueAt("id");
            MistItem item = mistContext.item;
            View anchorView = null;
            if (!TextUtils.isEmpty(viewId)) {
                anchorView = item.getViewById(viewId);
            }
            // If there is no "id" or no view has that id, the view that fired the event becomes
            // the anchor.
            if (anchorView == null) {
                anchorView = event.view;
            }

            showPopover(mistContext.context, anchorView, templateModel, templateObject);
        } catch (Exception e) {
            Log.e("WMShowWindowAction", "invoke: " + e.toString());
        }
    }

    private void showPopover(Context context, View anchorView, TemplateModel templateModel, TemplateObject templateObject) {
        Object temp = templateObject.getValueAt("data");
        Object data = temp;
        // A fastjson JSONObject is unwrapped to its backing map before being handed to the popup
        // as template data.
        if (temp instanceof JSONObject)
            data = ((JSONObject) data).getInnerMap();
        // The style is round-tripped through a JSON string so that the @JSONField names map onto
        // PopoverStyle; an absent style parses to null, and showAtAnchor then returns without
        // showing anything.
        PopoverStyle style = JSONObject.parseObject(JSON.toJSONString(templateObject.get("style")), PopoverStyle.class);
        PopoverWindow window = new PopoverWindow(context, templateModel, data, style);
        window.showAtAnchor(anchorView);
    }

    @Override
    public String name() {
        return "showWMPopover";
    }

    public class PopoverWindow extends MistPopupWindow {
        private PopoverStyle style;


        public PopoverWindow(Context context, TemplateModel tpl, Object data, PopoverStyle style) {
            super(context, tpl, data);
            this.style = style;
        }

        @Override
        protected View wrapView(SimpleMistView mistView) {
            // The layout must contain root_content for the Mist view, plus the img_top and
            // img_bottom arrow views that showAtAnchor looks up in the content view.
            View root = LayoutInflater.from(mistView.getContext()).inflate(R.layout.wm_popwindow_container_layout, null);
            FrameLayout rootContent = root.findViewById(R.id.root_content);
            rootContent.addView(mistView);
            return root;
        }

        public void showAtAnchor(View anchor) {
            if (style == null) {
                return;
            }
            int y = 0;
            int[] outRect = new int[2];
            // outRect receives the anchor's centre on screen: [0] is x and [1] is y.
            ShopViewUtils.getCenterOnScreen(anchor, outRect);

            int ancorXOffset = 0;
            Object anchorXOffsetValue = style.anchorXOffset;
            boolean auto = false;
            if (anchorXOffsetValue instanceof String && "auto".equals(anchorXOffsetValue)) {
                auto = true;
            } else if (anchorXOffsetValue instanceof Integer) {
                ancorXOffset = ScreenUtils2.dp2pxRounded((float) Integer.valueOf(0));
            }

            int ancorYOffset = 0;
            Object anchorYOffsetValue = style.anchorYOffset;
            if (anchorYOffsetValue instanceof Integer) {
                ancorYOffset = ScreenUtils2.dp2pxRounded((float) ((int) anchorYOffsetValue));
            }
            int xOffset = ScreenUtils2.dp2pxRounded((float) style.xOffset.intValue());
            int contentHeight = getContentHeight();
            boolean showBelow = canPlaceBelow(outRect[1], ancorYOffset, contentHeight);
            // Only one arrow is made visible: the top arrow when the content goes below the
            // anchor, the bottom arrow when it goes above.
            EleImageView indicatorImageView = (EleImageView) this.getContentView().findViewById(
                    showBelow ? R.id.img_top : R.id.img_bottom);
            indicatorImageView.setVisibility(View.VISIBLE);
            // Without at least two arrow sizes, the arrow keeps its layout size, y stays 0 and
            // xOffset is used unchanged.
            if (style.arrowSize != null && style.arrowSize.size() >= 2) {
                int arrowWidth = ScreenUtils2.dp2px((float) style.arrowSize.get(0));
                int arrowHeight = ScreenUtils2.dp2px((float) style.arrowSize.get(1));
                ViewGroup.LayoutParams layoutParams = indicatorImageView.getLayoutParams();
                layoutParams.width = arrowWidth;
                layoutParams.height = arrowHeight;

                if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
                    ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) layoutParams;
                    // left is the arrow's left edge when centred under the anchor. For example,
                    // with an anchor centre of 100px, a 20px arrow and limit = 48px: left = 90. An
                    // xOffset of 60 gives 90 <= 108, so xOffset becomes 42, and in auto mode
                    // leftMargin = 90 - 42 = 48. The arrow therefore sits 48px inside the popover.
                    int left = outRect[0] - layoutParams.width / 2;
                    int limit = ScreenUtils2.dp2pxRounded(16.0F);//箭头距离边缘至少16dp
                    if (left <= xOffset + limit) {
                        xOffset = left - limit;
                    }
                    marginLayoutParams.leftMargin = auto ? left - xOffset : xOffset + ancorXOffset;
                }
                indicatorImageView.setLayoutParams(layoutParams);
                String imgUrl = showBelow ? style.upIcon : style.downIcon;
                indicatorImageView.setImageUrl(imgUrl);
                if (showBelow) {
                    // Below: the content top is the anchor centre plus the Y offset. Above: y is
                    // moved up by the content height, the offset and the arrow height. For
                    // example, a centre y of 800, height 300, offset 10 and arrow 20 give y = 470.
                    y = outRect[1] + ancorYOffset;
                } else {
                    y = outRect[1] - contentHeight - ancorYOffset - arrowHeight;
                }
            }
            showAtOffset(anchor, Gravity.TOP | Gravity.LEFT, xOffset, y);
        }


        /**
         * Returns the height reported by ShopViewUtils.getMistHeightDp for the first child,
         * truncated to int, or 0 when the Mist view is missing, empty or its first child is not a
         * MistContainerView.
         */
        private int getContentHeight() {
            if (mistView == null || mistView.getChildCount() == 0) {
                return 0;
            }
            View verticalInner = mistView.getChildAt(0);
            if (verticalInner instanceof MistContainerView) {
                return (int) ShopViewUtils.getMistHeightDp((MistContainerView) verticalInner);
            }
            return 0;
        }

        // Whether the popover goes below the anchor, with the arrow on top
        private boolean canPlaceBelow(int anchorY, int anchorYOffset, int showHeight) {
            // When the height is unknown (0), the popover always goes below.
            if (showHeight == 0) {
                return true;
            }
            // With anchorPosition Bottom, the content goes below only when it would not fit above,
            // that is when the anchor is closer to the top than offset + height + 10dp. Otherwise
            // it goes below whenever the bottom edge, plus a 10dp margin, stays above the screen
            // height.
            if (style.anchorPosition == ShowPopoverAction.AnchorPosition.Bottom) {
                return anchorY < anchorYOffset + showHeight + ScreenUtils2.dp2pxRounded(10.0F);
            } else {
                return anchorY + anchorYOffset + showHeight + ScreenUtils2.dp2pxRounded(10.0F) < ScreenUtils2.getScreenHeight();
            }
        }

        @Override
        public void showAtOffset(View anchor, int gravity, int x, int y) {
            // showAtLocation treats x and y as window coordinates from the top-left, so the
            // computed values are absolute; the anchor only supplies the window token.
            this.showAtLocation(anchor, gravity, x, y);
        }

    }


}
