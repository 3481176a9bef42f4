/*
 * Mirrors remote switches for Qigsaw into local storage. register subscribes to the OrangeConfig
 * namespace qigsaw_init, and each update copies three on/off flags and a split MD5 string into
 * SharedPreUtil. The getters read only those stored values, so a switch changed remotely takes
 * effect through later reads, not through state held in this object. The single instance is
 * created lazily by the nested holder class.
 */
package me.ele.qigsaw;

import android.content.Context;
import android.text.TextUtils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.orange.OConfigListener;
import com.taobao.orange.OrangeConfig;
import com.taobao.tao.log.TLog;

import java.util.Map;

import me.ele.base.utils.SharedPreUtil;

public class QigsawDowngrade {

    private final static String TAG = "QigsawDowngrade";

    /**
     * Doubles as the config namespace that is listened to and as the TLog tag.
     */
    private final static String INIT_KEY = "qigsaw_init";
    private final static String ATTACH_INIT_KEY = "qigsaw_attach_init";
    private final static String PRE_INSTALL_KEY = "qigsaw_pre_install";
    private final static String MIX_INSTALL_KEY = "qigsaw_mix_install";

    private final static String SPLIT_MD5_KEY = "qigsaw_split_md5";

    static {
        ReportUtil.addClassCallTime(1808056526);
    }

    public static QigsawDowngrade getInstance() {
        if(AndroidInstantRuntime.support($ipChange, "43270")){
            return (QigsawDowngrade)$ipChange.ipc$dispatch("43270", new Object[0]);
        }
        return InstanceHolder.INSTANCE;
    }

    public interface SplitMd5Listener{
        void onSplitMd5(String splitMd5);
    }

    /**
     * Must be called before remote values can reach storage; until an update arrives, the getters
     * return whatever SharedPreUtil already holds. The listener may be null.
     */
    public void register(final Context context,final SplitMd5Listener listener){
        if(AndroidInstantRuntime.support($ipChange, "43303")){
            $ipChange.ipc$dispatch("43303", new Object[]{this, context, listener});
        } else {
            TLog.logi(INIT_KEY, TAG, "register");
            OrangeConfig.getInstance().registerListener(new String[]{INIT_KEY}, new OConfigListener() {
                static {
                    ReportUtil.addClassCallTime(-1919432229);
                    ReportUtil.addClassCallTime(-1209827241);
                }

                @Override
                public void onConfigUpdate(String namespace, Map<String, String> configMap) {
                    if (AndroidInstantRuntime.support($ipChange, "43237")) {
                        $ipChange.ipc$dispatch("43237", new Object[]{this, namespace, configMap});
                    } else {
                        //默认保持原状态
                        String attachInit = OrangeConfig.getInstance().getConfigs(namespace).get(ATTACH_INIT_KEY);
                        TLog.logi(INIT_KEY, TAG, "onConfigUpdate  " + namespace + "  " + attachInit);
                        // Each flag accepts only the strings 0 and 1, mapped to false and true; a
                        // missing key or any other value, such as true or 2, leaves the stored
                        // flag unchanged. Pre-install and mix-install below follow the same rule.
                        if(attachInit != null){
                            if("0".equals(attachInit)){
                                SharedPreUtil.putBoolean(ATTACH_INIT_KEY,false,context);
                            }else if("1".equals(attachInit)){
                                TLog.logi(INIT_KEY, TAG, "onConfigUpdate qigsaw set true");
                                SharedPreUtil.putBoolean(ATTACH_INIT_KEY,true,context);
                            }
                        }
                        // Values are fetched afresh from OrangeConfig for the updated namespace
                        // rather than taken from configMap.
                        String qigsaw_pre_install = OrangeConfig.getInstance().getConfigs(namespace).get(PRE_INSTALL_KEY);
                        TLog.logi(INIT_KEY, TAG, "onConfigUpdate  " + namespace + "  " + qigsaw_pre_install);
                        if(qigsaw_pre_install != null){
                            if("0".equals(qigsaw_pre_install)){
                                SharedPreUtil.putBoolean(PRE_INSTALL_KEY,false,context);
                            }else if("1".equals(qigsaw_pre_install)){
                                TLog.logi(INIT_KEY, TAG, "onConfigUpdate qigsaw set true");
                                SharedPreUtil.putBoolean(PRE_INSTALL_KEY,true,context);
                            }
                        }
                        String mixInstall = OrangeConfig.getInstance().getConfigs(namespace).get(MIX_INSTALL_KEY);
                        TLog.logi(INIT_KEY, TAG, "onConfigUpdate  " + namespace + "  " + mixInstall);
                        if (mixInstall != null) {
                            if ("0".equals(mixInstall)) {
                                SharedPreUtil.putBoolean(MIX_INSTALL_KEY, false, context);
                            } else if ("1".equals(mixInstall)) {
                                TLog.logi(INIT_KEY, TAG, "onConfigUpdate qigsaw set true");
                                SharedPreUtil.putBoolean(MIX_INSTALL_KEY, true, context);
                            }
                        }


                        String splitMD5 = OrangeConfig.getInstance().getConfigs(namespace).get(SPLIT_MD5_KEY);
                        TLog.logi(INIT_KEY, TAG, "onConfigUpdate  " + namespace + "  " + splitMD5);
                        // A null or empty MD5 is ignored; otherwise the listener hears it first
                        // and the value is then persisted, so getSplitMd5 returns it afterwards.
                        if (!TextUtils.isEmpty(splitMD5)) {
                            if (null != listener) {
                                listener.onSplitMd5(splitMD5);
                            }

                            SharedPreUtil.putString(SPLIT_MD5_KEY, splitMD5, context);
                        }
                    }
                }

                private static transient IpChange $ipChange;
            }, true);

        }
    }

    public String getSplitMd5(Context context) {
        if(AndroidInstantRuntime.support($ipChange, "43276")){
            return (String)$ipChange.ipc$dispatch("43276", new Object[]{this, context});
        }
        // Returns what the last non-empty update stored, or SharedPreUtil's own result when
        // nothing was stored.
        return SharedPreUtil.getString(SPLIT_MD5_KEY, context) ;
    }

    public boolean isPreInstallEnabled(Context context){
        if(AndroidInstantRuntime.support($ipChange, "43295")){
            return (Boolean)$ipChange.ipc$dispatch("43295", new Object[]{this, context});
        }
        // Reads the stored flag without consulting OrangeConfig; the two getters below work the
        // same way.
        return SharedPreUtil.getBoolean(PRE_INSTALL_KEY,context);
    }

    public boolean isAttachInitEnabled(Context context){
        if(AndroidInstantRuntime.support($ipChange, "43283")){
            return (Boolean)$ipChange.ipc$dispatch("43283", new Object[]{this, context});
        }
       return SharedPreUtil.getBoolean(ATTACH_INIT_KEY,context);
    }

    public boolean isMixInstallEnabled(Context context) {
        if(AndroidInstantRuntime.support($ipChange, "43289")){
            return (Boolean)$ipChange.ipc$dispatch("43289", new Object[]{this, context});
        }
        return SharedPreUtil.getBoolean(MIX_INSTALL_KEY, context);
    }

    /**
     * Holder idiom: INSTANCE is built when getInstance first touches this class, and class
     * initialisation makes that happen once.
     */
    static class InstanceHolder{
        static {
            ReportUtil.addClassCallTime(1319678652);
        }

        static QigsawDowngrade INSTANCE = new QigsawDowngrade();
    }

    /**
     * Handler slot checked by the guards; when none applies, each method runs its own body.
     */
    private static transient IpChange $ipChange;
}
