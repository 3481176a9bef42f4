/*
 * Reveals a text one character at a time by animating a length from the message's saved position
 * up to the full text length, writing each step's prefix into the view and the position back into
 * the AIMessage so a rebound view can resume. setMessage must be called before setTypeWriterText,
 * because startAnimal does nothing without a message. A single static animator is shared by every
 * instance, so starting one view cancels the animation on any other. When the reveal completes and
 * the message data status is 1, the message is marked finished and the end listener is told.
 * Tapped links go to the message callback.
 */
package me.ele.im.uikit.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.text.style.URLSpan;
import android.util.AttributeSet;
import android.view.animation.LinearInterpolator;

import androidx.appcompat.widget.AppCompatTextView;

import java.util.HashMap;

import me.ele.im.uikit.EIMServiceProvider;
import me.ele.im.uikit.message.callback.EIMMsgCallback;
import me.ele.im.uikit.message.model.AIMessage;

public class TypewriterTextView extends AppCompatTextView implements LinkClickMovementMethod.OnLinkClickListener {

    private static final String TAG = "TypewriterTextView";
    private long mDurationPerChar = 80; //每个字符移动一个字符需要的时间,毫秒
    /**
     * Static and shared by all views; its target, values and listeners are reset on each start,
     * and destroy clears the target so the animator no longer holds a view.
     */
    private static final ObjectAnimator mAnimator = new ObjectAnimator();

    private CharSequence mText = "";
    /**
     * Last animated fraction; the end handler uses it to tell a full run from a cancel.
     */
    private float mCurrentFraction = 0f;//动画进度

    private AIMessage mMessage;
    private OnTypeWriterAnimalListener mAnimalListener;

    public TypewriterTextView(Context context) {
        this(context, null);
    }

    public TypewriterTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TypewriterTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Installs the link-aware movement method so URL spans report taps to onClickLink.
        LinkClickMovementMethod method = new LinkClickMovementMethod();
        method.setOnLinkClickListener(this);
        setMovementMethod(method);
    }

    public void setTypeWriterText(CharSequence content) {
        mText = content;
        startAnimal();
    }

    public void setMessage(AIMessage message) {
        this.mMessage = message;
    }

    public void setCharacterFrequency(long duration) {
        this.mDurationPerChar = duration;
    }

    /**
     * Cancels first, while the old listeners are still attached, then removes them; startAnimal
     * adds fresh listeners on every call, so without removal they would pile up across runs.
     */
    public static void stopAnimal() {
        mAnimator.cancel();
        mAnimator.removeAllListeners();
        mAnimator.removeAllUpdateListeners();
    }

    public static void destroy() {
        stopAnimal();
        mAnimator.setTarget(null);
    }

    public String getCurrentContent() {
        if (mText != null) {
            // A currentIndex strictly between 0 and the length gives the revealed prefix; zero, or
            // a finished value such as Integer.MAX_VALUE, returns the whole text.
            if (mMessage.currentIndex > 0 && mMessage.currentIndex < mText.length()) {
                return mText.subSequence(0, mMessage.currentIndex).toString();
            } else {
                return mText.toString();
            }
        } else {
            return "";
        }

    }

    private void startAnimal() {
        if (mMessage == null || mText == null || mText.length() <= 0) {
            return;
        }

        // A saved position past the text, such as the Integer.MAX_VALUE set on finish, skips
        // animation entirely.
        if (mMessage.currentIndex < 0 || mMessage.currentIndex > mText.length()) {
            return;
        }

        if (mMessage.currentIndex == mText.length()) { //已经全部显示结束
            onAnimalFinish();
        } else {
            stopAnimal();

            mAnimator.setTarget(this);
            mAnimator.setPropertyName("currentTextLength");
            // The duration uses the whole length, not the remaining part: 50 characters at 80 ms
            // give 4000 ms even when resuming from index 20.
            mAnimator.setIntValues(mMessage.currentIndex, mText.length());
            mAnimator.setDuration(mText.length() * mDurationPerChar);

            mAnimator.setInterpolator(new LinearInterpolator());
            mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    mCurrentFraction = animation.getAnimatedFraction();
                }
            });

            mAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    // Android also calls onAnimationEnd after a cancel; only a run whose fraction
                    // reached 1 counts as finished.
                    if (mCurrentFraction >= 1) {
                        onAnimalFinish();
                    }
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    super.onAnimationCancel(animation);
                }
            });
            mAnimator.start();
        }
    }

    private void onAnimalFinish() {
        // Only status 1 ends the message; any other status leaves currentIndex as it is.
        if (mMessage == null || mMessage.data == null || mMessage.data.getStatus() != 1) {
            return;
        }
        // Marks the message finished; startAnimal and getCurrentContent treat any index above the
        // length this way.
        mMessage.currentIndex = Integer.MAX_VALUE;
        if (mAnimalListener != null) {
            mAnimalListener.onAnimalEnd(mMessage);
        }
    }

    private void setCurrentTextLength(int currentLength) {
        if (mMessage == null || mText == null) {
            return;
        }
        // Only lengths from 0 up to one less than the text length are applied; other values leave
        // both the text and the saved position unchanged.
        if (currentLength < 0 || currentLength >= mText.length()) {
            return;
        }
        mMessage.currentIndex = currentLength;
        setText(mText.subSequence(0, currentLength));
    }

    @Override
    public void onClickLink(URLSpan urlSpan) {
        EIMMsgCallback eimMsgCallback = EIMServiceProvider.getInstance().getMsgCallback();
        if (urlSpan == null || urlSpan.getURL() == null || eimMsgCallback == null) {
            return;
        }
        HashMap<String, String> bodyMap = new HashMap<>();
        bodyMap.put("url", urlSpan.getURL());
        // Passes the link as the "url" entry with event code 22 to the registered message
        // callback; nothing happens without a callback or a URL.
        eimMsgCallback.onMsgClick(this.getContext(), 22, bodyMap);
    }

    public interface OnTypeWriterAnimalListener {
        void onAnimalEnd(AIMessage aiMessage);
    }

    public void setOnAnimalEndListener(OnTypeWriterAnimalListener listener) {
        this.mAnimalListener = listener;
    }
}
