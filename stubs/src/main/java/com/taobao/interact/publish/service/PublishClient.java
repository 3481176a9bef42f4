// Stand-in for the image picker service's client (com.taobao.interact.publish.service.PublishClient): only the
// members that the program calls. The picker service is not had here, so no picker opens and the registered
// callback is never called.
package com.taobao.interact.publish.service;

import android.content.Context;
import android.os.RemoteException;

public class PublishClient {

    private final Context context;
    private final PublishConfig config;
    private IServiceCallBack callback;

    public PublishClient(Context context, PublishConfig config) {
        this.context = context;
        this.config = config;
    }

    public void registerRemoteCallback(IServiceCallBack callback) throws RemoteException {
        this.callback = callback;
    }

    public void showChoiceDialog() throws RemoteException {
    }

    public void callCamera() throws RemoteException {
    }

    public void callGallery() throws RemoteException {
    }
}
