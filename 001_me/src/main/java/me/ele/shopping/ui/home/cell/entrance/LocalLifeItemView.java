/*
 * Builds one tile in a row of local-life entrances. The constructor inflates the layout, binds the
 * four child views and receives two account services by injection. update fills the tile from a
 * LocalLifeEntrance. It sets the margins passed by the parent row, the texts, the tag visibility
 * and the logo. It installs a click listener that logs the click and then either opens the login
 * route or passes the entry's target URL to the Taobao account service. It also records an
 * exposure for the tile. The index passed to update feeds both the tracking parameters and the
 * one-based spmd values.
 */
package me.ele.shopping.ui.home.cell.entrance;

import android.content.Context;
import android.support.v4.util.ArrayMap;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.android.tools.fd.runtime.IncrementalChange;
import com.android.tools.fd.runtime.InstantFixClassMap;

import java.util.Map;

import javax.inject.Inject;

import me.ele.base.ViewInjector;
import me.ele.base.image.EleImageView;
import me.ele.base.image.ImageUrlBuilder;
import me.ele.base.utils.ContextUtils;
import me.ele.base.utils.ResourceUtils;
import me.ele.base.utils.SpmTracker;
import me.ele.base.utils.StringUtils2;
import me.ele.base.utils.TrackUtils2;
import me.ele.base.utils.ViewUtils;
import me.ele.router.builder.RouterBuilder;
import me.ele.service.account.AccountService;
import me.ele.service.account.TaobaoAccountServer;
import me.ele.shopping.R;
import me.ele.shopping.biz.model.LocalLifeEntrance;

public class LocalLifeItemView extends RelativeLayout {
    /**
     * The four view fields are assigned by ViewInjector.bind in the constructor and are read in
     * update.
     */
    @BindView(2131494807)
    public TextView vBrand;
    @BindView(2131494808)
    public EleImageView vLogo;
    @BindView(2131494809)
    public TextView vPromotion;
    @BindView(2131494810)
    public TextView vTag;
    /**
     * Both services come from ViewInjector.inject in the constructor. Only the click listener
     * reads them, to choose between login and opening the entry.
     */
    @Inject
    public TaobaoAccountServer taobaoServer;
    @Inject
    public AccountService userService;

    public LocalLifeItemView(Context context) {
        this(context, null);
        InstantFixClassMap.get(3247, 16392);
    }

    public LocalLifeItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        InstantFixClassMap.get(3247, 16393);
    }

    public LocalLifeItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        InstantFixClassMap.get(3247, 16394);
        inflate(context, R.layout.sp_local_life_item, this);
        // bind must follow inflate, because the binding looks these views up among the inflated
        // children and fails if one is missing.
        ViewInjector.bind(this);
        ViewInjector.inject((Object) this);
        ViewUtils.setBackground(this, ResourceUtils.getDrawable(R.drawable.sp_background_radius_local_life_item));
    }

    public void update(LocalLifeEntrance item, int index, int leftMargin, int rightMargin) {
        // A non-null change object takes over the call with boxed arguments, and the rest of the
        // method is skipped. Most methods in this file open with the same guard.
        IncrementalChange incrementalChange = InstantFixClassMap.get(3247, 16395);
        if (incrementalChange != null) {
            incrementalChange._access$dispatch(16395, this, item, new Integer(index), new Integer(leftMargin), new Integer(rightMargin));
            return;
        }
        // The casts assume both children sit directly in this RelativeLayout. Setting the params
        // again after changing the margin makes the new value apply. leftMargin goes to the brand
        // text and rightMargin to the logo.
        LayoutParams layoutParams = (LayoutParams) this.vBrand.getLayoutParams();
        layoutParams.leftMargin = leftMargin;
        this.vBrand.setLayoutParams(layoutParams);
        LayoutParams layoutParams1 = (LayoutParams) this.vLogo.getLayoutParams();
        layoutParams1.rightMargin = rightMargin;
        this.vLogo.setLayoutParams(layoutParams1);
        this.vBrand.setText(item.getTitle());
        this.vPromotion.setText(item.getPromotion());
        this.vTag.setText(item.getTag());
        // 0 and 4 are View.VISIBLE and View.INVISIBLE. An empty tag hides the label but keeps its
        // space in the layout.
        this.vTag.setVisibility(StringUtils2.isNotEmpty(item.getTag()) ? 0 : 4);
        this.vLogo.setImageUrl(ImageUrlBuilder.create(item.getLogo()).size(24));
        // The listener captures this call's item and index, and each update replaces the previous
        // listener.
        setOnClickListener(new View.OnClickListener() {
            {
                InstantFixClassMap.get(3245, 16387);
            }

            @Override
            public void onClick(View v) {
                IncrementalChange incrementalChange = InstantFixClassMap.get(3245, 16388);
                if (incrementalChange != null) {
                    incrementalChange._access$dispatch(16388, this, v);
                    return;
                }
                // Click parameters carry the zero-based index as a string, while spmd is
                // one-based. For index 0, sort_index is "0" and spmd is "1".
                Map<String, String> params = new ArrayMap();
                params.put("sort_index", String.valueOf(index));
                params.put("title", item.getTitle());
                params.put("gandalf_id", "105445");
                SpmTracker.trackClick(v, "Button-ClickLocal", params, new SpmTracker.SpmProvider() {
                    {
                        InstantFixClassMap.get(3244, 16384);
                    }

                    @Override
                    public String getSpmc() {
                        IncrementalChange incrementalChange = InstantFixClassMap.get(3244, 16385);
                        return incrementalChange != null ? (String) incrementalChange._access$dispatch(16385, this) : "local";
                    }

                    @Override
                    public String getSpmd() {
                        IncrementalChange incrementalChange = InstantFixClassMap.get(3244, 16386);
                        return incrementalChange != null ? (String) incrementalChange._access$dispatch(16386, this) : String.valueOf(index + 1);
                    }
                });
                // Users who are not logged in are sent to the login page first
                if (LocalLifeItemView.this.userService.isNotLogin()) {
                    RouterBuilder.create(ContextUtils.getActivity(LocalLifeItemView.this.getContext()), "eleme://login").open();
                } else {
                    // For a logged-in user, the activity behind this view, the target URL and the
                    // entry's need-bind flag go to the Taobao account service.
                    LocalLifeItemView.this.taobaoServer.openUrl(ContextUtils.getActivity(LocalLifeItemView.this.getContext()), item.getTargetUrl(), item.isNeedBindTaoBao(), null);
                }
            }
        });
        // This raw map stores the index as an Integer, unlike the String in the click map. The
        // same map goes to both the SPM exposure and the numbered event below.
        Map params = new ArrayMap();
        params.put("sort_index", index);
        params.put("title", item.getTitle());
        SpmTracker.trackExposure(this, "Exposure-ShowLocal", params, new SpmTracker.SpmProvider() {
            {
                InstantFixClassMap.get(3246, 16389);
            }

            @Override
            public String getSpmc() {
                IncrementalChange incrementalChange = InstantFixClassMap.get(3246, 16390);
                return incrementalChange != null ? (String) incrementalChange._access$dispatch(16390, this) : "local";
            }

            @Override
            public String getSpmd() {
                IncrementalChange incrementalChange = InstantFixClassMap.get(3246, 16391);
                return incrementalChange != null ? (String) incrementalChange._access$dispatch(16391, this) : String.valueOf(index + 1);
            }
        });
        TrackUtils2.trackEvent(this, 105446, params);
    }
}
