/*
 * Bottom bar of a member picker: a horizontal strip of selected members' avatars, a count label
 * and an OK button. The constructor inflates the bar and wires OK to forward taps to the listener
 * given to setOkListener. initList must run next: it gives the RecyclerView a horizontal layout,
 * passes the image loader to the adapter and attaches it. Each setSelectedData call then updates
 * the count text and the OK button's clickability, hands the list to MemberAdapter and rebinds
 * every row. Rows show only the member's avatar.
 */
package me.ele.im.limoo.activity.member;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.List;

import me.ele.R;
import me.ele.im.uikit.EIMImageLoaderAdapter;

public class BottomSelectView extends FrameLayout {
    private static transient IpChange $ipChange;

    private RecyclerView mList;
    private TextView mTextTip;
    private TextView mTextOk;
    /**
     * Created in the constructor, but attached to mList only in initList.
     */
    private MemberAdapter memberAdapter;

    /**
     * The listener is read when OK is tapped, so it can be set or replaced at any time; while it
     * is null, taps do nothing.
     */
    public void setOkListener(onClickOkListener okListener) {
        IpChange $ipChange = BottomSelectView.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "20196")) {
            $ipChange.ipc$dispatch("20196", new Object[]{this, okListener});
        } else {
            this.okListener = okListener;
        }

    }

    private onClickOkListener okListener;

    public interface onClickOkListener {
        void onClick(View v);

    }

    /**
     * The two-argument form is the constructor Android uses when this view is inflated from an XML
     * layout.
     */
    public BottomSelectView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        LayoutInflater.from(context).inflate(R.layout.at_member_bottom_layout, this, true);
        mList = findViewById(R.id.select_member_list);
        memberAdapter = new MemberAdapter();
        mTextTip = findViewById(R.id.tv_select_tip);
        mTextOk = findViewById(R.id.btn_ok);
        mTextOk.setOnClickListener(new OnClickListener() {
            private static transient IpChange $ipChange;

            @Override
            public void onClick(View v) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "20130")) {
                    change.ipc$dispatch("20130", new Object[]{this, v});
                } else if (okListener != null) {
                    okListener.onClick(v);
                }
            }
        });

    }

    public void initList(EIMImageLoaderAdapter imageLoader) {
        IpChange $ipChange = BottomSelectView.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "20194")) {
            $ipChange.ipc$dispatch("20194", new Object[]{this, imageLoader});
            return;
        }
        // Any exception is printed and swallowed, which can leave the list without a layout
        // manager or adapter.
        try {
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
            linearLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
            mList.setLayoutManager(linearLayoutManager);
            // The loader is set before the adapter is attached, so the first bind already has it.
            memberAdapter.setImageLoader(imageLoader);
            mList.setAdapter(memberAdapter);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void setSelectedData(List<GroupMember> mDatas) {
        IpChange $ipChange = BottomSelectView.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "20199")) {
            $ipChange.ipc$dispatch("20199", new Object[]{this, mDatas});
        } else if (mTextTip != null && mTextOk != null) {
            int size = 0;
            if (mDatas != null) {
                size = mDatas.size();
            }
            // The member count fills the %d; for example, three selected members put 3 in the
            // label.
            mTextTip.setText(String.format("已选择(%d):", new Object[]{size}));
            // With nothing selected, OK is made non-clickable, so the tap listener is not
            // triggered; any selection makes it clickable again.
            if (size == 0) {
                mTextOk.setClickable(false);
            } else {
                mTextOk.setClickable(true);
            }
            // The adapter keeps the caller's list itself, and notifyDataSetChanged rebinds every
            // row.
            memberAdapter.setSelectData(mDatas);
            memberAdapter.notifyDataSetChanged();
        }
    }

    public static class MemberAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private static transient IpChange $ipChange;
        /**
         * Shares the list handed to setSelectData; later changes to it show up at the next bind.
         */
        private List<GroupMember> groupMembers;
        private EIMImageLoaderAdapter imageLoader;

        public void setImageLoader(EIMImageLoaderAdapter imageLoader) {
            IpChange $ipChange = MemberAdapter.$ipChange;
            if (AndroidInstantRuntime.support($ipChange, "20189")) {
                $ipChange.ipc$dispatch("20189", new Object[]{this, imageLoader});
            } else {
                this.imageLoader = imageLoader;
            }

        }

        public void setSelectData(List<GroupMember> mDatas) {
            IpChange $ipChange = MemberAdapter.$ipChange;
            if (AndroidInstantRuntime.support($ipChange, "20191")) {
                $ipChange.ipc$dispatch("20191", new Object[]{this, mDatas});
            } else {
                this.groupMembers = mDatas;
            }

        }

        @Override
        public int getItemCount() {
            IpChange $ipChange = MemberAdapter.$ipChange;
            if (AndroidInstantRuntime.support($ipChange, "20186")) {
                return ((Number) $ipChange.ipc$dispatch("20186", new Object[]{this})).intValue();
            }
            // A null list shows no rows.
            return groupMembers != null ? groupMembers.size() : 0;
        }

        private GroupMember getGroupMember(int index) {
            IpChange $ipChange = MemberAdapter.$ipChange;
            if (AndroidInstantRuntime.support($ipChange, "20184")) {
                return (GroupMember) $ipChange.ipc$dispatch("20184", new Object[]{this, new Integer(index)});
            }
            // Indexes at or past the end give null rather than throwing.
            if (groupMembers != null && index < groupMembers.size()) {
                return groupMembers.get(index);
            }
            return null;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            IpChange $ipChange = MemberAdapter.$ipChange;
            if (AndroidInstantRuntime.support($ipChange, "20188")) {
                return (RecyclerView.ViewHolder) $ipChange.ipc$dispatch("20188", new Object[]{this, parent, new Integer(viewType)});
            }
            return MemberViewHolder.create(parent);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            IpChange $ipChange = MemberAdapter.$ipChange;
            if (AndroidInstantRuntime.support($ipChange, "20187")) {
                $ipChange.ipc$dispatch("20187", new Object[]{this, holder, new Integer(position)});
                return;
            }
            // A position with no member leaves the holder as it was.
            final GroupMember item = getGroupMember(position);
            if (item == null) {
                return;
            }
            if (holder instanceof MemberViewHolder) {
                MemberViewHolder memberViewHolder = (MemberViewHolder) holder;
                // With no loader, a reused holder keeps the avatar it showed before.
                if (imageLoader != null) {
                    // Asks for a 24dp square avatar; the final argument is passed as 1.
                    int iconSize = me.ele.im.base.utils.Utils.dp2px(memberViewHolder.mIcon.getContext(), 24.0F);
                    imageLoader.loadImage(item.avatar, memberViewHolder.mIcon, new EIMImageLoaderAdapter.Quality(iconSize, iconSize), 1);
                }

            }

        }

    }

    public static class MemberViewHolder extends RecyclerView.ViewHolder {
        private static transient IpChange $ipChange;
        public ImageView mIcon;

        public MemberViewHolder(@NonNull View itemView) {
            super(itemView);
            mIcon = itemView.findViewById(R.id.icon);
        }

        public static MemberViewHolder create(ViewGroup parent) {
            IpChange $ipChange = MemberViewHolder.$ipChange;
            if (AndroidInstantRuntime.support($ipChange, "20261")) {
                return (MemberViewHolder) $ipChange.ipc$dispatch("20261", new Object[]{parent});
            }
            // Inflated against the parent for its layout params but not attached, because
            // RecyclerView adds the view itself.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.at_member_bottom_item, parent, false);
            return new MemberViewHolder(view);
        }
    }
}
