/*
 * Shows a bottom-sheet dialog that loads and lists the comments for one piece of content, taking
 * half the screen height and opening fully expanded. The constructor inflates the layout, creates
 * the comment view, gives it the author and content ids and starts its fetch before attaching it
 * to the root frame. It then sizes the window and the sheet container. getPeekHeight supplies one
 * half-screen height to the window, the container and the sheet behavior's peek height.
 */
package me.ele.warlock.o2olifecircle.widgets;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.BottomSheetDialog;
import android.support.design.widget.CoordinatorLayout;
import androidx.fragment.app.FragmentActivity;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.R;
import me.ele.base.utils.DensityUtils;
import me.ele.warlock.o2olifecircle.video.ui.VideoEleCardCommentView;

public class BottomDeliciousCommentDialog extends BottomSheetDialog {
    public static transient volatile IpChange $ipChange;
    private long mAuthorId;
    private long mContentId;
    private FrameLayout mFlRoot;
    private VideoEleCardCommentView mCommentView;

    static {
        ReportUtil.addClassCallTime(-2105356284);
    }

    public BottomDeliciousCommentDialog(@NonNull Context context, long contentId, long authorId) {
        super(context, R.style.BottomDeliciousCommentDialogTheme);
        setContentView(R.layout.video_comment_dialog_layout);
        this.mFlRoot = (FrameLayout) findViewById(R.id.fl_root);
        this.mContentId = contentId;
        this.mAuthorId = authorId;
        this.mCommentView = new VideoEleCardCommentView(context);
        // -1, -1 and 17 are MATCH_PARENT width, MATCH_PARENT height and center gravity, so the
        // comment view fills the root frame.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(-1, -1, 17);
        // The fragment manager is passed only when the context is a FragmentActivity; with any
        // other context the comment view gets none.
        if (context instanceof FragmentActivity) {
            this.mCommentView.setFragmentManager(((FragmentActivity) context).getSupportFragmentManager());
        }
        this.mCommentView.setWhiteTheme();
        this.mCommentView.setAuthorId(String.valueOf(authorId));
        this.mCommentView.setContentId(contentId);
        // The fetch starts before the view is added to the root, so loading can begin while the
        // window is still being sized.
        this.mCommentView.fetchComment();
        this.mFlRoot.addView(this.mCommentView, layoutParams);
        WindowManager.LayoutParams attributes = getWindow().getAttributes();
        attributes.width = DensityUtils.getScreenWidth();
        attributes.height = getPeekHeight();
        getWindow().setAttributes(attributes);
        // 80 is Gravity.BOTTOM, which anchors the window to the bottom edge.
        getWindow().setGravity(80);
        // ColorDrawable(0) is fully transparent, so the sheet's default background does not show
        // behind the comment view.
        getWindow().findViewById(R.id.design_bottom_sheet).setBackgroundDrawable(new ColorDrawable(0));
        FrameLayout frameLayout = (FrameLayout) getDelegate().findViewById(R.id.design_bottom_sheet);
        // The delegate lookup can return null, and then the sheet keeps its default height and
        // behavior.
        if (frameLayout != null) {
            CoordinatorLayout.LayoutParams layoutParams2 = (CoordinatorLayout.LayoutParams) frameLayout.getLayoutParams();
            layoutParams2.height = getPeekHeight();
            frameLayout.setLayoutParams(layoutParams2);
            BottomSheetBehavior from = BottomSheetBehavior.from(frameLayout);
            from.setPeekHeight(getPeekHeight());
            // 3 is STATE_EXPANDED; because the container height equals the peek height, the sheet
            // opens at full height without needing a drag.
            from.setState(3);
        }
    }

    private int getPeekHeight() {
        IpChange ipChange = $ipChange;
        // When $ipChange is set, the result comes from its dispatch call instead of the local
        // computation below.
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return ((Number) ipChange.ipc$dispatch("getPeekHeight.()I", new Object[]{this})).intValue();
        }
        // For a 2000 px screen this gives 1000; the int cast truncates, so 1999 px gives 999.
        double screenHeight = (double) DensityUtils.getScreenHeight();
        return (int) (screenHeight * 0.5d);
    }
}
