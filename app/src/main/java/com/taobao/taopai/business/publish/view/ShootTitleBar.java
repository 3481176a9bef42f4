/*
 * Title bar that inflates a layout holding a left icon, a middle title, a right text button and a
 * right icon, with setters that fill, show and wire each part. Every click setter wraps the given
 * listener in one that checks for null, so passing null still leaves the view clickable but makes
 * taps do nothing. Views start as the layout defines them. Most text setters only ever make a view
 * visible; hiding goes through the two visibility setters.
 */
package com.taobao.taopai.business.publish.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import me.ele.R;

public class ShootTitleBar extends LinearLayout {

    private ImageView mLeftIv;
    private TextView mMiddleTv;
    private TextView mRightTv;
    private MessageImageView mRightIv;

    public ShootTitleBar(Context context) {
        this(context, null);
    }

    public ShootTitleBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Inflating with this as root attaches the layout's children straight to this LinearLayout, so
     * the lookups below find them; the casts require the layout's views to have these types.
     */
    public ShootTitleBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        LayoutInflater.from(context).inflate(R.layout.layout_view_title_bar, this);

        mLeftIv = (ImageView) findViewById(R.id.iv_left);
        mMiddleTv = (TextView) findViewById(R.id.tv_middle);
        mRightTv = (TextView) findViewById(R.id.tv_right);
        mRightIv = (MessageImageView) findViewById(R.id.iv_right);
    }

    public void setLeftClickListener(final View.OnClickListener listener) {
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
     * Same as the one-argument form, but it first swaps the left icon's image.
     */
    public void setLeftClickListener(int resId, final View.OnClickListener listener) {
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

    /**
     * Null or empty text is ignored, so the previous title and visibility remain; this never hides
     * the view.
     */
    public void setMiddleText(String text) {
        if (!TextUtils.isEmpty(text)) {
            mMiddleTv.setText(text);
            mMiddleTv.setVisibility(VISIBLE);
        }
    }

    /**
     * The color is applied even when the text is then ignored.
     */
    public void setMiddleText(String text, int color) {
        mMiddleTv.setTextColor(color);
        setMiddleText(text);
    }

    /**
     * Background and text color are always applied, the text and visibility change only for
     * non-empty text, and the listener is replaced either way.
     */
    public void setRightText(String text, int textColor, int backgroundRes, final View.OnClickListener listener) {
        mRightTv.setBackgroundResource(backgroundRes);

        if (!TextUtils.isEmpty(text)) {
            mRightTv.setText(text);
            mRightTv.setVisibility(VISIBLE);
        }

        mRightTv.setTextColor(textColor);

        mRightTv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(v);
                }
            }
        });
    }

    public void setRightText(String text, final View.OnClickListener listener) {
        if (!TextUtils.isEmpty(text)) {
            mRightTv.setText(text);
            mRightTv.setVisibility(VISIBLE);
        }

        mRightTv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(v);
                }
            }
        });
    }

    public void setRightText(String text, int backgroundRes, final View.OnClickListener listener) {
        mRightTv.setBackgroundResource(backgroundRes);

        if (!TextUtils.isEmpty(text)) {
            mRightTv.setText(text);
            mRightTv.setVisibility(VISIBLE);
        }

        mRightTv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(v);
                }
            }
        });
    }

    /**
     * Unlike the other right-text setters, this sets the text and shows the view even when the
     * text is empty; 0 for the top and bottom drawables means none.
     */
    public void setRightText(int leftDrawableRes, int rightDrawableRes, String text, final View.OnClickListener listener) {
        mRightTv.setText(text);
        mRightTv.setCompoundDrawablesWithIntrinsicBounds(leftDrawableRes, 0, rightDrawableRes, 0);
        mRightTv.setVisibility(VISIBLE);
        mRightTv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(v);
                }
            }
        });
    }

    /**
     * Shows the right icon with the given image and leaves the right text as it is.
     */
    public void setRightClickListener(int resId, final OnClickListener listener) {
        mRightIv.setImageResource(resId);
        mRightIv.setVisibility(VISIBLE);
        mRightIv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(v);
                }
            }
        });
    }

    /**
     * Takes a View visibility constant such as VISIBLE or GONE; the null check covers a layout
     * without the right icon.
     */
    public void setRightVisibility(int isVisibility) {
        if (mRightIv != null) {
            mRightIv.setVisibility(isVisibility);
        }
    }

    public void setRightTvVisibility(int isVisibility) {
        if (mRightTv != null) {
            mRightTv.setVisibility(isVisibility);
        }
    }

    /**
     * Passes the flag to the right icon's MessageImageView.
     */
    public void setRightShowTip(boolean isShowTip) {
        mRightIv.setShow(isShowTip);
    }
}
