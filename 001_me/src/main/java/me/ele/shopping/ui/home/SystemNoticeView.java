/*
 * A frame layout that shows a system notice's text and hides itself when the notice has no content
 * or has been closed. showNotice is the entry point: it asks shouldHideNotice, records the notice
 * through setSystemNotice and then sets visibility and text. setSystemNotice keeps only the first
 * non-null notice it is given. The closed flag that close sets is never cleared here, so once the
 * view is closed, every later showNotice hides it.
 */
package me.ele.shopping.ui.home;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import me.ele.R;
import me.ele.SystemNotice;
import me.ele.omniknight.ViewBinder;

public class SystemNoticeView extends FrameLayout {

    private boolean closed;

    @InjectView(R.id.notice_msg)
    protected TextView msgView;

    private SystemNotice systemNotice;

    public SystemNoticeView(Context context) {
        this(context, null);
    }

    public SystemNoticeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SystemNoticeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.system_notice_view, this);
        ViewBinder.bind(this, this);
    }

    public void showNotice(SystemNotice notice) {
        if (shouldHideNotice(notice)) {
            setVisibility(GONE);
            setSystemNotice(notice);
        } else {
            setSystemNotice(notice);
            setVisibility(VISIBLE);
            // Reads the stored notice, not the argument, so later calls keep showing the first
            // notice's content.
            msgView.setText(this.systemNotice.getContent());
        }
    }

    // only the first notice is kept
    private void setSystemNotice(SystemNotice systemNotice) {
        if (!hasSystemNotice()) {
            this.systemNotice = systemNotice;
        }
    }

    private boolean shouldHideNotice(SystemNotice notice) {
        if (!closed) {
            if (hasSystemNotice()) {
                return TextUtils.isEmpty(systemNotice.getContent());
            } else if (notice != null) {
                return TextUtils.isEmpty(notice.getContent());
            }
        }
        return true;
    }

    public boolean hasSystemNotice() {
        return systemNotice != null;
    }

    @OnClick(R.id.notice_close)
    protected void close() {
        setVisibility(GONE);
        closed = true;
    }

}
