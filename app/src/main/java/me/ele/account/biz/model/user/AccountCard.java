/*
 * Gson model for one account card: title, balance, scheme, description, image and a login flag,
 * each with a plain getter and setter. Every accessor checks the shared static $ipChange hook
 * under its own string id. When the hook supports that id, it forwards this plus any argument to
 * ipc$dispatch and leaves the field alone. Otherwise it reads or writes the field directly.
 * Balance and the login flag are primitives, so JSON that omits them yields 0 and false, not null.
 */
package me.ele.account.biz.model.user;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.google.gson.annotations.SerializedName;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class AccountCard {
    private static transient IpChange $ipChange;

    @SerializedName("title")
    private String title;
    /**
     * A primitive long, so a missing "balance" key reads as 0, and callers cannot tell an absent
     * balance from a real zero.
     */
    @SerializedName("balance")
    private long balance;
    @SerializedName("scheme")
    private String scheme;
    @SerializedName("desc")
    private String desc;
    @SerializedName("image")
    private String image;
    /**
     * The JSON key is isNeedLogin but the field is needLogin; as a primitive boolean, an absent
     * key reads as false.
     */
    @SerializedName("isNeedLogin")
    private boolean needLogin;

    static {
        ReportUtil.addClassCallTime(-1030000210);
    }

    public String getTitle() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "25230")) {
            return (String) ipChange.ipc$dispatch("25230", new Object[]{this});
        }
        return title;
    }

    public void setTitle(String title) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "25349")) {
            ipChange.ipc$dispatch("25349", new Object[]{this, title});
        } else {
            // The field is written only when the hook declines the id, so a supported hook fully
            // replaces this assignment.
            this.title = title;
        }
    }

    public long getBalance() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "25155")) {
            // The dispatched result is cast to Long and unboxed, so the hook must return a
            // non-null Long for this id, or this line throws.
            return ((Long) ipChange.ipc$dispatch("25155", new Object[]{this})).longValue();
        }
        return balance;
    }

    public void setBalance(long balance) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "25275")) {
            // The long is autoboxed into the Object array; for example, 500 travels as Long 500 at
            // index 1.
            ipChange.ipc$dispatch("25275", new Object[]{this, balance});
        } else {
            this.balance = balance;
        }
    }

    public String getScheme() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "25211")) {
            return (String) ipChange.ipc$dispatch("25211", new Object[]{this});
        }
        return scheme;
    }

    public void setScheme(String scheme) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "25345")) {
            ipChange.ipc$dispatch("25345", new Object[]{this, scheme});
        } else {
            this.scheme = scheme;
        }
    }

    public String getDesc() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "25168")) {
            return (String) ipChange.ipc$dispatch("25168", new Object[]{this});
        }
        return desc;
    }

    public void setDesc(String desc) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "25302")) {
            ipChange.ipc$dispatch("25302", new Object[]{this, desc});
        } else {
            this.desc = desc;
        }
    }

    public String getImage() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "25198")) {
            return (String) ipChange.ipc$dispatch("25198", new Object[]{this});
        }
        return image;
    }

    public void setImage(String image) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "25329")) {
            ipChange.ipc$dispatch("25329", new Object[]{this, image});
        } else {
            this.image = image;
        }
    }

    public boolean isNeedLogin() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "25243")) {
            // The result is unboxed from Boolean, so a null or non-Boolean return from the hook
            // throws here.
            return ((Boolean) ipChange.ipc$dispatch("25243", new Object[]{this})).booleanValue();
        }
        return needLogin;
    }

    public void setNeedLogin(boolean needLogin) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "25333")) {
            // Boolean.valueOf boxes the flag explicitly, because the argument array holds only
            // objects.
            ipChange.ipc$dispatch("25333", new Object[]{this, Boolean.valueOf(needLogin)});
        } else {
            this.needLogin = needLogin;
        }
    }

}
