package me.ele.im;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

import me.ele.base.BaseApplication;
import me.ele.base.RemoteSoManager;
import me.ele.im.base.AppName.AppNameType;
import me.ele.im.base.industry.IndustryType;
import me.ele.im.uikit.MessageUtils;
import me.ele.router.Executor2;
import me.ele.router.Params;
import me.ele.router.Route;
import me.ele.router.RouteRequest;
import me.ele.router.RouterAlias;
import me.ele.service.account.AccountFacade;

@Route
@Params({":S{messageType}", ":S{sessionid}", ":S{content}"})
@RouterAlias("eleme://im_limoo_sendmsg")
public class SendMessageScheme implements Executor2 {

  private static final String WORK_ROUTE_NAME = "IM20WorkRoute";

  private static final String MESSAGE_TYPE_KEY = "messageType";
  private static final String SESSION_ID_KEY = "sessionid";
  private static final String CONTENT_KEY = "content";

  private static String TEXT_MESSAGE_TYPE = "1";

  @Override
  public void execute(RouteRequest request) throws Exception {

    if (!RemoteSoManager.loadModule("im")) {
      ImLog.logFormatted(ImLog.ImLogTag.SDK_MODULE, ImLog.ImLogCode.LOGIN, "IM20WorkRoute-SoLoadInterceptor.isInitComplete: false");
      return;
    }
    ImLog.logFormatted(ImLog.ImLogTag.SDK_MODULE, ImLog.ImLogCode.LOGIN, "IM20WorkRoute-SoLoadInterceptor.isInitComplete: true");

    if (!IManager.isLogin()) {
      ImLog.logFormatted(ImLog.ImLogTag.SDK_MODULE, ImLog.ImLogCode.OPEN, "IM20WorkRoute-execute_work: 未登录");
      return;
    }

    String sessionid = request.getString(SESSION_ID_KEY);
    String content = request.getString(CONTENT_KEY);
    String messageType = request.getString(MESSAGE_TYPE_KEY);
    // content is not checked, so an empty or null content still reaches sendText.
    if (TextUtils.isEmpty(sessionid) || TextUtils.isEmpty(messageType)) {
      ImLog.logFormatted(ImLog.ImLogTag.SDK_MODULE, ImLog.ImLogCode.OPEN, "IM20WorkRoute-execute_work: 参数错误");
      return;
    }

    Map<String, String> mapParams = new HashMap<>();
    // The account nickname fills both the self and the other display names.
    String nickname = BaseApplication.getInstance(AccountFacade.class).getNickname();
    mapParams.put("imsdk_self_show_name", nickname);
    mapParams.put("imsdk_other_show_name", nickname);
    mapParams.put("imsdk_role_name", "顾客");
    // The industry and app names come from the enums' name fields, and the app name is used for
    // both appName and current_msg_source.
    mapParams.put("industryType", IndustryType.LIFE_SERVICE.name);
    mapParams.put("appName", AppNameType.ELEME.name);
    mapParams.put("current_msg_source", AppNameType.ELEME.name);
    // Only messageType "1" sends; any other value passes validation and returns without sending.
    if (TEXT_MESSAGE_TYPE.equals(messageType)) {
      MessageUtils.sendText(IManager.getElemeImUser(), sessionid, content, mapParams);
    }

  }
}
