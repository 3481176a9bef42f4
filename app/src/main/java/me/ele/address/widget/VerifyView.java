/*
 * Shows a verification result as an icon and a text line in a vertically centred horizontal row.
 * setSuccess and setFailure set the icon, the success or failure colour and the text, then make
 * both children visible. clear hides both with GONE. The single-argument versions use the default
 * phone success or failure icons.
 */
package me.ele.address.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import me.ele.R;
import me.ele.address.util.ElderDensityUtils;

/**
 * 号码校验结果，根据校验成功或失败显示对应的图标和文本
 */
public class VerifyView extends LinearLayout {

    private ImageView mImageView;
    private TextView mTextView;

    public VerifyView(Context context) {
        this(context, null);
    }

    public VerifyView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VerifyView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        setGravity(Gravity.CENTER_VERTICAL);
        // Replaces any incoming layout params with full width and a 20dp height computed through
        // ElderDensityUtils; a parent can still override these when the view is added.
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ElderDensityUtils.dpToPx(getContext(), 20f)));
        inflate(context, R.layout.address_widget_verify, this);

        mImageView = (ImageView) findViewById(R.id.iv_icon);
        mTextView = (TextView) findViewById(R.id.tv_text);
    }

    // 校验成功时，显示成功图标和文本
    public void setSuccess(CharSequence text) {
        setSuccess(R.drawable.address_phone_success, text);
    }

    /**
     * drawableId must be a drawable resource id because it goes straight to setImageResource.
     */
    public void setSuccess(int drawableId, CharSequence text) {
        mImageView.setImageResource(drawableId);
        mTextView.setTextColor(ContextCompat.getColor(getContext(), R.color.address_verify_success));
        mTextView.setText(text);
        show();
    }

    // 用户出错时，显示标记为失败图标
    public void setFailure(CharSequence text) {
        setFailure(R.drawable.address_phone_failure, text);
    }

    public void setFailure(int drawableId, CharSequence text) {
        mImageView.setImageResource(drawableId);
        mTextView.setTextColor(ContextCompat.getColor(getContext(), R.color.address_verify_failure));
        mTextView.setText(text);
        show();
    }

    /**
     * show and hide change only the icon and text; the row's own visibility is left untouched.
     */
    private void show() {
        mImageView.setVisibility(VISIBLE);
        mTextView.setVisibility(VISIBLE);
    }

    private void hide() {
        mImageView.setVisibility(GONE);
        mTextView.setVisibility(GONE);
    }

    // 隐藏
    public void clear() {
        hide();
    }
}
