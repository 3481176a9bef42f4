/*
 * Groups the string keys used for task, request, response, resource and event parameter maps, plus
 * the integer result codes in Code. Each nested class and the outer class has its own static block
 * that calls ReportUtil.addClassCallTime with a fixed id on initialization. Every field is a
 * compile-time constant, so the compiler inlines reads of them, and reading one does not by itself
 * run these static blocks.
 */
package com.taobao.android.behavir;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class Constants {

  //solution
  public static final String UPP = "UPP";

  //扩展点action
  public static final String DEFAULT_ACTION_NAME = "default";
  public static final String POP_CENTER_BROADCAST_NAME = "popcenter.popShow";
  public static final String API_NAME = "apiName";
  public static final String API_VERSION = "apiVersion";

  public static final String TASK_CONFIG_CONFIG_ID = "configId";

  static {
    ReportUtil.addClassCallTime(-1780444720);
  }

  /**
   * 任务的 params key
   */
  public static class Task {
    public static final String TASK_ACTION_NAME = "taskActionName";
    public static final String TASK_IS_NEED_WUA = "isNeedWua";
    public static final String TASK_IS_TRADE_UNIT = "isTradeUnit";
    public static final String AUTO_REMOVE_SCHEME = "autoRemoveScheme";
    public static final String STRATEGY = "strategy";

    static {
      ReportUtil.addClassCallTime(-370866183);
    }
  }

  /**
   * UPP配置的params key
   */
  public static final String UPP_CONFIG_BIZ_ID = "bizId";
  /**
   * The value "bizId" is shared with Output.bIZ_ID, and "resourceId" below is shared with
   * Output.RESOURCE_ID, so configs and responses use the same key text.
   */
  public static final String UPP_CONFIG_SCHEME_ID = "schemeId";
  public static final String UPP_CONFIG_RESOURCE_ID = "resourceId";
  public static final String UPP_CONFIG_RESOURCE = "resource";
  public static final String UPP_FEATURE = "features";
  public static final String UPP_DECISION_LEVEL = "decisionLevel";
  public static final String UPP_REGULATION = "regulation";

  // 各个模块的国定字段
  public static final String BEHAVIR = "BehaviR";

  public static final String UCP = "UCP";

  //配置名
  public static final String DEFAULT_CONFIG_NAME = "default";

  public static final String SOLUTION_UNDEFINED = "undefined";

  // 弹窗类型
  public static final String GLOBAL_POPUP_WINDOW = "global";

  public static final String IS_WALLE_SUCCESS = "success";

  //返回码
  public interface Code {
    int 算法决策成功并且正常返回 = 200;
    int 算法决策不出 = 403;
    int 疲劳度限制不出 = 400;
    int 未知原因 = 404;
    int 配置未拉到兜底不出 = 301;
    int 配置未拉到兜底出 = 201;
    int 算法失败兜底出 = 202;
    int 算法失败兜底不出 = 300;
  }

  public static final String K_UCPCOMMON_INSTANCE_ID = "kUCPCommonInstanceId";

  /**
   * 响应的Key
   */
  public static class Output {
    public final static String MATERIAL_CODE_LIST = "materialSchemeList";
    public final static String MATERIAL_CODE = "materialCode";
    public final static String bIZ_LIST = "bizList";
    public final static String bIZ_ID = "bizId";
    public final static String ACTUAL_RESULT = "actualResult";
    public final static String RESOURCE_ID = "resourceId";
    public final static String ALG_PARAMS = "algParams";

    static {
      ReportUtil.addClassCallTime(-44753291);
    }
  }

  /**
   * 请求参数的key
   */
  public static class Input {
    /**
     * Keys read from the request map, kept apart from the Output keys even where the wording is
     * close.
     */
    public final static String INVALID_REASON = "invalidReason";
    public final static String SCHEMES = "schemes";
    public final static String SCHEME_MAP = "schemeMap";
    public final static String INSTANCE_ID = "instanceId";
    public final static String EXT_PARAMS = "extParams";

    static {
      ReportUtil.addClassCallTime(1378276310);
    }
  }

  /**
   * resources的Key
   */
  public static class Resource {
    public final static String BIZ_PARAMS = "bizParams";

    static {
      ReportUtil.addClassCallTime(-469484414);
    }
  }

  /**
   * Event的Key
   */
  public static class Event {
    /**
     * Four of these keys carry the br_ prefix; "internal" does not.
     */
    public final static String KEY_BR_ACTION = "br_action";
    public final static String KEY_BR_FROM = "br_from";
    public final static String KEY_INTERNAL = "internal";
    public final static String BR_CURRENT_PAGE_URL = "br_currentPageUrl";
    public final static String BR_CURRENT_PAGE_NAME = "br_currentPageName";

    static {
      ReportUtil.addClassCallTime(1374809766);
    }
  }
}
