/*
 * Builds and drives a pop-up goods list overlay for full-screen video. Construction inflates a
 * landscape or portrait layout by the context's screen type, loads the matching open and close
 * animations, and wires a RecyclerView to a HivPopGoodsAdapter over the content detail data.
 * Callers attach the view with setParentView, then toggle it with show and hide. Those calls
 * animate, change visibility and notify the optional IGoodsOperate listener. A tap on the overlay
 * hides it.
 */
package com.taobao.avplayer.playercontrol.hiv;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.avplayer.DWContext;
import com.taobao.avplayer.DWVideoScreenType;
import com.taobao.avplayer.interactivelifecycle.hiv.request.ContentDetailData;
import com.taobao.avplayer.utils.DWViewUtil;

import me.ele.R;

public class HivPopGoodsController {
    private static transient IpChange $ipChange;
    private View contentView;
    private ContentDetailData contentDetailData;
    private DWContext dWContext;
    private IGoodsOperate goodsOperate;
    /**
     * Only the pair for the screen type seen in init is loaded, and the other pair stays null.
     * show and hide rely on that null check to pick which animation to play.
     */
    private Animation landscapeClose;
    private Animation lanscapeOpen;
    private LinearLayoutManager layoutManager;
    private HivPopGoodsAdapter listAdapter;
    private Animation portraitClose;
    private Animation portraitOpen;
    private RecyclerView recyclerView;

    /**
     * Listener called at the end of every show and hide call. It is set through setGoodsOperate
     * and may stay null.
     */
    public interface IGoodsOperate {
        void goodsDismiss();

        void goodsShow();
    }

    /**
     * All view setup happens here. If either argument is null, nothing is inflated and getView
     * returns null.
     */
    public HivPopGoodsController(DWContext context, ContentDetailData detailData) {
        this.dWContext = context;
        this.contentDetailData = detailData;
        init();
    }

    private void init() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "143992")) {
            ipChange.ipc$dispatch("143992", new Object[]{this});
        } else if (this.contentDetailData == null || this.dWContext == null) {
        } else {
            // The screen type is read only once, at construction. A later screen change does not
            // rebuild the layout or swap the animations.
            if (this.dWContext.screenType() == DWVideoScreenType.LANDSCAPE_FULL_SCREEN) {
                this.contentView = LayoutInflater.from(this.dWContext.getActivity()).inflate(R.layout.dw_hiv_pop_goods, (ViewGroup) null);
                this.lanscapeOpen = AnimationUtils.loadAnimation(this.dWContext.getActivity(), R.anim.goods_open_right_to_left);
                this.landscapeClose = AnimationUtils.loadAnimation(this.dWContext.getActivity(), R.anim.goods_close_left_to_right);
            } else if (this.dWContext.screenType() == DWVideoScreenType.PORTRAIT_FULL_SCREEN) {
                this.contentView = LayoutInflater.from(this.dWContext.getActivity()).inflate(R.layout.dw_hiv_pop_goods_portrait, (ViewGroup) null);
                View rootView = this.contentView.findViewById(R.id.fl_hiv_goods_root);
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) rootView.getLayoutParams();
                // The portrait panel takes half the screen height; for example, a 1920 px screen
                // gives 960 px. The layout params object is changed in place.
                params.height = DWViewUtil.getScreenHeight() / 2;
                rootView.invalidate();
                this.portraitOpen = AnimationUtils.loadAnimation(this.dWContext.getActivity(), R.anim.goods_open_to_up);
                this.portraitClose = AnimationUtils.loadAnimation(this.dWContext.getActivity(), R.anim.goods_close_to_down);
            }
            this.recyclerView = (RecyclerView) this.contentView.findViewById(R.id.recycler_view);
            this.layoutManager = new LinearLayoutManager(this.dWContext.getActivity());
            this.recyclerView.setLayoutManager(this.layoutManager);
            // Tells RecyclerView that adapter changes will not alter its own size, so it can skip
            // re-measuring itself.
            this.recyclerView.setHasFixedSize(true);
            this.listAdapter = new HivPopGoodsAdapter(this.dWContext, this.contentDetailData);
            this.recyclerView.setAdapter(this.listAdapter);
            // A click that reaches the root view hides the overlay.
            this.contentView.setOnClickListener(new View.OnClickListener() {
                private static transient IpChange $ipChange;

                @Override
                public void onClick(View view) {
                    IpChange ipChange2 = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange2, "143818")) {
                        ipChange2.ipc$dispatch("143818", new Object[]{this, view});
                        return;
                    }
                    HivPopGoodsController.this.hide();
                    // The screen type is read again at click time. This branch applies only if the
                    // player is now NORMAL and the video state is 1, in which case the screen is
                    // toggled after hiding.
                    if (HivPopGoodsController.this.dWContext != null && HivPopGoodsController.this.dWContext.screenType() == DWVideoScreenType.NORMAL && HivPopGoodsController.this.dWContext.getVideo() != null && HivPopGoodsController.this.dWContext.getVideo().getVideoState() == 1) {
                        HivPopGoodsController.this.dWContext.getVideo().toggleScreen();
                    }
                }
            });
        }
    }

    public View getView() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "143980")) {
            return (View) ipChange.ipc$dispatch("143980", new Object[]{this});
        }
        return this.contentView;
    }

    /**
     * Plays whichever close animation was loaded, then hides the view at once (8 is View.GONE).
     * The listener's goodsDismiss is called even when contentView is null.
     */
    public void hide() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "143988")) {
            ipChange.ipc$dispatch("143988", new Object[]{this});
            return;
        }
        if (this.portraitClose != null && this.contentView != null) {
            this.contentView.startAnimation(this.portraitClose);
        }
        if (this.landscapeClose != null && this.contentView != null) {
            this.contentView.startAnimation(this.landscapeClose);
        }
        if (this.contentView != null) {
            this.contentView.setVisibility(8);
        }
        if (this.goodsOperate != null) {
            this.goodsOperate.goodsDismiss();
        }
    }

    /**
     * Plays whichever open animation was loaded. Unlike hide, it makes the view VISIBLE (0) only
     * when contentDetailData exists. goodsShow fires regardless.
     */
    public void show() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "144009")) {
            ipChange.ipc$dispatch("144009", new Object[]{this});
            return;
        }
        if (this.portraitOpen != null && this.contentView != null) {
            this.contentView.startAnimation(this.portraitOpen);
        }
        if (this.lanscapeOpen != null && this.contentView != null) {
            this.contentView.startAnimation(this.lanscapeOpen);
        }
        if (this.contentDetailData != null && this.contentView != null) {
            this.contentView.setVisibility(0);
        }
        if (this.goodsOperate != null) {
            this.goodsOperate.goodsShow();
        }
    }

    /**
     * Does nothing if the view was never built, the context is null or its activity is null.
     */
    public void setParentView(ViewGroup viewGroup) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "144003")) {
            ipChange.ipc$dispatch("144003", new Object[]{this, viewGroup});
        } else if (viewGroup == null || this.contentView == null || this.dWContext == null || this.dWContext.getActivity() == null) {
        } else {
            // Detaching from any previous parent first avoids the IllegalStateException that
            // addView throws for a view that already has a parent.
            if (this.contentView.getParent() != null) {
                ((ViewGroup) this.contentView.getParent()).removeView(this.contentView);
            }
            // The -1, -1 values are MATCH_PARENT for width and height, so the overlay fills
            // viewGroup.
            viewGroup.addView(this.contentView, new FrameLayout.LayoutParams(-1, -1));
        }
    }

    /**
     * Replaces any earlier listener; passing null stops notifications.
     */
    public void setGoodsOperate(IGoodsOperate operate) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "143998")) {
            ipChange.ipc$dispatch("143998", new Object[]{this, operate});
        } else {
            this.goodsOperate = operate;
        }
    }
}
