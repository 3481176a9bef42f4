package com.taobao.wopccore.core;

/**
 * The licenses every app holds without asking, and which of them still need the user's consent.
 */
public interface DefaultLicense {
    void addDefaultLicense(String licenseName);

    boolean containsLicense(String licenseName);

    boolean needUserAuth(String licenseName);
}
