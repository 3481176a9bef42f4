/*
 * Shows a bottom-sheet activity listing which group members have and have not read a message, with
 * one tab for each list. onCreate adds two ReadStatusFragment instances to one container and reads
 * an AIMMsgReadStatus from the launching intent. setReadStatus splits its uids into two MemberInfo
 * lists, leaving out the current user, and hands each list to a fragment, whose ReadStatusAdapter
 * renders it. Tab clicks go through onClick to setTabIndex, which shows one fragment and hides the
 * other, and to updateReadTab, which colours the tab labels. onResume clicks the read tab, so the
 * dialog reopens on that tab every time it returns to the foreground.
 */
package me.ele.im.uikit.message;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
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
import me.ele.im.base.BrandColorManager;
import me.ele.im.base.EIMClient;
import me.ele.im.uikit.AppUtils;
import me.ele.im.uikit.MemberInfo;
import me.ele.im.uikit.MemberManager;
import me.ele.im.uikit.utils.DrawableBuilder;

public class ReadStatusDialog extends AppCompatActivity implements View.OnClickListener {
    /**
     * Every method checks this handler first. When AndroidInstantRuntime.support accepts it for
     * the method's id string, the call is forwarded through ipc$dispatch and the body below is
     * skipped.
     */
    private static transient IpChange $ipChange;
    /**
     * A caller puts a Bundle into the intent under KEY_BUNDLE, holding a Serializable
     * AIMMsgReadStatus under KEY_DATA.
     */
    public static final String KEY_BUNDLE = "bundle";
    public static final String KEY_DATA = "data";

    private TextView mRead;
    private TextView mUnRead;
    private ReadStatusFragment mReadStatusFragment;
    private ReadStatusFragment mUnReadStatusFragment;
    /**
     * Read once, when the activity is constructed. setReadStatus compares each uid against this
     * value to drop the current user from both lists.
     */
    private String mUserId = EIMClient.getCurrentUserId();
    /**
     * These two lists are passed by reference to the fragments' adapters, so the adapters display
     * these same instances rather than copies.
     */
    private List<MemberInfo> readMemberList = new ArrayList<>();
    private List<MemberInfo> unReadMemberList = new ArrayList<>();

    @Override
    protected void onCreate(@Nullable final Bundle savedInstanceState) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "18686")) {
            change.ipc$dispatch("18686", new Object[]{this, savedInstanceState});
            return;
        }
        super.onCreate(savedInstanceState);
        // Touching outside the window finishes the activity, which makes it behave like a
        // dismissable dialog.
        setFinishOnTouchOutside(true);
        setContentView(R.layout.im_layout_read_status);
        setTitle("");
        mRead = findViewById(R.id.tv_read);
        mRead.setOnClickListener(this);
        mUnRead = findViewById(R.id.tv_unread);
        mUnRead.setOnClickListener(this);
        setTabViewStyle();
        findViewById(R.id.iv_close).setOnClickListener(this);
        mReadStatusFragment = new ReadStatusFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(ReadStatusFragment.KEY_READ_STATUS, ReadStatusFragment.READ_STATUS_READ);
        mReadStatusFragment.setArguments(bundle);
        mUnReadStatusFragment = new ReadStatusFragment();
        Bundle bundle2 = new Bundle();
        bundle2.putInt(ReadStatusFragment.KEY_READ_STATUS, ReadStatusFragment.READ_STAUS_UNREAD);
        mUnReadStatusFragment.setArguments(bundle2);
        // Both fragments share fl_container and stay added. Switching tabs only hides and shows
        // them, so neither list is rebuilt. The commit is asynchronous, so the fragment views do
        // not exist yet when setReadStatus runs below.
        getSupportFragmentManager().beginTransaction()
                .add(R.id.fl_container, mReadStatusFragment)
                .add(R.id.fl_container, mUnReadStatusFragment)
                .commitAllowingStateLoss();

        Intent intent = getIntent();
        if (intent != null) {
            Bundle extras = intent.getBundleExtra(KEY_BUNDLE);
            if (extras != null) {
                // The fragments have no views yet at this point. setData only stores the list in
                // each adapter, and onCreateView later reads it.
                setReadStatus((AIMMsgReadStatus) extras.getSerializable(KEY_DATA));
            }
        }

        // Applied after setContentView: full screen width, 320dp tall (converted to pixels by
        // Utils.dp2px) and pinned to the bottom edge.
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, me.ele.im.uikit.internal.Utils.dp2px(this, 320f));
        getWindow().setGravity(Gravity.BOTTOM);

    }

    private void setTabViewStyle() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "18732")) {
            change.ipc$dispatch("18732", new Object[]{this});
            return;
        }
        // When the brand colour string equals this exact value, the method returns early and the
        // tab backgrounds stay as the layout defines them.
        if ("#FF6200".equals(BrandColorManager.getInstance().getBrandColor())) {
            return;
        }
        // Otherwise both tabs get rounded selector backgrounds built from the same colour set. The
        // left corner placement goes to the read tab and the right one to the unread tab, so
        // together they form one segmented control.
        StateListDrawable selector = DrawableBuilder.createRoundedSelector(
                "CORNOR_PLACE_LEFT",
                "#FFFFFF",
                "#E4E7ED",
                "#E6F1FC",
                "#A3D0FD");
        mRead.setBackground(selector);
        StateListDrawable selector2 = DrawableBuilder.createRoundedSelector(
                "CORNOR_PLACE_RIGHT",
                "#FFFFFF",
                "#E4E7ED",
                "#E6F1FC",
                "#A3D0FD");
        mUnRead.setBackground(selector2);
    }

    @Override
    protected void onResume() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "18700")) {
            change.ipc$dispatch("18700", new Object[]{this});
            return;
        }
        super.onResume();
        // Going through performClick runs onClick, so the fragment switch and the label colours
        // are applied together on every resume.
        mRead.performClick();
    }

    /**
     * An index of 0 shows the read fragment, and any other value shows the unread fragment.
     */
    public void setTabIndex(int index) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "18718")) {
            change.ipc$dispatch("18718", new Object[]{this, index});
            return;
        }
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        // Both fragments are hidden before one is shown, so exactly one stays visible whatever the
        // previous state was.
        fragmentTransaction.hide(mReadStatusFragment).hide(mUnReadStatusFragment);
        if (index == 0) {
            fragmentTransaction.show(mReadStatusFragment);
        } else {
            fragmentTransaction.show(mUnReadStatusFragment);
        }
        fragmentTransaction.commitAllowingStateLoss();
    }

    public void setReadStatus(AIMMsgReadStatus readStatus) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "18709")) {
            change.ipc$dispatch("18709", new Object[]{this, readStatus});
            return;
        }
        // The shared lists are emptied first, so calling this again replaces the previous contents
        // instead of appending to them.
        readMemberList.clear();
        unReadMemberList.clear();
        ArrayList<DPSUserId> readUids = readStatus.getReadUids();
        if (readUids != null) {
            for (DPSUserId id : readUids) {
                // Uids equal to mUserId are skipped. Uids whose member lookup returns null, or a
                // member with an empty id, are skipped as well. Repeated uids are not collapsed.
                if (!id.getUid().equals(mUserId)) {
                    MemberInfo member = getMember(id.uid);
                    if (member != null && !TextUtils.isEmpty(member.id)) {
                        readMemberList.add(member);
                    }
                }
            }
        }

        ArrayList<DPSUserId> unReadUids = readStatus.getUnreadUids();
        if (unReadUids != null) {
            for (DPSUserId id : unReadUids) {
                if (!id.getUid().equals(mUserId)) {
                    MemberInfo member = getMember(id.uid);
                    if (member != null && !TextUtils.isEmpty(member.id)) {
                        unReadMemberList.add(member);
                    }
                }
            }
        }
        // Each tab label is a format string filled with its list size. For example, with 3 members
        // kept in readMemberList, the left tab title is formatted with 3.
        mRead.setText(String.format(getResources().getString(R.string.im_read_status_dialog_left_tab_title), readMemberList.size()));
        mUnRead.setText(String.format(getResources().getString(R.string.im_read_status_dialog_right_tab_title), unReadMemberList.size()));
        // The adapters are notified here. Hint visibility in the fragments is decided only in
        // onCreateView.
        mReadStatusFragment.setData(readMemberList);
        mUnReadStatusFragment.setData(unReadMemberList);
    }

    private MemberInfo getMember(String id) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "18659")) {
            return (MemberInfo) change.ipc$dispatch("18659", new Object[]{this, id});
        }
        // Returns whatever MemberManager holds for this id. A null result makes setReadStatus skip
        // that uid.
        return MemberManager.INT().getMember(id);
    }

    @Override
    public void onClick(View v) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "18670")) {
            change.ipc$dispatch("18670", new Object[]{this, v});
            return;
        }
        // The read tab passes true to updateReadTab and the unread tab passes false.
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

    /**
     * A value of true selects mRead and gives it the brand colour while mUnRead gets the grey
     * default. A value of false does the reverse. The selected flag drives the selector
     * backgrounds set in setTabViewStyle.
     */
    private void updateReadTab(boolean unread) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "18736")) {
            change.ipc$dispatch("18736", new Object[]{this, unread});
            return;
        }
        int brandColor = BrandColorManager.getInstance().getParsedBrandColor();

        int defaultColor = Color.parseColor("#606266");
        if (unread) {
            mRead.setTextColor(brandColor);
            mRead.setSelected(true);
            mUnRead.setSelected(false);
            mUnRead.setTextColor(defaultColor);
        } else {
            mRead.setTextColor(defaultColor);
            mRead.setSelected(false);
            mUnRead.setSelected(true);
            mUnRead.setTextColor(brandColor);
        }
    }

    /**
     * Holds one member list. The status it receives through its arguments chooses its hint text.
     */
    public static class ReadStatusFragment extends Fragment {
        private static transient IpChange $ipChange;
        public static final int READ_STATUS_READ = 1;
        public static final int READ_STAUS_UNREAD = 2;
        public static final String KEY_READ_STATUS = "read_status";

        /**
         * Stays READ_STATUS_READ when the arguments are null or lack KEY_READ_STATUS.
         */
        private int mReadStatus = READ_STATUS_READ;

        /**
         * Created together with the fragment, so setData can store members before any view exists.
         */
        private ReadStatusAdapter adapter = new ReadStatusAdapter();
        private TextView tvHint;

        @Override
        public void setArguments(@Nullable Bundle args) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "18277")) {
                change.ipc$dispatch("18277", new Object[]{this, args});
                return;
            }
            super.setArguments(args);
            if (args != null) {
                mReadStatus = args.getInt(KEY_READ_STATUS, READ_STATUS_READ);
            }
        }

        @Nullable
        @Override
        public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "18271")) {
                return (View) change.ipc$dispatch("18271", new Object[]{this, inflater, container, savedInstanceState});
            }
            View view = inflater.inflate(R.layout.im_fragment_read_status, container, false);
            RecyclerView recyclerView = view.findViewById(R.id.rv_list);
            tvHint = view.findViewById(R.id.tv_hint);
            // Each status gets its own hint string resource, chosen by this comparison.
            if (mReadStatus == READ_STATUS_READ) {
                tvHint.setText(getResources().getString(R.string.im_read_status_unread_hint));
            } else {
                tvHint.setText(getResources().getString(R.string.im_read_status_read_hint));
            }

            LinearLayoutManager layoutManager = new LinearLayoutManager(container.getContext());
            layoutManager.setOrientation(RecyclerView.VERTICAL);
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setAdapter(adapter);
            // The hint shows only when the adapter is empty at the moment the view is created. It
            // is not re-evaluated when setData runs later.
            if (adapter.getItemCount() == 0) {
                tvHint.setVisibility(View.VISIBLE);
            } else {
                tvHint.setVisibility(View.GONE);
            }

            adapter.notifyDataSetChanged();
            return view;
        }

        /**
         * Stores the list in the adapter and refreshes it. Before the view exists, the notify has
         * no visible effect and onCreateView renders the stored data.
         */
        public void setData(List<MemberInfo> memberInfoList) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "18282")) {
                change.ipc$dispatch("18282", new Object[]{this, memberInfoList});
                return;
            }
            adapter.setData(memberInfoList);
            adapter.notifyDataSetChanged();
        }
    }

    public static class ReadStatusAdapter extends RecyclerView.Adapter<ReadStatusViewHolder> {
        private static transient IpChange $ipChange;
        private List<MemberInfo> mMemberInfoList = new ArrayList<>();

        /**
         * The given list replaces the field outright, and the adapter keeps that same list object.
         * The null check before the assignment has no effect on the result.
         */
        public void setData(List<MemberInfo> memberInfoList) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "19027")) {
                change.ipc$dispatch("19027", new Object[]{this, memberInfoList});
                return;
            }
            if (mMemberInfoList == null) {
                mMemberInfoList = new ArrayList<>();
            }
            mMemberInfoList = memberInfoList;
        }

        @NonNull
        @Override
        public ReadStatusViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "19018")) {
                return (ReadStatusViewHolder) change.ipc$dispatch("19018", new Object[]{this, parent, viewType});
            }
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.im_item_read_status, parent, false);
            ReadStatusViewHolder viewHolder = new ReadStatusViewHolder(itemView);
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(@NonNull ReadStatusViewHolder holder, int position) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "19010")) {
                change.ipc$dispatch("19010", new Object[]{this, holder, position});
                return;
            }
            MemberInfo memberInfo = mMemberInfoList.get(position);

            // The image loader receives the member's role id together with the avatar URL and the
            // profile image quality.
            AppUtils.getImageLoader().loadImage(memberInfo.avatar, holder.ivProfile, AppUtils.getProfileQuality(), memberInfo.roleType.roleId());
            // The label is the role name followed by the member name in full-width parentheses.
            holder.tvContent.setText(String.format("%s（%s）", memberInfo.getRoleName(), memberInfo.name));
        }

        @Override
        public int getItemCount() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "19003")) {
                return (Integer) change.ipc$dispatch("19003", new Object[]{this});
            }
            // Reads the current size of the shared list, so clearing it in setReadStatus changes
            // this count at once.
            return mMemberInfoList.size();
        }
    }

    public static class ReadStatusViewHolder extends RecyclerView.ViewHolder {
        public ImageView ivProfile;
        public TextView tvContent;

        /**
         * The two child views are looked up once here and reused each time the holder is rebound.
         */
        public ReadStatusViewHolder(@NonNull View itemView) {
            super(itemView);
            ivProfile = itemView.findViewById(R.id.iv_profile);
            tvContent = itemView.findViewById(R.id.tv_content);
        }
    }
}
