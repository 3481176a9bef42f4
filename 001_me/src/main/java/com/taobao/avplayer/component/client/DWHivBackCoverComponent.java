/*
 * Builds the overlay shown over a finished video: a gray frame holding replay, share, shop and
 * goods buttons that act on the shared DWContext. renderView starts an interactive-data query with
 * this object as the network listener, and onSuccess parses the response into ContentDetailData
 * and hands it to initView. initView decides which buttons exist and lays them out for the screen
 * type given at construction. Button fields stay null when their button is not built, and the show
 * and hide methods skip null ones. The goods popup is created on its first click and hides or
 * restores the other buttons through callbacks to hideOperateViews and showOperateViews.
 */
package com.taobao.avplayer.component.client;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.avplayer.DWContext;
import com.taobao.avplayer.DWVideoScreenType;
import com.taobao.avplayer.common.IDWNetworkListener;
import com.taobao.avplayer.core.model.DWResponse;
import com.taobao.avplayer.core.protocol.DWProtocolParser;
import com.taobao.avplayer.interactivelifecycle.hiv.request.ContentDetailData;
import com.taobao.avplayer.playercontrol.hiv.HivPopGoodsController;
import com.taobao.avplayer.playercontrol.hiv.UserTrackUtils;
import com.taobao.avplayer.utils.DWViewUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import me.ele.R;

public class DWHivBackCoverComponent implements IDWNetworkListener {
    /**
     * Every method first checks this hook with its own key. When support returns true, the call
     * goes to ipc$dispatch with this and the arguments, and the method's own body does not run.
     */
    private static transient IpChange $ipChange;
    /**
     * Supplies the activity, the video, the share adapter and the event adapter that the button
     * clicks use.
     */
    private DWContext mDWContext;
    private Context mContext;
    private ViewGroup mRootView;
    /**
     * Fixed at construction and read only by initView, so the layout does not follow later
     * screen-type changes.
     */
    private DWVideoScreenType mScreenType;

    /**
     * The button fields stay null until initView builds them; share, shop and goods may stay null
     * for good if their data is missing.
     */
    private ImageView replayButton;
    private ImageView shareButton;
    private TextView goGoodsButton;
    private ImageView goShopButton;
    /**
     * Created on the first goods click and reused after that.
     */
    private HivPopGoodsController popGoodsController;

    private ContentDetailData mDetailData;

    public DWHivBackCoverComponent(DWContext dwContext, DWVideoScreenType screenType) {
        mDWContext = dwContext;
        // The context is the activity, which is why the share click can cast it to Activity.
        mContext = mDWContext.getActivity();
        mScreenType = screenType;
        mRootView = new FrameLayout(mContext);
        // The gray background shows even when no buttons have been built.
        mRootView.setBackgroundColor(mContext.getResources().getColor(R.color.dw_interactive_sdk_gray_a));
    }

    public void renderView() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "177583")) {
            ipChange.ipc$dispatch("177583", new Object[]{this});
            return;
        }
        // The result comes back through onSuccess or onError, so nothing is laid out until then.
        mDWContext.queryInteractiveDataFromHiv(this, false);
    }

    public View getView() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "177538")) {
            return (View) ipChange.ipc$dispatch("177538", new Object[]{this});
        }
        // Returns the same frame on every call; the caller must attach it, and the goods popup
        // later needs it nested two levels deep.
        return mRootView;
    }

    public void initView(final ContentDetailData data) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "177561")) {
            ipChange.ipc$dispatch("177561", new Object[]{this, data});
            return;
        }
        // The parser result passed from onSuccess may be null; in that case the frame stays empty.
        if (data == null) {
            return;
        }
        mDetailData = data;
        LinearLayout rootLayout = new LinearLayout(mContext);
        FrameLayout.LayoutParams rootLP = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        rootLP.gravity = android.view.Gravity.CENTER;
        mRootView.addView(rootLayout, rootLP);
        // A clickable view consumes touches, so taps on the cover do not reach the views under it.
        mRootView.setClickable(true);

        // The order of this list is the display order: replay, then share, shop and goods when
        // present.
        List<View> operateViews = new ArrayList<View>();
        replayButton = new ImageView(mContext);
        replayButton.setImageResource(R.drawable.dw_hiv_backcover_replay);
        replayButton.setOnClickListener(new View.OnClickListener() {
            private static transient IpChange $ipChange;

            @Override
            public void onClick(View v) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "177887")) {
                    ipChange.ipc$dispatch("177887", new Object[]{this, v});
                    return;
                }
                // Replay does nothing without a video; otherwise it restarts playback and records
                // a click event.
                if (mDWContext != null && mDWContext.getVideo() != null) {
                    mDWContext.getVideo().startVideo();
                    Map extraUTMap = UserTrackUtils.getExtraUTParams(mDWContext, data);
                    UserTrackUtils.commitButtonUT(mDWContext, "fullCoverRepaly", extraUTMap);
                }
            }
        });
        operateViews.add(replayButton);

        // The share button is built only when a share URL is present.
        if (!TextUtils.isEmpty(data.shareUrl)) {
            shareButton = new ImageView(mContext);
            shareButton.setImageResource(R.drawable.dw_hiv_backcover_goshare);
            shareButton.setOnClickListener(new View.OnClickListener() {
                private static transient IpChange $ipChange;

                @Override
                public void onClick(View v) {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "178001")) {
                        ipChange.ipc$dispatch("178001", new Object[]{this, v});
                        return;
                    }
                    if (mDWContext != null && mDWContext.mSharedapter != null) {
                        // Outside portrait full screen, handleKeyBack runs before the video is
                        // paused and the share starts.
                        if (mDWContext.screenType() != DWVideoScreenType.PORTRAIT_FULL_SCREEN) {
                            mDWContext.handleKeyBack();
                        }
                        mDWContext.getVideo().pauseVideo();
                        mDWContext.mSharedapter.shareVideoByType((Activity) mContext, data.videoTitle, "", data.videoCoverImgUrl, data.videoUrl, "2017zaowu-live");
                        Map extraUTMap = UserTrackUtils.getExtraUTParams(mDWContext, data);
                        UserTrackUtils.commitButtonUT(mDWContext, "fullCoverShare", extraUTMap);
                    }
                }
            });
            operateViews.add(shareButton);
        }

        // Needs both shopInfo and a non-empty shopUrl; the click handler reads data.shopInfo
        // without checking it again and relies on this test.
        if (data.shopInfo != null && !TextUtils.isEmpty(data.shopInfo.shopUrl)) {
            goShopButton = new ImageView(mContext);
            goShopButton.setImageResource(R.drawable.dw_hiv_backcover_goshop);
            goShopButton.setOnClickListener(new View.OnClickListener() {
                private static transient IpChange $ipChange;

                @Override
                public void onClick(View v) {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "177632")) {
                        ipChange.ipc$dispatch("177632", new Object[]{this, v});
                        return;
                    }
                    if (mDWContext != null && mDWContext.getDWEventAdapter() != null) {
                        mDWContext.getDWEventAdapter().openUrl(data.shopInfo.shopUrl);
                        Map extraUTMap = UserTrackUtils.getExtraUTParams(mDWContext, data);
                        // Adds the seller id to the map returned for this data before the event is
                        // sent.
                        extraUTMap.put("seller_id", data.shopInfo.sellerId);
                        UserTrackUtils.commitButtonUT(mDWContext, "fullCoverGoShop", extraUTMap);
                    }
                }
            });
            operateViews.add(goShopButton);
        }

        // The item count decides whether the goods button exists and what its label reads.
        List goods = data.getShopOrTalentRelatedItems();
        if (goods != null && goods.size() > 0) {
            goGoodsButton = new TextView(mContext);
            // The count is appended in parentheses; for example, three items give a label ending
            // in " (3)".
            goGoodsButton.setText("\u5b9d\u8d1d (" + goods.size() + ")");
            goGoodsButton.setGravity(android.view.Gravity.CENTER);
            goGoodsButton.setTextColor(Color.parseColor("#FFFFFF"));
            goGoodsButton.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.dw_hiv_backcover_goods));
            goGoodsButton.setOnClickListener(new View.OnClickListener() {
                private static transient IpChange $ipChange;

                @Override
                public void onClick(View v) {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "177737")) {
                        ipChange.ipc$dispatch("177737", new Object[]{this, v});
                        return;
                    }
                    // Built once, with the data captured by this initView call; later clicks only
                    // show the existing popup.
                    if (popGoodsController == null) {
                        popGoodsController = new HivPopGoodsController(mDWContext, data);
                        // Requires mRootView to be attached with a grandparent at click time,
                        // because the popup is added to that grandparent.
                        popGoodsController.setParentView((ViewGroup) mRootView.getParent().getParent());
                        popGoodsController.setGoodsOperate(new HivPopGoodsController.IGoodsOperate() {
                            private static transient IpChange $ipChange;

                            @Override
                            public void goodsDismiss() {
                                IpChange ipChange = $ipChange;
                                if (AndroidInstantRuntime.support(ipChange, "178159")) {
                                    ipChange.ipc$dispatch("178159", new Object[]{this});
                                } else {
                                    // Closing the popup brings back every button that was built.
                                    showOperateViews();
                                }
                            }

                            @Override
                            public void goodsShow() {
                                IpChange ipChange = $ipChange;
                                if (AndroidInstantRuntime.support(ipChange, "178160")) {
                                    ipChange.ipc$dispatch("178160", new Object[]{this});
                                } else {
                                    // Opening the popup hides the buttons so they do not show
                                    // through it.
                                    hideOperateViews();
                                }
                            }
                        });
                    }
                    popGoodsController.show();
                    Map extraUTMap = UserTrackUtils.getExtraUTParams(mDWContext, data);
                    UserTrackUtils.commitButtonUT(mDWContext, "fullCoverItemClick", extraUTMap);
                }
            });
            operateViews.add(goGoodsButton);
        }

        // Every button gets the same 90 by 30 dp box.
        int width = DWViewUtil.dip2px(mContext, 90f);
        int height = DWViewUtil.dip2px(mContext, 30f);
        LinearLayout.LayoutParams lp;
        // Landscape full screen always uses a single row, whatever the button count.
        if (mScreenType == DWVideoScreenType.LANDSCAPE_FULL_SCREEN) {
            rootLayout.setOrientation(LinearLayout.HORIZONTAL);
            int margin = DWViewUtil.dip2px(mContext, 16f);
            for (int i = 0, size = operateViews.size(); i < size; i++) {
                View view = operateViews.get(i);
                lp = new LinearLayout.LayoutParams(width, height);
                // Only the last button has no right margin; for three buttons the row is 90*3 +
                // 16*2 = 302 dp wide.
                if (i != size - 1) {
                    lp.setMargins(0, 0, margin, 0);
                }
                rootLayout.addView(view, lp);
            }
        } else {
            // There are exactly four buttons only when share, shop and goods are all present; they
            // then form a two-by-two grid.
            if (operateViews.size() == 4) {
                // Two rows of two buttons
                rootLayout.setOrientation(LinearLayout.VERTICAL);

                // landVMargin is the horizontal gap between columns and portVMargin the vertical
                // gap between rows, so each row is 90+30+90 = 210 dp wide and the grid is 30+30+30
                // = 90 dp tall.
                int landVMargin = DWViewUtil.dip2px(mContext, 30f);
                int portVMargin = DWViewUtil.dip2px(mContext, 30f);

                LinearLayout horLayout1 = new LinearLayout(mContext);
                horLayout1.setOrientation(LinearLayout.HORIZONTAL);
                lp = new LinearLayout.LayoutParams(width, height);
                lp.setMargins(0, 0, landVMargin, 0);
                horLayout1.addView(operateViews.get(0), lp);

                lp = new LinearLayout.LayoutParams(width, height);
                horLayout1.addView(operateViews.get(1), lp);

                LinearLayout horLayout2 = new LinearLayout(mContext);
                horLayout2.setOrientation(LinearLayout.HORIZONTAL);
                lp = new LinearLayout.LayoutParams(width, height);
                lp.setMargins(0, 0, landVMargin, 0);
                horLayout2.addView(operateViews.get(2), lp);

                lp = new LinearLayout.LayoutParams(width, height);
                horLayout2.addView(operateViews.get(3), lp);

                // The first row keeps default params; only the second row carries the top margin
                // that separates the rows.
                rootLayout.addView(horLayout1);

                lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                lp.setMargins(0, portVMargin, 0, 0);
                rootLayout.addView(horLayout2, lp);
            } else {
                // With one to three buttons, the layout matches the landscape single row.
                rootLayout.setOrientation(LinearLayout.HORIZONTAL);
                int margin = DWViewUtil.dip2px(mContext, 16f);
                for (int i = 0, size = operateViews.size(); i < size; i++) {
                    View view = operateViews.get(i);
                    lp = new LinearLayout.LayoutParams(width, height);
                    if (i != size - 1) {
                        lp.setMargins(0, 0, margin, 0);
                    }
                    rootLayout.addView(view, lp);
                }
            }
        }
    }

    public void showComponentView(DWVideoScreenType screenType) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "177584")) {
            ipChange.ipc$dispatch("177584", new Object[]{this, screenType});
            return;
        }
        // Only NORMAL hides the cover; every other screen type shows it, whether or not any
        // buttons were built.
        if (screenType == DWVideoScreenType.NORMAL) {
            mRootView.setVisibility(View.GONE);
        } else {
            mRootView.setVisibility(View.VISIBLE);
        }
    }

    public void hideComponentView() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "177547")) {
            ipChange.ipc$dispatch("177547", new Object[]{this});
            return;
        }
        // Guards against a null frame, although the constructor always sets one.
        if (mRootView != null) {
            mRootView.setVisibility(View.GONE);
        }
    }

    public void showOperateViews() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "177591")) {
            ipChange.ipc$dispatch("177591", new Object[]{this});
            return;
        }
        // Each built button is set visible; buttons that were never created are skipped.
        if (replayButton != null) {
            replayButton.setVisibility(View.VISIBLE);
        }
        if (shareButton != null) {
            shareButton.setVisibility(View.VISIBLE);
        }
        if (goGoodsButton != null) {
            goGoodsButton.setVisibility(View.VISIBLE);
        }
        if (goShopButton != null) {
            goShopButton.setVisibility(View.VISIBLE);
        }
    }

    public void hideOperateViews() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "177553")) {
            ipChange.ipc$dispatch("177553", new Object[]{this});
            return;
        }
        if (replayButton != null) {
            // GONE rather than INVISIBLE, so the emptied rows collapse while the goods popup is
            // open.
            replayButton.setVisibility(View.GONE);
        }
        if (shareButton != null) {
            shareButton.setVisibility(View.GONE);
        }
        if (goGoodsButton != null) {
            goGoodsButton.setVisibility(View.GONE);
        }
        if (goShopButton != null) {
            goShopButton.setVisibility(View.GONE);
        }
    }

    public boolean isShowing() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "177571")) {
            return ((Boolean) ipChange.ipc$dispatch("177571", new Object[]{this})).booleanValue();
        }
        // Counts only VISIBLE as showing; INVISIBLE and GONE both return false.
        return mRootView.getVisibility() == View.VISIBLE;
    }

    @Override
    public void onSuccess(DWResponse dwResponse) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "177579")) {
            ipChange.ipc$dispatch("177579", new Object[]{this, dwResponse});
            return;
        }
        // A failed parse yields null, and initView then returns without building anything.
        ContentDetailData detailData = DWProtocolParser.parseContentDetailData(dwResponse);
        initView(detailData);
    }

    @Override
    public void onError(DWResponse dwResponse) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "177576")) {
            // No view is built on error, so the cover stays an empty gray frame that
            // showComponentView can still display.
            ipChange.ipc$dispatch("177576", new Object[]{this, dwResponse});
        }
    }
}
