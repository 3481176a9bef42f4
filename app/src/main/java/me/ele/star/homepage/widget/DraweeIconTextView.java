/*
 * Compound view that inflates an image-and-text layout into itself and exposes its parts. Every
 * constructor runs init, so the three child fields are set before any getter is used. Callers then
 * set images or text through the returned views rather than through this class.
 */
package me.ele.star.homepage.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import me.ele.base.image.EleImageView;
import me.ele.star.homepage.R;

/**
 * description: textview+图片
 */
public class DraweeIconTextView extends FrameLayout {
    public EleImageView mDraweeIcon;
    public TextView mText;
    public RelativeLayout mParent;


    public EleImageView getDraweeIcon() {
        return mDraweeIcon;
    }

    public TextView getText() {
        return mText;
    }

    public RelativeLayout getmParent() {
        return mParent;
    }

    public DraweeIconTextView(Context context) {
        super(context);
        init();
    }

    public DraweeIconTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public DraweeIconTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Passing this as the parent attaches the inflated layout as the frame's child, so root is
        // this view and the lookups search the inflated tree.
        View root = View.inflate(getContext(), R.layout.starhomepage_drawee_icon_text, this);
        mParent = (RelativeLayout) root.findViewById(R.id.pair_layout);
        mDraweeIcon = (EleImageView) root.findViewById(R.id.pair_icon);
        mText = (TextView) root.findViewById(R.id.pair_text);
    }


}
