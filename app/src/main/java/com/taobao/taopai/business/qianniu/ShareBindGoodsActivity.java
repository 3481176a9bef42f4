/*
 * Lets the user pick goods from a paged server list, up to a configurable maximum, and returns the
 * picks to the caller as an activity result. Page one is requested on create, on pull-to-refresh
 * and on retry, with the activity itself as listener. Each later page goes through its own
 * LoadMoreMtopListener, which appends to the adapter and advances mCurrentPage. Goods the caller
 * passed in the "selected_items" extra are marked selected again when page one arrives. The
 * adapter owns the selection: onItemSelected mirrors it into the count label, the OK button and
 * selectedItemIds, and OK returns it under the key getGoodsList reads.
 */
package com.taobao.taopai.business.qianniu;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.taopai.business.ShareBaseActivity;
import com.taobao.taopai.business.module.upload.GoodsListItemModel;
import com.taobao.taopai.business.qianniu.request.FetchGoodsListBusiness;
import com.taobao.taopai.business.qianniu.request.FetchGoodsListParams;
import com.taobao.taopai.business.qianniu.request.FetchGoodsResultModel;
import com.taobao.taopai.business.qianniu.view.IRecyclerView;
import com.taobao.taopai.business.qianniu.view.LoadMoreFooterView;
import com.taobao.taopai.business.qianniu.view.OnLoadMoreListener;
import com.taobao.taopai.business.qianniu.view.OnRefreshListener;
import com.taobao.taopai.business.request.base.MtopRequestListener;
import com.taobao.taopai.business.util.TPUTUtil;
import com.taobao.taopai.common.TPAdapterInstance;
import com.taobao.taopai.logging.Log;
import com.ut.mini.UTAnalytics;
import com.ut.mini.UTTracker;

import java.util.ArrayList;
import java.util.List;

import me.ele.R;

import mtopsdk.mtop.domain.MtopResponse;

/**
 * Serves as the adapter's selection listener, the list's refresh and load-more listener, and the
 * listener for every page-one request.
 */
public class ShareBindGoodsActivity extends ShareBaseActivity implements GoodsListAdapter.OnItemSelectedListener, OnLoadMoreListener, OnRefreshListener,
        MtopRequestListener<FetchGoodsResultModel> {
    /**
     * In each method below, if this hook is set and the runtime reports support for that method's
     * key, the arguments go to ipc$dispatch and the method's own body is skipped.
     */
    private static transient /* synthetic */ IpChange $ipChange;
    // debug开关
    public static boolean isDebug = false;

    private static final String TAG = "BindGoods";

    // -------------------------- UI --------------------------------
    private GoodsListAdapter mAdapter;
    /**
     * Supplies the pull-to-refresh and load-more callbacks and owns the footer view stored in
     * loadMoreFooterView.
     */
    private IRecyclerView mGoodsListRecyclerView;
    private LinearLayoutManager mLinearLayoutManager;
    /**
     * Holds only page-one models and is rebuilt on each successful refresh; later pages are
     * appended straight to the adapter and never enter this list.
     */
    private List<GoodsListItemModel> mGoodsList = new ArrayList<>();
    // 错误布局
    private View mContainerError;
    private ImageView mImgError;
    private TextView mTvErrorTip;
    private TextView mTvRefresh;
    // 加载
    private ProgressBar mProgressBar;
    // 底部加载
    private LoadMoreFooterView loadMoreFooterView;

    // ------------------------- 选中 ---------------------------------
    private TextView tvNum;
    private TextView tvMaxNum;
    /**
     * Falls back to 6 unless the "tag_max_count" extra replaces it in init. It is passed to the
     * adapter again on every page-one success.
     */
    private int maxCount = 6;
    private Button mBtnOk;
    /**
     * Keeps a copy of the selection the adapter last reported. It feeds only the tracking call on
     * OK; the returned result is read from the adapter instead.
     */
    private ArrayList<GoodsListItemModel> selectedItemIds = new ArrayList<>(8);

    // ------------------------- 请求与回调 ---------------------------------
    private int mCurrentPage = 1;

    static {
        // Reports class loading to ReportUtil once for each id listed.
        ReportUtil.addClassCallTime(842757804);
        ReportUtil.addClassCallTime(675832870);
        ReportUtil.addClassCallTime(702263593);
        ReportUtil.addClassCallTime(-114344459);
        ReportUtil.addClassCallTime(1453096519);
    }

    /**
     * For a caller that started this screen for a result: reads the list stored under
     * "selected_items" in the returned data Intent. The intent must carry extras, because
     * getExtras() on an intent without extras yields null and the call dereferences it.
     */
    public static ArrayList<GoodsListItemModel> getGoodsList(Intent intent) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "138017")) {
            return (ArrayList)ipChange.ipc$dispatch("138017", new Object[]{intent});
        }
        // The cast is unchecked; it relies on the OK handler having stored an ArrayList under this
        // key.
        return (ArrayList)intent.getExtras().get("selected_items");
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "138049")) {
            ipChange.ipc$dispatch("138049", new Object[]{this, savedInstanceState});
            return;
        }
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate so the base activity is set up before the layout and toolbar
        // are built.
        init();
    }

    protected void init() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "138023")) {
            ipChange.ipc$dispatch("138023", new Object[]{this});
            return;
        }
        // The layout must be inflated before any findViewById below, or those lookups return null.
        setContentView(R.layout.taopai_share_bindgoods);
        initToolbar(R.id.toolbar_taopai_gooods_decoration, R.id.toolbar_taopai_gooods_decoration_title, getResources().getString(R.string.tp_share_bind_goods));

        mProgressBar = findViewById(R.id.pb_taopai_goods_decoration_gooods_list);
        // 选中数量
        tvNum = findViewById(R.id.tv_select_count);
        tvMaxNum = findViewById(R.id.tv_max_count_info);
        // With no extra the maximum stays 6; an extra of 3 makes the label show "3".
        maxCount = getIntent().getIntExtra("tag_max_count", 6);
        // Concatenating with "" passes a String, because setText(int) would treat the number as a
        // resource id.
        tvMaxNum.setText("" + maxCount);
        // 选中按钮
        mBtnOk = findViewById(R.id.btn_ok);
        mBtnOk.setOnClickListener(new View.OnClickListener() {
            private static transient /* synthetic */ IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(-1858568135);
                ReportUtil.addClassCallTime(-1201612728);
            }

            @Override
            public void onClick(View v) {
                IpChange ipChange2 = $ipChange;
                if (AndroidInstantRuntime.support(ipChange2, "137974")) {
                    ipChange2.ipc$dispatch("137974", new Object[]{this, v});
                    return;
                }
                // Tracking receives the activity's copy of the selection as it stood after the
                // last selection callback.
                TPUTUtil.QNBindGoods.btnOKClicked(selectedItemIds);
                Intent intent = new Intent();
                // The result is read from the adapter at click time and stored under the same key
                // that getGoodsList and onSuccess use.
                intent.putExtra("selected_items", mAdapter.getMultiSelectedList());
                setResult(RESULT_OK, intent);
                finish();
            }

        });

        // 错误布局
        mContainerError = findViewById(R.id.ll_taopai_goods_list_request_error);
        mImgError = findViewById(R.id.img_taopai_goods_list_request_error);
        mTvErrorTip = findViewById(R.id.tv_taopai_goods_list_request_error);
        mTvRefresh = findViewById(R.id.tv_taopai_goods_list_resend_request);
        mTvRefresh.setOnClickListener(new View.OnClickListener() {
            private static transient /* synthetic */ IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(-1858568134);
                ReportUtil.addClassCallTime(-1201612728);
            }

            @Override
            public void onClick(View v) {
                IpChange ipChange2 = $ipChange;
                if (AndroidInstantRuntime.support(ipChange2, "137624")) {
                    ipChange2.ipc$dispatch("137624", new Object[]{this, v});
                    return;
                }
                // Hides the error layout before refetching; refreshData then shows the progress
                // bar, and onSuccess or onFailure shows the error again if needed.
                mContainerError.setVisibility(View.GONE);
                refreshData();
            }
        });

        // 商品列表
        mGoodsListRecyclerView = findViewById(R.id.rv_taopai_goods_decoration_goods_goods_list);
        mLinearLayoutManager = new LinearLayoutManager(this);
        mLinearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mGoodsListRecyclerView.setLayoutManager(mLinearLayoutManager);
        // The footer's status is set to LOADING, GONE, THE_END or ERROR by onLoadMore, refreshData
        // and the load-more listener.
        loadMoreFooterView = (LoadMoreFooterView)mGoodsListRecyclerView.getLoadMoreFooterView();

        // 适配器
        mAdapter = new GoodsListAdapter(this, true);
        mAdapter.setOnItemSelectedListener(this);
        mGoodsListRecyclerView.setIAdapter(mAdapter);
        mGoodsListRecyclerView.setOnRefreshListener(this);
        mGoodsListRecyclerView.setOnLoadMoreListener(this);

        // 拉取第一页
        refreshData();
    }

    @Override
    protected void onResume() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "138101")) {
            ipChange.ipc$dispatch("138101", new Object[]{this});
            return;
        }
        super.onResume();

        // Sets the tracking page name and common properties again on every resume, so returning to
        // this screen reports it as the current page.
        UTTracker tracker = UTAnalytics.getInstance().getDefaultTracker();
        tracker.updatePageName(this, "Page_itemlist");
        tracker.updatePageProperties(this, new TPUTUtil.CommonMap());
    }

    @Override
    protected void onPause() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "138089")) {
            ipChange.ipc$dispatch("138089", new Object[]{this});
            return;
        }
        super.onPause();
    }

    @Override
    public void onItemSelected(GoodsListItemModel model, ArrayList<GoodsListItemModel> selectedItemIds) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "138072")) {
            ipChange.ipc$dispatch("138072", new Object[]{this, model, selectedItemIds});
            return;
        }
        ArrayList<GoodsListItemModel> list = mAdapter.getMultiSelectedList();
        if (list != null) {
            // The label shows only "count/", for example "2/", next to the separate maximum label,
            // which reads "6" by default.
            tvNum.setText(mAdapter.getMultiSelectedList().size() + "/");
        }

        // Clearing and refilling the field's own list keeps it separate from the list object the
        // adapter passes in.
        this.selectedItemIds.clear();
        this.selectedItemIds.addAll(selectedItemIds);

        // OK is enabled only while at least one item is selected, so the activity cannot return an
        // empty pick through the button.
        if (list.size() > 0) {
            mBtnOk.setEnabled(true);
        } else {
            mBtnOk.setEnabled(false);
        }
    }

    @Override
    public void onRefresh() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "138094")) {
            ipChange.ipc$dispatch("138094", new Object[]{this});
            return;
        }
        // A pull-to-refresh restarts from page one, exactly as the retry link does.
        refreshData();
    }

    @Override
    public void onLoadMore() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "138084")) {
            ipChange.ipc$dispatch("138084", new Object[]{this});
            return;
        }
        // Loads more only when the footer's own status allows it and at least one item is shown,
        // so paging never starts before page one has arrived.
        if (loadMoreFooterView.canLoadMore() && mAdapter.getItemCount() > 0) {
            loadMoreFooterView.setStatus(LoadMoreFooterView.Status.LOADING);
            loadMore();
        }
    }

    private void refreshData() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "138125")) {
            ipChange.ipc$dispatch("138125", new Object[]{this});
            return;
        }
        // In debug mode the built-in sample response goes straight to onSuccess. This skips the
        // network, the page reset and the progress bar.
        if (isDebug) {
            onSuccess(fake());
            return;
        }

        // Hiding the footer and resetting the page to 1 lets the next loadMore ask for page 2.
        loadMoreFooterView.setStatus(LoadMoreFooterView.Status.GONE);
        mCurrentPage = 1;
        long userId = -1;
        // If the login adapter's id is missing or is not a number, parsing throws, the error is
        // logged and userId stays -1.
        try {
            userId = Long.parseLong(TPAdapterInstance.mLoginAdapter.getUserId());
        } catch (Exception e) {
            Log.e(TAG, "", e);
        }
        // Always page 1 with 20 items per page; loadMore uses the same page size.
        FetchGoodsListParams params = new FetchGoodsListParams(1, 20, userId);
        FetchGoodsListBusiness business = new FetchGoodsListBusiness();
        // This activity is the listener, so the response comes back through onSuccess, onFailure
        // or onSystemFailure below.
        business.execute(params, this);

        // The progress bar is shown after dispatch and hidden again by the success, empty or
        // failure branch.
        showLoading(true);
    }

    @Override
    public void onSuccess(FetchGoodsResultModel resultModel) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "138106")) {
            ipChange.ipc$dispatch("138106", new Object[]{this, resultModel});
            return;
        }
        // A null result is handled as a failure, which shows the request-error layout and the
        // retry link.
        if (resultModel == null) {
            onFailure(null);
            return;
        }

        List<FetchGoodsResultModel.GoodsItemDTO> listDTOs = resultModel.data;
        // A null or empty page shows the no-items image and message and stops both spinners. It
        // returns before the adapter is cleared.
        if (listDTOs == null || listDTOs.isEmpty()) {
            mImgError.setImageResource(R.drawable.taopai_image_goods_list_no_items);
            mTvErrorTip.setText("店铺当前没有可选商品");
            mContainerError.setVisibility(View.VISIBLE);
            mGoodsListRecyclerView.setRefreshing(false);
            showLoading(false);
            return;
        }

        mContainerError.setVisibility(View.GONE);

        // Both lists are cleared before rebuilding, so a refresh replaces the old items instead of
        // adding to them.
        mGoodsList.clear();
        mAdapter.clear();

        ArrayList<GoodsListItemModel> selected = new ArrayList<>();
        ArrayList<GoodsListItemModel> hasSelected = null;
        // The caller's earlier picks, if the start intent carried any, are the goods that should
        // appear preselected.
        if (getIntent() != null && getIntent().getExtras() != null && getIntent().getExtras().get("selected_items") != null) {
            hasSelected = (ArrayList<GoodsListItemModel>)getIntent().getExtras().get("selected_items");
        }
        for (FetchGoodsResultModel.GoodsItemDTO item : listDTOs) {
            GoodsListItemModel itemModel = new GoodsListItemModel(item);
            if (hasSelected != null) {
                for (GoodsListItemModel goodsListItemModel : hasSelected) {
                    // Matches by itemId; TextUtils.equals treats two nulls as equal. Example: with
                    // picks A and C and a page of A, B, C, selected becomes [A, C] and only those
                    // two are flagged.
                    if (TextUtils.equals(itemModel.itemId, goodsListItemModel.itemId)) {
                        selected.add(itemModel);
                        itemModel.selected = true;
                    }
                }
            }
            mGoodsList.add(itemModel);
        }
        // The selection and the maximum are set before the list, then notifyDataSetChanged redraws
        // everything at once.
        mAdapter.setMultiSelectedList(selected);
        mAdapter.setMaxSelectedCount(maxCount);
        mAdapter.setList(mGoodsList);
        mAdapter.notifyDataSetChanged();
        mGoodsListRecyclerView.setRefreshing(false);
        showLoading(false);

    }

    @Override
    public void onFailure(MtopResponse response) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "138063")) {
            ipChange.ipc$dispatch("138063", new Object[]{this, response});
            return;
        }
        // Stops the pull-to-refresh spinner whether or not a refresh started this request.
        mGoodsListRecyclerView.setRefreshing(false);

        mImgError.setImageResource(R.drawable.taopai_image_goods_list_request_error);
        mTvErrorTip.setText("任务列表加载失败");
        mContainerError.setVisibility(View.VISIBLE);
        // The retry link is made visible so the user can call refreshData again.
        mTvRefresh.setVisibility(View.VISIBLE);
        showLoading(false);
    }

    @Override
    public void onSystemFailure(MtopResponse response) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "138115")) {
            ipChange.ipc$dispatch("138115", new Object[]{this, response});
            return;
        }
        // System failures show the same error UI as business failures.
        onFailure(response);
    }

    /**
     * Requests the page after mCurrentPage through a new listener. The listener stays in
     * mLoadMoreMtopListeners until its own callback removes it, so the list keeps a reference to
     * it while the request runs.
     */
    private void loadMore() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "138036")) {
            ipChange.ipc$dispatch("138036", new Object[]{this});
            return;
        }
        LoadMoreMtopListener mtopListener = new LoadMoreMtopListener();
        mLoadMoreMtopListeners.add(mtopListener);

        long userId = -1;
        try {
            // Failures here are swallowed silently, leaving userId at -1.
            userId = Long.parseLong(TPAdapterInstance.mLoginAdapter.getUserId());
        } catch (Exception e) {}

        // The counter only advances on success. After a refresh page 2 is asked for and a success
        // moves the counter to 2; after a failure the same page is asked for again next time.
        FetchGoodsListParams params = new FetchGoodsListParams(mCurrentPage + 1, 20, userId);
        FetchGoodsListBusiness business = new FetchGoodsListBusiness();
        business.execute(params, mtopListener);
    }

    private void showLoading(boolean show) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "138130")) {
            ipChange.ipc$dispatch("138130", new Object[]{this, show});
            return;
        }
        // GONE, not INVISIBLE, so the hidden bar takes no layout space.
        mProgressBar.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /**
     * Builds a fixed sample response with twenty items, hasNext false, and page index and size
     * fields. It is used only when isDebug is set.
     */
    private FetchGoodsResultModel fake() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "138007")) {
            return (FetchGoodsResultModel)ipChange.ipc$dispatch("138007", new Object[]{this});
        }
        String json = "{\n" + "\t\t\"data\": [{\n" + "\t\t\t\"category\": \"衬衫\",\n" + "\t\t\t\"categoryId\": \"162104\",\n" + "\t\t\t\"itemId\": \"549300410008\",\n"
                + "\t\t\t\"picUrl\": \"https://img.alicdn.com/tps/i2/2432558160/TB25nC0sVXXXXalXXXXXXXXXXXX_!!2432558160.jpg\",\n"
                + "\t\t\t\"title\": \"测试宝贝请不要拍我是女装\"\n" + "\t\t}, {\n" + "\t\t\t\"category\": \"打底裤\",\n" + "\t\t\t\"categoryId\": \"50007068\",\n"
                + "\t\t\t\"itemId\": \"549280869005\",\n"
                + "\t\t\t\"picUrl\": \"https://img.alicdn.com/tps/i3/2432558160/TB2jjZupVXXXXXIXFXXXXXXXXXX_!!2432558160.jpg\",\n"
                + "\t\t\t\"title\": \"测试宝贝请不要拍我是女装测试宝贝请不要拍我是女装\"\n" + "\t\t}, {\n" + "\t\t\t\"category\": \"大码女装\",\n"
                + "\t\t\t\"categoryId\": \"1629\",\n" + "\t\t\t\"itemId\": \"549300410007\",\n"
                + "\t\t\t\"picUrl\": \"https://img.alicdn.com/tps/i2/2432558160/TB28ZmitXXXXXaNXpXXXXXXXXXX_!!2432558160.jpg\",\n"
                + "\t\t\t\"title\": \"测试宝贝请不要拍我是女装\"\n" + "\t\t}, {\n" + "\t\t\t\"category\": \"连衣裙\",\n"
                + "\t\t\t\"categoryId\": \"50010850\",\n" + "\t\t\t\"itemId\": \"549280869004\",\n"
                + "\t\t\t\"picUrl\": \"https://img.alicdn.com/tps/i3/2432558160/TB2_v._eXXXXXaUXXXXXXXXXXXX-2432558160.jpg\",\n"
                + "\t\t\t\"title\": \"测试宝贝请不要拍我是女装\"\n" + "\t\t}, {\n" + "\t\t\t\"category\": \"骑行服\",\n"
                + "\t\t\t\"categoryId\": \"50010616\",\n" + "\t\t\t\"itemId\": \"548421067013\",\n"
                + "\t\t\t\"picUrl\": \"https://img.alicdn.com/tps/i2/2432558160/TB2u6U2iB0kpuFjSsziXXa.oVXa_!!2432558160.png\",\n"
                + "\t\t\t\"title\": \"测试宝贝请不要拍，测试，请不要拍\"\n" + "\t\t}, {\n" + "\t\t\t\"category\": \"凉鞋\",\n"
                + "\t\t\t\"categoryId\": \"50011745\",\n" + "\t\t\t\"itemId\": \"541758385099\",\n"
                + "\t\t\t\"picUrl\": \"https://img.alicdn.com/tps/i2/2432558160/TB2f5shcM1J.eBjy0FaXXaXeVXa_!!2432558160.png\",\n"
                + "\t\t\t\"title\": \"测试宝贝请不要拍测试宝贝请不要拍\"\n" + "\t\t}, {\n" + "\t\t\t\"category\": \"凉鞋\",\n"
                + "\t\t\t\"categoryId\": \"50011745\",\n" + "\t\t\t\"itemId\": \"541745000095\",\n"
                + "\t\t\t\"picUrl\": \"https://img.alicdn.com/tps/i4/2432558160/TB2uJaEbCiJ.eBjSspfXXbBKFXa_!!2432558160.gif\",\n"
                + "\t\t\t\"title\": \"测试宝贝请不要拍\"\n" + "\t\t}, {\n" + "\t\t\t\"category\": \"凉鞋\",\n"
                + "\t\t\t\"categoryId\": \"50012346\",\n" + "\t\t\t\"itemId\": \"535589993744\",\n"
                + "\t\t\t\"picUrl\": \"https://img.alicdn.com/tps/i1/2432558160/TB2OY4.rVXXXXXtXpXXXXXXXXXX_!!2432558160.jpg\",\n"
                + "\t\t\t\"title\": \"&rdquo;测试&rdquo;, &rdquo;请不要拍&rdquo;-童鞋\"\n" + "\t\t}, {\n" + "\t\t\t\"category\": \"半身裙\",\n"
                + "\t\t\t\"categoryId\": \"1623\",\n" + "\t\t\t\"itemId\": \"535464039782\",\n"
                + "\t\t\t\"picUrl\": \"https://img.alicdn.com/tps/i1/2432558160/TB2b2igrVXXXXc4XXXXXXXXXXXX_!!2432558160.jpg\",\n"
                + "\t\t\t\"title\": \"改个标题&rdquo;测试&rdquo;, &rdquo;请不要拍&rdquo;-童鞋\"\n" + "\t\t}, {\n" + "\t\t\t\"category\": \"半身裙\",\n"
                + "\t\t\t\"categoryId\": \"1623\",\n" + "\t\t\t\"itemId\": \"535541045956\",\n"
                + "\t\t\t\"picUrl\": \"https://img.alicdn.com/tps/i3/2432558160/TB2mVdyrVXXXXaeXFXXXXXXXXXX_!!2432558160.jpg\",\n"
                + "\t\t\t\"title\": \"测试宝贝，请不要拍 - zhangsan\"\n" + "\t\t}, {\n" + "\t\t\t\"category\": \"风衣\",\n"
                + "\t\t\t\"categoryId\": \"50008901\",\n" + "\t\t\t\"itemId\": \"531432318271\",\n"
                + "\t\t\t\"picUrl\": \"https://img.alicdn.com/tps/i4/2432558160/TB2Etl0oFXXXXbhXpXXXXXXXXXX_!!2432558160.jpg\",\n"
                + "\t\t\t\"title\": \"测试宝贝，请不要拍\"\n" + "\t\t}, {\n" + "\t\t\t\"category\": \"风衣\",\n"
                + "\t\t\t\"categoryId\": \"50008901\",\n" + "\t\t\t\"itemId\": \"528273246748\",\n"
                + "\t\t\t\"picUrl\": \"https://img.alicdn.com/tps/i2/2432558160/TB2t6eOfctnpuFjSZFvXXbcTpXa_!!2432558160.jpg\",\n"
                + "\t\t\t\"title\": \"测试宝贝请不要拍长ssssssssssssssssssssssssssssssssssssssssss\"\n" + "\t\t}, {\n"
                + "\t\t\t\"category\": \"拖鞋\",\n" + "\t\t\t\"categoryId\": \"50012033\",\n" + "\t\t\t\"itemId\": \"527434754718\",\n"
                + "\t\t\t\"picUrl\": \"https://img.alicdn.com/tps/i2/2432558160/TB22Vp6kVXXXXXTXXXXXXXXXXXX_!!2432558160.jpg\",\n"
                + "\t\t\t\"title\": \"测试宝贝，请不要拍\"\n" + "\t\t}, {\n" + "\t\t\t\"category\": \"灭鼠/杀虫剂\",\n"
                + "\t\t\t\"categoryId\": \"50017083\",\n" + "\t\t\t\"itemId\": \"521174811024\",\n"
                + "\t\t\t\"picUrl\": \"https://img.alicdn.com/tps/i3/TB1RHczIVXXXXagXXXXXXXXXXXX_!!0-item_pic.jpg\",\n"
                + "\t\t\t\"title\": \"测试宝贝，请不要拍，测试宝贝，不要拍\"\n" + "\t\t}, {\n" + "\t\t\t\"category\": \"其它\",\n"
                + "\t\t\t\"categoryId\": \"50011150\",\n" + "\t\t\t\"itemId\": \"44751424916\",\n"
                + "\t\t\t\"picUrl\": \"https://img.alicdn.com/tps/i3/T15g61FbVdXXXXXXXX_!!0-item_pic.jpg\",\n"
                + "\t\t\t\"title\": \"测试宝贝，请不要拍，测试宝贝，不要拍\"\n" + "\t\t}, {\n" + "\t\t\t\"category\": \"其它\",\n"
                + "\t\t\t\"categoryId\": \"50011150\",\n" + "\t\t\t\"itemId\": \"44667227643\",\n"
                + "\t\t\t\"picUrl\": \"https://img.alicdn.com/tps/i3/T1.FibFKFaXXXXXXXX_!!0-item_pic.jpg\",\n"
                + "\t\t\t\"title\": \"测试宝贝，请不要拍，测试宝贝，不要拍\"\n" + "\t\t}, {\n" + "\t\t\t\"category\": \"其它\",\n"
                + "\t\t\t\"categoryId\": \"50011150\",\n" + "\t\t\t\"itemId\": \"44751424841\",\n"
                + "\t\t\t\"picUrl\": \"https://img.alicdn.com/tps/i4/TB1NjcUHpXXXXXbXFXXXXXXXXXX_!!0-item_pic.jpg\",\n"
                + "\t\t\t\"title\": \"测试宝贝，请不要拍，测试宝贝，不要拍\"\n" + "\t\t}, {\n" + "\t\t\t\"category\": \"其它\",\n"
                + "\t\t\t\"categoryId\": \"50011150\",\n" + "\t\t\t\"itemId\": \"44732100365\",\n"
                + "\t\t\t\"picUrl\": \"https://img.alicdn.com/tps/i1/TB1woMOHpXXXXbLXFXXXXXXXXXX_!!0-item_pic.jpg\",\n"
                + "\t\t\t\"title\": \"测试宝贝，请不要拍，测试宝贝，不要拍\"\n" + "\t\t}, {\n" + "\t\t\t\"category\": \"赠品\",\n"
                + "\t\t\t\"categoryId\": \"50023728\",\n" + "\t\t\t\"itemId\": \"44667654560\",\n"
                + "\t\t\t\"picUrl\": \"https://img.alicdn.com/tps/i3/T1bWVeFDpeXXXXXXXX_!!0-item_pic.jpg\",\n"
                + "\t\t\t\"title\": \"测试宝贝，请不要拍，测试宝贝，不要拍\"\n" + "\t\t}, {\n" + "\t\t\t\"category\": \"照明电筒\",\n"
                + "\t\t\t\"categoryId\": \"50009210\",\n" + "\t\t\t\"itemId\": \"43836368726\",\n"
                + "\t\t\t\"picUrl\": \"https://img.alicdn.com/tps/i1/TB1IU_KFVXXXXb3XpXXXXXXXXXX_!!0-item_pic.jpg\",\n"
                + "\t\t\t\"title\": \"测试宝贝请不要拍\"\n" + "\t\t}],\n" + "\t\t\"hasNext\": \"false\",\n" + "\t\t\"pageIndex\": \"1\",\n"
                + "\t\t\"pageSize\": \"20\",\n" + "\t\t\"totalNum\": \"20\"\n" + "\t}";
        // fastjson maps the sample's fields onto FetchGoodsResultModel, including data, hasNext
        // and the page fields.
        FetchGoodsResultModel resultModel = JSONObject.parseObject(json, FetchGoodsResultModel.class);
        return resultModel;
    }

    // ---------------------------------------------------------------------------------------------
    // -------------------------- Mtop 加载更多请求与回调 --------------------------------
    // ---------------------------------------------------------------------------------------------
    private List<LoadMoreMtopListener> mLoadMoreMtopListeners = new ArrayList<>();

    /**
     * Handles one load-more request and updates the enclosing activity's adapter, page counter and
     * footer.
     */
    public class LoadMoreMtopListener implements MtopRequestListener<FetchGoodsResultModel> {
        private static transient /* synthetic */ IpChange $ipChange;

        static {
            ReportUtil.addClassCallTime(771443375);
            ReportUtil.addClassCallTime(675832870);
        }

        /**
         * The constructor is private, so instances are created only by the enclosing activity, in
         * loadMore.
         */
        private LoadMoreMtopListener() {}

        @Override
        public void onSuccess(FetchGoodsResultModel resultModel) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "137937")) {
                ipChange.ipc$dispatch("137937", new Object[]{this, resultModel});
                return;
            }
            // A null result or null data sets the footer to ERROR through onFailure. Empty but
            // non-null data appends nothing and still advances the page.
            if (resultModel == null || resultModel.data == null) {
                onFailure(null);
                return;
            }
            // Drops this listener from the list of pending requests once its response has arrived.
            mLoadMoreMtopListeners.remove(this);
            // Advances the page only now, so mCurrentPage always matches the last page that loaded
            // successfully.
            mCurrentPage++;
            List<GoodsListItemModel> list = new ArrayList<>();
            // Appended models are built without the itemId match against the caller's picks that
            // page one goes through.
            for (FetchGoodsResultModel.GoodsItemDTO item : resultModel.data) {
                list.add(new GoodsListItemModel(item));
            }
            mAdapter.append(list);
            // hasNext false shows the end marker; otherwise GONE lets the next scroll to the
            // bottom load the following page.
            if (!resultModel.hasNext) {
                loadMoreFooterView.setStatus(LoadMoreFooterView.Status.THE_END);
            } else {
                loadMoreFooterView.setStatus(LoadMoreFooterView.Status.GONE);
            }
        }

        @Override
        public void onFailure(MtopResponse response) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "137921")) {
                ipChange.ipc$dispatch("137921", new Object[]{this, response});
                return;
            }
            // Leaves mCurrentPage unchanged, so a later load-more requests the same page again.
            mLoadMoreMtopListeners.remove(this);
            loadMoreFooterView.setStatus(LoadMoreFooterView.Status.ERROR);
        }

        @Override
        public void onSystemFailure(MtopResponse response) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "137949")) {
                ipChange.ipc$dispatch("137949", new Object[]{this, response});
                return;
            }
            // System failures also end with the ERROR footer.
            onFailure(response);
        }
    }
}
