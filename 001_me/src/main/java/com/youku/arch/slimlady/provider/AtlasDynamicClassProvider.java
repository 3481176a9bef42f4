/*
 * Collects the class names in each Atlas bundle's dex file, keyed by the bundle's class loader. It
 * skips a bundle when isMbundle is true for its location, when its archive is not dexopted, when
 * its loader is not a BundleClassLoader, or when it has no current revision.
 */
package com.youku.arch.slimlady.provider;

import android.taobao.atlas.bundleInfo.AtlasBundleInfoManager;
import android.taobao.atlas.framework.BundleClassLoader;
import android.taobao.atlas.framework.BundleImpl;
import android.taobao.atlas.framework.Framework;
import android.taobao.atlas.framework.bundlestorage.BundleArchiveRevision;

import dalvik.system.DexFile;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.osgi.framework.Bundle;

public class AtlasDynamicClassProvider implements IDynamicClassProvider {

    @Override
    public Map<ClassLoader, List<String>> getClassLoaderAndClassesMap() {
        Map<ClassLoader, List<String>> retMap = new HashMap<ClassLoader, List<String>>();
        List<Bundle> bundles = Framework.getBundles();
        for (Bundle b : bundles) {
            // The cast assumes every Bundle returned by Framework is a BundleImpl.
            BundleImpl bi = (BundleImpl)b;
            if(AtlasBundleInfoManager.instance().isMbundle(bi.getLocation())
                    || !bi.getArchive().isDexOpted()) continue;
            ClassLoader classLoader = bi.getClassLoader();
            if(!(classLoader instanceof BundleClassLoader)) continue;

            BundleArchiveRevision archiveRevision = bi.getArchive().getCurrentRevision();
            if(null == archiveRevision) continue;
            try {
                //get dexFile from archiveRevision field
                Field field = BundleArchiveRevision.class.getDeclaredField("dexFile");
                field.setAccessible(true);
                DexFile dexFile = (DexFile)field.get(archiveRevision);

                //get classList from dexFile
                List<String> classList = new ArrayList<String>();
                Enumeration<String> enumeration = dexFile.entries();
                while (enumeration.hasMoreElements()) {
                    classList.add(enumeration.nextElement());
                }
                // A loader whose dex lists no entries is not added, so the map never holds an
                // empty list.
                if (classList.size()!=0) {
                    retMap.put(classLoader, classList);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return retMap;
    }
}
