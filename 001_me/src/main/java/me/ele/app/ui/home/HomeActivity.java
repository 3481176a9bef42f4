/*
 * Hosts the home screen: a paging view of fragments kept in step with a bottom tab bar, plus
 * start-up work requested through intents. Tab clicks reach the pager through onTabChanged, and
 * page changes reach the tab bar through onPageSelected. onNewIntent either updates the stored
 * delivery address and returns to the first page, or runs the start-up sequence. Back presses go
 * first to the fragment on the current page.
 */
package me.ele.app.ui.home;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.widget.Toast;

import butterknife.InjectView;

import java.io.Serializable;

import javax.inject.Inject;

import me.ele.R;
import me.ele.ComponentRegistry;
import me.ele.DebugHelper;
import me.ele.service.booking.model.DeliverAddress;
import me.ele.LaunchManager;
import me.ele.LocationProvider;
import me.ele.LocationService;
import me.ele.app.ui.SplashActivity;
import me.ele.base.ApplicationContext;
import me.ele.base.StartupTask;
import me.ele.base.ui.BaseActivity;
import me.ele.base.ui.DefaultToolbarConfig;
import me.ele.base.ui.ToolbarConfig;
import me.ele.base.widget.LoadingViewPager;

public class HomeActivity extends BaseActivity implements OnPageChangeListener, TabChangeListener {

    @Inject
    protected LocationProvider locationProvider;

    @InjectView(R.id.home_view_pager)
    protected LoadingViewPager mPager;
    @InjectView(R.id.home_bottom_bar)
    protected HomeTab homeTab;
    private HomePagerAdapter pagerAdapter;

    /**
     * Extra keys read by onNewIntent and handleStartUp. The first carries a DeliverAddress; the
     * other two are booleans that default to false.
     */
    public static final String UPDATE_HOME_LOCATION_EXTRA = "UPDATE_HOME_LOCATION";
    public static final String START_UP_EXTRA = "start_up";
    public static final String APP_FIRST_INSTALL_EXTRA = "app_first_install";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.home_activity_content);
        ActivityHelper.setUp(this);
        ActivityHelper.bind(this);
        // Kept in a field because onBackPressed and the page callbacks look fragments up through
        // it by position.
        pagerAdapter = new HomePagerAdapter(getSupportFragmentManager());
        mPager.setAdapter(pagerAdapter);
        // Keeps three pages on each side of the current one alive.
        mPager.setOffscreenPageLimit(Integer.valueOf(3));
        mPager.setOnPageChangeListener(this);
        homeTab.setTabChangeListener(this);
        startActivity(new Intent(getApplication(), SplashActivity.class));
    }

    @Override
    protected ToolbarConfig createToolbarConfig() {
        return new DefaultToolbarConfig(this, false);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        DebugHelper.invoke("attachDebugDrawer", Activity.class, this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Serializable deliverAddress = intent.getSerializableExtra(UPDATE_HOME_LOCATION_EXTRA);
        // instanceof also rejects a missing extra, which comes back as null.
        if (deliverAddress instanceof DeliverAddress) {
            locationProvider.updateAddress((DeliverAddress) deliverAddress);
            if (mPager.getCurrentItem() != 0) {
                mPager.setCurrentItem(0);
            }
        }
        if (intent.getBooleanExtra(START_UP_EXTRA, false)) {
            handleStartUp(intent);
        }
    }

    private void handleStartUp(Intent intent) {
        ComponentRegistry.getInstance().register(this);
        // Location is requested only on first install. Registration comes before it, and the
        // startup task and launch manager come after it.
        if (intent.getBooleanExtra(APP_FIRST_INSTALL_EXTRA, false)) {
            requestLocation();
        }
        new StartupTask().execute();
        LaunchManager.getInstance().onStartUp();
    }

    private void requestLocation() {
        // A known location is reported at once; otherwise a LoginCallback is added to the provider
        // instead.
        if (locationProvider.hasLocation()) {
            LocationService.getInstance().report(locationProvider.getLocation(), this);
        } else {
            locationProvider.addCallback(new LoginCallback(this));
        }
    }

    @Override
    public void onBackPressed() {
        // The current fragment gets the back press first, and exitApp runs only when its
        // onBackPressed returns false. Every page item must be a HomeFragment or this cast throws.
        if (!((HomeFragment) pagerAdapter.getItem(mPager.getCurrentItem())).onBackPressed()) {
            exitApp();
        }
    }

    private void exitApp() {
        // When logged in, the activity finishes. Otherwise a short toast shows and logout is
        // called, while the activity stays open.
        if (ApplicationContext.isLoggedIn()) {
            finish();
            return;
        }
        Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
        ApplicationContext.logout();
    }

    @Override
    public void onTabChanged(int position) {
        // false switches pages without the scroll animation.
        mPager.setCurrentItem(position, false);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        ((HomeFragment) pagerAdapter.getItem(position)).onPageScrolled(positionOffset, positionOffsetPixels);
    }

    @Override
    public void onPageSelected(int position) {
        homeTab.setSelectPage(position);
        pagerAdapter.selectPage(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
