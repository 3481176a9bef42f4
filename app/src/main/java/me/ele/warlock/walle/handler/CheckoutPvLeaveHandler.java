/*
 * Sends a notification request for users hesitating on the checkout page, and can keep re-sending
 * it on a timer while the server asks for it. tryFixCurrentShopParams must first store a
 * comma-separated key=value string from the checkout page. handleData parses that string into shop
 * fields on the base-info map, adds a trigger type from the event's bizId, and reads a polling
 * interval from Orange remote config. sendPushRequest posts the map for a logged-in user, and each
 * successful reply marked keepCall schedules the same request again unless the shared leaving flag
 * is set.
 */
package me.ele.warlock.walle.handler;

import android.text.TextUtils;

import androidx.core.app.NotificationManagerCompat;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.orange.OrangeConfig;
import com.taobao.tao.remotebusiness.IRemoteListener;
import com.taobao.tao.remotebusiness.MtopBusiness;

import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

import me.ele.base.AppLogger;
import me.ele.base.BaseApplication;
import me.ele.base.http.mtop.MtopManager;
import me.ele.base.utils.MainHandler2;
import me.ele.service.account.AccountFacade;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.domain.MtopResponse;

public class CheckoutPvLeaveHandler extends BaseBehaviorXHandler {
    private static final String LOG_TAG = "CheckoutPvLeaveHandler";
    private static final String HESITATE_API =
            "mtop.eleme.notify.hesitateUser.hesitateUserNotify";
    private static final String API_VERSION = "1.0";
    private static final boolean NEED_ECODE = true;
    private static final boolean NEED_SESSION = true;
    /**
     * These static fields are shared by every instance, so the shop string, the last configured
     * interval and the leave flag persist across the handler objects the factory creates.
     */
    private static String shopParams = "";
    /**
     * Delay in milliseconds before a re-send; it keeps its previous value, initially 0, when the
     * config gives none.
     */
    private static int interval = 0;
    private static boolean leaving = false;

    public static void tryFixCurrentShopParams(String pageId, String
            pageName, String event, String... params) {
        // Only the checkout main page is accepted, and only when exactly one non-null parameter is
        // given; otherwise the stored string is left unchanged.
        if ("Page_Check".equals(pageId) && "checkoutMain".equals(pageName)) {
            if (params != null && params.length == 1 && params[0] != null) {
                shopParams = params[0];
            }
        }
    }

    @Override
    public void handleData(JSONObject behavior, HashMap<String, Object> baseInfo) {
        // Reset on every call so a new page-view event re-enables polling; a leave event sets it
        // again below, which also stops re-sends pending from an earlier request.
        leaving = false;
        AppLogger.logInfo("ELMWalle", LOG_TAG, "下单页摇摆用户触达请求");
        boolean enable = NotificationManagerCompat.from(BaseApplication.get().getApplicationContext()).areNotificationsEnabled();
        baseInfo.put("pushEnable", String.valueOf(enable));

        try {
            String hasRedPacket = "false";
            if (shopParams != null) {
                // Example: shopId=12,hasHongBao=true,isSuperVip= gives shopId 12 and
                // hasRedEnvelope true, while isSuperVip is skipped because its value is empty; a
                // pair with a second equals sign splits into more than two parts and is skipped
                // too.
                String[] params = shopParams.split(",");
                for (String param : params) {
                    if (!TextUtils.isEmpty(param)) {
                        String[] singleParam = param.split("=");
                        if (singleParam.length == 2 && !TextUtils.isEmpty(singleParam[1])) {
                            if ("hasHongBao".equals(singleParam[0])) {
                                hasRedPacket = singleParam[1];
                            } else if ("shopId".equals(singleParam[0])) {
                                baseInfo.put("shopId", singleParam[1]);
                            } else if ("isSuperVip".equals(singleParam[0])) {
                                baseInfo.put("isSuperVip", singleParam[1]);
                            } else if ("data".equals(singleParam[0])) {
                                // The data value is URL-decoded as UTF-8, parsed as JSON and
                                // re-serialized, so a value that fails to parse ends in the catch
                                // below and no request is sent.
                                baseInfo.put("data", JSONObject.parseObject(URLDecoder.decode(singleParam[1], "UTF-8")).toJSONString());
                            }
                        }
                    }
                }
            }

            baseInfo.put("hasRedEnvelope", hasRedPacket);
            String bizId = behavior.getString("bizId");
            // Page-view events get trigger type 1 and leave events get 2; any other bizId sends no
            // triggerType.
            if (BehaviorXHandlerFactory.PUSH_CHECKOUT_PV.equals(bizId)) {
                baseInfo.put("triggerType", 1);
            } else if (BehaviorXHandlerFactory.PUSH_CHECKOUT_LEAVE.equals(bizId)) {
                baseInfo.put("triggerType", 2);
                leaving = true;
            }

            baseInfo.put("newMindReq", "true");

            //获取配置时间
            String config = OrangeConfig.getInstance().getConfig("ELEM_DAI", "ELEM_BR_RULES", "");
            JSONObject jsonObject = JSONObject.parseObject(config);
            JSONArray array = jsonObject.getJSONArray("BHRConfigEventRuleKey");
            if (array != null) {
                for(Object obj : array) {
                    if (obj instanceof Map) {
                        Object ruleName = ((Map) obj).get("ruleName");
                        if ( "Checkout_PV".equals(ruleName)) {
                            Object tasks = ((Map) obj).get("taskArray");
                            if (tasks != null) {
                                JSONArray taskArray = (JSONArray) tasks;
                                for (Object taskObj : taskArray) {
                                    if (taskObj instanceof Map) {
                                        Object taskName = ((Map) taskObj).get("pythonName");
                                        if ("checkout_pv_cep".equals(taskName)) {
                                            String timeInterval = (String) ((Map) taskObj).get("timeInterval");
                                            if (!TextUtils.isEmpty(timeInterval)) {
                                                // timeInterval is taken as milliseconds: for 30000
                                                // the server receives intervals 30 and re-sends wait
                                                // 30000 ms; a non-numeric string throws and ends in
                                                // the catch.
                                                baseInfo.put("intervals", Integer.valueOf(timeInterval) / 1000);
                                                interval = Integer.valueOf(timeInterval);
                                            }
                                            // A matching task ends the search even when its
                                            // timeInterval is empty.
                                            break;
                                        }
                                    }

                                }
                            }
                            break;
                        }
                    }
                }
            }

            sendPushRequest(new JSONObject(baseInfo));
        } catch (Throwable e) {
            AppLogger.logErrorThrowable("ELMWalle", LOG_TAG, e, "handleData Exception");
        }

    }

    private void sendPushRequest(JSONObject jsonObject) {

        AccountFacade account = BaseApplication.getInstance(AccountFacade.class);
        if (account != null && account.isLogin()) {
            String dataStr = jsonObject.toJSONString();
            AppLogger.logInfo("ELMWalle", LOG_TAG, dataStr);

            MtopRequest request = new MtopRequest();
            request.setApiName(HESITATE_API);
            request.setNeedEcode(NEED_ECODE);
            request.setNeedSession(NEED_SESSION);
            request.setVersion(API_VERSION);
            request.setData(dataStr);
            MtopBusiness business = MtopBusiness.build(MtopManager.getMtopInstance(), request);
            business.showLoginUI(false);
            business.setCustomDomain("mtop.ele.me", "pre-mtop.ele.me", "daily-mtop.ele.me");
            business.registerListener(new IRemoteListener() {
                @Override
                public void onSuccess(int i, MtopResponse mtopResponse, BaseOutDo baseOutDo, Object o) {
                    if (null != mtopResponse) {
                        AppLogger.logInfo("ELMWalle", LOG_TAG, mtopResponse.toString());
                        if (mtopResponse.getBytedata() != null) {
                            JSONObject jsonObject1 = JSON.parseObject(mtopResponse.getBytedata(), JSONObject.class);
                            if (jsonObject1 != null) {
                                JSONObject data = jsonObject1.getJSONObject("data");
                                // The server keeps the loop going by returning data.keepCall as
                                // the string true in the response body.
                                if (data != null && "true".equals(data.getString("keepCall"))) {
                                    // Re-sends the same MtopBusiness, whose listener stays
                                    // registered, so every successful keepCall reply schedules
                                    // another round through MainHandler2.uiHandler until keepCall
                                    // stops, an error arrives, or leaving becomes true.
                                    MainHandler2.uiHandler.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            // Checked when the delay expires rather than when it
                                            // is scheduled, so a leave event arriving in between
                                            // cancels the pending re-send.
                                            if (!leaving) {
                                                business.startRequest();
                                            }
                                        }
                                    }, interval);
                                }
                            }
                        }
                    }
                }

                // Errors are only logged and end any polling, since no re-send is scheduled here.
                @Override
                public void onError(int i, MtopResponse mtopResponse, Object o) {
                    if (null != mtopResponse) {
                        AppLogger.logInfo("ELMWalle", LOG_TAG, mtopResponse.toString());
                    }
                }
            });

            business.startRequest();
            AppLogger.logInfo("ELMWalle", LOG_TAG, "requestForPush");
        } else {
            AppLogger.logInfo("ELMWalle", LOG_TAG, "user not login, discard requestForPush");
        }
    }
}
