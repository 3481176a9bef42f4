/*
 * Prepares group members for the mention picker. transformToGroupMemberExCurUid converts
 * EIMGroupMember records into GroupMember entries with a pinyin sort key and an index letter,
 * leaving out one uid. sortByLimitAndPinyin orders those entries by limit value, then by key.
 * getLettersFromMember collects distinct index letters in list order, findName filters by
 * nickname, and transformToTextAtModel turns selections into TextAtModel entries. A synthetic "all
 * members" entry is marked by a null eimUserId plus a nickname prefix; createAllMember builds it
 * and isAllMember recognizes it. moveToPosition scrolls a RecyclerView so a given adapter position
 * lands at the top.
 */
package me.ele.im.limoo.activity.member;

import android.content.Context;
import android.text.TextUtils;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import me.ele.im.base.constant.EIMGroupMemberTypeEnum;
import me.ele.im.base.entity.EIMGroupMember;
import me.ele.im.base.user.EIMUserId;
import me.ele.im.base.utils.CollectionUtils;
import me.ele.im.uikit.text.TextAtModel;
import me.ele.pinyin.PinyinConverter;

public class Utils {

    /**
     * Prefixes that isAllMember tests nicknames against. They are mutable statics, so reassigning
     * them changes recognition everywhere.
     */
    public static String ALL_PEOPLE = "所有人";
    public static String SINGLE_ALL_PEOPLE = "以下所有成员";

    /**
     * Both conditions are required: no eimUserId and a nickname starting with either prefix. For
     * example, createAllMember(ALL_PEOPLE, five members) gives ALL_PEOPLE + "(5)", which matches.
     * A real user with that nickname does not match, because it has an eimUserId.
     */
    public static boolean isAllMember(GroupMember at) {
        if (at == null || TextUtils.isEmpty(at.nickName)) {
            return false;
        }
        if (at.eimUserId != null) {
            return false;
        }
        return at.nickName.startsWith(ALL_PEOPLE) || at.nickName.startsWith(SINGLE_ALL_PEOPLE);
    }

    /**
     * With a null or empty list, the member comes back without a nickname being assigned. The
     * title gets the member count in parentheses, e.g. "(12)".
     */
    public static GroupMember createAllMember(String title, List<GroupMember> members) {
        GroupMember groupMember = new GroupMember();
        if (CollectionUtils.isEmpty(members)) {
            return groupMember;
        }
        groupMember.nickName = title + "(" + members.size() + ")";
        groupMember.eimUserId = null;
        return groupMember;
    }

    /**
     * An empty query returns the very same list, not a copy. Otherwise a new list keeps members
     * whose nickname contains the query, using a case-sensitive substring match. Entries without
     * eimUserId, which includes the all-member entry, are always dropped.
     */
    public static List<GroupMember> findName(List<GroupMember> sources, String name) {
        if (TextUtils.isEmpty(name)) {
            return sources;
        }
        List<GroupMember> ats = new ArrayList<>();
        if (CollectionUtils.isEmpty(sources)) {
            return ats;
        }
        for (GroupMember at : sources) {
            if (at != null && !TextUtils.isEmpty(at.nickName)) {
                if (at.eimUserId != null && at.nickName.contains(name)) {
                    ats.add(at);
                }
            }
        }
        return ats;
    }

    /**
     * Compares the target with the layout positions of the first and last attached children. Above
     * the window, a plain scrollToPosition is used. Inside it, the list scrolls by the child's top
     * offset. For example, with first 10 and target 15, child index 5's top is scrolled to the top
     * edge. Below the window, the non-smooth call jumps there and retries once after 100 ms with
     * smooth = true.
     */
    public static void moveToPosition(final RecyclerView recyclerView, final int position, boolean smooth) {
        if (recyclerView == null) {
            return;
        }

        int firstItem = recyclerView.getChildLayoutPosition(recyclerView.getChildAt(0));
        int lastItem = recyclerView.getChildLayoutPosition(recyclerView.getChildAt(recyclerView.getChildCount() - 1));

        if (position < firstItem) {
            recyclerView.scrollToPosition(position);
        } else if (position <= lastItem) {
            int top = position - firstItem;
            // Guards the child index in case attached children and layout positions disagree.
            if (top >= 0 && top < recyclerView.getChildCount()) {
                int scrollY = recyclerView.getChildAt(top).getTop();
                recyclerView.smoothScrollBy(0, scrollY);
            }
        } else {
            // On the delayed retry, smooth is true. If the target is still past the last child,
            // the method stops here instead of scheduling another retry forever.
            if (smooth) {
                return;
            }
            // the target is not laid out yet: jump there, then align it once layout is done
            recyclerView.scrollToPosition(position);
            recyclerView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    moveToPosition(recyclerView, position, true);
                }
            }, 100);
        }
    }

    public static void sortByLimitAndPinyin(List<GroupMember> members) {
        if (CollectionUtils.isEmpty(members)) {
            return;
        }
        // Sorts in place. Every element and its limit must be non-null, and nickNamePinyin must be
        // non-null unless isXiaoE is true; otherwise the comparator throws.
        Collections.sort(members, new Comparator<GroupMember>() {
            @Override
            public int compare(GroupMember member0, GroupMember member1) {
                // Lower limit values come first; pinyin only breaks ties within the same limit.
                int limit = compareLimit(member0.limit.getValue(), member1.limit.getValue());
                if (limit != 0) {
                    return limit;
                }
                String pinyin0 = member0.nickNamePinyin;
                String pinyin1 = member1.nickNamePinyin;
                // A fixed all-lowercase key puts isXiaoE members ahead of the lowercase-letter and
                // "~" keys produced by transformToGroupMemberExCurUid within their limit group.
                pinyin0 = member0.isXiaoE() ? "aaaaaaaa" : pinyin0;
                pinyin1 = member1.isXiaoE() ? "aaaaaaaa" : pinyin1;
                return comparePinyin(pinyin0, pinyin1);
            }
        });
    }

    // a limit of -1 is sorted as 3
    private static int compareLimit(int limit1, int limit2) {
        // For example, compareLimit(-1, 2) compares 3 with 2 and returns positive, so -1 sorts
        // after limits up to 3.
        return Integer.compare(limit1 == -1 ? 3 : limit1, limit2 == -1 ? 3 : limit2);
    }

    private static int comparePinyin(String pinyin1, String pinyin2) {
        // String.compareTo compares UTF-16 code units and is case-sensitive. '~' (126) is above
        // 'z' (122), so "~" keys sort after letter keys.
        return pinyin1.compareTo(pinyin2);
    }

    /**
     * Keeps input order. Entries without eimUserId are skipped unless they are the all-member
     * entry, which becomes createAllAtModel. Each regular entry gets a new EIMUserId built from
     * its uid and domain.
     */
    public static List<TextAtModel> transformToTextAtModel(List<GroupMember> members) {
        List<TextAtModel> textAtModels = new ArrayList<>();
        if (CollectionUtils.isEmpty(members)) {
            return textAtModels;
        }

        for (GroupMember member : members) {
            if (member == null) {
                continue;
            }
            if (member.eimUserId == null) {
                if (Utils.isAllMember(member)) {
                    textAtModels.add(TextAtModel.createAllAtModel());
                }
                continue;
            }
            String nickName = member.nickName;
            EIMUserId eimUserId = new EIMUserId(member.eimUserId.uid, member.eimUserId.domain);
            TextAtModel textAtModel = new TextAtModel(nickName, eimUserId);
            textAtModels.add(textAtModel);
        }

        return textAtModels;
    }

    /**
     * The list itself must be non-null because it is iterated directly. Only NORMAL, non-isXiaoE
     * members contribute, each letter once, in order of first appearance. So a list already sorted
     * by sortByLimitAndPinyin yields letters in sorted order.
     */
    public static List<String> getLettersFromMember(List<GroupMember> members) {
        List<String> letters = new ArrayList<>();
        GroupMember member;
        for (GroupMember data : members) {
            member = data;
            if (member == null) {
                continue;
            }
            if (!TextUtils.isEmpty(member.letter) && member.limit == EIMGroupMemberTypeEnum.NORMAL &&
                    !member.isXiaoE() && !letters.contains(member.letter)) {
                letters.add(member.letter);
            }
        }
        return letters;
    }

    /**
     * Only the first entry whose uid equals userId decides the result, true when its limit is
     * MANAGER or OWNER. Later entries with the same uid are never consulted.
     */
    public static boolean isManager(List<EIMGroupMember> managers, String userId) {
        if (TextUtils.isEmpty(userId) || managers == null || managers.size() == 0) {
            return false;
        }
        EIMGroupMember manager;
        for (EIMGroupMember dataManager : managers) {
            manager = dataManager;
            if (manager != null && manager.getEIMUserId() != null) {
                if (userId.equals(manager.getEIMUserId().uid)) {
                    if (manager.getLimit() == EIMGroupMemberTypeEnum.MANAGER || manager.getLimit() == EIMGroupMemberTypeEnum.OWNER) {
                        return true;
                    }
                    return false;
                }
            }

        }

        return false;
    }

    /**
     * curUid must be non-null whenever the list has entries, since equals is called on it. Null
     * entries, entries without a user id, and the curUid member are skipped.
     */
    public static List<GroupMember> transformToGroupMemberExCurUid(Context context, List<EIMGroupMember> eimGroupMembers, String curUid) {
        List<GroupMember> groupMembers = new ArrayList<>();
        if (CollectionUtils.isEmpty(eimGroupMembers)) {
            return groupMembers;
        }
        PinyinConverter launchTaskConfig = PinyinConverter.getInstance(context);
        for (EIMGroupMember eimGroupMember : eimGroupMembers) {
            if (eimGroupMember == null) {
                continue;
            }
            if (eimGroupMember.getEIMUserId() == null) {
                continue;
            }
            if (curUid.equals(eimGroupMember.getEIMUserId().uid)) {
                continue;
            }
            GroupMember groupMember = new GroupMember();
            groupMember.groupId = eimGroupMember.getGroupId();
            groupMember.eimUserId = eimGroupMember.getEIMUserId();
            groupMember.nickName = eimGroupMember.getNickName();

            String nickNamePinyin = launchTaskConfig.toPinyin(eimGroupMember.getNickName(), "");
            // names that do not start with a latin letter go under "#" and sort last via "~"
            if (TextUtils.isEmpty(nickNamePinyin)) {
                groupMember.letter = "#";
                nickNamePinyin = "~";
            } else {
                char firstChar = nickNamePinyin.charAt(0);
                // Checks for ASCII 'A'–'Z' (65–90) and 'a'–'z' (97–122). For example, "Zhang"
                // becomes letter "Z" with key "zhang", and "li" becomes letter "L" with key "li".
                // "1ab" becomes letter "#" with key "~1ab".
                boolean isUp = firstChar >= 65 && firstChar <= 90;
                boolean isDown = firstChar >= 97 && firstChar <= 122;
                if (isUp || isDown) {
                    if (isUp) {
                        groupMember.letter = nickNamePinyin.substring(0, 1);
                        nickNamePinyin = firstCharToLower(nickNamePinyin);
                    } else {
                        groupMember.letter = nickNamePinyin.substring(0, 1).toUpperCase();
                    }
                } else {
                    nickNamePinyin = "~" + nickNamePinyin;
                    groupMember.letter = "#";
                }
            }
            groupMember.nickNamePinyin = nickNamePinyin;
            groupMember.avatar = eimGroupMember.getAvatar();
            groupMember.limit = eimGroupMember.getLimit();
            groupMembers.add(groupMember);
        }
        return groupMembers;
    }

    /**
     * Lowercases only the first character and leaves the rest unchanged, e.g. "ZhangSan" becomes
     * "zhangSan".
     */
    private static String firstCharToLower(String nickNamePinyin) {
        if (TextUtils.isEmpty(nickNamePinyin)) {
            return nickNamePinyin;
        }
        String firstCharToLower = nickNamePinyin.substring(0, 1).toLowerCase();
        if (nickNamePinyin.length() == 1) {
            return firstCharToLower;
        }
        return firstCharToLower + nickNamePinyin.substring(1);
    }
}
