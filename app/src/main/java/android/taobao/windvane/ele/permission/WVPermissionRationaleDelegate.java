/*
 * Holds one process-wide delegate that shows and hides permission rationale UI through a pluggable
 * factory. A factory is set first; each showPermissionRationale asks it for a rationale object for
 * the given Activity, keeps it and shows the permissions, and hidePermissionRationale hides the
 * kept object and then drops it. Every method first offers its call to $ipChange.ipc$dispatch when
 * AndroidInstantRuntime.support accepts its id.
 */
package android.taobao.windvane.ele.permission;

import android.app.Activity;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 * WindVane PermissionRationale 展示代理类
 * 使用方法
 * 1. 通过setPermissionRationaleFactory()传入IWVPermissionRationaleFactory对象
 * 2. 调用showPermissionRationale()方法，如果设置了工厂并创建出说明对象，则进行权限说明的展示
 * 3. 调用hidePermissionRationale()方法，来移除展示的说明弹框
 */
public class WVPermissionRationaleDelegate {
    private static transient IpChange $ipChange;

    /**
     * volatile makes the double-checked locking in getInstance publish a fully built instance to
     * other threads.
     */
    private static volatile WVPermissionRationaleDelegate INSTANCE;

    IWVPermissionRationale mPermissionRationale;
    IWVPermissionRationaleFactory mPermissionRationaleFactory;

    static {
        ReportUtil.addClassCallTime(87805699);
    }

    private WVPermissionRationaleDelegate() {
    }

    public static WVPermissionRationaleDelegate getInstance() {
        IpChange ipc$ = $ipChange;
        if (AndroidInstantRuntime.support(ipc$, "130431")) {
            return (WVPermissionRationaleDelegate) ipc$.ipc$dispatch("130431", new Object[0]);
        }
        if (INSTANCE == null) {
            synchronized (WVPermissionRationaleDelegate.class) {
                // The second null check inside the lock stops two threads that both passed the
                // first check from creating two instances.
                if (INSTANCE == null) {
                    INSTANCE = new WVPermissionRationaleDelegate();
                }
            }
        }

        return INSTANCE;
    }

    public void setPermissionRationaleFactory(IWVPermissionRationaleFactory factory) {
        IpChange ipc$ = $ipChange;
        if (AndroidInstantRuntime.support(ipc$, "130436")) {
            ipc$.ipc$dispatch("130436", new Object[]{this, factory});
            return;
        }
        this.mPermissionRationaleFactory = factory;
    }


    public void showPermissionRationale(Activity activity, String[] permissions) {
        IpChange ipc$ = $ipChange;
        if (AndroidInstantRuntime.support(ipc$, "130438")) {
            ipc$.ipc$dispatch("130438", new Object[]{this, activity, permissions});
            return;
        }
        try {
            if (mPermissionRationaleFactory != null) {
                // Each call replaces the kept rationale, so a null from the factory leaves nothing
                // for hidePermissionRationale to hide.
                mPermissionRationale = mPermissionRationaleFactory.getPermissionRationale(activity);
                if (mPermissionRationale != null) {
                    mPermissionRationale.showPermissionRationale(permissions);
                }
            }
        } catch (Throwable throwable) {
            // Any Throwable from the factory or the rationale is printed and swallowed, so callers
            // never see it.
            throwable.printStackTrace();
        }
    }

    public void hidePermissionRationale() {
        IpChange ipc$ = $ipChange;
        if (AndroidInstantRuntime.support(ipc$, "130434")) {
            ipc$.ipc$dispatch("130434", new Object[]{this});
            return;
        }
        try {
            if (mPermissionRationale != null) {
                mPermissionRationale.hidePermissionRationale();
            }

            // clear runs only when hide returned normally; if hide throws, the catch skips it and
            // the rationale stays kept.
            clear();
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    private void clear(){
        IpChange ipc$ = $ipChange;
        if (AndroidInstantRuntime.support(ipc$, "130429")) {
            ipc$.ipc$dispatch("130429", new Object[]{this});
            return;
        }
        mPermissionRationale = null;
    }
}
