/*
 * Translates numeric codes between the models the method names call IM1 and IM2: content types,
 * custom message types, member roles and message states. Each method is a switch on its argument
 * with no shared state, and unknown input either passes through or becomes -1, depending on the
 * method. Each checks the runtime patch hook before its own switch.
 */
package me.ele.im.base.utils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public class TransferUtils {
    private static transient /* synthetic */ IpChange $ipChange;

    /**
     * Only 4 and 5 change, to 103 and 104; any other value is returned unchanged rather than as
     * -1.
     */
    public static int ContentTypeIM2ToIM1(int contentType) {
        IpChange ipChange = $ipChange;
        int i;
        if (AndroidInstantRuntime.support(ipChange, "22432")) {
            return ((Integer) ipChange.ipc$dispatch("22432", new Object[]{Integer.valueOf(contentType)})).intValue();
        }
        switch (contentType) {
            case 4:
                i = 103;
                break;
            case 5:
                i = 104;
                break;
            default:
                i = contentType;
                break;
        }
        return i;
    }

    /**
     * Unknown codes give -1. A round trip does not always come back: 4001 maps to 4 here, and
     * CustomTypeIM2ToIM1 turns 4 into 4005.
     */
    public static int CustomTypeIM1ToIM2(int customType) {
        IpChange ipChange = $ipChange;
        int i;
        if (AndroidInstantRuntime.support(ipChange, "22439")) {
            return ((Integer) ipChange.ipc$dispatch("22439", new Object[]{Integer.valueOf(customType)})).intValue();
        }
        switch (customType) {
            case 4001:
                i = 4;
                break;
            case 4002:
                i = 2;
                break;
            case 4003:
                i = 3;
                break;
            case 4004:
                i = 1;
                break;
            default:
                i = -1;
                break;
        }
        return i;
    }

    /**
     * Five codes are mapped and the rest give -1; 4005 from case 4 has no case in
     * CustomTypeIM1ToIM2, which returns -1 for it.
     */
    public static int CustomTypeIM2ToIM1(int customType) {
        IpChange ipChange = $ipChange;
        int i;
        if (AndroidInstantRuntime.support(ipChange, "22446")) {
            return ((Integer) ipChange.ipc$dispatch("22446", new Object[]{Integer.valueOf(customType)})).intValue();
        }
        switch (customType) {
            case 1:
                i = 4004;
                break;
            case 2:
                i = 4002;
                break;
            case 3:
                i = 4003;
                break;
            case 4:
                i = 4005;
                break;
            case 5:
                i = 4001;
                break;
            default:
                i = -1;
                break;
        }
        return i;
    }

    /**
     * Roles 30 and 33 both become 3, so the original role cannot be recovered from the result; any
     * unlisted role, 0 included, gives -1.
     */
    public static int MemberRoleIM2ToIM1(int group_role) {
        IpChange ipChange = $ipChange;
        int i;
        if (AndroidInstantRuntime.support(ipChange, "22452")) {
            return ((Integer) ipChange.ipc$dispatch("22452", new Object[]{Integer.valueOf(group_role)})).intValue();
        }
        switch (group_role) {
            case 10:
                i = 1;
                break;
            case 20:
                i = 2;
                break;
            case 30:
            case 33:
                i = 3;
                break;
            case 31:
                i = 4;
                break;
            default:
                i = -1;
                break;
        }
        return i;
    }

    /**
     * Reverses the order of the three known states: 0 gives 3, 1 gives 2, 2 gives 1, and anything
     * else gives -1.
     */
    public static int MsgStateIM2ToIM1(int state) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "22460")) {
            return ((Integer) ipChange.ipc$dispatch("22460", new Object[]{Integer.valueOf(state)})).intValue();
        }
        switch (state) {
            case 0:
                return 3;
            case 1:
                return 2;
            case 2:
                return 1;
            default:
                return -1;
        }
    }
}
