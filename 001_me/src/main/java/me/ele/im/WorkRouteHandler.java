package me.ele.im;

import android.text.TextUtils;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

import me.ele.base.BaseApplication;
import me.ele.im.base.AppName.AppNameType;
import me.ele.im.base.industry.IndustryType;
import me.ele.im.uikit.EIMManager;
import me.ele.im.uikit.MessageUtils;
import me.ele.router.Routable;
import me.ele.router.RouteHandler;
import me.ele.router.RouteKeys;
import me.ele.router.RouterAlias;
import me.ele.router.UriRequest;
import me.ele.service.account.AccountFacade;

/**
 * 以当前用户身份向指定会话发送消息
 */
@Routable
@RouteKeys(names = {":S{messageType}", ":S{sessionid}", ":S{content}"})
@RouterAlias("eleme://im_limoo_sendmsg")
public class WorkRouteHandler implements RouteHandler {

    private static final String workTag = "IM20WorkRoute";
    private static final String messageTypeKey = "messageType";
    private static final String sessionIdKey = "sessionid";
    private static final String contentKey = "content";
    private static String textMessageType = "1";

    public WorkRouteHandler() {
    }

    @Override
    public void execute(UriRequest uriRequest) throws Exception {
        if (!EIMManager.isIM2Login()) {
            Log.e(workTag, "execute_work: 未登录");
            return;
        }
        String sessionId = uriRequest.getString(sessionIdKey);
        String content = uriRequest.getString(contentKey);
        String messageType = uriRequest.getString(messageTypeKey);
        // content is not checked, so a text message with empty or missing content still reaches
        // sendText.
        if (TextUtils.isEmpty(sessionId) || TextUtils.isEmpty(messageType)) {
            Log.e(workTag, "execute_work: 参数错误");
            return;
        }
        Log.e(workTag, "execute_work: " + uriRequest.toString());

        Map<String, String> map = new HashMap<>();
        String selfShowName = BaseApplication.getInstance(AccountFacade.class).getUserName();
        // The user's name fills both the self and the other show-name slots.
        map.put("imsdk_self_show_name", selfShowName);
        map.put("imsdk_other_show_name", selfShowName);
        map.put("imsdk_role_name", "顾客");
        map.put("industryType", IndustryType.LIFE_SERVICE.name);
        map.put("appName", AppNameType.ELEME.name);
        map.put("current_msg_source", AppNameType.ELEME.name);

        // Only type "1" sends text; any other type passes validation and is then dropped without a
        // log.
        if (textMessageType.equals(messageType)) {
            MessageUtils.sendText(sessionId, content, map);
        }
    }

}
