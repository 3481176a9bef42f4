package com.tmall.android.dai.internal.util;

import android.text.TextUtils;

import com.tmall.android.dai.internal.Constants;
import com.tmall.android.dai.internal.SdkContext;
import com.tmall.android.dai.model.DAIModel;
import com.tmall.android.dai.model.DAIModelResource;

import java.io.File;

/**
 * Where DAI keeps model files, model resources and the Python library, under the app's files dir.
 */
public class FileSystem {

    private static File dir(String path) {
        File dir = new File(SdkContext.getInstance().getContext().getFilesDir() + path);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    /** The model's file, named by its MD5 in the model's folder; null without name or MD5. */
    public static File getModelFile(DAIModel model) {
        if (model == null || TextUtils.isEmpty(model.getName()) || TextUtils.isEmpty(model.getFileMd5())) {
            return null;
        }
        return new File(new File(dir(Constants.Path.MODEL_PATH), model.getName()), model.getFileMd5());
    }

    public static File getPythonRootDir() {
        return dir(Constants.Path.PYTHON_PATH);
    }

    public static File getPythonCorelibRoot() {
        return new File(getPythonRootDir(), "corelib");
    }

    public static File getPythonModelFilePath(String modelName) {
        return new File(getPythonRootDir(), modelName);
    }

    public static File getNewResourceFileRoot() {
        return dir(Constants.Path.RESOURCE_PATH);
    }

    public static File getModelResourceFile(String name, String md5) {
        return new File(new File(getNewResourceFileRoot(), name), md5);
    }

    public static File getLatestModelResourceZipFile(DAIModelResource resource) {
        if (resource == null || TextUtils.isEmpty(resource.getFileMd5())) {
            return null;
        }
        return new File(getNewResourceFileRoot(), resource.getFileMd5() + ".zip");
    }

    public static File getHistoryModelResourceZipFile(String modelName) {
        return new File(new File(dir(Constants.Path.MODEL_PATH), modelName), "resource.zip");
    }

    public static File getHistoryLatestModelResourceFilePath(String modelName) {
        return new File(new File(dir(Constants.Path.MODEL_PATH), modelName), "resource_latest.zip");
    }
}
