/*
 * Shows a dismissible system notice as a bar 46dp tall with a pale fill and an outline, drawn
 * beneath its children. showNotice stores only the first non-null notice and keeps showing that
 * one's content, even when later calls pass another. close hides the bar and sets a flag, so every
 * later showNotice returns false. Hiding only ever happens through close; showNotice never sets
 * the view GONE itself.
 */
package me.ele.shopping.ui.home.cell;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import me.ele.base.ViewInjector;
import me.ele.ColorUtils;
import me.ele.DisplayUtils;
import me.ele.shopping.R;
import me.ele.shopping.biz.model.ShopNotice;

public class SystemNoticeView extends FrameLayout {

    @BindView(2131821555)
    protected TextView msgView;
    /**
     * Set once by setSystemNotice and never replaced, so it is the notice whose content is
     * displayed.
     */
    private ShopNotice notice;
    private boolean dismissed;
    /**
     * Reused on every draw so dispatchDraw does no allocation.
     */
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public SystemNoticeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.sp_system_notice_view, this);
        ViewInjector.inject(this);
        // Full width, 46dp tall, with 10dp side margins and 12dp on top.
        MarginLayoutParams params = new MarginLayoutParams(MarginLayoutParams.MATCH_PARENT, DisplayUtils.dp2px(46.0F));
        params.leftMargin = DisplayUtils.dp2px(10.0F);
        params.rightMargin = params.leftMargin;
        params.topMargin = DisplayUtils.dp2px(12.0F);
        setLayoutParams(params);
    }

    public SystemNoticeView(Context context) {
        this(context, null);
    }

    public SystemNoticeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {

        // The fill and then the outline are drawn before super.dispatchDraw, so the children
        // appear on top of both.
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(ColorUtils.parseColor("#fffde2"));
        canvas.drawRect(0, 0, getWidth(), getHeight(), paint);

        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(ColorUtils.parseColor("#ffeed4"));
        canvas.drawRect(0, 0, getWidth(), getHeight(), paint);

        super.dispatchDraw(canvas);
    }

    public boolean showNotice(ShopNotice notice) {
        // A hidden result still stores the notice when none is held yet, so a later call can show
        // it once it qualifies. For example, a call after close stores the notice but returns
        // false.
        if (shouldHide(notice)) {
            setSystemNotice(notice);
            return false;
        } else {
            setSystemNotice(notice);
            setVisibility(View.VISIBLE);
            // Reads the stored notice rather than the argument, e.g. a first call with content "A"
            // and a second with "B" both show "A".
            msgView.setText(this.notice.getContent());
            return true;
        }
    }

    private void setSystemNotice(ShopNotice notice) {
        if (!hasNotice()) {
            this.notice = notice;
        }
    }

    // Hidden once closed by the user, or when there is no content to show.
    private boolean shouldHide(ShopNotice notice) {
        // When a notice is already stored, only its content decides; the argument is examined only
        // while nothing is stored, where a null or empty notice hides the view.
        return dismissed || (hasNotice() ? TextUtils.isEmpty(this.notice.getContent())
                : notice == null || TextUtils.isEmpty(notice.getContent()));
    }

    public boolean hasNotice() {
        return notice != null;
    }

    @OnClick(2131821556)
    protected void close() {
        // The flag makes every later shouldHide return true, so the bar does not reappear through
        // showNotice.
        setVisibility(GONE);
        dismissed = true;
    }
}
