/*
 * Builds a product-detail page-view feature from stored behavior nodes and hands it to a listener.
 * execute checks a config switch, the destroy rule in matchesDestroyState and a flag read from the
 * native layer, then runs preGenerate, generateFeature and postGenerate in that order.
 * generateFeature goes through buildPageDetail: pv nodes for the session (and bizId on pv or
 * leave) are summed into a summary object. Flags from tap and order nodes, and exposure durations,
 * are then added to that same object in place. Only a non-empty result is dispatched; every path
 * that returns null makes execute report false.
 */
package com.taobao.android.behavix.feature;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.android.behavix.behavixswitch.BehaviXSwitch;
import com.taobao.android.behavix.node.BaseNode;
import com.taobao.android.behavix.node.NodeStoreHelper;
import com.taobao.android.behavix.safe.BehaviXMonitor;
import com.taobao.android.testutils.TestConfigUtils;
import com.taobao.android.ucp.bridge.NativeDelegate;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Produces output only for the "Page_Detail" scene; every other scene yields null from
 * generateFeature.
 */
public class IPVFeature extends IPVBaseFeature {

    public IPVFeature(JSONObject initParams) {
        super(initParams);
    }

    @Override
    public JSONObject generateFeature(JSONObject args) {
        // Returns null when the scene does not match, no pv nodes are stored, or the summary is
        // empty.
        return buildPageDetail(args);
    }

    /**
     * With an empty sessionId the query map stays empty, so the tap lookup is not narrowed to a
     * session.
     */
    private List<BaseNode> loadTapNodes(String sessionId) {
        final HashMap<String, String> queryParams = new HashMap<>();
        if (!TextUtils.isEmpty(sessionId)) {
            queryParams.put("sessionId", sessionId);
        }
        return NodeStoreHelper.getLatestNodes(NodeStoreHelper.getTableNameByActionType("tap"), queryParams);
    }

    private List<BaseNode> loadExposeNodes(String sessionId) {
        // Uses the string overload of getLatestNodes and passes the argument on unchanged; its
        // only caller, attachDetailDurations, passes a complete SQL where clause here.
        List<BaseNode> exposeNodes = NodeStoreHelper.getLatestNodes(NodeStoreHelper.getTableNameByActionType("expose"), sessionId);
        return exposeNodes;
    }

    private JSONObject buildPageDetail(JSONObject args) {
        String scene = args.getString("scene");
        String actionType = args.getString("actionType");

        // A null scene also fails this check and returns null.
        if (!TextUtils.equals(scene, "Page_Detail")) {
            return null;
        }
        String bizId = null;
        // bizId is read only for "pv" and "leave"; for other action types it stays null, so the pv
        // lookup is narrowed by session only.
        if (TextUtils.equals(actionType, "pv")) {
            bizId = args.getString("bizId");
        } else if (TextUtils.equals(actionType, "leave")) {
            //leave事件需要用到bizID
            bizId = args.getString("bizId");
        }
        List<BaseNode> baseNodes = loadPvNodes(args.getString("sessionId"), bizId);
        // An empty result returns null here, which makes execute return false.
        if (baseNodes == null || baseNodes.size() == 0) {
            return null;
        }
        JSONObject pageObj = buildSummary(baseNodes);
        if (pageObj == null || pageObj.size() == 0) {
            return null;
        }
        // Both attach steps read sessionId, itemId and createTime from the summary, so they must
        // run after buildSummary; their return values are ignored because they change pageObj in
        // place.
        attachDetailActions(pageObj);
        attachDetailDurations(pageObj);
        return pageObj;
    }

    private List<BaseNode> loadPvNodes(String sessionId, String bizId) {
        final HashMap<String, String> queryParams = new HashMap<>();
        if (!TextUtils.isEmpty(sessionId)) {
            queryParams.put("sessionId", sessionId);
        }
        if (!TextUtils.isEmpty(bizId)) {
            queryParams.put("bizId", bizId);
        }
        // The pv query always carries actionType "pv", whatever the incoming action type.
        queryParams.put("actionType", "pv");
        return NodeStoreHelper.getLatestNodes(NodeStoreHelper.getTableNameByActionType("pv"), queryParams);
    }

    private JSONObject buildSummary(List<BaseNode> baseNodes) {
        if (baseNodes == null || baseNodes.size() == 0) {
            return null;
        }
        BaseNode firstNode = baseNodes.get(0);

        JSONObject obj = new JSONObject();
        // A node with a recorded duration adds that duration; a node without one is treated as
        // still open and adds the time since its creation. Example: durations 3000 and 0, the
        // second node created 2000 ms ago, gives stayDuration 5000.
        long stayDuration = 0L;
        for (BaseNode n : baseNodes) {
            if (n.actionDuration > 0) {
                stayDuration += n.actionDuration;
            } else {
                stayDuration += System.currentTimeMillis() - n.createTime;
            }
        }
        //ipv停留时长
        obj.put("stayDuration", stayDuration);
        // Every field except stayDuration comes from the first node of the list only.
        obj.put("sessionId", firstNode.sessionId);
        obj.put("itemId", firstNode.bizId);
        obj.put("scene", firstNode.scene);
        obj.put("createTime", firstNode.createTime);
        obj.put("periodSessionId", firstNode.periodSessionId);

        // childBizName is always set to an empty string.
        obj.put("childBizName", "");

        obj.put("fromScene", firstNode.fromScene);

        obj.put("bizArgs", firstNode.bizArgKVS);

        appendNodeInfo(firstNode, obj);
        return obj;
    }

    private JSONObject attachDetailActions(JSONObject ipvObj) {
        if (ipvObj == null || ipvObj.size() == 0) {
            return ipvObj;
        }
        // Without a sessionId no tap lookup is possible, so the object is returned unchanged.
        String sessionId = ipvObj.getString("sessionId");
        if (TextUtils.isEmpty(sessionId)) {
            return ipvObj;
        }
        String itemId = ipvObj.getString("itemId");
        // getLongValue yields 0 when createTime is missing, so the order query then matches from
        // time 0 onward.
        long pvCreateTime = ipvObj.getLongValue("createTime");

        List<BaseNode> actionNodes = new ArrayList<>();
        List<BaseNode> tapNodes = loadTapNodes(sessionId);
        if (tapNodes != null) {
            actionNodes.addAll(tapNodes);
        }

        // Order nodes are matched by item and time, not by session, so cart or buy taps for the
        // same item on SKU or buy pages after the pv are counted too.
        List<BaseNode> orderNodes = loadOrderNodes(itemId, pvCreateTime);
        if (orderNodes != null) {
            actionNodes.addAll(orderNodes);
        }

        if (actionNodes.size() == 0) {
            return ipvObj;
        }
        // Only picture and video taps are counted one by one; every other category is written with
        // count 1 however often it occurs. Example: three BigPic taps and two AddToCart taps give
        // detailPic 3 and detailCart 1.
        int picCounts = 0;
        for (BaseNode node : actionNodes) {
            String actionName = node.actionName;
            switch (actionName) {
                //内容
                case "Page_Detail_Button_MovePic":
                case "Page_Detail_Button_BigPic":
                case "Page_Detail_Button_DetailVideo":
                case "Button-MovePic":
                case "Button-BigPic":
                    picCounts++;
                    break;
                //加购
                case "Page_Detail_Button-AddToCart":
                case "Button-AddToCart":
                case "addCartClicked":
                case "addCartWithJHSClicked":
                case "Page_Detail_Button-SKU-SkuCart":
                case "Button-AddToCart_ms_vip":
                case "Button-AddToCart_ms_normal":
                case "Page_Detail_Button-AddToCart_ms_vip":
                case "Page_Detail_Button-AddToCart_ms_normal":
                case "Page_New_SKU_addCartSuccess_V3":
                    ipvObj.put("detailCart", createCountFeature(1));
                    break;
                //购买
                case "Page_Detail_Button-Buy":
                case "Button-Buy":
                case "buyNowNormal":
                case "buyNowWithCoupon":
                case "Page_Global_Detail_Button-Buy":
                case "Page_Detail_Button-SKU-SkuBuy":
                case "Page_NewBuy_NewConfirmOrder_Button-submit":
                case "Page_New_SKU_buyNowNormal_V3":
                case "Page_New_SKU_buyNowWithCouponSuccess_V3":
                    ipvObj.put("detailBuy", createCountFeature(1));
                    break;
                //收藏
                case "Page_Detail_Button-AddToFavorite":
                case "Button-AddToFavorite":
                    ipvObj.put("detailFav", createCountFeature(1));
                    break;
                //评论
                case "Page_Detail_Button-Comments":
                case "Button-Comments":
                case "Page_Detail_Button-Comments_industry":
                    ipvObj.put("detailComment", createCountFeature(1));
                    break;
                //wdj
                case "Page_Detail_Button-Wdj":
                case "Button-Wdj":
                case "Page_Detail_Button-Wdj_industry":
                    // The WDJ entry carries an extra empty "WDJTag" array beside its count.
                    JSONObject wdjJsonObj = createCountFeature(1);
                    wdjJsonObj.put("WDJTag", new JSONArray());
                    ipvObj.put("detailWDJ", wdjJsonObj);
                    break;
                //sku
                case "Page_Detail_Button-SKU":
                case "Button-SKU":
                    ipvObj.put("detailSKU", createCountFeature(1));
                    break;
                //店铺
                case "Page_Detail_Button-BarShop":
                case "Button-BarShop":
                case "Page_Global_Detail_Button-BarShop":
                case "Page_Detail_Button-NewShopcard-Click":
                case "Page_Detail_Button-NewShopcard-ShopPage":
                case "Page_Detail_Button-NewShopcard-AllItem":
                case "Page_Detail_Button-NewShopcard-MemberCenter":
                case "Page_Detail_Button-NewShopcard-Click_industry":
                case "Page_Detail_Button-NewShopcard-GotoShop_industry":
                case "Page_Detail_Button-NewShopcard-GotoAllproduct_industry":
                    ipvObj.put("detailShop", createCountFeature(1));
                    break;
                //分享
                case "Page_Detail_Button-TitleShare":
                case "Page_Detail_Button-Navigation-Share":
                case "Page_Detail_Button-Share":
                case "Page_Detail_Button-kapbar_share":
                case "Button-TitleShare":
                case "Button-Navigation-Share":
                case "Button-Share":
                case "Page_Detail_Button-kapbar_share_industry":
                    ipvObj.put("detailShare", createCountFeature(1));
                    break;
                //优惠券
                case "Page_Detail_Button_Detail_RightsModule":
                case "Page_Detail_Button-Coupons":
                case "Button-Coupons":
                case "Page_Global_Detail_Show_NewCoupons":
                case "Button-NeweRightsModule":
                case "Page_Detail_Button-NeweRightsModule":
                case "Page_Detail_Show-Benefit_GetCoupon_industry":
                    ipvObj.put("detailCoupon", createCountFeature(1));
                    break;
                //旺旺
                case "Page_Detail_Button-BarWangWang":
                case "Button-BarWangWang":
                case "Page_Global_Detail_Button-BarWangWang":
                    ipvObj.put("detailWangwang", createCountFeature(1));
                    break;
                // Action names not listed above add nothing.
                default:
                    break;
            }
        }
        //detailPic
        if (picCounts > 0) {
            ipvObj.put("detailPic", createCountFeature(picCounts));
        }
        return ipvObj;
    }

    private JSONObject attachDetailDurations(JSONObject ipvObj) {
        if (ipvObj == null || ipvObj.size() == 0) {
            return ipvObj;
        }

        String sessionId = ipvObj.getString("sessionId");
        if (TextUtils.isEmpty(sessionId)) {
            return ipvObj;
        }
        // single quotes are doubled so the value stays inside the SQL literal
        String sqlWhere = String.format(" where sessionId='%s' and actionName in %s ", sessionId.replace("'", "''"),
                "('Page_Detail_Show_ProductDetail','Page_Detail_Show_Recommend')");
        List<BaseNode> nodes = loadExposeNodes(sqlWhere);
        if (nodes == null) {
            return ipvObj;
        }
        // Durations add up over all matching nodes, starting from 0 because getLongValue returns 0
        // for a missing key. Example: ProductDetail nodes of 1200 and 800 ms give
        // detailProductDuration 2000. A section with no nodes gets no key at all.
        for (BaseNode node : nodes) {
            switch (node.actionName) {
                case "Page_Detail_Show_ProductDetail":
                    long pDetail = ipvObj.getLongValue("detailProductDuration");
                    ipvObj.put("detailProductDuration", pDetail + node.actionDuration);
                    break;
                case "Page_Detail_Show_Recommend":
                    long rDetail = ipvObj.getLongValue("detailRecommendDuration");
                    ipvObj.put("detailRecommendDuration", rDetail + node.actionDuration);
                    break;
                default:
                    break;

            }
        }
        return ipvObj;
    }

    @Override
    public boolean execute(JSONObject args, FeatureListener listener) {
        // Any Throwable is recorded under "IPV_Wrong", and the method then still returns true.
        try {
            //---新的IPV生成逻辑   开关关闭 返回false
            if (!BehaviXSwitch.getBoolConfig("enableNewIPV",
                    TestConfigUtils.getInstance().isGrayVersion())) {
                return false;
            }

            // 在JAVA维度判断是否执行当前这个IPV
            if (!matchesDestroyState(args)) {
                return false;
            }

            //---新的IPV生成逻辑  CPP如果已经生成了 返回false
            String hasIPV = NativeDelegate.getCppStaticVariable(NativeDelegate.StaticVariableName.CPP_HAS_IPV_CONFIG);
            // The native layer reports "1" when it has already produced the IPV, so this path
            // produces nothing.
            if (TextUtils.equals(hasIPV, "1")) {
                return false;
            }

            // postGenerate runs even when the feature is null or empty, so it must handle both.
            preGenerate(args);

            JSONObject feature = generateFeature(args);

            postGenerate(args, feature);

            // Only a non-empty feature reaches dispatchFeature.
            if (feature == null || feature.size() == 0) {
                return false;
            }

            dispatchFeature(args, feature, -1L, listener);

        } catch (Throwable e) {
            BehaviXMonitor.recordThrowable("IPV_Wrong", null, null, e);
        }
        // true means a feature was dispatched or an exception was caught.
        return true;
    }

    /**
     * Null args or null init params reject. So does the native "1" flag. Any action other than
     * "leave" passes, and so does a "leave" when the init params hold no "destroy" value.
     * Otherwise the two destroy values must agree. Example: config destroy true with input destroy
     * 1 passes; input destroy 0 fails.
     */
    private boolean matchesDestroyState(JSONObject args) {
        if (args == null) {
            return false;
        }

        JSONObject initParams = getInitParams();
        if (initParams == null) {
            return false;
        }

        //---新的IPV生成逻辑  CPP如果已经生成了 返回false
        String hasIPV = NativeDelegate.getCppStaticVariable(NativeDelegate.StaticVariableName.CPP_HAS_IPV_CONFIG);
        if (TextUtils.equals(hasIPV, "1")) {
            return false;
        }

        String actionType = args.getString("actionType");
        boolean hasNoDestory = !TextUtils.equals("leave", actionType);
        if (hasNoDestory) {
            return true;
        }

        boolean hasNoControlConfig = TextUtils.isEmpty(initParams.getString("destroy"));
        if (hasNoControlConfig) {
            return true;
        }

        boolean configNoDestroy = initParams.getBooleanValue("destroy");
        // Only an input destroy of exactly 1 counts as true; a missing value reads as 0 and so
        // counts as false.
        boolean inputNoDestroy = args.getIntValue("destroy") == 1;
        return inputNoDestroy == configNoDestroy;
    }

    private List<BaseNode> loadOrderNodes(String itemId, long pvCreateTime) {

        // A missing itemId returns null, which attachDetailActions skips over.
        if (TextUtils.isEmpty(itemId)) {
            return null;
        }

        // Limits the query to the SKU and buy scenes and eight cart or buy action names. It keeps
        // only rows whose createTime is not earlier than the pv creation time, with that time
        // given as a quoted literal.
        String sqlWhere = String.format(" where scene in ('Page_New_SKU','Page_NewBuy') and actionName in %s and createTime>='%s'",
                "('addCartClicked','buyNowNormal','addCartWithJHSClicked','buyNowWithCoupon','Page_New_SKU_addCartSuccess_V3','Page_New_SKU_buyNowNormal_V3','Page_New_SKU_buyNowWithCouponSuccess_V3','Page_NewBuy_NewConfirmOrder_Button-submit')",
                pvCreateTime + "");

        final List<BaseNode> tapNodes = NodeStoreHelper.getLatestNodes(NodeStoreHelper.getTableNameByActionType("tap"), sqlWhere);

        List<BaseNode> nodes = new ArrayList<>();
        // An empty list, not null, is returned when no tap rows match.
        if (tapNodes == null || tapNodes.size() <= 0) {
            return nodes;
        }

        for (BaseNode node : tapNodes) {
            // A node matches directly on bizId; otherwise the itemId inside its bizArgKVS JSON is
            // compared, and a node whose JSON parses to null is skipped.
            if (TextUtils.equals(node.bizId, itemId)) {
                nodes.add(node);
            } else if (!TextUtils.isEmpty(node.bizArgKVS)) {
                JSONObject args = JSON.parseObject(node.bizArgKVS);
                if (args == null) {
                    continue;
                }
                String orderId = args.getString("itemId");
                if (TextUtils.equals(orderId, itemId)) {
                    nodes.add(node);
                }
            }
        }

        return nodes;
    }
}
