/*
 * Adds a virtual _logicPageId_ field, copied from the logicPageId of tsfmPageInfo, into the fields
 * of the traffic_mechanism_kingkong card inside tsfmData. It edits the entity's JSON in place, so
 * anything that reads tsfmData afterwards sees the extra field. When either map, the card or its
 * fields is empty, the data is left untouched.
 */
package me.ele.homepage.repository.processor;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.Objects;
import java.util.Set;

import me.ele.base.utils.CollectionUtils2;
import me.ele.homepage.repository.PageEntity;

public class TrafficMechanismProcessor implements Processor2 {
    private static transient IpChange $ipChange;

    @Override
    public void process2(@NonNull PageEntity pageEntity) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "46033")) {
            ipChange.ipc$dispatch("46033", new Object[]{this, pageEntity});
            return;
        }
        JSONObject tsfmData = pageEntity.tsfmData;
        JSONObject tsfmPageInfo = pageEntity.tsfmPageInfo;
        // Both maps are needed: tsfmData holds the card and tsfmPageInfo supplies the id.
        if (CollectionUtils2.isMapEmpty(tsfmData) || CollectionUtils2.isMapEmpty(tsfmPageInfo)) {
            return;
        }
        Set<String> dataKeys = tsfmData.keySet();
        // The loop acts as a key lookup: only the kingkong key is handled, and the loop ends right
        // after its put, or returns early when the card or its fields are empty.
        for (String dataKey : dataKeys) {
            if (Objects.equals(dataKey, "traffic_mechanism_kingkong")) {
                JSONObject kingKongCard = tsfmData.getJSONObject(dataKey);
                if (CollectionUtils2.isMapEmpty(kingKongCard)) {
                    return;
                }
                JSONObject cardFields = kingKongCard.getJSONObject("fields");
                if (cardFields == null || cardFields.isEmpty()) {
                    return;
                }
                // If logicPageId is missing, getString returns null and null is stored under
                // _logicPageId_.
                String logicPageId = tsfmPageInfo.getString("logicPageId");
                // virtuall field
                cardFields.put("_logicPageId_", logicPageId);
                // Putting the fields and card back under their keys makes the parent maps hold
                // exactly the objects that were edited.
                kingKongCard.put("fields", cardFields);
                tsfmData.put(dataKey, kingKongCard);
                break;
            }
        }
    }
}
