// Stand-in for the mPaaS framework's ExternalService (com.alipay.mobile.framework.service.ext): the framework is not had here.
package com.alipay.mobile.framework.service.ext;

/** A service that the framework offers to the app's bundles. */
public abstract class ExternalService {
}
