/*
 * Shows a vertical list of followed famous-brand shops, fetched with an Mtop request that carries
 * the current location when one is known. The fragment builds its content view in onCreate, then
 * binds views, sets up the list and starts the first load once the view exists. Each response
 * callback hides the loading indicator and does one of two things: it hands a non-empty result to
 * the adapter, or it resets the adapter to an empty model and shows the empty or error state. The
 * error state's retry button calls loadData again.
 */
package me.ele.shopping.ui.favor;

import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.taobao.tao.remotebusiness.IRemoteBaseListener;
import com.taobao.tao.remotebusiness.MtopBusiness;

import me.ele.R;
import me.ele.base.BaseApplication;
import me.ele.base.http.mtop.MtopManager;
import me.ele.component.errorview.EleErrorView;
import me.ele.components.recyclerview.EMRecyclerView;
import me.ele.service.address.AddressManager;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

public class FavoredFamousShopFragment extends BaseFavorChildFragment {

    protected EMRecyclerView recyclerView;

    protected EleErrorView errorView;

    private FavoredFamousListAdapter adapter;
    /**
     * Empty model handed to the adapter when it is created; results reach the adapter through
     * setModel, and this field is not reassigned.
     */
    private FavoredFamousModel model = new FavoredFamousModel();

    void initViews(View v) {
        recyclerView = (EMRecyclerView) v.findViewById(R.id.favored_shop_list);
        errorView = (EleErrorView) v.findViewById(R.id.fl_ele_errorview);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sp_fragment_favored_famous_shop);
    }

    @Override
    protected void onFragmentViewCreated(View view, Bundle savedInstanceState) {
        // Views are bound first because the list setup below and the callbacks dereference
        // recyclerView and errorView.
        initViews(view);
        super.onFragmentViewCreated(view, savedInstanceState);
        showLoading(true);

        recyclerView.getRecyclerView().addItemDecoration(new SimplePaddingDecoration(getContext()));
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        adapter = new FavoredFamousListAdapter(model, getContext());
        recyclerView.setAdapter(adapter);
        loadData();
    }

    public void loadData() {
        FavoredFamousRequest request = new FavoredFamousRequest();
        double[] loc = BaseApplication.getInstance(AddressManager.class).getLatLng();
        // Coordinates are copied only when exactly two values come back, with latitude at index 0
        // and longitude at index 1, each narrowed to float. If there is no location, or it has
        // another length, the request is sent with its default lat and lng.
        if (loc != null && loc.length == 2) {
            request.lat = (float) loc[0];
            request.lng = (float) loc[1];
        }
        MtopBusiness mtopBusiness = MtopBusiness.build(MtopManager.getMtopInstance(), request);
        mtopBusiness.registerListener(new IRemoteBaseListener() {
            @Override
            public void onSuccess(int i, MtopResponse mtopResponse, BaseOutDo baseOutDo, Object o) {
                hideLoading();
                // A result counts only if it is a FavoredFamousModel whose data, inner data and
                // brand shop list are all present and the list is non-empty. For example, a
                // response with a zero-size list falls through to the empty state below.
                if (baseOutDo != null && baseOutDo instanceof FavoredFamousModel) {
                    FavoredFamousModel model = (FavoredFamousModel) baseOutDo;
                    if (model.data != null && model.data.getDataInner() != null
                            && model.data.getDataInner().getBrandShopInfoList() != null && model.data.getDataInner().getBrandShopInfoList().size() > 0) {
                        adapter.setModel(model);
                        return;
                    }
                }
                // The adapter is cleared with a fresh model so no earlier list stays on screen
                // behind the empty view.
                adapter.setModel(new FavoredFamousModel());
                showEmptyView();
            }

            @Override
            public void onError(int i, MtopResponse mtopResponse, Object o) {
                hideLoading();
                adapter.setModel(new FavoredFamousModel());
                // The 0 passed here is not read by this class's showErrorView.
                showErrorView(0);
            }

            @Override
            public void onSystemError(int i, MtopResponse mtopResponse, Object o) {
                hideLoading();
                adapter.setModel(new FavoredFamousModel());
                showErrorView(0);
            }
        }).startRequest(FavoredFamousModel.class);
    }

    /**
     * Adds the same bottom gap under every item, read once in pixels from a dimension resource
     * when the decoration is created.
     */
    public class SimplePaddingDecoration extends RecyclerView.ItemDecoration {
        private int bottomPadding;

        public SimplePaddingDecoration(Context context) {
            this.bottomPadding = context.getResources().getDimensionPixelSize(R.dimen.sp_favored_divider_height);
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            outRect.bottom = bottomPadding;
        }
    }

    private void showEmptyView() {
        errorView.setErrorType(2);
        errorView.setVisibility(View.VISIBLE);
        // The empty state offers no actions: both buttons are disabled and the subtitle is
        // cleared.
        errorView.setNegativeButtonEnable(false);
        errorView.setPositiveButtonEnable(false);
        errorView.setErrorTitle("暂无关注品牌");
        errorView.setErrorSubtitle("");
    }

    @Override
    public void showErrorView(int march) {
        errorView.setErrorType(1);
        errorView.setVisibility(View.VISIBLE);
        errorView.setNegativeButtonEnable(false);
        errorView.setPositiveButtonText("重新加载");
        // Each call installs a new listener that hides the error view, shows loading again and
        // repeats the request.
        errorView.setOnPositiveClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                errorView.setVisibility(View.GONE);
                showLoading(true);
                loadData();
            }
        });
    }
}
