/*
 * Builds and binds the scene-layer header widget of a search child page from one typed bean. If
 * the predict flag is off, the base class handles it all. Otherwise a creator is chosen by bean
 * kind (Weex template, Muise template or native mod factory), and the widget is registered, bound,
 * made the presenter's height provider and, if the page config allows, put first in the scene
 * layer container. Muise and brand-head widgets get their style right away, and their data binding
 * is posted 50 ms later on the main handler.
 */
package me.ele.search.xsearch.mbox;

import android.app.Activity;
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

/**
 * Mbox 子页 Widget
 * <p>
 * 继承 BaseSrpNormalChildPageWidget，在基类场景层头部创建流程基础上：
 * <ul>
 *   <li>开关开启时自行创建场景层头部 widget</li>
 *   <li>对 muise / 品牌头部 widget 先绑定样式，再延迟 bindWithData</li>
 * </ul>
 */
public class MboxChildPageWidget extends BaseSrpNormalChildPageWidget {

    public MboxChildPageWidget(@NonNull Activity activity, @NonNull IWidgetHolder parentHolder, @NonNull WidgetModelAdapter<? extends BaseSearchDatasource<? extends BaseSearchResult, ?>> modelAdapter, @Nullable ViewGroup container, @Nullable ViewSetter viewSetter) {
        super(activity, parentHolder, modelAdapter, container, viewSetter);
    }

    /**
     * 创建场景层头部并绑定数据
     * <p>
     * 若 {@link SearchGlobal#isPredictFlag} 为 true，
     * 直接根据数据类型创建对应 widget 并绑定，否则交给基类处理
     */
    @Override
    public void addSceneHeader(BaseTypedBean typedBean) {
        // The flag is read per call from the activity's SearchGlobal instance, so each header can
        // take a different path.
        if (!SearchGlobal.getInstance(getActivity()).isPredictFlag()) {
            super.addSceneHeader(typedBean);
            return;
        }

        IViewWidget subWidget = null;
        boolean isNeedBind = false;
        // 判断是否在场景层展示
        boolean isInvoke = false;
        // A missing or non-Boolean "showSceneLayer" config leaves isInvoke false. The widget is
        // then still created, bound and made height provider, but its view is never attached.
        Object showSceneLayer = ((WidgetModelAdapter) getModel()).getPageModel().getPageConfig("showSceneLayer");
        if (showSceneLayer instanceof Boolean) {
            isInvoke = (boolean) showSceneLayer;
        }
        // Weex 模块
        if (ModParserRegistration.isWeex(typedBean)) {
            TemplateBean templateBean = ((WidgetModelAdapter) getModel()).getScopeDatasource().getTemplate(typedBean.type);
            // Returning here leaves mSceneLayerWidgets and the presenter's height provider
            // untouched.
            if (templateBean == null) return;
            HeaderFactory headerFactory = (HeaderFactory) c().factory().header();
            Creator creator = headerFactory.sceneLayerModWidget;
            if (creator == null) return;
            subWidget = (IViewWidget) creator.create(new BaseDynModParamPack(getCreatorParam(), templateBean));
        }
        // Muise 模块
        else if (ModParserRegistration.isMuise(typedBean)) {
            TemplateBean templateBean = ((WidgetModelAdapter) getModel()).getScopeDatasource().getTemplate(typedBean.type);
            if (templateBean == null) return;
            HeaderFactory headerFactory = (HeaderFactory) c().factory().header();
            Creator creator = headerFactory.sceneLayerMuiseModWidget;
            if (creator == null) return;
            subWidget = (IViewWidget) creator.create(new BaseDynModParamPack(getCreatorParam(), templateBean));
        }
        // Mod 控件模块
        else {
            BaseSrpParamPack param = getCreatorParam();
            // Native mod widgets get a new LinearLayout as their container instead of the param
            // pack's default one.
            param.container = new LinearLayout(mActivity);
            subWidget = c().modFactory().create(typedBean.getClass(), param);
        }

        // A null from any creator ends the call with no state changed.
        if (subWidget == null) return;

        mSceneLayerWidgets.add(subWidget);
        // The view must exist before bindStyle or applyStyle runs and before getView is attached
        // below.
        subWidget.ensureView();

        // 先尝试把样式提前刷出来，无样式也不影响 bindWithData
        boolean isAdaptiveHeight = false;
        // Both the widget and the bean must be of the matching type. A Muise widget with a
        // non-MuiseBean falls through to immediate binding and never counts as adaptive height.
        if (subWidget instanceof SearchMuiseWidget && typedBean instanceof MuiseBean) {
            SearchMuiseWidget muiseWidget = (SearchMuiseWidget) subWidget;
            muiseWidget.bindStyle((MuiseBean) typedBean);
            // This result is kept until after attachment, since notifyMuiseShown only makes sense
            // once the view is in the container.
            isAdaptiveHeight = muiseWidget.isAdaptiveHeight();
            isNeedBind = true;

        } else if (subWidget instanceof BrandHeadWidget && typedBean instanceof BrandHeadBean) {
            ((BrandHeadWidget) subWidget).applyStyle(((BrandHeadBean) typedBean).styleJOSNObject);
            isNeedBind = true;
        }

        if (isNeedBind) {
            // The anonymous runnable can only capture an effectively final local, and subWidget is
            // reassigned above.
            IViewWidget finalSubWidget = subWidget;
            // Because only the binding is delayed, the addView below runs first. The widget shows
            // with its style for about 50 ms and then gets its data.
            MainHandler2.handler.postDelayed(new SafeRunnable() {
                @Override
                public void runSafe() {
                    finalSubWidget.bindWithData(typedBean);
                }
            },50L);
        } else {
            subWidget.bindWithData(typedBean);
        }

        // The provider is set or cleared on every call, so a provider left from an earlier header
        // does not stay in place for a widget that cannot report height.
        if (subWidget instanceof ISceneLayerHeightProvider) {
            getPresenter().setSceneLayerHeightProvider(((ISceneLayerHeightProvider) subWidget));
        } else {
            getPresenter().setSceneLayerHeightProvider((ISceneLayerHeightProvider) null);
        }

        // Index 0 puts this header above any views already in the scene layer container.
        if (isInvoke) {
            ((BaseSrpSceneChildPageView) getIView()).getSceneLayerContainer().addView(subWidget.getView(), 0);
            if (isAdaptiveHeight) {
                notifyMuiseShown(subWidget);
            }
        }
        c().log().d("BaseSrpChildPageWidget", "create sub header widget and bind with data");
    }

    /**
     * 自适应高度的 muise 组件加入场景层容器后的处理
     */
    private void notifyMuiseShown(IViewWidget widget) {
        // It is called only for adaptive-height Muise widgets, but the type check keeps the cast
        // safe for any widget passed in.
        if (!(widget instanceof SearchMuiseWidget)) {
            return;
        }
        ((SearchMuiseWidget) widget).applyMboxMarginAndListen();
    }

    /**
     * The framework uses this factory to build the child page from a param pack, copying its
     * activity, parent holder, model adapter, container and view setter into the constructor.
     */
    public static Creator<BaseSrpParamPack, ? extends IBaseSrpNormalChildPageWidget> creator = new Creator<BaseSrpParamPack, MboxChildPageWidget>() {
        @NonNull
        @Override
        public MboxChildPageWidget create(BaseSrpParamPack creatorParam) {
            return new MboxChildPageWidget(creatorParam.activity, creatorParam.parent, creatorParam.modelAdapter, creatorParam.container, creatorParam.setter);
        }
    };
}
