/*
 * Draws a three-tab header for a ViewPager. It inflates its own layout into itself, keeps the
 * three tab labels and two underline views, and keeps them in step with the pager. A tap on a
 * label moves the pager and sets the first two underlines. Page changes, whether from taps or
 * swipes, set the labels' selected state through the page listener. setViewPager must be called
 * before any tab is tapped, since the tap handler uses the pager without a null check.
 */
package com.taobao.taopai.business.beautyfilter;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.R;

public class BFTabBarLayout extends LinearLayout {
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(-255810882);
    }

    /**
     * Both constructors run init, so creation from code and from XML produce the same child views.
     */
    public BFTabBarLayout(Context context) {
        super(context);
        init(context);
    }

    public BFTabBarLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private TextView tabOneTextView, tabTwoTextView, tabThreeTextView;
    /**
     * Only the first two tabs have underline views.
     */
    private View tabOneTextView_line, tabTwoTextView_line;
    private ViewPager viewPager;

    /**
     * Inflates with this layout as the root, so the tab views become its children. It then starts
     * in the tab-one state, with the first label selected and its underline shown.
     */
    private void init(Context context) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "132741")) {
            ipChange.ipc$dispatch("132741", new Object[]{this, context});
            return;
        }
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.layout_bf_tabbar, this);
        tabOneTextView = view.findViewById(R.id.tab_one_textview);
        tabTwoTextView = view.findViewById(R.id.tab_two_textview);
        tabThreeTextView = view.findViewById(R.id.tab_three_textview);
        tabOneTextView_line = view.findViewById(R.id.tab_one_textview_line);
        tabTwoTextView_line = view.findViewById(R.id.tab_two_textview_line);
        tabOneTextView_line.setVisibility(View.VISIBLE);
        tabTwoTextView_line.setVisibility(View.INVISIBLE);
        tabOneTextView.setOnClickListener(tabClickListener);
        tabTwoTextView.setOnClickListener(tabClickListener);
        tabThreeTextView.setOnClickListener(tabClickListener);
        // The underline views share the listener, but onClick matches only the three labels, so
        // taps on an underline change nothing.
        tabOneTextView_line.setOnClickListener(tabClickListener);
        tabTwoTextView_line.setOnClickListener(tabClickListener);
        tabOneTextView.setSelected(true);
        tabTwoTextView.setSelected(false);
        tabThreeTextView.setSelected(false);

    }

    public void setViewPager(ViewPager viewPager) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "132770")) {
            ipChange.ipc$dispatch("132770", new Object[]{this, viewPager});
            return;
        }
        this.viewPager = viewPager;
        viewPager.addOnPageChangeListener(pageChangeListener);
        // Calling onPageSelected(0) directly resets the label selection to tab one. It does not
        // move the pager to page 0 and does not touch the underlines.
        pageChangeListener.onPageSelected(0);
    }

    public void setTabOne(String name){
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "132751")) {
            ipChange.ipc$dispatch("132751", new Object[]{this, name});
            return;
        }
        // Makes the label visible whatever its layout visibility was, then sets its text;
        // setTabTwo and setTabThree do the same for their tabs.
        tabOneTextView.setVisibility(View.VISIBLE);
        tabOneTextView.setText(name);
    }

    public void setTabTwo(String name){
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "132764")) {
            ipChange.ipc$dispatch("132764", new Object[]{this, name});
            return;
        }
        tabTwoTextView.setVisibility(View.VISIBLE);
        tabTwoTextView.setText(name);
    }

    public void setTabThree(String name){
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "132757")) {
            ipChange.ipc$dispatch("132757", new Object[]{this, name});
            return;
        }
        tabThreeTextView.setVisibility(View.VISIBLE);
        tabThreeTextView.setText(name);
    }

    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        private static transient IpChange $ipChange;

        static {
            ReportUtil.addClassCallTime(-1021120565);
            ReportUtil.addClassCallTime(-1619191764);
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "132893")) {
                ipChange.ipc$dispatch("132893", new Object[]{this, new Integer(position), new Float(positionOffset), new Integer(positionOffsetPixels)});
                return;
            }
        }

        @Override
        public void onPageSelected(int position) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "132906")) {
                ipChange.ipc$dispatch("132906", new Object[]{this, new Integer(position)});
                return;
            }
            // Positions 0 to 2 leave exactly one label selected; any other position keeps the
            // previous selection.
            switch (position) {
                case 0:
                    tabOneTextView.setSelected(true);
                    tabTwoTextView.setSelected(false);
                    tabThreeTextView.setSelected(false);
                    break;
                case 1:
                    tabOneTextView.setSelected(false);
                    tabTwoTextView.setSelected(true);
                    tabThreeTextView.setSelected(false);
                    break;
                case 2:
                    tabOneTextView.setSelected(false);
                    tabTwoTextView.setSelected(false);
                    tabThreeTextView.setSelected(true);
                    break;
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "132881")) {
                ipChange.ipc$dispatch("132881", new Object[]{this, new Integer(state)});
                return;
            }

        }
    };

    private View.OnClickListener tabClickListener = new View.OnClickListener() {
        private static transient IpChange $ipChange;

        static {
            ReportUtil.addClassCallTime(-1021120564);
            ReportUtil.addClassCallTime(-1201612728);
        }

        @Override
        public void onClick(View v) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "132708")) {
                ipChange.ipc$dispatch("132708", new Object[]{this, v});
                return;
            }
            // When the page actually changes, setCurrentItem also leads to onPageSelected, which
            // updates the labels, so this handler only sets the underlines. The third tab has no
            // underline, so tapping it leaves both underlines as they were.
            if (v == tabOneTextView) {
                viewPager.setCurrentItem(0);
                tabOneTextView_line.setVisibility(View.VISIBLE);
                tabTwoTextView_line.setVisibility(View.INVISIBLE);
            } else if (v == tabTwoTextView) {
                viewPager.setCurrentItem(1);
                tabOneTextView_line.setVisibility(View.INVISIBLE);
                tabTwoTextView_line.setVisibility(View.VISIBLE);
            } else if (v == tabThreeTextView) {
                viewPager.setCurrentItem(2);
            }
        }
    };
}
