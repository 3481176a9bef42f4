/*
 * A bottom bar of four labelled tabs that highlights the selected label's icon and colour, reports
 * selection to a TabChangeListener and marks tabs read through the injected tracker. The
 * constructor inflates the layout, injects views and tracker, then paints label 0 as selected to
 * match selectedIndex. Clicks reach setSelectPage through onTabClick, and the host activity calls
 * it directly. Tracker listeners for three tab kinds exist only while the bar is attached to a
 * window.
 */
package me.ele.app.ui.home;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.InjectViews;
import butterknife.OnClick;

import java.util.List;

import javax.inject.Inject;

import me.ele.R;
import me.ele.Analytics;
import me.ele.PhoneSpanListener;
import me.ele.RiderInfoCallback;
import me.ele.omniknight.Injection;

public class HomeTab extends LinearLayout {

    private static final int DEFAULT_SELECTED_INDEX = 0;
    @Inject
    protected PhoneSpanListener tabTracker;

    @InjectViews({R.id.home_bottom_tab_1_text, R.id.home_bottom_tab_2_text, R.id.home_bottom_tab_3_text, R.id.home_bottom_tab_4_text})
    protected List<TextView> homeTabTexts;

    /**
     * Field initialisers run after the LinearLayout constructor and before initViews, so the tab
     * info and both colours are ready when the labels are styled. tabItems needs at least as many
     * entries as there are labels.
     */
    private List<TabInfo> tabItems = TabInfo.list();
    private int selectedIndex = 0;
    private int normalTextColor = getResources().getColor(R.color.home_bottom_tab_text);
    private int selectedTextColor = getResources().getColor(R.color.home_bottom_tab_text_selected);
    private TabChangeListener tabChangeListener;

    public HomeTab(Context context) {
        this(context, null);
    }

    public HomeTab(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The same three keys are unregistered on detach, so the two lists must stay paired.
        // refresh and notifyListeners run only after all three listeners are registered.
        this.tabTracker.register(RiderInfoCallback.orders, new TabClickListener(this, TabItem.orders));
        this.tabTracker.register(RiderInfoCallback.discover, new TabClickListener(this, TabItem.discover));
        this.tabTracker.register(RiderInfoCallback.mine, new TabClickListener(this, TabItem.mine));
        this.tabTracker.refresh();
        this.tabTracker.notifyListeners();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        this.tabTracker.unregister(RiderInfoCallback.orders);
        this.tabTracker.unregister(RiderInfoCallback.discover);
        this.tabTracker.unregister(RiderInfoCallback.mine);
    }

    private void initViews() {
        inflate(getContext(), R.layout.home_bottom_layout, this);
        setBackgroundResource(R.drawable.home_bottom_tab);
        // Must follow the inflate so that the label ids exist when homeTabTexts is filled.
        Injection.inject(this, this);
        for (int i = 0; i < this.homeTabTexts.size(); i++) {
            TabInfo tabInfo = this.tabItems.get(i);
            TextView tab = this.homeTabTexts.get(i);
            tab.setText(tabInfo.getTitle());
            updateTab(tab, tabInfo, i == 0);
        }
    }

    public void setTabChangeListener(TabChangeListener listener) {
        this.tabChangeListener = listener;
    }

    @OnClick({R.id.home_bottom_tab_1, R.id.home_bottom_tab_2, R.id.home_bottom_tab_3, R.id.home_bottom_tab_4})
    public void onTabClick(View view) {
        // An unknown id leaves index at -1. setSelectPage then only looks up TabItem for -1 and
        // skips the listener and the restyling, because selectedIndex is never negative.
        int index = -1;
        switch (view.getId()) {
            case R.id.home_bottom_tab_1:
                Analytics.onEvent(view, 442);
                index = 0;
                break;
            case R.id.home_bottom_tab_2:
                Analytics.onEvent(view, 444);
                index = 1;
                break;
            case R.id.home_bottom_tab_3:
                Analytics.onEvent(view, 443);
                index = 2;
                break;
            case R.id.home_bottom_tab_4:
                Analytics.onEvent(view, 445);
                index = 3;
                break;
        }
        setSelectPage(index);
    }

    public void setSelectPage(int index) {
        if (this.selectedIndex != index) {
            TabItem tabItem = TabItem.getInstance(index);
            if (tabItem != null) {
                this.tabTracker.markRead(tabItem.type);
            }
            // The listener is told before the labels are restyled and before selectedIndex
            // changes. index must be below the label count: with four labels, 4 makes get throw.
            if (!(this.tabChangeListener == null || index <= -1)) {
                this.tabChangeListener.onTabChanged(index);
            }
            if (index > -1) {
                // With selectedIndex 0 and index 2, label 0 gets the plain icon and colour and
                // label 2 gets the selected ones.
                updateTab(this.homeTabTexts.get(this.selectedIndex), this.tabItems.get(this.selectedIndex), false);
                this.selectedIndex = index;
                updateTab(this.homeTabTexts.get(this.selectedIndex), this.tabItems.get(this.selectedIndex), true);
            }
        }
    }

    private void updateTab(TextView textView, TabInfo tabInfo, boolean isSelected) {
        int iconResId;
        int textColor;
        if (isSelected) {
            iconResId = tabInfo.getSelectedIconRes();
        } else {
            iconResId = tabInfo.getIconRes();
        }
        // The zeros leave no drawable on the left, right and bottom.
        textView.setCompoundDrawablesWithIntrinsicBounds(0, iconResId, 0, 0);
        if (isSelected) {
            textColor = this.selectedTextColor;
        } else {
            textColor = this.normalTextColor;
        }
        textView.setTextColor(textColor);
    }
}
