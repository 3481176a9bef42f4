/*
 * Plain holder of public view references for a tab widget: the container, a custom and a Mist tab
 * layout, the pager and the content view.
 */
package me.ele.component.magex.agent.tab;

import android.view.View;
import android.widget.FrameLayout;

import androidx.viewpager.widget.ViewPager;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class TabViewHolder {

    static {
        ReportUtil.addClassCallTime(1343182203);
    }

    public FrameLayout container;

    public CustomTabLayout customTabLayout;

    public MistTabLayout mistTabLayout;

    public ViewPager viewPager;

    public View contentView;


}
