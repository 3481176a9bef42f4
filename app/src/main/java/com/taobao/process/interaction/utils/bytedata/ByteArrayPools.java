/*
 * Pools of fixed-length byte arrays, one length per concrete subclass (2, 4, 8 or 127 bytes)
 * supplied by its newObject override. The shared base class wraps obtain and free in synchronized
 * methods, so several threads can use one pool instance.
 */
package com.taobao.process.interaction.utils.bytedata;

class ByteArrayPools {

    public abstract static class ByteArrayPool extends Pool<byte[]> {

        /**
         * Private, so only classes nested in ByteArrayPools can extend this pool.
         */
        private ByteArrayPool() {
            super(1, 8);
        }

        /**
         * Overridden only to add locking on the pool instance; the pooling logic stays in Pool.
         */
        @Override
        public synchronized byte[] obtain() {
            return super.obtain();
        }

        @Override
        public synchronized void free(byte[] array) {
            super.free(array);
        }
    }


    public static class ByteArray2Pool extends ByteArrayPool {

        ByteArray2Pool() {
        }

        @Override
        protected byte[] newObject() {
            return new byte[2];
        }
    }


    public static class ByteArray4Pool extends ByteArrayPool {

        ByteArray4Pool() {
        }

        @Override
        protected byte[] newObject() {
            return new byte[4];
        }
    }


    public static class ByteArray8Pool extends ByteArrayPool {

        ByteArray8Pool() {
        }

        @Override
        protected byte[] newObject() {
            return new byte[8];
        }
    }


    public static class ByteArray127Pool extends ByteArrayPool {

        ByteArray127Pool() {
        }

        @Override
        protected byte[] newObject() {
            return new byte[127];
        }
    }

}
