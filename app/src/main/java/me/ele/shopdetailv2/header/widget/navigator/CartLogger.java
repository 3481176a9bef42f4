package me.ele.shopdetailv2.header.widget.navigator;

import mtopsdk.mtop.domain.MtopResponse;

/**
 * The shop page's cart and menu log under the names its callers use: the lines and the menu alarm
 * go through {@link NavigatorMonitor}, the mtop responses through {@link WmShopGuideLogger}.
 */
public final class CartLogger {

    private CartLogger() {
    }

    public static void log(String tag, String msg) {
        NavigatorMonitor.logInfo(tag, msg);
    }

    public static void log(String tag, String msg, Throwable t) {
        NavigatorMonitor.logError(tag, msg, t);
    }

    public static void logError(String tag, String msg, Throwable t) {
        NavigatorMonitor.logError(tag, msg, t);
    }

    public static void logResponse(MtopResponse response) {
        WmShopGuideLogger.reportMtopError(response);
    }

    public static void reportMenuLoaded() {
        NavigatorMonitor.commitMenuSuccess();
    }

    public static void reportMenuError(String code, String message) {
        NavigatorMonitor.commitMenuFail(code, message);
    }
}
