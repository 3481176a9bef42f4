/*
 * Stand-in for the maker's network client SDK's MtopConfig: the configuration of one client instance.
 */
package mtopsdk.mtop.global;

import android.content.Context;

import mtopsdk.mtop.domain.EnvModeEnum;
import mtopsdk.mtop.intf.MtopSetting;
import mtopsdk.mtop.stat.IUploadStats;
import mtopsdk.mtop.stat.UploadStatAppMonitorImpl;

public class MtopConfig {

    /** The domains an instance sends to, one per environment. */
    public class MtopDomain {
        public String getDomain(EnvModeEnum envMode) {
            return MtopSetting.getDomain(instanceId, envMode == null ? 0 : envMode.getEnvMode());
        }
    }

    public final String instanceId;
    public volatile Context context;
    public volatile EnvModeEnum envMode = EnvModeEnum.ONLINE;
    public final MtopDomain mtopDomain = new MtopDomain();
    public volatile String appKey;
    public volatile String ttid;
    public volatile IUploadStats uploadStats = new UploadStatAppMonitorImpl();

    public MtopConfig(String instanceId) {
        this.instanceId = instanceId;
    }
}
