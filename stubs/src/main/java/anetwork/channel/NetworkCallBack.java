/*
 * Stand-in for the maker's network client SDK's NetworkCallBack: the listener kinds an asynchronous send reports to.
 */
package anetwork.channel;

import java.util.List;
import java.util.Map;

import anetwork.channel.aidl.ParcelableInputStream;

public interface NetworkCallBack {

    interface FinishListener extends NetworkListener {
        void onFinished(NetworkEvent.FinishEvent event, Object context);
    }

    interface ProgressListener extends NetworkListener {
        void onDataReceived(NetworkEvent.ProgressEvent event, Object context);
    }

    interface ResponseCodeListener extends NetworkListener {
        boolean onResponseCode(int code, Map<String, List<String>> headers, Object context);
    }

    interface InputStreamListener extends NetworkListener {
        void onInputStreamGet(ParcelableInputStream stream, Object context);
    }
}
