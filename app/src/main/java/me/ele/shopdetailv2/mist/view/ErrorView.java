/*
 * Mist addon that shows an EleErrorView inside a FrameLayout and configures it from template
 * styles. handleStyle only caches values in fields. applyAttribute then pushes the non-empty
 * cached values to the error view, sets its layout parameters and wires both buttons to raise the
 * events named in eventNames. createView must run before applyAttribute, because applyAttribute
 * uses mEleErrorView.
 */
package me.ele.shopdetailv2.mist.view;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.Keep;

import com.lorrezo.android.mist.flex.node.addon.AbsAddonStub;
import com.lorrezo.android.mist.flex.node.addon.DisplayAddonNode;

import me.ele.base.utils.ScreenUtil2;
import me.ele.base.utils.StringUtils2;
import me.ele.component.errorview.EleErrorView;
import me.ele.wm.utils.NumberParser;

/**
 * 展示错误页的brick
 */

@Keep
public class ErrorView extends AbsAddonStub {

    private EleErrorView mEleErrorView;
    private String type;
    private String imageUrl;
    private String title;
    private String subtitle;
    private String positiveButtonText;
    private String negativeButtonText;
    /**
     * Top margin in dp, kept as a string and parsed in applyAttribute.
     */
    private String imageTop;

    @Override
    public View createView(Context context, DisplayAddonNode displayNode) {
        FrameLayout frameLayout = new FrameLayout(context);
        mEleErrorView = new EleErrorView(context);
        frameLayout.addView(mEleErrorView);
        return frameLayout;
    }

    @Override
    public boolean handleStyle(String key, Object value) {
        if ("type".equals(key)) {
            // With numericStyles, any Number is truncated, so 1003.0 is stored as "1003".
            // Otherwise only an Integer or a String is accepted.
            if (NumberParser.numericStyles) {
                if (value instanceof Number) {
                    type = String.valueOf(((Number) value).intValue());
                } else if (value instanceof String) {
                    type = String.valueOf(value);
                }
            } else {
                if (value instanceof Integer || value instanceof String) {
                    type = String.valueOf(value);
                }
            }
        }
        if ("imageUrl".equals(key) && value instanceof String) {
            imageUrl = String.valueOf(value);
        }
        if ("title".equals(key) && value instanceof String) {
            title = String.valueOf(value);
        }
        if ("subtitle".equals(key) && value instanceof String) {
            subtitle = String.valueOf(value);
        }
        if ("positiveButtonText".equals(key) && value instanceof String) {
            positiveButtonText = String.valueOf(value);
        }
        if ("negativeButtonText".equals(key) && value instanceof String) {
            negativeButtonText = String.valueOf(value);
        }
        if ("imageTop".equals(key)) {
            if (NumberParser.numericStyles) {
                if (value instanceof Number) {
                    imageTop = String.valueOf(((Number) value).intValue());
                } else if (value instanceof String) {
                    imageTop = String.valueOf(value);
                }
            } else {
                if (value instanceof Integer || value instanceof String) {
                    imageTop = String.valueOf(value);
                }
            }

        }
        // Returns false for every key, even the ones it caches.
        return false;
    }

    @Override
    public String[] eventNames() {
        return new String[]{"on-positive-click", "on-negative-click"};
    }

    @Override
    public boolean handleAttribute(String key, Object value) {
        return false;
    }

    @Override
    public void applyAttribute(View view, DisplayAddonNode displayNode) {
        final EleErrorView errorView = mEleErrorView;
        if (StringUtils2.isNotEmpty(type)) {
            // A String type that is not an integer makes parseInt throw out of this method. Fields
            // are never cleared, so an empty value leaves whatever the view already shows.
            errorView.setErrorType(getErrorType(Integer.parseInt(type)));
        }
        if (StringUtils2.isNotEmpty(imageUrl)) {
            errorView.setErrorImageUrl(imageUrl);
        }
        if (StringUtils2.isNotEmpty(title)) {
            errorView.setErrorTitle(title);
        }
        if (StringUtils2.isNotEmpty(subtitle)) {
            errorView.setErrorSubtitle(subtitle);
        }
        if (StringUtils2.isNotEmpty(positiveButtonText)) {
            errorView.setPositiveButtonText(positiveButtonText);
        }
        if (StringUtils2.isNotEmpty(negativeButtonText)) {
            errorView.setNegativeButtonText(negativeButtonText);
        }
        FrameLayout.LayoutParams layoutParamsNew = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        // With imageTop the view is centered horizontally and pushed down that many dp, so "40"
        // gives 40dp. Without it the view is centered both ways.
        if (StringUtils2.isNotEmpty(imageTop)) {
            layoutParamsNew.gravity = Gravity.CENTER_HORIZONTAL;
            layoutParamsNew.topMargin = ScreenUtil2.dpToPxRounded(Integer.parseInt(imageTop));
            mEleErrorView.setLayoutParams(layoutParamsNew);
        } else {
            layoutParamsNew.gravity = Gravity.CENTER;
            mEleErrorView.setLayoutParams(layoutParamsNew);
        }
        // Both clicks go to the display node as template events with no payload, and each
        // applyAttribute replaces the listeners.
        errorView.setOnPositiveClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getDisplayNode().triggerEvent(errorView, "on-positive-click", null);
            }
        });
        errorView.setOnNegativeClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getDisplayNode().triggerEvent(errorView, "on-negative-click", null);
            }
        });
    }

    /**
     * Maps the template's error codes 1002 to 1011 to EleErrorView types; for example 1005 becomes
     * 9. Any other code maps to 0.
     */
    private int getErrorType(int type) {
        switch (type) {
            case 1002:
                return 3;
            case 1003:
                return 4;
            case 1004:
                return 7;
            case 1005:
                return 9;
            case 1006:
                return 12;
            case 1007:
                return 102;
            case 1008:
                return 103;
            case 1009:
                return 107;
            case 1010:
                return 108;
            case 1011:
                return 109;
            default:
                return 0;
        }
    }

}
