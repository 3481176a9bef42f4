/*
 * Shows a prompt offering a voice verification code with its last phrase colored. startCountDown
 * switches the text to a 30-second calling countdown, and the prompt returns when the countdown
 * ends.
 */
package me.ele.booking.ui.checkout.widget;

import android.content.Context;
import android.os.CountDownTimer;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.widget.TextView;

public class MakeOrderVoiceTextView extends TextView {

    private final String TEXT1 = "未收到短信验证码，点击尝试获取语音验证码";
    private CountDownTimer countDownTimer;

    public MakeOrderVoiceTextView(Context context) {
        this(context, null);
    }

    public MakeOrderVoiceTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MakeOrderVoiceTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        reset();
    }

    public void reset() {
        SpannableString mBehindString = new SpannableString(TEXT1);
        // The span runs from the phrase's index, 15, to 20, the text's full length, so the last
        // five characters are colored. The end is fixed, so changing TEXT1 means changing 20 too.
        mBehindString.setSpan(new ForegroundColorSpan(0xFF0088CC), TEXT1.indexOf("语音验证码"),
                20, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        setText(mBehindString);
    }

    public void startCountDown() {
        // The timer is created once and reused on later calls.
        if (countDownTimer == null) {
            countDownTimer = new CountDownTimer(30000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    // Shows whole seconds by integer division, so 29400 ms remaining shows 29.
                    setText(String.format("正在拨打中 (%d)", millisUntilFinished / 1000));
                }

                @Override
                public void onFinish() {
                    reset();
                }
            };
        }
        // Cancelling before start restarts a running countdown from 30 seconds instead of running
        // two at once.
        countDownTimer.cancel();
        countDownTimer.start();
    }
}
