/*
 * Cycles a list of strings through a TextSwitcher on a Handler timer. showFirstText resets to the
 * first string, builds fade-and-slide-up animations sized from the switcher's height, and starts
 * the loop. switchRunnable then advances the index and reposts itself every interval milliseconds
 * until stopSwitching removes it. setTexts stops the loop without showing anything, so
 * showFirstText must follow it to restart.
 */
package me.ele.shopdetailv2.header.widget.textswitcher;

import android.os.Handler;
import android.util.Log;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.TextSwitcher;

import java.util.List;

/**
 * 标题轮播切换动画
 * */
public class TextSwitcherAnimation {

    private static final int ANIMATION_DURATION = 300;

    private TextSwitcher textSwitcher;

    private int index;

    private List<String> texts;

    private AnimationSet inAnimation;

    private AnimationSet outAnimation;

    private int interval = 2300;

    /**
     * The no-argument Handler binds to the Looper of the thread that constructs this object, so
     * the runnable and its view updates run on that thread.
     */
    private Handler handler = new Handler();

    public TextSwitcherAnimation(TextSwitcher switcher, List<String> texts) {
        textSwitcher = switcher;
        this.texts = texts;
    }

    public void startSwitching() {
        if (texts == null || texts.size() == 1)
            return;
        // Clearing any pending post first keeps repeated calls from queuing two runnables, which
        // would advance the text twice per interval.
        stopSwitching();
        handler.postDelayed(switchRunnable, interval);
    }

    public void stopSwitching() {
        handler.removeCallbacks(switchRunnable);
    }

    public int getIndex() {
        return index;
    }

    public TextSwitcherAnimation setTexts(List<String> texts) {
        this.stopSwitching();
        this.texts = texts;
        return this;
    }

    public void setInterval(int interval) {
        this.interval = interval;
    }

    public void showFirstText() {
        index = 0;
        if (null == texts) {
            Log.w("TextSwitcherAnimation", "texts is null");
            return;
        }
        if (null == textSwitcher) {
            Log.w("TextSwitcherAnimation", "textSwitcher is null");
            return;
        }
        textSwitcher.setText(texts.get(0));
        prepareAnimations();
        textSwitcher.setInAnimation(inAnimation);
        textSwitcher.setOutAnimation(outAnimation);
        startSwitching();
    }

    private void prepareAnimations() {
        int height = textSwitcher.getHeight();

        // Before layout the height can be 0; measure(0, 0) passes UNSPECIFIED specs to get the
        // natural height instead.
        if (height <= 0) {
            textSwitcher.measure(0, 0);
            height = textSwitcher.getMeasuredHeight();
        }

        inAnimation = new AnimationSet(true);
        outAnimation = new AnimationSet(true);

        AlphaAnimation inAlphaAnimation = new AlphaAnimation(0, 1);
        // Incoming text slides up from height pixels below while fading in, and outgoing text
        // slides up to height pixels above while fading out; with height 48 that is +48→0 and
        // 0→-48, each over 300 ms.
        TranslateAnimation inTranslateAnimation = new TranslateAnimation(
                Animation.ABSOLUTE, 0,
                Animation.ABSOLUTE, 0,
                Animation.ABSOLUTE, height,
                Animation.ABSOLUTE, 0);
        inAnimation.addAnimation(inAlphaAnimation);
        inAnimation.addAnimation(inTranslateAnimation);
        inAnimation.setDuration(ANIMATION_DURATION);

        AlphaAnimation outAlphaAnimation = new AlphaAnimation(1, 0);
        TranslateAnimation outTranslateAnimation = new TranslateAnimation(
                Animation.ABSOLUTE, 0,
                Animation.ABSOLUTE, 0,
                Animation.ABSOLUTE, 0,
                Animation.ABSOLUTE, -height);
        outAnimation.addAnimation(outAlphaAnimation);
        outAnimation.addAnimation(outTranslateAnimation);
        outAnimation.setDuration(ANIMATION_DURATION);
    }

    private void showNext() {
        try {
            // Pre-increment then wrap: with three texts, index 2 becomes 3 % 3 = 0.
            index = ++index % texts.size();
            textSwitcher.setText(texts.get(index));
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("TextSwitcherAnimation", "nextView: " + e.toString());
        }
    }

    private Runnable switchRunnable = new Runnable() {
        @Override
        public void run() {
            showNext();
            // Reposting after showNext, even when it caught an exception, keeps the loop running
            // until stopSwitching.
            handler.postDelayed(switchRunnable, interval);
        }
    };

}
