package com.taobao.taopai.business.util;

/**
 * Switches that a host program may set for the media pages in place of the remote
 * configuration (see OrangeUtil.setConfigurationn), and the keys of the remote configuration's
 * typed values, each with its default.
 */
public interface RuntimeConfiguration {

    /**
     * A key of the remote configuration and the value used when it is not set.
     */
    final class Key<T> {
        public final String name;
        public final T value;

        public Key(String name, T value) {
            this.name = name;
            this.value = value;
        }
    }

    /**
     * Whether image queries of the media store leave out the size > 0 filter.
     */
    Key<Boolean> KEY_IMAGE_QUERY_NO_SIZE = new Key<>("imageQueryNoSize", false);

    boolean isOpened();

    boolean hasMusicPaster();
}
