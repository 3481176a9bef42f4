/*
 * Five methods shaped like an mtop extension. The void ones do nothing, and requestSync and
 * getMtopInstance return null, so a caller using this class as is sends no request and gets no
 * instance.
 */
package com.alibaba.triver.inside.impl;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.mtop.IMtopProxy;
import com.alibaba.ariver.app.api.mtop.SendMtopParams;
import com.alibaba.ariver.app.api.mtop.SendMtopResponse;
import com.alibaba.lriver.mtop.Callback;
import com.taobao.tao.remotebusiness.MtopBusiness;
import mtopsdk.mtop.domain.MtopResponse;
import mtopsdk.mtop.intf.Mtop;

public class MtopExtensionImpl {

    public void configMtopBussiness(App app, MtopBusiness business, SendMtopParams params) { }

    public void requestAsync(App app, SendMtopParams params, IMtopProxy.Callback callback) { }

    public SendMtopResponse requestSync(App app, SendMtopParams params) { return null; }

    public void afterMtopRequest(App app, SendMtopParams content, MtopBusiness business, MtopResponse response) { }

    public Mtop getMtopInstance(boolean isMultiProcess, String instanceKey, SendMtopParams params) { return null; }
}
