/*
 * Builds popup nodes for PopManager and shows a Mist dialog or a mini app only when a node's show
 * callback fires. Template popups take the longest path: buildTemplateDialogWithFlags builds a
 * PageResponse through MistDialogUtil, toDialogItem checks it and turns it into a TpoDialogItem,
 * and createDialog registers a node whose OnShowListener builds and configures the dialog.
 * PopupItem popups instead go through the showPopup overloads, which all funnel into
 * showPopupInternal. Every show callback calls popCallback.onPopShow() before any dialog or mini
 * app is created. All members are static and the class keeps no state between calls.
 */
package me.ele.component.pops2.core;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

import me.ele.base.popcompat.PopCompat;
import me.ele.base.utils.ViewUtils5;
import me.ele.component.magex.utils.MistRealtimeRenderer;
import me.ele.component.magex.model.BizData;
import me.ele.component.magex.transform.ComponentNode;
import me.ele.component.magex.transform.PageResponse;
import me.ele.component.mist.biz.model.MistTemplatePO;
import me.ele.component.mist.queue.MistTemplate;
import me.ele.component.pops2.EpopsDispatcher;
import me.ele.component.pops2.MistDialogUtil;
import me.ele.component.pops2.MistDialogUtil.TpoDialogItem;
import me.ele.component.pops2.Pops2MistDialog;
import me.ele.component.pops2.PopupHelper;
import me.ele.log.LogFacade;
import me.ele.pops2.PopConfig;
import me.ele.pops2.PopManager;
import me.ele.pops2.PopNode;
import me.ele.pops2.PopNode.OnShowListener;
import me.ele.pops2.layerswitch.PopUtils;
import me.ele.pops2.monitor.PopsEventReporter;

/**
 * <p>
 * 单独启动一个弹窗的Launcher
 * </p>
 */
public class Pops2Launcher {

  /**
   * Log tag used for each diagnostic message written by toDialogItem.
   */
  public static final String TAG = "Pops2Core";

  /**
   * 预加载弹窗模板
   */
  public static void loadTemplate(MistTemplate template,
      MistRealtimeRenderer.RenderCallback renderCallback) {
    // downloadAndRender takes a list, so the single template is wrapped in a one-element list; the
    // wait is bounded by MistDialogUtil.getSyncTimeout().
    List<MistTemplate> templates = new ArrayList<>();
    templates.add(template);
    MistRealtimeRenderer.downloadAndRender(templates, MistDialogUtil.getSyncTimeout(),
        renderCallback);
  }

  /**
   * 创建一个Mist模板弹窗
   *
   * @param template    弹窗数据对象
   */
  public static PopNode buildTemplateDialog(Context context, MistTemplate template,
      String serverCode, final PopCallback popCallback) {
    // Defaults to a dialog that can be cancelled and is not dismissed by an outside touch.
    return buildTemplateDialogWithFlags(context, template, serverCode, popCallback, true, false);
  }

  /**
   * Returns null for a null template, or when createDialog produces no node.
   */
  public static PopNode buildTemplateDialogWithFlags(Context context, MistTemplate template,
      String serverCode, final PopCallback popCallback, boolean cancelable,
      boolean cancelTouchOutside) {
    if (template == null) {
      return null;
    }
    // Modifies the caller's template, so buildPagePO is always given a version of at least 1; for
    // example, 0 or -2 becomes 1.
    if (template.getVersion() <= 0) { // 如果没有版本信息就设置为1
      template.setVersion(1);
    }
    PageResponse tpo = MistDialogUtil.buildPagePO(template.getNameOriginal(),
        template.getUrl(), template.getMd5(), template.getVersion(), serverCode);
    // Runs before toDialogItem, so any change it makes to the page response is seen during
    // conversion.
    MistDialogUtil.enableTemplateSync(tpo);
    TpoDialogItem tpoDialogItem = toDialogItem(tpo);
    if (tpoDialogItem != null) {
      return createDialogWithoutTag(context, tpoDialogItem, popCallback, cancelable,
          cancelTouchOutside);
    }
    return null;
  }

  /**
   * Checks the response one level at a time and stops at the first missing piece, logging it and
   * returning TpoDialogItem.getDefaultItem() instead of null. The first child of the root
   * structure supplies two keys: its code picks the business data in page.data, and its templateId
   * picks the Mist template.
   */
  public static MistDialogUtil.TpoDialogItem toDialogItem(PageResponse pageResponse) {
    if (pageResponse == null || !pageResponse.isSuccess() || pageResponse.page == null) {
      LogFacade.logMessage("Pops2", TAG, Log.INFO, "toTpoDialogItem,tpo empty or null");
      return MistDialogUtil.TpoDialogItem.getDefaultItem();
    } else {
      if (pageResponse.page.getRootStructure() == null
          || pageResponse.page.getRootStructure().children == null
          || pageResponse.page.getRootStructure().children.size() <= 0) {
        LogFacade.logMessage("Pops2", TAG, Log.INFO,
            "toTpoDialogItem,getRootStructure empty or null");
        return MistDialogUtil.TpoDialogItem.getDefaultItem();
      } else {
        // Only the first child counts. For children [A(code "c1", templateId "t1"), B], the
        // lookups are data.get("c1") and getTemplate("t1"), and B is ignored.
        ComponentNode componentNode = pageResponse.page.getRootStructure().children.get(0);
        if (componentNode == null || TextUtils.isEmpty(componentNode.getCode())) {
          LogFacade.logMessage("Pops2", TAG, Log.INFO,
              "toTpoDialogItem,sgi0 or sgi0 code empty or null");
          return MistDialogUtil.TpoDialogItem.getDefaultItem();
        } else {
          String moduleCode = componentNode.getCode();
          String moduleName = componentNode.getTemplateId();
          if (TextUtils.isEmpty(moduleName)) {
            LogFacade.logMessage("Pops2", TAG, Log.INFO,
                "toTpoDialogItem,templateId empty or null");
            return MistDialogUtil.TpoDialogItem.getDefaultItem();
          }
          if (pageResponse.page.data == null || pageResponse.page.data.size() == 0) {
            LogFacade.logMessage("Pops2", TAG, Log.INFO,
                "toTpoDialogItem,pageProtocolPO data null or empty");
            return MistDialogUtil.TpoDialogItem.getDefaultItem();
          }
          BizData bizDataPO = pageResponse.page.data.get(moduleCode);
          if (bizDataPO == null || bizDataPO.fields == null) {
            LogFacade.logMessage("Pops2", TAG, Log.INFO,
                "toTpoDialogItem,bizDataPO empty or null");
            return MistDialogUtil.TpoDialogItem.getDefaultItem();
          }
          MistTemplatePO mistTemplatePO = pageResponse.page.getTemplate(moduleName);
          if (mistTemplatePO == null) {
            LogFacade.logMessage("Pops2", TAG, Log.INFO,
                "toTpoDialogItem,mistTemplatePO empty or null");
            return MistDialogUtil.TpoDialogItem.getDefaultItem();
          }
          // From here the module name is the Mist template's own name, not the templateId used to
          // look it up.
          moduleName = mistTemplatePO.getName();
          if (TextUtils.isEmpty(moduleName)) {
            LogFacade.logMessage("Pops2", TAG, Log.INFO,
                "toTpoDialogItem,mistTemplatePO name empty or null");
            return MistDialogUtil.TpoDialogItem.getDefaultItem();
          }
          String md5 = mistTemplatePO.md5;
          String url = mistTemplatePO.url;
          // With no pageInfo, sync stays off and the timeout stays 0.
          boolean templateSync = false;
          long templateSyncTimeOut = 0;
          if (pageResponse.page.pageInfo != null) {
            templateSync = pageResponse.page.pageInfo.templateSync;
            // The page value is scaled by 1000 to milliseconds, so 3 becomes 3000.
            templateSyncTimeOut = pageResponse.page.pageInfo.templateSyncTimeout * 1000;
          }
          JSONObject jsonData = bizDataPO.fields;
          TpoDialogItem tpoDialogItem = new TpoDialogItem();
          // Marking the item as Mist sends it down the Mist-template branch of createDialog.
          tpoDialogItem.setMist(true);
          tpoDialogItem.setServerDataOk(true);
          tpoDialogItem.setTpo(pageResponse);
          tpoDialogItem.setJsonData(jsonData);
          tpoDialogItem.setModuleCode(moduleCode);
          tpoDialogItem.setModuleName(moduleName);
          tpoDialogItem.setModuleType(mistTemplatePO.type);
          tpoDialogItem.setTemplateSync(templateSync);
          tpoDialogItem.setTemplateSyncTimeout(templateSyncTimeOut);
          tpoDialogItem.setMistTemplatePO(mistTemplatePO);
          LogFacade.logMessage("Pops2", TAG, Log.INFO,
              String.format("toTpoDialogItem,loading mist data, moduleCode=%s,moduleName=%s,"
                  + "mist url=%s, md5=%s", moduleCode, moduleName, url, md5));
          return tpoDialogItem;
        }
      }
    }
  }

  /**
   * 不设置tag
   *
   * @param cancelable    是否可以取消
   * @param dismissOnTouch  是否可以点击Outside取消
   */
  public static PopNode createDialogWithoutTag(Context context, TpoDialogItem tpoDialogItem,
      final PopCallback popCallback, boolean cancelable, boolean dismissOnTouch) {
    // The empty tag makes createDialog use PopManager's current scene name for the context.
    return createDialog(context, tpoDialogItem, "", popCallback, cancelable, dismissOnTouch);
  }

  /**
   * 创建弹窗，tag不参与处理
   */
  public static PopNode createDialogWithTag(Context context, TpoDialogItem tpoDialogItem,
      String tag, final PopCallback popCallback) {
    // Uses the same flags as buildTemplateDialog: cancelable, and not dismissed by an outside
    // touch.
    return createDialogWithoutTag(context, tpoDialogItem, popCallback, true, false);
  }

  /**
   * 创建弹窗
   *
   * @param cancelable     是否可以取消
   * @param dismissOnBackPress 是否可以点击Outside取消
   */
  public static PopNode createDialog(Context context, TpoDialogItem tpoDialogItem,
      String tag, final PopCallback popCallback, boolean cancelable, boolean dismissOnBackPress) {
    final TpoDialogItem item = tpoDialogItem;
    // 基于传入的相关配置创建相关的节点
    final String uniqueId = PopupHelper.buildPopupTag(item);
    int popPriority = PopupHelper.toPopupFlag(item);
    // With no tag, the scene is the context's current scene; otherwise it is the tag mapped
    // through PopupHelper.mapTemplateName.
    String scene = TextUtils.isEmpty(tag) ? PopManager.getInstance().getSceneName(context)
        : PopupHelper.mapTemplateName(tag);

    // A Mist item needs a MistTemplatePO that converts to a MistTemplate; without one, an error is
    // reported and no node is created.
    if (item.isMist()) {
      MistTemplatePO mistTemplatePO = item.getMistTemplatePO();
      MistTemplate mistTemplate = null;
      if (mistTemplatePO != null) {
        mistTemplate = mistTemplatePO.toMistTemplate();
      }
      if (mistTemplate != null) {
        // The dialog is built lazily inside onShow, when PopManager decides this node may show,
        // and PopUtils.toActivity supplies the Activity the dialog needs.
        return PopManager.getInstance().createPopWithPriority(context, new OnShowListener() {
          @Override
          public void onShow(PopNode popNode, Context context) {
            if (popCallback != null) {
              popCallback.onPopShow();
            }

            Pops2MistDialog tpoDialog =
                new Pops2MistDialog(PopUtils.toActivity(context), item.getModuleName(),
                    item.getTpo());
            tpoDialog.setUniqueId(popNode.getUniqueId());
            // setCancelable controls cancelling with the back key.
            tpoDialog.setCancelable(cancelable);
            // The last createDialog flag is applied here as cancel-on-outside-touch.
            tpoDialog.setCanceledOnTouchOutside(dismissOnBackPress);
            // 单独设置一些数据
            PopupHelper.configureDialog(tpoDialog, item);
            tpoDialog.show();
          }
        }, popPriority, uniqueId, scene);
      } else {
        // Reported under stage "d_handle" with reason "mist_template_null"; the method then falls
        // through to return null.
        PopsEventReporter.reportPopError(uniqueId, "d_handle", "mist_template_null",
            "item MistTemplate null", "");
      }
    } else {
      // Non-Mist items open a mini app instead of a dialog, so the cancelable and outside-touch
      // flags are not used on this path.
      return PopManager.getInstance().createPopWithPriority(context, new OnShowListener() {
        @Override
        public void onShow(PopNode popNode, Context context) {

          if (popCallback != null) {
            popCallback.onPopShow();
          }
          // Registers this same listener under the node's id each time the node shows.
          PopManager.getInstance().registerPopListener(popNode.getUniqueId(), this);
          // 如果是优惠券微应用打开，设置数据
          if (TextUtils.equals(item.getMiniModuleCode(), "module_home_coupon_popup")) {
            // Only the coupon popup module gets its PopCompat data set, keyed by the node id, and
            // this happens before the mini app is dispatched.
            PopCompat.getInstance().setPopData(popNode.getUniqueId());
          }
          EpopsDispatcher.dispatch(ViewUtils5.getActivity(context), item.getMiniAppUrl(), "miniapp",
              item.getMiniAppData(), "V2-United-" + uniqueId);
        }
      }, popPriority, uniqueId, scene);
    }
    // Reached only when a Mist item has no usable template.
    return null;
  }

  /**
   * 渲染展示弹窗
   */
  @Deprecated
  public static PopNode showPopup(Context context, PopupItem item, PopCallback callback) {
    // Same as the four-argument overload with withListener false: cancelable, and not dismissed by
    // an outside touch.
    return showPopup(context, item, false, callback);
  }

  /**
   * 渲染展示弹窗
   *
   * @param context           上下文
   * @param item              弹窗数据
   * @param cancelableFlag    是否可以通过返回键取消
   * @param outsideTouchFlag  是否可以点击外面取消
   * @param popCallback       回调
   */
  public static PopNode showPopupFlags(Context context, PopupItem item,
      boolean cancelableFlag, boolean outsideTouchFlag, PopCallback popCallback) {
    return showPopupInternal(context, item, false, cancelableFlag, outsideTouchFlag, popCallback,
        null);
  }

  /**
   * 渲染展示弹窗
   *
   * @param context     上下文
   * @param popupItem     PopupItem模板弹窗数据
   * @param withListener  是否直接使用PopupItem创建弹窗
   * @param popCallback   回调
   */
  public static PopNode showPopup(Context context, PopupItem popupItem, boolean withListener,
      PopCallback popCallback) {
    // Uses fixed flags: cancelable with the back key, and not dismissed by an outside touch.
    return showPopupInternal(context, popupItem, withListener, true, false, popCallback, null);
  }

  /**
   * 渲染展示弹窗
   */
  public static PopNode showPopupWithListener(Context context, PopupItem popupItem,
      boolean withListener, final PopCallback popCallback, PopConfig config) {
    // Same flags as showPopup, but passes a PopConfig through to PopManager.
    return showPopupInternal(context, popupItem, withListener, true, false, popCallback, config);
  }

  /**
   * Uses the item's cache key as the node key, so a disabled item is keyed by an empty string.
   * Uses item.priority as the priority and the context's current scene name as the scene. config
   * may be null from the overloads above.
   */
  private static PopNode showPopupInternal(Context context, PopupItem popupItem,
      boolean withListener, boolean cancelableFlag, boolean outsideTouchFlag,
      final PopCallback popCallback, PopConfig config) {
    PopupItem item = popupItem;
    final String scene = item.getCacheKey();
    final int priority = item.priority;
    String sceneName = PopManager.getInstance().getSceneName(context);
    return PopManager.getInstance().createPopWithOptions(context, new OnShowListener() {
      @Override
      public void onShow(PopNode popNode, Context context) {

        if (popCallback != null) {
          popCallback.onPopShow();
        }

        Pops2MistDialog tpoDialog = null;
        // With withListener the dialog gets the whole item; otherwise it is built from the cache
        // key and page list, with a false flag.
        if (withListener) {
          tpoDialog = new Pops2MistDialog(PopUtils.toActivity(context), item);
        } else {
          tpoDialog = new Pops2MistDialog(PopUtils.toActivity(context), item.getCacheKey(),
              item.pages, false);
        }
        tpoDialog.setUniqueId(popNode.getUniqueId());
        tpoDialog.setCanceledOnTouchOutside(outsideTouchFlag);
        tpoDialog.setCancelable(cancelableFlag);
        tpoDialog.show();
      }
    }, priority, scene, sceneName, config);
  }
}
