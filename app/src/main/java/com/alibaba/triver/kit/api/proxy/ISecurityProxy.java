package com.alibaba.triver.kit.api.proxy;

import com.alibaba.ariver.kernel.common.Proxiable;

/** The host's security service: encrypts a string for signing. The host sets it. */
public interface ISecurityProxy extends Proxiable {

    String encryptString(String content);
}
