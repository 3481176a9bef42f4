/*
 * Exposes TextAction's inherited text view for direct access by callers.
 */
package com.alibaba.triver.kit.widget.action;

import android.view.View;

public class PriRightTextAction extends TextAction {
    public View getTextView() {
        return mTextView;
    }
}
