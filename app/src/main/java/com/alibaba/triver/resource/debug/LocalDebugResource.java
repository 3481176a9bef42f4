/*
 * A resource package for local debugging that loads the first .tar file found in a package
 * directory into memory and adds each entry to its own cache. Lookups through get() can be
 * prefixed with an online host taken from the start params. parseContent counts down the parse
 * lock and calls onPrepareDone on every path: no tar found, parse success, or failure. Failures
 * are logged and rethrown as ParseFailedException with code 7.
 */
package com.alibaba.triver.resource.debug;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.alibaba.ariver.engine.api.resources.Resource;
import com.alibaba.ariver.kernel.common.utils.FileUtils;
import com.alibaba.ariver.kernel.common.utils.IOUtils;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.resource.api.ResourceContext;
import com.alibaba.ariver.resource.api.content.ResourceQuery;
import com.alibaba.ariver.resource.api.models.AppModel;
import com.alibaba.ariver.resource.content.NormalResourcePackage;
import com.alibaba.ariver.resource.parser.PackageParseUtils;
import com.alibaba.ariver.resource.parser.ParseContext;
import com.alibaba.ariver.resource.parser.ParseFailedException;
import com.alibaba.ariver.resource.parser.tar.TarInputStream;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.util.HashMap;
import java.util.Map;

public class LocalDebugResource extends NormalResourcePackage {

    private ResourceContext mResourceContext;
    
    public LocalDebugResource(String appId, ResourceContext resourceContext) {
        super(appId, resourceContext);
        this.mResourceContext = resourceContext;
    }

    @Override
    public Resource get(@NonNull ResourceQuery resourceQuery) {
        // This host comes from the start params rather than the app info and is applied only when
        // the query asks for host completion and the value is non-empty.
        String onlineHost = mResourceContext.getStartParams().getString("onlineHost");
        if (resourceQuery.isNeedAutoCompleteHost() && !TextUtils.isEmpty(onlineHost)) {
            // The query itself is mutated, so the base lookup sees the combined path of onlineHost
            // and the original pureUrl.
            resourceQuery.pureUrl = FileUtils.combinePath(onlineHost, resourceQuery.pureUrl);
        }
        return super.get(resourceQuery);
    }

    @Override
    protected void parseContent(String tag, String filePath) {
        File dir = new File(filePath);
        File[] files = dir.listFiles();
        String tarPath = null;
        // Only the first entry whose absolute path ends in ".tar" is used; listFiles gives no
        // guaranteed order, so with several tar files the choice is not fixed.
        for (File file : files) {
            if (file.getAbsolutePath().endsWith(".tar")) {
                tarPath = file.getAbsolutePath();
                break;
            }
        }

        // With no tar file, the lock is still released and preparation is signalled as done, so
        // waiters are not left blocked; no resources are added.
        if (TextUtils.isEmpty(tarPath)) {
            getParseLock().countDown();
            onPrepareDone();
            return;
        }

        ParseContext parseContext = new ParseContext();
        parseContext.appId = appId();
        // Parsing uses the vhost from the app's AppModel, which is separate from the start-params
        // host used in get().
        parseContext.onlineHost = mResourceContext.getApp().getData(AppModel.class).getAppInfoModel().getVhost();
        parseContext.packagePath = filePath;

        Map<String, Resource> pkgLinks = new HashMap<>();
        TarInputStream inputStream = null;
        try {
            inputStream = new TarInputStream(new BufferedInputStream(new FileInputStream(tarPath)));
            // Tar entries are read into pkgLinks, keyed by name, before any of them is added to
            // this package.
            PackageParseUtils.readTarStreamIntoMemory(pkgLinks, inputStream, parseContext);
            //添加到自己缓存中
            for (String name : pkgLinks.keySet()) {
                Resource r = pkgLinks.get(name);
                add(r);
            }
        } catch (Throwable e) {
            RVLogger.e("LocalDebugResource", "readTarIntoMemory exception!", e);
            // Any Throwable, including I/O errors, becomes ParseFailedException code 7; the
            // finally block still runs before it propagates.
            throw new ParseFailedException(7, "readIntoPackageException:" + e.getMessage());
        } finally {
            // This runs on every exit from the try block, so the stream is closed and the lock
            // released even when parsing throws.
            IOUtils.closeQuietly(inputStream);
            getParseLock().countDown();
            onPrepareDone();
        }
    }
}
