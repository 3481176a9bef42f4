/*
 * Shows a hand icon with a short label. setDownHand shows a down hand with a new-messages label,
 * while the two up-hand setters label a mention of everyone or of the current user. Each setter
 * replaces both the icon and the text, so the last call wins.
 */
package me.ele.im.limoo.activity.message;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import me.ele.R;

public class HandView extends FrameLayout {

    private View mHandView;

    private TextView mTvContent;

    public HandView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // The inflated layout must contain hand_view and tv_content, because every setter uses
        // both without a null check.
        LayoutInflater.from(context).inflate(R.layout.at_message_hand_layout, this, true);
        // init
        mHandView = findViewById(R.id.hand_view);
        mTvContent = findViewById(R.id.tv_content);
    }

    public void setDownHand() {
        mHandView.setBackgroundResource(R.drawable.down_hand_icon);
        mTvContent.setText("有新消息");
    }

    public void setUpHandAtAll() {
        mHandView.setBackgroundResource(R.drawable.up_hand_icon);
        mTvContent.setText("@所有人");
    }

    public void setUpHandAtYou() {
        mHandView.setBackgroundResource(R.drawable.up_hand_icon);
        mTvContent.setText("有人@我");
    }
}
