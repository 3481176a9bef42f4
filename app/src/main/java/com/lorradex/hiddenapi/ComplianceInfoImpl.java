package com.lorradex.hiddenapi;

/** Lifts the platform's restrictions on hidden API use, where an implementation can. */
public interface ComplianceInfoImpl {

    void invokeHiddenApiRestrictions();
}
