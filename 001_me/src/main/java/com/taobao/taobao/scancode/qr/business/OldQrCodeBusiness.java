/*
 * Sends a scanned URL as an old-style code action request through the remote business layer, and
 * the answer goes to the caller's listener.
 */
package com.taobao.taobao.scancode.qr.business;

import android.text.TextUtils;

import com.taobao.tao.Globals;
import com.taobao.tao.remotebusiness.IRemoteBaseListener;
import com.taobao.tao.remotebusiness.RemoteBusiness;
import com.taobao.tao.util.TaoHelper;
import com.taobao.taobao.scancode.qr.object.OldMaActionRequest;
import com.taobao.taobao.scancode.qr.object.OldMaActionResponse;
import com.taobao.taobao.scancode.v2.utils.CodeMarkerUtils;

import mtopsdk.mtop.common.MtopListener;

public class OldQrCodeBusiness  {
    public void requestOldMaAction(String url, IRemoteBaseListener listener){
        // An empty URL or a null listener returns without a request or a callback, so the caller
        // gets no signal.
        if(TextUtils.isEmpty(url)){
            return;
        }
        if(listener == null){
            return;
        }
        OldMaActionRequest request = new OldMaActionRequest();
        request.setContent(url);

        RemoteBusiness remote = RemoteBusiness.build(Globals.getApplication() , request, TaoHelper.getTTID());
        // The listener must also be an MtopListener at runtime, or this cast throws
        // ClassCastException.
        remote.registeListener((MtopListener) listener);
        // The response is parsed into OldMaActionResponse before it reaches the listener.
        remote.startRequest(OldMaActionResponse.class);

        CodeMarkerUtils.get().post("OldQrCodeBusiness");
    }
}
