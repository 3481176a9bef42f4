/*
 * Implements the order-detail side menu: a contact button, an optional reward button and a bean
 * button whose image, tip text and status come from the rider's PeasResidentInfo.
 * updateView(OrderDetail) fills all three menus from an order. onSlide, called as the bottom sheet
 * moves, switches the buttons' activated state and fades them and the whole row. A local broadcast
 * either plays a three-bean fly-in animation that ends by switching the bean status to "2", or
 * re-shows the tip for the current status. setMenuAnimContainer must run before the animation or
 * tip can show, since it supplies the bean views and the tip view from outside this layout.
 */
package me.ele.order.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorrezo.android.mist.flex.template.TemplateObject;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.tao.log.TLog;

import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;

import me.ele.R;
import me.ele.base.EventBus;
import me.ele.base.ViewInjector;
import me.ele.base.http.ServiceType;
import me.ele.base.image.ImageLoadCallback;
import me.ele.base.image.ImageLoader;
import me.ele.base.image.ImageUrlBuilder;
import me.ele.base.utils.StringUtils2;
import me.ele.base.utils.ScreenUtils;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.base.utils.ViewTracker;
import me.ele.router.UrlRouter;
import me.ele.order.biz.OrderBiz;
import me.ele.order.biz.model.AwardInfo;
import me.ele.order.biz.model.OrderDetail;
import me.ele.order.biz.model.PeasInfo;
import me.ele.order.biz.model.PeasResidentInfo;
import me.ele.order.biz.model.RiderInfo;
import me.ele.order.event.OrderEvent;
import me.ele.order.listener.OnViewClickListener;
import me.ele.order.ui.detail.behavior.TwoStagesBottomSheetBehavior;
import me.ele.order.ui.detail.menu.GoldenBeansImageView;

/**
 * Linear row of menu buttons that also listens to the two-stage bottom sheet, so its look follows
 * the sheet's slide offset.
 */
public class OrderDetailMenuContainer2 extends LinearLayout implements TwoStagesBottomSheetBehavior.BottomSheetCallback {

    /**
     * When a handler is installed here, each method below hands its arguments to it and skips its
     * own body; otherwise the local code runs.
     */
    private static transient IpChange $ipChange;
    private String TAG = OrderDetailMenuContainer2.class.getSimpleName();
    /**
     * Last activated state pushed to the contact and bean buttons; updateView(boolean) compares
     * against it so repeated slide events with the same outcome do nothing.
     */
    private boolean mActived;

    /**
     * Filled by ViewInjector.inject in the constructor; used only when the contact button is
     * clicked to clear the order's red point.
     */
    @Inject
    protected OrderBiz orderBiz;

    private ImageView recommendAwardMenu;
    private ImageView contactMenu;
    private ImageView eatChantMenu;
    private FrameLayout menuAnimContainer;
    private GoldenBeansImageView goldenBeansFirst;
    private GoldenBeansImageView goldenBeansSecond;
    private GoldenBeansImageView goldenBeansThird;
    private TextView eatChantTip;
    /**
     * Action used both as the receiver's filter and by sendEatChantBroadcastReceiver, so the two
     * stay matched through this one constant.
     */
    private static final String CLOSE_ORDER_BEAN_POP = "CLOSE_ORDER_BEAN_POP";

    /**
     * Built once in the constructor; onAttachedToWindow registers the receiver and
     * onDetachedFromWindow unregisters it.
     */
    private IntentFilter mEatChantIntentFilter;
    private BroadcastReceiver mEatChantBroadcastReceiver;

    /**
     * Bean data for the current rider, or null when the rider has none; set by
     * updateEatChantMenu(RiderInfo) and read by the status update and the broadcast receiver.
     */
    private PeasResidentInfo mPeasResidentBo;
    /**
     * Tracking arguments shared by every bean update; each call overwrites "foodbean_type", so a
     * click reports the status most recently put here.
     */
    final Map<String, String> args = new HashMap<String, String>();
    /**
     * Statuses already reported as exposed; used as a set so each status is tracked at most once
     * for the life of this view.
     */
    final Map<String, String> exposureMap = new HashMap<String, String>();

    static {
        ReportUtil.addClassCallTime(-1430388643);
        ReportUtil.addClassCallTime(-1999140013);
    }

    public OrderDetailMenuContainer2(Context context) {
        this(context, (AttributeSet) null);
    }

    /**
     * Registration with the event bus and injection happen here rather than on attach, so they run
     * once per instance no matter how often the view is attached.
     */
    public OrderDetailMenuContainer2(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        EventBus.getInstance().register(this);
        ViewInjector.inject((Object) this);
        mEatChantIntentFilter = new IntentFilter(CLOSE_ORDER_BEAN_POP);
        // Reacts to the close-popup broadcast: a "claim" flag of true plays the bean animation,
        // anything else re-shows the tip for the bean status already stored.
        mEatChantBroadcastReceiver = new BroadcastReceiver() {

            private static transient IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(-213950038);
            }

            @Override
            public void onReceive(Context context, Intent intent) {
                if (AndroidInstantRuntime.support($ipChange, "41479")) {
                    $ipChange.ipc$dispatch("41479", new Object[]{this, context, intent});
                    return;
                }
                try {

                    if (intent != null) {
                        TLog.logi("order", TAG, "CLOSE_ORDER_BEAN_POP : " + intent.toString());
                        TemplateObject params = (TemplateObject) intent.getSerializableExtra("params");
                        // The cast to boolean throws if "claim" holds another type; the catch
                        // below absorbs that, so a malformed extra makes the broadcast do nothing.
                        if (params != null && params.containsKey("claim") && (boolean) params.get("claim")) {
                            startGoldenBeansAnim();
                        } else {
                            // Without bean data or a stored status there is no tip to show, so the
                            // broadcast is ignored.
                            if (mPeasResidentBo != null) {
                                String currentPeasStatus = mPeasResidentBo.getCurrentPeasStatus();
                                if (StringUtils2.isNotBlank(currentPeasStatus)) {
                                    showEatChantTip(mPeasResidentBo.getCurrentPeas(currentPeasStatus));
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    // Any failure while reading the extras is printed and swallowed so it does not
                    // escape onReceive.
                    e.printStackTrace();
                }
            }
        };
    }

    /**
     * Flies three bean images from the animation container's centre to the bean button, staggered
     * by 100 ms, and switches the bean status to "2" when the last one stops. Needs
     * setMenuAnimContainer to have run first.
     */
    public void startGoldenBeansAnim() {
        if (AndroidInstantRuntime.support($ipChange, "41441")) {
            $ipChange.ipc$dispatch("41441", new Object[]{this});
            return;
        }

        // With the bean button hidden there is no target to fly to, so nothing plays and the
        // status stays unchanged.
        if (eatChantMenu.getVisibility() != VISIBLE) return;
        final int distanceX;
        final int distanceY;

        int[] menuPos = new int[2];
        int[] peasPos = new int[2];
        menuAnimContainer.getLocationInWindow(menuPos);
        eatChantMenu.getLocationInWindow(peasPos);
        // Offset from the container's centre to the button's centre in window coordinates.
        // Example: container at x 100 and 400 wide has centre 300; button at x 600 and 48 wide has
        // centre 624, so distanceX is 324. distanceY is worked out the same way from the y values
        // and heights.
        distanceX = peasPos[0] + eatChantMenu.getWidth() / 2 - (menuPos[0] + menuAnimContainer.getWidth() / 2);
        distanceY = peasPos[1] + eatChantMenu.getHeight() / 2 - (menuPos[1] + menuAnimContainer.getHeight() / 2);

        // Attached only to the third, latest bean, so the status changes once, after the whole
        // sequence; cancelling also triggers it, so an interrupted animation still moves the
        // status on.
        AnimatorListenerAdapter listener = new AnimatorListenerAdapter() {

            private static transient IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(-213950037);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                if (AndroidInstantRuntime.support($ipChange, "41664")) {
                    $ipChange.ipc$dispatch("41664", new Object[]{this, animation});
                    return;
                }
                super.onAnimationCancel(animation);
                updateEatChantMenuStatus("2");
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (AndroidInstantRuntime.support($ipChange, "41674")) {
                    $ipChange.ipc$dispatch("41674", new Object[]{this, animation});
                    return;
                }
                super.onAnimationEnd(animation);
                updateEatChantMenuStatus("2");
            }
        };

        // Delays of 0, 100 and 200 ms make the beans follow one another along the same path.
        goldenBeansFirst.startAnim(distanceX, distanceY, null, 0L);
        goldenBeansSecond.startAnim(distanceX, distanceY, null, 100L);
        goldenBeansThird.startAnim(distanceX, distanceY, listener, 200L);
    }

    /**
     * Moves the stored bean data to the given status and refreshes the button and tip. If the
     * status is blank, no bean data is stored, or that status has no PeasInfo, nothing changes,
     * not even the stored status.
     */
    public void updateEatChantMenuStatus(String status) {
        if (AndroidInstantRuntime.support($ipChange, "41454")) {
            $ipChange.ipc$dispatch("41454", new Object[]{this, status});
            return;
        }

        // getCurrentPeas(status) is looked up before the status is stored, so an unknown status
        // leaves the previous one in place.
        if (StringUtils2.isNotBlank(status) && mPeasResidentBo != null) {
            PeasInfo peasInfo = mPeasResidentBo.getCurrentPeas(status);
            if (peasInfo != null) {
                mPeasResidentBo.setCurrentPeasStatus(status);
                updateEatChantMenu(peasInfo);
                showEatChantTip(peasInfo);
            }
        }
    }

    /**
     * Takes the rider's bean data and shows the bean for its current status; a null rider, missing
     * bean data or no current bean clears the stored data and hides the button.
     */
    public void updateEatChantMenu(RiderInfo riderBo) {
        if (AndroidInstantRuntime.support($ipChange, "41447")) {
            $ipChange.ipc$dispatch("41447", new Object[]{this, riderBo});
            return;
        }

        if (riderBo != null) {
            mPeasResidentBo = riderBo.getPeasResidentBo();
            // The early return keeps the stored bean data; falling through resets it so later
            // status updates and broadcasts do nothing.
            if (mPeasResidentBo != null && mPeasResidentBo.getCurrentPeas() != null) {
                updateEatChantMenu(mPeasResidentBo.getCurrentPeas());
                return;
            }
        }
        mPeasResidentBo = null;
        eatChantMenu.setVisibility(GONE);
    }

    /**
     * Only the three buttons inside this layout are found here; the animation views and the tip
     * come later from setMenuAnimContainer.
     */
    @Override
    protected void onFinishInflate() {
        if (AndroidInstantRuntime.support($ipChange, "41429")) {
            $ipChange.ipc$dispatch("41429", new Object[]{this});
            return;
        }
        super.onFinishInflate();
        recommendAwardMenu = (ImageView) findViewById(R.id.recommend_award_menu);
        contactMenu = (ImageView) findViewById(R.id.contact_menu2);
        eatChantMenu = (ImageView) findViewById(R.id.eat_chant2);
    }

    @Override
    protected void onAttachedToWindow() {
        if (AndroidInstantRuntime.support($ipChange, "41422")) {
            $ipChange.ipc$dispatch("41422", new Object[]{this});
            return;
        }
        super.onAttachedToWindow();
        // Registered on attach so broadcasts reach the view only while it is on screen.
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(mEatChantBroadcastReceiver, mEatChantIntentFilter);
    }

    @Override
    protected void onDetachedFromWindow() {
        if (AndroidInstantRuntime.support($ipChange, "41425")) {
            $ipChange.ipc$dispatch("41425", new Object[]{this});
            return;
        }
        super.onDetachedFromWindow();
        // Both registrations are undone on detach; the event bus registration comes from the
        // constructor and is not redone on a later attach.
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(mEatChantBroadcastReceiver);
        EventBus.getInstance().unregister(this);
    }

    /**
     * Maps the sheet's position to the menu's look: activated below offset 0.5, button fade past
     * offset 1, and a whole-row fade while fully expanded below offset 1.
     */
    @Override
    public void onSlide(int actualHeight, double slideOffset, boolean isFullExpanded) {
        if (AndroidInstantRuntime.support($ipChange, "41431")) {
            $ipChange.ipc$dispatch("41431", new Object[]{this, actualHeight, slideOffset, Boolean.valueOf(isFullExpanded)});
            return;
        }

        // Offsets under 0.5 mark the buttons as activated, and 0.5 or above clears it;
        // updateView(boolean) drops repeats.
        if (slideOffset < 0.5) {
            updateView(true);
        } else {
            updateView(false);
        }

        // Past offset 1 the reward and bean buttons fade out linearly: offset 1.3 gives alpha 0.7,
        // offset 2 gives 0. The contact button is left fully opaque.
        if (slideOffset > 1) {
            recommendAwardMenu.setAlpha((float) (2 - slideOffset));
            eatChantMenu.setAlpha((float) (2 - slideOffset));
        } else {
            recommendAwardMenu.setAlpha(1F);
            eatChantMenu.setAlpha(1F);
        }

        if (isFullExpanded && slideOffset < 1) {
            // Linear fade of the whole row as actualHeight moves from EXPANDED_OFFSET (alpha 1) to
            // SECOND_STAGE_OFFSET (alpha 0); halfway between them gives 0.5. Outside that case the
            // row is opaque.
            setAlpha(1 - ((float) actualHeight - TwoStagesBottomSheetBehavior.EXPANDED_OFFSET) / ((float) TwoStagesBottomSheetBehavior.SECOND_STAGE_OFFSET - TwoStagesBottomSheetBehavior.EXPANDED_OFFSET));
        } else {
            setAlpha(1F);
        }
    }

    /**
     * Pushes the activated state to the contact and bean buttons only; the reward button is not
     * affected.
     */
    private void updateView(boolean actived) {
        if (AndroidInstantRuntime.support($ipChange, "41457")) {
            $ipChange.ipc$dispatch("41457", new Object[]{this, actived});
            return;
        }
        if (mActived == actived) return;
        mActived = actived;

        contactMenu.setActivated(actived);
        eatChantMenu.setActivated(actived);
    }


    @Override
    public void onStateChanged(int newState) {
        if (AndroidInstantRuntime.support($ipChange, "41432")) {
            $ipChange.ipc$dispatch("41432", new Object[]{this, newState});
            return;
        }
    }

    /**
     * Refreshes all three menus from an order; an order that is null or has no id leaves every
     * menu as it was.
     */
    public void updateView(final OrderDetail order) {
        if (AndroidInstantRuntime.support($ipChange, "41459")) {
            $ipChange.ipc$dispatch("41459", new Object[]{this, order});
            return;
        }

        if (order != null && order.getOrderId() != null) {
            updateContactMenu(order);
            updateRecommendAwardMenu(order);
            updateEatChantMenu(order.getRiderInfo());
        }
    }

    /**
     * Chooses the contact icon by whether the order has a red point and makes a click open
     * customer service for that order.
     */
    private void updateContactMenu(final OrderDetail order) {
        if (AndroidInstantRuntime.support($ipChange, "41444")) {
            $ipChange.ipc$dispatch("41444", new Object[]{this, order});
            return;
        }

        // The icon is picked only when the order is bound; clearing the red point on click does
        // not change it until the next updateView call.
        contactMenu.setImageResource(
                order.hasContactRedPoint() ? R.drawable.od_icon_detail_contact_menu_with_red_point : R.drawable.od_icon_detail_contact_menu);
        contactMenu.setOnClickListener(new OnViewClickListener() {

            private static transient IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(-213950036);
            }

            @Override
            public void onViewClick(View v) {
                if (AndroidInstantRuntime.support($ipChange, "41403")) {
                    $ipChange.ipc$dispatch("41403", new Object[]{this, v});
                    return;
                }

                // The red point is cleared through orderBiz before the customer-service page
                // opens, and only when the order has one.
                if (order.hasContactRedPoint()) {
                    orderBiz.clearContactRedPoint(order.getOrderId());
                }
                ServiceType.CUSTOMER_SERVICE.schemeBuilder(getContext(), order.getOrderId()).open();
                ViewTracker.track(v, 761);
            }
        });
    }

    /**
     * Shows the reward button only when the order's basic info carries a recommend award, and
     * hides it again if its image cannot load.
     */
    private void updateRecommendAwardMenu(final OrderDetail order) {
        if (AndroidInstantRuntime.support($ipChange, "41456")) {
            $ipChange.ipc$dispatch("41456", new Object[]{this, order});
            return;
        }

        if (order.getBasicInfo() != null && order.getBasicInfo().getRecommendAward() != null) {
            // The button is made visible before the image loads; the failure callback below hides
            // it if loading fails.
            recommendAwardMenu.setVisibility(VISIBLE);
            final AwardInfo awardInfo = order.getBasicInfo().getRecommendAward();
            recommendAwardMenu.setOnClickListener(new View.OnClickListener() {

                private static transient IpChange $ipChange;

                static {
                    ReportUtil.addClassCallTime(-213950035);
                    ReportUtil.addClassCallTime(-1201612728);
                }

                @Override
                public void onClick(View v) {
                    if (AndroidInstantRuntime.support($ipChange, "39533")) {
                        $ipChange.ipc$dispatch("39533", new Object[]{this, v});
                        return;
                    }

                    // A blank scheme opens nothing, but the click is still tracked.
                    if (StringUtils2.isNotBlank(awardInfo.getScheme())) {
                        UrlRouter.from(getContext(), awardInfo.getScheme()).open();
                    }

                    UTTrackerUtil.trackClick("button-hongbao", new UTTrackerUtil.SpmProvider() {

                        private static transient IpChange $ipChange;

                        static {
                            ReportUtil.addClassCallTime(552447738);
                            ReportUtil.addClassCallTime(974942724);
                        }

                        @Override
                        public String getSpmc() {
                            if (AndroidInstantRuntime.support($ipChange, "41465")) {
                                return (String) $ipChange.ipc$dispatch("41465", new Object[]{this});
                            }

                            return "hongbao";
                        }

                        @Override
                        public String getSpmd() {
                            if (AndroidInstantRuntime.support($ipChange, "41468")) {
                                return (String) $ipChange.ipc$dispatch("41468", new Object[]{this});
                            }

                            return "1";
                        }
                    });
                }
            });

            // Loads the award image at size 24 into the button; a successful load needs no
            // callback because the image goes straight into the view.
            ImageLoader.load(ImageUrlBuilder.from(awardInfo.getImageUrl()).size(24)).listener(new ImageLoadCallback() {

                private static transient IpChange $ipChange;

                static {
                    ReportUtil.addClassCallTime(-213950034);
                }

                @Override
                public void onFailure(Throwable throwable) {
                    if (AndroidInstantRuntime.support($ipChange, "41679")) {
                        $ipChange.ipc$dispatch("41679", new Object[]{this, throwable});
                        return;
                    }

                    recommendAwardMenu.setVisibility(GONE);
                }
            }).into(recommendAwardMenu).execute();
        } else {
            // No award data means no button.
            recommendAwardMenu.setVisibility(GONE);
        }
    }

    /**
     * Shows the bean's text below the bean button: after 50 ms it is placed, shown and faded in
     * from 0.3 to 1 over 300 ms, then hidden 3 seconds after the fade ends. A null tip view, null
     * bean or blank content skips all of this and hides any tip already showing.
     */
    public void showEatChantTip(PeasInfo peasInfo) {
        if (AndroidInstantRuntime.support($ipChange, "41438")) {
            $ipChange.ipc$dispatch("41438", new Object[]{this, peasInfo});
            return;
        }
        if (eatChantTip == null || peasInfo == null || !StringUtils2.isNotBlank(peasInfo.getContent())) {
            if (eatChantTip != null) {
                eatChantTip.setVisibility(INVISIBLE);
            }
            return;
        }
        eatChantTip.setText(peasInfo.getContent());
        // The 50 ms delay lets the new text be laid out so moveEatChantTip reads the tip's current
        // width when centring it.
        eatChantTip.postDelayed(new Runnable() {

            private static transient IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(-213950033);
                ReportUtil.addClassCallTime(-1390502639);
            }

            @Override
            public void run() {
                if (AndroidInstantRuntime.support($ipChange, "41395")) {
                    $ipChange.ipc$dispatch("41395", new Object[]{this});
                    return;
                }
                moveEatChantTip();
                eatChantTip.setVisibility(View.VISIBLE);
                ObjectAnimator animator = ObjectAnimator.ofFloat(eatChantTip, View.ALPHA, 0.3f, 1f);
                animator.addListener(new AnimatorListenerAdapter() {

                    private static transient IpChange $ipChange;

                    static {
                        ReportUtil.addClassCallTime(552449660);
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        if (AndroidInstantRuntime.support($ipChange, "41642")) {
                            $ipChange.ipc$dispatch("41642", new Object[]{this, animation});
                            return;
                        }
                        super.onAnimationEnd(animation);
                        // The 3-second countdown starts only when the fade-in finishes, so the tip
                        // stays fully visible for about 3 seconds.
                        eatChantTip.postDelayed(new Runnable() {

                            private static transient IpChange $ipChange;

                            static {
                                ReportUtil.addClassCallTime(-1671820279);
                                ReportUtil.addClassCallTime(-1390502639);
                            }

                            @Override
                            public void run() {
                                if (AndroidInstantRuntime.support($ipChange, "41798")) {
                                    $ipChange.ipc$dispatch("41798", new Object[]{this});
                                    return;
                                }
                                eatChantTip.setVisibility(INVISIBLE);
                            }
                        }, 3000L);
                    }
                });
                animator.setDuration(300L).start();
            }
        }, 50L);
    }

    /**
     * Shows the bean button with the bean's image, reports the exposure once per status, and makes
     * a click open the bean's action link; a null bean hides the button.
     */
    public void updateEatChantMenu(final PeasInfo peasInfo) {
        if (AndroidInstantRuntime.support($ipChange, "41450")) {
            $ipChange.ipc$dispatch("41450", new Object[]{this, peasInfo});
            return;
        }

        if (peasInfo != null) {
            eatChantMenu.setVisibility(VISIBLE);
            // Same loading pattern as the reward image: visible first, hidden on failure.
            ImageLoader.load(ImageUrlBuilder.from(peasInfo.getImageUrl()).size(24)).listener(new ImageLoadCallback() {
                private static transient IpChange $ipChange;

                static {
                    ReportUtil.addClassCallTime(-213950032);
                }

                @Override
                public void onFailure(Throwable throwable) {
                    if (AndroidInstantRuntime.support($ipChange, "41473")) {
                        $ipChange.ipc$dispatch("41473", new Object[]{this, throwable});
                        return;
                    }

                    eatChantMenu.setVisibility(GONE);
                }
            }).into(eatChantMenu).execute();

            // Tracking position shared by the exposure event and the click event of this bean.
            UTTrackerUtil.SpmProvider spmProvider = new UTTrackerUtil.SpmProvider() {

                private static transient IpChange $ipChange;

                static {
                    ReportUtil.addClassCallTime(-213950031);
                    ReportUtil.addClassCallTime(974942724);
                }

                @Override
                public String getSpmc() {
                    if (AndroidInstantRuntime.support($ipChange, "41629")) {
                        return (String) $ipChange.ipc$dispatch("41629", new Object[]{this});
                    }

                    return "foodbean";
                }

                @Override
                public String getSpmd() {
                    if (AndroidInstantRuntime.support($ipChange, "41636")) {
                        return (String) $ipChange.ipc$dispatch("41636", new Object[]{this});
                    }

                    return "1";
                }
            };

            args.put("foodbean_type", peasInfo.getStatus());
            // Exposure is tracked only the first time a status appears, so rebinding the same
            // order does not report it again; a new status is reported once as well.
            if (!exposureMap.containsKey(peasInfo.getStatus())) {
                exposureMap.put(peasInfo.getStatus(), peasInfo.getStatus());
                UTTrackerUtil.trackExpo("foodbean_exposure", args, spmProvider);
            }

            // A new listener is set on every update, so a click always acts on the most recently
            // bound PeasInfo.
            eatChantMenu.setOnClickListener(new OnViewClickListener() {

                private static transient IpChange $ipChange;

                static {
                    ReportUtil.addClassCallTime(-213950030);
                }

                @Override
                public void onViewClick(View v) {
                    if (AndroidInstantRuntime.support($ipChange, "41789")) {
                        $ipChange.ipc$dispatch("41789", new Object[]{this, v});
                        return;
                    }

                    // A blank action link opens nothing, but the click is still tracked.
                    if (StringUtils2.isNotBlank(peasInfo.getActionUrl())) {
                        UrlRouter.from(getContext(), peasInfo.getActionUrl()).open();
                    }
                    UTTrackerUtil.trackClick("foodbean_click", args, spmProvider);
                }
            });
        } else {
            eatChantMenu.setVisibility(GONE);
        }
    }

    /**
     * Sends the close-popup broadcast with "claim" set to true, which the receiver in the
     * constructor turns into the bean animation.
     */
    private void sendEatChantBroadcastReceiver() {
        if (AndroidInstantRuntime.support($ipChange, "41434")) {
            $ipChange.ipc$dispatch("41434", new Object[]{this});
            return;
        }
        final Intent intent = new Intent(CLOSE_ORDER_BEAN_POP);
        TemplateObject params = new TemplateObject();
        params.put("claim", true);
        intent.putExtra("params", params);
        LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);
    }


    /**
     * Takes the views this menu animates, which live in the layout passed in rather than inside
     * this row. The container field gets the child with menu_anim_container's id, while the touch
     * listener goes on the passed view itself.
     */
    public void setMenuAnimContainer(FrameLayout menuAnimContainer) {
        if (AndroidInstantRuntime.support($ipChange, "41437")) {
            $ipChange.ipc$dispatch("41437", new Object[]{this, menuAnimContainer});
            return;
        }

        this.menuAnimContainer = (FrameLayout) menuAnimContainer.findViewById(R.id.menu_anim_container);
        this.goldenBeansFirst = (GoldenBeansImageView) menuAnimContainer.findViewById(R.id.golden_beans_first);
        this.goldenBeansSecond = (GoldenBeansImageView) menuAnimContainer.findViewById(R.id.golden_beans_second);
        this.goldenBeansThird = (GoldenBeansImageView) menuAnimContainer.findViewById(R.id.golden_beans_third);
        this.eatChantTip = (TextView) menuAnimContainer.findViewById(R.id.eat_chant_tip);
        // Any touch on the container hides the visible tip
        menuAnimContainer.setOnTouchListener(new OnTouchListener() {

            private static transient IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(1957483462);
                ReportUtil.addClassCallTime(-468432129);
            }

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (AndroidInstantRuntime.support($ipChange, "39531")) {
                    return (boolean) $ipChange.ipc$dispatch("39531", new Object[]{this, v, event});
                }
                // Only the down event hides the tip, so a single tap or the start of a scroll
                // clears it once.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    if (eatChantTip != null && eatChantTip.getVisibility() == View.VISIBLE) {
                        eatChantTip.setVisibility(View.INVISIBLE);
                    }
                }
                // Returning false leaves the touch unconsumed, so the views underneath still get
                // the gesture.
                return false;
            }
        });
    }

    /**
     * Places the tip centred under the bean button, 10 dp below it, using the button's window
     * position; it does nothing until both views exist.
     */
    private void moveEatChantTip() {
        if (AndroidInstantRuntime.support($ipChange, "41420")) {
            $ipChange.ipc$dispatch("41420", new Object[]{this});
            return;
        }
        if (eatChantMenu == null || eatChantTip == null) return;
        int[] pos = new int[2];
        eatChantMenu.getLocationInWindow(pos);

        // Shifts left by half the width difference so both centres line up. Example: button at x
        // 600 and 48 wide, tip 200 wide: (200 - 48) / 2 = 76 in integer division, so toX is 524.
        float toX = pos[0] - (eatChantTip.getWidth() - eatChantMenu.getWidth()) / 2;

        // The tip's top sits at the button's bottom edge plus 10 dp converted to pixels.
        float toY = pos[1] + eatChantMenu.getHeight() + ScreenUtils.dp2px(10F);

        eatChantTip.setTranslationX(toX);
        eatChantTip.setTranslationY(toY);

    }

    public void onEvent(OrderEvent event) {
        if (AndroidInstantRuntime.support($ipChange, "41427")) {
            $ipChange.ipc$dispatch("41427", new Object[]{this, event});
            return;
        }
    }
}
