/*
 * Keeps emoji icons in an IMEmojiCaches directory under the app's files directory. A downloaded
 * zip is streamed into one fixed file in that directory and can be checked against an expected MD5
 * checksum. It is then unpacked into the same directory after every other entry there has been
 * removed. isHave, getFile and getEmojiBitmap resolve plain names inside that directory, so they
 * find icons only once an unpack has placed them there. unZipChildFile reads whatever
 * saveEmojiZipFile last wrote.
 */
package me.ele.im.base.emoji;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;

import me.ele.im.base.emoji.network.Utils;

/**
 * 负责Emoji图标的保存和更新
 *
 */
public class EmojiIconDishCahce {
    private static transient IpChange $ipChange;

    private Context mContext;
    private static final String DIRECTORY_NAME = "IMEmojiCaches";
    private static final String ZIP_FILE_NAME = "IMEmojiZipCahce";
    /**
     * Joins the directory and file names; java.io.File collapses the doubled separator, so the
     * name "smile" resolves to files/IMEmojiCaches/smile.
     */
    private static final String FILE_SPLIT = "//";//最后会以/展示

    public EmojiIconDishCahce(Context context) {
        super();
        this.mContext = context;
        createEmojiDiskDir(mContext);
    }

    /**
     * zip缓存文件
     */
    private File getZipFile() {
        IpChange $ipChange = EmojiIconDishCahce.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "22550")) {
            return (File) $ipChange.ipc$dispatch("22550", new Object[]{this});
        }

        // The zip sits in the same directory as the unpacked icons, which is why deleteExcludeZip
        // has to skip it by name.
        return new File(mContext.getFilesDir(), DIRECTORY_NAME + FILE_SPLIT + ZIP_FILE_NAME);
    }

    /**
     * 检测该文件是否存在
     */
    public boolean isHave(String asName) {
        IpChange $ipChange = EmojiIconDishCahce.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "22555")) {
            return ((Boolean) $ipChange.ipc$dispatch("22555", new Object[]{this, asName})).booleanValue();
        }
        File asFile = new File(mContext.getFilesDir(), DIRECTORY_NAME + FILE_SPLIT + asName);
        // Only existence is checked; an empty or undecodable file still counts as present.
        return asFile.exists();
    }

    public File getFile(String fileName) {
        IpChange $ipChange = EmojiIconDishCahce.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "22544")) {
            return (File) $ipChange.ipc$dispatch("22544", new Object[]{this, fileName});
        }

        File asFile = new File(mContext.getFilesDir(), DIRECTORY_NAME + FILE_SPLIT + fileName);
        return asFile;
    }


    /**
     * 获取emoji图片文件并转成Bitmap
     */
    public Bitmap getEmojiBitmap(String asName) {

        IpChange $ipChange = EmojiIconDishCahce.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "22539")) {
            return (Bitmap) $ipChange.ipc$dispatch("22539", new Object[]{this, asName});
        }

        // Returns null when the file is missing, when it is empty, or on any exception; otherwise
        // the whole file is read into one buffer sized by available() and decoded.
        try {
            File asFile = new File(mContext.getFilesDir(), DIRECTORY_NAME + FILE_SPLIT + asName);
            if (!asFile.exists()) {
                return null;
            }
            FileInputStream inputStream = new FileInputStream(asFile.getAbsolutePath());
            if (inputStream.available() == 0) {
                return null;
            }

            byte[] buf = new byte[inputStream.available()];
            inputStream.read(buf);
            // BitmapFactory returns null for bytes that are not a supported image, so a null
            // result can also mean a corrupt file.
            Bitmap bm = BitmapFactory.decodeByteArray(buf, 0, buf.length);
            inputStream.close();
            return bm;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;

    }

    private void createEmojiDiskDir(Context context) {
        IpChange $ipChange = EmojiIconDishCahce.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "22530")) {
            $ipChange.ipc$dispatch("22530", new Object[]{this, context});
            return;
        }

        // Errors are swallowed here; a failed mkdirs only shows up later, when writing the zip
        // fails.
        try {
            File directory = new File(context.getFilesDir(), DIRECTORY_NAME);
            if (directory.exists()) {
                return;
            }
            directory.mkdirs();
        } catch (Exception e) {
        }
    }

    public void deleteExcludeZip() {
        IpChange $ipChange = EmojiIconDishCahce.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "22532")) {
            $ipChange.ipc$dispatch("22532", new Object[]{this});
            return;
        }

        try {
            File directory = new File(mContext.getFilesDir(), DIRECTORY_NAME);
            if (!directory.exists()) {
                return;
            }
            File[] files = directory.listFiles();
            for (int i = 0; i < files.length; i++) {
                // The test runs on the absolute path, so any entry whose name ends with
                // IMEmojiCahce's zip name survives, not just the zip file itself.
                if (files[i].getAbsolutePath().endsWith(ZIP_FILE_NAME)) {
                    continue;
                }
                files[i].delete();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean saveEmojiZipFile(InputStream in) {
        IpChange $ipChange = EmojiIconDishCahce.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "22558")) {
            return ((Boolean) $ipChange.ipc$dispatch("22558", new Object[]{this, in})).booleanValue();
        }

        try {
            // Recreates the directory in case it was removed after construction, so the output
            // stream below can open the file.
            createEmojiDiskDir(mContext);
            File zipFile = getZipFile();

            if (zipFile.exists()) {
                zipFile.delete();
            }
            FileOutputStream fout = new FileOutputStream(zipFile.getAbsolutePath());
            // Copies in 10 KB chunks and writes only the count actually read, so a 25 KB stream is
            // written as 10, 10 and 5 KB with no padding.
            byte[] buffer = new byte[10 * 1024];
            int ch = -1;
            //read
            while ((ch = in.read(buffer)) != -1) {
                fout.write(buffer, 0, ch);
            }
            in.close();
            fout.close();
            // True only after the whole stream has been copied and both streams closed; any
            // exception returns false.
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;

    }

    /**
     * 获取ZIP文件md5
     */
    public String getZipFileMD5() {
        IpChange $ipChange = EmojiIconDishCahce.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "22552")) {
            return (String) $ipChange.ipc$dispatch("22552", new Object[]{this});
        }

        try {
            // Hashes the zip at its fixed path; any exception, such as a missing zip, yields an
            // empty string.
            return Utils.getMD5Checksum(getZipFile().getAbsolutePath());
        } catch (Exception e) {

        }
        return "";
    }

    /**
     * md5校验
     */
    public boolean checkMD5(String zipMD5) {
        IpChange $ipChange = EmojiIconDishCahce.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "22526")) {
            return ((Boolean) $ipChange.ipc$dispatch("22526", new Object[]{this, zipMD5})).booleanValue();
        }

        // A null or empty expected checksum fails at once, without hashing the zip.
        if (TextUtils.isEmpty(zipMD5)) {
            return false;
        }
        // The comparison is exact and case-sensitive, so the expected value must use the same
        // format and letter case as Utils.getMD5Checksum produces.
        return zipMD5.equals(getZipFileMD5());
    }

    /**
     * 解析zip缓存文件
     */
    public boolean unZipChildFile() {
        IpChange $ipChange = EmojiIconDishCahce.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "22562")) {
            return ((Boolean) $ipChange.ipc$dispatch("22562", new Object[]{this})).booleanValue();
        }

        try {
            File zip = getZipFile();
            FileInputStream fs = new FileInputStream(zip.getAbsolutePath());
            // An empty zip returns false before anything is deleted, so the icons already unpacked
            // stay usable.
            if (fs.available() == 0) {
                return false;
            }
            //先删除其它item
            deleteExcludeZip();
            // Any exception from opening or extracting makes the method return false.
            Utils.UnZipFolder(fs, new File(mContext.getFilesDir(), DIRECTORY_NAME).getAbsolutePath());
            return true;
        } catch (Exception e) {

        }
        return false;
    }

}
