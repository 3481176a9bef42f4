/*
 * Lets the user mark up a screenshot and add a description, then uploads both as feedback.
 * onCreate takes the screenshot from the injected ScreenshotFeedbackManager and shows it under an
 * InkView. It wires ink and text listeners that all lead to FeedbackActionBar.updateSubmitButton,
 * which enables submit when there is a drawing or text. The draw and text tabs switch the editor
 * and keyboard through their selected flags, which isTextMode reads back. The action bar and tab
 * container slide in on entry and out before finish, and submitFeedback sends the marked-up image
 * with device and session data through AccountService.
 */
package me.ele.account.ui.feedback;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.orhanobut.hawk.Hawk;

import javax.inject.Inject;

import me.ele.CallbackEventD;
import me.ele.DeviceInfo;
import me.ele.DeviceUtils;
import me.ele.DialogUtils;
import me.ele.DisplayUtils;
import me.ele.KeyboardUtils;
import me.ele.StringUtils2;
import me.ele.TrackUtils;
import me.ele.UserService;
import me.ele.UserService2;
import me.ele.WindowUtils;
import me.ele.account.R;
import me.ele.account.biz.AccountService;
import me.ele.account.biz.api.ShakeFeedbackApi;
import me.ele.account.biz.callback.MaxTimesCallback;
import me.ele.account.biz.exception.OverMaxTimesException;
import me.ele.account.utils.ScreenshotFeedbackManager;
import me.ele.account.widget.InkView;
import me.ele.base.ui.ActivityContent;
import me.ele.base.ui.BaseActionBarActivity;
import me.ele.base.ui.CustomActionBar;
import me.ele.component.widget.LiveEditText;
import me.ele.component.widget.PromptToast;
import me.ele.foundation.Foundation;
import me.ele.naivetoast.NaiveToast;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class FeedbackActivity extends BaseActionBarActivity {

    /**
     * Serves both as the slide duration and as the delay before the enter slide and before finish,
     * so the exit waits exactly one slide length.
     */
    private static final int DEFAULT_DELAY_MS = 100;

    @Inject
    protected ScreenshotFeedbackManager imageUtils;

    @Inject
    protected AccountService feedbackService;

    @Inject
    protected UserService2 deviceInfo;

    @Inject
    protected UserService userSession;
    @BindView(R.id.operation_bar)
    protected LinearLayout drawTab;
    @BindView(R.id.crop_ok)
    protected LinearLayout textTab;

    @BindView(R.id.content_loading_layout)
    protected InkView inkView;
    @BindView(R.id.fill_space_view)
    protected ImageButton clearBtn;
    @BindView(R.id.square_layout)
    protected LiveEditText editor;

    @BindView(R.id.iv_photo)
    protected FrameLayout editorContainer;

    @BindView(R.id.loading)
    protected View tabContainer;

    private FeedbackActionBar actionBar;

    private ComponentRegistry hintHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setTheme(R.style.GreyTheme);
        // imageUtils is used right after super.onCreate, so it has to be injected by then. A
        // missing or recycled screenshot ends the activity before any view is set up.
        Bitmap bitmap = imageUtils.takeBitmap();
        if (bitmap == null || bitmap.isRecycled()) {
            finish();
        } else {
            setTitle(R.string.feedback);
            setContentView(R.layout.activity_feedback);
            WindowUtils.setStatusBarColor(getWindow(), Color.parseColor("#333333"));

            inkView.setMaxStrokeWidth(DisplayUtils.dp2px(1.5f));
            inkView.setColor(Color.RED);
            inkView.setBackgroundBitmap(bitmap);
            // While a stroke is in progress, both bars slide away and the clear button hides. They
            // come back when the stroke ends, and the submit state is refreshed after each end or
            // reset.
            inkView.setInkListener(new InkView.InkListener() {
                @Override
                public void onInkReset() {
                    setClearButtonVisible(false);
                    actionBar.updateSubmitButton();
                }

                @Override
                public void onInkStart() {
                    animateActionBar(false);
                    animateTabContainer(false);
                    setClearButtonVisible(false);
                }

                @Override
                public void onInkEnd() {
                    animateActionBar(true);
                    animateTabContainer(true);
                    setClearButtonVisible(true);
                    actionBar.updateSubmitButton();
                }
            });
            // Only afterTextChanged does anything here, because any edit can flip the submit
            // button between enabled and disabled.
            editor.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    actionBar.updateSubmitButton();

                }
            });
            // The screen opens in draw mode. isTextMode reads these selected flags, so they must
            // be set before any submit tap.
            drawTab.setSelected(true);
            textTab.setSelected(false);

            hintHelper = new ComponentRegistry(this);
            showFirstUseHint();
            // Refreshes once up front, because the listeners only react to later changes; with no
            // ink and empty text this leaves submit disabled.
            actionBar.updateSubmitButton();
            playEnterAnimation();
        }
    }

    @NonNull
    @Override
    protected ActivityContent createActionBar() {
        // The field is assigned here and later read by the ink, text and mode handlers, which call
        // updateSubmitButton on it.
        actionBar = new FeedbackActionBar(this);
        actionBar.setTitle(R.string.feedback);
        actionBar.setLeftText(R.string.exit);
        actionBar.setRightText(R.string.submit);

        actionBar.setOnActionClickListener(new CustomActionBar.OnActionClickListener() {
            @Override
            public void onLeftClick() {
                playExitAnimation();
            }

            @Override
            public void onRightClick() {
                // Sending needs text. With a drawing but no text, a tap in draw mode switches to
                // text mode, and a tap in text mode only shows a prompt. With text present, the
                // tap is tracked and the feedback is sent.
                if (!hasText()) {
                    if (isTextMode()) {
                        new PromptToast(getActivity())
                                .setMessage(R.string.please_describe_you_problem)
                                .setIcon(R.drawable.operation_prompt)
                                .show();
                    } else {
                        showTextMode();
                    }
                } else {
                    TrackUtils.track(FeedbackActivity.this, 1390);
                    submitFeedback();
                }
            }
        });
        return actionBar;
    }

    private void showDrawMode() {
        drawTab.setSelected(true);
        textTab.setSelected(false);

        // In draw mode the clear button appears only when there is ink to clear.
        setClearButtonVisible(inkView.hasInk());
        editorContainer.setVisibility(View.GONE);
        KeyboardUtils.hideKeyboard(this);

        actionBar.updateSubmitButton();
    }

    private void showTextMode() {
        drawTab.setSelected(false);
        textTab.setSelected(true);

        // In text mode the clear button is hidden and the editor is shown with the keyboard. The
        // tab flags set here are what isTextMode reads.
        setClearButtonVisible(false);
        editorContainer.setVisibility(View.VISIBLE);
        KeyboardUtils.showKeyboard(this, editor);

        actionBar.updateSubmitButton();
    }

    private boolean isTextMode() {
        return textTab.isSelected();
    }

    @OnClick(R.id.btn_clear)
    protected void onClearButtonClick() {
        // clearInk is posted to the ink view's queue, so it runs after the current click has been
        // handled rather than inside it.
        inkView.post(new Runnable() {
            @Override
            public void run() {
                inkView.clearInk();
            }
        });
    }

    @OnClick(R.id.feedback_tab_draw)
    protected void onDrawTabClick() {
        showDrawMode();
        showFirstTextHint();
    }

    @OnClick(R.id.feedback_tab_text)
    protected void onTextTabClick() {
        showTextMode();
    }

    @OnClick(R.id.feedback_editor_container)
    protected void onEditorBackgroundClick() {
        // Back to drawing; the text hint is shown once the keyboard is hidden
        showDrawMode();
        // The listener removes itself on the first hide, so the hint check runs once per
        // background tap.
        KeyboardUtils.get(this).setKeyboardListener(getWindow(), new KeyboardUtils.KeyboardListener() {
            @Override
            public void onKeyboardShown() {

            }

            @Override
            public void onKeyboardHidden() {
                showFirstTextHint();
                KeyboardUtils.get(FeedbackActivity.this).removeKeyboardListener();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Back does not close the screen at once; it plays the exit slide, which calls finish
        // after the delay.
        playExitAnimation();
    }

    private boolean hasDrawing() {
        return inkView.hasInk();
    }

    private boolean hasText() {
        return StringUtils2.isNotEmpty(editor.getText().toString());
    }

    private void playEnterAnimation() {
        final View view = actionBar.getActionBarView();
        // The first runnable pushes each bar off screen by its own height. The delayed one slides
        // both back to zero, so the screen opens with the bars sliding in.
        view.post(new Runnable() {
            @Override
            public void run() {
                view.setTranslationY(-view.getHeight());
                tabContainer.setTranslationY(tabContainer.getHeight());
            }
        });
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                animateActionBar(true);
                animateTabContainer(true);
            }
        }, DEFAULT_DELAY_MS);

    }

    private void playExitAnimation() {
        final View view = actionBar.getActionBarView();
        // Both bars slide out, and finish is posted DEFAULT_DELAY_MS later so the slide gets its
        // full time before the activity closes.
        view.post(new Runnable() {
            @Override
            public void run() {
                animateActionBar(false);
                animateTabContainer(false);
            }
        });
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                finish();
            }
        }, DEFAULT_DELAY_MS);
    }

    @Override
    public void finish() {
        super.finish();
        // Passing zero for both animations turns off the window transition, since the bars have
        // already slid out.
        overridePendingTransition(0, 0);
    }

    // Slides the action bar up out of view or back in, fading it as it goes
    private void animateActionBar(boolean visible) {
        final View view = actionBar.getActionBarView();
        int viewHeight = view.getHeight();
        // Cancelling first stops any running slide, so the translation read next is where it
        // stopped and the delta is measured from there.
        view.animate().cancel();
        float translationY = view.getTranslationY();
        float deltaY;
        // With a height of 120: hiding from 0 moves by -120, showing from -120 moves by +120 back
        // to 0, and showing from 0 moves by nothing.
        if (translationY != 0) {
            if (visible) {
                deltaY = -translationY;
            } else {
                deltaY = translationY - viewHeight;
            }
        } else {
            if (visible) {
                deltaY = 0;
            } else {
                deltaY = -viewHeight;
            }
        }
        float alpha = visible ? 1 : 0;
        view.animate().setDuration(DEFAULT_DELAY_MS)
                .translationYBy(deltaY)
                .alpha(alpha);
    }

    // Slides the tab container down out of view or back in, fading it as it goes
    private void animateTabContainer(boolean visible) {
        int viewHeight = tabContainer.getHeight();
        tabContainer.animate().cancel();
        float translationY = tabContainer.getTranslationY();
        float deltaY;
        // Works like the action bar but downward. With a height of 80: hiding from 0 moves by +80,
        // hiding from 30 moves by 50 to reach 80, and showing from 80 moves by -80 to 0.
        if (translationY != 0) {
            if (visible) {
                deltaY = -translationY;
            } else {
                deltaY = viewHeight - translationY;
            }
        } else {
            if (visible) {
                deltaY = 0;
            } else {
                deltaY = viewHeight;
            }
        }
        float alpha = visible ? 1 : 0;
        tabContainer.animate().setDuration(DEFAULT_DELAY_MS)
                .translationYBy(deltaY)
                .alpha(alpha);

    }

    private void setClearButtonVisible(boolean visible) {
        clearBtn.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void showFirstUseHint() {
        // The flag defaults to true when it has never been stored, so the splash appears on the
        // first visit only and the flag is then saved as false.
        if ((Boolean) Hawk.get("first_time_use_feedback", true)) {
            DialogUtils.show(new SplashContract(this));
            Hawk.put("first_time_use_feedback", false);
        }
    }

    public void showFirstTextHint() {
        // Follows the same one-time rule under its own key: the hint is anchored to the tab
        // container and marked as shown straight away.
        if ((Boolean) Hawk.get("first_time_use_text_feedback", true)) {
            hintHelper.showAt(tabContainer);
            Hawk.put("first_time_use_text_feedback", false);
        }
    }

    private void submitFeedback() {
        // On success a thank-you prompt shows and the screen slides out. Over-limit errors show
        // the exception's own message, and other failures show a network error, each for 2000 ms.
        final me.ele.Callback<Void> callback = new MaxTimesCallback<Void>() {
            @Override
            protected void onSuccess(Void aVoid) {
                new PromptToast(FeedbackActivity.this)
                        .setMessage(R.string.thank_you_for_your_feedback)
                        .setIcon(R.drawable.operation_done)
                        .show();
                playExitAnimation();
            }

            @Override
            protected void onMaxTimesExceeded(OverMaxTimesException exception) {
                NaiveToast.makeText(FeedbackActivity.this, exception.getMessage(), 2000)
                        .show();
            }

            @Override
            protected void onFailure(CallbackEventD event) {
                NaiveToast.makeText(FeedbackActivity.this, R.string.cannot_feedback_since_network_error, 2000)
                        .show();
            }
        };
        // The callback is bound to this activity and shows the submitting message before any
        // compression or upload starts.
        callback.bind(this).showLoading(getString(R.string.submitting));
        // OutOfMemoryError is caught along with exceptions, so a failed bitmap compression shows a
        // short failure toast instead of crashing the screen.
        try {
            // The ink view's bitmap is compressed and sent as a multipart part named resource,
            // labelled image/jpeg, with the file name screenshot.jpg.
            byte[] bytes = imageUtils.compressBitmap(inkView.getBitmap());
            RequestBody requestFile = RequestBody.create(MediaType.parse("image/jpeg"), bytes);
            MultipartBody.Part body = MultipartBody.Part.createFormData("resource", "screenshot.jpg", requestFile);

            ShakeFeedbackApi.ShakeFeedbackForm.FormBuilder formBuilder = new ShakeFeedbackApi.ShakeFeedbackForm().builder()
                    .setDeviceId(Foundation.getDeviceId())
                    .setMobileBrand(DeviceInfo.getMobileBrand())
                    .setElemeVersion(DeviceUtils.getAppVersion(this))
                    .setClientVersion(Build.VERSION.RELEASE + "," + Build.DISPLAY)
                    .setStGeohash(deviceInfo.getGeohash())
                    .setDescription(editor.getText().toString());
            // User id and mobile number are added only for a logged-in session; otherwise the form
            // carries the device data and the description alone.
            if (userSession.isLogin()) {
                formBuilder.setUserId(userSession.getUserId())
                        .setMobile(userSession.getMobile());
            }
            feedbackService.uploadImage(formBuilder.build(), body, callback);
        } catch (OutOfMemoryError | Exception e) {
            e.printStackTrace();
            NaiveToast.makeText(this, "反馈失败", 2000).show();
        }
    }

    /**
     * It is an inner class so refreshSubmitButton can read the activity's ink and text state
     * directly.
     */
    class FeedbackActionBar extends CustomActionBar {

        public FeedbackActionBar(BaseActionBarActivity activity) {
            super(activity);
        }

        @Override
        public ViewGroup createContentView(LayoutInflater inflater) {
            return wrapContent(inflater.inflate(R.layout.activity_base_feedback, getContainer(), false));
        }

        public ViewGroup getFeedbackContainer() {
            return (ViewGroup) getContentView().findViewById(R.id.feedback_container);
        }

        public void updateSubmitButton() {
            refreshSubmitButton();
        }

        private void refreshSubmitButton() {

            // The button is enabled when there is a drawing or text, and its text colour follows:
            // white when enabled, the color_6 resource when disabled.
            boolean enabled = hasDrawing() || hasText();

            TextView textView = getRightButton();

            textView.setEnabled(enabled);
            textView.setTextColor(enabled ? Color.WHITE : FeedbackActivity.this.getResources().getColor(R.color.color_6));
        }
    }

}
