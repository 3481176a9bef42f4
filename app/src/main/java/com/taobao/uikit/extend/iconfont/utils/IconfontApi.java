/*
 * Resolves an icon name to a single-character string by searching five lookup tables in a fixed
 * order, and falls back to a string the caller supplies when no table knows the name. Each table
 * method runs two switches. The first maps an exact, case-sensitive name to a small integer index,
 * and the second maps that index to a string literal, with -1 falling through to the fallback.
 * getIconfont chains the five table methods and stops at the first result that differs from the
 * fallback, so a name listed in an earlier table wins over a later one. Every method first offers
 * its call to a dispatch hook held in one shared static field. If the hook accepts, the method
 * returns the hook's result without consulting any table.
 */
package com.taobao.uikit.extend.iconfont.utils;

import android.text.TextUtils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

/**
 * Holds only static lookups and one static hook field, so callers use it through its static
 * methods. The public constructor does nothing, and no method reads or writes any per-instance
 * state. Because no member can change the tables, the same name and fallback always produce the
 * same answer, unless the dispatch hook steps in and returns something else.
 */
public class IconfontApi {
    /**
     * The shared hook that every lookup method consults first. Each method copies this field into
     * a local once, so that the support check and the forwarded call use the same reference. When
     * the hook accepts a call, its returned object is cast to String and handed straight back, and
     * the switch tables below are skipped entirely for that call.
     */
    private static transient IpChange $ipChange;

    /**
     * The constructor has no body and sets no fields. Building an instance gives access to nothing
     * the static methods lack, because the whole lookup lives in static members and the static
     * hook field.
     */
    public IconfontApi() {
    }

    /**
     * Searches the first table, whose name switch assigns indices 0 through 199 and whose index
     * switch has a case for each of those values. Resolution takes two steps. The name picks an
     * index, and the index picks a literal, so several names could share one literal by sharing
     * fall-through index cases. A name that is absent, including an empty string, leaves the index
     * at -1 and returns defaultString unchanged. A null name throws NullPointerException at the
     * string switch, because Java's switch on a String dereferences it before any case is
     * compared.
     */
    public static String getIconfontLevel0(String name, String defaultString) {
        // Copying the field to a local means a concurrent change to the static field cannot split
        // this call between two hooks, with the support check seeing one and the dispatch seeing
        // another.
        IpChange change = $ipChange;
        // The string key passed here is different in each of the six methods. When support answers
        // true for that key, the rest of this method's body is bypassed.
        if (AndroidInstantRuntime.support(change, "237898")) {
            // Both arguments travel to the hook in a two-element Object array, name first and
            // defaultString second. The hook's result is cast to String, so a hook returning some
            // other type would raise ClassCastException here rather than fall back to the table
            // below.
            return (String)change.ipc$dispatch("237898", new Object[]{name, defaultString});
        } else {
            // Starts as null but is always overwritten by the index switch below, either with a
            // table literal or, in the default branch, with defaultString. It can therefore come
            // back null only when a null defaultString is passed and the name is unknown.
            String icon = null;
            // -1 marks "name not found". It lies outside the 0..199 range the index switch
            // handles, so an unmatched name drops into that switch's default branch. The default
            // case of the name switch sets -1 again, which keeps the sentinel explicit even if the
            // initializer is later changed.
            int index = -1;
            // Java compares case labels with String.equals after hashing, so matching is exact and
            // case-sensitive. "Record_light" or "record_light " with a trailing space would miss
            // and resolve to -1. The order of the case labels has no effect on which one matches,
            // because the labels are all distinct string constants.
            switch(name) {
                // Trace for "record_light": the name switch sets index 170, and the index switch's
                // case 170 supplies the literal that is returned. Its sibling "record" sets 171
                // and "record_fill" sets 169, so the three variants resolve to three separate
                // literals.
                case "record_light":
                    index = 170;
                    break;
                case "round_redpacket":
                    index = 127;
                    break;
                case "friend_famous":
                    index = 153;
                    break;
                case "we_unblock":
                    index = 62;
                    break;
                // The plain and the "_fill" variant of a name are separate keys with separate
                // indices. "sponsor" sets 63 and "sponsor_fill" sets 65, so each returns its own
                // literal from the index switch. Asking for one never yields the other, and
                // neither falls back to a shared entry.
                case "sponsor":
                    index = 63;
                    break;
                case "medal_fill_light":
                    index = 99;
                    break;
                case "round_list_light":
                    index = 110;
                    break;
                case "explore_fill":
                    index = 17;
                    break;
                case "round_skin_fill":
                    index = 125;
                    break;
                case "phone_fill":
                    index = 136;
                    break;
                case "comment_fill_light":
                    index = 184;
                    break;
                case "expressman":
                    index = 188;
                    break;
                case "round_shop_fill":
                    index = 197;
                    break;
                case "bar_code":
                    index = 32;
                    break;
                case "selection":
                    index = 7;
                    break;
                case "money_bag":
                    index = 180;
                    break;
                // Sets index 65. Index 64, which lies between the two sponsor indices, belongs to
                // "crown", which shows that indices are not grouped by name family. Renumbering
                // one entry here therefore means checking every other name that targets the same
                // index.
                case "sponsor_fill":
                    index = 65;
                    break;
                case "activity":
                    index = 9;
                    break;
                case "money_bag_fill":
                    index = 179;
                    break;
                case "subscription_light":
                    index = 108;
                    break;
                case "btn_hangup":
                    index = 139;
                    break;
                case "circle":
                    index = 176;
                    break;
                case "coffee":
                    index = 192;
                    break;
                case "mobile_fill":
                    index = 156;
                    break;
                case "explore":
                    index = 4;
                    break;
                case "round_link_fill":
                    index = 117;
                    break;
                case "female":
                    index = 154;
                    break;
                case "skin_light":
                    index = 181;
                    break;
                case "global":
                    index = 186;
                    break;
                case "goods_new_fill_light":
                    index = 97;
                    break;
                case "cardboard_fill":
                    index = 173;
                    break;
                case "round_menu_fill":
                    index = 120;
                    break;
                case "camera_rotate":
                    index = 28;
                    break;
                case "btn_video_act":
                    index = 140;
                    break;
                case "comment_light":
                    index = 182;
                    break;
                case "clothes_fill":
                    index = 46;
                    break;
                case "activity_fill":
                    index = 66;
                    break;
                case "yiqiguang":
                    index = 135;
                    break;
                case "mark_fill":
                    index = 158;
                    break;
                case "record":
                    index = 171;
                    break;
                case "remind":
                    index = 148;
                    break;
                case "repair":
                    index = 160;
                    break;
                // "reward" sets 23 and "forward" sets 24. In the index switch, case 23 has no
                // statements and falls through to case 24, so both names return the same literal.
                // A new statement added under case 23 would split them, giving "reward" its own
                // value and leaving "forward" unchanged.
                case "reward":
                    index = 23;
                    break;
                case "square_check":
                    index = 16;
                    break;
                case "sports":
                    index = 193;
                    break;
                case "unlock":
                    index = 11;
                    break;
                case "upload":
                    index = 55;
                    break;
                case "recharge":
                    index = 21;
                    break;
                case "we_block":
                    index = 61;
                    break;
                case "we_light":
                    index = 104;
                    break;
                case "punch_light":
                    index = 189;
                    break;
                case "music_fill":
                    index = 83;
                    break;
                // Sets 199, the highest index this table uses. The index switch has no case above
                // 199, so any new name here given 200 or more would reach that switch's default
                // and return defaultString, as if the name were unknown, unless a matching index
                // case were added as well.
                case "friend_settings_light":
                    index = 199;
                    break;
                case "square_check_fill":
                    index = 15;
                    break;
                case "phone_light":
                    index = 196;
                    break;
                case "round_text_fill":
                    index = 128;
                    break;
                case "creative_fill":
                    index = 42;
                    break;
                case "flash_light_open":
                    index = 34;
                    break;
                // Sets 24, the target of the fall-through from case 23 described for "reward".
                // Both names therefore end at the same assignment in the index switch.
                case "forward":
                    index = 24;
                    break;
                case "auction":
                    index = 134;
                    break;
                case "rank_fill":
                    index = 40;
                    break;
                case "write_fill":
                    index = 56;
                    break;
                case "attention_forbid":
                    index = 88;
                    break;
                case "furniture":
                    index = 190;
                    break;
                case "rob_fill":
                    index = 70;
                    break;
                case "medal_fill":
                    index = 91;
                    break;
                case "crown_fill":
                    index = 67;
                    break;
                case "crazy_fill":
                    index = 77;
                    break;
                case "yiqiguang_fill":
                    index = 137;
                    break;
                case "attention_forbid_fill":
                    index = 89;
                    break;
                case "delete_light":
                    index = 187;
                    break;
                case "evaluate_fill":
                    index = 106;
                    break;
                // Sets index 0, the lowest value the index switch handles. Because 0 is a real
                // case, a zero index is never confused with the "not found" sentinel, which is -1,
                // not 0.
                case "xiaoheihe":
                    index = 0;
                    break;
                case "upstage_fill":
                    index = 37;
                    break;
                case "global_light":
                    index = 185;
                    break;
                case "round_rank_fill":
                    index = 123;
                    break;
                case "profile":
                    index = 149;
                    break;
                case "goods_favor_light":
                    index = 102;
                    break;
                case "cardboard":
                    index = 174;
                    break;
                case "upstage":
                    index = 38;
                    break;
                case "light_auto":
                    index = 29;
                    break;
                case "light_fill":
                    index = 31;
                    break;
                case "round_ticket_fill":
                    index = 132;
                    break;
                case "news_hot_fill_light":
                    index = 96;
                    break;
                case "music_forbid_fill":
                    index = 84;
                    break;
                case "circle_fill":
                    index = 175;
                    break;
                case "goods_new_light":
                    index = 98;
                    break;
                case "bomb_fill":
                    index = 78;
                    break;
                case "round_pay":
                    index = 119;
                    break;
                // Short names match only their exact text. "we" sets 27, while "we_fill" sets 26
                // and "we_light" sets 104. A prefix match never occurs, so "we" does not catch
                // "we_block" (61) or "we_unblock" (62).
                case "we":
                    index = 27;
                    break;
                case "bad":
                    index = 48;
                    break;
                case "big":
                    index = 6;
                    break;
                case "cut":
                    index = 166;
                    break;
                case "new":
                    index = 39;
                    break;
                case "rob":
                    index = 76;
                    break;
                case "tao":
                    index = 18;
                    break;
                case "vip":
                    index = 12;
                    break;
                // The label is an ordinary string made of digits, so only the exact four-character
                // string "1111" matches. A numeric-looking name is not parsed as a number. It sets
                // index 80, which the index switch reaches by falling through from case 79 along
                // with "xiami".
                case "1111":
                    index = 80;
                    break;
                case "bomb":
                    index = 73;
                    break;
                case "coin":
                    index = 87;
                    break;
                case "file":
                    index = 164;
                    break;
                case "game":
                    index = 151;
                    break;
                case "link":
                    index = 13;
                    break;
                case "lock":
                    index = 10;
                    break;
                case "male":
                    index = 155;
                    break;
                case "mark":
                    index = 159;
                    break;
                case "pick":
                    index = 194;
                    break;
                case "post":
                    index = 59;
                    break;
                case "rank":
                    index = 41;
                    break;
                case "same":
                    index = 147;
                    break;
                case "skin":
                    index = 178;
                    break;
                case "taxi":
                    index = 144;
                    break;
                case "wifi":
                    index = 25;
                    break;
                case "friend_favor":
                    index = 152;
                    break;
                case "friend_light":
                    index = 101;
                    break;
                case "crazy":
                    index = 71;
                    break;
                case "crown":
                    index = 64;
                    break;
                case "dress":
                    index = 191;
                    break;
                case "jinbi":
                    index = 1;
                    break;
                case "medal":
                    index = 92;
                    break;
                case "paint":
                    index = 52;
                    break;
                case "punch":
                    index = 168;
                    break;
                case "radio":
                    index = 60;
                    break;
                case "shake":
                    index = 167;
                    break;
                case "tmall":
                    index = 5;
                    break;
                case "weibo":
                    index = 8;
                    break;
                case "write":
                    index = 57;
                    break;
                case "medal_light":
                    index = 94;
                    break;
                // Sets 79. Index case 79 is empty and falls through into case 80, so "xiami" and
                // "1111" both return the one literal assigned there. "xiami_forbid" sets 85 and
                // gets a different literal.
                case "xiami":
                    index = 79;
                    break;
                case "cardboard_forbid":
                    index = 172;
                    break;
                case "round_like_fill":
                    index = 115;
                    break;
                case "mobile_taobao":
                    index = 19;
                    break;
                case "community_fill_light":
                    index = 103;
                    break;
                case "flash_light_close":
                    index = 33;
                    break;
                case "round_transfer_fill":
                    index = 130;
                    break;
                case "address_book":
                    index = 14;
                    break;
                case "discover":
                    index = 145;
                    break;
                case "emoji_flash_fill":
                    index = 82;
                    break;
                case "subscription":
                    index = 183;
                    break;
                case "service_fill":
                    index = 161;
                    break;
                case "ticket_fill":
                    index = 111;
                    break;
                case "round_redpacket_fill":
                    index = 124;
                    break;
                case "we_fill_light":
                    index = 100;
                    break;
                case "round_location_fill":
                    index = 118;
                    break;
                case "choiceness":
                    index = 45;
                    break;
                case "round_people_fill":
                    index = 121;
                    break;
                case "haodian":
                    index = 58;
                    break;
                case "present_fill":
                    index = 162;
                    break;
                case "news_hot_light":
                    index = 93;
                    break;
                case "emoji_fill":
                    index = 81;
                    break;
                case "round_record_fill":
                    index = 126;
                    break;
                case "same_fill":
                    index = 146;
                    break;
                case "btn_voice_act":
                    index = 142;
                    break;
                case "paint_fill":
                    index = 51;
                    break;
                case "round_friend_fill":
                    index = 114;
                    break;
                case "clothes":
                    index = 47;
                    break;
                case "reward_fill":
                    index = 22;
                    break;
                case "btn_video":
                    index = 141;
                    break;
                case "btn_voice":
                    index = 143;
                    break;
                case "command":
                    index = 50;
                    break;
                case "attention_favor_fill":
                    index = 90;
                    break;
                case "round_transfer":
                    index = 131;
                    break;
                case "light_forbid":
                    index = 30;
                    break;
                case "news_fill_light":
                    index = 95;
                    break;
                case "countdown_fill":
                    index = 35;
                    break;
                case "round_pay_fill":
                    index = 122;
                    break;
                case "round_crown_fill":
                    index = 112;
                    break;
                case "round_comment_light":
                    index = 109;
                    break;
                case "group_fill_light":
                    index = 107;
                    break;
                case "choiceness_fill":
                    index = 49;
                    break;
                case "we_fill":
                    index = 26;
                    break;
                case "group_fill":
                    index = 105;
                    break;
                case "taoxiaopu":
                    index = 163;
                    break;
                case "record_fill":
                    index = 169;
                    break;
                case "xiami_forbid":
                    index = 85;
                    break;
                case "form_favor_light":
                    index = 195;
                    break;
                case "countdown":
                    index = 36;
                    break;
                case "brand_sale":
                    index = 75;
                    break;
                case "new_fill":
                    index = 44;
                    break;
                case "friend_fill":
                    index = 157;
                    break;
                case "round_light_fill":
                    index = 116;
                    break;
                case "xiaoheiqun":
                    index = 133;
                    break;
                case "round_ticket":
                    index = 129;
                    break;
                case "close_special":
                    index = 138;
                    break;
                case "flashbuy":
                    index = 69;
                    break;
                case "friend_add_fill":
                    index = 150;
                    break;
                case "repair_fill":
                    index = 165;
                    break;
                case "attention_favor":
                    index = 86;
                    break;
                case "vip_code_light":
                    index = 198;
                    break;
                case "creative":
                    index = 43;
                    break;
                case "flashbuy_fill":
                    index = 72;
                    break;
                case "im_read":
                    index = 2;
                    break;
                case "arrow_left_fill":
                    index = 68;
                    break;
                case "brand_sale_fill":
                    index = 74;
                    break;
                case "command_fill":
                    index = 53;
                    break;
                case "skin_fill":
                    index = 177;
                    break;
                case "im_unread":
                    index = 3;
                    break;
                case "recharge_fill":
                    index = 20;
                    break;
                case "round_favor_fill":
                    index = 113;
                    break;
                case "radio_box_fill":
                    index = 54;
                    break;
                // Runs for any name without a label, including the empty string. It gives -1,
                // which the index switch sends to its default and so to defaultString.
                default:
                    index = -1;
                    break;
            }

            // Maps the chosen index to the returned string. Every index the name switch can
            // produce, 0 through 199, has a case here, and any other value, which in practice
            // means -1, uses the default. Worked example: "sponsor" gives 63, case 63 assigns its
            // literal, break leaves the switch, and that literal is returned.
            switch(index) {
                // The literals in this switch are not sorted by value and do not follow the index
                // order, so nothing here can be computed from the index. Each one is a fixed
                // single-character string literal. A change to one case affects exactly the names
                // that set that index.
                case 0:
                    icon = "\ua99d";
                    break;
                case 1:
                    icon = "\ua99c";
                    break;
                case 2:
                    icon = "\ua99b";
                    break;
                case 3:
                    icon = "\ua99a";
                    break;
                case 4:
                    icon = "\ub36a";
                    break;
                case 5:
                    icon = "\ue03a";
                    break;
                case 6:
                    icon = "\ue02a";
                    break;
                case 7:
                    icon = "\ub34a";
                    break;
                case 8:
                    icon = "\ue01a";
                    break;
                case 9:
                    icon = "\ub37a";
                    break;
                case 10:
                    icon = "\ub30a";
                    break;
                case 11:
                    icon = "\ub29a";
                    break;
                case 12:
                    icon = "\ub38a";
                    break;
                case 13:
                    icon = "\ub26a";
                    break;
                case 14:
                    icon = "\ub28a";
                    break;
                case 15:
                    icon = "\ud14b";
                    break;
                case 16:
                    icon = "\ud14a";
                    break;
                case 17:
                    icon = "\ub36b";
                    break;
                case 18:
                    icon = "\ue06a";
                    break;
                case 19:
                    icon = "\ue05a";
                    break;
                case 20:
                    icon = "\ub46b";
                    break;
                case 21:
                    icon = "\ub46a";
                    break;
                case 22:
                    icon = "\ub45b";
                    break;
                // This empty case falls through into case 24, so indices 23 and 24 share one
                // literal. Removing the fall-through would leave case 23 with no assignment, and
                // it would then fall through to whatever case comes next.
                case 23:
                case 24:
                    icon = "\ub45a";
                    break;
                case 25:
                    icon = "\ub50a";
                    break;
                case 26:
                    icon = "\ua02b";
                    break;
                case 27:
                    icon = "\ua02a";
                    break;
                case 28:
                    icon = "\ub51a";
                    break;
                case 29:
                    icon = "\ub54a";
                    break;
                case 30:
                    icon = "\ub53a";
                    break;
                case 31:
                    icon = "\ub52b";
                    break;
                case 32:
                    icon = "\ub44a";
                    break;
                case 33:
                    icon = "\ub55a";
                    break;
                case 34:
                    icon = "\ub56a";
                    break;
                case 35:
                    icon = "\ub62b";
                    break;
                case 36:
                    icon = "\ub62a";
                    break;
                case 37:
                    icon = "\ub61b";
                    break;
                case 38:
                    icon = "\ub61a";
                    break;
                case 39:
                    icon = "\ub70a";
                    break;
                case 40:
                    icon = "\ub69b";
                    break;
                case 41:
                    icon = "\ub69a";
                    break;
                case 42:
                    icon = "\ub77b";
                    break;
                case 43:
                    icon = "\ub77a";
                    break;
                case 44:
                    icon = "\ub70b";
                    break;
                case 45:
                    icon = "\ub74a";
                    break;
                case 46:
                    icon = "\ub76b";
                    break;
                case 47:
                    icon = "\ub76a";
                    break;
                case 48:
                    icon = "\ub78a";
                    break;
                case 49:
                    icon = "\ub74b";
                    break;
                case 50:
                    icon = "\ub89a";
                    break;
                case 51:
                    icon = "\ub82b";
                    break;
                case 52:
                    icon = "\ub82a";
                    break;
                case 53:
                    icon = "\ub89b";
                    break;
                case 54:
                    icon = "\ud24b";
                    break;
                case 55:
                    icon = "\ud26a";
                    break;
                case 56:
                    icon = "\ub97b";
                    break;
                case 57:
                    icon = "\ub97a";
                    break;
                case 58:
                    icon = "\ue21a";
                    break;
                case 59:
                    icon = "\ud28a";
                    break;
                case 60:
                    icon = "\ud24a";
                    break;
                case 61:
                    icon = "\uf03a";
                    break;
                case 62:
                    icon = "\uf02a";
                    break;
                case 63:
                    icon = "\uf05a";
                    break;
                case 64:
                    icon = "\uf07a";
                    break;
                case 65:
                    icon = "\uf05b";
                    break;
                case 66:
                    icon = "\ub37b";
                    break;
                case 67:
                    icon = "\uf07b";
                    break;
                case 68:
                    icon = "\uf08b";
                    break;
                case 69:
                    icon = "\uf12a";
                    break;
                case 70:
                    icon = "\uf15b";
                    break;
                case 71:
                    icon = "\uf13a";
                    break;
                case 72:
                    icon = "\uf12b";
                    break;
                case 73:
                    icon = "\uf11a";
                    break;
                case 74:
                    icon = "\uf14b";
                    break;
                case 75:
                    icon = "\uf14a";
                    break;
                case 76:
                    icon = "\uf15a";
                    break;
                case 77:
                    icon = "\uf13b";
                    break;
                case 78:
                    icon = "\uf11b";
                    break;
                // Empty and falling through to case 80, so indices 79 and 80, reached from "xiami"
                // and "1111", yield the same literal. This is one of two shared pairs in this
                // switch; the other is 23 and 24.
                case 79:
                case 80:
                    icon = "\ue22a";
                    break;
                case 81:
                    icon = "\ub09b";
                    break;
                case 82:
                    icon = "\uf16b";
                    break;
                case 83:
                    icon = "\uf20b";
                    break;
                case 84:
                    icon = "\uf20c";
                    break;
                case 85:
                    icon = "\ue22c";
                    break;
                case 86:
                    icon = "\uf23a";
                    break;
                case 87:
                    icon = "\ue23a";
                    break;
                case 88:
                    icon = "\uf22a";
                    break;
                case 89:
                    icon = "\uf22b";
                    break;
                case 90:
                    icon = "\uf23b";
                    break;
                case 91:
                    icon = "\uf28b";
                    break;
                case 92:
                    icon = "\uf28a";
                    break;
                case 93:
                    icon = "\uf31d";
                    break;
                case 94:
                    icon = "\uf28d";
                    break;
                case 95:
                    icon = "\uf30e";
                    break;
                case 96:
                    icon = "\uf31e";
                    break;
                case 97:
                    icon = "\uf29e";
                    break;
                case 98:
                    icon = "\uf29d";
                    break;
                case 99:
                    icon = "\uf28e";
                    break;
                case 100:
                    icon = "\ua02e";
                    break;
                case 101:
                    icon = "\ua17d";
                    break;
                case 102:
                    icon = "\uf19d";
                    break;
                case 103:
                    icon = "\ua22e";
                    break;
                case 104:
                    icon = "\ua02d";
                    break;
                case 105:
                    icon = "\ub94b";
                    break;
                case 106:
                    icon = "\uc04b";
                    break;
                case 107:
                    icon = "\ub94e";
                    break;
                case 108:
                    icon = "\uf37d";
                    break;
                case 109:
                    icon = "\uf48d";
                    break;
                case 110:
                    icon = "\uf51d";
                    break;
                case 111:
                    icon = "\uc07b";
                    break;
                case 112:
                    icon = "\uf55b";
                    break;
                case 113:
                    icon = "\uf56b";
                    break;
                case 114:
                    icon = "\uf57b";
                    break;
                case 115:
                    icon = "\uf58b";
                    break;
                case 116:
                    icon = "\uf59b";
                    break;
                case 117:
                    icon = "\uf60b";
                    break;
                case 118:
                    icon = "\uf61b";
                    break;
                case 119:
                    icon = "\uf62a";
                    break;
                case 120:
                    icon = "\uf63b";
                    break;
                case 121:
                    icon = "\uf64b";
                    break;
                case 122:
                    icon = "\uf62b";
                    break;
                case 123:
                    icon = "\uf65b";
                    break;
                case 124:
                    icon = "\uf66b";
                    break;
                case 125:
                    icon = "\uf67b";
                    break;
                case 126:
                    icon = "\uf68b";
                    break;
                case 127:
                    icon = "\uf66a";
                    break;
                case 128:
                    icon = "\uf69b";
                    break;
                case 129:
                    icon = "\uf70a";
                    break;
                case 130:
                    icon = "\uf71b";
                    break;
                case 131:
                    icon = "\uf71a";
                    break;
                case 132:
                    icon = "\uf70b";
                    break;
                case 133:
                    icon = "\uf77a";
                    break;
                case 134:
                    icon = "\uf76a";
                    break;
                case 135:
                    icon = "\uf90d";
                    break;
                case 136:
                    icon = "\ub05b";
                    break;
                case 137:
                    icon = "\uf90e";
                    break;
                case 138:
                    icon = "\ud04f";
                    break;
                case 139:
                    icon = "\ue6d2";
                    break;
                case 140:
                    icon = "\ue6d4";
                    break;
                case 141:
                    icon = "\ue6d3";
                    break;
                case 142:
                    icon = "\ue6d5";
                    break;
                case 143:
                    icon = "\ue6d6";
                    break;
                case 144:
                    icon = "\ub04a";
                    break;
                case 145:
                    icon = "\ua03a";
                    break;
                case 146:
                    icon = "\ub19b";
                    break;
                case 147:
                    icon = "\ub19a";
                    break;
                case 148:
                    icon = "\ua16a";
                    break;
                case 149:
                    icon = "\ua18a";
                    break;
                case 150:
                    icon = "\ub27b";
                    break;
                case 151:
                    icon = "\ub43a";
                    break;
                case 152:
                    icon = "\ub49a";
                    break;
                case 153:
                    icon = "\ub31a";
                    break;
                case 154:
                    icon = "\ub72a";
                    break;
                case 155:
                    icon = "\ub71a";
                    break;
                case 156:
                    icon = "\ub60b";
                    break;
                case 157:
                    icon = "\ua17b";
                    break;
                case 158:
                    icon = "\ub83b";
                    break;
                case 159:
                    icon = "\ub83a";
                    break;
                case 160:
                    icon = "\ub87a";
                    break;
                case 161:
                    icon = "\ub58b";
                    break;
                case 162:
                    icon = "\ub32b";
                    break;
                case 163:
                    icon = "\ue10a";
                    break;
                case 164:
                    icon = "\ub88a";
                    break;
                case 165:
                    icon = "\ub87b";
                    break;
                case 166:
                    icon = "\ub92a";
                    break;
                case 167:
                    icon = "\ub96a";
                    break;
                case 168:
                    icon = "\ub95a";
                    break;
                case 169:
                    icon = "\uf18b";
                    break;
                case 170:
                    icon = "\uf18d";
                    break;
                case 171:
                    icon = "\uf18a";
                    break;
                case 172:
                    icon = "\uf21c";
                    break;
                case 173:
                    icon = "\uf21b";
                    break;
                case 174:
                    icon = "\uf21a";
                    break;
                case 175:
                    icon = "\uf24b";
                    break;
                case 176:
                    icon = "\uf24a";
                    break;
                case 177:
                    icon = "\uf34b";
                    break;
                case 178:
                    icon = "\uf34a";
                    break;
                case 179:
                    icon = "\uf35b";
                    break;
                case 180:
                    icon = "\uf35a";
                    break;
                case 181:
                    icon = "\uf34d";
                    break;
                case 182:
                    icon = "\ub18d";
                    break;
                case 183:
                    icon = "\uf37b";
                    break;
                case 184:
                    icon = "\ub18e";
                    break;
                case 185:
                    icon = "\uf38d";
                    break;
                case 186:
                    icon = "\uf38a";
                    break;
                case 187:
                    icon = "\ub08d";
                    break;
                case 188:
                    icon = "\uf40a";
                    break;
                case 189:
                    icon = "\ub95d";
                    break;
                case 190:
                    icon = "\uf44d";
                    break;
                case 191:
                    icon = "\uf43d";
                    break;
                case 192:
                    icon = "\uf42d";
                    break;
                case 193:
                    icon = "\uf41d";
                    break;
                case 194:
                    icon = "\uf46a";
                    break;
                case 195:
                    icon = "\uf47d";
                    break;
                case 196:
                    icon = "\ub05d";
                    break;
                case 197:
                    icon = "\uf72b";
                    break;
                case 198:
                    icon = "\uf54d";
                    break;
                // The last real case, matching the 199 set for "friend_settings_light". Together
                // with case 0 it bounds the range the name switch uses, and any index outside this
                // range is handled only by the default below.
                case 199:
                    icon = "\uf49d";
                    break;
                // Reached only by the -1 sentinel, since every other index the name switch assigns
                // has its own case. When the name is unknown, the method hands back the caller's
                // defaultString, which may be null or empty. getIconfont relies on this to tell
                // "not in this table" apart from a real hit.
                default:
                    icon = defaultString;
            }

            // Returns either a literal from this table or defaultString. The caller cannot tell
            // which happened except by comparing the result with defaultString, which is what
            // getIconfont does.
            return icon;
        }
    }

    /**
     * Searches the second table, which mixes plain snake_case names with "tb_"-prefixed camel-case
     * names, all matched exactly and case-sensitively. Its name switch assigns indices 0 to 199,
     * and its index switch has one case for each. Unknown names return defaultString, and a null
     * name throws NullPointerException at the string switch. Only getIconfont shows this table
     * being consulted, after the first table has returned defaultString.
     */
    public static String getIconfontLevel1(String name, String defaultString) {
        // The same shared hook as in the first table, captured once so that the check and the
        // dispatch agree on one reference for the whole call.
        IpChange change = $ipChange;
        // Uses this method's own key, so a hook can accept calls to this table while declining the
        // others, or the reverse.
        if (AndroidInstantRuntime.support(change, "237912")) {
            // Forwards name and defaultString in that order and casts the hook's answer to String,
            // skipping both switches below.
            return (String)change.ipc$dispatch("237912", new Object[]{name, defaultString});
        } else {
            // Always reassigned by the index switch. Null survives only if defaultString is null
            // and the name is not in this table.
            String icon = null;
            // Holds -1 until a name matches. Any value from 0 to 199 means the name was found in
            // this table.
            int index = -1;
            // The labels here are separate from the first table's. A name such as "comment" is
            // found here (index 85) only after the first table has missed it, when the lookup goes
            // through getIconfont.
            switch(name) {
                // Trace for "triangle_up_fill": index 87, then case 87 of the index switch, whose
                // literal is returned. "triangle_down_fill" sets 78 and resolves separately.
                case "triangle_up_fill":
                    index = 87;
                    break;
                case "discover_fill":
                    index = 59;
                    break;
                // The "tb_" names often come in Filled/Outlined pairs with separate indices.
                // "tb_FireFilled" sets 158 and "tb_FireOutlined" sets 144, so each returns its own
                // literal.
                case "tb_FireFilled":
                    index = 158;
                    break;
                case "tb_InvisibleonOutlined":
                    index = 135;
                    break;
                case "shop_fill":
                    index = 76;
                    break;
                case "tb_BookmarkFilled":
                    index = 178;
                    break;
                case "tb_Foldedcontent":
                    index = 109;
                    break;
                case "triangle_down_fill":
                    index = 78;
                    break;
                case "cart_checkbtn":
                    index = 44;
                    break;
                case "camera_add":
                    index = 63;
                    break;
                case "tb_PhoneFilled":
                    index = 188;
                    break;
                case "play_fill":
                    index = 22;
                    break;
                case "notification_forbid_fill":
                    index = 83;
                    break;
                case "tb_CommentdisableOutlined":
                    index = 119;
                    break;
                case "tb_Fingerprint":
                    index = 147;
                    break;
                case "location_fill":
                    index = 79;
                    break;
                case "tb_TaoliveOutlined":
                    index = 183;
                    break;
                case "tb_GuangguangOutlined":
                    index = 160;
                    break;
                case "warn_fill":
                    index = 54;
                    break;
                case "tb_NotificationoffFilled":
                    index = 189;
                    break;
                case "tb_BookmarkOutlined":
                    index = 181;
                    break;
                case "tb_NotificationFilled":
                    index = 180;
                    break;
                case "tb_MicrophoneOutlined":
                    index = 192;
                    break;
                case "video_fill":
                    index = 98;
                    break;
                case "tb_ImageTemplate":
                    index = 166;
                    break;
                case "tb_PlanetFilled":
                    index = 155;
                    break;
                case "tb_EvaluateDisableOutlined":
                    index = 118;
                    break;
                case "back_delete":
                    index = 24;
                    break;
                case "tb_MicrophoneFilled":
                    index = 193;
                    break;
                case "tb_Beforeafter":
                    index = 153;
                    break;
                case "tb_Copy":
                    index = 112;
                    break;
                case "round_add_fill":
                    index = 60;
                    break;
                case "community":
                    index = 10;
                    break;
                case "tb_CartaddFilled":
                    index = 154;
                    break;
                case "tb_InvoiceOutlined":
                    index = 116;
                    break;
                case "tb_HeartbreakOutlined":
                    index = 113;
                    break;
                case "taoyouquan":
                    index = 5;
                    break;
                case "video_fill_light":
                    index = 97;
                    break;
                case "ticket_money_fill":
                    index = 42;
                    break;
                case "friend":
                    index = 92;
                    break;
                case "tb_CommentaddFilled":
                    index = 108;
                    break;
                case "tb_FlashsaleOutlined":
                    index = 114;
                    break;
                case "wang_fill":
                    index = 55;
                    break;
                case "tb_ThumbupOutlined":
                    index = 162;
                    break;
                case "tb_InvisibleonFilled":
                    index = 121;
                    break;
                case "delete_fill":
                    index = 57;
                    break;
                case "living":
                    index = 2;
                    break;
                case "tb_ThumbupFilled":
                    index = 173;
                    break;
                case "mobile":
                    index = 101;
                    break;
                case "tb_GroupchatFilled":
                    index = 196;
                    break;
                case "question_fill":
                    index = 56;
                    break;
                case "tb_Lightbulb":
                    index = 128;
                    break;
                case "tb_JuhuasuanFilled":
                    index = 151;
                    break;
                case "round_down_light":
                    index = 41;
                    break;
                case "round_close_fill_light":
                    index = 40;
                    break;
                case "repeal":
                    index = 84;
                    break;
                case "tb_HeartbreakFilled":
                    index = 120;
                    break;
                case "square":
                    index = 90;
                    break;
                case "tb_AlarmclockOutlined":
                    index = 140;
                    break;
                case "redpacket_fill":
                    index = 75;
                    break;
                case "tag_fill":
                    index = 19;
                    break;
                case "pic_fill":
                    index = 96;
                    break;
                case "profile_light":
                    index = 38;
                    break;
                case "tb_GiftboxFilled":
                    index = 171;
                    break;
                case "tb_PintotopcancelFilled":
                    index = 131;
                    break;
                case "notice_fill":
                    index = 61;
                    break;
                case "footprint":
                    index = 103;
                    break;
                case "tb_LockFilled":
                    index = 122;
                    break;
                case "ask_fill":
                    index = 32;
                    break;
                case "goods_new_fill":
                    index = 30;
                    break;
                case "tb_PackageFilled":
                    index = 164;
                    break;
                case "hot_light":
                    index = 39;
                    break;
                case "round_close_fill":
                    index = 91;
                    break;
                case "mall_fill_light":
                    index = 4;
                    break;
                case "tb_NotificationoffOutlined":
                    index = 190;
                    break;
                case "tb_FanchartOutlined":
                    index = 139;
                    break;
                case "hot_fill":
                    index = 25;
                    break;
                case "tb_RoundalertOutlined":
                    index = 142;
                    break;
                case "tb_FlashsaleFilled":
                    index = 115;
                    break;
                case "tb_PlanetOutlined":
                    index = 152;
                    break;
                case "tb_PhoneblockFilled":
                    index = 187;
                    break;
                case "card_fill":
                    index = 43;
                    break;
                case "tb_JuhuasuanOutlined":
                    index = 150;
                    break;
                case "calendar":
                    index = 18;
                    break;
                case "logosp_ydhw":
                    index = 105;
                    break;
                case "usefull":
                    index = 37;
                    break;
                case "tb_ImageEnhancementon":
                    index = 174;
                    break;
                case "tb_InterestedFilled":
                    index = 186;
                    break;
                case "round_close_light":
                    index = 86;
                    break;
                case "mall_light":
                    index = 1;
                    break;
                case "home_miniapp":
                    index = 3;
                    break;
                case "insured_price":
                    index = 47;
                    break;
                case "tb_RoundalertFilled":
                    index = 157;
                    break;
                case "round_add":
                    index = 70;
                    break;
                // Two-letter names like "ju", "qi" and "ye" are matched literally, like any other
                // label. "ju" sets 13 and the index switch returns case 13's literal. "juhuasuan"
                // is not in this table at all; it lives in the fourth table at 167.
                case "ju":
                    index = 13;
                    break;
                case "qi":
                    index = 15;
                    break;
                case "ye":
                    index = 17;
                    break;
                case "all":
                    index = 23;
                    break;
                case "hot":
                    index = 26;
                    break;
                case "hua":
                    index = 12;
                    break;
                case "mao":
                    index = 14;
                    break;
                case "tag":
                    index = 20;
                    break;
                case "baby":
                    index = 46;
                    break;
                case "exit":
                    index = 33;
                    break;
                case "news":
                    index = 68;
                    break;
                case "read":
                    index = 102;
                    break;
                case "stop":
                    index = 88;
                    break;
                case "suan":
                    index = 11;
                    break;
                case "tian":
                    index = 16;
                    break;
                case "tb_PackageOutlined":
                    index = 161;
                    break;
                case "tb_UnlockOutlined":
                    index = 117;
                    break;
                case "tb_LockOutlined":
                    index = 137;
                    break;
                case "tb_InterestedOutlined":
                    index = 179;
                    break;
                case "time_fill":
                    index = 51;
                    break;
                case "tb_PhoneblockOutlined":
                    index = 184;
                    break;
                case "album":
                    index = 64;
                    break;
                case "brand":
                    index = 49;
                    break;
                case "focus":
                    index = 89;
                    break;
                case "tb_BulletscreenFilled":
                    index = 132;
                    break;
                case "group":
                    index = 94;
                    break;
                case "light":
                    index = 80;
                    break;
                case "magic":
                    index = 81;
                    break;
                case "round":
                    index = 58;
                    break;
                case "tb_Alipay":
                    index = 146;
                    break;
                case "tb_RankingFilled":
                    index = 172;
                    break;
                case "tb_OrderOutlined":
                    index = 163;
                    break;
                case "change_light":
                    index = 72;
                    break;
                case "round_right_fill":
                    index = 77;
                    break;
                case "tb_PeopleeditOutlined":
                    index = 126;
                    break;
                case "goods_fill":
                    index = 95;
                    break;
                case "news_fill":
                    index = 31;
                    break;
                case "community_light":
                    index = 69;
                    break;
                case "share_goods":
                    index = 8;
                    break;
                case "tb_ForwardOutlined":
                    index = 149;
                    break;
                case "tb_GifOutlined":
                    index = 133;
                    break;
                case "goods_favor":
                    index = 28;
                    break;
                case "tb_Account":
                    index = 110;
                    break;
                case "tb_Countdownoff":
                    index = 170;
                    break;
                case "tb_SmartphoneOutlined":
                    index = 124;
                    break;
                case "people_list_light":
                    index = 35;
                    break;
                case "tb_PhoneOutlined":
                    index = 177;
                    break;
                case "tb_ThumbdownOutlined":
                    index = 159;
                    break;
                case "tb_BulletscreenOutlined":
                    index = 138;
                    break;
                case "tb_Turnoff":
                    index = 198;
                    break;
                case "news_light":
                    index = 71;
                    break;
                case "tb_FireOutlined":
                    index = 144;
                    break;
                case "comment_fill":
                    index = 53;
                    break;
                case "tb_GiftboxOutlined":
                    index = 175;
                    break;
                case "community_fill":
                    index = 9;
                    break;
                case "baby_fill":
                    index = 45;
                    break;
                case "tb_MailOutlined":
                    index = 123;
                    break;
                case "tb_Adjustment":
                    index = 145;
                    break;
                // Only the Filled form of this family is in this table, at index 191.
                // "tb_RoundvoiceOutlined" is absent here and resolves in the third table instead.
                // Calling this method directly with the Outlined name returns defaultString, and
                // only getIconfont reaches both forms.
                case "tb_RoundvoiceFilled":
                    index = 191;
                    break;
                case "tb_PintotopFilled":
                    index = 156;
                    break;
                case "comment":
                    index = 85;
                    break;
                case "tb_RoundkeyboardOutlined":
                    index = 195;
                    break;
                // Sets 199, the top of this table's range. "tb_LocationFilled" is not here, so a
                // direct call to this method with that name returns defaultString, while
                // getIconfont finds it in the third table.
                case "tb_LocationOutlined":
                    index = 199;
                    break;
                case "round_check_fill":
                    index = 50;
                    break;
                case "tb_ImageEnhancementoff":
                    index = 176;
                    break;
                case "people_fill":
                    index = 7;
                    break;
                case "tb_TaoliveFilled":
                    index = 182;
                    break;
                case "profile_fill":
                    index = 74;
                    break;
                case "info_fill":
                    index = 82;
                    break;
                case "tb_PintotopcancelOutlined":
                    index = 125;
                    break;
                case "tb_CommentaddOutlined":
                    index = 130;
                    break;
                case "tb_GuangguangFilled":
                    index = 165;
                    break;
                case "pay_fill":
                    index = 73;
                    break;
                case "brand_fill":
                    index = 48;
                    break;
                case "goods_new":
                    index = 66;
                    break;
                case "news_hot":
                    index = 67;
                    break;
                case "tb_AlarmclockFilled":
                    index = 136;
                    break;
                case "attention_fill":
                    index = 65;
                    break;
                case "tb_UnlockFilled":
                    index = 127;
                    break;
                case "tb_MailFilled":
                    index = 107;
                    break;
                case "tb_Autoplay":
                    index = 141;
                    break;
                case "tb_NotificationOutlined":
                    index = 185;
                    break;
                case "tb_StickAdd":
                    index = 106;
                    break;
                case "tb_Questionnaire":
                    index = 197;
                    break;
                case "tb_RoundkeyboardFilled":
                    index = 194;
                    break;
                case "usefull_fill":
                    index = 36;
                    break;
                case "emoji_noc":
                    index = 104;
                    break;
                case "tb_QualityensureOutlined":
                    index = 134;
                    break;
                case "pull_left":
                    index = 93;
                    break;
                case "tb_ThumbdownFilled":
                    index = 167;
                    break;
                case "forward_combine":
                    index = 6;
                    break;
                case "form_fill":
                    index = 100;
                    break;
                case "form_fill_light":
                    index = 99;
                    break;
                case "news_hot_fill":
                    index = 34;
                    break;
                case "backward_fill":
                    index = 21;
                    break;
                case "tb_ForwardFilled":
                    index = 148;
                    break;
                case "tb_GifFilled":
                    index = 111;
                    break;
                case "pull_right":
                    index = 62;
                    break;
                case "arrow_up_fill":
                    index = 27;
                    break;
                case "tb_RankingOutlined":
                    index = 169;
                    break;
                case "tb_Countdownon":
                    index = 168;
                    break;
                case "tb_Inspiration":
                    index = 129;
                    break;
                case "tb_PintotopOutlined":
                    index = 143;
                    break;
                case "camera_fill":
                    index = 52;
                    break;
                // Sets index 0. This is the lowest case in the index switch and is distinct from
                // the -1 "not found" marker.
                case "goods_hot_fill":
                    index = 0;
                    break;
                case "round_left_fill":
                    index = 29;
                    break;
                // Any name without a label, including the empty string, gives -1 here. The index
                // switch then sends it to defaultString.
                default:
                    index = -1;
                    break;
            }

            // Turns the index into the returned string. Cases 0 through 199 each assign one
            // literal and break, so an index from 0 to 199 always returns a table literal, and
            // only -1 reaches the default.
            switch(index) {
                // Each case stands alone, with no fall-through pairs in this switch, so each index
                // yields its own assignment. Editing a literal here changes the result only for
                // the names that set this index.
                case 0:
                    icon = "\uf74b";
                    break;
                case 1:
                    icon = "\uf78d";
                    break;
                case 2:
                    icon = "\ue24a";
                    break;
                case 3:
                    icon = "\ub63e";
                    break;
                case 4:
                    icon = "\uf78e";
                    break;
                case 5:
                    icon = "\uf83a";
                    break;
                case 6:
                    icon = "\uf92a";
                    break;
                case 7:
                    icon = "\ub86b";
                    break;
                case 8:
                    icon = "\uf92c";
                    break;
                case 9:
                    icon = "\ua22b";
                    break;
                case 10:
                    icon = "\ua22a";
                    break;
                case 11:
                    icon = "\ue13a";
                    break;
                case 12:
                    icon = "\ue12a";
                    break;
                case 13:
                    icon = "\ue11a";
                    break;
                case 14:
                    icon = "\ue15a";
                    break;
                case 15:
                    icon = "\ue16a";
                    break;
                case 16:
                    icon = "\ue14a";
                    break;
                case 17:
                    icon = "\ue17a";
                    break;
                case 18:
                    icon = "\ub93a";
                    break;
                case 19:
                    icon = "\ub23b";
                    break;
                case 20:
                    icon = "\ub23a";
                    break;
                case 21:
                    icon = "\ud23b";
                    break;
                case 22:
                    icon = "\ud20b";
                    break;
                case 23:
                    icon = "\ub99a";
                    break;
                case 24:
                    icon = "\ud27a";
                    break;
                case 25:
                    icon = "\ub84b";
                    break;
                case 26:
                    icon = "\ub84a";
                    break;
                case 27:
                    icon = "\uf09b";
                    break;
                case 28:
                    icon = "\uf19a";
                    break;
                case 29:
                    icon = "\ud29b";
                    break;
                case 30:
                    icon = "\uf29b";
                    break;
                case 31:
                    icon = "\uf30b";
                    break;
                case 32:
                    icon = "\uf32b";
                    break;
                case 33:
                    icon = "\uf33a";
                    break;
                case 34:
                    icon = "\uf31b";
                    break;
                case 35:
                    icon = "\uf27d";
                    break;
                case 36:
                    icon = "\uf36b";
                    break;
                case 37:
                    icon = "\uf36a";
                    break;
                case 38:
                    icon = "\ua18d";
                    break;
                case 39:
                    icon = "\ub84d";
                    break;
                case 40:
                    icon = "\ud04e";
                    break;
                case 41:
                    icon = "\ud25b";
                    break;
                case 42:
                    icon = "\uf75b";
                    break;
                case 43:
                    icon = "\uf81b";
                    break;
                case 44:
                    icon = "\uf99a";
                    break;
                case 45:
                    icon = "\ub75b";
                    break;
                case 46:
                    icon = "\ub75a";
                    break;
                case 47:
                    icon = "\uf93b";
                    break;
                case 48:
                    icon = "\ub73b";
                    break;
                case 49:
                    icon = "\ub73a";
                    break;
                case 50:
                    icon = "\ud02b";
                    break;
                case 51:
                    icon = "\ub02b";
                    break;
                case 52:
                    icon = "\ub22b";
                    break;
                case 53:
                    icon = "\ub18b";
                    break;
                case 54:
                    icon = "\ud08b";
                    break;
                case 55:
                    icon = "\uc06b";
                    break;
                case 56:
                    icon = "\ud09b";
                    break;
                case 57:
                    icon = "\ub08b";
                    break;
                case 58:
                    icon = "\ud12a";
                    break;
                case 59:
                    icon = "\ua03b";
                    break;
                case 60:
                    icon = "\ud11b";
                    break;
                case 61:
                    icon = "\ub63b";
                    break;
                case 62:
                    icon = "\ub66a";
                    break;
                case 63:
                    icon = "\ub79a";
                    break;
                case 64:
                    icon = "\ub85a";
                    break;
                case 65:
                    icon = "\ub35b";
                    break;
                case 66:
                    icon = "\uf29a";
                    break;
                case 67:
                    icon = "\uf31a";
                    break;
                case 68:
                    icon = "\uf30a";
                    break;
                case 69:
                    icon = "\ua22d";
                    break;
                case 70:
                    icon = "\ud11a";
                    break;
                case 71:
                    icon = "\uf30d";
                    break;
                case 72:
                    icon = "\uf50d";
                    break;
                case 73:
                    icon = "\uc01b";
                    break;
                case 74:
                    icon = "\ua18b";
                    break;
                case 75:
                    icon = "\ub41b";
                    break;
                case 76:
                    icon = "\uc08b";
                    break;
                case 77:
                    icon = "\ud06b";
                    break;
                case 78:
                    icon = "\ud31b";
                    break;
                case 79:
                    icon = "\ub03b";
                    break;
                case 80:
                    icon = "\ub52a";
                    break;
                case 81:
                    icon = "\ub91a";
                    break;
                case 82:
                    icon = "\ud16b";
                    break;
                case 83:
                    icon = "\ub40b";
                    break;
                case 84:
                    icon = "\ud18a";
                    break;
                case 85:
                    icon = "\ub18a";
                    break;
                case 86:
                    icon = "\ud04d";
                    break;
                case 87:
                    icon = "\ud30b";
                    break;
                case 88:
                    icon = "\ud21a";
                    break;
                case 89:
                    icon = "\ub80a";
                    break;
                case 90:
                    icon = "\ud13a";
                    break;
                case 91:
                    icon = "\ud04b";
                    break;
                case 92:
                    icon = "\ua17a";
                    break;
                case 93:
                    icon = "\ub67a";
                    break;
                case 94:
                    icon = "\ub94a";
                    break;
                case 95:
                    icon = "\ub39b";
                    break;
                case 96:
                    icon = "\ub25b";
                    break;
                case 97:
                    icon = "\ub98e";
                    break;
                case 98:
                    icon = "\ub98b";
                    break;
                case 99:
                    icon = "\ub24e";
                    break;
                case 100:
                    icon = "\ub24b";
                    break;
                case 101:
                    icon = "\ub60a";
                    break;
                case 102:
                    icon = "\ub90a";
                    break;
                case 103:
                    icon = "\ub14a";
                    break;
                case 104:
                    icon = "\ub09e";
                    break;
                case 105:
                    icon = "\ub82f";
                    break;
                case 106:
                    icon = "\ub82e";
                    break;
                case 107:
                    icon = "\ub82d";
                    break;
                case 108:
                    icon = "\ub82c";
                    break;
                case 109:
                    icon = "\ub81f";
                    break;
                case 110:
                    icon = "\ub81e";
                    break;
                case 111:
                    icon = "\ub81d";
                    break;
                case 112:
                    icon = "\ub81c";
                    break;
                case 113:
                    icon = "\ub81b";
                    break;
                case 114:
                    icon = "\ub80f";
                    break;
                case 115:
                    icon = "\ub80e";
                    break;
                case 116:
                    icon = "\ub80d";
                    break;
                case 117:
                    icon = "\ub80c";
                    break;
                case 118:
                    icon = "\ub80b";
                    break;
                case 119:
                    icon = "\ub79f";
                    break;
                case 120:
                    icon = "\ub79e";
                    break;
                case 121:
                    icon = "\ub79d";
                    break;
                case 122:
                    icon = "\ub79c";
                    break;
                case 123:
                    icon = "\ub79b";
                    break;
                case 124:
                    icon = "\ub78f";
                    break;
                case 125:
                    icon = "\ub78e";
                    break;
                case 126:
                    icon = "\ub78d";
                    break;
                case 127:
                    icon = "\ub78c";
                    break;
                case 128:
                    icon = "\ub78b";
                    break;
                case 129:
                    icon = "\ub77f";
                    break;
                case 130:
                    icon = "\ub77e";
                    break;
                case 131:
                    icon = "\ub77d";
                    break;
                case 132:
                    icon = "\ub77c";
                    break;
                case 133:
                    icon = "\ub76f";
                    break;
                case 134:
                    icon = "\ub76e";
                    break;
                case 135:
                    icon = "\ub76d";
                    break;
                case 136:
                    icon = "\ub76c";
                    break;
                case 137:
                    icon = "\ub75f";
                    break;
                case 138:
                    icon = "\ub75e";
                    break;
                case 139:
                    icon = "\ub75d";
                    break;
                case 140:
                    icon = "\ub75c";
                    break;
                case 141:
                    icon = "\ub74f";
                    break;
                case 142:
                    icon = "\ub74e";
                    break;
                case 143:
                    icon = "\ub74d";
                    break;
                case 144:
                    icon = "\ub74c";
                    break;
                case 145:
                    icon = "\ub73f";
                    break;
                case 146:
                    icon = "\ub73e";
                    break;
                case 147:
                    icon = "\ub73d";
                    break;
                case 148:
                    icon = "\ub73c";
                    break;
                case 149:
                    icon = "\ub72f";
                    break;
                case 150:
                    icon = "\ub72e";
                    break;
                case 151:
                    icon = "\ub72d";
                    break;
                case 152:
                    icon = "\ub72c";
                    break;
                case 153:
                    icon = "\ub72b";
                    break;
                case 154:
                    icon = "\ub71f";
                    break;
                case 155:
                    icon = "\ub71e";
                    break;
                case 156:
                    icon = "\ub71d";
                    break;
                case 157:
                    icon = "\ub71c";
                    break;
                case 158:
                    icon = "\ub71b";
                    break;
                case 159:
                    icon = "\ub70f";
                    break;
                case 160:
                    icon = "\ub70e";
                    break;
                case 161:
                    icon = "\ub70d";
                    break;
                case 162:
                    icon = "\ub70c";
                    break;
                case 163:
                    icon = "\ub69f";
                    break;
                case 164:
                    icon = "\ub69e";
                    break;
                case 165:
                    icon = "\ub69d";
                    break;
                case 166:
                    icon = "\ub69c";
                    break;
                case 167:
                    icon = "\ub68f";
                    break;
                case 168:
                    icon = "\ub68c";
                    break;
                case 169:
                    icon = "\ub68b";
                    break;
                case 170:
                    icon = "\ub67f";
                    break;
                case 171:
                    icon = "\ub67e";
                    break;
                case 172:
                    icon = "\ub67d";
                    break;
                case 173:
                    icon = "\ub67c";
                    break;
                case 174:
                    icon = "\ub67b";
                    break;
                case 175:
                    icon = "\ub66f";
                    break;
                case 176:
                    icon = "\ub66e";
                    break;
                case 177:
                    icon = "\ub66d";
                    break;
                case 178:
                    icon = "\ub66c";
                    break;
                case 179:
                    icon = "\ub66b";
                    break;
                case 180:
                    icon = "\ub65f";
                    break;
                case 181:
                    icon = "\ub65e";
                    break;
                case 182:
                    icon = "\ub65d";
                    break;
                case 183:
                    icon = "\ub65c";
                    break;
                case 184:
                    icon = "\ub65b";
                    break;
                case 185:
                    icon = "\ub64f";
                    break;
                case 186:
                    icon = "\ub64e";
                    break;
                case 187:
                    icon = "\ub64d";
                    break;
                case 188:
                    icon = "\ub64c";
                    break;
                case 189:
                    icon = "\ub64b";
                    break;
                case 190:
                    icon = "\ub62f";
                    break;
                case 191:
                    icon = "\ub62e";
                    break;
                case 192:
                    icon = "\ub62d";
                    break;
                case 193:
                    icon = "\ub62c";
                    break;
                case 194:
                    icon = "\ub61f";
                    break;
                case 195:
                    icon = "\ub61e";
                    break;
                case 196:
                    icon = "\ub61d";
                    break;
                case 197:
                    icon = "\ub61c";
                    break;
                case 198:
                    icon = "\ub60f";
                    break;
                // The highest case, paired with "tb_LocationOutlined". An index past 199 has no
                // case and would resolve to defaultString.
                case 199:
                    icon = "\ub60e";
                    break;
                // The only branch where the caller's value comes back. getIconfont compares the
                // result with defaultString to decide whether to try the next table.
                default:
                    icon = defaultString;
            }

            // Returns either the chosen literal or defaultString as passed, so a caller that gave
            // null as the default can receive null.
            return icon;
        }
    }

    /**
     * Searches the third table, which holds mostly "tb_"-prefixed names plus short prefixed names
     * such as "xx_", "wt_" and "nd_". Its name switch assigns indices 0 to 199, and its index
     * switch covers each of those. Unknown names return defaultString, and a null name throws
     * NullPointerException at the string switch. Through getIconfont it is reached only after the
     * first two tables have both returned defaultString.
     */
    public static String getIconfontLevel2(String name, String defaultString) {
        // Reads the shared hook once, so one call never mixes two different hooks.
        IpChange change = $ipChange;
        // This method's own key lets a hook intercept this table independently of the other four.
        if (AndroidInstantRuntime.support(change, "237970")) {
            // The hook receives name then defaultString, and its answer, cast to String, replaces
            // the table lookup for this call.
            return (String)change.ipc$dispatch("237970", new Object[]{name, defaultString});
        } else {
            // Overwritten on every path through the index switch, so the null start value matters
            // only through a null defaultString on a miss.
            String icon = null;
            // -1 means no label matched. A real hit sets a value from 0 to 199.
            int index = -1;
            // The matching is exact, so similar spellings are different keys. For example
            // "tb_Invisiblefilled" (50) and "tb_Invisibleoutlined" (160) here are unrelated to
            // "tb_InvisibleonFilled" in the second table.
            switch(name) {
                // "tb_Viewmodegrid" sets 152 and "tb_Viewmodelist" sets 153. Their index cases are
                // adjacent but hold different literals, so the two names never resolve to the same
                // string.
                case "tb_Viewmodegrid":
                    index = 152;
                    break;
                case "tb_Viewmodelist":
                    index = 153;
                    break;
                case "tb_CameraaddOutlined":
                    index = 27;
                    break;
                case "tb_UndeliveredFilled":
                    index = 89;
                    break;
                case "tb_Searchoutlined":
                    index = 164;
                    break;
                case "tb_Familyaccount":
                    index = 141;
                    break;
                case "tb_GoodsOutlined":
                    index = 14;
                    break;
                case "tb_RoundarrowOutlined":
                    index = 127;
                    break;
                case "tb_DeleteOutlined":
                    index = 157;
                    break;
                case "tb_Clouddownload":
                    index = 109;
                    break;
                case "tb_VideoOutlined":
                    index = 72;
                    break;
                // The key has no "tb_" prefix and sets 173, while "tb_EvaluateOutlined" sets 39.
                // They are two distinct keys with distinct indices, so dropping or adding the
                // prefix changes the returned literal.
                case "EvaluateOutlined":
                    index = 173;
                    break;
                case "tb_AlertFilled":
                    index = 63;
                    break;
                case "tb_RedenvelopeFilled":
                    index = 34;
                    break;
                case "tb_CustomerserviceFilled":
                    index = 64;
                    break;
                case "xx_ppal":
                    index = 169;
                    break;
                case "xx_shan":
                    index = 176;
                    break;
                case "tb_MessageOutlined":
                    index = 74;
                    break;
                case "wt_xc_loaction":
                    index = 179;
                    break;
                case "logosp_ju":
                    index = 199;
                    break;
                case "logosp_te":
                    index = 191;
                    break;
                case "tb_Repalce":
                    index = 86;
                    break;
                case "tb_Back":
                    index = 155;
                    break;
                case "tb_Bill":
                    index = 132;
                    break;
                case "tb_Crop":
                    index = 104;
                    break;
                case "tb_Link":
                    index = 28;
                    break;
                case "tb_Menu":
                    index = 37;
                    break;
                case "tb_More":
                    index = 76;
                    break;
                case "tb_Scan":
                    index = 31;
                    break;
                case "tb_Show":
                    index = 161;
                    break;
                case "tb_Text":
                    index = 119;
                    break;
                case "tb_UnpaidOutlined":
                    index = 36;
                    break;
                // Sets 4. Labels may start with digits after the prefix, and matching is still
                // plain string equality on the whole name.
                case "tb_88vipService":
                    index = 4;
                    break;
                case "tb_RoundarrowFilled":
                    index = 126;
                    break;
                case "tb_TriangleRightFilled":
                    index = 80;
                    break;
                case "tb_HeartFilled":
                    index = 45;
                    break;
                case "tb_FaceSmileyFilled":
                    index = 24;
                    break;
                case "tb_Invisiblefilled":
                    index = 50;
                    break;
                case "tb_ContactFilled":
                    index = 5;
                    break;
                case "tb_GendermaleOutlined":
                    index = 77;
                    break;
                case "tb_VoucherFilled":
                    index = 25;
                    break;
                case "tb_VoucherOutlined":
                    index = 32;
                    break;
                case "ss_search":
                    index = 185;
                    break;
                case "tb_Threequarters":
                    index = 125;
                    break;
                case "tb_RedenvelopeOutlined":
                    index = 40;
                    break;
                case "tb_TriangleUpOutlined":
                    index = 102;
                    break;
                case "xx_groupchat":
                    index = 182;
                    break;
                case "tb_ShoppingbagOutlined":
                    index = 8;
                    break;
                case "ShippingOutlined":
                    index = 171;
                    break;
                case "tb_RefundOutlined":
                    index = 26;
                    break;
                case "tb_GoodsmoreFilled":
                    index = 7;
                    break;
                case "tb_MyFilled":
                    index = 71;
                    break;
                case "tb_CameraOutlined":
                    index = 156;
                    break;
                case "nd_fee":
                    index = 190;
                    break;
                // The lowercase "i" is part of the key. "tb_ImageOutlined" with a capital "I" has
                // no label here and would return defaultString, while "tb_imageOutlined" sets 96.
                case "tb_imageOutlined":
                    index = 96;
                    break;
                case "tb_Cloudupload":
                    index = 106;
                    break;
                case "tb_ShippingFilled":
                    index = 61;
                    break;
                case "tb_RefundFilled":
                    index = 35;
                    break;
                case "tb_Progress":
                    index = 133;
                    break;
                case "wt_xc_switch":
                    index = 178;
                    break;
                case "tb_Cut":
                    index = 117;
                    break;
                case "tb_Tag":
                    index = 107;
                    break;
                case "tb_add":
                    index = 30;
                    break;
                case "tb_RounddownloadFilled":
                    index = 93;
                    break;
                case "tb_Livephotodisable":
                    index = 111;
                    break;
                case "xx_phone_off":
                    index = 184;
                    break;
                case "tb_RounddownloadOutlined":
                    index = 94;
                    break;
                case "wt_jkd":
                    index = 193;
                    break;
                case "wt_qkd":
                    index = 192;
                    break;
                case "xerase":
                    index = 167;
                    break;
                case "tb_Addtohome":
                    index = 18;
                    break;
                case "tb_TimeOutlined":
                    index = 16;
                    break;
                case "xx_xdz":
                    index = 187;
                    break;
                case "xx_xfg":
                    index = 189;
                    break;
                case "xx_xjj":
                    index = 188;
                    break;
                case "xx_xrm":
                    index = 186;
                    break;
                case "xx_translate_act":
                    index = 181;
                    break;
                case "tb_TimeFilled":
                    index = 17;
                    break;
                case "tb_GoodsFilled":
                    index = 15;
                    break;
                case "tb_RoundaddFilled":
                    index = 115;
                    break;
                case "tb_Livephoto":
                    index = 110;
                    break;
                case "tb_HomeFilled":
                    index = 67;
                    break;
                case "tb_SoundonOutlined":
                    index = 48;
                    break;
                case "tb_MyOutlined":
                    index = 70;
                    break;
                case "tb_CommentOutlined":
                    index = 51;
                    break;
                case "tb_ShoppingbagFilled":
                    index = 131;
                    break;
                case "tb_LocationFilled":
                    index = 128;
                    break;
                case "tb_RoundcloseOutlined":
                    index = 84;
                    break;
                case "tb_DiscountFilled":
                    index = 138;
                    break;
                // Sets 0, the lowest case in this table's index switch. This is the Outlined
                // partner of "tb_RoundvoiceFilled", which sits in the second table at 191.
                // getIconfont reaches this entry only after the first two tables have both missed.
                case "tb_RoundvoiceOutlined":
                    index = 0;
                    break;
                case "tb_CustomerserviceOutlined":
                    index = 150;
                    break;
                // Sets 137, a separate index from its Outlined partner at 96. Both keys keep the
                // lowercase "image" spelling, so the capitalised forms miss.
                case "tb_imageFilled":
                    index = 136;
                    break;
                case "tb_FilefolderFilled":
                    index = 137;
                    break;
                case "tb_CalendarOutlined":
                    index = 22;
                    break;
                case "tb_TriangleDownOutlined":
                    index = 99;
                    break;
                case "tb_FaceSmileyOutlined":
                    index = 38;
                    break;
                case "xlocation":
                    index = 168;
                    break;
                case "tb_Sticker":
                    index = 120;
                    break;
                case "tb_EvaluateOutlined":
                    index = 39;
                    break;
                case "tb_HomeOutlined":
                    index = 68;
                    break;
                case "tb_Ninebysixteen":
                    index = 122;
                    break;
                case "tb_HeartOutlined":
                    index = 47;
                    break;
                case "tb_Block":
                    index = 116;
                    break;
                case "tb_Broom":
                    index = 144;
                    break;
                case "tb_Check":
                    index = 145;
                    break;
                case "tb_Close":
                    index = 146;
                    break;
                case "tb_Erase":
                    index = 91;
                    break;
                case "tb_Minus":
                    index = 44;
                    break;
                case "tb_Share":
                    index = 41;
                    break;
                case "tb_Topic":
                    index = 10;
                    break;
                case "tb_AlertOutlined":
                    index = 66;
                    break;
                case "tb_BackspaceOutlined":
                    index = 82;
                    break;
                case "tb_TriangleRightOutlined":
                    index = 79;
                    break;
                case "xadd":
                    index = 165;
                    break;
                case "xx_u":
                    index = 170;
                    break;
                case "xx_sd_fill":
                    index = 196;
                    break;
                case "tb_CalendarFilled":
                    index = 9;
                    break;
                case "xmore":
                    index = 166;
                    break;
                case "tb_Lowerprice":
                    index = 13;
                    break;
                case "tb_Peoplelist":
                    index = 54;
                    break;
                case "tb_UnpaidFilled":
                    index = 42;
                    break;
                case "tb_Graffiti":
                    index = 121;
                    break;
                case "tb_VideoFilled":
                    index = 73;
                    break;
                case "tb_Change":
                    index = 162;
                    break;
                case "tb_EvaluateFilled":
                    index = 43;
                    break;
                case "tb_SoundoffFilled":
                    index = 49;
                    break;
                case "tb_StarFilled":
                    index = 149;
                    break;
                case "tb_Faceid":
                    index = 23;
                    break;
                case "tb_Filter":
                    index = 105;
                    break;
                case "tb_ShippingOutlined":
                    index = 62;
                    break;
                case "tb_MusicFilled":
                    index = 113;
                    break;
                case "tb_RoundaddOutlined":
                    index = 114;
                    break;
                case "tb_EditFilled":
                    index = 6;
                    break;
                case "tb_CartFilled":
                    index = 69;
                    break;
                case "tb_StoreOutlined":
                    index = 151;
                    break;
                case "tb_Peopleswitch":
                    index = 2;
                    break;
                case "tb_Mosaic":
                    index = 103;
                    break;
                case "tb_CartOutlined":
                    index = 143;
                    break;
                case "tb_MusicOutlined":
                    index = 112;
                    break;
                case "tb_Staffservice":
                    index = 33;
                    break;
                case "tb_UndeliveredOutlined":
                    index = 90;
                    break;
                case "tb_Qrcode":
                    index = 20;
                    break;
                case "xx_phone":
                    index = 183;
                    break;
                case "tb_RoundcheckOutlined":
                    index = 147;
                    break;
                case "tb_PeopleGroup":
                    index = 57;
                    break;
                case "tb_Peopleadded":
                    index = 58;
                    break;
                case "tb_Peopleblock":
                    index = 55;
                    break;
                case "tb_MessageFilled":
                    index = 65;
                    break;
                case "tb_Peopleadd":
                    index = 59;
                    break;
                case "tb_FastOutlined":
                    index = 88;
                    break;
                case "tb_SettingFilled":
                    index = 19;
                    break;
                case "tb_ContactOutlined":
                    index = 142;
                    break;
                case "tb_OrderFilled":
                    index = 139;
                    break;
                case "tb_SettingOutlined":
                    index = 21;
                    break;
                case "tb_CommentFilled":
                    index = 52;
                    break;
                case "tb_SoundoffOutlined":
                    index = 53;
                    break;
                case "tb_Findsimilar":
                    index = 154;
                    break;
                case "xx_jj_fill":
                    index = 195;
                    break;
                case "tb_ArrowUp":
                    index = 60;
                    break;
                case "xx_translate_un":
                    index = 180;
                    break;
                case "tb_GroupchatOutlined":
                    index = 1;
                    break;
                case "tb_CartaddOutlined":
                    index = 129;
                    break;
                case "xq_gwc_stroke":
                    index = 194;
                    break;
                case "tb_RoundcloseFilled":
                    index = 83;
                    break;
                case "tb_StarOutlined":
                    index = 148;
                    break;
                case "xx_yh_fill":
                    index = 197;
                    break;
                case "tb_QuestionOutlined":
                    index = 97;
                    break;
                case "tb_SoundonFilled":
                    index = 46;
                    break;
                case "tb_Sixteenbynine":
                    index = 124;
                    break;
                case "tb_GoodsmoreOutlined":
                    index = 140;
                    break;
                case "tb_GenderFemaleOutlined":
                    index = 78;
                    break;
                case "tb_TriangleUpFilled":
                    index = 101;
                    break;
                case "tb_Profile":
                    index = 134;
                    break;
                case "tb_Beautify":
                    index = 108;
                    break;
                case "tb_BackspaceFilled":
                    index = 81;
                    break;
                case "tb_ArrowRight":
                    index = 159;
                    break;
                case "tb_EditOutlined":
                    index = 163;
                    break;
                case "tb_Download":
                    index = 92;
                    break;
                case "tb_ArrowLeft":
                    index = 56;
                    break;
                case "tb_FastFilled":
                    index = 87;
                    break;
                case "tb_TriangleDownFilled":
                    index = 100;
                    break;
                case "xx_aq_fill":
                    index = 198;
                    break;
                case "tb_StoreFilled":
                    index = 75;
                    break;
                // Lowercase "camera" after the prefix; "tb_CameraFilled" would not match. Its
                // counterpart "tb_CameraOutlined" is capitalised and sets 156, so the two forms
                // use different casing.
                case "tb_cameraFilled":
                    index = 130;
                    break;
                case "tb_Flashoff":
                    index = 123;
                    break;
                case "tb_RoundcheckFilled":
                    index = 85;
                    break;
                case "tb_FilefolderOutlined":
                    index = 11;
                    break;
                case "UnpaidOutlined":
                    index = 174;
                    break;
                case "tb_QuestionFilled":
                    index = 98;
                    break;
                case "UndeliveredOutlined":
                    index = 175;
                    break;
                case "tb_DiscountOutlined":
                    index = 29;
                    break;
                case "nd_list":
                    index = 177;
                    break;
                case "tb_QualityensureFilled":
                    index = 135;
                    break;
                case "tb_DeleteFilled":
                    index = 12;
                    break;
                case "tb_Loading":
                    index = 95;
                    break;
                case "RefundOutlined":
                    index = 172;
                    break;
                case "tb_Invisibleoutlined":
                    index = 160;
                    break;
                case "tb_Onetoone":
                    index = 118;
                    break;
                case "tb_ArrowDownFilled":
                    index = 158;
                    break;
                case "tb_Peoplespecial":
                    index = 3;
                    break;
                // Reached for any unlisted name, including the empty string. The index switch then
                // turns -1 into defaultString.
                default:
                    index = -1;
                    break;
            }

            // Looks up the returned string from the index. Each of 0 through 199 has a case that
            // assigns and breaks, so any name found in this table returns a table literal and only
            // -1 reaches the default.
            switch(index) {
                // None of the cases in this switch fall through, so each index maps to its own
                // assignment. Worked example: "tb_RoundvoiceOutlined" sets 0 and lands here.
                case 0:
                    icon = "\ub60d";
                    break;
                case 1:
                    icon = "\ub60c";
                    break;
                case 2:
                    icon = "\ub59f";
                    break;
                case 3:
                    icon = "\ub59e";
                    break;
                case 4:
                    icon = "\ub59c";
                    break;
                case 5:
                    icon = "\ub59b";
                    break;
                case 6:
                    icon = "\ub58f";
                    break;
                case 7:
                    icon = "\ub58e";
                    break;
                case 8:
                    icon = "\ub58c";
                    break;
                case 9:
                    icon = "\ub57f";
                    break;
                case 10:
                    icon = "\ub57e";
                    break;
                case 11:
                    icon = "\ub57c";
                    break;
                case 12:
                    icon = "\ub57b";
                    break;
                case 13:
                    icon = "\ub56f";
                    break;
                case 14:
                    icon = "\ub56e";
                    break;
                case 15:
                    icon = "\ub56d";
                    break;
                case 16:
                    icon = "\ub56c";
                    break;
                case 17:
                    icon = "\ub56b";
                    break;
                case 18:
                    icon = "\ub55f";
                    break;
                case 19:
                    icon = "\ub55e";
                    break;
                case 20:
                    icon = "\ub55d";
                    break;
                case 21:
                    icon = "\ub55c";
                    break;
                case 22:
                    icon = "\ub55b";
                    break;
                case 23:
                    icon = "\ub54f";
                    break;
                case 24:
                    icon = "\ub54e";
                    break;
                case 25:
                    icon = "\ub54d";
                    break;
                case 26:
                    icon = "\ub54c";
                    break;
                case 27:
                    icon = "\ub54b";
                    break;
                case 28:
                    icon = "\ub53f";
                    break;
                case 29:
                    icon = "\ub53e";
                    break;
                case 30:
                    icon = "\ub53c";
                    break;
                case 31:
                    icon = "\ub53b";
                    break;
                case 32:
                    icon = "\ub52f";
                    break;
                case 33:
                    icon = "\ub52e";
                    break;
                case 34:
                    icon = "\ub52d";
                    break;
                case 35:
                    icon = "\ub52c";
                    break;
                case 36:
                    icon = "\ub51f";
                    break;
                case 37:
                    icon = "\ub51e";
                    break;
                case 38:
                    icon = "\ub51d";
                    break;
                case 39:
                    icon = "\ub51c";
                    break;
                case 40:
                    icon = "\ub51b";
                    break;
                case 41:
                    icon = "\ub50f";
                    break;
                case 42:
                    icon = "\ub50e";
                    break;
                case 43:
                    icon = "\ub50d";
                    break;
                case 44:
                    icon = "\ub50c";
                    break;
                case 45:
                    icon = "\ub50b";
                    break;
                case 46:
                    icon = "\ub49f";
                    break;
                case 47:
                    icon = "\ub49e";
                    break;
                case 48:
                    icon = "\ub49d";
                    break;
                case 49:
                    icon = "\ub49c";
                    break;
                case 50:
                    icon = "\ub49b";
                    break;
                case 51:
                    icon = "\ub48f";
                    break;
                case 52:
                    icon = "\ub48e";
                    break;
                case 53:
                    icon = "\ub48c";
                    break;
                case 54:
                    icon = "\ub47f";
                    break;
                case 55:
                    icon = "\ub47e";
                    break;
                case 56:
                    icon = "\ub47d";
                    break;
                case 57:
                    icon = "\ub47c";
                    break;
                case 58:
                    icon = "\ub47b";
                    break;
                case 59:
                    icon = "\ub46f";
                    break;
                case 60:
                    icon = "\ub46e";
                    break;
                case 61:
                    icon = "\ub46d";
                    break;
                case 62:
                    icon = "\ub46c";
                    break;
                case 63:
                    icon = "\ub45f";
                    break;
                case 64:
                    icon = "\ub45e";
                    break;
                case 65:
                    icon = "\ub45d";
                    break;
                case 66:
                    icon = "\ub45c";
                    break;
                case 67:
                    icon = "\ub44f";
                    break;
                case 68:
                    icon = "\ub44e";
                    break;
                case 69:
                    icon = "\ub44d";
                    break;
                case 70:
                    icon = "\ub44c";
                    break;
                case 71:
                    icon = "\ub44b";
                    break;
                case 72:
                    icon = "\ub43f";
                    break;
                case 73:
                    icon = "\ub43e";
                    break;
                case 74:
                    icon = "\ub43d";
                    break;
                case 75:
                    icon = "\ub43c";
                    break;
                case 76:
                    icon = "\ub43b";
                    break;
                case 77:
                    icon = "\ub33b";
                    break;
                case 78:
                    icon = "\ub33a";
                    break;
                case 79:
                    icon = "\ub42e";
                    break;
                case 80:
                    icon = "\ub42d";
                    break;
                case 81:
                    icon = "\ub42c";
                    break;
                case 82:
                    icon = "\ub42b";
                    break;
                case 83:
                    icon = "\ub41e";
                    break;
                case 84:
                    icon = "\ub41d";
                    break;
                case 85:
                    icon = "\ub41c";
                    break;
                case 86:
                    icon = "\ub40e";
                    break;
                case 87:
                    icon = "\ub40d";
                    break;
                case 88:
                    icon = "\ub40c";
                    break;
                case 89:
                    icon = "\ub40a";
                    break;
                case 90:
                    icon = "\ub39e";
                    break;
                case 91:
                    icon = "\ub39c";
                    break;
                case 92:
                    icon = "\ub38e";
                    break;
                case 93:
                    icon = "\ub38d";
                    break;
                case 94:
                    icon = "\ub38c";
                    break;
                case 95:
                    icon = "\ub38b";
                    break;
                case 96:
                    icon = "\ub37e";
                    break;
                case 97:
                    icon = "\ub37d";
                    break;
                case 98:
                    icon = "\ub37c";
                    break;
                case 99:
                    icon = "\ub36f";
                    break;
                case 100:
                    icon = "\ub36e";
                    break;
                case 101:
                    icon = "\ub36d";
                    break;
                case 102:
                    icon = "\ub36c";
                    break;
                case 103:
                    icon = "\ub35f";
                    break;
                case 104:
                    icon = "\ub35e";
                    break;
                case 105:
                    icon = "\ub35c";
                    break;
                case 106:
                    icon = "\ub34f";
                    break;
                case 107:
                    icon = "\ub34e";
                    break;
                case 108:
                    icon = "\ub34d";
                    break;
                case 109:
                    icon = "\ub34c";
                    break;
                case 110:
                    icon = "\ub33f";
                    break;
                case 111:
                    icon = "\ub33e";
                    break;
                case 112:
                    icon = "\ub33d";
                    break;
                case 113:
                    icon = "\ub33c";
                    break;
                case 114:
                    icon = "\ub32f";
                    break;
                case 115:
                    icon = "\ub32e";
                    break;
                case 116:
                    icon = "\ub53d";
                    break;
                case 117:
                    icon = "\ub32d";
                    break;
                case 118:
                    icon = "\ub32c";
                    break;
                case 119:
                    icon = "\ub31f";
                    break;
                case 120:
                    icon = "\ub31e";
                    break;
                case 121:
                    icon = "\ub31d";
                    break;
                case 122:
                    icon = "\ub31c";
                    break;
                case 123:
                    icon = "\ub31b";
                    break;
                case 124:
                    icon = "\ub30f";
                    break;
                case 125:
                    icon = "\ub30e";
                    break;
                case 126:
                    icon = "\ub30d";
                    break;
                case 127:
                    icon = "\ub30c";
                    break;
                case 128:
                    icon = "\ub30b";
                    break;
                case 129:
                    icon = "\ub29f";
                    break;
                case 130:
                    icon = "\ub29e";
                    break;
                case 131:
                    icon = "\ub29d";
                    break;
                case 132:
                    icon = "\ub29c";
                    break;
                case 133:
                    icon = "\ub29b";
                    break;
                case 134:
                    icon = "\ub28f";
                    break;
                case 135:
                    icon = "\ub28e";
                    break;
                case 136:
                    icon = "\ub28d";
                    break;
                case 137:
                    icon = "\ub28c";
                    break;
                case 138:
                    icon = "\ub28b";
                    break;
                case 139:
                    icon = "\ub27f";
                    break;
                case 140:
                    icon = "\ub27e";
                    break;
                case 141:
                    icon = "\ub27c";
                    break;
                case 142:
                    icon = "\ub26f";
                    break;
                case 143:
                    icon = "\ub26e";
                    break;
                case 144:
                    icon = "\ub26d";
                    break;
                case 145:
                    icon = "\ub24f";
                    break;
                case 146:
                    icon = "\ub25c";
                    break;
                case 147:
                    icon = "\ub24c";
                    break;
                case 148:
                    icon = "\ub26b";
                    break;
                case 149:
                    icon = "\ub26c";
                    break;
                case 150:
                    icon = "\ub25f";
                    break;
                case 151:
                    icon = "\ub25e";
                    break;
                case 152:
                    icon = "\ub23e";
                    break;
                case 153:
                    icon = "\ub23f";
                    break;
                case 154:
                    icon = "\ub23d";
                    break;
                case 155:
                    icon = "\ub20e";
                    break;
                case 156:
                    icon = "\ub20f";
                    break;
                case 157:
                    icon = "\ub21c";
                    break;
                case 158:
                    icon = "\ub21d";
                    break;
                case 159:
                    icon = "\ub21e";
                    break;
                case 160:
                    icon = "\ub21f";
                    break;
                case 161:
                    icon = "\ub22c";
                    break;
                case 162:
                    icon = "\ub22e";
                    break;
                case 163:
                    icon = "\ub22f";
                    break;
                case 164:
                    icon = "\ub23c";
                    break;
                case 165:
                    icon = "\ub20d";
                    break;
                case 166:
                    icon = "\ub20c";
                    break;
                case 167:
                    icon = "\ub20b";
                    break;
                case 168:
                    icon = "\ub19f";
                    break;
                case 169:
                    icon = "\ub19e";
                    break;
                case 170:
                    icon = "\ub19d";
                    break;
                case 171:
                    icon = "\ub19c";
                    break;
                case 172:
                    icon = "\ub17f";
                    break;
                case 173:
                    icon = "\ub17e";
                    break;
                case 174:
                    icon = "\ub17d";
                    break;
                case 175:
                    icon = "\ub16f";
                    break;
                case 176:
                    icon = "\ub16e";
                    break;
                case 177:
                    icon = "\ub16d";
                    break;
                case 178:
                    icon = "\ub16c";
                    break;
                case 179:
                    icon = "\ub16b";
                    break;
                case 180:
                    icon = "\ub15f";
                    break;
                case 181:
                    icon = "\ub15e";
                    break;
                case 182:
                    icon = "\ub15d";
                    break;
                case 183:
                    icon = "\ub15c";
                    break;
                case 184:
                    icon = "\ub15b";
                    break;
                case 185:
                    icon = "\ub14f";
                    break;
                case 186:
                    icon = "\ub14e";
                    break;
                case 187:
                    icon = "\ub14d";
                    break;
                case 188:
                    icon = "\ub14c";
                    break;
                case 189:
                    icon = "\ub14b";
                    break;
                case 190:
                    icon = "\ub13f";
                    break;
                case 191:
                    icon = "\ub13e";
                    break;
                case 192:
                    icon = "\ub13d";
                    break;
                case 193:
                    icon = "\ub13c";
                    break;
                case 194:
                    icon = "\ub13b";
                    break;
                case 195:
                    icon = "\ub12f";
                    break;
                case 196:
                    icon = "\ub12e";
                    break;
                case 197:
                    icon = "\ub12d";
                    break;
                case 198:
                    icon = "\ub12c";
                    break;
                // The last index case, paired with "logosp_ju". Indices above 199 would go to the
                // default.
                case 199:
                    icon = "\ub12b";
                    break;
                // Returns the caller's fallback unchanged when the name is not in this table.
                // getIconfont reads that as a miss and moves on.
                default:
                    icon = defaultString;
            }

            // Returns a literal from this table or defaultString, and nothing else.
            return icon;
        }
    }

    /**
     * Searches the fourth table. Its name switch assigns indices 0 to 199, and its index switch
     * covers each of them. Unknown names return defaultString, and a null name throws
     * NullPointerException at the string switch. Through getIconfont it is consulted only after
     * the first three tables have all returned defaultString.
     */
    public static String getIconfontLevel3(String name, String defaultString) {
        // Captures the shared hook into a local once for this call.
        IpChange change = $ipChange;
        // Checks the hook against this method's own key. A hook that accepts makes the switches
        // below unreachable for this call.
        if (AndroidInstantRuntime.support(change, "238000")) {
            // Passes name and defaultString to the hook as a two-element array and returns its
            // answer cast to String.
            return (String)change.ipc$dispatch("238000", new Object[]{name, defaultString});
        } else {
            // The start value is replaced on every path through the index switch, so null is
            // returned only when defaultString is null and the name is missing.
            String icon = null;
            // Stays -1 unless a label matches. -1 is the only value that leads to the fallback.
            int index = -1;
            // Exact, case-sensitive matching as in the other tables. Names here are separate from
            // those in the later fifth table, so "home" (197) is found here, while "back" has no
            // label here and is left to the fifth table.
            switch(name) {
                case "nd_local_service":
                    index = 48;
                    break;
                case "selection_fill":
                    index = 192;
                    break;
                case "wt_comment":
                    index = 5;
                    break;
                case "detail_secs":
                    index = 22;
                    break;
                case "sound_light":
                    index = 156;
                    break;
                case "edit_light":
                    index = 128;
                    break;
                case "cart_light":
                    index = 117;
                    break;
                case "taoqianggou":
                    index = 168;
                    break;
                case "voiceinput_switch":
                    index = 41;
                    break;
                case "edit_un":
                    index = 59;
                    break;
                case "nd_substitute":
                    index = 19;
                    break;
                case "sound_noc":
                    index = 75;
                    break;
                case "favor_inv":
                    index = 74;
                    break;
                case "service_88vip":
                    index = 8;
                    break;
                case "pic_light":
                    index = 150;
                    break;
                case "friend_add":
                    index = 194;
                    break;
                case "nd_arrow_right":
                    index = 20;
                    break;
                case "voice_stroke_open":
                    index = 31;
                    break;
                case "service_light":
                    index = 126;
                    break;
                case "ze_detailed":
                    index = 35;
                    break;
                case "subtitle_block_light":
                    index = 101;
                    break;
                case "back_light":
                    index = 131;
                    break;
                case "search_list_light":
                    index = 144;
                    break;
                case "settings_light":
                    index = 103;
                    break;
                case "logosp_bu":
                    index = 25;
                    break;
                case "voice_fill":
                    index = 184;
                    break;
                // Sets 0, the first case of this table's index switch. Names with the same "wt_"
                // prefix are spread across other indices, such as "wt_card" at 1 and "wt_refund"
                // at 6.
                case "wt_deliver":
                    index = 0;
                    break;
                case "refresh_arrow":
                    index = 173;
                    break;
                case "refresh_light":
                    index = 130;
                    break;
                case "people_center":
                    index = 84;
                    break;
                case "actmsg":
                    index = 73;
                    break;
                case "nd_recycle":
                    index = 18;
                    break;
                // Sets 188. In the index switch, case 187 is empty and falls through to 188, so
                // "appreciate_fill" shares its literal with "appreciated_fill".
                // "appreciate_fill_light" sets 135 and resolves separately.
                case "appreciate_fill":
                    index = 188;
                    break;
                case "doctor":
                    index = 94;
                    break;
                case "tianmao":
                    index = 169;
                    break;
                case "nd_report":
                    index = 53;
                    break;
                case "message_fill":
                    index = 161;
                    break;
                case "message_mark":
                    index = 79;
                    break;
                case "message_light":
                    index = 123;
                    break;
                case "detail_lightning_fill":
                    index = 12;
                    break;
                case "nd_trade_in":
                    index = 16;
                    break;
                case "nd_logistics":
                    index = 51;
                    break;
                case "miniapp_add":
                    index = 77;
                    break;
                case "gg_danmu":
                    index = 15;
                    break;
                case "topping":
                    index = 57;
                    break;
                case "gg_voice":
                    index = 17;
                    break;
                case "thumbs_down":
                    index = 69;
                    break;
                case "fill_more":
                    index = 46;
                    break;
                case "notice":
                    index = 177;
                    break;
                case "detail_sku":
                    index = 23;
                    break;
                case "thumbs_up_fill":
                    index = 65;
                    break;
                case "people":
                    index = 172;
                    break;
                case "return":
                    index = 97;
                    break;
                case "spread":
                    index = 71;
                    break;
                case "voiceinput_button_t":
                    index = 39;
                    break;
                case "voiceinput_button_v":
                    index = 40;
                    break;
                case "message_add":
                    index = 88;
                    break;
                case "album_save":
                    index = 64;
                    break;
                case "unlike":
                    index = 80;
                    break;
                case "global_entrance":
                    index = 90;
                    break;
                case "shop_light":
                    index = 139;
                    break;
                case "keyboard_light":
                    index = 154;
                    break;
                case "qr_code_light":
                    index = 104;
                    break;
                case "scan_light":
                    index = 122;
                    break;
                case "friend_add_light":
                    index = 127;
                    break;
                case "oppose_light":
                    index = 100;
                    break;
                case "zr_pay":
                    index = 38;
                    break;
                case "camera_light":
                    index = 129;
                    break;
                case "nd_location":
                    index = 52;
                    break;
                case "logosp_jia":
                    index = 24;
                    break;
                case "search_list":
                    index = 180;
                    break;
                case "my_light":
                    index = 116;
                    break;
                case "expand_down":
                    index = 62;
                    break;
                case "sort_light":
                    index = 152;
                    break;
                case "detail_shieldcheck":
                    index = 11;
                    break;
                case "option_more":
                    index = 89;
                    break;
                case "attention":
                    index = 171;
                    break;
                case "present":
                    index = 196;
                    break;
                case "remove_fill":
                    index = 10;
                    break;
                case "forward_fill":
                    index = 107;
                    break;
                case "fill_share":
                    index = 47;
                    break;
                case "feedback":
                    index = 91;
                    break;
                case "nd_heart":
                    index = 50;
                    break;
                case "round_down":
                    index = 170;
                    break;
                case "forward_split":
                    index = 68;
                    break;
                case "zr_edit":
                    index = 37;
                    break;
                case "message_fill_light":
                    index = 141;
                    break;
                case "at":
                    index = 95;
                    break;
                case "my":
                    index = 159;
                    break;
                case "add":
                    index = 164;
                    break;
                case "ask":
                    index = 145;
                    break;
                case "gif":
                    index = 70;
                    break;
                case "apps":
                    index = 174;
                    break;
                case "copy":
                    index = 176;
                    break;
                case "down":
                    index = 179;
                    break;
                case "fold":
                    index = 190;
                    break;
                case "full":
                    index = 147;
                    break;
                case "home":
                    index = 197;
                    break;
                case "info":
                    index = 189;
                    break;
                case "mail":
                    index = 148;
                    break;
                case "move":
                    index = 165;
                    break;
                case "safe":
                    index = 166;
                    break;
                case "sort":
                    index = 182;
                    break;
                case "text":
                    index = 157;
                    break;
                case "multi_speed":
                    index = 60;
                    break;
                case "about":
                    index = 83;
                    break;
                case "erase":
                    index = 93;
                    break;
                case "goods":
                    index = 195;
                    break;
                case "qiang":
                    index = 178;
                    break;
                case "share":
                    index = 183;
                    break;
                case "sound":
                    index = 162;
                    break;
                case "video":
                    index = 146;
                    break;
                case "voice":
                    index = 185;
                    break;
                case "arrow_special":
                    index = 63;
                    break;
                case "location_light":
                    index = 109;
                    break;
                case "voice_fill_close":
                    index = 29;
                    break;
                case "keyboard_noc":
                    index = 76;
                    break;
                case "cart_fill":
                    index = 198;
                    break;
                case "cart_plus":
                    index = 33;
                    break;
                case "mark_multiple":
                    index = 82;
                    break;
                case "form_light":
                    index = 142;
                    break;
                case "voice_light":
                    index = 151;
                    break;
                case "favor_fill_light":
                    index = 114;
                    break;
                case "voiceinput_t":
                    index = 42;
                    break;
                case "voiceinput_v":
                    index = 43;
                    break;
                case "add_light":
                    index = 125;
                    break;
                case "more_light":
                    index = 138;
                    break;
                case "share_light":
                    index = 132;
                    break;
                case "search_light":
                    index = 121;
                    break;
                case "broadcast_fill":
                    index = 96;
                    break;
                case "goods_light":
                    index = 140;
                    break;
                case "keyboard":
                    index = 175;
                    break;
                case "close_light":
                    index = 124;
                    break;
                case "back_android":
                    index = 111;
                    break;
                case "deliver_fill":
                    index = 106;
                    break;
                case "round_add_light":
                    index = 155;
                    break;
                case "juhuasuan":
                    index = 167;
                    break;
                case "hashtag":
                    index = 32;
                    break;
                case "gg_danmu_close":
                    index = 14;
                    break;
                case "zr_location":
                    index = 36;
                    break;
                case "xx_er_fill":
                    index = 2;
                    break;
                case "detail_arrowdown_fill":
                    index = 13;
                    break;
                case "inference":
                    index = 61;
                    break;
                case "home_fill_light":
                    index = 118;
                    break;
                case "cart_fill_light":
                    index = 119;
                    break;
                case "fill_findsp":
                    index = 44;
                    break;
                case "more_android_light":
                    index = 137;
                    break;
                case "notice_forbid_fill":
                    index = 105;
                    break;
                case "xx_er_stroke":
                    index = 4;
                    break;
                case "voice_stroke_setting":
                    index = 26;
                    break;
                case "people_block":
                    index = 85;
                    break;
                case "group_light":
                    index = 108;
                    break;
                case "subtitle_unblock_light":
                    index = 98;
                    break;
                case "back_android_light":
                    index = 112;
                    break;
                case "people_list":
                    index = 149;
                    break;
                case "up_block":
                    index = 163;
                    break;
                case "actmsg_inv":
                    index = 72;
                    break;
                case "thumbs_down_fill":
                    index = 67;
                    break;
                case "oppose_fill_light":
                    index = 99;
                    break;
                case "home_light":
                    index = 115;
                    break;
                case "voice_fill_open":
                    index = 28;
                    break;
                case "topping_un":
                    index = 58;
                    break;
                case "thumbs_up":
                    index = 66;
                    break;
                case "wang_light":
                    index = 136;
                    break;
                case "remove_stroke":
                    index = 9;
                    break;
                case "video_light":
                    index = 143;
                    break;
                case "nd_store_service":
                    index = 49;
                    break;
                case "settlein":
                    index = 92;
                    break;
                case "vip_card":
                    index = 186;
                    break;
                case "my_fill":
                    index = 160;
                    break;
                case "zr_deliver":
                    index = 34;
                    break;
                case "myorder":
                    index = 27;
                    break;
                case "wt_notice":
                    index = 3;
                    break;
                case "warn_light":
                    index = 102;
                    break;
                case "wt_card":
                    index = 1;
                    break;
                case "wt_send":
                    index = 7;
                    break;
                case "down_light":
                    index = 113;
                    break;
                case "my_fill_light":
                    index = 120;
                    break;
                case "emoji_add":
                    index = 158;
                    break;
                case "appreciate_light":
                    index = 133;
                    break;
                case "price_des_left":
                    index = 54;
                    break;
                case "wt_refund":
                    index = 6;
                    break;
                case "emoji_light":
                    index = 153;
                    break;
                case "voice_stroke_close":
                    index = 30;
                    break;
                case "fill_download":
                    index = 45;
                    break;
                case "price_des_right":
                    index = 55;
                    break;
                case "attention_light":
                    index = 110;
                    break;
                case "people_private":
                    index = 81;
                    break;
                case "appreciate_fill_light":
                    index = 135;
                    break;
                // Sets 187. Index case 187 has no statements and falls into case 188, so this name
                // returns the same literal as "appreciate_fill", even though the two names differ
                // by one letter.
                case "appreciated_fill":
                    index = 187;
                    break;
                case "playloop":
                    index = 78;
                    break;
                case "price_trend":
                    index = 56;
                    break;
                case "redpacket":
                    index = 191;
                    break;
                case "service":
                    index = 181;
                    break;
                case "detail_uparrow":
                    index = 21;
                    break;
                case "favor_light":
                    index = 134;
                    break;
                case "similar":
                    index = 193;
                    break;
                case "comment_non":
                    index = 87;
                    break;
                case "comment_rec":
                    index = 86;
                    break;
                // Sets 199, the top of the range. "home_fill_light" sets 118 and "home_light" sets
                // 115, each with its own literal.
                case "home_fill":
                    index = 199;
                    break;
                // Unlisted names, including the empty string, get -1 and are sent to defaultString
                // by the index switch.
                default:
                    index = -1;
                    break;
            }

            // Resolves the index to its literal. Indices 0 through 199 all have cases, and only -1
            // uses the default. One pair shares a result: case 187 falls through to 188.
            switch(index) {
                // Worked example: "wt_deliver" gives index 0 and returns the literal assigned
                // here. "zr_deliver" (34) and "deliver_fill" (106) return other literals.
                case 0:
                    icon = "\ub11f";
                    break;
                case 1:
                    icon = "\ub11e";
                    break;
                case 2:
                    icon = "\ub11d";
                    break;
                case 3:
                    icon = "\ub11c";
                    break;
                case 4:
                    icon = "\ub11b";
                    break;
                case 5:
                    icon = "\ub10f";
                    break;
                case 6:
                    icon = "\ub10c";
                    break;
                case 7:
                    icon = "\ub09c";
                    break;
                case 8:
                    icon = "\ub08e";
                    break;
                case 9:
                    icon = "\ub08c";
                    break;
                case 10:
                    icon = "\ub07f";
                    break;
                case 11:
                    icon = "\ub07e";
                    break;
                case 12:
                    icon = "\ub07c";
                    break;
                case 13:
                    icon = "\ub07b";
                    break;
                case 14:
                    icon = "\ub06f";
                    break;
                case 15:
                    icon = "\ub06e";
                    break;
                case 16:
                    icon = "\ub06c";
                    break;
                case 17:
                    icon = "\ub06b";
                    break;
                case 18:
                    icon = "\ub05f";
                    break;
                case 19:
                    icon = "\ub05e";
                    break;
                case 20:
                    icon = "\ub05c";
                    break;
                case 21:
                    icon = "\uf95d";
                    break;
                case 22:
                    icon = "\uf95e";
                    break;
                case 23:
                    icon = "\uf94f";
                    break;
                case 24:
                    icon = "\uf94e";
                    break;
                case 25:
                    icon = "\uf94d";
                    break;
                case 26:
                    icon = "\uf94c";
                    break;
                case 27:
                    icon = "\uf93f";
                    break;
                case 28:
                    icon = "\uf92f";
                    break;
                case 29:
                    icon = "\uf91f";
                    break;
                case 30:
                    icon = "\uf90f";
                    break;
                case 31:
                    icon = "\uf97e";
                    break;
                case 32:
                    icon = "\uf97f";
                    break;
                case 33:
                    icon = "\uf98f";
                    break;
                case 34:
                    icon = "\uf99f";
                    break;
                case 35:
                    icon = "\uf99e";
                    break;
                case 36:
                    icon = "\uf99d";
                    break;
                case 37:
                    icon = "\uf99c";
                    break;
                case 38:
                    icon = "\uf99b";
                    break;
                case 39:
                    icon = "\uf98e";
                    break;
                case 40:
                    icon = "\uf98d";
                    break;
                case 41:
                    icon = "\uf98c";
                    break;
                case 42:
                    icon = "\uf98b";
                    break;
                case 43:
                    icon = "\uf98a";
                    break;
                case 44:
                    icon = "\uf97d";
                    break;
                case 45:
                    icon = "\uf97c";
                    break;
                case 46:
                    icon = "\uf97b";
                    break;
                case 47:
                    icon = "\uf97a";
                    break;
                case 48:
                    icon = "\uf96f";
                    break;
                case 49:
                    icon = "\uf96e";
                    break;
                case 50:
                    icon = "\uf96d";
                    break;
                case 51:
                    icon = "\uf96c";
                    break;
                case 52:
                    icon = "\uf96b";
                    break;
                case 53:
                    icon = "\uf96a";
                    break;
                case 54:
                    icon = "\uf95c";
                    break;
                case 55:
                    icon = "\uf95b";
                    break;
                case 56:
                    icon = "\uf95a";
                    break;
                case 57:
                    icon = "\uf94b";
                    break;
                case 58:
                    icon = "\uf94a";
                    break;
                case 59:
                    icon = "\uf93e";
                    break;
                case 60:
                    icon = "\uf93d";
                    break;
                case 61:
                    icon = "\uf93c";
                    break;
                case 62:
                    icon = "\uf92e";
                    break;
                case 63:
                    icon = "\uf93a";
                    break;
                case 64:
                    icon = "\uf92d";
                    break;
                case 65:
                    icon = "\uf91e";
                    break;
                case 66:
                    icon = "\uf91d";
                    break;
                case 67:
                    icon = "\uf91c";
                    break;
                case 68:
                    icon = "\uf92b";
                    break;
                case 69:
                    icon = "\uf91b";
                    break;
                case 70:
                    icon = "\ub09f";
                    break;
                case 71:
                    icon = "\ub63f";
                    break;
                case 72:
                    icon = "\ub63d";
                    break;
                case 73:
                    icon = "\ub63c";
                    break;
                case 74:
                    icon = "\ub01c";
                    break;
                case 75:
                    icon = "\uf06b";
                    break;
                case 76:
                    icon = "\ub68e";
                    break;
                case 77:
                    icon = "\uf91a";
                    break;
                case 78:
                    icon = "\ud20a";
                    break;
                case 79:
                    icon = "\uf89b";
                    break;
                case 80:
                    icon = "\ub17c";
                    break;
                case 81:
                    icon = "\uf90c";
                    break;
                case 82:
                    icon = "\ub08f";
                    break;
                case 83:
                    icon = "\uf87b";
                    break;
                case 84:
                    icon = "\uf90b";
                    break;
                case 85:
                    icon = "\uf90a";
                    break;
                case 86:
                    icon = "\ub18f";
                    break;
                case 87:
                    icon = "\ub18c";
                    break;
                case 88:
                    icon = "\uf89a";
                    break;
                case 89:
                    icon = "\uf88b";
                    break;
                case 90:
                    icon = "\uf88a";
                    break;
                case 91:
                    icon = "\uf87a";
                    break;
                case 92:
                    icon = "\uf86a";
                    break;
                case 93:
                    icon = "\uf85a";
                    break;
                case 94:
                    icon = "\uf84a";
                    break;
                case 95:
                    icon = "\uf82a";
                    break;
                case 96:
                    icon = "\uf80b";
                    break;
                case 97:
                    icon = "\uf79a";
                    break;
                case 98:
                    icon = "\uf53d";
                    break;
                case 99:
                    icon = "\uf73e";
                    break;
                case 100:
                    icon = "\uf73d";
                    break;
                case 101:
                    icon = "\uf52d";
                    break;
                case 102:
                    icon = "\ud08d";
                    break;
                case 103:
                    icon = "\ua11d";
                    break;
                case 104:
                    icon = "\ua19d";
                    break;
                case 105:
                    icon = "\uf45b";
                    break;
                case 106:
                    icon = "\uc03b";
                    break;
                case 107:
                    icon = "\ud22b";
                    break;
                case 108:
                    icon = "\ub94d";
                    break;
                case 109:
                    icon = "\ub03d";
                    break;
                case 110:
                    icon = "\ub35d";
                    break;
                case 111:
                    icon = "\uf39a";
                    break;
                case 112:
                    icon = "\uf39d";
                    break;
                case 113:
                    icon = "\ub59d";
                    break;
                case 114:
                    icon = "\ub01e";
                    break;
                case 115:
                    icon = "\ua01d";
                    break;
                case 116:
                    icon = "\ua05d";
                    break;
                case 117:
                    icon = "\ua04d";
                    break;
                case 118:
                    icon = "\ua01e";
                    break;
                case 119:
                    icon = "\ua04e";
                    break;
                case 120:
                    icon = "\ua05e";
                    break;
                case 121:
                    icon = "\ub07d";
                    break;
                case 122:
                    icon = "\ua10d";
                    break;
                case 123:
                    icon = "\ua08d";
                    break;
                case 124:
                    icon = "\ud03d";
                    break;
                case 125:
                    icon = "\ud10d";
                    break;
                case 126:
                    icon = "\ub58d";
                    break;
                case 127:
                    icon = "\ub27d";
                    break;
                case 128:
                    icon = "\ub06d";
                    break;
                case 129:
                    icon = "\ub22d";
                    break;
                case 130:
                    icon = "\ua20d";
                    break;
                case 131:
                    icon = "\ua07d";
                    break;
                case 132:
                    icon = "\ua12d";
                    break;
                case 133:
                    icon = "\ub10d";
                    break;
                case 134:
                    icon = "\ub01d";
                    break;
                case 135:
                    icon = "\ub10e";
                    break;
                case 136:
                    icon = "\uc06d";
                    break;
                case 137:
                    icon = "\ua21d";
                    break;
                case 138:
                    icon = "\ua06d";
                    break;
                case 139:
                    icon = "\uc08d";
                    break;
                case 140:
                    icon = "\ub39d";
                    break;
                case 141:
                    icon = "\ua08e";
                    break;
                case 142:
                    icon = "\ub24d";
                    break;
                case 143:
                    icon = "\ub98d";
                    break;
                case 144:
                    icon = "\ub57d";
                    break;
                case 145:
                    icon = "\uf32a";
                    break;
                case 146:
                    icon = "\ub98a";
                    break;
                case 147:
                    icon = "\uf25a";
                    break;
                case 148:
                    icon = "\uf26a";
                    break;
                case 149:
                    icon = "\uf27a";
                    break;
                case 150:
                    icon = "\ub25d";
                    break;
                case 151:
                    icon = "\ub48d";
                    break;
                case 152:
                    icon = "\ua15d";
                    break;
                case 153:
                    icon = "\ub09d";
                    break;
                case 154:
                    icon = "\ub68d";
                    break;
                case 155:
                    icon = "\ud11d";
                    break;
                case 156:
                    icon = "\uf06d";
                    break;
                case 157:
                    icon = "\uf17a";
                    break;
                case 158:
                    icon = "\uf10a";
                    break;
                case 159:
                    icon = "\ua05a";
                    break;
                case 160:
                    icon = "\ua05b";
                    break;
                case 161:
                    icon = "\ua08b";
                    break;
                case 162:
                    icon = "\uf06a";
                    break;
                case 163:
                    icon = "\uf04a";
                    break;
                case 164:
                    icon = "\ud10a";
                    break;
                case 165:
                    icon = "\ud19a";
                    break;
                case 166:
                    icon = "\uf01a";
                    break;
                case 167:
                    icon = "\ue20a";
                    break;
                case 168:
                    icon = "\ue19a";
                    break;
                case 169:
                    icon = "\ue18a";
                    break;
                case 170:
                    icon = "\ud25a";
                    break;
                case 171:
                    icon = "\ub35a";
                    break;
                case 172:
                    icon = "\ub86a";
                    break;
                case 173:
                    icon = "\ud17a";
                    break;
                case 174:
                    icon = "\ub81a";
                    break;
                case 175:
                    icon = "\ub68a";
                    break;
                case 176:
                    icon = "\ub65a";
                    break;
                case 177:
                    icon = "\ub63a";
                    break;
                case 178:
                    icon = "\ub64a";
                    break;
                case 179:
                    icon = "\ub59a";
                    break;
                case 180:
                    icon = "\ub57a";
                    break;
                case 181:
                    icon = "\ub58a";
                    break;
                case 182:
                    icon = "\ua15a";
                    break;
                case 183:
                    icon = "\ua12a";
                    break;
                case 184:
                    icon = "\ub48b";
                    break;
                case 185:
                    icon = "\ub48a";
                    break;
                case 186:
                    icon = "\ub47a";
                    break;
                // Empty case, so control falls through to case 188's assignment. Indices 187 and
                // 188 therefore return the same literal. Any statement added here would split
                // "appreciated_fill" from "appreciate_fill".
                case 187:
                case 188:
                    icon = "\ub10b";
                    break;
                case 189:
                    icon = "\ud16a";
                    break;
                case 190:
                    icon = "\ud15a";
                    break;
                case 191:
                    icon = "\ub41a";
                    break;
                case 192:
                    icon = "\ub34b";
                    break;
                case 193:
                    icon = "\ub42a";
                    break;
                case 194:
                    icon = "\ub27a";
                    break;
                case 195:
                    icon = "\ub39a";
                    break;
                case 196:
                    icon = "\ub32a";
                    break;
                case 197:
                    icon = "\ua01a";
                    break;
                case 198:
                    icon = "\ua04b";
                    break;
                case 199:
                    icon = "\ua01b";
                    break;
                // Only the -1 sentinel reaches this branch, and it returns the caller's fallback
                // so that getIconfont can try the fifth table.
                default:
                    icon = defaultString;
            }

            // Returns a literal from this table or the unchanged defaultString.
            return icon;
        }
    }

    /**
     * Searches the fifth and smallest table, whose name switch assigns only indices 0 to 50 and
     * whose index switch covers exactly that range. Unknown names return defaultString, and a null
     * name throws NullPointerException at the string switch. It is the last table getIconfont
     * tries, and its answer is returned to that method's caller whether or not it is a hit.
     */
    public static String getIconfontLevel4(String name, String defaultString) {
        // Reads the shared hook once so the check and the dispatch use one reference.
        IpChange change = $ipChange;
        // Uses this method's own key, so the hook can take over the final table without touching
        // the first four.
        if (AndroidInstantRuntime.support(change, "238022")) {
            // The hook's answer, cast to String, is returned in place of the table lookup, and it
            // is also what getIconfont passes back to its caller when this table is reached.
            return (String)change.ipc$dispatch("238022", new Object[]{name, defaultString});
        } else {
            // Always reassigned below. Null comes back only when defaultString is null and the
            // name is unknown.
            String icon = null;
            // -1 until a label matches. Valid hits fall between 0 and 50.
            int index = -1;
            // Many short, common names live only in this table, such as "back", "cart", "edit" and
            // "more". Through getIconfont, such a name is tried against all four earlier tables
            // first, and the name reaches these labels only after all four have returned
            // defaultString.
            switch(name) {
                case "notification_fill":
                    index = 25;
                    break;
                case "camera":
                    index = 24;
                    break;
                case "delete":
                    index = 4;
                    break;
                case "filter":
                    index = 8;
                    break;
                case "question":
                    index = 16;
                    break;
                case "refund":
                    index = 1;
                    break;
                case "search":
                    index = 41;
                    break;
                case "ticket":
                    index = 48;
                    break;
                case "unfold":
                    index = 43;
                    break;
                case "round_check":
                    index = 38;
                    break;
                case "round_close":
                    index = 39;
                    break;
                case "round_right":
                    index = 40;
                    break;
                case "pull_up":
                    index = 11;
                    break;
                case "like_fill":
                    index = 13;
                    break;
                case "pay":
                    index = 46;
                    break;
                case "pic":
                    index = 12;
                    break;
                case "top":
                    index = 9;
                    break;
                case "back":
                    index = 21;
                    break;
                case "cart":
                    index = 2;
                    break;
                case "edit":
                    index = 31;
                    break;
                case "form":
                    index = 15;
                    break;
                case "like":
                    index = 14;
                    break;
                case "list":
                    index = 18;
                    break;
                case "more":
                    index = 22;
                    break;
                case "scan":
                    index = 19;
                    break;
                case "send":
                    index = 47;
                    break;
                // Sets 50, the highest index this table uses. A new name here given 51 or more
                // would need a matching index case, or it would fall to defaultString.
                case "shop":
                    index = 50;
                    break;
                case "time":
                    index = 42;
                    break;
                case "wang":
                    index = 49;
                    break;
                case "warn":
                    index = 23;
                    break;
                case "cascades":
                    index = 17;
                    break;
                case "check":
                    index = 29;
                    break;
                case "close":
                    index = 30;
                    break;
                case "emoji":
                    index = 32;
                    break;
                case "favor":
                    index = 34;
                    break;
                case "order":
                    index = 27;
                    break;
                case "phone":
                    index = 37;
                    break;
                case "right":
                    index = 7;
                    break;
                case "evaluate":
                    index = 45;
                    break;
                case "loading":
                    index = 35;
                    break;
                case "favor_fill":
                    index = 33;
                    break;
                case "appreciate":
                    index = 28;
                    break;
                case "qr_code":
                    index = 3;
                    break;
                case "notification":
                    index = 26;
                    break;
                // Sets 0, the first index case. "message_fill", "message_light" and similar names
                // are in the fourth table, so only the bare "message" is resolved here.
                case "message":
                    index = 0;
                    break;
                case "refresh":
                    index = 6;
                    break;
                case "settings":
                    index = 20;
                    break;
                case "deliver":
                    index = 44;
                    break;
                case "pull_down":
                    index = 10;
                    break;
                case "location":
                    index = 36;
                    break;
                case "more_android":
                    index = 5;
                    break;
                // Any unlisted name, the empty string included, yields -1 and therefore
                // defaultString.
                default:
                    index = -1;
                    break;
            }

            // Chooses the literal for indices 0 through 50. Each case assigns and breaks, with no
            // fall-through pairs, so each index in that range returns its own assignment and -1
            // goes to the default.
            switch(index) {
                // Worked example: "message" gives 0, this case assigns its literal, and the method
                // returns it.
                case 0:
                    icon = "\ua08a";
                    break;
                case 1:
                    icon = "\uc05a";
                    break;
                case 2:
                    icon = "\ua04a";
                    break;
                case 3:
                    icon = "\ua19a";
                    break;
                case 4:
                    icon = "\ub08a";
                    break;
                case 5:
                    icon = "\ua21a";
                    break;
                case 6:
                    icon = "\ua20a";
                    break;
                case 7:
                    icon = "\ud05a";
                    break;
                case 8:
                    icon = "\ub16a";
                    break;
                case 9:
                    icon = "\ub15a";
                    break;
                case 10:
                    icon = "\ub13a";
                    break;
                case 11:
                    icon = "\ub12a";
                    break;
                case 12:
                    icon = "\ub25a";
                    break;
                case 13:
                    icon = "\ub17b";
                    break;
                case 14:
                    icon = "\ub17a";
                    break;
                case 15:
                    icon = "\ub24a";
                    break;
                case 16:
                    icon = "\ud09a";
                    break;
                case 17:
                    icon = "\ua14a";
                    break;
                case 18:
                    icon = "\ua13a";
                    break;
                case 19:
                    icon = "\ua10a";
                    break;
                case 20:
                    icon = "\ua11a";
                    break;
                case 21:
                    icon = "\ua07a";
                    break;
                case 22:
                    icon = "\ua06a";
                    break;
                case 23:
                    icon = "\ud08a";
                    break;
                case 24:
                    icon = "\ub22a";
                    break;
                case 25:
                    icon = "\ub21b";
                    break;
                case 26:
                    icon = "\ub21a";
                    break;
                case 27:
                    icon = "\ub20a";
                    break;
                case 28:
                    icon = "\ub10a";
                    break;
                case 29:
                    icon = "\ud01a";
                    break;
                case 30:
                    icon = "\ud03a";
                    break;
                case 31:
                    icon = "\ub06a";
                    break;
                case 32:
                    icon = "\ub09a";
                    break;
                case 33:
                    icon = "\ub01b";
                    break;
                case 34:
                    icon = "\ub01a";
                    break;
                case 35:
                    icon = "\ub11a";
                    break;
                case 36:
                    icon = "\ub03a";
                    break;
                case 37:
                    icon = "\ub05a";
                    break;
                case 38:
                    icon = "\ud02a";
                    break;
                case 39:
                    icon = "\ud04a";
                    break;
                case 40:
                    icon = "\ud06a";
                    break;
                case 41:
                    icon = "\ub07a";
                    break;
                case 42:
                    icon = "\ub02a";
                    break;
                case 43:
                    icon = "\ud07a";
                    break;
                case 44:
                    icon = "\uc03a";
                    break;
                case 45:
                    icon = "\uc04a";
                    break;
                case 46:
                    icon = "\uc01a";
                    break;
                case 47:
                    icon = "\uc02a";
                    break;
                case 48:
                    icon = "\uc07a";
                    break;
                case 49:
                    icon = "\uc06a";
                    break;
                // The last index case, reached by "shop". Anything past 50 has no case.
                case 50:
                    icon = "\uc08a";
                    break;
                // The fallback of the whole chain. When getIconfont reaches this table and the
                // name is still unknown, this is where defaultString finally comes back to the
                // original caller.
                default:
                    icon = defaultString;
            }

            // Returns a literal from this table or defaultString, and getIconfont hands it on
            // unchanged.
            return icon;
        }
    }

    /**
     * Public entry point. It tries the five tables in order and returns the first result that is
     * not equal to defaultString, otherwise whatever the fifth table returns. At most five lookups
     * run, and a name found early stops the chain, so a name that appeared in two tables would
     * resolve through the earlier one. If a table's literal happened to equal the supplied
     * defaultString, that hit would look like a miss, and the search would continue into later
     * tables.
     */
    public static String getIconfont(String name, String defaultString) {
        // Each method captures the shared hook separately, so this entry point and each table
        // method it calls make their own support check.
        IpChange change = $ipChange;
        // A hook that accepts this key answers for the whole lookup, and none of the five table
        // methods is called.
        if (AndroidInstantRuntime.support(change, "237889")) {
            // Forwards name and defaultString and returns the hook's answer cast to String,
            // bypassing the chain.
            return (String)change.ipc$dispatch("237889", new Object[]{name, defaultString});
        } else {
            // The first table is tried first. The same defaultString is passed to every table, so
            // that a miss in any of them comes back as a value that compares equal to it.
            String icon = getIconfontLevel0(name, defaultString);
            // TextUtils.equals treats two nulls as equal and a null compared with a non-null as
            // unequal. With a null defaultString, a miss returns null and counts as a miss, and
            // any table literal counts as a hit.
            if (!TextUtils.equals(icon, defaultString)) {
                // A hit in the first table ends the search, and the remaining four tables are
                // never consulted.
                return icon;
            } else {
                // Reached only when the first table returned a value equal to defaultString. The
                // second table gets the same name and fallback.
                icon = getIconfontLevel1(name, defaultString);
                // The same equality test as before decides between returning this result and
                // trying the third table.
                if (!TextUtils.equals(icon, defaultString)) {
                    return icon;
                } else {
                    // Third attempt, reached only after two misses. Worked example:
                    // "tb_RoundvoiceOutlined" misses the first two tables, then gets index 0 here
                    // and returns that literal.
                    icon = getIconfontLevel2(name, defaultString);
                    // A result different from the fallback is a hit and ends the chain. An equal
                    // result moves the search on to the fourth table.
                    if (!TextUtils.equals(icon, defaultString)) {
                        return icon;
                    } else {
                        // Fourth attempt, reached after three misses.
                        icon = getIconfontLevel3(name, defaultString);
                        // A hit in the fourth table is returned. Otherwise the fifth table's
                        // result is returned as it is, with no further check, so an unknown name
                        // ends with defaultString. Worked example: "back" misses the first four
                        // tables, gets index 21 in the fifth, and returns that case's literal.
                        return !TextUtils.equals(icon, defaultString) ? icon : getIconfontLevel4(name, defaultString);
                    }
                }
            }
        }
    }
}
