/*
 * Extends NxTabLayout so that each tab inserted through addTab is re-laid-out and recolored right
 * after the parent adds it. The tab view is reached by reflection through TabLayout's private tab
 * strip, at the same index the tab was added at. addView, the static ipc$super entry and the
 * private super$ helpers let an installed IpChange hook take over a call or reach the parent
 * implementations.
 */
package me.ele.search.xsearch.widgets.tabs;

import android.content.Context;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.searchbaseframe.uikit.NxTabLayout;
import com.taobao.android.searchbaseframe.uikit.TabLayout;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.lang.reflect.Field;

public class SearchTabLayout extends NxTabLayout {
    /**
     * When non-null, addView hands its call and argument to this hook's ipc$dispatch instead of
     * running the parent's addView.
     */
    public static transient volatile IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(998511156);
    }

    public SearchTabLayout(Context context) {
        super(context);
    }

    public SearchTabLayout(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public SearchTabLayout(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
    }

    @Override
    public void addView(View view) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            super.addView(view);
        } else {
            ipChange.ipc$dispatch("addView.(Landroid/view/View;)V", new Object[]{this, view});
        }
    }

    @Override
    public void addTab(@NonNull TabLayout.Tab tab, int i, boolean z) {
        // The parent must insert the tab first, because the strip child looked up below at index i
        // only exists afterwards.
        super.addTab(tab, i, z);
        try {
            // The tab strip is private in TabLayout; each new tab view wraps its content and gets a white background
            Field declaredField = TabLayout.class.getDeclaredField("mTabStrip");
            declaredField.setAccessible(true);
            View childAt = ((LinearLayout) declaredField.get(this)).getChildAt(i);
            // -2 and -1 are the LayoutParams constants for wrap_content width and match_parent
            // height; as a color int, -1 is 0xFFFFFFFF.
            childAt.setLayoutParams(new LinearLayout.LayoutParams(-2, -1));
            childAt.setBackgroundColor(-1);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e2) {
            e2.printStackTrace();
        }
    }

    public static Object ipc$super(SearchTabLayout layout, String s, Object... os) throws InstantReloadException {
        // Dispatches on the hash of the given name: each known case calls one private super$
        // helper with the unpacked arguments and returns null, and any other name throws
        // InstantReloadException.
        switch (s.hashCode()) {
            case -1363896794:
                layout.super$addTab((TabLayout.Tab) os[0], ((Number) os[1]).intValue(),
                        ((Boolean) os[2]).booleanValue());
                break;
            case -572887227:
                layout.super$addView((View) os[0]);
                break;
            default:
                throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                        s, Integer.valueOf(s.hashCode()), "me/ele/search/xsearch/widgets/tabs/SearchTabLayout"));
        }
        return null;
    }

    private void super$addTab(TabLayout.Tab tab, int i, boolean z) {
        super.addTab(tab, i, z);
    }

    private void super$addView(View view) {
        super.addView(view);
    }
}
