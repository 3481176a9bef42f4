/*
 * Exposes the picture service as an IService whose camera, album, edit and lifecycle calls all
 * delegate unchanged to a ServiceImpl created in the constructor. PissarroAdapter.inject runs
 * before that ServiceImpl is built. Each method, like those in UTStatistic, first offers the call
 * to $ipChange under its own key. This class adds no checks on call order or arguments.
 */
package com.taobao.android.tao.pissarro;

import android.content.Context;

import androidx.annotation.Keep;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.pissarro.external.Callback;
import com.taobao.android.pissarro.external.Config;
import com.taobao.android.pissarro.external.IService;
import com.taobao.android.pissarro.external.ServiceImpl;

@Keep
public class WrapperPissarroService implements IService {
    /**
     * When support returns true for a method's key, the call goes to ipc$dispatch and the delegate
     * is never reached.
     */
    private static transient IpChange $ipChange;

    /**
     * Assigned only in the constructor and never null afterwards, since it always holds a new
     * ServiceImpl.
     */
    private IService service;

    public WrapperPissarroService(Context context) {
        // Runs on every construction, before ServiceImpl exists, so the ServiceImpl constructor
        // always sees its effects.
        PissarroAdapter.inject();
        service = new ServiceImpl(context);
    }

    @Override
    public void onCreate() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "113420")) {
            change.ipc$dispatch("113420", new Object[]{this});
            return;
        }
        service.onCreate();
    }

    @Override
    public void openCamera(Config config, Callback callback) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "113446")) {
            change.ipc$dispatch("113446", new Object[]{this, config, callback});
            return;
        }
        // Config and callback are forwarded without null checks, so results come through callback
        // from ServiceImpl.
        service.openCamera(config, callback);
    }

    @Override
    public void openAlbum(Config config, Callback callback) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "113434")) {
            change.ipc$dispatch("113434", new Object[]{this, config, callback});
            return;
        }
        service.openAlbum(config, callback);
    }

    @Override
    public void openCameraOrAlbum(Config config, Callback callback) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "113456")) {
            change.ipc$dispatch("113456", new Object[]{this, config, callback});
            return;
        }
        service.openCameraOrAlbum(config, callback);
    }

    @Override
    public void editPicture(Config config, String file, Callback callback) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "113412")) {
            change.ipc$dispatch("113412", new Object[]{this, config, file, callback});
            return;
        }
        // The file string reaches ServiceImpl unvalidated.
        service.editPicture(config, file, callback);
    }

    @Override
    public void onDestory() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "113429")) {
            change.ipc$dispatch("113429", new Object[]{this});
            return;
        }
        // Delegates to the onDestory name that IService declares, and the wrapper keeps its
        // service reference afterwards.
        service.onDestory();
    }
}
