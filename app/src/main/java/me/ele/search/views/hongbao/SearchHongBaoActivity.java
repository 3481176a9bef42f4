/*
 * Activity showing a hongbao card: a header image sized to the screen width and a bottom area that
 * starts as an unopened view and is later swapped for a result view. onCreate reads the Hongbao
 * from the intent extra, inflates the layout and wires the close button, then setupViews styles
 * the card and shows the unopened view. UnOpenBottomView reports back through HongbaoCallback, and
 * the activity replaces the bottom area with an OpenedBottomView listing the rewards or with an
 * empty-state layout. contentParent is the single container every bottom view goes through.
 */
package me.ele.search.views.hongbao;

import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import java.io.Serializable;
import java.util.List;

import me.ele.R;
import me.ele.base.image.EleImageView;
import me.ele.base.image.ImageUrlBuilder;
import me.ele.base.ui.BaseActivity;
import me.ele.base.utils.CardBackgroundUtils;
import me.ele.base.utils.ColorUtils;
import me.ele.base.utils.DensityUtils;
import me.ele.base.utils.DeviceUtils;
import me.ele.base.utils.SingleClickListener;
import me.ele.search.biz.model.SearchHongbaoItem;
import me.ele.search.biz.model.SearchResponse;

public class SearchHongBaoActivity extends BaseActivity {
    private static final String HONGBAO_EXTRA = "search_hongbao";

    protected SearchResponse.Hongbao hongbao;

    protected EleImageView headerImage;
    protected LinearLayout contentParent;
    private ImageView closeButton;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // When supported, these flags let the content be laid out behind the status bar.
        if (DeviceUtils.isTranslucentStatusSupported()) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        }
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // The instanceof check leaves hongbao null when the extra is missing or of another type.
        Serializable hongbaoObj = intent.getSerializableExtra(HONGBAO_EXTRA);
        if (hongbaoObj instanceof SearchResponse.Hongbao) {
            hongbao = (SearchResponse.Hongbao) hongbaoObj;
        }
        setContentView(R.layout.sc_activity_search_hongbao);
        contentParent = findViewById(R.id.content_parent);
        headerImage = findViewById(R.id.header_image);
        closeButton = findViewById(R.id.close);
        closeButton.setOnClickListener(new SingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                finish();
            }
        });
        setupViews();
    }

    private void setupViews() {
        int cornerRadius = DensityUtils.dp2px(2);
        GradientDrawable gd = new GradientDrawable();
        gd.setColor(ColorUtils.parseColor(hongbao.getBgColor()));
        // only the bottom corners are rounded
        gd.setCornerRadii(new float[]{0, 0, 0, 0, cornerRadius, cornerRadius, cornerRadius, cornerRadius});
        CardBackgroundUtils.setBackground(contentParent, gd);
        // Card width is the screen width minus 20 dp on each side; for a 1080 px screen where 20
        // dp is 60 px, width is 960 and height is (int) (960 / 1.3333) = 720.
        int width = DensityUtils.getScreenWidth() - DensityUtils.dp2px(20) * 2;
        // header image keeps a 4:3 aspect ratio
        int height = (int) (width / 1.3333);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                height
        );
        headerImage.setLayoutParams(params);
        ImageUrlBuilder urlBuilder = ImageUrlBuilder.of(hongbao.getImage());
        // The image URL is requested at the same pixel size the view is given.
        headerImage.setImageUrl(urlBuilder.size(width, height));

        // The unopened view is always the first bottom view, and the callbacks below replace it.
        showBottomView(createUnOpenedView());
    }

    private View createUnOpenedView() {
        UnOpenBottomView unOpenBottomView = new UnOpenBottomView(getContext());
        unOpenBottomView.update(
                hongbao.getRedPacketUrl(),
                hongbao.getSn(),
                hongbao.getActivityId(),
                new UnOpenBottomView.HongbaoCallback() {
                    @Override
                    public void onRewardOpened(String message, List<? extends SearchHongbaoItem> rewards) {
                        View opened = createOpenedView(message, rewards);
                        showBottomView(opened);
                    }

                    @Override
                    public void onNoReward() {
                        View empty = createEmptyView();
                        showBottomView(empty);
                    }
                }
        );
        return unOpenBottomView;
    }

    private View createOpenedView(String message, List<? extends SearchHongbaoItem> rewards) {
        OpenedBottomView opendView = new OpenedBottomView(getContext());
        opendView.update(message, rewards);
        return opendView;
    }

    private View createEmptyView() {
        // Inflated with contentParent for its layout params but not attached, since showBottomView
        // adds it after clearing the container.
        return LayoutInflater.from(getContext()).inflate(R.layout.sc_layout_hongbao_empty, contentParent, false);
    }

    /**
     * Null is ignored; otherwise all children are removed first, so only one bottom view shows at
     * a time.
     */
    private void showBottomView(View view) {
        if (view == null) {
            return;
        }
        contentParent.removeAllViews();
        contentParent.addView(view);
    }

    @Override
    public void finish() {
        super.finish();
        // Zero for both animations turns off the exit transition.
        overridePendingTransition(0, 0);
    }
}
