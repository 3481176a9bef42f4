/*
 * Installs the feedback item animator, replacing any existing one, and adds the feedback scroll
 * listener to a RecyclerView.
 */
package me.ele.shopping.ui.holderfeedback;

import android.support.v7.widget.RecyclerView;

public class FeedbackRecyclerHelper {

    public static void setupRecyclerView(RecyclerView recyclerView) {
        recyclerView.setItemAnimator(new FeedbackItemAnimator());
        recyclerView.addOnScrollListener(new FeedbackScrollListener());
    }
}
