// Stand-in for the mini-app kernel's API (com.alibaba.ariver.resource.content): the kernel is not had here.
package com.alibaba.ariver.resource.content;

import android.text.TextUtils;

import com.alibaba.ariver.engine.api.resources.Resource;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.resource.api.ResourceContext;
import com.alibaba.ariver.resource.api.content.ResourcePackage;
import com.alibaba.ariver.resource.api.content.ResourceQuery;
import com.alibaba.ariver.resource.api.models.AppModel;
import com.alibaba.ariver.resource.api.proxy.RVResourceManager;
import com.alibaba.ariver.resource.parser.ParseContext;
import com.alibaba.ariver.resource.parser.ParseFailedException;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;

/**
 * A package held in memory by address. setup looks up where the resource manager installed the
 * package and parses it there; the kernel's package reader is not had, so a parse only runs the
 * hooks and the files come from add. Both locks open once setup is over, whatever its outcome.
 */
public abstract class BaseResourcePackage implements ResourcePackage {

    protected final CountDownLatch mSetupLock = new CountDownLatch(1);

    private final CountDownLatch mParseLock = new CountDownLatch(1);

    private final Map<String, Resource> mResources = new ConcurrentHashMap<>();

    private final String mAppId;

    protected final ResourceContext mResourceContext;

    protected BaseResourcePackage(String appId, ResourceContext resourceContext) {
        this.mAppId = appId;
        this.mResourceContext = resourceContext;
    }

    @Override
    public String appId() { return mAppId; }

    /** The app whose package this is, when the package knows it. */
    public AppModel getAppModel() { return null; }

    @Override
    public void setup(boolean force) {
        AppModel appModel = getAppModel();
        String installPath = appModel == null ? null : RVProxy.get(RVResourceManager.class).getInstallPath(appModel);
        try {
            if (TextUtils.isEmpty(installPath)) {
                mParseLock.countDown();
                onPrepareDone();
            } else {
                parseContent(getLogTag(), installPath);
            }
        } catch (ParseFailedException e) {
            RVLogger.e(getLogTag(), "parse package failed " + e.getCode(), e);
            onVerifyError(e);
        } finally {
            mSetupLock.countDown();
        }
    }

    /** Parses the package installed at filePath; the parse lock opens and the preparation ends either way. */
    protected void parseContent(String tag, String filePath) {
        ParseContext parseContext = new ParseContext();
        parseContext.appId = appId();
        parseContext.packagePath = filePath;
        try {
            beforeParsePackage(parseContext);
            afterParsePackage(parseContext);
            onParsePackageSuccess(parseContext);
        } finally {
            mParseLock.countDown();
            onPrepareDone();
        }
    }

    protected void beforeParsePackage(ParseContext parseContext) { }

    protected void afterParsePackage(ParseContext parseContext) { }

    protected void onParsePackageSuccess(ParseContext parseContext) { }

    protected void onVerifyError(ParseFailedException e) { }

    protected void onPrepareDone() { }

    protected CountDownLatch getParseLock() { return mParseLock; }

    protected String getLogTag() { return "AriverRes:" + getClass().getSimpleName() + "_" + mAppId; }

    /** Whether a newer version may replace what this package holds. */
    protected boolean canHotUpdate(String appVersion) { return true; }

    @Override
    public boolean needWaitForSetup() { return false; }

    /** Whether get waits for setup to finish first. */
    protected boolean needWaitSetupWhenGet() { return false; }

    @Override
    public Resource get(ResourceQuery query) {
        if (query == null || query.pureUrl == null) {
            return null;
        }
        if (needWaitSetupWhenGet()) {
            try {
                mSetupLock.await();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        return mResources.get(query.pureUrl);
    }

    @Override
    public void add(Resource resource) {
        if (resource != null && resource.getUrl() != null) {
            mResources.put(resource.getUrl(), resource);
        }
    }

    @Override
    public void remove(String url) {
        if (url != null) {
            mResources.remove(url);
        }
    }

    @Override
    public Set<String> keySet() { return mResources.keySet(); }

    @Override
    public int count() { return mResources.size(); }
}
