/*
 * Listener that takes a Bundle of extras and returns a list of member statuses. Each Status pairs
 * a role with a member status and may also carry a user id.
 */
package me.ele.im.uikit;

import android.os.Bundle;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.List;

public interface EIMemberStatusListener {

    public List<Status> onLoad(Bundle extras);

    public static class Status {
        private static transient IpChange $ipChange;

        public MemberInfo.RoleType roleType;
        public String userID;
        public MemberInfo.MemberStatus status;

        /**
         * Leaves userID null; use the three-argument form to tie the status to one user.
         */
        public Status(MemberInfo.RoleType roleType, MemberInfo.MemberStatus status) {
            this.roleType = roleType;
            this.status = status;
        }

        public Status(String userID, MemberInfo.RoleType roleType, MemberInfo.MemberStatus status) {
            this.roleType = roleType;
            this.status = status;
            this.userID = userID;
        }

        /**
         * Prints only roleType and status; userID does not appear.
         */
        @Override
        public String toString() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "16736")) {
                return (String) ipChange.ipc$dispatch("16736", new Object[]{this});
            }
            return "Status{" +
                    ", roleType=" + roleType +
                    ", status=" + status +
                    '}';
        }
    }

}
