/*
 * Walks a finished stage's graph level by level and logs its name, summary and task ids as one
 * info line.
 */
package com.taobao.android.launcher.statistics;

import android.content.Context;
import android.util.Log;

import com.taobao.android.job.core.DAGStage;
import com.taobao.android.job.core.graph.Node;
import com.taobao.android.job.core.graph.Traverser;
import com.taobao.android.job.core.graph.TraverserAction;
import com.taobao.android.job.core.task.ExecutionSummary;

/** Writes the timing of a finished launch stage, and its tasks level by level, to the log. */
public class DAGRuntime {
    private static final String TAG = "DAGRuntime";

    public static void reportDAGStage(Context context, DAGStage<String, Void> stage, ExecutionSummary summary) {
        final StringBuilder levels = new StringBuilder();
        // onNewLevel starts an indented line such as "  L1:", and each node value is appended to
        // the text after a leading space.
        Traverser.forGraph(stage.getGraph()).traverse(new TraverserAction<String, Void>() {
            @Override
            public void onNewLevel(int level) {
                levels.append("\n  L").append(level).append(':');
            }

            @Override
            public void onNode(Node<String, Void> node) {
                levels.append(' ').append(node.getValue());
            }
        });
        // For example, the log line holds the stage name and summary text, followed by lines like
        // "  L0: a b".
        Log.i(TAG, "stage " + stage.getName() + " " + summary + levels);
    }
}
