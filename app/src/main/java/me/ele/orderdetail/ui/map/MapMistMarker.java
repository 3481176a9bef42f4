/*
 * Renders one order-map pin as a Mist template view laid over an AMap, and keeps it placed by
 * setting translation rather than by layout. render resets all size and position state, looks up
 * the template named by the pin owner's template id, and builds a separate MistItem only to
 * measure the root node in dp. It then feeds the same template and JSON into one embedded view
 * that it reuses, storing the line renderer in that item's cache. updatePosition either projects
 * the pin's coordinate to the screen or hands line pins to the renderer, then centres the view on
 * the resulting point. getLatLng and updatePosition read the pin stored by render, so render must
 * run before them.
 */
package me.ele.orderdetail.ui.map;

import android.content.Context;
import android.graphics.Point;
import android.util.Size;
import android.view.View;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONObject;
import com.amap.api.maps.AMap;
import com.amap.api.maps.model.LatLng;
import com.lorrezo.android.mist.api.TemplateModel;
import com.lorrezo.android.mist.flex.MistItem;

import me.ele.base.LeakWatcher;
import me.ele.base.utils.ScreenUtil2;
import me.ele.component.magex.agent2.SimpleMistView;
import me.ele.component.mist.MistManager;
import me.ele.component.mist.download2.MistTemplate;

public class MapMistMarker extends MapBaseMarker {

    /**
     * Key under which updateViewWithMaker stores its extra object, here the line renderer, in the
     * Mist item's commonCache.
     */
    final public static String CACHED_KEY_RADIUS = "CachedKey_MapMarkerRadius";

    /**
     * Pin currently shown; render sets it and clear sets it to null.
     */
    private OrderMapPins.PinItem markderData;

    /**
     * Pin icon size in px, read from the view tagged mapPinViewIdentifier; it stays 0 when the
     * template cannot be built or the tag is not found.
     */
    private int iconSizeWidth = 0, iconSizeHeight = 0;

    /**
     * Root node size converted from dp to px and used only to centre the translation.
     */
    private int rootSizeWidth = 0, rootSizeHeight = 0;

    private AMap aMap;

    private MarkerLineRenderer drawInterface;

    private MapSimpleMistView simpleMistView;

    public MapMistMarker(@NonNull Context context, AMap map, MarkerLineRenderer drawInterface) {
        super(context);
        this.aMap = map;
        LeakWatcher.watchObject(this);
        this.drawInterface = drawInterface;
        // One embedded view serves every render; it is hidden and shown again instead of being
        // replaced.
        simpleMistView = new MapSimpleMistView(getContext());
        addView(simpleMistView);
    }

    @Override
    public void clear() {
        markderData = null;
        iconSizeWidth = 0;
        iconSizeHeight = 0;
        setTranslationX(0);
        setTranslationY(0);
        simpleMistView.setVisibility(GONE);
    }

    @Override
    public void render(OrderMapPins.PinItem displayData) {

        // Resetting first means a template that fails leaves a hidden marker of zero size rather
        // than the previous pin's size and position.
        iconSizeWidth = 0;
        iconSizeHeight = 0;

        rootSizeWidth = 0;
        rootSizeHeight = 0;

        setTranslationX(0);
        setTranslationY(0);

        simpleMistView.setVisibility(GONE);

        markderData = displayData;


        TemplateModel templateModel = buildTemplateModel(displayData.getOwner());
        if (templateModel != null) {
            MistItem mistItem = createMistView(getContext(), templateModel, displayData.getJson());
            if (mistItem != null) {
                float[] rootSize = mistItem.getRootNodeSize();
                // Only a root size with positive width and height makes the view visible; any
                // other result leaves it GONE.
                if (rootSize != null && rootSize.length >= 2 && rootSize[0] > 0 && rootSize[1] > 0) {

                    // The cast truncates before conversion, so a 36.7 dp width is converted as 36
                    // dp.
                    rootSizeWidth = ScreenUtil2.dpToPxRounded((int) rootSize[0]);
                    rootSizeHeight = ScreenUtil2.dpToPxRounded((int) rootSize[1]);

                    simpleMistView.setVisibility(VISIBLE);

                    simpleMistView.setViewPortSize(rootSize[0], rootSize[1]);
                    simpleMistView.updateViewWithMaker(templateModel, displayData.getJson(), drawInterface);

                    // Animated templates use the width and height requested in the layout params,
                    // because getWidth and getHeight report only the size from the last layout
                    // pass.
                    if (displayData.getOwner().isAnimated()) {
                        //动画模板：取布局参数中的宽高
                        try {
                            final View rootView = simpleMistView.findViewWithTag("mapPinViewIdentifier");
                            if (rootView != null) {
                                iconSizeWidth = rootView.getLayoutParams().width;
                                iconSizeHeight = rootView.getLayoutParams().height;
                            }
                        } catch (Exception exception) {
                            exception.printStackTrace();
                        }
                    } else {
                        //非动画模板：取视图当前宽高
                        View rootView = simpleMistView.findViewWithTag("mapPinViewIdentifier");
                        if (rootView != null) {
                            iconSizeWidth = rootView.getWidth();
                            iconSizeHeight = rootView.getHeight();
                        }
                    }
                }
            }
        }
    }

    @Override
    public Size getDisplaySize() {
        // Reports 0 by 0 whenever render found no tagged pin view.
        return new Size(iconSizeWidth, iconSizeHeight);
    }

    @Override
    public LatLng getLatLng() {
        // A line pin has no single point, so it reports no coordinate.
        if (markderData.isLine()) return null;

        return new LatLng(markderData.getLatitude(), markderData.getLongitude());
    }

    @Override
    public void updatePosition() {
        Point ret = null;

        // A route line is handed to drawRouteSearch and leaves ret null, so the marker does not
        // move; a plain line places the marker at the point drawLine returns; with no renderer
        // nothing moves.
        if (markderData.isLine()) {
            //绘制线
            if (drawInterface != null) {
                LatLng strat = new LatLng(markderData.getStartLatitude(), markderData.getStartLongitude());
                LatLng end = new LatLng(markderData.getEndLatitude(), markderData.getEndLongitude());
                if (markderData.isRouteLine()) {
                    drawInterface.drawRouteSearch(strat, end);
                } else {
                    ret = drawInterface.drawLine(strat, end);
                }
            }
        } else {
            //直接绘制 非线
            LatLng nowPosition = new LatLng(markderData.getLatitude(), markderData.getLongitude());
            // Converts the pin's coordinate to a pixel position on the map's screen.
            ret = aMap.getProjection().toScreenLocation(nowPosition);
        }

        if (ret != null) {
            // Subtracting half the root size centres the view on the point: a point at (300, 500)
            // with an 80 by 60 px root gives a translation of (260, 470).
            setTranslationX(ret.x - rootSizeWidth / 2.0F);
            setTranslationY(ret.y - rootSizeHeight / 2.0F);
        }
    }

    private TemplateModel buildTemplateModel(OrderMapPins pins) {
        // Returns null when the owner, its template map or its template id is missing, or when the
        // id is not a key in the map.
        if (pins == null || pins.getMistTemplates() == null || pins.getTemplateId() == null) {
            return null;
        }

        MistTemplate templateItem = pins.getMistTemplates().get(pins.getTemplateId());
        if (templateItem == null) {
            return null;
        }

        return MistManager.createTemplateModel(templateItem);
    }

    private static MistItem createMistView(Context context, TemplateModel templateModel, JSONObject data) {
        MistItem mistItem = null;
        // Every Throwable is caught and printed, so a broken template gives null or an item that
        // may lack a root size, which render checks for.
        try {
            mistItem = MistManager.getInstance().createMistItem(context, templateModel, data);
            if (mistItem != null) {
                mistItem.buildDisplayNode(Float.NaN, Float.NaN, 0);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return mistItem;
    }

    static public class MapSimpleMistView extends SimpleMistView {

        public MapSimpleMistView(@NonNull Context context) {
            super(context);
        }

        public void updateViewWithMaker(TemplateModel templateModel, Object data, Object extData) {
            updateView(templateModel, data);
            // The extra object is cached only when updateView left a valid item behind.
            if (extData != null && mMistItem != null && mMistItem.getIsValid()) {
                mMistItem.commonCache.put(CACHED_KEY_RADIUS, extData);
            }
        }
    }
}
