/*
 * Shows a full-size, centered vertical panel on a translucent background with one message and one
 * tappable action. Every constructor chains to the three-argument one, which inflates the layout
 * into this view and looks up the two text views. bind then fills them from an ErrorContent and
 * attaches the caller's click listener. Two fixed ErrorContent types supply constant text and an
 * icon resource, one for a network failure and one for playback on mobile data.
 */
package me.ele.eleplayer;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

public class ErrorView extends LinearLayout {
    private TextView messageView;
    private TextView actionButton;


    public ErrorView(Context context) {
        this(context,null);
    }

    public ErrorView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    public ErrorView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        setBackgroundColor(ResourceUtil.getColor(getContext(), R.color.female_transparent_9));
        // -1 is MATCH_PARENT for both width and height, so the panel fills its parent.
        setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
        inflate(getContext(), R.layout.player_view_exception, this);
        // These lookups must come after inflate, because the children only exist once the layout
        // has been added to this view.
        messageView = (TextView) findViewById(R.id.player_tv_message);
        actionButton = (TextView) findViewById(R.id.player_tv_button);

    }

    /**
     * Each call replaces the text and the listener, so the same view can be rebound when the error
     * kind changes. content must be non-null.
     */
    public void bind(ErrorContent content, View.OnClickListener listener) {
        messageView.setText(content.getMessage());
        actionButton.setText(content.getButtonText());
        actionButton.setOnClickListener(listener);
    }

    /** Text and icon shown by the error view. */
    interface ErrorContent {

        String getMessage();

        String getButtonText();

        int getButtonIconRes();

    }

    /**
     * Each getter returns the same constant on every call, so one instance can be shared.
     */
    public static class NetworkErrorContent implements ErrorContent {

        @Override
        public String getMessage() {
            return "你的网络不太给力哦，请检查后再试试把";
        }

        @Override
        public String getButtonText() {
            return "点击重试";
        }

        @Override
        public int getButtonIconRes() {
            return R.mipmap.player_ic_video_retry;
        }
    }

    public static class MobileDataContent implements ErrorContent {

        @Override
        public String getMessage() {
            return "非WiFi环境，继续播放将消耗流量";
        }

        @Override
        public String getButtonText() {
            return "继续播放";
        }

        @Override
        public int getButtonIconRes() {
            return R.mipmap.player_ic_video_fast_forward;
        }
    }

}
