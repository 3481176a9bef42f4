/*
 * Text view that shows a prompt to request a voice code. Once startCountdown is called, it counts
 * down 30 seconds with a calling message and then restores the prompt.
 */
package me.ele.booking.ui.checkout.widget;

import android.content.Context;
import android.os.CountDownTimer;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.widget.TextView;

public class MakeOrderVoiceTextView extends TextView {

    private CountDownTimer countDownTimer;

    private final String hintText = "未收到短信验证码，点击尝试获取语音验证码";

    public MakeOrderVoiceTextView(Context context) {
        this(context, null);
    }

    public MakeOrderVoiceTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MakeOrderVoiceTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        showDefaultHint();
    }

    public void showDefaultHint() {
        SpannableString str = new SpannableString(hintText);
        // Colours the text from the voice-code phrase to the end of the hint in an opaque colour
        // given as an ARGB literal.
        str.setSpan(new ForegroundColorSpan(0xFF0088CC),
                hintText.indexOf("语音验证码"),
                hintText.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        setText(str);
    }

    public void startCountdown() {

        // The timer is created once, on first use, and reused on later calls.
        if (countDownTimer == null) {
            countDownTimer = new CountDownTimer(30000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    // Shows whole seconds left, rounded down. For example, 29500 ms remaining
                    // shows 29.
                    setText(String.format("正在拨打中 (%d)", millisUntilFinished / 1000));
                }

                @Override
                public void onFinish() {
                    showDefaultHint();
                }
            };
        }

        // Cancelling first means a second call restarts a running countdown from the full 30
        // seconds.
        countDownTimer.cancel();
        countDownTimer.start();
    }
}
