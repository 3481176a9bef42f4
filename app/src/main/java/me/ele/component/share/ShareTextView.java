/*
 * Single-line text view that cuts overflowing text with a trailing ellipsis, configured once in
 * its constructor.
 */
package me.ele.component.share;

import android.content.Context;
import android.text.TextUtils;

import androidx.appcompat.widget.AppCompatTextView;

public class ShareTextView extends AppCompatTextView {
    public ShareTextView(Context context) {
        super(context);
        this.setMaxLines(1);
        this.setSingleLine(true);
        this.setEllipsize(TextUtils.TruncateAt.END);
    }
}
