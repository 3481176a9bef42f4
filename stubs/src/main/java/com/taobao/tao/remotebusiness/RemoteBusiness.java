/*
 * Stand-in for the maker's network client SDK's RemoteBusiness: the older name of MtopBusiness, with
 * its registeListener spelling.
 */
package com.taobao.tao.remotebusiness;

import android.content.Context;

import mtopsdk.mtop.common.MtopListener;
import mtopsdk.mtop.domain.IMTOPDataObject;
import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.intf.Mtop;
import mtopsdk.mtop.util.MtopConvert;

public class RemoteBusiness extends MtopBusiness {

    protected RemoteBusiness(Mtop mtop, MtopRequest request, String ttid) {
        super(mtop, request, ttid);
    }

    public static RemoteBusiness build(MtopRequest request, String ttid) {
        return new RemoteBusiness(Mtop.instance(Mtop.Id.INNER, null, ttid), request, ttid);
    }

    public static RemoteBusiness build(MtopRequest request) {
        return build(request, null);
    }

    public static RemoteBusiness build(IMTOPDataObject request, String ttid) {
        return build(MtopConvert.inputDoToMtopRequest(request), ttid);
    }

    public static RemoteBusiness build(IMTOPDataObject request) {
        return build(request, null);
    }

    public static RemoteBusiness build(Context context, MtopRequest request, String ttid) {
        return new RemoteBusiness(Mtop.instance(Mtop.Id.INNER, context, ttid), request, ttid);
    }

    public static RemoteBusiness build(Context context, IMTOPDataObject request, String ttid) {
        return build(context, MtopConvert.inputDoToMtopRequest(request), ttid);
    }

    public RemoteBusiness registeListener(MtopListener listener) {
        registerListener(listener);
        return this;
    }
}
