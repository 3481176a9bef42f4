/*
 * Holds a template's version and MD5 strings, mapped from the JSON fields version and md5 through
 * fastjson's JSONField annotation, and carries them through Android Parcels. writeToParcel writes
 * version then md5, and the Parcel constructor reads them back in that same order; CREATOR uses
 * that constructor to rebuild instances. The two sides must keep the same order, or the values
 * swap. The getters and setters only read and write these two fields.
 */
package me.ele.component.mist.template;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

import com.alibaba.fastjson.annotation.JSONField;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

/**
 * 模板信息
 *
 */
@Keep
public class TemplateInfo implements Parcelable {

    private static transient IpChange $ipChange;

    /**
     * 模板版本号
     */
    @JSONField(name = "version")
    private String version;

    /**
     * 模板md5
     */
    @JSONField(name = "md5")
    private String md5;

    public TemplateInfo() {
    }

    /**
     * Reads the fields in the order writeToParcel writes them; readString returns null where a
     * null was written.
     */
    protected TemplateInfo(Parcel in) {
        version = in.readString();
        md5 = in.readString();
    }


    /**
     * The static creator Parcelable requires; createFromParcel delegates to the Parcel
     * constructor, and newArray returns an array of nulls of the given size.
     */
    public static final Creator<TemplateInfo> CREATOR = new Creator<TemplateInfo>() {
        private static transient IpChange $ipChange;

        @Override
        public TemplateInfo createFromParcel(Parcel in) {
            final IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "57137")) {
                return (TemplateInfo) change.ipc$dispatch("57137", new Object[] { this, in });
            }
            return new TemplateInfo(in);
        }

        @Override
        public TemplateInfo[] newArray(int size) {
            final IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "57140")) {
                return (TemplateInfo[]) change.ipc$dispatch("57140", new Object[] { this, size });
            }
            return new TemplateInfo[size];
        }
    };

    public String getVersion() {
        final IpChange change = TemplateInfo.$ipChange;
        if (AndroidInstantRuntime.support(change, "57168")) {
            return (String) change.ipc$dispatch("57168", new Object[] { this });
        }
        return this.version;
    }

    public void setVersion(final String version) {
        final IpChange change = TemplateInfo.$ipChange;
        if (AndroidInstantRuntime.support(change, "57176")) {
            change.ipc$dispatch("57176", new Object[] { this, version });
            return;
        }
        this.version = version;
    }

    public String getMd5() {
        final IpChange change = TemplateInfo.$ipChange;
        if (AndroidInstantRuntime.support(change, "57164")) {
            return (String) change.ipc$dispatch("57164", new Object[] { this });
        }
        return this.md5;
    }

    public void setMd5(final String md5) {
        final IpChange change = TemplateInfo.$ipChange;
        if (AndroidInstantRuntime.support(change, "57171")) {
            change.ipc$dispatch("57171", new Object[] { this, md5 });
            return;
        }
        this.md5 = md5;
    }

    @Override
    public int describeContents() {
        final IpChange change = TemplateInfo.$ipChange;
        if (AndroidInstantRuntime.support(change, "57154")) {
            return (Integer) change.ipc$dispatch("57154", new Object[] { this });
        }
        // 0 declares that the parceled content holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        final IpChange change = TemplateInfo.$ipChange;
        if (AndroidInstantRuntime.support(change, "57180")) {
            change.ipc$dispatch("57180", new Object[] { this, dest, flags });
            return;
        }
        // This write order defines the parcel layout that the protected constructor reads back.
        dest.writeString(this.version);
        dest.writeString(this.md5);
    }
}
