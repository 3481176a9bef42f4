/*
 * Inflates the down-hand layout into this frame and keeps references to its hand view and content
 * text view. No method here changes them after construction.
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

public class HandDownView extends FrameLayout {

    private View mHandView;

    private TextView mTvContent;

    public HandDownView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // Passing true attaches the inflated children to this FrameLayout, which is what lets the
        // findViewById calls below find them.
        LayoutInflater.from(context).inflate(R.layout.at_message_down_layout, this, true);
        // init
        mHandView = findViewById(R.id.hand_view);
        mTvContent = findViewById(R.id.tv_content);
    }
}
