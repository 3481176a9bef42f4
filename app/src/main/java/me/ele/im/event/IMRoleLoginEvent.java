package me.ele.im.event;

/**
 * Posted (sticky) when one chat role logs in: roleType is the role code ("10" consumer, "33"
 * chat-buy shop), initState 1 on success and 0 on failure, msg the failure reason.
 */
public class IMRoleLoginEvent {

    private final String roleType;
    private final int initState;
    final String msg;

    public IMRoleLoginEvent(String roleType, int initState, String msg) {
        this.roleType = roleType;
        this.initState = initState;
        this.msg = msg;
    }

    public String getRoleType() {
        return roleType;
    }

    public int getInitState() {
        return initState;
    }
}
