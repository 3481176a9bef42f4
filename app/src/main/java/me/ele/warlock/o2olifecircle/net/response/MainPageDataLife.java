/*
 * Model for the life-circle home page response, built on the dynamic response it extends, with
 * paging and cache flags, a total count and channel and bucket strings. Transient fields hold
 * location, a runtime environment and the processed templates and models, and Java serialization
 * skips them. initEnv stores the environment unless a patch hook in $ipChange takes the call.
 */
package me.ele.warlock.o2olifecircle.net.response;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorrezo.android.mist.api.TemplateModel;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import me.ele.warlock.o2olifecircle.mist.model.HomeDynamicModel;
import me.ele.warlock.o2olifecircle.o2ocommon.O2OEnv;

public class MainPageDataLife extends LifeHomePageLifeDynamicReponse implements Serializable {
    /**
     * When set, methods forward their call to this hook with a key and argument array and return
     * without running their own body.
     */
    public static transient volatile IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(2015616207);
        ReportUtil.addClassCallTime(1028243835);
    }

    public transient O2OEnv mMistEnv;

    public boolean isRefreshOrLoadMore;
    public boolean isCache;

    public int total;
    public String channelIds;
    public String bucketCode;

    public transient String subChannelIds;
    public transient double latitude;
    public transient double longitude;
    public transient boolean _processResult = false;
    public transient Map<String, TemplateModel> _processedTemplates = new HashMap<>();
    /**
     * Copy-on-write lets readers iterate a snapshot while another thread adds models.
     */
    public transient List<HomeDynamicModel> validModels = new CopyOnWriteArrayList<>();
    /**
     * Java deserialization does not run these initializers, so after it the maps and list are
     * null.
     */
    public transient Map<String, LifeBlockDetailInfo> _subModules = new HashMap<String, LifeBlockDetailInfo>();

    public boolean useNewHeader = false;


    public void initEnv(O2OEnv mMistEnv){

        IpChange ipChange = $ipChange;
        if(ipChange != null && ipChange instanceof IpChange){
            ipChange.ipc$dispatch("f9540c9",new Object[]{this,mMistEnv});
            return;
        }
        this.mMistEnv = mMistEnv;
    }

    // Instant-reload super dispatch; no super calls are routed here, so every name fails.
    public static Object ipc$super(MainPageDataLife life, String s, Object... os) throws InstantReloadException {
        s.hashCode();
        throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s", s,
                Integer.valueOf(s.hashCode()), "me/ele/warlock/o2olifecircle/net/response/MainPageDataLife"));
    }
}
