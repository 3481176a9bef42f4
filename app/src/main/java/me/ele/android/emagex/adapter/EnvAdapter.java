/*
 * Reports which backend environment the page framework should use by reading the mtop client's
 * configured environment mode: ONLINE stays ONLINE, PREPARE becomes PRE and TEST becomes DAILY.
 */
package me.ele.android.emagex.adapter;

import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.android.lmagex.api.EnvConfig;
import me.ele.base.http.mtop.MtopManager;

import mtopsdk.mtop.domain.EnvModeEnum;
import mtopsdk.mtop.global.MtopConfig;

public class EnvAdapter implements EnvConfig {

    static {
    	ReportUtil.addClassCallTime(2019824968);
    ReportUtil.addClassCallTime(2099891678);
    }
        
    @Override
    public Env2 getEnvironment() {
        MtopConfig mtopConfig = MtopManager.getMtopInstance().getMtopConfig();
        if (mtopConfig == null) {
            return Env2.ONLINE;
        }
        if (mtopConfig.envMode.getEnvMode() == EnvModeEnum.ONLINE.getEnvMode()) {
            return Env2.ONLINE;
        } else if (mtopConfig.envMode.getEnvMode() == EnvModeEnum.PREPARE.getEnvMode()) {
            return Env2.PRE;
        } else if (mtopConfig.envMode.getEnvMode() == EnvModeEnum.TEST.getEnvMode()) {
            return Env2.DAILY;
        }
        // A null config and any mode other than the three compared above both fall back to ONLINE.
        return Env2.ONLINE;
    }
}
