/*
 * Stand-in for the maker's network client SDK's MtopCallback: the listener kinds a request reports to.
 */
package mtopsdk.mtop.common;

public interface MtopCallback {

    interface MtopFinishListener extends MtopListener {
        void onFinished(MtopFinishEvent event, Object context);
    }

    interface MtopHeaderListener extends MtopListener {
        void onHeader(MtopHeaderEvent event, Object context);
    }

    interface MtopCacheListener extends MtopListener {
        void onCached(MtopCacheEvent event, Object context);
    }
}
