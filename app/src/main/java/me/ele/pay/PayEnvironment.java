/*
 * Lists named payment environments, each holding one base URL that getUrl returns, and several
 * constants share a URL, so a URL alone does not identify a constant.
 */
package me.ele.pay;

public enum PayEnvironment {
    DEBUG("https://pay.example"),
    ALPHA("https://alpha.pay.example"),
    BETA("https://ar.pay.example"),
    AR("https://ar.pay.example"),
    ALTA("https://alta.pay.example"),
    ALTB("https://altb.pay.example"),
    ALTC("https://altc.pay.example"),
    DAILY("https://daily.pay.example"),
    PPE("https://ppe.pay.example"),
    PRODUCTION("https://pay.example");

    /**
     * It is set once in the constructor and has no setter.
     */
    private String url;

    PayEnvironment(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

}
