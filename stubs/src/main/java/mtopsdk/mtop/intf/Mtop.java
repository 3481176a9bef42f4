/*
 * Stand-in for the maker's network client SDK's Mtop: a named client instance that builds API requests.
 * The servers can't be had, so every instance answers from a folder of response files on this machine:
 * the folder set by Mtop.setResponseDir(File), else the one named by the system property
 * "mtop.response.dir". The answer to API name A, version V is the file "<folder>/A@V.json": either the
 * whole body {"api", "v", "ret": ["SUCCESS::..."], "data": {...}} or just the data object (then the call
 * succeeds). With no folder or no such file the request fails as a network failure does
 * (ret code ANDROID_SYS_NETWORK_ERROR).
 */
package mtopsdk.mtop.intf;

import android.content.Context;

import java.io.File;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import mtopsdk.mtop.domain.EnvModeEnum;
import mtopsdk.mtop.domain.IMTOPDataObject;
import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.global.MtopConfig;
import mtopsdk.mtop.util.MtopConvert;

public class Mtop {

    public static final String RESPONSE_DIR_PROPERTY = "mtop.response.dir";

    public interface Id {
        String INNER = "INNER";
        String OPEN = "OPEN";
        String PRODUCT = "PRODUCT";
    }

    private static final Map<String, Mtop> INSTANCES = new ConcurrentHashMap<>();
    private static volatile File responseDir;

    private final String instanceId;
    private volatile Context context;
    private volatile String ttid;
    private volatile EnvModeEnum envMode = EnvModeEnum.ONLINE;
    private volatile String userId;
    private volatile String sid;
    private volatile String utdid;
    private final MtopConfig mtopConfig;
    private final Map<String, String> multiAccountUserIds = new ConcurrentHashMap<>();

    protected Mtop(String instanceId, Context context) {
        this.instanceId = instanceId;
        this.context = context;
        this.mtopConfig = new MtopConfig(instanceId);
        this.mtopConfig.context = context;
    }

    public static void setResponseDir(File dir) {
        responseDir = dir;
    }

    /** The folder requests are answered from, or null when none is set. */
    public static File getResponseDir() {
        File dir = responseDir;
        if (dir == null) {
            String path = System.getProperty(RESPONSE_DIR_PROPERTY);
            if (path != null && !path.isEmpty()) {
                dir = new File(path);
            }
        }
        return dir;
    }

    public static Mtop instance(Context context) {
        return instance(Id.INNER, context, null);
    }

    public static Mtop instance(Context context, String ttid) {
        return instance(Id.INNER, context, ttid);
    }

    public static Mtop instance(String instanceId, Context context) {
        return instance(instanceId, context, null);
    }

    public static Mtop instance(String instanceId, Context context, String ttid) {
        String id = instanceId == null ? Id.INNER : instanceId;
        Mtop mtop = INSTANCES.get(id);
        if (mtop == null) {
            synchronized (INSTANCES) {
                mtop = INSTANCES.get(id);
                if (mtop == null) {
                    mtop = new Mtop(id, context);
                    INSTANCES.put(id, mtop);
                }
            }
        }
        if (mtop.context == null && context != null) {
            mtop.context = context;
            mtop.mtopConfig.context = context;
        }
        if (ttid != null) {
            mtop.ttid = ttid;
        }
        mtop.syncConfig();
        return mtop;
    }

    public static Mtop getMtopInstance(String instanceId) {
        return getInstance(instanceId);
    }

    public static Mtop getInstance(String instanceId) {
        return INSTANCES.get(instanceId == null ? Id.INNER : instanceId);
    }

    public String getInstanceId() {
        return instanceId;
    }

    public Context getContext() {
        return context;
    }

    public String getTtid() {
        return ttid;
    }

    private void syncConfig() {
        mtopConfig.ttid = ttid;
        mtopConfig.appKey = MtopSetting.getAppKey(instanceId);
    }

    public Mtop registerTtid(String ttid) {
        this.ttid = ttid;
        syncConfig();
        return this;
    }

    public MtopConfig getMtopConfig() {
        return mtopConfig;
    }

    public void checkMtopSDKInit() {
    }

    public Mtop logSwitch(boolean open) {
        return this;
    }

    public Mtop registerUtdid(String utdid) {
        this.utdid = utdid;
        return this;
    }

    public String getUtdid() {
        return utdid;
    }

    public String getMultiAccountUserId(String userInfo) {
        return userInfo == null ? userId : multiAccountUserIds.get(userInfo);
    }

    public EnvModeEnum getEnvMode() {
        return envMode;
    }

    public Mtop switchEnvMode(EnvModeEnum envMode) {
        if (envMode != null) {
            this.envMode = envMode;
            mtopConfig.envMode = envMode;
        }
        return this;
    }

    public boolean isInited() {
        return true;
    }

    public Mtop registerSessionInfo(String sid, String userId) {
        this.sid = sid;
        this.userId = userId;
        return this;
    }

    public Mtop logout() {
        this.sid = null;
        this.userId = null;
        return this;
    }

    public String getSid() {
        return sid;
    }

    public String getUserId() {
        return userId;
    }

    public MtopBuilder build(MtopRequest request, String ttid) {
        return new MtopBuilder(this, request, ttid);
    }

    public MtopBuilder build(IMTOPDataObject request, String ttid) {
        return new MtopBuilder(this, MtopConvert.inputDoToMtopRequest(request), ttid);
    }
}
