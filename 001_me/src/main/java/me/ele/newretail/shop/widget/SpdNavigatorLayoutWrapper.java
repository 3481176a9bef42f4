/*
 * A FrameLayout that implements ShopMenuView by building a SpdNavigatorLayoutV90 once in its
 * constructor and placing that object's container view inside itself at full size. Each
 * ShopMenuView method it overrides forwards the call unchanged to that delegate, so callers talk
 * to the wrapper while the inner layout does the work. Every method first asks
 * AndroidInstantRuntime whether the static $ipChange handler takes the call under that method's
 * id; if it does, the arguments go to the handler and the method's own body is skipped.
 * onModeUpdate is the one method that does more than forward: after the delegate applies the
 * theme, it resizes this wrapper to the action bar height plus, on Lollipop and later, the status
 * bar height.
 */
package me.ele.newretail.shop.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.base.utils.AppUtils2;
import me.ele.base.utils.ScreenUtil2;
import me.ele.base.utils.ViewUtils5;
import me.ele.newretail.shop.menu.ActionListener;
import me.ele.newretail.shop.model.ShopInfo;
import me.ele.newretail.shop.util.IconRes;
import me.ele.newretail.shop.util.ShopDimens;

public class SpdNavigatorLayoutWrapper extends FrameLayout implements ShopMenuView {
    /**
     * Static handler checked at the top of every method here; control passes to it only when
     * AndroidInstantRuntime.support accepts it for the given id.
     */
    private static transient IpChange $ipChange;
    /**
     * Built once in initView and never reassigned, so each forwarding method depends on a
     * constructor having run; it is typed as the interface but always holds a
     * SpdNavigatorLayoutV90.
     */
    private ShopMenuView mContainer;

    /**
     * Chains to the three-argument constructor with null attrs and style 0, so initView runs
     * exactly once whichever constructor is used.
     */
    public SpdNavigatorLayoutWrapper(Context context) {
        this(context, null);
    }

    public SpdNavigatorLayoutWrapper(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SpdNavigatorLayoutWrapper(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Runs after super so the FrameLayout is ready to take children; the same attrs and style
        // are handed on so XML attributes set on the wrapper also reach the inner layout.
        initView(context, attrs, defStyleAttr);
    }

    private void initView(Context context, AttributeSet attrs, int defStyleAttr) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "14761")) {
            change.ipc$dispatch("14761", new Object[]{this, context, attrs, defStyleAttr});
            return;
        }
        mContainer = new SpdNavigatorLayoutV90(context, attrs, defStyleAttr);
        // -1 is MATCH_PARENT for both width and height, so the inner view always fills the
        // wrapper.
        LayoutParams params = new FrameLayout.LayoutParams(-1, -1);
        // Adds the delegate's container view, which is the same ViewGroup that getContainer later
        // hands back to callers.
        addView(mContainer.getContainer(), params);
    }

    private void updateViewHeight() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "14793")) {
            change.ipc$dispatch("14793", new Object[]{this});
            return;
        }
        // Sets only this wrapper's height; for example, an action bar of 56 px and a status bar of
        // 24 px give 80 px on Lollipop and later, and 56 px on older systems, where the status bar
        // is not counted.
        ShopDimens.setHeight(ScreenUtil2.getActionBarHeight(ViewUtils5.getActivity(getContext())) + (AppUtils2.isAtLeastLollipop() ? ScreenUtil2.getStatusBarHeight() : 0), new View[]{this});
    }

    @Override // me.ele.newretail.shop.widget.ShopMenuView
    public void bindMenuItem() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "14743")) {
            change.ipc$dispatch("14743", new Object[]{this});
            return;
        }
        this.mContainer.bindMenuItem();
    }

    @Override // me.ele.newretail.shop.widget.ShopMenuView
    public void onOffsetChanged(int offset) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "14775")) {
            change.ipc$dispatch("14775", new Object[]{this, offset});
            return;
        }
        this.mContainer.onOffsetChanged(offset);
    }

    @Override // me.ele.newretail.shop.widget.ShopMenuView
    public void init(String searchHint) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "14757")) {
            change.ipc$dispatch("14757", new Object[]{this, searchHint});
            return;
        }
        this.mContainer.init(searchHint);
    }

    @Override // me.ele.newretail.shop.widget.ShopMenuView
    public void setNavigationOnClickListener(OnClickListener listener) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "14782")) {
            change.ipc$dispatch("14782", new Object[]{this, listener});
            return;
        }
        this.mContainer.setNavigationOnClickListener(listener);
    }

    @Override // me.ele.newretail.shop.widget.ShopMenuView
    public void setShopHeaderListener(ActionListener headListener) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "14788")) {
            change.ipc$dispatch("14788", new Object[]{this, headListener});
            return;
        }
        this.mContainer.setShopHeaderListener(headListener);
    }

    @Override // me.ele.newretail.shop.widget.ShopMenuView
    public View getSearchView() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "14754")) {
            return (View) change.ipc$dispatch("14754", new Object[]{this});
        }
        // Returns the delegate's view, so listeners or layout changes applied to it act on the
        // inner layout.
        return this.mContainer.getSearchView();
    }

    @Override // me.ele.newretail.shop.widget.ShopMenuView
    public void setAnchorView(View anchorView) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "14778")) {
            change.ipc$dispatch("14778", new Object[]{this, anchorView});
            return;
        }
        this.mContainer.setAnchorView(anchorView);
    }

    @Override // me.ele.newretail.shop.widget.ShopMenuView
    public void setFavored(boolean favored) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "14781")) {
            change.ipc$dispatch("14781", new Object[]{this, favored});
            return;
        }
        this.mContainer.setFavored(favored);
    }

    @Override // me.ele.newretail.shop.widget.ShopMenuView
    public View getFavorView() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "14751")) {
            return (View) change.ipc$dispatch("14751", new Object[]{this});
        }
        return this.mContainer.getFavorView();
    }

    @Override // me.ele.newretail.shop.widget.ShopMenuView
    public void onDataUpdate(ShopInfo info) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "14766")) {
            change.ipc$dispatch("14766", new Object[]{this, info});
            return;
        }
        this.mContainer.onDataUpdate(info);
    }

    @Override // me.ele.newretail.shop.widget.ShopMenuView
    public void onModeUpdate(IconRes.ThemeStyle2 themeStyle) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "14770")) {
            change.ipc$dispatch("14770", new Object[]{this, themeStyle});
            return;
        }
        // The delegate applies the theme first, and the height is recalculated afterwards, on
        // every mode change.
        this.mContainer.onModeUpdate(themeStyle);
        updateViewHeight();
    }

    @Override // me.ele.newretail.shop.widget.ShopMenuView
    public ViewGroup getContainer() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "14749")) {
            return (ViewGroup) change.ipc$dispatch("14749", new Object[]{this});
        }
        // Returns the inner layout's container, not this wrapper, so code that measures or moves
        // the result works on the child view.
        return this.mContainer.getContainer();
    }
}
