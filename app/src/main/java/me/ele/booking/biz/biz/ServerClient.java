/*
 * Sends three order-note requests over MTOP: updating a trade note, fetching a shop's note tags,
 * and deleting note tags. Each method puts its arguments plus a type entry into a string map and
 * serializes the map with fastjson as the data of a fixed API at version 1.0. It then builds an
 * MtopBusiness through one of two builders chosen by an A/B check, forces original-JSON POST, and
 * hands it to MtopManager.asyncRequest with a response class and the caller's callback. Callers
 * obtain the object through getInstance, and every request overwrites the shared mBusiness field.
 */
package me.ele.booking.biz.biz;

import com.alibaba.fastjson.JSON;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.tao.remotebusiness.MtopBusiness;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.ele.base.http.mtop.MtopManager;
import me.ele.base.utils.AbTestHelper;
import me.ele.wm.utils.WmLogger;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.JsonTypeEnum;
import mtopsdk.mtop.domain.MethodEnum;
import mtopsdk.mtop.domain.MtopRequest;

public class ServerClient {
    /**
     * Consulted first in every method; when it supports that method's key, it receives the call
     * and the body is skipped.
     */
    private static transient IpChange $ipChange;
    /**
     * Created lazily by getInstance and never cleared in this class.
     */
    private static ServerClient instance;
    private String TAG = "ServerClient";
    /**
     * Reassigned by each request method, so it refers only to the most recently built request, not
     * to an earlier one still pending.
     */
    private MtopBusiness mBusiness;


    public static ServerClient getInstance() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "31423")) {
            return (ServerClient) change.ipc$dispatch("31423", new Object[0]);
        }
        // The first call creates the instance, and later calls return that same object.
        if (instance == null) {
            instance = new ServerClient();
        }
        return instance;
    }

    /**
     * 设置交易备注
     */
    public void updateTradeNote(String noteInfo, String noteType, String shopId, String businessType, String chainId, MtopManager.MtopCallback callback2) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "31425")) {
            change.ipc$dispatch("31425", new Object[]{this, noteInfo, noteType, shopId, businessType, chainId, callback2});
            return;
        }
        WmLogger.log(TAG, "updateTradeNote");
        Map<String, String> mtopParams = new HashMap<>();
        // The type entry travels inside the data itself, in addition to the ORIGINALJSON json type
        // set on the business below.
        mtopParams.put("type", "originaljson");
        mtopParams.put("noteInfo", noteInfo);
        mtopParams.put("noteType", noteType);
        mtopParams.put("shopId", shopId);
        mtopParams.put("chainId", chainId);
        mtopParams.put("businessType", businessType);

        MtopRequest request = new MtopRequest();
        request.setApiName("mtop.waimai.elemeorder.note.update");
        request.setData(JSON.toJSONString(mtopParams));
        request.setVersion("1.0");

        // The A/B check runs again on every call, so two consecutive requests can use different
        // builders if the test value changes between them.
        mBusiness = useAlscBuyPoint() ? MtopManager.alscBuyBusiness(request) : MtopManager.buyBusiness(request);
        mBusiness.setJsonType(JsonTypeEnum.ORIGINALJSON);
        // Both settings are applied to the built business before asyncRequest receives it.
        mBusiness.reqMethod(MethodEnum.POST);
        WmLogger.log(TAG, "updateTradeNote asyncRequest");
        MtopManager.asyncRequest(mBusiness, BaseOutDo.class, callback2);
    }

    public static boolean useAlscBuyPoint() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "31426")) {
            return (Boolean) change.ipc$dispatch("31426", new Object[0]);
        }
        // The result of this experiment check decides between alscBuyBusiness and buyBusiness in
        // all three request methods.
        return AbTestHelper.isTargetValue("alsc_buy2", "alsc_buy", "1", "1");
    }

    /**
     * 获取用户备注标签
     */
    public void getNoteTag(String shopId, String geoHash, String businessType, String chainId, MtopManager.MtopCallback callback2) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "31424")) {
            change.ipc$dispatch("31424", new Object[]{this, shopId, geoHash, businessType, chainId, callback2});
            return;
        }
        WmLogger.log(TAG, "getNoteTag");
        Map<String, String> mtopParams = new HashMap<>();
        mtopParams.put("type", "originaljson");
        mtopParams.put("shopId", shopId);
        mtopParams.put("geoHash", geoHash);
        mtopParams.put("businessType", businessType);
        // A chainId of "0" leaves the key out of the data. Any other value, null included, is put
        // in; the other two methods always send it.
        if (!"0".equals(chainId)) {
            mtopParams.put("chainId", chainId);
        }
        MtopRequest request = new MtopRequest();
        request.setApiName("mtop.waimai.elemeorder.noteTag.get");
        request.setData(JSON.toJSONString(mtopParams));
        request.setVersion("1.0");

        mBusiness = useAlscBuyPoint() ? MtopManager.alscBuyBusiness(request) : MtopManager.buyBusiness(request);
        mBusiness.setJsonType(JsonTypeEnum.ORIGINALJSON);
        mBusiness.reqMethod(MethodEnum.POST);
        WmLogger.log(TAG, "getNoteTag asyncRequest");
        // Replies decode into NoteTagDTO for the callback.
        MtopManager.asyncRequest(mBusiness, NoteTagDTO.class, callback2);

    }

    /**
     * 删除用户曾经使用过的备注
     *
     * @param tagTypes 删除的标签类型
     */
    public void deleteNoteTag(String shopId, List<String> tagTypes, String chainId, MtopManager.MtopCallback callback2) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "31422")) {
            change.ipc$dispatch("31422", new Object[]{this, shopId, tagTypes, chainId, callback2});
            return;
        }
        WmLogger.log(TAG, "deleteNoteTag");
        Map<String, String> mtopParams = new HashMap<>();
        mtopParams.put("type", "originaljson");
        mtopParams.put("shopId", shopId);
        // tagTypes is encoded to a JSON string first and then stored as a string value. A list of
        // a and b is therefore sent as the text ["a","b"], escaped again inside the outer JSON.
        mtopParams.put("tagTypes", JSON.toJSONString(tagTypes));
        mtopParams.put("chainId", chainId);

        MtopRequest request = new MtopRequest();
        request.setApiName("mtop.waimai.elemeorder.noteTag.del");
        request.setData(JSON.toJSONString(mtopParams));
        request.setVersion("1.0");

        mBusiness = useAlscBuyPoint() ? MtopManager.alscBuyBusiness(request) : MtopManager.buyBusiness(request);
        mBusiness.setJsonType(JsonTypeEnum.ORIGINALJSON);
        mBusiness.reqMethod(MethodEnum.POST);
        WmLogger.log(TAG, "deleteNoteTag asyncRequest");
        // Deletion replies decode as NoteTagDTO, the same class getNoteTag uses.
        MtopManager.asyncRequest(mBusiness, NoteTagDTO.class, callback2);

    }
}
