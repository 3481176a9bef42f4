/*
 * Drives a sticky header's pull-down animation from the offsets passed to onStickyLayout, mapping
 * each offset to a Lottie frame, view alphas and a page jump. The distance thresholds are
 * converted from dp to px once in the constructor and reused on every call. As the offset grows,
 * the barrage animation rewinds over the first 100dp. The second-floor view fades in between 15dp
 * and 65dp while the greeting fades out. The barrage container and activity header fade out
 * between 350dp and 450dp, and beyond 600dp the controller is asked to jump to its URL.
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

import me.ele.R;
import me.ele.base.utils.ScreenUtil2;
import me.ele.search.XSearchActivity;
import me.ele.search.biz.model.HotKeywordResponse;
import me.ele.search.newsearch.view.StickyManager;
import me.ele.search.newsearch.view.StickyHeaderCallback;
import me.ele.search.views.hotwords.innovation.HotWordAskpetController;

public class HotWordsBarrageHeader implements StickyHeaderCallback {

    private final View rootView;
    private final FrameLayout barrageContainer;
    /**
     * Receives every Lottie state change, disappear-frame update and jump request produced by
     * onStickyLayout.
     */
    private HotWordAskpetController stateCallback;
    private LottieAnimationView barrageImage;
    private View greetingView;
    private TextView barrageText;
    private View secondFloorView;

    // 缓存的px值
    private int barrageDistance;
    private int secondFloorStartOffset;
    private int secondFloorFadeDistance;
    private int guessFadeStart;
    private int guessFadeDistance;
    private int maxScrollDistance;

    // 页面头部视图，跟随渐变
    private View activityHeaderView;

    public HotWordsBarrageHeader(View rootView, HotKeywordResponse response, FrameLayout barrageContainer, HotWordAskpetController stateCallback) {
        this.rootView = rootView;
        this.barrageContainer = barrageContainer;

        barrageImage = rootView.findViewById(R.id.sc_hot_word_barrage_image_askpet);
        greetingView = rootView.findViewById(R.id.sc_hot_word_greeting_view_askpet);
        barrageText = rootView.findViewById(R.id.sc_hot_word_barrage_image_text_askpet);
        secondFloorView = rootView.findViewById(R.id.sc_hot_word_barrage_askpet_secondfloor);

        this.stateCallback = stateCallback;

        // 计算关键距离点
        barrageDistance = ScreenUtil2.dpToPxDirect(100f); // 头部条幅的值
        secondFloorFadeDistance = ScreenUtil2.dpToPxDirect(50f); // 二楼变化的距离
        secondFloorStartOffset = ScreenUtil2.dpToPxDirect(15f); // 二楼向下平移15dp之后才会开始变化
        guessFadeStart = ScreenUtil2.dpToPxDirect(350f); // 预估词开始渐变的距离
        guessFadeDistance = ScreenUtil2.dpToPxDirect(100f); // 预估词渐变的距离
        maxScrollDistance = ScreenUtil2.dpToPxDirect(600f); // 触发打开H5的距离

        Context context = rootView.getContext();
        // activityHeaderView is only set when the host is an XSearchActivity; otherwise it stays
        // null and each fade step skips it.
        if (context instanceof XSearchActivity) {
            activityHeaderView = ((XSearchActivity) context).fakeToolBar;
        }
    }

    @Override
    public View createView(ViewGroup parent) {
        // A view can have only one parent, so rootView is detached from any earlier parent before
        // it is returned; adding it again while still attached would throw IllegalStateException.
        if (rootView.getParent() != null) {
            ((ViewGroup) rootView.getParent()).removeView(rootView);
        }
        // Fixes the header at full screen width and 58dp tall, whatever layout params it had
        // before.
        rootView.setLayoutParams(new ViewGroup.LayoutParams(ScreenUtil2.screenWidth(), ScreenUtil2.dpToPxDirect(58f)));
        return rootView;
    }

    @Override
    public String getConfig() {
        return "0"
                + "|top:" + ScreenUtil2.dpToPxDirect(10f)
                + "|right:0,"
                + "right:0|"
                + "bottom:0,"
                + "default"
                + ",二楼狗头";
    }

    @Override
    public void onStickyLayout(int offset, StickyManager.StickyConfig stickyConfig) {
        // A zero or negative offset restores the resting state: NORMAL Lottie, second floor
        // hidden, and greeting, container and header fully opaque.
        if (offset <= 0) {
            stateCallback.changeLottie(HotWordAskpetController.AskpetState.NORMAL);

            secondFloorView.setAlpha(0f);
            greetingView.setAlpha(1f);
            barrageContainer.setAlpha(1f);
            if (null != activityHeaderView) {
                activityHeaderView.setAlpha(1f);
            }
            return;
        }

        stateCallback.changeLottie(HotWordAskpetController.AskpetState.DISAPPEAR);

        // 条幅消失
        float percent = Math.min(1f * offset / barrageDistance, 1f);
        // Runs the disappear frame from 30 down to 0; for example, an offset of 50dp in px gives
        // percent 0.5, value 15 and frame 15.
        float value = 0 + 30 + (0 - 30) * percent;
        final int i = Math.round(value);
        stateCallback.updateDisappearFrame(i);

        // 二楼小狗
        float secondFloorOffset = offset - secondFloorStartOffset;
        int secondFloorOffsetPx = Math.round(secondFloorOffset);
        if (secondFloorOffsetPx <= 0) {
            secondFloorView.setAlpha(0f);
            greetingView.setAlpha(1f);
        } else {
            float percentSecondFloor = Math.min(1f * secondFloorOffsetPx / secondFloorFadeDistance, 1f);
            secondFloorView.setAlpha(percentSecondFloor);
            greetingView.setAlpha(1f - percentSecondFloor);
            // Only a complete fade reaches this branch; any partial fade just clears the text.
            if (percentSecondFloor >= 1f) {
                boolean emptyText = TextUtils.equals("", barrageText.getText());
                barrageText.setText("");
                if (emptyText) {
                    Vibrator vibrator = (Vibrator) barrageText.getContext().getSystemService(Context.VIBRATOR_SERVICE);
                    if (null != vibrator) {
                        vibrator.vibrate(80);
                    }
                }
            } else {
                barrageText.setText("");
            }
        }

        // 条幅容器与头部渐隐
        float guessFadeOffset = offset - guessFadeStart;
        int guessFadeOffsetPx = Math.round(guessFadeOffset);
        if (guessFadeOffsetPx <= 0) {
            barrageContainer.setAlpha(1f);
            if (null != activityHeaderView) {
                activityHeaderView.setAlpha(1f);
            }
        } else {
            float percentGuessFade = Math.min(1f * guessFadeOffsetPx / guessFadeDistance, 1f);
            barrageContainer.setAlpha(1f - percentGuessFade);
            if (null != activityHeaderView) {
                activityHeaderView.setAlpha(1f - percentGuessFade);
            }
        }

        // 触发下拉H5
        if (offset > maxScrollDistance) {
            stateCallback.jumpToUrl();
        }
    }
}
