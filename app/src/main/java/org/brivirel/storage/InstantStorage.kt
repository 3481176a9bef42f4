/*
 * Static shortcut that returns the shared factory's cached IStorage for an rpk.
 */
package org.brivirel.storage

class InstantStorage {

    companion object {
        const val TAG = "InstantStorage"

        fun getStorage(rpk: String): IStorage? {
            return StorageFactory.getInstance().create(rpk)
        }
    }
}
