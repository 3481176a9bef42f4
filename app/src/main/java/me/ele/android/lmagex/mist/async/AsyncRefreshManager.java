/*
 * Refreshes stale Mist templates in the background and signals cards when a newer template has
 * been loaded. getSubjectFor gives each card a subject: a per-page BehaviorSubject keyed by
 * template uniqueId when the card's template is out of date, otherwise a shared subject.
 * startAsyncRefresh walks the page's flattened card list, downloads and reloads the templates that
 * qualify, swaps them into their cards, then emits true on each refreshed card's subject on the
 * main scheduler. clearPage drops a page's subjects and disposes its running refresh. Pages are
 * identified only by PageModel2.hashCode.
 */
package me.ele.android.lmagex.mist.async;

import android.text.TextUtils;
import android.util.SparseArray;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.disposables.Disposable;
import io.reactivex.subjects.BehaviorSubject;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.ele.android.lmagex.model.CardModel;
import me.ele.android.lmagex.model.PageModel2;
import me.ele.android.lmagex.model.TemplateModel2;
import me.ele.android.lmagex.render.TemplateLoadManager;
import me.ele.android.lmagex.repository.impl.tasks.AsyncDownloader;
import me.ele.android.lmagex.res.ResManager;
import me.ele.android.lmagex.scheduler.LMagexSchedulers;
import me.ele.android.lmagex.utils.MagexLogger;
import me.ele.base.log.LogUtil2;

public class AsyncRefreshManager {
    private static String TAG = "DownloadStrategy AsyncRefreshManager";

    /**
     * Maps a page hashCode to a map from template uniqueId to that template's subject.
     */
    private static SparseArray<Map<String, Subject<Boolean>>> subjectsByPage = new SparseArray();
    /**
     * Nothing in this class emits on the shared subject, so cards given it receive no refresh
     * signal from here.
     */
    private static Subject<Boolean> globalSubject = PublishSubject.create();
    /**
     * Holds the refresh subscriptions, keyed by page hashCode, so clearPage can cancel them.
     */
    private static SparseArray<Disposable> disposables = new SparseArray<>();

    private static Subject<Boolean> getOrCreateSubject(int pageHashCode, String templateName) {
        Map<String, Subject<Boolean>> subjects = subjectsByPage.get(pageHashCode);
        if (subjects == null) {
            subjects = new HashMap<>();
            subjectsByPage.put(pageHashCode, subjects);
        }

        Subject<Boolean> subject = subjects.get(templateName);
        if (subject == null) {
            // BehaviorSubject keeps its last value, so a card that subscribes after its refresh
            // has finished still receives true.
            subject = BehaviorSubject.create();
            subjects.put(templateName, subject);
        }
        return subject;
    }

    public static Subject<Boolean> getSubjectFor(PageModel2 pageModel, CardModel cardModel) {
        if (pageModel == null || cardModel == null) {
            return globalSubject;
        }
        // Cards whose strategy is mist, and templates whose fileVersion equals version, need no
        // refresh and share the global subject.
        if (cardModel.getDownloadStrategy().equals("mist")) {
            return globalSubject;
        }
        TemplateModel2 template = cardModel.getTemplate();
        if (template.fileVersion == template.version) {
            return globalSubject;
        }
        LogUtil2.verbose(TAG, "pageModel : " + pageModel.hashCode() + "   register :" + cardModel.getTemplate().uniqueId);
        return getOrCreateSubject(pageModel.hashCode(), template.uniqueId);
    }

    public static void startAsyncRefresh(PageModel2 pageModel) {
        if (pageModel == null) {
            return;
        }

        LogUtil2.verbose(TAG, "downloadAsyncRefreshTemplate : " + pageModel.hashCode());

        // A null card list starts no refresh, and nothing is stored in disposables.
        final List<CardModel> cardModels = pageModel.getFlattenCardList();
        if (cardModels == null) {
            return;
        }
        // toList waits for every card in the chain, so subjects are notified only after the whole
        // page has been processed; an error anywhere goes to logError and no card is notified.
        Disposable disposable = Observable.just(pageModel)
                .subscribeOn(LMagexSchedulers.mainScheduler())
                .observeOn(LMagexSchedulers.mainScheduler())
                .flatMap(page -> buildDownloadChain(cardModels, page))
                .toList()
                .observeOn(LMagexSchedulers.mainScheduler())
                .doOnSuccess(result -> onChainComplete(pageModel, result))
                .subscribe(result -> notifySubjects(pageModel, result), error -> logError(error));

        disposables.put(pageModel.hashCode(), disposable);
    }

    private static ObservableSource<CardModel> buildDownloadChain(List<CardModel> cardList, PageModel2 pageModel) throws Exception {
        // The filters run in this order on the work scheduler: cheap type and strategy checks
        // first, then the local cache lookup, and only then downloadTemplate, which performs the
        // download and replaces the card's template as a side effect.
        return Observable.fromIterable((List<CardModel>)cardList)
               .subscribeOn(LMagexSchedulers.workScheduler())
               .filter(item -> isMistType(item))
               .filter(item -> isAsyncRefreshStrategy(item))
               .filter(item -> isNotCached(item))
               .filter(item -> downloadTemplate(item));
    }

    private static boolean isMistType(CardModel card) throws Exception {
        return TextUtils.equals(card.getType(), "mist");
    }

    private static boolean isAsyncRefreshStrategy(CardModel card) throws Exception {
        return TextUtils.equals(card.getDownloadStrategy(), "asyncRefresh");
    }

    private static boolean isNotCached(CardModel card) throws Exception {
        // A true result from getLocalRes is taken to mean the template is already available
        // locally, so the card is skipped.
        boolean result = ResManager.getInstance().getLocalRes(card.getTemplate(), true);
        return !result;
    }

    private static boolean downloadTemplate(CardModel card) throws Exception {
        final AsyncDownloader.AsyncDownloadResult downloadResult = new AsyncDownloader.AsyncDownloadResult();
        // The success list is read as soon as accept returns, so this relies on accept having
        // finished the download by then.
        new AsyncDownloader.DownloadResultConsumer(downloadResult).accept(card.getTemplate());

        boolean result = downloadResult.getSuccessList().contains(card.getTemplate());
        MagexLogger.logWarn(TAG, "AsyncRefreshManager download success: " + result + "   " + card.getTemplate().uniqueId);

        if (result) {
            TemplateModel2 templateModel = card.getTemplate();
            // A fresh model with the same type, name, version and md5 is checked against local
            // resources and loaded; the card's existing template object is replaced only if
            // loading succeeds.
            TemplateModel2 tempTemplateModel = new TemplateModel2(templateModel.type, templateModel.name, templateModel.version);
            tempTemplateModel.md5 = templateModel.md5;

            boolean loaded = ResManager.getInstance().getLocalRes(tempTemplateModel, true);
            if (loaded) {
                try {
                    // Any failure here returns false, which leaves the card's old template in
                    // place and keeps the card out of the notified list.
                    templateModel = TemplateLoadManager.doLoadTemplate(null, tempTemplateModel);
                    card.setTemplate(templateModel);
                    return true;
                } catch (Throwable e) {
                    e.printStackTrace();
                    return false;
                }
            }
        }

        // Reached when the download did not succeed or the fresh model is not found locally.
        return false;
    }

    private static void onChainComplete(PageModel2 pageModel, List<CardModel> result) throws Exception {
        LogUtil2.verbose(TAG, "pageModel : " + pageModel.hashCode() + "   onComplete");
    }

    private static void notifySubjects(PageModel2 pageModel, List<CardModel> result) throws Exception {
        // Each refreshed card gets true on its page and template subject; getOrCreateSubject
        // creates the subject if the card never asked for one.
        Observable.fromIterable(result)
                .observeOn(LMagexSchedulers.mainScheduler())
                .doOnNext(i -> notifySubject(pageModel, i))
                .subscribe();
    }

    private static void notifySubject(PageModel2 pageModel, CardModel cardModel) throws Exception {
        getOrCreateSubject(pageModel.hashCode(), cardModel.getTemplate().uniqueId).onNext(true);
    }

    private static void logError(Throwable error) throws Exception {
        LogUtil2.verbose(TAG, error.getMessage());
    }

    public static void clearPage(PageModel2 pageModel) {
        if (pageModel == null) {
            return;
        }

        int hashCode = pageModel.hashCode();
        // Subjects already handed out stay usable by their holders, but they no longer receive
        // refresh signals for this page from here.
        subjectsByPage.remove(hashCode);
        Disposable disposable = disposables.get(hashCode);
        if(disposable != null) {
            // Disposing stops a refresh that has not yet delivered its result, so notifySubjects
            // does not run for a cleared page.
            disposable.dispose();
            disposables.remove(hashCode);
        }

        LogUtil2.verbose(TAG, "clearPage : " + hashCode);
    }
}
