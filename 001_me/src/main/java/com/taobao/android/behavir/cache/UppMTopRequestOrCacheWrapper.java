/*
 * Builds an ordered list of material ids from a payload, putting the priority order given in
 * ext.materialPriorityList first.
 */
package com.taobao.android.behavir.cache;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.behavir.util.JSONUtils;
import com.taobao.android.behavir.util.jsonpath.JSONPath;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class UppMTopRequestOrCacheWrapper {
    static {
        ReportUtil.addClassCallTime(49897010);
    }

    /**
     * With no priority list, all materialNumId values are returned as read, duplicates included.
     * Otherwise priority ids come first and the other ids follow, and priority ids absent from
     * bizList are dropped: priority [b,x] with ids [a,b] gives [b,a].
     */
    public static List<String> fetchMaterialPriorityIdList(@NonNull JSONObject ext) {
        List<String> list1 = JSONUtils.toJavaList(JSONPath.read(ext, "ext.materialPriorityList[*]"), String.class);
        List<String> list2 = JSONUtils.toJavaList(JSONPath.read(ext, "bizList[*].materialSchemeList[*].materialNumId"), String.class);
        if (list1.isEmpty()) {
            return list2;
        }
        Set<String> linkedHashSet = new LinkedHashSet<>(list1);
        linkedHashSet.addAll(list2);
        linkedHashSet.retainAll(list2);
        return new ArrayList<>(linkedHashSet);
    }
}
