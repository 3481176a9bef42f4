/*
 * Maps how far a sticky header row has scrolled onto the opacity of several views and onto the
 * animation state of an AskpetManager. The constructor finds the animation, greeting, barrage-text
 * and second-floor views inside rootView and converts every distance from dp to pixels once.
 * createView hands rootView to the sticky container, and the container then reports the scroll
 * amount through onStuck. On each onStuck call, the greeting cross-fades into the second-floor
 * view, the container and the activity's fake toolbar fade out, and past a threshold the manager
 * is told to act as if the greeting were clicked.
 */
package me.ele.search.views.hotwords;

import android.content.Context;
import android.os.Vibrator;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.R;
import me.ele.base.utils.ScreenUtil2;
import me.ele.search.XSearchActivity;
import me.ele.search.biz.model.HotKeywordResponse;
import me.ele.search.newsearch.view.CustomLinearLayoutManger;
import me.ele.search.newsearch.view.StickyCallbackItem;
import me.ele.search.views.hotwords.innovation.AskpetManager;

public class AskPetBarrageController implements StickyCallbackItem {
    private static transient IpChange $ipChange;

    private final View rootView;
    private LottieAnimationView animationView;
    private View greetingView;
    private TextView barrageText;
    private View secondFloorView;
    private final FrameLayout container;
    private AskpetManager controller;
    /**
     * Scroll distances in pixels, converted from dp in the constructor. fadeDistance (100dp)
     * drives the disappear frame. The greeting cross-fade starts at 15dp and runs over 50dp. The
     * container fade starts at 350dp and runs over 100dp. hideThreshold is 600dp.
     */
    private int fadeDistance;
    private int greetingFadeDistance;
    private int greetingStartOffset;
    private int secondFloorStartOffset;
    private int secondFloorFadeDistance;
    private View sideView;
    private int hideThreshold;

    public AskPetBarrageController(View rootView, HotKeywordResponse hotKeywordResponse, FrameLayout container, AskpetManager controller) {
        this.rootView = rootView;
        this.container = container;
        animationView = rootView.findViewById(R.id.sc_hot_word_barrage_image_askpet);
        greetingView = rootView.findViewById(R.id.sc_hot_word_greeting_view_askpet);
        barrageText = rootView.findViewById(R.id.sc_hot_word_barrage_image_text_askpet);
        secondFloorView = rootView.findViewById(R.id.sc_hot_word_barrage_askpet_secondfloor);
        this.controller = controller;
        fadeDistance = ScreenUtil2.dpToPxRounded(100);
        greetingFadeDistance = ScreenUtil2.dpToPxRounded(50);
        greetingStartOffset = ScreenUtil2.dpToPxRounded(15);
        secondFloorStartOffset = ScreenUtil2.dpToPxRounded(350);
        secondFloorFadeDistance = ScreenUtil2.dpToPxRounded(100);
        hideThreshold = ScreenUtil2.dpToPxRounded(600);
        // sideView stays null unless the view lives in an XSearchActivity, so every use below
        // checks it for null first.
        Context context = rootView.getContext();
        if (context instanceof XSearchActivity) {
            sideView = ((XSearchActivity) context).fakeToolBar;
        }
    }

    @Override
    public View createView(ViewGroup parent) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "6354")) {
            return (View) ipChange.ipc$dispatch("6354",
                new Object[]{this, parent});
        }
        // A View can have only one parent, so rootView is detached from any previous parent before
        // it is returned; this lets createView be called again for a new parent. The row is the
        // full screen width and 58dp high.
        if (rootView.getParent() != null) {
            ((ViewGroup) rootView.getParent()).removeView(rootView);
        }
        rootView.setLayoutParams(new ViewGroup.LayoutParams(ScreenUtil2.getScreenWidth(), ScreenUtil2.dpToPxRounded(58)));

        return rootView;
    }

    @Override
    public String getConfig() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "6357")) {
            return (String) ipChange.ipc$dispatch("6357",
                new Object[]{this});
        }
        return "0|top:" + ScreenUtil2.dpToPxRounded(10) + "|right:0,right:0|bottom:0,default,二楼狗头";
    }

    @Override
    public void onStuck(int oldDy, CustomLinearLayoutManger.AlignState alignState) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "6361")) {
            ipChange.ipc$dispatch("6361", new Object[]{this, oldDy, alignState});
            return;
        }
        // An oldDy of zero or less counts as no scroll, and every view faded below is restored to
        // full opacity.
        if (oldDy <= 0) {
            // 未滚动时复位状态
            controller.setAnimState(AskpetManager.AnimState.NORMAL);
            secondFloorView.setAlpha(0);
            greetingView.setAlpha(1);
            container.setAlpha(1);
            if (sideView != null) sideView.setAlpha(1);
        } else {
            controller.setAnimState(AskpetManager.AnimState.DISAPPEAR);
            // The frame falls linearly from 30 at no scroll to 0 at fadeDistance and stays at 0
            // beyond it; at half of fadeDistance it is -30 × 0.5 + 30 = 15.
            int percent = Math.round(-30f * Math.min(oldDy * 1f / fadeDistance, 1) + 30);
            controller.setDisappearFrame(percent);
            // Greeting cross-fade example: at 40dp of scroll the offset is 25dp and the fraction
            // is 25/50 = 0.5, so both views sit at half opacity. From 65dp on, the second-floor
            // view is fully shown.
            int offset = Math.round(oldDy - greetingStartOffset);
            if (offset <= 0) {
                secondFloorView.setAlpha(0);
                greetingView.setAlpha(1);
            } else {
                float fadeToPercent = 1f * Math.min(offset * 1f / greetingFadeDistance, 1);
                secondFloorView.setAlpha(fadeToPercent);
                greetingView.setAlpha(1 - fadeToPercent);
                // 执行振动
                if (fadeToPercent >= 1) {

                    // The 80 ms vibration runs only when the text was already empty before it is
                    // cleared here, so the call that first empties the text does not vibrate.
                    boolean empty = TextUtils.equals("", barrageText.getText());
                    barrageText.setText("");
                    if (empty) {
                        Vibrator vibrator = (Vibrator) barrageText.getContext().getSystemService(Context.VIBRATOR_SERVICE);
                        if (vibrator != null) {
                            vibrator.vibrate(80);
                        }
                    }

                } else {
                    barrageText.setText("");
                }
            }

            // The container and the side view fade from 1 at 350dp to 0 at 450dp; at 400dp the
            // alpha is 1 - 50/100 = 0.5.
            offset = Math.round(oldDy - secondFloorStartOffset);
            if (offset <= 0) {
                container.setAlpha(1);
                if (sideView != null) sideView.setAlpha(1);
            } else {
                float fadeToPercent = 1f - Math.min(offset * 1f / secondFloorFadeDistance, 1);
                container.setAlpha(fadeToPercent);
                if (sideView != null) sideView.setAlpha(fadeToPercent);
            }
            // This runs on every onStuck call while oldDy stays above 600dp, not only once when
            // the threshold is crossed.
            if (oldDy > hideThreshold) {
                controller.onGreetingClick();
            }
        }
    }

}
