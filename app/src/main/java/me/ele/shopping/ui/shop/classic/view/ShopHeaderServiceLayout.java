/*
 * Header section that lists a shop's service badges, stacking one ShopHeaderServiceItemView per
 * badge in a bound container. Each update clears the container and rebuilds it from the shop's
 * list. When the list is empty, update hides the whole section. The section also inherits the
 * scroll-driven alpha of ShopHeaderTransformAlphaLayout, so both the visibility set here and the
 * alpha set there decide what shows.
 */
package me.ele.shopping.ui.shop.classic.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.ViewGroup;

import butterknife.BindView;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.List;

import me.ele.base.ViewInjector;
import me.ele.shopping.biz.model.ActivityBadge;
import me.ele.shopping.biz.model.Shop;

public class ShopHeaderServiceLayout extends ShopHeaderTransformAlphaLayout {
    public static transient volatile IpChange $ipChange;
    @BindView(2131493847)
    public ViewGroup vContainer;

    static {
        ReportUtil.addClassCallTime(-998774964);
    }

    public ShopHeaderServiceLayout(Context context) {
        this(context, null);
    }

    public ShopHeaderServiceLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShopHeaderServiceLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("initView.()V", new Object[]{this});
            return;
        }
        // The child layout must be inflated before injection so vContainer can be found among this
        // view's children.
        inflate(getContext(), 2131494614, this);
        ViewInjector.inject(this);
    }

    public void update(Shop shop) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("update.(Lme/ele/shopping/biz/model/cy;)V", new Object[]{this, shop});
            return;
        }
        // Removing the old rows first stops repeated updates from piling up duplicate rows.
        this.vContainer.removeAllViews();
        // getSupports must not return null; an empty list takes the hide branch below.
        List<ActivityBadge> promotionList = shop.getSupports();
        // 0 is View.VISIBLE and 8 is View.GONE. A list containing only nulls still makes the
        // section visible, but with no rows.
        if (promotionList.size() > 0) {
            setVisibility(0);
            for (ActivityBadge promotion : promotionList) {
                if (promotion != null) {
                    // A new row is built for each badge with this layout's context and filled
                    // before it is attached.
                    ShopHeaderServiceItemView item = new ShopHeaderServiceItemView(getContext());
                    item.update(promotion);
                    this.vContainer.addView(item);
                }
            }
            return;
        }
        // GONE also removes the section from layout, so it takes up no space in the header.
        setVisibility(8);
    }
}
