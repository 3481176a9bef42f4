/*
 * Controls the visibility of a root container and an optional cover view for a button panel. The
 * constructor shows both and makes a tap on the cover close the panel; onShowSharesBtn keeps the
 * root visible but hides the cover, while onCloseSharesBtn and onDestroy hide both. If the
 * constructor gets a null container it stores nothing, so every later call finds null fields and
 * does nothing locally. Each method forwards to ipc$dispatch when $ipChange is set.
 */
package com.taobao.taolive.room.ui.screenrecord.sharesbtn;

import android.view.View;
import android.view.ViewGroup;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class SharesBtnView implements ISharesBtnContract.ISharesBtnView {
    public static transient volatile IpChange $ipChange;
    private static final String TAG = "SharesBtnView";
    private ISharesBtnContract.ISharesBtnPresent mPresent;
    private ViewGroup mRootView;
    private View mCover;

    static {
        ReportUtil.addClassCallTime(1244587055);
        ReportUtil.addClassCallTime(737048921);
    }

    /**
     * Visibility 0 is VISIBLE, so both views start shown; the cover is stored only when the
     * container is non-null, so a null container also drops the cover.
     */
    public SharesBtnView(ISharesBtnContract.ISharesBtnPresent iSharesBtnPresent, ViewGroup viewGroup, View view) {
        if (viewGroup != null) {
            this.mPresent = iSharesBtnPresent;
            this.mRootView = viewGroup;
            this.mRootView.setVisibility(0);
            this.mCover = view;
            if (this.mCover != null) {
                this.mCover.setVisibility(0);
                // Tapping the cover calls onCloseSharesBtn, so one tap hides both the root and the
                // cover.
                this.mCover.setOnClickListener(new View.OnClickListener() {
                    public static transient volatile IpChange $ipChange;

                    @Override
                    public void onClick(View view) {
                        IpChange ipChange = $ipChange;
                        if (ipChange == null || !(ipChange instanceof IpChange)) {
                            SharesBtnView.this.onCloseSharesBtn();
                            return;
                        }
                        ipChange.ipc$dispatch("onClick.(Landroid/view/View;)V", new Object[]{this, view});
                    }
                });
            }
        }
    }

    @Override // com.taobao.taolive.room.ui.screenrecord.sharesbtn.ISharesBtnContract.ISharesBtnView
    public void enableLinkLive(boolean z) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            return;
        }
        ipChange.ipc$dispatch("enableLinkLive.(Z)V", new Object[]{this, Boolean.valueOf(z)});
    }

    @Override // com.taobao.taolive.room.ui.screenrecord.sharesbtn.ISharesBtnContract.ISharesBtnView
    public void enableJianbao(boolean z) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            return;
        }
        ipChange.ipc$dispatch("enableJianbao.(Z)V", new Object[]{this, Boolean.valueOf(z)});
    }

    @Override // com.taobao.taolive.room.ui.screenrecord.sharesbtn.ISharesBtnContract.ISharesBtnView
    public void onCloseSharesBtn() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            if (this.mRootView != null) {
                // 8 is GONE, so hidden views take no layout space; each view is checked on its own
                // because the cover may be null while the root is set.
                this.mRootView.setVisibility(8);
            }
            if (this.mCover != null) {
                this.mCover.setVisibility(8);
            }
            return;
        }
        ipChange.ipc$dispatch("onCloseSharesBtn.()V", new Object[]{this});
    }

    @Override // com.taobao.taolive.room.ui.screenrecord.sharesbtn.ISharesBtnContract.ISharesBtnView
    public void onShowSharesBtn() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            if (this.mRootView != null) {
                this.mRootView.setVisibility(0);
            }
            if (this.mCover != null) {
                // The cover is hidden even though the root is shown; within this class only the
                // constructor makes the cover visible again.
                this.mCover.setVisibility(8);
            }
            return;
        }
        ipChange.ipc$dispatch("onShowSharesBtn.()V", new Object[]{this});
    }

    @Override // com.taobao.taolive.room.ui.screenrecord.sharesbtn.ISharesBtnContract.ISharesBtnView
    public void onDestroy() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // Hides the same two views as onCloseSharesBtn; SharesBtnFrame calls this from its own
            // onDestroy.
            if (this.mRootView != null) {
                this.mRootView.setVisibility(8);
            }
            if (this.mCover != null) {
                this.mCover.setVisibility(8);
            }
            return;
        }
        ipChange.ipc$dispatch("onDestroy.()V", new Object[]{this});
    }
}
