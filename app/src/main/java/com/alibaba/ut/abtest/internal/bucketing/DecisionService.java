package com.alibaba.ut.abtest.internal.bucketing;

/** Fetches the experiments that decide which variation the user gets. */
public interface DecisionService {

    /** Fetches the experiments again; force skips any freshness check. reason names the trigger. */
    void syncExperiments(boolean force, String reason);
}
