/*
 * Supplies fragments as ViewPager pages and keeps pages that are left hidden in the
 * FragmentManager instead of detaching them. instantiateItem and destroyItem queue show, add and
 * hide steps on one shared, lazily begun transaction. finishUpdate commits that transaction, runs
 * it, and then reports the primary fragment change to the subclass. Each fragment is found again
 * through a tag built from its container id and item id. containerIds remembers the container of
 * each position, so removeFragment and recreateItem can rebuild that tag outside a pager update.
 * Subclasses supply createFragment and onPrimaryFragmentChanged.
 */
package me.ele.tabcontainer.widget;

import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.PagerAdapter;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import me.ele.component.home.BaseHomeTabFragment;

/**
 * A pager adapter modeled on {@link androidx.fragment.app.FragmentPagerAdapter}.
 * Fragments of pages that are left are hidden instead of detached, so they
 * stay in their container when pages are switched.
 */
public abstract class FragmentSwitcherAdapter extends PagerAdapter {
    /**
     * When the runtime reports a patch for a method's id, each method forwards its call there and
     * skips its own body.
     */
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(-31391410);
    }

    private static final String TAG = "FragmentSwitcherAdapter";
    private final FragmentManager fragmentManager;
    /**
     * Pending operations shared by every method here; it is begun on first use and set back to
     * null after each commit, so the next call begins a fresh one.
     */
    private FragmentTransaction transaction = null;
    /**
     * Maps a position to the id of the container its fragment was added to; an entry is written in
     * instantiateItem and is cleared only by rebuildFragments.
     */
    private Map<Integer, Integer> containerIds = new HashMap<>();
    /**
     * Weak references, so the adapter does not keep a removed fragment alive; get() may return
     * null.
     */
    private WeakReference<Fragment> primaryFragment = new WeakReference<>(null);
    private WeakReference<Fragment> previousPrimaryFragment = new WeakReference<>(null);
    private OnFragmentCreatedListener fragmentCreatedListener;
    /**
     * Set by subclasses while the tabs run in AI mode.
     */
    protected boolean isAiMode;

    public FragmentSwitcherAdapter(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "55136")) {
            return change.ipc$dispatch("55136", new Object[]{this, container, position});
        }

        if (transaction == null) {
            transaction = fragmentManager.beginTransaction();
        }

        // The tag combines container id and item id, so a subclass that returns stable ids keeps
        // finding the same fragment when positions move.
        final long itemId = getItemId(position);
        containerIds.put(position, container.getId());

        // Do we already have this fragment?
        String name = makeFragmentTag(container.getId(), itemId);
        Fragment fragment = fragmentManager.findFragmentByTag(name);
        // A fragment found by tag was only hidden by destroyItem, so showing it restores its old
        // state without creating a new one.
        if (fragment != null) {
            transaction.show(fragment);
        } else {
            fragment = createFragment(position);
            transaction.add(container.getId(), fragment, name);
        }
        // Pages that are not primary start with menu and user-visible hint off; setPrimaryItem
        // turns them on for the page in front.
        if (fragment != primaryFragment.get()) {
            fragment.setMenuVisibility(false);
            fragment.setUserVisibleHint(false);
        }

        return fragment;
    }

    /**
     * remove fragment
     */
    public void removeFragment(int position) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "55142")) {
            change.ipc$dispatch("55142", new Object[]{this, position});
            return;
        }

        // A position that was never instantiated has no known container, so no tag can be built
        // and nothing is removed.
        if (containerIds.get(position) == null) {
            return;
        }

        if (transaction == null) {
            transaction = fragmentManager.beginTransaction();
        }

        String name = makeFragmentTag(containerIds.get(position), getItemId(position));
        Fragment fragment = fragmentManager.findFragmentByTag(name);
        if (fragment == null) {
            return;
        }

        transaction.remove(fragment);
        // This commits at once, and it also commits any show, add or hide steps still queued in
        // the shared transaction.
        transaction.commitAllowingStateLoss();
        transaction = null;
    }

    /**
     * Drops every fragment created so far and asks the pager to rebuild its pages, so each page
     * is created again from the current tab list. isPresent tells subclasses which list that is.
     */
    public void rebuildFragments(boolean isPresent) {
        // Iterates over a copy of the keys, so the map is not read while it is being iterated and
        // cleared.
        for (Integer position : new ArrayList<>(containerIds.keySet())) {
            removeFragment(position);
        }
        containerIds.clear();
        notifyDataSetChanged();
    }

    /**
     * The fragment this adapter added under the given tag, or null.
     */
    public Fragment getFragmentByTag(String tag) {
        return fragmentManager.findFragmentByTag(tag);
    }

    public void recreateItem(int position, int currentPosition, boolean isHomeFragment) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "55140")) {
            change.ipc$dispatch("55140", new Object[]{this, position, currentPosition, isHomeFragment});
            return;
        }

        if (containerIds.get(position) == null) {
            return;
        }

        if (transaction == null) {
            transaction = fragmentManager.beginTransaction();
        }

        // Works like removeFragment, but when the position is the current one it adds a new
        // fragment under the same tag in the same commit.
        String name = makeFragmentTag(containerIds.get(position), getItemId(position));
        Fragment fragment = fragmentManager.findFragmentByTag(name);
        if (fragment == null) {
            return;
        }

        transaction.remove(fragment);
        if (position == currentPosition) {
            Fragment previousFragment = createFragment(position);
            transaction.add(containerIds.get(position), previousFragment, name);
            // primaryFragment is moved to the new fragment only when a listener is set.
            if (fragmentCreatedListener != null) {
                fragmentCreatedListener.onFragmentCreated(previousFragment);
                primaryFragment = new WeakReference<>(previousFragment);
            }
            // With recursive set to true, fragments in child managers also trigger the callback;
            // the first BaseHomeTabFragment resumed gets present() and the callback then
            // unregisters itself.
            fragmentManager.registerFragmentLifecycleCallbacks(new FragmentManager.FragmentLifecycleCallbacks() {
                private static transient IpChange $ipChange;

                static {
                    ReportUtil.addClassCallTime(-102372773);
                }

                @Override
                public void onFragmentResumed(FragmentManager fm, Fragment f) {
                    IpChange change = $ipChange;
                    if (AndroidInstantRuntime.support(change, "55130")) {
                        change.ipc$dispatch("55130", new Object[]{this, fm, f});
                        return;
                    }

                    super.onFragmentResumed(fm, f);
                    if (f instanceof BaseHomeTabFragment) {
                        ((BaseHomeTabFragment) f).present();
                        fragmentManager.unregisterFragmentLifecycleCallbacks(this);
                    }
                }
            }, true);
        }
        transaction.commitAllowingStateLoss();
        transaction = null;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "55132")) {
            change.ipc$dispatch("55132", new Object[]{this, container, position, object});
            return;
        }

        if (transaction == null) {
            transaction = fragmentManager.beginTransaction();
        }

        // Hiding keeps the fragment and its view in the manager, so a later instantiateItem finds
        // it by tag and shows it again.
        transaction.hide((Fragment) object);
    }

    @Override
    public void startUpdate(ViewGroup container) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "55147")) {
            change.ipc$dispatch("55147", new Object[]{this, container});
        }
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "55144")) {
            change.ipc$dispatch("55144", new Object[]{this, container, position, object});
            return;
        }

        Fragment fragment = (Fragment) object;
        // Runs only on a change: the old primary loses menu and hint, the new one gains them, and
        // the old reference becomes previousPrimaryFragment for finishUpdate.
        if (fragment != primaryFragment.get()) {
            if (primaryFragment.get() != null) {
                primaryFragment.get().setMenuVisibility(false);
                primaryFragment.get().setUserVisibleHint(false);
            }
            if (fragment != null) {
                fragment.setMenuVisibility(true);
                fragment.setUserVisibleHint(true);
            }
            previousPrimaryFragment = primaryFragment;
            primaryFragment = new WeakReference<>(fragment);
        }
    }

    @Override
    public void finishUpdate(ViewGroup container) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "55134")) {
            change.ipc$dispatch("55134", new Object[]{this, container});
            return;
        }

        // The change is reported only when a transaction was pending; executePendingTransactions
        // runs it first, so the fragments' show and hide states are applied before the callback.
        if (transaction != null) {
            // Commit and run the pending changes, then report the primary fragment change.
            transaction.commitAllowingStateLoss();
            transaction = null;

            fragmentManager.executePendingTransactions();
            onPrimaryFragmentChanged(primaryFragment.get(), previousPrimaryFragment.get());
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "55138")) {
            return (Boolean) change.ipc$dispatch("55138", new Object[]{this, view, object});
        }

        // A page matches its object only by identity of the fragment's view, so a fragment without
        // a view matches no page.
        return ((Fragment) object).getView() == view;
    }

    /**
     * Return a unique identifier for the item at the given position.
     *
     * <p>The default implementation returns the given position.
     * Subclasses should override this method if the positions of items can change.</p>
     *
     * @param position Position within this adapter
     * @return Unique identifier for the item at position
     */
    public long getItemId(int position) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "55135")) {
            return (Long) change.ipc$dispatch("55135", new Object[]{this, position});
        }

        return position;
    }

    /**
     * Return the Fragment associated with a specified position.
     */
    public abstract Fragment createFragment(int position);


    private static String makeFragmentTag(int containerId, long id) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "55139")) {
            return (String) change.ipc$dispatch("55139", new Object[]{containerId, id});
        }

        // For example, container id 100 and item id 2 give the tag "android:switcher:100:2".
        return "android:switcher:" + containerId + ":" + id;
    }

    protected abstract void onPrimaryFragmentChanged(Fragment primary, Fragment prev);

    public void setOnFragmentCreatedListener(OnFragmentCreatedListener listener) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "55143")) {
            change.ipc$dispatch("55143", new Object[]{this, listener});
            return;
        }

        fragmentCreatedListener = listener;
    }

    /**
     * Told about a fragment that recreateItem creates for the current position.
     */
    public interface OnFragmentCreatedListener {
        void onFragmentCreated(Fragment fragment);
    }
}
