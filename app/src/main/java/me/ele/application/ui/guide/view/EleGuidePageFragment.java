/*
 * Shows one guide page, an asset image with an optional button, and sends exposure tracking events
 * when the page is seen. The owner fills the content through the setters before the view is
 * created, because onFragmentViewCreated reads those fields once to fill the views. The visible
 * and exposed flags link setUserVisibleHint, onResume and onStop. A page made visible by its pager
 * before its view exists is still reported, and it is reported again after it is hidden or
 * stopped.
 */
package me.ele.application.ui.guide.view;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import com.taobao.phenix.request.SchemeInfo;
import com.taobao.uikit.extend.feature.view.TUrlImageView;

import java.util.HashMap;
import java.util.Map;

import me.ele.application.R;
import me.ele.base.ut.SpmTail;
import me.ele.base.BaseApplication;
import me.ele.base.ui.BaseFragment;
import me.ele.base.utils.AppUtils2;
import me.ele.base.utils.DensityUtils;
import me.ele.base.utils.SpmTracker;

public class EleGuidePageFragment extends BaseFragment {

    public static final String TAG = "EleGuidePageFragment";

    /**
     * Despite the name this is a pixel distance: 16% of the screen height, computed once when the
     * class loads. A 1920px screen gives 307.2, which becomes 307 when cast in
     * onFragmentViewCreated.
     */
    public static final double BUTTON_BOTTOM_MARGIN_RATIO = DensityUtils.getScreenHeight() * 0.16;

    public TUrlImageView imageView;
    public Button button;

    public String imageUrl;
    public boolean hasNextButton;
    public String buttonText;
    public String contentDescription;
    public View.OnClickListener buttonClickListener;
    public int position;

    /**
     * Holds the last value from setUserVisibleHint. exposed turns true once an exposure is sent
     * and is cleared when the page is hidden or stopped.
     */
    public boolean visible;
    public boolean exposed;

    public EleGuidePageFragment() {
        super();
    }

    public static EleGuidePageFragment newInstance() {
        return new EleGuidePageFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ele_guide_page_view);
    }

    @Override
    public void onFragmentViewCreated(View view, Bundle savedInstanceState) {
        super.onFragmentViewCreated(view, savedInstanceState);

        View currentView = getView();
        if (currentView == null) {
            return;
        }

        imageView = (TUrlImageView) currentView.findViewById(R.id.ele_guide_page_image_view);
        button = (Button) currentView.findViewById(R.id.ele_guide_page_button);
        FrameLayout buttonLayout = (FrameLayout) currentView.findViewById(R.id.ele_guide_page_button_layout);

        // The button shows only when a next button is requested and its text is non-empty;
        // otherwise its whole container is removed from layout.
        if (hasNextButton && !TextUtils.isEmpty(buttonText)) {
            button.setText(buttonText);
            buttonLayout.setVisibility(View.VISIBLE);
        } else {
            buttonLayout.setVisibility(View.GONE);
        }

        button.setOnClickListener(buttonClickListener);
        FrameLayout.LayoutParams buttonLayoutParams = (FrameLayout.LayoutParams) buttonLayout.getLayoutParams();
        buttonLayoutParams.bottomMargin = (int) BUTTON_BOTTOM_MARGIN_RATIO;
        buttonLayout.setLayoutParams(buttonLayoutParams);

        // imageUrl is treated as an asset path and wrapped into the image loader's asset scheme.
        imageView.setImageUrl(SchemeInfo.wrapAsset(imageUrl));
        imageView.setContentDescription(contentDescription);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Covers a page that became visible before its view existed, where reportExposure returned
        // without sending anything.
        if (visible && !exposed) {
            reportExposure();
        }
    }

    @Override
    public void onStop() {
        super.onStop();

        exposed = false;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        visible = isVisibleToUser;
        if (isVisibleToUser) {
            // This can run before the view is created; reportExposure then does nothing and
            // onResume sends the event later.
            reportExposure();
        } else {
            exposed = false;
        }
        super.setUserVisibleHint(isVisibleToUser);
    }

    public void setImageUrl(@NonNull String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setHasNextButton(boolean hasNextButton) {
        this.hasNextButton = hasNextButton;
    }

    public void setButtonText(String text) {
        this.buttonText = text;
    }

    public void setButtonClickListener(@NonNull View.OnClickListener listener) {
        this.buttonClickListener = listener;
    }

    public void setContentDescription(String contentDescription) {
        this.contentDescription = contentDescription;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    @Override
    public String getSpmb() {
        return "14476022";
    }

    @Override
    public String getPageName() {
        return "Page_HomePreview";
    }

    private void reportExposure() {
        // A null image view means the view is not built yet, so exposed stays false and onResume
        // can retry.
        if (imageView == null) {
            return;
        }

        exposed = true;

        Map<String, String> params = new HashMap<>();
        params.put("Version_id", AppUtils2.getVersionName(BaseApplication.get()));

        SpmTracker.trackExposure("Exposure-Show_NewGuidePic", params,
                new SpmTail("NewGuidePic", String.valueOf(position)));

        // The next-button event is sent whenever a button was requested, even if empty text left
        // the button hidden.
        if (hasNextButton) {
            SpmTracker.trackExposure("Exposure-Show_NewGuideNext", params,
                    new SpmTail("NewGuideNext", String.valueOf(position)));
        }
    }
}
