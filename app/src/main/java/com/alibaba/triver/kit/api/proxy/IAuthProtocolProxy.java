/*
 * Declares a Proxiable hook that maps an app's default auth protocols to another list of auth
 * protocols.
 */
package com.alibaba.triver.kit.api.proxy;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.kernel.common.Proxiable;
import com.alibaba.ariver.permission.model.AuthProtocol;

import java.util.List;

public interface IAuthProtocolProxy extends Proxiable {

    List<AuthProtocol> getExtProtocols(List<AuthProtocol> defaultAuthProtocol, App app);
}
