/*
 * A RelativeLayout that, from each of its three constructors, inflates the follow_empty_view
 * layout as its own children.
 */
package me.ele.warlock.o2olifecircle.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import me.ele.R;

public class FollowEmptyLayout extends RelativeLayout {

    /**
     * Holds the constructing context so init can build a LayoutInflater from it.
     */
    private Context mContext;

    public FollowEmptyLayout(Context context) {
        super(context);
        init(context);
    }

    public FollowEmptyLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public FollowEmptyLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        mContext = context;
        // Inflating with this as the root attaches the layout's views directly under this layout.
        LayoutInflater.from(mContext).inflate(R.layout.follow_empty_view, this);
    }
}
