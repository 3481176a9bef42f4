/*
 * Wires the notice view's widgets. inject looks up the required message TextView and the close
 * control in source and stores the message view in the target. It then sets a
 * NoticeCloseClickListener on the close control. reset clears the stored message view.
 */
package me.ele.shopping.ui.home;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import me.ele.R;

public class SystemNoticeView$$ViewInjector<T extends SystemNoticeView>
        implements ButterKnife.Injector<T> {

    @Override
    public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        target.msgView = ((TextView) finder
                .castView((View) finder.findRequiredView(source, R.id.notice_msg,
                        "field 'msgView'"), R.id.notice_msg, "field 'msgView'"));
        ((View) finder.findRequiredView(source, R.id.notice_close,
                "method 'close'")).setOnClickListener(
                new NoticeCloseClickListener(this, target));
    }

    @Override
    public void reset(T target) {
        target.msgView = null;
    }
}
