package com.alibaba.ut.abtest.push;

/** Keeps the experiments and the whitelist that the server pushes. */
public interface PushService {

    /** Fetches the pushed experiments again; force skips any freshness check. reason names the trigger. */
    void syncExperiments(boolean force, String reason);

    void syncWhitelist(boolean force);
}
