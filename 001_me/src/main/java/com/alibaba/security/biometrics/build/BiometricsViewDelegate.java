/*
 * Forwards an Activity's lifecycle, key and permission callbacks to an AlertDialogController that
 * init creates. init must run first, because it stores the params and builds the controller. Every
 * other method checks presenter for null, so calls made before init do nothing. Each method first
 * passes its own key to AndroidInstantRuntime.support. If that returns true, it hands the call and
 * its arguments to $ipChange.ipc$dispatch and skips its own body.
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

/**
 * 人脸识别sdk主View，实现Activity主生命周期
 */
@ComponentPriority
public class BiometricsViewDelegate extends BasePageComponent {

    /**
     * Read at the start of every method and passed, with a fixed per-method key, to
     * AndroidInstantRuntime.support. A true result routes the call through ipc$dispatch, and for
     * boolean methods the dispatched value is returned as a Boolean.
     */
    private static transient IpChange $ipChange;

    /**
     * Assigned only in init and null until then, which is why each forwarding method guards on it.
     */
    public AlertDialogController presenter;
    /**
     * 初始化
     *
     * @param activity    上下文对象
     * @param params      配置信息
     * @param theme       样式配置
     * @param callback    回调信息
     */
    @Override
    public boolean init(Activity activity, ALBiometricsParams params, ALBiometricsConfig theme,
                        ALBiometricsEventListener callback) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "172127")) {
            return (Boolean) change.ipc$dispatch("172127", new Object[]{this, activity, params, theme, callback});
        }
        // params is stored on the inherited field before the controller is built, so it is already
        // set if the controller's construction or setup throws.
        this.params = params;
        // Each init call creates a fresh controller. Any earlier one receives no further calls
        // from this class.
        presenter = new AlertDialogController(activity);
        presenter.a(activity, params, theme, callback);
        // Returns false whatever the controller's setup did.
        return false;
    }

    /**
     * 停止
     */
    public void stop() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "172199")) {
            change.ipc$dispatch("172199", new Object[]{this});
            return;
        }
        if (null != presenter) {
            presenter.c();
        }
    }

    public void pause() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "172212")) {
            change.ipc$dispatch("172212", new Object[]{this});
            return;
        }
        if (null != presenter) {
            presenter.d();
        }
    }

    public void finish() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "172216")) {
            change.ipc$dispatch("172216", new Object[]{this});
            return;
        }
        if (null != presenter) {
            presenter.e();
        }
    }

    @Override
    public boolean onDestroy() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "172236")) {
            return (Boolean) change.ipc$dispatch("172236", new Object[]{this});
        }
        if (null != presenter) {
            presenter.onDestroy();
        }
        // Returns false whether or not a controller exists.
        return false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "172243")) {
            return (Boolean) change.ipc$dispatch("172243", new Object[]{this, keyCode, keyEvent});
        }
        if (null != presenter) {
            presenter.onKeyDown(keyCode, keyEvent);
        }
        // Returns true for every key event, even when presenter is null and nothing receives it.
        return true;
    }

    @Override
    public boolean onResume() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "172255")) {
            return (Boolean) change.ipc$dispatch("172255", new Object[]{this});
        }
        if (null != presenter) {
            presenter.onResume();
        }
        return false;
    }

    @Override
    public void attachView(ALBiometricsActivityParentView view) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "172147")) {
            change.ipc$dispatch("172147", new Object[]{this, view});
            return;
        }
        if (null != presenter) {
            presenter.a(view);
        }
    }

    @Override
    public boolean isBlocking() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "172155")) {
            return (Boolean) change.ipc$dispatch("172155", new Object[]{this});
        }
        if (null != presenter) {
            // The controller's result is not read, so this method returns false on this path.
            presenter.a();
        }
        return false;
    }

    /**
     * 权限是否允许
     *
     * @param what       请求码
     * @param permission 权限
     */
    public void onPermission(int what, String permission) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "172171")) {
            change.ipc$dispatch("172171", new Object[]{this, what, permission});
            return;
        }
        if (null != presenter) {
            // The request code and permission name pass through unchanged.
            presenter.a(what, permission);
        }
    }

    /**
     * 权限结果
     *
     * @param what         请求码
     * @param permissions  权限列表
     * @param grantResults 授权值
     */
    public void onPermissionsResult(int what, String[] permissions, int[] grantResults) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "172184")) {
            change.ipc$dispatch("172184", new Object[]{this, what, permissions, grantResults});
            return;
        }
        if (null != presenter) {
            // The request code and both arrays pass unchanged to the controller's three-argument
            // overload.
            presenter.a(what, permissions, grantResults);
        }
    }
}
