/*
 * Screen that shows a red packet, with a colored header image above a content area. The content
 * area swaps between an unopened view, an opened view listing the packets and an empty view. The
 * image URL, packet sn and background color arrive as injected extras, and onCreate sizes and
 * loads the header and then shows the unopened view. Opening the packet through UnOpenBottomView
 * calls back into showContent, which shows the opened view for a claimed result and the empty view
 * otherwise. Each state's view is built on first use and then cached.
 */
package me.ele.shopping.ui.search.hongbao;

import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;

import javax.annotation.Nullable;
import javax.inject.Inject;

import me.ele.DeviceUtils;
import me.ele.DisplayUtils;
import me.ele.ExtraKey;
import me.ele.TrackUtils;
import me.ele.ViewUtils2;
import me.ele.base.image.AppDraweeView;
import me.ele.base.image.ImageUrlBuilder;
import me.ele.base.ui.BaseActivity;
import me.ele.shopping.R;
import me.ele.shopping.biz.model.RedPacketResult;

public class SearchHongBaoActivity extends BaseActivity {

    /**
     * State codes for showContent; any other value leaves the content area unchanged.
     */
    private static final int STATE_UN_OPENED = 1;
    private static final int STATE_EMPTY = 2;
    private static final int STATE_OPENED = 3;

    @Inject
    @ExtraKey("image")
    protected String imageUrl;
    @Inject
    @ExtraKey("sn")
    protected String sn;
    @Inject
    @ExtraKey("color")
    protected int color;

    @BindView(R.id.control)
    protected LinearLayout vContentParent;
    @BindView(R.id.contentListView)
    protected AppDraweeView vHeaderImage;

    private UnOpenBottomView unOpenView;
    private OpenedBottomView openedView;
    private View emptyView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // When immersive mode applies, the layout is asked to extend behind the status bar while
        // keeping stable insets.
        if (DeviceUtils.shouldUseImmersiveMode()) {
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }

        super.onCreate(savedInstanceState);
        setContentView(R.layout.sp_activity_search_hongbao);
        setupHeader();
        TrackUtils.trackPage(this, 102194);
    }

    private void setupHeader() {
        // The radii array holds x/y pairs for top-left, top-right, bottom-right and bottom-left,
        // so only the two bottom corners of the colored area are rounded, by 2dp.
        int cornerRadius = DisplayUtils.dp2px(2);
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(this.color);
        drawable.setCornerRadii(new float[]{0, 0, 0, 0, cornerRadius, cornerRadius, cornerRadius, cornerRadius});
        ViewUtils2.setBackground(vContentParent, drawable);

        // The header spans the screen minus 20dp on each side, with height width/1.3333 for a 4:3
        // shape. For example, a 1080px screen at 3x density gives 1080 - 120 = 960 wide and 960 /
        // 1.3333 = 720 high after truncation to int.
        int width = DisplayUtils.getScreenWidth() - 2 * DisplayUtils.dp2px(20);
        int height = (int) (width / 1.3333);
        vHeaderImage.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, height));
        // The image is requested at exactly the computed width and height, and animated images
        // start playing on their own.
        AbstractDraweeController controller = Fresco.newDraweeControllerBuilder()
                .setUri(ImageUrlBuilder.from(imageUrl).resize(width, height).build())
                .setAutoPlayAnimations(true)
                .build();
        vHeaderImage.setController(controller);

        // The unopened state is the starting content, so it is shown once the header is ready.
        showContent(STATE_UN_OPENED, null);
    }

    private void showUnOpenView() {
        // This only builds and wires the unopened view; showContent attaches it. A null result, a
        // failure and an unclaimed result all lead to the empty state.
        unOpenView = new UnOpenBottomView(getContext());
        unOpenView.setup(sn, new UnOpenBottomView.Listener() {
            @Override
            public void onOpened(RedPacketResult result) {
                if (result == null) {
                    showContent(STATE_EMPTY, null);
                } else {
                    showContent(result.isClaimed() ? STATE_OPENED : STATE_EMPTY, result);
                }
            }

            @Override
            public void onFailure() {
                showContent(STATE_EMPTY, null);
            }
        });
    }

    /**
     * The result is bound only when the opened view is first built; because showContent reuses the
     * cached view, a later result is not rebound.
     */
    private void showOpenedView(RedPacketResult result) {
        openedView = new OpenedBottomView(getContext());
        openedView.bindData(result);
    }

    private void createEmptyView() {
        // Inflated with the content container as parent so layout params are resolved, but not
        // attached; setContent attaches it.
        this.emptyView = LayoutInflater.from(getContext()).inflate(R.layout.sp_layout_hongbao_empty, vContentParent, false);
    }

    /**
     * Builds the view for the requested state if it does not exist yet, then swaps it in. result
     * is read only for the opened state.
     */
    private void showContent(int index, @Nullable RedPacketResult result) {
        View view = null;
        switch (index) {
            case STATE_UN_OPENED:
                if (unOpenView == null) {
                    showUnOpenView();
                }
                view = unOpenView;
                break;
            case STATE_OPENED:
                if (openedView == null) {
                    showOpenedView(result);
                }
                view = openedView;
                break;
            case STATE_EMPTY:
                if (emptyView == null) {
                    createEmptyView();
                }
                view = emptyView;
                break;
            default:
                break;
        }
        if (view != null) {
            setContent(view);
        }
    }

    private void setContent(View view) {
        if (view != null) {
            // Removing all children first keeps exactly one state view in the container and
            // detaches the previous one, so a cached view can be re-added later without already
            // having a parent.
            vContentParent.removeAllViews();
            vContentParent.addView(view);
        }
    }

    @OnClick(R.id.close)
    protected void close() {
        finish();
    }

    @Override
    public void finish() {
        super.finish();
        // Passing 0 for both animations closes the screen without a transition, whether finish is
        // reached through the close button or from elsewhere.
        overridePendingTransition(0, 0);
    }

}
