/*
 * Reads remote config and experiment values to decide which shop-page render paths and preload
 * features are on, and prerenders the first cells of a shop page in tasks scheduled through
 * TaskCoordinator with priority 10. resetShop3, resetBinary and resetPreloadConfig fill static
 * flags that the is* getters read; seven getters also require the preload flag, so
 * resetPreloadConfig must run before those reads mean anything. preloadPage walks the page's
 * blocks to collect template cells and food models within a predicted-height budget, then hands
 * that list to a scheduled task that builds render objects for each entry. preloadOtherFoodItems
 * later builds items for the remaining foods and reports through PreloadCallback.
 */
package me.ele.shopdetailv2.workers;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.ralrolia.android.econfig.EConfig;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorrezo.android.mist.flex.MistItem;
import com.orhanobut.hawk.Hawk;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import me.ele.base.BaseApplication;
import me.ele.base.log.LogUtil2;
import me.ele.base.task.TaskCoordinator;
import me.ele.base.utils.AbTestHelper;
import me.ele.component.magex.agent.MistSection;
import me.ele.component.magex.context.BlockState;
import me.ele.component.magex.context.TemplateContext2;
import me.ele.component.magex.model.PageModel2;
import me.ele.component.mist.MistManager;
import me.ele.component.mist.biz.model.MistTemplatePO;
import me.ele.log.util.CollectionUtils2;
import me.ele.service.address.SettingsController;
import me.ele.shopdetailv2.menu.MenuCategoryModel;
import me.ele.shopdetailv2.menu.MenuDataManager;
import me.ele.shopdetailv2.menu.MenuFoodModel;
import me.ele.shopdetailv2.menu.MenuVisibilityHelper;
import me.ele.shopdetailv2.menu.MistMenuItem;
import me.ele.shopdetailv2.utils.FeatureToggles;
import me.ele.wm.utils.NumberParser;
import me.ele.wm.utils.WmMonitorUtils;

/**
 * All state is static and shared by every caller in the process, and each reset method overwrites
 * its flags wholesale on every call.
 */
public class WMPreloadManager {
    private static boolean sIsPreload = false;
    private static transient /* synthetic */ IpChange $ipChange;
    private static boolean sIsFillEmpty;
    private static boolean sIsDelayCepInit;

    private static boolean sIsEnableShop3 = false;
    private static boolean sIsEnableShop3Once = false;
    private static boolean sIsEnableAnchor;
    private static boolean sIsEnableAnchorNew2;
    private static boolean sIsEnableShop3NewActivity;
    private static boolean sIsStaticMtop;
    private static boolean sIsFixedCartHeight;
    private static boolean sIsEnableShop3UseStreamApi;
    /**
     * Budget in predicted-height units from getPredictItemHeight, where a food cell costs 1.0, so
     * the default of 3 fits about three food cells.
     */
    private static int sIsPreLoadCount = 3; // 默认预加载预算
    /**
     * Subtracted from sIsPreLoadCount when preapreVoList computes its budget; zeroed by
     * resetPreloadConfig and, with G1 data, by preapreVoList, and raised once per qualifying
     * header block it finds.
     */
    private static int sIsPreLoadHeaderCount = 0; // sIsPreLoadCount 包含header的数量
    private static boolean sIsEnablePreSign;

    public static String MENU_DATA = "menuData";

    /**
     * In zoom-in mode all three shop3 sub-flags are forced off and the result is marked computed.
     * Otherwise a stored result is kept only when the experiment value is "1" and an earlier call
     * already computed one; any other value recomputes from config on every call. Example: first
     * call with "1" computes, because sIsEnableShop3Once is false; a second call with "1" keeps
     * the earlier flags; a call with "0" recomputes.
     */
    public static void resetShop3() {
        if (BaseApplication.getInstance(SettingsController.class).isZoomInModeEnabled()) {
            sIsEnableShop3Once = true;
            sIsEnableShop3 = false;
            sIsEnableShop3NewActivity = false;
            sIsEnableShop3UseStreamApi = false;
        } else {
            boolean needCal = true;
            Object expValue = AbTestHelper.getExperimentValueNew("bucket_824883", "enable", "1");
            if (!Objects.equals(expValue, "-1")) {
                if (Objects.equals(expValue, "1") && sIsEnableShop3Once) {
                    LogUtil2.error("shop3", "once enable" + sIsEnableShop3);
                    needCal = false;
                }
            }

            if (needCal) {
                sIsEnableShop3Once = true;
                // The config defaults mean a missing entry turns shop3 on with the new activity,
                // but without the stream API.
                sIsEnableShop3 = TextUtils.equals(EConfig.instance().getConfig("wm_android_shop_3", "enable", "1"), "1");
                LogUtil2.error("shop3", "shop3 enable" + sIsEnableShop3);
                sIsEnableShop3NewActivity = TextUtils.equals(EConfig.instance().getConfig("wm_android_shop_3", "useNewActivity", "1"), "1");
                sIsEnableShop3UseStreamApi = TextUtils.equals(EConfig.instance().getConfig("wm_android_shop_3", "useStreamApi", "0"), "1");
            }
        }
    }

    public static void resetBinary() {
        // Only an explicit "0" changes anything; the default "-1" or any other value leaves
        // NumberParser as it is, and this method never turns binary parsing back on.
        if (TextUtils.equals(EConfig.instance().getConfig("wm_android_shop_3", "useBinary", "-1"), "0")) {
            NumberParser.setUseBinary(false);
        }
    }

    public static boolean isEnableShop3() {
        return sIsEnableShop3;
    }

    /**
     * Both sub-flags count only while shop3 itself is on, so they can stay set in the fields
     * without effect.
     */
    public static boolean isEnableShop3NewActivity() {
        return sIsEnableShop3 && sIsEnableShop3NewActivity;
    }

    public static boolean isEnableShop3UseStreamApi() {
        return sIsEnableShop3 && sIsEnableShop3UseStreamApi;
    }

    /**
     * 预渲染开关
     *
     * @param isG1DataEnable G1 数据预调用透传标识
     */
    public static void resetPreloadConfig(boolean isG1DataEnable) {
        // The budget and header count are reset on every call, in both branches.
        sIsPreLoadCount = 3;
        sIsPreLoadHeaderCount = 0;
        // With G1 data, preload, fill-empty and delayed CEP init are forced on and "1" is stored
        // for presign. The anchor, static mtop, fixed cart height and sIsEnablePreSign flags keep
        // whatever an earlier call left, so isEnablePreSign can disagree with the stored value.
        // The budget stays at 3.
        if (isG1DataEnable) {
            sIsPreload = true;
            sIsFillEmpty = true;
            sIsDelayCepInit = true;
            Hawk.put("wm_shop_is_presign", "1");
        } else {
            String enablePreLoadStr = EConfig.instance().getConfig("wm_android_shop_newrender", "enable", "0");
            String enableAnchorStr = EConfig.instance().getConfig("wm_android_shop_newrender", "enableAnchor", "0");
            String enableFillEmpty = EConfig.instance().getConfig("wm_android_shop_newrender", "enableEmptyView", "0");
            String enableDelayCepInit = EConfig.instance().getConfig("wm_android_shop_newrender", "enableDelayCepInit", "0");
            String enablePreLoadCount = EConfig.instance().getConfig("wm_android_shop_newrender", "enablePreloadCount", "3");
            String enablePreSign = EConfig.instance().getConfig("wm_android_shop_newrender", "enablePreSign", "0");
            String enableAnchorNew2Str = EConfig.instance().getConfig("wm_android_shop_newrender", "enableAnchorNew2", "0");
            sIsStaticMtop = AbTestHelper.isTargetValueNew("bucket_812423",
                    "enable", "0", "1");
            sIsFixedCartHeight = AbTestHelper.isTargetValueNew("bucket_824986",
                    "enable", "0", "1");
            sIsPreload = TextUtils.equals(enablePreLoadStr, "1");
            sIsFillEmpty = TextUtils.equals(enableFillEmpty, "1");
            sIsDelayCepInit = TextUtils.equals(enableDelayCepInit, "1");
            sIsEnableAnchor = TextUtils.equals(enableAnchorStr, "1");
            sIsEnableAnchorNew2 = TextUtils.equals(enableAnchorNew2Str,"1");
            // Values below 3 or unparseable text keep the default. Example: "5" gives 5, "2" stays
            // 3, and "abc" throws inside the try and stays 3.
            if (!TextUtils.isEmpty(enablePreLoadCount)) {
                try {
                    int count = Integer.parseInt(enablePreLoadCount);
                    if (count >= 3) {
                        sIsPreLoadCount = count;
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Presign needs preload as well; the "1" or "0" is written to Hawk under
            // wm_shop_is_presign for readers outside this class.
            sIsEnablePreSign = sIsPreload && TextUtils.equals(enablePreSign, "1");
            Hawk.put("wm_shop_is_presign", sIsEnablePreSign ? "1" : "0");

            // The preload flag itself is passed through as the force-disabled value.
            FeatureToggles.setForceDisabled(sIsPreload);
        }
    }

    public static boolean isUsingPreload() {
        return sIsPreload;
    }

    /**
     * Each of these getters ANDs its own flag with sIsPreload, so turning preload off hides them
     * all without clearing the stored values.
     */
    public static boolean isUsingFillEmpty() {
        return sIsPreload && sIsFillEmpty;
    }

    public static boolean isDelayCepInit() {
        return sIsPreload && sIsDelayCepInit;
    }

    public static boolean isEnableAnchor() {
        return sIsPreload && sIsEnableAnchor;
    }

    public static boolean isEnableAnchorNew2() {
        return sIsPreload && sIsEnableAnchorNew2;
    }

    public static boolean isEnablePreSign() {
        return sIsPreload && sIsEnablePreSign;
    }

    public static boolean isStaticMtop() {
        return sIsPreload && sIsStaticMtop;
    }

    public static boolean isFixedCartHeight() {
        return sIsPreload && sIsFixedCartHeight;
    }

    /**
     * Returns a cost in budget units: 1.0 for a food cell, 0.8 for a showcase, 1.6 for
     * wm_spd_billborad, 0.2 for any other named template, and 0 when the name is empty or the data
     * is null. Example: a block of three unknown cells costs 0.6.
     */
    public static double getPredictItemHeight(String name, Object data) {
        if (!TextUtils.isEmpty(name) && data != null) {

            if ("wm_spd_food_cell".equals(name)) {
                return 1.0;
            } else if ("".equals(name)) {
                // header poster
                if (data instanceof JSONObject) {
                    JSONObject object = (JSONObject) data;
                    JSONArray posters = object.getJSONArray("posters");

                    if (!CollectionUtils2.isEmpty(posters)) {
                        return 0.8;
                    }
                }
            } else if ("wm_spd_showcase".equals(name)) {
                return 0.8;
            } else if ("wm_spd_billborad".equals(name)) {
                return 1.6;
            }

            return 0.2;

        } else {
            return 0;
        }
    }

    /**
     * A missing model or template costs 0, so such entries take nothing from the budget.
     */
    public static double getPredictItemHeight(MenuFoodModel foodModel) {
        if (foodModel != null && foodModel.templatePO != null) {
            return getPredictItemHeight(foodModel.templatePO.name, foodModel.data);

        } else {
            return 0;
        }
    }

    public static double getPredictItemHeight(TemplateContext2 model) {
        if (model != null && model.getBlockTemplate() != null) {
            return getPredictItemHeight(model.getBlockTemplate().name, model.fields);

        } else {
            return 0;
        }
    }

    /**
     * preloadOtherFoodItems calls onDone at most once per scheduled run, including runs that stop
     * on an invalid context or an exception; it is not called when the list is empty, because no
     * task is scheduled then.
     */
    public abstract static class PreloadCallback {
        public abstract void onDone();
    }

    /**
     * check context is valid
     */
    public static boolean isValidContext(Context context) {
        // Any non-Activity context counts as valid. The background loops call this before each
        // item, so a finishing or destroyed Activity stops the remaining work.
        if (context == null) {
            return false;
        } else {
            if (context instanceof Activity && (((Activity) context).isFinishing() || ((Activity) context).isDestroyed())) {
                return false;
            } else {
                return true;
            }
        }
    }

    /**
     * preload mist cell view vo
     *
     * @param context     activity context
     * @param pageModel  PageModel
     * @param isG1DataEnable isG1DataEnable
     */
    public static void preloadPage(Context context, PageModel2 pageModel, boolean isG1DataEnable) {
        if (pageModel != null) {
            List<Object> preapreVOList = preapreVoList(context, pageModel, isG1DataEnable);

            if (preapreVOList != null) {
                // needCount is the full list size, so every collected entry is offered to preLoad.
                preLoad(context, preapreVOList, preapreVOList.size());
            }
        }
    }

    private static List<Object> preapreVoList(Context context, PageModel2 pageModel, boolean isG1DataEnable) {
        // Only with G1 data is the header count cleared here, before this pass counts header
        // blocks again.
        if(isG1DataEnable){
            sIsPreLoadHeaderCount = 0;
        }

        List<Object> preloadCellList = null;
        if (context != null && pageModel != null) {
            List<BlockState> dataList = pageModel.getAgentVOList();

            if (dataList == null) {
                return preloadCellList;
            }
            int i1 = 0; // 表示商品数据 index
            // The budget is computed once, before the loop. Template cells of earlier blocks also
            // subtract from it, so blocks above the menu leave less room for foods. Example:
            // budget 3 and two 0.2 cells leave 2.6; the foods then take 1.6, 0.6 and -0.4, and the
            // fourth food sees a negative budget and stops the loop with i1 = 3.
            double preloadCunt = sIsPreLoadCount - sIsPreLoadHeaderCount; // 计算预加载数据
            LogUtil2.error("WMShopMist", "preload_height computeFoodPreloadCount0   " + preloadCunt);
            preloadCellList = new ArrayList<>();


            for (BlockState l : dataList) {
                if (l == null && CollectionUtils2.isEmpty(l.getFields())) {
                    continue;
                }

                // Each of the following counts one header: a poster block with a non-empty posters
                // array; otherwise a JSONObject storeHeadVideo together with a non-empty
                // videoList; or a tickets block whose membership is a JSONObject.
                if (isG1DataEnable) {
                    if ("wm_store_header_post".equals(l.getCode())) {
                        JSONObject data = l.getFields();
                        if (data instanceof JSONObject) {
                            // header poster
                            JSONArray posters = data.getJSONArray("posters");
                            if (!CollectionUtils2.isEmpty(posters)) {
                                sIsPreLoadHeaderCount ++;
                            } else {
                                // header video
                                Object headVideo = data.get("storeHeadVideo");
                                if (headVideo instanceof JSONObject) {
                                    JSONArray videoList = data.getJSONArray("videoList");
                                    if (!CollectionUtils2.isEmpty(videoList)) {
                                        sIsPreLoadHeaderCount ++;
                                    }
                                }
                            }
                        }

                    } else if ("wm_store_header_tickets".equals(l.getCode())) {
                        JSONObject data = l.getFields();
                        if (data instanceof JSONObject) {
                            Object voucher = data.get("membership");
                            // header voucher/membership
                            if (voucher instanceof JSONObject) {
                                sIsPreLoadHeaderCount ++;
                            }
                        }
                    }
                }

                // Every path through the menu block ends in a break, so blocks after the menu are
                // never examined.
                if ("spd_menulist".equals(l.getCode())) {
                    LogUtil2.error("WMShopMist", "preload_height computeFoodPreloadCount1   " + preloadCunt);
                    MenuDataManager dataManager = MenuDataManager.create(context, l);
                    // The manager is stored on the block under MENU_DATA so later readers of this
                    // block reuse it rather than building it again.
                    l.putExtraData(MENU_DATA, dataManager);
                    List<MenuFoodModel> foods = dataManager.getFoods();
                    if (CollectionUtils2.isEmpty(foods)) {
                        break;
                    }
                    // With fewer than four foods, all of them are added without a budget check and
                    // without setting selected, and groups are not added.
                    if (foods.size() < 4) {
                        preloadCellList.addAll(foods);
                        break;
                    }

                    // Groups are added before any food, and they still count toward the needCount
                    // that preloadPage passes on.
                    List<MenuCategoryModel> lables = dataManager.getGroups();
                    if (CollectionUtils2.isNotEmpty(lables)) {
                        preloadCellList.addAll(lables);
                    }


                    // Foods are taken from the top when the raw sIsEnableAnchorNew2 flag is set,
                    // which here is not gated by preload, or when hasMenuContent returns false.
                    // Each added food is marked selected so preloadOtherFoodItems skips it later.
                    // When the budget runs out, the cut-off index is recorded. With fill-empty on,
                    // only that single food at the cut-off is hidden and disabled, and the manager
                    // is flagged pendingRefresh. If the budget never goes negative, no prefetch
                    // index is set.
                    if (sIsEnableAnchorNew2 || !MenuVisibilityHelper.hasMenuContent(context, dataManager)) {
                        LogUtil2.error("WMShopMist", "preload_height computeFoodPreloadCount2   " + preloadCunt);
                        for (MenuFoodModel food : foods) {
                            if (preloadCunt < 0) {
                                LogUtil2.error("WMShopMist", "preload_foodlist index: " + i1);
                                PreloadTracker.setPrefetchIndex(i1);
                                if (isUsingFillEmpty()) {
                                    food.hidden = true;
                                    food.disabled = true;
                                    dataManager.pendingRefresh = true;
                                    LogUtil2.error("WMShopMist", "preload_foodlist isFillEmptyView: true");
                                }
                                break;
                            } else {
                                food.selected = true;
                                preloadCellList.add(food);
                                preloadCunt -= getPredictItemHeight(food);
                                i1++;
                            }
                        }
                    } else {
                        // The group comes from isActivityMenuReady, and the anchor food from the
                        // manager or, failing that, from the first food in that group. Foods
                        // before the anchor are skipped but still counted in i1. A fixed batch of
                        // 4 replaces the configured budget, and foods added here are not marked
                        // selected. Example with 1.0 cells and the anchor at index 4: indices 4 to
                        // 8 are added, the batch reaches -1 at index 8, and 8 is recorded.
                        if (sIsEnableAnchor) {
                            MenuCategoryModel groupModel;
                            MenuFoodModel anchorFood;
                            // 活动列表已渲染
                            if (MenuVisibilityHelper.isActivityMenuReady(context, dataManager)) {
                                groupModel = dataManager.getCategoryGroup();
                            } else {
                                groupModel = dataManager.getAnchorGroup();
                            }
                            anchorFood = dataManager.getAnchorFood();
                            if (groupModel != null || anchorFood != null) {
                                double batchSum = 4;
                                for (MenuFoodModel food : foods) {
                                    if (anchorFood == null && food.category == groupModel) {
                                        anchorFood = food;
                                    }
                                    if (anchorFood != null) {
                                        preloadCellList.add(food);
                                        batchSum -= getPredictItemHeight(food);
                                    }

                                    if (batchSum < 0) {
                                        PreloadTracker.setPrefetchIndex(i1);
                                        break;
                                    } else {
                                        i1++;
                                    }
                                }
                            }
                        }
                    }
                    break;
                } else {
                    // Every non-menu cell with fields, a template id and a template map is added,
                    // with no budget check. sort_index records its position in the block. A
                    // template id missing from the map leaves a null template, which costs 0 and
                    // is skipped later by preloadCellVO.
                    List<TemplateContext2> voList = l.getVoList();
                    if (CollectionUtils2.isEmpty(voList)) {
                        continue;
                    }
                    Map<String, MistTemplatePO> tplMap = l.getTemplatePOMap();
                    for (int i = 0; i < voList.size(); i++) {
                        TemplateContext2 cellVO = voList.get(i);
                        if (CollectionUtils2.isNotEmpty(cellVO.fields) && !TextUtils.isEmpty(cellVO.getTemplateId()) && tplMap != null) {
                            MistTemplatePO mistTemplatePO = tplMap.get(cellVO.getTemplateId());
                            cellVO.setBlockTemplate(mistTemplatePO);
                            cellVO.fields.put("sort_index", i);
                            preloadCellList.add(cellVO);
                            double h = getPredictItemHeight(cellVO);
                            preloadCunt -= h;
                            if (mistTemplatePO != null) {
                                LogUtil2.error("WMShopMist", "preload_height   " + h + "    " + mistTemplatePO.name + "   ");
                            }
                        }
                    }
                }
            }
        }

        return preloadCellList;
    }

    /**
     * 预渲染mist view
     * @param context 上下文
     * @param preloadCellList data list
     * @param needCount 渲染数目
     */
    private static void preLoad(Context context, List<Object> preloadCellList, int needCount) {
        // The log tag is cleared for the run and restored by LogUtil2.init in finally. An
        // exception is reported once and ends the whole run.
        if (context != null && !CollectionUtils2.isEmpty(preloadCellList)) {
            TaskCoordinator.executeWithPriority(() -> {
                try {
                    LogUtil2.setTag("");

                    // Zoom-in mode is read once per run and passed to every render call as isOpen.
                    boolean isAppOpen = BaseApplication.getInstance(SettingsController.class).isZoomInModeEnabled();

                    int count = Math.min(needCount, preloadCellList.size());
                    for (int i = 0; i < count; i++) {
                        if (!isValidContext(context)) {
                            return;
                        }

                        // Because i never reaches count, every entry is handled as a header: the
                        // list is walked from its last entry back to the first, and foods get a
                        // RenderResult rather than a MistItem.
                        boolean isHeader = i < count;
                        // header 数据从尾部开始
                        int index = isHeader ? count - 1 - i : i;

                        Object model = preloadCellList.get(index);
                        if (model instanceof TemplateContext2) {
                            preloadCellVO(context, (TemplateContext2) model, isAppOpen, isHeader);
                        } else if (model instanceof MenuFoodModel) {
                            // header 采用 view 方式 footer 采用 mistItem
                            preloadFoodModel(context, (MenuFoodModel) model, isAppOpen, isHeader);
                        }
                    }
                } catch (Exception e) {
                    WmMonitorUtils.reportLogicError("", e);
                } finally {
                    LogUtil2.init();
                }
            }, 10);
        }
    }

    /**
     * preload mist cell data of food items.
     *
     * @param context     activity context
     * @param waitForList list
     * @param startIndex  start index
     * @param endIndex    end index
     * @param callback    preload done callback
     */
    public static void preloadOtherFoodItems(Context context, List<MenuFoodModel> waitForList,
                                             int startIndex, int endIndex, PreloadCallback callback) {
        if (CollectionUtils2.isEmpty(waitForList)) {
            return;
        }

        // A negative startIndex is clamped to 0, and the walk always runs to the end of the list
        // whatever endIndex is. Null foods, foods without data and foods already marked selected
        // are skipped. A failing item is printed and the loop continues.
        TaskCoordinator.executeWithPriority(() -> {
            boolean back = false;

            try {
                LogUtil2.setTag("");

                boolean backward = endIndex > startIndex;
                boolean isAppOpen = BaseApplication.getInstance(SettingsController.class).isZoomInModeEnabled();

                int size = waitForList.size();
                int index = startIndex < 0 ? 0 : startIndex;
                for (; index < size; index++) {
                    try {
                        if (!isValidContext(context)) {
                            return;
                        }

                        MenuFoodModel foodItem = waitForList.get(index);
                        if (foodItem != null && foodItem.data != null && !foodItem.selected) {
                            preloadFoodModel(context, foodItem, isAppOpen, false);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // When endIndex is greater than startIndex, onDone fires as soon as the index
                    // passes endIndex, and the remaining items are still built afterwards.
                    // Example: start 2, end 5 fires after item 6 and then continues from 7.
                    // Otherwise onDone fires after the loop.
                    if (!back && backward && index > endIndex) {
                        back = true;
                        if (callback != null) {
                            callback.onDone();
                        }
                    }
                }

                if (!back && callback != null) {
                    back = true;
                    callback.onDone();
                }
            } catch (Exception e) {
                WmMonitorUtils.reportLogicError("", e);
            } finally {
                LogUtil2.init();

                // This covers the early return on an invalid context and any exception in the
                // outer try, so the callback still hears exactly once when it has not yet been
                // called.
                if (!back && callback != null) {
                    callback.onDone();
                }
            }
        }, 10);

    }

    /**
     * A cell is rendered only when it has neither a listener nor an item and its template is
     * resolved. The result is attached only if no listener was attached while rendering, so an
     * existing listener is never replaced.
     */
    private static void preloadCellVO(Context context, TemplateContext2 cellVO, boolean isOpen, boolean isHeader) {
        if (cellVO.getListener() == null && cellVO.getItem() == null) {
            // 此处预先渲染
            if (cellVO.getBlockTemplate() != null) {
                LogUtil2.error("WMShopMist", "preload_cell1   " + cellVO.getBlockTemplate().name + "   ");

                MistManager.RenderResult result = MistSection.createMistView(context, cellVO, isOpen);
                if (result != null && cellVO.getListener() == null) {
                    LogUtil2.error("WMShopMist", "preload_cell2   " + cellVO.getBlockTemplate().name + "   ");

                    cellVO.setListener(result);
                }
            }
        }
    }

    /**
     * Nothing is built when a MistItem already exists or the template is missing. Header entries
     * get a RenderResult stored in renderResult; other entries get a MistItem. Each is stored only
     * if mistItem is still null after the build.
     */
    private static void preloadFoodModel(Context context, MistMenuItem foodItem, boolean isOpen, boolean isHeader) {
        if (foodItem.mistItem == null && foodItem.templatePO != null) {

            if (isHeader) {
                LogUtil2.error("WMShopMist", "preload_food1   " + foodItem.templatePO.name + "   ");
                // 构建RenderResult
                MistManager.RenderResult result = MenuFoodModel.createRenderResult(context, foodItem, isOpen);
                if (result != null && foodItem.mistItem == null) {
                    LogUtil2.error("WMShopMist", "preload_food2   " + foodItem.templatePO.name + "   ");

                    foodItem.renderResult = result;
                }
            } else {
                LogUtil2.error("WMShopMist", "preload_food3   " + foodItem.templatePO.name + "   ");
                MistItem mistItem = MenuFoodModel.buildMistItem(context, foodItem, isOpen);
                if (mistItem != null && foodItem.mistItem == null) {
                    LogUtil2.error("WMShopMist", "preload_food4   " + foodItem.templatePO.name + "   ");

                    foodItem.mistItem = mistItem;
                }
            }
        }
    }

}
