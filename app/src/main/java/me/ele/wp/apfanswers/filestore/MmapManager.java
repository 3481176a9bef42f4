/*
 * Keeps a fixed-size log cache in a memory-mapped file: a header of int fields (used size,
 * uploading start id and size, min and current log id) followed by log records packed back to
 * back. writeLog builds each record and appends it; when a record won't fit, it hands the whole
 * cache to LogThreadManager and restarts the cache with just that record. recoverPendingLogs marks
 * the cached records as uploading and passes them on. onUploadingLog then drops the uploaded
 * prefix and clears the mark. All state is static, and the in-memory header mirrors the stored
 * one; without init, getBuffer falls back to a heap buffer.
 */
package me.ele.wp.apfanswers.filestore;

import android.text.TextUtils;

import me.ele.wp.apfanswers.util.AnswerUtils;
import me.ele.wp.apfanswers.util.ByteConverter;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.util.HashMap;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 日志缓存  管理类 、 解析器
 */
public class MmapManager {

    public static final String TAG = "MmapManager";

    /**
     * Mapped view of the cache file; while it is null, getBuffer serves heapBuffer instead.
     */
    public static MappedByteBuffer mappedBuffer; //缓冲区
    /**
     * Last payload decoded for the char hand-off in recoverPendingLogs, kept in a field after the
     * hand-off.
     */
    private static char[] bufferCacheChar;
    /**
     * In-memory copy of the stored header; each change is made here and written with putInt at the
     * matching offset, so both stay equal.
     */
    private static MmapHeader header = new MmapHeader();            //日志缓存内存数据
    /**
     * Snapshot taken before writeLog or onUploadingLog changes anything, reused across calls, so a
     * failure can restore the header through setHeader.
     */
    private static MmapHeader backupHeader = null;

    public static void init() {
        initMmapWithRetry();
    }

    /*
     *  初始化  Mmap  日志缓存 失败后重试一次
     */
    private static void initMmapWithRetry() {
        // Two attempts in total; only a second failure is reported, and if mapping never
        // succeeded, getBuffer serves a heap buffer instead.
        try {
            openMmapFile();                                         //初始化  Mmap  日志缓存
        } catch (Exception e) {
            try {
                openMmapFile();
            } catch (Exception ex) {
                ApfAnswersCore.getInstance().reportInternalError("ERROR_INIT_MMAP_FAILED", ex.toString());
            }
        }
    }

    /*
     *    获取文件缓冲区，并快速读取日志缓存头部
     */
    private static void openMmapFile() throws Exception {
        RandomAccessFile file = null;
        try {
            String mmapFilePath = ApfConfig.getBufferCachePath();                   //日志文件缓存路径
            file = new RandomAccessFile(mmapFilePath, "rw");
            // READ_WRITE mapping of the first getBufferSize bytes; a shorter file is extended to
            // that size, and the mapping stays valid after the file is closed in finally.
            mappedBuffer = file.getChannel().map(FileChannel.MapMode.READ_WRITE, 0, ApfConfig.getBufferSize());   // 获取磁盘文件缓冲区，并打开与映象内存的链接
            // Must follow the mapping, because readHeader reads through getBuffer.
            readHeader();                                                                   //  读取  日志缓存头 信息
            // Resumes numbering from the stored current id, so the next record gets that id + 1;
            // an out-of-range stored id restarts numbering at 0.
            setNextLogId(header.getCurrentLogId());                                         // 创建 当前 数据包 id 计数 实例
        } catch (Exception e) {
            throw e;
        } finally {
            if (file != null) {
                try {
                    file.close();
                } catch (IOException e) {
                    throw e;
                }
            }
        }
    }

    /*
     *    判断 缓存区是否有  正在上传 的  日志 数据
     */
    private static boolean hasUploadingData() {
        // An upload is in flight only while both the start id and size are set;
        // discardUploadedLogs clears both.
        return (header.getUploadingMinLogId() > -1 && header.getUploadingSize() > 0);
    }

    /*
     *    将缓存区中的日志 交给写文件线程处理
     */
    public static void recoverPendingLogs() {
        // Skips when an upload is already marked, so the same range is not handed off twice before
        // onUploadingLog answers.
        if (header != null && header.getUsedSize() > -1 && header.getMinLogId() > -1 && !hasUploadingData()) {
            header.setUploadingMinLogId(header.getMinLogId());
            header.setUploadingSize(header.getUsedSize());

            // The whole used region becomes the uploading range and is persisted; readHeader
            // clears these markers on the next start.
            getBuffer().putInt(MmapHeader.OFFSET_UPLOADING_MIN_LOG_ID, header.getUploadingMinLogId()); // 将待处理数据的起始id 写到 缓存区
            getBuffer().putInt(MmapHeader.OFFSET_UPLOADING_SIZE, header.getUploadingSize());           // 将待处理数据的 总大小 写到 缓存区

            // With nothing cached, the range is still marked, but nothing is handed off.
            if (header.getUsedSize() > 0) {                                      // 缓存区有数据
                try {
                    byte[] bufferCacheData = new byte[header.getUsedSize()];     // 字节数组缓存区
                    /**
                     * 设置此缓冲区的下一个索引位置。
                     * 跳过 header 头的偏移量
                     */
                    ((Buffer) getBuffer()).position(MmapHeader.HEADER_LENGTH);
                    getBuffer().get(bufferCacheData);                           // 相对获取批量操作，将此缓冲区的数据读入明确的字节数组中。
                    int minLogId = header.getUploadingMinLogId();
                    int currentId = header.getCurrentLogId();
                    // Chooses the hand-off format, either raw payload bytes or chars decoded up to
                    // a null terminator; in both cases the range runs from the uploading start id
                    // to the current id.
                    if (AnswerUtils.getNetAppend() == 1) {
                        LogThreadManager.writeCacheBytes(bufferCacheData, minLogId, currentId); // 将数据包打包 并写缓冲至文件
                    } else {
                        bufferCacheChar = ByteConverter.decodeNullTerminated(bufferCacheData);
                        LogThreadManager.writeMmapChars(bufferCacheChar, minLogId, currentId);  //将数据包打包 并写缓冲至文件
                    }

                } catch (Exception e) {
                    // On failure the cache is wiped: used size 0, no uploading range, and min and
                    // current ids set to the counter value.
                    writeHeaderAndLog("", getCurrentLogId());
                    ApfLog.logException(e);
                }
            }
        }
    }

    /*
      *       日志缓存
      *       Mmap 处理上传结果 的 回调接口
      */
    public static void onUploadingLog(int minId, int maxId, boolean isSucceed) {
        ApfLog.logDebugWithTag(TAG, "---------- @@@@@ MmapManager" + "   Mmap上传结果回调onUploadingLog" + " logRange :" + minId + "-" + maxId + " isUploadSuccess:" + isSucceed + " logData:" + header.toString());
        // Accepts only a result whose start id matches the marked range; any other result is
        // reported and leaves the cache untouched.
        if (header != null && header.getUploadingMinLogId() == minId) {
            try {
                if (backupHeader == null) {
                    backupHeader = new MmapHeader();
                }
                // Snapshot before discarding, so a failure midway restores the header fields;
                // payload bytes that were already moved are not restored.
                backupHeader.copyFrom(header);
                discardUploadedLogs(maxId, isSucceed);
            } catch (UnsatisfiedLinkError e) {
                setHeader(backupHeader);
                ApfAnswersCore.getInstance().reportInternalError("ERROR_ONUPLOAD_WRITE_MMAP_FAILED", e.toString());
            } catch (Exception e) {
                setHeader(backupHeader);
                ApfAnswersCore.getInstance().reportInternalError("ERROR_ONUPLOAD_WRITE_MMAP_FAILED", e.toString());
            }
        } else {
            ApfAnswersCore.getInstance().reportInternalError("ERROR_UPLOAD_ID", "logid no exist:   " + minId + "  status:  " + isSucceed);
        }
    }

    /*
     *       日志缓存
     *       入口函数 写数据到日志文件缓存区
     *
     */
    public static void writeLog(String sessionId,
                                String terminalId,
                                String userId,
                                HashMap<String, Object> data,
                                Set<String> requiredTags,
                                Set<String> ignoredTags) {

        try {
            // Snapshot of the header, which through its current id also lets the counter be rolled
            // back on failure.
            if (backupHeader == null) {
                backupHeader = new MmapHeader();
            }
            backupHeader.copyFrom(header);

            //得到json  数据包
            String temp = LogMetaManager.buildLogJson(sessionId, terminalId, userId, nextLogId(), data, requiredTags, ignoredTags);
            // nextLogId already advanced the counter while the JSON was built; an empty result
            // rolls it back to the stored current id, so no id is skipped.
            if (TextUtils.isEmpty(temp)) {
                setNextLogId(header.getCurrentLogId());
                ApfAnswersCore.getInstance().reportInternalError("ERROR_PARSE_JSON", "");
                return;
            }
            // 一条数据超过了log缓冲区总大小
            if (temp.getBytes().length >= ApfConfig.getBufferSize() - MmapHeader.HEADER_LENGTH) {
                ApfAnswersCore.getInstance().reportInternalError("ERROR_OVER_BUFFER_MAX_SIZE", "");
                setNextLogId(header.getCurrentLogId());
                return;
            }
            //缓冲区写满了
            if (temp.getBytes().length >= ApfConfig.getBufferSize() - MmapHeader.HEADER_LENGTH - header.getUsedSize()) { //文件已经写满
                // Both paths pass a copy of the header, so later changes to header don't reach the
                // writer; the first path copies only the payload, the second the header bytes too.
                if (AnswerUtils.getNetAppend() == 1) {
                    byte[] bufferCacheData = new byte[header.getUsedSize()];
                    ((Buffer) getBuffer()).position(MmapHeader.HEADER_LENGTH);
                    getBuffer().get(bufferCacheData);
                    LogThreadManager.writeCacheBuffer(new MmapHeader().copyFrom(header), bufferCacheData);
                    // The cache then restarts with the new record alone, whose id becomes both the
                    // min and the current id.
                    writeHeaderAndLog(temp, getCurrentLogId());
                } else {
                    byte[] bufferCacheData = new byte[header.getUsedSize() + MmapHeader.HEADER_LENGTH];
                    ((Buffer) getBuffer()).position(0);
                    getBuffer().get(bufferCacheData);
                    LogThreadManager.writeFileLog(new MmapHeader().copyFrom(header), bufferCacheData);
                    writeHeaderAndLog(temp, getCurrentLogId());
                }

            } else {
                // Room remains, so the record goes right after the used bytes.
                appendLog(temp);
            }
        } catch (UnsatisfiedLinkError e) {
            try {
                // Rolls back both the id counter and the stored header fields; errors during the
                // rollback are swallowed.
                setNextLogId(backupHeader.getCurrentLogId());
                setHeader(backupHeader);
                ApfAnswersCore.getInstance().reportInternalError("ERROR_WRITE_MMAP_FAILED", e.toString());
            } catch (Exception ex) {
                // ignored
            }
        } catch (Exception e) {
            try {
                setNextLogId(backupHeader.getCurrentLogId());
                setHeader(backupHeader);
                ApfAnswersCore.getInstance().reportInternalError("ERROR_WRITE_MMAP_FAILED", e.toString());
            } catch (Exception ex) {
                // ignored
            }
        }
    }

    /**
     * 递增 日志数据包
     * 生成 id
     */
    private static AtomicInteger logIdCounter = new AtomicInteger(-1);

    /**
     * Returns ids from 0 to 1000000. The counter starts at -1, so the first call gives 0; after
     * 999999 it returns 1000000, and the next call resets to -1 and returns 0.
     */
    private static int nextLogId() {
        int tempLogId = logIdCounter.get();
        if ((tempLogId < 0) || (tempLogId >= 1000000)) {
            logIdCounter.set(-1);
        }
        return logIdCounter.incrementAndGet();
    }

    /**
     * 读取 日志缓存 中数据
     */
    private static MmapHeader readHeader() throws Exception, UnsatisfiedLinkError {
        // The used size is read first, because it decides whether the rest of the stored header is
        // kept.
        header.setUsedSize(getBuffer().getInt(MmapHeader.OFFSET_USED_SIZE));
        // The header is kept only when the used size is above HEADER_LENGTH and fits the payload
        // area; any other value resets the whole cache.
        if (header.getUsedSize() > MmapHeader.HEADER_LENGTH && header.getUsedSize() <= ApfConfig.getBufferSize() - MmapHeader.HEADER_LENGTH) {
            // Any upload marked before the restart is unmarked, so recoverPendingLogs can hand
            // those records off again.
            getBuffer().putInt(MmapHeader.OFFSET_UPLOADING_MIN_LOG_ID, MmapHeader.UNSET);
            getBuffer().putInt(MmapHeader.OFFSET_UPLOADING_SIZE, MmapHeader.UNSET);
            header.setUploadingMinLogId(MmapHeader.UNSET);
            header.setUploadingSize(MmapHeader.UNSET);
            header.setMinLogId(getBuffer().getInt(MmapHeader.OFFSET_MIN_LOG_ID));
            header.setCurrentLogId(getBuffer().getInt(MmapHeader.OFFSET_CURRENT_LOG_ID));
        } else { // 数据异常，丢弃
            resetHeader();
        }
        return header;
    }

    /**
     * 丢弃 缓存数据package
     */
    private static void discardUploadedLogs(int logId, boolean success) {
        // Only a successful result with a valid range removes data; a failed one just clears the
        // mark, leaving the records to be handed off again.
        if (success && header.getUsedSize() >= header.getUploadingSize() && header.getUploadingSize() > 0) {
            // Holds the records added after the upload was marked; for example, usedSize 500 and
            // uploadingSize 300 leave a 200-byte remainder, which is moved to the start of the
            // payload area.
            byte[] data = new byte[header.getUsedSize() - header.getUploadingSize()];
            ((Buffer) getBuffer()).position(MmapHeader.HEADER_LENGTH + header.getUploadingSize());
            getBuffer().get(data); //把已上传数据之后的部分读取出来放到data里，然后把data覆盖填充到文件。
            //当未上传的数据为空时，要重置minlogId, currentLogId
            if (data.length > 0) {
                // The uploaded range ends at logId, so the remainder's first id is logId + 1.
                header.setMinLogId(logId + 1);
                getBuffer().putInt(MmapHeader.OFFSET_MIN_LOG_ID, header.getMinLogId());
                getBuffer().putInt(MmapHeader.OFFSET_USED_SIZE, data.length);
                ((Buffer) getBuffer()).position(MmapHeader.HEADER_LENGTH);
                getBuffer().put(data);
            } else {
                // With no remainder, no ids are left, so appendLog will take the next record's id
                // as the new min.
                header.setMinLogId(MmapHeader.UNSET);//minlogid为目前剩余的未上传日志的最小id，到最后它就没了。
                header.setCurrentLogId(MmapHeader.UNSET); //-1，currentId是最后一条未上传的日志的id。没有日志就没有id了。
                getBuffer().putInt(MmapHeader.OFFSET_MIN_LOG_ID, header.getMinLogId());
                getBuffer().putInt(MmapHeader.OFFSET_CURRENT_LOG_ID, header.getCurrentLogId());
            }
            // Gives the same value as the remainder length written above, recomputed from the
            // header.
            header.setUsedSize(header.getUsedSize() - header.getUploadingSize()); //因为已经上传了uploadingSize的大小了，所以使用量要变小。
            getBuffer().putInt(MmapHeader.OFFSET_USED_SIZE, header.getUsedSize());
        }
        // Runs for success and failure alike, ending the in-flight upload.
        header.setUploadingMinLogId(MmapHeader.UNSET);
        header.setUploadingSize(MmapHeader.UNSET);
        getBuffer().putInt(MmapHeader.OFFSET_UPLOADING_MIN_LOG_ID, header.getUploadingMinLogId());
        getBuffer().putInt(MmapHeader.OFFSET_UPLOADING_SIZE, header.getUploadingSize());
    }

    /**
     * 写入   日志缓存  数据
     */
    private static void appendLog(String temp) {
        // The first record after an empty or reset cache sets the min id.
        if (header.getMinLogId() <= MmapHeader.UNSET) { //第一次写数据时
            header.setMinLogId(getCurrentLogId());
            getBuffer().putInt(MmapHeader.OFFSET_MIN_LOG_ID, getCurrentLogId());
        }
        // getCurrentLogId is the id that nextLogId handed to this record.
        header.setCurrentLogId(getCurrentLogId());
        getBuffer().putInt(MmapHeader.OFFSET_CURRENT_LOG_ID, getCurrentLogId()); //把新加进来的一条数据的id也更新到文件里。

        // Rewrites the uploading start id unchanged.
        getBuffer().putInt(MmapHeader.OFFSET_UPLOADING_MIN_LOG_ID, header.getUploadingMinLogId());
        if (!TextUtils.isEmpty(temp)) {
            // The bytes from getBytes go at HEADER_LENGTH plus the old used size; the size is
            // stored only after they are written, so the stored size never covers unwritten bytes.
            int usedSizeOffset = header.getUsedSize();
            header.setUsedSize(usedSizeOffset + temp.getBytes().length);   //当前文件占用内存量 加上一条数据占用的内存量
            ((Buffer) getBuffer()).position(MmapHeader.HEADER_LENGTH + usedSizeOffset); //把这条数据放到usedSize处。
            getBuffer().put(temp.getBytes());
            getBuffer().putInt(MmapHeader.OFFSET_USED_SIZE, header.getUsedSize());
        }
    }

    /**
     * 重写   日志缓存头部文件 覆盖原数据
     */
    private static void writeHeaderAndLog(String temp, int logId) {
        ((Buffer) getBuffer()).clear();
        // clear resets only position and limit; old payload bytes beyond the new used size stay in
        // place but fall outside the used region.
        header.setUsedSize(temp.getBytes().length);
        header.setUploadingMinLogId(MmapHeader.UNSET);
        header.setUploadingSize(MmapHeader.UNSET);
        // One id serves as both min and current, since the cache now holds at most this one
        // record.
        header.setMinLogId(logId);
        header.setCurrentLogId(logId);
        getBuffer().putInt(MmapHeader.OFFSET_USED_SIZE, header.getUsedSize()); //0-3存储文件使用量。
        getBuffer().putInt(MmapHeader.OFFSET_UPLOADING_MIN_LOG_ID, header.getUploadingMinLogId());
        getBuffer().putInt(MmapHeader.OFFSET_UPLOADING_SIZE, header.getUploadingSize());
        getBuffer().putInt(MmapHeader.OFFSET_MIN_LOG_ID, header.getMinLogId());
        getBuffer().putInt(MmapHeader.OFFSET_CURRENT_LOG_ID, header.getCurrentLogId());

        // An empty record leaves the used size at 0 and writes no payload.
        if (!TextUtils.isEmpty(temp)) {
            ((Buffer) getBuffer()).position(MmapHeader.HEADER_LENGTH);
            getBuffer().put(temp.getBytes());
        }
    }

    /**
     * 递增 日志id
     * 创建 递增 日志id
     */
    private static void setNextLogId(int tempLogId) {
        // Replaces the counter object rather than setting its value; an out-of-range id becomes
        // -1, so the next id is 0.
        if (tempLogId < 0 || (tempLogId >= 1000000)) {
            logIdCounter = new AtomicInteger(-1);
        } else {
            logIdCounter = new AtomicInteger(tempLogId);
        }
    }

    /**
     * Right after nextLogId, this is the id of the record just built.
     */
    public static int getCurrentLogId() {
        return logIdCounter.get();
    }

    private static void resetHeader() {
        // A fresh default header, then every header field rewritten for an empty cache.
        header = new MmapHeader();
        writeHeaderAndLog("", MmapHeader.UNSET);
    }

    /**
     * Writes the given header's fields at their offsets without touching the payload; a failing
     * write is ignored, and the in-memory header is replaced anyway.
     */
    private static void setHeader(MmapHeader header) {
        MmapManager.header = header;
        try {
            getBuffer().putInt(MmapHeader.OFFSET_USED_SIZE, MmapManager.header.getUsedSize()); //0,3用来写used size
            getBuffer().putInt(MmapHeader.OFFSET_UPLOADING_MIN_LOG_ID, MmapManager.header.getUploadingMinLogId());
            getBuffer().putInt(MmapHeader.OFFSET_UPLOADING_SIZE, MmapManager.header.getUploadingSize());
            getBuffer().putInt(MmapHeader.OFFSET_MIN_LOG_ID, MmapManager.header.getMinLogId());
            getBuffer().putInt(MmapHeader.OFFSET_CURRENT_LOG_ID, MmapManager.header.getCurrentLogId());
        } catch (Exception e) {
            //do nothing.
        }
    }

    /**
     * Fallback buffer allocated on first need when no mapping exists; nothing written to it
     * reaches the file.
     */
    public static ByteBuffer heapBuffer;

    /**
     * 获取缓冲区
     *
     * @return 磁盘缓冲区
     */
    public static ByteBuffer getBuffer() {
        //优先使用内存映射Buffer
        if (mappedBuffer != null) {
            // Once mapped, every read and write goes to the file-backed buffer.
            return mappedBuffer;
        }

        //若没有内存映射，则使用堆内存Buffer
        if (heapBuffer != null) {
            return heapBuffer;
        }
        // Same size as the mapping, so offsets and capacity checks behave the same.
        heapBuffer = ByteBuffer.allocate((int) ApfConfig.getBufferSize());
        return heapBuffer;
    }
}
