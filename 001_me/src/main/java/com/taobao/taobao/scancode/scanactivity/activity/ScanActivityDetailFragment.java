/*
 * Fragment that fetches the detail of one scan activity by id and renders its logo, its subtitle
 * and numbered rule rows, with inline <b> markup turned into bold dark text. The owner calls init
 * before the view is created. onCreateView then inflates the layout, wires the buttons and starts
 * the request through loadScanActivityDetail. GetScanActivityDetailListener receives the answer:
 * errors switch to the retry view, and data goes to updateActivityDetailView, which adds one row
 * per detail item and switches to the success view. A successful render records the id in shared
 * preferences as viewed.
 */
package com.taobao.taobao.scancode.scanactivity.activity;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.taobao.util.TaoLog;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.taobao.android.scancode.R;
import com.taobao.phenix.intf.Phenix;
import com.taobao.tao.Globals;
import com.taobao.tao.remotebusiness.IRemoteBaseListener;
import com.taobao.tao.remotebusiness.RemoteBusiness;
import com.taobao.tao.util.TaoHelper;
import com.taobao.taobao.scancode.scanactivity.object.QueryActivityDetailRequest;
import com.taobao.taobao.scancode.scanactivity.object.QueryActivityDetailResponse;
import com.taobao.taobao.scancode.scanactivity.object.ScanActivityDetailData;
import com.taobao.taobao.scancode.v2.utils.CodeMarkerUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import mtopsdk.mtop.common.MtopListener;
import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

public class ScanActivityDetailFragment extends Fragment {
    /**
     * Public name of the preferences file that holds one boolean flag per viewed activity id.
     */
    public static final String KEY_VIEWED_DETAILS_PREFERENCES = "VIEWED_ACTIVITIES_DETAILS";
    private static final String TAG = "SCAN_ACTIVITY_DETAIL_FRAGMENT";
    /**
     * Each state makes exactly one of the scroller, the loading view and the retry view visible.
     */
    private enum ViewState {
        LOADING,
        LOADING_SUCCESS,
        LOADING_FAIL
    }
    private String activityTitle;
    private ImageView imageViewScanActivityLogo;
    private TextView textViewActivityTitle;
    private ViewGroup textViewActivityDetails;
    private View viewLoadingContainer;
    private View viewRetryContainer;
    private TextView viewCloseActivityDetails;
    private View viewReloadDetails;
    private ScrollView activityDetailsScrollView;
    /**
     * Set only by init when both values are non-null; while false, onCreateView returns no view.
     */
    private boolean initialized;
    private String activityId;
    private GetScanActivityDetailListener getScanActivityDetailListener;
    /**
     * Built on the first load and reused by retries, so it keeps the id that was set at that time.
     */
    private QueryActivityDetailRequest queryActivityDetailRequest;

    //RemoteBusiness biz id
    private int bizID = 91;

    /**
     * @param activityId    Activity uniq ID
     * @param activityTitle activity title
     * @return whether both values were given
     */
    public boolean init(String activityId, String activityTitle) {
        // Both values are stored even when one is null; initialized is set only when both are
        // present and is never cleared here.
        this.activityId = activityId;
        this.activityTitle = activityTitle;
        if (this.activityId != null && this.activityTitle != null) {
            this.initialized = true;
        } else {
            return false;
        }
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = null;
        if (initialized) {
            view = inflater.inflate(R.layout.scancode_activity_detail_fragment, container, false);
            initView(view);
            loadScanActivityDetail();
        }
        // Returns null when init has not succeeded, so the fragment then has no UI.
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void initView(View view) {
        imageViewScanActivityLogo = (ImageView) view.findViewById(R.id.scancode_activity_logo);
        textViewActivityTitle = (TextView) view.findViewById(R.id.scancode_activity_title);
        textViewActivityDetails = (ViewGroup) view.findViewById(R.id.scancode_activity_details);
        viewLoadingContainer = view.findViewById(R.id.scancode_activity_details_loading);
        viewRetryContainer = view.findViewById(R.id.scancode_activity_details_retry);
        viewReloadDetails = view.findViewById(R.id.scancode_activity_reload_btn);
        viewCloseActivityDetails = (TextView) view.findViewById(R.id.scancode_activity_close_btn);

        textViewActivityTitle.setText(activityTitle);

        viewCloseActivityDetails.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the fragment rather than removing it, so its views and loaded rows stay;
                // commitAllowingStateLoss lets the commit go through even after the activity has
                // saved its state.
                getActivity().getSupportFragmentManager().beginTransaction().hide(ScanActivityDetailFragment.this).commitAllowingStateLoss();
            }
        });

        viewReloadDetails.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A retry reuses the same request and listener.
                loadScanActivityDetail();
            }
        });

        activityDetailsScrollView = (ScrollView) view.findViewById(R.id.scancode_activity_details_scroller);
        activityDetailsScrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning true makes the framework skip onTouchEvent, so this manual call is the
                // only one; the scroll view scrolls and the event counts as consumed.
                v.onTouchEvent(event);
                return true;
            }
        });
        CodeMarkerUtils.get().post("Activity_ui");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private void loadScanActivityDetail() {
        if (getScanActivityDetailListener == null) {
            getScanActivityDetailListener = new GetScanActivityDetailListener();
        }
        if (queryActivityDetailRequest == null) {
            queryActivityDetailRequest = new QueryActivityDetailRequest();
            queryActivityDetailRequest.activityId = activityId;
        }

        // The listener is cast to MtopListener, so GetScanActivityDetailListener must be one at
        // runtime or the cast throws.
        RemoteBusiness rb = RemoteBusiness.build(Globals.getApplication(), queryActivityDetailRequest, TaoHelper.getTTID()).registeListener((MtopListener) getScanActivityDetailListener);
        rb.setBizId(bizID);
        rb.startRequest(QueryActivityDetailResponse.class);
    }

    private void markAsViewed() {
        // Needs an attached activity; stores one boolean per activity id.
        SharedPreferences preferences = getActivity().getSharedPreferences(KEY_VIEWED_DETAILS_PREFERENCES, Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(this.activityId, true);
        // apply writes in the background without blocking the UI thread.
        editor.apply();
    }

    private void updateActivityDetailView(ScanActivityDetailData data) {

        // When data or its detail array is missing, the view state stays as it was.
        if (data != null && null != data.detail) {
            if (data.imgUrl != null) {
                Phenix.instance()
                      .load(data.imgUrl)
                      .into(imageViewScanActivityLogo);
            }
            TextView textViewSubTitle = (TextView) textViewActivityDetails.findViewById(R.id.scancode_activity_details_subtitle);
            textViewSubTitle.setText(data.subTitle);
            // The lazy match stops at the first closing tag, and only marked text that contains no
            // whitespace matches.
            Pattern lightPattern = Pattern.compile("<b>\\S*?</b>");
            try {

                for (int i = 0; i < data.detail.length; i++) {

                    LayoutInflater layoutInflater = getActivity().getLayoutInflater();
                    View view = layoutInflater.inflate(R.layout.scancode_activity_detail_item, null);
                    // Each item must be a map with a text entry; a failed cast or a missing text
                    // throws and lands in the catch below.
                    Map<String, String> detailContent = (Map<String, String>) data.detail[i];

                    TextView textViewDetailIndex = (TextView) view.findViewWithTag("scanacode_detail_item_index");
                    // Row numbers start at 1.
                    textViewDetailIndex.setText(String.valueOf(i + 1));


                    String contentString = detailContent.get("text");


                    // Match positions are recorded in the text before the tags are removed.
                    List<Position> groupPos = new ArrayList<Position>();
                    Matcher lightMatcher = lightPattern.matcher(contentString);
                    while (lightMatcher.find()) {
                        groupPos.add(new Position(lightMatcher.start(), lightMatcher.end()));
                    }
                    contentString = contentString.replace("<b>", "");
                    contentString = contentString.replace("</b>", "");

                    SpannableString content = new SpannableString(contentString);


                    // shift each match left by the tags removed before it
                    for (int j = 0; j < groupPos.size(); j++) {
                        final Position p = groupPos.get(j);
                        final int offset = ("<b>".length() + "</b>".length()) * j;
                        final int start = p.start - offset;
                        // In a<b>x</b>c<b>yz</b> the matches are [1,9) and [10,19); after
                        // stripping to axcyz, j=0 gives [1,2) for x, and j=1 with offset 7 gives
                        // [3,5) for yz.
                        final int end = p.end + start - p.start - "</b>".length() - "<b>".length();
                        content.setSpan(new StyleSpan(Typeface.BOLD), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        content.setSpan(new ForegroundColorSpan(Color.parseColor("#3d4245")), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }


                    TextView textViewDetailContent = (TextView) view.findViewWithTag("scancode_detail_item_content");
                    textViewDetailContent.setText(content);
                    // Rows are appended to the container; nothing here clears earlier rows first.
                    textViewActivityDetails.addView(view);

                }

            } catch (Throwable t) {
                // Any failure while building rows shows the retry view and skips markAsViewed.
                TaoLog.Loge(TAG, t.getMessage());
                updateViewState(ViewState.LOADING_FAIL);
                return;
            }
            // Only a full render marks the id as viewed.
            updateViewState(ViewState.LOADING_SUCCESS);
            markAsViewed();
        }
    }

    /**
     * Needs the views bound by initView; the close button gets the play-hint label only on
     * success.
     */
    private void updateViewState(ViewState state) {
        switch (state) {
            case LOADING:
                activityDetailsScrollView.setVisibility(View.GONE);
                viewLoadingContainer.setVisibility(View.VISIBLE);
                viewRetryContainer.setVisibility(View.GONE);
                viewCloseActivityDetails.setText(getResources().getString(R.string.scancode_activity_close));
                break;
            case LOADING_FAIL:
                activityDetailsScrollView.setVisibility(View.GONE);
                viewLoadingContainer.setVisibility(View.GONE);
                viewRetryContainer.setVisibility(View.VISIBLE);
                viewCloseActivityDetails.setText(getResources().getString(R.string.scancode_activity_close));
                break;
            case LOADING_SUCCESS:
                activityDetailsScrollView.setVisibility(View.VISIBLE);
                viewLoadingContainer.setVisibility(View.GONE);
                viewRetryContainer.setVisibility(View.GONE);
                viewCloseActivityDetails.setText(getResources().getString(R.string.scancode_activity_know_how_to_play));
                break;
        }
    }

    /**
     * Start and end offsets of one <b> match in the unstripped text, with the end exclusive.
     */
    private class Position {
        int start;
        int end;

        Position(int start, int end) {

            this.start = start;
            this.end = end;

        }
    }

    /**
     * System errors and business errors both switch to the retry view.
     */
    private class GetScanActivityDetailListener implements IRemoteBaseListener {
        @Override
        public void onSystemError(int i, MtopResponse mtopResponse, Object o) {
            updateViewState(ViewState.LOADING_FAIL);
        }

        @Override
        public void onSuccess(int i, MtopResponse mtopResponse, BaseOutDo baseOutDo, Object o) {
            // A null result object leaves the current state in place.
            if (baseOutDo != null) {
                QueryActivityDetailResponse apiResponse = (QueryActivityDetailResponse) baseOutDo;
                ScanActivityDetailData data = apiResponse.getData();
                updateActivityDetailView(data);
            }
        }

        @Override
        public void onError(int i, MtopResponse mtopResponse, Object o) {
            updateViewState(ViewState.LOADING_FAIL);
        }
    }
}
