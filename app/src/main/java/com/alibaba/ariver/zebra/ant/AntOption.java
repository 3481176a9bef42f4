/*
 * Builds a ZebraOption, shared through ANT_OPTION, that maps the key "lottie" to the Lottie data
 * class whenever RVProxy supplies a ZebraLottieService.
 */
package com.alibaba.ariver.zebra.ant;

import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.zebra.api.ZebraLottieService;
import com.alibaba.ariver.zebra.core.ZebraOption;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class AntOption extends ZebraOption {
    public static final ZebraOption ANT_OPTION;

    static {
        ReportUtil.addClassCallTime(146642888);
        ANT_OPTION = new AntOption();
    }

    public AntOption() {
        // If no service is found or it reports no class, the "lottie" key is left unset.
        ZebraLottieService zebraLottieService = RVProxy.get(ZebraLottieService.class);
        if (zebraLottieService != null) {
            Class<?> lottieDataClass = zebraLottieService.getLottieDataClass();
            if (lottieDataClass != null) {
                put("lottie", lottieDataClass);
            }
        }
    }
}
