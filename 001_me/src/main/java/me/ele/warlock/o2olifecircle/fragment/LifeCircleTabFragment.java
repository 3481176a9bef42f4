/*
 * Hosts the life-circle home tab, filling a ViewPager from a pager adapter once the fragment view
 * exists and switching the window's status-bar style as the tab is selected or left. It registers
 * for application lifecycle callbacks and the default event bus in onCreate and removes both in
 * onDestroy, so the two steps must stay paired. Foreground returns and tab deselection are written
 * to the tracker log, a double tap is passed on to the pager's current page, and fixed spm strings
 * identify the page.
 */
package me.ele.warlock.o2olifecircle.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.BindView;

import me.ele.base.BaseApplication;
import me.ele.base.EventBus2;
import me.ele.base.annotation.TabContainerScheme;
import me.ele.base.ui.StatusBarView;
import me.ele.base.utils.ResourceUtils;
import me.ele.base.utils.StatusBarUtils;
import me.ele.base.utils.SpmaProvider;
import me.ele.component.home.BaseHomeTabFragment;
import me.ele.warlock.o2olifecircle.R;
import me.ele.warlock.o2olifecircle.adapter.LifeCirclePagerAdapter;
import me.ele.warlock.o2olifecircle.utils.LifeTrackerUtils;
import me.ele.warlock.o2olifecircle.view.LifeCircleTabItemLayout;
import me.ele.warlock.o2olifecircle.view.LifeCircleTabLayout;

@TabContainerScheme(key = "eleme://lifecircle", group = "1")
public class LifeCircleTabFragment extends BaseHomeTabFragment implements BaseApplication.ApplicationLifecycleCallbacks, SpmaProvider, LifeCircleTabLayout.TabItemClick {

    /**
     * Tag passed to every tracker log call in this class.
     */
    private final String LOG_TAG = "LifeCircleTabFragment";

    private LifeCirclePagerAdapter mPagerAdapter;

    @BindView(R.id.view_pager)
    public ViewPager mViewPager;

    @BindView(R.id.tab_container)
    public RelativeLayout mTabContainer;

    @BindView(R.id.status_bar)
    public StatusBarView statusBarView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BaseApplication.registerApplicationLifecycleCallbacks(this);
        EventBus2.getDefault().register(this);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // statusBarView is a bound view, so this assumes the layout from getContentViewId has
        // already been inflated and bound when the activity is created.
        statusBarView.setBackgroundColor(ResourceUtils.getColor(R.color.gray_depth_0));
    }

    @Override
    public int getContentViewId() {
        return R.layout.o2o_life_activity_main;
    }

    @Override
    public void onFragmentViewCreated(View view, Bundle savedInstanceState) {
        super.onFragmentViewCreated(view, savedInstanceState);
        initView();
    }

    @Override
    public void onContentViewPresent(View contentView) {
    }

    private void initView() {
        // The adapter is built on the hosting activity's fragment manager rather than this
        // fragment's child manager, so its pages are managed at activity level.
        mPagerAdapter = new LifeCirclePagerAdapter(getActivity().getSupportFragmentManager());
        mViewPager.setAdapter(mPagerAdapter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        BaseApplication.unregisterApplicationLifecycleCallbacks(this);
        EventBus2.getDefault().unregister(this);
    }

    @Override
    public void onApplicationEnter(Activity activity, Bundle extras) {

    }

    @Override
    public void onApplicationExit() {

    }

    @Override
    public void onApplicationBroughtToBackground(Activity activity) {

    }

    @Override
    public void onApplicationBroughtToForeground(Activity activity, long enterDuration) {
        // The branches differ only in their message, which records whether this tab was the
        // selected one when the app returned to the foreground; both log at WARN level.
        if (isSelected()) {
            LifeTrackerUtils.trackLog(LOG_TAG,Log.WARN, "onApplicationBroughtToForeground is selected ");
        } else {
            LifeTrackerUtils.trackLog(LOG_TAG,Log.WARN, "onApplicationBroughtToForeground not select ");
        }
    }

    @Override
    public void onFragmentSelected() {
        // Selecting the tab switches the status bar to light style, and onFragmentUnSelected turns
        // it back off, so the two calls must stay symmetric.
        StatusBarUtils.setLightStatusBar(getActivity().getWindow(), true);
    }

    @Override
    public void onFragmentUnSelected() {
        LifeTrackerUtils.trackLog(LOG_TAG,Log.WARN, "onFragmentUnSelected call onPause");

        StatusBarUtils.setLightStatusBar(getActivity().getWindow(), false);
    }

    @Override
    public void onClick(LifeCircleTabItemLayout tabItemView, int position) {
    }

    @Override
    public void onDoubleClicked() {
        super.onDoubleClicked();
        // Both checks are needed: the adapter exists only after initView has run, and the adapter
        // may report no current page.
        if (mPagerAdapter != null && mPagerAdapter.getCurrentFragment() != null) {
            mPagerAdapter.getCurrentFragment().onDoubleClicked();
        }
    }

    @Override
    public String getPageName() {
        // The page name is the spma and spmb values below joined by a dot, "a13" + "." + "b18898",
        // so the three strings must change together.
        return "a13.b18898";
    }

    @Override
    public String getSpmb() {
        return "b18898";
    }

    @Override
    public String getSpma() {
        return "a13";
    }
}
