/*
 * Writes log buffers to timestamp-named files in a cache directory, feeds them back into the
 * memory-mapped log one file at a time, and rewrites or deletes them as upload results arrive. Two
 * static maps hold the state: fileStatusMap tracks each cached file path and whether its content
 * has been handed back, and fileInfoMap maps a starting log id to the file that carries it.
 * flushBufferToFile and loadExistingFiles add files, loadFirstFile and readLogFile reload the
 * newest unloaded one, and handleDeleteRequest routes results to removeLogFile or
 * handleUploadResult, which reload through scheduleCleanup. deleteOldestLogFile records removed
 * log ranges in a "#"-separated file that reportDeletedLogIds reads, and the busy flag keeps those
 * two from overlapping. Files are read as five 4-byte ints (used size, uploading min log id,
 * uploading size, min log id, current log id) followed by content.
 */
package me.ele.wp.apfanswers.filestore;

import android.os.Handler;
import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import me.ele.wp.apfanswers.util.AnswerUtils;
import me.ele.wp.apfanswers.util.ByteConverter;
import me.ele.wp.apfanswers.util.FileUtils2;

public class FileDataManager {

    public static final String TAG = "FileDataManager";

    // Sorted newest first: the first key is the newest file, the last key the oldest.
    public static TreeMap<String, Boolean> fileStatusMap =
        new TreeMap<String, Boolean>(new Comparator<String>() {
            @Override
            public int compare(String o1, String o2) {
                // If either key is empty the comparator returns 1 and never 0, so an empty key is
                // never matched as equal to an existing key.
                if (TextUtils.isEmpty(o2) || TextUtils.isEmpty(o1)) {
                    return 1;
                }
                return o2.compareTo(o1);
            }
        });

    /**
     * Set while the deleted-range record file is being read or appended; reportDeletedLogIds and
     * deleteOldestLogFile return early while it is true, and resetDeleteState clears it.
     */
    public static boolean busy = false;

    /**
     * Pairs the header fields known for a cached file with its path; handleDeleteRequest reads the
     * uploading fields to choose between removing and compacting the file.
     */
    public static class FileInfo {
        public MmapHeader.HeaderFields header;
        public String filePath;

        public FileInfo(MmapHeader.HeaderFields header, String name) {
            this.header = header;
            this.filePath = name;
        }

        @Override
        public String toString() {
            StringBuilder strbBuilder = new StringBuilder();
            if (header != null) {
                strbBuilder.append(header.toString());
            }
            if (filePath != null) {
                strbBuilder.append(" filePath:")
                    .append(filePath);
            }
            return strbBuilder.toString();
        }
    }

    /**
     * Keyed by the first log id a file holds; a key present here means that file is already in
     * flight, so readLogFile and flushBufferToFile will not register it a second time.
     */
    public static HashMap<Integer, FileInfo> fileInfoMap = new
        HashMap<Integer, FileInfo>();

    public static void init() {
        loadExistingFiles();
    }
    public static void flushBufferToFile(MmapHeader header, byte[] data) {
        // A used size of 20 or less is at most the five-int header with no log data, so nothing is
        // written.
        if (header == null || header.getUsedSize() <= 20) {
            return;
        }
        String timeStamp = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS").format(new Date());
        FileOutputStream fos = null;
        try {
            // Names are millisecond timestamps, so two flushes in the same millisecond share one
            // file, and append mode puts the second write after the first instead of replacing it.
            String filename = ApfConfig.getFileCacheDir() + "/" + timeStamp;
            //should append
            fos = new FileOutputStream(filename, true);
            FileInfo fileInfo;
            // When the uploading size covers the whole used size the file gets blank header
            // fields; otherwise it keeps the live header so a later upload result can be matched
            // against the uploading fields.
            if (header.getUploadingSize() >= header.getUsedSize()) {
                fileInfo = new FileInfo(
                    new MmapHeader.HeaderFields(),
                    filename);
            } else {
                fileInfo = new FileInfo(header.getHeaderFields(), filename);
            }
            writeBytes(fos, data);
            if (ApfConfig.isDebug()) {
                // Debug only: reads the file back, decoding the five header ints in the order
                // writeHeader writes them, and logs them with the remaining bytes.
                FileInputStream fis = new FileInputStream(filename);
                byte[] bytes = new byte[4];
                fis.read(bytes);
                int usedsize = ByteConverter.bytesToInt(bytes);
                fis.read(bytes);
                int iUploadingId = ByteConverter.bytesToInt(bytes);
                fis.read(bytes);
                int iUploadingSize = ByteConverter.bytesToInt(bytes);
                fis.read(bytes);
                int iMinLogId = ByteConverter.bytesToInt(bytes);
                fis.read(bytes);
                int iCurLogId = ByteConverter.bytesToInt(bytes);
                final String logInfo = "********** FileDataManager flushBufferToFile success logRange:" + iMinLogId + "-" + iCurLogId + " usedsize:" + usedsize
                    + "    iUploadingId:" + iUploadingId + "   iUploadingSize:" + iUploadingSize + " iMinLogId:" + iMinLogId + "   iCurLogId:" + iCurLogId
                    + "  filepath:" + filename
                    + "\ndata :" + FileUtils2.readStream(fis);
                ApfLog.logDebugWithTag(TAG, logInfo);
            }
            // Only a non-negative uploading min log id not yet in fileInfoMap is registered, and
            // the same flag goes into fileStatusMap, so loadFirstFile skips a registered file.
            // Example: id -1 gives false, and the path is stored as unloaded so it can be read
            // back later.
            boolean hasAdd = isNewLogId(header.getUploadingMinLogId());
            if (hasAdd) {
                fileInfoMap.put(header.getUploadingMinLogId(), fileInfo);
            }
            if (null != fileStatusMap) {
                fileStatusMap.put(filename, hasAdd);
            }
            trimFileCache();
        } catch (Exception e) {
            // Any failure while writing, reading back or updating the maps is reported under this
            // one error code.
            ApfAnswersCore.getInstance().reportInternalError(
                "ERROR_OVER_BUFFER_MAX_SIZE", "");
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * Example: 7 is new unless 7 is already a key; a negative id such as -1 is never new.
     */
    private static boolean isNewLogId(int logId) {
        if (logId > -1 && !fileInfoMap.containsKey(logId)) {
            return true;
        }
        return false;
    }

    private static void writeBytes(OutputStream os, byte[] data)
        throws Exception {
        os.write(data);
    }

    /**
     * Writes the five 4-byte header ints in file order; with a null stream or header nothing is
     * written. Only compactLogFile calls it.
     */
    private static void writeHeader(OutputStream os, MmapHeader.HeaderFields header)
        throws Exception {
        if (os == null || header == null) {
            return;
        }
        os.write(ByteConverter.intToBytes(header.getUsedSize()));
        os.write(ByteConverter.intToBytes(header.getUploadingMinLogId()));
        os.write(ByteConverter.intToBytes(header.getUploadingSize()));
        os.write(ByteConverter.intToBytes(header.getMinLogId()));
        os.write(ByteConverter.intToBytes(header.getCurrentLogId()));
    }

    /**
     * Reads the five header ints and then exactly usedsize bytes of content, relying on the layout
     * that flushBufferToFile or compactLogFile produced.
     */
    public static void readLogFile(String name) {
        File logFile = new File(name);
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(logFile);
            byte[] bytes = new byte[4];
            fis.read(bytes);
            int usedsize = ByteConverter.bytesToInt(bytes);
            fis.read(bytes);
            int iUploadingId = ByteConverter.bytesToInt(bytes);
            fis.read(bytes);
            int iUploadingSize = ByteConverter.bytesToInt(bytes);
            fis.read(bytes);
            int iMinLogId = ByteConverter.bytesToInt(bytes);
            fis.read(bytes);
            int iCurLogId = ByteConverter.bytesToInt(bytes);
            // A min log id already in fileInfoMap leaves the file untouched; otherwise the file is
            // registered before its content is read, so a repeated call will not load it twice.
            if (null != fileInfoMap && !fileInfoMap.containsKey(iMinLogId)) {
                FileInfo fileInfo = new FileInfo(
                    new MmapHeader.HeaderFields().setMinLogId(iMinLogId),
                    name);
                fileInfoMap.put(iMinLogId, fileInfo);
                byte[] content = new byte[usedsize];
                fis.read(content);
                char[] datas = ByteConverter.decodeNullTerminated(content);
                if (ApfConfig.isDebug()) {
                    final String logInfo = "********** readLogFiletbeforeUpload logRange:" + iMinLogId + "-" + iCurLogId + " usedsize:" + usedsize
                        + "    iUploadingId:" + iUploadingId + "   iUploadingSize:" + iUploadingSize + " iMinLogId:" + iMinLogId + "   iCurLogId:" + iCurLogId
                        + "\ndata :" + new String(datas);
                    ApfLog.logDebugWithTag(TAG, logInfo);
                }
                // The status flag is set only for paths already tracked, so reading an unlisted
                // path does not add it to fileStatusMap.
                if (null != fileStatusMap) {
                    if (fileStatusMap.containsKey(name)) {
                        fileStatusMap.put(name, true);
                    }
                }
                // Hands the decoded characters and their log id range back to the mmap writer,
                // which is how cached logs re-enter the upload path.
                LogThreadManager.writeMmapChars(datas, iMinLogId, iCurLogId);
            }
        } catch (Exception e) {
            ApfAnswersCore.getInstance().reportInternalError(
                "ERROR_OVER_BUFFER_MAX_SIZE", "");
        } finally {
            FileUtils2.closeInputStream(fis);
        }
    }

    /**
     * 处理文件部分日志成功的情况
     */
    private static void compactLogFile(final int iStartLogId, final int iEndLogId, final String filePath) {
        // Runs only while iStartLogId is still in fileInfoMap, so handleUploadResult must call it
        // before removing that id.
        if (!TextUtils.isEmpty(filePath) && fileInfoMap.containsKey(iStartLogId)) {
            FileInputStream fis = null;
            FileOutputStream fos = null;
            try {
                fis = new FileInputStream(filePath);
                // skip the five-int header
                fis.skip(20L);
                String bytes = FileUtils2.readStream(fis);
                // The result is keyed by log id; its firstKey and lastKey become the new min and
                // current log ids in the rewritten header.
                TreeMap<Integer, byte[]> pageMap = AnswerUtils.buildPageMap(iStartLogId, iEndLogId, bytes);
                if (null != pageMap && pageMap.size() > 0) {
                    byte[] byteData = AnswerUtils.joinBytes(pageMap.values());
                    if (byteData != null && byteData.length > 0) {
                        // The output stream is opened without append only after the whole body has
                        // been read, so it truncates and replaces the file; if no pages or no
                        // bytes remain the file is left as it was.
                        fos = new FileOutputStream(filePath);
                        // Uploading id and size are written as -1 and the used size is the joined
                        // length; for example pages of 100, 200 and 50 bytes keyed 10, 11 and 12
                        // give used size 350, min 10 and current 12.
                        writeHeader(fos, new MmapHeader.HeaderFields(byteData.length, -1, -1, pageMap.firstKey(), pageMap.lastKey()));
                        writeBytes(fos, byteData);
                    }
                    pageMap.clear();
                }
            } catch (Throwable e) {
                ApfAnswersCore.getInstance().reportInternalError(
                    "ERROR_OVER_BUFFER_MAX_SIZE", "");
            } finally {
                FileUtils2.closeInputStream(fis);
                FileUtils2.closeOutputStream(fos);
            }
        }
    }

    /**
     * The id is dropped on both paths, so a later readLogFile may register the same file again; on
     * success the file and its status entry go and the next file is loaded after a delay.
     */
    public static void removeLogFile(final int iStartLogId, final int iEndLogId, final boolean status, final String filePath) {
        fileInfoMap.remove(iStartLogId);
        /**
         如果删除失败，需要重新load
         */
        if (status) {
            FileUtils2.deleteFile(filePath);
            fileStatusMap.remove(filePath);
            scheduleCleanup();
        } else {
            if (fileStatusMap.containsKey(filePath)) {
                fileStatusMap.put(filePath, false);
            }
        }
    }

    /**
     * 上传到完全成功或者部分成功的，表示有新的文件空余出来，可以读取文件
     */
    public static void handleUploadResult(
        final int iStartLogId, final int iEndLogId, final boolean status, final FileDataManager.FileInfo fileInfo) {
        if (null == fileInfo) {
            return;
        }

        // On success the file is cut down to its remaining pages and marked unloaded so
        // loadFirstFile can read what is left; put is used even if the path was not tracked.
        if (status) {
            compactLogFile(iStartLogId, iEndLogId, fileInfo.filePath);
            fileInfoMap.remove(iStartLogId);
            fileStatusMap.put(fileInfo.filePath, false);
            scheduleCleanup();
        } else {
            // On failure state changes only for a tracked path: the id is released and the file
            // marked unloaded so it will be read again.
            if (fileStatusMap.containsKey(fileInfo.filePath)) {
                fileInfoMap.remove(iStartLogId);
                fileStatusMap.put(fileInfo.filePath, false);
            }
        }
    }

    /**
     * Defers loadFirstFile by ApfConfig.getMaxRecords() milliseconds on the file-data handler, or
     * runs it at once on the caller's thread when there is no handler.
     */
    private static void scheduleCleanup() {
        Handler handler = LogThreadManager.getFileDataHandler();
        if (null != handler) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    loadFirstFile();
                }
            }, ApfConfig.getMaxRecords());
        } else {
            loadFirstFile();
        }
    }

    /**
     * Registers each entry of the cache directory as unloaded; a missing or unreadable directory
     * gives null and adds nothing. Only when 16 or more files are tracked is the newest read back
     * at start.
     */
    private static void loadExistingFiles() {
        String cacheDir = ApfConfig.getFileCacheDir();
        File cacheFolder = new File(cacheDir);
        File[] files = cacheFolder.listFiles();
        if (files != null) {
            for (int i = 0; i <= files.length - 1; i++) {
                File file = files[i];
                fileStatusMap.put(file.getAbsolutePath(), false);
            }
        }
        trimFileCache();
        if (fileStatusMap.size() >= 16) {
            loadFirstFile();
        }
    }

    /**
     * Does nothing when no file is tracked; otherwise reloads the newest file if needed and then
     * attempts the deleted-range report.
     */
    public static void cleanup() {
        if (null != fileStatusMap) {
            if (fileStatusMap.size() < 1) {
                return;
            }
            loadFirstFile();

            reportDeletedLogIds();
        }
    }

    /**
     * After the record file is found with content, busy stays set on the normal path and is
     * cleared only by resetDeleteState, so deleteOldestLogFile records nothing while a report is
     * pending.
     */
    private static void reportDeletedLogIds() {
        String deleteFilePath = ApfConfig.getFileDeleteDir() + "/" + "deleteFileLogIds";
        if (isBusy() || TextUtils.isEmpty(deleteFilePath)) {
            return;
        }
        try {
            setBusy(true);
            File deleteFile = new File(deleteFilePath);
            if (!deleteFile.exists() || deleteFile.length() < 1) {
                setBusy(false);
                return;
            }
            String jsonStrings = FileUtils2.readFile(deleteFile);
            if (TextUtils.isEmpty(jsonStrings)) {
                return;
            }
            // deleteOldestLogFile appends each record as "#" followed by a JSON object, so
            // splitting on "#" separates the records.
            String[] strings = jsonStrings.split("#");
            if (null == strings) {
                setBusy(false);
                return;
            }
            StringBuilder readReportBuilder = new StringBuilder();
            buildDeleteReport(strings, readReportBuilder.toString());
            LogThreadManager.writeCacheString(readReportBuilder.toString());
        } catch (JSONException e) {
            setBusy(false);
        } catch (Exception e) {
            setBusy(false);
        }
    }

    /**
     * Wraps each record in params.extra.array of a count event with id deleted_log_range and value
     * 1, inside a header carrying a fixed log_id, the sdk fields and the current time; a record
     * that is not a JSON object throws JSONException.
     */
    private static void buildDeleteReport(String[] strings, String readReportStirng) throws JSONException, Exception {
        JSONArray ja = new JSONArray();
        for (String aString : strings) {
            JSONObject jsonObject = new JSONObject(aString);
            ja.put(jsonObject);
        }
        JSONObject extra = new JSONObject();
        extra.put("array", ja);
        JSONObject params = new JSONObject();
        params.put("extra", extra);
        params.put("id", "deleted_log_range");
        params.put("value", 1);

        JSONObject header = new JSONObject();
        header.put("log_id", 2000000L);
        header.put("params", params);
        header.put("sdk_id", "answer");
        header.put("sdk_version", "1.5.2.51");
        header.put("timestamp", System.currentTimeMillis());
        header.put("type", "count");
        readReportStirng = header.toString();
    }

    /**
     * Deletes the record file only when asked and busy is set, then clears busy in every case.
     */
    public static void resetDeleteState(boolean deleteFile) {
        if (deleteFile && isBusy()) {
            FileUtils2.deleteFile(ApfConfig.getFileDeleteDir() + "/" + "deleteFileLogIds");
        }
        setBusy(false);
    }

    /**
     * Removes the oldest cached file once 20 or more are tracked, first appending its log range to
     * the record file so the loss can be reported.
     */
    public static void deleteOldestLogFile() {
        if (isBusy()) {
            return; //正在删除中
        }
        if (fileStatusMap.size() < 20) {
            return;
        }
        // lastKey is the oldest entry because the map sorts newest first.
        String oldestFilePath = fileStatusMap.lastKey();
        if (TextUtils.isEmpty(oldestFilePath)) {
            return;
        }
        setBusy(true);
        File logFile = new File(oldestFilePath);
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(logFile);
            byte[] bytes = new byte[4];
            // skip used size, uploading id and uploading size
            fis.skip(12L);
            fis.read(bytes);
            int iMinLogId = ByteConverter.bytesToInt(bytes);
            byte[] maxBs = new byte[4];
            fis.read(maxBs);
            int iMaxLogId = ByteConverter.bytesToInt(maxBs);
            // Negative ids end the method without deleting the file; the finally block still
            // clears busy.
            if (iMinLogId < 0 || iMaxLogId < 0) {
                return;
            }
            String deleteFilePath = ApfConfig.getFileDeleteDir() + "/" + "deleteFileLogIds";
            JSONObject jsonObject = new JSONObject();
            jsonObject.putOpt("logName", oldestFilePath);
            // Example: min 100 and current 250 append #{"logName":<path>,"logRange":"100-250"} to
            // the record file.
            jsonObject.putOpt("logRange", iMinLogId + "-" + iMaxLogId);
            File deletefile = new File(deleteFilePath);
            // Past 500 MB (524,288,000 bytes) the record file is renamed to .bak and appends start
            // a fresh file at the same path.
            if (deletefile.length() > 1024 * 1024 * 500) {
                FileUtils2.renameFile(deletefile, deleteFilePath + ".bak");
                deletefile = new File(deleteFilePath);
            }
            FileUtils2.writeFile("#" + jsonObject.toString(), deletefile, true);
            if (ApfConfig.isDebug()) {
                ApfLog.logDebugWithTag(TAG, "********** FileDataManager ！！！！！！！！！delete file now content:" + FileUtils2.readFile(deletefile));
            }
            FileUtils2.deleteFile(oldestFilePath);
            fileStatusMap.remove(oldestFilePath);
            trimFileCache();
        } catch (JSONException e) {
            setBusy(false);
        } catch (Exception e) {
            ApfLog.logDebugWithTag(TAG, e.toString());
            setBusy(false);
        } finally {
            // Clears busy on every exit, including the early return, so the flag never stays set
            // after this method.
            setBusy(false);
            FileUtils2.closeInputStream(fis);
        }
    }

    /**
     * Looks only at the newest entry: if it is already loaded nothing happens, even while older
     * files are still unloaded.
     */
    private static void loadFirstFile() {
        if (fileStatusMap == null || fileStatusMap.size() < 1) {
            return;
        }
        String name = fileStatusMap.firstKey();
        Boolean status = fileStatusMap.get(name);
        if (!TextUtils.isEmpty(name) && status != null && status) {
            return;
        }
        readLogFile(name);
    }

    /**
     * Upload results arrive by their start log id; ids with no FileInfo, or one lacking a header
     * or path, are ignored.
     */
    public static void handleDeleteRequest(final int iStartLogId, final int iEndLogId, final boolean status) {
        if (null == fileInfoMap || fileInfoMap.size() < 1) {
            return;
        }
        FileInfo fileInfo = fileInfoMap.get(iStartLogId);
        if (null == fileInfo || fileInfo.header == null || TextUtils.isEmpty(fileInfo.filePath)) {
            return;
        }
        // A negative uploading id sends the whole file to removeLogFile, an uploading size below
        // the used size sends it to handleUploadResult for compaction, and any other header is
        // reported as an error.
        if (fileInfo.header.getUploadingMinLogId() <= -1) {
            //upload cross other log upload fail
            removeLogFile(iStartLogId, iEndLogId, status, fileInfo.filePath);
        } else if (fileInfo.header.getUploadingSize() < fileInfo.header.getUsedSize()) {
            handleUploadResult(iStartLogId, iEndLogId, status, fileInfo);
        } else {
            ApfAnswersCore.getInstance().reportInternalError(
                "ERROR_UNKNOW_DELETE_FILE_FAILED", "");
        }
    }

    public static void setBusy(boolean busy) {
        FileDataManager.busy = busy;
    }

    public static boolean isBusy() {
        return busy;
    }

    /**
     * More than 20 tracked files triggers LogThreadManager.cleanFileData.
     */
    private static void trimFileCache() {
        if (fileStatusMap.size() > 20) {
            LogThreadManager.cleanFileData();
        }
    }
}
