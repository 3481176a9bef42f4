package com.alibaba.poplayer.layermanager;

import java.util.List;

/** Priority rules of the layer manager's requests. */
public class LayerInfo {

    /**
     * The request with the highest priority; among equals the earliest one. A request without
     * PopParam counts as priority 0. Null for an empty list.
     */
    public static PopRequest getHighestPriorityConfigInArray(List<PopRequest> requests) {
        PopRequest result = null;
        int highest = Integer.MIN_VALUE;
        for (PopRequest request : requests) {
            PopRequest.PopParam param = request.getPopParam();
            int priority = param == null ? 0 : param.priority;
            if (result == null || priority > highest) {
                result = request;
                highest = priority;
            }
        }
        return result;
    }
}
