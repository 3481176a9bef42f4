/*
 * Names the reserved test environments; IndexConfigInterceptor sends the lowercased constant name
 * as the environment header.
 */
package me.ele.config.freya;

/**
 * 预留 alpha，alta，altb，altc这4个环境名称
 */

public enum TestEnv {
    ALPHA("alpha"),
    ALTA("alta"),
    ALTB("altb"),
    ALTC("altc"),
    ;

    private String domain;

    TestEnv(String domain) {
        this.domain = domain;
    }


}
