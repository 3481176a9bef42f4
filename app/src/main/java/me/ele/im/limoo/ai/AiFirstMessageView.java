/*
 * Shows one question row for the AI welcome panel. setMessage stores the text and displays it, and
 * getMessage returns the stored string, which AiFirstTipView reads when a row is tapped.
 */
package me.ele.im.limoo.ai;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import me.ele.R;

public class AiFirstMessageView extends FrameLayout {
    private TextView mTvMessage;
    private String sMessage;

    public AiFirstMessageView(@NonNull Context context) {
        super(context);
        init(context);
    }

    public AiFirstMessageView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        inflate(context, R.layout.im_ai_first_msg_view_layout, this);
        mTvMessage = findViewById(R.id.tv_message);
    }

    public void setMessage(String message) {
        this.sMessage = message;
        mTvMessage.setText(message);
    }

    /**
     * Returns null until setMessage has been called.
     */
    public String getMessage() {
        return sMessage;
    }
}
