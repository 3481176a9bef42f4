/*
 * Renders the header row of a cart food group: a span text line of promotion tips, an optional
 * action label and an optional icon, with a one-pixel rule drawn along the bottom after the
 * children. update stores the shop id and SectionPromotion, then rebuilds the text, the action's
 * visibility and the icon from them. The stored promotion also backs the AddOnPopup.AddOnInfo
 * getters and the action click. A click reports the add-on amount to the ActionViewListener and
 * logs a tracking event, but only when the promotion's add-on action is active and a listener is
 * set. enableTyingHeader instead hides the action and icon and shows fixed text, and methods that
 * check $ipChange hand the call to it and skip their own body when it is set.
 */
package me.ele.cart.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.HashMap;
import java.util.Map;

import me.ele.base.utils.ActivityUtils;
import me.ele.base.utils.ColorUtils;
import me.ele.base.utils.ResourceUtils;
import me.ele.base.utils.TrackUtils;
import me.ele.cart.R;
import me.ele.cart.biz.model.AddOnInfoModel;
import me.ele.cart.biz.model.SectionPromotion;
import me.ele.cart.view.utils.TextSegmentUtils;
import me.ele.component.widget.IconView;
import me.ele.component.widget.SpanTextView;

/**
 * Header view of a cart food group, showing the group's promotion tips.
 */
public class CartFoodGroupHeaderView extends LinearLayout implements AddOnPopup.AddOnInfo{

    /**
     * When non-null, each method that checks it forwards the call to this object through
     * ipc$dispatch, using a fixed key and the receiver plus arguments, and returns without running
     * its own body. It is volatile, so a value set on one thread is seen by later calls on any
     * thread.
     */
    public static transient volatile IpChange $ipChange;

    static {
        // Runs once, when the class is first initialized, and reports two class ids to ReportUtil.
        ReportUtil.addClassCallTime(1272175056);
        ReportUtil.addClassCallTime(959808922);
    }

    /**
     * Paint for the bottom rule; anti-aliasing is on from creation, and the constructor sets its
     * color and its 1px stroke.
     */
    private Paint bottomLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * The constructor binds these public child views by id from cart_foodgroup_header_view, so
     * outside code can reach them directly after construction.
     */
    public SpanTextView promotionTipView;
    public TextView actionView;
    public IconView iconView;

    /**
     * Set by update and read by the click handler and the AddOnInfo getters; it stays null until
     * the first update, which is why those readers check for null.
     */
    private SectionPromotion sectionPromotion;
    /**
     * Shop id from the last update; it is used only as restaurant_id in the click tracking map.
     */
    private String shopId;
    /**
     * Optional; while it is null, clicks do nothing and update never hides the action on the
     * listener's behalf.
     */
    private ActionViewListener actionViewListener;

    /**
     * Chains to the three-argument constructor with no attributes and a default style of 0.
     */
    public CartFoodGroupHeaderView(Context context) {
        this(context, null);
    }

    public CartFoodGroupHeaderView(Context context, AttributeSet attr) {
        this(context, attr, 0);
    }

    public CartFoodGroupHeaderView(Context context, AttributeSet attr, int defStyleAttr) {
        super(context, attr, defStyleAttr);

        // Inflates the layout into this LinearLayout itself, so the findViewById lookups below
        // must come after this line.
        inflate(context, R.layout.cart_foodgroup_header_view, this);

        promotionTipView = (SpanTextView) findViewById(R.id.tv_promotion);
        actionView = (TextView) findViewById(R.id.tv_action);
        // Every click goes to onClickActionView, which ignores it unless an add-on action is
        // active.
        actionView.setOnClickListener(this::onClickActionView);
        iconView = (IconView) findViewById(R.id.icon);

        // The stroke width of 1 matches the 1px inset from the bottom used in dispatchDraw.
        bottomLinePaint.setColor(ResourceUtils.getColor(R.color.global_text_color));
        bottomLinePaint.setStrokeWidth(1);
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("252b46a0", new Object[]{this, canvas});
            return;
        }
        // Children draw first, so the rule is painted on top of them.
        super.dispatchDraw(canvas);
        // Draws a horizontal line across the full measured width on the last pixel row; for a view
        // 48px high it lands at y = 47.
        canvas.drawLine(0, getMeasuredHeight() - 1, getMeasuredWidth(), getMeasuredHeight() - 1, bottomLinePaint);
    }

    public void onClickActionView(View v) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("119c3aa7", new Object[]{this, v});
            return;
        }
        // Three conditions must all hold: a promotion set by update, its add-on action active, and
        // a listener. Otherwise the click has no effect.
        if (sectionPromotion != null && sectionPromotion.isAddOnActionActive() && actionViewListener != null) {
            AddOnInfoModel addOnInfoModel = sectionPromotion.getAddOnAction();
            // The tip carries the promotion id and the gap amount, and its last two fields are
            // null.
            actionViewListener.onAddOnAction(addOnInfoModel.getAmount(), me.ele.service.cart.model.CartTip.AddOnTip.newTip(
                    sectionPromotion.getId(), addOnInfoModel.getAmount(), null, null
            ));
            // The tracking payload holds the shop id, the same gap amount and the add-on mode's
            // value, logged with event id 103582 against the activity that holds this view.
            Map<String, Object> map = new HashMap<>();
            map.put("restaurant_id", shopId);
            map.put("gap", addOnInfoModel.getAmount());
            map.put("type",addOnInfoModel.getMode().getValue());
            TrackUtils.trackEvent(ActivityUtils.getActivity(this), 103582, map);
            }
    }


    public void enableTyingHeader() {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("e808c7ae", new Object[]{this});
            return;
        }
        // Hides the action and icon outright, ignoring shouldHideAction and any promotion state.
        actionView.setVisibility(GONE);
        iconView.setVisibility(GONE);

        // reset clears earlier pieces so repeated calls don't stack text; display then renders the
        // two pieces added below.
        promotionTipView.reset();
        // A bold 15-size title in a fixed color, followed by a 12-size note in the light text
        // color.
        promotionTipView.addPiece(SpanTextView.newPiece("超值换购  ")
                .textStyle(1)
                .textSize(15)
                .textColor(ColorUtils.parseColor("#ed7e1b")));
        promotionTipView.addPiece(SpanTextView.newPiece("不可单独购买，不计入满减与起送价")
                .textSize(12)
                .textColor(ResourceUtils.getColor(R.color.global_text_color_light)));
        promotionTipView.display();
    }


    public void update(String shopId, SectionPromotion sectionPromotion) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("d03ac74a", new Object[]{this, shopId, sectionPromotion});
            return;
        }
        // Both values are stored before drawing, so later clicks and the AddOnInfo getters use
        // this promotion. sectionPromotion must be non-null because it is dereferenced right away.
        this.shopId = shopId;
        this.sectionPromotion = sectionPromotion;

        promotionTipView.setText(TextSegmentUtils.buildText(sectionPromotion.getTextSegments()));
        // The listener's shouldHideAction wins. Only when there is no listener, or it returns
        // false, does isAddOnActionActive choose between VISIBLE and GONE.
        if (actionViewListener != null && actionViewListener.shouldHideAction()) {
            actionView.setVisibility(GONE);
        } else {
            if (sectionPromotion.isAddOnActionActive()) {
                    actionView.setVisibility(VISIBLE);
            } else {
                actionView.setVisibility(GONE);
            }
        }

        // If the icon is null, the icon view is left untouched; otherwise an adapter over the
        // promotion's icon is set and the view is shown.
        SectionPromotion.Icon icon = sectionPromotion.getIcon();
        if (icon != null) {
            // The adapter reads the captured icon on each call, so the character and color come
            // from this SectionPromotion.Icon; it always reports solid.
            iconView.setIcon(new me.ele.component.Icons.Icon() {
                public static transient volatile IpChange $ipChange;

                @Override
                public boolean isSolid() {
                    IpChange change = $ipChange;
                    if (change != null && change instanceof IpChange) {
                        return (Boolean) change.ipc$dispatch("f5821fac", new Object[]{this});
                    }
                    return true;
                }

                @Override
                public String getCharacter() {
                    IpChange change = $ipChange;
                    if (change != null && change instanceof IpChange) {
                        return (String) change.ipc$dispatch("78685866", new Object[]{this});
                    }
                    return icon.getCharacter();
                }

                @Override
                public int getBackgroundColor() {
                    IpChange change = $ipChange;
                    if (change != null && change instanceof IpChange) {
                        return ((Number) change.ipc$dispatch("7cbe599", new Object[]{this})).intValue();
                    }
                    // The color is prefixed with '#' before parsing, so for example "ed7e1b"
                    // becomes "#ed7e1b".
                    return ColorUtils.parseColor("#" + icon.getColor());
                }
            });
            iconView.setVisibility(VISIBLE);
        }
    }

    @Override
    public String getTitle() {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            return (String) change.ipc$dispatch("b5267f97", new Object[]{this});
        }
        // Popup title from the last promotion, or null before any update.
        return sectionPromotion != null ? sectionPromotion.getAddOnPopupTip() : null;
    }

    @Override
    public AddOnInfoModel.AddOnMode getMode() {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            return (AddOnInfoModel.AddOnMode) change.ipc$dispatch("13b53bbc", new Object[]{this});
        }
        // Add-on mode from the last promotion, or null before any update.
        return sectionPromotion != null ? sectionPromotion.getAddOnType() : null;
    }

    @Override
    public double getAddOnAmount() {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            return ((Number) change.ipc$dispatch("d23efd17", new Object[]{this})).doubleValue();
        }
        // Add-on amount from the last promotion, or 0 before any update.
        return sectionPromotion != null ? sectionPromotion.getAddOnAmount() : 0;
    }

    public void setActionViewListener(ActionViewListener actionViewListener) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("204eea5a", new Object[]{this, actionViewListener});
            return;
        }
        // The listener is read by update and by clicks; setting it after update does not change
        // the action's visibility until the next update.
        this.actionViewListener = actionViewListener;
    }

    // Lets patched code reach the superclass implementation of dispatchDraw.
    public static Object ipc$super(CartFoodGroupHeaderView view, String name, Object... args) throws InstantReloadException {
        // Only one method name is recognized, matched by hash code alone; any other name throws
        // InstantReloadException naming this class.
        if (name.hashCode() != 623593120) {
            throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                    name, Integer.valueOf(name.hashCode()), "me/ele/cart/view/CartFoodGroupHeaderView"));
        }
        // Casts the first argument to Canvas and runs the superclass dispatchDraw through the
        // private bridge, which skips the bottom rule.
        view.super$dispatchDraw((Canvas) args[0]);
        return null;
    }

    /**
     * Implemented by the owner of the header: onAddOnAction gets the gap and a tip on an active
     * add-on click, and shouldHideAction is asked on each update and keeps the action hidden when
     * it returns true.
     */
    public interface ActionViewListener {
        void onAddOnAction(double gap, me.ele.service.cart.model.CartTip.AddOnTip tip);

        boolean shouldHideAction();
    }

    /**
     * Bridge that lets the static ipc$super invoke super.dispatchDraw, which Java only allows from
     * an instance method of this class.
     */
    private void super$dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
    }
}
