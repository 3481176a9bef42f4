/*
 * Applies style attribute updates, each a name plus a possibly nil MUSValue, to the node info of
 * the UINode given at construction. onUpdateStyle maps the name to a private handler. Each handler
 * turns a nil value into a reset: null, empty, false, 0, 1 or a per-edge reset. Otherwise it
 * converts the value and stores it. Border width, style, color and radius go through the border
 * property object from getBorderProp(true), with an index picking one edge or corner, or 4 for
 * all; endUpdate passes the end of an update batch on to the node info.
 */
package com.taobao.android.muise_sdk.ui;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.taobao.android.muise_sdk.MUSValue;
import com.taobao.android.muise_sdk.util.MUSResourcesUtil;
import com.taobao.android.muise_sdk.util.MUSSizeUtil;
import com.taobao.android.muise_sdk.util.MUSUtils;
import com.taobao.android.muise_sdk.widget.BackgroundDrawable;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class UIStyleHelper {

    /**
     * The node whose node info receives every write; it is set once in the constructor and never
     * null-checked, so a null node fails with a NullPointerException on the first update.
     */
    private UINode uiNode;

    static {
        // Runs once when the class is loaded, before any instance exists.
        ReportUtil.addClassCallTime(-947543420);
    }

    public UIStyleHelper(UINode node) {
        this.uiNode = node;
    }
    
    /**
     * Holds no state of its own; it only calls endUpdate on the node info of the same node the
     * handlers write to.
     */
    public void endUpdate() {
        uiNode.getNodeInfo().endUpdate();
    }

    /**
     * Returns true for every recognised name, including display, overflow and direction, which
     * change nothing, and false for any other name, leaving the node info untouched. Exceptions
     * from value conversion are not caught and reach the caller.
     */
    public boolean onUpdateStyle(@NonNull String attr, @Nullable MUSValue value) throws Exception {
        boolean notReset = true;
        // 边：0 左，1 上，2 右，3 下，4 全部；圆角：0 左上，1 右上，2 右下，3 左下，4 全部
        switch (attr) {
            case "backgroundImage":
                onBackgroundImage(value);
                break;
            case "backgroundColor":
                onBackgroundColor(value);
                break;
            case "opacity":
                onOpacity(value);
                break;
            case "padding":
                onPadding(value);
                break;
            case "paddingLeft":
                onPaddingLeft(value);
                break;
            case "paddingTop":
                onPaddingTop(value);
                break;
            case "paddingRight":
                onPaddingRight(value);
                break;
            case "paddingBottom":
                onPaddingBottom(value);
                break;
            case "borderWidth":
                onBorderWidth(4, value);
                break;
            case "borderLeftWidth":
                onBorderWidth(0, value);
                break;
            case "borderTopWidth":
                onBorderWidth(1, value);
                break;
            case "borderRightWidth":
                onBorderWidth(2, value);
                break;
            case "borderBottomWidth":
                onBorderWidth(3, value);
                break;
            case "borderStyle":
                onBorderStyle(4, value);
                break;
            case "borderLeftStyle":
                onBorderStyle(0, value);
                break;
            case "borderTopStyle":
                onBorderStyle(1, value);
                break;
            case "borderRightStyle":
                onBorderStyle(2, value);
                break;
            case "borderBottomStyle":
                onBorderStyle(3, value);
                break;
            case "borderColor":
                onBorderColor(4, value);
                break;
            case "borderLeftColor":
                onBorderColor(0, value);
                break;
            case "borderTopColor":
                onBorderColor(1, value);
                break;
            case "borderRightColor":
                onBorderColor(2, value);
                break;
            case "borderBottomColor":
                onBorderColor(3, value);
                break;
            case "borderRadius":
                onBorderRadius(4, value);
                break;
            case "borderTopLeftRadius":
                onBorderRadius(0, value);
                break;
            case "borderTopRightRadius":
                onBorderRadius(1, value);
                break;
            case "borderBottomRightRadius":
                onBorderRadius(2, value);
                break;
            case "borderBottomLeftRadius":
                onBorderRadius(3, value);
                break;
            case "ariaLabel":
                onAriaLabel(value);
                break;
            case "ariaHidden":
                onAriaHidden(value);
                break;
            case "ariaRole":
                onAriaRole(value);
                break;
            case "display":
                // 不处理
                break;
            // Like display, overflow and direction below are claimed without any change, so the
            // caller still gets true for them.
            case "overflow":
                break;

            case "transform":
                onTransform(value);
                break;

            case "transition":
                onTransition(value);
                break;
            case "transitionProperty":
                onTransitionProperty(value);
                break;
            case "transitionDuration":
                onTransitionDuration(value);
                break;
            case "transitionDelay":
                onTransitionDelay(value);
                break;
            case "transitionTimingFunction":
                onTransitionTimingFunction(value);
                break;

            case "direction":
                break;
            // An unknown name such as "margin" ends here with false and no handler call.
            default:
                notReset = false;
                break;
        }
        return notReset;
    }

    /**
     * Nil clears the label to an empty string, not null, unlike onAriaRole, which stores null.
     */
    private void onAriaLabel(@Nullable MUSValue value) {
        if (MUSValue.isNill(value)) {
            uiNode.getNodeInfo().setAriaLabel("");
        } else {
            uiNode.getNodeInfo().setAriaLabel(value.getStringValue());
        }
    }

    /**
     * Nil means the node is not hidden; otherwise the value's boolean is stored as is.
     */
    private void onAriaHidden(@Nullable MUSValue value) {
        if (MUSValue.isNill(value)) {
            uiNode.getNodeInfo().setAriaHidden(false);
        } else {
            uiNode.getNodeInfo().setAriaHidden(value.getBoolValue());
        }
    }

    /**
     * Nil removes the image. Otherwise MUSResourcesUtil builds the drawable from the whole
     * MUSValue rather than from its string, unlike the color handlers.
     */
    private void onBackgroundImage(@Nullable MUSValue value) {
        if (MUSValue.isNill(value)) {
            uiNode.getNodeInfo().setBackgroundImage(null);
        } else {
            BackgroundDrawable backgroundDrawable  = MUSResourcesUtil.getBackgroundDrawable(value);
            uiNode.getNodeInfo().setBackgroundImage(backgroundDrawable);
        }
    }

    /**
     * The color string is parsed to an int and wrapped in a new BackgroundDrawable, so background
     * color and background image are both stored as drawables; nil stores null.
     */
    private void onBackgroundColor(@Nullable MUSValue value) {
        if(MUSValue.isNill(value)) {
            uiNode.getNodeInfo().setBackgroundColor(null);
        } else {
            int color = MUSResourcesUtil.getColor(value.getStringValue());
            uiNode.getNodeInfo().setBackgroundColor(new BackgroundDrawable(color));
        }
    }


    private void onAriaRole(@Nullable MUSValue value) {
        if (MUSValue.isNill(value)) {
            uiNode.getNodeInfo().setAriaRole(null);
        } else {
            uiNode.getNodeInfo().setAriaRole(value.getStringValue());
        }
    }

    /**
     * The transform string is stored unparsed; nil stores null.
     */
    private void onTransform(@Nullable MUSValue value) {
        if (MUSValue.isNill(value)) {
            uiNode.getNodeInfo().setTransform(null);
        } else {
            uiNode.getNodeInfo().setTransform(value.getStringValue());
        }
    }

    /**
     * The shorthand and each longhand transition handler below write separate fields, and nothing
     * here reconciles a shorthand with a later longhand.
     */
    private void onTransition(@Nullable MUSValue value) {
        if (MUSValue.isNill(value)) {
            uiNode.getNodeInfo().setTransition(null);
        } else {
            uiNode.getNodeInfo().setTransition(value.getStringValue());
        }
    }

    /**
     * Like the other transition handlers, this stores the raw string, or null for nil.
     */
    private void onTransitionProperty(@Nullable MUSValue value) {
        if (MUSValue.isNill(value)) {
            uiNode.getNodeInfo().setTransitionProperty(null);
        } else {
            uiNode.getNodeInfo().setTransitionProperty(value.getStringValue());
        }
    }

    /**
     * The duration string is kept unparsed here, so any unit handling happens in the node info.
     */
    private void onTransitionDuration(@Nullable MUSValue value) {
        if (MUSValue.isNill(value)) {
            uiNode.getNodeInfo().setTransitionDuration(null);
        } else {
            uiNode.getNodeInfo().setTransitionDuration(value.getStringValue());
        }
    }

    /**
     * Stored raw like the duration; nil stores null.
     */
    private void onTransitionDelay(@Nullable MUSValue value) {
        if (MUSValue.isNill(value)) {
            uiNode.getNodeInfo().setTransitionDelay(null);
        } else {
            uiNode.getNodeInfo().setTransitionDelay(value.getStringValue());
        }
    }

    /**
     * Stored raw; nil stores null.
     */
    private void onTransitionTimingFunction(@Nullable MUSValue value) {
        if (MUSValue.isNill(value)) {
            uiNode.getNodeInfo().setTransitionTimingFunction(null);
        } else {
            uiNode.getNodeInfo().setTransitionTimingFunction(value.getStringValue());
        }
    }

    /**
     * Nil resets to 1, fully opaque.
     */
    private void onOpacity(@Nullable MUSValue value) {
        if (MUSValue.isNill(value)) {
            uiNode.getNodeInfo().setOpacity(1);
        } else {
            // 范围：0 ~ 1
            float opacity = Math.max(0, Math.min(1, value.convertToFloat()));
            uiNode.getNodeInfo().setOpacity(opacity);
        }
    }

    /**
     * Nil zeroes all four sides at once; otherwise one converted value is applied to every side.
     */
    private void onPadding(@Nullable MUSValue value) {
        if (MUSValue.isNill(value)) {
            uiNode.getNodeInfo().setPadding(0, 0, 0, 0);
        } else {
            // The float goes through MUSUtils.roundIfUnderOne to an int, the same conversion each
            // per-side handler below uses.
            int padding = MUSUtils.roundIfUnderOne(value.convertToFloat());
            uiNode.getNodeInfo().setPadding(padding, padding, padding, padding);
        }
    }

    /**
     * Nil zeroes only the left side, leaving the other three as they were.
     */
    private void onPaddingLeft(@Nullable MUSValue value) {
        if (MUSValue.isNill(value)) {
            uiNode.getNodeInfo().setPaddingLeft(0);
        } else {
            float paddingLeft = value.convertToFloat();
            uiNode.getNodeInfo().setPaddingLeft(MUSUtils.roundIfUnderOne(paddingLeft));
        }
    }

    /**
     * Same conversion as onPaddingLeft, applied to the top side only.
     */
    private void onPaddingTop(@Nullable MUSValue value) {
        if (MUSValue.isNill(value)) {
            uiNode.getNodeInfo().setPaddingTop(0);
        } else {
            float paddingTop = value.convertToFloat();
            uiNode.getNodeInfo().setPaddingTop(MUSUtils.roundIfUnderOne(paddingTop));
        }
    }

    /**
     * Same conversion, applied to the right side only.
     */
    private void onPaddingRight(@Nullable MUSValue value) {
        if (MUSValue.isNill(value)) {
            uiNode.getNodeInfo().setPaddingRight(0);
        } else {
            float paddingRight = value.convertToFloat();
            uiNode.getNodeInfo().setPaddingRight(MUSUtils.roundIfUnderOne(paddingRight));
        }
    }

    /**
     * Same conversion, applied to the bottom side only.
     */
    private void onPaddingBottom(@Nullable MUSValue value) {
        if (MUSValue.isNill(value)) {
            uiNode.getNodeInfo().setPaddingBottom(0);
        } else {
            float paddingBottom = value.convertToFloat();
            uiNode.getNodeInfo().setPaddingBottom(MUSUtils.roundIfUnderOne(paddingBottom));
        }
    }

    /**
     * The edge index comes from onUpdateStyle: borderWidth passes 4 and borderLeftWidth passes 0.
     * Nil calls resetBorderWidth for that edge rather than setting 0.
     */
    private void onBorderWidth(int edge, @Nullable MUSValue value) {
        if (MUSValue.isNill(value)) {
            uiNode.getNodeInfo().getBorderProp(true).resetBorderWidth(edge);
        } else {
            uiNode.getNodeInfo().getBorderProp(true).setBorderWidth(edge, MUSUtils.roundIfUnderOne(value.convertToFloat()));
        }
    }

    /**
     * A nil value resets the style of the given edge instead of storing a code.
     */
    private void onBorderStyle(int edge, @Nullable MUSValue value) {
        if(MUSValue.isNill(value)) {
            uiNode.getNodeInfo().getBorderProp(true).resetBorderStyle(edge);
        } else {
            // Any string other than dotted (1) or dashed (2) becomes 0, so "solid", "double" and
            // unknown words all store the same code.
            int style = 0;
            switch (value.getStringValue()) {
                case "dotted": style = 1; break;
                case "dashed": style = 2; break;
            }
            uiNode.getNodeInfo().getBorderProp(true).setBorderStyle(edge, style);
        }
    }

    /**
     * Uses the same string-to-int color parsing as onBackgroundColor; nil resets that edge's
     * color.
     */
    private void onBorderColor(int edge, @Nullable MUSValue value) {
        if(MUSValue.isNill(value)) {
            uiNode.getNodeInfo().getBorderProp(true).resetBorderColor(edge);
        } else {
            int color = MUSResourcesUtil.getColor(value.getStringValue());
            uiNode.getNodeInfo().getBorderProp(true).setBorderColor(edge, color);
        }
    }

    /**
     * Here the index is a corner: borderTopLeftRadius passes 0 and borderRadius passes 4.
     */
    private void onBorderRadius(int edge, @Nullable MUSValue value) {
        if(MUSValue.isNill(value)) {
            uiNode.getNodeInfo().getBorderProp(true).resetBorderRadius(edge);
        } else {
            // Unlike border width, which uses convertToFloat directly, the radius goes through
            // MUSSizeUtil.attrMUSValueToPixel before roundIfUnderOne.
            int radius = MUSUtils.roundIfUnderOne(MUSSizeUtil.attrMUSValueToPixel(value));
            uiNode.getNodeInfo().getBorderProp(true).setBorderRadius(edge, radius);
        }
    }
}
