/*
 * Shows a super VIP notice card with a description whose highlighted part is colored and enlarged,
 * a value/max count above an animated progress bar, and a tap target that opens the notice link.
 * render stores the order and fills the views. onClose uses the stored order to close the notice
 * through the field-injected OrderBiz and then posts a NoticeCloseEvent, so render must run before
 * any close.
 */
package me.ele.order.ui.detail;

import android.animation.ValueAnimator;
import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.List;
import java.util.Locale;

import javax.inject.Inject;

import me.ele.R;
import me.ele.base.EventBus;
import me.ele.base.utils.CollectionUtils;
import me.ele.base.utils.ColorUtils;
import me.ele.router.UrlRouter;
import me.ele.order.biz.OrderBiz;
import me.ele.order.biz.model.OrderDetail;
import me.ele.order.biz.model.SuperVipNotice;
import me.ele.order.event.NoticeCloseEvent;
import me.ele.order.listener.OnViewClickListener;

public class SuperVipNoticeView extends BaseNoticeView {

    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(-1842269365);
    }

    @Inject
    OrderBiz orderBiz;

    private TextView desc;
    private TextView schedule;
    private ProgressBar progressBar;

    /**
     * Stored by render for onClose; it is null until render runs.
     */
    private OrderDetail order;


    public SuperVipNoticeView(Context context) {
        this(context, null);
    }

    public SuperVipNoticeView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.od_detail_super_vip_notice, this);
        // close is the base class field that the close handling uses, and here it is set from this
        // layout.
        close = findViewById(R.id.close);
        desc = findViewById(R.id.desc);
        progressBar = findViewById(R.id.progress);
        schedule = findViewById(R.id.schedule);
        setBackgroundResource(R.drawable.od_notice_container_bg);
    }

    public void render(OrderDetail order) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "40363")) {
            ipChange.ipc$dispatch("40363", new Object[]{this, order});
            return;
        }
        this.order = order;

        // Resets alpha and horizontal offset so the card shows in place even if it was faded or
        // moved before.
        setAlpha(1.0f);
        setTranslationX(0.0f);

        // The notice, its desc and its highlight must not be null, because they are used without
        // checks.
        final SuperVipNotice noticeInfo = order.getSuperVipNotice();
        SpannableString descText = new SpannableString(noticeInfo.getDesc());
        // indexOf finds the first occurrence. When the highlight is absent it returns -1 and the
        // description stays unstyled.
        int start = noticeInfo.getDesc().indexOf(noticeInfo.getHighlight());

        if (start >= 0) {
            // The highlighted span gets the fixed color and 1.3 times the text size.
            descText.setSpan(new ForegroundColorSpan(ColorUtils.parseColor("#d6b364")), start, start + noticeInfo.getHighlight
                    ().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            descText.setSpan(new RelativeSizeSpan(1.3f), start, start + noticeInfo.getHighlight().length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        desc.setText(descText);


        List<Integer> scheduleInfo = noticeInfo.getSchedule();
        // At least two entries are needed: the first is the current value and the second is the
        // maximum. With fewer, the bar is made invisible and the count text is not updated.
        if (CollectionUtils.isNotEmpty(scheduleInfo) && scheduleInfo.size() >= 2) {
            int value = scheduleInfo.get(0);
            final int max = scheduleInfo.get(1);
            SpannableString string = new SpannableString(String.format(Locale.CHINA,
                    "%d/%d",
                    value, max));
            // Only the first character is colored, so in 12/20 only the 1 gets the color.
            string.setSpan(new ForegroundColorSpan(ColorUtils.parseColor("#d6b364")), 0, 1, Spanned
                    .SPAN_EXCLUSIVE_EXCLUSIVE);

            schedule.setText(string);

            // Animates from 0 to value over 800 ms after a 100 ms delay, and each step sets the
            // bar to that share of max as a percentage. With value 3 and max 5, the bar ends at
            // 60.
            ValueAnimator animator = ValueAnimator.ofFloat(0, value);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "41294")) {
                        ipChange.ipc$dispatch("41294", new Object[]{this, animation});
                        return;
                    }
                    float v = (Float) animation.getAnimatedValue();
                    progressBar.setProgress((int) (v * 1f / max * 100));
                }
            });

            animator.setDuration(800);
            animator.setStartDelay(100);
            animator.start();
        } else {
            progressBar.setVisibility(INVISIBLE);
        }

        setOnClickListener(new OnViewClickListener() {
            @Override
            public void onViewClick(View view) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "40197")) {
                    ipChange.ipc$dispatch("40197", new Object[]{this, view});
                    return;
                }
                // Opens the notice link through the router, using this view's context.
                UrlRouter.from(getContext(), noticeInfo.getLink()).open();
            }
        });
    }

    @Override
    protected void onClose() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "40343")) {
            ipChange.ipc$dispatch("40343", new Object[]{this});
            return;
        }
        super.onClose();
        // The order id comes from the order last passed to render. The event is posted after the
        // close request is made.
        orderBiz.closeNotice(order.getBasicInfo().getId());
        EventBus.getInstance().post(new NoticeCloseEvent(1));
    }
}
