package me.ele.paganini.core.collect.c.a;

import android.content.Context;
import android.content.pm.PackageInfo;

import com.alibaba.fastjson.annotation.JSONField;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.LinkedHashMap;
import java.util.List;

import me.ele.paganini.core.c.DataStore;
import me.ele.paganini.core.collect.CollectItem;
import me.ele.paganini.utils.SoLoad;

/**
 * 获取APPLIST
 */
public class AppListCollector implements CollectItem {

    /**
     * A fixed list of package names. Android package names are case-sensitive, so two entries that
     * differ only in letter case count as distinct names.
     */
    private static final String[] IGNORED_PACKAGES = {
            "com.capvision.android.expert",
            "com.meituan.beeRN",
            "com.sankuai.xmpp",
            "cn.ishansong",
            "cn.missfresh.application",
            "cn.yonghui.hyd",
            "com.alipay.iphoneclient",
            "com.alipay.m.portal",
            "com.baidu.lbs.waimai",
            "com.baidu.lbs.xinlingshou",
            "com.caibeike.android",
            "com.ci123.babyweekend",
            "com.dada.mobile.android",
            "com.dianping.dppos",
            "com.dianping.kmm",
            "com.dianping.v1",
            "com.dld.boss.activity",
            "com.eg.android.alipaygphone",
            "com.gotokeep.androidtv",
            "com.gotokeep.keep",
            "com.ishansong",
            "com.ishansong.business",
            "com.jingdong.pdj",
            "com.maitao.mtqzy",
            "com.meicai.keycustomer",
            "com.meicai.mall",
            "com.meituan.banma.errand",
            "com.meituan.imeituan",
            "com.meituan.phoenix",
            "com.meituan.qcs.c.android",
            "com.meituan.qcs.citytravel.android",
            "com.meituan.retail.c.android",
            "com.meituan.retail.v.android",
            "com.meituan.sankuai.erpboss",
            "com.puscene.client",
            "com.qianbao.guanjia.mobile",
            "com.qxhc.shihuituan",
            "com.sankuai.meituan",
            "com.sankuai.meituan.dispatch.crowdsource",
            "com.sankuai.meituan.dispatch.homebrew",
            "com.sankuai.meituan.meituanwaimaibusiness",
            "com.sankuai.meituan.merchant",
            "com.sankuai.meituan.pai",
            "com.sankuai.meituan.takeoutnew",
            "com.sankuai.ngboss",
            "com.sankuai.youxuan",
            "com.sjst.xgfe.android.kmall",
            "com.slkj.paotui.worker",
            "com.smile.gifmaker",
            "com.ss.android.ugc.aweme",
            "com.taobao.mobile.dipei",
            "com.wanmeizhensuo.zhensuo",
            "com.wdk.hmxs",
            "com.weimob.saas",
            "com.wuba",
            "com.wudaokou.hippo",
            "com.wujie.chengxin",
            "com.xingin.xhs",
            "com.xsyx.user",
            "com.yaya.zone",
            "com.youzan.meiyesj",
            "com.youzan.retail",
            "me.ele",
            "me.ele.crowdsource",
            "me.ele.napos",
            "me.ele.shopcenter",
            "me.ele.youcai.restaurant",
            "me.suncloud.marrymemo",
            "com.tencent.mm",
            "com.taobao.taobao",
            "com.eg.android.AlipayGphone",
            "com.dwd.rider",
            "com.didi.rider",
            "com.sf.activity",
            "com.tencent.wemeet.app",
            "com.ss.android.lark",
            "com.larksuite.meeting.cn",
            "com.netease.yunxin.meeting",
            "com.huawei.CloudLink",
            "com.iflyrec.tjcloudmeeting",
            "com.kaihuibao.khb",
            "com.sankuai.meituan.waimai.bee",
            "com.sankuai.arm.moma",
            "com.meituan.sankuai.seagull",
            "com.capvision"
    };

    static {
        ReportUtil.addClassCallTime(789805979);
        ReportUtil.addClassCallTime(-981940749);
        SoLoad.loadJ2CSo("library-release_alijtca_plus", AppListCollector.class);
    }

    private Context context;

    /**
     * All of these fields are static, so every instance shares them and they persist for the life
     * of the process. The counters and times start at 0, and done starts false.
     */
    private static List<PackageInfo> packages;
    private static int totalCount = 0;
    private static int successCount = 0;
    private static int retryCount = 0;
    private static List<AppInfo2> appInfos = null;
    private static long startTime = 0;
    private static long endTime = 0;
    private static boolean done = false;
    private static int attempts = 0;

    private native static int a(Context context, String packageName);

    public native static List<AppInfo2> a(Context context);

    /**
     * The parameter is a raw List, so its element type is not checked at compile time.
     */
    private native void a(List entries, String name);

    public native static String b();

    public native static List<PackageInfo> c();

    public native static String d();

    public native static String d(Context context);

    public native static List<String> e();

    /**
     * fastjson uses the JSONField names, so the JSON key for systemApp is "isSystemApp", not
     * "systemApp".
     */
    public static class AppInfo2 {
        @JSONField(name = "name")
        public String name;

        @JSONField(name = "packageName")
        public String packageName;

        @JSONField(name = "version")
        public String version;

        @JSONField(name = "isSystemApp")
        public boolean systemApp;

        @JSONField(name = "sign")
        public String sign;

        static {
            ReportUtil.addClassCallTime(-1205664360);
            SoLoad.loadJ2CSo("library-release_alijtca_plus", AppInfo2.class);
        }

        /**
         * The parameter order differs from the field order: sign comes fourth and isSystemApp
         * comes last.
         */
        public AppInfo2(String name, String packageName, String version, String sign, boolean isSystemApp) {
            this.name = name;
            this.packageName = packageName;
            this.version = version;
            this.systemApp = isSystemApp;
            this.sign = sign;
        }

        /**
         * name, version and sign get the literal text "null", not a null reference. Null checks
         * will not catch them, and JSON output carries the four-letter string.
         */
        public AppInfo2(String packageName, boolean isSystemApp) {
            this("null", packageName, "null", "null", isSystemApp);
        }

        @Override
        public native String toString();
    }

    private native LinkedHashMap<String, String> g();

    /**
     * A synchronized native method holds this instance's monitor for the whole call, so two
     * threads cannot run it on the same collector at once.
     */
    private native synchronized void h();

    private native int i();

    @Override
    public native String a();

    @Override
    public native int a(Context context, DataStore dataStore);

    public native List<String> b(Context context);

    public native int c(Context context);
}
