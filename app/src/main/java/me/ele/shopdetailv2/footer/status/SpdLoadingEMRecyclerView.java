/*
 * Recycler view that also shows and hides a loading view found among its children by id. Each
 * constructor leads to the three-argument one, which calls init once after the base constructor.
 * showProgress and hideProgress run the base behavior first and then set that view's visibility.
 * If no AlscLoadingView is found under that id, progressView stays null and only the base behavior
 * remains.
 */
package me.ele.shopdetailv2.footer.status;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import me.ele.R;
import me.ele.components.recyclerview.EMRecyclerView;
import me.ele.design.loading.AlscLoadingView;

public class SpdLoadingEMRecyclerView extends EMRecyclerView {

    private AlscLoadingView progressView;

    public SpdLoadingEMRecyclerView(Context context) {
        this(context, null);
    }

    public SpdLoadingEMRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SpdLoadingEMRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // The lookup only succeeds if the base constructor has already added a child with this id.
        View view = findViewById(R.id.clock_loding);
        if (view instanceof AlscLoadingView) {
            progressView = (AlscLoadingView) view;
        }
    }

    @Override
    public void showProgress() {
        super.showProgress();
        if (progressView != null) {
            progressView.setVisibility(VISIBLE);
        }
    }

    @Override
    public void hideProgress() {
        super.hideProgress();
        if (progressView != null) {
            progressView.setVisibility(GONE);
        }
    }
}
