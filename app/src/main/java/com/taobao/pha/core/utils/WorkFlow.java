package com.taobao.pha.core.utils;

import java.util.ArrayList;
import java.util.List;

/**
 * A chain of actions that runs in order, on the calling thread or on a new one.
 * Example: {@code WorkFlow.Work.make().runOnNewThread().next(action).flow();}
 */
public class WorkFlow {

    /**
     * The last action of a chain: it takes the value that the chain hands on.
     */
    public interface EndAction<T> {
        void end(T t);
    }

    public static class Work<T> {
        private final List<EndAction<Object>> mActions = new ArrayList<>();
        private boolean mNewThread = false;

        private Work() {
        }

        public static Work<Void> make() {
            return new Work<>();
        }

        public Work<T> runOnNewThread() {
            mNewThread = true;
            return this;
        }

        @SuppressWarnings("unchecked")
        public Work<T> next(EndAction<T> action) {
            mActions.add((EndAction<Object>) action);
            return this;
        }

        /**
         * Starts the chain.
         */
        public void flow() {
            Runnable run = new Runnable() {
                @Override
                public void run() {
                    for (EndAction<Object> action : mActions) {
                        action.end(null);
                    }
                }
            };
            if (mNewThread) {
                new Thread(run, "PHAWorkFlow").start();
            } else {
                run.run();
            }
        }
    }
}
