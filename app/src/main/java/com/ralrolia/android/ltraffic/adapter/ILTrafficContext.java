/*
 * Host-supplied services for the traffic module: async mtop requests, typed by a response class
 * with an optional listener, plus the login listener, a scheme list, a report switch and request
 * headers.
 */
package com.ralrolia.android.ltraffic.adapter;

import com.taobao.flowcustoms.afc.listener.ILoginListener;
import com.taobao.tao.remotebusiness.IRemoteBaseListener;

import java.util.List;

import mtopsdk.mtop.domain.MtopRequest;

public interface ILTrafficContext {

    void asyncMtopRequest(MtopRequest apiRequest, Class data, IRemoteBaseListener iRemoteBaseListener);

    ILoginListener getUserInfoListener();

    List<String> getSchemeList();

    boolean needReportActive();

    void setMtopHeader(String key, String value);
}
