/*
 * Keeps cached log files on disk and tracks their upload state in two shared static maps:
 * fileStates (path to pending flag, newest first) and logFileInfos (keyed by a minimum log id).
 * flushBufferToFile writes a timestamp-named file and registers it, and loadFirstPendingFile hands
 * the newest non-pending file to readLogFileBeforeUpload, which parses its 20-byte header and
 * passes the payload to LogThreadManager. reportUploadResult routes the outcome to
 * markFileUploaded or handleUploadResult, which schedule the next file. When files pile up,
 * deleteOldestFile removes the oldest and records its id range, which flushDeleteLog later
 * reports, with the deleting flag guarding both.
 */
package me.ele.wp.apfanswers.storage;

import android.os.Handler;
import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Collection;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import me.ele.wp.apfanswers.util.ByteConverter;
import me.ele.wp.apfanswers.util.FileUtils2;
import me.ele.wp.apfanswers.device.LogMerger;

/**
 * 文件管理类 保证存储在文件中的数据完整性 支持从一个缓存文件中读取数据
 */
public class FileDataManager {
    // 删除文件锁
    public static boolean deleting;
    /**
     * Tag used for every debug log line written by this class.
     */
    public static final String TAG = "FileDataManager";
    // 键：文件路径，值：状态 true 表示文件正在准备上传
    public static TreeMap<String, Boolean> fileStates;
    // key 最小的uploadingmin id

    public static HashMap<Integer, LogFileInfo> logFileInfos;

    static {
        // The comparator orders keys in reverse string order, so firstKey() is the newest file and
        // lastKey() the oldest; loadFirstPendingFile and deleteOldestFile depend on this.
        fileStates = new TreeMap<String, Boolean>(new Comparator() {

            @Override
            public int compare(Object o1, Object o2) {
                // Keys are always String paths, so the casts hold for every entry put by this
                // class.
                return compareFilePaths((String) o1, (String) o2);
            }

            /**
             * 比较文件名,利用反向字典序来确保最新的文件在集合前列
             */
            public int compareFilePaths(String file1, String file2) {
                if (!TextUtils.isEmpty(file2) && !TextUtils.isEmpty(file1)) {
                    // File names are timestamps in the form yyyy-MM-dd HH:mm:ss.SSS, so a later
                    // time compares greater; reversing the arguments puts it first. For names A <
                    // B this returns a positive number, placing B before A.
                    return file2.compareTo(file1);
                } else {
                    // An empty or null path never compares equal, so each such put adds a new
                    // entry instead of replacing one.
                    return 1;
                }
            }
        });
        deleting = false;
        logFileInfos = new HashMap<Integer, LogFileInfo>();

    }

    /**
     * 加载文件
     */
    public static void initialize() {
        loadFiles();
    }

    /**
     * Pairs a file path with the log state captured when the file was written or read; stored in
     * logFileInfos and looked up by reportUploadResult.
     */
    public static class LogFileInfo {
        public LogStatus.LogStatusData logRange;
        public String filePath;

        public LogFileInfo(LogStatus.LogStatusData logRgTemp, String filePathTemp) {
            logRange = logRgTemp;
            filePath = filePathTemp;
        }

        @Override
        public String toString() {
            StringBuilder sb = new StringBuilder();
            if (logRange != null) {
                sb.append(logRange.toString());
            }
            if (filePath != null) {
                sb.append(" filePath:");
                sb.append(filePath);
            }
            return sb.toString();
        }
    }

    /**
     * 将内存中的log写入到文件中
     *
     * @param ls              内存的数据状态信息
     * @param cleanupDataByte 要写入文件的日志内容BYTE
     */
    public static void flushBufferToFile(LogStatus ls, byte[] cleanupDataByte) {
        // Buffers whose used size is 20 bytes or less are not written.
        if (ls == null || ls.getUsedSize() <= 20) {
            return;
        }
        // The file name is the current time to the millisecond, which also decides the file's
        // place in fileStates; two flushes within the same millisecond share one file, since the
        // stream opens in append mode.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
        String fileName = simpleDateFormat.format(new Date());
        FileOutputStream fs = null;
        try {
            String filePath = AnswersConfig.getFileCachePath() + "/" + fileName;
            fs = new FileOutputStream(filePath, true);
            LogStatus.LogStatusData newLsd;
            // When the uploading part covers all used bytes, an empty state is stored instead of
            // the live one. For example used 500 and uploading 500 gives a fresh LogStatusData,
            // while used 500 and uploading 200 keeps ls.getState().
            if (ls.getUploadingSize() >= ls.getUsedSize()) {
                newLsd = new LogStatus.LogStatusData();
            } else {
                newLsd = ls.getState();
            }
            LogFileInfo lfi = new LogFileInfo(newLsd, filePath);
            writeBytes(fs, cleanupDataByte);
            // In debug builds the file is reopened and its first five 4-byte ints are logged in
            // header order, followed by the rest of the file.
            if (AnswersConfig.isDebug()) {
                // 打印出日志文件的头信息
                InputStream in = new FileInputStream(filePath);
                byte[] len_bytes = new byte[4];
                in.read(len_bytes);
                int usedsize = ByteConverter.bytesToInt(len_bytes);
                in.read(len_bytes);
                int iUploadingId = ByteConverter.bytesToInt(len_bytes);
                in.read(len_bytes);
                int iUploadingSize = ByteConverter.bytesToInt(len_bytes);
                in.read(len_bytes);
                int iMinLogId = ByteConverter.bytesToInt(len_bytes);
                in.read(len_bytes);
                int iCurLogId = ByteConverter.bytesToInt(len_bytes);
                AnswersLog.debugWithTag(TAG,
                        "********** FileDataManager flushBufferToFile success logRange:" + iMinLogId
                                + "-" + iCurLogId + " usedsize:" + usedsize + "    iUploadingId:"
                                + iUploadingId + "   iUploadingSize:" + iUploadingSize
                                + " iMinLogId:" + iMinLogId + "   iCurLogId:" + iCurLogId
                                + "  filepath:" + filePath + "\ndata :" + FileUtils2.readStream(in));
            }
            // The file is registered in logFileInfos only when a valid uploading id (above -1) is
            // not yet tracked; the same flag becomes the file's pending state, so a file that did
            // not get an entry starts as not pending.
            boolean isNewLogId = isNewLogId(ls.getUploadingMinLogId());
            if (isNewLogId) {
                logFileInfos.put(ls.getUploadingMinLogId(), lfi);
            }

            if (fileStates != null) {
                fileStates.put(filePath, isNewLogId);
            }
            // Every flush re-checks the file count, which may trigger compaction once more than 20
            // files exist.
            checkFileCount();
        } catch (Exception e) {
            // Any failure while writing or reading back is reported as an internal error; the file
            // may already exist on disk at that point.
            AnswersManager.getInstance()
                    .reportInternalError("ERROR_OVER_BUFFER_MAX_SIZE", "");
        } finally {
            if (fs != null) {
                try {
                    fs.close();
                } catch (Exception e) {

                }
            }
        }
    }

    /**
     * 新日志记录
     *
     * @param uploadingMinLogId 正准备上传的最小log id
     * @return true为新log
     */
    private static boolean isNewLogId(int uploadingMinLogId) {
        // Returns true only for an id of 0 or more that has no entry yet; -1 marks the absence of
        // an uploading range.
        if (uploadingMinLogId > -1 && !logFileInfos.containsKey(uploadingMinLogId)) {
            return true;
        }
        return false;
    }

    private static void writeBytes(OutputStream outputStream, byte[] bytes) throws Exception {
        outputStream.write(bytes);
    }

    /**
     * Writes the 20-byte header as five 4-byte ints: used size, uploading min id, uploading size,
     * min log id, current log id. readLogFileBeforeUpload, trimLogFile and deleteOldestFile all
     * read this same layout.
     */
    private static void writeLogHeader(OutputStream os, LogStatus.LogStatusData lsd)
            throws Exception {
        if (os != null && lsd != null) {
            os.write(ByteConverter.intToBytes(lsd.getUsedSize()));
            os.write(ByteConverter.intToBytes(lsd.getUploadingMinLogId()));
            os.write(ByteConverter.intToBytes(lsd.getUploadingSize()));
            os.write(ByteConverter.intToBytes(lsd.getMinLogId()));
            os.write(ByteConverter.intToBytes(lsd.getCurrentLogId()));
        }
    }

    /**
     * 每次发送前，读取一个缓存文件的信息，添加到内存状态中
     *
     * @param path 缓存文件路径
     */
    public static void readLogFileBeforeUpload(final String path) {
        // Reads the header in the order writeLogHeader writes it, then the payload of usedsize
        // bytes that follows.
        File cacheLogReadFile = new File(path);
        FileInputStream inputStream = null;
        try {
            inputStream = new FileInputStream(cacheLogReadFile);
            byte[] len_bytes = new byte[4];
            inputStream.read(len_bytes);
            int usedsize = ByteConverter.bytesToInt(len_bytes);
            inputStream.read(len_bytes);
            int iUploadingId = ByteConverter.bytesToInt(len_bytes);
            inputStream.read(len_bytes);
            int iUploadingSize = ByteConverter.bytesToInt(len_bytes);
            inputStream.read(len_bytes);
            int iMinLogId = ByteConverter.bytesToInt(len_bytes);
            inputStream.read(len_bytes);
            int iCurLogId = ByteConverter.bytesToInt(len_bytes);

            // add to logFileInfos,key是文件中最小的log id，value是文件的log状态
            if (logFileInfos != null && !logFileInfos.containsKey(iMinLogId)) {
                // Only the minimum log id is set on the stored state; reportUploadResult later
                // reads the uploading fields from this object to choose between deleting and
                // trimming.
                LogStatus.LogStatusData lsd = new LogStatus.LogStatusData().setMinLogId(iMinLogId);
                LogFileInfo logfile = new LogFileInfo(lsd, path);
                logFileInfos.put(iMinLogId, logfile);

                // The payload length comes from the header's used size, so a corrupted header can
                // make this allocation fail or read past the real data, which lands in the catch
                // below.
                byte[] news = new byte[usedsize];
                inputStream.read(news);
                char[] cleanupDataChar = ByteConverter.decodeNullTerminated(news);
                if (AnswersConfig.isDebug()) {
                    AnswersLog.debugWithTag(TAG,
                            "********** readLogFiletbeforeUpload logRange:" + iMinLogId
                                    + "-" + iCurLogId + " usedsize:" + usedsize + "    iUploadingId:"
                                    + iUploadingId + "   iUploadingSize:" + iUploadingSize
                                    + " iMinLogId:" + iMinLogId + "   iCurLogId:" + iCurLogId
                                    + "\ndata :" + new String(cleanupDataChar));
                }
                // 文件上传状态处理
                if (fileStates != null && fileStates.containsKey(path)) {
                    fileStates.put(path, true);
                }
                // Hands the decoded logs and their id range to the log thread for sending; the
                // result later arrives through reportUploadResult.
                LogThreadManager.writeCleanupChars(cleanupDataChar, iMinLogId, iCurLogId);
            }
        } catch (Exception e) {
            AnswersManager.getInstance()
                    .reportInternalError("ERROR_OVER_BUFFER_MAX_SIZE", "");
        } finally {
            FileUtils2.closeInputStream(inputStream);
        }
    }

    /**
     * 待发送的文件需要剔除已经发送一部分的日志
     */
    private static void trimLogFile(int uploadingMinLogId, int uploadingMaxLogId, String path) {
        // Does nothing unless the file is still registered under this uploading id.
        if (TextUtils.isEmpty(path) || !logFileInfos.containsKey(uploadingMinLogId)) {
            return;
        }
        FileInputStream fis = null;
        FileOutputStream fs = null;
        try {
            fis = new FileInputStream(path);

            // Skips the 20-byte header so only the log payload is parsed.
            fis.skip(20L);
            String logInBytes = FileUtils2.readStream(fis);
            TreeMap<Integer, byte[]> treeMap = LogMerger
                    .parseLogsInRange(uploadingMinLogId, uploadingMaxLogId, logInBytes);
            if (treeMap != null && treeMap.size() > 0) {
                Collection<byte[]> keys = treeMap.values();
                byte[] destBytes = LogMerger.joinBytes(keys);
                if (destBytes != null && destBytes.length > 0) {
                    // Opening without append truncates the file, so the trimmed content fully
                    // replaces the old one.
                    fs = new FileOutputStream(path);

                    // The new header stores the payload length as used size, -1 for both uploading
                    // fields, and the first and last log ids kept by the TreeMap as the file's
                    // range.
                    writeLogHeader(fs, new LogStatus.LogStatusData(destBytes.length, -1, -1,
                            treeMap.firstKey(), treeMap.lastKey()));
                    writeBytes(fs, destBytes);
                }
                // If parsing yields no entries, the file is left unchanged.
                treeMap.clear();
            }
        } catch (Throwable e) {
            AnswersManager.getInstance()
                    .reportInternalError("ERROR_OVER_BUFFER_MAX_SIZE", "");
        } finally {
            FileUtils2.closeInputStream(fis);
            FileUtils2.closeOutputStream(fs);
        }
    }

    /**
     * 处理整个文件的上传结果，成功则删除文件
     */
    public static void markFileUploaded(int uploadingMinLogId, int uploadingMaxLogId,
                                         boolean success, String filePath) {
        // The entry is dropped whatever the outcome, so a later readLogFileBeforeUpload can pick
        // the file up again.
        logFileInfos.remove(uploadingMinLogId);
        if (success) {
            FileUtils2.deleteFile(filePath);
            fileStates.remove(filePath);
            // After a successful delete the next pending file is loaded after a delay.
            scheduleCleanup();
        } else if (fileStates.containsKey(filePath)){
            // On failure the file goes back to not pending so it can be retried.
            fileStates.put(filePath, false);
        }
    }

    /**
     * 处理上传结果
     */
    public static void handleUploadResult(int uploadingMinLogId, int uploadingMaxLogId,
                                           boolean success, LogFileInfo logFileInfoTemp) {
        if (logFileInfoTemp == null){
            return;
        }
        if (success) {
            // Trimming runs before the entry is removed, because trimLogFile returns early if the
            // id is no longer tracked.
            trimLogFile(uploadingMinLogId, uploadingMaxLogId, logFileInfoTemp.filePath);
            logFileInfos.remove(uploadingMinLogId);
            // The trimmed file stays on disk as not pending so its remaining logs are sent later.
            FileDataManager.fileStates.put(logFileInfoTemp.filePath, false);
            scheduleCleanup();
        } else if (FileDataManager.fileStates.containsKey(logFileInfoTemp.filePath)){
            logFileInfos.remove(uploadingMinLogId);
            FileDataManager.fileStates.put(logFileInfoTemp.filePath, false);
        }
    }

    /**
     * 一定延时之后处理文件
     */
    private static void scheduleCleanup() {

        // The delay is AnswersConfig.getDefaultBufferSize() milliseconds; without a handler the
        // next file is loaded at once on the calling thread.
        Handler fileDataHandler = LogThreadManager.getFileDataHandler();
        if (fileDataHandler != null) {
            fileDataHandler.postDelayed(new Runnable() {

                @Override
                public void run() {
                    loadFirstPendingFile();
                }
            }, AnswersConfig.getDefaultBufferSize());
        } else {
            loadFirstPendingFile();
        }
    }

    /**
     * 加载文件
     */
    private static void loadFiles() {
        String fileRoot = AnswersConfig.getFileCachePath();
        File fileRootElement = new File(fileRoot);
        // listFiles returns null when the directory is missing or unreadable, leaving fileStates
        // unchanged.
        File[] selected = fileRootElement.listFiles();
        if (selected != null) {
            for (File f : selected) {
                // Every file found at startup starts as not pending.
                fileStates.put(f.getAbsolutePath(), false);
            }
        }
        checkFileCount();
        // At startup a file is loaded only when 16 or more exist; otherwise processPending starts
        // the work.
        if (fileStates.size() >= 16) {
            loadFirstPendingFile();
        }
    }

    public static void processPending() {
        // 处理未处理完的log数据
        if (fileStates != null && fileStates.size() >= 1) {
            loadFirstPendingFile();
            flushDeleteLog();
        }
    }

    /**
     * 读取已删除日志记录文件并发给后台录入
     */
    private static void flushDeleteLog() {
        // The deletion record file holds entries each written as "#" followed by a JSON object, by
        // deleteOldestFile.
        String folderPath = AnswersConfig.getFileDeletePath() + "/deleteFileLogIds";
        if (isDeleting() || TextUtils.isEmpty(folderPath)) {
            return;
        }
        try {
            // The flag stays set on success until clearDeleteLog is called with the send result.
            setDeleting(true);
            File textFile = new File(folderPath);
            if (textFile.exists() && textFile.length() >= 1) {

                String textContent = FileUtils2.readFile(textFile);
                // 当文件内容为空的时候不执行后面的步骤
                if (TextUtils.isEmpty(textContent)) {
                    return;
                }
                // Each "#"-separated piece is parsed as a JSON object in buildDeleteReport; a
                // piece that is not valid JSON throws and the flag is cleared in the catch.
                String[] elements = textContent.split("#");
                if (elements == null) {
                    setDeleting(false);
                    return;
                }
                // 整合成json数组
                String deleteLogMsg = new String();
                buildDeleteReport(elements, deleteLogMsg);
                LogThreadManager.writeCleanupString(deleteLogMsg);
            } else {
                setDeleting(false);
            }
        } catch (JSONException e) {
            setDeleting(false);
        } catch (Exception e) {
            setDeleting(false);
        }
    }

    private static void buildDeleteReport(final String[] elements, String deleteLogMsg)
            throws JSONException, Exception {
        // Builds a "count" event with id deleted_log_range whose extra.array holds the parsed
        // deletion records, plus fixed log_id, sdk_id and sdk_version fields and the current time.
        JSONArray jsonArray = new JSONArray();
        for (String str : elements) {
            JSONObject topLogjObject = new JSONObject(str);
            jsonArray.put(topLogjObject);
        }
        JSONObject parmasJson = new JSONObject();
        JSONObject extraJsonObject = new JSONObject();
        extraJsonObject.put("array", jsonArray);
        parmasJson.put("extra", extraJsonObject);
        parmasJson.put("id", "deleted_log_range");
        parmasJson.put("value", 1);

        JSONObject jsonParams = new JSONObject();
        jsonParams.put("log_id", 2000000L);
        jsonParams.put("params", parmasJson);
        jsonParams.put("sdk_id", "answer");
        jsonParams.put("sdk_version", "1.5.0.3");
        jsonParams.put("timestamp", System.currentTimeMillis());
        jsonParams.put("type", "count");
        deleteLogMsg = jsonParams.toString();
    }

    /**
     * 清除已删除的日志记录
     *
     * @param newBG 导入是否成功的标识
     */
    public static void clearDeleteLog(boolean newBG) {
        // The record file is deleted only when the report succeeded and a report is marked in
        // progress; the flag is cleared in every case.
        if (newBG) {
            if (isDeleting()) {
                String folderPath = AnswersConfig.getFileDeletePath() + "/deleteFileLogIds";
                FileUtils2.deleteFile(folderPath);
            }
        }
        setDeleting(false);
    }

    /**
     * 删除最旧的文件，并记录被删除文件的日志范围
     */
    public static void deleteOldestFile() {
        // Runs only when at least 20 files are tracked and no deletion or report is in progress.
        if (isDeleting() || fileStates.size() < 20) {
            return;
        }
        // lastKey() is the oldest file under the reverse ordering of fileStates.
        String filePath = fileStates.lastKey();
        if (TextUtils.isEmpty(filePath)) {
            return;
        }
        setDeleting(true);
        File cacheLogReadFile = new File(filePath);

        FileInputStream inputStream = null;
        try {
            inputStream = new FileInputStream(cacheLogReadFile);
            byte[] len_bytes = new byte[4];

            // Skips used size, uploading id and uploading size (3 × 4 = 12 bytes) to read the min
            // and current log ids at offsets 12 and 16.
            inputStream.skip(12L);
            inputStream.read(len_bytes);
            int iMinLogId = ByteConverter.bytesToInt(len_bytes);
            len_bytes = new byte[4];
            inputStream.read(len_bytes);
            int iCurLogId = ByteConverter.bytesToInt(len_bytes);
            // A file with a negative id in its header is left on disk and stays in fileStates.
            if (iMinLogId > -1 && iCurLogId > - 1) {
                String folderPath = AnswersConfig.getFileDeletePath() + "/deleteFileLogIds";
                JSONObject structjObject = new JSONObject();
                structjObject.putOpt("logName", filePath);
                structjObject.putOpt("logRange", iMinLogId + "-" + iCurLogId);
                File textFile = new File(folderPath);
                // 524288000 bytes is 500 × 1024 × 1024; once the record file passes that size it
                // is renamed to .bak and a new one is started.
                if (textFile.length() > 524288000L) {
                    // 重命名旧的记录文件为bak备份文件并且新建一个新的记录文件
                    FileUtils2.renameFile(textFile, folderPath + ".bak");
                    textFile = new File(folderPath);
                }
                // Records are appended, each prefixed with "#", which flushDeleteLog splits on.
                FileUtils2.writeFile("#" + structjObject.toString(), textFile, true);
                if (AnswersConfig.isDebug()) {
                    String textContent = FileUtils2.readFile(textFile);
                    AnswersLog.debugWithTag(TAG,
                            "********** FileDataManager ！！！！！！！！！delete file now content:" + textContent);
                }
                FileUtils2.deleteFile(filePath);
                // 删除处理后调整key
                fileStates.remove(filePath);
                // Re-checks the count after the removal, which may still trigger compaction.
                checkFileCount();
            }
        } catch (JSONException e) {
        } catch (Exception e) {
            AnswersLog.debugWithTag(TAG, e.toString());
        } finally {
            // The flag is cleared on every path, including when no deletion happened.
            setDeleting(false);
            FileUtils2.closeInputStream(inputStream);
        }
    }

    private static void loadFirstPendingFile() {
        if (fileStates == null || fileStates.size() < 1) {
            return;
        }
        // Only the newest file is examined; if it is already marked as uploading, nothing is
        // loaded even when older files are pending.
        String filePath = FileDataManager.fileStates.firstKey();
        Boolean isPending = FileDataManager.fileStates.get(filePath);
        // 未处理的文件
        if (TextUtils.isEmpty(filePath) || isPending == null || isPending == false) {
            readLogFileBeforeUpload(filePath);
        }
    }

    /**
     * 发送后的上传回调方法，回调后返回的状态做处理<br>
     * 此方法触发了一系列方法，为焦点方法
     *
     * @param uploadingMinLogId 文件包含日志的最小log ID
     * @param uploadingMaxLogId 文件包含日志的最大log ID
     * @param success           发送是否成功
     */
    public static void reportUploadResult(int uploadingMinLogId, int uploadingMaxLogId, boolean success) {
        // Results for ids with no tracked file are ignored.
        if (logFileInfos == null || logFileInfos.size() < 1) {
            return;
        }
        LogFileInfo logFileInfo = logFileInfos.get(uploadingMinLogId);
        if (logFileInfo == null || logFileInfo.logRange == null || TextUtils
                .isEmpty(logFileInfo.filePath)) {
            return;
        }
        // An uploading min id of -1 or less means the whole file was sent, so it is handled by
        // deletion; otherwise only part of it was sent and the file is trimmed.
        if (logFileInfo.logRange.getUploadingMinLogId() <= -1) {
            markFileUploaded(uploadingMinLogId, uploadingMaxLogId, success, logFileInfo.filePath);
        } else {
            // A partial upload requires the uploading size to be smaller than the used size; any
            // other combination is reported as an internal error and the entry stays tracked.
            if (logFileInfo.logRange.getUploadingSize() < logFileInfo.logRange.getUsedSize()) {
                handleUploadResult(uploadingMinLogId, uploadingMaxLogId, success, logFileInfo);
            } else {
                AnswersManager.getInstance().reportInternalError("ERROR_UNKNOW_DELETE_FILE_FAILED",
                        "");
            }

        }
    }

    /**
     * The flag is a plain static field shared by deleteOldestFile, flushDeleteLog and
     * clearDeleteLog.
     */
    public static void setDeleting(boolean delete) {
        deleting = delete;
    }

    public static boolean isDeleting() {
        return deleting;
    }

    private static void checkFileCount() {
        // More than 20 files asks the log thread to compact the stored data.
        if (fileStates.size() > 20) {
            LogThreadManager.compactFileData();
        }
    }
}
