/*
 * Builds and drives the live room's bottom bar. The constructor lets the base class inflate the
 * layout named by getLayoutRes, looks up the chat input, goods entry, share and more buttons, and
 * wires their clicks to the presenter. It then styles them from global flags and remote config.
 * The presenter later calls the overridden hooks to update the product count, animate a view to or
 * from the goods entry, and switch the layout for the ended or replay states. getViewByName hands
 * three of these views to other code by string key.
 */
package com.taobao.taolive.room.ui.bottombar;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gardelix.adapter.uikit.AliUrlImageView;
import com.taobao.alilive.aliliveframework.event.TBLiveEventCenter;
import com.taobao.taolive.room.service.TBLiveGlobals;
import com.taobao.taolive.room.utils.AndroidUtils;
import com.taobao.taolive.room.utils.AnimationUtils;
import com.taobao.taolive.room.utils.TaoLiveConfig;
import com.taobao.taolive.room.utils.TaoLiveRoomSharedPreferencesHelper;
import com.taobao.taolive.room.utils.TrackUtils;
import com.taobao.taolive.sdk.model.TBLiveDataModel;
import com.taobao.taolive.sdk.model.common.VideoInfo;
import com.taobao.uikit.extend.feature.view.TUrlImageView;

import java.util.HashMap;

import me.ele.R;

public class BottomBarView extends BaseBottomBar {
    private FrameLayout mAuctionLayout;
    private TUrlImageView mAuctionImg;
    private TextView mAuctionNum;
    private TextView mChatTV;
    private View mMsgEditBtn;
    private View mBtnMore;
    private AliUrlImageView mShareBtn;
    private AliUrlImageView mSharesBtn;
    private AliUrlImageView mMinScreenBtn;

    public BottomBarView(BottomBarContract.IChatBottomBarPresent presenter, Context context, ViewStub viewStub, TBLiveDataModel dataModel) {
        super(presenter, context, viewStub, dataModel);
        // With no content view the constructor returns with every field null; hide and show check
        // mContentView, but most other hooks use the fields directly.
        if (mContentView == null) {
            return;
        }

        mMsgEditBtn = mContentView.findViewById(R.id.taolive_chat_msg_btn);
        mAuctionLayout = (FrameLayout) mContentView.findViewById(R.id.taolive_product_switch_btn);
        // The goods entry is made INVISIBLE, keeping its space, when the room's newRoomType (cast
        // to int) is on the black list; with no video info it stays visible.
        boolean isTBLiveRoom = false;
        VideoInfo videoInfo = TBLiveGlobals.getVideoInfo(mLiveDataModel);
        if (videoInfo != null) {
            isTBLiveRoom = TBLiveGlobals.isBlackListRoomType((int) videoInfo.newRoomType);
        }
        if (isTBLiveRoom) {
            mAuctionLayout.setVisibility(View.INVISIBLE);
        }
        mAuctionNum = (TextView) mContentView.findViewById(R.id.taolive_product_switch_btn_text);
        mAuctionImg = (TUrlImageView) mContentView.findViewById(R.id.taolive_product_switch_btn_img);
        mChatTV = (TextView) mContentView.findViewById(R.id.taolive_chat_btn_text);

        mBtnMore = mContentView.findViewById(R.id.rl_taolive_share);
        mShareBtn = (AliUrlImageView) mContentView.findViewById(R.id.taolive_share_img_btn);
        mSharesBtn = (AliUrlImageView) mContentView.findViewById(R.id.taolive_shares_btn);

        mMsgEditBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresent.showInputMethod();
            }
        });

        // The share, more and goods clicks check mPresent before delegating, so a missing
        // presenter makes them no-ops.
        mShareBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mPresent != null) {
                    mPresent.showShare(null);
                }
            }
        });

        mSharesBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mPresent != null) {
                    mPresent.showShares();
                }
            }
        });

        mAuctionLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mPresent != null) {
                    mPresent.showProductList();
                }
            }
        });


        // The minimize button is looked up only when openMinScreen is on; otherwise mMinScreenBtn
        // stays null, which the drawable block at the end of the constructor tests for.
        if (TBLiveGlobals.openMinScreen()) {
            mMinScreenBtn = (AliUrlImageView) mContentView.findViewById(R.id.taolive_min_screen_btn);
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mMinScreenBtn.getLayoutParams();
            lp.width = AndroidUtils.dip2px(context, 39);
            mMinScreenBtn.setLayoutParams(lp);

            mMinScreenBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // One tap posts the global mini-live event, tracks the click, and stores true
                    // under "taolive_mini_zoom_btn" in the room preferences.
                    TBLiveEventCenter.getInstance().postEvent("com.taobao.taolive.room.show_global_miniLive");
                    TrackUtils.trackBtnWithExtras("ZoomToMiniPlay");
                    TaoLiveRoomSharedPreferencesHelper.setBoolean("taolive_mini_zoom_btn", true);
                }
            });
            // The exposure is tracked once per construction, not on each show.
            TrackUtils.trackShow("Show_ZoomToMiniPlay", null);
        }

        mAuctionNum.setTextSize(15);
        mAuctionNum.setPadding(0, AndroidUtils.dip2px(context, 10), 0, 0);
        mShareBtn.setImageDrawable(mContext.getResources().getDrawable(R.drawable.taolive_icon_share_new));
        // hideLiveShareBtn is read only here, so later changes to the flag do not change the
        // button; GONE also frees its space in the layout.
        int visibility = TBLiveGlobals.hideLiveShareBtn ? View.GONE : View.VISIBLE;
        mShareBtn.setVisibility(visibility);
        mSharesBtn.setImageDrawable(mContext.getResources().getDrawable(R.drawable.taolive_room_bottombar_more_new));
        mSharesBtn.setSkipAutoSize(true);
        mAuctionImg.setVisibility(View.VISIBLE);
        // The config flag falls back to "true", so the goods icon loads the animated image from
        // the configured URL unless config turns it off; then it uses the bundled drawable.
        if (TaoLiveConfig.useBooleanCommonConfig("newGoodsListEntry", "true", "true")) {
            mAuctionImg.setSkipAutoSize(true);
            mAuctionImg.setImageUrl(TaoLiveConfig.getStringCommonConfig("getGoodsListEntryApng", "https://gw.alicdn.com/imgextra/i2/O1CN01sFKwLk21bQKsc2TWq_!!6000000007003-54-tps-180-180.apng"));
        } else {
            mAuctionImg.setImageResource(R.drawable.taolive_icon_goods_package_new);
        }
        mMsgEditBtn.setBackgroundResource(R.drawable.taolive_room_bottombar_edittext);
        // The same 12dp value pads the chat button's sides, the bar's bottom and the back-to-live
        // button's sides.
        int padding = AndroidUtils.dip2px(context, 12);
        mMsgEditBtn.setPadding(padding, 0, padding, 0);
        mContentView.findViewById(R.id.taolive_chat_btn_text_line).setVisibility(View.INVISIBLE);
        mContentView.setPadding(0, 0, 0, padding);
        mChatTV.setTextColor(mContext.getResources().getColor(R.color.taolive_chat_btn_text_text_color));
        // mBackToLive comes from the base class and must sit in a RelativeLayout, or this cast
        // fails.
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mBackToLive.getLayoutParams();
        lp.bottomMargin = AndroidUtils.dip2px(mContext, 3);
        lp.height = AndroidUtils.dip2px(mContext, 39);
        mBackToLive.setLayoutParams(lp);
        mBackToLive.setBackgroundResource(R.drawable.taolive_timeplay_back_to_live_btn_new);
        mBackToLive.setPadding(padding, 0, padding, 0);

        if(mMinScreenBtn != null) {
            Drawable drawable;
            // Context.getDrawable(int) exists only from API 21, so older devices go through
            // Resources instead.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                drawable = mContext.getDrawable(R.drawable.taolive_room_min_screen);
            }else{
                drawable = mContext.getResources().getDrawable(R.drawable.taolive_room_min_screen);
            }
            mMinScreenBtn.setImageDrawable(drawable);
        }
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.taolive_frame_bottombar;
    }

    @Override
    public void onUpdateProductNum(int num) {
        // Zero shows the localized goods package label instead of "0"; a count of 5 shows "5".
        if (num == 0) {
            mAuctionNum.setText(mAuctionNum.getContext().getString(R.string.taolive_goodpackage_name));
        } else {
            mAuctionNum.setText(String.valueOf(num));
        }
    }

    @Override
    public ViewStub getFavorCountStub() {
        // A ViewStub leaves the hierarchy once inflated, so a call made after that may not find
        // it.
        return (ViewStub) mContentView.findViewById(R.id.taolive_favor_count_stub);
    }

    @Override
    public void onShowCaseAnim(View view) {
        // The animation runs from the goods entry to the given view; onHideCaseAnim passes the
        // same two views in reverse order.
        AnimationUtils.startAuctionShowAnimation(mAuctionLayout, view);
    }

    @Override
    public void onHideCaseAnim(View view) {
        AnimationUtils.startAuctionCloseAnimation(view, mAuctionLayout);
    }

    @Override
    public void onShowEnd() {
        // The ended state hides the comment input, pins the share button to the parent's right
        // edge and hides the more container.
        mMsgEditBtn.setVisibility(View.GONE);

        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)mShareBtn.getLayoutParams();
        if(layoutParams != null){
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        }

        // This is the same id as mBtnMore, looked up again here.
        View moreView = mContentView.findViewById(R.id.rl_taolive_share);
        if(moreView != null) {
            moreView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onShowReplay() {
        VideoInfo videoInfo = TBLiveGlobals.getVideoInfo(mLiveDataModel);
        // In a replay the input is hidden when comments are not both fetched and published through
        // Mtop; with no video info it stays.
        if (videoInfo != null && (!videoInfo.fetchCommentsUseMtop || !videoInfo.publishCommentsUseMtop)) {
            mMsgEditBtn.setVisibility(View.GONE);
        }
    }

    @Override
    public void onShowShares() {
        if (mBtnMore != null) {
            // The more container is widened to 39dp, the width also given to the minimize button.
            ViewGroup.LayoutParams lp = mBtnMore.getLayoutParams();
            lp.width = AndroidUtils.dip2px(mContext, 39);
            mBtnMore.setLayoutParams(lp);
        }

        if (mSharesBtn != null) {
            mSharesBtn.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onResetShares() {
        // The shares button is shown again and the presenter is told to close the shares panel.
        if (mSharesBtn != null) {
            mSharesBtn.setVisibility(View.VISIBLE);
        }
        if (mPresent != null) {
            mPresent.closeShares();
        }
    }

    @Override
    public void hide() {
        if (mContentView != null) {
            mContentView.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void show() {
        if (mContentView != null) {
            mContentView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public View getViewByName(String name) {
        // Any other name, including null, returns null.
        View view = null;
        if ("goods".equals(name)) {
            view = mAuctionLayout;
        } else if ("commentInput".equals(name)) {
            view = mMsgEditBtn;
        } else if ("more".equals(name)) {
            view = mBtnMore;
        }
        return view;
    }

    @Override
    public void setHint(String s) {
        // An empty or null hint is ignored, so the previous text stays.
        if (!TextUtils.isEmpty(s) && mChatTV != null) {
            mChatTV.setText(s);
        }
    }

    @Override
    public void updateShareIcon(String iconUrl) {
        // An empty URL restores the bundled share icon; updatePanelBtnIcon does the same for the
        // more button.
        if (!TextUtils.isEmpty(iconUrl)) {
            mShareBtn.setImageUrl(iconUrl);
        } else {
            mShareBtn.setImageDrawable(mContext.getResources().getDrawable(R.drawable.taolive_icon_share_new));
        }
    }

    @Override
    public void updatePanelBtnIcon(String iconUrl) {
        if (!TextUtils.isEmpty(iconUrl)) {
            mSharesBtn.setImageUrl(iconUrl);
        } else {
            mSharesBtn.setImageDrawable(mContext.getResources().getDrawable(R.drawable.taolive_room_bottombar_more_new));
        }
    }

    @Override
    public void setUpSkin(HashMap<String, String> skinConfigs) {
    }
}
