/*
 * Fills a block with up to two membership entries and a row of benefit tiles taken from a
 * BonusModel. setData stores the model and calls updateView, which first calls clear to hide every
 * part and move the current tiles onto a reuse stack. It then shows only the parts whose data is
 * present. Tiles are taken from the stack by getBonusView and added side by side with equal
 * weight. The stack is shared state between clear and getBonusView, so it must exist before init
 * runs.
 */
package me.ele.account.ui.accountfragment;

import android.annotation.TargetApi;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.Stack;

import me.ele.R;
import me.ele.base.utils.DisplayUtils;

/**
 * 会员和权益入口集合块
 */

public class BonusView extends LinearLayout {

    private EightyEightVipItemView eightyEightVipItemView;
    private SuperVipItemView superVipItemView;
    private LinearLayout vipContainer;
    private LinearLayout bonusContainer;

    protected Stack<BonusItemView> bonusItemViewStack;

    private BonusModel model;

    public BonusView(Context context) {
        super(context);
        // This is assigned before init, because init calls updateView, which calls clear, and
        // clear pushes onto the stack.
        bonusItemViewStack = new Stack<>();
        init();
    }

    public BonusView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        bonusItemViewStack = new Stack<>();
        init();
    }

    public BonusView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        bonusItemViewStack = new Stack<>();
        init();
    }

    @TargetApi(21)
    public BonusView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        bonusItemViewStack = new Stack<>();
        init();
    }

    protected void init() {
        inflate(getContext(), R.layout.account_fragment_bonus_view, this);
        setPadding(DisplayUtils.dp(9), 0, DisplayUtils.dp(9), DisplayUtils.dp(12));
        setOrientation(VERTICAL);

        vipContainer = findViewById(R.id.account_fragment_bonus_vip_container);
        superVipItemView = (SuperVipItemView) findViewById(R.id.account_fragment_bonus_super_vip_item);
        eightyEightVipItemView = (EightyEightVipItemView) findViewById(R.id.account_fragment_bonus_88_vip_item);
        bonusContainer = findViewById(R.id.account_fragment_bonus_item_container);

        updateView();
    }

    public void setData(BonusModel model) {
        this.model = model;
        updateView();
    }

    private void updateView() {
        clear();
        if (model == null) {
            return;
        }
        boolean hasSuperVip = model.superVip != null;
        boolean has88Vip = model.eightyEightVip != null;

        if (hasSuperVip) {
            superVipItemView.setVisibility(VISIBLE);
            // This writes into the caller's model: the super membership entry is marked
            // highlighted only when the 88 membership entry is also present.
            model.superVip.highlighted = has88Vip;
            superVipItemView.setModel(model.superVip);
        }
        if (has88Vip) {
            eightyEightVipItemView.setVisibility(VISIBLE);
            eightyEightVipItemView.setModel(model.eightyEightVip);
        }

        // The container is shown if either entry exists. The shadow background is set only when
        // the 88 entry exists, and clear never resets it.
        if (has88Vip || hasSuperVip) {
            vipContainer.setVisibility(VISIBLE);
            if (has88Vip) {
                vipContainer.setBackgroundDrawable(getResources().getDrawable(R.drawable.account_fragment_bonus_view_shadow));
            }
        }

        if (model.bonusItems != null && !model.bonusItems.isEmpty()) {
            bonusContainer.setVisibility(VISIBLE);
            for (int i = 0; i < model.bonusItems.size(); i++) {
                BonusItemView bonusItemView = getBonusView();
                // A width of 0 with weight 1 splits the row evenly. For example, three tiles each
                // get a third of the container width.
                LayoutParams layoutParams = new LayoutParams(
                        0,
                        LayoutParams.MATCH_PARENT,
                        1);
                if (i != 0) {
                    layoutParams.leftMargin = DisplayUtils.dp(0);
                } else {
                    layoutParams.leftMargin = 0;
                }
                bonusItemView.setModel(model.bonusItems.get(i));
                bonusContainer.addView(bonusItemView, layoutParams);
            }
        }
    }

    public void clear() {
        vipContainer.setVisibility(GONE);
        superVipItemView.setVisibility(GONE);
        eightyEightVipItemView.setVisibility(GONE);
        bonusContainer.setVisibility(GONE);
        // Only BonusItemView children are kept for reuse. Every child is then detached, so a tile
        // is never attached twice.
        for (int i = 0; i < bonusContainer.getChildCount(); i++) {
            View view = bonusContainer.getChildAt(i);
            if (view instanceof BonusItemView) {
                bonusItemViewStack.push((BonusItemView) view);
            }
        }
        bonusContainer.removeAllViews();
    }

    public BonusItemView getBonusView() {
        // Recreates the stack if it is missing, so this method still works if called before a
        // constructor has assigned it.
        if (bonusItemViewStack == null) {
            bonusItemViewStack = new Stack<>();
        }
        if (bonusItemViewStack.isEmpty()) {
            return new BonusItemView(getContext());
        } else {
            return bonusItemViewStack.pop();
        }
    }

    public static class BonusModel {
        public SuperVipItemView.SuperVipItemModel superVip;
        public EightyEightVipItemView.EightyEightVipItemModel eightyEightVip;
        public ArrayList<BonusItemView.BonusItemModel> bonusItems;
    }
}
