/*
 * Shows a HongBao search screen built around the injected item. It paints the container background
 * and sizes a header image to the screen, then puts a HongBaoView in the container; that view
 * loads by serial and activity id. Its listener swaps the container content to a result view with
 * the total and list, or to an inflated empty layout. showView clears the container before each
 * swap, so it holds one child at a time, and leaving the screen skips the exit animation.
 */
package me.ele.shopping.ui.search.hongbao;

import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import java.util.List;

import javax.inject.Inject;

import me.ele.base.image.ImageRequest;
import me.ele.base.image.RemoteImageView;
import me.ele.base.ui.BaseActivity;
import me.ele.base.utils.ColorUtils;
import me.ele.base.utils.DensityUtils;
import me.ele.base.utils.SystemUtils;
import me.ele.base.utils.TrackUtils;
import me.ele.base.utils.ViewUtils;
import me.ele.injection.extra.ExtraKey;
import me.ele.shopping.biz.model.HongBaoInfo;
import me.ele.shopping.biz.model.HongBaoItem;

public class SearchHongBaoActivity extends BaseActivity {

    /**
     * Item passed in under the search_hongbao extra; bindHongBao reads its color, image, serial
     * and activity id from it, so it has to be set before onCreate binds.
     */
    @Inject
    @ExtraKey(value = "search_hongbao")
    protected HongBaoInfo.Item hongBao;
    /**
     * Target of the background drawable and the host whose single child showView replaces.
     */
    protected LinearLayout container;
    protected RemoteImageView image;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (SystemUtils.supportsImmersive()) {
            getWindow().getDecorView().setSystemUiVisibility(1280);
        }
        super.onCreate(savedInstanceState);
        setContentView(2130969393);
        bindHongBao();
        TrackUtils.trackPage(this, 102194);
    }

    private void bindHongBao() {
        int radius = DensityUtils.dp2px(2.0F);
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(ColorUtils.parseColor(this.hongBao.getBgColor()));
        // only the bottom corners are rounded
        drawable.setCornerRadii(new float[]{0.0F, 0.0F, 0.0F, 0.0F, radius, radius, radius, radius});
        ViewUtils.setBackground(this.container, drawable);
        // The image spans the screen minus 20dp on each side at a 4:3 height; e.g. 1080px at
        // density 3 gives 1080 - 120 = 960 wide and 960 / 1.3333 = 720 high.
        int imageWidth = DensityUtils.getScreenWidth() - DensityUtils.dp2px(20.0F) * 2;
        int imageHeight = (int) (imageWidth / 1.3333);
        this.image.setLayoutParams(new RelativeLayout.LayoutParams(-1, imageHeight));
        // The request is resized to the same pixel box used for the layout params, so the image is
        // fetched at its display size.
        this.image.setImageUrl(ImageRequest.of(this.hongBao.getImage()).resize(imageWidth, imageHeight));
        // The loading view goes in first; the listener below replaces it once the load reports a
        // result or nothing.
        showView(createContentView());
    }

    private View createContentView() {
        HongBaoView view = new HongBaoView(getContext());
        view.load(this.hongBao.getSn(), this.hongBao.getActivityId(), new HongBaoView.Listener() {
            @Override
            public void onResult(String totalHongBaoValue, List<? extends HongBaoItem> hongBaoList) {
                SearchHongBaoActivity.this.showView(SearchHongBaoActivity.this.createResultView(totalHongBaoValue, hongBaoList));
            }

            @Override
            public void onEmpty() {
                SearchHongBaoActivity.this.showView(SearchHongBaoActivity.this.createEmptyView());
            }
        });
        return view;
    }

    private View createResultView(String totalHongBaoValue, List<? extends HongBaoItem> hongBaoList) {
        ResultView view = new ResultView(getContext());
        view.show(totalHongBaoValue, hongBaoList);
        return view;
    }

    private View createEmptyView() {
        return LayoutInflater.from(getContext()).inflate(2130969517, this.container, false);
    }

    /**
     * A null view is ignored and the current content stays; otherwise old children are cleared so
     * the new view replaces the previous one rather than stacking next to it.
     */
    private void showView(View view) {
        if (view != null) {
            this.container.removeAllViews();
            this.container.addView(view);
        }
    }

    /**
     * Ends the screen through the overridden finish, so it also skips the exit animation.
     */
    protected void close() {
        finish();
    }

    @Override
    public void finish() {
        super.finish();
        // Passing 0 for both animations turns off the transition for this exit, and it is called
        // right after super.finish so it applies to it.
        overridePendingTransition(0, 0);
    }

}
