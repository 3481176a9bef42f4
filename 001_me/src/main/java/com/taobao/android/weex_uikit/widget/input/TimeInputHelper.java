/*
 * Opens date or time pickers seeded with the field's current text; on confirmation the picked
 * value replaces the text and the node's change event fires.
 */
package com.taobao.android.weex_uikit.widget.input;

import android.widget.EditText;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.weex_uikit.ui.UINode;

public class TimeInputHelper {

    TimeInputHelper() {}

    /**
     * Returns silently when the node has no mounted EditText; end and start go to
     * DatePickerImpl.pickDate in that order.
     */
    static void pickDate(String end, String start, UINode targetNode) {
        final EditText editText = (EditText)targetNode.getMountContent();
        if (editText == null) {
            return;
        }
        String currentDate = editText.getText().toString();
        DatePickerImpl.pickDate(
                editText.getContext(),
                currentDate,
                end,
                start,
                new DatePickerImpl.OnPickListener() {
                    @Override
                    public void onPick(boolean isOk, @Nullable String newValue) {
                        // A cancelled pick leaves the text alone and fires nothing.
                        if (isOk) {
                            editText.setText(newValue);
                            performOnChange(targetNode, newValue);
                        }
                    }
                },
                null);
    }

    /**
     * The event is built only if a change listener is registered, and it carries the picked string
     * under "value".
     */
    private static void performOnChange(UINode node, String value) {
        if (node.hasEvent("change")) {
            JSONObject params = new JSONObject();
            params.put("value", value);
            node.fireEvent("change", params);
        }
    }

    /**
     * Same flow as pickDate, without a range; TimeClickHandler calls it after hiding the keyboard.
     */
    public static void pickTime(UINode node) {
        final EditText editText = (EditText)node.getMountContent();
        if (editText == null) {
            return;
        }
        DatePickerImpl.pickTime(
                editText.getContext(),
                editText.getText().toString(),
                new DatePickerImpl.OnPickListener() {
                    @Override
                    public void onPick(boolean isOk, @Nullable String newValue) {
                        if (isOk) {
                            editText.setText(newValue);
                            performOnChange(node, newValue);
                        }
                    }
                },
                null);
    }
}
