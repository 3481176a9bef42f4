/*
 * A base support Fragment that turns visibility hints into onVisible and onInvisible calls and
 * records the state in isVisible. setUserVisibleHint decides which one runs, and onVisible then
 * calls lazyLoad. Both lazyLoad and onInvisible do nothing here, so subclasses override them to
 * start or stop work. Every method first checks $ipChange: when it is set, the call goes to its
 * ipc$dispatch with the method signature and arguments, and the body is skipped, while ipc$super
 * lets that path still reach the Fragment versions.
 */
package me.ele.warlock.o2olifecircle.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class O2oBaseFragment extends Fragment {
    public static transient volatile IpChange $ipChange;
    /**
     * True after the last hint said visible and false after it said hidden. It stays false until
     * setUserVisibleHint first runs.
     */
    public boolean isVisible;

    static {
        ReportUtil.addClassCallTime(1761937353);
    }

    @Override // android.support.v4.app.Fragment
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Apart from the $ipChange check, these lifecycle overrides add nothing to Fragment's
        // behavior.
        IpChange change = $ipChange;
        if (change != null && (change instanceof IpChange)) {
            change.ipc$dispatch("onCreate.(Landroid/os/Bundle;)V", new Object[]{this, savedInstanceState});
            return;
        }
        super.onCreate(savedInstanceState);
    }

    @Override // android.support.v4.app.Fragment
    public void onResume() {
        IpChange change = $ipChange;
        if (change != null && (change instanceof IpChange)) {
            change.ipc$dispatch("onResume.()V", new Object[]{this});
            return;
        }
        super.onResume();
    }

    @Override // android.support.v4.app.Fragment
    public void onPause() {
        IpChange change = $ipChange;
        if (change != null && (change instanceof IpChange)) {
            change.ipc$dispatch("onPause.()V", new Object[]{this});
            return;
        }
        super.onPause();
    }

    @Override // android.support.v4.app.Fragment
    public void setUserVisibleHint(boolean isVisibleToUser) {
        IpChange change = $ipChange;
        if (change != null && (change instanceof IpChange)) {
            // The flag is boxed because ipc$dispatch takes an Object array.
            change.ipc$dispatch("setUserVisibleHint.(Z)V", new Object[]{this, new Boolean(isVisibleToUser)});
            return;
        }
        super.setUserVisibleHint(isVisibleToUser);
        // The hint is read back from Fragment after super stores it, so the branch follows the
        // stored value, which is the argument just passed.
        if (getUserVisibleHint()) {
            this.isVisible = true;
            onVisible();
            return;
        }
        this.isVisible = false;
        onInvisible();
    }

    /**
     * Runs on every visible hint, not only the first, so a lazyLoad override that must load only
     * once needs its own guard.
     */
    public void onVisible() {
        IpChange change = $ipChange;
        if (change == null || !(change instanceof IpChange)) {
            lazyLoad();
        } else {
            change.ipc$dispatch("onVisible.()V", new Object[]{this});
        }
    }

    public void onInvisible() {
        IpChange change = $ipChange;
        if (change != null && (change instanceof IpChange)) {
            change.ipc$dispatch("onInvisible.()V", new Object[]{this});
        }
    }

    public void lazyLoad() {
        IpChange change = $ipChange;
        if (change != null && (change instanceof IpChange)) {
            change.ipc$dispatch("lazyLoad.()V", new Object[]{this});
        }
    }

    // Lets patched code reach the superclass implementations by method signature hash.
    public static Object ipc$super(O2oBaseFragment fragment, String methodName, Object... args) throws InstantReloadException {
        // Each case is the hashCode of a method signature string. An unknown name throws
        // InstantReloadException giving the name, its hash and this class.
        switch (methodName.hashCode()) {
            case -1512649357:
                fragment.super$onResume();
                break;
            case -1010986463:
                // The boxed Boolean from args unboxes into the private helper.
                fragment.super$setUserVisibleHint((Boolean) args[0]);
                break;
            case -641568046:
                fragment.super$onCreate((Bundle) args[0]);
                break;
            case 797441118:
                fragment.super$onPause();
                break;
            default:
                throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                        methodName, Integer.valueOf(methodName.hashCode()), "me/ele/warlock/o2olifecircle/fragment/O2oBaseFragment"));
        }
        return null;
    }

    private void super$onResume() {
        super.onResume();
    }

    private void super$setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    private void super$onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    private void super$onPause() {
        super.onPause();
    }
}
