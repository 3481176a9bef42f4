/*
 * A title bar that inflates a back icon and a title text into itself. It pads its top by the
 * status bar height so those views sit below the status bar. Taps on the back icon are forwarded
 * to the callback set through setTitleCallback. onChangeAlpha fades the bar's background and title
 * together.
 */
package me.ele.warlock.o2olifecircle.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.FloatRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import me.ele.R;
import me.ele.base.utils.DisplayUtils;

public class TopicTitleBar extends FrameLayout {

    /**
     * Stays null until setTitleCallback is called; taps before then are ignored.
     */
    private ITitleBarCallBack mCallBack;

    private ImageView ivBack;
    private TextView tvTitle;

    public interface ITitleBarCallBack {
        void clickIcon();
    }

    public TopicTitleBar(@NonNull Context context) {
        this(context, null);
    }

    public TopicTitleBar(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TopicTitleBar(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Must come before the findViewById calls, since both views live in the inflated layout.
        inflate(context, R.layout.topic_header_titlebar_layout, this);
        ivBack = findViewById(R.id.iv_banner_left);
        tvTitle = findViewById(R.id.tv_banner_title);
        setPadding(0, DisplayUtils.getStatusBarHeight(), 0, 0);
        ivBack.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mCallBack != null) {
                    mCallBack.clickIcon();
                }
            }
        });
    }

    /**
     * Maps 0..1 to the drawable's 0..255 range with truncation, so 0.5 gives 127. It requires the
     * bar to have a background drawable. The title fades by view alpha, while the back icon stays
     * opaque.
     */
    public void onChangeAlpha(@FloatRange(from = 0, to = 1) float alpha) {
        getBackground().setAlpha((int) (255 * alpha));
        tvTitle.setAlpha(alpha);
    }

    public void updateTitle(String title) {
        tvTitle.setText(title);
    }

    public void setTitleCallback(ITitleBarCallBack iTitleBarCallBack) {
        this.mCallBack = iTitleBarCallBack;
    }
}
