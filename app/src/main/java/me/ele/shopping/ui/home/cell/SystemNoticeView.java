/*
 * Shows one dismissible notice strip over a painted, bordered background. bindNotice asks
 * shouldHideNotice whether to show, keeps only the first notice it gets through setSystemNotice,
 * and writes that held notice's content into msgView. The close control calls close, which hides
 * the view and sets closed, so every later bindNotice returns false.
 */
package me.ele.shopping.ui.home.cell;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import me.ele.R;
import me.ele.ColorUtils;
import me.ele.DisplayUtils;
import me.ele.shopping.biz.model.ShopNotice;
import me.ele.base.ViewInjector;

public class SystemNoticeView extends FrameLayout {
    /**
     * Set only by close and never reset, so once true it stops every later show.
     */
    private boolean closed;
    @BindView(R.id.fee_spec_header)
    protected TextView msgView;
    private Paint paint = new Paint(1);
    private ShopNotice systemNotice;

    public SystemNoticeView(Context context) {
        this(context, null);
    }

    public SystemNoticeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SystemNoticeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        inflate(context, me.ele.shopping.R.layout.sp_system_notice_view, this);
        ViewInjector.bind(this);
        // Full width, 46dp tall, 10dp side margins and a 12dp top margin. Setting the params here
        // means a parent that adds the view without params of its own uses these.
        ViewGroup.MarginLayoutParams lp = new ViewGroup.MarginLayoutParams(-1, DisplayUtils.dp2px(46.0f));
        lp.leftMargin = DisplayUtils.dp2px(10.0f);
        lp.rightMargin = lp.leftMargin;
        lp.topMargin = DisplayUtils.dp2px(12.0f);
        setLayoutParams(lp);
    }

    // Fills the background, then strokes the border over it.
    @Override
    protected void dispatchDraw(Canvas canvas) {
        this.paint.setStyle(Paint.Style.FILL);
        this.paint.setColor(ColorUtils.parseColor("#fffde2"));
        canvas.drawRect(0.0f, 0.0f, (float) getWidth(), (float) getHeight(), this.paint);
        this.paint.setStyle(Paint.Style.STROKE);
        this.paint.setColor(ColorUtils.parseColor("#ffeed4"));
        canvas.drawRect(0.0f, 0.0f, (float) getWidth(), (float) getHeight(), this.paint);
        // Children draw after the background, so the message and close control stay on top of it.
        super.dispatchDraw(canvas);
    }

    /**
     * Returns true only when the view was made visible; a hide result leaves visibility as it was.
     * Example: binding content "A" shows "A" and returns true, but a later bind with "B" still
     * shows "A", because setSystemNotice keeps the first notice.
     */
    public boolean bindNotice(ShopNotice newNotice) {
        boolean shouldHide = shouldHideNotice(newNotice);
        boolean shown = false;
        if (shouldHide) {
            setSystemNotice(newNotice);
        } else {
            setSystemNotice(newNotice);
            setVisibility(0);
            this.msgView.setText(this.systemNotice.getContent());
            shown = true;
        }
        return shown;
    }

    /**
     * A null argument leaves the field null, so a later call can still store a notice.
     */
    private void setSystemNotice(ShopNotice systemNotice) {
        if (!hasNotice()) {
            this.systemNotice = systemNotice;
        }
    }

    /**
     * Once a notice is held, only its content decides and newNotice is ignored. A held notice with
     * empty content therefore hides every later bind.
     */
    private boolean shouldHideNotice(ShopNotice newNotice) {
        if (this.closed) {
            return true;
        }
        if (hasNotice()) {
            return TextUtils.isEmpty(this.systemNotice.getContent());
        } else if (newNotice == null || TextUtils.isEmpty(newNotice.getContent())) {
            return true;
        } else {
            return false;
        }
    }

    public boolean hasNotice() {
        return this.systemNotice != null;
    }

    /**
     * Hides the strip and sets the flag that shouldHideNotice checks first.
     */
    @OnClick({2131821499})
    protected void close() {
        setVisibility(8);
        this.closed = true;
    }
}
