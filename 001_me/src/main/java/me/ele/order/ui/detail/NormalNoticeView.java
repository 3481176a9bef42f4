/*
 * Shows an order's notice as a banner with an icon and text, and hides the banner when the order
 * has no notice text. render stores the order and picks visibility. renderInternal fills the text
 * in one of three forms and loads the icon. onClose uses the stored order to report the dismissal
 * to OrderBiz and then posts a NoticeCloseEvent.
 */
package me.ele.order.ui.detail;

import android.content.Context;
import android.graphics.Typeface;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.StyleSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import javax.inject.Inject;

import me.ele.R;
import me.ele.base.EventBus;
import me.ele.base.image.ImageLoader;
import me.ele.base.image.ImageUrlBuilder;
import me.ele.base.utils.ColorUtils;
import me.ele.base.utils.StringUtils2;
import me.ele.router.UrlRouter;
import me.ele.order.biz.OrderBiz;
import me.ele.order.biz.model.NoticeInfo;
import me.ele.order.biz.model.OrderDetail;
import me.ele.order.event.NoticeCloseEvent;
import me.ele.order.widget.ClickableTextBuilder;

public class NormalNoticeView extends BaseNoticeView {

    @Inject
    protected OrderBiz orderBiz;

    private TextView text;
    private OrderDetail order;
    private ImageView icon;

    public NormalNoticeView(Context context) {
        this(context, null);
    }

    public NormalNoticeView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // Inflates into this view itself, so the lookups below find the layout's children; close
        // is a field inherited from BaseNoticeView.
        inflate(context, R.layout.od_view_detail_normal_notice, this);
        text = (TextView) findViewById(R.id.text);
        close = (ImageView) findViewById(R.id.close);
        icon = (ImageView) findViewById(R.id.icon);
        setBackgroundResource(R.drawable.od_notice_container_bg);
    }

    /**
     * The order must be non-null, because its notice is read without a check.
     */
    public void render(OrderDetail order) {
        this.order = order;
        if (order.getNoticeInfo() != null && StringUtils2.isNotEmpty(order.getNoticeInfo().getText())) {
            setVisibility(View.VISIBLE);
            renderInternal(order.getNoticeInfo());
        } else {
            setVisibility(View.GONE);
            // Clearing the text makes getText return an empty string while the notice is hidden.
            text.setText("");
        }
    }

    public String getText() {
        return text.getText().toString();
    }

    private void renderInternal(final NoticeInfo notice) {
        // Restores full opacity and zero horizontal shift, so a re-rendered notice is visible in
        // place even if earlier changes left it faded or moved.
        setAlpha(1);
        setTranslationX(0);

        if (notice.isSimpleText()) {
            text.setText(notice.getSimpleText());
        } else if (StringUtils2.isNotEmpty(notice.getLinkText())) {
            // The plain text is followed by the link text, which is colored with the notice's
            // highlight color, bold, and opens the notice URL through UrlRouter when tapped.
            text.setText(new ClickableTextBuilder(notice.getText())
                    .append(notice.getLinkText())
                    .color(ColorUtils.parseColor(notice.getHighlightColor()))
                    .span(new StyleSpan(Typeface.BOLD))
                    .span(new ClickableSpan() {
                        @Override
                        public void onClick(View widget) {
                            UrlRouter.from(widget.getContext(), notice.getUrl()).open();
                        }
                    }).build());
            // Without LinkMovementMethod the TextView would not pass taps to the ClickableSpan.
            text.setMovementMethod(LinkMovementMethod.getInstance());
        } else {
            text.setText(notice.getText());
        }
        // The placeholder shows until the icon, resized to 12 by 12, has loaded.
        ImageLoader.load(ImageUrlBuilder.from(notice.getIconUrl()).resize(12, 12))
                .placeholder(R.drawable.od_icon_detail_message).into(icon);
    }

    @Override
    protected void onClose() {
        // Skips the close call when no order or notice was rendered, but the event below is posted
        // either way.
        if (order != null && order.getNoticeInfo() != null) {
            orderBiz.closeNotice(order.getOrderInfo().getId(), order.getNoticeInfo().getId());
        }
        EventBus.getDefault().post(new NoticeCloseEvent(0));
    }
}
