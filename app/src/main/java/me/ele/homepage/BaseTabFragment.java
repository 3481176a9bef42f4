/*
 * Abstract base for the home tabs whose parent fragment is a MainFragment. It logs each lifecycle
 * callback under the subclass's log tag. It also registers itself for component callbacks between
 * onAttach and onDetach, and records whether it was recreated from saved state:
 * onSaveInstanceState writes a flag that onCreate reads back into isPageRecover. On resume, stop,
 * select and unselect it writes the toolbar's mounting state as the "homepage_mounting" page
 * property before calling the parent class. Subclasses supply the log tag and the ready and
 * visibility hooks, and may override the empty scroll and present hooks.
 */
package me.ele.homepage;

import android.content.ComponentCallbacks2;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import me.ele.R;
import me.ele.android.emagex.EMagexBootstrap;
import me.ele.base.BaseApplication;
import me.ele.component.home.BaseHomeTabFragment;
import me.ele.homepage.utils.HomePageTrace;
import me.ele.homepage.utils.HomePageUtils;
import me.ele.homepage.utils.Log;
import me.ele.homepage.utils.JarvisHomePageConfig;
import me.ele.service.account.AccountFacade;
import me.ele.service.address.AddressService;
import me.ele.shopping.ui.home.toolbar.HomeToolbarActionHelper;

public abstract class BaseTabFragment extends BaseHomeTabFragment implements ComponentCallbacks2 {

    /**
     * Bundle key for the recovery flag; onSaveInstanceState writes it and readRecoverFlag reads
     * it.
     */
    private static final String storeRecoverKey = "KEY_STORE_RECOVER";

    /**
     * Set once in onCreate: true when the fragment is rebuilt from a bundle that
     * onSaveInstanceState filled, false on a fresh creation.
     */
    public boolean isPageRecover;

    /**
     * Views with these ids are resolved in the parent fragment instead of this fragment's own
     * view, but only while the page bucket switch is on.
     */
    private final int[] tabViewIds = new int[]{R.id.tab_layout, R.id.layout_address, R.id.tab_view_pager};

    public abstract String getLogTag();

    /**
     * Both service getters go through HomePageUtils.getCachedInstance, keyed by the service
     * interface class.
     */
    public final AccountFacade getAccountService() {
        return HomePageUtils.getCachedInstance(AccountFacade.class);
    }

    public final AddressService getEleService() {
        return HomePageUtils.getCachedInstance(AddressService.class);
    }

    /**
     * Linear scan of the three tab ids; for example R.id.tab_view_pager gives true, and any other
     * id gives false.
     */
    protected boolean isTabViewId(int viewId) {
        for (int i : tabViewIds) {
            if (i == viewId) {
                return true;
            }
        }
        return false;
    }

    public <T extends View> T findViewById(int id) {
        // Tab views are looked up in the parent MainFragment first when it hosts them.
        if (JarvisHomePageConfig.getInstance().isTmsBucketOpenForPageBucket() && isTabViewId(id)) {
            MainFragment mainFragment = (MainFragment) getParentFragment();
            if (mainFragment != null) {
                return mainFragment.findViewById(id);
            }
        }
        // Reached when the switch is off, the id is not a tab id, or there is no parent fragment.
        // getView() is null before the view is created and after it is destroyed, so the result is
        // then null.
        View view = getView();
        return view != null ? view.findViewById(id) : null;
    }

    protected abstract void onFragmentReady();

    protected abstract void onVisibilityChanged(boolean visible);

    /**
     * Called by the hosting MainFragment when its tab is tapped again; tabs with a scrolling page
     * override it to go back to the top.
     */
    public void scrollToTop() {
    }

    @Override
    public void onAttach(Context context) {
        Log.i(getLogTag(), "super.onAttach.");
        super.onAttach(context);
        if (context != null) {
            try {
                // Registering makes onTrimMemory and onLowMemory reach this fragment; onDetach
                // undoes it. A failure is only logged, so attaching still completes.
                context.registerComponentCallbacks(this);
            } catch (Throwable e) {
                Log.e(getLogTag(), e);
            }
        }
    }

    /**
     * Gives false for a null bundle (first creation) and for a bundle without the key, because
     * getBoolean defaults to false.
     */
    public static boolean readRecoverFlag(Bundle bundle) {
        return null != bundle && bundle.getBoolean(storeRecoverKey);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Log.i(getLogTag(), "super.onCreate");
        super.onCreate(savedInstanceState);
        isPageRecover = readRecoverFlag(savedInstanceState);
        Log.i(getLogTag(), "isPageRecover: %s", isPageRecover);
        // The EMagex bootstrap runs on every onCreate, with the application context, inside its
        // own trace section.
        HomePageTrace.begin("BaseTabFragment#initEMagex#Create");
        EMagexBootstrap.initEleme(BaseApplication.get());
        HomePageTrace.end();
    }

    @Override
    protected void onFragmentViewCreated(View view, Bundle savedInstanceState) {
        Log.i(getLogTag(), "super.onActivityCreated");
        super.onFragmentViewCreated(view, savedInstanceState);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        Log.i(getLogTag(), "super.onActivityCreated");
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        Log.i(getLogTag(), "super.onViewStateRestored");
        super.onViewStateRestored(savedInstanceState);
    }

    @Override
    public void onStart() {
        Log.i(getLogTag(), "super.onStart");
        super.onStart();
    }

    @Override
    public void onResume() {
        Log.i(getLogTag(), "super.onResume");
        // The mounting state is written as "1" or "0" before super.onResume(), so the parent's
        // resume handling already sees the current value.
        HomePageUtils.putPageProperty("homepage_mounting", HomeToolbarActionHelper.getInstance().getMounting() ? "1" : "0");
        super.onResume();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        Log.i(getLogTag(), "super.onConfigurationChanged");
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onPause() {
        Log.i(getLogTag(), "super.onPause");
        super.onPause();
    }

    @Override
    public void onStop() {
        Log.i(getLogTag(), "super.onStop");
        // Same property update as onResume, again made before the parent callback runs.
        HomePageUtils.putPageProperty("homepage_mounting", HomeToolbarActionHelper.getInstance().getMounting() ? "1" : "0");
        super.onStop();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        Log.i(getLogTag(), "super.onSaveInstanceState");
        // Lets onCreate recognise a recovered page.
        outState.putBoolean(storeRecoverKey, true);
        // The flag is always true once state is saved, so any later restore from this bundle
        // counts as a recovery.
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onTrimMemory(int level) {
        // Each trim level is only logged by name, and unknown levels fall to default. Nothing is
        // released here.
        switch (level) {
            case TRIM_MEMORY_RUNNING_MODERATE:
                Log.i(getLogTag(), "onTrimMemory, TRIM_MEMORY_RUNNING_MODERATE, level: %s", level);
                break;
            case TRIM_MEMORY_RUNNING_LOW:
                Log.i(getLogTag(), "onTrimMemory, TRIM_MEMORY_RUNNING_LOW, level: %s", level);
                break;
            case TRIM_MEMORY_RUNNING_CRITICAL:
                Log.i(getLogTag(), "onTrimMemory, TRIM_MEMORY_RUNNING_CRITICAL, level: %s", level);
                break;

            case TRIM_MEMORY_UI_HIDDEN:
                Log.i(getLogTag(), "onTrimMemory, TRIM_MEMORY_UI_HIDDEN, level: %s", level);
                break;

            case TRIM_MEMORY_BACKGROUND:
                Log.i(getLogTag(), "onTrimMemory, TRIM_MEMORY_BACKGROUND, level: %s", level);
                break;
            case TRIM_MEMORY_MODERATE:
                Log.i(getLogTag(), "onTrimMemory, TRIM_MEMORY_MODERATE, level: %s", level);
                break;
            case TRIM_MEMORY_COMPLETE:
                Log.i(getLogTag(), "onTrimMemory, TRIM_MEMORY_COMPLETE, level: %s", level);
                break;
            default:
                Log.i(getLogTag(), "onTrimMemory, default, level: %s", level);
                break;
        }
    }

    @Override
    public void onLowMemory() {
        Log.i(getLogTag(), "super.onLowMemory");
        super.onLowMemory();
    }

    @Override
    public void onDestroyView() {
        Log.i(getLogTag(), "super.onDestroyView");
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        Log.i(getLogTag(), "super.onDestroy");
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        Log.i(getLogTag(), "super.onDetach");
        // Counterpart of the registration in onAttach; it is skipped when there is no context, and
        // failures are logged rather than thrown.
        Context context = getContext();
        if (context != null) {
            try {
                context.unregisterComponentCallbacks(this);
            } catch (Throwable e) {
                Log.e(getLogTag(), e);
            }
        }
        super.onDetach();
    }

    @Override
    protected void onFragmentSelected() {
        // Selection and unselection refresh the same page property as resume and stop, before the
        // parent class handles the switch.
        HomePageUtils.putPageProperty("homepage_mounting", HomeToolbarActionHelper.getInstance().getMounting() ? "1" : "0");
        super.onFragmentSelected();
    }

    @Override
    protected void onFragmentUnSelected() {
        HomePageUtils.putPageProperty("homepage_mounting", HomeToolbarActionHelper.getInstance().getMounting() ? "1" : "0");
        super.onFragmentUnSelected();
    }

    /**
     * Empty hook for tabs that react to pager scrolling.
     */
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    /**
     * Empty hook for subclasses to override.
     */
    public void present2() {
    }
}
