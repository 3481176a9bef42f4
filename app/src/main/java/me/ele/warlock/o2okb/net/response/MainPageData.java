/*
 * Extends the home page dynamic response with serializable request details (channel and bucket
 * ids, the header flag) and transient working state built while the page is processed. That state
 * covers the processed templates, the valid models, the sub-module map, the hot-word data and the
 * environment. Transient fields are left out by Java serialization and come back null or false.
 */
package me.ele.warlock.o2okb.net.response;

import com.alibaba.fastjson.JSONObject;
import com.lorrezo.android.mist.api.TemplateModel;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import me.ele.warlock.o2okb.mist.HomeBlockDealer;
import me.ele.warlock.o2okb.mist.modle.HomeDynamicModel;
import me.ele.warlock.o2olifecircle.o2ocommon.O2OEnv;

public class MainPageData extends HomePageDynamicReponse implements Serializable {
    public transient O2OEnv mMistEnv;
    public transient boolean _processResult = false;
    public transient Map<String, TemplateModel> _processedTemplates = new HashMap<>();

    /**
     * Iterators work on a snapshot, so the list can change while it is being iterated without a
     * ConcurrentModificationException.
     */
    public transient List<HomeDynamicModel> validModels = new CopyOnWriteArrayList<>();

    public transient Map<String, BlockDetailInfo> _subModules = new HashMap<>();

    public transient boolean hasDonePreUpdateUI = false;

    public transient boolean hasHotWords = false;
    public transient JSONObject hotWordsData = null;

    public String channelIds;
    public String bucketCode;
    //subChannelIds
    public transient String subChannelIds;
    public transient double latitude;
    public transient double longitude;
    public String bucketId;
    public boolean useNewHeader = false;

    /**
     * mMistEnv starts null, so one of the two initEnv overloads must run before it is used; this
     * one takes the shared config from HomeBlockDealer.
     */
    public void initEnv() {
        mMistEnv = HomeBlockDealer.getBlockConfig();
    }

    public void initEnv(O2OEnv env) {
        mMistEnv = env;
    }
}
