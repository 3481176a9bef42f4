/*
 * Shows a checkout card for a super VIP mission and lets the user accept it. update() reads the
 * mission from the checkout info and hides the whole view unless a mission is present and
 * available; otherwise it fills the title, the highlighted description and the button from that
 * mission. The button's click handler accepts an acceptable mission through the injected OtherBiz
 * and, on success, calls doCheckout() to start a new checkout through the CheckoutManager
 * singleton. hasMission() answers from the mission stored by the last update(), so it means
 * something only after update() has run.
 */
package me.ele.booking.ui.checkout.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import javax.inject.Inject;

import me.ele.base.ViewInjector;
import me.ele.base.network.ApiCallback;
import me.ele.base.utils.ContextUtils;
import me.ele.base.utils.ResourceUtils;
import me.ele.base.utils.StringUtils2;
import me.ele.base.utils.TrackUtils2;
import me.ele.booking.R;
import me.ele.booking.biz.CheckoutManager;
import me.ele.booking.biz.biz.OtherBiz;
import me.ele.booking.biz.model.CheckoutInfo;
import me.ele.booking.biz.model.MissionCard;
import me.ele.booking.ui.checkout.utils.CheckoutTextUtils;

public class SuperVipMissionView extends LinearLayout {

    /**
     * Used only by the click handler, and the view binding class does not assign it. It must be
     * populated before the button of an acceptable mission is clicked.
     */
    @Inject
    public OtherBiz otherBiz;

    @BindView(R.id.item_title)
    public TextView titleView;

    @BindView(R.id.action_view)
    public TextView actionButtonView;

    @BindView(R.id.item_description)
    public TextView subTitleView;

    /**
     * Mission from the most recent update(). The click handler reads this field at click time, and
     * hasMission() tests it.
     */
    public MissionCard superVipMission;

    public SuperVipMissionView(Context context) {
        this(context, null);
    }

    public SuperVipMissionView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SuperVipMissionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The layout is inflated into this view before binding, because the bound ids live in that
        // layout.
        View view = inflate(getContext(), R.layout.bk_checkout_super_vip_mission, this);
        ViewInjector.bind(view);
        ViewInjector.inject((Object) view);
    }

    public void update(final CheckoutInfo info) {
        superVipMission = info.getSuperVipMission();
        if (superVipMission != null && superVipMission.isAvailable()) {
            setVisibility(VISIBLE);

            TrackUtils2.track(this, 105438);

            // Title and description are set only when their content is non-empty; otherwise the
            // text views keep whatever they showed before.
            if (superVipMission.getTitle() != null && StringUtils2.isNotEmpty(superVipMission.getTitle().getContent())) {
                titleView.setText(superVipMission.getTitle().getContent());
            }

            if (superVipMission.getContent() != null && StringUtils2.isNotEmpty(superVipMission.getContent().getContent())) {
                subTitleView.setText(CheckoutTextUtils.highlight(superVipMission.getContent().getContent(), superVipMission.getContent().getHighLightContent(), ResourceUtils.getColor(R.color.bk_color_red)));
            }

            if (StringUtils2.isNotEmpty(superVipMission.getButtonText())) {
                actionButtonView.setText(superVipMission.getButtonText());
            }

            // An acceptable mission gets the acceptable background. Any other mission is drawn as
            // already accepted, with the success text color.
            if (superVipMission.isAcceptable()) {
                actionButtonView.setBackgroundResource(R.drawable.bk_super_vip_mission_acceptable_btn_bg);
            } else {
                actionButtonView.setBackgroundResource(R.drawable.bk_super_vip_mission_accepted_btn_bg);
                actionButtonView.setTextColor(ResourceUtils.getColor(R.color.bk_color_super_vip_mission_success));
            }

            // Each update() installs a new listener that replaces the previous one, so the
            // captured info, which supplies the shop id, always comes from the latest update.
            actionButtonView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (superVipMission.isAcceptable()) {
                        otherBiz.acceptMission(superVipMission.getMissionId(), info.getShopId(), new ApiCallback<Void>() {
                            @Override
                            public void onSuccess(Void result) {
                                super.onSuccess(result);
                                // Only a successful accept leads to a fresh checkout; no failure
                                // handling is added here.
                                doCheckout();
                            }
                        });
                    }

                    // The click is tracked whether or not the mission was acceptable, so taps on
                    // an already accepted mission are tracked too.
                    TrackUtils2.track(v, 105439);
                }
            });
        } else {
            setVisibility(GONE);
        }
    }

    /**
     * Uses the same condition update() uses to make the view visible.
     */
    public boolean hasMission() {
        return superVipMission != null && superVipMission.isAvailable();
    }

    /**
     * The callback's onSuccess is empty, so this view does not consume the new CheckoutInfo
     * itself. The callback is bound to the activity found from this view and shows loading text
     * while the request runs.
     */
    final void doCheckout() {
        final Activity activity = ContextUtils.getActivity(this);
        CheckoutManager.CheckoutCallback callback = new CheckoutManager.CheckoutCallback(activity) {
            @Override
            public void onSuccess(CheckoutInfo result) {
            }
        };
        callback.bind(activity).withLoading("正在设置...", false);
        CheckoutManager.getInstance().checkout(callback);
    }
}
