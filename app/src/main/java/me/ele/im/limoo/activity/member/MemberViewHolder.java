/*
 * Holds the views of one member row, looking them up once in the constructor, and fills them from
 * a GroupMember plus the layout flags that MemberAdapter computes. bindData handles the header,
 * divider, role tag, name, avatar and closing line, and refreshMulti then sets the checkbox for
 * the current mode. The adapter calls both on every bind, in that order.
 */
package me.ele.im.limoo.activity.member;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import me.ele.R;
import me.ele.im.uikit.EIMImageLoaderAdapter;

public class MemberViewHolder extends RecyclerView.ViewHolder {

    private TextView letterView;
    private ImageView avatarView;
    private TextView nicknameView;
    private TextView limitView;
    private View whiteSpaceView;
    private View dividerView;
    private View checkBox;
    private TextView bottomLineView;
    private EIMImageLoaderAdapter imageLoader;

    /**
     * imageLoader may be null, in which case bindData never loads avatars.
     */
    public MemberViewHolder(@NonNull View itemView, EIMImageLoaderAdapter imageLoader) {
        super(itemView);
        this.imageLoader = imageLoader;
        letterView = itemView.findViewById(R.id.letter);
        avatarView = itemView.findViewById(R.id.avatar);
        nicknameView = itemView.findViewById(R.id.nickname);
        limitView = itemView.findViewById(R.id.limit);
        whiteSpaceView = itemView.findViewById(R.id.white_space);
        dividerView = itemView.findViewById(R.id.divider);
        bottomLineView = itemView.findViewById(R.id.bottom_line);
        checkBox = itemView.findViewById(R.id.add_checkbox);
    }
    /**
     * The header text is chosen in this order: XiaoE title first, then manager title, then the
     * member's letter.
     */
    public void bindData(GroupMember member, boolean showLetter, boolean showDivider, boolean showBottomLine) {
        if (showLetter) {
            letterView.setVisibility(View.VISIBLE);
            if (member.isXiaoE()) {
                letterView.setText(member.getXiaoETitle());
            } else if (member.isManager()) {
                letterView.setText(member.getManagerTitle());
            } else if (!TextUtils.isEmpty(member.letter)) {
                letterView.setText(member.letter);
            }
        } else {
            letterView.setVisibility(View.GONE);
        }

        // The spacer and the divider are always shown or hidden together.
        if (showDivider) {
            whiteSpaceView.setVisibility(View.VISIBLE);
            dividerView.setVisibility(View.VISIBLE);
        } else {
            whiteSpaceView.setVisibility(View.GONE);
            dividerView.setVisibility(View.GONE);
        }

        // The role tag appears only for managers, and its text comes from the limit's description.
        if (member.isManager()) {
            limitView.setVisibility(View.VISIBLE);
            if (member.limit != null) {
                limitView.setText(member.limit.getDesc());
            }
        } else {
            limitView.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(member.nickName)) {
            nicknameView.setText(member.nickName);
        } else {
            // A placeholder is shown when the nickname is null or empty.
            nicknameView.setText("(空)");
        }

        // The all-members row uses a fixed drawable. Other rows load the avatar with a square size
        // derived from 40dp.
        if (Utils.isAllMember(member)) {
            avatarView.setImageResource(R.drawable.at_all_icon);
        } else {
            if (imageLoader != null) {
                int tabSize = me.ele.im.base.utils.Utils.dp2px(avatarView.getContext(), 40.0F);
                EIMImageLoaderAdapter.Quality quality = new EIMImageLoaderAdapter.Quality(tabSize, tabSize);
                imageLoader.loadImage(member.avatar, avatarView, quality, 1);
            }
        }

        if (showBottomLine) {
            bottomLineView.setVisibility(View.VISIBLE);
        } else {
            bottomLineView.setVisibility(View.GONE);
        }
    }

    /**
     * The checkbox is hidden in normal mode. In multi mode its background tells selected rows from
     * unselected ones.
     */
    public void refreshMulti(int mMultiState, boolean inSelect) {
        if (mMultiState == 0) {
            checkBox.setVisibility(View.GONE);
        } else {
            checkBox.setVisibility(View.VISIBLE);

            if (inSelect) {
                checkBox.setBackgroundResource(R.drawable.member_select_icon);
            } else {
                checkBox.setBackgroundResource(R.drawable.member_un_select_icon);
            }
        }
    }
}
