package com.tmall.android.dai.internal;

/**
 * DAI's fixed names.
 */
public class Constants {

    /** Folders under the app's files dir, each beginning with a separator. */
    public static class Path {
        public static final String ROOT_PATH = "/DAI";
        public static final String DATABASE_PATH = ROOT_PATH + "/Database";
        public static final String MODEL_PATH = ROOT_PATH + "/Model";
        public static final String RESOURCE_PATH = ROOT_PATH + "/Resource";
        public static final String PYTHON_PATH = ROOT_PATH + "/Python";
    }
}
