/*
 * An addon stub that collects the template's style values for a multi-line rich text field and
 * passes them to a MultiEditView. handleStyle parses each named style into a single
 * MultiEditProperties object that the stub owns for its whole life. applyAttribute then hands that
 * same object, plus the stub itself, to the view's applyStyle, which applies the values and sends
 * later events back through this stub's display node. Any name not listed in handleStyle is left
 * unhandled.
 */
package me.ele.wm.addon;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.Keep;

import com.alibaba.fastjson.JSONObject;
import com.lorrezo.android.mist.flex.node.addon.AbsAddonStub;
import com.lorrezo.android.mist.flex.node.addon.DisplayAddonNode;

import me.ele.R;
import me.ele.wm.utils.NumberParser;

@Keep
public class MultiEditViewStub extends AbsAddonStub {
    /**
     * Created once per stub and passed by reference, so values set by handleStyle are what the
     * view reads on the next applyAttribute.
     */
    private final MultiEditProperties multiEditProperties;


    public MultiEditViewStub() {
        this.multiEditProperties = new MultiEditProperties();
    }

    @Override
    public View createView(Context context, DisplayAddonNode displayAddonNode) {
        // Inflated without a parent. applyAttribute casts the view to MultiEditView, so the root
        // of this layout must be one.
        View view = LayoutInflater.from(context).inflate(R.layout.wm_multi_edit_view, null);
        return view;
    }

    /**
     * Returns false for every name, handled or not.
     */
    @Override
    public boolean handleStyle(String name, Object value) {
        switch (name) {
            case "id":
                multiEditProperties.setId(String.valueOf(value));
                break;
            case "max-length":
                // Numbers go through NumberParser when it is enabled, otherwise through the local
                // parser. Either way, a failed parse keeps the current value.
                if (NumberParser.enabled) {
                    multiEditProperties.setMaxLength(NumberParser.parseInt(value, multiEditProperties.getMaxLength()));
                } else {
                    multiEditProperties.setMaxLength(parseInt(String.valueOf(value), multiEditProperties.getMaxLength()));
                }
                break;
            case "lines":
                if (NumberParser.enabled) {
                    multiEditProperties.setLines(NumberParser.parseInt(value, multiEditProperties.getLines()));
                } else {
                    multiEditProperties.setLines(parseInt(String.valueOf(value), multiEditProperties.getLines()));
                }
                break;
            case "color":
                multiEditProperties.setColor(String.valueOf(value));
                break;
            case "font-size":
                multiEditProperties.setFontSize(String.valueOf(value));
                break;
            case "bold":
                multiEditProperties.setBold(parseBoolean(String.valueOf(value), multiEditProperties.isBold()));
                break;
            case "disabled":
                multiEditProperties.setDisable(parseBoolean(String.valueOf(value), multiEditProperties.isDisable()));
                break;
            case "hint":
                multiEditProperties.setHint(String.valueOf(value));
                break;
            case "hint-color":
                multiEditProperties.setHintColor(String.valueOf(value));
                break;
            case "cursor-color":
                multiEditProperties.setCursorColor(String.valueOf(value));
                break;
            case "auto-focus":
                multiEditProperties.setAutoFocus(parseBoolean(String.valueOf(value), multiEditProperties.isAutoFocus()));
                break;
            case "rich-content":
                try {
                    // The value is read as a JSON string. Invalid input prints a stack trace and
                    // keeps the earlier rich content, and a null value is caught the same way.
                    MultiEditProperties.RichContent richContent = JSONObject.parseObject(value.toString(), MultiEditProperties.RichContent.class);
                    multiEditProperties.setRichContent(richContent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            default:
                return false;
        }
        return false;
    }

    private int parseInt(String integerString, int fallback) {
        try {
            return Integer.parseInt(integerString);
        } catch (Exception ex) {
            ex.printStackTrace();
            return fallback;
        }
    }

    /**
     * Boolean.parseBoolean gives true only for "true" in any letter case; every other string,
     * including "null", gives false.
     */
    private boolean parseBoolean(String boolString, boolean fallback) {
        try {
            return Boolean.parseBoolean(boolString);
        } catch (Exception ex) {
            ex.printStackTrace();
            return fallback;
        }
    }

    @Override
    public boolean handleAttribute(String name, Object value) {
        return false;
    }

    @Override
    public Object getViewTypeKey(DisplayAddonNode viewNode) {
        return MultiEditViewStub.class;
    }

    @Override
    public void applyAttribute(View view, DisplayAddonNode viewNode) {
        MultiEditView multiEditView = (MultiEditView) view;
        multiEditView.applyStyle(multiEditProperties, this);
    }

    @Override
    public void destroy(View view) {
        super.destroy(view);
    }

    @Override
    public boolean isReusable(DisplayAddonNode viewNode) {
        return true;
    }
}
