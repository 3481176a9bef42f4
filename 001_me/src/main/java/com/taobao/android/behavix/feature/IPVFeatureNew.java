/*
 * Tracks one session per opened detail page and reports it as an IPV record through the base
 * class's submitIPV and reportIPV. Each instance serves one state alias taken from its init
 * params. A start event builds a session from the newest in-memory Page_NewDetail pv node and
 * submits a first record. Update and the two end events rebuild the duration, tap and exposure
 * slots from stored pv, tap and expose nodes created between the session's start time and the
 * event's createTime, then report again under the saved sequence id. The static sessionCache is
 * shared by every instance, so a start must come before update or end calls for the same key.
 */
package com.taobao.android.behavix.feature;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.behavix.behavixswitch.BehaviXSwitch;
import com.taobao.android.behavix.node.BaseNode;
import com.taobao.android.behavix.node.NodeStoreHelper;
import com.taobao.android.behavix.safe.BehaviXMonitor;
import com.taobao.android.testutils.TestConfigUtils;
import com.taobao.android.ucp.bridge.NativeDelegate;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * IPV 直接通过 SDK 来产出
 */
public class IPVFeatureNew extends IPVBaseFeature {

    /**
     * When set and reporting support for a method's id, every method below hands its arguments to
     * this object and returns that result instead of running its own body.
     */
    private static transient  IpChange $ipChange;
    /**
     * 用于记录 ipv 的状态 start、update、leave_end、slide_end
     */
    public static final String STATE_COLUMN = "reserve2";
    /**
     * 用于记录 ipv 的点击事件
     */
    public static final String TAP_RESERVE_COLUMN = "reserve1";

    static {
        // Registers this class with ReportUtil once, when the class is loaded.
        ReportUtil.addClassCallTime(2117755783);
    }

    /**
     * session 缓存上限
     */
    private final static Integer sessionCacheLimit = 5;
    /**
     * 清理 session 缓存时保留的个数
     */
    private final static Integer cacheRetainCount = 2;


    /**
     * 缓存的 session 对象
     * 每调用一次 start，就对应会缓存一个 sessionData，直到收到 leave_end 或者 slide_end 事件时，才会清除对应的缓存
     * key 值的组成： sessionId+itemId
     */
    private static Map<String, JSONObject> sessionCache = new ConcurrentHashMap<>(sessionCacheLimit);


    /**
     * 构造函数
     */
    public IPVFeatureNew(JSONObject initParams) {
        // The base class keeps initParams, and dispatchStateAlias later reads "stateAlias" from
        // them to pick the branch this instance runs.
        super(initParams);
    }

    /**
     * Entry point for each incoming event. It runs only when the "enableNewIPV" switch is on; the
     * switch defaults to whether this is a gray build. It stops early when the native IPV-config
     * flag equals "1". Any Throwable thrown further down, including exceptions from unboxing or
     * JSON access, is recorded as "IPV_Wrong" and turned into false, so callers never see an
     * exception.
     */
    @Override
    public boolean execute(JSONObject params, FeatureListener listener) {
        IpChange ipChange$ = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$, "166184")) {
            return (Boolean)ipChange$.ipc$dispatch("166184", new Object[]{this, params, listener});
        } else {
            try {
                // The gray-version flag is only the default; a configured "enableNewIPV" value
                // overrides it.
                boolean enable = BehaviXSwitch.getBoolConfig("enableNewIPV", TestConfigUtils.getInstance().isGrayVersion());
                if (!enable) {
                    return false;
                }
                String hasPIPVFlag = NativeDelegate.getCppStaticVariable(NativeDelegate.StaticVariableName.CPP_HAS_IPV_CONFIG);
                // TextUtils.equals treats null as not equal to "1", so a missing native flag lets
                // processing continue.
                if (TextUtils.equals(hasPIPVFlag, "1")) {
                    return false;
                }
                return this.dispatchStateAlias(params, listener);
            } catch (Throwable e) {
                BehaviXMonitor.recordThrowable("IPV_Wrong", null, null, e);
                return false;
            }
        }
    }

    /**
     * 会收到的事件类型有 start、update、leave_end、slide_end
     * 不同类型走不同的逻辑
     */
    private boolean dispatchStateAlias(final JSONObject params, FeatureListener listener){
        IpChange ipChange$ = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$, "165872")) {
            return (Boolean)ipChange$.ipc$dispatch("165872", new Object[]{this, params, listener});
        } else {
            if (params == null) {
                return false;
            }
            final JSONObject initParams = this.getInitParams();
            String stateAlias = initParams.getString("stateAlias");
            if (stateAlias == null) {
                return false;
            }
            switch (stateAlias) {
                case "start": // 页面首次打开
                    return this.startSession(params, listener);
                case "update": // 页面多次打开
                    return this.updateSession(params, listener);
                case "leave_end": // 页面离开
                    return this.handleLeaveEnd(params, listener);
                case "slide_end": // 页面滑动
                    return this.handleSlideEnd(params, listener);
                default:
                    return false;
            }
        }
    }


    /**
     * 当收到 start 事件时
     * 1、产出 sessionData，并缓存
     * 2、上报 ipv 事件 第一次上报，sessionIPV 数据不完整
     */
    private boolean startSession(JSONObject params, FeatureListener listener) {
        IpChange ipChange$ = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$, "165969")) {
            return (Boolean)ipChange$.ipc$dispatch("165969", new Object[]{this, params, listener});
        } else {
            JSONObject sessionData = createSession(params);
            // createSession has just put the new entry into the cache, so the isEmpty check only
            // fails if another thread cleared the map in between.
            if (sessionData == null || sessionCache.isEmpty()) {
                return false;
            }
            JSONObject sessionIPV = sessionData.getJSONObject("sessionIPV");
            // The "start" marker goes into reserve2 so the receiver can tell this first, partial
            // record from later ones.
            sessionIPV.put(IPVFeatureNew.STATE_COLUMN, "start");
            long sessionSeqId = this.submitIPV(sessionIPV,-1L , false);
            sessionData.put("sessionSeqId", sessionSeqId);
            return this.isSucceed(sessionSeqId);
        }
    }

    /**
     * 创建一个新的 session 对象，并缓存到 cache 中
     */
    private JSONObject createSession(JSONObject params) {
        IpChange ipChange$ = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$, "165987")) {
            return (JSONObject)ipChange$.ipc$dispatch("165987", new Object[]{this, params});
        } else {
            String sessionId = params.getString("sessionId");
            String itemId = params.getString("bizId");
            BaseNode nodeData = NodeStoreHelper.getTheLatestNewPVNodeFromMemory("Page_NewDetail", sessionId);
            // By precedence this reads nodeData == null || (itemId != null && itemId non-empty):
            // an event that carries its own bizId returns null.
            if (nodeData == null || itemId != null && !TextUtils.equals(itemId, "")) {
                return null;
            } else {
                itemId = nodeData.bizArgKVMap.get("item_id");
                //sessionId + itemId 作为session 的key值
                String sessionDataCacheKey = sessionId + itemId;
                //如果已经有了，就不再创建
                boolean exist = false;
                if (!sessionCache.isEmpty()) {
                    exist = sessionCache.containsKey(sessionDataCacheKey);
                }
                if (!sessionCache.isEmpty() && exist) {
                    return null;
                }
                //产出 sessionData
                JSONObject sessionData = new JSONObject();
                // This event time becomes sessionTime. It is the lower bound of every later node
                // query and the sort key cleanMap uses to evict.
                long sessionTime = params.getLong("createTime");
                JSONObject sessionIPV = this.buildSessionIPV(nodeData, sessionId, itemId);
                sessionData.put("sessionIPV", sessionIPV);
                sessionData.put("sessionTime", sessionTime);
                if (sessionCache.size() >= sessionCacheLimit) {
                    this.cleanMap();
                }
                //更新缓存
                sessionCache.put(sessionDataCacheKey, sessionData);
                return sessionData;
            }
        }
    }

    /**
     * 构建 sessionIPV 数据
     */
    private JSONObject buildSessionIPV(BaseNode nodeData, String sessionId, String itemId) {
        IpChange ipChange$ = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$, "165889")) {
            return (JSONObject)ipChange$.ipc$dispatch("165889", new Object[]{this, nodeData, sessionId, itemId});
        } else {
            JSONObject sessionIPV = new JSONObject();
            sessionIPV.put("sessionId", sessionId);
            sessionIPV.put("itemId", itemId);
            sessionIPV.put("stayDuration", System.currentTimeMillis() - nodeData.createTime);
            sessionIPV.put("scene", nodeData.scene);
            sessionIPV.put("createTime", nodeData.createTime);
            sessionIPV.put("periodSessionId", nodeData.periodSessionId);
            sessionIPV.put("childBizName", "");
            sessionIPV.put("fromScene", nodeData.fromScene);
            sessionIPV.put("bizArgs", nodeData.bizArgKVS);
            this.fillNodeInfo(nodeData, sessionIPV);
            return sessionIPV;
        }
    }


    /**
     * 当收到 update 事件时，
     * 1、从缓存中找到对应的 sessionData，并且全量更新 sessionData 中 slot 的值
     * 2、上报 ipv 事件
     */
    private boolean updateSession(JSONObject params, FeatureListener listener){
        IpChange ipChange$ = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$, "166045")) {
            return (Boolean)ipChange$.ipc$dispatch("166045", new Object[]{this, params, listener});
        } else {
            if (sessionCache.isEmpty()) {
                return false;
            }
            String sessionId = params.getString("sessionId");
            JSONObject bizArgsMap = params.getJSONObject("bizArgsMap");
            if (bizArgsMap == null) {
                return false;
            }
            String itemId = bizArgsMap.getString("item_id");

            //填充 sessionData
            JSONObject sessionData = this.fillSessionData(params, sessionId, itemId);
            if (sessionData == null) {
                return false;
            }
            JSONObject sessionIPV = sessionData.getJSONObject("sessionIPV");
            sessionIPV.put(IPVFeatureNew.STATE_COLUMN, "update");
            long sessionSeqId = this.submitIPV(sessionIPV,sessionData.getLong("sessionSeqId"),false);
            return this.isSucceed(sessionSeqId);
        }

    }

    /**
     * 根据 sessionId 和 itemId 从缓存中取出对应的 sessionData，然后更新 sessionData 中现有的 slot 的值
     */
    private JSONObject fillSessionData(JSONObject params, String sessionId, String itemId) {
        IpChange ipChange$ = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$, "165900")) {
            return (JSONObject)ipChange$.ipc$dispatch("165900", new Object[]{this, params, sessionId, itemId});
        } else {
            long updateTime = params.getLong("createTime");
            JSONObject sessionData = sessionCache.get(sessionId + itemId);
            if (sessionData == null) {
                return null;
            }
            JSONObject sessionIPV = sessionData.getJSONObject("sessionIPV");
            long sessionTime;
            sessionTime = sessionData.getLong("sessionTime");
            long start = sessionTime;
            List<BaseNode> pvDetailNodeRealTimeToQuery = this.queryPvNodes(sessionId, sessionTime, updateTime);
            List<BaseNode> tapNodes = this.queryTapNodes(sessionId, sessionTime, updateTime);
            List<BaseNode> skuTapNodes = this.querySkuNodes(itemId, sessionTime, updateTime);
            // SKU taps are merged into the session's tap list, so their action names also land in
            // IPVTaps. When the session tap query returns null, the SKU taps are not used.
            if (tapNodes != null && skuTapNodes != null) {
                tapNodes.addAll(skuTapNodes);
            }
            List<BaseNode> productNodes = this.queryExposeNodes(sessionId, start, updateTime);
            if (pvDetailNodeRealTimeToQuery != null) {
                this.fillStayDuration(sessionIPV, pvDetailNodeRealTimeToQuery);
            }
            if (tapNodes != null) {
                this.fillActionDetails(sessionIPV, tapNodes);
            }
            if (productNodes != null) {
                this.fillProductDuration(sessionIPV, productNodes);
            }
            return sessionData;
        }
    }

    /**
     * 转义 SQL 字符串字面量中的单引号
     */
    private static String escapeSqlValue(String value) {
        return value == null ? null : value.replace("'", "''");
    }

    /**
     * 根据 sessionId 开始时间和结束时间，查询pv数据
     */
    private List<BaseNode> queryPvNodes(String sessionId, long start, long end) {
        IpChange ipChange$ = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$, "165917")) {
            return (List)ipChange$.ipc$dispatch("165917", new Object[]{this, sessionId, start, end});
        } else {
            String actionType = "pv";
            String whereCondition = String.format(" where actionType='%s' and sessionId='%s' and createTime>='%s' and createTime<='%s' ", actionType, escapeSqlValue(sessionId), start, end);
            String tableName = NodeStoreHelper.getTableNameByActionType(actionType);
            List<BaseNode> pvDetailActionNodes = NodeStoreHelper.getLatestNodes(tableName, whereCondition);
            return pvDetailActionNodes;
        }
    }

    /**
     * 根据 sessionId 开始时间和结束时间，查询tap数据
     */
    private List<BaseNode> queryTapNodes(String sessionId, long start, long end) {
        IpChange ipChange$ = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$, "166000")) {
            return (List)ipChange$.ipc$dispatch("166000", new Object[]{this, sessionId, start, end});
        } else {
            String tapActionType = "tap";
            String tapWhere = String.format(" where sessionId='%s' and createTime>='%s' and createTime<='%s' ", escapeSqlValue(sessionId), start, end);
            String tapTableName = NodeStoreHelper.getTableNameByActionType(tapActionType);
            List<BaseNode> tapNodes = NodeStoreHelper.getLatestNodes(tapTableName, tapWhere);
            return tapNodes;
        }
    }

    /**
     * 根据 itemId 开始时间和结束时间，查询 SKU 页的加购、购买点击数据
     */
    private List<BaseNode> querySkuNodes(String itemId, long start, long end) {
        IpChange ipChange$ = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$, "166068")) {
            return (List)ipChange$.ipc$dispatch("166068", new Object[]{this, itemId, start, end});
        } else {
            if (TextUtils.isEmpty(itemId)) {
                return null;
            } else {
                String skuScene = "Page_New_SKU";
                String skuActionNameList = "('addCartClicked','buyNowNormal','addCartWithJHSClicked','buyNowWithCoupon')";
                String skuTapActionType = "tap";
                String skuTapWhere = String.format(" where scene= '%s' and actionName in %s and bizId='%s' and createTime>='%s' and createTime<='%s' ", skuScene, skuActionNameList, escapeSqlValue(itemId), start, end);
                String skuTapTableName = NodeStoreHelper.getTableNameByActionType(skuTapActionType);
                List<BaseNode> skuTapNodes = NodeStoreHelper.getLatestNodes(skuTapTableName, skuTapWhere);
                return skuTapNodes;
            }
        }
    }

    /**
     * 根据 sessionId 开始时间和结束时间，查询expose数据
     */
    private List<BaseNode> queryExposeNodes(String sessionId, long start, long end) {
        IpChange ipChange$ = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$, "166127")) {
            return (List)ipChange$.ipc$dispatch("166127", new Object[]{this, sessionId, start, end});
        } else {
            String exposeActionNameList = "('NewDetail_Show_ProductDetailForBX')";
            String exposeActionType = "expose";
            String exposeWhere = String.format(" where sessionId='%s' and actionName in %s and createTime>='%s' and createTime<='%s' ", escapeSqlValue(sessionId), exposeActionNameList, start, end);
            String exposeTableName = NodeStoreHelper.getTableNameByActionType(exposeActionType);
            List<BaseNode> productNodes = NodeStoreHelper.getLatestNodes(exposeTableName, exposeWhere);
            return productNodes;
        }
    }

    /**
     * 用 pv 数据填充 stayDuration 相关的 slot
     */
    private void fillStayDuration(JSONObject sessionIPV, List<BaseNode> pvDetailNodeRealTimeToQuery) {
        IpChange ipChange$ = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$, "165936")) {
            ipChange$.ipc$dispatch("165936", new Object[]{this, sessionIPV, pvDetailNodeRealTimeToQuery});
        } else {
            BaseNode node = pvDetailNodeRealTimeToQuery.get(0);
            this.fillNodeInfo(node, sessionIPV);
            long reduce = 0L;
            Iterator<BaseNode> iterator = pvDetailNodeRealTimeToQuery.iterator();

            while(iterator.hasNext()) {
                BaseNode baseNode = iterator.next();
                if (baseNode.actionDuration > 0L) {
                    reduce += baseNode.actionDuration;
                } else {
                    // A node whose duration is not yet set counts up to the moment of this call,
                    // so a later update adds more time for the same node.
                    reduce += System.currentTimeMillis() - baseNode.createTime;
                }
            }

            sessionIPV.put("stayDuration", reduce);
        }
    }

    /**
     * 用 tap 数据来填充 点击事件相关的 slot
     */
    private void fillActionDetails(JSONObject sessionIPV, List<BaseNode> tapNodes) {
        IpChange ipChange$ = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$, "166014")) {
            ipChange$.ipc$dispatch("166014", new Object[]{this, sessionIPV, tapNodes});
        } else {
            Set<String> ipvTaps = new HashSet<>();
            int detailPic = 0;

            for (BaseNode baseNode : tapNodes) {
                ipvTaps.add(baseNode.actionName);
                switch (baseNode.actionName) {
                    case "Page_NewDetail_NewDetail_Button_DetailPic":
                    case "Page_NewDetail_NewDetail_Button_MovePic":
                    case "Page_NewDetail_NewDetail_Button_DetailVideo":
                        // For example, two DetailPic taps and one DetailVideo tap give detailPic
                        // with a count of 3.
                        detailPic++;
                        break;
                    case "Page_NewDetail_NewDetail_Button_AddToCart":
                    case "addCartClicked":
                    case "addCartWithJHSClicked":
                        // The detail-page button and the SKU-page taps from querySkuNodes share
                        // this slot, so either one marks the cart.
                        sessionIPV.put("detailCart", this.buildCountSlot(1));
                        break;
                    case "Page_NewDetail_NewDetail_Button_Buy":
                    case "buyNowNormal":
                    case "buyNowWithCoupon":
                    case "Page_NewBuy_NewConfirmOrder_Button-submit":
                        sessionIPV.put("detailBuy", this.buildCountSlot(1));
                        break;
                    case "Page_NewDetail_NewDetail_FloatView_Button_AddToFavorite":
                    case "Page_NewDetail_NewDetail_SideBar_Button_AddToFavorite":
                    case "Page_NewDetail_NewDetail_BottomBar_Button_AddToFavorite":
                        sessionIPV.put("detailFav", this.buildCountSlot(1));
                        break;
                    case "Page_NewDetail_NewDetail_SideBar_Button_NewComments":
                    case "Page_NewDetail_NewDetail_FloatView_Button_Comments":
                    case "Page_NewDetail_NewDetail_Button_Comments":
                        sessionIPV.put("detailComment", this.buildCountSlot(1));
                        break;
                    case "Page_NewDetail_NewDetail_FloatView_Button_Wdj": {
                        JSONObject wdjBtn = this.buildCountSlot(1);
                        // Unlike the other slots, the Wdj slot also carries an empty WDJTag array
                        // next to its count.
                        wdjBtn.put("WDJTag", new JSONArray());
                        sessionIPV.put("detailWDJ", wdjBtn);
                        break;
                    }
                    case "Page_NewDetail_NewDetail_SideBar_ButtonSKU":
                        sessionIPV.put("detailSKU", this.buildCountSlot(1));
                        break;
                    case "Page_NewDetail_NewDetail_SideBar_Button_Shop":
                    case "Page_NewDetail_Page_NewSlide_Button-EntershopTitle":
                    case "Page_NewDetail_NewDetail_TopBar_Button_Shop":
                    case "Page_NewDetail_NewDetail_BottomBar_Button_Shop":
                        sessionIPV.put("detailShop", this.buildCountSlot(1));
                        break;
                    case "NewDetail_Button_Navigation_Share":
                    case "NewDetail_Button_NavigationMore_Share":
                    case "Page_NewDetail_NewDetail_SideBar_Button_Share":
                        sessionIPV.put("detailShare", this.buildCountSlot(1));
                        break;
                    case "Page_NewDetail_NewDetail_Button_Coupon":
                        sessionIPV.put("detailCoupon", this.buildCountSlot(1));
                        break;
                    case "Page_NewDetail_NewDetail_SideBar_Button_Wangwang":
                        sessionIPV.put("detailWangwang", this.buildCountSlot(1));
                        break;
                    default:
                        break;
                }
            }

            if (detailPic > 0) {
                sessionIPV.put("detailPic", this.buildCountSlot(detailPic));
            }
            // The set removes duplicates, so IPVTaps lists each distinct action name once. It is
            // stored under reserve1 (TAP_RESERVE_COLUMN) and replaces any earlier list.
            if (ipvTaps.size() > 0) {
                JSONObject ipvTapJson = new JSONObject();
                ipvTapJson.put("IPVTaps", ipvTaps);
                sessionIPV.put("reserve1", ipvTapJson);
            }
        }
    }


    /**
     * 用 expose 数据来填充 商品时间相关的 slot
     */
    private void fillProductDuration(JSONObject sessionIPV, List<BaseNode> productNodes) {
        IpChange ipChange$ = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$, "166104")) {
            ipChange$.ipc$dispatch("166104", new Object[]{this, sessionIPV, productNodes});
        } else {
            long productDuration = 0L;

            Iterator<BaseNode> iterator = productNodes.iterator();
            while(true) {
                BaseNode baseNode;
                do {
                    if (!iterator.hasNext()) {
                        return;
                    }

                    baseNode = iterator.next();
                } while(!baseNode.actionName.equals("NewDetail_Show_ProductDetailForBX"));

                productDuration += baseNode.actionDuration;
                sessionIPV.put("detailProductDuration", productDuration);
            }
        }
    }

    /**
     * 当收到 leave_end 事件时，调用 finishSession 处理
     */
    private boolean handleLeaveEnd(JSONObject params, FeatureListener listener) {
        IpChange ipChange$ = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$, "166157")) {
            return (Boolean)ipChange$.ipc$dispatch("166157", new Object[]{this, params, listener});
        } else {
            return this.finishSession(params, listener, "leave_end");
        }
    }

    /**
     * 当收到 slide_end 事件时，调用 finishSession 处理
     */
    private boolean handleSlideEnd(JSONObject params, FeatureListener listener) {
        IpChange ipChange$ = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$, "166166")) {
            return (Boolean)ipChange$.ipc$dispatch("166166", new Object[]{this, params, listener});
        } else {
            return this.finishSession(params, listener, "slide_end");
        }
    }

    /**
     * 完成 session 的逻辑，收到 leave_end 或 slide_end 事件时，上报 ipv 事件，然后清理缓存中对应的 key
     */
    private boolean finishSession(JSONObject params, FeatureListener listener, String state){
        IpChange ipChange$ = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$, "165945")) {
            return (Boolean)ipChange$.ipc$dispatch("165945", new Object[]{this, params, listener, state});
        } else {
            if (sessionCache.isEmpty()) {
                return false;
            }
            String sessionId = params.getString("sessionId");
            JSONObject bizArgsMap = params.getJSONObject("bizArgsMap");
            if (bizArgsMap == null) {
                return false;
            }

            String itemId = bizArgsMap.getString("item_id");
            //容错逻辑：sessionId 缺失时，通过 itemId 从缓存中找回
            if (TextUtils.isEmpty(sessionId)) {
                Collection<JSONObject> values = sessionCache.values();
                Iterator<JSONObject> iterator = values.iterator();

                while(iterator.hasNext()) {
                    JSONObject value = iterator.next();
                    if (value != null) {
                        JSONObject sessionIPV = value.getJSONObject("sessionIPV");
                        if (sessionIPV != null && TextUtils.equals(sessionIPV.getString("itemId"), itemId)) {
                            sessionId = sessionIPV.getString("sessionId");
                        }
                    }
                }
            }

            // Runs the base-class preGenerate on the raw params before the slots are filled.
            this.preGenerate(params);

            //填充 sessionData
            JSONObject sessionData = this.fillSessionData(params, sessionId, itemId);
            if (sessionData == null) {
                return false;
            }
            JSONObject sessionIPV = sessionData.getJSONObject("sessionIPV");
            sessionIPV.put(IPVFeatureNew.STATE_COLUMN, state);

            //上报事件
            this.reportIPV(params, sessionIPV, sessionData.getLong("sessionSeqId"), listener);
            //清理缓存中的值
            sessionCache.remove(sessionId + itemId);
            return true;
        }
    }


    /**
     * 根据 seqId 判断是否成功（大于 0）
     */
    public Boolean isSucceed(long seqid) {
        IpChange ipChange$ = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$, "166194")) {
            return (Boolean)ipChange$.ipc$dispatch("166194", new Object[]{this, seqid});
        } else {
            return seqid > 0L;
        }
    }

    /**
     * 清理缓存中的值
     * 按创建时间排序后，清除最早创建的数据，只留下最新创建的两个Data
     */
    public void cleanMap() {
        IpChange ipChange$ = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$, "166119")) {
            ipChange$.ipc$dispatch("166119", new Object[]{this});
        } else {
            List<Long> timeListForSort = new ArrayList<>(sessionCacheLimit);
            // Maps each sessionTime back to its cache key so the sorted times can be turned into
            // keys to remove.
            Map<Long, String> timeMap = new ConcurrentHashMap<>(sessionCacheLimit);
            Set<String> keySet = sessionCache.keySet();

            for (String key : keySet) {
                JSONObject json = sessionCache.get(key);
                if (json == null) {
                    continue;
                }
                long time = json.getLong("sessionTime");
                timeListForSort.add(time);
                timeMap.put(time, key);
            }

            Collections.sort(timeListForSort);

            // The loop count is fixed at 3, so this relies on the caller invoking it only once the
            // cache holds at least 5 sessions.
            for(int i = 0; i < sessionCacheLimit - cacheRetainCount; ++i) {
                String key = timeMap.get(timeListForSort.get(i));
                sessionCache.remove(key);
            }
        }
    }
}
