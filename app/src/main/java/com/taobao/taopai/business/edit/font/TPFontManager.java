/*
 * Manages movable text overlays on a video editor. It builds one touch view per text track in the
 * editor's text layer and ties the selected overlay's time range to a horizontal thumbnail
 * seekbar. The constructor inflates the seekbar layout, then rebuilds overlays from the model's
 * existing text tracks; layout changes of the text layer rebuild them again when its size differs
 * from the last one recorded. New text goes out through Client.onInputText and comes back through
 * onTextInputResult. onTimeChanged moves the seekbar and shows only overlays whose range covers
 * the time, and saveFonts writes view positions back into the model. Every path shares
 * fontViewModels and the selected currentModel.
 */
package com.taobao.taopai.business.edit.font;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.taopai.business.edit.EditorHost;
import com.taobao.taopai.business.edit.EditorModel;
import com.taobao.taopai.business.edit.Timeline;
import com.taobao.taopai.business.edit.font.model.FontViewModel;
import com.taobao.taopai.business.edit.view.TPVideoClipAreaView;
import com.taobao.taopai.business.edit.view.TPVideoHorizonScrollView;
import com.taobao.taopai.business.project.ProjectCompat;
import com.taobao.taopai.business.view.TPSingleTouchView;
import com.taobao.taopai.logging.Log;
import com.taobao.taopai.stage.text.TextRasterizer;
import com.taobao.tixel.api.android.TimelineThumbnailer;
import com.taobao.tixel.dom.Node;
import com.taobao.tixel.dom.v1.TextTrack;
import com.taobao.tixel.dom.v1.TrackGroup;

import java.util.ArrayList;

import me.ele.R;

public class TPFontManager implements View.OnLayoutChangeListener {
    private static transient IpChange $ipChange;
    private static final String TAG = "FontManager";
    /**
     * Milliseconds each seekbar thumbnail covers; showInputPanel also uses it as the least time
     * that must remain after the playhead before text can be added.
     */
    public static final int DURATION_PER_IMG = 1000;
    /**
     * showInputPanel refuses new text once fontViewModels holds exactly this many overlays.
     */
    public static final int K_MAX_LIMIT = 4;
    /**
     * Passed to showInitDragOverlay right after a new text overlay is created.
     */
    public static final int K_INIT_OVERLAY_DURATION = 3000;
    private View viewParent;
    //模块VIEW
    private TPVideoHorizonScrollView fontSeekBar; //可横向移动的seekbar
    /**
     * Clicking this view starts the add-text flow through showInputPanel(-1).
     */
    private TextView tvEditFont;
    //执行操作
    private Button btnOk;
    private Button btnFontDefault;
    /**
     * Read by the seekbar clip callbacks, which do nothing while it is null, so no range changes
     * apply before an overlay exists or is selected.
     */
    private FontViewModel currentModel;//当前选中的视图模型
    /**
     * One entry per overlay, pairing a text track with its touch view; after reconstructExistFont
     * the order follows the track group's child nodes.
     */
    private ArrayList<FontViewModel> fontViewModels = new ArrayList<>();
    /**
     * Taken from the host in the constructor; every overlay view is added as a child of this
     * layer.
     */
    private final FrameLayout textEditorLayer;
    private final Timeline timeline;

    /**
     * Must be an EditorHost, since the constructor casts it to get the text layer.
     */
    private Context context;
    private final EditorModel model;
    /**
     * Renders a track's text, size, color and typeface into the bitmap that each touch view
     * displays.
     */
    private final TextRasterizer textRasterizer = new TextRasterizer();

    static {
        ReportUtil.addClassCallTime(-578392834);
        ReportUtil.addClassCallTime(-782512414);
    }

    /**
     * Forwards the new size of the text layer; reconstructExistFont rebuilds only when that size
     * differs from the one last stored.
     */
    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom,
            int oldLeft, int oldTop, int oldRight, int oldBottom) {
        IpChange ipChange = $ipChange;
        // When the runtime reports support for this key, the call is forwarded to ipChange and the
        // body is skipped; every method here starts with the same check.
        if (AndroidInstantRuntime.support(ipChange, "137367")) {
            ipChange.ipc$dispatch("137367", new Object[]{this, v, new Integer(left), new Integer(top), new Integer(right), new Integer(bottom), new Integer(oldLeft), new Integer(oldTop), new Integer(oldRight), new Integer(oldBottom)});
            return;
        }
        reconstructExistFont(right - left, bottom - top);
    }

    /**
     * Called only from showInputPanel in this code, after the time-left and count checks have
     * passed.
     */
    public interface Client {
        void onInputText(TPFontManager manger, int sceneIndex);
    }

    private final Client client;

    /**
     * The layer listener is registered before the first rebuild, so if the layer is not yet
     * measured (width and height 0, equal to the stored defaults) nothing is built here and a
     * later layout change triggers the build.
     */
    public TPFontManager(Context context, View viewParent, Client client, EditorModel model) {
        this.context = context;
        textEditorLayer = ((EditorHost)context).getTextEditorLayer();
        textEditorLayer.addOnLayoutChangeListener(this);
        this.client = client;
        this.model = model;
        this.timeline = model.getTimeline();
        initViews(context, viewParent);
        int width = textEditorLayer.getWidth();
        int height = textEditorLayer.getHeight();
        reconstructExistFont(width, height);
    }

    /**
     * Calls readRelativeTimeRange on each overlay's track against the current video track group;
     * the clip callbacks below call writeRelativeTimeRange on the same pair.
     */
    public void updateEffectPoint() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "137438")) {
            ipChange.ipc$dispatch("137438", new Object[]{this});
            return;
        }
        TrackGroup videoTrackGroup = model.getVideoTrackGroup();
        for (FontViewModel fontViewModel : fontViewModels) {
            ProjectCompat.readRelativeTimeRange(fontViewModel.fontModel, videoTrackGroup);
        }
    }

    private void initViews(Context context, View viewParent) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "137357")) {
            ipChange.ipc$dispatch("137357", new Object[]{this, context, viewParent});
            return;
        }
        // The layout is attached to viewParent, so the seekbar and edit button are then looked up
        // under viewParent.
        LayoutInflater.from(context).inflate(R.layout.tp_edit_font_edit_layout, (ViewGroup)viewParent);
        fontSeekBar = (TPVideoHorizonScrollView)viewParent.findViewById(R.id.tp_edit_font_seekbar);
        TimelineThumbnailer thumbnailer = model.createTimelineThumbnailer();
        int durationMillis = timeline.getDurationMillis();
        // The seekbar gets one thumbnail per 1000 ms of timeline, and its clip listener edits
        // whichever track is currently selected.
        fontSeekBar.init(thumbnailer, durationMillis, DURATION_PER_IMG, new TPVideoClipAreaView.VideoClipAreaChangedListener() {
            private static transient IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(-1784731125);
                ReportUtil.addClassCallTime(1817764257);
            }

            @Override
            public void onClipStartChanged(long startMills) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "137552")) {
                    ipChange.ipc$dispatch("137552", new Object[]{this, new Long(startMills)});
                    return;
                }
                if (currentModel != null) {
                    TextTrack textTrack = currentModel.fontModel;
                    // The in-point is set first and the relative range is written afterwards, so
                    // the stored relative range reflects the new start.
                    ProjectCompat.setInPointMillis(textTrack, (int)startMills);
                    ProjectCompat.writeRelativeTimeRange(textTrack, model.getVideoTrackGroup());
                }
            }

            @Override
            public void onClipEndChanged(long endMills) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "137465")) {
                    ipChange.ipc$dispatch("137465", new Object[]{this, new Long(endMills)});
                    return;
                }
                if (currentModel != null) {
                    TextTrack textTrack = currentModel.fontModel;
                    ProjectCompat.setOutPointMillis(textTrack, (int)endMills);
                    ProjectCompat.writeRelativeTimeRange(textTrack, model.getVideoTrackGroup());
                }
            }

            @Override
            public void onDragStart() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "137568")) {
                    ipChange.ipc$dispatch("137568", new Object[]{this});
                    return;
                }
                // While a clip edge is being dragged the scroll view's interception is switched
                // off; onDragEnd switches it back on.
                fontSeekBar.disableInterceptTouchEvent();
            }

            @Override
            public void onDragEnd() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "137564")) {
                    ipChange.ipc$dispatch("137564", new Object[]{this});
                    return;
                }
                fontSeekBar.enableInterceptTouchEvent();
            }
        });
        // Starts with the range overlay hidden because no text is selected yet.
        fontSeekBar.hideDragOverlay();
        fontSeekBar.setScrollListener(new TPVideoHorizonScrollView.IHorizonScrollListener() {
            private static transient IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(-1784731124);
                ReportUtil.addClassCallTime(-1060018085);
            }

            @Override
            public void onScrollChanged(float offsetPercent) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "137292")) {
                    ipChange.ipc$dispatch("137292", new Object[]{this, new Float(offsetPercent)});
                    return;
                }
                // Maps the scroll fraction to a time, e.g. a 10000 ms timeline at offsetPercent
                // 0.25 seeks to 2500 ms.
                int millis = (int)(timeline.getDurationMillis() * offsetPercent);
                model.getTimeline().seekToMillis(millis);
            }

            @Override
            public void onVideoClipTouched() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "137301")) {
                    ipChange.ipc$dispatch("137301", new Object[]{this});
                } else {
                    // Touching the clip strip pauses playback.
                    timeline.pause();
                }
            }
        });
        tvEditFont = (TextView)viewParent.findViewById(R.id.tev_edit_font);
        tvEditFont.setOnClickListener(new View.OnClickListener() {
            private static transient IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(-1784731123);
                ReportUtil.addClassCallTime(-1201612728);
            }

            @Override
            public void onClick(View v) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "137447")) {
                    ipChange.ipc$dispatch("137447", new Object[]{this, v});
                    return;
                }
                showInputPanel(-1);
            }
        });
        // Posted so the size is read from the message queue after the current call returns; it
        // stores the layer size as the last-built size, so a later rebuild at that same size
        // returns without work.
        tvEditFont.post(new Runnable() {
            private static transient IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(-1784731122);
                ReportUtil.addClassCallTime(-1390502639);
            }

            @Override
            public void run() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "137279")) {
                    ipChange.ipc$dispatch("137279", new Object[]{this});
                } else {
                    layerWidth = textEditorLayer.getWidth();
                    layerHeight = textEditorLayer.getHeight();
                }
            }
        });
    }

    /**
     * Turns editing off on every overlay and hides the seekbar range, leaving no overlay looking
     * selected while text is being entered.
     */
    private void hideCurrentFontStyle() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "137349")) {
            ipChange.ipc$dispatch("137349", new Object[]{this});
            return;
        }
        for (FontViewModel model : fontViewModels) {
            model.touchView.setEditable(false);
        }
        fontSeekBar.hideDragOverlay();
    }

    private void showInputPanel(final int index) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "137437")) {
            ipChange.ipc$dispatch("137437", new Object[]{this, new Integer(index)});
            return;
        }
        int currentTimeMillis = timeline.getCurrentTimeMillis();
        // E.g. a 10000 ms timeline with the playhead at 9500 ms leaves 500 ms, below 1000, so a
        // toast is shown and playback is not paused.
        if (timeline.getDurationMillis() - currentTimeMillis < DURATION_PER_IMG) {
            Toast.makeText(context, context.getResources().getString(R.string.tp_edit_font_not_enough_time_left), Toast.LENGTH_SHORT).show();
            return;
        }
        timeline.pause();
        // This check runs after the pause, so hitting the limit still stops playback.
        if (fontViewModels.size() == K_MAX_LIMIT) {
            Toast.makeText(context, context.getResources().getString(R.string.tp_edit_font_max_tips), Toast.LENGTH_SHORT).show();
            return;
        }
        hideCurrentFontStyle();
        // The new Throwable makes the log carry the caller's stack trace.
        Log.d(TAG, "showInputPanel", new Throwable());
        client.onInputText(this, index);
    }

    /**
     * Uses the text layer's current size as the base for normalizing positions.
     */
    public void saveFonts() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "137418")) {
            ipChange.ipc$dispatch("137418", new Object[]{this});
            return;
        }
        //设置
        int width = textEditorLayer.getWidth();
        int height = textEditorLayer.getHeight();
        saveFonts(width, height);
    }

    /**
     * The model's text lines are cleared and every overlay's track is re-added in list order, so
     * afterwards the model holds exactly the tracks in fontViewModels.
     */
    public void saveFonts(int layerWidth, int layerHeight) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "137422")) {
            ipChange.ipc$dispatch("137422", new Object[]{this, new Integer(layerWidth), new Integer(layerHeight)});
            return;
        }
        //设置
        model.clearTextLines();
        for (FontViewModel fontViewModel : fontViewModels) {
            TPSingleTouchView singleTouchView = fontViewModel.touchView;
            //现在是中心点坐标
            int x1 = singleTouchView.getLeft() + singleTouchView.getControlWidth() / 2;
            int y1 = singleTouchView.getTop() + singleTouchView.getControlHeight() / 2;
            int x2 = singleTouchView.getRight() - singleTouchView.getControlWidth() / 2;
            int y2 = singleTouchView.getBottom() - singleTouchView.getControlHeight() / 2;
            ProjectCompat.setLeftUNorm(fontViewModel.fontModel, x1 / (float)layerWidth);
            ProjectCompat.setTopUNorm(fontViewModel.fontModel, y1 / (float)layerHeight);
            ProjectCompat.setRightUNorm(fontViewModel.fontModel, x2 / (float)layerWidth);
            ProjectCompat.setBottomUNorm(fontViewModel.fontModel, y2 / (float)layerHeight);
            model.addTextLine(fontViewModel.fontModel);
        }
    }

    /**
     * Layer size the overlays were last built for; reconstructExistFont compares against it to
     * skip rebuilds at an unchanged size.
     */
    private int layerWidth;
    private int layerHeight;

    /**
     * Returns early when there are no text tracks; otherwise, on a size change, replaces every
     * overlay with one rebuilt from its track's stored normalized bounds.
     */
    public void reconstructExistFont(int layerWidth, int layerHeight) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "137407")) {
            ipChange.ipc$dispatch("137407", new Object[]{this, new Integer(layerWidth), new Integer(layerHeight)});
            return;
        }
        final TrackGroup fontModels = model.getFontModels();
        if (fontModels == null || !fontModels.hasChildNodes()) {
            return;
        }
        if (this.layerWidth != layerWidth || this.layerHeight != layerHeight) {
            this.layerWidth = layerWidth;
            this.layerHeight = layerHeight;
            fontViewModels.clear();
            for (Node node : fontModels.getChildNodes()) {
                // Every child node is cast to TextTrack, so any other node type in this group
                // would throw ClassCastException.
                TextTrack child = (TextTrack)node;
                TPSingleTouchView singleTouchView = new TPSingleTouchView(context);
                Bitmap textLine = textRasterizer.getTextLine(child.getText(), child.getFontSize(), child.getTextColor(), child.getTypeface());
                singleTouchView.setImageBitmap(textLine);
                // Scale fits the bitmap to the stored width; e.g. left 0.2, right 0.6, bitmap 200
                // px, layer 1000 px gives 0.4 / 200 × 1000 = 2.
                float scale = ((float)(child.getRightValue() - child.getLeftValue())) /
                                      ((float)textLine.getWidth()) *
                                      ((float)this.layerWidth);
                singleTouchView.setImageScale(scale);
                // Center is the midpoint of the normalized edges in layer pixels; e.g. (0.2 + 0.6)
                // × 1000 / 2 = 400.
                float xCenter = (child.getLeftValue() + child.getRightValue()) * ((float) layerWidth) / 2;
                float yCenter = (child.getTopValue() + child.getBottomValue()) * ((float)layerHeight) / 2;
                singleTouchView.setCenterPoint(new PointF(xCenter, yCenter));
                FontViewModel fontViewModel = new FontViewModel();
                fontViewModel.fontModel = child;
                fontViewModel.touchView = singleTouchView;
                fontViewModels.add(fontViewModel);
                singleTouchView.setOnDeleteListener(new FontViewDeleteListenerImpl(singleTouchView));
                singleTouchView.setOnClickListener(new FontViewClickListenerImpl(singleTouchView));
                singleTouchView.setEditable(false);
            }
            // One overlay was added per child, so the last index selects the view of the last
            // track, which becomes the current model.
            currentModel = fontViewModels.get(fontModels.getChildNodes().getLength() - 1);
            currentModel.touchView.setEditable(true);
            // Views are attached after the loop so the layer's children match the new list, then
            // visibility is set for the current playhead time.
            fontAttachViews(fontViewModels);
            preViewFonts(timeline.getCurrentTimeMillis());
        }
    }

    /**
     * Creates a track from the entered text, centers it, adds it to both the model and the text
     * layer, and makes it the current selection.
     */
    public void onTextInputResult(String text, float fontSize, int textColor, int typeface) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "137385")) {
            ipChange.ipc$dispatch("137385", new Object[]{this, text, new Float(fontSize), new Integer(textColor), new Integer(typeface)});
            return;
        }
        //保存到文字模型
        TextTrack fontModel = model.createTextTrack();
        fontModel.setFontSize(fontSize);
        fontModel.setTextColor(textColor);
        fontModel.setText(text);
        fontModel.setTypeface(typeface);
        currentModel = new FontViewModel();
        currentModel.fontModel = fontModel;
        //向文字view管理器里塞
        TPSingleTouchView fontView = new TPSingleTouchView(context);
        Bitmap textLine = textRasterizer.getTextLine(text, fontSize, textColor, typeface);
        fontView.setImageBitmap(textLine);
        fontView.setOnDeleteListener(new FontViewDeleteListenerImpl(fontView));
        fontView.setOnClickListener(new FontViewClickListenerImpl(fontView));
        int modelWidth = model.getWidth();
        int modelHeight = model.getHeight();
        int controlWidth = textEditorLayer.getWidth();
        // Sizes are normalized against the model size; e.g. a 300 × 60 bitmap in a 1080 × 1920
        // model gives widthNorm ≈ 0.278 (left ≈ 0.361, right ≈ 0.639) and heightNorm 0.03125 (top
        // 0.484375, bottom 0.515625).
        float widthNorm = ((float)textLine.getWidth()) / modelWidth;
        float heightNorm = ((float)textLine.getHeight()) / modelHeight;
        ProjectCompat.setLeftUNorm(fontModel, 0.5f - widthNorm / 2);
        ProjectCompat.setRightUNorm(fontModel, 0.5f + widthNorm / 2);
        ProjectCompat.setTopUNorm(fontModel, 0.5f - heightNorm / 2);
        ProjectCompat.setBottomUNorm(fontModel, 0.5f + heightNorm / 2);
        // This reduces to controlWidth / modelWidth; e.g. a 540 px layer over a 1080 px model
        // gives scale 0.5.
        float scale = widthNorm * controlWidth / textLine.getWidth();
        // The center uses half the model size with integer division, e.g. (540, 960) for a 1080 ×
        // 1920 model.
        fontView.setCenterPoint(new PointF(modelWidth / 2, modelHeight / 2));
        fontView.setImageScale(scale);
        currentModel.touchView = fontView;
        fontViewModels.add(currentModel);

        model.addTextLine(fontModel);
        //建立
        fontViewCreated(currentModel);
        fontSeekBar.showInitDragOverlay(K_INIT_OVERLAY_DURATION);
    }

    /**
     * Editing an overlay also shows the seekbar range from its track's in-point to out-point;
     * leaving edit mode hides that range.
     */
    private void setFontEditable(@NonNull FontViewModel fontViewModel, boolean isEdit) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "137430")) {
            ipChange.ipc$dispatch("137430", new Object[]{this, fontViewModel, new Boolean(isEdit)});
            return;
        }
        fontViewModel.touchView.setEditable(isEdit);
        if (isEdit) {
            fontSeekBar.showDragOverlayRange(ProjectCompat.getInPointMillis(fontViewModel.fontModel), ProjectCompat.getOutPointMillis(fontViewModel.fontModel));
        } else {
            fontSeekBar.hideDragOverlay();
        }
    }

    /**
     * Shows an overlay only when the time is within [in-point, out-point); e.g. with 1000 and
     * 4000, time 4000 is hidden. It also turns editing off on every overlay.
     */
    private void preViewFonts(int positionMills) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "137400")) {
            ipChange.ipc$dispatch("137400", new Object[]{this, new Integer(positionMills)});
            return;
        }
        if (fontViewModels == null || fontViewModels.size() == 0) return;
        for (FontViewModel fontViewModel : fontViewModels) {
            if (ProjectCompat.getInPointMillis(fontViewModel.fontModel) <= positionMills && positionMills < ProjectCompat.getOutPointMillis(fontViewModel.fontModel)) {
                fontViewModel.touchView.setVisibility(View.VISIBLE);
            } else {
                fontViewModel.touchView.setVisibility(View.GONE);
            }
            if (fontViewModel.touchView.isEditable()) {
                fontViewModel.touchView.setEditable(false);
            }
        }
    }

    /**
     * Moves the seekbar to the time's fraction of the duration (e.g. 2500 of 10000 → 0.25) and
     * hides the range overlay, since preViewFonts has just cleared all editing.
     */
    public void onTimeChanged(long time) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "137395")) {
            ipChange.ipc$dispatch("137395", new Object[]{this, new Long(time)});
            return;
        }
        fontSeekBar.slideViewTo(time * 1.0f / timeline.getDurationMillis());
        preViewFonts((int)time);
        fontSeekBar.hideDragOverlay();
    }

    /**
     * Adds one view without clearing the layer, as used for a freshly entered text.
     */
    public void fontViewCreated(FontViewModel fontViewModel) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "137339")) {
            ipChange.ipc$dispatch("137339", new Object[]{this, fontViewModel});
            return;
        }
        textEditorLayer.addView(fontViewModel.touchView);
    }

    /**
     * An empty or null list leaves the layer untouched; otherwise every existing child of the
     * layer is removed before the list's views are added.
     */
    public void fontAttachViews(ArrayList<FontViewModel> fontViewModels) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "137319")) {
            ipChange.ipc$dispatch("137319", new Object[]{this, fontViewModels});
            return;
        }
        if (fontViewModels == null || fontViewModels.size() == 0) return;
        textEditorLayer.removeAllViews();
        for (FontViewModel model : fontViewModels) {
            textEditorLayer.addView(model.touchView);
        }
    }

    /**
     * Each overlay gets its own instance holding its view, which is matched by identity to find
     * the clicked overlay.
     */
    public class FontViewClickListenerImpl implements View.OnClickListener {
        private static transient IpChange $ipChange;

        TPSingleTouchView singleTouchView;

        static {
            ReportUtil.addClassCallTime(-1857836766);
            ReportUtil.addClassCallTime(-1201612728);
        }

        public FontViewClickListenerImpl(TPSingleTouchView singleTouchView) {
            this.singleTouchView = singleTouchView;
        }

        @Override
        public void onClick(View v) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "137255")) {
                ipChange.ipc$dispatch("137255", new Object[]{this, v});
                return;
            }
            // Pauses playback, turns editing off on every other overlay, and makes the clicked one
            // current and editable with its range shown.
            timeline.pause();
            for (FontViewModel fontViewModel : fontViewModels) {
                if (fontViewModel.touchView != singleTouchView) {
                    fontViewModel.touchView.setEditable(false);
                    continue;
                }
                currentModel = fontViewModel;
                setFontEditable(fontViewModel, true);
            }
        }
    }

    /**
     * Removes its overlay from the text layer, from fontViewModels and, through removeTextLine,
     * from the model.
     */
    public class FontViewDeleteListenerImpl implements TPSingleTouchView.OnDeleteListener {
        private static transient IpChange $ipChange;

        TPSingleTouchView singleTouchView;

        static {
            ReportUtil.addClassCallTime(-402872199);
            ReportUtil.addClassCallTime(-1464798589);
        }

        public FontViewDeleteListenerImpl(TPSingleTouchView singleTouchView) {
            this.singleTouchView = singleTouchView;
        }

        @Override
        public void onDelete() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "137592")) {
                ipChange.ipc$dispatch("137592", new Object[]{this});
                return;
            }
            fontSeekBar.hideDragOverlay();
            //移除view
            ViewGroup parent = (ViewGroup)singleTouchView.getParent();
            parent.removeView(singleTouchView);
            //移除数据
            for (int i = 0; i < fontViewModels.size(); i++) {
                FontViewModel viewModel = fontViewModels.get(i);
                if (viewModel.touchView == singleTouchView) {
                    // Leaving the loop right after the removal avoids reading indices that
                    // shifted; only the first matching entry is removed.
                    fontViewModels.remove(viewModel);
                    model.removeTextLine(viewModel.fontModel);
                    break;
                }
            }
        }
    }
}
