// Stand-in for the prefetch scheduler SDK's gateway-request task description (com.taobao.android.tschedule.taskcontext.MtopTaskContext).
package com.taobao.android.tschedule.taskcontext;

import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

/** A gateway request that the scheduler sends ahead of the page that will ask for it. */
public class MtopTaskContext extends TaskContext {
    public MtopTaskParams params;

    public static class MtopTaskParams implements Serializable {
        public String api;
        public String v;
        public JSONObject param;
        public JSONObject ext_querys;
        public JSONObject ext_headers;
        public List<String> queryBlackList;
        public HashSet<String> mtopIgnore;
        public String instanceid;
        public String extraKey;
        public String expectPrefetchKey;

        /** A copy whose maps and lists are copies too, so that resolving it leaves the original as configured. */
        public static MtopTaskParams copy(MtopTaskParams from) {
            MtopTaskParams to = new MtopTaskParams();
            if (from == null) {
                return to;
            }
            to.api = from.api;
            to.v = from.v;
            to.param = from.param == null ? null : new JSONObject(new java.util.LinkedHashMap<>(from.param));
            to.ext_querys = from.ext_querys == null ? null : new JSONObject(new java.util.LinkedHashMap<>(from.ext_querys));
            to.ext_headers = from.ext_headers == null ? null : new JSONObject(new java.util.LinkedHashMap<>(from.ext_headers));
            to.queryBlackList = from.queryBlackList == null ? null : new ArrayList<>(from.queryBlackList);
            to.mtopIgnore = from.mtopIgnore == null ? null : new HashSet<>(from.mtopIgnore);
            to.instanceid = from.instanceid;
            to.extraKey = from.extraKey;
            to.expectPrefetchKey = from.expectPrefetchKey;
            return to;
        }
    }
}
