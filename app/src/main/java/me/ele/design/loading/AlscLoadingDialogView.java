/*
 * Dialog-style loading panel that inflates a layout with a content container, an AlscLoadingView
 * spinner and a message TextView. Its methods delegate to those children. init must run first
 * because it looks up the children, so the constructor calls it.
 */
package me.ele.design.loading;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import me.ele.R;

public class AlscLoadingDialogView extends FrameLayout {

    private ViewGroup layoutContent;
    private AlscLoadingView vLoading;
    private TextView tvMsg;

    public AlscLoadingDialogView(@NonNull Context context) {
        this(context, null);
    }

    public AlscLoadingDialogView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AlscLoadingDialogView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    public void init(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        // Inflates with this view as the root, so the layout's views become children of this
        // FrameLayout.
        LayoutInflater.from(context).inflate(R.layout.alsc_design_loading_dialog, this);
        layoutContent = (ViewGroup) findViewById(R.id.layout_content);
        // The casts require the layout ids to refer to views of these exact types.
        vLoading = (AlscLoadingView) findViewById(R.id.v_loading);
        tvMsg = (TextView) findViewById(R.id.tv_msg);
    }

    /**
     * 设置消息文本显示
     */
    public void setMessageText(String msg) {
        // A null or empty message sets the TextView to GONE, so it takes no space in the panel.
        if (TextUtils.isEmpty(msg)) {
            tvMsg.setVisibility(GONE);
        } else {
            tvMsg.setVisibility(VISIBLE);
            tvMsg.setText(msg);
        }
    }

    /**
     * 播放loading动画
     */
    public void playAnimation() {
        // On the spinner this resumes a paused rotation, or starts it if it is not running.
        vLoading.playAnimation();
    }

    /**
     * 停止loading动画
     */
    public void cancelAnimation() {
        vLoading.cancelAnimation();
    }

    /**
     * loading动画是否正在播放
     */
    public boolean isAnimating() {
        return vLoading.isAnimating();
    }

    /**
     * 设置文本颜色
     */
    public void setTextColor(int color) {
        tvMsg.setTextColor(color);
    }

    /**
     * 设置loading颜色
     */
    public void setLoadingColor(int color) {
        vLoading.setLoadingColor(color);
    }

    /**
     * 显示/隐藏背景
     */
    public void showBackground(boolean show) {
        // The background only changes when the requested state differs, so showing never replaces
        // a background that is already present.
        Drawable drawable = layoutContent.getBackground();
        if (show && drawable == null) {
            layoutContent.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.alsc_design_loading_dialog_bg));
        } else if (!show && drawable != null) {
            layoutContent.setBackground(null);
        }
    }
}
