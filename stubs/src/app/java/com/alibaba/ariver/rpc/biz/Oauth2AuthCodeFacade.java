// Stand-in for the mini-app kernel's API (com.alibaba.ariver.rpc.biz): the kernel is not had here.
package com.alibaba.ariver.rpc.biz;

import com.alibaba.ariver.rpc.biz.oauth.WalletAuthExecuteRequestPB;

import com.alibaba.ariver.rpc.biz.oauth.WalletAuthSkipRequestPB;

public class Oauth2AuthCodeFacade {

    public Object getAuthPreDecision(WalletAuthSkipRequestPB p0) { return null; }

    public Object getAuthContentOrAutoAuth(WalletAuthSkipRequestPB p0) { return null; }

    public Object executeAuth(WalletAuthExecuteRequestPB p0) { return null; }
}
