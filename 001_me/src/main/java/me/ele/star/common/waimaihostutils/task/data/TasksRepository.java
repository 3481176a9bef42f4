/*
 * Keeps a process-wide list of network tasks and runs two or three of them together with RxJava,
 * reporting results to an OnSubscriberListener on the Android main thread. buildTask and saveTask
 * register a task and make it curTask, replacing any earlier task of the same runtime class, while
 * the NonUnique variants append without replacing. activateMultiTasks merges its sources. The
 * activateMultiSyncTasks overloads zip their sources through a caller-supplied function and fall
 * back to a delay-error merge when the zip fails. Every method first asks InstantFixClassMap for a
 * replacement and, if one exists, dispatches to it instead of running its own body.
 */
package me.ele.star.common.waimaihostutils.task.data;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.android.tools.fd.runtime.IncrementalChange;
import com.android.tools.fd.runtime.InstantFixClassMap;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import me.ele.star.common.waimaihostutils.task.EleNetBaseTask;
import me.ele.star.common.waimaihostutils.task.subscribers.OnSubscriberListener;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.functions.Func2;
import rx.functions.Func3;
import rx.schedulers.Schedulers;

public class TasksRepository implements TasksDataSource {

    /**
     * Created lazily by getInstance and reset by destroyInstance; the field is public, so callers
     * can also replace it directly.
     */
    @Nullable
    public static TasksRepository INSTANCE = null;
    /**
     * Task passed most recently to buildTask or buildTaskNonUnique; only clearTask resets it, and
     * only when given this same instance.
     */
    public EleNetBaseTask curTask;

    /**
     * Registered tasks in insertion order; saveTask leaves a single entry of the saved task's
     * class, but saveTaskNonUnique can add any number of entries of one class.
     */
    public List<EleNetBaseTask> mTasksList;

    /**
     * Starts with an empty list and no curTask.
     */
    public TasksRepository() {
        InstantFixClassMap.get(14131, 70026);
        mTasksList = new ArrayList<EleNetBaseTask>();
    }

    /**
     * Builds the repository on the first call, or on the first call after destroyInstance, and
     * returns that same object on later calls.
     */
    public static TasksRepository getInstance() {
        final IncrementalChange incrementalChange = InstantFixClassMap.get(14131, 70027);
        if (incrementalChange != null) {
            return (TasksRepository)incrementalChange._access$dispatch(70027, new Object[0]);
        } else {
            if (INSTANCE == null) {
                INSTANCE = new TasksRepository();
            }
            return INSTANCE;
        }
    }

    /**
     * Drops the shared reference, so the next getInstance creates a new repository with an empty
     * list; code still holding the old object keeps using the old list.
     */
    public static void destroyInstance() {
        final IncrementalChange incrementalChange = InstantFixClassMap.get(14131, 70028);
        if (incrementalChange != null) {
            incrementalChange._access$dispatch(70028, new Object[0]);
        } else {
            INSTANCE = null;
        }
    }

    /**
     * Records the task as curTask and saves it through saveTask, replacing any listed task of the
     * same class; a null task changes nothing. Returns this repository so calls can be chained.
     */
    @Override
    public <T extends EleNetBaseTask> TasksDataSource buildTask(@NonNull T curTask) {
        final IncrementalChange incrementalChange = InstantFixClassMap.get(14131, 70029);
        if (incrementalChange != null) {
            return (TasksDataSource)incrementalChange._access$dispatch(70029, new Object[]{this, curTask});
        } else {
            if (curTask != null) {
                this.curTask = curTask;
                saveTask(curTask);
            }
            return this;
        }
    }

    @Override
    public void activateTask(@NonNull OnSubscriberListener listener) {
        final IncrementalChange incrementalChange = InstantFixClassMap.get(14131, 70030);
        if (incrementalChange != null) {
            incrementalChange._access$dispatch(70030, new Object[]{this, listener});
        }
    }

    /**
     * Counts the listed tasks whose runtime class equals task's class into j and all listed tasks
     * into i, then prints j after "i=" and i after "j=". For list [A, B, A] and an A task, j is 2
     * and i is 3, giving "i=2;j=3"; an empty list gives "i=0;j=0". task is read for each entry, so
     * it must be non-null whenever the list is not empty.
     */
    @Override
    @NonNull
    public String getTasks(EleNetBaseTask task) {
        final IncrementalChange incrementalChange = InstantFixClassMap.get(14131, 70031);
        if (incrementalChange != null) {
            return (String)incrementalChange._access$dispatch(70031, new Object[]{this, task});
        } else {
            int i = 0;
            int j = 0;
            for (EleNetBaseTask CurTask : mTasksList) {
                if (task.getClass().equals(CurTask.getClass())) {
                    j++;
                }
                i++;
            }
            return "i="+j+";j="+i;
        }
    }
    
    /**
     * deleteTask runs before the append, so the new task ends up last and alone for its class;
     * appending first would let deleteTask remove the new task as well. Null is ignored.
     */
    @Override
    public <T extends EleNetBaseTask> void saveTask(@NonNull T task) {
        final IncrementalChange incrementalChange = InstantFixClassMap.get(14131, 70032);
        if (incrementalChange != null) {
            incrementalChange._access$dispatch(70032, new Object[]{this, task});
        } else if(task != null){
            deleteTask(task);
            mTasksList.add(task);
        }
    }

    /**
     * Like buildTask but saves through saveTaskNonUnique, so earlier tasks of the same class stay
     * listed.
     */
    @Override
    public <T extends EleNetBaseTask> TasksDataSource buildTaskNonUnique(@NonNull T curTask) {
        final IncrementalChange incrementalChange = InstantFixClassMap.get(14131, 70033);
        if (incrementalChange != null) {
            return (TasksDataSource)incrementalChange._access$dispatch(70033, new Object[]{this, curTask});
        } else {
            if (curTask != null) {
                this.curTask = curTask;
                saveTaskNonUnique(curTask);
            }
            return this;
        }
    }

    /**
     * Appends without any class check, so duplicate instances and several tasks of one class are
     * all kept; null is ignored.
     */
    @Override
    public <T extends EleNetBaseTask> void saveTaskNonUnique(@NonNull T task) {
        final IncrementalChange incrementalChange = InstantFixClassMap.get(14131, 70034);
        if (incrementalChange != null) {
            incrementalChange._access$dispatch(70034, new Object[]{this, task});
        } else if(task != null){
            mTasksList.add(task);
        }
    }

    /**
     * Subscribes to both tasks' observables at once with merge. onSuccess receives each item from
     * either task in arrival order, onFinish runs once both complete, and the first error from
     * either goes to onFailure and ends the stream. Work is subscribed on the io scheduler and
     * callbacks run on the Android main thread. Both tasks must be non-null.
     */
    @SuppressWarnings("unchecked")
    @Override
    public  <T extends EleNetBaseTask> void activateMultiTasks(T task, T task1, @NonNull final OnSubscriberListener listener) {
        final IncrementalChange incrementalChange = InstantFixClassMap.get(14131, 70035);
        if (incrementalChange != null) {
            incrementalChange._access$dispatch(70035, new Object[]{this, task, task1, listener});
        } else {
            // The Subscriber is raw, so onNext gets a plain Object and passes it to the listener
            // untyped.
            Observable.merge(task.createObservableGet(), task1.createObservableGet()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber() {
                {
                    InstantFixClassMap.get(14124, 70001);
                }

                public void onCompleted() {
                    final IncrementalChange incrementalChange = InstantFixClassMap.get(14124, 70002);
                    if (incrementalChange != null) {
                        incrementalChange._access$dispatch(70002, new Object[]{this});
                    } else {
                        listener.onFinish();
                    }
                }

                public void onError(Throwable throwable) {
                    final IncrementalChange incrementalChange = InstantFixClassMap.get(14124, 70003);
                    if (incrementalChange != null) {
                        incrementalChange._access$dispatch(70003, new Object[]{this, throwable});
                    } else {
                        listener.onFailure(throwable);
                    }
                }

                public void onNext(Object t) {
                    final IncrementalChange incrementalChange = InstantFixClassMap.get(14124, 70004);
                    if (incrementalChange != null) {
                        incrementalChange._access$dispatch(70004, new Object[]{this, t});
                    } else {
                        listener.onSuccess(t);
                    }
                }
            });
        }
    }

    /**
     * Zips the two tasks' observables so that func gets one item from each, and its result goes to
     * onSuccess. If the zip fails, onErrorResumeNext calls createObservableGet on both tasks again
     * and merges them with mergeDelayError. onSuccess then receives each task's own item rather
     * than a combined one, and onFailure comes only after both sources end, so listeners must
     * accept both shapes.
     */
    @SuppressWarnings("unchecked")
    @Override
    public  <T extends EleNetBaseTask> void activateMultiSyncTasks(final T rxTask1, final T rxTask2, Func2 func, final OnSubscriberListener listener) {
        final IncrementalChange incrementalChange = InstantFixClassMap.get(14131, 70036);
        if (incrementalChange != null) {
            incrementalChange._access$dispatch(70036, new Object[]{this, rxTask1, rxTask2, func, listener});
        } else {
            Observable.zip(rxTask1.createObservableGet(), rxTask2.createObservableGet(), func)
                    .onErrorResumeNext(new Func1<Throwable, Observable>() {
                        {
                            InstantFixClassMap.get(14126, 70009);
                        }

                        @Override
                        public Observable call(Throwable throwable) {
                            final IncrementalChange incrementalChange = InstantFixClassMap.get(14126, 70010);
                            if (incrementalChange != null) {
                                return (Observable)incrementalChange._access$dispatch(70010, new Object[]{this, throwable});
                            } else {
                                // mergeDelayError holds any error back until every source has
                                // finished, so a task that succeeds still delivers its item before
                                // the failure is reported.
                                return Observable.mergeDelayError(rxTask1.createObservableGet(),rxTask2.createObservableGet());
                            }
                        }})
                    .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber() {
                {
                    InstantFixClassMap.get(14125, 70005);
                }

                @Override
                public void onCompleted() {
                    final IncrementalChange incrementalChange = InstantFixClassMap.get(14125, 70006);
                    if (incrementalChange != null) {
                        incrementalChange._access$dispatch(70006, new Object[]{this});
                    } else {
                        listener.onFinish();
                    }
                }

                @Override
                public void onError(Throwable e) {
                    final IncrementalChange incrementalChange = InstantFixClassMap.get(14125, 70007);
                    if (incrementalChange != null) {
                        incrementalChange._access$dispatch(70007, new Object[]{this, e});
                    } else {
                        listener.onFailure(e);
                    }
                }

                @Override
                public void onNext(Object t) {
                    final IncrementalChange incrementalChange = InstantFixClassMap.get(14125, 70008);
                    if (incrementalChange != null) {
                        incrementalChange._access$dispatch(70008, new Object[]{this, t});
                    } else {
                        listener.onSuccess(t);
                    }
                }
            });
        }
    }

    /**
     * Three-task form of the zip above. func combines one item from each task, and on failure all
     * three tasks get createObservableGet called again and are merged with delayed errors.
     */
    @SuppressWarnings("unchecked")
    @Override
    public  <T extends EleNetBaseTask> void activateMultiSyncTasks(final T rxTask1, final T rxTask2, final T rxTask3, Func3 func, final OnSubscriberListener listener) {
        final IncrementalChange incrementalChange = InstantFixClassMap.get(14131, 70037);
        if (incrementalChange != null) {
            incrementalChange._access$dispatch(70037, new Object[]{this, rxTask1, rxTask2, rxTask3, func, listener});
        } else {
            Observable.zip(rxTask1.createObservableGet(), rxTask2.createObservableGet(), rxTask3.createObservableGet(), func)
                    .onErrorResumeNext(new Func1<Throwable, Observable>() {
                        {
                            InstantFixClassMap.get(14128, 70016);
                        }

                        @Override
                        public Observable call(Throwable throwable) {
                            final IncrementalChange incrementalChange = InstantFixClassMap.get(14128, 70017);
                            if (incrementalChange != null) {
                                return (Observable)incrementalChange._access$dispatch(70017, new Object[]{this, throwable});
                            } else {
                                return Observable.mergeDelayError(rxTask1.createObservableGet(),rxTask2.createObservableGet(),rxTask3.createObservableGet());
                            }
                        }})
                    .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber() {
                {
                    InstantFixClassMap.get(14127, 70012);
                }

                @Override
                public void onCompleted() {
                    final IncrementalChange incrementalChange = InstantFixClassMap.get(14127, 70013);
                    if (incrementalChange != null) {
                        incrementalChange._access$dispatch(70013, new Object[]{this});
                    } else {
                        listener.onFinish();
                    }
                }

                @Override
                public void onError(Throwable e) {
                    final IncrementalChange incrementalChange = InstantFixClassMap.get(14127, 70014);
                    if (incrementalChange != null) {
                        incrementalChange._access$dispatch(70014, new Object[]{this, e});
                    } else {
                        listener.onFailure(e);
                    }
                }

                @Override
                public void onNext(Object t) {
                    final IncrementalChange incrementalChange = InstantFixClassMap.get(14127, 70015);
                    if (incrementalChange != null) {
                        incrementalChange._access$dispatch(70015, new Object[]{this, t});
                    } else {
                        listener.onSuccess(t);
                    }
                }
            });
        }
    }

    /**
     * Same as the three-task form, but the third source is an observable supplied by the caller.
     * It is not rebuilt on fallback, so mergeDelayError subscribes to that same observable object
     * a second time.
     */
    @SuppressWarnings("unchecked")
    @Override
    public  <T extends EleNetBaseTask> void activateMultiSyncTasks(final T rxTask1, final T rxTask2, final Observable observable, Func3 func, final OnSubscriberListener listener) {
        final IncrementalChange incrementalChange = InstantFixClassMap.get(14131, 70038);
        if (incrementalChange != null) {
            incrementalChange._access$dispatch(70038, new Object[]{this, rxTask1, rxTask2, observable, func, listener});
        } else {
            Observable.zip(rxTask1.createObservableGet(), rxTask2.createObservableGet(), observable, func)
                    .onErrorResumeNext(new Func1<Throwable, Observable>() {
                        {
                            InstantFixClassMap.get(14130, 70023);
                        }

                        @Override
                        public Observable call(Throwable throwable) {
                            final IncrementalChange incrementalChange = InstantFixClassMap.get(14130, 70024);
                            if (incrementalChange != null) {
                                return (Observable)incrementalChange._access$dispatch(70024, new Object[]{this, throwable});
                            } else {
                                return Observable.mergeDelayError(rxTask1.createObservableGet(),rxTask2.createObservableGet(),observable);
                            }
                        }})
                    .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber() {
                {
                    InstantFixClassMap.get(14129, 70019);
                }

                @Override
                public void onCompleted() {
                    final IncrementalChange incrementalChange = InstantFixClassMap.get(14129, 70020);
                    if (incrementalChange != null) {
                        incrementalChange._access$dispatch(70020, new Object[]{this});
                    } else {
                        listener.onFinish();
                    }
                }

                @Override
                public void onError(Throwable e) {
                    final IncrementalChange incrementalChange = InstantFixClassMap.get(14129, 70021);
                    if (incrementalChange != null) {
                        incrementalChange._access$dispatch(70021, new Object[]{this, e});
                    } else {
                        listener.onFailure(e);
                    }
                }

                @Override
                public void onNext(Object t) {
                    final IncrementalChange incrementalChange = InstantFixClassMap.get(14129, 70022);
                    if (incrementalChange != null) {
                        incrementalChange._access$dispatch(70022, new Object[]{this, t});
                    } else {
                        listener.onSuccess(t);
                    }
                }
            });
        }
    }

    /**
     * Removes every entry whose runtime class equals task's class, not just the given instance;
     * subclasses do not match. Removal goes through the iterator, so the list can shrink inside
     * the loop without a ConcurrentModificationException. Null is ignored.
     */
    @Override
    public void deleteTask(@NonNull EleNetBaseTask task) {
        final IncrementalChange incrementalChange = InstantFixClassMap.get(14131, 70039);
        if (incrementalChange != null) {
            incrementalChange._access$dispatch(70039, new Object[]{this, task});
        } else if(task != null){
            Iterator<EleNetBaseTask> iterator = mTasksList.iterator();
            while(iterator.hasNext()){
                Object curTask = iterator.next();
                if(task.getClass().equals(curTask.getClass()))  iterator.remove();
            }
        }
    }

    /**
     * Also resets curTask, but only when task is that exact instance. Another object of the same
     * class still removes the listed tasks and leaves curTask set.
     */
    public void clearTask(@NonNull EleNetBaseTask task) {
        final IncrementalChange incrementalChange = InstantFixClassMap.get(14131, 70040);
        if (incrementalChange != null) {
            incrementalChange._access$dispatch(70040, new Object[]{this, task});
        } else {
            deleteTask(task);
            if(task == curTask) curTask = null;
        }
    }

    @Override
    public void completeTask(@NonNull EleNetBaseTask task) {
        final IncrementalChange incrementalChange = InstantFixClassMap.get(14131, 70041);
        if (incrementalChange != null) {
            incrementalChange._access$dispatch(70041, new Object[]{this, task});
        }
    }

    @Override
    public void activateTask(@NonNull EleNetBaseTask task) {
        final IncrementalChange incrementalChange = InstantFixClassMap.get(14131, 70042);
        if (incrementalChange != null) {
            incrementalChange._access$dispatch(70042, new Object[]{this, task});
        }
    }

    @Override
    public void clearCompletedTasks() {
        final IncrementalChange incrementalChange = InstantFixClassMap.get(14131, 70043);
        if (incrementalChange != null) {
            incrementalChange._access$dispatch(70043, new Object[]{this});
        }
    }

    @Override
    public void refreshTasks() {
        final IncrementalChange incrementalChange = InstantFixClassMap.get(14131, 70044);
        if (incrementalChange != null) {
            incrementalChange._access$dispatch(70044, new Object[]{this});
        }
    }

    /**
     * Empties the list one element at a time through the iterator; curTask is left unchanged.
     */
    @Override
    public void deleteAllTasks() {
        final IncrementalChange incrementalChange = InstantFixClassMap.get(14131, 70045);
        if (incrementalChange != null) {
            incrementalChange._access$dispatch(70045, new Object[]{this});
        } else {
            Iterator<EleNetBaseTask> iterator = mTasksList.iterator();
            while(iterator.hasNext()){
                iterator.next();
                iterator.remove();
            }
        }
    }
}
