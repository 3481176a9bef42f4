/*
 * Lets the user pick coupons for one store, at most five of them, and returns the choice to the
 * screen that opened it. It reads the store id and a JSON string of earlier choices from the
 * launching intent, then asks a presenter to load that store's coupons. The presenter reports back
 * through the callback methods: loading, error or success. On success, coupons whose itemId
 * appears in the earlier choices are marked, and a "selected/total" counter is shown. Both the
 * confirm button and back write the adapter's selection into the launching intent and finish with
 * RESULT_OK.
 */
package com.taobao.taopai.business.publish.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.taobao.taopai.adapter.CouponAdapter;
import com.taobao.taopai.business.common.model.TaopaiParams;
import com.taobao.taopai.business.publish.dialog.ShootPostLoadingDialog;
import com.taobao.taopai.business.publish.interfaces.ICouponSelectCallBack;
import com.taobao.taopai.business.publish.presenter.CouponSelectPresenter;
import com.taobao.taopai.business.publish.util.response.CouponSelectResponse;
import com.taobao.taopai.business.publish.view.ShootTitleBar;
import com.taobao.taopai.business.view.LShootErrorView;

import java.util.ArrayList;
import java.util.List;

import me.ele.R;

import org.json.JSONArray;

public class CouponSelectActivity extends AppCompatActivity implements ICouponSelectCallBack  {

    /**
     * Cap on selected coupons; it also caps the counter's denominator in onSuccess.
     */
    private static final int MAX_COUNT = 5;
    private static final String SELECTED_COUPON = "selected_coupon";
    private LinearLayoutManager mLayoutManager;
    private RecyclerView mStoreContainer;
    private RelativeLayout mTopTvlayout;
    private ShootTitleBar mTitleBar;
    private ShootPostLoadingDialog mProgressDialog;
    private LShootErrorView mErrorView;
    private TextView mSelectCountTv;

    private CouponAdapter mAdapter;
    private ArrayList<CouponSelectResponse.CouponModel> list;
    private CouponSelectPresenter mPresenter;

    /**
     * Kept in step with the adapter's checks: seeded in onSuccess, then changed by the item click
     * listener.
     */
    private int mSelectCount = 0;
    private int mTotalCount = 0;

    private List<CouponSelectResponse.CouponModel> coupons;
    /**
     * Earlier choices parsed from the intent; stays null when the extra is empty or not valid
     * JSON, so nothing is preselected.
     */
    JSONArray mCouponArray;
    String mStoreId;
    protected TaopaiParams mTaopaiParams;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.coupon_select_activity_layout);
        initView();
        initData();
        initEvent();
    }

    private void initView() {
        mTopTvlayout = findViewById(R.id.top_tv_layout);
        mTitleBar = findViewById(R.id.tb_title_bar);
        // The confirm button starts hidden and is shown only after coupons arrive in onSuccess.
        mTitleBar.setRightText("确定", R.drawable.shape_coupon_select_confirm, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                backToPostViewPage();
            }
        });
        mTitleBar.setRightTvVisibility(View.GONE);
        mSelectCountTv = findViewById(R.id.tv_select_count);
        mStoreContainer = findViewById(R.id.rv_store_container);
        mErrorView = findViewById(R.id.fl_ele_error_view);
    }

    private void initData() {
        mTitleBar.setMiddleText("关联外卖券");
        mLayoutManager = new LinearLayoutManager(this);
        mStoreContainer.setLayoutManager(mLayoutManager);
        mAdapter = new CouponAdapter(this);
        mAdapter.setOnItemClickListener(new CouponAdapter.OnItemClickListener() {
            @Override
            public boolean onClick(boolean check) {
                if (!check) {
                    mSelectCount--;
                } else {
                    if (mSelectCount >= MAX_COUNT) {
                        return false;
                    }
                    mSelectCount++;
                }
                mSelectCountTv.setText(mSelectCount + "/" + mTotalCount);
                return true;
            }
        });
        mAdapter.setOnEventListener(new CouponAdapter.OnEventListener() {
            @Override
            public boolean isIsSelectCountMax() {
                // Lets the adapter ask whether the cap is reached before it acts on a check.
                return mSelectCount >= MAX_COUNT;
            }
        });
        ((SimpleItemAnimator) mStoreContainer.getItemAnimator()).setSupportsChangeAnimations(false);
        mStoreContainer.setAdapter(mAdapter);

        // A parse failure is only printed, so the screen still loads coupons with no preselection.
        try {
            mStoreId = getIntent().getStringExtra("storeId");
            String couponStr = getIntent().getStringExtra(SELECTED_COUPON);
            if (!TextUtils.isEmpty(couponStr)) {
                mCouponArray = new JSONArray(couponStr);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        mPresenter = new CouponSelectPresenter(this);
        // mStoreId may be null here if the intent carried no "storeId" extra.
        mPresenter.loadData(mStoreId);
    }

    private void initEvent() {
        mTitleBar.setLeftClickListener(v -> {
            onBackPressed();
        });
    }

    @Override
    public void onBackPressed() {
        // The result is set and finish requested before the default back handling runs.
        backToPostViewPage();
        super.onBackPressed();
    }

    private void backToPostViewPage() {
        // Sends the adapter's selection back under the same key it arrived on, replacing the
        // earlier choices in the reused launching intent.
        String selectedCoupon = mAdapter.getSelectedCoupon();
        Intent intent = getIntent();
        intent.putExtra(SELECTED_COUPON, selectedCoupon);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    @Override
    public void onSuccess(List<CouponSelectResponse.CouponModel> datas) {
        // Each success recomputes the count from the earlier choices rather than adding to an
        // older count.
        mSelectCount = 0;
        // A null or empty list leaves the header, confirm button and adapter as they were.
        if (datas != null && datas.size() > 0) {
            // Denominator is the smaller of list size and cap: 8 coupons gives 5, 3 coupons gives
            // 3.
            mTotalCount = datas.size() <= MAX_COUNT ? datas.size() : MAX_COUNT;
            if (mCouponArray != null && mCouponArray.length() > 0) {
                for (CouponSelectResponse.CouponModel couponModel : datas) {
                    try {
                        for (int i = 0; i < mCouponArray.length(); i++) {
                            // Compares the string form of each entry's itemId with the coupon's
                            // itemId. A non-object entry throws; the catch below then skips the
                            // rest of the entries for this coupon only.
                            if (mCouponArray.getJSONObject(i).get("itemId").toString().equals(couponModel.itemId)) {
                                couponModel.isSelect = true;
                                mSelectCount++;
                                // Stops scanning the earlier choices for this coupon once the
                                // count reaches the total.
                                if (mSelectCount >= mTotalCount) {
                                    break;
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            mTopTvlayout.setVisibility(View.VISIBLE);
            mTitleBar.setRightTvVisibility(View.VISIBLE);
            mSelectCountTv.setText(mSelectCount + "/" + mTotalCount);
            mAdapter.refresh(datas);
        }
    }

    @Override
    public void showNetworkError() {
        // Every error callback reuses the one error view and differs only in the type passed;
        // these two use type 0.
        mErrorView.setErrorType(1);
        mErrorView.setVisibility(View.VISIBLE);
    }

    @Override
    public void showNoSupply() {
        mErrorView.setErrorType(3);
        mErrorView.setVisibility(View.VISIBLE);
    }

    @Override
    public void showDefaultErrorView() {
        mErrorView.setErrorType(0);
        mErrorView.setVisibility(View.VISIBLE);
    }

    @Override
    public void showEleLimitError() {
        mErrorView.setErrorType(0);
        mErrorView.setVisibility(View.VISIBLE);
    }

    @Override
    public void showLoading() {
        // The dialog is created once and reused. Dismissing before showing means repeated calls
        // leave one dialog on screen.
        if (mProgressDialog == null) {
            mProgressDialog = new ShootPostLoadingDialog(this, "加载中");
        }
        if (mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
        mProgressDialog.show();
    }

    @Override
    public void hideLoading() {
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
        }
    }

    @Override
    public void hideErrorView() {
        mErrorView.setVisibility(View.GONE);
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {
    }


    @Override
    protected void onDestroy() {
        // Dismissing here keeps the dialog from outliving the activity's window; the presenter is
        // released and dropped for the same reason.
        if (mProgressDialog != null) {
            if (mProgressDialog.isShowing()) {
                mProgressDialog.dismiss();
            }
            mProgressDialog = null;
        }
        if (mPresenter != null) {
            mPresenter.release();
            mPresenter = null;
        }
        super.onDestroy();
    }
}
