/*
 * True when the web, main-tab or mini-app strategy recorded a match on its latest check.
 */
package me.ele.altriax.strategy.scheme;

public class ExternalSchemeChecker {

    /**
     * 外部有固定scheme
     */
    public static boolean matchesAnyScheme() {
        return WebStrategy.getInstance().isMatched()
                || MainTabStrategy.getInstance().isMatched()
                || MiniAppStrategy.getInstance().isMatched();
    }
}
