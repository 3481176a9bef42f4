/*
 * Creates list header widgets from search result mods and keeps them in mListHeaderWidgets in
 * creation order. The presenter calls removeAllHeaders and then addListHeader once per mod. Each
 * add picks a creator by mod kind: a weex template, a muise template, or the mod factory keyed by
 * bean class. The new widget's view goes into the view's header container through a ViewSetter
 * that forwards to the view. The widget is then bound to the mod and told it has appeared.
 */
package com.taobao.android.searchbaseframe.business.srp.listheader;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.taobao.android.searchbaseframe.business.srp.ListFactory;
import com.taobao.android.searchbaseframe.business.srp.widget.BaseDynModParamPack;
import com.taobao.android.searchbaseframe.business.srp.widget.BaseSrpParamPack;
import com.taobao.android.searchbaseframe.business.srp.widget.BaseSrpWidget;
import com.taobao.android.searchbaseframe.business.srp.widget.WidgetModelAdapter;
import com.taobao.android.searchbaseframe.creator.Creator;
import com.taobao.android.searchbaseframe.datasource.impl.BaseSearchDatasource;
import com.taobao.android.searchbaseframe.datasource.impl.BaseSearchResult;
import com.taobao.android.searchbaseframe.datasource.impl.BaseTypedBean;
import com.taobao.android.searchbaseframe.datasource.impl.mod.ModParserRegistration;
import com.taobao.android.searchbaseframe.mod.AppearStateListener;
import com.taobao.android.searchbaseframe.nx3.bean.TemplateBean;
import com.taobao.android.searchbaseframe.widget.IViewWidget;
import com.taobao.android.searchbaseframe.widget.IWidgetHolder;
import com.taobao.android.searchbaseframe.widget.ViewSetter;

import java.util.ArrayList;
import java.util.List;

public class BaseSrpListHeaderWidget
    extends BaseSrpWidget<
      FrameLayout,
      IBaseSrpListHeaderView,
      IBaseSrpListHeaderPresenter,
      WidgetModelAdapter<? extends BaseSearchDatasource<? extends BaseSearchResult, ?>>,
      Void>
    implements IBaseSrpListHeaderWidget {

  private static final String TAG = "BaseSrpListHeaderWidget";

  /**
   * Entries are added only when a header widget was created, so the size equals the number of
   * headers currently shown.
   */
  public final List<IViewWidget> mListHeaderWidgets = new ArrayList<>();

  public BaseSrpListHeaderWidget(@NonNull Activity activity, @NonNull IWidgetHolder parent, @NonNull WidgetModelAdapter<? extends BaseSearchDatasource<? extends BaseSearchResult, ?>> model, @Nullable ViewGroup container,
                                 @Nullable ViewSetter setter) {
    super(activity, parent, model, container, setter);
  }

  /**
   * Each header destroys itself and detaches its view before the list is cleared, so the next
   * rebuild starts from an empty container.
   */
  public void removeAllHeaders() {
    for (IViewWidget header : mListHeaderWidgets) {
      header.destroyAndRemoveFromParent();
    }
    mListHeaderWidgets.clear();
  }

  @SuppressWarnings("unchecked")
  public void addListHeader(BaseTypedBean rawMod) {
    // The size is captured before creation and is the position the new header takes. With two
    // headers already present, the third gets index 2 in onAddView.
    final int size = mListHeaderWidgets.size();
    // The setter sends view adds and removes through the view interface, so the header's view is
    // placed in and taken out of the shared header container.
    createAndAddListHeaderWidget(rawMod, new ViewSetter() {
      @Override
      public void onAddView(@NonNull View view) {
        getIView().addToListHeader(view, size);
      }

      @Override
      public void onRemoveView(@NonNull View view) {
        getIView().removeListHeader(view);
      }
    }, getIView().getListHeaderContainer(), mListHeaderWidgets);
  }

  @SuppressWarnings("unchecked")
  private void createAndAddListHeaderWidget(BaseTypedBean rawMod, ViewSetter setter, ViewGroup container,
                                            List<IViewWidget> widgets) {
    IViewWidget listHeaderWidget;

    // Weex and muise mods need a template stored under rawMod.type in the scope datasource. If the
    // template or the creator is missing, the mod is dropped and nothing is added to widgets.
    if (ModParserRegistration.isWeex(rawMod)) {
      TemplateBean template = getModel().getScopeDatasource().getTemplate(rawMod.type);
      if (template == null) {
        return;
      }
      Creator listHeaderWeexWidgetCreator = ((ListFactory) c().factory().list()).listHeaderWeexWidget;
      if (listHeaderWeexWidgetCreator == null) {
        return;
      }
      listHeaderWidget = (IViewWidget) listHeaderWeexWidgetCreator.create(
          new BaseDynModParamPack(getCreatorParam()
              .setContainer(container)
              .setSetter(setter), template));
    } else if (ModParserRegistration.isMuise(rawMod)) {
      TemplateBean template = getModel().getScopeDatasource().getTemplate(rawMod.type);
      if (template == null) {
        return;
      }
      Creator modCreator = c().factory().muise.modCreator;
      if (modCreator == null) {
        return;
      }
      listHeaderWidget = (IViewWidget) modCreator.create(
          new BaseDynModParamPack(getCreatorParam()
              .setContainer(container)
              .setSetter(setter), template));
    } else {
      BaseSrpParamPack params = getCreatorParam()
          .setContainer(container)
          .setSetter(setter);
      // Other mods are created by the mod factory, chosen by the bean's runtime class.
      listHeaderWidget = c().modFactory().create(rawMod.getClass(), params);
    }

    // A creator may return null, and then the mod produces no header.
    if (listHeaderWidget == null) {
      return;
    }
    // The order is fixed: record the widget, attach it to its container, bind it to the mod, and
    // then notify it of appearance if it listens for that.
    widgets.add(listHeaderWidget);
    listHeaderWidget.attachToContainer();
    listHeaderWidget.bindWithData(rawMod);
    if (listHeaderWidget instanceof AppearStateListener) {
      ((AppearStateListener) listHeaderWidget).onWidgetViewAppear();
    }
  }

  @Override
  protected IBaseSrpListHeaderPresenter createIPresenter() {
    // The presenter and the view both come from the list factory's creators, called with a null
    // argument.
    return ((ListFactory) c().factory().list()).listHeaderPresenter.create(null);
  }

  @Override
  protected IBaseSrpListHeaderView createIView() {
    return ((ListFactory) c().factory().list()).listHeaderView.create(null);
  }

  @Override
  protected String getLogTag() {
    return TAG;
  }
}
