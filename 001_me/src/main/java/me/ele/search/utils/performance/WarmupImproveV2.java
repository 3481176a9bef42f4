package me.ele.search.utils.performance;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.alimuise.page.MUSPageCache;
import com.taobao.android.searchbaseframe.SCore;
import com.taobao.android.searchbaseframe.business.srp.widget.WidgetModelAdapter;
import com.taobao.android.searchbaseframe.datasource.impl.BaseSearchDatasource;
import com.taobao.android.searchbaseframe.nx3.bean.MuiseBean;
import com.taobao.android.searchbaseframe.nx3.bean.MuiseCellBean;
import com.taobao.android.searchbaseframe.nx3.bean.TemplateBean;
import com.taobao.android.searchbaseframe.nx3.util.WeexSizeUtil;
import com.taobao.android.searchbaseframe.util.SafeRunnable;
import com.taobao.android.weex_framework.IMUSRenderListener;
import com.taobao.android.weex_framework.downloader.IMUSTemplateManager;
import com.taobao.android.xsearchplugin.muise.MuiseDatasourceRenderer;
import com.taobao.android.xsearchplugin.weex.weex.XSearchActionPerformer;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.ele.base.utils.CollectionUtils2;
import me.ele.base.utils.LogUtil;
import me.ele.base.utils.StringUtils2;
import me.ele.muise.template.TemplateInfo;
import me.ele.search.SearchGlobal;
import me.ele.search.utils.ApfMonitor;
import me.ele.search.utils.SearchExecutor;
import me.ele.search.utils.SearchFirstScreenMonitor;
import me.ele.search.xsearch.MutableSearchResult;
import me.ele.search.xsearch.SearchGlobals;
import me.ele.search.xsearch.XSearchDatasource;
import me.ele.search.xsearch.muise.MuiseRenderExt;
import me.ele.util.SharedPreferencesUtils;

import mtopsdk.mtop.domain.MtopResponse;

public class WarmupImproveV2 {

    public static final String SHOP_CARD_BIZ_TYPE = "ms_eleme-search-weex-v2_shop_card";
    private static final String LOG_TAG = "WarmupImproveV2";
    private static final String DOWNGRADE_SP_KEY = "SEARCH_LOCAL_SP_WARMIMPROVE_DOWNGRADE_KEY_V2";

    public static final String AD_MOCK_KEY = "cMock";
    public static final String JINGMI_BIZ_TYPE = "ms_eleme-search-weex-v2_jingmi-1178";

    public static final String SHOP_CARD_MODEL = "{\"info\":{\"restaurant\":{\"shopDeliveryTags\":[{\"textColor\":\"02B6FD\",\"border\":\"CDF1FF\",\"gradient\":{\"rgbFrom\":\"FFFFFF\",\"rgbTo\":\"FFFFFF\"},\"type\":10,\"text\":\"蓝骑士专送\"}],\"adInfo\":{\"isAd\":\"false\"},\"adShopExt\":{\"isAd\":\"false\",\"cMock\":\"1\"},\"targetTagPath\":\"35a1bb9025ab98c28112d82f83f73d7ejpeg\",\"deliveryMode\":{\"textColor\":\"02B6FD\",\"id\":0,\"border\":\"CDF1FF\",\"gradient\":{\"rgbFrom\":\"FFFFFF\",\"rgbTo\":\"FFFFFF\"},\"text\":\"蓝骑士专送\"},\"hitType\":2,\"id\":\"E375994790162941941\",\"floatMinimumOrderAmount\":25,\"recommendShop\":false,\"recommendReasonsNew\":[{\"reasonType\":206,\"reason\":\"收录5年\"},{\"reasonType\":201,\"reason\":\"近期237人好评\"}],\"frontInfo\":{\"frontTags\":[]},\"recentOrderNumDisplay\":\"月售1252\",\"smartSupportTags\":[{\"border\":\"DCA05A\",\"color\":\"AE6C28\",\"bizCode\":160,\"text\":\"8元无门槛\",\"type\":3,\"icon\":\"37cfa121d60976ed31ec16292cc2609cpng\",\"tagCode\":\"VIP_COUPON\"},{\"border\":\"FFC9C1\",\"color\":\"FF4B33\",\"extensionList\":[{\"border\":\"FFC9C1\",\"color\":\"FF4B33\",\"bizCode\":50,\"splitBarType\":2,\"text\":\"29减3\",\"type\":1,\"tagCode\":\"REDUCE\"},{\"border\":\"FFC9C1\",\"color\":\"FF4B33\",\"bizCode\":50,\"splitBarType\":2,\"text\":\"39减4\",\"type\":1,\"tagCode\":\"REDUCE\"},{\"border\":\"FFC9C1\",\"color\":\"FF4B33\",\"bizCode\":50,\"splitBarType\":2,\"text\":\"59减5\",\"type\":1,\"tagCode\":\"REDUCE\"}],\"bizCode\":61,\"splitBarType\":1,\"text\":\"\",\"type\":1,\"tagCode\":\"SMART_ALLOWANCE\"},{\"border\":\"FFA599\",\"color\":\"FF4B33\",\"bizCode\":281,\"text\":\"晚餐35减7\",\"type\":3,\"icon\":\"cb0259b59c45c3d31c5432e4245316b0png\",\"tagCode\":\"UNKNOW\"},{\"tagCode\":\"FOODIE_COUPON\",\"text\":\"3元店铺红包\",\"border\":\"FFC9C1\",\"type\":3,\"bizCode\":161,\"color\":\"FF4B33\"},{\"tagCode\":\"QUALITY_UNION\",\"text\":\"吃货红包\",\"border\":\"FFC9C1\",\"type\":1,\"bizCode\":110,\"color\":\"FF4B33\"},{\"tagCode\":\"TAKE_BY_SELF\",\"text\":\"支持自取\",\"border\":\"B2B2B2\",\"type\":2,\"bizCode\":180,\"color\":\"666666\"},{\"tagCode\":\"INSURANCE\",\"text\":\"食无忧\",\"border\":\"B2B2B2\",\"type\":2,\"bizCode\":190,\"color\":\"666666\"},{\"tagCode\":\"INVOICE\",\"text\":\"开发票\",\"border\":\"B2B2B2\",\"type\":2,\"bizCode\":210,\"color\":\"666666\"},{\"tagCode\":\"UNKNOW\",\"text\":\"售后无忧\",\"border\":\"B2B2B2\",\"type\":2,\"bizCode\":225,\"color\":\"666666\"},{\"tagCode\":\"UNKNOW\",\"text\":\"慢必赔\",\"border\":\"B2B2B2\",\"type\":2,\"bizCode\":226,\"color\":\"666666\"}],\"characteristicInfo\":{\"attachTags\":[{\"textColor\":\"FE7100\",\"reasonType\":206,\"backgroundColor\":\"FEF2E5\",\"text\":\"收录5年\"},{\"textColor\":\"FE7100\",\"reasonType\":201,\"backgroundColor\":\"FEF2E5\",\"text\":\"近期237人好评\"}],\"rating\":{\"text\":\"4.9\",\"textColor\":\"FF6300\"}},\"recentOrderNumDesc\":\"1252\",\"x_extend\":\"rerank\\u0002shop_name_hash_id\\u00042452844879798353\\u0003mcid2num\\u000420\\u0003minorid2num\\u000427\\u0003bu_flag\\u0004GKA\\u0003fcid\\u0004239\\u0003s1001\\u0004170\\u0003s1002\\u000417221\\u0003s1003\\u000491\\u0003s1004\\u00041\\u0003s1005\\u0004140131\\u0003item_embedding\\u00040\\u001d0\\u001d0\\u001d0\\u001d0\\u001d0\\u001d0\\u001d0\\u001d0\\u001d0\\u001d0\\u001d0\\u001d0\\u001d0\\u001d0\\u001d0\",\"brandUiType\":0,\"piecewiseAgentFee\":{\"noSubsidyFee\":\"\",\"tipsColor\":\"FF770B\",\"isExtra\":false,\"extraFee\":0,\"description\":\"免配送费\",\"rules\":[{\"fee\":0,\"price\":25}],\"subsidyFee\":\"5.0\",\"tips\":\"免配送费\"},\"floatDeliveryFee\":0,\"distance\":813,\"isNew\":false,\"isPremium\":true,\"isStockEmpty\":false,\"name\":\"示例茶饮(示例门店)\",\"needFold\":false,\"isRetailShop\":false,\"status\":1,\"orderLeadTime\":30,\"itemCount\":225,\"shopIdSign\":\"E375994790162941941\",\"imagePath\":\"https://img.example/imgextra/i4/shop-logo.jpg\",\"recommend\":{\"isAd\":false,\"track\":\"\",\"reason\":\"\"},\"scheme\":\"\",\"isStar\":true,\"brandName\":\"示例茶饮\",\"brandId\":3234,\"openingHours\":[\"7:00/22:00\"],\"deliveryType\":0,\"picType\":0,\"showWindow\":true,\"isWindVaneFlag\":false,\"recentOrderNum\":1252,\"rating\":4.9,\"closingCountDown\":38071,\"productId\":44,\"isHaoYaoShop\":false,\"nextBusinessTime\":\"明天7:00\"},\"foods\":[{\"adItemExt\":{\"cMock\":1},\"multiSpec\":true,\"scheme\":\"\",\"monthSales\":32,\"itemIdStr\":\"666618383388\",\"itemId\":666618383388,\"hitType\":2,\"skuId\":300000423377719600,\"skuIdStr\":\"300000423377719595\",\"stock\":19629,\"name\":\"珍珠奶茶\",\"satisfyRate\":100,\"id\":2000000413481609,\"satisfyCount\":27,\"tbItemId\":666618383388,\"highlightContent\":\"奶茶\",\"eleItemId\":300000195321316700,\"hasSubsidy\":false,\"imagePath\":\"3f5edf241337fe971b2966b74a2a45a4jpeg\",\"restaurantId\":\"E375994790162941941\",\"imageMark\":{\"watermarkImage\":\"a1a68dec5ca14b55f2efaabb1238cfdepng\"},\"rankPriority\":1,\"foodId\":2000000413481609,\"price\":12,\"categoryId\":300000023194407230,\"description\":\"主要成分：红茶、珍珠、果糖、水\"},{\"adItemExt\":{\"cMock\":1},\"multiSpec\":true,\"scheme\":\"\",\"monthSales\":9,\"itemIdStr\":\"666252422099\",\"itemId\":666252422099,\"hitType\":2,\"skuId\":300000423389741400,\"skuIdStr\":\"300000423389741355\",\"stock\":20000,\"name\":\"芋圆小丸子奶茶\",\"satisfyRate\":100,\"id\":2000000413464943,\"satisfyCount\":4,\"tbItemId\":666252422099,\"highlightContent\":\"奶茶\",\"eleItemId\":300000195321355600,\"hasSubsidy\":false,\"imagePath\":\"49763c29802639fcd5efcaf6402f0334jpeg\",\"restaurantId\":\"E375994790162941941\",\"imageMark\":{\"watermarkImage\":\"a1a68dec5ca14b55f2efaabb1238cfdepng\"},\"rankPriority\":1,\"foodId\":2000000413464943,\"price\":12,\"categoryId\":300000023194407230,\"description\":\"主要成分：红茶、小丸子、果糖、水\"},{\"adItemExt\":{\"cMock\":1},\"multiSpec\":true,\"scheme\":\"\",\"monthSales\":31,\"itemIdStr\":\"665498660824\",\"itemId\":665498660824,\"hitType\":2,\"skuId\":300000423389693250,\"skuIdStr\":\"300000423389693227\",\"stock\":19799,\"name\":\"英式奶茶\",\"satisfyRate\":100,\"id\":2000000413481618,\"satisfyCount\":15,\"tbItemId\":665498660824,\"highlightContent\":\"奶茶\",\"eleItemId\":300000195321323840,\"hasSubsidy\":false,\"imagePath\":\"3aafb00e769f524c71d48a064d281b16jpeg\",\"restaurantId\":\"E375994790162941941\",\"imageMark\":{\"watermarkImage\":\"a1a68dec5ca14b55f2efaabb1238cfdepng\"},\"rankPriority\":1,\"foodId\":2000000413481618,\"price\":12,\"categoryId\":300000023194407230,\"description\":\"主要成分：红茶、果糖、水\"},{\"adItemExt\":{\"cMock\":1},\"multiSpec\":true,\"scheme\":\"\",\"monthSales\":9,\"itemIdStr\":\"666251926962\",\"itemId\":666251926962,\"hitType\":2,\"skuId\":300000423389710660,\"skuIdStr\":\"300000423389710635\",\"stock\":19966,\"name\":\"三宝奶茶\",\"satisfyRate\":100,\"id\":2000000413460462,\"satisfyCount\":5,\"tbItemId\":666251926962,\"highlightContent\":\"奶茶\",\"eleItemId\":300000195334247740,\"hasSubsidy\":false,\"imagePath\":\"bf00d914ee3ee8e4334d8c6d8cdf5f46jpeg\",\"restaurantId\":\"E375994790162941941\",\"imageMark\":{\"watermarkImage\":\"a1a68dec5ca14b55f2efaabb1238cfdepng\"},\"rankPriority\":1,\"foodId\":2000000413460462,\"price\":12,\"categoryId\":300000023194407230,\"description\":\"主要成分：红茶、鸡蛋布丁、红豆粒、珍珠\"},{\"adItemExt\":{\"cMock\":1},\"multiSpec\":true,\"scheme\":\"\",\"monthSales\":15,\"itemIdStr\":\"665498780598\",\"itemId\":665498780598,\"hitType\":2,\"skuId\":300000423373475140,\"skuIdStr\":\"300000423373475115\",\"stock\":19896,\"name\":\"红豆珍珠奶茶\",\"satisfyRate\":100,\"id\":2000000413464948,\"satisfyCount\":14,\"tbItemId\":665498780598,\"highlightContent\":\"奶茶\",\"eleItemId\":300000195330626900,\"hasSubsidy\":false,\"imagePath\":\"b4116c010c754874deebfdbe83b1096bjpeg\",\"restaurantId\":\"E375994790162941941\",\"imageMark\":{\"watermarkImage\":\"a1a68dec5ca14b55f2efaabb1238cfdepng\"},\"rankPriority\":1,\"foodId\":2000000413464948,\"price\":12,\"categoryId\":300000023194407230,\"description\":\"主要成分：红茶、红豆、珍珠、果糖、水\"},{\"adItemExt\":{\"cMock\":1},\"multiSpec\":true,\"scheme\":\"\",\"monthSales\":12,\"itemIdStr\":\"666252098663\",\"itemId\":666252098663,\"hitType\":2,\"skuId\":300000423380815170,\"skuIdStr\":\"300000423380815147\",\"stock\":20000,\"name\":\"布丁奶茶\",\"satisfyRate\":100,\"id\":2000000413486326,\"satisfyCount\":8,\"tbItemId\":666252098663,\"highlightContent\":\"奶茶\",\"eleItemId\":300000195326369100,\"hasSubsidy\":false,\"imagePath\":\"587d3adb04e808a62ac62e3c0f9d91f7jpeg\",\"restaurantId\":\"E375994790162941941\",\"imageMark\":{\"watermarkImage\":\"a1a68dec5ca14b55f2efaabb1238cfdepng\"},\"rankPriority\":1,\"foodId\":2000000413486326,\"price\":12,\"categoryId\":300000023194407230,\"description\":\"主要成分：红茶、布丁、果糖、水\"}],\"trace\":{\"originalDeliveryFee\":\"5.0\",\"distance\":813,\"orderLeadTime\":30,\"deliveryFee\":0,\"deliveryMinPrice\":25,\"is_blueheart\":0,\"smartui_template_id\":1,\"tpp_buckets\":\"26736#0#302513#0_26736#10374#438476#10_25479#0#304528#17_25479#9638#435295#2_25479#10797#440034#20_25479#13040#449836#19_25479#12130#445932#1_25479#13045#449850#14_25479#13133#450237#4_25479#7381#35916#7_25479#10071#437294#10_25479#12378#446940#7_25479#12128#445927#7_25479#9866#436283#4_25479#8149#430222#1_25479#9359#433996#4_25479#10708#445387#13_25479#9872#436301#9\",\"lbehavor_biztype\":\"waimai\"},\"tItemType\":\"ms_eleme-search-weex-v2_shop_card\",\"extraPageInfo\":{\"uiType\":1,\"pageType\":1}},\"uiStrategyId\":\"1477797\",\"tItemType\":\"ms_eleme-search-weex-v2_shop_card\"}";
    public static JSONObject mockInfo;
    //开关
    private boolean enabled = true;

    private static TemplateBean shopCardTemplate;
    private static TemplateBean jingmiTemplate;
    private static TemplateInfo shopCardBean;
    private static TemplateInfo jingmiBean;
    private static IMUSTemplateManager.TemplateTasksResult templateResult;

    public static boolean warmupSuccess = true;
    public static boolean downgraded = false;

    private final Context context;

    public WarmupImproveV2(@NonNull Context context) {
        this.context = context;
    }

    public static void loadDowngradeFlag() {
        downgraded = StringUtils2.isNotEmpty(SharedPreferencesUtils.getString(DOWNGRADE_SP_KEY, ""));
        warmupSuccess = !downgraded;
    }

    public static String getBizType(Context context) {
        return (SearchGlobal.getInstance(context).isJingmiEnabled()) ? JINGMI_BIZ_TYPE : SHOP_CARD_BIZ_TYPE;
    }

    public static TemplateInfo getJingmiBean(Context context) {
        return jingmiBean;
    }

    public static void onTemplatesLoaded(MtopResponse response, @NonNull IMUSTemplateManager.TemplateTasksResult result, Context context) {
        List<TemplateInfo> beans = parseResultList(response, TemplateInfo.class);
        TemplateInfo cardBean = null;
        TemplateInfo jingmiBeanInfo = null;
        for (int i = 0; beans != null && i < beans.size(); i++) {
            if (TextUtils.equals(beans.get(i).bizType, JINGMI_BIZ_TYPE)) {
                jingmiBeanInfo = beans.get(i);
            } else if (TextUtils.equals(beans.get(i).bizType, SHOP_CARD_BIZ_TYPE)) {
                cardBean = beans.get(i);
            }
        }
        templateResult = result;
        if (cardBean != null && !TextUtils.isEmpty(cardBean.url) && result.result.containsKey(cardBean.url)) {
            TemplateBean bean = new TemplateBean();
            bean.url = cardBean.url;
            bean.md5 = cardBean.md5;
            bean.dItemType = cardBean.templateDItemType;
            bean.templateName = cardBean.templateName;
            bean.version = cardBean.version;
            bean.binary = true;
            bean.listHeight = WeexSizeUtil.parseSize(cardBean.listHeight);
            shopCardTemplate = bean;
            shopCardBean = cardBean;
            LogUtil.ispLogDInDebug(LOG_TAG, "get TemplateBean & TemplateFile, sWarmStep: ");
        } else {
            LogUtil.ispLogDInDebug(LOG_TAG, "not getTemplateBean shop card");
        }
        if (jingmiBeanInfo != null && !TextUtils.isEmpty(jingmiBeanInfo.url) && result.result.containsKey(jingmiBeanInfo.url)) {
            TemplateBean bean = new TemplateBean();
            bean.url = jingmiBeanInfo.url;
            bean.md5 = jingmiBeanInfo.md5;
            bean.dItemType = jingmiBeanInfo.templateDItemType;
            bean.templateName = jingmiBeanInfo.templateName;
            bean.version = jingmiBeanInfo.version;
            bean.binary = true;
            bean.listHeight = WeexSizeUtil.parseSize(jingmiBeanInfo.listHeight);
            jingmiTemplate = bean;
            jingmiBean = jingmiBeanInfo;
        } else {
            LogUtil.ispLogDInDebug(LOG_TAG, "not getTemplateBean jingmi");
        }
    }

    public static <T> List<T> parseResultList(MtopResponse response, Class<T> clazz) {
        if (response == null || response.getBytedata() == null) {
            return null;
        }
        JSONObject jsonObject = JSON.parseObject(new String(response.getBytedata()));
        if (jsonObject == null) {
            return null;
        }
        JSONObject data = jsonObject.getJSONObject("data");
        if (data == null) {
            return null;
        }
        JSONArray result = data.getJSONArray("result");
        if (result != null && result.size() > 0) {
            return result.toJavaList(clazz);
        }
        return null;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void injectWarmupCells(BaseSearchDatasource datasource) {
        TemplateBean tb = JINGMI_BIZ_TYPE.equals(getBizType(context)) ? jingmiTemplate : shopCardTemplate;

        if (isEnabled() && datasource instanceof XSearchDatasource) {
            warmupSuccess = true;
            if (tb == null) {
                warmupSuccess = false;
                SearchExecutor.getInstance().post(new SafeRunnable() {
                    @Override
                    public void runSafe() {
                        HashMap<String, String> ext = new HashMap<>();
                        ext.put("errType", "noTemplate");
                        ext.put("type", getBizType(context));
                        ApfMonitor.getInstance().recordPerformance("WarmupImproveV2", 0L, new HashMap<String, Object>(), ext, ApfMonitor.MonitorException.createParseException(null, "template not ready"), context);
                    }
                });
                return;
            }

            XSearchDatasource ds = (XSearchDatasource) datasource;
            if (SearchGlobal.getInstance(context).isFillEnabled() && templateResult != null && CollectionUtils2.isMapNotEmpty(templateResult.result)) {
                Map<String, IMUSTemplateManager.TemplateFile> map = ds.getTemplateFiles();
                map.putAll(templateResult.result);
            }
            final MutableSearchResult result = new MutableSearchResult(SearchGlobals.searchCore, true, ds);
            // 预热卡片数量
            int warmupPageCount = SearchGlobal.getInstance(context).isOptimizeThree() ? 2 : 1;
            if (SearchGlobal.getInstance(context).isOptimizeFour()) {
                warmupPageCount = 3;
            }
            if (!SearchFirstScreenMonitor.isCold && !SearchGlobal.getInstance(context).isHotEnabled()) {
                warmupPageCount = 0;
            }
            for (int i = 0; i < warmupPageCount; i++) {
                try {
                    MuiseCellBean cellBean = new MuiseCellBean();
                    cellBean.mMuiseBean = createMuiseBean();
                    cellBean.type = ((MuiseBean) cellBean.mMuiseBean).type;

                    result.addCell(cellBean);

                } catch (Exception ex) {
                    LogUtil.ispLogDInDebug(LOG_TAG, "WARMSTEP_DATAINJECT_FAIL");
                    warmupSuccess = false;
                    SearchExecutor.getInstance().post(new SafeRunnable() {
                        @Override
                        public void runSafe() {
                            HashMap<String, String> ext = new HashMap<>();
                            ext.put("errType", "dataInjectFail");
                            ext.put("type", getBizType(context));
                            ApfMonitor.getInstance().recordPerformance("WarmupImproveV2", 0L, new HashMap<String, Object>(), ext, ApfMonitor.MonitorException.createParseException(ex, "dataInjectFail"), context);
                        }
                    });
                }
            }
            ds.applyResult(result);
            LogUtil.ispLogDInDebug(LOG_TAG, "WARMSTEP_DATAINJECT_SUCCESS");
            if (warmupSuccess) {
                SearchExecutor.getInstance().post(new SafeRunnable() {
                    @Override
                    public void runSafe() {
                        HashMap<String, String> ext = new HashMap<>();
                        ext.put("type", getBizType(context));
                        ApfMonitor.getInstance().recordPerformance("WarmupImproveV2", 1L, new HashMap<String, Object>(), ext, null, context);
                    }
                });

            }
        }
    }

    public static boolean hasMockAdParams(JSONObject searchParams, Context context) {
        return searchParams.getJSONObject("adParams") != null && searchParams.getJSONObject("adParams").containsKey(AD_MOCK_KEY);
    }

    public MuiseBean createMuiseBean() {

        MuiseBean newBean = new MuisePerformanceBean();
        newBean.type = getBizType(context);
        if (mockInfo == null)
            mockInfo = JSON.parseObject(SHOP_CARD_MODEL);
        newBean.model = mockInfo;
        return newBean;
    }

    public MuiseDatasourceRenderer createRenderer(Activity activity, SCore core,
                                                  WidgetModelAdapter<?> modelAdapter,
                                                  IMUSRenderListener listener,
                                                  XSearchActionPerformer messenger) {
        MuiseRenderExt renderExt = new MuiseRenderExt(activity, core, modelAdapter, listener, messenger) {
            @Override
            protected void onRequireMonitorInfo() {
                if (WarmupImproveV2.this.isEnabled()) {
                    return;
                }
                super.onRequireMonitorInfo();
            }

            @Override
            protected IMUSTemplateManager.TemplateFile onRequireTemplateFile(String url) {
                if (WarmupImproveV2.this.isEnabled()) {
                    byte[] data = MUSPageCache.getInstance().loadTemplate(url);
                    if (data != null && data.length > 0) {
                        return IMUSTemplateManager.TemplateFile.cache(data, url);
                    }
                }
                return super.onRequireTemplateFile(url);
            }

            @Override
            public TemplateBean getTemplateBean(MuiseBean model) {
                TemplateBean tb = JINGMI_BIZ_TYPE.equals(WarmupImproveV2.getBizType(WarmupImproveV2.this.context)) ? jingmiTemplate : shopCardTemplate;
                if (WarmupImproveV2.this.isEnabled() && tb != null) {
                    final TemplateBean origin = super.getTemplateBean(model);
                    final TemplateBean warmup = tb;
                    if (!TextUtils.equals(warmup.templateName, model.type)) {
                        return origin;
                    }
                    if (origin != null && !TextUtils.equals(warmup.version, origin.version)) {
                        SearchExecutor.getInstance().post(new SafeRunnable() {
                            @Override
                            public void runSafe() {
                                HashMap<String, String> ext = new HashMap<>();
                                ext.put("oBeanV", origin.version);
                                ext.put("wBeanV", warmup.version);
                                ext.put("errType", "versionErr");
                                ext.put("type", WarmupImproveV2.getBizType(WarmupImproveV2.this.context));
                                ApfMonitor.getInstance().recordPerformance("WarmupImproveV2", 0L, new HashMap<String, Object>(), ext, ApfMonitor.MonitorException.createParseException(null, "TemplateBean version error"), WarmupImproveV2.this.context);
                            }
                        });
                        return origin;
                    }
                    LogUtil.ispLogDInDebug(LOG_TAG, "WARMSTEP_TEMPLATEBEAN_SUCCESS");
                    return warmup;
                }
                return super.getTemplateBean(model);
            }

            @Override
            public boolean render(MuiseBean bean, @Nullable @org.jetbrains.annotations.Nullable Map<String, Object> map) {
                LogUtil.ispLogDInDebug(LOG_TAG, "render from:" + this.hashCode());
                return super.render(bean, map);
            }

            @Override
            public boolean refresh(MuiseBean bean, @Nullable @org.jetbrains.annotations.Nullable Map<String, Object> map) {
                LogUtil.ispLogDInDebug(LOG_TAG, "refresh from:" + this.hashCode());
                return super.refresh(bean, map);
            }
        };
        LogUtil.ispLogDInDebug(LOG_TAG, "WARMSTEP_BIND_SUCCESS");
        return renderExt;
    }

    public static void reportDowngrade(MuiseCellBean muiseCellBean, final Context context, final String errMsg) {
        if (muiseCellBean != null && muiseCellBean.mMuiseBean instanceof MuisePerformanceBean) {
            warmupSuccess = false;
            SharedPreferencesUtils.putString(DOWNGRADE_SP_KEY + "15.0", "DownGrade");
            LogUtil.ispLogDInDebug(LOG_TAG, "downgrade");
            SearchExecutor.getInstance().post(new SafeRunnable() {
                @Override
                public void runSafe() {
                    HashMap<String, String> ext = new HashMap<>();
                    ext.put("errType", "versionErr");
                    ext.put("type", getBizType(context));
                    ext.put("errMsg", StringUtils2.nullToEmpty(errMsg));
                    ApfMonitor.getInstance().recordPerformance("WarmupImproveV2", 0L, new HashMap<String, Object>(), ext, ApfMonitor.MonitorException.createParseException(null, "downgrade"), context);
                }
            });
        }
    }

    public static String buildStatusTag() {
        return "_" + (warmupSuccess ? "success" : "fail") + "_" + (downgraded ? "downgrade" : "normal");
    }

}
