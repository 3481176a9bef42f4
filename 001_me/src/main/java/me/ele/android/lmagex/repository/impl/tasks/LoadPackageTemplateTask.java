/*
 * Loads the template package for the page's business scene and attaches it to the page before
 * handing the same page state back down an RxJava chain. apply wraps the load in a Single, binds
 * each emitted package into the session's PageModel2 as a side effect, then maps the result back
 * to the incoming PageStateModel. Binding wipes the page's earlier template collections and points
 * every templated card at the package's child resource with the same name.
 */
package me.ele.android.lmagex.repository.impl.tasks;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.util.List;

import me.ele.android.lmagex.PageContext2;
import me.ele.android.lmagex.error.LMagexException;
import me.ele.android.lmagex.mist.MistPageResController;
import me.ele.android.lmagex.model.CardModel;
import me.ele.android.lmagex.model.PageModel2;
import me.ele.android.lmagex.model.PageStateModel;
import me.ele.android.lmagex.model.TemplateModel2;

public class LoadPackageTemplateTask implements Function<PageStateModel, Single<PageStateModel>> {

    /**
     * Supplies the business scene passed to the package loader.
     */
    private final PageContext2 lmagexContext;

    public LoadPackageTemplateTask(PageContext2 lmagexContext) {
        this.lmagexContext = lmagexContext;
    }

    @Override
    public Single<PageStateModel> apply(PageStateModel renderSession) throws Exception {
        // Single.create defers the load until subscription, so nothing is fetched if the chain is
        // never subscribed.
        return Single.create(new SingleOnSubscribe<TemplateModel2>() {
            @Override
            public void subscribe(final SingleEmitter<TemplateModel2> emitter) throws Exception {
                // Skips the load entirely when the subscriber has already disposed.
                if (emitter.isDisposed()) {
                    return;
                }

                try {
                   // The first two callbacks forward an asynchronously delivered package or
                   // failure to the emitter, each guarded so a disposed subscriber receives
                   // nothing.
                   TemplateModel2 model = MistPageResController.getInstance().loadMistPackage(lmagexContext.getBizScene(), new Consumer<TemplateModel2>() {
                       @Override
                       public void accept(TemplateModel2 templateModel2) throws Exception {
                           if (!emitter.isDisposed()) {
                               emitter.onSuccess(templateModel2);
                           }
                       }
                   }, new Consumer<Throwable>() {
                       @Override
                       public void accept(Throwable throwable) throws Exception {
                           if (!emitter.isDisposed()) {
                               emitter.onError(throwable);
                           }
                       }
                   }, new Consumer<TemplateModel2>() {

                       @Override
                       public void accept(TemplateModel2 templateModel2) throws Exception {
                       }
                   }, new Consumer<Throwable>() {

                       @Override
                       public void accept(Throwable throwable) throws Exception {
                       }
                   });
                    // The synchronously returned package is also emitted, under the same disposal
                    // guard as the callbacks.
                    if (!emitter.isDisposed()) {
                        emitter.onSuccess(model);
                    }
                } catch (LMagexException error) {
                }

            }
        }).doOnSuccess(new Consumer<TemplateModel2>() {
            @Override
            public void accept(TemplateModel2 packageTemplate) throws Exception {
                // Runs before map, so anything downstream already sees the page model rebound to
                // this package.
                bindPackageTemplate(renderSession, packageTemplate);
            }
        }).map(new Function<TemplateModel2, PageStateModel>() {
            @Override
            public PageStateModel apply(TemplateModel2 packageTemplate) throws Exception {
                // Replaces the template with the original session object, keeping the chain's
                // element type PageStateModel.
                return keepSession(renderSession, packageTemplate);
            }
        });
    }

    /**
     * Binding order matters: clear, register the package, store it, then rebind cards, so the
     * cards resolve against the new package rather than stale entries.
     */
    private static void bindPackageTemplate(PageStateModel pageSession, TemplateModel2 packageTemplate) throws Exception {
        PageModel2 pageModel2 = pageSession.getPageInfo();

        // Clearing first keeps templates from an earlier load from surviving alongside the
        // package.
        pageModel2.getAllTemplateList().clear();
        pageModel2.getAllTemplateMap().clear();
        pageModel2.getLoadableTemplateList().clear();
        pageModel2.getRequireNewTemplateList().clear();
        pageModel2.getNeedSyncDonwloadTemplateList().clear();
        // The package becomes the only registered template after the clears above.
        pageModel2.addTemplateModel(packageTemplate, false, false);

        pageModel2.packageTemplate = packageTemplate;
        List<CardModel> cardList = pageModel2.getAllCardModelListWithChild();
        for (CardModel card : cardList) {
            TemplateModel2 cardTemplate = card.getTemplate();
            // Cards without a template are left untouched instead of being given a looked-up
            // child.
            if (cardTemplate == null) {
                continue;
            }

            String name = cardTemplate.name;
            // A card whose template is named "header" is switched to
            // packageTemplate.getChildRes("header").
            TemplateModel2 childTemplate = packageTemplate.getChildRes(name);
            card.setTemplate(childTemplate);
        }
    }

    /**
     * Returns the session unchanged; the package argument is not read here.
     */
    private static PageStateModel keepSession(PageStateModel renderSession, TemplateModel2 packageTemplate) throws Exception {
        return renderSession;
    }
}
