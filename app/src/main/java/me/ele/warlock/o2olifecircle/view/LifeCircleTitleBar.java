/*
 * A horizontal title bar built from an inflated layout with a left icon, a middle title, a right
 * text, a right icon that can show a red dot, and a share icon. Callers configure each slot
 * through its setter; most setters make their slot visible, and only setRightVisibility and
 * hideShareEntrance can hide one.
 */
package me.ele.warlock.o2olifecircle.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import me.ele.R;

public class LifeCircleTitleBar extends LinearLayout {

    private ImageView mLeftIv;
    private TextView mMiddleTv;
    private TextView mRightTv;
    private MessageImageView mRightIv;

    private ImageView mShareIv;

    public LifeCircleTitleBar(Context context) {
        this(context, null);
    }

    public LifeCircleTitleBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LifeCircleTitleBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.life_view_title_bar, this);
        mLeftIv = findViewById(R.id.iv_left);
        mMiddleTv = findViewById(R.id.tv_middle);
        mRightTv = findViewById(R.id.tv_right);
        mRightIv = findViewById(R.id.iv_right);
        mShareIv = findViewById(R.id.iv_personinfo_share);
    }

    /**
     * Wraps the listener so a null one is tolerated; the icon still gets a click listener and
     * becomes clickable, but taps then do nothing.
     */
    public void setLeftClickListener(OnClickListener listener) {
        mLeftIv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(v);
                }
            }
        });
    }

    /**
     * Same as the other overload, but first swaps the icon image.
     */
    public void setLeftClickListener(int resId, OnClickListener listener) {
        mLeftIv.setImageResource(resId);
        mLeftIv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(v);
                }
            }
        });
    }

    public void setMiddleText(String text) {
        // Null or empty text leaves the old text and visibility as they were; this method never
        // hides the title.
        if (!TextUtils.isEmpty(text)) {
            mMiddleTv.setText(text);
            mMiddleTv.setVisibility(VISIBLE);
        }
    }

    public void setRightText(String text, final OnClickListener listener) {
        if (!TextUtils.isEmpty(text)) {
            mRightTv.setText(text);
            mRightTv.setVisibility(VISIBLE);
        }
        // The listener is attached even when the text was empty, so an already visible right text
        // stays clickable.
        mRightTv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onClick(view);
                }
            }
        });
    }

    public void setRightText(int leftResId, int rightResId, String text, final OnClickListener listener) {
        mRightTv.setText(text);
        // Places leftResId left of the text and rightResId right of it, with 0 meaning no drawable
        // on that side. Unlike the other overload, this one always shows the text, even when it is
        // empty.
        mRightTv.setCompoundDrawablesWithIntrinsicBounds(leftResId, 0, rightResId, 0);
        mRightTv.setVisibility(VISIBLE);
        mRightTv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onClick(view);
                }
            }
        });
    }

    public void setRightClickListener(int resId, final OnClickListener listener) {
        mRightIv.setImageResource(resId);
        mRightIv.setVisibility(VISIBLE);
        mRightIv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onClick(view);
                }
            }
        });
    }

    public void setRightVisibility(int visibility) {
        mRightIv.setVisibility(visibility);
    }

    public void setRightShowTip(boolean show) {
        // Toggles the red dot that MessageImageView draws on the right icon.
        mRightIv.setShow(show);
    }

    public void showShareEntrance(int resId, View.OnClickListener listener) {
        mShareIv.setVisibility(VISIBLE);
        // A resId of 0 keeps the current share image; the listener is set directly, so passing
        // null clears any earlier one.
        if (resId != 0) {
            mShareIv.setImageResource(resId);
        }
        mShareIv.setOnClickListener(listener);
    }

    public void hideShareEntrance() {
        mShareIv.setVisibility(GONE);
    }
}
