/*
 * Extracts the native libraries built for the running ABI out of a downloaded patch archive,
 * checks that archive against its expected MD5, and downloads it. All three public methods use the
 * path that FileStorageProxy.getZipFile gives, so the archive is found only once downloadZipFile
 * has written it there. extraSoPatchFromZip walks the archive entries and reuses any already valid
 * library record. Each other library is copied to a temporary file through extra2FileReturnMd5,
 * which hashes it while copying, and is then moved to its final storage path.
 */
package com.taobao.android.sopatch.utils;

import android.text.TextUtils;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.sopatch.download.FileDownloader;
import com.taobao.android.sopatch.download.TBFileDownloader;
import com.taobao.android.sopatch.logger.Logger;
import com.taobao.android.sopatch.model.SoPatchFactory;
import com.taobao.android.sopatch.model.SoPatchSoText;
import com.taobao.android.sopatch.model.SoPatchZipText;
import com.taobao.android.sopatch.storage.FileStorageProxy;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class SoPatchZipUtils {
    public static transient volatile IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(-1399279704);
    }

    public static List<SoPatchSoText> extraSoPatchFromZip(SoPatchZipText soPatchZipText){
        // When $ipChange is set, the call and its arguments are handed to it and its result is
        // returned instead of running the body; every method here starts the same way.
        IpChange ipChange=$ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return (List<SoPatchSoText>) ipChange.ipc$dispatch("extraSoPatchFromZip.(Lcom/taobao/android/sopatch/model/SoPatchZipText;)Ljava/util/List;",new Object[]{soPatchZipText});
        }
        List<SoPatchSoText> result=new ArrayList<>();
        File file= FileStorageProxy.getZipFile(soPatchZipText);
        // Only a non-empty regular file ending in .zip or .aar is opened; anything else yields an
        // empty list.
        if(file!=null && file.exists() && file.isFile() && (file.getName().endsWith(".zip") || file.getName().endsWith(".aar")) && file.length()!=0){
            String abi= RuntimeAbiUtils.getRuntimeAbi();
            ZipFile zipFile=null;
            try {
                zipFile=new ZipFile(file);
                Enumeration<? extends ZipEntry> entries=zipFile.entries();
                while (entries.hasMoreElements()){
                    ZipEntry zipEntry=entries.nextElement();
                    String zipEntryName=zipEntry.getName();
                    // The ABI match is a substring test on the whole entry path, so with abi
                    // "arm64-v8a" the entry "lib/arm64-v8a/libx.so" is kept and
                    // "lib/armeabi/libx.so" is skipped.
                    if(zipEntry.isDirectory() || !zipEntryName.contains(abi) || !zipEntryName.endsWith(".so"))
                        continue;
                    String soFileName= FileUtils.getFileName(zipEntryName);
                    SoPatchSoText soPatchSoText=soPatchZipText.getSoText(soFileName);
                    // A library whose stored copy already passes the check is listed as it is,
                    // without extracting it again.
                    if(SoPatchUtils.checkSoPatchValid(soPatchSoText)){
                        result.add(soPatchSoText);
                    }else {
                        // 抽取so到临时文件
                        File tmpSoFile=FileStorageProxy.getTmpFile(soFileName,zipEntry.getSize());
                        String soMd5=extra2FileReturnMd5(zipFile,zipEntry,tmpSoFile);
                        // One failed extraction empties the list and stops the loop, so the caller
                        // gets all matching libraries or none.
                        if(TextUtils.isEmpty(soMd5)){
                            result.clear();
                            break;
                        }else {
                            // The record takes its MD5 and length from the bytes actually written,
                            // not from the archive's declared entry size.
                            soPatchSoText=SoPatchFactory.createSoPatchSoText(soFileName,soMd5,tmpSoFile.length(),soPatchZipText.patchVersion());
                            FileUtils.moveFile2Target(tmpSoFile,FileStorageProxy.getSoFile(soPatchSoText));
                            result.add(soPatchSoText);
                        }
                    }
                }
            } catch (Exception e) {
                // An error while reading the archive also empties the list, keeping the
                // all-or-nothing result.
                result.clear();
                Logger.printThrowable(e);
            }finally {
                if(zipFile!=null){
                    try {
                        zipFile.close();
                    } catch (Exception e) {
                        Logger.printThrowable(e);
                    }
                }
            }
        }
        return result;
    }

    /**
     * 抽取zip文件中的文件到指定目标文件，并且返回文件的md5
     */
    private static String extra2FileReturnMd5(ZipFile zipFile,ZipEntry zipEntry,File targetFile){
        IpChange ipChange=$ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return (String) ipChange.ipc$dispatch("extra2FileReturnMd5.(Ljava/util/zip/ZipFile;Ljava/util/zip/ZipEntry;Ljava/io/File;)Ljava/lang/String;",new Object[]{zipFile,zipEntry,targetFile});
        }
        String md5=null;
        // A null target gives a null MD5, which the caller treats as a failed extraction.
        if(targetFile==null)
            return md5;
        InputStream inputStream=null;
        FileOutputStream outputStream=null;
        try {
            inputStream=zipFile.getInputStream(zipEntry);
            outputStream=new FileOutputStream(targetFile);
            // Copying and hashing happen in one pass over the entry stream; on any exception md5
            // stays null.
            md5=Input2OutputUtils.input2OutputReturnMd5(inputStream,outputStream);
        } catch (Exception e) {
            Logger.printThrowable(e);
        }finally {
            // Both streams are closed whether or not the copy succeeded, so the temporary file is
            // never left open.
            CloseableUtils.close(inputStream);
            CloseableUtils.close(outputStream);
        }
        return md5;
    }

    /**
     * 检查zip文件存在并且md5可以匹配
     */
    public static boolean checkZipFileExistAndMd5Valid(SoPatchZipText soPatchZipText){
        IpChange ipChange=$ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return (boolean) ipChange.ipc$dispatch("checkZipFileExistAndMd5Valid.(Lcom/taobao/android/sopatch/model/SoPatchZipText;)Z",new Object[]{soPatchZipText});
        }
        boolean bool=false;
        File file= FileStorageProxy.getZipFile(soPatchZipText);
        if(file!=null && file.exists()){
            String md5=MD5Utils.getFileMD5(file);
            // TextUtils.equals compares the expected and computed hashes without throwing on null.
            if(TextUtils.equals(soPatchZipText.md5(),md5))
                bool=true;
        }
        return bool;
    }

    public static void downloadZipFile(SoPatchZipText soPatchZipText, FileDownloader.Callback callback){
        IpChange ipChange=$ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("downloadZipFile.(Lcom/taobao/android/sopatch/model/SoPatchZipText;Lcom/taobao/android/sopatch/download/FileDownloader$Callback;)V",new Object[]{soPatchZipText,callback});
            return;
        }
        File file= FileStorageProxy.getZipFile(soPatchZipText);
        // With no storage location, the callback fails at once and nothing is downloaded.
        if(file!=null)
            new TBFileDownloader().download(soPatchZipText.url(),file,callback);
        else
            callback.onFail();
    }
}
