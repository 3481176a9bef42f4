/*
 * Builds a Mist item for every cell of a page model ahead of display. preRender joins headers,
 * floors, floats and footers into one component list and sets the flag on each cell. It then
 * builds items for the first maxCount cells on a dedicated worker pool, and once that first pass
 * ends, builds the rest in a second pass. Both passes list cells through expandGroups and build
 * each one with renderCell. The returned Single emits only the first-pass cells.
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
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.internal.schedulers.RxThreadFactory;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import me.ele.android.lmagex.utils.MistLogger;
import me.ele.component.magex2.model.CellModel;
import me.ele.component.magex2.model.ComponentModel;
import me.ele.component.magex2.model.PageModel2;
import me.ele.component.mist.MistManager;
import me.ele.component.mist.queue.MistTemplate;

public class PreRender {

    /**
     * Each method first reads this field; when AndroidInstantRuntime.support accepts it for the
     * method's key, the call and its arguments are forwarded to ipc$dispatch and the body below is
     * skipped.
     */
    private static transient IpChange $ipChange;
    static int corePoolSize;
    static int maxPoolSize;
    @NonNull
    static final Scheduler scheduler;
    @NonNull
    static final String threadNamePrefix = "Magex2-PreRender";

    static {
        // With a core size of 0 and an unbounded queue, ThreadPoolExecutor queues every task and
        // starts one worker only when none is alive, so pre-render tasks run one at a time and the
        // maximum of 10 is never reached; with a keep-alive of 0 that worker exits as soon as the
        // queue is empty.
        corePoolSize = 0;
        maxPoolSize = 10;
        scheduler = Schedulers.from(new ThreadPoolExecutor(corePoolSize, maxPoolSize, 0L, TimeUnit.MILLISECONDS,
                new LinkedBlockingQueue<Runnable>(), new RxThreadFactory(threadNamePrefix)));
    }

    /**
     * Marks every cell, pre-renders the first maxCount cells on the pre-render scheduler
     * and, once those have finished, pre-renders the remaining cells.
     */
    public static Single<?> preRender(final Context context, PageModel2 pageModel, final int maxCount) {

        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "50047")) {
            return (Single<?>) ipChange.ipc$dispatch("50047", new Object[]{context, pageModel, Integer.valueOf(maxCount)});
        }

        // The order of these four lists decides which cells fall in the first pass. For example,
        // with 2 header cells, 5 floor cells and maxCount 3, the first pass gets both header cells
        // and the first floor cell.
        List<ComponentModel> componentList = new ArrayList<ComponentModel>();

        componentList.addAll(pageModel.headers);
        componentList.addAll(pageModel.floors);
        componentList.addAll(pageModel.floats);
        componentList.addAll(pageModel.footers);

        // No subscribeOn is applied here, so fromIterable runs on the calling thread and every
        // flag is set before this statement returns; observeOn only moves the empty onNext
        // delivery to the main thread.
        Observable.fromIterable(componentList)
                .flatMap(new Function<ComponentModel, ObservableSource<CellModel>>() {

                    @Override
                    public ObservableSource<CellModel> apply(ComponentModel componentModel) throws Exception {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "50027")) {
                            return (ObservableSource<CellModel>) ipChange.ipc$dispatch("50027", new Object[]{componentModel});
                        }

                        return Observable.fromIterable(componentModel.cells);
                    }
                })
                .doOnNext(new Consumer<CellModel>() {

                    @Override
                    public void accept(CellModel cellModel) throws Exception {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "50033")) {
                            ipChange.ipc$dispatch("50033", new Object[]{cellModel});
                            return;
                        }

                        cellModel.flag = true;
                    }
                }).observeOn(AndroidSchedulers.mainThread()).subscribe();

        // Nothing below runs until the returned Single is subscribed. take stops the enumeration
        // after maxCount cells; take(0) completes at once with an empty list, and a negative
        // maxCount makes take throw IllegalArgumentException.
        return expandGroups(context, componentList)
                .take(maxCount)
                .flatMap(new Function<CellModel, ObservableSource<CellModel>>() {

                    @Override
                    public ObservableSource<CellModel> apply(final CellModel cellModel) throws Exception {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "50034")) {
                            return (ObservableSource<CellModel>) ipChange.ipc$dispatch("50034", new Object[]{Integer.valueOf(maxCount), context, cellModel});
                        }

                        MistLogger.logWarn("MageXEngineV2", "take " + maxCount + ": " + cellModel.cellKey);
                        // Wrapping each cell in its own subscribeOn(scheduler) source moves
                        // renderCell onto the pool thread; flatMap merges the results, so the list
                        // order follows completion order.
                        return Observable.just(cellModel)
                                .subscribeOn(scheduler)
                                .doOnNext(new Consumer<CellModel>() {

                                    @Override
                                    public void accept(final CellModel cellModel) throws Exception {
                                        IpChange ipChange = $ipChange;
                                        if (AndroidInstantRuntime.support(ipChange, "49998")) {
                                            ipChange.ipc$dispatch("49998", new Object[]{context, cellModel});
                                            return;
                                        }

                                        renderCell(context, cellModel, "firstPart == ");
                                    }
                                });
                    }
                }).doFinally(new Action() {

            // doFinally fires when the first pass completes, fails or is disposed, so the second
            // pass starts even if the caller disposes the Single or a render throws.
            @Override
            public void run() throws Exception {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "50041")) {
                    ipChange.ipc$dispatch("50041", new Object[]{context, componentList, Integer.valueOf(maxCount)});
                    return;
                }

                // expandGroups is subscribed again, walking every cell from the start, and skip
                // drops the first maxCount. This matches the first pass only while the component
                // lists are unchanged. The subscription is not returned, so the caller can neither
                // wait for nor cancel this pass.
                expandGroups(context, componentList)
                        .skip(maxCount)
                        .map(new Function<CellModel, CellModel>() {

                            @Override
                            public CellModel apply(CellModel cellModel) throws Exception {
                                IpChange ipChange = $ipChange;
                                if (AndroidInstantRuntime.support(ipChange, "50004")) {
                                    return (CellModel) ipChange.ipc$dispatch("50004", new Object[]{Integer.valueOf(maxCount), cellModel});
                                }

                                MistLogger.logWarn("MageXEngineV2", "skip " + maxCount + ": " + cellModel.cellKey);
                                return cellModel;
                            }
                        })
                        .flatMap(new Function<CellModel, ObservableSource<CellModel>>() {

                            @Override
                            public ObservableSource<CellModel> apply(final CellModel cellModel) throws Exception {
                                IpChange ipChange = $ipChange;
                                if (AndroidInstantRuntime.support(ipChange, "50020")) {
                                    return (ObservableSource<CellModel>) ipChange.ipc$dispatch("50020", new Object[]{context, cellModel});
                                }

                                return Observable.just(cellModel)
                                        .subscribeOn(scheduler)
                                        .doOnNext(new Consumer<CellModel>() {

                                            @Override
                                            public void accept(final CellModel cellModel) throws Exception {
                                                IpChange ipChange = $ipChange;
                                                if (AndroidInstantRuntime.support(ipChange, "50011")) {
                                                    ipChange.ipc$dispatch("50011", new Object[]{context, cellModel});
                                                    return;
                                                }

                                                renderCell(context, cellModel, "lastPart == ");
                                            }
                                        });
                            }
                        }).observeOn(AndroidSchedulers.mainThread()).subscribe();
            }
        }).observeOn(AndroidSchedulers.mainThread()).toList();
    }

    /**
     * Returns a cold observable: each subscription walks the list again, in component order and
     * then cell order. Because the inner sources emit synchronously, flatMap keeps that order,
     * which the take/skip split in preRender relies on.
     */
    private static Observable<CellModel> expandGroups(final Context context, List<ComponentModel> componentList) {

        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "49992")) {
            return (Observable<CellModel>) ipChange.ipc$dispatch("49992", new Object[]{context, componentList});
        }

        // The enumeration runs on the io scheduler and cells are handed to the main thread, so the
        // take and skip operators above see cells on the main thread.
        return Observable.fromIterable(componentList).flatMap(new Function<ComponentModel, ObservableSource<CellModel>>() {

            @Override
            public ObservableSource<CellModel> apply(ComponentModel componentModel) throws Exception {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "49995")) {
                    return (ObservableSource<CellModel>) ipChange.ipc$dispatch("49995", new Object[]{componentModel});
                }

                return Observable.fromIterable(componentModel.cells);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * The flag argument only prefixes the log lines so output from the two passes can be told
     * apart. If either the template or its built model is null, the cell's Mist item is left
     * untouched and a warning is logged.
     */
    private static void renderCell(Context context, CellModel cellModel, String flag) {

        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "49988")) {
            ipChange.ipc$dispatch("49988", new Object[]{context, cellModel, flag});
            return;
        }

        // The thread id shows whether the build ran on a Magex2-PreRender pool thread.
        MistLogger.logWarn("MageXEngineV2", flag + "+++>  doOnNext cellId: " + cellModel.cellKey + "   threadId : " + Thread.currentThread().getId());
        long startTime = System.currentTimeMillis();
        if (cellModel.template != null) {
            MistTemplate mistTemplate = cellModel.template.buildModel();
            if (mistTemplate != null) {
                // The item is built from the template model and the cell's styles and stored on
                // the cell. The logged cost is wall-clock milliseconds since startTime; for
                // example, a start of 1000 and an end of 1012 logs "cost 12".
                cellModel.setMistItem(MistManager.getInstance().createMistItem(context, MistManager.createTemplateModel(mistTemplate), cellModel.styles));
                MistLogger.logWarn("MageXEngineV2", flag + "+++>  preRender" + "  render cellId: " + cellModel.cellKey + " success: cost " + (System.currentTimeMillis() - startTime));
            } else {
                MistLogger.logWarn("MageXEngineV2", "preRender  render failed:  mistTemplate is null");
            }
        } else {
            MistLogger.logWarn("MageXEngineV2", "preRender  render failed:  mTemplateModel is null");
        }
    }
}
