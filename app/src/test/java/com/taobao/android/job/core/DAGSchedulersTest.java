/*
 * Runs dependency graphs of string-named tasks through DAGSchedulers and checks their order and
 * how failures are recorded. The shared provider makes each task append its id to ran when it
 * succeeds. The task named broken throws instead, so ran shows exactly which tasks completed and
 * in what order. The first test builds a diamond of tasks between a start task and an end task on
 * a three-thread pool. The second test runs two independent initial tasks with no executor given.
 */
package com.taobao.android.job.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.util.Pair;

import com.taobao.android.job.core.task.ExecutionResult;
import com.taobao.android.job.core.task.ExecutionResults;
import com.taobao.android.job.core.task.ExecutionSummary;
import com.taobao.android.job.core.task.Task;
import com.taobao.android.job.core.task.TaskProvider;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DAGSchedulersTest {

    /**
     * Synchronized because tasks on the pool's threads can append at the same time.
     */
    private final List<String> ran = Collections.synchronizedList(new ArrayList<String>());

    private final TaskProvider<String, Void> provider = new TaskProvider<String, Void>() {
        @Override
        public Task<String, Void> provideTask(final String id) {
            return new Task<String, Void>() {
                @Override
                public Void execute() {
                    // The throw comes before the add, so a failing task never appears in ran.
                    if (id.equals("broken")) {
                        throw new IllegalStateException("no config");
                    }
                    ran.add(id);
                    return null;
                }
            };
        }
    };

    @Test
    public void runsEachTaskAfterTheTasksItDependsOn() {
        ExecutorService pool = Executors.newFixedThreadPool(3);
        DAGScheduler<String, Void> scheduler = DAGSchedulers.with(new DAGSchedulerConfig<String, Void>(pool));
        DAGStage<String, Void> stage = scheduler.createStage("cold", provider);
        DAGTaskChain<String> chain = DAGTaskChain.from(stage);
        // In each pair the first id runs before the second. Here network comes before login and
        // location, and both of those come before home.
        chain.createTaskPair("network", "login");
        chain.createTaskPair("network", "location");
        chain.createTaskPair("login", "home");
        chain.createTaskPair("location", "home");
        // privacy must run before every other task and idle after all of them, which makes six
        // tasks in all.
        chain.startWith("privacy");
        chain.endWith("idle");

        // The assertions read ran as soon as schedule returns, so this test relies on an IMMEDIATE
        // schedule finishing the whole stage first.
        Pair<ExecutionResults<String, Void>, ExecutionSummary> result = scheduler.schedule(SchedulePolicy.IMMEDIATE, stage);
        pool.shutdown();

        assertEquals(6, ran.size());
        assertEquals("privacy", ran.get(0));
        // login and location may finish in either order on the pool, so only their place before
        // home is checked.
        assertEquals("network", ran.get(1));
        assertTrue(ran.indexOf("home") > ran.indexOf("login"));
        assertTrue(ran.indexOf("home") > ran.indexOf("location"));
        assertEquals("idle", ran.get(5));
        for (ExecutionResult<String, Void> each : result.first.getAll()) {
            assertTrue(each.getId(), each.isSuccess());
        }
    }

    @Test
    public void aTaskThatThrowsIsRecordedAsFailedAndTheRestStillRun() {
        // No executor is passed here, yet both initial tasks are still expected to run.
        DAGScheduler<String, Void> scheduler = DAGSchedulers.with(new DAGSchedulerConfig<String, Void>(null));
        DAGStage<String, Void> stage = scheduler.createStage("async", provider);
        DAGTaskChain<String> chain = DAGTaskChain.from(stage);
        chain.createInitialTask("broken");
        chain.createInitialTask("update");

        ExecutionResults<String, Void> results = scheduler.schedule(SchedulePolicy.IMMEDIATE, stage).first;

        // broken threw before it could record itself, so only update is in ran; its failure did
        // not stop the other initial task.
        assertEquals(Collections.singletonList("update"), ran);
        for (ExecutionResult<String, Void> each : results.getAll()) {
            // Each result must be failed exactly when its id is broken; the id serves as the
            // assertion message.
            assertEquals(each.getId(), each.getId().equals("broken"), each.isFailed());
        }
    }
}
