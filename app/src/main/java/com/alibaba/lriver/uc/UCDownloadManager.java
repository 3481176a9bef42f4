package com.alibaba.lriver.uc;

public class UCDownloadManager implements IUCDownloadDispatcher {
    private IUCDownloadDispatcher mProxy;

    private static UCDownloadManager instance;
    private UCDownloadManager(){}

    public static UCDownloadManager getInstance(){
        if(instance == null){
            synchronized (UCDownloadManager.class){
                if(instance == null){
                    instance = new UCDownloadManager();
                }
            }
        }
        return instance;
    }

    public IUCDownloadDispatcher getUcDownloadDispatcher() {
        return mProxy;
    }

    public void setUcDownloadDispatcher(IUCDownloadDispatcher mProxy) {
        this.mProxy = mProxy;
    }

    @Override
    public boolean toDownloadUCCore() {
        // Short-circuits: a null proxy gives false, otherwise the proxy's own result is returned.
        return mProxy != null && mProxy.toDownloadUCCore();
    }
}
