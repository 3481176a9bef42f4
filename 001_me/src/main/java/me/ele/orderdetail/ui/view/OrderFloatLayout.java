/*
 * Renders one Mist template into its action_view child and follows a two-stage bottom sheet as it
 * slides. render takes the first ComponentVo from the bundle and looks up its template by the vo's
 * template key. buildTemplateModel turns that template into a TemplateModel, which the
 * SimpleMistView draws with the bundle's fields. As a sheet callback, onSlide fades the layout out
 * as slideOffset grows and moves it with the sheet.
 */
package me.ele.orderdetail.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

import com.lorrezo.android.mist.api.TemplateModel;

import java.util.HashMap;
import java.util.Map;

import me.ele.R;
import me.ele.base.utils.CollectionUtils;
import me.ele.component.magex.agent2.SimpleMistView;
import me.ele.component.magex.model.ComponentVo;
import me.ele.component.magex.model.TemplateBundle;
import me.ele.component.mist.biz.model.MistTemplatePO;
import me.ele.component.mist.model.MistTemplate;
import me.ele.orderdetail.ui.behavior.TwoStagesBottomSheetBehavior;

public class OrderFloatLayout extends FrameLayout implements TwoStagesBottomSheetBehavior.BottomSheetCallback {
    /**
     * Set in onFinishInflate, so it is null until the layout is inflated, and render needs it.
     */
    private SimpleMistView mActionView;

    public OrderFloatLayout(Context context) {
        this(context, null);
    }

    public OrderFloatLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mActionView = (SimpleMistView) findViewById(R.id.action_view);
    }

    /**
     * Only the first vo is drawn. A null bundle, an empty list or an unknown template key leaves
     * the current view as it was.
     */
    public void render(TemplateBundle templateBundle) {
        if (templateBundle != null && CollectionUtils.isNotEmpty(templateBundle.getVoList())) {
            ComponentVo vo = (ComponentVo) templateBundle.getVoList().get(0);
            TemplateModel model = buildTemplateModel(templateBundle.getTemplatePOMap(), vo);
            if (model != null) {
                mActionView.updateView(model, templateBundle.getFields());
            }
        }
    }

    /**
     * Returns null when the map or vo is null or the key has no entry. The converted template is
     * stored in the local data under "mist_template", and its name becomes the model name.
     */
    private TemplateModel buildTemplateModel(Map<String, MistTemplatePO> templatePoMap, ComponentVo vo) {
        if (templatePoMap != null && vo != null && templatePoMap.containsKey(vo.getTemplateKey())) {
            MistTemplate tmpTemplate = templatePoMap.get(vo.getTemplateKey()).toMistTemplate();

            Map<String, Object> localData = new HashMap<>();
            localData.put("mist_template", tmpTemplate);

            return new TemplateModel(tmpTemplate.getName(), null, localData);
        }

        return null;
    }

    @Override
    public void onStateChanged(int newState) {

    }

    @Override
    public void onSlide(int offset, double slideOffset, boolean scrollingUp) {
        // Alpha is 1 minus slideOffset, so 0.25 gives 0.75. At 1.0 or above the layout turns
        // invisible and keeps its last translation.
        if (slideOffset < 1.0) {
            setVisibility(VISIBLE);
            setAlpha((float) (1.0 - slideOffset));
        } else {
            setVisibility(INVISIBLE);
        }
        if(slideOffset < 1.0) {
            // Offset 1200 in a parent 1600 high gives a translation of -400. The parent is cast to
            // View.
            setTranslationY(offset - ((View)getParent()).getMeasuredHeight());
        }
    }
}
