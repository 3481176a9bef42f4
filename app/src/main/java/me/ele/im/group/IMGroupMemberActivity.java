/*
 * Shows the members of one group conversation in a grid. start launches the page with a
 * conversation id and a user id. onCreate binds the views, attaches listeners, then reads the
 * extras, falling back to the current conversation id and current user id, and closes the page if
 * either is still empty. loadMembers shows a spinner and asks ConversationHelper for the members,
 * then switches to the grid or to an error panel whose retry button calls loadMembers again. The
 * members field mirrors the rows handed to the adapter and is what the first-cell click reads.
 */
package me.ele.im.group;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import me.ele.R;
import me.ele.base.ui.BaseActivity;
import me.ele.base.utils.AppUtils2;
import me.ele.base.utils.ScreenUtil2;
import me.ele.base.utils.StatusBarUtils2;
import me.ele.component.errorview.EleErrorView;
import me.ele.im.base.conversation.EIMConvManager;
import me.ele.im.base.entity.EIMGroupMember;
import me.ele.im.base.utils.CollectionUtils;
import me.ele.im.uikit.EIMCallback;
import me.ele.im.uikit.conversation.ConversationHelper;
import me.ele.im.util.ImGroupUtils;

/**
 * 群成员列表页面
 *
 */

public class IMGroupMemberActivity extends BaseActivity {

    /**
     * Intent extra keys; start writes them and loadArguments reads them back.
     */
    private static final String EXTRA_USER_ID = "me.ele.im.extra.USER_ID";
    private static final String EXTRA_CONVERSATION_ID = "me.ele.im.extra.CONVERSATION_ID";
    private View contentView;
    private GridView gridView;
    private View loadingView;
    private View errorContainer;
    private EleErrorView errorView;
    private IMGroupMemberAdapter adapter;
    private String userId = "";
    private String conversationId = "";
    /**
     * Copy of the rows last handed to the adapter; the item click looks up position 0 here, so it
     * must keep the same order as the grid.
     */
    private List<EIMGroupMember> members = new ArrayList<EIMGroupMember>();

    /**
     * 启动群成员列表页面
     */
    public static void start(Context context, String conversationId, String userId) {
        // A null context or empty conversation id launches nothing, but an empty userId is still
        // passed on, since loadArguments falls back to the current user.
        if (context == null || TextUtils.isEmpty(conversationId)) {
            return;
        }
        Intent intent = new Intent(context, IMGroupMemberActivity.class);
        intent.putExtra(IMGroupMemberActivity.EXTRA_USER_ID, userId);
        intent.putExtra(IMGroupMemberActivity.EXTRA_CONVERSATION_ID, conversationId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initViews must run before setListeners because gridView is assigned there, and
        // loadArguments comes last because it may finish the page or start loading, which touches
        // the views.
        setContentView(R.layout.im_activity_group_member);
        initViews();
        setListeners();
        loadArguments();
    }


    private void initViews() {
        setupStatusBar();
        View topMargin = findViewById(R.id.im_group_mem_top_margin);
        contentView = findViewById(R.id.im_group_mem_content_fl);
        gridView = (GridView) findViewById(R.id.im_group_mem_gridView);
        loadingView = findViewById(R.id.im_group_mem_loading_view);
        errorContainer = findViewById(R.id.im_group_mem_error_fl);
        errorView = (EleErrorView) findViewById(R.id.im_group_mem_error_eev);
        // The spacer takes the status bar's height because the layout-fullscreen flags set in
        // setupStatusBar let content draw under the status bar; the cast requires the spacer's
        // parent to be a LinearLayout.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) topMargin.getLayoutParams();
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height = ScreenUtil2.getStatusBarHeight();
        topMargin.setLayoutParams(layoutParams);
        adapter = new IMGroupMemberAdapter(this);
        gridView.setAdapter(adapter);
    }

    @SuppressLint("ObsoleteSdkInt")
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void setupStatusBar() {
        // Any Throwable from the window or status bar calls is swallowed, so the page still opens
        // with the default status bar.
        try {
            if (AppUtils2.isAtLeastLollipop()) {
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                getWindow().getDecorView().setSystemUiVisibility(
                        View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            }
            // Opaque white ARGB background, paired with dark icons so they stay visible on it.
            StatusBarUtils2.setStatusBarColor(getWindow(), 0xFFFFFFFF);
            StatusBarUtils2.setDarkStatusIcons(getWindow(), true);
        } catch (Throwable ignored) {
        }
    }


    private void setListeners() {
        findViewById(R.id.im_group_mem_back_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only the first cell reacts to taps; every other position is ignored.
                if (position == 0) {
                    EIMGroupMember header = ImGroupUtils.getItemAt(members, 0);
                    // Member ids starting with "30" are opened without that prefix
                    if (header != null && header.getId().startsWith("30")) {
                        // substring(2) drops the two prefix characters, so an id of "30123" opens
                        // a session for "123".
                        String userId = header.getId().substring(2);
                        ImGroupUtils.openImSession(IMGroupMemberActivity.this, userId);
                    }
                }
            }
        });
    }

    private void loadArguments() {
        // getStringExtra yields null when the extra is absent, and TextUtils.isEmpty treats null
        // and "" alike in the checks below.
        userId = getIntent().getStringExtra(EXTRA_USER_ID);
        conversationId = getIntent().getStringExtra(EXTRA_CONVERSATION_ID);
        if (TextUtils.isEmpty(conversationId)) {
            conversationId = EIMConvManager.getInstance().getCid();
        }
        if (TextUtils.isEmpty(userId)) {
            userId = ImGroupUtils.getCurrentElemeUserId();
        }
        // Both ids are required; with either still empty after the fallbacks, the page closes
        // without loading.
        if (TextUtils.isEmpty(conversationId) || TextUtils.isEmpty(userId)) {
            finish();
            return;
        }
        loadMembers();
    }

    public void loadMembers() {
        // showLoading changes views directly, so loadMembers must be called on the UI thread, as
        // it is from onCreate and from the retry click.
        showLoading();
        ConversationHelper.listAllMembersByConversationId(userId, conversationId, 1, new EIMCallback() {
        @Override
        public void onResult(Object o) {
            // The result is cast unchecked to a member list; any other type throws
            // ClassCastException here.
            onMembersLoaded((List<EIMGroupMember>) o);
        }

        public void onMembersLoaded(List<EIMGroupMember> membersConv) {
            // A null or empty ordered list leads to the error panel rather than an empty grid.
            List<EIMGroupMember> distinctMembersByAvatarUrl = ImGroupUtils.orderMembersOwnerFirst(membersConv);
            if (!CollectionUtils.isEmpty(distinctMembersByAvatarUrl)) {
                showMembers(distinctMembersByAvatarUrl);
            } else {
                showError();
            }
        }
    });
    }


    private void showMembers(final List<EIMGroupMember> members) {
        // Posting through runOnUiThread lets this work whichever thread delivers the callback.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                contentView.setVisibility(View.VISIBLE);
                loadingView.setVisibility(View.GONE);
                errorContainer.setVisibility(View.GONE);
                // The field is cleared and refilled, so the click handler reads the same rows in
                // the same order that the adapter copies.
                IMGroupMemberActivity.this.members.clear();
                if (members != null && members.size() > 0) {
                    IMGroupMemberActivity.this.members.addAll(members);
                }
                adapter.setMembers(IMGroupMemberActivity.this.members);
            }
        });
    }

    private void showLoading() {
        loadingView.setVisibility(View.VISIBLE);
        contentView.setVisibility(View.GONE);
        errorContainer.setVisibility(View.GONE);
    }

    private void showError() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                contentView.setVisibility(View.GONE);
                loadingView.setVisibility(View.GONE);
                errorContainer.setVisibility(View.VISIBLE);
                errorView.setErrorType(102);
                errorView.setErrorTitle("");
                errorView.setErrorSubtitle("加载成员列表失败，请稍后重试");
                // Retry reissues loadMembers, which shows the spinner again before the new
                // request.
                errorView.setOnPositiveClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        loadMembers();
                    }
                });
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // The status bar setup is reapplied on every resume, restoring flags that may have been
        // changed while the page was in the background.
        setupStatusBar();
    }


}
