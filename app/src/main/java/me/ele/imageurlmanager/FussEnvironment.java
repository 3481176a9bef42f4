/*
 * Maps each Fuss environment constant to the host base URL it was declared with, which getHost
 * returns unchanged; PPE and PRODUCTION are given the same host, so selecting either one yields an
 * identical address.
 */
package me.ele.imageurlmanager;

/**
 * Fuss 地址环境
 */
public enum FussEnvironment {
    /**
     * alpha环境
     */
    ALPHA("http://fuss.alpha.corp.example"),
    /**
     * beta环境
     */
    BETA("http://fuss.beta.corp.example"),
    /**
     * alta环境
     */
    ALTA("http://fuss.alta.corp.example"),
    /**
     * altb环境
     */
    ALTB("http://fuss.altb.corp.example"),
    /**
     * ar环境
     */
    AR("http://fuss.ar.corp.example"),
    /**
     * 预发环境
     */
    PPE("http://fuss10.cdn.example"),
    /*
     * 生产环境
     */
    PRODUCTION("http://fuss10.cdn.example");

    /**
     * 主机地址
     */
    private String url;

    /**
     * Runs once per constant when the enum is initialized, storing that constant's URL.
     */
    FussEnvironment(String url) {
        this.url = url;
    }

    /**
     * 获取主机地址
     * @return 主机地址
     */
    public String getHost() {
        return url;
    }
}
