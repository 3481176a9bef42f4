/*
 * One row of the shop header's service list, holding a RoundButton tag with a badge name and a
 * description text side by side. Construction inflates the row layout into this LinearLayout,
 * binds both views, adds top padding and sets horizontal orientation. update then styles the tag
 * from an ActivityBadge's colours and fills in its name and description. ShopHeaderServiceLayout
 * builds one of these for each non-null badge and calls update right after creating it.
 */
package me.ele.shopping.ui.shop.classic.view;

import android.content.Context;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.base.ViewInjector;
import me.ele.base.utils.DensityUtils;
import me.ele.component.widget.RoundButton;
import me.ele.shopping.biz.model.ActivityBadge;

public class ShopHeaderServiceItemView extends LinearLayout {
    public static transient volatile IpChange $ipChange;
    @BindView(2131494066)
    public TextView vDescription;
    @BindView(2131495724)
    public RoundButton vName;

    static {
        ReportUtil.addClassCallTime(423810042);
    }

    public ShopHeaderServiceItemView(@NonNull Context context) {
        this(context, null);
    }

    public ShopHeaderServiceItemView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The one- and two-argument constructors both end here, so every instance runs initView once.
     */
    public ShopHeaderServiceItemView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("initView.()V", new Object[]{this});
            return;
        }
        inflate(getContext(), 2131494613, this);
        ViewInjector.inject(this);
        // Converts 9dp to pixels for the current density and applies it only as top padding,
        // giving each row space above it.
        setPadding(0, DensityUtils.dp2px(9.0f), 0, 0);
        // 0 is LinearLayout.HORIZONTAL, so the inflated children are laid out in a row.
        setOrientation(0);
    }

    /**
     * promotion must be non-null; the getters are called on it without a check.
     */
    public void update(ActivityBadge promotion) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("update.(Lme/ele/shopping/biz/model/cb;)V", new Object[]{this, promotion});
            return;
        }
        this.vName.setTextColor(promotion.getTextColor());
        this.vName.setBorderColor(promotion.getStrokeColor());
        this.vName.setText(promotion.getName());
        // Padding of 4dp horizontally and 1dp vertically is set in code on every update. It
        // overrides any padding the inflated layout gave the tag.
        this.vName.setPadding(DensityUtils.dp2px(4.0f), DensityUtils.dp2px(1.0f), DensityUtils.dp2px(4.0f), DensityUtils.dp2px(1.0f));
        this.vName.setCornerRadius(DensityUtils.dp2px(1.0f));
        this.vName.setTextSize(11.0f);
        // The description is written last; a null value is shown as empty text by the TextView.
        this.vDescription.setText(promotion.getDescription());
    }
}
