/*
 * Shows the same comment view in a plain dialog rather than a bottom sheet, with a full-width
 * window anchored to the bottom at half the screen height. The constructor gives the comment view
 * the ids, starts its fetch and attaches it, then sizes the window. Unlike the bottom-sheet
 * variant, it sets no white theme, reads screen size from the context through CommonUtils, and has
 * no sheet behavior to expand.
 */
package me.ele.warlock.o2olifecircle.widgets;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.R;
import me.ele.warlock.o2olifecircle.utils.CommonUtils;
import me.ele.warlock.o2olifecircle.video.ui.VideoEleCardCommentView;

public class DeliciousCommentDialog extends Dialog {
    public static transient volatile IpChange $ipChange;
    private long mAuthorId;
    private long mContentId;
    private FrameLayout mFlRoot;
    private VideoEleCardCommentView mCommentView;

    static {
        ReportUtil.addClassCallTime(-1278378951);
    }

    public DeliciousCommentDialog(@NonNull Context context, long contentId, long authorId) {
        super(context, R.style.BottomDeliciousCommentDialogTheme);
        setContentView(R.layout.video_comment_dialog_layout);
        this.mFlRoot = (FrameLayout) findViewById(R.id.fl_root);
        this.mContentId = contentId;
        this.mAuthorId = authorId;
        this.mCommentView = new VideoEleCardCommentView(context);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(-1, -1, 17);
        // Without a FragmentActivity context, the comment view receives no fragment manager.
        if (context instanceof FragmentActivity) {
            this.mCommentView.setFragmentManager(((FragmentActivity) context).getSupportFragmentManager());
        }
        this.mCommentView.setAuthorId(String.valueOf(authorId));
        this.mCommentView.setContentId(contentId);
        this.mCommentView.fetchComment();
        this.mFlRoot.addView(this.mCommentView, layoutParams);
        WindowManager.LayoutParams attributes = getWindow().getAttributes();
        attributes.width = CommonUtils.getScreenWidth(context);
        // For a 1920 px high screen the window is 960 px; the int cast truncates odd halves.
        attributes.height = (int) (((double) CommonUtils.getScreenHeight(context)) * 0.5d);
        getWindow().setAttributes(attributes);
        // 80 is Gravity.BOTTOM, placing the half-height window at the bottom edge.
        getWindow().setGravity(80);
        // Lets the back key dismiss the dialog.
        setCancelable(true);
    }
}
