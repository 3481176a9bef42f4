/*
 * Stand-in for the maker's network client SDK's MtopPrefetch: what a prefetched request is compared and reported with.
 */
package mtopsdk.mtop.intf;

import java.util.HashMap;

public class MtopPrefetch {

    public static class CompareResult {
        private boolean same;
        private final HashMap<String, String> data = new HashMap<>();

        public boolean isSame() {
            return same;
        }

        public void setSame(boolean same) {
            this.same = same;
        }

        public HashMap<String, String> getData() {
            return data;
        }
    }

    public interface IPrefetchComparator {
        CompareResult compare(MtopBuilder request, MtopBuilder preRequest);
    }

    public interface IPrefetchCallback {
        void onPrefetch(String key, HashMap<String, String> context);
    }
}
