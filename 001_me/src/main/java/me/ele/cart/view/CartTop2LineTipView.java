/*
 * Renders a promotion tip of up to two lines at the top of a cart. Each update first clears every
 * line. It then fills either a row of tag chips, or a title, an optional add-on link and a
 * subtitle, from the PromotionTip. When LocalCartView.showLightCartView() is true, the light title
 * and subtitle are used, and a non-empty tag list replaces all of those lines; otherwise the
 * regular title and subtitle are shown. Chips are single-line AutoHideTextViews taken from a
 * ViewRecycler, one per group of tags, and every constructor runs init before anything else.
 */
package me.ele.cart.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.ArrayList;
import java.util.List;

import me.ele.base.utils.DensityUtils;
import me.ele.base.utils.ListUtils;
import me.ele.cart.biz.model.PromotionTag;
import me.ele.cart.biz.model.PromotionTextFormatter;
import me.ele.cart.biz.model.PromotionTip;
import me.ele.cart.widget.AutoHideTextView;
import me.ele.cart.widget.ViewRecycler;

public class CartTop2LineTipView extends LinearLayout {
    /**
     * When this static hook is non-null, each instance method of this class hands its receiver and
     * arguments to ipc$dispatch and skips its own body.
     */
    public static transient volatile IpChange $ipChange;
    private TextView mTitleView;
    private TextView mAddOnTextView;
    private TextView mSubTitleView;
    private LinearLayout mTitleTagContainer;

    /**
     * These are set on every update call before the null check, so they hold the latest arguments
     * even when nothing is drawn.
     */
    private String mShopId;
    private PromotionTip mCartPromotionTip;
    /**
     * Supplies tag chips. It is created in init with a factory that builds auto-hiding,
     * single-line text views.
     */
    private ViewRecycler<AutoHideTextView> tagRecycler;

    static {
        ReportUtil.addClassCallTime(-1920221332);
    }

    public CartTop2LineTipView(Context context) {
        super(context);
        init();
    }

    public CartTop2LineTipView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CartTop2LineTipView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public CartTop2LineTipView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    public void init() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("fede197", new Object[]{this});
            return;
        }

        // Inflates into this layout, then sets the background, a minimum height from a dimension
        // resource, vertical stacking and padding of 12 dp at the sides and 6 dp at top and
        // bottom. This is the same background that showCorner(false) restores.
        inflate(getContext(), 2131493233, this);
        setBackgroundResource(2131231232);
        setMinimumHeight(getResources().getDimensionPixelSize(2131165459));
        setOrientation(VERTICAL);
        setPadding(DensityUtils.dp2px(12.0f), DensityUtils.dp2px(6.0f), DensityUtils.dp2px(12.0f), DensityUtils.dp2px(6.0f));

        mTitleView = findViewById(2131297070);
        mAddOnTextView = findViewById(2131297065);
        mSubTitleView = findViewById(2131297069);
        mTitleTagContainer = findViewById(2131297067);

        tagRecycler = new ViewRecycler<>(new ViewRecycler.ViewFactory() {
            public transient volatile IpChange $ipChange;

            @Override
            public AutoHideTextView create() {
                IpChange ipChange = $ipChange;
                if (ipChange != null && ipChange instanceof IpChange) {
                    return (AutoHideTextView) ipChange.ipc$dispatch("7944ce52", new Object[]{this});
                }

                AutoHideTextView tv = new AutoHideTextView(getContext());
                tv.setAutoHide(true);
                tv.setSingleLine();
                return tv;
            }
        });
    }

    public void showCorner(boolean show) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("4ef576bb", new Object[]{this, new Boolean(show)});
            return;
        }

        // Switches between two background drawables; false restores the one set in init.
        if (show) {
            setBackgroundResource(2131231233);
        } else {
            setBackgroundResource(2131231232);
        }
    }

    public void update(String shopId, PromotionTip cartPromotionTip, boolean isAddOn) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("36f48e47", new Object[]{this, shopId, cartPromotionTip, new Boolean(isAddOn)});
            return;
        }

        mShopId = shopId;
        mCartPromotionTip = cartPromotionTip;
        // Hiding every line first keeps lines that the new tip lacks from showing text left by an
        // earlier tip. A null tip leaves everything hidden.
        clear();
        if (mCartPromotionTip == null) {
            return;
        }

        if (LocalCartView.showLightCartView()) {
            // Old chips are removed before new ones are added, because showTag only appends.
            mTitleTagContainer.removeAllViews();
            if (PromotionTag.isNotEmpty(mCartPromotionTip.getTags())) {
                mTitleTagContainer.setVisibility(VISIBLE);
                showTag(mCartPromotionTip.getTags());
            } else {
                SpannableStringBuilder content = PromotionTextFormatter.format(mCartPromotionTip.getLightTitle());
                // A line becomes visible only when its formatted text is non-empty; otherwise it
                // stays hidden from clear.
                if (!TextUtils.isEmpty(content)) {
                    mTitleView.setText(content);
                    mTitleView.setVisibility(VISIBLE);
                }

                // The add-on link depends only on isAddOn, not on whether a title was found. In
                // the light branch, a non-empty tag list skips the link entirely.
                if (isAddOn) {
                    mAddOnTextView.setVisibility(VISIBLE);
                }

                content = PromotionTextFormatter.format(mCartPromotionTip.getLightSubTitle());
                if (!TextUtils.isEmpty(content)) {
                    mSubTitleView.setText(content);
                    mSubTitleView.setVisibility(VISIBLE);
                }
            }
        } else {
            SpannableStringBuilder content = PromotionTextFormatter.format(mCartPromotionTip.getTitle());
            if (!TextUtils.isEmpty(content)) {
                mTitleView.setText(content);
                mTitleView.setVisibility(VISIBLE);
            }

            if (isAddOn) {
                mAddOnTextView.setVisibility(VISIBLE);
            }

            content = PromotionTextFormatter.format(mCartPromotionTip.getSubTitle());
            if (!TextUtils.isEmpty(content)) {
                mSubTitleView.setText(content);
                mSubTitleView.setVisibility(VISIBLE);
            }
        }
    }

    private void showTag(List<PromotionTag> tagList) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("58ec0255", new Object[]{this, tagList});
            return;
        }

        ArrayList<ArrayList<PromotionTag>> formatList = getFormattedTagList(tagList);
        // Groups for which isNotEmpty is false get no chip. Each other group becomes one chip
        // whose text formats all of its tags together.
        for (ArrayList<PromotionTag> child : formatList) {
            if (PromotionTag.isNotEmpty(child)) {
                AutoHideTextView child_tv = tagRecycler.obtain();
                child_tv.setText(PromotionTextFormatter.format(child));
                mTitleTagContainer.addView(child_tv);
            }
        }

    }

    // Splits the tags into groups, starting a new group at each "、" separator tag.
    private ArrayList<ArrayList<PromotionTag>> getFormattedTagList(List<PromotionTag> tagList) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return (ArrayList<ArrayList<PromotionTag>>) ipChange.ipc$dispatch("ce358bc4", new Object[]{this, tagList});
        }

        ArrayList<ArrayList<PromotionTag>> formatList = new ArrayList<>();
        ArrayList<PromotionTag> temp_item = new ArrayList<>();
        for (int i = 0; i < tagList.size(); i++) {
            PromotionTag tag = tagList.get(i);
            if (PromotionTag.isEmpty(tag)) {
                continue;
            }
            // For tags A, 、, B, C the result is [A] and [、, B, C], because the separator closes
            // the running group and is then added as the first tag of the next one. A leading 、
            // makes no empty group, since an empty running group is never added. Tags for which
            // isEmpty is true are dropped before this check.
            if ("、".equals(tag.getText())) {
                if (ListUtils.isNotEmpty(temp_item)) {
                    formatList.add(temp_item);
                }
                temp_item = new ArrayList<>();
            }
            temp_item.add(tag);
        }
        // Adds the last group, which has no following separator to close it.
        if (ListUtils.isNotEmpty(temp_item)) {
            formatList.add(temp_item);
        }
        return formatList;
    }

    public void clear() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("b42d4c54", new Object[]{this});
            return;
        }

        // Hides views and clears texts but leaves chips in the tag container; update removes them
        // only in the light branch.
        mTitleTagContainer.setVisibility(GONE);
        mTitleView.setText(null);
        mTitleView.setVisibility(GONE);
        mAddOnTextView.setVisibility(GONE);
        mSubTitleView.setText(null);
        mSubTitleView.setVisibility(GONE);
    }

    public void setAddOnOnClickListener(View.OnClickListener listener) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("6aa9c9b3", new Object[]{this, listener});
            return;
        }

        // The listener stays attached across update calls, but the link only takes taps while
        // update has made it visible.
        mAddOnTextView.setOnClickListener(listener);
    }

    public static Object ipc$super(CartTop2LineTipView view, String name, Object... args) throws InstantReloadException {
        // This method matches no name. A null name throws NullPointerException here, and any other
        // name throws InstantReloadException reporting the name, its hash code and this class
        // path.
        name.hashCode();
        throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s", name,
                Integer.valueOf(name.hashCode()), "me/ele/cart/view/CartTop2LineTipView"));
    }
}
