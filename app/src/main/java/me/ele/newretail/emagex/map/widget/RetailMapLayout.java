/*
 * Hosts an order-detail map card inside a page container view. onCreateView builds a MapPresenter
 * on this layout and adds a BlueGradientView overlay on top, both bound to the same page context.
 * Each onUpdate turns the card fields into an OrderInfo and then either renders the map or hides
 * it, passing the same show flag to the overlay. While the view is attached, page scroll messages
 * go to the overlay, which also forwards scroll changes to the presenter as a listener.
 * onCreateView must run before the view is attached for scrolling to be wired, and detaching
 * destroys the presenter for good.
 */
package me.ele.newretail.emagex.map.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONObject;

import java.util.Map;

import me.ele.android.lmagex.PageContext2;
import me.ele.android.lmagex.j.Message2;
import me.ele.android.lmagex.j.MessageListener;
import me.ele.android.lmagex.model.CardModel;
import me.ele.newretail.common.log2.NrLog;
import me.ele.newretail.emagex.map.MapPresenter;
import me.ele.newretail.order.model.OrderInfo;

public class RetailMapLayout extends FrameLayout implements MessageListener {

    public static final String TAG = "RetailMapLayout";
    /**
     * Page context set by onCreateView; until then it is null, so the scroll subscription and the
     * map number lookup are skipped.
     */
    private PageContext2 lMagexContext;

    /**
     * Created in onCreateView and set back to null by onDestroy, so every use checks it for null
     * first.
     */
    private MapPresenter mapPresenter;

    private BlueGradientView blueOverlayView;

    public RetailMapLayout(@NonNull Context context) {
        this(context, null);
    }

    public RetailMapLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setTag(TAG);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        int mode = MeasureSpec.getMode(heightMeasureSpec);
        // An AT_MOST height is taken as an exact height
        if (mode == View.MeasureSpec.AT_MOST) {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        }
        setMeasuredDimension(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Call this once, before the view is attached; a second call would create a new presenter and
     * add a second overlay.
     */
    public void onCreateView(PageContext2 pageContext) {
        this.lMagexContext = pageContext;
        mapPresenter = new MapPresenter(pageContext.getContext());
        mapPresenter.onCreateView(this, pageContext);

        blueOverlayView = new BlueGradientView(getContext());
        blueOverlayView.setlMagexContext(lMagexContext);
        addView(blueOverlayView);
    }

    public boolean onUpdate(CardModel cardModel) {
        try {
            JSONObject data = cardModel.getFields();
            OrderInfo orderInfos = null;
            // Only fields that contain a showMap key become an OrderInfo; null, empty or keyless
            // fields leave it null, so the map is hidden.
            if (data != null && !data.isEmpty() && data.containsKey("showMap")) {
                orderInfos = data.toJavaObject(OrderInfo.class);
            }

            if (orderInfos != null) {
                orderInfos.setDataObj(data);
            }
            boolean showMap = orderInfos != null && orderInfos.isShowMap();
            NrLog.remoteInfo(TAG, "[%s]onUpdate showMap=%b,completed=%b", this, showMap, orderInfos != null && orderInfos.isCompleted());
            if (mapPresenter != null) {
                if (showMap) {
                    mapPresenter.render(orderInfos,mapNumber());
                } else {
                    mapPresenter.setVisibility(View.GONE);
                }
            }

            if (blueOverlayView != null) {
                blueOverlayView.onUpdate(showMap);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Returns true in every case, including when parsing or rendering throws and the exception
        // is only printed.
        return true;
    }

    // Map approval number, taken from the top space card's props when present
    private String mapNumber(){
        // Default used when there is no context, no top space card or no mapApprovalNumbe prop,
        // and also when the lookup throws.
        String mapApprovalNumbe = "GS（2024）4723号";
        try {
            if (lMagexContext != null && lMagexContext.getDataSource() != null) {
                CardModel topSpaceModel = lMagexContext.getDataSource().getCardModelById("retail_t3_order_detail_top_space");
                if (topSpaceModel != null) {
                    JSONObject data = topSpaceModel.getProps();
                    if (data.containsKey("mapApprovalNumbe")) {
                        mapApprovalNumbe = data.getString("mapApprovalNumbe");
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mapApprovalNumbe;
    }

    @Override
    public void onMessage(PageContext2 pageContext, Message2 message2) {
        if (message2 != null && "on-page-scroll".equals(message2.getType())) {
            Object tmp = message2.getPayload();
            if (tmp instanceof Map) {
                Map<String, Object> data = (Map<String, Object>) tmp;
                // Only an offsetY value under that key is forwarded; a missing key is ignored.
                Integer offsetY = (Integer) data.get("offsetY");
                if (offsetY != null && blueOverlayView != null) {
                    blueOverlayView.onScroll(offsetY);
                }
            }
        }
    }


    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (lMagexContext != null) {
            // Subscribing here and unsubscribing in onDetachedFromWindow limits scroll messages to
            // the time the view is attached.
            lMagexContext.getDataLoader().subscribe("on-page-scroll", this);
        }
        if (blueOverlayView != null) {
            blueOverlayView.addOnScrollChangedListener(mapPresenter);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (lMagexContext != null) {
            lMagexContext.getDataLoader().unsubscribe("on-page-scroll", this);
        }
        if (blueOverlayView != null) {
            blueOverlayView.removeOnScrollListener(mapPresenter);
        }
        // Detaching ends the presenter for good: afterwards onUpdate, onResume and onPause no
        // longer reach it, even if the view is attached again.
        onDestroy();
    }

    public void onResume() {
        if (mapPresenter != null) {
            mapPresenter.onResume();
        }
    }

    public void onPause() {
        if (mapPresenter != null) {
            mapPresenter.onPause();
        }
    }

    public void onDestroy() {
        if (mapPresenter != null) {
            mapPresenter.onDestroy();
            mapPresenter = null;
        }
    }

    @Override
    public String toString() {
        // Class name plus hash, which the log line in onUpdate prints to tell instances apart.
        return getClass().getName() + "@" + Integer.toHexString(hashCode());
    }
}
