/*
 * Shows the message history of one notification account: it takes title, user id and account id
 * from the intent, uses the signed-in user's id when none is given, and sends a page query whose
 * result fills the list or shows the empty view. A second request marks the account as read, and
 * its outcome never reaches the UI. Every creation also posts an unread-count event with a null
 * value. The adapter reports row actions back through ListActionListener; deleteItem sends a
 * delete request, and the other callbacks are empty here.
 */
package me.ele.message.detail;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.tao.remotebusiness.IRemoteBaseListener;
import com.taobao.tao.remotebusiness.MtopBusiness;

import me.ele.R;
import me.ele.base.ActivityInjector;
import me.ele.base.BaseApplication;
import me.ele.base.EventCenter;
import me.ele.base.http.mtop.MtopManager;
import me.ele.base.utils.ResourceUtils;
import me.ele.base.utils.WindowUtils;
import me.ele.component.ContentLoadingActivity;
import me.ele.inject.annotation.QueryParam;
import me.ele.message.detail.model.AccountEntity;
import me.ele.message.detail.model.MtopAlscNotifyDeleteByUserIdAndIdRequest;
import me.ele.message.detail.model.MtopAlscNotifyDeleteByUserIdAndIdResponse;
import me.ele.message.detail.model.MtopAlscNotifyPageQueryByAccountIdRequest;
import me.ele.message.detail.model.MtopAlscNotifyPageQueryByAccountIdResponse;
import me.ele.message.detail.model.MtopAlscNotifyUpdateAccountReadStatusByIdRequest;
import me.ele.message.detail.model.MtopAlscNotifyUpdateAccountReadStatusByIdResponse;
import me.ele.router.Route;
import me.ele.router.Params;
import me.ele.service.account.AccountService;
import me.ele.service.tabcontainer.TabUnReadMsgCountEvent;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

@Route("eleme://message_center_detail_v2")
@Params({":S{title}", ":S{user_id}", ":l{account_id}"})
public class MessageCenterDetailV2Activity extends ContentLoadingActivity implements ListActionListener {

    static {
        ReportUtil.addClassCallTime(-939989686);
        ReportUtil.addClassCallTime(-1181122629);
    }

    // Made visible when the query returns no records or when the adapter calls showEmptyView.
    private LinearLayout emptyView;

    private MessageCenterDetailV2Adapter adapter;

    // Filled by ActivityInjector, then assigned again from intent extras in loadData.
    @QueryParam("user_id")
    protected String userId;

    @QueryParam("title")
    protected String title;

    // 0 when the intent has no "account_id" long extra.
    @QueryParam("account_id")
    protected long accountId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_center_detail_v2);
        // Injection runs after the layout is set and before anything reads the query fields.
        ActivityInjector.inject(this);

        // initRecyclerView must come first: loadData calls adapter.setTitle, and its callbacks use
        // adapter and emptyView.
        initRecyclerView();
        loadData();
        postUnReadClear();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void postUnReadClear() {
        TabUnReadMsgCountEvent event = new TabUnReadMsgCountEvent();
        // Posted on each onCreate, whatever the requests later return.
        event.unReadMsg = null;
        EventCenter.getInstance().post(event);
    }

    private void initToolbar() {
        Window w = getWindow();
        WindowUtils.setLightStatusBar(w, true);
        WindowUtils.setStatusBarColor(w, ResourceUtils.getColor(R.color.white));
        Toolbar toolbar = getToolbar();
        toolbar.setBackgroundColor(ResourceUtils.getColor(R.color.white));
        toolbar.setTitle(title);
        toolbar.setNavigationIcon(ResourceUtils.getDrawable(R.drawable.cp_black_back_arrow));
    }

    private void initRecyclerView() {
        emptyView = (LinearLayout) findViewById(R.id.message_detail_empty);
        RecyclerView listView = (RecyclerView) findViewById(R.id.message_detail_list);
        listView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new MessageCenterDetailV2Adapter();
        adapter.setListener(this);
        listView.setAdapter(adapter);
    }

    private void loadData() {
        Intent intent = getIntent();
        // Reads the extras directly, replacing whatever injection set; a missing or empty user_id
        // falls back to the AccountService user id.
        userId = intent.getStringExtra("user_id");
        title = intent.getStringExtra("title");
        accountId = intent.getLongExtra("account_id", 0);

        if (TextUtils.isEmpty(userId)) {
            userId = BaseApplication.getInstance(AccountService.class).getUserId();
        }
        // The adapter gets the intent title, not the account name the response may carry.
        adapter.setTitle(title);

        {
            MtopAlscNotifyPageQueryByAccountIdRequest request = new MtopAlscNotifyPageQueryByAccountIdRequest();
            request.setAccountId(accountId);
            request.setUserId(userId);
            MtopBusiness
                    .build(MtopManager.getMtopInstance(), request)
                    .registerListener(new IRemoteBaseListener() {
                        @Override
                        public void onSuccess(int i, MtopResponse mtopResponse, BaseOutDo mtopBaseOutDo,
                                Object o) {
                            // Every callback of this query calls hideLoading first, so the loading
                            // state ends on success, error and system error alike.
                            hideLoading();
                            AccountEntity entity = (AccountEntity)mtopBaseOutDo.getData();
                            // A null entity, a null record list or zero records all lead to the
                            // empty view, and then neither the list nor the title is touched.
                            if (entity == null || entity.getAccountRecord() == null || entity.getAccountRecord()
                                    .size() == 0) {
                                emptyView.setVisibility(View.VISIBLE);
                            } else {
                                emptyView.setVisibility(View.GONE);
                                adapter.setDetails(entity.getAccountRecord());
                                // The account name from the response wins; e.g. an empty name with
                                // intent title "Orders" sets "Orders".
                                if (!TextUtils.isEmpty(entity.getAccountName())) {
                                    setTitle(entity.getAccountName());
                                } else {
                                    setTitle(title);
                                }
                            }
                        }

                        @Override
                        public void onError(int i, MtopResponse mtopResponse, Object o) {
                            hideLoading();
                            // Plain errors show the network error view, system errors the server
                            // error view.
                            showNetworkErrorView();
                        }

                        @Override
                        public void onSystemError(int i, MtopResponse mtopResponse, Object o) {
                            hideLoading();
                            showServerErrorView();
                        }
                    })
                    .startRequest(MtopAlscNotifyPageQueryByAccountIdResponse.class);
        }

        {
            MtopAlscNotifyUpdateAccountReadStatusByIdRequest request = new MtopAlscNotifyUpdateAccountReadStatusByIdRequest();
            request.setAccountId(accountId);
            request.setUserId(userId);
            // Read-status update: all three callbacks are empty, so success or failure changes
            // nothing on screen.
            MtopBusiness.build(MtopManager.getMtopInstance(), request).registerListener(new IRemoteBaseListener() {
                @Override
                public void onSuccess(int i, MtopResponse mtopResponse, BaseOutDo mtopBaseOutDo,
                        Object o) {

                }

                @Override
                public void onError(int i, MtopResponse mtopResponse, Object o) {

                }

                @Override
                public void onSystemError(int i, MtopResponse mtopResponse, Object o) {

                }
            }).startRequest(MtopAlscNotifyUpdateAccountReadStatusByIdResponse.class);
        }
        // Runs after both requests have been started; the page query's callbacks call hideLoading.
        showLoading();
    }

    @Override
    public void deleteItem(String userId, long id, int platform) {
        MtopAlscNotifyDeleteByUserIdAndIdRequest request = new MtopAlscNotifyDeleteByUserIdAndIdRequest();
        request.setId(id);
        request.setPlatformType(platform);
        request.setUserId(this.userId);
        MtopBusiness.build(MtopManager.getMtopInstance(), request).registerListener(new IRemoteBaseListener() {
            @Override
            public void onSuccess(int i, MtopResponse mtopResponse, BaseOutDo mtopBaseOutDo, Object o) {
                MtopAlscNotifyDeleteByUserIdAndIdResponse response = (MtopAlscNotifyDeleteByUserIdAndIdResponse)mtopBaseOutDo
                        .getData();
                // On success only a short toast is shown; the activity itself does not change the
                // list or adapter.
                Toast.makeText(getContext(), "删除成功", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onError(int i, MtopResponse mtopResponse, Object o) {
                // Failures reuse the same network and server error views as the page load.
                showNetworkErrorView();
            }

            @Override
            public void onSystemError(int i, MtopResponse mtopResponse, Object o) {
                showServerErrorView();
            }
        }).startRequest(MtopAlscNotifyDeleteByUserIdAndIdResponse.class);
    }

    @Override
    public void showEmptyView() {
        emptyView.setVisibility(View.VISIBLE);
    }

    // This and the remaining listener callbacks have empty bodies in this activity, so those row
    // events have no effect here.
    @Override
    public void onItemChanged(int position, AccountEntity.Detail data) {

    }

    @Override
    public void onMessageError(String errorMessage) {

    }

    @Override
    public void onItemRead(boolean read, int position, AccountEntity.Detail data) {

    }

    @Override
    public void onItemClicked(int position, AccountEntity.Detail data) {

    }

    @Override
    public void onTitleChanged(String title) {

    }

    @Override
    public void onItemLongClicked(int position, AccountEntity.Detail data) {

    }

    @Override
    public void onItemSelected(int position, AccountEntity.Detail data) {

    }

    @Override
    public void onItemDeleted(int position, AccountEntity.Detail data) {

    }

    @Override
    public String getPageName() {
        // Fixed page name and spmb returned to the base activity.
        return "Page_MessageHistory";
    }

    @Override
    public String getSpmb() {
        return "13285848";
    }
}
