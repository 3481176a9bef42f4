/*
 * Replaces a page's individual templates with a single package template loaded by the page
 * context's business name. A Single wraps the resource controller's callback-style load. On
 * success the page model's template collections are cleared, the package template is registered,
 * and every card's template is rebound to the package's child resource of the same name. The
 * Single then emits the same page state it received, so the task can sit in a chain of page-state
 * functions.
 */
package me.ele.android.lmagex.repository.impl.tasks;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import me.ele.android.lmagex.PageContext2;
import me.ele.android.lmagex.error.LMagexException;
import me.ele.android.lmagex.mist.MistPageResController;
import me.ele.android.lmagex.model.CardModel;
import me.ele.android.lmagex.model.PageModel2;
import me.ele.android.lmagex.model.PageStateModel;
import me.ele.android.lmagex.model.TemplateModel2;

public class PackageTemplateTask implements Function {

    private static transient IpChange $ipChange;
    private final PageContext2 engine;

    @Override
    public Object apply(Object obj) throws Exception {
        return loadPackageTemplate((PageStateModel) obj);
    }

    public PackageTemplateTask(PageContext2 engine) {
        this.engine = engine;
    }

    public Single<PageStateModel> loadPackageTemplate(final PageStateModel pageState) throws Exception {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "76345")) {
            return (Single) ipChange.ipc$dispatch("76345", new Object[]{this, pageState});
        }
        // Single.create delivers at most one terminal signal. The callback and the synchronous
        // return value below can both call onSuccess, but only the first reaches
        // doOnSuccess(applyPackageTemplate) and map(keepState).
        return Single.create(new SingleOnSubscribe<TemplateModel2>() {
            private static transient IpChange $ipChange;

            @Override
            public void subscribe(final SingleEmitter<TemplateModel2> emitter) throws Exception {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "76446")) {
                    ipChange.ipc$dispatch("76446", new Object[]{this, emitter});
                } else if (!emitter.isDisposed()) {
                    try {
                        TemplateModel2 loaded = MistPageResController.getInstance().loadResBySceneName(PackageTemplateTask.this.engine.getBizName(), new Consumer<TemplateModel2>() {
                            private static transient IpChange $ipChange;

                            public void onTemplateLoaded(TemplateModel2 template) throws Exception {
                                IpChange ipChange = $ipChange;
                                if (AndroidInstantRuntime.support(ipChange, "76367")) {
                                    ipChange.ipc$dispatch("76367", new Object[]{this, template});
                                } else if (!emitter.isDisposed()) {
                                    emitter.onSuccess(template);
                                }
                            }

                            @Override
                            public void accept(TemplateModel2 template) throws Exception {
                                onTemplateLoaded(template);
                            }
                        }, new Consumer<Throwable>() {
                            private static transient IpChange $ipChange;

                            public void onTemplateError(Throwable t) throws Exception {
                                IpChange ipChange = $ipChange;
                                if (AndroidInstantRuntime.support(ipChange, "76357")) {
                                    ipChange.ipc$dispatch("76357", new Object[]{this, t});
                                } else if (!emitter.isDisposed()) {
                                    emitter.onError(t);
                                }
                            }

                            @Override
                            public void accept(Throwable error) throws Exception {
                                onTemplateError(error);
                            }
                        }, new Consumer<TemplateModel2>() {
                            private static transient IpChange $ipChange;

                            // The progress handlers do nothing beyond the dispatch check and
                            // ignore their argument.
                            public void onTemplateProgress(TemplateModel2 progress) throws Exception {
                                IpChange ipChange = $ipChange;
                                if (AndroidInstantRuntime.support(ipChange, "76416")) {
                                    ipChange.ipc$dispatch("76416", new Object[]{this, progress});
                                }
                            }

                            @Override
                            public void accept(TemplateModel2 template) throws Exception {
                                onTemplateProgress(template);
                            }
                        }, new Consumer<Throwable>() {
                            private static transient IpChange $ipChange;

                            public void onTemplateProgressError(Throwable t) throws Exception {
                                IpChange ipChange = $ipChange;
                                if (AndroidInstantRuntime.support(ipChange, "76429")) {
                                    ipChange.ipc$dispatch("76429", new Object[]{this, t});
                                }
                            }

                            @Override
                            public void accept(Throwable error) throws Exception {
                                onTemplateProgressError(error);
                            }
                        });
                        if (!emitter.isDisposed()) {
                            emitter.onSuccess(loaded);
                        }
                    } catch (LMagexException e) {
                    }
                }
            }
        }).doOnSuccess(template -> applyPackageTemplate(pageState, template))
                .map(template -> keepState(pageState, template));
    }

    private static void applyPackageTemplate(PageStateModel pageState, TemplateModel2 packageTemplate) throws Exception {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "76348")) {
            ipChange.ipc$dispatch("76348", new Object[]{pageState, packageTemplate});
            return;
        }
        PageModel2 page = pageState.getPageData();
        // All five collections are cleared before the package template is added, so afterwards it
        // is the only template recorded on the page.
        page.getAllTemplateList().clear();
        page.getAllTemplateMap().clear();
        page.getLoadableTemplateList().clear();
        page.getRequireNewTemplateList().clear();
        page.getNeedSyncDonwloadTemplateList().clear();
        page.addTemplateModel(packageTemplate, false, false);
        page.packageTemplate = packageTemplate;
        // Covers child cards as well. A card whose template is named "header" gets
        // packageTemplate.getChildRes("header"), and cards with no template are left as they are.
        for (CardModel card : page.getAllCardModelListWithChild()) {
            TemplateModel2 oldT = card.getTemplate();
            if (oldT != null) {
                card.setTemplate(packageTemplate.getChildRes(oldT.name));
            }
        }
    }

    /**
     * Ignores the template and returns the already mutated page state, which gives the chain an
     * output type of PageStateModel.
     */
    private static PageStateModel keepState(PageStateModel pageState, TemplateModel2 template) throws Exception {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "76352")) {
            return (PageStateModel) ipChange.ipc$dispatch("76352", new Object[]{pageState, template});
        }
        return pageState;
    }
}
