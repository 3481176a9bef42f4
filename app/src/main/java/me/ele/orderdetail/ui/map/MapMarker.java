/*
 * Renders one order-map pin as an overlay view and moves it over the map with translations. render
 * fills in the content: a popup drawn from a template with the item's timeline fields, then either
 * a rider image or one of two logo styles, then an optional diffusion animation. updatePosition
 * reads getDisplaySize and either projects the item's point to the screen or hands start and end
 * points to the line renderer. render must run before getLatLng and updatePosition, which read
 * markderData, and clear resets the view so it can be reused. popSizeWidth and popSizeHeight hold
 * the template's computed size for use before the popup has been measured.
 */
package me.ele.orderdetail.ui.map;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.util.Size;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.ali.alihadeviceevaluator.AliHardware;
import com.alibaba.fastjson.JSONObject;
import com.amap.api.maps.AMap;
import com.amap.api.maps.Projection;
import com.amap.api.maps.model.LatLng;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorrezo.android.mist.api.TemplateModel;
import com.lorrezo.android.mist.flex.MistItem;

import me.ele.R;
import me.ele.base.LeakWatcher;
import me.ele.base.image.EleImageLoader;
import me.ele.base.image.EleImageView;
import me.ele.base.image.ImageLoadListener;
import me.ele.base.image.ImageUrlBuilder;
import me.ele.base.utils.ResourceHelper;
import me.ele.base.utils.ScreenUtil2;
import me.ele.base.utils.StringUtils2;
import me.ele.component.magex.agent2.SimpleMistView;
import me.ele.component.mist.MistManager;
import me.ele.component.mist.biz.model.MistTemplatePO;
import me.ele.component.mist.download2.MistTemplate;

public class MapMarker extends MapBaseMarker {
    /**
     * Every method reads this at entry, and when AndroidInstantRuntime.support reports a handler
     * for that method's key, the call is forwarded to ipc$dispatch and the method's own body is
     * skipped.
     */
    private static transient IpChange $ipChange;
    public LinearLayout markerContainer;
    private FrameLayout viewLogo;
    private EleImageView viewLogoImage1;
    private ImageView viewMask;
    private ConstraintLayout container;
    private LinearLayout viewPopup;
    private SimpleMistView simpleMistView;
    private FrameLayout viewMarker;
    private FrameLayout viewMarker2;
    /**
     * Zero means no template size is known, and render resets both before measuring. The size
     * methods use these values only while getMeasuredWidth or getMeasuredHeight still return zero
     * or less, which happens before the popup's first layout pass.
     */
    private int popSizeWidth = 0;
    private int popSizeHeight = 0;
    private DiffusionView diffusionView;
    private PortionView viewRider;
    private FrameLayout viewLogo2;
    private EleImageView viewLogoImage2;
    private ImageView viewMask2;
    /**
     * Receives line items in updatePosition: route lines go to drawRouteSearch and straight lines
     * to drawLine, whose returned screen point anchors this view.
     */
    private MapBaseMarker.MarkerLineRenderer drawInterface;
    private AMap aMap;
    /**
     * Set by render and nulled by clear. getLatLng, updatePosition and updateRiderImage
     * dereference it without a check, so they must be called only between render and clear.
     */
    private OrderMapPins.PinItem markderData;

    /**
     * Inflates the marker layout into this view, caches its children and gives both logo images
     * the same rounded corners.
     */
    public MapMarker(@NonNull Context context, AMap aMap, MapBaseMarker.MarkerLineRenderer drawInterface) {
        super(context);

        LeakWatcher.watchObject(this);

        inflate(context, R.layout.odd_map_marker_view, this);

        this.aMap = aMap;
        this.drawInterface = drawInterface;

        container = (ConstraintLayout) findViewById(R.id.cons_container);
        viewPopup = (LinearLayout) findViewById(R.id.popup);
        viewMarker = (FrameLayout) findViewById(R.id.marker);
        viewLogo = (FrameLayout) findViewById(R.id.logo);
        viewLogoImage1 = (EleImageView) findViewById(R.id.image1);
        // The radius is converted from dp to pixels once and applied to both logo images.
        float corner = ScreenUtil2.dpToPx(5.0f);
        viewLogoImage1.setRadius(corner);
        viewLogoImage1.setCornersRadii(corner, corner, corner, corner);
        viewMask = (ImageView) findViewById(R.id.logo_mask);
        viewRider = (PortionView) findViewById(R.id.rider);
        viewMarker2 = (FrameLayout) findViewById(R.id.marker2);
        viewLogo2 = (FrameLayout) findViewById(R.id.logo2);
        viewLogoImage2 = (EleImageView) findViewById(R.id.image2);
        viewLogoImage2.setRadius(corner);
        viewLogoImage2.setCornersRadii(corner, corner, corner, corner);
        viewMask2 = (ImageView) findViewById(R.id.logo_mask2);
        markerContainer = (LinearLayout) findViewById(R.id.marker_container);
        diffusionView = (DiffusionView) findViewById(R.id.diffusion_view);
        // The diffusion view starts hidden, and render shows it only for animation type 1 with a
        // non-empty URL.
        diffusionView.setVisibility(View.GONE);
    }

    @Override
    public void clear() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "41438")) {
            change.ipc$dispatch("41438", new Object[]{this});
            return;
        }
        markderData = null;
        // Nulling the field together with removeAllViews below makes the next render build a fresh
        // mist view and attach it again, instead of updating one that is no longer attached.
        simpleMistView = null;
        popSizeWidth = 0;
        popSizeHeight = 0;

        // Clears the offsets left by the last updatePosition so a reused marker does not start out
        // displaced.
        setTranslationX(0f);
        setTranslationY(0f);

        viewPopup.setVisibility(View.GONE);
        viewPopup.removeAllViews();

        viewRider.setVisibility(View.GONE);

        viewLogo.setVisibility(View.GONE);
        viewLogoImage1.setImageDrawable(null);
        viewMask.setVisibility(View.GONE);
        viewMask.setImageDrawable(null);

        viewLogo2.setVisibility(View.GONE);
        viewLogoImage2.setImageDrawable(null);
        viewMask2.setVisibility(View.GONE);
        viewMask2.setImageDrawable(null);
    }

    @Override
    public void render(OrderMapPins.PinItem markderData) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "41473")) {
            change.ipc$dispatch("41473", new Object[]{this, markderData});
            return;
        }
        // Resetting the cached size keeps the previous item's size from surviving when the new
        // template cannot be measured.
        popSizeWidth = 0;
        popSizeHeight = 0;

        setTranslationX(0f);
        setTranslationY(0f);

        this.markderData = markderData;

        // mist
        if (markderData.getTimelineFields() == null || markderData.isRouteLine()) {
            viewPopup.setVisibility(View.GONE);
        } else {
            // The mist view is created lazily and kept across renders; only clear drops it.
            if (simpleMistView == null) {
                simpleMistView = new SimpleMistView(getContext());
                viewPopup.addView(simpleMistView);
            }

            TemplateModel model;
            // The owner decides where the template comes from: its MistTemplate map, or its
            // MistTemplatePO map converted with toMistTemplate. A missing template makes the model
            // null and hides the popup.
            if (markderData.getOwner().isMist()) {
                model = buildLamegxTemplateModel(markderData.getOwner());
            } else {
                model = buildTemplateModel(markderData.getOwner());
            }
            if (model != null) {
                viewPopup.setVisibility(View.VISIBLE);

                // The template is measured ahead of layout. The size is cached and applied as the
                // viewport only when both width and height are positive, for example {180, 64}; a
                // null result or a zero dimension leaves the cache at 0.
                float[] ret = calculateMistView(getContext(), model, markderData.getTimelineFields());
                if (ret != null && ret[0] > 0 && ret[1] > 0) {
                    popSizeWidth = (int) ret[0];
                    popSizeHeight = (int) ret[1];
                    simpleMistView.setViewPortSize(ret[0], ret[1]);
                }
                simpleMistView.updateView(model, markderData.getTimelineFields());
            } else {
                viewPopup.setVisibility(View.GONE);
            }
        }

        boolean hasMarkers = false;
        // Type 3 is drawn as the rider image, and the icon and background fields are then not used
        // for logos. hasMarkers becomes true before the image has loaded.
        if (3 == markderData.getType()) {
            // rider
            viewRider.setVisibility(View.VISIBLE);
            hasMarkers = true;
            updateRiderImage();
        } else {
            viewRider.setVisibility(View.GONE);

            // A non-empty backgroundIconV2 selects the second style: a 35dp icon in logo2 with
            // that background in mask2. Otherwise the first style draws a 32dp icon in logo with
            // backgroundIcon in mask.
            if (StringUtils2.isNotEmpty(markderData.getBackgroundIconV2())) {
                // Style 2
                if (StringUtils2.isNotEmpty(markderData.getIcon())) {
                    hasMarkers = true;
                    viewLogo2.setVisibility(View.VISIBLE);
                    viewLogoImage2.setImageUrl(ImageUrlBuilder.of(markderData.getIcon()).setSquareDp(35));
                } else {
                    viewLogo2.setVisibility(View.GONE);
                }

                if (StringUtils2.isNotEmpty(markderData.getBackgroundIconV2())) {
                    hasMarkers = true;
                    viewMask2.setVisibility(View.VISIBLE);
                    viewLogo2.setVisibility(View.VISIBLE);
                    EleImageLoader.load(ImageUrlBuilder.of(markderData.getBackgroundIconV2())).into(viewMask2);
                } else {
                    viewMask2.setVisibility(View.GONE);
                }
            } else {
                // Style 1
                if (StringUtils2.isNotEmpty(markderData.getIcon())) {
                    hasMarkers = true;
                    viewLogo.setVisibility(View.VISIBLE);
                    viewLogoImage1.setImageUrl(ImageUrlBuilder.of(markderData.getIcon()).setSquareDp(32));
                } else {
                    viewLogo.setVisibility(View.GONE);
                }

                // Showing the mask also makes the logo frame visible, even when the item has no
                // icon.
                if (StringUtils2.isNotEmpty(markderData.getBackgroundIcon())) {
                    hasMarkers = true;
                    viewMask.setVisibility(View.VISIBLE);
                    viewLogo.setVisibility(View.VISIBLE);
                    EleImageLoader.load(ImageUrlBuilder.of(markderData.getBackgroundIcon())).into(viewMask);
                } else {
                    viewMask.setVisibility(View.GONE);
                }
            }
        }

        // The same backgroundIconV2 test picks which marker frame may show, so at most one of the
        // two is visible, and only when something above was shown.
        if (StringUtils2.isNotEmpty(markderData.getBackgroundIconV2())) {
            viewMarker.setVisibility(View.GONE);
            viewMarker2.setVisibility(hasMarkers ? View.VISIBLE : View.GONE);
        } else {
            viewMarker2.setVisibility(View.GONE);
            viewMarker.setVisibility(hasMarkers ? View.VISIBLE : View.GONE);
        }

        // 扩散波
        if (1 == markderData.getAnimationType()) {
            String diffusion = markderData.getAnimationUrl();
            if (StringUtils2.isNotEmpty(diffusion)) {
                if (AliHardware.getDeviceLevel() == 2) {
                    diffusionView.setVisibility(View.GONE);
                } else {
                    diffusionView.setVisibility(View.VISIBLE);
                    diffusionView.render(diffusion);

                    // The popup's height is the measured height, or the cached template height
                    // before the first layout, and it stays 0 when the popup is hidden.
                    int popupHeight = 0;
                    if (viewPopup.getVisibility() == View.VISIBLE) {
                        popupHeight = viewPopup.getMeasuredHeight();
                        if (popupHeight <= 0) {
                            popupHeight = popSizeHeight;
                        }
                    }
                    ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) markerContainer.getLayoutParams();
                    // Margins are raw pixel values. Only one of the two branches below can apply,
                    // because the code above leaves at most one marker frame visible. With a 100px
                    // popup, the first frame gets bottom margin 120 and left margin 8, and the
                    // second gets bottom margin 135.
                    if (hasMarkers) {
                        int margin = 0;
                        if (viewMarker.getVisibility() == View.VISIBLE) {
                            margin = popupHeight + 20;
                            layoutParams.setMargins(8, 0, 0, margin);
                        }
                        if (viewMarker2.getVisibility() == View.VISIBLE) {
                            margin = popupHeight + 35;
                            layoutParams.setMargins(0, 0, 0, margin);
                        }
                        markerContainer.setLayoutParams(layoutParams);
                    } else {
                        // With no pin images, the container is lifted above the popup plus 40px: a
                        // 100px popup gives a bottom margin of 140.
                        popupHeight += 40;
                        layoutParams.setMargins(0, 0, 0, popupHeight);
                        markerContainer.setLayoutParams(layoutParams);
                    }
                }
            } else {
                diffusionView.setVisibility(View.GONE);
            }
        } else {
            diffusionView.setVisibility(View.GONE);
        }
    }

    @Override
    public void pauseAnimation() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "41469")) {
            change.ipc$dispatch("41469", new Object[]{this});
            return;
        }
        if (diffusionView != null && diffusionView.getVisibility() != View.GONE) {
            diffusionView.pauseAnimation();
        }
    }

    @Override
    public void resumeAnimation() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "41502")) {
            change.ipc$dispatch("41502", new Object[]{this});
            return;
        }
        if (diffusionView != null && diffusionView.getVisibility() != View.GONE) {
            diffusionView.resumeAnimation();
        }
    }

    @Override
    public Size getDisplaySize() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "41446")) {
            return (Size) change.ipc$dispatch("41446", new Object[]{this});
        }
        int w = container.getWidth();
        int h = (int) (container.getHeight() / 2 + 0.5f);

        if (viewMarker.getVisibility() == View.GONE &&
                viewMarker2.getVisibility() == View.GONE &&
                viewPopup.getVisibility() == View.VISIBLE) {
            int popupWidth = viewPopup.getMeasuredWidth();
            popupWidth = popupWidth <= 0
                    ? popSizeWidth : popupWidth;
            if (popupWidth > w) {
                w = popupWidth;
            }

            int popupHeight = viewPopup.getMeasuredHeight();
            popupHeight = popupHeight <= 0
                    ? popSizeHeight : popupHeight;
            h += popupHeight / 2 + 4;
        }

        return new Size(w, h);
    }

    @Override
    public LatLng getLatLng() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "41461")) {
            return (LatLng) change.ipc$dispatch("41461", new Object[]{this});
        }
        if (markderData.isLine()) {
            return null;
        }

        return new LatLng(markderData.getLatitude(), markderData.getLongitude());
    }

    @Override
    public void updatePosition() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "41525")) {
            change.ipc$dispatch("41525", new Object[]{this});
            return;
        }
        Size size = getDisplaySize();

        if (markderData.isLine()) {
            if (drawInterface != null) {
                LatLng start = new LatLng(markderData.getStartLatitude(), markderData.getStartLongitude());
                LatLng end = new LatLng(markderData.getEndLatitude(), markderData.getEndLongitude());

                // 路线规划模式
                if (markderData.isRouteLine()) {
                    drawInterface.drawRouteSearch(start, end);
                } else {
                    // A null point from drawLine leaves the previous translation in place.
                    Point pt = drawInterface.drawLine(start, end);
                    if (pt != null) {
                        setTranslationX(pt.x - size.getWidth() / 2f);
                        setTranslationY(pt.y - size.getHeight() * 2);
                    }
                }
            }
        } else {
            LatLng start = new LatLng(markderData.getLatitude(), markderData.getLongitude());
            Point pt = aMap.getProjection().toScreenLocation(start);

            // The extra downward offset applies only while the first-style marker frame is
            // visible: 12dp for a rider and 22dp otherwise. It is used only in the final branch,
            // without diffusion.
            int offset = 0;
            if (viewMarker.getVisibility() == View.VISIBLE) {
                if (viewRider.getVisibility() == View.VISIBLE) {
                    offset = ScreenUtil2.dpToPx(12.0f);
                } else {
                    offset = ScreenUtil2.dpToPx(22.0f);
                }
            }

            // root
            setTranslationX(pt.x - size.getWidth() / 2f);

            // diffusion
            if (diffusionView.getVisibility() == View.VISIBLE) {
                // With diffusion and no pin images, the view is lowered by half of the popup
                // height plus 40, matching the margin render set. For a projected y of 500, a
                // display height of 84 and a 100px popup, translationY is 500 - 84 + 70 = 486.
                if (viewMarker.getVisibility() == View.GONE &&
                        viewMarker2.getVisibility() == View.GONE) {
                    int popupHeight = 0;
                    if (viewPopup.getVisibility() == View.VISIBLE) {
                        popupHeight = viewPopup.getMeasuredHeight();
                        if (popupHeight <= 0) {
                            popupHeight = popSizeHeight;
                        }
                    }
                    popupHeight += 40;
                    setTranslationY(pt.y - size.getHeight() + popupHeight / 2f);
                } else {
                    setTranslationY(pt.y - size.getHeight());
                }
            } else {
                // Without diffusion, the view is raised by twice the display height: y 500, height
                // 84 and a 22dp offset of 66px give 398.
                setTranslationY(pt.y - size.getHeight() * 2 + offset);
            }
        }
    }

    /**
     * A non-empty icon makes the rider's heading depend on movement. The previous position is read
     * from MapCameraHelper before it is replaced, so the rotation compares the last known point
     * with the new one.
     */
    private void updateRiderImage() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "41532")) {
            change.ipc$dispatch("41532", new Object[]{this});
            return;
        }
        if (3 == markderData.getType()) {
            if (TextUtils.isEmpty(markderData.getIcon())) {
                setDefaultRiderImage();
            } else {
                LatLng old = MapCameraHelper.getCurrentLatLng();
                LatLng cur = new LatLng(markderData.getLatitude(), markderData.getLongitude());

                if (old == null || !old.equals(cur)) {
                    MapCameraHelper.setCurrentLatLng(cur);
                }

                showRinderUrl(markderData.getIcon(), old, cur);
            }
        }
    }

    /**
     * The image loads asynchronously, and the rotation is computed in onSuccess, when the map
     * projection may have moved since render. An empty URL or an empty loaded bitmap falls back to
     * the bundled default image.
     */
    private void showRinderUrl(String riderImg, final LatLng old, final LatLng cur) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "41518")) {
            change.ipc$dispatch("41518", new Object[]{this, riderImg, old, cur});
            return;
        }

        if (StringUtils2.isNotEmpty(riderImg)) {
            EleImageLoader.load(ImageUrlBuilder.of(riderImg))
                    .listener(new ImageLoadListener() {
                        private static transient IpChange $ipChange;

                        @Override
                        public void onSuccess(@NonNull BitmapDrawable bd) {
                            IpChange listenerChange = $ipChange;
                            if (AndroidInstantRuntime.support(listenerChange, "41558")) {
                                listenerChange.ipc$dispatch("41558", new Object[]{this, bd});
                                return;
                            }
                            if (bd == null || bd.getBitmap() == null) {
                                setDefaultRiderImage();
                            } else {
                                viewRider.setBitmap(bd.getBitmap(), 6, 6, calculateRiderRotate(old, cur));
                            }
                        }
                    })
                    .start();
        } else {
            setDefaultRiderImage();
        }
    }

    /**
     * Uses the bundled rider drawable. If that resource is not a BitmapDrawable, the cast throws,
     * the exception is caught, and the rider view keeps whatever bitmap it already had.
     */
    private void setDefaultRiderImage() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "41507")) {
            change.ipc$dispatch("41507", new Object[]{this});
            return;
        }
        Bitmap bmp = null;
        try {
            bmp = ((BitmapDrawable) ResourceHelper.getDrawable(R.drawable.od_tshirts_default)).getBitmap();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (bmp != null) {
            viewRider.setBitmap(bmp, 1, 1, 0);
        }
    }

    /**
     * Returns the screen heading from old to cur in tens of degrees, from 0 to 35, and 180 when
     * either point is null. The angle is measured with y pointing up, because dy is old minus cur.
     * For example, cur 10px right of old gives atan2(0, 10) = 0, which returns 0. Cur 10px below
     * old gives -90°, which becomes 270 and returns 27. Identical points give atan2(0, -0.0) =
     * 180°, which returns 18.
     */
    private int calculateRiderRotate(LatLng old, LatLng cur) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "41430")) {
            return (Integer) change.ipc$dispatch("41430", new Object[]{this, old, cur});
        }
        int degree = 180;
        if (old != null && cur != null) {
            Projection projection = aMap.getProjection();
            Point p1 = projection.toScreenLocation(old);
            Point p2 = projection.toScreenLocation(cur);
            float dx = p1.x - p2.x;
            float dy = p1.y - p2.y;
            // Adding 360 before the modulo maps negative angles into 0 to 359, and the integer
            // division then truncates, so 275° becomes 27.
            degree = (int) (((float) Math.toDegrees(Math.atan2(dy, -dx)) + 360) % 360) / 10;
        }
        return degree;
    }

    /**
     * Looks up the owner's MistTemplatePO by its template id and converts it; a null owner, a null
     * map or a missing key gives null.
     */
    private TemplateModel buildTemplateModel(OrderMapPins responseItem) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "41403")) {
            return (TemplateModel) change.ipc$dispatch("41403", new Object[]{this, responseItem});
        }
        if (responseItem != null && responseItem.getTemplatePOs() != null
                && responseItem.getTemplatePOs().containsKey(responseItem.getTemplateId())) {
            return MistManager.createTemplateModel(((MistTemplatePO) responseItem.getTemplatePOs().get(responseItem.getTemplateId())).toMistTemplate());
        }
        return null;
    }

    /**
     * Reads the MistTemplate stored under the owner's template id. A null owner, map or id, or no
     * entry for that id, gives null, which render treats as having no popup.
     */
    private TemplateModel buildLamegxTemplateModel(OrderMapPins responseItem) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "41378")) {
            return (TemplateModel) change.ipc$dispatch("41378", new Object[]{this, responseItem});
        }
        if (responseItem != null && responseItem.getMistTemplates() != null && responseItem.getTemplateId() != null) {
            MistTemplate template = (MistTemplate) responseItem.getMistTemplates().get(responseItem.getTemplateId());
            if (template == null) {
                return null;
            }
            return MistManager.createTemplateModel(template);
        } else {
            return null;
        }
    }

    /**
     * Builds a throwaway MistItem with the timeline fields and lays out its display node, passing
     * NaN for both bounds, to read the root size as {width, height}. Any Throwable is caught and
     * returns null, which render treats as an unknown size.
     */
    private static float[] calculateMistView(Context context, TemplateModel model, JSONObject jsonObject) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "41417")) {
            return (float[]) change.ipc$dispatch("41417", new Object[]{context, model, jsonObject});
        }
        float[] ret = null;
        try {
            final MistItem item = MistManager.getInstance().createMistItem(context, model, jsonObject);
            if (item != null) {
                item.buildDisplayNode(Float.NaN, Float.NaN, 0L);
                ret = item.getRootNodeSize();
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        return ret;
    }
}
