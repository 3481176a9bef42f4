/*
 * Stores a new status on a pop request, then reports it to the request's status callback, with
 * each status mapped to one callback method.
 */
package com.alibaba.poplayer.layermanager.util;

import com.alibaba.poplayer.layermanager.PopRequest;

public class PopRequestStatusDispatcher {

    private PopRequestStatusDispatcher() {
    }


    public static void notifyStatus(PopRequest request, PopRequest.Status status) {
        // A null request or status does nothing; the status is stored before the callback check,
        // so it is kept even without a callback.
        if (request != null && status != null) {
            request.setStatus(status);
            PopRequest.PopRequestStatusCallBack statusCallBacks = request.getStatusCallBacks();
            if (statusCallBacks == null) {
                return;
            }

            if (status == PopRequest.Status.READY) {
                statusCallBacks.onReady(request);
            } else if (status == PopRequest.Status.SHOWING) {
                // Moving to SHOWING is reported as a recovery.
                statusCallBacks.onRecovered(request);
            } else if (status == PopRequest.Status.SUSPENDED) {
                statusCallBacks.onSuspended(request);
            } else if (status == PopRequest.Status.REMOVED) {
                // REMOVED and ENQUEUED reach only callbacks that implement the V1 interface; other
                // statuses get no callback.
                if (statusCallBacks instanceof PopRequest.PopRequestStatusCallBackV1) {
                    ((PopRequest.PopRequestStatusCallBackV1) statusCallBacks).onRemoved(request);
                }
            } else if (status == PopRequest.Status.ENQUEUED) {
                if (statusCallBacks instanceof PopRequest.PopRequestStatusCallBackV1) {
                    ((PopRequest.PopRequestStatusCallBackV1) statusCallBacks).onEnqueue(request);
                }
            }
        }
    }
}
