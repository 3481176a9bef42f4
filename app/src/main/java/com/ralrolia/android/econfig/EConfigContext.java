/*
 * Holds the settings that EConfig.init receives, and can be written to a Parcel and rebuilt from
 * one. Builder fills in defaults, and when no dcHost is given it picks one from Constant by
 * serverType and env. writeToParcel and the Parcel constructor must handle the fields in the same
 * order, because Parcel stores values by position and not by name. Builder also keeps userId,
 * havanaId and ttid, but build does not copy them into the context.
 */
package com.ralrolia.android.econfig;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.Size;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public final class EConfigContext implements Parcelable {
    private static transient IpChange $ipChange;
    /**
     * Android unparcels through a public static field named CREATOR; createFromParcel delegates to
     * the protected Parcel constructor.
     */
    public static final Creator<EConfigContext> CREATOR = new Creator<EConfigContext>() {
        private static transient IpChange $ipChange;

        @Override
        public EConfigContext createFromParcel(Parcel source) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "88820")) {
                return (EConfigContext) change.ipc$dispatch("88820", new Object[]{this, source});
            }
            return new EConfigContext(source);
        }

        @Override
        public EConfigContext[] newArray(int size) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "88830")) {
                return (EConfigContext[]) change.ipc$dispatch("88830", new Object[]{this, Integer.valueOf(size)});
            }
            // The returned array holds only nulls.
            return new EConfigContext[size];
        }
    };
    public String appKey;
    public String appSecret;
    public String appVersion;
    public String authCode;
    public IEConfigAdapter configAdapter;
    public String dcHost;
    public String[] dcVips;
    /**
     * Used by build as an index into Constant's host arrays; setEnv declares the range 0 to 2.
     */
    public int env;
    public boolean enableProbe;
    /**
     * Compared with Constant.SERVER.ELEME.ordinal() in build to choose the host array.
     */
    public int serverType;
    public boolean statUsedConfig;
    public long time = 2000;

    @Override
    public int describeContents() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "88583")) {
            return ((Integer) change.ipc$dispatch("88583", new Object[]{this})).intValue();
        }
        // Zero means no file descriptors are written into the Parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "88593")) {
            change.ipc$dispatch("88593", new Object[]{this, dest, Integer.valueOf(flags)});
            return;
        }
        // This order is the wire format: if two string writes are swapped without changing the
        // constructor, the values land in each other's fields with no error.
        dest.writeInt(this.env);
        dest.writeString(this.appKey);
        dest.writeString(this.appVersion);
        dest.writeString(this.appSecret);
        dest.writeString(this.authCode);
        dest.writeInt(this.serverType);
        // Booleans travel as a byte, 1 for true and 0 for false, and are read back as "not zero".
        dest.writeByte(this.statUsedConfig ? (byte) 1 : 0);
        dest.writeString(this.dcHost);
        // Parcel's string-array calls keep null, so a context without dcVips comes back with null.
        dest.writeStringArray(this.dcVips);
        dest.writeLong(this.time);
        // The adapter is written with its class name, and the constructor loads that class with
        // this class's loader.
        dest.writeParcelable(this.configAdapter, flags);
        dest.writeByte(this.enableProbe ? (byte) 1 : 0);
    }

    /**
     * Only Builder creates contexts this way; enableProbe starts true and time starts at 2000 from
     * its initializer.
     */
    private EConfigContext() {
        this.enableProbe = true;
    }

    protected EConfigContext(Parcel in) {
        // Reads the fields back in exactly the order writeToParcel wrote them.
        boolean z = true;
        this.enableProbe = true;
        this.env = in.readInt();
        this.appKey = in.readString();
        this.appVersion = in.readString();
        this.appSecret = in.readString();
        this.authCode = in.readString();
        this.serverType = in.readInt();
        this.statUsedConfig = in.readByte() != (byte) 0;
        this.dcHost = in.readString();
        this.dcVips = in.createStringArray();
        this.time = in.readLong();
        this.configAdapter = (IEConfigAdapter) in.readParcelable(getClass().getClassLoader());
        // Only a byte of 0 turns enableProbe off, so any nonzero byte reads as true.
        if (in.readByte() == (byte) 0) {
            z = false;
        }
        this.enableProbe = z;
    }

    /**
     * The defaults below apply when a setter is not called: env ONLINE, server type ELEME, empty
     * strings for the app fields and true for enableProbe.
     */
    public static class Builder {
        private static transient IpChange $ipChange;
        private String appKey = "";
        private String appSecret = "";
        private String appVersion = "";
        private String authCode = "";
        private String dcHost;
        private String[] dcVips;
        private int env = Constant.ENV.ONLINE.getEnvMode();
        private IEConfigAdapter econfigAdapter;
        /**
         * havanaId, ttid and userId are stored here only; build leaves them out of the context.
         */
        private String havanaId = "";
        private boolean  enableProbe = true;
        private int serverType = Constant.SERVER.ELEME.ordinal();
        private boolean statUsedConfig = false;
        private long time = 2000;
        private String ttid;
        private String userId = "";

        /**
         * When dcHost is empty, build uses env as an array index, so a value outside the host
         * arrays' bounds throws there.
         */
        public Builder setEnv(@IntRange(from = 0, to = 2) int env) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "88718")) {
                return (Builder) change.ipc$dispatch("88718", new Object[]{this, Integer.valueOf(env)});
            }
            this.env = env;
            return this;
        }

        public Builder setAppKey(@NonNull String appKey) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "88632")) {
                return (Builder) change.ipc$dispatch("88632", new Object[]{this, appKey});
            }
            this.appKey = appKey;
            return this;
        }

        public Builder setAppVersion(@NonNull String version) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "88651")) {
                return (Builder) change.ipc$dispatch("88651", new Object[]{this, version});
            }
            this.appVersion = version;
            return this;
        }

        public Builder setAppSecret(@NonNull String appSecret) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "88642")) {
                return (Builder) change.ipc$dispatch("88642", new Object[]{this, appSecret});
            }
            this.appSecret = appSecret;
            return this;
        }

        public Builder setAuthCode(@NonNull String authCode) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "88665")) {
                return (Builder) change.ipc$dispatch("88665", new Object[]{this, authCode});
            }
            this.authCode = authCode;
            return this;
        }

        public Builder setUserId(@Nullable String userId) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "88800")) {
                return (Builder) change.ipc$dispatch("88800", new Object[]{this, userId});
            }
            this.userId = userId;
            return this;
        }

        public Builder setHavanaId(@Nullable String havanaId) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "88738")) {
                return (Builder) change.ipc$dispatch("88738", new Object[]{this, havanaId});
            }
            this.havanaId = havanaId;
            return this;
        }

        public Builder setServerType(@IntRange(from = 0, to = 1) int serverType) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "88753")) {
                return (Builder) change.ipc$dispatch("88753", new Object[]{this, Integer.valueOf(serverType)});
            }
            this.serverType = serverType;
            return this;
        }

        public Builder setStatUsedConfig(boolean statUsedConfig) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "88763")) {
                return (Builder) change.ipc$dispatch("88763", new Object[]{this, Boolean.valueOf(statUsedConfig)});
            }
            this.statUsedConfig = statUsedConfig;
            return this;
        }

        public Builder setDcHost(@NonNull String dcHost) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "88682")) {
                return (Builder) change.ipc$dispatch("88682", new Object[]{this, dcHost});
            }
            this.dcHost = dcHost;
            return this;
        }

        /**
         * The minimum size is only an annotation; the array is stored as passed, null included.
         */
        public Builder setDcVips(@Size(min = 1) String[] dcVips) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "88689")) {
                return (Builder) change.ipc$dispatch("88689", new Object[]{this, dcVips});
            }
            this.dcVips = dcVips;
            return this;
        }

        public Builder setTime(long time) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "88775")) {
                return (Builder) change.ipc$dispatch("88775", new Object[]{this, Long.valueOf(time)});
            }
            this.time = time;
            return this;
        }

        public Builder setTtid(String ttid) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "88788")) {
                return (Builder) change.ipc$dispatch("88788", new Object[]{this, ttid});
            }
            this.ttid = ttid;
            return this;
        }

        public Builder setEconfigAdapter(IEConfigAdapter adapter) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "88707")) {
                return (Builder) change.ipc$dispatch("88707", new Object[]{this, adapter});
            }
            this.econfigAdapter = adapter;
            return this;
        }

        /**
         * Returns void, unlike the other setters, so it cannot be chained and must be called on
         * its own before build.
         */
        public void setEnableProbe(boolean enableProbe) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "88711")) {
                change.ipc$dispatch("88711", new Object[]{this, Boolean.valueOf(enableProbe)});
            } else {
                this.enableProbe = enableProbe;
            }
        }

        public EConfigContext build() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "88622")) {
                return (EConfigContext) change.ipc$dispatch("88622", new Object[]{this});
            }
            // The new context starts from the private constructor's defaults, and each Builder
            // field is then copied over.
            EConfigContext eConfigPack = new EConfigContext();
            eConfigPack.env = this.env;
            eConfigPack.appKey = this.appKey;
            eConfigPack.appSecret = this.appSecret;
            eConfigPack.authCode = this.authCode;
            eConfigPack.appVersion = this.appVersion;
            eConfigPack.serverType = this.serverType;
            eConfigPack.statUsedConfig = this.statUsedConfig;
            eConfigPack.time = this.time;
            // without an explicit host, pick the default one for the server type and environment
            if (TextUtils.isEmpty(this.dcHost)) {
                // For example, serverType 0 (ELEME by default) with env 0 takes
                // DC_TAOBAO_HOSTS[0], and any other serverType with env 1 takes DC_YOUKU_HOSTS[1].
                eConfigPack.dcHost = this.serverType == Constant.SERVER.ELEME.ordinal() ? Constant.DC_TAOBAO_HOSTS[this.env] : Constant.DC_YOUKU_HOSTS[this.env];
            } else {
                eConfigPack.dcHost = this.dcHost;
            }
            // The array reference itself is stored, so the context and the Builder share it.
            eConfigPack.dcVips = this.dcVips;
            eConfigPack.configAdapter = this.econfigAdapter;
            eConfigPack.enableProbe = this.enableProbe;
            return eConfigPack;
        }
    }
}
