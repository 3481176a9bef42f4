/*
 * Attaches the page's logicPageId to the "traffic_mechanism_kingkong" component in tsfmData, under
 * the "_logicPageId_" field, editing the data in place. Nothing changes when the data or page info
 * is empty, the component is absent, or its fields object is empty.
 */
package me.ele.homepage.repository.preprocessor;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.Objects;
import java.util.Set;

import me.ele.base.utils.CollectionUtils2;
import me.ele.homepage.repository.PageEntity;

public class KingkongPageIdProcessor implements RepositoryProcessor {
    private static transient IpChange $ipChange;

    @Override
    public void process2(@NonNull PageEntity pageEntity) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "44969")) {
            ipChange.ipc$dispatch("44969", new Object[]{this, pageEntity});
            return;
        }
        JSONObject tsfmData = pageEntity.tsfmData;
        JSONObject tsfmPageInfo = pageEntity.tsfmPageInfo;
        if (CollectionUtils2.isEmpty(tsfmData)) {
            return;
        }
        if (CollectionUtils2.isEmpty(tsfmPageInfo)) {
            return;
        }
        //获取到自定义的key
        String kkTag = "traffic_mechanism_kingkong";
        Set<String> keySet = tsfmData.keySet();
        // Scans keys for an exact match and stops at the first one. A missing key simply ends the
        // loop with no change.
        for (String key : keySet) {
            if (!Objects.equals(key, kkTag)) {
                continue;
            }
            //找到了自定义的key
            JSONObject kkData = tsfmData.getJSONObject(key);
            if (CollectionUtils2.isEmpty(kkData)) {
                return;
            }
            JSONObject fields = kkData.getJSONObject("fields");
            if (fields == null || fields.isEmpty()) {
                return;
            }
            //把pageId挂载到kk的自定义数据参数里
            String logicPageId = tsfmPageInfo.getString("logicPageId");
            fields.put("_logicPageId_", logicPageId);
            // Writing both levels back keeps the change even when getJSONObject built a new object
            // from a plain map value instead of returning the stored one.
            kkData.put("fields", fields);
            tsfmData.put(key, kkData);
            break;
        }
    }
}
