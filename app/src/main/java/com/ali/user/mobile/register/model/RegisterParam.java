/*
 * Holds the values of one registration request as public fields and can be passed through an
 * Android Parcel. toSendOverSeaSMS and toInfo each return a new instance carrying only a subset of
 * this one's fields and leave this object unchanged. writeToParcel and the Parcel constructor must
 * stay in step: both handle thirteen strings in the same order followed by haveCompany as an int.
 * Fields outside that set are not carried across.
 */
package com.ali.user.mobile.register.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.Map;

public class RegisterParam implements Parcelable {
    private static transient IpChange $ipChange;
    public String checkCode;
    public String countryCode;
    public String mobileAreaCode;
    public String mobileNum;
    public String email;
    public String password;
    public String firstName;
    public String lastName;
    public String companyName;
    public boolean haveCompany;
    public String thirdUserId;
    public String thirdType;
    public String sessionId;
    public String nick;
    public String sendType;
    public String locale;
    public String codeLength;
    public String loginSourceType;
    public String loginSourcePage;
    public String loginSourceSpm;
    public String traceId;
    /**
     * externParams is neither parcelled nor copied by toInfo or toSendOverSeaSMS, so it is null on
     * any rebuilt or derived instance.
     */
    public Map<String, String> externParams;

    static {
        ReportUtil.addClassCallTime(240088800);
        ReportUtil.addClassCallTime(1630535278);
    }

    public RegisterParam toSendOverSeaSMS() {
        IpChange ipChange = $ipChange;
        // The test is inverted here: the local copy runs when no patch is installed; otherwise the
        // patch's result is returned.
        if (!AndroidInstantRuntime.support(ipChange, "85215")) {
            // Builds a new object with only the session, check code, country and phone fields set;
            // every other field stays null and haveCompany stays false.
            RegisterParam result = new RegisterParam();
            result.sessionId = this.sessionId;
            result.checkCode = this.checkCode;
            result.mobileAreaCode = this.mobileAreaCode;
            result.mobileNum = this.mobileNum;
            result.countryCode = this.countryCode;
            return result;
        }
        return (RegisterParam) ipChange.ipc$dispatch("85215", new Object[]{this});
    }

    public RegisterParam toInfo() {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "85205")) {
            // Copies fifteen string fields into a new object. haveCompany, codeLength, the three
            // login-source fields, traceId and externParams are not copied, so they are null or
            // false on the result.
            RegisterParam result = new RegisterParam();
            result.nick = this.nick;
            result.locale = this.locale;
            result.checkCode = this.checkCode;
            result.countryCode = this.countryCode;
            result.mobileAreaCode = this.mobileAreaCode;
            result.mobileNum = this.mobileNum;
            result.email = this.email;
            result.password = this.password;
            result.firstName = this.firstName;
            result.lastName = this.lastName;
            result.companyName = this.companyName;
            result.thirdUserId = this.thirdUserId;
            result.thirdType = this.thirdType;
            result.sessionId = this.sessionId;
            result.sendType = this.sendType;
            return result;
        }
        return (RegisterParam) ipChange.ipc$dispatch("85205", new Object[]{this});
    }

    @Override
    public int describeContents() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "85201")) {
            return ((Integer) ipChange.ipc$dispatch("85201", new Object[]{this})).intValue();
        }
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "85222")) {
            ipChange.ipc$dispatch("85222", new Object[]{this, dest, Integer.valueOf(flags)});
            return;
        }
        // Fields are written in a fixed order that the Parcel constructor reads back by position.
        // nick, locale, codeLength, the login-source fields, traceId and externParams are not
        // written and come back null.
        dest.writeString(this.checkCode);
        dest.writeString(this.countryCode);
        dest.writeString(this.mobileAreaCode);
        dest.writeString(this.mobileNum);
        dest.writeString(this.email);
        dest.writeString(this.password);
        dest.writeString(this.firstName);
        dest.writeString(this.lastName);
        dest.writeString(this.companyName);
        dest.writeString(this.thirdUserId);
        dest.writeString(this.thirdType);
        dest.writeString(this.sessionId);
        dest.writeString(this.sendType);
        // The boolean travels as an int: 1 for true, 0 for false.
        dest.writeInt(this.haveCompany ? 1 : 0);
    }

    public RegisterParam() {
    }

    protected RegisterParam(Parcel in) {
        this.checkCode = in.readString();
        this.countryCode = in.readString();
        this.mobileAreaCode = in.readString();
        this.mobileNum = in.readString();
        this.email = in.readString();
        this.password = in.readString();
        this.firstName = in.readString();
        this.lastName = in.readString();
        this.companyName = in.readString();
        this.thirdUserId = in.readString();
        this.thirdType = in.readString();
        this.sessionId = in.readString();
        this.sendType = in.readString();
        // Only the value 1 reads as true; any other int gives false.
        this.haveCompany = in.readInt() == 1;
    }

    /**
     * CREATOR is how Android rebuilds a RegisterParam from a Parcel. createFromParcel uses the
     * protected constructor, and newArray returns an array of nulls of the given size.
     */
    public static final Creator<RegisterParam> CREATOR = new Creator<RegisterParam>() {
        private static transient IpChange $ipChange;

        static {
            ReportUtil.addClassCallTime(-1202896019);
            ReportUtil.addClassCallTime(-1712646186);
        }

        public RegisterParam createFromParcel(Parcel source) {
            if (AndroidInstantRuntime.support($ipChange, "85180")) {
                return (RegisterParam) $ipChange.ipc$dispatch("85180", new Object[]{this, source});
            } else {
                return new RegisterParam(source);
            }
        }

        public RegisterParam[] newArray(int size) {
            if (AndroidInstantRuntime.support($ipChange, "85182")) {
                return (RegisterParam[]) $ipChange.ipc$dispatch("85182", new Object[]{this, Integer.valueOf(size)});
            } else {
                return new RegisterParam[size];
            }
        }
    };
}
