/*
 * Builds the developer resource screen as a set of tabs over swipeable pages. onCreate sets the
 * layout and then calls initViews, which gives the ViewPager a FragmentAdapter (one DevResFragment
 * per page) and links the TabLayout to the pager. Each method first reads the static $ipChange;
 * when it holds an object, the call is handed to its ipc$dispatch and the local body is skipped.
 */
package me.ele.android.lmagex.dev.res;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.android.lmagex.R;

public class DevResActivity extends AppCompatActivity {
    /**
     * When non-null, every method here forwards its call and arguments to this object instead of
     * running its own code.
     */
    public static transient volatile IpChange $ipChange;
    private TabLayout tabLayout;
    private ViewPager viewPager;

    static {
        ReportUtil.addClassCallTime(932412272);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            super.onCreate(savedInstanceState);
            // The layout must be set before initViews, because initViews looks its views up by id
            // and would get null otherwise.
            setContentView(R.layout.lmagex_dev_res_activity);
            initViews();
            return;
        }
        ipChange.ipc$dispatch("onCreate.(Landroid/os/Bundle;)V", new Object[]{this, savedInstanceState});
    }

    private void initViews() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            this.viewPager = (ViewPager) findViewById(R.id.lmagex_view_pager);
            this.tabLayout = (TabLayout) findViewById(R.id.lmagex_tab_layout);
            // Uses the support fragment manager because the adapter's pages are support-library
            // fragments.
            this.viewPager.setAdapter(new FragmentAdapter(getSupportFragmentManager()));
            // This runs after setAdapter so the tabs are built from the adapter's getPageTitle,
            // and selecting a tab and swiping a page stay in step.
            this.tabLayout.setupWithViewPager(this.viewPager);
            return;
        }
        ipChange.ipc$dispatch("a.()V", new Object[]{this});
    }

    private void reserved() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("b.()V", new Object[]{this});
        }
    }

    // Lets a patched class call this class's super methods by name.
    public static Object ipc$super(DevResActivity activity, String methodName, Object... args) throws InstantReloadException {
        // Matches the requested method by its name's hashCode; only onCreate is routed, and any
        // other name throws with the name and hash in the message.
        switch (methodName.hashCode()) {
            case -641568046:
                activity.super$onCreate((Bundle) args[0]);
                return null;
            default:
                throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                        methodName, Integer.valueOf(methodName.hashCode()), "me/ele/android/lmagex/dev/res/DevResActivity"));
        }
    }

    /**
     * Calls AppCompatActivity.onCreate directly, skipping this class's override and its dispatch
     * check.
     */
    private void super$onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
