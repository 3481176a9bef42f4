/*
 * Proxiable hook that finishes a pop app, given its Activity and an error.
 */
package me.ele.eriver.api.basic;

import android.app.Activity;

import com.alibaba.ariver.kernel.common.Proxiable;

public interface IAppRuntimeProxy extends Proxiable {
    void finishPopApp(Activity activity, String error);
}
