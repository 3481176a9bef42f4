/*
 * Shows a vertical white panel with a title that includes a count, a fold button and clickable
 * food tags in a flow layout. The constructor inflates the layout into this view and binds the
 * three child views. updateView then fills them from a list of ratings and rebuilds the tags on
 * each call. Fold and tag clicks go to the two listeners stored by the setters. Those fields are
 * read only when a click happens, so the setters may be called before or after updateView. A tag
 * click passes the tag's displayed text, which is the rating name, rather than the FoodRating.
 */
package me.ele.order.ui.rate.adapter.shop;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.List;

import me.ele.base.utils.CollectionUtils;
import me.ele.base.utils.ResourceUtils;
import me.ele.base.utils.SingleClickListener;
import me.ele.component.widget.FlowLayout;
import me.ele.order.R;
import me.ele.order.biz.model.rating.FoodRating;

public class ShopExpandKeyboardPopupView extends LinearLayout {
    private static transient IpChange $ipChange;
    /**
     * Bound by initButterKnife_ShopExpandKeyboardPopupView in the constructor; fold, tagsContainer
     * and title are null until then.
     */
    ImageView fold;
    /**
     * May stay null, in which case fold clicks do nothing.
     */
    private FoldListener mOnFoldListener;
    private FoodTagClickListener mOnFoodTagClickListener;
    FlowLayout tagsContainer;
    TextView title;

    public interface FoldListener {
        void onFoldClick();
    }

    public interface FoodTagClickListener {
        /**
         * Receives the clicked tag's text as shown, not the rating object.
         */
        void onFoodTagClick(CharSequence charSequence);
    }

    static {
        ReportUtil.addClassCallTime(-875258594);
    }

    /**
     * Finds the children by id inside the given view; it must run after inflate, or the fields
     * stay null and updateView would throw on them.
     */
    void initButterKnife_ShopExpandKeyboardPopupView(View view) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "684492499")) {
            ipChange.ipc$dispatch("684492499", new Object[]{this, view});
            return;
        }
        this.title = (TextView) view.findViewById(R.id.title);
        this.fold = (ImageView) view.findViewById(R.id.fold);
        this.tagsContainer = (FlowLayout) view.findViewById(R.id.tags_container);
    }

    public ShopExpandKeyboardPopupView(Context context) {
        this(context, null);
    }

    public ShopExpandKeyboardPopupView(Context context, @Nullable AttributeSet attributeSet) {
        super(context, attributeSet);
        // 1 is LinearLayout.VERTICAL.
        setOrientation(1);
        setBackgroundResource(R.color.deft_white);
        // Passing this as the root attaches the inflated children directly to this panel.
        inflate(context, R.layout.biz_expand_guide_keyboard_popup_view, this);
        initButterKnife_ShopExpandKeyboardPopupView(this);
        // Setting a listener makes the panel clickable, so touches on its background are consumed
        // here; outside the dispatch hook its body does nothing.
        setOnClickListener(new SingleClickListener() {
            private static transient IpChange $ipChange;

            @Override // me.ele.base.utils.SingleClickListener
            public void onSingleClick(View view) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "-859820623")) {
                    ipChange.ipc$dispatch("-859820623", new Object[]{this, view});
                }
            }
        });
    }

    public void updateView(List<FoodRating> list) {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "920621374")) {
            // A null or empty list returns early and keeps the previous title and tags on screen.
            if (CollectionUtils.isEmpty(list)) {
                return;
            }
            // The list size fills the format argument of the title string, for example 3 for three
            // ratings.
            this.title.setText(ResourceUtils.getString(R.string.biz_can_expand_guide_text, Integer.valueOf(list.size())));
            // Replaced on every call; the listener field is looked up at click time, so later
            // setter calls still take effect.
            this.fold.setOnClickListener(new SingleClickListener() {
                private static transient IpChange $ipChange;

                @Override // me.ele.base.utils.SingleClickListener
                public void onSingleClick(View view) {
                    IpChange ipChange2 = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange2, "-1782504206")) {
                        ipChange2.ipc$dispatch("-1782504206", new Object[]{this, view});
                    } else if (ShopExpandKeyboardPopupView.this.mOnFoldListener != null) {
                        ShopExpandKeyboardPopupView.this.mOnFoldListener.onFoldClick();
                    }
                }
            });
            // Cleared first so repeated calls replace the tags instead of adding to them.
            this.tagsContainer.removeAllViews();
            for (final FoodRating foodRating : list) {
                // Captured as final so its click handler can read this tag's current text.
                final FoodTagView foodTagView = new FoodTagView(getContext());
                foodTagView.setItemRating(foodRating);
                foodTagView.setOnClickListener(new SingleClickListener() {
                    private static transient IpChange $ipChange;

                    @Override // me.ele.base.utils.SingleClickListener
                    public void onSingleClick(View view) {
                        IpChange ipChange2 = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange2, "1589779507")) {
                            ipChange2.ipc$dispatch("1589779507", new Object[]{this, view});
                        } else if (ShopExpandKeyboardPopupView.this.mOnFoodTagClickListener != null) {
                            ShopExpandKeyboardPopupView.this.mOnFoodTagClickListener.onFoodTagClick(foodTagView.getText());
                        }
                    }
                });
                // -2 is WRAP_CONTENT, so each tag is sized to its own text and the flow layout
                // wraps them onto lines.
                this.tagsContainer.addView(foodTagView, new FlowLayout.LayoutParams(-2, -2));
            }
            return;
        }
        ipChange.ipc$dispatch("920621374", new Object[]{this, list});
    }

    public void setOnFoldListener(FoldListener foldListener) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "-19757906")) {
            ipChange.ipc$dispatch("-19757906", new Object[]{this, foldListener});
            return;
        }
        // Replaces any earlier listener; null stops fold clicks from being forwarded.
        this.mOnFoldListener = foldListener;
    }

    public void setOnFoodTagClickListener(FoodTagClickListener foodTagClickListener) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "-1498482664")) {
            ipChange.ipc$dispatch("-1498482664", new Object[]{this, foodTagClickListener});
            return;
        }
        // Replaces any earlier listener; null stops tag clicks from being forwarded.
        this.mOnFoodTagClickListener = foodTagClickListener;
    }
}
