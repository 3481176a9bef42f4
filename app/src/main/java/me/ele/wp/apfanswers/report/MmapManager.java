/*
 * Keeps a buffer of log entries that outlives the process by memory-mapping a file, and falls back
 * to a heap buffer of the same size when mapping fails. A fixed header region sits before the data
 * region and holds the used size, the lowest and newest log ids, and the range currently being
 * uploaded. The static header object mirrors those fields, and every method that changes it also
 * writes the matching int at its offset. Entries are appended by writeLog. replayUnuploaded hands
 * the stored bytes to LogDispatcher, and onUploadingLogResult later drops the uploaded prefix or
 * just clears the uploading marks. init must run first so the counter and header reflect what the
 * file already holds.
 */
package me.ele.wp.apfanswers.report;

import android.text.TextUtils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.util.HashMap;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

import me.ele.wp.apfanswers.aggregate.ByteConverter;
import me.ele.wp.apfanswers.aggregate.PayloadUtils;

/**
 * MmapManager
 */
public class MmapManager {
    /**
     * When this is set and AndroidInstantRuntime.support returns true for a method's key, that
     * method passes its arguments to ipc$dispatch and returns that result instead of running its
     * own body.
     */
    private static transient IpChange $ipChange;
    public static final String TAG = "MmapManager";

    /**
     * mmap文件映射区
     */
    public static MappedByteBuffer mappedBuffer;
    /**
     * mmap不可用时降级使用的heap内存
     */
    public static ByteBuffer heapBuffer;
    /**
     * Holds the last char form of the stored bytes produced by replayUnuploaded when the upload
     * mode is not byte-append.
     */
    private static char[] decodedChars;
    //Header结构体
    private static MethodMainData header = new MethodMainData();
    //回退Header结构体
    private static MethodMainData backupHeader = null;
    //日志ID计数器
    private static AtomicInteger logIdCounter = new AtomicInteger(MethodMainData.UNSET_VALUE);

    /**
     * Maps the buffer file and restores header and id counter from it, giving up after two failed
     * tries.
     */
    public static void init() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "76596")) {
            change.ipc$dispatch("76596", new Object[0]);
            return;
        }
        initWithRetry();
    }

    /**
     * If both tries fail, mappedBuffer stays null and getBuffer later hands out the heap buffer
     * instead, so logging continues without persistence.
     */
    private static void initWithRetry() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "76605")) {
            change.ipc$dispatch("76605", new Object[0]);
            return;
        }
        try {
            //第一次初始化 初始化Buffer异常时重试一次
            mapBuffer();
        } catch (Exception e1) {
            try {
                //第二次初始化 初始化Buffer异常时将异常记录
                mapBuffer();
            } catch (Exception e2) {
                AnswersManager.getInstance().logInternalError("ERROR_INIT_MMAP_FAILED", e2.toString());
            }
        }
    }

    /**
     * Opens the configured path read-write, maps the first getMaxBufferSize bytes, and then reads
     * the header so the id counter resumes from the stored current id.
     */
    private static void mapBuffer() throws Exception {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "76660")) {
            change.ipc$dispatch("76660", new Object[0]);
            return;
        }
        RandomAccessFile randomFile = null;
        final String bufferPath = SdkConfig.getBufferPath();
        try {
            randomFile = new RandomAccessFile(bufferPath, "rw");
            // Mapping a region beyond the file's end grows the file to that size, so a new file
            // becomes the full buffer on first use.
            mappedBuffer = randomFile.getChannel().map(FileChannel.MapMode.READ_WRITE, 0, SdkConfig.getMaxBufferSize());
            loadHeader();
            //从Header中读取currentLogId 恢复日志ID计数器
            setLogIdCounter(header.getCurrentLogId());
        } catch (Exception e) {
            throw e;
        } finally {
            // Closing the file here leaves the mapping usable, since a FileChannel mapping stays
            // valid after its channel is closed.
            if (randomFile != null) {
                try {
                    randomFile.close();
                } catch (IOException e) {
                    throw e;
                }
            }
        }

    }


    /**
     * True while a range has been handed out for upload and no result has arrived yet, which keeps
     * replayUnuploaded from sending the same bytes twice.
     */
    private static boolean hasPendingData() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "76612")) {
            return (Boolean) change.ipc$dispatch("76612", new Object[0]);
        }
        return header.getUploadingMinLogId() > MethodMainData.UNSET_VALUE && header.getUploadingSize() > 0;
    }

    /**
     * 重放未上传日志
     */
    public static void replayUnuploaded() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "76679")) {
            change.ipc$dispatch("76679", new Object[0]);
            return;
        }
        // Nothing is replayed when the buffer is empty, no lowest id is stored, or an upload is
        // already outstanding.
        if (header == null || header.getUsedSize() <= MethodMainData.UNSET_VALUE || header.getMinLogId() <= MethodMainData.UNSET_VALUE || hasPendingData()) {
            return;
        }

        // The whole used region becomes the uploading range, and it is written to the buffer
        // before dispatch so the result callback can match on logIdFrom.
        header.setUploadingMinLogId(header.getMinLogId());
        header.setUploadingSize(header.getUsedSize());
        getBuffer().putInt(MethodMainData.OFFSET_UPLOADING_MIN_ID, header.getUploadingMinLogId());
        getBuffer().putInt(MethodMainData.OFFSET_UPLOADING_SIZE, header.getUploadingSize());
        if (header.getUsedSize() > 0) {
            try {
                // Reads usedSize bytes starting at the data offset; the relative get moves the
                // buffer position, which is why the position is set first.
                byte[] bytes = new byte[header.getUsedSize()];
                ((Buffer) getBuffer()).position(MethodMainData.OFFSET_DATA);
                getBuffer().get(bytes);
                int uploadingMinLogId = header.getUploadingMinLogId();
                int currentLogId = header.getCurrentLogId();
                // In byte-append mode the raw bytes are queued; otherwise they are turned into a
                // null-terminated char array first, and both forms carry the id range from the
                // lowest to the current id.
                if (PayloadUtils.getNetAppend() == 1) {
                    LogDispatcher.enqueueBytes(bytes, uploadingMinLogId, currentLogId);
                } else {
                    decodedChars = ByteConverter.utf8BytesToNullTerminatedChars(bytes);
                    LogDispatcher.enqueueChars(decodedChars, uploadingMinLogId, currentLogId);
                }

            } catch (Exception e) {
                //恢复到初始状态
                writeFreshLog("", getLogIdCounter());
                AnswersLogger.logException(e);
            }

        }
    }

    /**
     * 上传结果回调，将上传成功的Record移除
     */
    public static void onUploadingLogResult(int logIdFrom, int logIdTo, boolean isUploadSuccess) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "76621")) {
            change.ipc$dispatch("76621", new Object[]{logIdFrom, logIdTo, isUploadSuccess});
            return;
        }
        AnswersLogger.logDebugWithTag(TAG, "---------- @@@@@ MmapManager   Mmap上传结果回调onUploadingLog logRange :" + logIdFrom + "-" + logIdTo + " isUploadSuccess:" + isUploadSuccess + " logData:" + header.toString());
        //当前未上传Record记录 或 当前未确认上传Record的最小ID与回调的minId不相等
        if (header == null || header.getUploadingMinLogId() != logIdFrom) {
            // A result for a range that is not the one currently uploading is logged and ignored,
            // and the buffer is left untouched.
            AnswersManager.getInstance().logInternalError("ERROR_UPLOAD_ID", "logid no exist:   " + logIdFrom + "  status:  " + isUploadSuccess);
            return;
        }
        try {
            // A snapshot of the header is taken before finishUpload so that a failure mid-way can
            // put both the object and the stored ints back.
            if (null == backupHeader) {
                backupHeader = new MethodMainData();
            }
            backupHeader.copyFrom(header);
            // Both success and failure go through finishUpload, which always clears the uploading
            // marks so the data can be replayed again later.
            finishUpload(logIdTo, isUploadSuccess);
        } catch (UnsatisfiedLinkError e0) {
            //恢复header
            setHeader(backupHeader);
            AnswersManager.getInstance().logInternalError("ERROR_ONUPLOAD_WRITE_MMAP_FAILED", e0.toString());
        } catch (Exception e) {
            //恢复header
            setHeader(backupHeader);
            AnswersManager.getInstance().logInternalError("ERROR_ONUPLOAD_WRITE_MMAP_FAILED", e.toString());
        }
    }


    /**
     * 将日志内容写入到共享内存
     */
    public static void writeLog(final String cls, final String mtd, final String tspec,final HashMap<String, Object> userMetrics,Set<String> contextFields, Set<String> globalVariables) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "76689")) {
            change.ipc$dispatch("76689", new Object[]{cls, mtd, tspec, userMetrics, contextFields, globalVariables});
            return;
        }
        // Builds one entry, then either appends it or, when it won't fit, hands off the stored
        // data and starts the buffer over with that entry. Every failure puts back the header and
        // counter from the snapshot.
        try {
            if (null == backupHeader) {
                backupHeader = new MethodMainData();
            }

            backupHeader.copyFrom(header);
            // nextLogId advances the counter before the entry exists, so each early return below
            // sets the counter back to the header's current id to reuse that id.
            String logData = LogPayload.buildLogEntry(cls, mtd, tspec, nextLogId(), userMetrics, contextFields, globalVariables);
            // An empty result from buildLogEntry is treated as a build failure and nothing is
            // written.
            if (TextUtils.isEmpty(logData)) {
                setLogIdCounter(header.getCurrentLogId());
                AnswersManager.getInstance().logInternalError("ERROR_PARSE_JSON", "");
                return;
            }
            // An entry that could not fit even in an empty data region is dropped with an error
            // rather than wrapping.
            if (logData.getBytes().length >=
                    SdkConfig.getMaxBufferSize() - MethodMainData.OFFSET_DATA) {
                AnswersManager.getInstance().logInternalError("ERROR_OVER_BUFFER_MAX_SIZE","");
                setLogIdCounter(header.getCurrentLogId());
                return;
            }

            // Sizes are compared in bytes from getBytes, not chars. Example: if the data region
            // holds C bytes and 300 are used, any entry of C-300 bytes or more takes the rollover
            // path.
            if (logData.getBytes().length >=
                    SdkConfig.getMaxBufferSize() - MethodMainData.OFFSET_DATA - header.getUsedSize()) {
                //空间不足 先交出已有数据再从头写入
                if (PayloadUtils.getNetAppend() == 1) {
                    // Byte-append mode hands over a header copy and only the data bytes, then
                    // rewrites the buffer with the new entry as its sole content and its id as
                    // both lowest and current.
                    byte[] bytes = new byte[header.getUsedSize()];
                    ((Buffer) getBuffer()).position(MethodMainData.OFFSET_DATA);
                    getBuffer().get(bytes);
                    LogDispatcher.enqueueRecord(new MethodMainData().copyFrom(header), bytes);
                    writeFreshLog(logData, getLogIdCounter());
                } else {
                    // The other mode copies usedSize plus the data offset bytes starting at the
                    // used-size field, so header fields travel with the data to writeRecord.
                    byte[] bytes = new byte[MethodMainData.OFFSET_DATA + header.getUsedSize()];
                    ((Buffer) getBuffer()).position(MethodMainData.OFFSET_USED_SIZE);
                    getBuffer().get(bytes);
                    LogDispatcher.writeRecord(new MethodMainData().copyFrom(header), bytes);
                    writeFreshLog(logData, getLogIdCounter());
                }
            } else {
                // Enough room is left, so the entry is added after the existing data.
                appendLog(logData);
            }

        } catch (UnsatisfiedLinkError e0) {
            try {
                // Both the counter and the header, including its stored ints, go back to the
                // snapshot taken at the start, undoing the id taken by nextLogId.
                setLogIdCounter(backupHeader.getCurrentLogId());
                setHeader(backupHeader);
                AnswersManager.getInstance().logInternalError("ERROR_WRITE_MMAP_FAILED", e0.toString());
            } catch (Exception e) {
            }
        } catch (Exception e) {
            try {
                setLogIdCounter(backupHeader.getCurrentLogId());
                setHeader(backupHeader);
                AnswersManager.getInstance().logInternalError("ERROR_WRITE_MMAP_FAILED", e.toString());
            } catch (Exception e1) {
            }
        }
    }


    /**
     * Returns the next id and wraps the counter back to UNSET_VALUE before incrementing when it is
     * negative or has reached 1000000.
     */
    private static int nextLogId() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "76590")) {
            return (Integer) change.ipc$dispatch("76590", new Object[0]);
        }

        int tempId = logIdCounter.get();
        // Example: at 999999 no reset happens and 1000000 is returned; the following call sees
        // 1000000, resets, and returns UNSET_VALUE plus one. The check and the increment are
        // separate steps, not one atomic update.
        if (tempId < 0 || tempId >= 1000000L) {
            logIdCounter.set(MethodMainData.UNSET_VALUE);
        }
        return logIdCounter.incrementAndGet();
    }


    /**
     * Reads the stored used size and resets the whole buffer when it falls outside the accepted
     * range; otherwise it loads the id fields into header.
     */
    private static MethodMainData loadHeader() throws Exception, UnsatisfiedLinkError {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "76642")) {
            return (MethodMainData) change.ipc$dispatch("76642", new Object[0]);
        }

        header.setUsedSize(getBuffer().getInt(MethodMainData.OFFSET_USED_SIZE));
        // A stored size not above the data offset, or larger than the data region can hold, is
        // taken as a bad or new file, and the buffer is started over empty.
        if (header.getUsedSize() <= MethodMainData.OFFSET_DATA || header.getUsedSize() > SdkConfig.getMaxBufferSize() - MethodMainData.OFFSET_DATA) {
            resetHeader();
        } else {
            // Uploading marks left from an earlier run are cleared, both stored and in memory, so
            // that replayUnuploaded sends the leftover data again after a restart.
            getBuffer().putInt(MethodMainData.OFFSET_UPLOADING_MIN_ID, MethodMainData.UNSET_VALUE);
            getBuffer().putInt(MethodMainData.OFFSET_UPLOADING_SIZE, MethodMainData.UNSET_VALUE);

            header.setUploadingMinLogId(MethodMainData.UNSET_VALUE);
            header.setUploadingSize(MethodMainData.UNSET_VALUE);
            header.setMinLogId(getBuffer().getInt(MethodMainData.OFFSET_MIN_LOG_ID));
            header.setCurrentLogId(getBuffer().getInt(MethodMainData.OFFSET_CURRENT_LOG_ID));
        }
        return header;
    }

    /**
     * On a confirmed upload, drops the uploaded prefix and moves the rest to the start of the data
     * region; in every case it clears the uploading marks.
     */
    private static void finishUpload(int logIdTo, boolean isUploadSuccess) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "76729")) {
            change.ipc$dispatch("76729", new Object[]{logIdTo, isUploadSuccess});
            return;
        }
        //正式处理Record状态
        if (isUploadSuccess && header.getUsedSize() >= header.getUploadingSize() && header.getUploadingSize() > 0) {

            // 丢弃上传成功的Record
            byte[] bytes = new byte[header.getUsedSize() - header.getUploadingSize()];
            ((Buffer) getBuffer()).position(MethodMainData.OFFSET_DATA + header.getUploadingSize());
            getBuffer().get(bytes);
            // Example: with 500 bytes used and 300 uploading, the 200 bytes at data offset plus
            // 300 are copied to the data offset, the lowest id becomes logIdTo plus one, and
            // usedSize becomes 200.
            if (bytes.length > 0) {
                //更新数据
                header.setMinLogId(logIdTo + 1);
                getBuffer().putInt(MethodMainData.OFFSET_MIN_LOG_ID, header.getMinLogId());
                getBuffer().putInt(MethodMainData.OFFSET_USED_SIZE, bytes.length);
                ((Buffer) getBuffer()).position(MethodMainData.OFFSET_DATA);
                getBuffer().put(bytes);
            } else {
                // 没有日志了
                header.setMinLogId(MethodMainData.UNSET_VALUE);
                header.setCurrentLogId(MethodMainData.UNSET_VALUE);
                getBuffer().putInt(MethodMainData.OFFSET_MIN_LOG_ID, header.getMinLogId());
                getBuffer().putInt(MethodMainData.OFFSET_CURRENT_LOG_ID, header.getCurrentLogId());
            }
            // When nothing remains, the ids are reset above and usedSize drops to zero here, which
            // makes replayUnuploaded skip the buffer from then on.
            header.setUsedSize(header.getUsedSize() - header.getUploadingSize());
            getBuffer().putInt(MethodMainData.OFFSET_USED_SIZE, header.getUsedSize());
        }
        //重置uploading数据信息
        header.setUploadingMinLogId(MethodMainData.UNSET_VALUE);
        // This runs on failure too, so a failed range stays in the buffer and is resent by the
        // next replay.
        header.setUploadingSize(MethodMainData.UNSET_VALUE);
        getBuffer().putInt(MethodMainData.OFFSET_UPLOADING_MIN_ID, header.getUploadingMinLogId());
        getBuffer().putInt(MethodMainData.OFFSET_UPLOADING_SIZE, header.getUploadingSize());
    }

    /**
     * Adds an entry already tagged with the counter's current id to the end of the data region and
     * updates the id fields to include it.
     */
    private static void appendLog(String logData) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "76719")) {
            change.ipc$dispatch("76719", new Object[]{logData});
            return;
        }
        // The first entry after the buffer was emptied becomes the lowest id of the stored range.
        if (header.getMinLogId() <= MethodMainData.UNSET_VALUE) {
            header.setMinLogId(getLogIdCounter());
            getBuffer().putInt(MethodMainData.OFFSET_MIN_LOG_ID, getLogIdCounter());
        }
        header.setCurrentLogId(getLogIdCounter());
        getBuffer().putInt(MethodMainData.OFFSET_CURRENT_LOG_ID, getLogIdCounter());
        // The uploading lowest id is rewritten unchanged, keeping the stored value equal to the
        // one in memory.
        getBuffer().putInt(MethodMainData.OFFSET_UPLOADING_MIN_ID, header.getUploadingMinLogId());

        if (!TextUtils.isEmpty(logData)) {
            // The entry goes at the data offset plus the old used size, and the stored size is
            // written only after the bytes are in place.
            int lengthBase = header.getUsedSize();
            header.setUsedSize(lengthBase + logData.getBytes().length);
            ((Buffer) getBuffer()).position(MethodMainData.OFFSET_DATA + lengthBase);
            getBuffer().put(logData.getBytes());
            getBuffer().putInt(MethodMainData.OFFSET_USED_SIZE, header.getUsedSize());
        }
    }

    /**
     * Overwrites every header field and puts logData as the only stored data, with the given id as
     * both lowest and current id.
     */
    private static void writeFreshLog(String logData, int currentLogId) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "76723")) {
            change.ipc$dispatch("76723", new Object[]{logData, currentLogId});
            return;
        }

        ((Buffer) getBuffer()).clear();
        // clear only resets position and limit; old bytes stay past the new used size but are no
        // longer counted.
        header.setUsedSize(logData.getBytes().length);
        header.setUploadingMinLogId(MethodMainData.UNSET_VALUE);
        header.setUploadingSize(MethodMainData.UNSET_VALUE);
        header.setMinLogId(currentLogId);
        header.setCurrentLogId(currentLogId);

        getBuffer().putInt(MethodMainData.OFFSET_USED_SIZE, header.getUsedSize());
        getBuffer().putInt(MethodMainData.OFFSET_UPLOADING_MIN_ID, header.getUploadingMinLogId());
        getBuffer().putInt(MethodMainData.OFFSET_UPLOADING_SIZE, header.getUploadingSize());
        getBuffer().putInt(MethodMainData.OFFSET_MIN_LOG_ID, header.getMinLogId());
        getBuffer().putInt(MethodMainData.OFFSET_CURRENT_LOG_ID, header.getCurrentLogId());

        // With an empty string only the header is rewritten, which leaves a buffer with zero bytes
        // in use.
        if (!TextUtils.isEmpty(logData)) {
            ((Buffer) getBuffer()).position(MethodMainData.OFFSET_DATA);
            getBuffer().put(logData.getBytes());
        }
    }

    /**
     * Installs a new AtomicInteger instead of setting the old one, using UNSET_VALUE for any id
     * that is negative or at least 1000000, the same range rule nextLogId applies.
     */
    private static void setLogIdCounter(int currentLogId) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "76650")) {
            change.ipc$dispatch("76650", new Object[]{currentLogId});
            return;
        }
        if (currentLogId < 0 || currentLogId >= 1000000L) {
            logIdCounter = new AtomicInteger(MethodMainData.UNSET_VALUE);
        } else {
            logIdCounter = new AtomicInteger(currentLogId);
        }
    }

    /**
     * Returns the id most recently handed out by nextLogId, or the value restored by
     * setLogIdCounter.
     */
    public static int getLogIdCounter() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "76588")) {
            return (Integer) change.ipc$dispatch("76588", new Object[0]);
        }
        return logIdCounter.get();
    }

    /**
     * Replaces the header object and writes an empty buffer whose ids are all UNSET_VALUE.
     */
    private static void resetHeader() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "76602")) {
            change.ipc$dispatch("76602", new Object[0]);
            return;
        }
        header = new MethodMainData();
        writeFreshLog("", MethodMainData.UNSET_VALUE);
    }

    /**
     * Adopts the given object as the header itself, not a copy, and writes all five fields to the
     * buffer; a failed write is dropped, leaving memory and buffer possibly different.
     */
    private static void setHeader(MethodMainData targetHeader) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "76633")) {
            change.ipc$dispatch("76633", new Object[]{targetHeader});
            return;
        }

        header = targetHeader;
        try {
            getBuffer().putInt(MethodMainData.OFFSET_USED_SIZE, header.getUsedSize());
            getBuffer().putInt(MethodMainData.OFFSET_UPLOADING_MIN_ID, header.getUploadingMinLogId());
            getBuffer().putInt(MethodMainData.OFFSET_UPLOADING_SIZE, header.getUploadingSize());
            getBuffer().putInt(MethodMainData.OFFSET_MIN_LOG_ID, header.getMinLogId());
            getBuffer().putInt(MethodMainData.OFFSET_CURRENT_LOG_ID, header.getCurrentLogId());
        } catch (Exception e) {
            // 设置失败无补救
        }
    }


    /**
     * 返回当前可用内存空间
     */
    public static ByteBuffer getBuffer() {
        // Prefers the mapped file, then an existing heap buffer, and allocates the heap buffer
        // only on first need. After that, later calls keep returning the same buffer.
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "76582")) {
            return (ByteBuffer) change.ipc$dispatch("76582", new Object[0]);
        }
        //获取mmap buffer
        if (null != mappedBuffer) {
            return mappedBuffer;
        }
        //获取heap buffer
        if (null != heapBuffer) {
            return heapBuffer;
        }
        //降级:初始化为heap buffer
        heapBuffer = ByteBuffer.allocate((int) SdkConfig.getMaxBufferSize());
        return heapBuffer;
    }


}
