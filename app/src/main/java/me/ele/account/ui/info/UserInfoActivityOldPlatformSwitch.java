package me.ele.account.ui.info;

import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.performance.core.AppMethodBeat;
import me.ele.service.account.model.SnsAccount;

// Maps platform ordinals to switch case labels.
class UserInfoActivityOldPlatformSwitch {
    /**
     * Indexed by SnsType ordinal; holds 1 to 6 for the six listed types and 0 for any other
     * constant, which no case label matches.
     */
    static final int[] PLATFORM_CASES;

    static {
        AppMethodBeat.i(37344);
        ReportUtil.addClassCallTime(1225769623);
        // Sized by the SnsType constants present at run time, so every ordinal is a valid index.
        PLATFORM_CASES = new int[SnsAccount.SnsType.values().length];
        // Each assignment has its own try, so a constant missing at run time leaves its slot at 0
        // without stopping the rest.
        try {
            PLATFORM_CASES[SnsAccount.SnsType.QQ.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            PLATFORM_CASES[SnsAccount.SnsType.WEI_BO.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            PLATFORM_CASES[SnsAccount.SnsType.ALIPAY.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            PLATFORM_CASES[SnsAccount.SnsType.WEI_XIN.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            PLATFORM_CASES[SnsAccount.SnsType.TAOBAO.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            PLATFORM_CASES[SnsAccount.SnsType.APPLE.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        // Pairs with the AppMethodBeat.i call above through the same id.
        AppMethodBeat.o(37344);
    }
}
