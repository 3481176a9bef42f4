/*
 * Stores serialized OrangeProtoKV records in one memory-mapped file: a 64-byte header holds the
 * schema version at offset 0, the end of the record data at offset 12 and the largest record size
 * at offset 16, and records follow it back to back. loadFile opens the file, grows it to at least
 * 1 MiB, and then either reads the header or initialises it. writeKVs appends a batch at the
 * current end position, growing the file first when needed, and returns the absolute offset where
 * the batch starts. readKV later parses a record from an offset and length, through a read-only
 * mapping that is created lazily and shared. freeFile releases mappings selected by a bit mask and
 * closes the file once the read and write mappings are both gone.
 */
package com.taobao.orange.v2.cache;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.taobao.orange.proto.nano.OrangeProtoKV;
import com.taobao.orange.util.OLog;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.util.List;

/**
 * orange协议buffers格式内存映射config本地对象缓存文件
 */
public class ConfigProtoFile extends BaseProtoFile {
    private static final String TAG = "V2.ConfigProtoFile";
    /**
     * Orange配置数据 protobuf 存储文件名
     */
    public static final String ORANGE_CONFIG_FILE = "proto_configs";
    /**
     * 默认config文件大小 1M
     */
    private static final int DEFAULT_CONFIG_FILE_SIZE = 1024 * 1024;

    /**
     * Records start right after the header, and only these 64 bytes are mapped as the header, so
     * the header fields at offsets 0, 12 and 16 must stay below this bound.
     */
    public static final int DEFAULT_KV_START_POSITION = 64;

    /**
     * Written into a new file; a version of 0 read from the header means the file was never
     * initialised.
     */
    public static final int SCHEMA_VERSION_V1 = 1;

    /**
     * 加载因子
     */
    private static float CONFIGS_FILE_LOAD_FACTOR = 0.75f;

    /**
     * configs 文件长度
     */
    private long mConfigsFileSize;
    /**
     * KV数据结束位置
     */
    private int mConfigsEndPosition;
    /**
     * KV最大长度
     */
    private int mMaxKVByteSize;
    /**
     * buffers,header
     */
    private MappedByteBuffer mMBB4ConfigsHeader;
    /**
     * 读取buffers
     */
    private volatile MappedByteBuffer mMBB4ConfigsRead;
    /**
     * 写入buffers
     */
    private MappedByteBuffer mMBB4ConfigsWrite;
    /**
     * 共享读取缓冲数组
     */
    private byte[] mBufferRead;
    /**
     * 是否需要重排
     */
    private boolean mNeedReorder = false;
    /**
     * 默认4K缓存
     */
    private static final int DEFAULT_BUFFER_SIZE = 4 * 1024;


    /**
     * The largest record size stays 0 until loadFile reads it from an existing header; the shared
     * read buffer is sized from it.
     */
    ConfigProtoFile() {
        super(ORANGE_CONFIG_FILE);
        mMaxKVByteSize = 0;
    }

    ConfigProtoFile(String fileName) {
        super(fileName);
        mMaxKVByteSize = 0;
    }


    @Override
    public void loadFile() throws IOException {
        //判断版本，避免重复加载以及init
        if (mSchemaVersion != 0 && mFileChannel != null) {
            // Returns early only when a version was loaded and the channel is still open, so after
            // freeFile closes the channel the file is opened and the header is read again.
            return;
        }
        long startTime = System.nanoTime();
        checkFile();
        try {
            mRaf = new RandomAccessFile(mFile, "rw");//写模式，允许应用扩展文件长度
            mFileChannel = mRaf.getChannel();

            //加载文件大小记录
            mConfigsFileSize = mFileChannel.size();
            // A file smaller than 1 MiB, including a newly created empty one, is extended to 1 MiB
            // so the header and the first records fit; a larger file keeps its size.
            if (mConfigsFileSize < DEFAULT_CONFIG_FILE_SIZE) {
                mRaf.setLength(DEFAULT_CONFIG_FILE_SIZE);
                mConfigsFileSize = DEFAULT_CONFIG_FILE_SIZE;
            }
            //加载Header,MMP映射文件
            mMBB4ConfigsHeader = map(mFileChannel, FileChannel.MapMode.READ_WRITE, 0, DEFAULT_KV_START_POSITION);
            // 校验schema版本号，为0表示新文件
            mSchemaVersion = readConfigsSchemaVersion();
            // For a new file the version becomes 1, the data end becomes 64 (right after the
            // header) and the largest record size stays 0; for an existing file both values are
            // read back, so appends continue after the last stored record.
            if (mSchemaVersion == 0) {
                mSchemaVersion = SCHEMA_VERSION_V1;
                writeConfigsSchemaVersion(mSchemaVersion);
                mConfigsEndPosition = DEFAULT_KV_START_POSITION;
                writeConfigsEndPosition(mConfigsEndPosition);
            } else {
                mConfigsEndPosition = readConfigsEndPosition();
                mMaxKVByteSize = readConfigsMaxKVByteSize();
            }
        } catch (Exception e) {
            // The error is logged but not rethrown; freeFile(3) leaves both mappings null, so it
            // also closes the channel and the file, and mMapConfigs then reports the null channel
            // as FileNotFoundException.
            OLog.e(TAG, "loadFile", e);
            // 释放读映射(1)与header/写映射(2)
            freeFile(3);
        }

        if (OLog.isPrintLog(2)) {
            OLog.i(TAG, "[PROCESS RECORD] loadConfigsFile",
                "time(us)", (System.nanoTime() - startTime) / 1000,
                "schemaVersion", mSchemaVersion,
                "configsEndPosition", mConfigsEndPosition
            );
        }
    }

    /**
     * Bit 1 selects the read mapping and bit 2 selects the write and header mappings, so 3 frees
     * all of them. The channel, the file and the end position are released only when neither the
     * read mapping nor the write mapping remains.
     */
    @Override
    public void freeFile(int type) throws IOException {
        // 读映射
        if ((type & 1) != 0) {
            unmap(mMBB4ConfigsRead);
            mMBB4ConfigsRead = null;
        }
        //Write&Header 独立，同时释放
        if ((type & 2) != 0) {
            unmap(mMBB4ConfigsWrite);
            mMBB4ConfigsWrite = null;
            unmap(mMBB4ConfigsHeader);
            mMBB4ConfigsHeader = null;
        }
        //所有内存映射释放完毕时
        if (mMBB4ConfigsRead == null && mMBB4ConfigsWrite == null) {
            if (mFileChannel != null) {
                mFileChannel.close();
                mFileChannel = null;
            }
            if (mRaf != null) {
                mRaf.close();
                mRaf = null;
            }
            // With the end position at 0, readKV rejects every range until loadFile reads the
            // header again.
            mConfigsEndPosition = 0;
        }
    }

    /**
     * Creates the read mapping and the shared read buffer ahead of time, opening the file first if
     * it is not loaded.
     */
    public void init() throws IOException {
        mMapConfigs4Read();
    }

    /**
     * 判断是否需要重排
     */
    public boolean isNeedReorder() {
        // Set by writeKVs and expandConfigFile; nothing in this class sets it back to false.
        return mNeedReorder;
    }


    /**
     * 读取单个KV
     */
    public OrangeProtoKV readKV(int start, int len, boolean shared) throws IOException {
        // Maps the file on the first call only; later calls return early because the read mapping
        // already exists.
        mMapConfigs4Read();
        if (mMBB4ConfigsRead == null) {
            throw new IOException("MMap fail, mMBB4ConfigsRead is null");
        }
        // The range [start, start+len) must lie inside the written data, and the check is written
        // as end minus start to avoid overflowing an int. For example, with end 200, start 150 and
        // len 60, 50 < 60, so the call is rejected.
        if (start < 0 || start >= mConfigsEndPosition || len < 0 || (mConfigsEndPosition - start) < len) {
            throw new IOException("Cross-border, start:" + start + ",len:" + len);
        }
        byte[] bufferTmp;
        // The shared path reuses mBufferRead and moves the position of the common read mapping, so
        // len must not exceed the largest record size recorded. The other path copies into a new
        // array through a duplicate that has its own position.
        if (shared) {
            bufferTmp = mBufferRead;
            mMBB4ConfigsRead.position(start);
            if (len > mBufferRead.length) {
                throw new IOException("Buffer is too small, len:" + len + ", buffer length:" + mBufferRead.length);
            }
            mMBB4ConfigsRead.get(mBufferRead, 0, len);
        } else {
            bufferTmp = new byte[len];
            final ByteBuffer bb = mMBB4ConfigsRead.duplicate();// 线程安全
            bb.position(start);
            bb.get(bufferTmp, 0, len);
        }
        // Only the first len bytes are parsed, because the shared buffer can be longer than the
        // record.
        final CodedInputByteBufferNano cis = CodedInputByteBufferNano.newInstance(bufferTmp, 0, len);
        return OrangeProtoKV.parseFrom(cis);
    }

    /**
     * 批量写入KV，返回写入起始位置
     */
    public int writeKVs(List<OrangeProtoKV> protoKVS, int writeLen, int maxKVByteSize) throws IOException {
        // writeLen must be the total serialized size of the batch. The array is exactly that long,
        // so a smaller value makes the nano writer run out of space, and any unused tail is still
        // written as zero bytes and counted in the end position.
        if (protoKVS.isEmpty()) {
            throw new IOException("protoKVS is empty");
        }
        // Returns immediately when the file is already loaded.
        loadFile();//可能未初始化
        // The file is grown before mapping so that the region [end, end+writeLen) exists inside
        // the file.
        if (needExpand(writeLen)) {
            expandConfigFile(writeLen);
        }
        // The write mapping is replaced on every call so that it starts at the current end and
        // covers exactly writeLen bytes, which is why put() needs no offset.
        mMapConfigs4Write(writeLen);
        if (mMBB4ConfigsWrite == null) {
            throw new IOException("MMap fail, mMBB4ConfigsWrite is null");
        }
        // The returned value is the absolute file offset of the first record in this batch.
        final int startPos = mConfigsEndPosition;
        final byte[] bufferTmp = new byte[writeLen];
        final CodedOutputByteBufferNano cos = CodedOutputByteBufferNano.newInstance(bufferTmp);
        for (int i = 0; i < protoKVS.size(); i++) {
            protoKVS.get(i).writeTo(cos);
        }

        mMBB4ConfigsWrite.put(bufferTmp);
        // The end position is advanced, in memory and in the header, only after the bytes are in
        // the mapping.
        mConfigsEndPosition += writeLen;
        writeConfigsEndPosition(mConfigsEndPosition);

        // The largest record size only grows and is saved so that a reloaded file sizes its shared
        // buffer correctly; an existing mBufferRead keeps the size it had when the read mapping
        // was created.
        if(maxKVByteSize > mMaxKVByteSize) {
            mMaxKVByteSize = maxKVByteSize;
            writeConfigsMaxKVByteSize(maxKVByteSize);
        }
        // For a 1 MiB file the limit is 786432 bytes, and the flag is set once the data end passes
        // it.
        if (mConfigsEndPosition > mConfigsFileSize * CONFIGS_FILE_LOAD_FACTOR) {
            mNeedReorder = true;
        }
        return startPos;
    }

    /**
     * 扩展
     */
    private void expandConfigFile(int writeLen) throws IOException {
        // Grows in 1 MiB steps until the free space after the data end covers writeLen. For
        // example, size 1048576, end 1000000 and writeLen 2000000 give 2097152 (free 1097152, too
        // small) and then 3145728 (free 2145728), so the loop stops there.
        if (mFile != null) {
            long newFileSize = mConfigsFileSize;
            do {
                newFileSize += DEFAULT_CONFIG_FILE_SIZE;
            } while ((newFileSize - mConfigsEndPosition) < writeLen);
            OLog.e(TAG, "[PROCESS RECORD] expandConfigFile",
                "write len", writeLen, "oldFileSize", mConfigsFileSize, "newFileSize", newFileSize);
            mRaf.setLength(newFileSize);
            mConfigsFileSize = newFileSize;
            mNeedReorder = true;
        } else {
            throw new FileNotFoundException(mFileName + " File null");
        }
    }

    private void mMapConfigs4Read() throws IOException {
        mMapConfigs(true, 0);
    }

    private void mMapConfigs4Write(int writeLen) throws IOException {
        mMapConfigs(false, writeLen);
    }

    /**
     * configs进行内存映射
     */
    private void mMapConfigs(boolean readMode, int writeLen) throws IOException {
        long startTime = System.nanoTime();

        // Checked twice so that concurrent first callers run loadFile only once.
        if (mFileChannel == null) {
            synchronized (this) {
                if (mFileChannel == null) {
                    loadFile();//初始化-从头开始
                    if (mFileChannel == null) {
                        throw new FileNotFoundException("FileChannel load fail");
                    }
                }
            }
        }

        if (readMode && mMBB4ConfigsRead != null) {
            return;
        }

        // The read mapping covers bytes 0 up to the data end as it stands at mapping time. A file
        // with no recorded largest size gets a zero-length shared buffer, so a shared read with
        // any positive len fails.
        if (readMode) {
            synchronized (this) {
                if (mMBB4ConfigsRead != null) {
                    return;
                }
                //映射
                mMBB4ConfigsRead = map(mFileChannel, FileChannel.MapMode.READ_ONLY, 0, mConfigsEndPosition);
                //共享读取缓冲
                mBufferRead = new byte[mMaxKVByteSize];
            }
        } else {
            //重新映射
            if (mMBB4ConfigsWrite != null) {
                // The previous write mapping is released before a new one is mapped at the new end
                // position.
                unmap(mMBB4ConfigsWrite);
            }
            mMBB4ConfigsWrite = map(mFileChannel, FileChannel.MapMode.READ_WRITE, mConfigsEndPosition, writeLen);
        }
        if (readMode && OLog.isPrintLog(2)) {
            OLog.i(TAG, "[PROCESS RECORD] mMapConfigs for read",
                "time(us)", (System.nanoTime() - startTime) / 1000);
        }
    }

    /**
     * 判断是否需要重扩容
     */
    private boolean needExpand(int writeLen) {
        // For example, size 1048576, end 1048000 and writeLen 1000 leave 576 free bytes, so the
        // file must expand.
        return mConfigsFileSize - mConfigsEndPosition < writeLen;
    }

    /**
     * 读取数据结束位置
     */
    private int readConfigsEndPosition() {
        // Header layout: version at bytes 0–3, data end at bytes 12–15, largest record size at
        // bytes 16–19.
        return mMBB4ConfigsHeader.getInt(12);
    }

    /**
     * 读取kv最大长度
     */
    private int readConfigsMaxKVByteSize() {
        return mMBB4ConfigsHeader.getInt(16);
    }

    /**
     * 读取schema版本
     */
    private int readConfigsSchemaVersion() {
        return mMBB4ConfigsHeader.getInt(0);
    }

    /**
     * 保存数据结束位置
     */
    private void writeConfigsEndPosition(int len) {
        mMBB4ConfigsHeader.putInt(12, len);
    }

    /**
     * 写入最大长度
     */
    private void writeConfigsMaxKVByteSize(int maxKVByteSize) {
        mMBB4ConfigsHeader.putInt(16, maxKVByteSize);
    }

    /**
     * 写入版本号
     */
    private void writeConfigsSchemaVersion(int version) {
        mMBB4ConfigsHeader.putInt(0, version);
    }
}
