/*
 * Shows a promotion food list as a complex page on top of the cart-aware complex page base.
 * onCreate reads the title, restaurant id and background colour from the intent extras, records
 * the cart value from CartManager for that shop, styles the toolbar and tints the page fragment.
 * Events either set a needRefresh flag or refresh at once for a matching closed shop. The
 * isHalfScreenStyle override then refreshes when the stored cart value changed or the flag was
 * set. The toolbar comes from the ToolbarDelegate built in onCreateContent, so getToolbar works
 * only after that has run.
 */
package me.ele.shopdetailv2.promotion;

import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.base.ui.ActivityInflater;
import me.ele.base.ui.ToolbarDelegate;
import me.ele.base.utils.StatusBarUtils2;
import me.ele.base.utils.ViewUtils6;
import me.ele.cart.CartManager;
import me.ele.component.complexpage.fragment.ComplexPageFragment;
import me.ele.component.mist.action.model.MistParams;
import me.ele.router.Params;
import me.ele.router.RouterAlias;
import me.ele.shopdetailv2.events.EmptyEvent;
import me.ele.shopdetailv2.magex.CartComplexPageActivity;

@RouterAlias("eleme://wm_shop_promotion_complexLayer")
@Params({":S{pageId}+", ":S{restaurant_id}", ":S{requestParams}", ":S{utParams}", ":i{showMustBuyOnCurrent}", ":i{selectedTab}", ":S{request}", ":S{title}", ":S{backgroundColor}", ":S{cart_tag}"})
public class ShopPromotionFoodsComplexActivity extends CartComplexPageActivity {
    private static transient IpChange $ipChange;
    // Last value from CartManager.getBusinessType2 for restaurantId2; isHalfScreenStyle compares
    // against it to detect a change since it was read.
    private int cartCount;
    // Set by onCreateContent; getToolbar reads it without a null check.
    private ToolbarDelegate contentView;
    private String restaurantId2;
    private String title;
    private String backgroundColor;
    // Pending refresh request, set by events and cleared whenever isHalfScreenStyle refreshes.
    private boolean needRefresh = false;

    @Override
    protected void onCreate(Bundle bundle) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "24746")) {
            ipChange.ipc$dispatch("24746", new Object[]{this, bundle});
            return;
        }
        // readPromotionExtras must run before setupToolbar, because the toolbar uses title. The
        // background is applied only when a colour string was passed and a page fragment exists.
        super.onCreate(bundle);
        readPromotionExtras();
        setupToolbar();
        ComplexPageFragment pageFragment = getPageFragment();
        if (!TextUtils.isEmpty(this.backgroundColor) && pageFragment != null) {
            pageFragment.setBackgroundColor(this.backgroundColor);
        }
    }

    private void readPromotionExtras() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "24781")) {
            ipChange.ipc$dispatch("24781", new Object[]{this});
            return;
        }
        // Without an intent or extras, the three fields stay null rather than empty. The
        // empty-string defaults apply only when extras exist but lack the key.
        Intent intent = getIntent();
        if (intent != null) {
            Bundle extras = intent.getExtras();
            if (extras != null) {
                this.title = extras.getString("title", "");
                this.restaurantId2 = extras.getString("restaurant_id", "");
                this.backgroundColor = extras.getString("backgroundColor", "");
            }
        }
        // This runs even when extras were missing, in which case CartManager receives a null
        // restaurant id.
        this.cartCount = CartManager.getBusinessType2(this.restaurantId2);
    }

    // An EmptyEvent does not refresh right away; it only marks the page so the next
    // isHalfScreenStyle call refreshes it.
    public void onEvent(EmptyEvent emptyEvent) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "24763")) {
            ipChange.ipc$dispatch("24763", new Object[]{this, emptyEvent});
            return;
        }
        this.needRefresh = true;
    }

    public void onEvent(MistParams mistParams) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "24771")) {
            ipChange.ipc$dispatch("24771", new Object[]{this, mistParams});
            return;
        }
        // EventShopClose refreshes at once, but only when its restaurant_id equals this page's id,
        // and TextUtils.equals also treats two nulls as equal. EventShopMember defers the refresh,
        // like EmptyEvent.
        String name = mistParams.getName();
        if ("EventShopClose".equals(name)) {
            if (TextUtils.equals(this.restaurantId2, mistParams.getString("restaurant_id"))) {
                refreshPage();
            }
        } else if ("EventShopMember".equals(name)) {
            this.needRefresh = true;
        }
    }

    /** Refreshes the page when the cart state changed or a refresh was requested. */
    @Override
    protected void isHalfScreenStyle() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "24739")) {
            ipChange.ipc$dispatch("24739", new Object[]{this});
            return;
        }
        // A changed cart value takes precedence: it updates cartCount, clears needRefresh and
        // refreshes once, so both causes together still give a single refresh. Example: stored 2
        // and now 3, so cartCount becomes 3 and refreshPage runs; stored 3 and now 3 with
        // needRefresh true, so the flag is cleared and one refresh runs.
        int businessType2 = CartManager.getBusinessType2(this.restaurantId2);
        if (this.cartCount != businessType2) {
            this.cartCount = businessType2;
            this.needRefresh = false;
            refreshPage();
        } else if (this.needRefresh) {
            this.needRefresh = false;
            refreshPage();
        }
    }

    private void setupToolbar() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "24789")) {
            ipChange.ipc$dispatch("24789", new Object[]{this});
            return;
        }
        // Sets the title, paints the toolbar background, and gives the navigation icon and the
        // title text the same colour. It then schedules title centring and switches the status bar
        // to dark icons.
        setTitle(this.title);
        ViewUtils6.setViewBackground(getToolbar(), new ColorDrawable(-1));
        Drawable navigationIcon = getToolbar().getNavigationIcon();
        if (navigationIcon != null) {
            // mutate gives this icon its own state, so the colour filter does not spread to other
            // users of the same drawable.
            navigationIcon.mutate();
            navigationIcon.setColorFilter(-16777216, PorterDuff.Mode.SRC_IN);
        }
        getToolbar().setTitleTextColor(-16777216);
        postAlignTitle(getToolbar());
        StatusBarUtils2.setDarkStatusIcons(getWindow(), true);
        // Android supports dark status bar icons only from API 23, so older versions get a
        // different status bar colour value here.
        if (Build.VERSION.SDK_INT < 23) {
            StatusBarUtils2.setStatusBarColor(getWindow(), 1140850688);
        } else {
            StatusBarUtils2.setStatusBarColor(getWindow(), -1);
        }
    }

    @Override
    @NonNull
    protected ActivityInflater onCreateContent() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "24757")) {
            return (ActivityInflater) ipChange.ipc$dispatch("24757", new Object[]{this});
        }
        // Builds the delegate with true as the second argument and keeps it in contentView, which
        // getToolbar later reads.
        this.contentView = new ToolbarDelegate(this, true);
        return this.contentView;
    }

    public Toolbar getToolbar() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "24735")) {
            return (Toolbar) ipChange.ipc$dispatch("24735", new Object[]{this});
        }
        return this.contentView.getToolbar();
    }

    // Alignment is posted to run later on the UI thread, so the child positions that
    // alignTitleView reads come from layout rather than from setup time. A null toolbar is
    // ignored.
    private static void postAlignTitle(final Toolbar toolbar) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "24711")) {
            ipChange.ipc$dispatch("24711", new Object[]{toolbar});
        } else if (toolbar != null) {
            toolbar.post(new Runnable() {
                private static transient IpChange $ipChange;

                @Override
                public void run() {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "24691")) {
                        ipChange.ipc$dispatch("24691", new Object[]{this});
                    } else {
                        ShopPromotionFoodsComplexActivity.alignTitleView(toolbar);
                    }
                }
            });
        }
    }

    /** Stretches the title view and offsets it by the navigation button so the title is centered. */
    private static void alignTitleView(Toolbar toolbar) {
        int i;
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "24726")) {
            ipChange.ipc$dispatch("24726", new Object[]{toolbar});
            return;
        }
        // The first loop takes the right edge of the first AppCompatImageButton, or 0 if none
        // exists. The second loop gives the first AppCompatTextView with Toolbar.LayoutParams full
        // width, sets its right margin to that edge plus the title start margin, and centres its
        // text horizontally. It then returns, so later text views are left alone. Example: a
        // button edge of 144 and a start margin of 48 give a rightMargin of 192.
        int childCount = toolbar.getChildCount();
        int i2 = 0;
        while (true) {
            if (i2 >= childCount) {
                i = 0;
                break;
            }
            View childAt = toolbar.getChildAt(i2);
            if (childAt instanceof AppCompatImageButton) {
                i = childAt.getRight();
                break;
            }
            i2++;
        }
        for (int i3 = 0; i3 < childCount; i3++) {
            View childAt2 = toolbar.getChildAt(i3);
            if (childAt2 instanceof AppCompatTextView) {
                ViewGroup.LayoutParams layoutParams = childAt2.getLayoutParams();
                if (layoutParams instanceof Toolbar.LayoutParams) {
                    layoutParams.width = -1;
                    ((Toolbar.LayoutParams) layoutParams).rightMargin = i + toolbar.getTitleMarginStart();
                    ((AppCompatTextView) childAt2).setGravity(1);
                    childAt2.setLayoutParams(layoutParams);
                    return;
                }
            }
        }
    }
}
