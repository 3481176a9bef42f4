/*
 * A FrameLayout that shows a Mist-rendered skeleton template described by a SkeletonModel, or a
 * centered grey spinner as a fallback. The template needs a real viewport size, so show() tries
 * right away, and the first global layout tries again through showSkeletonView. Child-count checks
 * in both paths stop a second child from being added. The spinner is used when the model has no
 * name or the template does not report itself as loaded. destroy(), also run on detach, removes
 * the children and releases the Mist view and the spinner animation.
 */
package me.ele.design.skeleton;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONObject;
import com.lorrezo.android.mist.api.TemplateModel;
import com.taobao.monitor.impl.data.ViewUtils;

import java.util.HashMap;
import java.util.Map;

import me.ele.base.utils.ScreenUtil2;
import me.ele.component.magex.agent2.SimpleMistView;
import me.ele.component.mist.download2.MistTemplate;
import me.ele.design.DensityUtils;
import me.ele.design.loading.AlscLoadingView;

public class AlscSkeletonView extends FrameLayout {


    public AlscSkeletonView(@NonNull Context context) {
        super(context);
        init();
    }

    public AlscSkeletonView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public AlscSkeletonView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private SkeletonModel mSkeletonModel;
    private AlscLoadingView mAlscLoadingView;
    private SimpleMistView mistView;

    private void init() {
        // This is a one-shot listener, removed on the first layout. If show() has not been called
        // by then, the attempt returns early. A later show() still works, because the width and
        // height are known by that point.
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                getViewTreeObserver().removeOnGlobalLayoutListener(this);
                showSkeletonView();
            }
        });
    }

    public void show(@NonNull SkeletonModel sm) {
        // A view that already has a child ignores further calls until destroy() clears it.
        if (getChildCount() > 0) {
            return;
        }
        this.mSkeletonModel = sm;
        if (mSkeletonModel != null && mSkeletonModel.hasName()) {
            showSkeletonView();
        } else {
            showEleLoadingView();
        }
    }

    public void destroy() {
        removeAllViews();
        this.mSkeletonModel = null;

        if (mistView != null) {
            mistView.clear();
            mistView = null;
        }
        if (mAlscLoadingView != null) {
            mAlscLoadingView.cancelAnimation();
            mAlscLoadingView = null;
        }
    }

    private void showSkeletonView() {
        if (mSkeletonModel == null || !mSkeletonModel.hasName()) {
            return;
        }
        // Before the first layout, the size is zero. Returning here leaves the work to the layout
        // listener registered in init().
        if (getWidth() <= 0 || getHeight() <= 0) {
            return;
        }
        if (getChildCount() > 0) {
            return;
        }
        mistView = new SimpleMistView(getContext());
        // The Mist viewport is given this view's pixel size converted to dp.
        mistView.setViewPortSize(ScreenUtil2.pxToDp(getWidth()), ScreenUtil2.pxToDp(getHeight()));
        mistView.setTag(ViewUtils.TAG_APM, "x-apm-no");

        MistTemplate mistTemplate = buildMistTemplate(mSkeletonModel);
        TemplateModel templateModel = buildTemplateModel(mistTemplate);
        // Missing model data is replaced by an empty JSON object, so the template is always
        // rendered with a non-null object.
        JSONObject jsonObject = mSkeletonModel.data == null ? new JSONObject() : mSkeletonModel.data;
        mistView.updateView(templateModel, jsonObject);
        // When the template is not loaded, the Mist view is never added but stays referenced, and
        // destroy() still clears it.
        if (templateModel.isLoaded()) {
            addView(mistView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        } else {
            showEleLoadingView();
        }
    }

    private MistTemplate buildMistTemplate(@NonNull SkeletonModel sm) {
        MistTemplate mistTemplate = new MistTemplate();
        mistTemplate.name = sm.name;
        mistTemplate.type = MistTemplate.TemplateType.MIST;
        // The md5, version and url are copied only when all three are present. For example, with
        // md5 and url set but a null version, the template carries just the name and type.
        if (TextUtils.isEmpty(sm.md5) || sm.version == null || TextUtils.isEmpty(sm.url)) {
            return mistTemplate;
        }
        mistTemplate.md5 = sm.md5;
        mistTemplate.version = sm.version;
        mistTemplate.url = sm.url;
        return mistTemplate;
    }

    private TemplateModel buildTemplateModel(MistTemplate mistTemplate) {
        Map<String, Object> context = new HashMap<>();
        // The template travels to the Mist TemplateModel inside its context map under the key
        // mist_template; the model's own name comes from getName().
        context.put("mist_template", mistTemplate);
        return new TemplateModel(mistTemplate.getName(), null, context);
    }

    private void showEleLoadingView() {
        mAlscLoadingView = new AlscLoadingView(getContext());
        mAlscLoadingView.resumeAnimation();
        mAlscLoadingView.setLoadingColor(Color.parseColor("#CCCCCC"));

        // The spinner is a fixed 68 dp square, centered, rather than filling the frame like the
        // skeleton.
        LayoutParams lp = new LayoutParams(DensityUtils.dp2px(68), DensityUtils.dp2px(68));
        lp.gravity = Gravity.CENTER;
        addView(mAlscLoadingView, lp);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // After a detach the view is empty. The layout listener has already been removed, so
        // content returns only through another show() call.
        destroy();
    }
}
