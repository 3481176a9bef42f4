/*
 * Pre-renders the cells of a ModelContainer by building their Mist items on a dedicated pool.
 * preRender gathers the body, float, footer and header components in that order and marks every
 * cell changed. It then streams the cells from an io thread and renders the first firstPartSize of
 * them into the returned Single. When that stream ends, renderRemaining walks the same lists
 * again, skips the first part and renders the rest without handing anything back. Each render goes
 * through renderCell, which stores the result on the cell.
 */
package me.ele.component.magex2.engine;

import android.content.Context;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Scheduler;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.internal.schedulers.RxThreadFactory;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import me.ele.android.lmagex.utils.MagexLogger;
import me.ele.component.magex2.model.CellModel;
import me.ele.component.magex2.model.ComponentModel;
import me.ele.component.magex2.model.ModelContainer;
import me.ele.component.mist.MistManager;
import me.ele.component.mist.download2.MistTemplate;

public class PreRenderer {

    /**
     * When the runtime reports support for a method's id, that method hands its arguments to
     * ipc$dispatch and skips its own body.
     */
    private static transient IpChange $ipChange;

    @NonNull
    static final String THREAD_NAME = "Magex2-PreRender";
    /**
     * These two fields are not final, but they are read only once, when PRE_RENDER_SCHEDULER is
     * built at class load, so changing them later does not resize the pool.
     */
    static int CORE_POOL_SIZE = 0;
    static int MAX_POOL_SIZE = 10;
    /**
     * The pool has no core threads and a zero keep-alive, so a thread ends as soon as the
     * unbounded queue is empty; threads are named from THREAD_NAME.
     */
    @NonNull
    static final Scheduler PRE_RENDER_SCHEDULER = Schedulers.from(new ThreadPoolExecutor(CORE_POOL_SIZE, MAX_POOL_SIZE, 0, TimeUnit.MILLISECONDS, new LinkedBlockingQueue(), new RxThreadFactory(THREAD_NAME)));

    /**
     * The Single emits the first part's cells once each has rendered, in order of completion on
     * the pool rather than by list position. firstPartSize must not be negative, since take and
     * skip reject negative counts. With 3, a body of two cells and a float component of two, the
     * first part is both body cells and the first float cell. With 0 the list is empty and every
     * cell renders in the second pass. Disposing the Single early still starts the second pass.
     */
    public static Single<?> preRender(final Context context, ModelContainer container, final int firstPartSize) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "55348")) {
            return (Single) ipChange.ipc$dispatch("55348", new Object[]{context, container, Integer.valueOf(firstPartSize)});
        }
        List<ComponentModel> components = new ArrayList<>();
        components.addAll(container.bodyComponents);
        components.addAll(container.floatComponents);
        components.addAll(container.footerComponents);
        components.addAll(container.headerComponents);
        // fromIterable emits synchronously, so every cell is marked changed on the calling thread
        // before this method returns; the subscription is not kept.
        Observable.fromIterable(components).flatMap(component -> listCells(component)).doOnNext(cell -> markChanged(cell))
                .observeOn(AndroidSchedulers.mainThread()).subscribe();
        // the first part is rendered right away, the rest once it has finished
        return flattenCells(context, components).take((long) firstPartSize).flatMap(cell -> renderTaken(firstPartSize, context, cell))
                .doFinally(() -> renderRemaining(context, components, firstPartSize))
                .observeOn(AndroidSchedulers.mainThread()).toList();
    }

    /**
     * Emits one component's cells in list order for the marking pass.
     */
    private static ObservableSource<CellModel> listCells(ComponentModel componentModel) throws Exception {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "55338")) {
            return (ObservableSource) ipChange.ipc$dispatch("55338", new Object[]{componentModel});
        }
        return Observable.fromIterable(componentModel.cells);
    }

    private static void markChanged(CellModel cellModel) throws Exception {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "55341")) {
            ipChange.ipc$dispatch("55341", new Object[]{cellModel});
            return;
        }
        cellModel.changed = true;
    }

    /**
     * Logs the cell and wraps it in a one-item source subscribed on PRE_RENDER_SCHEDULER, so
     * renderFirstPart runs on a pool thread and flatMap merges the cells as each one finishes.
     */
    private static ObservableSource<CellModel> renderTaken(int firstPartSize, Context context, CellModel cellModel) throws Exception {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "55343")) {
            return (ObservableSource) ipChange.ipc$dispatch("55343", new Object[]{Integer.valueOf(firstPartSize), context, cellModel});
        }
        MagexLogger.logWarn("MageXEngineV2", "take " + firstPartSize + ": " + cellModel.key);
        return Observable.just(cellModel).subscribeOn(PreRenderer.PRE_RENDER_SCHEDULER).doOnNext(cell -> renderFirstPart(context, cell));
    }

    private static void renderFirstPart(Context context, CellModel cellModel) throws Exception {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "55326")) {
            ipChange.ipc$dispatch("55326", new Object[]{context, cellModel});
            return;
        }
        PreRenderer.renderCell(context, cellModel, "firstPart == ");
    }

    /**
     * Runs from doFinally, so it also starts when the first stream fails or is disposed. It walks
     * the cell lists afresh and drops the first firstPartSize cells by count, not by identity.
     */
    private static void renderRemaining(Context context, List<ComponentModel> components, int firstPartSize) throws Exception {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "55346")) {
            ipChange.ipc$dispatch("55346", new Object[]{context, components, Integer.valueOf(firstPartSize)});
            return;
        }
        // Each remaining cell moves onto the pool in deferRender, just as in the first part; the
        // emissions on the main thread are discarded.
        PreRenderer.flattenCells(context, components).skip((long) firstPartSize).map(cell -> logSkipped(firstPartSize, cell))
                .flatMap(cell -> deferRender(context, cell))
                .observeOn(AndroidSchedulers.mainThread()).subscribe();
    }

    /**
     * Logs each cell past the first part and passes it through unchanged.
     */
    private static CellModel logSkipped(int firstPartSize, CellModel cellModel) throws Exception {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "55328")) {
            return (CellModel) ipChange.ipc$dispatch("55328", new Object[]{Integer.valueOf(firstPartSize), cellModel});
        }
        MagexLogger.logWarn("MageXEngineV2", "skip " + firstPartSize + ": " + cellModel.key);
        return cellModel;
    }

    private static ObservableSource<CellModel> deferRender(Context context, CellModel cellModel) throws Exception {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "55334")) {
            return (ObservableSource) ipChange.ipc$dispatch("55334", new Object[]{context, cellModel});
        }
        return Observable.just(cellModel).subscribeOn(PreRenderer.PRE_RENDER_SCHEDULER).doOnNext(cell -> renderLastPart(context, cell));
    }

    private static void renderLastPart(Context context, CellModel cellModel) throws Exception {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "55332")) {
            ipChange.ipc$dispatch("55332", new Object[]{context, cellModel});
            return;
        }
        PreRenderer.renderCell(context, cellModel, "lastPart == ");
    }

    /**
     * The component list is walked on an io thread. Each component's cells come out in order
     * because subCells emits synchronously inside flatMap, and emissions then move to the main
     * thread.
     */
    private static Observable<CellModel> flattenCells(Context context, List<ComponentModel> components) {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "55320") ? (Observable) ipChange.ipc$dispatch("55320", new Object[]{context, components}) : Observable.fromIterable(components).flatMap(component -> subCells(component)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    private static ObservableSource<CellModel> subCells(ComponentModel component) throws Exception {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "55324") ? (ObservableSource) ipChange.ipc$dispatch("55324", new Object[]{component}) : Observable.fromIterable(component.cells);
    }

    /**
     * Runs on a pool thread. It builds a Mist item from the cell's template and eventData and
     * stores it with setMistItem, logging the part label, the thread id and the elapsed
     * milliseconds. A null template, or one whose toTemplateModel gives null, is only logged and
     * leaves the cell unchanged.
     */
    private static void renderCell(Context context, CellModel cell, String part) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "55317")) {
            ipChange.ipc$dispatch("55317", new Object[]{context, cell, part});
            return;
        }
        MagexLogger.logWarn("MageXEngineV2", part + "+++>  doOnNext cellId: " + cell.key + "   threadId : " + Thread.currentThread().getId());
        long start = System.currentTimeMillis();
        if (cell.template != null) {
            MistTemplate template = cell.template.toTemplateModel();
            if (template != null) {
                cell.setMistItem(MistManager.getInstance().createMistItem(context, MistManager.createTemplateModel(template), cell.eventData));
                MagexLogger.logWarn("MageXEngineV2", part + "+++>  preRender  render cellId: " + cell.key + " success: cost " + (System.currentTimeMillis() - start));
                return;
            }
            MagexLogger.logWarn("MageXEngineV2", "preRender  render failed:  mistTemplate is null");
            return;
        }
        MagexLogger.logWarn("MageXEngineV2", "preRender  render failed:  mTemplateModel is null");
    }
}
