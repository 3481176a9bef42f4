/*
 * Gives callers two ways to use one FileStore: direct DownloadStatusControllerImpl calls, or
 * op-coded SparseArray messages sent to apply. For messages, the op code at key 0 picks open (1),
 * create (2) or check (3), and arguments sit at keys 1 and 2. A FileInfo arriving as a Function is
 * wrapped in FileInfoProxy so that FileStore can query it. A Storage going back out is wrapped in
 * StorageProxy so that the caller can drive it with messages too.
 */
package com.lorradex.remote2;

import android.util.SparseArray;

import com.lorradex.cache3.FileStore;
import com.lorradex.bridge2.ATSKeep;
import com.lorradex.zs.VersionInfo;

import java.io.File;
import java.util.function.Function;

@VersionInfo(version = {0,1,1399,39})
@ATSKeep
public class CacheFactory implements DownloadStatusControllerImpl, Function<SparseArray<Object>,Object> {

    // Created once per factory, and every call and op code ends in this store.
    public final FileStore cache;
    public CacheFactory() {
        this.cache=new FileStore();
    }

    // Op code at index 0 selects the call; results are wrapped for the caller's side
    @Override
    public Object apply(SparseArray<Object> arr) {
        // Key 0 must hold an Integer; if it is absent or holds another type, the cast throws
        // before any dispatch.
        int op=(int)arr.get(0);
        switch (op){
            case 1: {
                Function<SparseArray<Object>,Object> obj=(Function<SparseArray<Object>,Object>) arr.get(1);
                if(obj!=null){
                    // The wrapper turns FileStore's getFile and getSize calls into messages to the
                    // caller's function. A null argument stays null.
                    obj=new FileInfoProxy(obj);
                }

                Storage result=this.open((FileInfo) obj);
                if(result!=null){
                    result=new StorageProxy(result);
                }
                return result;
            }
            case 2:{
                File obj1=(File)arr.get(1);
                // Key 2 must hold a boxed Long, as CacheProxy.create puts there; an Integer would
                // throw ClassCastException.
                long obj2=(long)arr.get(2);
                Storage result=this.create(obj1,obj2);
                if(result!=null){
                    result=new StorageProxy(result);
                }
                return result;
            }
            case 3: {
                Function<SparseArray<Object>,Object> obj=(Function<SparseArray<Object>,Object>) arr.get(1);
                if(obj!=null){
                    obj=new FileInfoProxy(obj);
                }

                return this.check((FileInfo) obj);
            }
            // An unknown op code answers null rather than throwing.
            default:return null;
        }

    }

    @Override
    public Storage open(FileInfo info) {
        return cache.openCache(info);
    }

    @Override
    public Storage create(File file, long size) {
        // The anonymous FileInfo captures file and size, so create(f, 100) opens the same cache
        // that open would for a FileInfo reporting f and 100.
        return cache.openCache(new FileInfo() {

            @Override
            public long getSize() {
                return size;
            }

            @Override
            public File getFile() {
                return file;
            }
        });
    }

    @Override
    public boolean check(FileInfo info) {
        // check reports whatever FileStore.deleteCache returns for this info.
        return cache.deleteCache(info);
    }
}
