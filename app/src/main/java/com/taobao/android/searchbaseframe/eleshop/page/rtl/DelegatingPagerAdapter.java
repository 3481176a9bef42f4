/*
 * Wraps another PagerAdapter so that a ViewPager can be given this adapter while the wrapped one
 * answers every page, count, state and observer call. The constructor registers a
 * MyDataSetObserver on the delegate. When the delegate reports a change, that observer calls
 * superNotifyDataSetChanged, which runs PagerAdapter's own notification on this wrapper. Observers
 * registered through the wrapper are stored on the delegate, so the delegate notifies them
 * directly. Each method first checks the static $ipChange hook; when AndroidInstantRuntime.support
 * accepts the method's key, the method returns whatever ipc$dispatch gives instead of running its
 * body.
 */
package com.taobao.android.searchbaseframe.eleshop.page.rtl;

import android.database.DataSetObserver;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 * DelegatingPagerAdapter is a wrapper around a given base {@link androidx.viewpager.widget.PagerAdapter}
 * that passes every call through to it unchanged.
 */
public class DelegatingPagerAdapter extends PagerAdapter {
    /**
     * Read at the start of every method. Only when support accepts it with that method's key does
     * the call go to ipc$dispatch, with this as the first array element followed by the arguments.
     */
    private static transient IpChange $ipChange;
    /**
     * Final and set once in the constructor, so every forwarded call reaches the same adapter for
     * the wrapper's whole lifetime.
     */
    private final PagerAdapter mDelegate;

    static {
        ReportUtil.addClassCallTime(1315099882);
    }

    public DelegatingPagerAdapter(@NonNull PagerAdapter adapter) {
        // Must be assigned before the next line, which registers through this field.
        mDelegate = adapter;
        // After this, a call to mDelegate.notifyDataSetChanged reaches
        // MyDataSetObserver.onChanged, which notifies the wrapper. Nothing here removes this
        // observer, so the delegate keeps a reference to this wrapper for as long as it keeps its
        // observers.
        mDelegate.registerDataSetObserver(new MyDataSetObserver(this));
    }

    /**
     * Package-private access to the wrapped adapter; when the hook dispatches, its result is cast
     * to PagerAdapter.
     */
    PagerAdapter getDelegate() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "31691")) {
            return (PagerAdapter) change.ipc$dispatch("31691", new Object[]{this});
        }
        return mDelegate;
    }

    @Override
    public int getCount() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "31688")) {
            return (Integer) change.ipc$dispatch("31688", new Object[]{this});
        }
        // The count comes only from the delegate; the wrapper has no pages of its own.
        return mDelegate.getCount();
    }

    @Override
    public void startUpdate(@NonNull ViewGroup container) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "31755")) {
            change.ipc$dispatch("31755", new Object[]{this, container});
            return;
        }
        mDelegate.startUpdate(container);
    }

    @Override
    @NonNull
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "31715")) {
            return (Object) change.ipc$dispatch("31715", new Object[]{this, container, position});
        }
        // Returns the delegate's key object unchanged, so destroyItem, setPrimaryItem and
        // isViewFromObject later receive objects that the delegate itself created.
        return mDelegate.instantiateItem(container, position);
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "31670")) {
            change.ipc$dispatch("31670", new Object[]{this, container, position, object});
            return;
        }
        mDelegate.destroyItem(container, position, object);
    }

    @Override
    public void setPrimaryItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "31739")) {
            change.ipc$dispatch("31739", new Object[]{this, container, position, object});
            return;
        }
        mDelegate.setPrimaryItem(container, position, object);
    }

    @Override
    public void finishUpdate(@NonNull ViewGroup container) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "31681")) {
            change.ipc$dispatch("31681", new Object[]{this, container});
            return;
        }
        mDelegate.finishUpdate(container);
    }

    /**
     * The deprecated View overloads forward to the delegate's View overloads rather than to the
     * ViewGroup ones, so the delegate keeps its own behaviour for each signature.
     */
    @Override
    @Deprecated
    public void startUpdate(@NonNull View container) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "31757")) {
            change.ipc$dispatch("31757", new Object[]{this, container});
            return;
        }
        mDelegate.startUpdate(container);
    }

    @NonNull
    @Override
    @Deprecated
    public Object instantiateItem(@NonNull View container, int position) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "31719")) {
            return (Object) change.ipc$dispatch("31719", new Object[]{this, container, position});
        }
        return mDelegate.instantiateItem(container, position);
    }

    @Override
    @Deprecated
    public void destroyItem(@NonNull View container, int position, @NonNull Object object) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "31675")) {
            change.ipc$dispatch("31675", new Object[]{this, container, position, object});
            return;
        }
        mDelegate.destroyItem(container, position, object);
    }

    @Override
    @Deprecated
    public void setPrimaryItem(@NonNull View container, int position, @NonNull Object object) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "31745")) {
            change.ipc$dispatch("31745", new Object[]{this, container, position, object});
            return;
        }
        mDelegate.setPrimaryItem(container, position, object);
    }

    @Override
    @Deprecated
    public void finishUpdate(@NonNull View container) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "31685")) {
            change.ipc$dispatch("31685", new Object[]{this, container});
            return;
        }
        mDelegate.finishUpdate(container);
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "31722")) {
            return (Boolean) change.ipc$dispatch("31722", new Object[]{this, view, object});
        }
        // This answer must match the keys from instantiateItem, and both come from the delegate,
        // so the pairing stays consistent.
        return mDelegate.isViewFromObject(view, object);
    }

    @Override
    public Parcelable saveState() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "31736")) {
            return (Parcelable) change.ipc$dispatch("31736", new Object[]{this});
        }
        // The delegate produces the state, and restoreState passes it back to the delegate
        // unchanged together with the given ClassLoader.
        return mDelegate.saveState();
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "31731")) {
            change.ipc$dispatch("31731", new Object[]{this, state, loader});
            return;
        }
        mDelegate.restoreState(state, loader);
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "31698")) {
            return (Integer) change.ipc$dispatch("31698", new Object[]{this, object});
        }
        // The delegate decides whether a key object keeps its position after a change
        // notification.
        return mDelegate.getItemPosition(object);
    }

    /**
     * Forwards data set changes of the wrapped adapter to the observers of this adapter.
     */
    public static class MyDataSetObserver extends DataSetObserver {
        /**
         * A separate static hook for the nested class, checked the same way with its own keys.
         */
        private static transient IpChange $ipChange;
        /**
         * The wrapper to notify; it is set by the DelegatingPagerAdapter constructor, the only
         * call shown of the private constructor.
         */
        final DelegatingPagerAdapter mParent;

        static {
            ReportUtil.addClassCallTime(904164008);
        }

        private MyDataSetObserver(DelegatingPagerAdapter parent) {
            this.mParent = parent;
        }

        @Override
        public void onChanged() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "31779")) {
                change.ipc$dispatch("31779", new Object[]{this});
                return;
            }
            // Skips notifying when no parent is set; the constructor call shown always passes the
            // wrapper being built.
            if (mParent != null) {
                // Calls superNotifyDataSetChanged, not mParent.notifyDataSetChanged. The latter is
                // overridden to call mDelegate.notifyDataSetChanged, which would call onChanged
                // again and recurse without end.
                mParent.superNotifyDataSetChanged();
            }
        }

        @Override
        public void onInvalidated() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "31785")) {
                change.ipc$dispatch("31785", new Object[]{this});
                return;
            }
            // An invalidation of the delegate reaches the wrapper as an ordinary change
            // notification.
            onChanged();
        }
    }

    @Override
    public void notifyDataSetChanged() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "31726")) {
            change.ipc$dispatch("31726", new Object[]{this});
            return;
        }
        // Forwards to the delegate instead of super. For example, calling it on the wrapper runs
        // delegate.notifyDataSetChanged, which calls MyDataSetObserver.onChanged, which runs
        // superNotifyDataSetChanged, so the delegate and the wrapper each notify once.
        mDelegate.notifyDataSetChanged();
    }

    @Override
    public void registerDataSetObserver(@NonNull DataSetObserver observer) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "31728")) {
            change.ipc$dispatch("31728", new Object[]{this, observer});
            return;
        }
        // Observers given to the wrapper are kept by the delegate, so the delegate notifies them,
        // and unregisterDataSetObserver removes them from the delegate as well.
        mDelegate.registerDataSetObserver(observer);
    }

    @Override
    public void unregisterDataSetObserver(@NonNull DataSetObserver observer) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "31769")) {
            change.ipc$dispatch("31769", new Object[]{this, observer});
            return;
        }
        mDelegate.unregisterDataSetObserver(observer);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "31704")) {
            return (CharSequence) change.ipc$dispatch("31704", new Object[]{this, position});
        }
        // The delegate supplies the title for the same position; no positions are remapped.
        return mDelegate.getPageTitle(position);
    }

    @Override
    public float getPageWidth(int position) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "31710")) {
            return (Float) change.ipc$dispatch("31710", new Object[]{this, position});
        }
        // The delegate supplies the width for the same position, unchanged.
        return mDelegate.getPageWidth(position);
    }

    /**
     * Runs PagerAdapter's base notifyDataSetChanged on this instance's own state, which the
     * overridden methods otherwise bypass. It is reached from MyDataSetObserver.onChanged.
     */
    private void superNotifyDataSetChanged() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "31765")) {
            change.ipc$dispatch("31765", new Object[]{this});
            return;
        }
        super.notifyDataSetChanged();
    }
}
