/*
 * Builds and stores the "IPV" behaviour feature for an item detail page. endRun is the driver: if
 * no makeUpModelName is configured, it saves, broadcasts, completes and forwards featureContent
 * directly; otherwise it first sends the content through a compute model with makeUpFeature and
 * does the same steps from the callback. saveFeature picks insert (saveDB) or update (updateDB),
 * and both turn the JSON into columns with prepareContent. getSomeInfo fills tracking fields from
 * a node's bizArgKVS, and broadcastFeature also registers the result with BehaviXFeatureManager.
 */
package com.taobao.android.behavix.feature;

import android.content.ContentValues;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.android.behavix.UserActionUtils;
import com.taobao.android.behavix.bhxbridge.BHXCXXInnerBridge;
import com.taobao.android.behavix.datacollector.adapter.DataCollectorAdapter;
import com.taobao.android.behavix.node.BaseNode;
import com.taobao.android.behavix.node.NodeStoreHelper;
import com.taobao.android.behavix.safe.BehaviXMonitor;
import com.taobao.android.behavix.task.ComputerCallback;
import com.taobao.android.behavix.task.ComputerManager;
import com.taobao.android.testutils.log.LogUtils;
import com.taobao.statistic.TBS;
import com.tmall.android.dai.internal.database.SQLiteDatabase;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * Detail 详情页 Ipv feature
 */
public class IPVBaseFeature extends BaseFeature {


    /**
     * With a null config both fields keep their defaults (null and false), so endRun takes the
     * direct path without a model.
     */
    protected IPVBaseFeature(JSONObject config) {
        super(config);
        if (config == null) {
            return;
        }
        makeUpModelName = config.getString("makeUpModelName");
        isAliasPythonName = config.getBooleanValue("isAlias");
    }

    protected static final String FEATURE_NAME = "IPV";

    /**
     * When non-empty, endRun runs the feature through this model before saving; when null or
     * empty, the model step is skipped.
     */
    protected String makeUpModelName = null;
    /**
     * Passed as the first argument of ComputerManager.runCompute in makeUpFeature.
     */
    protected boolean isAliasPythonName = false;
    protected static final String UM_TAG_IPV_WRONG = "IPV_Wrong";

    protected static final String DETAIL_SKU = "detailSKU";
    protected static final String DETAIL_SHOP = "detailShop";
    protected static final String DETAIL_COUPON = "detailCoupon";
    protected static final String DETAIL_FAV = "detailFav";
    protected static final String DETAIL_WDJ = "detailWDJ";
    protected static final String DETAIL_WANGWANG = "detailWangwang";
    protected static final String DETAIL_BUY = "detailBuy";
    protected static final String DETAIL_CART = "detailCart";
    protected static final String DETAIL_SHARE = "detailShare";
    protected static final String DETAIL_PIC = "detailPic";
    protected static final String DETAIL_COMMENT = "detailComment";
    // 新手淘的商详
    protected static final String DETAIL_SCENE_NEW = "Page_NewDetail";

    // 老的商详
    protected static final String DETAIL_SCENE = "Page_Detail";


    protected static final String DETAIL_PRODUCT_DURATION = "detailProductDuration";
    protected static final String DETAIL_RECOMMEND_DURATION = "detailRecommendDuration";
    protected static final String RIGHT_RECOMMEND_ITEMS = "recommendItems";
    protected static final String RIGHT_SHOP_RECOMMEND_ITEMS = "shopRecommendItems";
    /**
     * Misspelled column keys; prepareContent writes each one with the value of its correctly
     * spelled counterpart, so both columns are filled.
     */
    protected static final String WRONG_RECOMMEND_ITEMS = "recomendItems";
    protected static final String WRONG_SHOP_RECOMMEND_ITEMS = "shopRecomendItems";

    // ipv 宝贝被利用的字段
    protected static final String STAY_DURATION = "stayDuration";
    protected static final String CHILD_BIZ_NAME = "childBizName";
    protected static final String ITEM_ID = "itemId";

    protected static final String SPM = "spm";
    protected static final String SCM = "scm";
    protected static final String BRAND_ID = "brandId";
    protected static final String SELLER_ID = "sellerId";
    protected static final String CATEGORY_ID = "categoryId";
    protected static final String ROOT_CATEGORY_ID = "rootCategoryId";
    protected static final String BC_TYPE = "BCType";
    /**
     * Key under which getSomeInfo stores the last underscore-separated segment of list_param.
     */
    private static final String BX_RN = "bxRN";

    /**
     * Returns the row id, or -1 when nothing was stored. A positive seqId means update that
     * existing row; otherwise a new row is inserted and its id returned. Example: seqId 12 with an
     * update result of 1 returns 12, but an update result of 0 returns -1, and no insert is tried.
     */
    protected long saveFeature(JSONObject content, long seqId, boolean upload) {
        if (content == null || content.size() == 0) {
            return -1L;
        }
        // A record without a sessionId is rejected before the database is touched.
        if (TextUtils.isEmpty(content.getString("sessionId"))) {
            return -1L;
        }
        SQLiteDatabase sqLiteDatabase = DataCollectorAdapter.getInstance().getDB();

        if (sqLiteDatabase == null) {
            BehaviXMonitor.recordCommonError(UM_TAG_IPV_WRONG, null, null, "walle_db_null", "walle_db_null");
            return -1L;
        }

        if (seqId > 0) {
            long c = updateDB(content, seqId, sqLiteDatabase);
            if (c <= 0) {
                seqId = -1;
            }
        } else {
            seqId = saveDB(content, sqLiteDatabase);
        }
        // Upload to UT happens only after a successful store, so a failed write is never reported
        // as data.
        if (seqId > 0 && upload) {
            NodeStoreHelper.uploadBehaviXDataToUT(content.getInnerMap(), "BehaviFeatureIPV");
        }
        return seqId;
    }

    /**
     * Returns the insert result; a negative result or any exception is reported with the full
     * content, and exceptions become -1 instead of propagating.
     */
    protected long saveDB(JSONObject content, SQLiteDatabase sqLiteDatabase) {
        try {
            if (content == null || content.size() == 0) {
                return -1L;
            }

            ContentValues contentValues = prepareContent(content);
            long result = sqLiteDatabase.insertWithOnConflict(getTableName(), "", contentValues, 0);

            if (result < 0) {
                Map<String, String> map = new HashMap<>();
                map.put("ipvContent", content.toJSONString());
                BehaviXMonitor.recordCommonError(UM_TAG_IPV_WRONG, null, map, "save_error", "save_error");
            }

            return result;
        } catch (Throwable throwable) {
            Map<String, String> map = new HashMap<>();
            map.put("ipvContent", content.toJSONString());
            BehaviXMonitor.recordThrowable(UM_TAG_IPV_WRONG, null, map, throwable);
        }
        return -1L;
    }

    /**
     * Targets the row by building the where clause from the numeric seqId. saveFeature treats a
     * result of zero or less as failure. Errors are reported the same way as in saveDB.
     */
    protected long updateDB(JSONObject content, long seqId, SQLiteDatabase sqLiteDatabase) {
        try {
            if (content == null || content.size() == 0) {
                return -1L;
            }

            ContentValues contentValues = prepareContent(content);
            String where = "seqId=" + seqId;
            long result = sqLiteDatabase.updateWithOnConflict(getTableName(), contentValues, where, null, 0);
            if (result < 0) {
                Map<String, String> map = new HashMap<>();
                map.put("ipvContent", content.toJSONString());
                BehaviXMonitor.recordCommonError(UM_TAG_IPV_WRONG, null, map, "update_error", "update_error");
            }

            return result;
        } catch (Throwable throwable) {
            Map<String, String> map = new HashMap<>();
            map.put("ipvContent", content.toJSONString());
            BehaviXMonitor.recordThrowable(UM_TAG_IPV_WRONG, null, map, throwable);
        }
        return -1L;
    }


    /**
     * Every value is stored as its string form, so nested objects become JSON text. stringNotNull
     * is applied to each value, including the typo keys when the correct key is absent. Empty
     * content yields null, but both callers reject empty content first.
     */
    protected ContentValues prepareContent(JSONObject content) {
        if (content == null || content.size() == 0) {
            return null;
        }
        JSONObject processContent = new JSONObject(content);
        // 兼容下错别字
        processContent.put(WRONG_RECOMMEND_ITEMS,
                processContent.getString(RIGHT_RECOMMEND_ITEMS));
        processContent.put(WRONG_SHOP_RECOMMEND_ITEMS,
                processContent.getString(RIGHT_SHOP_RECOMMEND_ITEMS));

        ContentValues contentValues = new ContentValues();
        Set<String> keys = processContent.keySet();
        for (String key : keys) {
            contentValues.put(key,
                    UserActionUtils.stringNotNull(processContent.getString(key)));
        }

        return contentValues;
    }

    /**
     * Wraps a click count as {"click": clicks}.
     */
    protected JSONObject getClickJSON(int clicks){
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("click", clicks);
        return jsonObject;
    }


    /**
     * Both JSON objects are passed to the model as serialized strings. If any argument is null,
     * the method returns without calling the callback, so endRun's save and broadcast never happen
     * in that case.
     */
    protected void makeUpFeature(String modelName, JSONObject eventArgs, JSONObject featureContent, ComputerCallback computerCallback) {
        if (modelName == null || eventArgs == null || featureContent == null || computerCallback == null) {
            return;
        }
        Map<String, Object> input = new HashMap<>();
        String eventArgsStr = eventArgs.toJSONString();
        String featureContentStr = featureContent.toJSONString();
        input.put("featureContent", featureContentStr);
        input.put("triggerContent", eventArgsStr);
        ComputerManager.runCompute(isAliasPythonName, "BehaviX", modelName, input, computerCallback);
    }

    /**
     * Copies tracking fields from the node's bizArgKVS into jsonObject, renaming source keys
     * (scm-url to scm, seller_id to sellerId, BC_type to BCType). A parse failure is logged and
     * handled like an empty bizArg, leaving jsonObject unchanged.
     */
    protected void getSomeInfo(BaseNode baseNode, JSONObject jsonObject) {
        JSONObject bizArg = null;
        try {
            if (!TextUtils.isEmpty(baseNode.bizArgKVS)) {
                bizArg = JSON.parseObject(baseNode.bizArgKVS);
            }

        } catch (Throwable e) {
            BehaviXMonitor.recordThrowable(UM_TAG_IPV_WRONG, null, null, e);
        }

        if (bizArg == null || bizArg.size() <= 0) {
            return;
        }

        jsonObject.put(SCM, bizArg.getString("scm-url"));
        jsonObject.put(SPM, bizArg.getString("spm-url"));
        jsonObject.put(BRAND_ID, bizArg.getString("brandId"));
        jsonObject.put(SELLER_ID, bizArg.getString("seller_id"));
        jsonObject.put(CATEGORY_ID, bizArg.getString("categoryId"));
        jsonObject.put(ROOT_CATEGORY_ID, bizArg.getString("rootCategoryId"));
        jsonObject.put(BC_TYPE, bizArg.getString("BC_type"));
        String tmpsplist = bizArg.getString("list_param");
        // bizArgs is written only when bxRN has to be derived. Example: list_param "a_b_7" with no
        // bxRN sets bxRN to "7" and stores the whole bizArg as bizArgs. Because split drops
        // trailing empty strings, "a_b_" gives "b".
        if (TextUtils.isEmpty(bizArg.getString(BX_RN)) && bizArg.containsKey("list_param") && !TextUtils.isEmpty(tmpsplist)) {
            String rn = tmpsplist.split("_")[tmpsplist.split("_").length - 1];
            bizArg.put(BX_RN, rn);
            jsonObject.put("bizArgs", bizArg.toJSONString());
        }
    }

    /**
     * Both paths perform save, broadcast, completion and the BUFS transfer in that order, reusing
     * the caller's seqId so an existing row can be updated.
     */
    protected void endRun(final JSONObject eventArgs, final JSONObject featureContent, final long seqId, final FeatureListener featureListener) {
        if (TextUtils.isEmpty(makeUpModelName)) {
            saveFeature(featureContent, seqId, true);
            broadcastFeature(eventArgs, featureContent);
            onFeatureComplete(getInternalEventArgs(eventArgs, featureContent), featureListener);
            BHXCXXInnerBridge.transferFeatureToBUFS(featureContent, "ipv");
        } else {
            makeUpFeature(makeUpModelName, eventArgs, featureContent, new ComputerCallback() {
                @Override
                public void onSuccess(String modelName, JSONObject modelOutput) {
                    try {
                        // On success the model's "result" object replaces the feature for saving,
                        // broadcasting and completion. The BUFS transfer still receives the
                        // original featureContent. If "result" is missing, saveFeature returns -1
                        // and broadcastFeature returns false.
                        JSONObject realFeature = modelOutput.getJSONObject("result");
                        IPVBaseFeature.this.saveFeature(realFeature, seqId, true);
                        IPVBaseFeature.this.broadcastFeature(eventArgs, realFeature);
                        IPVBaseFeature.this.onFeatureComplete(IPVBaseFeature.this.getInternalEventArgs(eventArgs, realFeature), featureListener);
                        BHXCXXInnerBridge.transferFeatureToBUFS(featureContent, "ipv");
                    } catch (Throwable throwable) {
                        BehaviXMonitor.recordThrowable("makeUpFeature", null, null, throwable);
                    }
                }

                @Override
                public void onError(String modelName, String errorCode, String errorMsg, JSONObject config) {
                    try {
                        // On model failure the unmodified featureContent is used, so the feature
                        // is still stored and broadcast; the error is logged afterwards.
                        IPVBaseFeature.this.saveFeature(featureContent, seqId, true);
                        IPVBaseFeature.this.broadcastFeature(eventArgs, featureContent);
                        IPVBaseFeature.this.onFeatureComplete(IPVBaseFeature.this.getInternalEventArgs(eventArgs, featureContent), featureListener);
                        BHXCXXInnerBridge.transferFeatureToBUFS(featureContent, "ipv");
                        LogUtils.e("behaviX", "makeUpFeature", "IPV makeUpFeature onError");
                        BehaviXMonitor.recordCommonError("makeUpFeature", null, null, errorCode, errorMsg);
                    } catch (Throwable throwable) {
                        BehaviXMonitor.recordThrowable("makeUpFeature", null, null, throwable);
                    }

                }
            });
        }
    }

    /**
     * Returns true for any non-empty content even when the parent broadcast fails. Only a
     * successful parent broadcast commits the UT event, but the feature is added to
     * BehaviXFeatureManager either way. A missing createTime becomes 0 through getLongValue.
     */
    @Override
    public boolean broadcastFeature(JSONObject eventArgs, JSONObject featureContent) {
        if (featureContent == null || featureContent.size() == 0) {
            return false;
        }

        boolean success = super.broadcastFeature(eventArgs, featureContent);
        if (success) {
            TBS.Ext.commitEvent("BehaviX", 19999,
                    "ipv_broadcast", null, null, new String[]{"ipvFeatures=" + featureContent.toJSONString()});
        }

        BehaviXFeature behaviXFeature = new BehaviXFeature();
        behaviXFeature.createTime = featureContent.getLongValue("createTime");
        behaviXFeature.featureName = FEATURE_NAME;
        behaviXFeature.fromScene = featureContent.getString("fromScene");
        behaviXFeature.featureContent = featureContent;
        BehaviXFeatureManager.getInstance().addFeature(behaviXFeature);
        return true;
    }

    /**
     * Adds destroy and isFirstEnter, as strings, to the parent's arguments; this reads eventArgs,
     * so it must be non-null whenever the parent returns a result.
     */
    @Override
    public JSONObject getInternalEventArgs(JSONObject eventArgs, JSONObject feature) {
        JSONObject jsonObject = super.getInternalEventArgs(eventArgs, feature);
        if (jsonObject == null) {
            return null;
        }

        jsonObject.put("destroy", eventArgs.getString("destroy"));
        jsonObject.put("isFirstEnter", eventArgs.getString("isFirstEnter"));
        return jsonObject;
    }

    /**
     * No feature is generated here; content reaches this class through endRun.
     */
    @Override
    public JSONObject generateFeature(JSONObject eventArgs) {
        return null;
    }

    @Override
    public String getFeatureName() {
        return FEATURE_NAME;
    }

    /**
     * Table used by both saveDB and updateDB.
     */
    protected String getTableName() {
        return "dc_userBehavior_ipv";
    }

}
