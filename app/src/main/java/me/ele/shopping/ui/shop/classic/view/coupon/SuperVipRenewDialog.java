/*
 * Shows a fixed-aspect promotional dialog that asks the user to switch on automatic renewal, in
 * one of two layouts chosen by the dialog type. onCreate inflates the layout, binds the views and
 * then positions and fills them from the coupon's popup parameters, and show() widens the window
 * so that its width matches the width assumed there. Clicks on the give-up and renew buttons and a
 * cancel of the dialog each send a status event through reportDialogStatus, and layout sends one
 * show event. Before running its own body, each method first offers the call to the IpChange
 * dispatcher and returns at once if that accepts it.
 */
package me.ele.shopping.ui.shop.classic.view.coupon;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.collection.ArrayMap;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.Map;

import me.ele.R;
import me.ele.base.utils.DialogDisplayer;
import me.ele.base.utils.AnalyticsTracker;
import me.ele.base.utils.ResourceUtil;
import me.ele.base.utils.ScreenUtil2;
import me.ele.base.utils.StringUtils2;
import me.ele.base.utils.ViewUtils4;
import me.ele.base.utils.ViewUtils5;
import me.ele.component.widget.SpanTextView;
import me.ele.router.Request2;
import me.ele.shopping.biz.model.CouponInfo;

public class SuperVipRenewDialog extends Dialog {

    /**
     * When AndroidInstantRuntime.support accepts this object for a method's key, that method
     * passes its arguments to ipc$dispatch and skips its own body.
     */
    private static transient IpChange $ipChange;

    /**
     * Used both as the dialog's side inset in layoutViews and as the window decor padding in
     * show(), so the two widths agree.
     */
    private final int horizontalPadding = ScreenUtil2.dpToPx(28.0F);
    private final int screenWidth = ScreenUtil2.screenWidth();

    /**
     * Width-to-height ratio of the dialog card; height is derived as width divided by this value.
     */
    private final float widthRatio = 1.0564784f;

    private final int initialMode = 1;

    protected View rootView;
    protected TextView titleView;
    protected TextView subTitleView;
    protected SpanTextView bonusNumView;
    protected View bottomLayout;
    protected TextView renewButton;
    protected TextView priceTipView;
    protected View lowPriceLayout;
    protected TextView lowPriceView;

    /**
     * Must run after setContentView, because every lookup goes through the dialog's content view;
     * layoutViews reads the fields set here.
     */
    void bindViews(final Dialog dialog) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "40696")) {
            change.ipc$dispatch("40696", new Object[]{this, dialog});
            return;
        }
        rootView = dialog.findViewById(R.id.root);
        titleView = (TextView) dialog.findViewById(R.id.title);
        subTitleView = (TextView) dialog.findViewById(R.id.sub_title);
        bonusNumView = (SpanTextView) dialog.findViewById(R.id.bonus_num);
        bottomLayout = dialog.findViewById(R.id.bottom_layout);
        renewButton = (TextView) dialog.findViewById(R.id.renew);
        priceTipView = (TextView) dialog.findViewById(R.id.price_tip);
        lowPriceLayout = dialog.findViewById(R.id.low_price_layout);
        lowPriceView = (TextView) dialog.findViewById(R.id.low_price);

        // The listener is attached only if the view exists, and clicks go through the overridable
        // onGiveUpClick.
        View giveUpButton = dialog.findViewById(R.id.give_up);
        if (giveUpButton != null) {
            giveUpButton.setOnClickListener(new View.OnClickListener() {
                private static transient IpChange $ipChange;

                @Override
                public void onClick(View v) {
                    IpChange change = $ipChange;
                    if (AndroidInstantRuntime.support(change, "40668")) {
                        change.ipc$dispatch("40668", new Object[]{this, v});
                        return;
                    }
                    onGiveUpClick();
                }
            });
        }

        // This local shadows the renewButton field but finds the same view, so the renew click
        // also reaches the overridable onRenewClick.
        View renewButton = dialog.findViewById(R.id.renew);
        if (renewButton != null) {
            renewButton.setOnClickListener(new View.OnClickListener() {
                private static transient IpChange $ipChange;

                @Override
                public void onClick(View v) {
                    IpChange change = $ipChange;
                    if (AndroidInstantRuntime.support(change, "40724")) {
                        change.ipc$dispatch("40724", new Object[]{this, v});
                        return;
                    }
                    onRenewClick();
                }
            });
        }
    }

    private CouponInfo couponInfo;
    private int dialogType;

    /**
     * The dialog type picks the layout variant and the analytics event ids: 1 shows the bonus
     * amount and 2 shows the low-price block.
     */
    public SuperVipRenewDialog(@NonNull Context context, CouponInfo couponInfo, int dialogType) {
        super(context, R.style.sp_Dialog_Pindan);
        this.couponInfo = couponInfo;
        this.dialogType = dialogType;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "40700")) {
            change.ipc$dispatch("40700", new Object[]{this, savedInstanceState});
            return;
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sp_dialog_renew_super_vip);
        // The views must be bound before layoutViews, which reads and positions them.
        bindViews(this);
        layoutViews();

        setOnCancelListener(new OnCancelListener() {
            private static transient IpChange $ipChange;

            @Override
            public void onCancel(DialogInterface dialog) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "40646")) {
                    change.ipc$dispatch("40646", new Object[]{this, dialog});
                    return;
                }
                // Status 0 marks a cancel, such as a back press, apart from the give-up (1) and
                // renew (2) clicks.
                reportDialogStatus(0);
            }
        });
    }

    private void layoutViews() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "40714")) {
            change.ipc$dispatch("40714", new Object[]{this});
            return;
        }
        // Example: on a 1080 px screen where 28 dp is 84 px, width = 1080 - 168 = 912 and height =
        // (int)(912 / 1.0564784) = 863.
        int width = screenWidth - horizontalPadding * 2;
        int height = (int) (width / widthRatio);
        rootView.setLayoutParams(new FrameLayout.LayoutParams(width, height));
        // Positions below are relative to a 318-unit wide design.
        float ratio = width / 318f;
        // With ratio 912 / 318 ≈ 2.868, the title sits at about 111.8 px, the subtitle at about
        // 275 px and the bottom block at about 685 px.
        titleView.setY(39 * ratio);
        subTitleView.setY(96 * ratio);
        bottomLayout.setY(239 * ratio);

        // The button's position and width are known only after layout, so the tip is placed in a
        // one-shot global layout callback.
        renewButton.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            private static transient IpChange $ipChange;

            @Override
            public void onGlobalLayout() {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "40660")) {
                    change.ipc$dispatch("40660", new Object[]{this});
                    return;
                }
                // The listener is removed first so that later layout passes do not move the tip
                // again.
                me.ele.base.utils.ViewUtils.removeGlobalLayoutListener(renewButton, this);
                // Integer division runs before the multiply: a 301 px button gives 301 / 3 * 2 =
                // 200, so the tip starts 200 px from the button's left edge.
                priceTipView.setX(renewButton.getX() + renewButton.getWidth() / 3 * 2);
            }
        });

        CouponInfo.PopupParam popupParam = couponInfo.getPopupParam();
        switch (dialogType) {
            case 1:
                bonusNumView.setVisibility(View.VISIBLE);
                bonusNumView.setY(121 * ratio);
                priceTipView.setY(226 * ratio);

                titleView.setText(couponInfo.getRechargeBonusTitle());
                subTitleView.setText("开通自动续费，送奖励金");
                // Without popup parameters, type 1 leaves the price tip hidden and the bonus text
                // empty.
                if (popupParam != null) {
                    if (StringUtils2.isNotEmpty(popupParam.getAutomaticRenewals())) {
                        priceTipView.setVisibility(View.VISIBLE);
                        priceTipView.setText(ResourceUtil.getString(R.string.sp_renew_super_vip_price, popupParam.getAutomaticRenewals()));
                    }
                    // The reward amount is drawn large and bold in red, followed by a smaller unit
                    // character in the same colour.
                    bonusNumView.reset()
                            .addPiece(SpanTextView.newPiece(popupParam.getRewardPrice())
                                    .textColor(0xffff5339)
                                    .textSize(70)
                                    .textStyle(1))
                            .addPiece(SpanTextView.newPiece("个").textSize(18).textColor(0xffff5339))
                            .display();
                }
                break;
            case 2:
                lowPriceLayout.setVisibility(View.VISIBLE);
                lowPriceLayout.setY(121 * ratio);

                titleView.setText("红包领取成功！再送你限时福利");
                subTitleView.setText("现在开通自动续费");
                // Unlike type 1, this branch reads popupParam without a null check.
                lowPriceView.setText(popupParam.getAutomaticRenewals());
                break;
        }

        // The show event is sent while the dialog is being created, not after show() returns.
        reportDialogShow();
    }

    @Override
    public void show() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "40703")) {
            change.ipc$dispatch("40703", new Object[]{this});
            return;
        }
        super.show();
        // The window attributes are changed after super.show(), once the window exists. Full width
        // minus the decor padding on each side leaves the same width that layoutViews gave
        // rootView.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        getWindow().getDecorView().setPadding(horizontalPadding, 0, horizontalPadding, 0);
        getWindow().setAttributes(lp);
    }

    protected void onGiveUpClick() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "40685")) {
            change.ipc$dispatch("40685", new Object[]{this});
            return;
        }
        reportDialogStatus(1);
        DialogDisplayer.dismissDialog(this);
    }

    protected void onRenewClick() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "40691")) {
            change.ipc$dispatch("40691", new Object[]{this});
            return;
        }
        // Navigation to the popup link starts before the status report and before the dismiss.
        Request2.builder(getContext(), couponInfo.getPopupLink()).start();
        reportDialogStatus(2);
        DialogDisplayer.dismissDialog(this);
    }

    private void reportDialogShow() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "40712")) {
            change.ipc$dispatch("40712", new Object[]{this});
            return;
        }
        // For a dialog type other than 1 or 2, the event is tracked with id 0 and only the type
        // entry.
        int eventId = 0;
        Map<String, Object> map = new ArrayMap<>();
        map.put("type", 1);
        switch (dialogType) {
            case 1:
                eventId = 104119;

                CouponInfo.PopupParam popupParam = couponInfo.getPopupParam();
                if (popupParam != null) {
                    // Only type 1 adds the renewal amount as "money", and only when popup
                    // parameters exist.
                    map.put("money", popupParam.getAutomaticRenewals());
                }
                break;
            case 2:
                eventId = 104117;
                break;
        }

        AnalyticsTracker.trackEvent(ViewUtils5.getActivity(getContext()), eventId, map);
    }

    /**
     * The status codes passed in are 0 for cancel, 1 for give up and 2 for renew. The event id
     * depends on the dialog type in the same way as in reportDialogShow.
     */
    private void reportDialogStatus(int status) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "40706")) {
            change.ipc$dispatch("40706", new Object[]{this, status});
            return;
        }
        int eventId = 0;
        Map<String, Object> map = new ArrayMap<>();
        map.put("status", status);
        map.put("type", 1);
        switch (dialogType) {
            case 1:
                eventId = 104120;

                CouponInfo.PopupParam popupParam = couponInfo.getPopupParam();
                if (popupParam != null) {
                    map.put("money", popupParam.getAutomaticRenewals());
                }
                break;
            case 2:
                eventId = 104118;
                break;
        }

        // The event is tracked against the activity resolved from the dialog's context.
        AnalyticsTracker.trackEvent(ViewUtils5.getActivity(getContext()), eventId, map);
    }

}
