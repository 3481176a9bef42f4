/*
 * Gives subclasses a tabbed screen. onCreate sets the layout and looks up a TabViewPager. Unless
 * shouldSetupAdapter returns false, it then attaches a TabPagerAdapter whose page count, titles
 * and pages come from the three abstract methods. The viewPager field is assigned only in
 * onCreate, so setupAdapter, setOnPageSelectedListener and setOffscreenPageLimit must run after
 * it. Every method first reads $ipChange. When that holds an IpChange, the call is forwarded to it
 * by a signature string and the local body is skipped.
 */
package me.ele.component;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.component.widget.TabViewPager;

public abstract class TabActivity extends ContentLoadingActivity {
    public static transient volatile IpChange $ipChange;
    /**
     * Null until onCreate finds it. The methods below use it without a null check.
     */
    public TabViewPager viewPager;

    /**
     * An inner class that answers the pager by calling back into the enclosing activity, so it can
     * only be created from a TabActivity instance.
     */
    public class TabPagerAdapter extends LoadingPagerAdapter {
        public static transient volatile IpChange $ipChange;

        static {
            ReportUtil.addClassCallTime(-1459715042);
        }

        public TabPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            IpChange ipChange = $ipChange;
            if (ipChange == null || !(ipChange instanceof IpChange)) {
                // Delegates to the subclass. For example, a subclass returning 3 gets three tabs,
                // and the pager asks for positions 0 to 2.
                return TabActivity.this.getPageCount();
            }
            return ((Number) ipChange.ipc$dispatch("getCount.()I", new Object[]{this})).intValue();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            IpChange ipChange = $ipChange;
            if (ipChange == null || !(ipChange instanceof IpChange)) {
                return TabActivity.this.getTabTitle(position);
            }
            return (CharSequence) ipChange.ipc$dispatch("getPageTitle.(I)Ljava/lang/CharSequence;", new Object[]{this, Integer.valueOf(position)});
        }

        @Override
        public LoadingPagerFragment getLoadingItem(int position) {
            IpChange ipChange = $ipChange;
            if (ipChange == null || !(ipChange instanceof IpChange)) {
                return TabActivity.this.createFragment(position);
            }
            return (LoadingPagerFragment) ipChange.ipc$dispatch("getLoadingItem.(I)Lme/ele/component/LoadingPagerFragment;", new Object[]{this, Integer.valueOf(position)});
        }
    }

    public abstract LoadingPagerFragment createFragment(int i);

    public abstract int getPageCount();

    public abstract CharSequence getTabTitle(int i);

    static {
        ReportUtil.addClassCallTime(2127471402);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            super.onCreate(savedInstanceState);
            // The layout must contain a view with the pager id. Otherwise findViewById returns
            // null, and later calls on viewPager fail.
            setContentView(2131492987);
            this.viewPager = (TabViewPager) findViewById(2131300570);
            // An override returning false skips the adapter here, leaving the subclass to call
            // setupAdapter itself once it is ready.
            if (shouldSetupAdapter()) {
                setupAdapter();
                return;
            }
            return;
        }
        ipChange.ipc$dispatch("onCreate.(Landroid/os/Bundle;)V", new Object[]{this, savedInstanceState});
    }

    public boolean shouldSetupAdapter() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            return true;
        }
        return ((Boolean) ipChange.ipc$dispatch("a.()Z", new Object[]{this})).booleanValue();
    }

    public TabViewPager getViewPager() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            return this.viewPager;
        }
        return (TabViewPager) ipChange.ipc$dispatch("b.()Lme/ele/component/widget/TabViewPager;", new Object[]{this});
    }

    public void setupAdapter() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // Builds a new adapter on the activity's support fragment manager each time, replacing
            // any adapter set before.
            this.viewPager.setAdapter(new TabPagerAdapter(getSupportFragmentManager()));
            return;
        }
        ipChange.ipc$dispatch("c.()V", new Object[]{this});
    }

    public void setOnPageSelectedListener(TabViewPager.PageSelectedListener pageSelectedListener) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            this.viewPager.setSelectedListener(pageSelectedListener);
            return;
        }
        ipChange.ipc$dispatch("a.(Lme/ele/component/widget/TabViewPager$a;)V", new Object[]{this, pageSelectedListener});
    }

    public void setOffscreenPageLimit(int limit) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            this.viewPager.setOffscreenPageLimit(limit);
            return;
        }
        ipChange.ipc$dispatch("a.(I)V", new Object[]{this, Integer.valueOf(limit)});
    }

    // Lets a hot patch reach the super implementation of an overridden method by its name
    public static Object ipc$super(TabActivity activity, String name, Object... args) throws InstantReloadException {
        // Only one name is recognised, and it is routed to the parent onCreate. Any other name
        // throws InstantReloadException, reporting the name and its hash.
        switch (name.hashCode()) {
            case -641568046:
                activity.super$onCreate((Bundle) args[0]);
                return null;
            default:
                throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                        name, Integer.valueOf(name.hashCode()), "me/ele/component/TabActivity"));
        }
    }

    /**
     * A private bridge, needed because the static ipc$super cannot write super.onCreate itself. It
     * runs ContentLoadingActivity's onCreate and bypasses this class's override.
     */
    private void super$onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
