/*
 * Screen that lets the user pick up to five foods from one store and hands the picks back to the
 * caller. The store id and any earlier picks arrive as the store_id and select_food intent extras.
 * FoodSelectPresenter is built with this activity as its IFoodSelectCallBack, and the callback
 * methods fill FoodAdapter or show the empty, error or loading views. The adapter reports taps
 * through onClickCount and updateSelectCount, which keep mSelectCount and the "selected/total"
 * label in step. Leaving by the back key or by either title button returns the adapter's selection
 * string with result code -1.
 */
package me.ele.warlock.o2olifecircle.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.taopai.business.publish.ShootParam;
import com.taobao.taopai.business.publish.ShootUtil;
import com.taobao.taopai.business.publish.view.ShootTitleBar;

import java.util.List;

import me.ele.R;
import me.ele.base.ui.ActivityContent;
import me.ele.base.ui.BaseActivity;
import me.ele.base.utils.StatusBarUtils;
import me.ele.component.errorview.EleErrorView;
import me.ele.component.widget.ContentLoadingLayout;
import me.ele.components.refresh.EMSwipeRefreshLayout;
import me.ele.router.Route;
import me.ele.router.RouterAlias;
import me.ele.warlock.o2olifecircle.adapter.FoodAdapter;
import me.ele.warlock.o2olifecircle.interfaces.IFoodSelectCallBack;
import me.ele.warlock.o2olifecircle.presenter.FoodSelectPresenter;
import me.ele.warlock.o2olifecircle.util.response.FoodSelectSelectResponse;

/**
 * The route parameter names match the intent extras read in initData and written back in
 * onBackPressed.
 */
@Route({":S{store_id}", ":S{select_food}"})
@RouterAlias("eleme://food_select")
public class FoodSelectActivity extends BaseActivity implements IFoodSelectCallBack {
    private static transient IpChange $ipChange = null;
    // Selection cap of five; onClickCount and onSuccess apply the same limit written as the number
    // 5.
    public static final int MAX_COUNT = 5;
    private FoodAdapter mAdapter;
    private View mEmptyView;
    private EleErrorView mErrorView;
    private LinearLayoutManager mLayoutManager;
    private ContentLoadingLayout mLoadingLayout;
    private FoodSelectPresenter mPresenter;
    private EMSwipeRefreshLayout mRefreshContainer;
    private TextView mSelectCountTv;
    private RecyclerView mStoreContainer;
    String mStoreId;
    private ShootTitleBar mTitleBar;
    // Foods currently picked, shown left of the slash in the count label. updateSelectCount
    // replaces it outright, while onClickCount moves it one step at a time.
    private int mSelectCount = 0;
    // Right side of the label: the loaded list size capped at five. It stays 0 until onSuccess
    // receives a non-null list.
    private int mTotalCount = 0;

    static {
        ReportUtil.addClassCallTime(-1179643570);
        ReportUtil.addClassCallTime(-798827954);
    }

    // Event payload carrying a type code and loose parameter fields; UPDATE_FOODSELEC_DISH is the
    // only type defined here.
    public static class EVENTBUS {
        public static final int UPDATE_FOODSELEC_DISH = 1;
        public int mEventType;
        public Object object;
        public String param;
        public String param1;

        static {
            ReportUtil.addClassCallTime(-1811095492);
        }

        public EVENTBUS(int eventType) {
            this.mEventType = eventType;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Every method here first asks AndroidInstantRuntime whether a replacement is registered
        // for its id. If one is, the call and its arguments are forwarded through ipc$dispatch and
        // the body below is skipped.
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "40863")) {
            ipChange.ipc$dispatch("40863", new Object[]{this, savedInstanceState});
            return;
        }
        super.onCreate(savedInstanceState);
        // -1 is the ARGB int for opaque white.
        StatusBarUtils.setStatusBarColor(getWindow(), -1);
        StatusBarUtils.setStatusBarLightMode(getWindow(), true);
        setContentView(R.layout.life_layout_food_select);
        // initView must run first because initData and initEvent both use the views it looks up;
        // in the other order they would hit null fields.
        initView();
        initData();
        initEvent();
        // Records one page exposure through ShootUtil per creation.
        ShootUtil.getInstance().track(ShootParam.TrackType.T_SHOW, "2001", "Exposure-Caipinec", "a13", "b22031");
    }

    // Only looks up views from the inflated layout; listeners and data are attached later.
    private void initView() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "40790")) {
            ipChange.ipc$dispatch("40790", new Object[]{this});
            return;
        }
        this.mTitleBar = (ShootTitleBar) findViewById(R.id.tb_title_bar);
        this.mSelectCountTv = (TextView) findViewById(R.id.tv_select_count);
        this.mRefreshContainer = (EMSwipeRefreshLayout) findViewById(R.id.rl_refresh_container);
        this.mStoreContainer = (RecyclerView) findViewById(R.id.rv_store_container);
        this.mLoadingLayout = (ContentLoadingLayout) findViewById(R.id.ll_loading_container);
        this.mErrorView = (EleErrorView) findViewById(R.id.fl_ele_error_view);
        this.mEmptyView = findViewById(R.id.ll_empty);
    }

    private void initData() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "40768")) {
            ipChange.ipc$dispatch("40768", new Object[]{this});
            return;
        }
        this.mTitleBar.setMiddleText("关联商品");
        this.mLayoutManager = new LinearLayoutManager(this);
        this.mStoreContainer.setLayoutManager(this.mLayoutManager);
        this.mAdapter = new FoodAdapter(this);
        // The click listener is set before the adapter is attached and before initSelectFoods
        // runs, so it is already in place for anything the adapter reports while restoring the
        // earlier picks.
        this.mAdapter.setOnItemClickListener(new FoodAdapter.OnItemClickListener() {
            private static transient IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(233896539);
                ReportUtil.addClassCallTime(-1760783012);
            }

            @Override
            public int onClickCount(boolean isAdd) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "40623")) {
                    return ((Integer) ipChange.ipc$dispatch("40623", new Object[]{this, Boolean.valueOf(isAdd)})).intValue();
                } else if (!isAdd) {
                    FoodSelectActivity.this.mSelectCount--;
                } else if (FoodSelectActivity.this.mSelectCount >= 5) {
                    return -1;
                } else {
                    FoodSelectActivity.this.mSelectCount++;
                }
                FoodSelectActivity.this.mSelectCountTv.setText(FoodSelectActivity.this.mSelectCount + "/" + FoodSelectActivity.this.mTotalCount);
                return FoodSelectActivity.this.mSelectCount;
            }

            @Override
            public void updateSelectCount(int currentCount) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "40639")) {
                    ipChange.ipc$dispatch("40639", new Object[]{this, Integer.valueOf(currentCount)});
                    return;
                }
                FoodSelectActivity.this.mSelectCount = currentCount;
                FoodSelectActivity.this.mSelectCountTv.setText(FoodSelectActivity.this.mSelectCount + "/" + FoodSelectActivity.this.mTotalCount);
            }
        });
        this.mStoreContainer.setAdapter(this.mAdapter);
        // getStringExtra yields null when the extra is absent, and that value goes to the
        // presenter unchanged.
        this.mStoreId = getIntent().getStringExtra("store_id");
        this.mAdapter.initSelectFoods(getIntent().getStringExtra("select_food"));
        // Pull-to-refresh is switched off, so after this first load, reloads happen only through
        // the retry buttons of the error views.
        this.mRefreshContainer.setEnabled(false);
        this.mPresenter = new FoodSelectPresenter(this);
        this.mPresenter.loadFoodList(this.mStoreId);
    }

    private void initEvent() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "40780")) {
            ipChange.ipc$dispatch("40780", new Object[]{this});
            return;
        }
        // The back arrow and the right-hand confirm button both lead to onBackPressed. Either way
        // the current selection is returned, and no path here discards it.
        this.mTitleBar.setLeftClickListener(view -> {
            IpChange ipChange1 = $ipChange;
            if (AndroidInstantRuntime.support(ipChange1, "40802")) {
                ipChange1.ipc$dispatch("40802", new Object[]{this, view});
                return;
            }
            onBackPressed();
        });
        this.mTitleBar.setRightText("确定", getResources().getColor(R.color.white), R.drawable.food_selected_title_btn_bg, view -> {
            IpChange ipChange1 = $ipChange;
            if (AndroidInstantRuntime.support(ipChange1, "40815")) {
                ipChange1.ipc$dispatch("40815", new Object[]{this, view});
                return;
            }
            onBackPressed();
        });
    }

    @Override
    public void onBackPressed() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "40854")) {
            ipChange.ipc$dispatch("40854", new Object[]{this});
            return;
        }
        // Logs the save click before the result is built.
        ShootUtil.getInstance().track(ShootParam.TrackType.T_SHOW, "2101", "Click-Baocuncaiec", "a13", "b22031", "c56451", "d116590", null);
        // The selection goes back under select_food, the same key initData read the starting picks
        // from.
        String selectFood = this.mAdapter.getSelectFood();
        Intent intent = new Intent();
        intent.putExtra("select_food", selectFood);
        // -1 is Activity.RESULT_OK; the result is set before finish so it is delivered with the
        // closing activity.
        setResult(-1, intent);
        finish();
        super.onBackPressed();
    }

    @Override
    public void onSuccess(List<FoodSelectSelectResponse.FoodEntity> foodList) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "40884")) {
            ipChange.ipc$dispatch("40884", new Object[]{this, foodList});
            return;
        }
        // A null list leaves mTotalCount unchanged but is still passed to the adapter. Example: 8
        // foods give a total of 5 and, with nothing picked, the label "0/5"; 3 foods give "0/3".
        if (foodList != null) {
            this.mTotalCount = foodList.size() <= 5 ? foodList.size() : 5;
        }
        this.mSelectCountTv.setText(this.mSelectCount + "/" + this.mTotalCount);
        this.mAdapter.refresh(foodList);
    }

    @Override
    public void onEmpty() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "40873")) {
            ipChange.ipc$dispatch("40873", new Object[]{this});
            return;
        }
        // 0 is View.VISIBLE; no method in this class hides the empty view again.
        this.mEmptyView.setVisibility(0);
    }

    @Override
    public void showNetworkError() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "40918")) {
            ipChange.ipc$dispatch("40918", new Object[]{this});
            return;
        }
        // Uses error type 1 and, like showDefaultErrorView, sets no title or subtitle of its own.
        this.mErrorView.setErrorType(1);
        this.mErrorView.setVisibility(0);
        this.mErrorView.setNegativeButtonEnable(false);
        this.mErrorView.setPositiveButtonText(getResources().getString(R.string.refresh_net_simple));
        // Retry first hides the error view, then reloads the same store id. Every error method
        // here wires this same two-step retry.
        this.mErrorView.setOnPositiveClickListener(view -> {
            IpChange ipChange1 = $ipChange;
            if (AndroidInstantRuntime.support(ipChange1, "40838")) {
                ipChange1.ipc$dispatch("40838", new Object[]{this, view});
                return;
            }
            hideErrorView();
            this.mPresenter.loadFoodList(this.mStoreId);
        });
    }

    @Override
    public void showNoSupply() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "40923")) {
            ipChange.ipc$dispatch("40923", new Object[]{this});
            return;
        }
        // Same setup as showEleLimitError: error type 0 with the home-page error title and
        // subtitle strings.
        this.mErrorView.setErrorType(0);
        this.mErrorView.setVisibility(0);
        this.mErrorView.setErrorTitle(getResources().getString(R.string.life_home_page_error_title));
        this.mErrorView.setErrorSubtitle(getResources().getString(R.string.life_home_page_error_subtitle));
        this.mErrorView.setNegativeButtonEnable(false);
        this.mErrorView.setPositiveButtonText(getResources().getString(R.string.refresh_net_simple));
        this.mErrorView.setOnPositiveClickListener(view -> {
            IpChange ipChange1 = $ipChange;
            if (AndroidInstantRuntime.support(ipChange1, "40845")) {
                ipChange1.ipc$dispatch("40845", new Object[]{this, view});
                return;
            }
            hideErrorView();
            this.mPresenter.loadFoodList(this.mStoreId);
        });
    }

    @Override
    public void showDefaultErrorView() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "40891")) {
            ipChange.ipc$dispatch("40891", new Object[]{this});
            return;
        }
        // Error type 0 without a title or subtitle being set.
        this.mErrorView.setErrorType(0);
        this.mErrorView.setVisibility(0);
        this.mErrorView.setNegativeButtonEnable(false);
        this.mErrorView.setPositiveButtonText(getResources().getString(R.string.refresh_net_simple));
        // Written as an anonymous class rather than a lambda, but it performs the same
        // hide-then-reload retry.
        this.mErrorView.setOnPositiveClickListener(new View.OnClickListener() {
            private static transient IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(233896540);
                ReportUtil.addClassCallTime(-1201612728);
            }

            @Override
            public void onClick(View view) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "40664")) {
                    ipChange.ipc$dispatch("40664", new Object[]{this, view});
                    return;
                }
                FoodSelectActivity.this.hideErrorView();
                FoodSelectActivity.this.mPresenter.loadFoodList(FoodSelectActivity.this.mStoreId);
            }
        });
    }

    @Override
    public void showEleLimitError() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "40898")) {
            ipChange.ipc$dispatch("40898", new Object[]{this});
            return;
        }
        this.mErrorView.setErrorType(0);
        this.mErrorView.setVisibility(0);
        this.mErrorView.setErrorTitle(getResources().getString(R.string.life_home_page_error_title));
        this.mErrorView.setErrorSubtitle(getResources().getString(R.string.life_home_page_error_subtitle));
        this.mErrorView.setNegativeButtonEnable(false);
        this.mErrorView.setPositiveButtonText(getResources().getString(R.string.refresh_net_simple));
        this.mErrorView.setOnPositiveClickListener(view -> {
            IpChange ipChange1 = $ipChange;
            if (AndroidInstantRuntime.support(ipChange1, "40826")) {
                ipChange1.ipc$dispatch("40826", new Object[]{this, view});
                return;
            }
            hideErrorView();
            this.mPresenter.loadFoodList(this.mStoreId);
        });
    }

    @Override
    public void showLoading() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "40909")) {
            ipChange.ipc$dispatch("40909", new Object[]{this});
            return;
        }
        // An indicator that is already showing is hidden first, so each call shows it starting
        // from a hidden state.
        if (this.mLoadingLayout.isLoading()) {
            this.mLoadingLayout.hideLoading();
        }
        this.mLoadingLayout.showLoading();
    }

    @Override
    public void hideLoading() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "40751")) {
            ipChange.ipc$dispatch("40751", new Object[]{this});
            return;
        }
        this.mLoadingLayout.hideLoading();
    }

    @Override
    public void hideErrorView() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "40738")) {
            ipChange.ipc$dispatch("40738", new Object[]{this});
            return;
        }
        // 8 is View.GONE, so the error view also gives up its layout space.
        this.mErrorView.setVisibility(8);
    }

    @Override
    @NonNull
    protected ActivityContent onCreateContent() {
        IpChange ipChange = $ipChange;
        // Supplies the ActivityContent that BaseActivity uses for this screen, built with the flag
        // set to true.
        return AndroidInstantRuntime.support(ipChange, "40868") ? (ActivityContent) ipChange.ipc$dispatch("40868", new Object[]{this}) : new ActivityContent(this, true);
    }
}
