/*
 * Shows who has and has not read a message, in a window 320dp tall at the bottom of the screen
 * that closes on an outside touch. onCreate adds two ReadStatusFragment pages to one container. It
 * then passes the AIMMsgReadStatus from the intent bundle to setReadStatus. That method picks a
 * parser by ChainReadManager.INT().isEleme(), fills the read and unread MemberInfo lists, writes
 * their sizes into the tab titles and hands each list to its page. A tab click hides both pages
 * and shows one, and onResume clicks the read tab each time. Each page lists its members through
 * ReadStatusAdapter.
 */
package me.ele.im.limoo.chain;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.dingpaas.aim.AIMMsgReadStatus;
import com.alibaba.dingpaas.base.DPSUserId;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.ArrayList;
import java.util.List;

import me.ele.R;
import me.ele.im.base.EIMClient;
import me.ele.im.uikit.AppUtils;
import me.ele.im.uikit.MemberInfo;
import me.ele.im.uikit.MemberManager;
import me.ele.im.uikit.internal.Utils;

public class ChainReadStatusDialog extends AppCompatActivity implements View.OnClickListener {
    private static transient IpChange $ipChange;

    /**
     * Key of the Serializable AIMMsgReadStatus inside the Bundle that the intent carries under
     * KEY_BUNDLE.
     */
    public static final String KEY_DATA = "data";
    public static final String KEY_BUNDLE = "bundle";


    private TextView mRead, mUnRead;
    private ReadStatusFragment mReadStatusFragment;
    private ReadStatusFragment mUnReadStatusFragment;
    /**
     * Read once when the activity object is built; both parsers skip this id, so the viewer is
     * never listed.
     */
    private String mUserId = EIMClient.getCurrentUserId();

    /**
     * Both lists are refilled in place by every setReadStatus call, and the fragments' adapters
     * hold these same list objects.
     */
    private List<MemberInfo> readMemberList = new ArrayList<>();
    private List<MemberInfo> unReadMemberList = new ArrayList<>();


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // When a patch is registered for this method id, the call goes to it and the body below is
        // skipped; the same guard opens the other methods below.
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "20539")) {
            change.ipc$dispatch("20539", new Object[]{this, savedInstanceState});
            return;
        }
        super.onCreate(savedInstanceState);
        // Together with the bottom gravity and fixed height set at the end of onCreate, this lets
        // the activity behave like a dialog that closes when touched outside.
        setFinishOnTouchOutside(true);
        setContentView(R.layout.im_layout_read_status);

        setTitle("");
        mRead = findViewById(R.id.tv_read);
        mRead.setOnClickListener(this);
        mUnRead = findViewById(R.id.tv_unread);
        mUnRead.setOnClickListener(this);
        findViewById(R.id.iv_close).setOnClickListener(this);

        mReadStatusFragment = new ReadStatusFragment();
        Bundle arguments = new Bundle();
        arguments.putInt(ReadStatusFragment.KEY_READ_STATUS, ReadStatusFragment.READ_STATUS_READ);
        mReadStatusFragment.setArguments(arguments);

        mUnReadStatusFragment = new ReadStatusFragment();
        Bundle arguments1 = new Bundle();
        arguments1.putInt(ReadStatusFragment.KEY_READ_STATUS, ReadStatusFragment.READ_STAUS_UNREAD);
        mUnReadStatusFragment.setArguments(arguments1);

        // Both pages share one container and are never removed; only setTabIndex decides which is
        // visible. The commit runs later, so the pages' views may not exist yet when setReadStatus
        // hands them data below.
        getSupportFragmentManager()
                .beginTransaction()
                .add(R.id.fl_container, mReadStatusFragment)
                .add(R.id.fl_container, mUnReadStatusFragment).commitAllowingStateLoss();

        // Without the bundle, setReadStatus is not called, the lists stay empty and the tab titles
        // keep their layout text.
        Intent intent = getIntent();
        if (intent != null) {
            Bundle bundle = intent.getBundleExtra(KEY_BUNDLE);
            if (bundle != null) {
                // The value under KEY_DATA must not be null, since both parsers call getReadUids
                // on it.
                setReadStatus((AIMMsgReadStatus) bundle.getSerializable(KEY_DATA));
            }
        }

        // Full width, 320dp high, docked at the bottom; this is applied after setContentView.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, Utils.dp2px(this, 320.0F));
        getWindow().setGravity(Gravity.BOTTOM);


    }


    @Override
    protected void onResume() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "20545")) {
            change.ipc$dispatch("20545", new Object[]{this});
            return;
        }
        super.onResume();
        // Goes through onClick, so the read page is shown and its title highlighted; because this
        // runs on each resume, returning to the activity always lands on the read tab.
        mRead.performClick();
    }

    /**
     * Index 0 shows the read page and any other value the unread page; both are hidden first, so
     * exactly one is visible after the commit.
     */
    public void setTabIndex(int index) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "20563")) {
            change.ipc$dispatch("20563", new Object[]{this, index});
            return;
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.hide(mReadStatusFragment).hide(mUnReadStatusFragment);
        if (index == 0) {
            //read
            transaction.show(mReadStatusFragment);
        } else {
            //unread
            transaction.show(mUnReadStatusFragment);
        }
        transaction.commitAllowingStateLoss();
    }

    /**
     * 设置消息的已读/未读数据
     *
     * @param readStatus 已读状态
     */
    public void setReadStatus(AIMMsgReadStatus readStatus) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "20558")) {
            change.ipc$dispatch("20558", new Object[]{this, readStatus});
            return;
        }
        // Clearing first keeps a repeated call from appending to the previous result.
        readMemberList.clear();
        unReadMemberList.clear();
        // The two parsers differ only in how uids starting with "3" are treated.
        if (ChainReadManager.INT().isEleme()) {
            parseDataInEleme(readStatus);
        } else {
            parseDataInB(readStatus);
        }
        // Each title resource is a format string filled with its list size, e.g. 4 read and 2
        // unread members put 4 and 2 into the two titles.
        mRead.setText(String.format(this.getResources().getString(R.string.im_read_status_dialog_left_tab_title), readMemberList.size()));
        mUnRead.setText(String.format(this.getResources().getString(R.string.im_read_status_dialog_right_tab_title), unReadMemberList.size()));

        // The adapters keep these list references rather than copies.
        mReadStatusFragment.setData(readMemberList);
        mUnReadStatusFragment.setData(unReadMemberList);
    }

    /**
     * 解析饿了么数据
     *
     * @param readStatus 已读状态
     */
    private void parseDataInEleme(AIMMsgReadStatus readStatus) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "20552")) {
            change.ipc$dispatch("20552", new Object[]{this, readStatus});
            return;
        }
        // Read uids that are not the viewer's and not empty are split. Any uid starting with "3"
        // only sets hasSpecailUid. The others are looked up and added when the member is known and
        // has an id. E.g. read uids [viewer, "3a", "3b", "7"] give a row for "7" plus one role
        // row, not two rows for the "3" uids.
        boolean hasSpecailUid = false;
        ArrayList<DPSUserId> readUids = readStatus.getReadUids();
        if (readUids != null) {
            for (DPSUserId uid : readUids) {
                if (!uid.getUid().equals(mUserId) && !TextUtils.isEmpty(uid.uid)) {
                    if (uid.uid.startsWith("3")) {
                        //以3开头的已读成员只合并为一个角色行
                        hasSpecailUid = true;
                    } else {
                        MemberInfo member = getMember(uid.uid);
                        if (member != null && !TextUtils.isEmpty(member.id)) {
                            readMemberList.add(member);
                        }
                    }
                }
            }
        }
        //插入角色"30"的通用行，没有时用角色"36"
        if (hasSpecailUid) {
            // Role "30" is tried first, and role "36" only when "30" returns null. If both are
            // null, no role row is added even though hasSpecailUid is set.
            MemberInfo member = MemberManager.INT().getRoleInfo("30");
            if (member != null) {
                readMemberList.add(member);
            } else {
                MemberInfo member2 = MemberManager.INT().getRoleInfo("36");
                if (member2 != null) {
                    readMemberList.add(member2);
                }
            }
        }

        // This pass depends on hasSpecailUid from the read pass. If a read uid started with "3",
        // every unread "3" uid is dropped. Otherwise only unread "3" uids that also start with
        // "30" are kept. E.g. with no read "3" uid, unread ["30x", "36y", "5"] keep "30x" and "5".
        ArrayList<DPSUserId> unreadUids = readStatus.getUnreadUids();
        if (unreadUids != null) {
            for (DPSUserId uid : unreadUids) {
                if (!uid.getUid().equals(mUserId) && !TextUtils.isEmpty(uid.uid)) {
                    if (hasSpecailUid) {
                        if (!uid.uid.startsWith("3")) {
                            MemberInfo member = getMember(uid.uid);
                            if (member != null && !TextUtils.isEmpty(member.id)) {
                                unReadMemberList.add(member);
                            }
                        }
                    } else {
                        //以3开头的只保留以30开头的成员
                        if (uid.uid.startsWith("3")) {
                            if (uid.uid.startsWith("30")) {
                                MemberInfo member = getMember(uid.uid);
                                if (member != null && !TextUtils.isEmpty(member.id)) {
                                    unReadMemberList.add(member);
                                }
                            }
                        } else {
                            MemberInfo member = getMember(uid.uid);
                            if (member != null && !TextUtils.isEmpty(member.id)) {
                                unReadMemberList.add(member);
                            }
                        }
                    }
                }
            }
        }
    }


    /**
     * 解析非饿了么场景的数据
     *
     * @param readStatus 已读状态
     */
    private void parseDataInB(AIMMsgReadStatus readStatus) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "20547")) {
            change.ipc$dispatch("20547", new Object[]{this, readStatus});
            return;
        }
        // Unlike the other parser, every uid starting with "3" is dropped from both lists and no
        // role row is added.
        ArrayList<DPSUserId> readUids = readStatus.getReadUids();
        if (readUids != null) {
            for (DPSUserId uid : readUids) {
                String userId = uid.getUid();
                if (!userId.equals(mUserId) && !userId.startsWith("3")) {
                    MemberInfo member = getMember(uid.uid);
                    if (member != null && !TextUtils.isEmpty(member.id)) {
                        readMemberList.add(member);
                    }
                }
            }
        }

        ArrayList<DPSUserId> unreadUids = readStatus.getUnreadUids();
        if (unreadUids != null) {
            for (DPSUserId uid : unreadUids) {
                String userId = uid.getUid();
                if (!userId.equals(mUserId) && !userId.startsWith("3")) {
                    MemberInfo member = getMember(uid.uid);
                    if (member != null && !TextUtils.isEmpty(member.id)) {
                        unReadMemberList.add(member);
                    }
                }
            }
        }
    }

    /**
     * 根据通用UID去用户信息库中找到对应的用户信息
     *
     * @param uid 用户ID
     */
    private MemberInfo getMember(String uid) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "20530")) {
            return (MemberInfo) change.ipc$dispatch("20530", new Object[]{this, uid});
        }
        // Callers treat a null result or a member with an empty id as unknown and skip that uid.
        return MemberManager.INT().getMember(uid);
    }

    @Override
    public void onClick(View v) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "20534")) {
            change.ipc$dispatch("20534", new Object[]{this, v});
            return;
        }
        // Each tab title both switches the visible page and moves the highlight; the close icon
        // finishes the activity.
        if (v.getId() == R.id.tv_read) {
            setTabIndex(0);
            updateReadTab(true);
        } else if (v.getId() == R.id.tv_unread) {
            setTabIndex(1);
            updateReadTab(false);
        } else if (v.getId() == R.id.iv_close) {
            finish();
        }
    }

    private void updateReadTab(boolean isLeftTab) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "20566")) {
            change.ipc$dispatch("20566", new Object[]{this, isLeftTab});
            return;
        }
        // The chosen tab gets color #1989FA and the selected state; the other gets #606266 and
        // loses it, so one tab looks active at a time.
        if (isLeftTab) {
            mRead.setTextColor(Color.parseColor("#1989FA"));
            mRead.setSelected(true);
            mUnRead.setSelected(false);
            mUnRead.setTextColor(Color.parseColor("#606266"));
        } else {
            mRead.setTextColor(Color.parseColor("#606266"));
            mRead.setSelected(false);
            mUnRead.setSelected(true);
            mUnRead.setTextColor(Color.parseColor("#1989FA"));
        }
    }

    /**
     * Holds the avatar and text views of one im_item_read_status row.
     */
    public static class ReadStatusViewHolder extends RecyclerView.ViewHolder {
        public ImageView ivProfile;
        public TextView tvContent;

        public ReadStatusViewHolder(@NonNull View itemView) {
            super(itemView);
            ivProfile = itemView.findViewById(R.id.iv_profile);
            tvContent = itemView.findViewById(R.id.tv_content);
        }
    }

    /**
     * Binds a MemberInfo list to rows. setData stores the given list itself, so changes made to it
     * later show after the next notifyDataSetChanged.
     */
    public static class ReadStatusAdapter extends RecyclerView.Adapter<ReadStatusViewHolder> {
        private static transient IpChange $ipChange;
        private List<MemberInfo> mMemberInfoList = new ArrayList<>();

        public void setData(List<MemberInfo> data) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "20500")) {
                change.ipc$dispatch("20500", new Object[]{this, data});
                return;
            }
            if (mMemberInfoList == null) {
                mMemberInfoList = new ArrayList<>();
            }
            // The argument replaces the default list by reference; it must not be null, since
            // getItemCount calls size on it.
            mMemberInfoList = data;
        }

        @NonNull
        @Override
        public ReadStatusViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "20498")) {
                return (ReadStatusViewHolder) change.ipc$dispatch("20498", new Object[]{this, parent, viewType});
            }
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.im_item_read_status, parent, false);
            return new ReadStatusViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull ReadStatusViewHolder holder, int position) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "20497")) {
                change.ipc$dispatch("20497", new Object[]{this, holder, position});
                return;
            }
            MemberInfo memberInfo = mMemberInfoList.get(position);
            // The member's role id is passed to the image loader together with the avatar and
            // profile quality.
            AppUtils.getImageLoader().loadImage(memberInfo.avatar, holder.ivProfile, AppUtils.getProfileQuality(), memberInfo.roleType.roleId());
            // Row text is the role name followed by the member name in full-width parentheses,
            // e.g. role R and name N give "R（N）".
            holder.tvContent.setText(String.format("%s（%s）", memberInfo.getRoleName(), memberInfo.name));
        }

        @Override
        public int getItemCount() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "20496")) {
                return ((Integer) change.ipc$dispatch("20496", new Object[]{this})).intValue();
            }
            return mMemberInfoList.size();
        }
    }

    /**
     * One list page for either the read or the unread side, set by KEY_READ_STATUS in its
     * arguments. The adapter is created with the fragment, so a list set before the view exists is
     * kept and shown once onCreateView attaches it.
     */
    public static class ReadStatusFragment extends Fragment {
        private static transient IpChange $ipChange;
        public static final String KEY_READ_STATUS = "read_status";
        public static final int READ_STATUS_READ = 1;
        public static final int READ_STAUS_UNREAD = 2;

        private TextView tvHint;
        /**
         * Used when no arguments, or no KEY_READ_STATUS entry, are given.
         */
        private int mReadStatus = READ_STATUS_READ;

        private ReadStatusAdapter adapter = new ReadStatusAdapter();

        @Override
        public void setArguments(@Nullable Bundle args) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "20514")) {
                change.ipc$dispatch("20514", new Object[]{this, args});
                return;
            }
            super.setArguments(args);
            // Overriding setArguments sets mReadStatus as soon as the arguments are given, before
            // any view is created.
            if (args != null) {
                mReadStatus = args.getInt(KEY_READ_STATUS, READ_STATUS_READ);
            }
        }

        @Nullable
        @Override
        public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "20510")) {
                return (View) change.ipc$dispatch("20510", new Object[]{this, inflater, container, savedInstanceState});
            }
            View view = inflater.inflate(R.layout.im_fragment_read_status, container, false);
            RecyclerView recyclerView = view.findViewById(R.id.rv_list);
            tvHint = view.findViewById(R.id.tv_hint);
            if (mReadStatus == READ_STATUS_READ) {
                tvHint.setText(getResources().getString(R.string.im_read_status_unread_hint));
            } else {
                tvHint.setText(getResources().getString(R.string.im_read_status_read_hint));
            }
            // container supplies the context, so this view must be created inside a parent;
            // members are laid out top to bottom.
            LinearLayoutManager layoutManager = new LinearLayoutManager(container.getContext());
            layoutManager.setOrientation(RecyclerView.VERTICAL);
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setAdapter(adapter);
            // Hint visibility is set once here from the current item count, e.g. an empty unread
            // list shows the hint instead of rows.
            if (adapter.getItemCount() == 0) {
                tvHint.setVisibility(View.VISIBLE);
            } else {
                tvHint.setVisibility(View.GONE);
            }
            adapter.notifyDataSetChanged();
            return view;
        }

        public void setData(List<MemberInfo> data) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "20516")) {
                change.ipc$dispatch("20516", new Object[]{this, data});
                return;
            }
            // May run before onCreateView; the adapter keeps the list, and the notify only has an
            // effect once the adapter is attached to the RecyclerView.
            adapter.setData(data);
            adapter.notifyDataSetChanged();
        }
    }
}
