/*
 * Backs a RecyclerView of group members. allMemberList keeps the last full list, and
 * subShowMemberList keeps the rows actually shown, which onSearch refilters. refreshAllMemberData
 * may put a row built by Utils.createAllMember at index 0 of the shown rows. onBindViewHolder
 * compares each row with the one before it to choose a letter header, a divider or a closing line.
 * A tap either reports members to IMemberClickListener in normal mode or toggles them in
 * mSelectMember in multi mode, and the optional BottomSelectView mirrors that selection. The
 * list-rebuilding methods run refreshAllMemberData before notifyDataSetChanged, so the index-0 row
 * follows the current mode and search state.
 */
package me.ele.im.limoo.activity.member;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ta.utdid2.android.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import me.ele.R;
import me.ele.im.base.constant.EIMGroupMemberTypeEnum;
import me.ele.im.base.utils.CollectionUtils;
import me.ele.im.location.SearchView;
import me.ele.im.uikit.EIMImageLoaderAdapter;

public class MemberAdapter extends RecyclerView.Adapter<MemberViewHolder> {

    private EIMImageLoaderAdapter imageLoader;

    public MemberAdapter(EIMImageLoaderAdapter imageLoader) {
        this.imageLoader = imageLoader;
    }

    /**
     * Rows on screen, indexed directly by adapter position, so it can include the row built by
     * Utils.createAllMember at index 0.
     */
    private List<GroupMember> subShowMemberList = new CopyOnWriteArrayList<>();

    /**
     * Source for every search, replaced only by updateDataAndRefreshUI.
     */
    private List<GroupMember> allMemberList = new CopyOnWriteArrayList<>();

    /**
     * A non-empty value is what makes isInSearchState true.
     */
    private String mSearchKey;

    /**
     * Newest selection first, because addSelectMember inserts at index 0. Membership is tested
     * with contains, so it depends on how GroupMember defines equality.
     */
    private List<GroupMember> mSelectMember = new CopyOnWriteArrayList<>();
    // 0 正常 1多选
    private int mMultiState = 0;

    private BottomSelectView bottomSelectView;
    private SearchView searchMemberView;

    private IMemberClickListener memberClickListener;
    /**
     * Only decides whether the all-members row is added when no search is active.
     */
    private boolean mBeManager;

    @NonNull
    @Override
    public MemberViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.at_im_member_item_view, parent, false);
        return new MemberViewHolder(view, imageLoader);
    }

    @Override
    public void onBindViewHolder(@NonNull MemberViewHolder holder, int position) {
        final GroupMember groupMember = subShowMemberList.get(position);

        boolean showLetter = false;
        boolean showDivider = false;
        boolean showBottomLine = false;
        // On the first row a header appears only for a NORMAL member.
        if (position == 0) {
            // 第一个渲染首字母
            // 但是如果第一个是管理员，那么就不渲染
            if (groupMember.limit != EIMGroupMemberTypeEnum.NORMAL) {
                showLetter = false;
            } else {
                showLetter = true;
            }
            showDivider = false;
        } else if (position > 0){
            // For a later row that is not MANAGER, the header is skipped only when the previous
            // row is NORMAL with the same letter. For example, a previous NORMAL "A" followed by
            // "A" gives a divider, and followed by "B" gives a header. Manager rows after the
            // first always get a divider.
            if (groupMember.limit != EIMGroupMemberTypeEnum.MANAGER) {
                GroupMember preGroupMember = subShowMemberList.get(position - 1);

                // 与前一个首字母不相同就渲染首字母，相同则渲染分割线
                if (preGroupMember.limit == EIMGroupMemberTypeEnum.NORMAL && StringUtils.equals(preGroupMember.letter, groupMember.letter)) {

                    showLetter = false;
                    showDivider = true;
                } else {

                    showLetter = true;
                    showDivider = false;
                }
            } else {
                showLetter = false;
                showDivider = true;
            }
        }

        // Only the last row draws the closing line.
        if (position == getItemCount() - 1) {
            showBottomLine = true;
        }

        holder.bindData(groupMember, showLetter, showDivider, showBottomLine);
        // The listener captures this row's member, and each rebind replaces it.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClick(v, groupMember);
            }
        });

        // Runs after bindData so the checkbox reflects the current mode and selection.
        holder.refreshMulti(mMultiState, isInSelect(groupMember));
    }

    private void onItemClick(View v, GroupMember groupMember) {
        if (mMultiState == 0) {
            List<GroupMember> members = new ArrayList<>();
            // Tapping the index-0 row while searching reports every visible row except that one.
            // With three hits plus that row, the listener gets the three hits.
            if (isInSearchState() && Utils.isAllMember(groupMember)) {
                for (GroupMember groupMember1 : subShowMemberList) {
                    if (!Utils.isAllMember(groupMember1)) {
                        members.add(groupMember1);
                    }
                }
            } else {
                // 单选状态,正常回调
                members.add(groupMember);
            }

            if (memberClickListener != null) {
                memberClickListener.onItemClick(v, members);
            }

            /**
             * 埋点
             */
            String memberExt = UTTrackUtils.getMemberExt(groupMember);
            // Tracking goes to a different event depending on whether the tap came from search
            // results.
            if (isInSearchState()) {
                UTTrackUtils.ClickMemberSearchResultUT(v, memberExt);
            } else {
                UTTrackUtils.ClickMemberListUT(v, memberExt);
            }
        } else {
            /**
             * 埋点
             */
            // 多选状态，加入或者删除数据
            if (isInSelect(groupMember)) {
                // 就删除
                UTTrackUtils.ClickMemberSelectUT(v, "2");
                removeSelectMember(groupMember);
            } else {
                // Adding is tracked with "1" and removing with "2".
                UTTrackUtils.ClickMemberSelectUT(v, "1");
                // 就加入
                addSelectMember(groupMember);
            }
        }

        // Any tap ends the search by calling onSearch("") and emptying the query. Outside search,
        // only the index-0 row is rebuilt, so a change in selection or mode is redrawn.
        if (isInSearchState()) {
            onSearch("");
            clearSearchView();
        } else {
            refreshAllMemberData();
            notifyDataSetChanged();
        }
    }

    private void clearSearchView() {
        if (searchMemberView != null) {
            searchMemberView.setQuery("", false);
        }
    }

    public void setSearchView(SearchView searchMemberView) {
        this.searchMemberView = searchMemberView;
    }

    /**
     * Returns the adapter's own list, not a copy. After changing it from outside, call
     * onSelectDataChange so the rows and bottom bar follow.
     */
    public List<GroupMember> getSelectMember() {
        return mSelectMember;
    }

    private boolean isInSelect(GroupMember groupMember) {
        if (groupMember == null) {
            return false;
        }
        return mSelectMember.contains(groupMember);
    }

    private void addSelectMember(GroupMember groupMember) {
        if (groupMember != null && !mSelectMember.contains(groupMember)) {
            // A member already selected is not added again, but the bottom bar is still refreshed.
            mSelectMember.add(0, groupMember);
        }
        refreshBottomData();
    }

    private void removeSelectMember(GroupMember groupMember) {
        if (groupMember != null) {
            mSelectMember.remove(groupMember);
        }
        refreshBottomData();
    }


    public void setMemberClickListener(IMemberClickListener memberClickListener){
        this.memberClickListener = memberClickListener;
    }

    @Override
    public int getItemCount() {
        return subShowMemberList != null ? subShowMemberList.size() : 0;
    }

    /**
     * A null list is ignored and the previous rows stay. Otherwise both lists are replaced and any
     * search filter is dropped from the shown rows.
     */
    public void updateDataAndRefreshUI(List<GroupMember> members, boolean beManager) {
        if (members == null) {
            return;
        }

        mBeManager = beManager;
        allMemberList.clear();
        allMemberList.addAll(members);

        subShowMemberList.clear();
        subShowMemberList.addAll(allMemberList);

        refreshAllMemberData();
        notifyDataSetChanged();
    }

    public boolean isInSearchState(){
        return !TextUtils.isEmpty(mSearchKey);
    }

    public interface onSearchChangelistener{
        void onChange(String key, List<GroupMember> selectGroupMembers);
    }

    private onSearchChangelistener searchChangelistener;

    public void setOnSearchStateChangelistener(onSearchChangelistener searchChangelistener){
        this.searchChangelistener = searchChangelistener;
    }

    /**
     * members is the raw result of findName, and the listener receives it without the row that
     * refreshAllMemberData adds.
     */
    public void onSearch(String key) {
        this.mSearchKey = key;

        subShowMemberList.clear();
        List<GroupMember> members = Utils.findName(allMemberList, key);
        subShowMemberList.addAll(members);

        refreshAllMemberData();
        notifyDataSetChanged();

        if (searchChangelistener != null){
            searchChangelistener.onChange(key, members);
        }

        // The result is tracked as shown only for a non-empty key that matched at least one
        // member.
        if (!TextUtils.isEmpty(key) && !CollectionUtils.isEmpty(members)) {
            UTTrackUtils.showMemberSearchResultUT(searchMemberView);
        }
    }

    public int getFirstPositionOfLetter(String letter){
        if (TextUtils.isEmpty(letter)) {
            return -1;
        }

        if (CollectionUtils.isEmpty(subShowMemberList)) {
            return -1;
        }

        if (letter.equals("\u2191")) {
            // 管理员的话，直接返回0
            return 0;
        }

        for (int i = 0; i < subShowMemberList.size(); i++) {
            GroupMember groupMember = subShowMemberList.get(i);
            if (groupMember.limit != EIMGroupMemberTypeEnum.NORMAL) {
                continue;
            }

            if (letter.equals(groupMember.letter)) {
                return i;
            }
        }

        return -1;
    }

    /**
     * Every non-NORMAL row reports the marker, so those rows all map back to position 0 in
     * getFirstPositionOfLetter.
     */
    public String getLetterInPosition(int positon){
        if (CollectionUtils.isEmpty(subShowMemberList)) {
            return null;
        }

        if (positon < 0 || positon >= subShowMemberList.size()) {
            return null;
        }

        GroupMember groupMember = subShowMemberList.get(positon);
        if (groupMember.limit != EIMGroupMemberTypeEnum.NORMAL) {
            return "\u2191";
        }

        return groupMember.letter;
    }


    /**
     * Flips the mode and returns true when multi mode is now on. Leaving multi mode clears the
     * selection and hides the bar, and entering it shows the bar only if something is already
     * selected.
     */
    public boolean refreshMultiCheckState() {
        mMultiState = (mMultiState == 0) ? 1 : 0;
        if (mMultiState == 0) {
            mSelectMember.clear();
            hideBottomView();
        } else {
            refreshBottomData();
        }

        refreshAllMemberData();
        notifyDataSetChanged();
        return mMultiState == 1;
    }

    /**
     * Any existing index-0 row is removed first. A new one is added only when more than one row
     * remains, multi mode is off, and either a search is active (built from the visible rows) or
     * the user is a manager (built from allMemberList). For example, a search with a single hit
     * gets no such row.
     */
    private void refreshAllMemberData(){
        if (subShowMemberList.size() == 0) {
            return;
        }
        if (Utils.isAllMember(subShowMemberList.get(0))) {
            subShowMemberList.remove(0);
        }

        if (subShowMemberList.size() == 1) {
            return;
        }

        if (mMultiState == 1) {
            return;
        }

        if (isInSearchState()) {
            subShowMemberList.add(0, Utils.createAllMember(Utils.SINGLE_ALL_PEOPLE, subShowMemberList));
        } else {
            if (mBeManager) {
                subShowMemberList.add(0, Utils.createAllMember(Utils.ALL_PEOPLE, allMemberList));
            }
        }
    }

    /**
     * Resets mode, selection and key without refiltering or notifying, so the shown rows stay as
     * they were until the next update.
     */
    public void initState() {
        mMultiState = 0;
        mSelectMember.clear();
        hideBottomView();

        mSearchKey = "";
    }

    private void hideBottomView() {
        if (bottomSelectView != null) {
            bottomSelectView.setVisibility(View.GONE);
        }
    }

    private void showBottomView() {
        if (bottomSelectView != null) {
            // The tracking event fires only when the bar changes from not visible to visible.
            if (bottomSelectView.getVisibility() != View.VISIBLE) {
                /**
                 * 埋点，当底部栏不可见，变成可见的时候
                 */
                UTTrackUtils.showMemberBottomBarOKButtonUT(bottomSelectView);
            }
            bottomSelectView.setVisibility(View.VISIBLE);
        }
    }

    public void setBottomView(BottomSelectView selectView) {
        this.bottomSelectView = selectView;
    }

    /**
     * Does nothing until setBottomView has been called. On each change it pushes the whole
     * selection to the bar.
     */
    private void refreshBottomData() {
        if (bottomSelectView == null) {
            return;
        }

        int size = mSelectMember.size();
        if (size == 0) {
            hideBottomView();
        } else {
            showBottomView();
            bottomSelectView.setSelectedData(mSelectMember);
        }
    }

    /**
     * For selection changes made outside the adapter, it rebinds rows so the checkboxes follow,
     * then syncs the bottom bar.
     */
    public void onSelectDataChange() {
        notifyDataSetChanged();
        refreshBottomData();
    }
}
