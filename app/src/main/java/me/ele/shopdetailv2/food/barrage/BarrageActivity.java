/*
 * Hosts a translucent, full-screen input bar for composing a barrage message and reports the
 * outcome back over the event bus. Intent extras set the bar's draft text, placeholder, text limit
 * and recommend flag, plus shop and item ids. The keyboard is opened shortly after setup, and a
 * SoftInputPopup reports when the keyboard shows or hides. Those reports drive the bar's slide up
 * and slide down. At the end of the slide down, the activity posts one BarrageMessage stamped with
 * the shop and item ids, then finishes.
 */
package me.ele.shopdetailv2.food.barrage;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.DecelerateInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.RelativeLayout;

import me.ele.R;
import me.ele.base.EventBusWrapper;
import me.ele.base.log.LogUtil2;
import me.ele.base.ui.BaseActivity;

public class BarrageActivity extends BaseActivity {

    public static final String TAG = "BarrageActivity";

    /**
     * Saved in onKeyboardShown so the hide animation starts from the same offset the bar was
     * raised to.
     */
    private int keyboardHeight;
    private BarrageInputBar inputBar;
    private SoftInputPopup popup;
    /**
     * Set by the bar's send listener. If it is still null when the bar slides down, a DISMISS
     * message is built from the current text instead.
     */
    private BarrageMessage sendEvent;

    /**
     * Copied into the secondary and tertiary text of every outgoing message so receivers can tell
     * which shop and item it belongs to.
     */
    private String shopId;
    private String itemId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        // ADJUST_NOTHING keeps the window from resizing for the keyboard, so animateInputBar moves
        // the bar using the height the popup reports. STATE_HIDDEN keeps the keyboard closed until
        // the delayed showKeyboard call.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        setContentView(R.layout.spd2_activity_barrage);

        EventBusWrapper.getDefault().register(this);

        parseIntent(getIntent());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (popup != null && popup.isShowing()) {
            popup.release();
            popup.dismiss();
            popup = null;
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        EventBusWrapper.getDefault().unregister(this);
    }

    /**
     * With no extras, the defaults are empty draft, empty placeholder, limit "0" and not
     * recommended. With extras, getStringExtra gives null for any absent key, so the bar can
     * receive null strings.
     */
    private void parseIntent(Intent intent) {

        boolean isRecommend = false;
        String barrageText = "";
        String defaultText;
        String textCount = "0";

        if (intent != null && intent.getExtras() != null) {
            isRecommend = intent.getBooleanExtra("isRecommend", isRecommend);
            barrageText = intent.getStringExtra("defaultText");
            defaultText = intent.getStringExtra("placeHolder");
            textCount = intent.getStringExtra("textLimit");
            shopId = intent.getStringExtra("shopId");
            itemId = intent.getStringExtra("itemId");
        } else {
            defaultText = "";
        }

        // Runs after setContentView in onCreate, because the views it looks up must already be
        // inflated.
        RelativeLayout container = (RelativeLayout) findViewById(R.id.container);
        inputBar = (BarrageInputBar) findViewById(R.id.barrage_input_bar);
        inputBar.setRecommend(isRecommend);
        inputBar.setDefaultText(barrageText, defaultText);
        inputBar.setTextCount(textCount);
        inputBar.requestEditFocus();
        // Only stores the message. Posting waits until the keyboard hides and the slide-down
        // animation ends.
        inputBar.setOnSendListener(new BarrageInputBar.OnSendListener() {
            @Override
            public void onSend(BarrageMessage barrageMessage) {
                sendEvent = barrageMessage;
            }
        });

        inputBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtil2.info(TAG, "onClick: ");
            }
        });

        container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The resulting keyboard-hidden callback starts the slide down, and that animation
                // ends the activity.
                hideKeyboard();
            }
        });

        // Posted to the main looper with a 200 ms delay. The keyboard appearing is what fires
        // onKeyboardShown and lifts the bar.
        new android.os.Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                showKeyboard();
            }
        }, 200);

        popup = new SoftInputPopup(getContext(), container);
        popup.setKeyboardListener(new SoftInputPopup.KeyboardListener() {
            @Override
            public void onKeyboardShown(int keyboardHeight) {
                BarrageActivity.this.keyboardHeight = keyboardHeight;
                // For example, an 800 px keyboard animates translationY from 0 to -800.
                animateInputBar(0f, -BarrageActivity.this.keyboardHeight);
            }

            @Override
            public void onKeyboardHidden() {
                // Ends at 0f, which animateInputBar treats as the closing animation.
                animateInputBar(-BarrageActivity.this.keyboardHeight, 0f);
            }
        });

    }

    /**
     * A target of 0f marks the closing slide down. It also fades the bar and, when it ends, posts
     * the result and finishes. Any other target only translates the bar.
     */
    private void animateInputBar(float from, final float to) {

        final ObjectAnimator translate = ObjectAnimator.ofFloat(inputBar, "translationY", from, to);
        final ObjectAnimator alpha = ObjectAnimator.ofFloat(inputBar, "alpha", 1f, 0f);
        AnimatorSet set = new AnimatorSet();
        set.setDuration(250);
        set.setInterpolator(new DecelerateInterpolator());

        // Fade out only when the bar slides back down (keyboard hidden)
        if (to == 0f) {
            set.play(translate).with(alpha);
        } else {
            set.play(translate);
        }

        set.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {

                // Only the closing animation posts. The upward animation ends with no effect.
                if (to == 0f) {
                    LogUtil2.info(TAG, "onAnimationEnd: ");
                    if (sendEvent == null) {
                        sendEvent = new BarrageMessage();
                        // The current text and recommend flag travel with a DISMISS too, so the
                        // receiver can keep them as a draft.
                        sendEvent.setText(inputBar.getEditText());
                        sendEvent.setRecommend(inputBar.isRecommend());
                        sendEvent.setAction(BarrageMessage.Action.DISMISS);
                    }

                    // Applied to listener-supplied messages as well, overwriting whatever those
                    // fields held.
                    sendEvent.setSecondaryText(shopId);
                    sendEvent.setTertiaryText(itemId);

                    EventBusWrapper.getDefault().post(sendEvent);
                    // Finishes only after the post, with the same fade transition used to open the
                    // activity.
                    finish();
                    overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                }

            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

        set.start();

    }

    private void showKeyboard() {
        // Toggles the soft input through InputMethodManager, then puts focus back on the bar's
        // edit field.
        InputMethodManager imm = (InputMethodManager) inputBar.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        inputBar.requestEditFocus();
    }

    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) inputBar.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Toggles the soft input. When the keyboard goes away, the popup's hidden callback runs.
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
    }

}
