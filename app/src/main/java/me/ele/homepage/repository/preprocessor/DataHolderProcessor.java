/*
 * Copies parts of each processed page into static holders that other components read. The
 * transferBizInfos string goes into sharedData, exposed through fillTransferBizInfos. A noSupply
 * flag is exposed through isNoSupply, and the second-floor guide template is posted to
 * secondFloorLiveData. process2 runs these three steps for cached and network pages alike, and
 * each step overwrites whatever the previous page stored.
 */
package me.ele.homepage.repository.preprocessor;

import android.util.Pair;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.HashMap;
import java.util.Map;

import me.ele.base.AppLogger;
import me.ele.base.utils.CollectionUtils2;
import me.ele.homepage.repository.PageEntity;
import me.ele.homepage.utils.ElderVersionHelper;

/**
 * 将部分页面数据另外保存到静态的 livedata 和 map 中, 供外部读取
 */
public class DataHolderProcessor implements RepositoryProcessor {
    private static transient IpChange $ipChange;

    private static final String TAG = "DataHolderProcessor";

    private static final String TRANSFER_BIZ_INFOS = "transferBizInfos";

    private static final String NO_SUPPLY = "noSupply";

    /**
     * Keyed by TRANSFER_BIZ_INFOS and NO_SUPPLY. Before any page is processed, both entries are
     * absent, and the readers return null and false respectively.
     */
    private static final Map<String, Object> sharedData = new HashMap<>();

    public static final MutableLiveData<JSONObject> secondFloorLiveData = new MutableLiveData<>();

    public static final MutableLiveData<Pair<Boolean, JSONObject>> supplyStateLiveData = new MutableLiveData<>();

    @Override
    public void process2(@NonNull PageEntity pageEntity) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "45007")) {
            ipChange.ipc$dispatch("45007", new Object[]{this, pageEntity});
            return;
        }
        // Logs whether the page came from cache, since both kinds pass through here.
        AppLogger.logInfo("HomePage", "DataHolderProcessor", "process, cache: %s.", new Object[]{Boolean.valueOf(pageEntity.isCache)});


        storeTransferBizInfos(pageEntity);

        updateNoSupply(pageEntity);

        postSecondFloorGuide(pageEntity);

    }

    private void postSecondFloorGuide(PageEntity pageEntity) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "44993")) {
            ipChange.ipc$dispatch("44993", new Object[]{this, pageEntity});
            return;
        }
        JSONObject tsfmData = pageEntity.tsfmData;

        if (CollectionUtils2.isEmpty(tsfmData)) {
            // Posting null clears the previous page's guide, so observers do not keep a stale
            // template.
            secondFloorLiveData.postValue(null);
            return;
        }

        JSONObject guide = tsfmData.getJSONObject("home_secondFloor_guide_template");
        // getJSONObject yields null when the key is missing, so a page without the guide also
        // clears it.
        secondFloorLiveData.postValue(guide);

    }

    private void storeTransferBizInfos(@NonNull PageEntity pageEntity) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "44986")) {
            ipChange.ipc$dispatch("44986", new Object[]{this, pageEntity});
            return;
        }


        JSONObject tsfmExt = pageEntity.tsfmExt;
        if (CollectionUtils2.isEmpty(tsfmExt)) {
            // Stores a null entry rather than removing the key, so fillTransferBizInfos still
            // writes the key.
            sharedData.put(TRANSFER_BIZ_INFOS, null);
            return;
        }

        String transferBizInfos = tsfmExt.getString(TRANSFER_BIZ_INFOS);
        sharedData.put(TRANSFER_BIZ_INFOS, transferBizInfos);

    }

    public static void fillTransferBizInfos(@NonNull Map<String, Object> map) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "45016")) {
            ipChange.ipc$dispatch("45016", new Object[]{map});
            return;
        }
        // Always puts the key, even with a null value, replacing any entry the caller's map
        // already had.
        map.put(TRANSFER_BIZ_INFOS, sharedData.get(TRANSFER_BIZ_INFOS));
    }

    private void updateNoSupply(@NonNull PageEntity pageEntity) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "44978")) {
            ipChange.ipc$dispatch("44978", new Object[]{this, pageEntity});
        } else if (ElderVersionHelper.isElderVersion()) {
            sharedData.put(NO_SUPPLY, false);
        } else {
            JSONObject tsfmData = pageEntity.tsfmData;
            if (CollectionUtils2.isEmpty(tsfmData)) {
                sharedData.put(NO_SUPPLY, true);
                return;
            }

            // Here the tab key is tried first, opposite to AdRecommendProcessor.
            JSONObject cpyxData = tsfmData.getJSONObject("shop_list_recommend_magex3_tab");
            if (CollectionUtils2.isEmpty(cpyxData)) {
                cpyxData = tsfmData.getJSONObject("shop_list_recommend_magex3");
            }

            if (CollectionUtils2.isEmpty(cpyxData)) {
                sharedData.put(NO_SUPPLY, true);
                return;
            }

            JSONObject fields = cpyxData.getJSONObject("fields");
            if (CollectionUtils2.isEmpty(fields)) {
                sharedData.put(NO_SUPPLY, true);
                return;
            }

            JSONArray items = fields.getJSONArray("items");
            if (CollectionUtils2.isEmpty(items)) {
                sharedData.put(NO_SUPPLY, true);
                return;
            }

            // False only once a non-empty items array is found; the content of the items is not
            // inspected.
            sharedData.put(NO_SUPPLY, false);

        }
    }

    public static boolean isNoSupply() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "44996")) {
            return ((Boolean) ipChange.ipc$dispatch("44996", new Object[0])).booleanValue();
        }
        Object obj = sharedData.get(NO_SUPPLY);
        // A missing or non-Boolean entry reads as false, so "no supply" is reported only after a
        // page was processed and lacked items.
        return obj instanceof Boolean ? ((Boolean) obj).booleanValue() : false;
    }
}
