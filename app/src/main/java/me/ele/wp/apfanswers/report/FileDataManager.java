/*
 * Keeps the SDK's on-disk log files in the cache directory and moves them through upload.
 * flushBufferToFile writes a buffer to a new file named by its timestamp and registers it in
 * fileStatus and logInfoMap. processFirstFile and readLogFile parse the newest idle file and pass
 * its text to LogDispatcher. handleUploadResult then deletes the file or rewrites it with its
 * remaining chunks, and scheduleNext picks the next file. deleteOldestLog drops the oldest file
 * once there are too many and records its id range, which sendDeletedLogIds reports. All state is
 * static and shared, and the shared deleting flag guards the delete record file.
 */
package me.ele.wp.apfanswers.report;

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

import me.ele.wp.apfanswers.aggregate.ByteConverter;
import me.ele.wp.apfanswers.aggregate.FileUtils2;
import me.ele.wp.apfanswers.aggregate.PayloadUtils;

/**
 * 负责日志文件调度
 */
public class FileDataManager {
    public static final String TAG = "FileDataManager";

    /**
     * Sorts paths in reverse string order, so with timestamp file names firstKey is the newest
     * file and lastKey the oldest. The value true means the file has been handed to LogDispatcher
     * and is waiting for a result.
     */
    public static TreeMap<String, Boolean> fileStatus = new TreeMap<>(new Comparator<String>() {
        @Override
        public int compare(String lhs, String rhs) {
            //倒序排列，文件名为时间，最新文件排在最前
            if (TextUtils.isEmpty(rhs) || TextUtils.isEmpty(lhs)) {
                return 1;
            }
            return rhs.compareTo(lhs);
        }
    });
    /**
     * Set while the delete record file is being written or reported. After a report is queued it
     * stays true until clearDeleteState, which blocks deleteOldestLog and further reports
     * meanwhile.
     */
    public static boolean deleting = false;
    /**
     * key:minLogId
     * value FileInfo filePath:文件地址，header：备份出来的头文件信息
     * 用于上传结束后比对并删除
     */
    public static HashMap<Integer, FileInfo> logInfoMap = new HashMap<Integer, FileInfo>();

    /**
     * Run once at startup so files left by an earlier run are tracked before new ones are flushed.
     */
    public static void init() {
        /**
         * 读取文件列表，如果文件数量达到 16, 那么立即处理最前面的文件。
         */
        loadFileList();
    }

    /**
     * 将缓冲区数据写入新的日志文件
     */
    public static void flushBufferToFile(MethodMainData mmapHeader, byte[] data) {
        //数据过少不进行存储
        //MMap header 占用 20 个字节。
        if (mmapHeader == null || mmapHeader.getUsedSize() <= 20) {
            return;
        }
        // The file name has millisecond resolution, so it sorts by time. Because the stream opens
        // in append mode, two flushes in the same millisecond would append to the same file.
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS").format(new Date());
        FileOutputStream fos = null;
        try {
            String filePath = SdkConfig.getCacheDir() + "/" + time;
            fos = new FileOutputStream(filePath, true);
            // If the uploading size reaches the used size, the whole buffer is already being
            // uploaded, so a fresh HeaderFields is stored instead of the live header.
            // handleUploadResult later picks the whole-file or partial path from this stored
            // header.
            int status = mmapHeader.getUploadingSize();
            FileInfo fileInfo = null;
            if (status >= mmapHeader.getUsedSize()) {
                fileInfo = new FileInfo(new MethodMainData.HeaderFields(), filePath);
            } else {
                fileInfo = new FileInfo(mmapHeader.getFields(), filePath);
            }
            // The data is written unchanged. The debug block below reads its first 20 bytes as
            // five ints (used size, uploading id, uploading size, min id, current id), so the
            // buffer is expected to begin with that header, in the order writeHeader uses.
            writeBytes(fos, data);

            if (SdkConfig.getDebugMode()) {
                FileInputStream fis = new FileInputStream(filePath);
                byte[] intBytes = new byte[4];
                fis.read(intBytes);
                int iUsedSize = ByteConverter.bytesToInt(intBytes);
                fis.read(intBytes);
                int iUploadingId = ByteConverter.bytesToInt(intBytes);
                fis.read(intBytes);
                int iUploadingSize = ByteConverter.bytesToInt(intBytes);
                fis.read(intBytes);
                int iMinLogId = ByteConverter.bytesToInt(intBytes);
                fis.read(intBytes);
                int iCurLogId = ByteConverter.bytesToInt(intBytes);

                AnswersLogger.logDebugWithTag(TAG, "********** FileDataManager flushBufferToFile success logRange:" + iMinLogId + "-" + iCurLogId + " usedsize:" + iUsedSize + "    iUploadingId:" + iUploadingId + "   iUploadingSize:" + iUploadingSize + " iMinLogId:" + iMinLogId + "   iCurLogId:" + iCurLogId + "  filepath:" + filePath + "\ndata :" + FileUtils2.readStreamText(fis));
            }

            //存储最新的日志数据
            boolean needUpload = isNewLogId(mmapHeader.getUploadingMinLogId());
            // Only a real uploading id (0 or more) that is not yet mapped gets an entry. For
            // example, if id 5 is already mapped, the earlier FileInfo is kept and this file is
            // stored as not pending.
            if (needUpload) {
                logInfoMap.put(mmapHeader.getUploadingMinLogId(), fileInfo);
            }
            if (fileStatus != null) {
                // Marking the file pending (true) stops processFirstFile from reading it again
                // while its upload is in flight.
                fileStatus.put(filePath, needUpload);
            }
            trimFileStatus();
        } catch (Exception e) {
            // Any failure, including the debug read-back, is only reported as an internal error.
            // The file may already exist on disk but may not be registered in the maps.
            AnswersManager.getInstance().logInternalError("ERROR_OVER_BUFFER_MAX_SIZE", "");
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
     * -1 is the no-upload marker, so any negative id counts as not new.
     */
    private static boolean isNewLogId(int logId) {
        return logId > -1 && !logInfoMap.containsKey(logId);
    }

    private static void writeBytes(OutputStream os, byte[] data) throws Exception {
        os.write(data);
    }

    /**
     * Writes five 4-byte ints, 20 bytes in all. This matches the 20 bytes restoreLogFile skips and
     * the 20-byte threshold in flushBufferToFile.
     */
    private static void writeHeader(OutputStream os, MethodMainData.HeaderFields headerFields) throws Exception {
        if (os == null || headerFields == null) {
            return;
        }
        os.write(ByteConverter.intToBytes(headerFields.getUsedSize()));
        os.write(ByteConverter.intToBytes(headerFields.getUploadingMinLogId()));
        os.write(ByteConverter.intToBytes(headerFields.getUploadingSize()));
        os.write(ByteConverter.intToBytes(headerFields.getMinLogId()));
        os.write(ByteConverter.intToBytes(headerFields.getCurrentLogId()));
    }

    /**
     * 读取日志文件
     */
    public static void readLogFile(String filePath) {
        // Parses the same 20-byte header layout, then reads usedSize payload bytes.
        File fileLog = new File(filePath);
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(fileLog);
            byte[] intBytes = new byte[4];
            fis.read(intBytes);
            int iUsedSize = ByteConverter.bytesToInt(intBytes);
            fis.read(intBytes);
            int iUploadingId = ByteConverter.bytesToInt(intBytes);
            fis.read(intBytes);
            int iUploadingSize = ByteConverter.bytesToInt(intBytes);
            fis.read(intBytes);
            int iMinLogId = ByteConverter.bytesToInt(intBytes);
            fis.read(intBytes);
            int iCurLogId = ByteConverter.bytesToInt(intBytes);

            //该日志尚未登记时才读取
            if (logInfoMap != null && !logInfoMap.containsKey(iMinLogId)) {
                // The stored header has only the min id set. handleUploadResult routes this entry
                // using that header's uploading fields.
                FileInfo fileInfo = new FileInfo(new MethodMainData.HeaderFields().setMinLogId(iMinLogId), filePath);

                // Registering before enqueueing means a second call for the same min id does
                // nothing, so the same range is never enqueued twice from here.
                logInfoMap.put(iMinLogId, fileInfo);

                byte[] bytes = new byte[iUsedSize];
                fis.read(bytes);//buffer array
                // The bytes are decoded as UTF-8 up to the first null, so any padding after the
                // text is dropped.
                char[] buffer = ByteConverter.utf8BytesToNullTerminatedChars(bytes);
                if (SdkConfig.getDebugMode()) {
                    AnswersLogger.logDebugWithTag(TAG, "********** readLogFiletbeforeUpload logRange:" + iMinLogId + "-" + iCurLogId + " usedsize:" + iUsedSize + "    iUploadingId:" + iUploadingId + "   iUploadingSize:" + iUploadingSize + " iMinLogId:" + iMinLogId + "   iCurLogId:" + iCurLogId + "\ndata :" + new String(buffer));
                }

                // Only paths already tracked are marked pending. An untracked path is still
                // enqueued but gets no status entry.
                if (fileStatus != null && fileStatus.containsKey(filePath)) {
                    fileStatus.put(filePath, true);
                }
                // The id range travels with the text so the upload result can be matched back to
                // this entry by its min id.
                LogDispatcher.enqueueChars(buffer, iMinLogId, iCurLogId);
            }
        } catch (Exception e) {
            AnswersManager.getInstance().logInternalError("ERROR_OVER_BUFFER_MAX_SIZE", "");
        } finally {
            FileUtils2.closeInputStream(fis);
        }
    }

    /**
     * 恢复当前文件数据
     */
    private static void restoreLogFile(int logId, int iCurLogId, String filePath) {
        // Files whose entry was already removed are left alone, so a late or duplicate success
        // cannot rewrite a file twice.
        if (TextUtils.isEmpty(filePath) || !logInfoMap.containsKey(logId)) {
            return;
        }
        FileInputStream fis = null;
        FileOutputStream fos = null;
        try {
            fis = new FileInputStream(filePath);
            //skip 20 bytes
            fis.skip(20);
            String nullTerminated = FileUtils2.readStreamText(fis);
            TreeMap<Integer, byte[]> sorted = PayloadUtils.loadChunks(logId, iCurLogId, nullTerminated);
            if (sorted != null && sorted.size() > 0) {
                byte[] remain = PayloadUtils.joinBytes(sorted.values());
                if (remain != null && remain.length > 0) {
                    // 有剩余数据则重写文件
                    fos = new FileOutputStream(filePath);
                    writeHeader(fos, new MethodMainData.HeaderFields(remain.length, -1, -1, sorted.firstKey(), sorted.lastKey()));//备份header
                    writeBytes(fos, remain);
                }
                sorted.clear();
            }
        } catch (Throwable e) {
            AnswersManager.getInstance().logInternalError("ERROR_OVER_BUFFER_MAX_SIZE", "");
        } finally {
            FileUtils2.closeInputStream(fis);
            FileUtils2.closeOutputStream(fos);
        }
    }

    /**
     * Looks up the file by the min log id it was enqueued with. An uploading id of -1 or less
     * takes the whole-file path. An uploading size below the used size takes the partial path. Any
     * other header is logged as an error and the entry is kept.
     */
    public static void handleUploadResult(int logId, int iCurLogId, boolean succeed) {
        if (logInfoMap == null || logInfoMap.size() < 1) {
            return;
        }
        FileInfo fileInfo = logInfoMap.get(logId);
        if (fileInfo == null || fileInfo.header == null || TextUtils.isEmpty(fileInfo.filePath)) {
            return;
        }
        if (fileInfo.header.getUploadingMinLogId() <= -1) {
            onUploadResult(logId, iCurLogId, succeed, fileInfo.filePath);
            return;
        }
        if (fileInfo.header.getUploadingSize() < fileInfo.header.getUsedSize()) {
            onUploadResult(logId, iCurLogId, succeed, fileInfo);
            return;
        }
        AnswersManager.getInstance().logInternalError("ERROR_UNKNOW_DELETE_FILE_FAILED", "");
    }

    /**
     * 整个文件上传的结果处理：成功则删除文件，失败则标记为未处理
     */
    public static void onUploadResult(int logId, int iCurLogId, boolean succeed, String filePath) {
        // The entry is removed before the outcome is checked, so a failed file can be registered
        // again when it is read next.
        logInfoMap.remove(logId);
        if (succeed) {
            FileUtils2.deleteFile(filePath);
            fileStatus.remove(filePath);
            //延迟后处理下一个文件
            scheduleNext();
        } else if (fileStatus.containsKey(filePath)) {
            // Resetting to false lets processFirstFile pick this file again for a retry.
            fileStatus.put(filePath, false);
        }
    }

    /**
     * 部分上传的结果处理：成功则去掉已上传的日志并重写文件
     */
    public static void onUploadResult(int logId, int iCurLogId, boolean succeed, FileInfo fileInfo) {
        // On success the file is rewritten before the entry is removed, because restoreLogFile
        // returns at once if the id is no longer in logInfoMap.
        if (fileInfo == null) {
            return;
        }
        if (succeed) {
            restoreLogFile(logId, iCurLogId, fileInfo.filePath);
            logInfoMap.remove(logId);
            // false makes the rewritten file eligible again, so its remaining chunks are read and
            // uploaded later.
            fileStatus.put(fileInfo.filePath, false);
            //延迟后处理下一个文件
            scheduleNext();
        } else if (fileStatus.containsKey(fileInfo.filePath)) {
            logInfoMap.remove(logId);
            fileStatus.put(fileInfo.filePath, false);
        }
    }

    /**
     * 延迟后处理下一个文件
     */
    private static void scheduleNext() {
        // SdkConfig.getMaxRecords() is used as the delay in milliseconds. Without a file handler
        // the next file is processed at once on the calling thread.
        Handler fileHandler = LogDispatcher.getFileHandler();
        if (fileHandler != null) {
            fileHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    processFirstFile();
                }
            }, SdkConfig.getMaxRecords());
        } else {
            processFirstFile();
        }
    }

    /**
     * 加载缓存文件列表
     */
    private static void loadFileList() {
        // Every existing file starts as not pending. trimFileStatus runs first, so a large backlog
        // is trimmed before the 16-file check.
        String cacheDir = SdkConfig.getCacheDir();
        File existFiles = new File(cacheDir);
        File[] files = existFiles.listFiles();
        if (files != null) {
            for (File file : files) {
                /**
                 * 文件列表放入 fileStatus(key 为 filePath，value 为 false)
                 */
                fileStatus.put(file.getAbsolutePath(), false);
            }
        }
        trimFileStatus();
        /**
         * 如果文件数量达到 16, 那么立即处理最前面的文件。
         */
        if (fileStatus.size() >= 16) {
            processFirstFile();
        }
    }


    /**
     * 处理最前面的文件并上报已删除的日志范围
     */
    public static void processPendingFiles() {
        // Nothing is sent while no files are tracked, including the deleted-range report.
        if (fileStatus == null || fileStatus.size() < 1) {
            return;
        }
        processFirstFile();
        sendDeletedLogIds();
    }

    /**
     * 上报所有已删除的log对应的id范围
     */
    private static void sendDeletedLogIds() {
        // Records are appended with a leading '#', so splitting on '#' yields one JSON text per
        // deleted file.
        String deletelRecordPath = SdkConfig.getDeleteDir() + "/deleteFileLogIds";
        if (!isDeleting() && !TextUtils.isEmpty(deletelRecordPath)) {
            try {
                setDeleting(true);
                File logIdRecords = new File(deletelRecordPath);
                if (!logIdRecords.exists() || logIdRecords.length() < 1) {
                    setDeleting(false);
                    return;
                }
                String recordsText = FileUtils2.readTextFile(logIdRecords);
                if (TextUtils.isEmpty(recordsText)) {
                    return;
                }

                String[] recordLines = recordsText.split("#");
                if (recordLines == null) {
                    setDeleting(false);
                    return;
                }
                /**
                 * 序列化被删除的日志记录，并交给 LogDispatcher。
                 */
                String extraData = reportDeletedLogs(recordLines);
                // deleting stays true after the report is queued, which blocks new delete records
                // until clearDeleteState settles the report.
                LogDispatcher.enqueueText(extraData);
            } catch (JSONException e) {
                setDeleting(false);
            } catch (Exception e) {
                setDeleting(false);
            }
        }
    }

    /**
     * Wraps the records in a count event with id deleted_log_range. Each array item holds the
     * logName and logRange of one removed file.
     */
    private static String reportDeletedLogs(String[] recordLines) throws JSONException, Exception {
        JSONArray infos = new JSONArray();
        for (String lineString : recordLines) {
            JSONObject jsonObject = new JSONObject(lineString);
            infos.put(jsonObject);
        }
        JSONObject extraObj = new JSONObject();
        extraObj.put("array", infos);

        JSONObject paramsObj = new JSONObject();
        paramsObj.put("extra", extraObj);
        paramsObj.put("id", "deleted_log_range");
        paramsObj.put("value", 1);

        JSONObject respObj = new JSONObject();
        respObj.put("log_id", 2000000L);
        respObj.put("params", paramsObj);
        respObj.put("sdk_id", "answer");
        respObj.put("sdk_version", "1.5.2.51");
        respObj.put("timestamp", System.currentTimeMillis());
        respObj.put("type", "count");

        return respObj.toString();
    }

    /**
     * When the flag is true and a report is outstanding, the record file is deleted so the same
     * ranges are not reported again. The deleting flag is cleared either way.
     */
    public static void clearDeleteState(boolean money) {
        if (money) {
            if (isDeleting()) {
                String deletelRecordPath = SdkConfig.getDeleteDir() + "/deleteFileLogIds";
                FileUtils2.deleteFile(deletelRecordPath);
            }
        }
        setDeleting(false);
    }

    /**
     * Runs only when at least 20 files are tracked and no delete or report is in progress, and
     * always removes the oldest file (lastKey).
     */
    public static void deleteOldestLog() {
        if (isDeleting() || fileStatus.size() < 20) {
            return;
        }
        String filePath = fileStatus.lastKey();
        if (TextUtils.isEmpty(filePath)) {
            return;
        }
        setDeleting(true);
        File oldestFile = new File(filePath);
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(oldestFile);
            byte[] intBytes = new byte[4];
            // Skips used size, uploading id and uploading size, then reads bytes 12 to 19 as min
            // id and current id.
            fis.skip(12);
            fis.read(intBytes);
            int minId = ByteConverter.bytesToInt(intBytes);
            fis.read(intBytes);
            int maxId = ByteConverter.bytesToInt(intBytes);
            // A file with no valid range is kept. The finally block still clears the deleting
            // flag.
            if (minId <= -1 || maxId <= -1) {
                return;
            }
            String deletelRecordPath = SdkConfig.getDeleteDir() + "/deleteFileLogIds";

            JSONObject jsonObject = new JSONObject();
            jsonObject.putOpt("logName", filePath);
            jsonObject.putOpt("logRange", minId + "-" + maxId);

            File existsFile = new File(deletelRecordPath);
            // Once the record file passes 500 MiB, it is renamed to .bak and recording starts in a
            // fresh file.
            if (existsFile.length() > 500 * 1024 * 1024) {
                FileUtils2.renameFile(existsFile, deletelRecordPath + ".bak");
                existsFile = new File(deletelRecordPath);
            }

            /**
             * 把将要被删除的文件相关的信息追加到删除记录文件里面去。
             */
            FileUtils2.writeTextFileAppend("#" + jsonObject.toString(), existsFile, true);
            if (SdkConfig.getDebugMode()) {
                AnswersLogger.logDebugWithTag(TAG, "********** FileDataManager \uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01delete file now content:" + FileUtils2.readTextFile(existsFile));
            }
            FileUtils2.deleteFile(filePath);
            fileStatus.remove(filePath);
            // Removing one file may still leave more than 20, in which case trimming is asked for
            // again.
            trimFileStatus();
        } catch (JSONException e) {
            setDeleting(false);
            return;
        } catch (Exception e) {
            AnswersLogger.logDebugWithTag(FileDataManager.TAG, e.toString());
            setDeleting(false);
            return;
        } finally {
            setDeleting(false);
            FileUtils2.closeInputStream(fis);
        }
    }

    /**
     * Only the newest file is considered. If it is pending, nothing happens, so older files wait
     * until it is deleted or reset to false.
     */
    private static void processFirstFile() {
        if (fileStatus == null || fileStatus.size() < 1) {
            return;
        }
        String filePath = fileStatus.firstKey();
        Boolean pending = fileStatus.get(filePath);
        //正在处理，不要重复触发
        if (!TextUtils.isEmpty(filePath) && pending != null && pending.booleanValue()) {
            return;
        }
        readLogFile(filePath);
    }

    public static void setDeleting(boolean deleting) {
        FileDataManager.deleting = deleting;
    }

    public static boolean isDeleting() {
        return deleting;
    }

    /**
     * 文件数量超过 20 时交给 LogDispatcher 处理。
     */
    private static void trimFileStatus() {
        // The dispatcher is notified only above 20 files, while deleteOldestLog acts from 20 up.
        if (fileStatus.size() > 20) {
            LogDispatcher.trimFileData();
        }
    }

    /**
     * 日志文件记录
     */
    public static class FileInfo {
        /**
         * Pairs the header snapshot used to route upload results with the path of the file it
         * describes.
         */
        public FileInfo(MethodMainData.HeaderFields headerFields, String filePath) {
            header = headerFields;
            this.filePath = filePath;
        }

        public MethodMainData.HeaderFields header;
        public String filePath;

        @Override
        public String toString() {
            StringBuilder sb = new StringBuilder();
            if (header != null) {
                sb.append(header.toString());
            }
            if (filePath != null) {
                sb.append(" filePath:").append(filePath);
            }
            return sb.toString();
        }
    }
}
