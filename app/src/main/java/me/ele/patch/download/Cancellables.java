/*
 * Combines several Cancellable handles into one that cancels all of them, dropping null entries
 * first. When nothing is left, it returns Cancellable.NONE instead of an empty composite.
 */
package me.ele.patch.download;

import java.util.ArrayList;
import java.util.List;

public class Cancellables {
    public static Cancellable composite(Cancellable cancellable, Cancellable... cancellables) {
        List<Cancellable> ables = shrink(cancellable, cancellables);
        return ables.size() == 0 ? Cancellable.NONE : new CompositeCancellable(ables);
    }

    private static List<Cancellable> shrink(Cancellable cancellable, Cancellable[] cancellables) {
        List<Cancellable> list = new ArrayList<>();
        if (cancellable != null) {
            list.add(cancellable);
        }
        for (Cancellable able : cancellables) {
            if (able != null) {
                list.add(able);
            }
        }
        return list;
    }

    static class CompositeCancellable implements Cancellable {

        private List<Cancellable> cancellables;

        public CompositeCancellable(List<Cancellable> cancellables) {
            this.cancellables = cancellables;
        }

        @Override
        public boolean isCancelled() {
            // Reports cancelled only when every member is cancelled; a single member still running
            // makes the result false.
            boolean cancelled = true;
            for (Cancellable able : cancellables) {
                cancelled &= able.isCancelled();
            }
            return cancelled;
        }

        @Override
        public void cancel() {
            // Cancels each member in the order given.
            for (Cancellable able : cancellables) {
                able.cancel();
            }
        }
    }
}
