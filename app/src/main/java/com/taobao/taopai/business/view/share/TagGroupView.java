/*
 * Renders one tag category as a vertical block: a title row, the category's tags laid out in
 * horizontal rows of four, then a one-pixel divider. The tags behave as a single-choice group that
 * can also be left empty, since activating one tag deactivates every other and clicking an active
 * tag turns it off. Each change is reported to the listener as a GroupTags value. setData rebuilds
 * the whole block and replays a saved selection by simulating a click, so the listener must be set
 * before setData if it is to hear about the restored choice.
 */
package com.taobao.taopai.business.view.share;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.taobao.taopai.business.bean.share.TagResultModel;
import com.taobao.taopai.utils.TPViewUtil;

import java.util.ArrayList;
import java.util.List;

import me.ele.R;

public class TagGroupView extends LinearLayout {
    private TextView mTagTitleView;
    private TextView mTagSubtitleView;
    private TagResultModel.GroupBean mGroupBean;
    private final int TAGS_COUNT_SINGLE_LINE = 4;//一行放几个
    /**当前分组下tag按钮集合*/
    private List<TextView> mCurrentGroupTagItemViews = new ArrayList<>();
    /**
     * Receives every activation change, including deactivations caused by selecting another tag
     * and those triggered by the default-selection replay in setData.
     */
    private OnGroupTagChangeListener mOnGroupTagChangeListener;

    public TagGroupView(Context context) {
        super(context);
        init(context);
    }

    public TagGroupView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public TagGroupView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        setOrientation(VERTICAL);
    }

    /**
     * groupFilters may hold tags from any group; only the first entry that matches this group and
     * one of its tags on all four fields is re-applied.
     */
    public void setData(TagResultModel.GroupBean groupBean,ArrayList<GroupTags> groupFilters){
        this.mGroupBean = groupBean;
        // Clearing the item list together with the children keeps the exclusive-selection loop
        // from touching views left over from an earlier call.
        if (getChildCount() > 0){
            mCurrentGroupTagItemViews.clear();
            removeAllViews();
        }
        // A group with no tags leaves the view fully empty, with no title or divider, while
        // mGroupBean still points at the passed bean.
        if (null==mGroupBean||null==mGroupBean.getTags()||mGroupBean.getTags().isEmpty()){
            return;
        }
        // Because a parent is given, inflate attaches the title layout to this view and returns
        // this view, so the lookups search its children.
        final View view = View.inflate(getContext(), R.layout.taopai_view_share_tag_item_title, this);
        mTagTitleView = view.findViewById(R.id.taopai_share_tags_group_title);
        mTagSubtitleView  = view.findViewById(R.id.taopai_share_tags_group_subtitle);
        mTagTitleView.setText(groupBean.getCategoryName());
        mTagSubtitleView.setText("必选一项");

        final int tagsCount = groupBean.getTags().size();
        LinearLayout lineLayout = getLineLayout();
        LayoutInflater factory = LayoutInflater.from(getContext());
        for (int i=0;i<tagsCount;i++) {
            final TagResultModel.GroupBean.TagsBean tag = (TagResultModel.GroupBean.TagsBean) groupBean.getTags().get(i);
            // Column within the current row: with four tags per row, index 5 gives 1, the second
            // slot of the second row.
            int placePosition = i%TAGS_COUNT_SINGLE_LINE;

            // Inflating against the row without attaching gives the item the row's LinearLayout
            // params, which extend MarginLayoutParams, so the left-margin cast below holds.
            final TextView itemView = (TextView)factory.inflate(R.layout.taopai_item_share_tag, lineLayout, false);
            // The bean is stored as the view tag so that the click handler and the
            // default-selection pass can read its id and name back.
            itemView.setTag(tag);
            itemView.setText(tag.getName());
            itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    boolean activated = itemView.isActivated();
                    itemView.setActivated(!activated);
                    GroupTags tagInfo = new GroupTags(mGroupBean.getCategoryId(),mGroupBean.getCategoryName(),tag.getTagId(),tag.getName());
                    // Turning a tag off reports only that tag as inactive.
                    if (!itemView.isActivated()){
                        if (null!=mOnGroupTagChangeListener){
                            mOnGroupTagChangeListener.onTagChange(tagInfo,false);
                        }
                    }else{
                        //如果点击的是选中，那么清除其他tag按钮
                        for(TextView item:mCurrentGroupTagItemViews){
                            if (itemView==item){
                                continue;
                            }
                            // Every other tag is reported as inactive, including tags that were
                            // already off.
                            item.setActivated(false);
                            TagResultModel.GroupBean.TagsBean tagBean = (TagResultModel.GroupBean.TagsBean)item.getTag();
                            if (null!=tagBean&&null!=mOnGroupTagChangeListener){
                                mOnGroupTagChangeListener.onTagChange(new GroupTags(mGroupBean.getCategoryId(),mGroupBean.getCategoryName(),tagBean.getTagId(),tagBean.getName()),false);
                            }
                        }
                        // The new tag's true is sent last, after all the false reports for the
                        // other tags.
                        if (null!=mOnGroupTagChangeListener){
                            mOnGroupTagChangeListener.onTagChange(tagInfo,true);
                        }

                    }

                }
            });
            if (placePosition==0){
                //如果是行首，左边距设置为0
                ((MarginLayoutParams) itemView.getLayoutParams()).leftMargin=0;
            }
            lineLayout.addView(itemView);
            mCurrentGroupTagItemViews.add(itemView);
            // A row closes when its fourth slot is filled or the last tag is placed. For example,
            // 6 tags close rows after index 3 and 5, giving rows of 4 and 2.
            if (placePosition==TAGS_COUNT_SINGLE_LINE-1||i==tagsCount-1){
                //add to tag group container
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
                // Adds a 15dp gap, converted to pixels, below each row.
                params.bottomMargin = TPViewUtil.dip2px(getContext(),15);
                addView(lineLayout,params);
                //新开一行
                lineLayout = getLineLayout();
            }
        }

        if (null!=groupFilters){
            //设置默认选中按钮
            for(GroupTags item:groupFilters){
                boolean check = false;
                for(TextView tag :mCurrentGroupTagItemViews){
                    TagResultModel.GroupBean.TagsBean bean = (TagResultModel.GroupBean.TagsBean)tag.getTag();
                    // All four fields must match this view's group and the tag's bean, so filters
                    // from other groups are skipped.
                    if (null!=item&& TextUtils.equals(mGroupBean.getCategoryId(),item.groupId)&& TextUtils.equals(mGroupBean.getCategoryName(),item.groupName)&&TextUtils.equals(bean.getTagId(),item.tagId)&&TextUtils.equals(bean.getName(),item.tagName)){
                        // performClick runs the same handler as a user tap, which activates the
                        // tag and notifies the listener.
                        tag.performClick();
                        check = true;
                        break;
                    }
                }
                // Only one default is applied per group, matching the single-choice behaviour.
                if (check){
                    break;
                }
            }
        }

        // The divider is added last, below the final row.
        addView(createDividerLine());
    }

    @NonNull
    private LinearLayout getLineLayout() {
        LinearLayout lineLayout = new LinearLayout(getContext());
        // These params are replaced by the ones passed to addView when the row is attached.
        lineLayout.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        lineLayout.setOrientation(LinearLayout.HORIZONTAL);
        return lineLayout;
    }

    private View createDividerLine() {
        View view = new View(getContext());
        view.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,1));
        view.setBackgroundResource(R.color.taopai_white_10percent);
        return view;
    }


    public void setOnGroupTagChangeListener(OnGroupTagChangeListener onGroupTagChangeListener) {
        this.mOnGroupTagChangeListener = onGroupTagChangeListener;
    }

    public interface OnGroupTagChangeListener {
        /**
         * isActive is true when tagInfo became the selected tag, and false when it was tapped off
         * or cleared by another selection.
         */
        void onTagChange(GroupTags tagInfo, boolean isActive);
    }

    /**
     * The identity of a chosen tag within its group. It is Parcelable so that it can be written to
     * a Parcel.
     */
    public static class GroupTags implements Parcelable {
        public final String groupId;
        public final String groupName;
        public final String tagId;
        public final String tagName;

        public GroupTags(String groupId, String groupName, String tagId, String tagName) {
            this.groupId = groupId;
            this.groupName = groupName;
            this.tagId = tagId;
            this.tagName = tagName;
        }

        /**
         * Equality uses only groupId and tagId and ignores the names, unlike the four-field match
         * in setData. A null groupId or tagId on this object throws a NullPointerException.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            GroupTags groupTags = (GroupTags) o;

            if (!groupId.equals(groupTags.groupId)) return false;
            return tagId.equals(groupTags.tagId);
        }

        @Override
        public int hashCode() {
            // Combines the two ids with the usual multiplier of 31, which keeps the hash
            // consistent with equals.
            int result = groupId.hashCode();
            result = 31 * result + tagId.hashCode();
            return result;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.groupId);
            dest.writeString(this.groupName);
            dest.writeString(this.tagId);
            dest.writeString(this.tagName);
        }

        /**
         * Reads the strings back in the same order that writeToParcel wrote them.
         */
        protected GroupTags(Parcel in) {
            this.groupId = in.readString();
            this.groupName = in.readString();
            this.tagId = in.readString();
            this.tagName = in.readString();
        }

        public static final Parcelable.Creator<GroupTags> CREATOR = new Parcelable.Creator<GroupTags>() {
            @Override
            public GroupTags createFromParcel(Parcel source) {
                return new GroupTags(source);
            }

            @Override
            public GroupTags[] newArray(int size) {
                return new GroupTags[size];
            }
        };
    }
}
