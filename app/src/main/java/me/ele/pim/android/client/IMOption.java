/*
 * Holds the connection settings for the IM client (app key, host, token, device id, user id and
 * name, sharding and offline method) and lets them be passed between components as a Parcelable.
 * Instances come from OptionsBuilder, whose chained setters collect values that build copies into
 * a new option, or from a Parcel through CREATOR. Fields must be written and read in the same
 * order. The offline method enum is stored as its ordinal, with -1 standing for null.
 */
package me.ele.pim.android.client;

import android.os.Parcel;
import android.os.Parcelable;

import me.ele.pim.android.client.constant.IMOfflineMethodEnum;

public class IMOption implements Parcelable {
    private String appKey;
    private String host;
    private String token;
    private String devId;
    private String userId;
    private String userName;
    private String sharding;

    /**
     * Private so that outside code goes through OptionsBuilder or CREATOR; all fields start null.
     */
    private IMOption() {

    }

    public String getAppKey() {
        return appKey;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public String getHost() {
        return host;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getDevId() {
        return devId;
    }

    public void setDevId(String devId) {
        this.devId = devId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getSharding() {
        return sharding;
    }

    public void setSharding(String sharding) {
        this.sharding = sharding;
    }

    public IMOfflineMethodEnum getOfflineMethod() {
        return offlineMethod;
    }

    public void setOfflineMethod(IMOfflineMethodEnum offlineMethod) {
        this.offlineMethod = offlineMethod;
    }

    /**
     * Declared after its accessors, but written to the parcel last as an int ordinal.
     */
    private IMOfflineMethodEnum offlineMethod;

    /**
     * The builder's fields mirror the option's; any left unset stay null and are copied as null.
     */
    public static class OptionsBuilder {
        private String appKey;
        private String host;
        private String token;
        private String devId;
        private String userId;
        private String userName;
        private String sharding;
        private IMOfflineMethodEnum offlineMethod;

        public OptionsBuilder() {

        }

        public OptionsBuilder setAppKey(String key) {
            appKey = key;
            return this;
        }

        public OptionsBuilder setHost(String h) {
            host = h;
            return this;
        }

        public OptionsBuilder setToken(String to) {
            token = to;
            return this;
        }

        public OptionsBuilder setDevId(String dev) {
            devId = dev;
            return this;
        }

        public OptionsBuilder setUserId(String id) {
            userId = id;
            return this;
        }

        public OptionsBuilder setUserName(String name) {
            userName = name;
            return this;
        }

        public OptionsBuilder setSharding(String s) {
            sharding = s;
            return this;
        }

        public OptionsBuilder setOfflineMethod(IMOfflineMethodEnum m) {
            offlineMethod = m;
            return this;
        }

        /**
         * Each call yields a new option, so one builder can produce several independent options,
         * and later builder changes do not reach options already built.
         */
        public IMOption build() {
            IMOption option = new IMOption();
            option.setAppKey(appKey);
            option.setHost(host);
            option.setToken(token);
            option.setDevId(devId);
            option.setUserId(userId);
            option.setUserName(userName);
            option.setSharding(sharding);
            option.setOfflineMethod(offlineMethod);
            return option;
        }

    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(appKey);
        dest.writeString(host);
        dest.writeString(token);
        dest.writeString(devId);
        dest.writeString(userId);
        dest.writeString(userName);
        dest.writeString(sharding);
        // Null is encoded as -1 because ordinals start at 0. For example, the third enum constant
        // is written as 2 and read back as values()[2]. Reordering the enum's constants changes
        // what a stored ordinal maps to.
        dest.writeInt(offlineMethod == null ? -1 : offlineMethod.ordinal());
    }

    /**
     * Reads the fields in exactly the order writeToParcel wrote them; reading them in another
     * order would put strings into the wrong fields.
     */
    protected IMOption(Parcel in) {
        appKey = in.readString();
        host = in.readString();
        token = in.readString();
        devId = in.readString();
        userId = in.readString();
        userName = in.readString();
        sharding = in.readString();
        int tmpOfflineMethod = in.readInt();
        offlineMethod = tmpOfflineMethod == -1 ? null : IMOfflineMethodEnum.values()[tmpOfflineMethod];
    }

    /**
     * The Parcelable contract requires this so the platform can rebuild options. newArray only
     * allocates the array and leaves every slot null.
     */
    public static final Creator<IMOption> CREATOR = new Creator<IMOption>() {
        @Override
        public IMOption createFromParcel(Parcel source) {
            return new IMOption(source);
        }

        @Override
        public IMOption[] newArray(int size) {
            return new IMOption[size];
        }
    };
}
