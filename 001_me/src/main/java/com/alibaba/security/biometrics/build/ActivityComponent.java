/*
 * Adapts an ActivityPresenter to the page component interface so that ComponentRegistry can drive
 * it alongside the other registered components. init builds the presenter from the activity and
 * passes it the setup arguments. Every later lifecycle, key, result and permission call is then
 * forwarded to that presenter. Each forwarding method checks the delegate for null first, so calls
 * that arrive before init do nothing, as do calls on an instance the registry created fresh after
 * clearing. The boolean results are fixed rather than taken from the presenter, which keeps the
 * registry's dispatch loops moving on to the next component.
 */
package com.alibaba.security.biometrics.build;

import android.app.Activity;
import android.view.KeyEvent;

import com.alibaba.security.biometrics.ALBiometricsEventListener;
import com.alibaba.security.biometrics.logic.view.ALBiometricsActivityParentView;
import com.alibaba.security.biometrics.service.model.params.ALBiometricsParams;
import com.alibaba.security.biometrics.theme.ALBiometricsConfig;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

@ComponentPriority
public class ActivityComponent extends BasePageComponent {
    /**
     * When AndroidInstantRuntime.support accepts this field and a method's id string, that method
     * passes its arguments to ipc$dispatch and returns that result instead of running the body
     * below. The same guard opens every method in this class.
     */
    private static transient IpChange $ipChange;
    /**
     * Created only by init and null until then, which is why every other method checks it before
     * forwarding.
     */
    public ActivityPresenter delegate;

    static {
        ReportUtil.addClassCallTime(1769692979);
    }

    @Override
    public boolean init(Activity activity, ALBiometricsParams aLBiometricsParams, ALBiometricsConfig aLBiometricsConfig, ALBiometricsEventListener aLBiometricsEventListener) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "185429")) {
            return ((Boolean) ipChange.ipc$dispatch("185429", new Object[]{this, activity, aLBiometricsParams, aLBiometricsConfig, aLBiometricsEventListener})).booleanValue();
        }
        this.params = aLBiometricsParams;
        this.delegate = new ActivityPresenter(activity);
        this.delegate.init(activity, aLBiometricsParams, aLBiometricsConfig, aLBiometricsEventListener);
        // Returning false lets ComponentRegistry.dispatchStart go on to init the components sorted
        // after this one. Returning true would end that loop here.
        return false;
    }

    public void pause() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "185500")) {
            ipChange.ipc$dispatch("185500", new Object[]{this});
            return;
        }
        ActivityPresenter activityPresenter = this.delegate;
        if (activityPresenter != null) {
            activityPresenter.pause();
        }
    }

    public void stop() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "185514")) {
            ipChange.ipc$dispatch("185514", new Object[]{this});
            return;
        }
        ActivityPresenter activityPresenter = this.delegate;
        if (activityPresenter != null) {
            activityPresenter.stop();
        }
    }

    /**
     * ScreenOffReceiver calls this when the screen turns off. It does nothing until init has
     * created the presenter.
     */
    public void restart() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "185519")) {
            ipChange.ipc$dispatch("185519", new Object[]{this});
            return;
        }
        ActivityPresenter activityPresenter = this.delegate;
        if (activityPresenter != null) {
            activityPresenter.restart();
        }
    }

    @Override
    public boolean onDestroy() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "185520")) {
            return ((Boolean) ipChange.ipc$dispatch("185520", new Object[]{this})).booleanValue();
        }
        ActivityPresenter activityPresenter = this.delegate;
        if (activityPresenter != null) {
            activityPresenter.onDestroy();
            // Answering false lets ComponentRegistry.dispatchDestroy carry on to the remaining
            // components before it clears the instances.
            return false;
        }
        return false;
    }

    @Override
    public boolean onKeyDown(int i, KeyEvent keyEvent) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "185533")) {
            return ((Boolean) ipChange.ipc$dispatch("185533", new Object[]{this, Integer.valueOf(i), keyEvent})).booleanValue();
        }
        ActivityPresenter activityPresenter = this.delegate;
        if (activityPresenter != null) {
            activityPresenter.onKeyDown(i, keyEvent);
        }
        // The presenter's own answer is ignored and true is returned.
        // ComponentRegistry.dispatchKeyDown stops only on a false result, so it keeps offering the
        // key to later components.
        return true;
    }

    @Override
    public boolean onResume() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "185554")) {
            return ((Boolean) ipChange.ipc$dispatch("185554", new Object[]{this})).booleanValue();
        }
        ActivityPresenter activityPresenter = this.delegate;
        if (activityPresenter == null) {
            return false;
        }
        activityPresenter.onResume();
        // False here lets ComponentRegistry.dispatchResume carry on to the components after this
        // one.
        return false;
    }

    @Override
    public void attachView(ALBiometricsActivityParentView aLBiometricsActivityParentView) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "185453")) {
            ipChange.ipc$dispatch("185453", new Object[]{this, aLBiometricsActivityParentView});
            return;
        }
        ActivityPresenter activityPresenter = this.delegate;
        if (activityPresenter != null) {
            activityPresenter.attachView(aLBiometricsActivityParentView);
        }
    }

    @Override
    public boolean isBusy() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "185463")) {
            return ((Boolean) ipChange.ipc$dispatch("185463", new Object[]{this})).booleanValue();
        }
        ActivityPresenter activityPresenter = this.delegate;
        if (activityPresenter != null) {
            activityPresenter.isBusy();
        }
        // Returns false whatever the presenter reports, so ComponentRegistry.dispatchBusyCheck
        // never stops at this component.
        return false;
    }

    public void handleResult(int i, String str) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "185473")) {
            ipChange.ipc$dispatch("185473", new Object[]{this, Integer.valueOf(i), str});
            return;
        }
        ActivityPresenter activityPresenter = this.delegate;
        if (activityPresenter != null) {
            activityPresenter.handleResult(i, str);
        }
    }

    /**
     * Forwards the request code, permission names and grant results unchanged. They are dropped
     * silently if init has not run.
     */
    public void handlePermissionResult(int i, String[] strArr, int[] iArr) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "185479")) {
            ipChange.ipc$dispatch("185479", new Object[]{this, Integer.valueOf(i), strArr, iArr});
            return;
        }
        ActivityPresenter activityPresenter = this.delegate;
        if (activityPresenter != null) {
            activityPresenter.handlePermissionResult(i, strArr, iArr);
        }
    }
}
