/*
 * An image view that works as an on/off toggle: each click flips its selected state, which the
 * selector drawable shows, and passes the new state to an optional listener.
 */
package me.ele.ecamera.lib.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import me.ele.R;

public class ImageFilterButton extends ImageView {

    private OnFilterSelectedListener filterSelectedListener;

    public ImageFilterButton(Context context) {
        this(context, null);
    }

    public ImageFilterButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ImageFilterButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // All three constructors end here, so the drawable and click handling are set up whether
        // the view is created in code or inflated.
        init(context);
    }

    private void init(Context context) {
        setImageResource(R.drawable.selector_image_filter_btn_background);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The state is flipped before notifying, so the listener gets the state after the
                // click: false becomes true, then onSelected(true) is called.
                v.setSelected(!v.isSelected());
                if (filterSelectedListener != null) {
                    filterSelectedListener.onSelected(v.isSelected());
                }
            }
        });
    }

    /**
     * Only one listener is kept; a later call replaces it, and passing null stops notifications.
     */
    public void setFilterSelectedListener(OnFilterSelectedListener filterSelectedListener) {
        this.filterSelectedListener = filterSelectedListener;
    }

    public interface OnFilterSelectedListener {
        void onSelected(boolean isOpen);
    }

}
