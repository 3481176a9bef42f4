/*
 * Keeps log entries in a fixed-size byte region. The region is memory-mapped from the cache file
 * when possible and kept on the heap otherwise. It holds a 20-byte header of five ints (used size,
 * uploading min id, uploading size, min id, current id), followed by the entry bytes. write
 * appends each formatted entry under a rising sequence id. When an entry no longer fits, write
 * hands the whole region to LogThreadManager and restarts it with that entry. flushPending marks
 * the current contents as uploading and passes them on, and onUploadingLog drops the uploaded
 * prefix on success or just clears the mark. The in-memory header mirrors the buffer header and is
 * copied into backupHeader before each change, so a failure can restore both.
 */
package me.ele.wp.apfanswers.storage;

import android.text.TextUtils;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.util.HashMap;
import java.util.concurrent.atomic.AtomicInteger;

import me.ele.wp.apfanswers.util.ByteConverter;
import me.ele.wp.apfanswers.device.LogMerger;

public class MmapManager {

    public static final String TAG = "MmapManager";

    /**
     * Region backed by the cache file; it stays null when mapping fails, and getBuffer then falls
     * back to heapBuffer.
     */
    public static MappedByteBuffer mappedBuffer = null;
    /**
     * Heap region of the same size, created lazily by getBuffer only when no mapping exists; its
     * contents live only in process memory.
     */
    public static ByteBuffer heapBuffer = null;
    /**
     * In-memory copy of the five header ints; each method that changes it also writes the matching
     * offsets in the buffer.
     */
    private static LogStatus header = new LogStatus();
    /**
     * Snapshot taken before write and before upload handling, restored by saveHeader when they
     * throw.
     */
    private static LogStatus backupHeader = null;
    private static char[] lastData;
    /**
     * Last issued log id; -1 means the next id will be 0.
     */
    private static AtomicInteger sequence = new AtomicInteger(-1);

    /**
     * 入口初始化，进行Mmap映射
     *
     */
    public static void init() {
        mapFile();
    }

    /**
     * mmap日志文件
     * <p>
     * mappedBuffer失败则字节使用HeapByteBuffer
     */
    private static void mapFile() {
        // Mapping is tried twice; if both attempts throw, only an internal error is reported and
        // getBuffer later falls back to the heap.
        try {
            doMap();
        } catch (Exception e) {
            try {
                doMap();
            } catch (Exception e1) {
                AnswersManager.getInstance().reportInternalError("ERROR_INIT_MMAP_FAILED", e1.toString());
            }
        }
    }

    /**
     * mmap日志文件
     */
    private static void doMap() throws Exception {
        RandomAccessFile randomFile = null;
        try {
            String logCachePath = AnswersConfig.getBufferCachePath();
            try {
                randomFile = new RandomAccessFile(logCachePath, "rw");
                // Maps the full configured buffer size read-write; a mapping stays valid after its
                // file is closed below.
                mappedBuffer = randomFile.getChannel().map(FileChannel.MapMode.READ_WRITE, 0, AnswersConfig.getBufferMaxSize());
                // The header must be read before the sequence is set, because the sequence resumes
                // from the stored current id.
                readHeader();
                setSequence(header.getCurrentLogId());
            } catch (Exception e) {
                throw e;
            } finally {
                if (randomFile != null) {
                    try {
                        randomFile.close();
                    } catch (IOException e) {
                        throw e;
                    }
                }
            }
        } catch (Exception e) {
            throw e;
        }
    }

    /**
     * 是否有上报中的日志
     *
     * @return true：有日志，false：无日志
     */
    private static boolean hasPendingData() {
        // Both a set uploading min id and a positive uploading size are required; -1 in either
        // means no upload is outstanding.
        if (header.getUploadingMinLogId() > -1 && header.getUploadingSize() > 0) {
            return true;
        }
        return false;
    }

    /**
     * 如果缓冲区有日志，直接读取所有日志缓存到文件
     */
    public static void flushPending() {

        // Skipped when nothing was logged since a reset (min id -1) or an upload is still pending,
        // so one region is not handed off twice.
        if (header != null && header.getUsedSize() > -1 && header.getMinLogId() > -1) {
            if (!hasPendingData()) {
                // The whole used area becomes the uploading range, mirrored at offsets 4 and 8 so
                // onUploadingLog can later match it by min id.
                header.setUploadingMinLogId(header.getMinLogId());
                header.setUploadingSize(header.getUsedSize());

                getBuffer().putInt(4, header.getUploadingMinLogId());//uploading minid
                getBuffer().putInt(8, header.getUploadingSize());//uploading size


                if (header.getUsedSize() > 0) {
                    try {
                        byte[] data = new byte[header.getUsedSize()];
                        ((Buffer) getBuffer()).position(20);
                        getBuffer().get(data);
                        //直接持久化到文件
                        int min = header.getUploadingMinLogId();
                        int max = header.getCurrentLogId();
                        // Net-append mode passes the raw bytes; otherwise the bytes are decoded to
                        // chars first and kept in lastData.
                        if (LogMerger.getNetAppend() == 1) {
                            LogThreadManager.writeCleanupBytes(data, min, max);
                        } else {
                            lastData = ByteConverter.decodeNullTerminated(data);
                            LogThreadManager.writeCleanupChars(lastData, min, max);
                        }
                    } catch (Exception e) {
                        // On failure the region is emptied but the sequence is kept, so later ids
                        // keep rising.
                        writeHeader("", getSequence());
                        AnswersLog.logThrowable(e);
                    }
                }
            }
        }
    }



    /**
     * 日志上传回调，根据是否上传成功进行日志处理
     * <p>
     * 这里处理比较巧妙，如果上传成功，需要根据原来的头部信息进行处理。如果处理过程中出现异常，需要恢复原来的头部信息。
     *
     * @param logMinId   上传日志最小id
     * @param logMaxId   上传日志最大id
     * @param isSuccess  是否上传成功
     */
    public static void onUploadingLog(int logMinId, int logMaxId, boolean isSuccess) {
        AnswersLog.debugWithTag(TAG, "---------- @@@@@ MmapManager   Mmap上传结果回调onUploadingLog logRange :" + logMinId + "-" + logMaxId + " isUploadSuccess:" + isSuccess + " logData:" + header.toString());

        // Only a result for the range currently marked as uploading is applied; a result with any
        // other min id is reported and ignored.
        if (header != null && header.getUploadingMinLogId() == logMinId) {
            try {
                if (backupHeader == null) {
                    backupHeader = new LogStatus();
                }
                backupHeader.copyFrom(header);
                updateAfterUpload(logMaxId, isSuccess);
            } catch (UnsatisfiedLinkError e) {
                // Restores the snapshot both in memory and at all five header offsets.
                saveHeader(backupHeader);
                AnswersManager.getInstance().reportInternalError("ERROR_ONUPLOAD_WRITE_MMAP_FAILED", e.toString());
            } catch (Exception e) {
                saveHeader(backupHeader);
                AnswersManager.getInstance().reportInternalError("ERROR_ONUPLOAD_WRITE_MMAP_FAILED", e.toString());
            }
        } else {
            AnswersManager.getInstance().reportInternalError("ERROR_UPLOAD_ID", "logid no exist:   " + logMinId + "  status:  " + isSuccess);
        }
    }

    /**
     * 1.写头部信息，设置日志id，记录大小信息
     * <p>
     * 2.日志写入mappedbuffer
     * <p>
     * 如果本次写入超出缓冲区剩余空间，先把缓冲区中的日志交给LogThreadManager写文件，再用本条日志重置缓冲区
     */
    public static void write(String appKey, String key, String subKey, HashMap<String, Object> map) {
        try {
            if (backupHeader == null) {
                backupHeader = new LogStatus();
            }
            backupHeader.copyFrom(header);
            // Takes the next id before formatting; each early return below rolls the sequence back
            // to the stored current id, so that id is not consumed.
            String logData = LogFormatter.buildLogEntry(appKey, key, subKey, nextSequence(), map);
            if (TextUtils.isEmpty(logData)) {
                setSequence(header.getCurrentLogId());
                AnswersManager.getInstance().reportInternalError("ERROR_PARSE_JSON", "");
                return;
            }
            // An entry that could never fit even in an empty region is dropped, e.g. 980 or more
            // bytes with a 1000-byte buffer.
            if (logData.getBytes().length >= AnswersConfig.getBufferMaxSize() - 20L) {
                AnswersManager.getInstance().reportInternalError("ERROR_OVER_BUFFER_MAX_SIZE", "");
                setSequence(header.getCurrentLogId());
                return;
            }
            // Rolls over when the entry would reach the remaining space. With a 1000-byte buffer
            // and 900 bytes used, 80 bytes are free, so an 80-byte entry rolls over and a 79-byte
            // one is appended.
            if (logData.getBytes().length >= AnswersConfig.getBufferMaxSize() - 20L - header.getUsedSize()) {

                if (LogMerger.getNetAppend() == 1) {
                    // Net-append mode hands off only the entry bytes plus a header copy; the other
                    // mode hands off header and entries together, read from offset 0.
                    byte[] fileData = new byte[header.getUsedSize()];
                    ((Buffer) getBuffer()).position(20);
                    getBuffer().get(fileData);
                    LogStatus h = new LogStatus().copyFrom(header);

                    LogThreadManager.writeLogBytes(h, fileData);
                    // Restarts the region with the new entry alone, whose id becomes both the min
                    // and the current id.
                    writeHeader(logData, getSequence());
                } else {
                    byte[] fileData = new byte[header.getUsedSize() + 20];
                    ((Buffer) getBuffer()).position(0);
                    getBuffer().get(fileData);
                    LogThreadManager.writeFileLog(new LogStatus().copyFrom(header), fileData);
                    writeHeader(logData, getSequence());
                }
            } else {
                MmapManager.writeBody(logData);
            }
        } catch (UnsatisfiedLinkError e) {
            // Rolls back both the sequence and the header; a failure during the rollback is
            // swallowed.
            try {
                setSequence(backupHeader.getCurrentLogId());
                saveHeader(backupHeader);
                AnswersManager.getInstance().reportInternalError("ERROR_WRITE_MMAP_FAILED", e.toString());
            } catch (Exception e1) {
            }
        } catch (Exception e) {
            try {
                setSequence(backupHeader.getCurrentLogId());
                saveHeader(backupHeader);
                AnswersManager.getInstance().reportInternalError("ERROR_WRITE_MMAP_FAILED", e.toString());
            } catch (Exception e1) {
            }
        }
    }

    /**
     * 获取自增长sequence
     * <p>
     * 这里读取一定要保证顺序的同步，所以都是顺序+1
     */
    private static int nextSequence() {
        // Ids wrap: from -1, or once the counter reaches 1,000,000, it is set to -1, so the next
        // id is 0.
        int current = sequence.get();
        if (current < 0 || current >= 1000 * 1000L) {
            sequence.set(-1);
        }
        return sequence.incrementAndGet();
    }

    /**
     * 读取头部信息，数据不合法时重置header
     */
    private static LogStatus readHeader() throws Exception, UnsatisfiedLinkError {
        header.setUsedSize(getBuffer().getInt(0));
        // A stored used size is accepted only when it is above 20 and within the data area. A
        // stored uploading range is cleared so flushPending can hand the data off again.
        if (header.getUsedSize() > 20 && header.getUsedSize() <= AnswersConfig.getBufferMaxSize() - 20L) {
            getBuffer().putInt(4, -1);
            getBuffer().putInt(8, -1);
            header.setUploadingMinLogId(-1);
            header.setUploadingSize(-1);

            header.setMinLogId(getBuffer().getInt(12));
            header.setCurrentLogId(getBuffer().getInt(16));
            return header;
        }
        // Any other stored size, including 0, empties the region and sets all ids to -1.
        resetHeader();
        return header;
    }

    /**
     * 上传完毕后，更新头部信息
     *
     * @param logMaxId  日志最大id
     * @param isSuccess 是否上传成功
     */
    private static void updateAfterUpload(int logMaxId, boolean isSuccess) {
        if (isSuccess) {
            // Trims only when the uploaded prefix lies within the used area. For example, used 500
            // and uploading 300 moves the 200 bytes at offsets 320..519 down to offset 20 and
            // leaves a used size of 200.
            if (header.getUsedSize() >= header.getUploadingSize() && header.getUploadingSize() > 0) {
                byte[] newData = new byte[header.getUsedSize() - header.getUploadingSize()];
                ((Buffer) getBuffer()).position(header.getUploadingSize() + 20);
                getBuffer().get(newData);
                if (newData.length > 0) {
                    // Entries appended during the upload follow the uploaded range, so the new min
                    // id is logMaxId + 1.
                    header.setMinLogId(logMaxId + 1);
                    getBuffer().putInt(12, header.getMinLogId());//min log id

                    getBuffer().putInt(0, newData.length);//logsize
                    ((Buffer) getBuffer()).position(20);

                    getBuffer().put(newData);//log data
                } else {
                    // Nothing remains, so both ids are marked unset and the next writeBody sets
                    // the min id again.
                    header.setMinLogId(-1);
                    header.setCurrentLogId(-1);
                    getBuffer().putInt(12, header.getMinLogId());//min log id
                    getBuffer().putInt(16, header.getCurrentLogId());//max log id
                }
                header.setUsedSize(header.getUsedSize() - header.getUploadingSize());
                getBuffer().putInt(0, header.getUsedSize());//logsize
            }
        }
        // Runs after success and failure alike, clearing the uploading mark so flushPending can
        // hand off the region again.
        header.setUploadingMinLogId(-1);
        header.setUploadingSize(-1);
        getBuffer().putInt(4, header.getUploadingMinLogId());
        getBuffer().putInt(8, header.getUploadingSize());
    }

    /**
     * 追加日志内容并更新头部
     */
    private static void writeBody(String data) {
        // The first entry after an empty region sets the min id.
        if (header.getMinLogId() <= -1) {
            header.setMinLogId(getSequence());
            getBuffer().putInt(12, getSequence());//min log id
        }
        header.setCurrentLogId(getSequence());
        getBuffer().putInt(16, getSequence());//max log id
        getBuffer().putInt(4, header.getUploadingMinLogId());//uploading min id

        if (!TextUtils.isEmpty(data)) {
            // Appends at offset 20 plus the used size; byte lengths come from the default charset,
            // the same measure as the size checks in write.
            int offset = header.getUsedSize();
            header.setUsedSize(offset + data.getBytes().length);
            ((Buffer) getBuffer()).position(20 + offset);
            getBuffer().put(data.getBytes());
            getBuffer().putInt(0, header.getUsedSize());//logsize
        }
    }

    /**
     * 重置缓冲区，写入头部和日志内容
     */
    private static void writeHeader(String data, int lastSequence) {
        ((Buffer) getBuffer()).clear();
        // The clear above resets only position and limit; older bytes past the new used size
        // remain but are never read, because the used size bounds every read.
        header.setUsedSize(data.getBytes().length);
        header.setUploadingMinLogId(-1);
        header.setUploadingSize(-1);
        header.setMinLogId(lastSequence);
        header.setCurrentLogId(lastSequence);

        getBuffer().putInt(0, header.getUsedSize());//logsize
        getBuffer().putInt(4, header.getUploadingMinLogId());
        getBuffer().putInt(8, header.getUploadingSize());
        getBuffer().putInt(12, header.getMinLogId());//min log id
        getBuffer().putInt(16, header.getCurrentLogId());//max log id

        if (!TextUtils.isEmpty(data)) {
            ((Buffer) getBuffer()).position(20);
            getBuffer().put(data.getBytes());
        }
    }

    /**
     * Installs a new counter; a stored id outside 0..999,999 restarts the ids at 0.
     */
    private static void setSequence(int seq) {
        if (seq < 0 || seq >= 1000 * 1000L) {
            sequence = new AtomicInteger(-1);
        } else {
            sequence = new AtomicInteger(seq);
        }
    }

    public static int getSequence() {
        return sequence.get();
    }

    /**
     * 重置header
     */
    private static void resetHeader() {
        // Leaves a used size of 0 and all ids at -1.
        header = new LogStatus();
        writeHeader("", -1);
    }

    /**
     * 恢复header数据
     */
    private static void saveHeader(LogStatus header) {
        // The passed object itself becomes the live header; errors while writing the offsets are
        // swallowed.
        MmapManager.header = header;
        try {
            getBuffer().putInt(0, MmapManager.header.getUsedSize());//logsize
            getBuffer().putInt(4, MmapManager.header.getUploadingMinLogId());
            getBuffer().putInt(8, MmapManager.header.getUploadingSize());
            getBuffer().putInt(12, MmapManager.header.getMinLogId());//min log id
            getBuffer().putInt(16, MmapManager.header.getCurrentLogId());//max log id
        } catch (Exception e) {
        }
    }


    /**
     * 每次获取都做下检查，如果失效，就用heapbuffer
     */
    public static ByteBuffer getBuffer() {

        // The mapped region is used whenever mapping succeeded; otherwise one heap buffer of the
        // configured size is created on first use and reused.
        if (mappedBuffer != null) {
            return mappedBuffer;
        }

        if (heapBuffer != null) {
            return heapBuffer;
        }

        heapBuffer = ByteBuffer.allocate((int) AnswersConfig.getBufferMaxSize());
        return heapBuffer;
    }

}
