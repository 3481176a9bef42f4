/*
 * A text view that reacts to clicks and long clicks and reports itself to accessibility services
 * as a standard button.
 */
package com.lorrezo.android.mist.flex.node.button;

import android.content.Context;
import android.widget.Button;

import com.lorrezo.android.mist.flex.node.text.MistTextView;

public class MistButton extends MistTextView {
    public MistButton(Context context) {
        super(context);
        setClickable(true);
        setLongClickable(true);
    }

    @Override
    public CharSequence getAccessibilityClassName() {
        return Button.class.getName();
    }
}
