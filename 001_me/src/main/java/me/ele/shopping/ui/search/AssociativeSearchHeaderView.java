/*
 * A white, vertical, horizontally centred header that inflates its own layout and binds its hint
 * view. showKeyword fills the hint with a formatted string for a search keyword and logs an
 * analytics event carrying that keyword on each call.
 */
package me.ele.shopping.ui.search;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.InjectView;

import me.ele.Analytics;
import me.ele.R;
import me.ele.omniknight.ViewBinder;

public class AssociativeSearchHeaderView extends LinearLayout {

    @InjectView(R.id.associative_search_hint)
    protected TextView hint;

    /**
     * Both shorter constructors chain to the three-argument one, so styling, inflation and binding
     * happen once whichever is used.
     */
    public AssociativeSearchHeaderView(Context context) {
        this(context, null);
    }

    public AssociativeSearchHeaderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AssociativeSearchHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        setBackgroundColor(0xffffffff);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);

        // Inflating with this as the root and attach set to true adds the layout's views as
        // children, which must exist before the hint is bound.
        LayoutInflater.from(context).inflate(R.layout.associative_search_header, this, true);

        ViewBinder.inject(this, this);
    }

    public void showKeyword(String keyword) {
        hint.setText(getResources().getString(R.string.associative_search_hint, keyword));
        // The cast requires this view to have been created with an Activity context.
        Analytics.onEventWithParam((Activity) getContext(), 1530, "keyword", keyword);
    }

}
