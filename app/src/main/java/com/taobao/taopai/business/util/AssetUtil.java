/*
 * Reads one asset file in full from an AssetManager, as a String or as a byte array, by handing
 * the opened stream to IOUtil and closing it in a finally block. A missing file or a read error
 * reaches the caller as IOException.
 */
package com.taobao.taopai.business.util;

import android.content.res.AssetManager;

import androidx.annotation.NonNull;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.IOException;
import java.io.InputStream;

/**
 * Asset工具类
 */
public class AssetUtil {
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(831930606);
    }

    /**
     * 获取assets下的文本文件
     * @param file   文件名
     * @return       文件内容的String，读取失败时抛出IOException
     */
    @NonNull
    public static String getString(AssetManager assetManager, String file) throws IOException {
        IpChange ipChange = $ipChange;
        if(AndroidInstantRuntime.support(ipChange,"174773")){
            return (String) ipChange.ipc$dispatch("174773", new Object[]{assetManager, file});
        }
        // open throws IOException itself if the asset cannot be opened, before there is any stream
        // to close.
        InputStream is = assetManager.open(file);
        try {
            return IOUtil.toString(is);
        }finally {
            is.close();
        }
    }

    /**
     * 获取assets下文件的字节内容
     * @param file   文件名
     * @return       文件内容的字节数组，读取失败时抛出IOException
     */
    @NonNull
    public static byte[] getByteArray(AssetManager assetManager, String file) throws IOException {
        IpChange ipChange = $ipChange;
        if(AndroidInstantRuntime.support(ipChange,"174759")){
            return (byte[]) ipChange.ipc$dispatch("174759", new Object[]{assetManager, file});
        }
        InputStream is = assetManager.open(file);
        try {
            return IOUtil.toByteArray(is);
        }finally {
            is.close();
        }
    }

}
