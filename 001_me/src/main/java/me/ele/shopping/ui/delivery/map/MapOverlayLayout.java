/*
 * Draws map markers as ordinary child views laid over an AMap, placing each by turning a LatLng
 * stored in its tags into screen coordinates through the map projection. bind must come before
 * updateView, because every marker generator returns null while aMap is null. updateView rebuilds
 * the children with one normal marker per shop item and then a user marker. Tapping a normal
 * marker hides it and adds an animated selected marker, highlights the user marker and tells the
 * OnSelectListener. unSelect undoes this. Placement happens only when a marker is created and in
 * updateLocations, so that must run again after the projection changes.
 */
package me.ele.shopping.ui.delivery.map;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Point;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;

import com.amap.api.maps.AMap;
import com.amap.api.maps.Projection;
import com.amap.api.maps.model.LatLng;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import me.ele.base.EventBus2;
import me.ele.base.ViewInjector;
import me.ele.base.image.ImageLoader;
import me.ele.base.image.ImageRequest;
import me.ele.base.utils.CollectionUtils;
import me.ele.base.utils.DensityUtil;
import me.ele.base.utils.GeoUtils;
import me.ele.base.utils.TrackUtils;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.base.utils.ViewUtils;
import me.ele.router.Router;
import me.ele.router.UrlRouter;
import me.ele.service.address.AddressService;
import me.ele.shopping.event.ClearSelectionEvent;
import me.ele.shopping.ui.delivery.map.PickUpShopData.ShopItem;

public class MapOverlayLayout extends FrameLayout {

	/**
	 * When an IpChange is assigned here, every method forwards its call to ipc$dispatch with a
	 * signature string and its arguments instead of running its own body.
	 */
	public static transient volatile IpChange $ipChange;
    /**
     * Pixel offsets, converted from dp at class initialization and added to a marker's top y, so
     * the marker sits below the point where its bottom edge would meet the map coordinate; for
     * example, normal markers drop 8dp and the user marker does not move.
     */
    private static final int NORMAL_SHOP_MARKER_VERTICAL_OFFSET;
    private static final int SELECTED_SHOP_MARKER_VERTICAL_OFFSET;
    private static final int USER_MARKER_VERTICAL_OFFSET;
    /**
     * Set only by bind; while it is null, updateView only clears the children and
     * updateMarkerLocation does nothing.
     */
    private AMap aMap;
    @Inject
    public AddressService addressService;
    private OnSelectListener listener;
    /**
     * Set from the item id by select and reset to "" by unSelect; it stays null until the first
     * selection.
     */
    private String selectedShopId;
    /**
     * The selected-marker view currently added, or null; unSelectShopMarker removes it.
     */
    private View selectedShopMarker;
    /**
     * The last user marker created; select and unselect swap its background.
     */
    private View userMarker;

    /**
     * Stored on each marker as a view tag and read back through MapMarkerUtil; it chooses the
     * vertical offset, and NONE falls to the default case with no offset.
     */
    public enum MarkerType {
        USER,
        NORMAL_SHOP,
        SELECTED_SHOP,
        NONE;

        public static transient volatile IpChange $ipChange;
    }

    /**
     * Receives the selected marker view, which is null when select could not build one.
     */
    public interface OnSelectListener {
        void onSelected(View view);
    }

	static {
		ReportUtil.addClassCallTime(101623920);
		NORMAL_SHOP_MARKER_VERTICAL_OFFSET = DensityUtil.dip2px((float) 8.0f);
		SELECTED_SHOP_MARKER_VERTICAL_OFFSET = DensityUtil.dip2px((float) 9.0f);
		USER_MARKER_VERTICAL_OFFSET = DensityUtil.dip2px((float) 0.0f);
	}

    public MapOverlayLayout(@NonNull Context context) {
        this(context, null);
    }

    public MapOverlayLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // Injection has to run here so that addressService is set before updateView builds the
        // user marker.
        ViewInjector.inject((Object) this);
    }

    /**
     * Only stores the map; markers already added are not repositioned until updateLocations is
     * called.
     */
    public void bind(AMap map) {
        
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            this.aMap = map;
        } else {
            ipChange.ipc$dispatch("bind.(Lcom/amap/api/maps/AMap;)V", new Object[]{this, map});
        }
    }

    /**
     * Clears every child first, so an empty list or an unbound map leaves the overlay blank;
     * selectedShopMarker and selectedShopId are left as they were.
     */
    public void updateView(List<ShopItem> shopItems) {
        
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            removeAllViews();
            if (this.aMap != null && !CollectionUtils.isEmpty(shopItems)) {
                for (ShopItem item : shopItems) {
                    View normalMarker = generateNormalShopMarkerView(item);
                    if (normalMarker != null) {
                        addView(normalMarker);
                    }
                }
                // Added last so that, as the last FrameLayout child, it draws above the shop
                // markers.
                addView(generateUserMarker());
                return;
            }
            return;
        }
        ipChange.ipc$dispatch("updateView.(Ljava/util/List;)V", new Object[]{this, shopItems});
    }

    /**
     * Inflates without attaching, since updateView adds the view; the location array is read as
     * latitude at index 0 and longitude at index 1 for the LatLng.
     */
    private View generateUserMarker() {
        
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return (View) ipChange.ipc$dispatch("generateUserMarker.()Landroid/view/View;", new Object[]{this});
        } else if (this.aMap == null || this.addressService == null) {
            return null;
        } else {
            View userMarker = LayoutInflater.from(getContext()).inflate(2131494693, this, false);
            userMarker.setTag(2131756765, MarkerType.USER);
            ((ImageView) userMarker).setBackgroundResource(2131233720);
            double[] location = GeoUtils.toLocationArray(this.addressService.getLocation());
            userMarker.setTag(2131756764, new LatLng(location[0], location[1]));
            // Positioning works before the view is added, because updateMarkerLocation measures
            // with unspecified specs.
            updateMarkerLocation(userMarker);
            this.userMarker = userMarker;
            return userMarker;
        }
    }

    /**
     * Tags the type, LatLng and item that MapMarkerUtil later reads back for placement and
     * selection, then loads the shop image at size 26 into the icon.
     */
    private View generateNormalShopMarkerView(final ShopItem item) {
        
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return (View) ipChange.ipc$dispatch("generateNormalShopMarkerView.(Lme/ele/shopping/ui/delivery/map/j$c;)Landroid/view/View;", new Object[]{this, item});
        } else if (this.aMap == null || item == null) {
            return null;
        } else {
            View normalMarker = LayoutInflater.from(getContext()).inflate(2131494677, this, false);
            normalMarker.setTag(2131756765, MarkerType.NORMAL_SHOP);
            normalMarker.setTag(2131756764, item.getLatLng());
            normalMarker.setTag(2131756836, item);
            ImageLoader.load(ImageRequest.of(item.getImageUrl()).resize(26)).placeholder(2131234008).into((ImageView) normalMarker.findViewById(2131298370));
            // Debounced tap: clear any earlier selection, fade this marker to alpha 0 and select
            // its item; alpha 0 is the mark unSelectShopMarker uses to find the hidden marker and
            // show it again.
            normalMarker.setOnClickListener(new DebouncingOnClickListener() {

                public static transient volatile IpChange $ipChange;

                @Override
                public void doClick(View v) {
                    IpChange ipChange = $ipChange;
                    if (ipChange == null || !(ipChange instanceof IpChange)) {
                        if (MapOverlayLayout.this.selectedShopMarker != null) {
                            MapOverlayLayout.this.unSelectShopMarker();
                        }
                        v.animate().alpha(0.0f).start();
                        MapOverlayLayout.this.select(item);
                        TrackUtils.track(v, 105875);
                        return;
                    }
                    ipChange.ipc$dispatch("doClick.(Landroid/view/View;)V", new Object[]{this, v});
                }
            });
            updateMarkerLocation(normalMarker);
            return normalMarker;
        }
    }

    /**
     * Adds the selected marker on top of the others, records it, highlights the user marker,
     * notifies the listener and stores the id. For a null item the marker and selectedShopMarker
     * become null, the listener gets null and the id is kept. select does not remove an earlier
     * selected marker itself, so the click handler unselects first.
     */
    public void select(ShopItem item) {
        
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            View shopMarker = generateSelectedShopMarkerView(item);
            if (shopMarker != null) {
                addView(shopMarker);
            }
            this.selectedShopMarker = shopMarker;
            selectUserMarker();
            if (this.listener != null) {
                this.listener.onSelected(this.selectedShopMarker);
            }
            if (item != null) {
                this.selectedShopId = item.getId();
                return;
            }
            return;
        }
        ipChange.ipc$dispatch("select.(Lme/ele/shopping/ui/delivery/map/j$c;)V", new Object[]{this, item});
    }

    /**
     * Builds the larger marker for the chosen shop, with distance, walking time, address and a
     * take-shop link, and starts its entry animations.
     */
    private View generateSelectedShopMarkerView(final ShopItem item) {
        
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return (View) ipChange.ipc$dispatch("generateSelectedShopMarkerView.(Lme/ele/shopping/ui/delivery/map/j$c;)Landroid/view/View;", new Object[]{this, item});
        } else if (this.aMap == null || item == null) {
            return null;
        } else {
            View selectedMarker = LayoutInflater.from(getContext()).inflate(2131494680, this, false);
            selectedMarker.setTag(2131756765, MarkerType.SELECTED_SHOP);
            selectedMarker.setTag(2131756764, item.getLatLng());
            selectedMarker.setTag(2131756836, item);
            TextView distanceTV = (TextView) selectedMarker.findViewById(2131301248);
            // For example, distance "500m" and walk time "6分钟" give "距你500m  步行6分钟", meaning
            // distance from you, then walking time.
            String hint = String.format("距你%s  步行%s", new Object[]{item.getDistance(), item.getWalkTime()});
            SpannableString ss = new SpannableString(hint);
            // StyleSpan(1) is Typeface.BOLD and 33 is Spanned.SPAN_EXCLUSIVE_EXCLUSIVE; each value
            // is bolded at its first occurrence in hint.
            ss.setSpan(new StyleSpan(1), hint.indexOf(item.getDistance()), hint.indexOf(item.getDistance()) + item.getDistance().length(), 33);
            ss.setSpan(new StyleSpan(1), hint.indexOf(item.getWalkTime()), hint.indexOf(item.getWalkTime()) + item.getWalkTime().length(), 33);
            distanceTV.setText(ss);
            ((TextView) selectedMarker.findViewById(2131300618)).setText(item.getAddress());
            TextView takeShop = (TextView) selectedMarker.findViewById(2131297750);
            // Widens the touch area of the small take-shop label by 50dp.
            ViewUtils.expandClickArea(takeShop, DensityUtil.dip2px((float) 50.0f));
            // Reports the click with the shop id, then opens the item's url through UrlRouter.
            takeShop.setOnClickListener(new DebouncingOnClickListener() {

                public static transient volatile IpChange $ipChange;

                @Override
                public void doClick(View v) {
                    IpChange ipChange = $ipChange;
                    if (ipChange == null || !(ipChange instanceof IpChange)) {
                        Map<String, String> properties = new HashMap();
                        properties.put("restaurant_id", item.getId());
                        properties.put("is_shop", "1");
                        properties.put("gandalf_id", "105874");
                        // The spm parts for this click are "map" and "1".
                        UTTrackerUtil.trackClick(v, "Button-Click_Map_TakeShop", properties, new UTTrackerUtil.SpmProvider() {

                            public static transient volatile IpChange $ipChange;

                            @Override
                            public String getSpmc() {
                                IpChange ipChange = $ipChange;
                                return (ipChange == null || !(ipChange instanceof IpChange)) ? "map" : (String) ipChange.ipc$dispatch("getSpmc.()Ljava/lang/String;", new Object[]{this});
                            }

                            @Override
                            public String getSpmd() {
                                IpChange ipChange = $ipChange;
                                return (ipChange == null || !(ipChange instanceof IpChange)) ? "1" : (String) ipChange.ipc$dispatch("getSpmd.()Ljava/lang/String;", new Object[]{this});
                            }
                        });
                        UrlRouter.from(MapOverlayLayout.this.getContext(), item.getUrl()).open();
                        return;
                    }
                    ipChange.ipc$dispatch("doClick.(Landroid/view/View;)V", new Object[]{this, v});
                }
            });
            // The same image as the normal marker, but loaded at size 41 for the larger marker.
            ImageLoader.load(ImageRequest.of(item.getImageUrl()).resize(41)).placeholder(2131234008).into((ImageView) selectedMarker.findViewById(2131298370));
            updateMarkerLocation(selectedMarker);
            final View infoCard = selectedMarker.findViewById(2131298480);
            // Starts the card invisible so it does not appear before the fade-in; post delays the
            // animator until the view has been laid out.
            infoCard.setAlpha(0.0f);
            infoCard.post(new Runnable() {

                public static transient volatile IpChange $ipChange;

                @Override
                public void run() {
                    IpChange ipChange = $ipChange;
                    if (ipChange == null || !(ipChange instanceof IpChange)) {
                        ValueAnimator animator = ValueAnimator.ofFloat(new float[]{0.0f, 1.0f});
                        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

                            public static transient volatile IpChange $ipChange;

                            @Override
                            public void onAnimationUpdate(ValueAnimator animation) {
                                IpChange ipChange = $ipChange;
                                if (ipChange == null || !(ipChange instanceof IpChange)) {
                                    float value = ((Float) animation.getAnimatedValue()).floatValue();
                                    infoCard.setAlpha(value);
                                    // The card rises from 42dp below its place to its resting
                                    // place; at value 0.5 it is shifted 21dp, and the 150 ms start
                                    // delay lets the pin animation lead.
                                    infoCard.setTranslationY(DensityUtil.dip2px((float) 42.0f) * (1.0f - value));
                                    return;
                                }
                                ipChange.ipc$dispatch("onAnimationUpdate.(Landroid/animation/ValueAnimator;)V", new Object[]{this, animation});
                            }
                        });
                        animator.setInterpolator(new AccelerateDecelerateInterpolator());
                        animator.setStartDelay(150);
                        animator.start();
                        return;
                    }
                    ipChange.ipc$dispatch("run.()V", new Object[]{this});
                }
            });
            final View pinView = selectedMarker.findViewById(2131298492);
            pinView.post(new Runnable() {

                public static transient volatile IpChange $ipChange;

                @Override
                public void run() {
                    IpChange ipChange = $ipChange;
                    if (ipChange == null || !(ipChange instanceof IpChange)) {
                        // The pivot at half the width and 80% of the height makes the scale grow
                        // from near the pin's tip; it is set inside post so that the width and
                        // height are known.
                        pinView.setPivotX(((float) pinView.getWidth()) * 0.5f);
                        pinView.setPivotY(((float) pinView.getHeight()) * 0.8f);
                        ValueAnimator animator = ValueAnimator.ofFloat(new float[]{0.0f, 1.0f});
                        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

                            public static transient volatile IpChange $ipChange;

                            @Override
                            public void onAnimationUpdate(ValueAnimator animation) {
                                IpChange ipChange = $ipChange;
                                if (ipChange == null || !(ipChange instanceof IpChange)) {
                                    float value = ((Float) animation.getAnimatedValue()).floatValue();
                                    pinView.setAlpha(value);
                                    // Scale grows from 0.7 to 1.0; for example, value 0.5 gives 1
                                    // - 0.3 * 0.5 = 0.85.
                                    pinView.setScaleX(1.0f - (0.3f * (1.0f - value)));
                                    pinView.setScaleY(1.0f - (0.3f * (1.0f - value)));
                                    return;
                                }
                                ipChange.ipc$dispatch("onAnimationUpdate.(Landroid/animation/ValueAnimator;)V", new Object[]{this, animation});
                            }
                        });
                        animator.start();
                        return;
                    }
                    ipChange.ipc$dispatch("run.()V", new Object[]{this});
                }
            });
            return selectedMarker;
        }
    }

    /**
     * Re-runs placement for every child, so markers follow the map after its projection changes.
     */
    public void updateLocations() {
        
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            int childCount = getChildCount();
            if (childCount != 0) {
                for (int i = 0; i < childCount; i++) {
                    updateMarkerLocation(getChildAt(i));
                }
                return;
            }
            return;
        }
        ipChange.ipc$dispatch("updateLocations.()V", new Object[]{this});
    }

    /**
     * For each child, restores the user marker's normal background, or removes the selected marker
     * and posts ClearSelectionEvent; the id is cleared only when there was at least one child.
     */
    public void unSelect() {
        int i = 0;
        
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            int childCount = getChildCount();
            if (childCount != 0) {
                while (i < childCount) {
                    MarkerType type = MapMarkerUtil.getMarkerType(getChildAt(i));
                    if (type == MarkerType.USER) {
                        unSelectUserMarker();
                    } else if (type == MarkerType.SELECTED_SHOP) {
                        unSelectShopMarker();
                        EventBus2.getDefault().post(new ClearSelectionEvent());
                    }
                    i++;
                }
                this.selectedShopId = "";
                return;
            }
            return;
        }
        ipChange.ipc$dispatch("unSelect.()V", new Object[]{this});
    }

    /**
     * Acts only when the selected marker carries a shop item tag; it removes that marker and
     * brings back any child left at alpha 0, which is the normal marker hidden by the tap.
     */
    private void unSelectShopMarker() {
        int i = 0;
        
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            if (this.selectedShopMarker != null && MapMarkerUtil.getShopItem(this.selectedShopMarker) != null) {
                removeView(this.selectedShopMarker);
                int childCount = getChildCount();
                if (childCount != 0) {
                    while (i < childCount) {
                        View child = getChildAt(i);
                        if (child.getAlpha() == 0.0f) {
                            child.setAlpha(1.0f);
                        }
                        i++;
                    }
                    // selectedShopMarker is cleared only when at least one child is left after the
                    // removal.
                    this.selectedShopMarker = null;
                    return;
                }
                return;
            }
            return;
        }
        ipChange.ipc$dispatch("unSelectShopMarker.()V", new Object[]{this});
    }

    private void unSelectUserMarker() {
        
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            if (this.userMarker != null && (this.userMarker instanceof ImageView)) {
                // The unselected background, the same one generateUserMarker sets.
                this.userMarker.setBackgroundResource(2131233720);
                return;
            }
            return;
        }
        ipChange.ipc$dispatch("unSelectUserMarker.()V", new Object[]{this});
    }

    private void selectUserMarker() {
        
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            if (this.userMarker != null && (this.userMarker instanceof ImageView)) {
                // The selected background, set by select while a shop is chosen.
                this.userMarker.setBackgroundResource(2131233721);
                return;
            }
            return;
        }
        ipChange.ipc$dispatch("selectUserMarker.()V", new Object[]{this});
    }

    // Places the marker's bottom center on its map coordinate, shifted by the offset for its type.
    private void updateMarkerLocation(View v) {
        float y;
        
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            if (MapMarkerUtil.getMarkerType(v) != null && this.aMap != null) {
                Projection projection = this.aMap.getProjection();
                if (projection != null) {
                    // MeasureSpec 0 is UNSPECIFIED, which gives the view's preferred size even
                    // before layout, because the placement below relies on the measured width and
                    // height.
                    v.measure(0, 0);
                    MarkerType type = MapMarkerUtil.getMarkerType(v);
                    if (type != null) {
                        LatLng latLng = MapMarkerUtil.getLatLng(v);
                        if (latLng != null) {
                            Point point = projection.toScreenLocation(latLng);
                            if (point != null) {
                                // Centers the view horizontally on the point and puts its bottom
                                // on it; for example, point (300, 500) and a 41x60 view give x =
                                // 300 - 20 = 280 and y2 = 440, and then y = 440 + 16 for a normal
                                // shop at density 2. Translations count from the child's laid-out
                                // spot, which for a FrameLayout child without gravity is the
                                // top-left corner.
                                float x = ((float) point.x) - ((float) (v.getMeasuredWidth() / 2));
                                float y2 = ((float) point.y) - ((float) v.getMeasuredHeight());
                                switch (type) {
                                    case USER:
                                        y = ((float) USER_MARKER_VERTICAL_OFFSET) + y2;
                                        break;
                                    case NORMAL_SHOP:
                                        y = ((float) NORMAL_SHOP_MARKER_VERTICAL_OFFSET) + y2;
                                        break;
                                    case SELECTED_SHOP:
                                        y = ((float) SELECTED_SHOP_MARKER_VERTICAL_OFFSET) + y2;
                                        break;
                                    default:
                                        y = y2;
                                        break;
                                }
                                v.setTranslationX(x);
                                v.setTranslationY(y);
                            }
                        }
                    }
                }
            }
        } else {
            ipChange.ipc$dispatch("updateMarkerLocation.(Landroid/view/View;)V", new Object[]{this, v});
        }
    }

    /**
     * Only one listener is held, and a new call replaces it.
     */
    public void setOnSelectListener(OnSelectListener listener) {
        
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            this.listener = listener;
        } else {
            ipChange.ipc$dispatch("setOnSelectListener.(Lme/ele/shopping/ui/delivery/map/MapOverlayLayout$b;)V", new Object[]{this, listener});
        }
    }

    /**
     * Returns the tallest child's measured height, or 0 with no children, using the last
     * measurement, for example the one made in updateMarkerLocation.
     */
    public int getExtraPaddingTop() {
        
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return ((Number) ipChange.ipc$dispatch("getExtraPaddingTop.()I", new Object[]{this})).intValue();
        }
        int maxHeight = 0;
        int count = getChildCount();
        if (count == 0) {
            return 0;
        }
        for (int i = 0; i < count; i++) {
            int height = getChildAt(i).getMeasuredHeight();
            if (height > maxHeight) {
                maxHeight = height;
            }
        }
        return maxHeight;
    }

    /**
     * Returns half of the widest child's measured width, with integer division; widths 40 and 121
     * give 60.
     */
    public int getExtraPaddingHorizontal() {
        
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return ((Number) ipChange.ipc$dispatch("getExtraPaddingHorizontal.()I", new Object[]{this})).intValue();
        }
        int maxHorizontalPadding = 0;
        int count = getChildCount();
        if (count == 0) {
            return 0;
        }
        for (int i = 0; i < count; i++) {
            int horizontalPadding = getChildAt(i).getMeasuredWidth();
            if (horizontalPadding > maxHorizontalPadding) {
                maxHorizontalPadding = horizontalPadding;
            }
        }
        return maxHorizontalPadding / 2;
    }

    /**
     * Null before any selection, and "" after unSelect has cleared it.
     */
    public String getSelectedShopId() {
        
        IpChange ipChange = $ipChange;
        return (ipChange == null || !(ipChange instanceof IpChange)) ? this.selectedShopId : (String) ipChange.ipc$dispatch("getSelectedShopId.()Ljava/lang/String;", new Object[]{this});
    }
}
