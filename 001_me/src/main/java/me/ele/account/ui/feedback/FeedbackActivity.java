/*
 * Shows a feedback screen over a screenshot of the app: the user marks up the captured image in a
 * drawing tab or types a description in a text tab, then submits. onCreate captures the screenshot
 * and finishes at once if none is usable; otherwise it wires the InkView, the editor and the tab
 * listeners and plays an intro animation. FeedbackContent supplies the action bar, and each ink or
 * text change calls its refresh so the submit button follows the content. Submit first reads a
 * remote config URL: a non-empty value opens a web page with the annotated screenshot saved to app
 * storage, otherwise the screenshot and text are uploaded through AccountBiz. Exiting through the
 * left action, back or a successful upload slides the header and tabs out and finishes 100 ms
 * later with no system transition.
 */
package me.ele.account.ui.feedback;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.alibaba.mtl.appmonitor.AppMonitor;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.orhanobut.hawk.Hawk;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.orange.OrangeConfig;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import javax.inject.Inject;

import me.ele.R;
import me.ele.account.biz.AccountBiz;
import me.ele.account.biz.api.FeedbackApi;
import me.ele.account.utils.ScreenshotFeedback;
import me.ele.account.widget.InkView;
import me.ele.android.network.Request;
import me.ele.android.network.gateway.exception.GatewayException;
import me.ele.android.network.http.MediaType2;
import me.ele.android.network.http.RequestBody2;
import me.ele.android.network.multipart.MultipartBody;
import me.ele.base.network.NetworkCallback;
import me.ele.base.ui.ActionBarContent;
import me.ele.base.ui.BaseActionBarActivity;
import me.ele.base.ui.PageContent;
import me.ele.base.utils.DeviceUtil;
import me.ele.KeyboardUtils;
import me.ele.base.utils.StringUtils2;
import me.ele.base.utils.StatusBarUtils;
import me.ele.base.utils.ExposureTracker;
import me.ele.base.utils.DialogUtils;
import me.ele.base.utils.DisplayUtils;
import me.ele.component.widget.FloatingToast;
import me.ele.component.widget.LiveEditText;
import me.ele.log.Logger;
import me.ele.router.UrlRouter;
import me.ele.naivetoast.NaiveToast;
import me.ele.performance.core.AppMethodBeat;
import me.ele.service.settings.SettingsService;
import me.ele.util.IOUtils;

public class FeedbackActivity extends BaseActionBarActivity {

    /**
     * Dispatch target checked at the top of most methods: when AndroidInstantRuntime.support
     * accepts the method's key, the call is forwarded through ipc$dispatch with the receiver and
     * arguments, and the method's own body is skipped.
     */
    private static transient /* synthetic */ IpChange $ipChange;

    static {
        // Class-load tracing: the AppMethodBeat.i/o pair brackets the ReportUtil registration. The
        // same pattern repeats in each anonymous class below, and the numeric ids are opaque keys
        // passed through unchanged.
        AppMethodBeat.i(36202);
        ReportUtil.addClassCallTime(1805726061);
        AppMethodBeat.o(36202);
    }

    /**
     * Log tag for upload failures; the monitor alarm in onFailure passes its own literal class
     * name instead.
     */
    private static final String TAG = "FeedbackActivity";
    /**
     * Serves two timings: the delay before the intro animation and before finish() on exit, and
     * the duration of every header and tab animation. Changing it keeps the exit animation and the
     * finish delay in step.
     */
    private static final int DELAY_MS = 100;

    /**
     * Injected collaborators, used only after injection has run. screenshotHelper both captures
     * the background bitmap and compresses the annotated bitmap for upload, and feedbackService
     * performs the native upload. serviceGateway is not read in this class.
     */
    @Inject
    protected ScreenshotFeedback screenshotHelper;
    @Inject
    protected AccountBiz feedbackService;
    @Inject
    protected SettingsService serviceGateway;

    /**
     * View references filled by initViews() after setContentView. Every handler below depends on
     * them, so initViews must run before any listener or animation fires.
     */
    protected InkView inkView;
    protected ImageButton clearButton;
    protected View tabContainer;
    protected LinearLayout drawTab;
    protected LinearLayout textTab;
    protected FrameLayout editorContainer;
    protected LiveEditText editor;
    /**
     * Created in onCreateContent, not in onCreate. Ink and text listeners, the tab switches and
     * the animations all call refresh() or getHeaderView() on it, so it must exist before those
     * run.
     */
    private FeedbackContent feedbackContent;
    /**
     * Anchored tip shown at most once, by showTextFirstUseGuide. It is created at the end of
     * onCreate, so that method must not run before then.
     */
    private FeedbackPopup popup;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        AppMethodBeat.i(36169);
        IpChange ipChange = $ipChange;
        // The early returns here and in the other methods still call AppMethodBeat.o, so every i
        // call is paired with an o call.
        if (AndroidInstantRuntime.support(ipChange, "25343")) {
            ipChange.ipc$dispatch("25343", new Object[]{this, savedInstanceState});
            AppMethodBeat.o(36169);
            return;
        }

        super.onCreate(savedInstanceState);

        setTheme(R.style.GreyTheme);
        // The feedback canvas is a capture taken now. Without a usable bitmap there is nothing to
        // annotate, so a null or recycled result closes the activity before any view is inflated.
        Bitmap screenshot = screenshotHelper.takeScreenshot();
        if (screenshot == null || screenshot.isRecycled()) {
            finish();
            AppMethodBeat.o(36169);
            return;
        }

        // feedbackContent is used directly after this block, so the base class must have called
        // onCreateContent by the time these lines return.
        setTitle(R.string.feedback);
        setContentView(R.layout.activity_feedback);
        initViews();

        StatusBarUtils.setStatusBarColor(getWindow(), -13421773);

        // Drawing style: strokes up to 1.5 dp wide in red, over the captured screenshot as the
        // background.
        inkView.setMaxStrokeWidth(DisplayUtils.dp2px(1.5f));
        inkView.setColor(Color.RED);
        inkView.setBackgroundBitmap(screenshot);
        // While a stroke is drawn, the header, the tabs and the clear button are hidden so they
        // don't cover the canvas. When the stroke ends they come back and the submit button is
        // re-evaluated, because hasInk may now be true.
        inkView.setInkListener(new InkView.InkListener() {

            private static transient /* synthetic */ IpChange $ipChange;

            static {
                AppMethodBeat.i(36132);
                ReportUtil.addClassCallTime(135958202);
                ReportUtil.addClassCallTime(-997942464);
                AppMethodBeat.o(36132);
            }

            @Override
            public void onCleared() {
                AppMethodBeat.i(36129);
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "25203")) {
                    ipChange.ipc$dispatch("25203", new Object[]{this});
                    AppMethodBeat.o(36129);
                    return;
                }

                setClearVisible(false);
                feedbackContent.refresh();
                AppMethodBeat.o(36129);
            }

            @Override
            public void onDrawStart() {
                AppMethodBeat.i(36130);
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "25209")) {
                    ipChange.ipc$dispatch("25209", new Object[]{this});
                    AppMethodBeat.o(36130);
                    return;
                }

                animateHeader(false);
                animateTabContainer(false);
                setClearVisible(false);
                AppMethodBeat.o(36130);
            }

            @Override
            public void onDrawEnd() {
                AppMethodBeat.i(36131);
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "25205")) {
                    ipChange.ipc$dispatch("25205", new Object[]{this});
                    AppMethodBeat.o(36131);
                    return;
                }

                animateHeader(true);
                animateTabContainer(true);
                setClearVisible(true);
                feedbackContent.refresh();
                AppMethodBeat.o(36131);
            }

        });

        // Only afterTextChanged does work. It refreshes after every edit so the submit button
        // tracks whether the editor is non-empty.
        editor.addTextChangedListener(new TextWatcher() {

            private static transient /* synthetic */ IpChange $ipChange;

            static {
                AppMethodBeat.i(36147);
                ReportUtil.addClassCallTime(135958203);
                ReportUtil.addClassCallTime(1670231405);
                AppMethodBeat.o(36147);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                AppMethodBeat.i(36144);
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "25287")) {
                    ipChange.ipc$dispatch("25287", new Object[]{this, s, start, count, after});
                    AppMethodBeat.o(36144);
                    return;
                }

                AppMethodBeat.o(36144);
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                AppMethodBeat.i(36145);
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "25289")) {
                    ipChange.ipc$dispatch("25289", new Object[]{this, s, start, before, count});
                    AppMethodBeat.o(36145);
                    return;
                }

                AppMethodBeat.o(36145);
            }

            @Override
            public void afterTextChanged(Editable s) {
                AppMethodBeat.i(36146);
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "25285")) {
                    ipChange.ipc$dispatch("25285", new Object[]{this, s});
                    AppMethodBeat.o(36146);
                    return;
                }

                feedbackContent.refresh();
                AppMethodBeat.o(36146);
            }
        });

        // The screen opens in drawing mode. The editor container's initial visibility comes from
        // the layout, not from this code.
        drawTab.setSelected(true);
        textTab.setSelected(false);
        // The popup must exist before showTextFirstUseGuide can run from the draw tab or from
        // keyboard hiding.
        popup = new FeedbackPopup(this);

        // The guide dialog is shown once per install, tracked by a Hawk flag.
        showFirstUseGuide();

        // Sets the initial submit state: disabled unless ink or text already exists.
        feedbackContent.refresh();
        animateIn();
        AppMethodBeat.o(36169);
    }

    /**
     * Binds the layout views and attaches the click handlers. Callers must have run
     * setContentView(R.layout.activity_feedback) first, or findViewById returns null and the casts
     * and setOnClickListener calls fail.
     */
    private void initViews() {
        AppMethodBeat.i(36170);
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "25326")) {
            ipChange.ipc$dispatch("25326", new Object[]{this});
            AppMethodBeat.o(36170);
            return;
        }

        inkView = (InkView) findViewById(R.id.ink_view);
        clearButton = (ImageButton) findViewById(R.id.btn_clear);

        tabContainer = findViewById(R.id.feedback_tab_container);
        drawTab = (LinearLayout) findViewById(R.id.feedback_tab_draw);
        textTab = (LinearLayout) findViewById(R.id.feedback_tab_text);

        editorContainer = (FrameLayout) findViewById(R.id.feedback_editor_container);
        editor = (LiveEditText) findViewById(R.id.feedback_editor);

        // The clear button only wipes the ink. Hiding the button and refreshing submit happen in
        // the ink listener's onCleared.
        clearButton.setOnClickListener(new View.OnClickListener() {

            private static transient /* synthetic */ IpChange $ipChange;

            static {
                AppMethodBeat.i(36149);
                ReportUtil.addClassCallTime(135958204);
                ReportUtil.addClassCallTime(-1201612728);
                AppMethodBeat.o(36149);
            }

            @Override
            public void onClick(View v) {
                AppMethodBeat.i(36148);
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "25305")) {
                    ipChange.ipc$dispatch("25305", new Object[]{this, v});
                    AppMethodBeat.o(36148);
                    return;
                }

                clearInk();
                AppMethodBeat.o(36148);
            }
        });

        drawTab.setOnClickListener(new View.OnClickListener() {

            private static transient /* synthetic */ IpChange $ipChange;

            static {
                AppMethodBeat.i(36151);
                ReportUtil.addClassCallTime(135958205);
                ReportUtil.addClassCallTime(-1201612728);
                AppMethodBeat.o(36151);
            }

            @Override
            public void onClick(View v) {
                AppMethodBeat.i(36150);
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "25281")) {
                    ipChange.ipc$dispatch("25281", new Object[]{this, v});
                    AppMethodBeat.o(36150);
                    return;
                }

                selectDraw();
                AppMethodBeat.o(36150);
            }
        });

        textTab.setOnClickListener(new View.OnClickListener() {

            private static transient /* synthetic */ IpChange $ipChange;

            static {
                AppMethodBeat.i(36153);
                ReportUtil.addClassCallTime(135958206);
                ReportUtil.addClassCallTime(-1201612728);
                AppMethodBeat.o(36153);
            }

            @Override
            public void onClick(View v) {
                AppMethodBeat.i(36152);
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "25216")) {
                    ipChange.ipc$dispatch("25216", new Object[]{this, v});
                    AppMethodBeat.o(36152);
                    return;
                }

                selectText();
                AppMethodBeat.o(36152);
            }
        });

        // Tapping the editor's surrounding container goes back to drawing mode rather than
        // focusing the editor.
        editorContainer.setOnClickListener(new View.OnClickListener() {

            private static transient /* synthetic */ IpChange $ipChange;

            static {
                AppMethodBeat.i(36155);
                ReportUtil.addClassCallTime(135958207);
                ReportUtil.addClassCallTime(-1201612728);
                AppMethodBeat.o(36155);
            }

            @Override
            public void onClick(View v) {
                AppMethodBeat.i(36154);
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "25260")) {
                    ipChange.ipc$dispatch("25260", new Object[]{this, v});
                    AppMethodBeat.o(36154);
                    return;
                }

                toggleKeyboardDraw();
                AppMethodBeat.o(36154);
            }
        });
        AppMethodBeat.o(36170);
    }

    @NonNull
    @Override
    protected PageContent onCreateContent() {
        AppMethodBeat.i(36171);
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "25345")) {
            PageContent result = (PageContent) ipChange.ipc$dispatch("25345", new Object[]{this});
            AppMethodBeat.o(36171);
            return result;
        }

        feedbackContent = new FeedbackContent(this);
        feedbackContent.setTitleRes(R.string.feedback);
        feedbackContent.setLeftActionText(R.string.exit);
        feedbackContent.setRightActionText(R.string.submit);
        feedbackContent.setOnActionClickListener(new ActionBarContent.OnActionClickListener() {

            private static transient /* synthetic */ IpChange $ipChange;

            static {
                AppMethodBeat.i(36158);
                ReportUtil.addClassCallTime(135958208);
                ReportUtil.addClassCallTime(-1996654711);
                AppMethodBeat.o(36158);
            }

            @Override
            public void onLeftActionClick() {
                AppMethodBeat.i(36156);
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "25227")) {
                    ipChange.ipc$dispatch("25227", new Object[]{this});
                    AppMethodBeat.o(36156);
                    return;
                }

                animateOut();
                AppMethodBeat.o(36156);
            }

            @Override
            public void onRightActionClick() {
                AppMethodBeat.i(36157);
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "25223")) {
                    ipChange.ipc$dispatch("25223", new Object[]{this});
                    AppMethodBeat.o(36157);
                    return;
                }

                // Remote config lookup with a non-empty literal default. The native path below
                // runs only when StringUtils2.isNotEmpty rejects the value returned.
                String url = OrangeConfig.getInstance().getConfig("android_personal_center_config", "feedback_url",
                        "demoapp://web?url=https%3a%2f%2fmarket.example%2fapp%2fpages%2ffeedback%3fwh_weex%3dtrue%26support_fuss%3dtrue");
                if (StringUtils2.isNotEmpty(url)) {
                    openWebFeedback(url);
                    AppMethodBeat.o(36157);
                    return;
                }

                // Empty text: if the text tab is already active, the user is prompted; otherwise
                // the text tab is opened with the keyboard so the user can type.
                if (!hasText()) {
                    if (isTextSelected()) {
                        new FloatingToast(getContext()).setText(R.string.please_describe_you_problem)
                                .setIcon(R.drawable.operation_prompt)
                                .show();
                    } else {
                        switchToText();
                    }
                    AppMethodBeat.o(36157);
                    return;
                }

                // Records a tracking event before each native upload attempt.
                ExposureTracker.track(FeedbackActivity.this, 1390);
                submitFeedback();
                AppMethodBeat.o(36157);

            }
        });
        AppMethodBeat.o(36171);
        return feedbackContent;
    }

    /**
     * Enters drawing mode: tab selection swaps, the clear button shows only if ink exists, the
     * editor is hidden and the keyboard is dismissed. refresh() then re-checks submit.
     */
    private void switchToDraw() {
        AppMethodBeat.i(36172);
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "25360")) {
            ipChange.ipc$dispatch("25360", new Object[]{this});
            AppMethodBeat.o(36172);
            return;
        }

        drawTab.setSelected(true);
        textTab.setSelected(false);
        setClearVisible(inkView.isInkDrawn());
        editorContainer.setVisibility(View.GONE);
        KeyboardUtils.hideSoftInput(this);
        feedbackContent.refresh();
        AppMethodBeat.o(36172);
    }

    /**
     * Enters text mode: the clear button is hidden because it only applies to ink, the editor is
     * shown and the soft keyboard is requested for it.
     */
    private void switchToText() {
        AppMethodBeat.i(36173);
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "25362")) {
            ipChange.ipc$dispatch("25362", new Object[]{this});
            AppMethodBeat.o(36173);
            return;
        }

        drawTab.setSelected(false);
        textTab.setSelected(true);
        setClearVisible(false);
        editorContainer.setVisibility(View.VISIBLE);
        KeyboardUtils.showSoftInput(this, editor);
        feedbackContent.refresh();
        AppMethodBeat.o(36173);
    }

    /**
     * The text tab's selected flag is the single record of the current mode, kept in sync by
     * switchToDraw and switchToText.
     */
    private boolean isTextSelected() {
        AppMethodBeat.i(36174);
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "25338")) {
            boolean result = (Boolean) ipChange.ipc$dispatch("25338", new Object[]{this});
            AppMethodBeat.o(36174);
            return result;
        }

        boolean selected = textTab.isSelected();
        AppMethodBeat.o(36174);
        return selected;
    }

    /**
     * inkView.clear() is posted to the view's message queue, so it runs after the current click
     * event has been handled rather than inside it.
     */
    protected void clearInk() {
        AppMethodBeat.i(36175);
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "25342")) {
            ipChange.ipc$dispatch("25342", new Object[]{this});
            AppMethodBeat.o(36175);
            return;
        }

        inkView.post(new Runnable() {

            private static transient /* synthetic */ IpChange $ipChange;

            static {
                AppMethodBeat.i(36160);
                ReportUtil.addClassCallTime(135958209);
                ReportUtil.addClassCallTime(-1390502639);
                AppMethodBeat.o(36160);
            }

            @Override
            public void run() {
                AppMethodBeat.i(36159);
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "25283")) {
                    ipChange.ipc$dispatch("25283", new Object[]{this});
                    AppMethodBeat.o(36159);
                    return;
                }

                inkView.clear();
                AppMethodBeat.o(36159);
            }
        });
        AppMethodBeat.o(36175);
    }

    /**
     * Going back to drawing is also the moment the one-time text tip may appear, anchored to the
     * tab bar.
     */
    protected void selectDraw() {
        AppMethodBeat.i(36176);
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "25347")) {
            ipChange.ipc$dispatch("25347", new Object[]{this});
            AppMethodBeat.o(36176);
            return;
        }

        switchToDraw();
        showTextFirstUseGuide();
        AppMethodBeat.o(36176);
    }

    protected void selectText() {
        AppMethodBeat.i(36177);
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "25351")) {
            ipChange.ipc$dispatch("25351", new Object[]{this});
            AppMethodBeat.o(36177);
            return;
        }

        switchToText();
        AppMethodBeat.o(36177);
    }

    /**
     * Hides the editor and keyboard by switching to drawing, then waits for the keyboard-hidden
     * event to show the one-time text tip. The listener unregisters itself on its first onHide.
     */
    protected void toggleKeyboardDraw() {
        AppMethodBeat.i(36178);
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "25348")) {
            ipChange.ipc$dispatch("25348", new Object[]{this});
            AppMethodBeat.o(36178);
            return;
        }

        switchToDraw();
        KeyboardUtils.getInstance((Context) this).registerListener(getWindow(), new KeyboardUtils.KeyboardListener() {

            private static transient /* synthetic */ IpChange $ipChange;

            static {
                AppMethodBeat.i(36163);
                ReportUtil.addClassCallTime(135958210);
                ReportUtil.addClassCallTime(312794801);
                AppMethodBeat.o(36163);
            }

            @Override
            public void onShow() {
                AppMethodBeat.i(36161);
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "25269")) {
                    ipChange.ipc$dispatch("25269", new Object[]{this});
                    AppMethodBeat.o(36161);
                    return;
                }

                AppMethodBeat.o(36161);
            }

            @Override
            public void onHide() {
                // Runs once the keyboard has actually gone. The tip is shown only while its Hawk
                // flag is still true, and the listener is then removed so later keyboard changes
                // don't reach it.
                AppMethodBeat.i(36162);
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "25264")) {
                    ipChange.ipc$dispatch("25264", new Object[]{this});
                    AppMethodBeat.o(36162);
                    return;
                }

                showTextFirstUseGuide();
                KeyboardUtils.getInstance((Context) FeedbackActivity.this).unregisterListener();
                AppMethodBeat.o(36162);
            }
        });
        AppMethodBeat.o(36178);
    }

    @Override
    public void onBackPressed() {
        AppMethodBeat.i(36179);
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "25340")) {
            ipChange.ipc$dispatch("25340", new Object[]{this});
            AppMethodBeat.o(36179);
            return;
        }

        animateOut();
        AppMethodBeat.o(36179);
    }

    /**
     * Ink state comes from the InkView. It is one of the two inputs that enable submit.
     */
    private boolean hasInk() {
        AppMethodBeat.i(36180);
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "25337")) {
            boolean result = (Boolean) ipChange.ipc$dispatch("25337", new Object[]{this});
            AppMethodBeat.o(36180);
            return result;
        }

        boolean drawn = inkView.isInkDrawn();
        AppMethodBeat.o(36180);
        return drawn;
    }

    /**
     * True when the editor's current text is non-empty according to StringUtils2.isNotEmpty. This
     * one check decides both whether submit is enabled and whether the native upload runs.
     */
    private boolean hasText() {
        AppMethodBeat.i(36181);
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "25334")) {
            boolean result = (Boolean) ipChange.ipc$dispatch("25334", new Object[]{this});
            AppMethodBeat.o(36181);
            return result;
        }

        boolean has = StringUtils2.isNotEmpty(editor.getText().toString());
        AppMethodBeat.o(36181);
        return has;
    }

    /**
     * Hides the header and tabs offscreen in a posted runnable, then slides them in DELAY_MS
     * later. Both runnables go to the header's queue, so the offset is in place before the slide
     * starts.
     */
    private void animateIn() {
        AppMethodBeat.i(36182);
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "25364")) {
            ipChange.ipc$dispatch("25364", new Object[]{this});
            AppMethodBeat.o(36182);
            return;
        }

        final View container = feedbackContent.getHeaderView();
        // Posted so it runs on the UI thread after the current pass, when getHeight() returns a
        // measured value. The animate-in step then sees y equal to minus the height and moves the
        // header by exactly that amount back to 0.
        container.post(new Runnable() {

            private static transient /* synthetic */ IpChange $ipChange;

            static {
                AppMethodBeat.i(36134);
                ReportUtil.addClassCallTime(-80262986);
                ReportUtil.addClassCallTime(-1390502639);
                AppMethodBeat.o(36134);
            }

            @Override
            public void run() {
                AppMethodBeat.i(36133);
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "25311")) {
                    ipChange.ipc$dispatch("25311", new Object[]{this});
                    AppMethodBeat.o(36133);
                    return;
                }

                // Start with the header above and the tabs below the screen
                container.setTranslationY(-container.getHeight());
                tabContainer.setTranslationY(tabContainer.getHeight());
                AppMethodBeat.o(36133);
            }
        });
        container.postDelayed(new Runnable() {

            private static transient /* synthetic */ IpChange $ipChange;

            static {
                AppMethodBeat.i(36136);
                ReportUtil.addClassCallTime(-80262985);
                ReportUtil.addClassCallTime(-1390502639);
                AppMethodBeat.o(36136);
            }

            @Override
            public void run() {
                AppMethodBeat.i(36135);
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "25278")) {
                    ipChange.ipc$dispatch("25278", new Object[]{this});
                    AppMethodBeat.o(36135);
                    return;
                }

                animateHeader(true);
                animateTabContainer(true);
                AppMethodBeat.o(36135);
            }
        }, DELAY_MS);
        AppMethodBeat.o(36182);
    }

    /**
     * Slides the header and tabs out right away, then finishes after DELAY_MS. The exit animation
     * also lasts DELAY_MS, so finish() lands as it completes.
     */
    private void animateOut() {
        AppMethodBeat.i(36183);
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "25365")) {
            ipChange.ipc$dispatch("25365", new Object[]{this});
            AppMethodBeat.o(36183);
            return;
        }

        View container = feedbackContent.getHeaderView();
        container.post(new Runnable() {

            private static transient /* synthetic */ IpChange $ipChange;

            static {
                AppMethodBeat.i(36138);
                ReportUtil.addClassCallTime(-80262984);
                ReportUtil.addClassCallTime(-1390502639);
                AppMethodBeat.o(36138);
            }

            @Override
            public void run() {
                AppMethodBeat.i(36137);
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "25300")) {
                    ipChange.ipc$dispatch("25300", new Object[]{this});
                    AppMethodBeat.o(36137);
                    return;
                }

                animateHeader(false);
                animateTabContainer(false);
                AppMethodBeat.o(36137);
            }
        });
        container.postDelayed(new Runnable() {

            private static transient /* synthetic */ IpChange $ipChange;

            static {
                AppMethodBeat.i(36140);
                ReportUtil.addClassCallTime(-80262983);
                ReportUtil.addClassCallTime(-1390502639);
                AppMethodBeat.o(36140);
            }

            @Override
            public void run() {
                AppMethodBeat.i(36139);
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "25272")) {
                    ipChange.ipc$dispatch("25272", new Object[]{this});
                    AppMethodBeat.o(36139);
                    return;
                }

                finish();
                AppMethodBeat.o(36139);
            }
        }, DELAY_MS);
        AppMethodBeat.o(36183);
    }

    @Override
    public void finish() {
        AppMethodBeat.i(36184);
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "25328")) {
            ipChange.ipc$dispatch("25328", new Object[]{this});
            AppMethodBeat.o(36184);
            return;
        }

        super.finish();
        overridePendingTransition(0, 0);
        AppMethodBeat.o(36184);
    }

    /**
     * Slides the header vertically and fades it: alpha 1 when isIn, 0 otherwise. translationYBy
     * adds a delta to the current offset, so the delta is computed from the offset left by any
     * cancelled animation.
     */
    private void animateHeader(boolean isIn) {
        AppMethodBeat.i(36185);
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "25322")) {
            ipChange.ipc$dispatch("25322", new Object[]{this, isIn});
            AppMethodBeat.o(36185);
            return;
        }

        View header = feedbackContent.getHeaderView();
        int height = header.getHeight();
        // Cancelling stops a running animation at its current translation, so getTranslationY
        // below reads that partial offset.
        header.animate().cancel();
        float y = header.getTranslationY();
        // With height 120: showing from -120 gives a delta of +120 and ends at 0; hiding from 0
        // gives -120 and ends at -120; showing from 0 gives 0 and leaves it in place.
        float toY = y != 0 ? isIn ? -y : y - height : isIn ? 0 : -height;
        float toAlpha = isIn ? 1f : 0f;
        header.animate()
                .setDuration(DELAY_MS)
                .translationYBy(toY)
                .alpha(toAlpha);
        AppMethodBeat.o(36185);
    }

    /**
     * Same scheme as animateHeader, but the tab bar moves downward: a positive offset hides it
     * below its position.
     */
    private void animateTabContainer(boolean isIn) {
        AppMethodBeat.i(36186);
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "25318")) {
            ipChange.ipc$dispatch("25318", new Object[]{this, isIn});
            AppMethodBeat.o(36186);
            return;
        }

        int height = tabContainer.getHeight();
        tabContainer.animate().cancel();
        float y = tabContainer.getTranslationY();
        // With height 80: showing from +80 gives a delta of -80 and ends at 0; hiding from 0 gives
        // +80; showing from 0 gives 0.
        float toY = y != 0 ? isIn ? -y : height - y : isIn ? 0 : height;
        float toAlpha = isIn ? 1f : 0f;
        tabContainer.animate()
                .setDuration(DELAY_MS)
                .translationYBy(toY)
                .alpha(toAlpha);
        AppMethodBeat.o(36186);
    }

    /**
     * Uses GONE rather than INVISIBLE, so a hidden clear button also gives up its layout space.
     */
    private void setClearVisible(boolean visible) {
        AppMethodBeat.i(36187);
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "25315")) {
            ipChange.ipc$dispatch("25315", new Object[]{this, visible});
            AppMethodBeat.o(36187);
            return;
        }

        clearButton.setVisibility(visible ? View.VISIBLE : View.GONE);
        AppMethodBeat.o(36187);
    }

    /**
     * Shows the guide dialog only while the "first_time_use_feedback" flag is true; the flag
     * defaults to true when absent. The flag is written false right after the show call, so later
     * openings skip the dialog.
     */
    public void showFirstUseGuide() {
        AppMethodBeat.i(36188);
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "25352")) {
            ipChange.ipc$dispatch("25352", new Object[]{this});
            AppMethodBeat.o(36188);
            return;
        }

        Boolean firstUse = Hawk.get("first_time_use_feedback", true);
        if (firstUse) {
            FeedbackGuideDialog firstUseDialog = new FeedbackGuideDialog(FeedbackActivity.this);
            DialogUtils.show(firstUseDialog);
            Hawk.put("first_time_use_feedback", false);
        }
        AppMethodBeat.o(36188);
    }

    /**
     * Shows the text-tab tip anchored to the tab bar, at most once, using the separate
     * "first_time_use_text_feedback" flag. popup must already be created, which onCreate does
     * before any handler can reach here.
     */
    public void showTextFirstUseGuide() {
        AppMethodBeat.i(36189);
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "25355")) {
            ipChange.ipc$dispatch("25355", new Object[]{this});
            AppMethodBeat.o(36189);
            return;
        }

        Boolean firstUse = Hawk.get("first_time_use_text_feedback", true);
        if (firstUse) {
            popup.show(tabContainer);
            Hawk.put("first_time_use_text_feedback", false);
        }
        AppMethodBeat.o(36189);
    }

    private void submitFeedback() {
        AppMethodBeat.i(36190);
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "25358")) {
            ipChange.ipc$dispatch("25358", new Object[]{this});
            AppMethodBeat.o(36190);
            return;
        }

        // On success, a thank-you toast is shown and the screen exits. On failure, a toast is
        // shown, the error is logged and a monitor alarm is recorded; the screen stays open so the
        // user can retry.
        NetworkCallback callback = new NetworkCallback() {

            private static transient /* synthetic */ IpChange $ipChange;

            static {
                AppMethodBeat.i(36143);
                ReportUtil.addClassCallTime(-80262982);
                AppMethodBeat.o(36143);
            }

            @Override
            public void onSuccess(Request request, int statusCode, Object deserializedData) {
                AppMethodBeat.i(36141);
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "25257")) {
                    ipChange.ipc$dispatch("25257", new Object[]{this, request, statusCode, deserializedData});
                    AppMethodBeat.o(36141);
                    return;
                }

                new FloatingToast(FeedbackActivity.this).setText(R.string.thank_you_for_your_feedback)
                        .setIcon(R.drawable.operation_done)
                        .show();
                animateOut();
                AppMethodBeat.o(36141);
            }

            @Override
            public void onFailure(GatewayException error) {
                AppMethodBeat.i(36142);
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "25255")) {
                    ipChange.ipc$dispatch("25255", new Object[]{this, error});
                    AppMethodBeat.o(36142);
                    return;
                }

                NaiveToast.makeText(FeedbackActivity.this, R.string.cannot_feedback_since_network_error, 1500).show();
                Logger.error(TAG, "feedbackFailure", error);
                AppMonitor.Alarm.commitFail("FeedbackActivity", "feedback", "1", error == null ? "" : error.getMessage());
                AppMethodBeat.o(36142);
            }
        };
        // The callback is tied to this activity through bind before the request is sent.
        callback.bind(this);
        try {
            // Takes the InkView bitmap, which is the image with the user's marks, and compresses
            // it. Compression and request building run inside the try, so an OutOfMemoryError or
            // an exception here shows the failure toast and nothing is sent.
            byte[] bytes = screenshotHelper.compressScreenshot(inkView.getBitmap());
            // Single multipart form field named "file", sent as "screenshot.jpg" with the
            // image/jpeg type.
            MultipartBody body = new MultipartBody.Builder().setType(MultipartBody.FORM).addFormDataPart("file", "screenshot.jpg",
                    RequestBody2.create(MediaType2.parse("image/jpeg"), bytes)).build();
            // The text part: device info, an OS string built as the release version, a comma and
            // the build display ID, and the editor's text as content.
            FeedbackApi.FeedbackParams.Builder params = new FeedbackApi.FeedbackParams()
                    .builder()
                    .deviceInfo(DeviceUtil.getDeviceInfo(this))
                    .osInfo(Build.VERSION.RELEASE + "," + Build.DISPLAY)
                    .content(editor.getText().toString());

            feedbackService.submitFeedback(this, params, body, callback);
        } catch (OutOfMemoryError | Exception e) {
            e.printStackTrace();
            NaiveToast.makeText(this, "反馈失败", 1500).show();
        }
        AppMethodBeat.o(36190);
    }

    private void openWebFeedback(String url) {
        AppMethodBeat.i(36191);
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "25331")) {
            ipChange.ipc$dispatch("25331", new Object[]{this, url});
            AppMethodBeat.o(36191);
            return;
        }

        try {
            // The same compression as the native upload; the bytes go to a file instead of a
            // request body.
            byte[] bytes = screenshotHelper.compressScreenshot(inkView.getBitmap());
            String dir = getContext().getFilesDir().getAbsolutePath();
            // The file is named after the current time in milliseconds plus ".jpg", so each
            // submission writes a new file in getFilesDir().
            String name = System.currentTimeMillis() + ".jpg";
            File file = new File(dir, name);
            FileOutputStream outputStream = new FileOutputStream(file);
            outputStream.write(bytes);
            outputStream.flush();
            IOUtils.closeQuietly(outputStream);

            // Hand the saved screenshot path to the inner web page
            Uri uri = Uri.parse(url);
            // The outer URL carries the real page as its "url" query parameter.
            // Uri.getQueryParameter returns it decoded, so parameters can be appended to the inner
            // URL directly.
            String inner = uri.getQueryParameter("url");
            Uri innerUri = Uri.parse(inner)
                    .buildUpon()
                    .appendQueryParameter("attach_image", file.getAbsolutePath())
                    .build();
            // The route target is only the outer URL's scheme and host. The rebuilt inner URL is
            // passed as the "url" parameter, replacing the original value.
            UrlRouter.from(getContext(), uri.getScheme() + "://" + uri.getHost())
                    .putParam("url", innerUri.toString())
                    .open();
        } catch (IOException e) {
            NaiveToast.makeText("反馈失败", 1500).show();
        }
        AppMethodBeat.o(36191);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        AppMethodBeat.at(this, hasFocus);
    }

    /**
     * Action bar page for this screen. An inner class so it can read the activity's ink and text
     * state when the submit button is refreshed.
     */
    public class FeedbackContent extends ActionBarContent {

        private static transient /* synthetic */ IpChange $ipChange;

        static {
            AppMethodBeat.i(36168);
            ReportUtil.addClassCallTime(-44962782);
            AppMethodBeat.o(36168);
        }

        public FeedbackContent(BaseActionBarActivity activity) {
            super(activity);
        }

        @Override
        public ViewGroup onCreateContentView(LayoutInflater inflater) {
            AppMethodBeat.i(36164);
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "25251")) {
                ViewGroup result = (ViewGroup) ipChange.ipc$dispatch("25251", new Object[]{this, inflater});
                AppMethodBeat.o(36164);
                return result;
            }

            View view = inflater.inflate(R.layout.activity_base_feedback, getParentView(), false);
            ViewGroup contentContainer = wrapContent(view);
            AppMethodBeat.o(36164);
            return contentContainer;
        }

        @Override
        public ViewGroup getContentContainer() {
            AppMethodBeat.i(36165);
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "25240")) {
                ViewGroup result = (ViewGroup) ipChange.ipc$dispatch("25240", new Object[]{this});
                AppMethodBeat.o(36165);
                return result;
            }

            ViewGroup container = (ViewGroup) getRootView().findViewById(R.id.feedback_container);
            AppMethodBeat.o(36165);
            return container;
        }

        /**
         * Single entry point for the activity to re-evaluate action bar state; currently that is
         * the submit button only.
         */
        public void refresh() {
            AppMethodBeat.i(36166);
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "25246")) {
                ipChange.ipc$dispatch("25246", new Object[]{this});
                AppMethodBeat.o(36166);
                return;
            }

            updateSubmitButton();
            AppMethodBeat.o(36166);
        }

        /**
         * Enables submit when there is ink or non-empty text. An enabled button is white; a
         * disabled one uses color_6. Enabled does not guarantee a native upload, since
         * onRightActionClick also requires text.
         */
        private void updateSubmitButton() {
            AppMethodBeat.i(36167);
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "25244")) {
                ipChange.ipc$dispatch("25244", new Object[]{this});
                AppMethodBeat.o(36167);
                return;
            }

            boolean available = FeedbackActivity.this.hasInk() || FeedbackActivity.this.hasText();
            TextView submitButton = getRightActionView();
            submitButton.setEnabled(available);
            submitButton.setTextColor(available ?
                    Color.WHITE : FeedbackActivity.this.getResources().getColor(R.color.color_6));
            AppMethodBeat.o(36167);
        }

    }

}
