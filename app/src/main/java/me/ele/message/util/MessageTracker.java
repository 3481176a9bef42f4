/*
 * Reports message-center telemetry through APFAnswers.trackWebImageWithBuilder. Each tracker
 * builds a numeric metrics map (success flag, elapsed time) and a string ext map tagged with a
 * phase and a sub-business. Most trackers return early when TabContainerFeatureGate is off or
 * subBiz is empty; trackInitResult skips only the gate check, and trackBanner checks neither.
 * Click and render events share the static reportedKeys set to mark the first occurrence of each
 * key until clearReportedKeys empties it. trackPageError and checkImState turn failures into
 * trackRenderFailure calls.
 */
package me.ele.message.util;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

import me.ele.base.utils.StringUtils;
import me.ele.im.IManager;
import me.ele.tabcontainer.TabContainerFeatureGate;
import me.ele.wp.apfanswers.APFAnswers;
import me.ele.wp.apfanswers.event.LogLevel2;

import mtopsdk.mtop.domain.MtopResponse;

public class MessageTracker {

  private static final String MODULE_MESSAGE_CENTER = "message_center";
  private static final String MODULE_BANNER = "eleme_im_banner";
  private static final String MODULE_IM = "eleme_im";

  public static boolean enabled = true;

  /**
   * Holds the keys already reported: "click"+subBiz, "render"+subBiz+"-success" and
   * "render"+subBiz+"-fail". It lives until clearReportedKeys runs or the process ends.
   */
  private static HashSet<String> reportedKeys = new HashSet<>();

  /**
   * Sub-business names that callers pass as subBiz; inside this class only PAGE is used, by
   * trackPageError.
   */
  public static final class BizType {
    public static final String IM_INIT = "im_init";
    public static final String IM_LOGIN = "im_login";
    public static final String SHOP_IM_LOGIN = "shop_im_login";
    public static final String CATEGORY = "category";
    public static final String SHOP_IM = "shop_im";
    public static final String IM = "im";
    public static final String PAGE = "page";
    public static final String FIRST_ALL_REQUEST = "firstAllRequest";
  }

  private static final class MetricKeys {
    public static final String SUCCESS = "success";
    public static final String CONSUME = "consume";
  }

  /**
   * Keys of the ext map. BIZ is used only by the banner event; the others are used by
   * message_center events.
   */
  private static final class ReportKeys {
    public static final String BIZ = "biz";
    public static final String SUB_BIZ = "subBiz";
    private static final String PHASE = "phase";
    private static final String ERROR = "error";
    private static final String IS_FIRST = "is_first";
  }

  private static final class PhaseValues {
    public static final String INIT = "init";
    public static final String REQUEST = "request";
    public static final String RENDER = "render";
    public static final String CLICK = "click";
    public static final String PERFORMANCE = "performance";
  }

  /**
   * Keys of the Object-valued fourth map passed to the tracker: error text for failures, and
   * message id and title for banners.
   */
  public static final class ReportExtraKeys {
    public static final String EXTRA_ERROR_MSG = "error_msg";
    public static final String EXTRA_MSG_ID = "msg_id";
    public static final String EXTRA_TITLE = "title";
  }

  /**
   * Unlike the request, click, render and performance trackers, this one is not gated by
   * TabContainerFeatureGate. Success goes out as 1 or 0 because the metrics map holds Numbers.
   */
  public static void trackInitResult(String subBiz, boolean success) {
    if (TextUtils.isEmpty(subBiz)) {
      return;
    }
    Map<String, Number> metrics = new HashMap<>();
    metrics.put(MetricKeys.SUCCESS, success ? 1 : 0);
    Map<String, String> ext = new HashMap<>();
    ext.put(ReportKeys.PHASE, PhaseValues.INIT);
    ext.put(ReportKeys.SUB_BIZ, subBiz);
    APFAnswers.getInstance().trackWebImageWithBuilder(
        MODULE_MESSAGE_CENTER,
        metrics,
        ext,
        new HashMap<String, Object>(),
        MODULE_IM,
        LogLevel2.Info
    );
  }


  public static void trackRequestSuccess(String subBiz, long consume) {
    if (!TabContainerFeatureGate.isEnabled()) {
      return;
    }
    if (TextUtils.isEmpty(subBiz)) {
      return;
    }
    Map<String, Number> metrics = new HashMap<>();
    metrics.put(MetricKeys.SUCCESS, 1);
    metrics.put(MetricKeys.CONSUME, consume);
    Map<String, String> ext = new HashMap<>();
    ext.put(ReportKeys.PHASE, PhaseValues.REQUEST);
    ext.put(ReportKeys.SUB_BIZ, subBiz);
    APFAnswers.getInstance().trackWebImageWithBuilder(
        MODULE_MESSAGE_CENTER,
        metrics,
        ext,
        new HashMap<String, Object>(),
        MODULE_IM,
        LogLevel2.Info
    );
  }

  /**
   * Sends the same dimensions as trackRequestSuccess, but with success=0, the error code as an ext
   * dimension and the message in the extra map. A null error or message becomes an empty string.
   */
  public static void trackRequestFailure(
      String subBiz,
      long consume,
      String error,
      String message
  ) {
    if (!TabContainerFeatureGate.isEnabled()) {
      return;
    }
    if (TextUtils.isEmpty(subBiz)) {
      return;
    }
    Map<String, Number> metrics = new HashMap<>();
    metrics.put(MetricKeys.SUCCESS, 0);
    metrics.put(MetricKeys.CONSUME, consume);
    Map<String, String> ext = new HashMap<>();
    ext.put(ReportKeys.PHASE, PhaseValues.REQUEST);
    ext.put(ReportKeys.SUB_BIZ, subBiz);
    ext.put(ReportKeys.ERROR, StringUtils.nullToEmpty(error));
    Map<String, Object> extra = new HashMap<>();
    extra.put(ReportExtraKeys.EXTRA_ERROR_MSG, StringUtils.nullToEmpty(message));
    APFAnswers.getInstance().trackWebImageWithBuilder(
        MODULE_MESSAGE_CENTER,
        metrics,
        ext,
        extra,
        MODULE_IM,
        LogLevel2.Info
    );
  }

  public static void trackClick(String subBiz) {
    if (!TabContainerFeatureGate.isEnabled()) {
      return;
    }
    if (TextUtils.isEmpty(subBiz)) {
      return;
    }
    String key = "click" + subBiz;
    // The check runs before the add, so the first trackClick("im") after startup or
    // clearReportedKeys sends is_first=1 and each later one sends 0. The event itself is sent
    // every time.
    boolean isFirst = !reportedKeys.contains(key);
    reportedKeys.add(key);
    Map<String, String> ext = new HashMap<>();
    ext.put(ReportKeys.PHASE, PhaseValues.CLICK);
    ext.put(ReportKeys.SUB_BIZ, subBiz);
    ext.put(ReportKeys.IS_FIRST, isFirst ? "1" : "0");
    // Click events carry only dimensions, so an empty metrics map is passed.
    APFAnswers.getInstance().trackWebImageWithBuilder(
        MODULE_MESSAGE_CENTER,
        new HashMap<String, Number>(),
        ext,
        new HashMap<String, Object>(),
        MODULE_IM,
        LogLevel2.Info
    );
  }

  public static void trackRenderSuccess(String subBiz) {
    if (!TabContainerFeatureGate.isEnabled()) {
      return;
    }
    if (TextUtils.isEmpty(subBiz)) {
      return;
    }
    // Success and failure use separate keys, so a subBiz that first fails still gets is_first=1 on
    // its first success.
    String key = "render" + subBiz + "-success";
    boolean isFirst = !reportedKeys.contains(key);
    reportedKeys.add(key);
    Map<String, Number> metrics = new HashMap<>();
    metrics.put(MetricKeys.SUCCESS, 1);
    Map<String, String> ext = new HashMap<>();
    ext.put(ReportKeys.PHASE, PhaseValues.RENDER);
    ext.put(ReportKeys.SUB_BIZ, subBiz);
    ext.put(ReportKeys.IS_FIRST, isFirst ? "1" : "0");
    APFAnswers.getInstance().trackWebImageWithBuilder(
        MODULE_MESSAGE_CENTER,
        metrics,
        ext,
        new HashMap<String, Object>(),
        MODULE_IM,
        LogLevel2.Info
    );
  }

  /**
   * A non-null response wins: its retCode becomes the error, and the message joins the HTTP code
   * and retMsg with two spaces. For example, code 500 and retMsg "x" give "responseCode:500  x".
   * Without a response, bizType and errorMsg must both be non-null, and bizType is sent as the
   * error code, not as subBiz. Throwables are caught and do not propagate.
   */
  public static void trackPageError(MtopResponse response, String bizType, String errorMsg) {
    try {
      if (response != null) {
        String code = StringUtils.nullToEmpty(response.getRetCode());
        String msg = StringUtils.nullToEmpty(response.getRetMsg());
        trackRenderFailure(BizType.PAGE, code, "responseCode:" + response.getResponseCode() + "  " + msg);
      } else {
        if (bizType != null && errorMsg != null) {
          trackRenderFailure(BizType.PAGE, bizType, errorMsg);
        }
      }
    } catch (Throwable e) {
    }
  }

  /**
   * Also reached through trackPageError and checkImState, so those callers are subject to the same
   * gate, empty-subBiz check and first-occurrence keys.
   */
  public static void trackRenderFailure(String subBiz, String error, String message) {
    if (!TabContainerFeatureGate.isEnabled()) {
      return;
    }
    if (TextUtils.isEmpty(subBiz)) {
      return;
    }
    String key = "render" + subBiz + "-fail";
    boolean isFirst = !reportedKeys.contains(key);
    reportedKeys.add(key);
    Map<String, Number> metrics = new HashMap<>();
    metrics.put(MetricKeys.SUCCESS, 0);
    Map<String, String> ext = new HashMap<>();
    ext.put(ReportKeys.PHASE, PhaseValues.RENDER);
    ext.put(ReportKeys.SUB_BIZ, subBiz);
    ext.put(ReportKeys.IS_FIRST, isFirst ? "1" : "0");
    ext.put(ReportKeys.ERROR, StringUtils.nullToEmpty(error));
    Map<String, Object> extra = new HashMap<>();
    extra.put(ReportExtraKeys.EXTRA_ERROR_MSG, StringUtils.nullToEmpty(message));
    APFAnswers.getInstance().trackWebImageWithBuilder(
        MODULE_MESSAGE_CENTER,
        metrics,
        ext,
        extra,
        MODULE_IM,
        LogLevel2.Info
    );
  }

  /**
   * Sends only the elapsed time, with no success metric.
   */
  public static void trackPerformance(String subBiz, long consume) {
    if (!TabContainerFeatureGate.isEnabled()) {
      return;
    }
    if (TextUtils.isEmpty(subBiz)) {
      return;
    }
    Map<String, Number> metrics = new HashMap<>();
    metrics.put(MetricKeys.CONSUME, consume);
    Map<String, String> ext = new HashMap<>();
    ext.put(ReportKeys.PHASE, PhaseValues.PERFORMANCE);
    ext.put(ReportKeys.SUB_BIZ, subBiz);
    APFAnswers.getInstance().trackWebImageWithBuilder(
        MODULE_MESSAGE_CENTER,
        metrics,
        ext,
        new HashMap<String, Object>(),
        MODULE_IM,
        LogLevel2.Info
    );
  }

  /**
   * After this call, the next click and render events for each subBiz are reported with is_first=1
   * again.
   */
  public static void clearReportedKeys() {
    reportedKeys.clear();
  }

  /**
   * Reports only the first failing stage, checked in this order: isSoReady, then an init state
   * equal to 1, then isIMLogin. Nothing is sent when all three pass.
   */
  public static void checkImState() {
    if (!IManager.isSoReady()) {
      trackRenderFailure("im", "SO_NOT_READY", "SO 初始化未成功");
    } else if (IManager.getInitState() != 1) {
      trackRenderFailure("im", "IM_INIT_FAIL", "IM 初始化未成功");
    } else if (!IManager.isIMLogin()) {
      trackRenderFailure("im", "IM_LOGIN_FAIL", "IM 登录未成功");
    }
  }

  /**
   * Goes to the banner module instead of message_center and skips both the gate and
   * first-occurrence tracking. biz is "2" when isMallBiz is true and "1" otherwise, msgId is sent
   * as its decimal string, and a null title becomes an empty string.
   */
  public static void trackBanner(boolean isMallBiz, long msgId, String title) {
    try {
      Map<String, Number> metrics = new HashMap<>();
      metrics.put(MetricKeys.SUCCESS, 1);
      Map<String, String> ext = new HashMap<>();
      ext.put(ReportKeys.BIZ, isMallBiz ? "2" : "1");
      Map<String, Object> extras = new HashMap<>();
      extras.put(ReportExtraKeys.EXTRA_MSG_ID, msgId + "");
      extras.put(ReportExtraKeys.EXTRA_TITLE, title == null ? "" : title);
      APFAnswers.getInstance().trackWebImageWithBuilder(
          MODULE_BANNER,
          metrics,
          ext,
          extras,
          MODULE_IM,
          LogLevel2.Info
      );
    } catch (Throwable e) {
      // ignore
    }
  }
}
