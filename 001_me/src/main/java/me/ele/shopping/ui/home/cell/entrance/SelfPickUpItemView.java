/*
 * A vertical tile for one self-pick-up shop. The constructor inflates the layout and binds the
 * four child views. updateView logs an exposure and fills the image, name, distance and an
 * optional tips label. It then sets a click listener that carries the same item and index. The
 * tips label gets a transparent background when empty. Otherwise it gets the resource background,
 * then optional text colour and an outlined background built from the item's colours.
 */
package me.ele.shopping.ui.home.cell.entrance;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.android.tools.fd.runtime.IncrementalChange;
import com.android.tools.fd.runtime.InstantFixClassMap;

import java.util.HashMap;
import java.util.Map;

import me.ele.base.ViewInjector;
import me.ele.base.image.EleImageView;
import me.ele.base.image.ImageUrlBuilder;
import me.ele.base.utils.ColorUtils;
import me.ele.base.utils.DensityUtils;
import me.ele.base.utils.SpmTracker;
import me.ele.base.utils.TrackUtils2;
import me.ele.base.utils.ViewUtils;
import me.ele.shopping.R;
import me.ele.shopping.biz.model.SelfPickUpModel;

public class SelfPickUpItemView extends LinearLayout {
    /**
     * These fields are set by ViewInjector.bind in initView and are read in updateView.
     */
    @BindView(2131495699)
    public TextView selfItemDistance;
    @BindView(2131495700)
    public EleImageView selfItemImage;
    @BindView(2131495701)
    public TextView selfItemTips;
    @BindView(2131495702)
    public TextView selfItemTitle;

    public SelfPickUpItemView(Context context) {
        this(context, null);
        InstantFixClassMap.get(3262, 16452);
    }

    public SelfPickUpItemView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
        InstantFixClassMap.get(3262, 16453);
    }

    public SelfPickUpItemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        InstantFixClassMap.get(3262, 16454);
        initView();
    }

    private void initView() {
        IncrementalChange incrementalChange = InstantFixClassMap.get(3262, 16455);
        if (incrementalChange != null) {
            incrementalChange._access$dispatch(16455, this);
            return;
        }
        inflate(getContext(), R.layout.sp_entrance_self_pick_up_item_view, this);
        // 1 is LinearLayout.VERTICAL, so the inflated children stack from top to bottom. bind runs
        // after inflate so the child views exist.
        setOrientation(1);
        ViewInjector.bind(this);
    }

    public void updateView(SelfPickUpModel.Section.Shop item, int index) {
        IncrementalChange incrementalChange = InstantFixClassMap.get(3262, 16456);
        if (incrementalChange != null) {
            incrementalChange._access$dispatch(16456, this, item, new Integer(index));
            return;
        }
        // One map with String values serves both the numbered event and the SPM exposure. The
        // index is zero-based here and one-based in spmd, so index 0 yields spmd "1".
        Map<String, String> properties = new HashMap();
        properties.put("index", String.valueOf(index));
        properties.put("is_shop", "1");
        properties.put("restaurant_id", item.getRestaurantId());
        TrackUtils2.trackEvent(this, 105879, properties);
        // The anonymous provider below reads this copy of index.
        final int i = index;
        SpmTracker.trackExposure(this, "Exposure-Show_TakeShop_expshop", properties, new SpmTracker.SpmProvider() {
            {
                InstantFixClassMap.get(3259, 16444);
            }

            @Override
            public String getSpmc() {
                IncrementalChange incrementalChange = InstantFixClassMap.get(3259, 16445);
                return incrementalChange != null ? (String) incrementalChange._access$dispatch(16445, this) : "takeShop_expshop";
            }

            @Override
            public String getSpmd() {
                IncrementalChange incrementalChange = InstantFixClassMap.get(3259, 16446);
                return incrementalChange != null ? (String) incrementalChange._access$dispatch(16446, this) : String.valueOf(i + 1);
            }
        });
        this.selfItemImage.setImageUrl(ImageUrlBuilder.create(item.getImageUrl()).size(55));
        this.selfItemTitle.setText(item.getName());
        this.selfItemDistance.setText(item.getDistance());
        // An empty or null tips value makes the label background transparent (colour 0).
        if (TextUtils.isEmpty(item.getTips())) {
            this.selfItemTips.setBackgroundColor(0);
        } else {
            // The resource background is set first. When the item gives a border colour, the
            // generated outline replaces it; without one, the resource background stays.
            this.selfItemTips.setBackgroundResource(R.drawable.sp_background_self_pick_up_tips);
            this.selfItemTips.setText(item.getTips());
            // The text colour changes only when the item supplies a colour string; otherwise the
            // label keeps its current colour.
            String textColor = item.getTipsColor();
            if (!TextUtils.isEmpty(textColor)) {
                this.selfItemTips.setTextColor(ColorUtils.parseColor(textColor));
            }
            String backgroundColor = item.getTipsBorderColor();
            if (!TextUtils.isEmpty(backgroundColor)) {
                ViewUtils.setBackground(this.selfItemTips, getItemTipsBackground(backgroundColor));
            }
        }
        // A new listener on each call carries this item and index for click tracking and
        // navigation.
        setOnClickListener(new SelfPickUpItemView$2(this, index, item));
    }

    /** Rounded, outlined background for the tips label in the given colour. */
    private Drawable getItemTipsBackground(String color) {
        IncrementalChange incrementalChange = InstantFixClassMap.get(3262, 16457);
        if (incrementalChange != null) {
            return (Drawable) incrementalChange._access$dispatch(16457, this, color);
        }
        // The stroke is 0.5dp wide in the parsed colour, with 2dp corners. The fill is set
        // separately below.
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setStroke(DensityUtils.dp2pxSize(0.5f), ColorUtils.parseColor(color));
        gradientDrawable.setCornerRadius(DensityUtils.dp2px(2.0f));
        gradientDrawable.setColor(16777215);
        return gradientDrawable;
    }
}
