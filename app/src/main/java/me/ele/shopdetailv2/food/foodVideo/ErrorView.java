/*
 * A vertical, centred panel filling its parent that shows an error message and one action button.
 * The text and button action come from whichever ErrorInfo2 implementation is passed to update, so
 * one instance can switch between the network and non-WiFi messages.
 */
package me.ele.shopdetailv2.food.foodVideo;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;

import me.ele.R;

public class ErrorView extends LinearLayout {

    @SuppressWarnings("all")
    private TextView vMessage;
    @SuppressWarnings("all")
    private TextView vButton;

    public ErrorView(Context context) {
        this(context, null);
    }

    public ErrorView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ErrorView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        // Both dimensions match the parent, so the panel covers the video area.
        setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
        inflate(getContext(), R.layout.spd2_video_layout_error, this);
        vMessage = (TextView) findViewById(R.id.message);
        vButton = (TextView) findViewById(R.id.button);
    }

    /**
     * Describes one error kind: its message, its button label and an icon resource.
     */
    interface ErrorInfo2 {
        String getMessage();

        String getButtonText();

        @DrawableRes
        int getIconRes();
    }

    /**
     * Fixed content asking the user to check the network, with a retry label; the controller shows
     * it from release.
     */
    public static class NetworkErrorInfo implements ErrorInfo2 {

        @Override
        public int getIconRes() {
            return R.drawable.spd2_video_icon_retry;
        }

        @Override
        public String getMessage() {
            return "你的网络不太给力哦，请检查后再试试把";
        }

        @Override
        public String getButtonText() {
            return "点击重试";
        }
    }

    /**
     * Fixed content warning that playback off WiFi will use mobile data, with a continue label;
     * the controller shows it from isFullScreen.
     */
    public static class NonWifiErrorInfo implements ErrorInfo2 {

        @Override
        public int getIconRes() {
            return R.drawable.spd2_video_icon_play_with_circle;
        }

        @Override
        public String getMessage() {
            return "非WiFi环境，继续播放将消耗流量";
        }

        @Override
        public String getButtonText() {
            return "继续播放";
        }
    }

    /**
     * errorInfo is dereferenced at once, so it must not be null; the new click listener replaces
     * the one from any earlier call.
     */
    public void update(ErrorInfo2 errorInfo, View.OnClickListener listener) {
        vMessage.setText(errorInfo.getMessage());
        vButton.setText(errorInfo.getButtonText());
        vButton.setOnClickListener(listener);
    }

}
