/*
 * Shows a dismissible notice bar for an order. bindNotice hides the bar when the order has no
 * notice text. Otherwise it sets the text, as a highlighted clickable link when the notice has a
 * URL, and wires the close button. Closing reports the notice through noticeService and hides the
 * bar.
 */
package me.ele.order.ui.detail;

import android.content.Context;
import android.graphics.Typeface;
import android.support.annotation.Nullable;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.StyleSpan;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;

import javax.inject.Inject;

import me.ele.ClickTracker;
import me.ele.ColorUtils;
import me.ele.DisplayUtils;
import me.ele.StringUtils2;
import me.ele.UrlRouter;
import me.ele.base.ViewInjector;
import me.ele.order.R;
import me.ele.order.biz.OrderBizApi;
import me.ele.order.biz.model.NoticeInfo;
import me.ele.order.biz.model.OrderDetail2;
import me.ele.order.widget.HighlightSpanBuilder;

public class OrderDetailNoticeView extends LinearLayout {

    /**
     * Computed once when the class loads and shared by every instance.
     */
    private static final int horizontalPadding = DisplayUtils.dp2px(12f);
    private static final int verticalPadding = DisplayUtils.dp2px(9f);

    private TextView noticeText;

    private ImageView closeButton;

    @Inject
    protected OrderBizApi noticeService;

    public OrderDetailNoticeView(Context context) {
        this(context, null);
    }

    public OrderDetailNoticeView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // Runs first in the constructor; noticeService is used only from the close click.
        ViewInjector.inject((Object) this);
        setOrientation(LinearLayout.HORIZONTAL);
        setBackgroundResource(R.color.white);
        setGravity(Gravity.CENTER_VERTICAL);
        setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);
        inflate(context, R.layout.od_view_detail_notice, this);
        noticeText = (TextView) findViewById(R.id.text);
        closeButton = (ImageView) findViewById(R.id.close);
    }

    public void bindNotice(final OrderDetail2 orderDetail) {
        // Visibility is set explicitly both ways because the same view may be rebound with a
        // different order.
        if (orderDetail.getNotice() == null || !StringUtils2.isNotEmpty(orderDetail.getNotice().getText())) {
            setVisibility(GONE);
            return;
        }

        setVisibility(VISIBLE);
        final NoticeInfo notice = orderDetail.getNotice();

        if (StringUtils2.isNotEmpty(notice.getUrl())) {

            // The highlighted part, its color, the bold style and the click target all come from
            // the notice; tapping routes to the notice URL.
            noticeText.setText(new HighlightSpanBuilder(notice.getText())
                .setHighlightText(notice.getHighlightText())
                .setHighlightColor(ColorUtils.parseColor(notice.getHighlightColor()))
                .addStyleSpan(new StyleSpan(Typeface.BOLD))
                .setClickableSpan(new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        UrlRouter.route(widget.getContext(), notice.getUrl()).start();
                    }
                }).build()
            );
            // Needed for the ClickableSpan to receive taps; without it the link text shows but
            // does nothing.
            noticeText.setMovementMethod(LinkMovementMethod.getInstance());
        } else {
            noticeText.setText(notice.getText());
        }

        // Replaces any listener from an earlier bind, so closing always refers to the latest
        // order.
        closeButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // Reports the order ID and notice ID, reading the notice again at click time, then
                // hides the bar locally.
                noticeService.updateRemark(orderDetail.getContent().getOrderId(), orderDetail.getNotice().getId());
                setVisibility(GONE);
                try {
                    ClickTracker.track(v, this);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        });

    }
}
