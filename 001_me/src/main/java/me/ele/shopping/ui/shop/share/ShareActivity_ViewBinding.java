/*
 * Wires ShareActivity's views and click handlers from its window. The blank and question views
 * become fields and also get click listeners. The content panel and two text views become fields
 * only. The two share buttons and the close button are kept here only to carry listeners. unbind
 * nulls the activity's fields, detaches all five listeners, and may be called once.
 */
package me.ele.shopping.ui.shop.share;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class ShareActivity_ViewBinding implements Unbinder {
    private ShareActivity target;
    private View closeView;
    private View shareWeChatView;
    private View shareMomentView;
    private View blankView;
    private View questionView;

    public ShareActivity_ViewBinding(ShareActivity shareActivity) {
        // The decor view is the root, so the activity's content view must be set before this runs.
        this(shareActivity, shareActivity.getWindow().getDecorView());
    }

    public ShareActivity_ViewBinding(final ShareActivity target, View source) {
        this.target = target;
        // The blank view and the close view both call onClickClose, so either one slides the sheet
        // out.
        View blank = Utils.findRequiredView(source, 2131822402, "field 'vBlank' and method 'onClickClose'");
        target.vBlank = blank;
        this.blankView = blank;
        // Debouncing suppresses rapid repeat clicks, so a burst of taps calls the handler only
        // once.
        blank.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickClose();
            }
        });
        // vContent is found without a type check, because the activity only measures, translates
        // and fades it.
        target.vContent = Utils.findRequiredView(source, 2131822156, "field 'vContent'");
        target.vShareTips = Utils.findRequiredViewAsType(source, 2131822403, "field 'vShareTips'", TextView.class);
        target.vShareTitle = Utils.findRequiredViewAsType(source, 2131822158, "field 'vShareTitle'", TextView.class);
        View question = Utils.findRequiredView(source, 2131822404, "field 'vQuestion' and method 'onClickQuestion'");
        target.vQuestion = question;
        this.questionView = question;
        question.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickQuestion();
            }
        });
        // The share buttons have no activity fields; the binding keeps them only so it can remove
        // their listeners later.
        View shareWeChat = Utils.findRequiredView(source, 2131822159, "method 'onClickShareWeChat'");
        this.shareWeChatView = shareWeChat;
        shareWeChat.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickShareWeChat();
            }
        });
        View shareMoment = Utils.findRequiredView(source, 2131822160, "method 'onClickShareMoment'");
        this.shareMomentView = shareMoment;
        shareMoment.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickShareMoment();
            }
        });
        View close = Utils.findRequiredView(source, 2131822157, "method 'onClickClose'");
        this.closeView = close;
        close.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickClose();
            }
        });
    }

    @Override
    public void unbind() {
        ShareActivity shareActivity = this.target;
        if (shareActivity == null) {
            // A second unbind throws, because target is already null.
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        shareActivity.vBlank = null;
        shareActivity.vContent = null;
        shareActivity.vShareTips = null;
        shareActivity.vShareTitle = null;
        shareActivity.vQuestion = null;
        // Each listener is cleared before its reference is dropped, so the views no longer hold
        // the activity through the anonymous listeners.
        this.blankView.setOnClickListener(null);
        this.blankView = null;
        this.questionView.setOnClickListener(null);
        this.questionView = null;
        this.shareWeChatView.setOnClickListener(null);
        this.shareWeChatView = null;
        this.shareMomentView.setOnClickListener(null);
        this.shareMomentView = null;
        this.closeView.setOnClickListener(null);
        this.closeView = null;
    }
}
