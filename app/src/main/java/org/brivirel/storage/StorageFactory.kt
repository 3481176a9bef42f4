/*
 * A lazily created process-wide singleton that keeps one StorageImpl per target string.
 */
package org.brivirel.storage

class StorageFactory {

    companion object {
        fun getInstance(): StorageFactory {
            return Holder.instance
        }
    }

    private val mStorageMap: HashMap<String, IStorage> = HashMap()
    fun create(target: String): IStorage? {
        // A missing or null entry is replaced with a new StorageImpl, so repeated calls return the
        // same instance.
        if (!mStorageMap.containsKey(target) || mStorageMap.get(target) == null) mStorageMap.put(
            target,
            StorageImpl(target)
        )
        return mStorageMap.get(target)
    }


    private object Holder {
        val instance : StorageFactory = StorageFactory()
    }
}
