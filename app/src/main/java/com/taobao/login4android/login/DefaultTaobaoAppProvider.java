/*
 * Query methods return fixed defaults that a host changes by overriding; the setters only store
 * flags in private fields.
 */
package com.taobao.login4android.login;

/**
 * What the host tells the login SDK about itself: its login choices, domains and SMS code length,
 * which a host overrides, and the guide and site flags it sets before init.
 */
public class DefaultTaobaoAppProvider {
    private boolean needTaobaoSsoGuide;
    private boolean needAlipaySsoGuide;
    /**
     * Starts true, as showHistoryFragment does, so both stay on unless set; the other flags start
     * false and site starts at 0.
     */
    private boolean isTaobaoApp = true;
    private boolean showHistoryFragment = true;
    private int site;

    public boolean supportOneKeyLogin() {
        return false;
    }

    public boolean isRecommendPageFirst() {
        return false;
    }

    public String getAuthSDKInfo() {
        return null;
    }

    public boolean alwaysSMSLoginPriority() {
        return false;
    }

    /**
     * Three past accounts unless a subclass overrides it.
     */
    public int getMaxHistoryAccount() {
        return 3;
    }

    public boolean isNeedUpdateUTAccount() {
        return true;
    }

    /**
     * Returns null, as the daily and pre domain getters do, until a subclass overrides it.
     */
    public String getOnlineDomain() {
        return null;
    }

    public String getDailyDomain() {
        return null;
    }

    public String getPreDomain() {
        return null;
    }

    /**
     * Ignores the url unless a host overrides it.
     */
    public void openPage(String url) {
    }

    /**
     * Six-digit codes by default.
     */
    public int getSmsLength() {
        return 6;
    }

    public void setNeedTaobaoSsoGuide(boolean needTaobaoSsoGuide) {
        this.needTaobaoSsoGuide = needTaobaoSsoGuide;
    }

    public void setNeedAlipaySsoGuide(boolean needAlipaySsoGuide) {
        this.needAlipaySsoGuide = needAlipaySsoGuide;
    }

    public void setIsTaobaoApp(boolean isTaobaoApp) {
        this.isTaobaoApp = isTaobaoApp;
    }

    public void setShowHistoryFragment(boolean showHistoryFragment) {
        this.showHistoryFragment = showHistoryFragment;
    }

    public void setSite(int site) {
        this.site = site;
    }
}
