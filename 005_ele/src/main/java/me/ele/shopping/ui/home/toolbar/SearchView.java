/*
 * A search bar with a hint label and a QR-code scanner icon, inflated from a layout and bound
 * through ViewInjector. Tapping the scanner sends a tracking event and routes to the code-scanner
 * scheme with two extras. It then tells the SortFilterView found in the current activity, if any,
 * to dispatch a bar state of false. The scanner icon can be shown or hidden, and its visibility
 * can be queried.
 */
package me.ele.shopping.ui.home.toolbar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import me.ele.ActivityUtils;
import me.ele.TrackUtils;
import me.ele.UrlRouter;
import me.ele.base.ViewInjector;
import me.ele.shopping.R;
import me.ele.shopping.ui.shops.cate.SortFilterView;

public class SearchView extends RelativeLayout {

    @BindView(R.id.hint)
    protected TextView hintView;

    @BindView(R.id.qr_code)
    protected ImageView qrCodeScanner;

    public SearchView(Context context) {
        this(context, null);
    }

    public SearchView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SearchView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The background is set on the container itself before the layout's children are inflated
        // into it.
        setBackgroundResource(R.drawable.sp_home_search_bg);
        inflate(context, R.layout.sp_home_search_view, this);
        ViewInjector.inject(this, this);
    }

    @OnClick(R.id.qr_code)
    void onClickScanCode(View view) {
        TrackUtils.track(this, 101694);
        UrlRouter.with(getContext(), "eleme://code_scanner").putExtra("type", 2).putExtra("needResult", 0).start();

        // findInView can return null when the activity has no such view, so the dispatch is
        // guarded.
        SortFilterView sfv = SortFilterView.findInView(ActivityUtils.getActivity(this));
        if (sfv != null) {
            sfv.dispatchBarState(false);
        }
    }

    public void setQRCodeScanner(boolean enable) {
        // INVISIBLE keeps the icon's space in the layout, unlike GONE.
        this.qrCodeScanner.setVisibility(enable ? VISIBLE : INVISIBLE);
    }

    public boolean isQRCodeScannerVisible() {
        // Reports false for both INVISIBLE and GONE.
        return this.qrCodeScanner.getVisibility() == VISIBLE;
    }

    void setHint(String hint) {
        this.hintView.setText(hint);
    }
}
