/*
 * Provides a dialog fragment base that forwards activity results to an overridable callback and
 * saves and restores its FragmentHelper state across the fragment lifecycle. It registers with
 * LeakWatcher from attach until destroy and reports each resume to EventTracker2. Every method
 * first asks AndroidInstantRuntime whether its key is supported and, if so, hands the call and its
 * arguments to ipc$dispatch instead of running its own body. Cancel settings are cached in fields
 * so they can be applied once the dialog exists. Showing and dismissing go through
 * state-loss-tolerant paths that print and swallow exceptions.
 */
package me.ele.base.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.base.LeakWatcher;
import me.ele.base.utils.EventTracker2;

public abstract class BaseDialogFragment extends DialogFragment implements FragmentHelper.FragmentHelperOwner {

    /**
     * Shared by every method of the class; whenever AndroidInstantRuntime reports support for a
     * method's key, that method's work is handed to this object.
     */
    private static transient /* synthetic */ IpChange $ipChange;
    /**
     * Mirrors the value last passed to setCancelable; the outside-touch flag is pushed to the
     * dialog only while this is true.
     */
    private boolean cancelable = true;
    /**
     * Kept even when it cannot be applied yet, so onActivityCreated can push it onto the dialog
     * once getDialog() returns non-null.
     */
    private boolean canceledOnTouchOutside = true;
    /**
     * Created with this fragment as owner; its state is written in onSaveInstanceState and read
     * back in onViewStateRestored.
     */
    private FragmentHelper fragmentHelper = new FragmentHelper(this);

    @Override
    public final FragmentHelper getFragmentHelper() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "69649")) {
            return (FragmentHelper) ipChange.ipc$dispatch("69649", new Object[]{this});
        }
        return this.fragmentHelper;
    }

    @Override // me.ele.base.ui.FragmentHelper.FragmentHelperOwner
    public void onFragmentResult(int i, int i2, Intent intent) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "69712")) {
            ipChange.ipc$dispatch("69712", new Object[]{this, Integer.valueOf(i), Integer.valueOf(i2), intent});
        }
    }

    @Override // androidx.fragment.app.Fragment
    public void startActivityForResult(Intent intent, int i) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "69843")) {
            ipChange.ipc$dispatch("69843", new Object[]{this, intent, Integer.valueOf(i)});
            return;
        }
        super.startActivityForResult(intent, i);
    }

    @Override // androidx.fragment.app.Fragment
    public final void onActivityResult(int i, int i2, Intent intent) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "69665")) {
            ipChange.ipc$dispatch("69665", new Object[]{this, Integer.valueOf(i), Integer.valueOf(i2), intent});
            return;
        }
        onFragmentResult(i, i2, intent);
    }

    @Override // androidx.fragment.app.Fragment
    public void onSaveInstanceState(Bundle bundle) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "69740")) {
            ipChange.ipc$dispatch("69740", new Object[]{this, bundle});
            return;
        }
        super.onSaveInstanceState(bundle);
        // Helper state goes into the same bundle after the superclass has written its own entries.
        this.fragmentHelper.saveState(bundle);
    }

    @Override // androidx.fragment.app.Fragment
    public void onViewStateRestored(Bundle bundle) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "69749")) {
            ipChange.ipc$dispatch("69749", new Object[]{this, bundle});
            return;
        }
        // Helper state is restored before the superclass continues view-state restoration.
        this.fragmentHelper.restoreState(bundle);
        super.onViewStateRestored(bundle);
    }

    @Override // androidx.fragment.app.Fragment
    public void onAttach(Activity activity) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "69688")) {
            ipChange.ipc$dispatch("69688", new Object[]{this, activity});
            return;
        }
        super.onAttach(activity);
        // Pairs with unwatchFragment in onDestroy.
        LeakWatcher.watchFragment(this);
    }

    @Override // androidx.fragment.app.Fragment
    public void onDestroy() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "69695")) {
            ipChange.ipc$dispatch("69695", new Object[]{this});
            return;
        }
        super.onDestroy();
        LeakWatcher.unwatchFragment(this);
    }

    @Override // androidx.fragment.app.Fragment
    public void onResume() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "69729")) {
            ipChange.ipc$dispatch("69729", new Object[]{this});
            return;
        }
        super.onResume();
        // Passing null gives the tracker no extra values for this page.
        EventTracker2.trackFragmentExtras(this, null);
    }

    @Override // androidx.fragment.app.DialogFragment
    public void setCancelable(boolean z) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "69759")) {
            ipChange.ipc$dispatch("69759", new Object[]{this, Boolean.valueOf(z)});
            return;
        }
        // Recorded before the superclass call so later outside-touch updates see the new value.
        this.cancelable = z;
        super.setCancelable(z);
    }

    public void setCanceledOnTouchOutside(boolean z) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "69783")) {
            ipChange.ipc$dispatch("69783", new Object[]{this, Boolean.valueOf(z)});
            return;
        }
        this.canceledOnTouchOutside = z;
        Dialog dialog = getDialog();
        // Nothing is applied while the dialog is not created or the fragment is not cancelable;
        // for example, after setCancelable(false), a call to setCanceledOnTouchOutside(true) only
        // updates the field.
        if (dialog != null && this.cancelable) {
            dialog.setCanceledOnTouchOutside(this.canceledOnTouchOutside);
        }
    }

    @Override // androidx.fragment.app.Fragment
    public void onActivityCreated(Bundle bundle) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "69655")) {
            ipChange.ipc$dispatch("69655", new Object[]{this, bundle});
            return;
        }
        super.onActivityCreated(bundle);
        Dialog dialog = getDialog();
        // Applies the cached flag now, covering any setCanceledOnTouchOutside call made before the
        // dialog was created.
        if (dialog != null && this.cancelable) {
            dialog.setCanceledOnTouchOutside(this.canceledOnTouchOutside);
        }
    }

    @Override // androidx.fragment.app.DialogFragment
    public void dismiss() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "69620")) {
            ipChange.ipc$dispatch("69620", new Object[]{this});
            return;
        }
        // Always takes the state-loss path, so a dismiss after state was saved goes through the
        // tolerant method.
        dismissAllowingStateLoss();
    }

    @Override // androidx.fragment.app.DialogFragment
    public void dismissAllowingStateLoss() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "69639")) {
            ipChange.ipc$dispatch("69639", new Object[]{this});
            return;
        }
        // Any exception from the superclass is printed and dropped, so the caller keeps running
        // even if the dismiss fails.
        try {
            super.dismissAllowingStateLoss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public BaseDialogFragment showFragment(FragmentManager fragmentManager) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "69793")) {
            return (BaseDialogFragment) ipChange.ipc$dispatch("69793", new Object[]{this, fragmentManager});
        }
        // The tag is the class's full name, so each subclass gets its own tag; returns this so
        // calls can be chained.
        show(fragmentManager, getClass().getName());
        return this;
    }

    @Override // androidx.fragment.app.DialogFragment
    public void show(FragmentManager fragmentManager, String str) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "69810")) {
            ipChange.ipc$dispatch("69810", new Object[]{this, fragmentManager, str});
            return;
        }
        // Opens a new transaction and leaves the add-and-commit decision to the transaction
        // overload.
        show(fragmentManager.beginTransaction(), str);
    }

    @Override // androidx.fragment.app.DialogFragment
    public int show(FragmentTransaction fragmentTransaction, String str) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "69820")) {
            return ((Integer) ipChange.ipc$dispatch("69820", new Object[]{this, fragmentTransaction, str})).intValue();
        }
        try {
            // An already-added fragment is not added again; the call returns 0 and the new
            // transaction is never committed.
            if (!isAdded()) {
                fragmentTransaction.add(this, str);
                // Returns the commit identifier; committing while allowing state loss lets show
                // run even after state has been saved.
                return fragmentTransaction.commitAllowingStateLoss();
            }
            return 0;
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }
}
