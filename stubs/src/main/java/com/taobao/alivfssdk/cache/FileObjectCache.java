// Stand-in for the file cache SDK (com.taobao.alivfssdk.cache): the SDK is not had here; caches are files in the app's own cache folder.
package com.taobao.alivfssdk.cache;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Set;

/**
 * A cache in one folder: each entry a file holding its key and its value, Java-serialized. When
 * the files pass the module's limit, the least recently written go first.
 */
class FileObjectCache implements IAVFSCache {
    private final File dir;
    private final AVFSCacheConfig config;

    FileObjectCache(File dir, AVFSCacheConfig config) {
        this.dir = dir;
        this.config = config;
    }

    private File fileOf(String key) {
        return new File(dir, Integer.toHexString(key.hashCode()) + "_" + Integer.toHexString(key.length()) + ".obj");
    }

    private Object[] read(File file) {
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
            return new Object[]{in.readObject(), in.readObject()};
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public synchronized Object objectForKey(String key) {
        if (key == null) return null;
        Object[] entry = read(fileOf(key));
        return entry != null && key.equals(entry[0]) ? entry[1] : null;
    }

    @Override
    public <T> T objectForKey(String key, Class<T> type) {
        Object value = objectForKey(key);
        return type.isInstance(value) ? type.cast(value) : null;
    }

    @Override
    public synchronized boolean setObjectForKey(String key, Object value) {
        if (key == null || !(value instanceof Serializable)) return false;
        if (!dir.isDirectory() && !dir.mkdirs()) return false;
        File file = fileOf(key);
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file))) {
            out.writeObject(key);
            out.writeObject(value);
        } catch (Exception e) {
            file.delete();
            return false;
        }
        trim();
        return true;
    }

    private void trim() {
        long limit = config.limitSize;
        File[] files = dir.listFiles();
        if (limit <= 0 || files == null) return;
        long total = 0;
        for (File f : files) total += f.length();
        Arrays.sort(files, Comparator.comparingLong(File::lastModified));
        for (int i = 0; i < files.length && total > limit; i++) {
            total -= files[i].length();
            files[i].delete();
        }
    }

    @Override
    public synchronized boolean removeObjectForKey(String key) {
        return key != null && containObjectForKey(key) && fileOf(key).delete();
    }

    @Override
    public synchronized boolean removeAllObject() {
        File[] files = dir.listFiles();
        boolean all = true;
        if (files != null) for (File f : files) all &= f.delete();
        return all;
    }

    @Override
    public synchronized boolean containObjectForKey(String key) {
        if (key == null) return false;
        Object[] entry = read(fileOf(key));
        return entry != null && key.equals(entry[0]);
    }

    @Override
    public synchronized Set<String> keySet() {
        Set<String> keys = new HashSet<>();
        File[] files = dir.listFiles();
        if (files != null) {
            for (File f : files) {
                Object[] entry = read(f);
                if (entry != null && entry[0] instanceof String) keys.add((String) entry[0]);
            }
        }
        return keys;
    }
}
