/*
 * A TextView that cuts text that does not fit and puts an ellipsis at its end.
 */
package me.ele.epay.impl.ui.view.post;

import android.content.Context;
import android.text.TextUtils;

import androidx.appcompat.widget.AppCompatTextView;

public class EndEllipsisTextView extends AppCompatTextView {

    public EndEllipsisTextView(Context context) {
        super(context);
        this.setEllipsize(TextUtils.TruncateAt.END);
    }

}
