/*
 * Makes a plain TextView showing the given text at size 17 in opaque black.
 */
package me.ele.order.ui.rate.adapter.extra;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

public class ExtraTextViewFactory {

    public View createTextView(Context context, String text) {
        TextView tv = new TextView(context);
        // The one-argument setTextSize is in sp units.
        tv.setTextSize(17);
        tv.setText(text);
        tv.setTextColor(0xff000000);
        return tv;
    }
}
