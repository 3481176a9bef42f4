/*
 * Clicking an input hides the soft keyboard and opens a time picker for the node.
 */
package com.taobao.android.weex_uikit.widget.input;

import android.view.View;
import android.widget.EditText;

import com.taobao.android.weex_uikit.ui.UINode;

public class TimeClickHandler implements View.OnClickListener {

    private UINode node;

    public TimeClickHandler(UINode node) {
        this.node = node;
    }

    @Override
    public void onClick(View v) {
        // The clicked view must be an EditText, or the cast throws.
        BaseInputSpec.hideSoftKeyboard(v.getContext(), (EditText) v);
        TimeInputHelper.pickTime(node);
    }
}
