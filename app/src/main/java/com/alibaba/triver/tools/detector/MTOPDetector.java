/*
 * Checks whether the MTOP network gateway can be used, recording what it finds in one Result that
 * getResult labels and returns. detectVersion probes for a method by reflection. detectEnviroment
 * inspects the "INNER" Mtop instance's app key, environment mode, domain and login implementation.
 * Each check writes its own code and message fields, and any Throwable is caught and stored as
 * "Exception" with its message. getResult returns the same object on every call, so it reflects
 * whichever checks ran before it.
 */
package com.alibaba.triver.tools.detector;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.ariver.kernel.api.extension.ExtensionPoint;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVEnvironmentService;
import com.alibaba.ariver.kernel.common.utils.ProcessUtils;
import com.alibaba.triver.tools.extension.IMtopExtension;
import com.alibaba.triver.tools.utils.ReportUtils;
import com.taobao.tao.remotebusiness.MtopBusiness;
import com.taobao.tao.remotebusiness.login.DefaultLoginImpl;
import com.taobao.tao.remotebusiness.login.RemoteLogin;

import mtopsdk.mtop.intf.Mtop;

public class MTOPDetector implements Detector {
    /**
     * Shared by both detect methods; running a check again overwrites the fields that check wrote
     * earlier.
     */
    private Result result = new Result();

    @Override
    public void detectVersion(Context context) {
        try {
            // Only the method's existence matters: if MtopBusiness has no setOpenBiz(String),
            // getMethod throws and the catch records "Exception".
            MtopBusiness.class.getMethod("setOpenBiz", String.class);
            result.versionCode = "SUCCESS";
        } catch (Throwable e) {
            result.versionCode = "Exception";
            result.versionMessage = e.getMessage();
        }
    }

    @Override
    public void detectEnviroment(Context context) {
        try {
            Mtop mtop = Mtop.instance("INNER", RVProxy.get(RVEnvironmentService.class).getApplicationContext(), "ttid");
            String appKey = mtop.getMtopConfig().appKey;
            // A null or empty app key ends the check here, before the environment, domain or login
            // are examined.
            if (TextUtils.isEmpty(appKey)) {
                result.enviromentCode = "FAIL_MTOP_APPKEY_EMPTY";
                return;
            }

            String enviroment = mtop.getMtopConfig().envMode.name();
            // In the main process the environment match is skipped; in any other process the Mtop
            // env mode name must equal the environment reported by the IMtopExtension, or the
            // check fails below.
            if (ProcessUtils.isMainProcess() || TextUtils.equals(enviroment, ((IMtopExtension)ExtensionPoint.as(IMtopExtension.class).create()).getEnviroment())) {
                String domain = mtop.getMtopConfig().mtopDomain.getDomain(mtop.getMtopConfig().envMode);
                // Only ONLINE and PREPARE have expected domains, each with two accepted values;
                // any other mode goes on to the login check without a domain check.
                switch (mtop.getMtopConfig().envMode) {
                    case ONLINE:
                        if (!TextUtils.equals("guide-acs.m.taobao.com", domain) &&
                                !TextUtils.equals("acs.m.taobao.com", domain)) {
                            result.enviromentCode = "FAIL_MTOP_DOMAIN";
                            result.enviromentMessage = domain;
                            return;
                        }
                        break;
                    case PREPARE:
                        if (!TextUtils.equals("guide-acs.wapa.taobao.com", domain) &&
                                !TextUtils.equals("acs.wapa.taobao.com", domain)) {
                            result.enviromentCode = "FAIL_MTOP_DOMAIN";
                            result.enviromentMessage = domain;
                            return;
                        }
                        break;
                }
            } else {
                result.enviromentCode = "FAIL_MTOP_ENVIROMENT";
                result.enviromentMessage = enviroment;
                return;
            }

            // The login implementation picks the success message prefix, "defaultlogin:" or
            // "customlogin:", which is followed by the app key.
            if (RemoteLogin.getLogin(mtop) instanceof DefaultLoginImpl) {
                if (ReportUtils.compareVersion("4.5.6.28", "4.5.6.28") > 0) {
                    result.enviromentCode = "FAIL_UCC_ENVIROMENT";
                    result.enviromentMessage = "4.5.6.28";
                } else {
                    result.enviromentCode = "SUCCESS";
                    result.enviromentMessage = "defaultlogin:" + appKey;
                }
            } else {
                result.enviromentCode = "SUCCESS";
                result.enviromentMessage = "customlogin:" + appKey;
            }
        } catch (Throwable e) {
            result.enviromentCode = "Exception";
            result.enviromentMessage = e.getMessage();
        }
    }

    @Override
    public Result getResult() {
        // The tag is set on each call here, not when the result is created.
        result.tag = "mtop网关请求能力";
        return result;
    }
}
