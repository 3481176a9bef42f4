/*
 * Stand-in for the maker's network client SDK's FileUploadMgr: uploads files. There is no upload server here, so an upload fails as one without network does, after it starts.
 */
package mtopsdk.mtop.upload;

import mtopsdk.mtop.upload.domain.UploadFileInfo;
import mtopsdk.mtop.util.ErrorConstant;
import mtopsdk.mtop.util.MtopSDKThreadPoolExecutorFactory;

public class FileUploadMgr {

    private static final FileUploadMgr INSTANCE = new FileUploadMgr();

    public static FileUploadMgr getInstance() {
        return INSTANCE;
    }

    public void addTask(final UploadFileInfo fileInfo, final DefaultFileUploadListener listener) {
        if (listener == null) {
            return;
        }
        MtopSDKThreadPoolExecutorFactory.submit(() -> {
            if (fileInfo == null || !fileInfo.isValid()) {
                listener.onError(null, ErrorConstant.ERRCODE_MTOPCONTEXT_INIT_ERROR, ErrorConstant.ERRMSG_MTOPCONTEXT_INIT_ERROR);
                return;
            }
            listener.onStart();
            listener.onError(null, ErrorConstant.ERRCODE_NETWORK_ERROR, ErrorConstant.ERRMSG_NETWORK_ERROR);
        });
    }
}
