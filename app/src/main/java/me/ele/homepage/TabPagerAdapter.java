/*
 * Feeds a ViewPager with two fixed tab fragments created by class name. Pages are attached and
 * detached, not removed, and each is tagged "android:switcher:<containerId>:<position>" so that an
 * existing instance is found again in the FragmentManager. instantiateItem and destroyItem collect
 * their operations in one transaction, which finishUpdate commits. setPrimaryItem swaps the
 * visibility hints and remembers the previous and current tabs. finishUpdate then tells the
 * previous tab it was unselected and presents and selects the new one. The adapter saves no state
 * of its own.
 */
package me.ele.homepage;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.PagerAdapter;

import me.ele.base.AppLogger;
import me.ele.base.DebugConfig;

public class TabPagerAdapter extends PagerAdapter {

    private static final String TAG = "TabPagerAdapter";

    /**
     * Array order fixes the positions: 0 is the often-buy tab, 1 is the home page. getCount and
     * the fragments cache both take this length.
     */
    private static final String[] FRAGMENT_CLASS_NAMES = new String[]{
            "me.ele.homepage.oftenbuy.OftenBuyFragment",
            "me.ele.homepage.HomePageFragment",
    };

    private final Context context;

    private final Bundle arguments;

    private final FragmentManager fragmentManager;

    /**
     * getItem builds its tag from this container's id, while instantiateItem uses the container
     * passed in by the pager.
     */
    private final ViewGroup container;

    private final Fragment[] fragments = new Fragment[FRAGMENT_CLASS_NAMES.length];

    /**
     * Opened lazily by instantiateItem or destroyItem, and committed and cleared by finishUpdate.
     */
    private FragmentTransaction currentTransaction = null;

    private BaseTabFragment primaryItem;

    private BaseTabFragment previousItem;

    public TabPagerAdapter(Context context, Bundle arguments, FragmentManager fragmentManager, ViewGroup container) {
        this.context = context;
        this.arguments = arguments;
        this.fragmentManager = fragmentManager;
        this.container = container;
    }

    @Override
    public int getCount() {
        return FRAGMENT_CLASS_NAMES.length;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        if (currentTransaction == null) {
            currentTransaction = fragmentManager.beginTransaction();
        }

        // For example, container id 100 and position 1 give "android:switcher:100:1". A fragment
        // found under that tag was only detached earlier and is reattached.
        String tag = makeFragmentTag(container.getId(), position);
        Fragment fragment = fragmentManager.findFragmentByTag(tag);
        if (fragment != null) {
            currentTransaction.attach(fragment);
        } else {
            fragment = getItem(position);
            currentTransaction.add(container.getId(), fragment, tag);
        }
        // Every page except the current primary starts hidden; setPrimaryItem later makes the
        // chosen page visible.
        if (fragment != primaryItem) {
            fragment.setMenuVisibility(false);
            fragment.setUserVisibleHint(false);
        }
        return fragment;
    }

    /**
     * Position must be 0 or 1. The first call for a position reuses a fragment the manager already
     * holds under its tag, or instantiates the class name with the shared arguments. Later calls
     * return the cached entry.
     */
    public BaseTabFragment getItem(int position) {
        AppLogger.d("HomePage", TAG, "getItem, position: %s, size: %s", position, fragments.length);
        if (DebugConfig.debugEnabled) {
            if (fragments.length > 0) {
                StringBuilder fragmentsString = new StringBuilder();
                for (int i = 0; i < fragments.length; i++) {
                    if (fragmentsString.length() > 0) {
                        fragmentsString.append(", ");
                    }
                    Fragment fragment = fragments[i];
                    String fragmentClassName = fragment == null ? "null" : fragment.getClass().getName();
                    fragmentsString.append(i).append(": ").append(fragmentClassName);
                }
                AppLogger.d("HomePage", TAG, "getItem, fragments: %s", fragmentsString);
            } else {
                AppLogger.d("HomePage", TAG, "getItem, fragments: null");
            }
        }
        if (fragments[position] == null) {
            try {
                String tag = makeFragmentTag(container.getId(), position);
                Fragment fragment = fragmentManager.findFragmentByTag(tag);
                if (fragment != null) {
                    fragments[position] = fragment;
                } else {
                    fragments[position] = Fragment.instantiate(context, FRAGMENT_CLASS_NAMES[position], arguments);
                }
            } catch (Throwable e) {
                // On failure the slot stays null, so this call returns null and the next call
                // tries again.
                AppLogger.logErrorThrowable("HomePage", TAG, e, String.format("error occurred on create fragment: %s", FRAGMENT_CLASS_NAMES[position]));
            }
        }
        return (BaseTabFragment) fragments[position];
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        if (currentTransaction == null) {
            currentTransaction = fragmentManager.beginTransaction();
        }
        // Detaching keeps the fragment in the manager, so instantiateItem's tag lookup finds it
        // again.
        currentTransaction.detach((Fragment) object);
    }

    @Override
    public void setPrimaryItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        BaseTabFragment fragment = (BaseTabFragment) object;
        // Repeated calls with the same page change nothing, so previousItem moves only on a real
        // switch.
        if (fragment != primaryItem) {
            if (primaryItem != null) {
                primaryItem.setMenuVisibility(false);
                primaryItem.setUserVisibleHint(false);
            }
            fragment.setMenuVisibility(true);
            fragment.setUserVisibleHint(true);
            previousItem = primaryItem;
            primaryItem = fragment;
        }
    }

    @Override
    public void finishUpdate(@NonNull ViewGroup container) {
        // Callbacks run only when this update opened a transaction. previousItem is not reset
        // here, so it is told again on each later committed update.
        if (currentTransaction != null) {
            //noinspection ConstantConditions
            currentTransaction.commitNowAllowingStateLoss();
            currentTransaction = null;

            // Also applies any other queued transactions before the tabs are notified.
            fragmentManager.executePendingTransactions();
            String primaryItemName = primaryItem == null ? "null" : primaryItem.getClass().getName();
            AppLogger.d("HomePage", TAG, "finishUpdate, primary: %s, previous: %s", primaryItemName, previousItem != null ? previousItem.getClass().getName() : "null");
            if (previousItem != null) {
                try {
                    previousItem.onFragmentUnSelectedInternal();
                } catch (Throwable e) {
                    AppLogger.logErrorThrowable("HomePage", TAG, e, "finishUpdate, mPreviousItem");
                }
            }
            if (primaryItem != null) {
                try {
                    // isPresented() guards present() so it runs once per fragment. Selection is
                    // then signalled with false on every committed update.
                    if (!primaryItem.isPresented()) {
                        primaryItem.present();
                    }
                    primaryItem.onFragmentSelectedInternal(false);
                } catch (Throwable e) {
                    AppLogger.logErrorThrowable("HomePage", TAG, e, "finishUpdate, mPrimaryItem");
                }
            }
        }
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return ((Fragment) object).getView() == view;
    }

    private static String makeFragmentTag(int containerViewId, long id) {
        return "android:switcher:" + containerViewId + ":" + id;
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {

    }

    @Override
    public Parcelable saveState() {
        return null;
    }

}
