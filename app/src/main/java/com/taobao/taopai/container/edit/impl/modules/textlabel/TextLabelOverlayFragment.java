/*
 * Shows each text caption of the video edit as a touch view laid over the player, and keeps those
 * views in step with the decoration editor's "type_font" decorations. Once the container is laid
 * out, existing font decorations are rebuilt as views, and the font decoration group is marked not
 * renderable. The module group then calls back through the overlay interface to add a caption or
 * re-render one. Player progress events show or hide each view by its track's in and out points.
 * Tapping a view pauses playback, makes it the group's current model and pops a small menu for
 * duration, edit and delete. On commit the views' positions are written back as normalized bounds
 * and the decorations are re-added.
 */
package com.taobao.taopai.container.edit.impl.modules.textlabel;

import android.graphics.Bitmap;
import android.graphics.PointF;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.taobao.taopai.business.edit.font.model.FontViewModel;
import com.taobao.taopai.business.image.util.Utils;
import com.taobao.taopai.business.project.ProjectCompat;
import com.taobao.taopai.business.publish.ShootParam;
import com.taobao.taopai.business.publish.ShootUtil;
import com.taobao.taopai.business.view.TPSingleTouchView;
import com.taobao.taopai.container.edit.IObserver;
import com.taobao.taopai.container.edit.control.PlayerController;
import com.taobao.taopai.container.edit.mediaeditor.DecorationEditor;
import com.taobao.taopai.container.edit.mediaeditor.VideoEditor;
import com.taobao.taopai.container.module.fragment.CustomFragment;
import com.taobao.taopai.container.plugin.IPlugin;
import com.taobao.taopai.stage.text.TextRasterizer;
import com.taobao.tixel.dom.v1.TextTrack;
import com.taobao.tixel.dom.v1.TrackGroup;

import java.util.ArrayList;
import java.util.List;

import me.ele.R;

public final class TextLabelOverlayFragment extends CustomFragment<TextLabelOverlayFragmentModule>
    implements IObserver {
    /**
     * One rasterizer is reused for every caption bitmap, both new ones and ones rebuilt from saved
     * decorations.
     */
    private final TextRasterizer textRasterizer = new TextRasterizer();
    /**
     * The inflated overlay root, which holds the caption views and the popup. popSettingView casts
     * the popup's layout params to FrameLayout.LayoutParams, so this root must produce that kind.
     */
    private ViewGroup mContainerView;
    private IPlugin.PluginCallback pluginCallback;
    private DecorationEditor mDecorationEditor;
    private VideoEditor mVideoEditor;
    /**
     * Caption list obtained from the module group. The add, rebuild, delete, save and preview
     * paths all iterate or change this one list.
     */
    private ArrayList<FontViewModel> fontViewModels;
    private PlayerController mPlayerController;
    /**
     * Popup menu, inflated on the first selection and then reused. commit sets it to null, so the
     * next selection inflates a fresh one.
     */
    private View settingPop;
    private View ivArrowUp;
    private View ivArrowDown;
    /**
     * Caption view the popup acts on. The edit and delete handlers read this field when clicked,
     * not the view they were built for.
     */
    private TPSingleTouchView singleTouchView;
    /**
     * Container size, captured once the posted runnable has run after layout. The no-argument
     * saveFonts divides by it, so it stays 0 until then.
     */
    private int width;
    private int height;

    /**
     * Host callbacks for the popup's duration and edit entries. The duration entry still fires the
     * plugin callback without this listener, but it only closes the popup when the listener is
     * set.
     */
    public OnSettingDuarationListener onSettingDuarationListener;

    @Nullable @Override
    public View onCreateView(final LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable final Bundle savedInstanceState) {
        // Inflated without a parent, so the layout root's own layout params are not applied.
        return inflater.inflate(R.layout.ly_textlabel_overlay, null);
    }

    public void onViewCreated(final View view, @Nullable final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mContainerView = (ViewGroup)view;
        mVideoEditor = getModule().getEditorSession().getVideoEditor();
        mDecorationEditor = getModule().getEditorSession().getDecorationEditor();
        mPlayerController = getModule().getEditorSession().getPlayController();
        fontViewModels = getModule().getModuleGroup().getFontViewModels();
        /**
         * 传递IPlayState监听，用于字幕按照时间轴显示动画
         */
        getModule().getEditorSession().addObserver(this);

        // Tapping empty overlay area deselects every caption, closes the popup and resumes
        // playback, undoing the pause that a caption tap makes.
        mContainerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                for (FontViewModel fontViewModel : fontViewModels) {
                    fontViewModel.touchView.setEditable(false);
                }

                removeSettingPopView();
                //被选中的字幕被放弃了，恢复播放
                mPlayerController.start();
            }
        });

        // The module group calls these after filling mCurrentModel. addFont builds a new view and
        // decoration for it, and editFont re-rasterizes its existing view.
        getModule().getModuleGroup().registerOverlayInterface(new TextLabelModuleGroup.IOverlayInterface() {
            @Override
            public void addFont() {
                TextTrack mutableFontBean = createView(getModule().getModuleGroup().mCurrentModel, false);
                // The model is appended after createView, so the list, the decoration and the
                // attached view all refer to the same TextTrack.
                fontViewModels.add(getModule().getModuleGroup().mCurrentModel);

                // Registered under the "type_font" type, which reconstructExistFont and saveFonts
                // use to find it.
                DecorationEditor.Decoration decoration=new DecorationEditor.Decoration();
                decoration.type="type_font";
                decoration.data = mutableFontBean;
                mDecorationEditor.addDecoration(decoration);
            }

            @Override
            public void editFont() {
                createView(getModule().getModuleGroup().mCurrentModel, true);
            }
        });
        // Posted so that it runs after layout, when the container's width and height are no longer
        // 0. Both the rebuild and the saved size depend on them.
        mContainerView.post(new Runnable() {
            @Override
            public void run() {
                reconstructExistFont(mContainerView.getWidth(), mContainerView.getHeight());
                width = mContainerView.getWidth();
                height = mContainerView.getHeight();

            }
        });
    }

    /**
     * With editing true, re-rasterizes the text into the model's existing view and shows it again,
     * leaving its position as it is. Otherwise it creates a new touch view centred in the
     * container and sizes it to the same share of the container width as the bitmap has of the
     * video width. It then writes matching normalized bounds centred on 0.5 into the track and
     * attaches the view.
     */
    @NonNull
    private TextTrack createView(FontViewModel model, boolean editing) {
        if (editing) {
            Bitmap fontBitmap = textRasterizer.getTextLine(model.fontModel.getText(), model.fontModel.getFontSize(), model.fontModel.getTextColor(), model.fontModel.getTypeface());
            model.touchView.setImageBitmap(fontBitmap);
            // Shown again because the popup's edit entry hides the view while the text is being
            // edited.
            model.touchView.setVisibility(View.VISIBLE);
            return model.fontModel;
        } else {
            TPSingleTouchView fontView = new TPSingleTouchView(getContext());
            Bitmap fontBitmap = textRasterizer.getTextLine(model.fontModel.getText(), model.fontModel.getFontSize(), model.fontModel.getTextColor(), model.fontModel.getTypeface());
            fontView.setImageBitmap(fontBitmap);
            // New captions start unselected; a tap is needed to select one and pop the menu.
            fontView.setEditable(false);
            // Any drag closes the popup, and lifting the finger also deselects. Returning false
            // lets the view's own touch handling and click listener still run.
            fontView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_MOVE) {
                        removeSettingPopView();
                    } else if (event.getAction() == MotionEvent.ACTION_UP) {
                        fontView.setEditable(false);
                        removeSettingPopView();
                    }
                    return false;
                }
            });
            fontView.setOnClickListener(new FontViewClickListenerImpl(fontView));


            int videoWidth = mVideoEditor.getVideoWidth();
            int videoHeight = mVideoEditor.getVideoHeight();


            int width = mContainerView.getWidth();
            int height = mContainerView.getHeight();

            // Example: a 360 px wide bitmap on a 720 px wide video gives widthScale 0.5, so left
            // and right become 0.25 and 0.75.
            float widthScale = 1.0F * fontBitmap.getWidth() / videoWidth;
            float heightScale = 1.0F * fontBitmap.getHeight() / videoHeight;

            TextTrack fontBean = model.fontModel;


                ProjectCompat.setLeftUNorm(fontBean, (0.5f - widthScale / 2));
                ProjectCompat.setRightUNorm(fontBean, (0.5f + widthScale / 2));
                ProjectCompat.setTopUNorm(fontBean, (0.5f - heightScale / 2));
                ProjectCompat.setBottomUNorm(fontBean, (0.5f + heightScale / 2));

            // Scales the bitmap to the same share of the container width. With widthScale 0.5, a
            // 1080 px container and a 360 px bitmap, imageScale is 0.5*1080/360 = 1.5, so the
            // drawn width is 540 px.
            float imageScale = widthScale * width / fontBitmap.getWidth();
            // Integer halves, so an odd container size rounds the centre down.
            fontView.setCenterPoint(new PointF(width / 2, height / 2));
            fontView.setImageScale(imageScale);
            model.touchView = fontView;
            fontViewCreated(model);
            return fontBean;
        }
    }

    /**
     * Makes fontView the popup target and builds the popup once. It then places a 100 dp square
     * popup above the caption if there is room inside the container, otherwise below it, centred
     * horizontally on the caption.
     */
    private void popSettingView( TPSingleTouchView fontView) {
        singleTouchView = fontView;
        if(settingPop==null){
            settingPop = LayoutInflater.from(getActivity()).inflate(R.layout.ly_textlabel_setting_pop, null);
            ivArrowUp = settingPop.findViewById(R.id.iv_arrow_up);
            ivArrowDown = settingPop.findViewById(R.id.iv_arrow_down);
            settingPop.findViewById(R.id.tv_duaration).setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View v) {
                    // Hands this fragment to the plugin callback, which is set by the module's
                    // createFragment overload that takes one.
                    pluginCallback.callback(TextLabelOverlayFragment.this);
                    if (onSettingDuarationListener != null) {
                        onSettingDuarationListener.SettingDuaration();
                        removeSettingPopView();
                    }
                }
            });
            settingPop.findViewById(R.id.tv_edit).setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View v) {
                    if(onSettingDuarationListener!=null){
                        onSettingDuarationListener.EditFont();
                        // Hidden while the host edits; createView with editing true makes it
                        // visible again.
                        singleTouchView.setVisibility(View.INVISIBLE);
                        removeSettingPopView();
                    }
                    // Click tracking differs only by platform; other platforms send nothing.
                    if (ShootUtil.getInstance().getPlatform() == ShootParam.Platform.PLATFORM_B) {
                        ShootUtil.getInstance().track(ShootParam.TrackType.T_CLICK, "2101", "Click-Wenzishezhie", "a2f12", "b21654", "c55311", "d114526", null);
                    } else if (ShootUtil.getInstance().getPlatform() == ShootParam.Platform.PLATFORM_C) {
                        ShootUtil.getInstance().track(ShootParam.TrackType.T_CLICK, "2101", "Click-Wenzishezhiec", "a13", "b21654", "c55311", "d114526", null);
                    }


                }
            });
            settingPop.findViewById(R.id.tv_delete).setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View v) {

                    // Tells the module group first, then removes the target view from its parent.
                    // After that it drops the first model whose view matches and removes the
                    // decoration for its track.
                    TextLabelOverlayFragmentModule module= getModule();
                    module.getModuleGroup().removeFont();
                    ((ViewGroup)singleTouchView.getParent()).removeView(singleTouchView);

                    for(int i=0;i<fontViewModels.size();i++){
                        FontViewModel temp= fontViewModels.get(i);
                        if(temp.touchView==singleTouchView){
                            fontViewModels.remove(temp);
                            // Built from the same type and track that addFont used when adding it.
                            DecorationEditor.Decoration decoration=new DecorationEditor.Decoration();
                            decoration.type="type_font";
                            decoration.data = temp.fontModel;
                            mDecorationEditor.removeDecoration(decoration);
                            break;
                        }
                    }

                    removeSettingPopView();

                    if (ShootUtil.getInstance().getPlatform() == ShootParam.Platform.PLATFORM_B) {
                        ShootUtil.getInstance().track(ShootParam.TrackType.T_CLICK, "2101", "Click-Wenzideletee", "a2f12", "b21654", "c55311", "d114525", null);
                    } else if (ShootUtil.getInstance().getPlatform() == ShootParam.Platform.PLATFORM_C) {
                        ShootUtil.getInstance().track(ShootParam.TrackType.T_CLICK, "2101", "Click-Wenzideleteec", "a13", "b21654", "c55311", "d114525", null);
                    }
                }
            });
         }

        // rect1 holds the caption's on-screen bounds and rect2 the container's; the difference of
        // their tops gives the caption's y inside the container.
        Rect rect1=new Rect();
        Rect rect2=new Rect();
        singleTouchView.getGlobalVisibleRect(rect1);
        mContainerView.getGlobalVisibleRect(rect2);

        /**
         * 消除一切已存在view
         */
        removeSettingPopView();
        // Removed and added again so the popup is the last child, drawn above every caption.
        if(settingPop.getParent()==null){
            mContainerView.addView(settingPop);
        }
        settingPop.setTag(singleTouchView);

        /**
         * 设置弹窗大小
         */
        ViewGroup.LayoutParams params=settingPop.getLayoutParams();
        FrameLayout.LayoutParams params_new=(FrameLayout.LayoutParams)params;
        params_new.width=Utils.dp2px(getContext(),100);
        params_new.height=Utils.dp2px(getContext(),100);
        settingPop.setLayoutParams(params_new);

        // Example: a caption top 400 px below the container top, with 100 dp = 300 px, leaves 100
        // > 0, so the popup sits at y 100 with the down arrow. At 250 px it would go below the
        // caption instead.
        if(rect1.top-rect2.top-Utils.dp2px(getContext(),100)>0){
            if (ivArrowDown != null && ivArrowUp != null) {
                ivArrowDown.setVisibility(View.VISIBLE);
                ivArrowUp.setVisibility(View.GONE);
            }
            settingPop.setY(rect1.top - rect2.top - Utils.dp2px(getContext(), 100));
        }else{
            if (ivArrowDown != null && ivArrowUp != null) {
                ivArrowDown.setVisibility(View.GONE);
                ivArrowUp.setVisibility(View.VISIBLE);
            }
            // fontView is the parameter, the same view as singleTouchView; the 8 is in raw pixels,
            // not dp.
            settingPop.setY(rect1.top - rect2.top+fontView.getHeight()+8);
        }
        // Example: caption left 200 and width 500 with a 300 px popup gives x = 200 + 100 = 300,
        // centring the popup over the caption.
        settingPop.setX(rect1.left+(fontView.getWidth()-Utils.dp2px(getContext(),100))/2);
    }

    /**
     * Removes the popup only if it is a direct child of the container; does nothing when it is
     * null or not attached.
     */
    private void removeSettingPopView() {
        for(int i=0;i<mContainerView.getChildCount();i++){
            View child=mContainerView.getChildAt(i);
            if(child==settingPop){
                mContainerView.removeView(child);
                break;
            }
        }
    }

    /**
     * Rebuilds a touch view for every saved font decoration, positions it from the track's bounds
     * and replaces the list's contents. It then selects the last caption, attaches all views and
     * sets visibility for the current play time. When there are no font decorations it returns
     * early and leaves the list as it was.
     */
    public void reconstructExistFont(int containerWidth, int containerHeight) {

        // Done before the checks, so the group is turned off even when no captions exist.
        mDecorationEditor.setDecorationGroupRenderable("type_font",false);
        List<DecorationEditor.Decoration> decorations=mDecorationEditor.getDecorations("type_font");
        if(decorations==null)return;
        if (decorations.size() == 0) {
            return;
        }
        fontViewModels.clear();
        for (DecorationEditor.Decoration decoration : decorations) {
            TextTrack fontBean = (TextTrack)decoration.data;
            TPSingleTouchView fontView = new TPSingleTouchView(getContext());
            Bitmap fontBitmap = textRasterizer.getTextLine(fontBean.getText(), fontBean.getFontSize(), fontBean.getTextColor(), fontBean.getTypeface());
            fontView.setImageBitmap(fontBitmap);
            // Treats the track's left and right values as fractions of the container width. Bounds
            // 0.25 to 0.75 on a 360 px bitmap give 0.5/360, and with a 1080 px container
            // imageScale is 1.5.
            float widthScale = (fontBean.getRightValue() - fontBean.getLeftValue()) / fontBitmap.getWidth();
            float imageScale = widthScale * containerWidth;
            fontView.setImageScale(imageScale);
            // The centre is the midpoint of the bounds scaled to the container: left 0.25 and
            // right 0.75 on 1080 px give x 540.
            float centerX = (fontBean.getLeftValue() + fontBean.getRightValue()) * containerWidth / 2;
            float centerY = (fontBean.getTopValue() + fontBean.getBottomValue()) * containerHeight / 2;
            fontView.setCenterPoint(new PointF(centerX, centerY));

            FontViewModel model=new FontViewModel();
            model.fontModel=fontBean;
            model.touchView=fontView;
            fontViewModels.add(model);
            fontView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_MOVE) {
                        removeSettingPopView();
                    } else if (event.getAction() == MotionEvent.ACTION_UP) {
                        fontView.setEditable(false);
                        removeSettingPopView();
                    }
                    return false;
                }
            });
            fontView.setOnClickListener(new FontViewClickListenerImpl(fontView));

            /**
             * 初始不可编辑
             */
            fontView.setEditable(false);

        }
        /**
         * init set the default current model
         */
        getModule().getModuleGroup().mCurrentModel = fontViewModels.get(decorations.size() - 1);
        // Only this last caption starts editable, though the preViewFonts call below turns
        // editable off again for every caption.
        getModule().getModuleGroup().mCurrentModel.touchView.setEditable(true);

        /**
         *  attach views to container
         */
        fontAttachViews(fontViewModels);
        // Run now rather than on the next progress event, so captions outside their time range are
        // hidden at once.
        preViewFonts(mPlayerController.getCurrentMs());
        updateEffectPoint();
    }

    /**
     * 重新计算特效时间点
     */
    public void updateEffectPoint() {
       // Re-reads each caption's relative time range against the current video slices.
       TrackGroup trackGroup = mVideoEditor.getSlices();
        for (FontViewModel subtitle : fontViewModels) {
                ProjectCompat.readRelativeTimeRange(subtitle.fontModel, trackGroup);
        }
    }

    /**
     * Does nothing for null or empty input. Each view must not already have a parent, or addView
     * throws.
     */
    public void fontAttachViews(ArrayList<FontViewModel> fonts) {
        if (fonts == null || fonts.size() == 0) return;
        for (FontViewModel fontView : fonts) {
            mContainerView.addView(fontView.touchView);
        }
    }

    /**
     * Uses the container size captured after the first layout.
     */
    public void saveFonts() {
        saveFonts(width, height);
    }

    /**
     * 保存字幕坐标
     */
    public void saveFonts(int bitmapWidth, int bitmapHeight) {
        // Clearing first means only captions still in the list are saved.
        mDecorationEditor.clearDecorations("type_font");
        for (FontViewModel fontViewModel : fontViewModels) {
            TPSingleTouchView fontView = fontViewModel.touchView;
            int centerX = fontView.getLeft() + fontView.getControlWidth() / 2;
            int centerY = fontView.getTop() + fontView.getControlHeight() / 2;
            int xRight = fontView.getRight() - fontView.getControlWidth() / 2;
            int yBottom = fontView.getBottom() - fontView.getControlHeight() / 2;
            ProjectCompat.setLeftUNorm(fontViewModel.fontModel,centerX / (float) bitmapWidth);
            ProjectCompat. setTopUNorm(fontViewModel.fontModel,centerY / (float) bitmapHeight);
            ProjectCompat.setRightUNorm(fontViewModel.fontModel,xRight / (float) bitmapWidth);
            ProjectCompat.setBottomUNorm(fontViewModel.fontModel,yBottom / (float) bitmapHeight);


            DecorationEditor.Decoration decoration=new DecorationEditor.Decoration();
            decoration.type="type_font";
            decoration.data = fontViewModel.fontModel;
            mDecorationEditor.addDecoration(decoration);
        }

    }

    public void fontViewCreated(FontViewModel fontViewModel) {
        // Attaches the new caption view above the existing children.
        mContainerView.addView(fontViewModel.touchView);
    }

    @Override
    public void onPlayStateChanged(String key, Object arg1) {
        switch (key) {
            case "state_player_video_progress":
                int currentMs=(Integer)arg1;

                preViewFonts(currentMs);
                break;
        }
    }

    @Override
    public void onCommandResponse(String s, Object o) {

    }

    @Override
    public void onEditorDataChanged(String s) {

    }

    /**
     * A caption is visible when inPoint <= progress < outPoint. With in 1000 and out 3000,
     * progress 3000 hides it. Every caption is also deselected on each call.
     */
    private void preViewFonts(int progress) {
        if (fontViewModels == null || fontViewModels.size() == 0) return;
        for (FontViewModel fontViewModel : fontViewModels) {
            if ((ProjectCompat.getInPointMillis(fontViewModel.fontModel)) <= progress
                    && progress < (ProjectCompat.getOutPointMillis(fontViewModel.fontModel))) {
                /**
                 * 时间轴上
                 */
                fontViewModel.touchView.setVisibility(View.VISIBLE);
            } else {
                /**
                 * 时间轴外
                 */
                fontViewModel.touchView.setVisibility(View.GONE);
            }

            if (fontViewModel.touchView.isEditable()){
                fontViewModel.touchView.setEditable(false);
            }
        }
    }

    public void setPluginCallback(IPlugin.PluginCallback pluginCallback) {
        this.pluginCallback = pluginCallback;
    }

    public IPlugin.PluginCallback getPluginCallback() {
        return pluginCallback;
    }

    /**
     * Selecting a caption pauses playback, deselects the others and makes the tapped one the
     * group's current model, then pops the menu for it.
     */
    private class FontViewClickListenerImpl implements View.OnClickListener {
        TPSingleTouchView singleTouchView;
        public FontViewClickListenerImpl(TPSingleTouchView fontView) {
            singleTouchView = fontView;
        }
        @Override
        public void onClick(View v) {
            mPlayerController.pause();
            for (FontViewModel viewModel : fontViewModels) {
                if (viewModel.touchView != singleTouchView) {
                    viewModel.touchView.setEditable(false);
                } else {
                    getModule().getModuleGroup().mCurrentModel = viewModel;
                    setFontEditable(viewModel, true);
                }
            }
        }


    }

      /**
       * Updates the view, then the module group, then the popup; the popup is shown even when
       * editable is false.
       */
      private void setFontEditable(@NonNull FontViewModel model, boolean editable) {
        model.touchView.setEditable(editable);
        getModule().getModuleGroup().setFontEditable(model, editable);

        popSettingView(model.touchView);
    }

    /**
     * Runs the same removal steps as the popup's delete entry, without closing the popup.
     */
    private class FontViewDeleteListenerImpl implements TPSingleTouchView.OnDeleteListener {
        TPSingleTouchView singleTouchView;

        public FontViewDeleteListenerImpl(TPSingleTouchView fontView) {
            singleTouchView = fontView;
        }

        @Override
        public void onDelete() {
            TextLabelOverlayFragmentModule module= getModule();
            module.getModuleGroup().removeFont();
            ((ViewGroup)singleTouchView.getParent()).removeView(singleTouchView);

            for(int i=0;i<fontViewModels.size();i++){
                FontViewModel temp= fontViewModels.get(i);

                if(temp.touchView==singleTouchView){
                    fontViewModels.remove(temp);
                    DecorationEditor.Decoration decoration=new DecorationEditor.Decoration();
                    decoration.type="type_font";
                    decoration.data = temp.fontModel;
                    mDecorationEditor.removeDecoration(decoration);
                    break;
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Undoes the two registrations made in onViewCreated.
        getModule().getModuleGroup().unRegisterOverlayInterface();
        getModule().getEditorSession().removeObserver(this);
    }

    @Override
    public void commit() {
        super.commit();
        // Saves positions before the popup reference is dropped.
        saveFonts();
        settingPop=null;
    }

    /**
     * Implemented by the host to handle the popup's duration and edit entries.
     */
    public interface OnSettingDuarationListener {
        void SettingDuaration();

        void EditFont();
    }

    public void setOnSettingDuarationListener(OnSettingDuarationListener onSettingDuarationListener) {
        this.onSettingDuarationListener = onSettingDuarationListener;
    }
}
