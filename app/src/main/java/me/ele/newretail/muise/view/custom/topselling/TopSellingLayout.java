package me.ele.newretail.muise.view.custom.topselling;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.uikit.extend.feature.view.TUrlImageView;

import java.util.ArrayList;
import java.util.List;

import me.ele.R;
import me.ele.base.image.EleImageView;
import me.ele.base.utils.ScreenUtil2;
import me.ele.android.lmagex.container.widget.RoundedFrameLayout;
import me.ele.newretail.muise.view.custom.topselling.model.TopSellingData;

/**
 * Root view mounted by TopSellingNode; it shows the ranking card and fades the parent logo in or
 * out as scroll progress is reported through changePercent.
 */
public class TopSellingLayout extends FrameLayout implements PercentListener {

    private RoundedFrameLayout rootLayout;
    private TopSellingNode mComponent;
    private TUrlImageView mParentSkuLogoImg;
    private TopSellingScrollLayout mScrollLayout;

    public TopSellingLayout(@NonNull Context context) {
        this(context, null);
    }

    public TopSellingLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TopSellingLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_retail_top_selling_layout, this);
        rootLayout = view.findViewById(R.id.topRootLayout);
        TUrlImageView parentTitleImg = view.findViewById(R.id.parentSkuLogoImg);
        mParentSkuLogoImg = parentTitleImg;
        mScrollLayout = view.findViewById(R.id.scrollLayout);
        TUrlImageView backgroundImg = view.findViewById(R.id.backgroundImg);
        TUrlImageView titleImg = (TUrlImageView) view.findViewById(R.id.titleImg);
        int borderRadius = ScreenUtil2.dpToPxRounded(10.0F);
        // Eight values, one x and y radius pair per corner, so all four corners round by the same
        // 10dp.
        rootLayout.setRadius(new float[]{borderRadius, borderRadius, borderRadius, borderRadius, borderRadius, borderRadius, borderRadius, borderRadius});
        titleImg.setImageUrl("https://gw.alicdn.com/imgextra/i2/O1CN01t7MMwk1lANHChzR3k_!!6000000004778-2-tps-207-54.png");
        backgroundImg.setImageUrl("https://gw.alicdn.com/imgextra/i3/O1CN01YJRhnb1oOWMD6Sx7g_!!6000000005215-0-tps-1053-540.jpg");
        parentTitleImg.setImageUrl("https://gw.alicdn.com/imgextra/i3/O1CN01CYQHAD1XZeVo1SdwF_!!6000000002938-2-tps-120-120.png");
        // The parent logo starts fully transparent and only becomes visible once changePercent
        // gets a value in its range.
        parentTitleImg.setImageAlpha(0);
    }

    public void updateAttr() {
        mScrollLayout.updateAttr();
    }

    private void initData(TopSellingNode node) {
         EleImageView userIconOne = findViewById(R.id.userIconOne);
         EleImageView userIconTwo = findViewById(R.id.userIconTwo);
         EleImageView userIconThree = findViewById(R.id.userIconThree);
         TextView userContent = findViewById(R.id.userContent);
         List<EleImageView> userIconList = new ArrayList<>();
        userIconList.add(userIconOne);
        userIconList.add(userIconTwo);
        userIconList.add(userIconThree);
        // Without a "data" attribute this returns early, so the label, avatars and root click
        // listener are left unset.
        JSONObject attribute = (JSONObject) node.getAttribute("data");
        if (attribute == null) {
            return;
        }
        TopSellingData topSellingData = JSON.parseObject(attribute.toJSONString(), TopSellingData.class);
        userContent.setText(topSellingData.getLabelTitle());
        List<String> avatars = topSellingData.getAvatars();
        if (avatars != null) {
            // Only three avatar slots exist, so extra avatars are ignored; a null entry leaves its
            // slot untouched, with no border.
            for (int i = 0; i < Math.min(avatars.size(), 3); i++) {
                if (avatars.get(i) != null) {
                    userIconList.get(i).setBorder(Color.parseColor("#ffffff"), ScreenUtil2.dpToPxRounded(1.0F));
                    userIconList.get(i).setImageUrl(avatars.get(i));
                }
            }
        }
        rootLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mComponent != null) {
                    JSONObject data = new JSONObject();
                    mComponent.fireEvent("rootclick", data);
                }
            }
        });
    }

    public void mountView(TopSellingNode node) {
        mComponent = node;
        initData(node);
        mScrollLayout.mountView(node, this);
        if (mScrollLayout != null && rootLayout != null) {
            // The logo sits 30dp left of the expanded item width and 24dp from the top. The
            // margins are changed in place, so a layout request is needed for them to apply.
            FrameLayout.LayoutParams layoutParams = (LayoutParams) mParentSkuLogoImg.getLayoutParams();
            layoutParams.setMargins(mScrollLayout.getExpandItemWidth() - ScreenUtil2.dpToPxRounded(30.0F), ScreenUtil2.dpToPxRounded(24.0F), 0, 0);
            rootLayout.requestLayout();
        }

    }

    public void unmountView() {
        mScrollLayout.unmountView();
    }

    // Scales and fades in the parent logo while the scroll percent is within [0.3, 1).
    @Override
    public void changePercent(double percent) {
        double percentClip = 0.3;
        double percentVanish = 0.86;
        // Worked values: at 0.3 the scale is 1.6 and alpha 0; at 0.86 the scale is 0.9 and alpha
        // 204; at 0.93 the scale is 0.95 and alpha 229. Alpha never reaches 255 because 1 is
        // excluded.
        if (percent >= percentClip & percent < 1) {

            double scale;
            if (percent >= percentVanish) {
                scale = (percent - percentVanish) / 0.14 * 0.1 + 0.9;
            } else {
                scale = 1.6 - (percent - percentClip) / 0.56 * 0.7;
            }

            mParentSkuLogoImg.setScaleX((float) scale);
            mParentSkuLogoImg.setScaleY((float) scale);
            mParentSkuLogoImg.setImageAlpha((int) ((percent - percentClip) / 0.7 * 255.0));
        } else  {
            // Only alpha is reset here; the scale keeps its last value until the percent re-enters
            // the range.
            mParentSkuLogoImg.setImageAlpha(0);
        }
    }

    public void activityPause() {
    }

    public void activityResume() {
    }
}
