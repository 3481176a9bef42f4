/*
 * Picks the request type for a task: an MtopRequestTask gets a new MtopRequest, while any other
 * task, or null, yields null.
 */
package com.o2o.ad.net.core.request;

import com.o2o.ad.net.core.task.AbsNetRequestTask;
import com.o2o.ad.net.core.task.MtopRequestTask;

public class NetRequestBuilder {

    public static AbsNetRequest buildRequest(AbsNetRequestTask task) {
        if (task instanceof MtopRequestTask) {
            return new MtopRequest();
        }
        return null;
    }
}
