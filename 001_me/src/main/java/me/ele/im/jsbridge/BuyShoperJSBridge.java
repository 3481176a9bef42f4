/*
 * Gives web pages in a WindVane container access to native IM functions. `execute` picks a handler
 * by action name. Each handler parses the JSON params string, checks the ids it needs, and answers
 * through the callback context. Login and conversation-list calls finish later in callbacks, while
 * `updateMessage` registers the shared `JSConversationAdapter` so later conversation changes reach
 * the page as JS events. Every input or exception failure goes through `onFailCallback`: code 1108
 * for missing input and 1199 for exceptions.
 */
package me.ele.im.jsbridge;

import android.taobao.windvane.jsbridge.WVApiPlugin;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.jsbridge.WVResult;
import android.text.TextUtils;

import androidx.annotation.Keep;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.List;
import java.util.ListIterator;

import me.ele.base.GsonProvider;
import me.ele.im.IManager;
import me.ele.im.base.EIMRequestCallback;
import me.ele.im.base.EIMRoleModel;
import me.ele.im.base.conversation.EIMConversation;
import me.ele.im.base.utils.LimooLogUtil;
import me.ele.im.entity.Conversation33;
import me.ele.im.limoo.LIMManager;
import me.ele.im.uikit.EIMCallback;
import me.ele.im.util.ImStatsReporter;
import me.ele.im.util.ImUtils;
import me.ele.router.RouteRequest;

@Keep
public class BuyShoperJSBridge extends WVApiPlugin {
    /**
     * Logs `toString()` so separate plugin instances can be told apart in the log.
     */
    public BuyShoperJSBridge(){
        LimooLogUtil.LogE("BuyShoperJSBridge():"+toString());
    }

    /**
     * Sets the singleton's user id before registering it, because registration reads the id back
     * through `getEimUserId`; for shopId "123" the id is "33123". A later call with another shop
     * re-targets the same shared instance.
     */
    private void addConverListener(String shopId){
        LimooLogUtil.LogE(shopId+".addConverListener:"+toString());
        JSConversationAdapter.getInstance().setImUser("33"+shopId);
        LIMManager.addConversationListener(JSConversationAdapter.getInstance().getEimUserId(),JSConversationAdapter.getInstance());
    }

    /**
     * Wraps each conversation in `Conversation33`, serializes it with Gson and re-parses it with
     * fastjson, so Gson's field mapping decides the JSON keys. A null or empty list yields an
     * empty array, never null.
     */
    private JSONArray parseConversation(List<EIMConversation> conversations){
        JSONArray conversationArray = new JSONArray();
        if (conversations == null || conversations.isEmpty()){
            return conversationArray;
        }
        ListIterator<EIMConversation> iterator = conversations.listIterator();
        while (iterator.hasNext()){
            EIMConversation eimConversation = iterator.next();
            Conversation33 conversation33 = new Conversation33(eimConversation);
            conversationArray.add(JSONObject.parseObject(GsonProvider.getGson().toJson(conversation33)));
        }
        return conversationArray;
    }

    /**
     * A null context means nothing is sent. The payload has the shape {"conversations":[...]}, and
     * an exception while converting turns into a 1199 error instead of a success.
     */
    private void callBackEIMConver(List<EIMConversation> conversations, WVCallBackContext wvCallBackContext) {
        // 回传数据到前端
        if (wvCallBackContext != null) {
            try {
                JSONArray jsonArray = parseConversation(conversations);
                WVResult result = new WVResult();
                result.addData("conversations", jsonArray);
                wvCallBackContext.success(result);
            } catch (Exception e) {
                e.printStackTrace();
                onFailCallback(wvCallBackContext, 1199, "系统异常");
            }
        }
    }

    @Override
    protected boolean execute(String action, String params, WVCallBackContext wvCallBackContext) {
        LimooLogUtil.LogE("BuyShoperJSBridge.action:"+action);
        if ("getIMLoginStatus".equals(action)) {
            getIMLoginStatus(params, wvCallBackContext);
            return true;
        } else if ("loginIM".equals(action)) {
            loginIM(params, wvCallBackContext);
            return true;
        } else if ("getAllConversationList".equals(action)) {
            getAllConversationList(params, wvCallBackContext);
            return true;
        } else if ("openIM".equals(action)) {
            openIM(params, wvCallBackContext);
            return true;
        } else if ("updateMessage".equals(action)) {
            updateMessage(params, wvCallBackContext);
            return true;
        }
        return false;
    }

    /**
     * 获取IM登录状态
     */
    private void getIMLoginStatus(String params, WVCallBackContext context){
        try {
            if (TextUtils.isEmpty(params)) {
                onFailCallback(context, 1108, "参数不能为空");
                return;
            }
            String roleType = JSONObject.parseObject(params).getString("roleType");
            roleType = TextUtils.isEmpty(roleType) ? "33" : roleType;
            boolean isLogin;
            if ("33".equals(roleType)) {
                String shopId = JSONObject.parseObject(params).getString("shopID");
                if (TextUtils.isEmpty(shopId)) {
                    onFailCallback(context, 1108, "参数不能为空 shopID = null");
                    return;
                }
                isLogin = IManager.isIMLogin(shopId, EIMRoleModel.EIMRoleType.CHAT_BUY_C);
                WVResult result = new WVResult();
                result.addData("isLogin", isLogin ? "1" : "0");
                context.success(result);
            } else {
                String elemeId = JSONObject.parseObject(params).getString("elemeID");
                if (TextUtils.isEmpty(elemeId)) {
                    onFailCallback(context, 1108, "参数不能为空 elemeID = null");
                    return;
                }
                isLogin = IManager.isIMLogin(elemeId, EIMRoleModel.EIMRoleType.ELEME);
                WVResult result = new WVResult();
                result.addData("isLogin", isLogin ? "1" : "0");
                context.success(result);
            }
        } catch (Exception e) {
            onFailCallback(context, 1199, "系统异常");
        }
    }

    /**
     * 登录IM
     */
    private void loginIM(String params, WVCallBackContext context){
        try {
            LimooLogUtil.LogE("BuyShoperJSBridge loginIM params:"+ JSON.toJSONString(params));
            if (TextUtils.isEmpty(params)) {
                onFailCallback(context, 1108, "参数不能为空");
                return;
            }
            JSONObject jsonObject = JSONObject.parseObject(params);
            // Guards against a null parse result, which would otherwise cause a null dereference
            // when fields are read.
            if (jsonObject == null) {
                LimooLogUtil.LogE("BuyShoperJSBridge loginIM 2222");
                onFailCallback(context, 1108, "参数不能为空");
                return;
            }
            String roleType = jsonObject.getString("roleType");
            if ("10".equals(roleType)) {
                String elemeId = jsonObject.getString("elemeID");
                if (TextUtils.isEmpty(elemeId)) {
                    LimooLogUtil.LogE("BuyShoperJSBridge loginIM 333");
                    onFailCallback(context, 1108, "参数不能为空 elemeID = null");
                    return;
                }

                // The connection result arrives later in this callback, outside the surrounding
                // try. Both a failure and a success value other than 1 still answer through
                // success with isSuccess "0", so the page sees an error callback only for bad
                // input or a synchronous exception. Each outcome is reported to stats as 1 or 0.
                IManager.connectEleme(elemeId, new EIMRequestCallback<Integer>() {
                    @Override
                    public void onSuccess(Integer integer) {
                        ImStatsReporter.reportStatus("eleme_imbuy_js_loginim_bycuser", 1);
                        LimooLogUtil.LogE("BuyShoperJSBridge loginIM onSuccess-----integer:"+integer);
                        WVResult result = new WVResult();
                        if (integer == 1) {
                            result.addData("isSuccess", "1");
                        } else {
                            result.addData("isSuccess", "0");
                        }
                        context.success(result);
                    }

                    @Override
                    public void onFailed(String errorCode, String errorMsg) {
                        ImStatsReporter.reportStatus("eleme_imbuy_js_loginim_bycuser", 0);
                        LimooLogUtil.LogE("BuyShoperJSBridge loginIM onFailed-----errorCode:"+errorCode+" error:"+errorMsg);
                        WVResult result = new WVResult();
                        result.addData("isSuccess", "0");
                        context.success(result);
                    }
                }, false);
            } else {
                String shopId = jsonObject.getString("shopID");
                if (TextUtils.isEmpty(shopId)) {
                    LimooLogUtil.LogE("BuyShoperJSBridge loginIM 33333");
                    onFailCallback(context, 1108, "参数不能为空 shopID = null");
                    return;
                }
                // Mirrors the elemeID branch, but reports under a different stats key.
                IManager.connectShop(shopId, new EIMRequestCallback<Integer>() {
                    @Override
                    public void onSuccess(Integer integer) {
                        ImStatsReporter.reportStatus("eleme_imbuy_js_loginim_bybuser", 1);
                        LimooLogUtil.LogE("BuyShoperJSBridge loginIM connectShop onSuccess integer:"+integer);
                        WVResult result = new WVResult();
                        if (integer == 1) {
                            result.addData("isSuccess", "1");
                        } else {
                            result.addData("isSuccess", "0");
                        }
                        context.success(result);
                    }

                    @Override
                    public void onFailed(String errorCode, String errorMsg) {
                        ImStatsReporter.reportStatus("eleme_imbuy_js_loginim_bybuser", 0);
                        LimooLogUtil.LogE("BuyShoperJSBridge loginIM connectShop onFailed errorCode:"+errorCode+" error:"+errorMsg);
                        WVResult result = new WVResult();
                        result.addData("isSuccess", "0");
                        context.success(result);
                    }
                }, false);
            }
        } catch (Exception e){
            LimooLogUtil.LogE("BuyShoperJSBridge loginIM Exception!!!!!!!!:"+e.getMessage());
            onFailCallback(context, 1199, "系统异常");
        }
    }

    /**
     * 注册会话变化通知
     */
    private void updateMessage(String params, WVCallBackContext context){
        try {
            if (TextUtils.isEmpty(params)) {
                onFailCallback(context, 1108, "参数不能为空");
                return;
            }
            String roleType = JSONObject.parseObject(params).getString("roleType");
            EIMRoleModel.EIMRoleType roleTypeModel = EIMRoleModel.EIMRoleType.forType(Integer.parseInt(TextUtils.isEmpty(roleType) ? "33" : roleType));
            String shopId = JSONObject.parseObject(params).getString("shopID");
            if (TextUtils.isEmpty(shopId)){
                onFailCallback(context, 1108, "参数不能为空 shopID = null");
                return;
            }
            addConverListener(shopId);
        } catch (Exception e) {
            onFailCallback(context, 1199, "系统异常");
        }
    }

    /**
     * 获取会话列表
     */
    private void getAllConversationList(String params, WVCallBackContext context){
        try {
            if (TextUtils.isEmpty(params)) {
                onFailCallback(context, 1108, "参数不能为空");
                return;
            }
            String roleType = JSONObject.parseObject(params).getString("roleType");
            EIMRoleModel.EIMRoleType roleTypeModel = EIMRoleModel.EIMRoleType.forType(Integer.parseInt(TextUtils.isEmpty(roleType) ? "33" : roleType));
            String shopId = JSONObject.parseObject(params).getString("shopID");
            if (TextUtils.isEmpty(shopId)){
                onFailCallback(context, 1108, "参数不能为空 shopID = null");
                return;
            }
            // `getIntValue` yields 0 for a missing key, so an absent offset starts at the
            // beginning.
            int offset = JSONObject.parseObject(params).getIntValue("offset");
            int count = JSONObject.parseObject(params).getIntValue("count");
            // A missing or zero count becomes 10. For example, {"shopID":"5","offset":20} requests
            // 10 conversations from offset 20.
            count = count == 0 ? 10 : count;
            String imUser = ImUtils.prefixWithRoleType(shopId, roleTypeModel);
            LIMManager.getEIMConversationListOffsetAll(imUser, offset, count, new EIMCallback<List<EIMConversation>>() {
                @Override
                public void onResult(List<EIMConversation> eimConversations) {
                    callBackEIMConver(eimConversations, context);
                }
            });
        } catch (Exception e) {
            onFailCallback(context, 1199, "系统异常");
        }
    }

    /**
     * 根据sessionId打开IM聊天页面
     */
    private void openIM(String params, WVCallBackContext context){
        try {
            if (TextUtils.isEmpty(params)) {
                onFailCallback(context, 1108, "参数不能为空");
                return;
            }
            String roleType = JSONObject.parseObject(params).getString("roleType");
            EIMRoleModel.EIMRoleType roleTypeModel = EIMRoleModel.EIMRoleType.forType(Integer.parseInt(TextUtils.isEmpty(roleType) ? "33" : roleType));
            String sessionId = JSONObject.parseObject(params).getString("sessionId");
            String shopId = JSONObject.parseObject(params).getString("shopID");
            if (TextUtils.isEmpty(sessionId)){
                onFailCallback(context, 1108, "参数不能为空 sessionId = null");
                return;
            }
            if (TextUtils.isEmpty(shopId)){
                onFailCallback(context, 1108, "参数不能为空 shopID = null");
                return;
            }
            // Builds the chat user id by putting `roleTypeModel.type` directly in front of shopID,
            // with no separator.
            String newImUserId = roleTypeModel.type + shopId;
            // `mContext` is the context inherited from `WVApiPlugin`; the session id and user id
            // are passed as route parameters.
            RouteRequest.newBuilder(mContext, "eleme://im").withParam("session_id", sessionId).withParam("im_userId", newImUserId).open();
            context.success(new WVResult());
        } catch (Exception e) {
            onFailCallback(context, 1199, "系统异常");
        }
        WVResult result = new WVResult();
        result.addData("type", "openIM");
        context.success(result);
    }

    /**
     * Marks the result "HY_FAILED", sends the code as a string next to the message, and delivers
     * it through `error`. A null context means nothing is sent.
     */
    private void onFailCallback(WVCallBackContext context, int errCode, String errMsg) {
        if (context != null) {
            WVResult wvResult = new WVResult();
            wvResult.setResult("HY_FAILED");
            wvResult.addData("code", String.valueOf(errCode));
            wvResult.addData("message", errMsg);
            context.error(wvResult);
        }
    }
}
