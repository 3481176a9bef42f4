/*
 * Collects descriptions of resources to fetch and callbacks for their outcome, then passes itself
 * to an IAssetPackLoader obtained from BeanFactory. A caller creates it with newInstance, chains
 * addResSeed and the add...Listener setters, and ends with load. The getters expose the collected
 * seeds, listeners and context. Each seed is made by the nested builder, which rejects a missing
 * name or url. Listeners are held one per kind, so a second add call for the same kind replaces
 * the first.
 */
package com.alibaba.android.split.assets;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.android.split.BeanFactory;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.HashSet;
import java.util.Objects;
import java.util.Set;

/**
 * AssetsLoader is resource loader for split type assets or res
 */
public class AssetsLoader {

    /**
     * Values for the type argument of addResSeed, which is marked with ResSource.
     */
    public static final int RES = 1;
    public static final int ASSETS = 0;
    private IAssetPackLoader mAssetPackLoader;
    private DownloadSuccessListener downloadSuccessListener;
    private DownloadFailureListener downloadFailureListener;
    private InstallFailureListener installFailureListener;
    private InstallSuccessListener installSuccessListener;
    /**
     * Kept in a HashSet, so the order in which seeds were added is not preserved.
     */
    private Set<ResourceSeed> resourceSeeds;
    private Context context;

    private AssetsLoader(Context context) {
        // The pack loader is looked up once per instance, so every load call on this object goes
        // to the same one.
        mAssetPackLoader = BeanFactory.getInstance(IAssetPackLoader.class);
        resourceSeeds = new HashSet<>();
        this.context = context;
    }

    /**
     * Returns the field itself rather than a copy, so changes a caller makes to the set show up in
     * this loader.
     */
    public Set<ResourceSeed> getResourceSeeds() {
        return resourceSeeds;
    }

    public DownloadSuccessListener getDownloadSuccessListener() {
        return downloadSuccessListener;
    }

    public DownloadFailureListener getDownloadFailureListener() {
        return downloadFailureListener;
    }

    public InstallSuccessListener getInstallSuccessListener() {
        return installSuccessListener;
    }

    public InstallFailureListener getInstallFailureListener() {
        return installFailureListener;
    }

    public Context getContext() {
        return context;
    }

    public static AssetsLoader newInstance(Context context) {
        return new AssetsLoader(context);
    }

    /**
     * Sets only type, name and url, leaving md5 unset; if build throws for a missing name or url,
     * nothing is added and the exception reaches the caller.
     */
    public AssetsLoader addResSeed(@ResSource int type, String name, String url) {
        ResourceSeed build = ResourceSeed.newBuilder().addType(type).addName(name).addUrl(url).build();
        resourceSeeds.add(build);
        return this;
    }

    /**
     * Each listener kind has a single slot: a later call overwrites the earlier listener, and a
     * kind never set stays null.
     */
    public AssetsLoader addDownloadSuccessListener(DownloadSuccessListener downloadSuccessListener) {
        this.downloadSuccessListener = downloadSuccessListener;
        return this;
    }

    public AssetsLoader addDownloadFailureListener(DownloadFailureListener downloadFailureListener) {
        this.downloadFailureListener = downloadFailureListener;
        return this;
    }

    public AssetsLoader addInstallSuccessListener(InstallSuccessListener installSuccessListener) {
        this.installSuccessListener = installSuccessListener;
        return this;
    }

    public AssetsLoader addInstallFailureListener(InstallFailureListener installFailureListener) {
        this.installFailureListener = installFailureListener;
        return this;
    }

    /**
     * Passes this object itself to the pack loader obtained in the constructor.
     */
    public void load() {
        mAssetPackLoader.load(this);
    }

    public interface DownloadSuccessListener {
        void onSuccess(String filePath, String targetPath);
    }

    public interface DownloadFailureListener {
        void onFailure(String remotePath, String reason);
    }

    public interface InstallSuccessListener {
        void onSuccess(String packageName, int installState);
    }

    public interface InstallFailureListener {
        void onFailure(String packageName, int errorCode);
    }

    /**
     * SOURCE retention drops this marker after compilation, so it does not constrain the int at
     * runtime.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface ResSource {
    }

    public static class ResourceSeed {
        public int type;
        public String name;
        public String url;
        public String md5;

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            ResourceSeed that = (ResourceSeed) o;
            return type == that.type &&
                    name.equals(that.name) &&
                    url.equals(that.url) &&
                    md5.equals(that.md5);
        }

        @Override
        public int hashCode() {
            // Objects.hash accepts null fields, so a seed built without an md5 still gets a hash.
            return Objects.hash(type, name, url, md5);
        }

        private ResourceSeed(int type, String name, String url, String md5) {
            this.type = type;
            this.name = name;
            this.url = url;
            this.md5 = md5;
        }

        private static Builder newBuilder() {
            return new Builder();
        }

        public static class Builder {
            /**
             * Stays 0, the same value as ASSETS, when addType is not called.
             */
            private int type;
            public String url;
            public String md5;
            public String name;

            private Builder() {
            }

            public Builder addType(int type) {
                this.type = type;
                return this;
            }

            public Builder addUrl(String url) {
                this.url = url;
                return this;
            }

            public Builder addMd5(String md5) {
                this.md5 = md5;
                return this;
            }

            public Builder addName(String name) {
                this.name = name;
                return this;
            }

            /**
             * TextUtils.isEmpty is true for both null and zero-length strings, so either one fails
             * the check; md5 is not checked and may be null.
             */
            public ResourceSeed build() {
                if (TextUtils.isEmpty(name)) {
                    throw new UnsupportedOperationException("res seed name can not be null");
                }
                if (TextUtils.isEmpty(url)) {
                    throw new UnsupportedOperationException("res seed url can not be null");
                }
                return new ResourceSeed(type, name, url, md5);
            }
        }
    }
}
