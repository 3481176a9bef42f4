/*
 * Reports exposure and click analytics for the member-mention picker through EIMUTManager. Each
 * tracking method takes the map returned by getCurCidDataMap and sometimes adds a
 * "limoo_biztype_ext" entry. It then passes the view, the page name "IM", an event name and a
 * three-part dot-joined code to trackExposureView or trackClickEvent. Exposure codes end in "1"
 * and click codes end in a "dx…" segment, while the middle segment groups each exposure with its
 * matching click. getMemberExt turns a GroupMember into a short label or uid string.
 */
package me.ele.im.limoo.activity.member;

import android.view.View;

import java.util.Map;

import me.ele.im.base.constant.EIMGroupMemberTypeEnum;
import me.ele.im.base.ut.EIMUTManager;

public class UTTrackUtils {

    /**
     * Tags the exposure with bizType under "limoo_biztype_ext" before sending, so the put mutates
     * whatever map getCurCidDataMap handed back. The code comes out as "bx24059.cx105843.1".
     */
    public static void showUT(View view, String bizType) {
        Map<String, String> args = EIMUTManager.getCurCidDataMap();
        args.put("limoo_biztype_ext", bizType);
        EIMUTManager.getInstance().trackExposureView(view, "IM", "Exposure_IM_At_Member",
                String.format("%s.%s.%s", "bx24059", "cx105843", "1"), args);
    }

    /**
     * Sends no extra entry beyond the current data map. Its middle segment cx105859 is also used
     * by ClickMemberListUT and ClickMemberMultiUT.
     */
    public static void showMemberListUT(View view) {
        Map<String, String> args = EIMUTManager.getCurCidDataMap();
        EIMUTManager.getInstance().trackExposureView(view, "IM", "Exposure_IM_At_Member_List",
                String.format("%s.%s.%s", "bx24059", "cx105859", "1"), args);
    }

    /**
     * Same middle segment as showMemberListUT, with click segment dx110611, giving
     * "bx24059.cx105859.dx110611".
     */
    public static void ClickMemberListUT(View view, String bizType) {
        Map<String, String> args = EIMUTManager.getCurCidDataMap();
        args.put("limoo_biztype_ext", bizType);
        EIMUTManager.getInstance().trackClickEvent(view, "IM", "Click_IM_At_Member_List",
                String.format("%s.%s.%s", "bx24059", "cx105859", "dx110611"), args);
    }

    /**
     * Checks run in a fixed order and the first match wins. Null gives "". An all-member entry
     * (see Utils.isAllMember) gives the same text as Utils.ALL_PEOPLE. Then isXiaoE, MANAGER and
     * OWNER each give a fixed label. Anything else gives the uid, or "" when eimUserId is null.
     * Because isXiaoE is checked before limit, a member that is both isXiaoE and a manager gets
     * the isXiaoE label.
     */
    public static String getMemberExt(GroupMember member) {
        if (member == null) {
            return "";
        }
        if (Utils.isAllMember(member)) {
            return "所有人";
        }
        if (member.isXiaoE()) {
            return "机器人";
        }
        if (member.limit == EIMGroupMemberTypeEnum.MANAGER) {
            return "管理员";
        }
        if (member.limit == EIMGroupMemberTypeEnum.OWNER) {
            return "群主";
        }
        return member.eimUserId == null ? "" : member.eimUserId.getUid();
    }

    public static void showMemberMultiUT(View view) {
        Map<String, String> args = EIMUTManager.getCurCidDataMap();
        EIMUTManager.getInstance().trackExposureView(view, "IM", "Exposure_IM_At_Member_Multi",
                String.format("%s.%s.%s", "bx24059", "cx105891", "1"), args);
    }

    /**
     * The click code reuses the list's middle segment cx105859 with dx110651, not the cx105891
     * used by showMemberMultiUT.
     */
    public static void ClickMemberMultiUT(View view) {
        Map<String, String> args = EIMUTManager.getCurCidDataMap();
        EIMUTManager.getInstance().trackClickEvent(view, "IM", "Click_IM_At_Member_Multi",
                String.format("%s.%s.%s", "bx24059", "cx105859", "dx110651"), args);
    }

    public static void showMemberSelectUT(View view) {
        Map<String, String> args = EIMUTManager.getCurCidDataMap();
        EIMUTManager.getInstance().trackExposureView(view, "IM", "Exposure_IM_At_Member_Select",
                String.format("%s.%s.%s", "bx24059", "cx105907", "1"), args);
    }

    /**
     * The caller's ext is appended to the click segment by string concatenation. For example, ext
     * "3" yields "bx24059.cx105907.dx110667_3", and a null ext yields "dx110667_null".
     */
    public static void ClickMemberSelectUT(View view, String ext) {
        Map<String, String> args = EIMUTManager.getCurCidDataMap();
        ext = "dx110667" + "_" + ext;
        EIMUTManager.getInstance().trackClickEvent(view, "IM", "Click_IM_At_Member_Select",
                String.format("%s.%s.%s", "bx24059", "cx105907", ext), args);
    }

    public static void showMemberSearchUT(View view) {
        Map<String, String> args = EIMUTManager.getCurCidDataMap();
        EIMUTManager.getInstance().trackExposureView(view, "IM", "Exposure_IM_At_Member_Search",
                String.format("%s.%s.%s", "bx24059", "cx105915", "1"), args);
    }

    public static void ClickMemberSearchUT(View view) {
        Map<String, String> args = EIMUTManager.getCurCidDataMap();
        EIMUTManager.getInstance().trackClickEvent(view, "IM", "Click_IM_At_Member_Search",
                String.format("%s.%s.%s", "bx24059", "cx105915", "dx110699"), args);
    }

    public static void showMemberSearchResultUT(View view) {
        Map<String, String> args = EIMUTManager.getCurCidDataMap();
        EIMUTManager.getInstance().trackExposureView(view, "IM", "Exposure_IM_At_Member_Search_Result",
                String.format("%s.%s.%s", "bx24059", "cx105939", "1"), args);
    }

    /**
     * Adds bizType to the map like the list click does, under click segment dx110707 of the
     * search-result group cx105939.
     */
    public static void ClickMemberSearchResultUT(View view, String bizType) {
        Map<String, String> args = EIMUTManager.getCurCidDataMap();
        args.put("limoo_biztype_ext", bizType);
        EIMUTManager.getInstance().trackClickEvent(view, "IM", "Click_IM_At_Member_Search_Result",
                String.format("%s.%s.%s", "bx24059", "cx105939", "dx110707"), args);
    }

    public static void showMemberSideBarUT(View view) {
        Map<String, String> args = EIMUTManager.getCurCidDataMap();
        EIMUTManager.getInstance().trackExposureView(view, "IM", "Exposure_IM_At_Member_SideBar",
                String.format("%s.%s.%s", "bx24059", "cx105947", "1"), args);
    }

    public static void ClickMemberSideBarUT(View view, String bizType) {
        Map<String, String> args = EIMUTManager.getCurCidDataMap();
        args.put("limoo_biztype_ext", bizType);
        EIMUTManager.getInstance().trackClickEvent(view, "IM", "Click_IM_At_Member_SideBar",
                String.format("%s.%s.%s", "bx24059", "cx105947", "dx110715"), args);
    }

    /**
     * Although named for the letter bar, this reports the "Exposure_IM_At_Member_BottomBar" event
     * with middle segment cx105955, tagged with bizType.
     */
    public static void showMemberLetterBarUT(View view, String bizType) {
        Map<String, String> args = EIMUTManager.getCurCidDataMap();
        args.put("limoo_biztype_ext", bizType);
        EIMUTManager.getInstance().trackExposureView(view, "IM", "Exposure_IM_At_Member_BottomBar",
                String.format("%s.%s.%s", "bx24059", "cx105955", "1"), args);
    }

    public static void showMemberBottomBarOKButtonUT(View view) {
        Map<String, String> args = EIMUTManager.getCurCidDataMap();
        EIMUTManager.getInstance().trackExposureView(view, "IM", "Exposure_IM_At_Member_BottomBar_OkButton",
                String.format("%s.%s.%s", "bx24059", "cx105963", "1"), args);
    }

    /**
     * The int bizType is stored as its decimal string; for example, 2 becomes "2", because the map
     * holds only strings.
     */
    public static void ClickMemberBottomBarOKButtonUT(View view, int bizType) {
        Map<String, String> args = EIMUTManager.getCurCidDataMap();
        args.put("limoo_biztype_ext", bizType + "");
        EIMUTManager.getInstance().trackClickEvent(view, "IM", "Click_IM_At_Member_BottomBar_OkButton",
                String.format("%s.%s.%s", "bx24059", "cx105963", "dx110723"), args);
    }


}
