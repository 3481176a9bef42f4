/*
 * Models the user detail response as an outer object holding one UserInfo, whose private fields
 * cover userName, nickName, userId, localId, site, avatar, intro, encryptMobile and three flags.
 * Every accessor first asks AndroidInstantRuntime whether the static IpChange dispatcher supports
 * its string key; if so the getter returns the dispatcher's result cast to the field type, and the
 * setter dispatches the new value and returns without touching the field. Otherwise the field is
 * read or written directly, with no validation or conversion, so null strings are stored and
 * returned as given.
 */
package me.ele.havana.biz.model;

import androidx.annotation.Keep;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import mtopsdk.mtop.domain.BaseOutDo;

@Keep
public class UserResp extends BaseOutDo {
    /**
     * Static and transient, so it is shared by every UserResp and left out of Java serialization;
     * UserInfo declares its own field of the same name, so the two levels are dispatched
     * separately.
     */
    private static transient IpChange $ipChange;

    private UserInfo data;

    /**
     * Narrows BaseOutDo's getData to return UserInfo, so callers need no cast; it returns null
     * until setData or reflection fills data.
     */
    @Override
    public UserInfo getData() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "68400")) {
            return (UserInfo) change.ipc$dispatch("68400", new Object[]{this});
        }
        return data;
    }

    public void setData(UserInfo data) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "68404")) {
            change.ipc$dispatch("68404", new Object[]{this, data});
            return;
        }
        this.data = data;
    }

    @Keep
    public static class UserInfo {
        private static transient IpChange $ipChange;

        public String getAvatar() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "68336")) {
                return (String) change.ipc$dispatch("68336", new Object[]{this});
            }
            return avatar;
        }

        public void setAvatar(String avatar) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "68368")) {
                change.ipc$dispatch("68368", new Object[]{this, avatar});
                return;
            }
            this.avatar = avatar;
        }

        /**
         * Returned exactly as stored; this class neither decodes nor masks the value.
         */
        public String getEncryptMobile() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "68339")) {
                return (String) change.ipc$dispatch("68339", new Object[]{this});
            }
            return encryptMobile;
        }

        public void setEncryptMobile(String encryptMobile) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "68369")) {
                change.ipc$dispatch("68369", new Object[]{this, encryptMobile});
                return;
            }
            this.encryptMobile = encryptMobile;
        }

        /**
         * Getter and field share the name isMobileValid while the setter is setMobileValid, so
         * code that maps by field name sees isMobileValid, and code that maps by bean accessors
         * sees the property mobileValid.
         */
        public boolean isMobileValid() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "68359")) {
                return (Boolean) change.ipc$dispatch("68359", new Object[]{this});
            }
            return isMobileValid;
        }

        public void setMobileValid(boolean mobileValid) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "68374")) {
                change.ipc$dispatch("68374", new Object[]{this, mobileValid});
                return;
            }
            isMobileValid = mobileValid;
        }

        /**
         * site is a primitive int, so it reads 0 when never set, which cannot be told apart from
         * an explicit 0.
         */
        public int getSite() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "68351")) {
                return (Integer) change.ipc$dispatch("68351", new Object[]{this});
            }
            return site;
        }

        public void setSite(int site) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "68382")) {
                change.ipc$dispatch("68382", new Object[]{this, site});
                return;
            }
            this.site = site;
        }

        /**
         * Through the dispatcher the result arrives as an Object, is cast to Long and then
         * unboxed; without it the primitive field is returned, 0 when unset.
         */
        public long getLocalId() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "68346")) {
                return (Long) change.ipc$dispatch("68346", new Object[]{this});
            }
            return localId;
        }

        /**
         * The long argument is autoboxed into the Object array, so setLocalId(42L) dispatches
         * {this, Long 42}; without a dispatcher 42 is stored directly.
         */
        public void setLocalId(long localId) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "68372")) {
                change.ipc$dispatch("68372", new Object[]{this, localId});
                return;
            }
            this.localId = localId;
        }

        /**
         * Defaults to false when unset, so an absent flag reads the same as an explicit false.
         */
        public boolean isPasswordAutoGenerated() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "68362")) {
                return (Boolean) change.ipc$dispatch("68362", new Object[]{this});
            }
            return passwordAutoGenerated;
        }

        public void setPasswordAutoGenerated(boolean passwordAutoGenerated) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "68380")) {
                change.ipc$dispatch("68380", new Object[]{this, passwordAutoGenerated});
                return;
            }
            this.passwordAutoGenerated = passwordAutoGenerated;
        }

        /**
         * userId is a String while localId is a long; they are separate fields, and nothing in
         * this class derives one from the other.
         */
        public String getUserId() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "68353")) {
                return (String) change.ipc$dispatch("68353", new Object[]{this});
            }
            return userId;
        }

        public void setUserId(String userId) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "68384")) {
                change.ipc$dispatch("68384", new Object[]{this, userId});
                return;
            }
            this.userId = userId;
        }

        public String getUserName() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "68357")) {
                return (String) change.ipc$dispatch("68357", new Object[]{this});
            }
            return userName;
        }

        public void setUserName(String userName) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "68386")) {
                change.ipc$dispatch("68386", new Object[]{this, userName});
                return;
            }
            this.userName = userName;
        }

        public String getIntro() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "68343")) {
                return (String) change.ipc$dispatch("68343", new Object[]{this});
            }
            return intro;
        }

        public void setIntro(String intro) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "68370")) {
                change.ipc$dispatch("68370", new Object[]{this, intro});
                return;
            }
            this.intro = intro;
        }

        /**
         * Independent of passwordAutoGenerated; the two flags are stored and read separately, so
         * any of the four combinations can be held.
         */
        public boolean isUsernameAutoGenerated() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "68365")) {
                return (Boolean) change.ipc$dispatch("68365", new Object[]{this});
            }
            return usernameAutoGenerated;
        }

        public void setUsernameAutoGenerated(boolean usernameAutoGenerated) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "68391")) {
                change.ipc$dispatch("68391", new Object[]{this, usernameAutoGenerated});
                return;
            }
            this.usernameAutoGenerated = usernameAutoGenerated;
        }

        /**
         * nickName and userName are separate fields; neither getter falls back to the other when
         * one is null.
         */
        public String getNickName() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "68347")) {
                return (String) change.ipc$dispatch("68347", new Object[]{this});
            }
            return nickName;
        }

        public void setNickName(String nickName) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "68378")) {
                change.ipc$dispatch("68378", new Object[]{this, nickName});
                return;
            }
            this.nickName = nickName;
        }

        /**
         * Declared after the accessors, which does not change how the accessors see them; unset
         * values take the defaults null, false and 0.
         */
        private String userName;
        private String userId;
        private String encryptMobile;
        private String avatar;
        private boolean passwordAutoGenerated;
        private int site;
        private boolean isMobileValid;
        private boolean usernameAutoGenerated;
        private long localId;
        private String nickName;
        private String intro;
    }
}
