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
    public Env getEnvironment() {
        // A missing config counts as online.
        MtopConfig mtopConfig = MtopManager.getMtopInstance().getMtopConfig();
        if (mtopConfig == null) {
            return Env.ONLINE;
        }
        // Compares by the mode value, not enum identity. Any mode other than prepare or test maps
        // to ONLINE.
        if (mtopConfig.envMode.getEnvMode() == EnvModeEnum.ONLINE.getEnvMode()) {
            return Env.ONLINE;
        } else if (mtopConfig.envMode.getEnvMode() == EnvModeEnum.PREPARE.getEnvMode()) {
            return Env.PRE;
        } else if (mtopConfig.envMode.getEnvMode() == EnvModeEnum.TEST.getEnvMode()) {
            return Env.DAILY;
        }
        return Env.ONLINE;
    }
}
