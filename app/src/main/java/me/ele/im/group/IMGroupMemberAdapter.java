/*
 * Binds a member list to grid cells, each showing an avatar, a nickname and an owner tag that is
 * visible only when the member's limit equals OWNER. setMembers copies the given list into the
 * adapter's own list and refreshes the grid, and getCount and getView read only that copy.
 */
package me.ele.im.group;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

import me.ele.R;
import me.ele.base.image.EleImageView;
import me.ele.base.image.ImageUrlBuilder;
import me.ele.im.base.constant.EIMGroupMemberTypeEnum;
import me.ele.im.base.entity.EIMGroupMember;
import me.ele.im.util.ImGroupUtils;

public class IMGroupMemberAdapter extends BaseAdapter {

    private Context context;

    /**
     * Never null, so getCount returns 0 before setMembers is first called.
     */
    private List<EIMGroupMember> members = new ArrayList<>();

    public IMGroupMemberAdapter(@NonNull Context context) {
        this.context = context;
    }

    public void setMembers(List<EIMGroupMember> members) {
        // Null or empty input is ignored, so the previous rows stay and no refresh happens.
        if (members != null && !members.isEmpty()) {
            this.members.clear();
            this.members.addAll(members);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return members.size();
    }

    @Override
    public Object getItem(int position) {
        return ImGroupUtils.getItemAt(members, position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids change whenever setMembers reorders the rows.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // A recycled cell is reused; a new one is inflated only when none is given.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_im_group_member, parent, false);
        }

        EIMGroupMember member = (EIMGroupMember) getItem(position);

        EleImageView eivImg = (EleImageView) convertView.findViewById(R.id.item_group_mem_img_eiv);
        TextView tvName = (TextView) convertView.findViewById(R.id.item_group_mem_name_tv);
        TextView tvTag = (TextView) convertView.findViewById(R.id.item_group_mem_tag_tv);

        // A cell whose member or id is null is returned unchanged, so a recycled cell keeps the
        // previous member's content.
        if (member != null && member.getId() != null) {

            // The default avatar is set first, so a recycled cell never keeps an earlier member's
            // picture when the avatar is empty.
            eivImg.setImageResource(R.drawable.im_ic_fans_default_avatar);
            String imgUrl = member.getAvatar();
            if (!TextUtils.isEmpty(imgUrl)) {
                eivImg.setImageUrl(ImageUrlBuilder.of(imgUrl));
            }
            tvName.setText(member.getNickName());
            // The tag is hidden explicitly for non-owners because a recycled cell may have shown
            // it.
            tvTag.setVisibility(member.getLimit() == EIMGroupMemberTypeEnum.OWNER ? View.VISIBLE : View.GONE);
        }
        return convertView;
    }
}
