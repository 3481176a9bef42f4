/*
 * Checks whether a home page response holds the modules a configured list requires and, when one
 * is missing or the home request fails, fetches a replacement page from a static endpoint and
 * hands it to the view model. handleSuccess and handleFailure pass a series of config, elder-mode
 * and origin gates before calling requestShadow. The request's mapper turns the raw body into a
 * PageEntity flagged fromShadow, then onSuccess runs the same checkShadowData rules and publishes
 * the entity only when nothing is missing. checkShadowData walks a module config tree, built in or
 * parsed from remote config, through analyzeModule and checkModule against the response's
 * structure index and magex data. markShadowFields tags fields of such replacement data with a
 * flag key.
 */
package me.ele.homepage.repository;

import android.text.TextUtils;
import android.util.Pair;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import me.ele.address.util.AddressDeliveryUtil;
import me.ele.android.lwalle.util.LegacyHelper;
import me.ele.base.AppLogger;
import me.ele.base.DebugConfig;
import me.ele.base.http.mtop.Async;
import me.ele.base.http.mtop.FastjsonResponseMapper;
import me.ele.base.http.mtop.MtopRequestBuilder;
import me.ele.base.http.mtop.MtopRetCode;
import me.ele.base.http.mtop.ResponseCallback;
import me.ele.base.utils.CollectionUtils2;
import me.ele.base.utils.LocationUtils2;
import me.ele.homepage.emagex.HomePageMagexHelper;
import me.ele.homepage.utils.ElderVersionHelper;
import me.ele.homepage.utils.HomeConfigManager;
import me.ele.homepage.utils.HomePageTracker;
import me.ele.homepage.utils.HomePageUtils;
import me.ele.homepage.vm.HomePageViewModelV2;
import me.ele.service.address.AddressService;
import me.ele.warlock.walle.util.Utils;

import mtopsdk.mtop.domain.MtopResponse;

/**
 * Holds the view model that receives replacement pages and a cached AddressService that supplies
 * coordinates; the module rules themselves are static and shared by all instances.
 */
public class HomePageShadowService {
    private static final String HP = "HomePage";
    private static final String SHADOW_TAG = "ShadowService";
    /**
     * markShadowFields sets this key to true inside each fields object it tags.
     */
    private static final String SHADOW_FLAG_KEY = "_isShadow_";

    /**
     * 默认的影子模块配置
     */
    private static final List<ShadowModuleConfig> shadowModules;

    static {
        // Built-in module tree, used when the remote module list is empty or fails to parse;
        // checkShadowData copies it rather than handing it out.
        shadowModules = new ArrayList<>();
        /**
         * KingKong 一级入口
         */
        List<ShadowModuleConfig> kingKong = new ArrayList<>();
        // Each KingKong group code becomes a mist alias of the KingKong module, so that module
        // counts as present if it or any one group is present with data.
        for (String code : HomePageMagexHelper.KINGKONG_GROUPS) {
            kingKong.add(new ShadowModuleConfig("mist", code, true, null, null));
        }

        // Top-level mist module with needData true: it needs non-empty fields of its own, or
        // fields reached through props.targetDataSource.
        shadowModules.add(new ShadowModuleConfig(
                "mist", "traffic_mechanism_kingkong_serverless", true, null, kingKong));
        /**
         * Recommend 推荐头型
         */
        List<ShadowModuleConfig> recommendTabChild = new ArrayList<>();
        // Alias for the tab module below: if home_tab_list_container is missing, a present
        // shop_list_recommend_magex3_tab satisfies the check instead.
        recommendTabChild.add(new ShadowModuleConfig(
                "list", "shop_list_recommend_magex3_tab", true, null, null));

        List<ShadowModuleConfig> recommendContainerChild = new ArrayList<>();
        recommendContainerChild.add(new ShadowModuleConfig(
                "list", "shop_list_recommend_magex3", true, null, null));

        // The container only has to exist; needData false skips its own fields check, but its list
        // child must have items when the tab is checked.
        ShadowModuleConfig recommendContainer = new ShadowModuleConfig(
                "container", "recommend_tab", false, recommendContainerChild, null);

        List<ShadowModuleConfig> tabChild = new ArrayList<>();
        tabChild.add(recommendContainer);

        // Trace for this tab: structure must hold home_tab_list_container, its children must hold
        // recommend_tab, and that node's children must hold shop_list_recommend_magex3, whose
        // fields.items must be non-empty; otherwise the key names the first missing level.
        shadowModules.add(new ShadowModuleConfig(
                "tab", "home_tab_list_container", true, tabChild, recommendTabChild));
    }

    private final HomePageViewModelV2 viewModel;
    private final AddressService locationService;

    public HomePageShadowService(HomePageViewModelV2 viewModel) {
        this.viewModel = viewModel;
        // requestShadow reads coordinates from this service, so it must be available when a
        // request is made.
        this.locationService = HomePageUtils.getCachedInstance(AddressService.class);
    }

    /**
     * Runs after a successful home response; the gates are checked in order, and only an entity
     * that fails the integrity check starts a replacement request.
     */
    public void handleSuccess(PageEntity pageEntity) {
        if (!HomeConfigManager.getInstance().isShadowEnabled()) {
            AppLogger.logInfo(HP, SHADOW_TAG, true, "success, shadow is disable");
            return;
        }

        if (!HomeConfigManager.getInstance().isShadowModuleEnabled()) {
            AppLogger.logInfo(HP, SHADOW_TAG, true, "success, shadow module is disable");
            return;
        }

        if (!HomeConfigManager.getInstance().isShadowElderEnabled() && ElderVersionHelper.isElderVersion()) {
            AppLogger.logInfo(HP, SHADOW_TAG, true, "success, elder is enable, interrupt");
            return;
        }

        // Keeps a page that itself came from requestShadow from starting another request.
        if (pageEntity != null && pageEntity.fromShadow) {
            AppLogger.logInfo(HP, SHADOW_TAG, true, "success, data is from shadow, interrupt");
            return;
        }

        /**
         * 校验返回结果的完整性
         */
        Pair<String, Boolean> pair = checkShadowData(pageEntity, "homeSuccess");
        // pair.second true means a module is missing; pair.first names it, for example
        // home_tab_list_container#recommend_tab, and becomes the request's from tag.
        AppLogger.logInfoFormat(HP, SHADOW_TAG, true, "success, %s missing: %s",
                new Object[]{pair.first, pair.second});

        if (pair.second) {
            requestShadow(pair.first);
        }
    }

    /**
     * Runs after a failed home response; unlike handleSuccess it skips the module flag and the
     * integrity check, so any failure that passes the gates requests a replacement.
     */
    public void handleFailure(PageEntity pageEntity) {
        if (!HomeConfigManager.getInstance().isShadowEnabled()) {
            AppLogger.logInfo(HP, SHADOW_TAG, true, "failure, shadow is disable");
            return;
        }

        if (!HomeConfigManager.getInstance().isShadowElderEnabled() && ElderVersionHelper.isElderVersion()) {
            AppLogger.logInfo(HP, SHADOW_TAG, true, "failure, elder is enable, interrupt");
            return;
        }

        // Code -12 is what the log text and checkShadowData treat as a network error, and no
        // request is made for it.
        if (pageEntity != null && (pageEntity.code == -12)) {
            AppLogger.logInfo(HP, SHADOW_TAG, true, "failure, error is network, interrupt");
            return;
        }

        if (pageEntity != null && pageEntity.fromShadow) {
            AppLogger.logInfo(HP, SHADOW_TAG, true, "failure, data is from shadow, interrupt");
            return;
        }

        requestShadow("homeFailure");
    }

    private void requestShadow(final String from) {
        // Decodes the value from getCityId as a geohash into latitude and longitude; if that pair
        // is invalid, the legacy lat/lng is copied into the same array.
        double[] latLng = LocationUtils2.decodeGeoHash(locationService.getCityId());
        if (!AddressDeliveryUtil.isValidLocation(latLng)) {
            double[] location = locationService.getLatLngLegacy();
            latLng[0] = location[0];
            latLng[1] = location[1];
        }

        // Encodes after the fallback, so lastGeoHash matches the coordinates the request actually
        // sends.
        final String lastGeoHash = LocationUtils2.encodeGeoHash(latLng[0], latLng[1]);
        // The second check covers the case where the legacy coordinates are invalid too; then no
        // request is sent.
        if (!AddressDeliveryUtil.isValidLocation(latLng)) {
            AppLogger.logInfo(HP, SHADOW_TAG, true, "requestShadow, coordinate is invalid");
            return;
        }

        AppLogger.logInfoFormat(HP, SHADOW_TAG, true, "requestShadow, from: ", new Object[]{from});

        // The debug info always carries the from tag, while the geohash and coordinates are added
        // only in debug builds.
        final JSONObject _debugInfo = new JSONObject();
        _debugInfo.put("from", from);

        if (DebugConfig.DEBUG) {
            _debugInfo.put("geoHash", lastGeoHash);
            _debugInfo.put("latitude", latLng[0]);
            _debugInfo.put("longitude", latLng[1]);
        }

        final JSONObject pageParams = new JSONObject();
        pageParams.put("scene", "app:homepage");

        // start is reused in the mapper log, both tracker reports and Utils.consume durations.
        final long start = System.currentTimeMillis();

        Async shadowRequest = MtopRequestBuilder
                .create("mtop.alsc.eleme.homepagev1.static")
                .setBusinessType("guide")
                .addData("latitude", latLng[0])
                .addData("longitude", latLng[1])
                .addData("sceneCode", "ELEME_HOME_PAGE")
                .addData("pageParams", pageParams.toJSONString())
                .addData("_debugInfo_", _debugInfo.toJSONString())
                .toAsync();

        shadowRequest.then(new FastjsonResponseMapper<PageEntity>() {
            @Override
            public PageEntity map(MtopResponse originalData) {
                // The mapper runs on the raw response before either callback; the x-eagleeye-id
                // header is logged as the trace id.
                Map<String, List<String>> headerFields = originalData.getHeaderFields();
                AppLogger.logInfoFormat(HP, SHADOW_TAG, true,
                        "requestShadow.mapper, from: %s, start: %s, traceId: %s, retCode: %s, retMessage: %s",
                        new Object[]{
                                from,
                                start,
                                headerFields.get("x-eagleeye-id"),
                                originalData.getRetCode(),
                                originalData.getRetMsg()});

                String textBody = new String(originalData.getBytedata(), StandardCharsets.UTF_8);
                // For an empty body, a body that is not a non-empty object, or an empty data node,
                // the entity gets code -10, fromShadow and the geohash but no textBody, so
                // checkShadowData later reports TextBodyEmpty as missing and nothing is published.
                final PageEntity pageEntity = PageEntity.newInstance(0);

                if (TextUtils.isEmpty(textBody)) {
                    pageEntity.code = -10;
                    pageEntity.fromShadow = true;
                    pageEntity.geoHash = lastGeoHash;
                    return pageEntity;
                }

                final JSONObject dataNode = JSON.parseObject(textBody);
                if (CollectionUtils2.isMapEmpty(dataNode)) {
                    pageEntity.code = -10;
                    pageEntity.fromShadow = true;
                    pageEntity.geoHash = lastGeoHash;
                    return pageEntity;
                }

                final JSONObject mtopData = dataNode.getJSONObject("data");
                if (CollectionUtils2.isMapEmpty(mtopData)) {
                    pageEntity.code = -10;
                    pageEntity.fromShadow = true;
                    pageEntity.geoHash = lastGeoHash;
                    return pageEntity;
                }

                // Filtered keys are removed from mtopData before it is stored, while textBody
                // keeps the original text that checkShadowData parses.
                HomePageUtils.removeFilteredKeys(mtopData);

                // A complete entity gets code 1, the original body, the parsed data and the
                // geohash; markShadowFields runs last, on the entity as prepared by assignTsfm and
                // preprocess.
                final PageEntity entity = PageEntity.newInstance(1);
                entity.code = 1;
                entity.fromShadow = true;
                entity.textBody = textBody;
                entity.mtopData = mtopData;
                entity.geoHash = lastGeoHash;
                entity.assignTsfm();
                entity.preprocess();

                /**
                 * 标记影子数据字段
                 */
                markShadowFields(entity);
                return entity;
            }
        }).execute(new ResponseCallback<PageEntity>() {
            @Override
            public void onSuccess(final PageEntity pageEntity) {
                /**
                 * 校验返回结果的完整性
                 */
                Pair<String, Boolean> pair = checkShadowData(pageEntity, "shadowSuccess");
                AppLogger.logInfoFormat(HP, SHADOW_TAG, true, "requestShadow.onSuccess, %s missing: %s",
                        new Object[]{pair.first, pair.second});

                /**
                 * 数据校验通过后，再设置数据
                 */
                JSONObject extra = new JSONObject();
                extra.put("from", from);
                extra.put("start", start);
                extra.put("module", pair.first);
                extra.put("missing", pair.second);
                // The third argument reports validity as the inverse of missing, and the module
                // label goes into extra.
                HomePageTracker.reportShadow(true, Utils.consume(start), !pair.second, "SUCCESS", extra);
                // Only complete data replaces the live value; incomplete replacement data is
                // reported but leaves the current page untouched.
                if (false == pair.second) {
                    viewModel.getLiveData().setValue(pageEntity);
                }
            }

            @Override
            public void onFailure(Map<String, List<String>> headerFields, MtopRetCode mtopRetCode) {
                // Transport or server failure: logs the trace id and return code, then reports the
                // attempt as failed with the return code as status.
                AppLogger.logInfoFormat(HP, SHADOW_TAG, true,
                        "requestShadow.onFailure, start: %s, traceId: %s, retCode: %s, retMessage: %s",
                        new Object[]{
                                start,
                                headerFields.get("x-eagleeye-id"),
                                mtopRetCode.getRetCode(),
                                mtopRetCode.getRetMsg()});

                JSONObject extra = new JSONObject();
                extra.put("from", from);
                extra.put("start", start);
                extra.put("traceId", headerFields.get("x-eagleeye-id"));
                extra.put("retCode", mtopRetCode.getRetCode());
                extra.put("retMessage", mtopRetCode.getRetMsg());
                HomePageTracker.reportShadow(false, Utils.consume(start), false, mtopRetCode.getRetCode(), extra);
            }
        });
        // Logged right after dispatch, before either callback has run.
        AppLogger.logInfoFormat(HP, SHADOW_TAG, true, "requestShadow, %s,%s: %s",
                new Object[]{latLng[0], latLng[1], lastGeoHash});
    }

    /**
     * 主页 Mtop 数据是否有效的判定数据方法
     *
     * @param pageEntity 主页实体对象
     * @param tag        当调用场景
     * @return pair.first - config code / error code
     * pair.second - true has error, false success.
     */
    private static Pair<String, Boolean> checkShadowData(PageEntity pageEntity, String tag) {
        // Order matters: a null entity counts as missing, while a -12 network error counts as not
        // missing, so it never starts or publishes a replacement.
        if (null == pageEntity) {
            return new Pair<>("pageEntityNull", true);
        }

        if (pageEntity.code == -12) {
            return new Pair<>("NetworkError", false);
        }

        // The copy means a remote list can replace the defaults for this call without touching the
        // shared static list.
        List<ShadowModuleConfig> moduleListV2 = new ArrayList<>(shadowModules);

        // The remote list is gzip-packed JSON; if parsing throws, the built-in copy stays in use.
        final String filJson = LegacyHelper.unGzip(HomeConfigManager.getInstance().getShadowModuleList());
        if (!TextUtils.isEmpty(filJson)) {
            try {
                moduleListV2 = JSON.parseArray(filJson, ShadowModuleConfig.class);
            } catch (Throwable e) {
                AppLogger.logErrorThrowable(HP, SHADOW_TAG, true, e,
                        String.format("%s, parse shadow config", tag));
            }
        }

        // An empty or null list, for example a remote "[]", disables the check and reports not
        // missing.
        if (CollectionUtils2.isCollectionEmpty(moduleListV2)) {
            AppLogger.logInfoFormat(HP, SHADOW_TAG, true, "%s, moduleList is empty", new Object[]{tag});
            return new Pair<>("ModuleListEmpty", false);
        }

        // Expected layout: {data: {data: {<code>: module}, structure: {root: [node]}}}; the outer
        // data is the response root, the inner data holds modules by code.
        final String textBody = pageEntity.textBody;
        if (TextUtils.isEmpty(textBody)) {
            return new Pair<>("TextBodyEmpty", true);
        }

        try {
            final JSONObject dataNode = JSON.parseObject(textBody);
            if (CollectionUtils2.isMapEmpty(dataNode)) {
                return new Pair<>("JsonBodyEmpty", true);
            }
            /**
             * mtop 返回的根 Node
             */
            final JSONObject mtopData = dataNode.getJSONObject("data");
            if (CollectionUtils2.isMapEmpty(mtopData)) {
                return new Pair<>("MtopDataEmpty", true);
            }
            /**
             * tsfm 主数据 Node
             */
            final JSONObject magexData = mtopData.getJSONObject("data");
            if (CollectionUtils2.isMapEmpty(magexData)) {
                return new Pair<>("MagexDataEmpty", true);
            }

            final JSONObject structNode = mtopData.getJSONObject("structure");
            // Top-level codes are looked up in this code-to-node index, while child codes are
            // searched in each node's children array.
            final JSONObject structData = buildStructureIndex(structNode);
            if (CollectionUtils2.isMapEmpty(structData)) {
                return new Pair<>("StructureEmpty", true);
            }

            // The first module that stays missing after its aliases are tried ends the loop, and
            // its pair is returned as is.
            for (ShadowModuleConfig config : moduleListV2) {
                /**
                 * 对一级模块进行校验，包括子模块和别名模块
                 */
                final Pair<String, Boolean> pair = analyzeModule(magexData, structData, config);
                if (true == pair.second) {
                    /**
                     * missing == pair.second
                     * pair.first 具体模块的 config code
                     */
                    return pair;
                }
            }
        } catch (Throwable e) {
            // Any exception during analysis counts as not missing, tagged with the caller's tag
            // plus _AnalyzeData, so no request starts and replacement data is still published.
            final String localTag = String.format("%s_AnalyzeData", tag);
            AppLogger.logErrorThrowable(HP, SHADOW_TAG, true, e, localTag);
            return new Pair<>(localTag, false);
        }

        /**
         * 校验完成
         */
        return new Pair<>("Success", false);
    }

    /**
     * 一级模块以及别名模块比对
     */
    private static Pair<String, Boolean> analyzeModule(final JSONObject magexData,
                                                       final JSONObject structure,
                                                       final ShadowModuleConfig config) {
        // Returns the module's own result when present; otherwise the first alias that passes;
        // otherwise the module's own missing pair. Example: KingKong absent but one group present
        // returns that group code with false.
        final Pair<String, Boolean> pair = checkModule(magexData, structure, config);
        if (false == pair.second) {
            /**
             * 模块本身不缺失，不再校验别名模块
             * missing == pair.second
             */
            return pair;
        }

        final List<ShadowModuleConfig> alias = config.alias;
        if (CollectionUtils2.isCollectionNotEmpty(alias)) {
            /**
             * 校验别名 Code 下的 Module 是否正常
             */
            for (ShadowModuleConfig aliasConfig : alias) {
                final Pair<String, Boolean> aliasPair = checkModule(magexData, structure, aliasConfig);
                if (false == aliasPair.second) {
                    /**
                     * 如果某个别名模块存在，就返回
                     * missing == pair.second
                     */
                    return aliasPair;
                }
            }
        }
        /**
         * 最终校验结果为本模块检查的结果
         * missing == pair.second
         */
        return pair;
    }

    /**
     * 单模块比对
     * 一级模块需在 structure 层中存在对应的 code，
     * 子模块以及子模块的子模块需在父节点的 children 中存在对应的 code
     */
    private static Pair<String, Boolean> checkModule(final JSONObject magexData,
                                                     final JSONObject structure,
                                                     final ShadowModuleConfig config) {
        // Top-level presence: the code must map to a non-empty node in the structure index and to
        // a non-empty module in the magex data.
        final JSONObject strMod = structure.getJSONObject(config.code);
        if (CollectionUtils2.isMapEmpty(strMod)) {
            /**
             * structure 中不存在该模块
             */
            return new Pair<>(config.code, true);
        }

        /**
         * Magex + config code 为 key 的对应 node
         */
        final JSONObject dataModule = magexData.getJSONObject(config.code);
        if (CollectionUtils2.isMapEmpty(dataModule)) {
            /**
             * structure 中存在，但 Magex data 中对应模块为空
             */
            return new Pair<>(config.code, true);
        }

        // A null type makes the string switch throw NullPointerException, which checkShadowData
        // catches.
        switch (config.type) {
            case "tab": {
                // With needData, empty own fields fall back to the fields of the module named by
                // props.targetDataSource; the tab is missing only when both are empty.
                if (config.needData && CollectionUtils2.isMapEmpty(dataModule.getJSONObject("fields"))) {
                    /**
                     * 本级 fields 为空时，再校验 targetDataSource 指向的 fields
                     */

                    if (CollectionUtils2.isMapEmpty(findTargetFields(magexData, dataModule))) {
                        /**
                         * 本级 fields 与 targetDataSource 对应的 fields 都为空
                         * 任一不为空，就视为数据有效
                         */
                        return new Pair<>(config.code, true);
                    }
                }
                /**
                 * 具体对 Magex 节点下的 Data Node 进行分析
                 */
                final List<ShadowModuleConfig> moduleList = config.moduleList;
                if (CollectionUtils2.isCollectionEmpty(moduleList)) {
                    break;
                }
                for (ShadowModuleConfig moduleConfig : moduleList) {
                    /**
                     * 比对结果的 Key，父模块 Code + 当前 Code
                     */
                    final String localKey = String.format("%s#%s", config.code, moduleConfig.code);

                    final JSONObject childStructMod = findByCode(
                            strMod.getJSONArray("children"), moduleConfig.code);

                    if (CollectionUtils2.isMapEmpty(childStructMod)) {
                        return new Pair<>(localKey, true);
                    }

                    final JSONObject subDataModule = magexData.getJSONObject(moduleConfig.code);
                    if (CollectionUtils2.isMapEmpty(subDataModule)) {
                        return new Pair<>(localKey, true);
                    }

                    // Fields are checked only when the child's needData is set; the built-in
                    // recommend_tab has needData false and passes on presence alone.
                    final JSONObject fields = subDataModule.getJSONObject("fields");
                    /**
                     * needData 时需校验 fields
                     */
                    if (moduleConfig.needData && CollectionUtils2.isMapEmpty(fields)) {
                        if (CollectionUtils2.isMapEmpty(findTargetFields(magexData, subDataModule))) {
                            /**
                             * 本级 fields 与 targetDataSource 对应的 fields 都为空
                             * 任一不为空，就视为数据有效
                             */
                            return new Pair<>(localKey, true);
                        }
                    }
                    // Children without their own moduleList are done; the loop moves on to the
                    // next child.
                    final List<ShadowModuleConfig> subModuleList = moduleConfig.moduleList;
                    if (CollectionUtils2.isCollectionEmpty(subModuleList)) {
                        continue;
                    }
                    /**
                     * 子模块下还有依赖的模块
                     * 以子模块为父节点继续分析
                     */
                    for (ShadowModuleConfig subConfig : subModuleList) {
                        // Grandchildren are searched in the child's structure children, and
                        // failures get a three-part key such as
                        // home_tab_list_container#recommend_tab#shop_list_recommend_magex3.
                        final String subLocalKey = String.format("%s#%s#%s", config.code, moduleConfig.code, subConfig.code);
                        if (CollectionUtils2.isMapEmpty(
                                findByCode(childStructMod.getJSONArray("children"), subConfig.code))) {
                            return new Pair<>(subLocalKey, true);
                        }
                        final JSONObject subDataConfig = magexData.getJSONObject(subConfig.code);
                        if (CollectionUtils2.isMapEmpty(subDataConfig)) {
                            /**
                             * structure 中存在，但 Magex data 中对应模块为空
                             */
                            return new Pair<>(subLocalKey, true);
                        }

                        // Without needData a grandchild only has to exist in structure and data.
                        if (false == subConfig.needData) {
                            continue;
                        }

                        // list grandchildren need non-empty fields.items; mist ones accept their
                        // own fields or the target fields; other types need nothing more.
                        switch (subConfig.type) {
                            case "list": {
                                final JSONObject subFields = subDataConfig.getJSONObject("fields");
                                if (CollectionUtils2.isMapEmpty(subFields)) {
                                    return new Pair<>(subLocalKey, true);
                                }
                                if (CollectionUtils2.isCollectionEmpty(subFields.getJSONArray("items"))) {
                                    return new Pair<>(subLocalKey, true);
                                }
                            }
                            break;
                            case "mist": {
                                final JSONObject subFields = subDataConfig.getJSONObject("fields");
                                if (CollectionUtils2.isMapNotEmpty(subFields)) {
                                    // Non-empty own fields satisfy a mist grandchild; continue
                                    // goes to the next grandchild.
                                    continue;
                                }
                                if (CollectionUtils2.isMapEmpty(findTargetFields(magexData, subDataConfig))) {
                                    return new Pair<>(subLocalKey, true);
                                }
                            }
                        }
                    }
                }
            }
            break;
            case "list": {
                // A list without moduleList passes on presence alone, with no check of its fields
                // or items.
                final List<ShadowModuleConfig> moduleList = config.moduleList;
                if (CollectionUtils2.isCollectionEmpty(moduleList)) {
                    break;
                }

                // Pool checks need the list's fields.items; if it is empty, the list itself is
                // reported as missing.
                final JSONObject fields = dataModule.getJSONObject("fields");
                if (CollectionUtils2.isMapEmpty(fields)) {
                    return new Pair<>(config.code, true);
                }
                final JSONArray items = fields.getJSONArray("items");
                if (CollectionUtils2.isCollectionEmpty(items)) {
                    return new Pair<>(config.code, true);
                }

                for (ShadowModuleConfig moduleConfig : moduleList) {
                    final String localKey = String.format("%s#%s", config.code, moduleConfig.code);

                    // Each pool code must be defined under bizDefine of the list's structure node
                    // before items are searched.
                    final JSONObject dataDefinition = strMod.getJSONObject("bizDefine");
                    final JSONObject dataDefMd = dataDefinition.getJSONObject(moduleConfig.code);

                    if (CollectionUtils2.isMapEmpty(dataDefMd)) {
                        return new Pair<>(localKey, true);
                    }
                    /**
                     * 对池子模块的比对则在 config.code 下的 Recom list 进行比对
                     * 即 List 的 items 下是否存在对应的节点
                     */
                    for (int i = 0; i < items.size(); i++) {
                        final JSONObject inner = findByBizCode(items, moduleConfig.code);
                        if (CollectionUtils2.isMapEmpty(inner)) {
                            /**
                             * 这里如果都不存在即为空
                             */
                            return new Pair<>(localKey, true);
                        }
                        /**
                         * 如果对应 biz 的 fields 为空
                         * 也判定为无效
                         */
                        final JSONObject innerFields = inner.getJSONObject("fields");
                        if (moduleConfig.needData && CollectionUtils2.isMapEmpty(innerFields)) {
                            return new Pair<>(localKey, true);
                        }
                    }
                }
            }
            break;
            case "mist": {
                // Same fallback as tab: empty own fields are acceptable when targetDataSource
                // points to a module with non-empty fields.
                if (config.needData && CollectionUtils2.isMapEmpty(dataModule.getJSONObject("fields"))) {
                    if (CollectionUtils2.isMapEmpty(findTargetFields(magexData, dataModule))) {
                        /**
                         * 本级 fields 与 targetDataSource 对应的 fields 都为空
                         * 任一不为空，就视为数据有效
                         */
                        return new Pair<>(config.code, true);
                    }
                }
                break;
            }
            // Other types, such as container at top level, pass once they are present in both
            // structure and data.
            default:
        }
        // The code is returned with false, meaning this module and everything checked under it are
        // present.
        return new Pair<>(config.code, false);
    }

    /**
     * Maps each node in structure.root by its code; a later node with the same code replaces an
     * earlier one.
     */
    private static JSONObject buildStructureIndex(final JSONObject structure) {
        final JSONObject result = new JSONObject();
        final JSONArray array = structure.getJSONArray("root");
        for (int i = 0; i < array.size(); i++) {
            final JSONObject item = array.getJSONObject(i);
            result.put(item.getString("code"), item);
        }
        return result;
    }

    /**
     * Follows props.targetDataSource to another module in the magex data and returns its fields,
     * or null at the first empty step. Example: props {targetDataSource: "X"} gives
     * magexData.X.fields.
     */
    private static JSONObject findTargetFields(final JSONObject magexData,
                                               final JSONObject module) {
        if (CollectionUtils2.isMapEmpty(magexData) || CollectionUtils2.isMapEmpty(module)) {
            return null;
        }
        final JSONObject dataSource = module.getJSONObject("props");
        if (CollectionUtils2.isMapEmpty(dataSource)) {
            return null;
        }
        final String targetDataSource = dataSource.getString("targetDataSource");
        if (TextUtils.isEmpty(targetDataSource)) {
            return null;
        }
        final JSONObject targetData = magexData.getJSONObject(targetDataSource);
        if (CollectionUtils2.isMapEmpty(targetData)) {
            return null;
        }
        return targetData.getJSONObject("fields");
    }

    /**
     * Linear scan that returns the first item whose bizCode equals the code, or null when none
     * matches.
     */
    private static JSONObject findByBizCode(final JSONArray children, final String configCode) {
        for (int i = 0; i < children.size(); i++) {
            final JSONObject item = children.getJSONObject(i);
            if (TextUtils.equals(configCode, item.getString("bizCode"))) {
                return item;
            }
        }
        return null;
    }

    /**
     * Same linear scan as findByBizCode, but it matches on the structure node's code field.
     */
    private static JSONObject findByCode(final JSONArray children, final String configCode) {
        for (int i = 0; i < children.size(); i++) {
            final JSONObject item = children.getJSONObject(i);
            if (TextUtils.equals(configCode, item.getString("code"))) {
                return item;
            }
        }
        return null;
    }

    /**
     * 标记容器字段
     */
    public static void markShadowFields(PageEntity page) {
        // Runs only when the config enables field marking; it changes the page's tsfmData objects
        // in place.
        if (!HomeConfigManager.getInstance().isShadowMarkFields()) {
            return;
        }
        if (page == null) {
            return;
        }
        final JSONObject data = page.tsfmData;
        if (CollectionUtils2.isMapEmpty(data)) {
            return;
        }
        try {
            // Each module with non-empty fields is flagged; then each item holding non-empty
            // fields, a bizCode and a templateId gets the flag on its own fields.
            for (String key : data.keySet()) {
                JSONObject mod = data.getJSONObject(key);
                if (CollectionUtils2.isMapEmpty(mod)) {
                    continue;
                }
                JSONObject field = mod.getJSONObject("fields");
                if (CollectionUtils2.isMapEmpty(field)) {
                    continue;
                }
                field.put(SHADOW_FLAG_KEY, true);
                JSONArray items = field.getJSONArray("items");
                if (CollectionUtils2.isCollectionEmpty(items)) {
                    continue;
                }

                for (int i = 0; i < items.size(); i++) {
                    JSONObject item = items.getJSONObject(i);
                    if (CollectionUtils2.isMapEmpty(item)) {
                        // The first empty item stops the scan for that module, so later items stay
                        // unflagged.
                        break;
                    }
                    JSONObject field2 = item.getJSONObject("fields");
                    if (CollectionUtils2.isMapNotEmpty(field2)
                            && !TextUtils.isEmpty(item.getString("bizCode"))
                            && !TextUtils.isEmpty(item.getString("templateId"))) {
                        field2.put(SHADOW_FLAG_KEY, true);
                        item.put("fields", field2);
                    }
                }
                // Puts back the same objects that were changed in place, leaving the structure as
                // it was.
                field.put("items", items);
                mod.put("fields", field);
            }

        } catch (
                Throwable e) {
            // A failure part way through is logged, and modules marked before it keep their flags.
            AppLogger.logErrorThrowable(HP, SHADOW_TAG, e, "markFields for old container.");
        }
    }

    /**
     * 存储模块配置以及依赖的模块
     */
    public static class ShadowModuleConfig implements Serializable {
        /**
         * 模块的 type
         * mist
         * list
         * tab
         * container
         */
        @JSONField(name = "type")
        public String type;
        /**
         * 模块的 code
         */
        @JSONField(name = "code")
        public String code;

        /**
         * Item 中 fields 不为空
         */
        @JSONField(name = "needData")
        public boolean needData;

        /**
         * 当type为tab或List时，依赖的模块
         * 象限池等
         */
        @JSONField(name = "moduleList")
        public List<ShadowModuleConfig> moduleList;
        /**
         * 别名模块
         */
        @JSONField(name = "alias")
        public List<ShadowModuleConfig> alias;

        /**
         * No-argument constructor that fastjson can use when JSON.parseArray builds configs from
         * the remote module list.
         */
        public ShadowModuleConfig() {
        }

        /**
         * Used by the built-in tree; moduleList holds required children and alias holds codes that
         * may stand in for this module, and either may be null.
         */
        public ShadowModuleConfig(String type,
                                  String code,
                                  boolean needData,
                                  List<ShadowModuleConfig> moduleList,
                                  List<ShadowModuleConfig> alias) {
            this.type = type;
            this.code = code;
            this.needData = needData;
            this.moduleList = moduleList;
            this.alias = alias;
        }
    }
}
