/*
 * Shows a row of toggle buttons, one per RestaurantCategory passed to update, and reports the
 * selection to a single listener. Selection state lives only in the buttons themselves: each
 * button's tag holds its category, and a click clears the other buttons and toggles itself, so
 * after any click at most one button is selected. After each click the view sends a tracking event
 * and then tells the listener which category, if any, is now selected, found by scanning the
 * buttons. vContainer is bound in the constructor, so update can be called on any constructed
 * instance.
 */
package me.ele.shopping.ui.shop;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v4.util.ArrayMap;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.List;

import me.ele.base.ViewInjector;
import me.ele.base.utils.ActivityUtils2;
import me.ele.base.utils.TrackUtils;
import me.ele.component.widget.RoundButton;
import me.ele.shopping.biz.model.RestaurantCategory;

public class ShopSubCategoryView extends FrameLayout {
    /**
     * When this static holds an IpChange, each guarded method hands its call and arguments to it
     * and skips its own body.
     */
    public static transient volatile IpChange $ipChange;
    /**
     * Filled by ViewInjector.inject in the constructor; update and the click handler both
     * dereference it.
     */
    @BindView(2131493847)
    public LinearLayout vContainer;
    /**
     * Only one listener is held; setting another replaces it, and null stops notifications.
     */
    private OnSelectFactorListener mListener;

    static {
        ReportUtil.addClassCallTime(1310172400);
    }

    public interface OnSelectFactorListener {
        /**
         * factor is null when the click deselected the only selected button.
         */
        void onFactorSelected(RestaurantCategory factor);
    }

    public ShopSubCategoryView(Context context) {
        this(context, null);
    }

    public ShopSubCategoryView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShopSubCategoryView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflation must come before injection so the container view exists when fields are bound.
        inflate(context, 2131494690, this);
        ViewInjector.inject(this);
    }

    public void setOnSelectFactorListener(OnSelectFactorListener listener) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setOnSelectFactorListener.(Lme/ele/shopping/ui/shop/ShopSubCategoryView$a;)V", new Object[]{this, listener});
        } else {
            this.mListener = listener;
        }
    }

    /**
     * Replaces every existing button, so any earlier selection is lost; an empty list leaves the
     * container empty, and a null list throws at the loop.
     */
    public void update(List<RestaurantCategory> factors) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("update.(Ljava/util/List;)V", new Object[]{this, factors});
            return;
        }
        this.vContainer.removeAllViews();
        for (final RestaurantCategory factor : factors) {
            final RoundButton button = (RoundButton) inflate(getContext(), 2131494655, null);
            button.setText(factor.getName());
            // The tag carries the category so a selected button can be mapped back to it without
            // keeping a separate list.
            button.setTag(factor);
            button.setOnClickListener(new OnClickListener() {
                public static transient volatile IpChange $ipChange;

                @Override
                public void onClick(View v) {
                    IpChange ipChange = $ipChange;
                    if (ipChange instanceof IpChange) {
                        ipChange.ipc$dispatch("onClick.(Landroid/view/View;)V", new Object[]{this, v});
                        return;
                    }
                    // Clearing the other buttons before toggling keeps at most one selected: with
                    // A selected, clicking B gives A off and B on, and clicking B again leaves
                    // none.
                    int childCount = ShopSubCategoryView.this.vContainer.getChildCount();
                    for (int i = 0; i < childCount; i++) {
                        View child = ShopSubCategoryView.this.vContainer.getChildAt(i);
                        if (child != button) {
                            child.setSelected(false);
                        }
                    }
                    button.setSelected(!button.isSelected());
                    ArrayMap<String, Object> params = new ArrayMap<>();
                    // status is 1 when the click left the button selected and 0 when it deselected
                    // it.
                    params.put("status", Integer.valueOf(button.isSelected() ? 1 : 0));
                    params.put("tag", ((RestaurantCategory) button.getTag()).getName());
                    TrackUtils.trackEvent(ActivityUtils2.findActivity(v), 101142, params);
                    // The listener gets the recomputed selection, not the clicked category, so a
                    // deselecting click reports null.
                    if (ShopSubCategoryView.this.mListener != null) {
                        ShopSubCategoryView.this.mListener.onFactorSelected(ShopSubCategoryView.this.getSelectedFactor());
                    }
                }
            });
            this.vContainer.addView(button);
        }
    }

    /**
     * Returns the tag of the first selected child in order, or null when none is selected or the
     * container is empty; the cast relies on update tagging every child with a RestaurantCategory.
     */
    @Nullable
    private RestaurantCategory getSelectedFactor() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (RestaurantCategory) ipChange.ipc$dispatch("getSelectedFactor.()Lme/ele/shopping/biz/model/ds;", new Object[]{this});
        }
        int childCount = this.vContainer.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = this.vContainer.getChildAt(i);
            if (child.isSelected()) {
                return (RestaurantCategory) child.getTag();
            }
        }
        return null;
    }
}
