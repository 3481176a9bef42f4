/*
 * Shows a list of nearby place suggestions for a map point and keyword, with loading, error,
 * notice and "search instead" tip states. A search starts from requestAddressMtop or
 * requestAddress. On success the callback hides the error area, passes the results to the
 * listener, fills the adapter and scrolls to the top. On failure, showErrorView sets up the error
 * view with a retry. The tip appears when the user scrolls past half the list, when the blank
 * footer comes fully into view, or after ten seconds of visibility, and tapping its link calls
 * goToSearchListener. A notice text is kept in noticeText and shown only while the list has items.
 */
package me.ele.application.ui.address;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.maps.model.LatLng;

import java.util.Collections;
import java.util.List;

import me.ele.R;
import me.ele.address.util.AddressApiClient;
import me.ele.android.network.Call2;
import me.ele.android.network.error.ErrorType;
import me.ele.android.network.gateway.GatewayRequest;
import me.ele.android.network.gateway.error.GatewayException;
import me.ele.base.AppLogger;
import me.ele.base.http.mtop.Cancelable;
import me.ele.base.http.mtop.MtopRetCode;
import me.ele.base.http.mtop.ResponseCallback;
import me.ele.base.network.EmptyCallback;
import me.ele.base.network.NetService;
import me.ele.base.utils.CollectionUtils2;
import me.ele.base.utils.MainHandler2;
import me.ele.base.utils.ScreenUtil2;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.base.ut.ParamsBuilder;
import me.ele.base.ut.SpmTail;
import me.ele.component.errorview.EleErrorView;
import me.ele.component.widget.ContentLoadingLayout;
import me.ele.components.recyclerview.EMRecyclerView;
import me.ele.service.address2.PoiListResult;
import me.ele.service.address2.PoiSearchResult;

/**
 * Extends ContentLoadingLayout, so showAlscLoading and hideLoading bracket every search.
 */
public class SuggestionAddressView extends ContentLoadingLayout {
    private static final String TAG = "SuggestionAddressView";

    protected EMRecyclerView recyclerView;
    protected ScrollView errorViewWrap;
    protected EleErrorView errorView;
    protected TextView digPoiTipView;

    /**
     * Invoked with a null View when the link in the tip text is tapped, so listeners must not
     * depend on the view argument.
     */
    private View.OnClickListener goToSearchListener;
    private RequestAddressListener requestAddressListener;

    /**
     * Holds the request from the last requestAddress call; it is reassigned on every call.
     */
    private GatewayRequest searchRequest;

    private SuggestionAddressAdapter adapter;

    /**
     * Pending notice text; checkNotice shows it after a later non-empty load if it could not be
     * shown when set; clearNotice sets it to empty.
     */
    private String noticeText;
    private LinearLayout noticeLayout;
    private TextView noticeTextView;

    /**
     * Handle of the latest requestAddressMtop call, cancelled before the next call replaces it.
     */
    private Cancelable mtopCancelable;

    public interface RequestAddressListener {
        /**
         * Receives the raw result list on every successful load, before the adapter is updated,
         * including when that list is empty.
         */
        void onAddressesLoaded(List<PoiSearchResult> poiSearchResults);
    }

    public SuggestionAddressView(Context context) {
        this(context, null);
    }

    public SuggestionAddressView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SuggestionAddressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The layout must be inflated first, because every findViewById below looks up views
        // inside it.
        setContentView(R.layout.address_widget_suggestion_address);

        noticeLayout = findViewById(R.id.notice_layout);
        noticeTextView = findViewById(R.id.notice_text);
        recyclerView = findViewById(R.id.suggestion_address_list);
        errorViewWrap = findViewById(R.id.error_view_wrap);
        errorView = findViewById(R.id.error_view);
        adapter = new SuggestionAddressAdapter(R.layout.address_item_suggestion_item_with_icon);

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);

        RecyclerView rv = recyclerView.getRecyclerView();
        if (rv != null) {
            // Blank footer; when it is fully visible the list has been scrolled to the end
            View footer = new View(getContext());
            // Width -1 is MATCH_PARENT; the 110dp height also leaves blank space below the last
            // suggestion.
            ViewGroup.LayoutParams footerLp = new ViewGroup.LayoutParams(-1, ScreenUtil2.dpToPx(110.0F));
            footer.setLayoutParams(footerLp);

            recyclerView.addFooterView(footer);

            rv.addOnScrollListener(new RecyclerView.OnScrollListener() {
                // Declared but never read or changed in the listener.
                private int scrollCount = 0;

                @Override
                public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    if (adapter != null && adapter.getItemCount() > 0) {
                        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                        if (layoutManager instanceof LinearLayoutManager) {
                            int firstVisiblePosition = ((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition();
                            // Fires once the first visible row reaches half the adapter's count,
                            // for example row 10 or later with 20 items; the integer division
                            // gives 0 for a single item, so any scroll shows the tip.
                            if (firstVisiblePosition >= (adapter.getItemCount() / 2)) {
                                showDigPoiTip();
                            }
                        }
                    }
                }

                @Override
                public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        if (adapter != null && adapter.getItemCount() > 0) {
                            Rect windowTouchRect = new Rect();
                            footer.getGlobalVisibleRect(windowTouchRect);
                            // The visible rect equals the footer's height only when no part of it
                            // is clipped, meaning the list has been scrolled to the very end; this
                            // is checked only when scrolling stops.
                            if (windowTouchRect.bottom - windowTouchRect.top == footer.getHeight()) {
                                showDigPoiTip();
                            }
                        }
                    }
                }
            });
        }

        digPoiTipView = findViewById(R.id.dig_poi_tip);
        initDigPoiTip();
    }

    public void requestAddressMtop(
            Lifecycle lifecycle,
            LatLng latLng,
            String keyword,
            double sugLat, double sugLng,
            Double bottomDpLat, Double bottomDpLng,
            Double topDpLat, Double topDpLng,
            int addressGuessType
    ) {
        // Cancels the previous pending call before starting a new one, so an older response cannot
        // follow a newer search.
        if (mtopCancelable != null) {
            mtopCancelable.cancel();
        }

        showAlscLoading();
        mtopCancelable = AddressApiClient.getInstance().searchPoiNearbyInMapAsync(lifecycle, 40, latLng.latitude,
                latLng.longitude, keyword, sugLat, sugLng,
                bottomDpLat, bottomDpLng, topDpLat, topDpLng, new ResponseCallback() {
                    @Override
                    public void onSuccess(Object o) {
                        PoiListResult result = (PoiListResult) o;
                        handleResult(result);
                    }

                    // Clears the error area before filling the list, so a successful retry
                    // replaces the error view with results.
                    public void handleResult(PoiListResult result) {
                        List<PoiSearchResult> poiSearchResults = result.getPoiList();
                        errorViewWrap.setVisibility(GONE);
                        if (requestAddressListener != null) {
                            requestAddressListener.onAddressesLoaded(poiSearchResults);
                        }
                        if (CollectionUtils2.isCollectionNotEmpty(poiSearchResults)) {
                            adapter.setItems(poiSearchResults);
                            // Returns to the top because the new results replace the whole list,
                            // and the old scroll position no longer means anything.
                            recyclerView.getRecyclerView().smoothScrollToPosition(0);

                            // Shows a notice that showNotice stored while the list was still
                            // empty.
                            checkNotice();
                        } else {
                            adapter.setItems(Collections.emptyList());
                        }
                        hideLoading();
                    }

                    @Override
                    public void onFailure(MtopRetCode retCode) {
                        // Network failures map to error type 102 and every other failure to 0; the
                        // same arguments are passed on so the retry button can repeat this exact
                        // search.
                        showErrorView(lifecycle, retCode.isNetworkError() ? 102 : 0,
                                latLng, keyword, sugLat, sugLng, bottomDpLat, bottomDpLng, topDpLat, topDpLng, addressGuessType);
                        hideLoading();
                    }
                });

    }

    public void requestAddress(
            LatLng latLng,
            String keyword,
            double sugLat, double sugLng,
            Double bottomDpLat, Double bottomDpLng,
            Double topDpLat, Double topDpLng,
            int addressGuessType
    ) {
        // When an earlier request exists, it is handed to NetService again before the new request
        // is built.
        if (searchRequest != null) {
            NetService.getInstance().sendRequest(searchRequest);
        }

        EmptyCallback searchCallback = new EmptyCallback<List<PoiSearchResult>>() {
            @Override
            public void onSuccess(Call2 call2, int i, List<PoiSearchResult> poiSearchResults) {
                // Mirrors handleResult in requestAddressMtop, except that hiding the loader
                // happens in onFinish rather than here.
                errorViewWrap.setVisibility(GONE);
                if (requestAddressListener != null) {
                    requestAddressListener.onAddressesLoaded(poiSearchResults);
                }
                if (CollectionUtils2.isCollectionNotEmpty(poiSearchResults)) {
                    adapter.setItems(poiSearchResults);
                    recyclerView.getRecyclerView().smoothScrollToPosition(0);

                    checkNotice();
                } else {
                    adapter.setItems(Collections.emptyList());
                }
            }

            @Override
            public void onFailure(GatewayException e) {
                super.onFailure(e);
                // Passes a null lifecycle, so the retry button on this error only records the
                // click and does not search again.
                showErrorView(null, (e.getErrorType() == ErrorType.NETWORK_ERROR) ? 102 : 0,
                        latLng, keyword, sugLat, sugLng, bottomDpLat, bottomDpLng, topDpLat, topDpLng, addressGuessType);
            }

            @Override
            public void onFinish(Call2 call2) {
                hideLoading();
            }
        };
        showAlscLoading();
        searchRequest = AddressApiClient.getInstance()
                .searchPoiNearbyInMap(40, latLng.latitude,
                    latLng.longitude, "", keyword, sugLat, sugLng,
                    bottomDpLat, bottomDpLng, topDpLat, topDpLng, addressGuessType, searchCallback);
    }

    private void showErrorView(Lifecycle lifecycle, int errorType, LatLng latLng, String keyword,
            double sugLat, double sugLng, Double bottomDpLat, Double bottomDpLng, Double topDpLat,
            Double topDpLng, int addressGuessType) {
        // Shift the error view up when the list area is too short to show it fully
        int deltaHeight = ScreenUtil2.dpToPx(290.0F) - recyclerView.getHeight();
        // Worked example: with the list 250dp tall, the difference is 40dp, so the margin becomes
        // -40dp and the subtitle stays. With the list 200dp tall, the difference is 90dp, so the
        // margin is capped at -55dp and the subtitle is cleared.
        if (deltaHeight > 0) {
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) errorView.getLayoutParams();
            if (layoutParams != null) {
                // The margin is set on the existing params object without calling setLayoutParams,
                // so it takes effect on the next layout pass.
                layoutParams.topMargin = -Math.min(deltaHeight, ScreenUtil2.dpToPx(55.0F));
            }
            if (deltaHeight > ScreenUtil2.dpToPx(55.0F)) {
                errorView.setErrorSubtitle("");
            }
        }

        errorViewWrap.setVisibility(VISIBLE);
        // Resets the view before setting the new type, so the state from an earlier error does not
        // carry over.
        errorView.reset();
        errorView.setErrorType(errorType);
        // Replaces the retry listener on every error, so a tap always repeats the most recent
        // failed search.
        errorView.setOnPositiveClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (lifecycle != null) {
                    requestAddressMtop(lifecycle, latLng, keyword,
                            sugLat, sugLng, bottomDpLat, bottomDpLng,
                            topDpLat, topDpLng, addressGuessType);
                }
                UTTrackerUtil.trackClick(errorView, "", ParamsBuilder.buildParams("type", utErrorType(errorType)),
                        new SpmTail("Abnormal", "dx119011"));
            }
        });
        // Records one exposure each time an error is shown, tagged with the same type code as the
        // click.
        UTTrackerUtil.trackExpo(errorView, "", ParamsBuilder.buildParams("type", utErrorType(errorType)),
                new SpmTail("Abnormal", "dx119011"));
    }

    public void setRequestAddressListener(RequestAddressListener requestAddressListener) {
        this.requestAddressListener = requestAddressListener;
    }

    @Override
    protected void onVisibilityChanged(@NonNull View changedView, int visibility) {
        AppLogger.logInfo("Address","SuggestionAddressView", "onVisibilityChanged, visibility=" + visibility);
        // Show the search tip after the view has stayed visible for 10 seconds
        if (visibility == VISIBLE && digPoiTipView != null && digPoiTipView.getVisibility() != VISIBLE) {
            MainHandler2.uiHandler.postDelayed(digPoiTipShowRunnable, 10000);
        } else {
            MainHandler2.uiHandler.removeCallbacks(digPoiTipShowRunnable);
        }
    }

    public void setGoToSearchListener(OnClickListener goToSearchListener) {
        this.goToSearchListener = goToSearchListener;
    }

    private void initDigPoiTip() {
        // In this ten-character text, the span from 6 to 10 covers the last four characters, and
        // only that part is clickable.
        SpannableString span = new SpannableString("找不到？可以搜索地址");
        span.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                if (goToSearchListener != null) {
                    goToSearchListener.onClick(null);
                }
                UTTrackerUtil.trackClick(widget, "", ParamsBuilder.create().build(),
                        new SpmTail("cx146323", "dx190115"));
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setColor(0xFFFF6200);
                ds.setUnderlineText(false);
            }
        }, 6, 10, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        digPoiTipView.setText(span);
        // Without LinkMovementMethod the ClickableSpan would not receive taps.
        digPoiTipView.setMovementMethod(LinkMovementMethod.getInstance());
        digPoiTipView.setHintTextColor(Color.TRANSPARENT);
    }

    private void showDigPoiTip() {
        // The visibility check makes the tip one-shot: scrolling, the footer and the timer can all
        // call this, but only the first call animates and tracks, and nothing in this class hides
        // the tip again.
        if (digPoiTipView != null && digPoiTipView.getVisibility() != VISIBLE) {
            digPoiTipView.setVisibility(VISIBLE);
            // Slides the tip up by 50dp while fading it to full opacity over 350ms. This relies on
            // the layout starting it lower and transparent.
            digPoiTipView.animate()
                .translationYBy(-ScreenUtil2.dpToPx(50.0F))
                .alpha(1f)
                .setDuration(350)
                .setInterpolator(new AccelerateInterpolator())
                .start();

            UTTrackerUtil.trackExpo(digPoiTipView, "", ParamsBuilder.create().build(),
                new SpmTail("cx146323", "dx190107"));
            UTTrackerUtil.trackExpo(digPoiTipView, "", ParamsBuilder.create().build(),
                new SpmTail("cx146323", "dx190115"));
        }
    }

    /**
     * Kept in a field so that removeCallbacks in onVisibilityChanged can cancel the same instance
     * that was posted.
     */
    private Runnable digPoiTipShowRunnable = new Runnable() {
        @Override
        public void run() {
            showDigPoiTip();
        }
    };

    public void showNotice(String notice) {
        // Null or empty text is ignored and leaves any earlier notice in place. Otherwise the text
        // is stored, but shown only when the list already has items; if not, checkNotice shows it
        // after the next non-empty load.
        if (!TextUtils.isEmpty(notice)) {
            noticeText = notice;
            if (adapter != null && adapter.getItemCount() > 0) {
                noticeLayout.setVisibility(VISIBLE);
                noticeTextView.setText(notice);

                trackNoticeExpo();
            }
        }
    }

    public void clearNotice() {
        // Emptying the stored text stops checkNotice from showing it again after later loads.
        noticeText = "";
        if (noticeLayout.getVisibility() == VISIBLE) {
            noticeTextView.setText("");
            noticeLayout.setVisibility(GONE);
        }
    }

    private void checkNotice() {
        // Skips the update when the notice is already visible, so its exposure is tracked only
        // once until clearNotice hides it.
        if (noticeLayout.getVisibility() != VISIBLE && !TextUtils.isEmpty(noticeText)) {
            noticeLayout.setVisibility(VISIBLE);
            noticeTextView.setText(noticeText);

            trackNoticeExpo();
        }
    }

    private void trackNoticeExpo() {
        // Sends whatever text the notice view currently shows, so it must be called after setText.
        UTTrackerUtil.trackExpo(noticeTextView, "",
                ParamsBuilder.buildParams("contenttext", String.valueOf(noticeTextView.getText())),
                new SpmTail("Abnormal", "dx256683"));
    }

    private String utErrorType(int errorType) {
        // Maps the error codes used by showErrorView to tracking values: 0 becomes "1", 102
        // becomes "2", and any other code becomes "3".
        switch (errorType) {
            case 0:
                return "1";
            case 102:
                return "2";
            default:
                return "3";
        }
    }
}
