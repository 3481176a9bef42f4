/*
 * Child page widget that builds the scene-layer header from a head bean when the predict flag is
 * set, and otherwise defers to the base class. A creator is chosen by bean kind: Weex or Muise
 * templates use creators from the header factory, and native beans use the mod factory. The new
 * widget is kept in mSceneLayerWidgets and styled. It is bound at once or 50 ms later and
 * registered as the scene-layer height provider. When page config "showSceneLayer" is true, its
 * view is also inserted at the top of the scene-layer container.
 */
package me.ele.search.xsearch.mbox;

import android.app.Activity;
import android.util.Pair;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.taobao.android.searchbaseframe.business.srp.HeaderFactory;
import com.taobao.android.searchbaseframe.business.srp.childpage.normal.BaseSrpNormalChildPageWidget;
import com.taobao.android.searchbaseframe.business.srp.childpage.normal.IBaseSrpNormalChildPageWidget;
import com.taobao.android.searchbaseframe.business.srp.childpage.scene.BaseSrpSceneChildPageView;
import com.taobao.android.searchbaseframe.business.srp.childpage.scene.ISceneLayerHeightProvider;
import com.taobao.android.searchbaseframe.business.srp.widget.BaseDynModParamPack;
import com.taobao.android.searchbaseframe.business.srp.widget.BaseSrpParamPack;
import com.taobao.android.searchbaseframe.business.srp.widget.WidgetModelAdapter;
import com.taobao.android.searchbaseframe.creator.Creator;
import com.taobao.android.searchbaseframe.datasource.impl.BaseSearchDatasource;
import com.taobao.android.searchbaseframe.datasource.impl.BaseSearchResult;
import com.taobao.android.searchbaseframe.datasource.impl.BaseTypedBean;
import com.taobao.android.searchbaseframe.datasource.impl.mod.ModParserRegistration;
import com.taobao.android.searchbaseframe.nx3.bean.MuiseBean;
import com.taobao.android.searchbaseframe.nx3.bean.TemplateBean;
import com.taobao.android.searchbaseframe.util.SafeRunnable;
import com.taobao.android.searchbaseframe.widget.IViewWidget;
import com.taobao.android.searchbaseframe.widget.IWidgetHolder;
import com.taobao.android.searchbaseframe.widget.ViewSetter;

import me.ele.base.utils.MainHandler2;
import me.ele.search.SearchGlobal;
import me.ele.search.xsearch.muise.SearchMuiseWidget;
import me.ele.search.xsearch.widgets.category.BrandHeadBean;
import me.ele.search.xsearch.widgets.category.BrandHeadWidget;

public class SceneLayerChildPageWidget extends BaseSrpNormalChildPageWidget {

    /**
     * Builds the widget from the activity, parent, model adapter, container and setter held in the
     * param pack.
     */
    public static Creator<BaseSrpParamPack, ? extends IBaseSrpNormalChildPageWidget> CREATOR = new Creator<BaseSrpParamPack, IBaseSrpNormalChildPageWidget>() {
        @NonNull
        @Override
        public SceneLayerChildPageWidget create(BaseSrpParamPack param) {
            return new SceneLayerChildPageWidget(param.activity, param.parent, param.modelAdapter, param.container, param.setter);
        }
    };

    public SceneLayerChildPageWidget(@NonNull Activity activity, @NonNull IWidgetHolder parent, @NonNull WidgetModelAdapter<? extends BaseSearchDatasource<? extends BaseSearchResult, ?>> modelAdapter, @Nullable ViewGroup container, @Nullable ViewSetter setter) {
        super(activity, parent, modelAdapter, container, setter);
    }

    @Override
    public void addSceneHeader(BaseTypedBean headBean) {
        // Without the predict flag the base implementation handles the header entirely.
        if (!SearchGlobal.getInstance(getActivity()).isPredictFlag()) {
            super.addSceneHeader(headBean);
            return;
        }

        Object o = getModel().getPageModel().getPageConfig("showSceneLayer");
        // Only a Boolean true counts; a missing value or any other type means the header is not
        // attached here.
        boolean defAlphaAndPin = o instanceof Boolean && (Boolean) o;

        IViewWidget headWidget = null;

        // The dynamic branches need both a template for headBean.type and a creator registered on
        // the header factory; if either is missing the method returns without creating anything.
        if (ModParserRegistration.isWeex(headBean)) {
            TemplateBean headBeanTmpl = getModel().getScopeDatasource().getTemplate(headBean.type);
            if (headBeanTmpl == null) {
                return;
            }
            //创建适用于动态模板的 ModWidget
            Creator<BaseDynModParamPack, ? extends IViewWidget> creator = ((HeaderFactory) c().factory().header()).sceneLayerModWidget;
            if (creator == null) {
                return;
            }
            headWidget = creator.create(new BaseDynModParamPack(getCreatorParam(), headBeanTmpl));
        } else if (ModParserRegistration.isMuise(headBean)) {
            TemplateBean headBeanTmpl = getModel().getScopeDatasource().getTemplate(headBean.type);
            if (headBeanTmpl == null) {
                return;
            }
            //创建适用于动态模板的 ModWidget
            Creator<BaseDynModParamPack, ? extends IViewWidget> muiseCreator = ((HeaderFactory) c().factory().header()).sceneLayerMuiseModWidget;
            if (muiseCreator == null) {
                return;
            }
            headWidget = muiseCreator.create(new BaseDynModParamPack(getCreatorParam(), headBeanTmpl));
        } else {
            //创建适用于原生模板的 ModWidget
            BaseSrpParamPack param = getCreatorParam();
            // Native mods get a fresh LinearLayout as container before being created by the bean's
            // class.
            param.container = new LinearLayout(mActivity);
            headWidget = c().modFactory().create(headBean.getClass(), param);
        }
        // A null widget from any creator means the header is silently skipped.
        if (headWidget != null) {
            //boolean - 是否动态高度（是否动画）
            //boolean - 是否延迟绑定
            Pair<Boolean, Boolean> pair = new Pair<>(false, false);
            mSceneLayerWidgets.add(headWidget);
            headWidget.ensureView();
            // Styled Muise and brand-head widgets defer binding; a Muise widget also reports
            // whether its height is adaptive. All other widgets keep (false, false) and bind
            // immediately.
            if (headWidget instanceof SearchMuiseWidget && headBean instanceof MuiseBean) {
                ((SearchMuiseWidget) headWidget).applyStyle((MuiseBean) headBean);
                boolean isAdaptiveHeight = ((SearchMuiseWidget) headWidget).isAdaptiveHeight();
                pair = new Pair<>(isAdaptiveHeight, true);
            } else if (headWidget instanceof BrandHeadWidget && headBean instanceof BrandHeadBean) {
                ((BrandHeadWidget) headWidget).applyStyle(((BrandHeadBean) headBean).styleJOSNObject);
                pair = new Pair<>(false, true);
            }
            // Deferred binding runs on the UI handler 50 ms later, after the widget has been
            // styled and possibly attached.
            if (pair.second) {
                final IViewWidget mWidget = headWidget;
                //延迟 50ms 绑定数据
                MainHandler2.UiHandler.postDelayed(new SafeRunnable() {
                    @Override
                    public void runSafe() {
                        mWidget.bindWithData(headBean);
                    }
                }, 50);
            } else {
                headWidget.bindWithData(headBean);
            }
            if (headWidget instanceof ISceneLayerHeightProvider) {
                // A header that is not a height provider clears the provider, so a previous
                // header's provider is not kept.
                getPresenter().setSceneLayerHeightProvider((ISceneLayerHeightProvider) headWidget);
            } else {
                getPresenter().setSceneLayerHeightProvider((ISceneLayerHeightProvider) null);
            }
            // The view goes in at index 0 only when showSceneLayer is true; otherwise the widget
            // is created and bound but not attached by this method.
            if (defAlphaAndPin) {
                ((BaseSrpSceneChildPageView) getIView()).getSceneLayerContainer().addView(headWidget.getView(), 0);
                if (pair.first) {
                    // Adaptive-height headers then update their height on layout.
                    showMuiseWidget(headWidget);
                }
            }
            c().log().d("BaseSrpChildPageWidget", "create sub header widget and bind with data");
        }
    }

    /**
     * Non-Muise widgets are left unchanged.
     */
    private void showMuiseWidget(IViewWidget mWidget) {
        if (mWidget instanceof SearchMuiseWidget) {
            ((SearchMuiseWidget) mWidget).updateHeightOnLayout();
        }
    }

}
