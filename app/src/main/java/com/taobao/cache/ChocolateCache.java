package com.taobao.cache;

import android.os.Build;
import android.os.FileObserver;
import android.os.StatFs;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.concurrent.locks.ReentrantReadWriteLock;

/**
 * Reads take the shared side of mLock, and writes, removes, clears, setStatistics and close take
 * the exclusive side; open and close also synchronize on the class object so that pool lookups and
 * registration do not interleave.
 */
public class ChocolateCache {

    /**
     * When AndroidInstantRuntime.support returns true for a method's id, that method hands its
     * arguments to ipc$dispatch and returns that result instead of running its own body; the guard
     * at the top of the methods below works the same way.
     */
    private static transient IpChange $ipChange;
    /**
     * Upper bound on data plus description bytes for one entry, checked by write before any disk
     * work and by read against the stored header before allocating buffers.
     */
    public static final int                      MAX_VALUE_LEN           = 5 * 1024 * 1024;
    /**
     * Upper bound on the key's encoded byte length; the pooled key buffers are 1024 bytes, so a
     * key of this length fills one completely.
     */
    public static final short                    MAX_KEY_LEN             = 1024;
    private static final String                  LOG_TAG                 = "ChocolateCache";
    /**
     * Open instances keyed by the exact file name string given to open; close removes the entry,
     * and the delete observer looks entries up by absolute path.
     */
    public static Map<String, ChocolateCache>    pool                    = new HashMap<String, ChocolateCache>();
    private static final int                     VERSION_3               = 1;
    /**
     * Marker stored in the first four bytes of block 0; loadFile treats any file without it as
     * foreign and resets it.
     */
    private static final int                     COSSCACHE_FLAG          = 427951654;
    /**
     * Every position kept by this class (mFpos, mFIndexPos, mFDataPos, mMaxBlockNum) counts blocks
     * of this size, so a byte offset is always block * 128.
     */
    private static final int                     BLOCKSIZE               = 128;               //按页写入硬盘大小定义
    /**
     * Each index region spans 11 blocks, 1408 bytes: a 22-byte index header plus room for 63
     * entries of 22 bytes.
     */
    private static final int                     INDEX_BLOCKNUM          = 11;
    /**
     * Block 0 holds the file info, so the first index region starts at block 1 and the first data
     * record at block 12.
     */
    private static final int                     FILEINFO_BLOCKNUM       = 1;
    /**
     * open rejects smaller sizes outright, while init silently caps larger ones at FILESIZE_MAX.
     */
    private static final int                     FILESIZE_MIN            = 1 * 1024 * 1024;
    private static final int                     FILESIZE_MAX            = 1 * 1024 * 1024 * 1024;
    /**
     * Multiplier in isHot: a heat level of 1 makes an entry hot within 50 average entry sizes of
     * being overwritten.
     */
    private final int                            HOT_FACTOR              = 50;
    private final int                            HEATED_STEP             = 3;                 //每读取HEATED_STEP次写回一次热度
    private final int                            MAX_HEATED_STEP         = 10;                //热度档位上限
    private static final boolean                 DEBUG                   = false;
    /**
     * Set to a quarter of the block count at the end of init; isHot never rewrites an entry
     * farther than this from the writer's reach.
     */
    private int                                  MAX_BLOCK_INTERFAL;
    private File                                 mCossCacheFile;
    /**
     * When true, set2FIFO has disabled hot-entry rewriting and heat write-back.
     */
    private boolean                              mFIFO                   = false;
    /**
     * Set once by close; afterwards init refuses to run and the data methods return early.
     */
    private boolean                              mIsClosed               = false;
    private boolean                              mIsProcessSafe;
    /**
     * Exclusive lock on the whole file, taken by init only when the instance was opened
     * process-safe.
     */
    private FileLock                             mProcessLock;
    private String                               mFileName;
    private RandomAccessFile                     mFile;
    private FileChannel                          mFileChannel;
    /**
     * Outer key is String.hashCode of the key, inner key the category; only one entry per hash and
     * category is kept, so two keys with equal hashes replace each other and read detects the
     * mismatch by comparing the stored key.
     */
    private SparseArray<SparseArray<CossObject>> mCossObjectMap;
    /**
     * Count and byte total of every entry with nonzero length passed to addIndex2Map, replacements
     * included; isHot divides them to get the average entry size.
     */
    private long                                 mCacheNumSum, mCacheSizeSum;
    private FileOperationObserver                mFileStateObserver;

    private CacheStatistics mStatistics;

    /**
     * Live write state (positions and phase) together with the fields that flushCossIndex and
     * loadFile persist in block 0.
     */
    CossCacheInfo                     mCossCacheInfo;
    private ReentrantReadWriteLock    mLock                   = new ReentrantReadWriteLock();
    /**
     * Bytes 0 to 21 are kept free for the index header that flushCossIndex fills in; the position
     * marks the end of the pending entries and goes back to 22 after each flush. loadFile also
     * borrows this buffer to read the info block and index regions.
     */
    private ByteBuffer                mCossObjectBuffer       = ByteBuffer.allocate(BLOCKSIZE * 11);                           //内存中的索引信息，刷新到硬盘
    /**
     * Exactly one fixed record header of 25 bytes; used by write under the exclusive lock and by
     * loadFile during init, never by read.
     */
    private ByteBuffer                mHeaderByteBuffer       = ByteBuffer.allocate(25);
    /**
     * Source of 1024-byte scratch buffers for keys and headers, shared by concurrent readers.
     */
    private BufferPool                mBufferPool             = new BufferPool();

    /**
     * Instances are meant to come from open, which runs init and registers them in pool.
     */
    protected ChocolateCache(boolean process_safe){
        mIsProcessSafe = process_safe;
    }

    /**
     * 多次打开同一文件返回同一个实例
     *
     * @param fileName        文件名（包含路径）
     * @param size            预分配文件大小（最小1M，最大1024M）
     * @param process_safe    是否使用文件排它（如果是自己维护文件且只有一个进程写入，false即可，这样可以提高速度）
     * @return 打开失败时为null
     */
    public static ChocolateCache open(String fileName,int size,boolean process_safe){
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "154781")) {
            return (ChocolateCache) ipChange.ipc$dispatch("154781", new Object[]{fileName, new Integer(size), new Boolean(process_safe)});
        }
        // Holding the class lock makes lookup, init and registration one step, so two callers
        // opening the same name get one instance. An instance already in pool is returned as it
        // is; the size and process_safe of the later call are not applied to it.
        synchronized (ChocolateCache.class) {
            if (TextUtils.isEmpty(fileName)) {
                Log.e(LOG_TAG,"fileName is null");
                return null;
            }
            if (size < FILESIZE_MIN) {
                Log.e(LOG_TAG,"size must larger than"+FILESIZE_MIN);
                return null;
            }
            ChocolateCache cache = pool.get(fileName);
            if (cache != null) {
                return cache;
            }
            cache = new ChocolateCache(process_safe);
            // A failed init is not registered, so the next open for the same name starts again
            // from scratch.
            if (cache.init(fileName,size)){
                pool.put(fileName,cache);
                return cache;
            }
            return null;
        }
    }

    public void setStatistics(CacheStatistics statistics){
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "154821")) {
            ipChange.ipc$dispatch("154821", new Object[]{this, statistics});
            return;
        }
        try {
            // Taking the exclusive lock means the sink is not swapped while a read or write that
            // reports to it holds the lock.
            mLock.writeLock().lock();
            mStatistics = statistics;
        } finally {
            mLock.writeLock().unlock();
        }

    }

    /**
     * 关闭文件（刷新信息到硬盘）并移除缓存
     */
    public void close() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "154723")) {
            ipChange.ipc$dispatch("154723", new Object[]{this});
            return;
        }

        // Removing from pool first, under the class lock, keeps open from handing out this
        // instance once closing starts; mIsClosed then makes read, write, remove, clear and the
        // has-queries return early.
        synchronized (ChocolateCache.class) {
            pool.remove(mFileName);

            try {
                mLock.writeLock().lock();
                mIsClosed = true;
                // Writes any pending index entries so that records written since the last flush
                // are found through the index on the next open; no new phase starts unless the
                // data pointer already reached the end.
                flushCossIndex(false);
                try {
                    if (mProcessLock != null) {
                        mProcessLock.release();
                    }
                    if (mFile != null) {
                        mFile.close();
                    }
                    if (mFileChannel != null) {
                        mFileChannel.close();
                    }
                } catch (IOException e) {
                    Log.e(LOG_TAG, "close file failed : on close cosscache :" + e.getMessage());
                }

                // The instance cannot be reused after this, because init refuses once mIsClosed is
                // set; a later open creates a new instance.
                mCossObjectMap.clear();
                mBufferPool.clear();
            } finally {
                mLock.writeLock().unlock();
            }
        }
    }

    /*
     * 只关闭相关文件 其他保持
     */
    private void closeFile(){
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "154726")) {
            ipChange.ipc$dispatch("154726", new Object[]{this});
            return;
        }
        // Called from the delete observer. Only the handles are closed; the map and mCossCacheInfo
        // stay, so the next write, remove or clear can rebuild through recoverDeleteFile, and
        // reads in between see the file missing and miss.
        try {
            mLock.writeLock().lock();
            Log.w(LOG_TAG,"CossCache: "+mCossCacheFile.toString()+" has been delete & now close the handle");
            if (mProcessLock != null) {
                mProcessLock.release();
            }
            if (mFile != null) {
                mFile.close();
            }
            if (mFileChannel != null) {
                mFileChannel.close();
            }
        }catch (IOException e) {
            e.printStackTrace();
        }finally {
            mLock.writeLock().unlock();
        }
    }

    /**
     * Callers hold the exclusive lock. If the file is gone, the handles are closed and init
     * rebuilds a new empty file with the same block count, falling back to close when that fails;
     * if the file exists but closeFile shut the channel, it is reopened in place and the map is
     * kept.
     */
    private    void recoverDeleteFile(){
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "154807")) {
            ipChange.ipc$dispatch("154807", new Object[]{this});
            return;
        }
        if (!mCossCacheFile.exists()){
            Log.w(LOG_TAG,"CossCache: "+mFileName+" has been delete & recovering");
            try {
                if (mProcessLock != null) {
                    mProcessLock.release();
                }
                if (mFile != null) {
                    mFile.close();
                }
                if (mFileChannel != null) {
                    mFileChannel.close();
                }
            } catch (IOException e) {
                Log.e(LOG_TAG, "close file failed : on delete event: " + e.getMessage());
            }
            // The block count is turned back into a byte size, e.g. 8192 blocks give 1,048,576
            // bytes, which init aligns to the same value.
            if (!init(mFileName, mCossCacheInfo.mMaxBlockNum * BLOCKSIZE)){
                Log.w(LOG_TAG,"reinit failed : on delete event");
                close();
            }
        }else {
            if (!mFileChannel.isOpen()){
                try {
                    mFile = new RandomAccessFile(mCossCacheFile.getAbsolutePath(), "rw");
                    mFileChannel = mFile.getChannel();
                } catch (Exception e) {
                    Log.e(LOG_TAG, "reopen file failed: " + e.getMessage());
                }
            }
        }
    }

    /**
     * 打开cosscache。 cache锁（cossobjectindex），进程锁（文件）
     *
     * @param fileName 文件名（包含路径）
     * @param size     预分配文件大小（最小1M，最大1024M）
     * @return init 结果
     */
    private boolean init(String fileName, int size) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "154749")) {
            return ((Boolean) ipChange.ipc$dispatch("154749", new Object[]{this, fileName, new Integer(size)})).booleanValue();
        }
        // Stops a rebuild through recoverDeleteFile after close has run.
        if (mIsClosed) {
            return false;
        }

        long start_tm = System.nanoTime();
        mFileName = fileName;
        mCossCacheFile = new File(fileName);
        // The result of mkdirs is not checked; if the directory cannot be made, createNewFile
        // fails below and init returns false.
        new File(mCossCacheFile.getParent()).mkdirs();
        mCossCacheInfo = new CossCacheInfo();
        // Defaults for an empty file: next index region at block 1, data at block 12, phase 0.
        // loadFile replaces them when it can follow an existing index chain.
        mCossCacheInfo.mFIndexPos = FILEINFO_BLOCKNUM;
        mCossCacheInfo.mPreIndexPos = 0;

        mCossCacheInfo.mFDataPos = FILEINFO_BLOCKNUM + INDEX_BLOCKNUM;
        mCossCacheInfo.mPharse = 0;
        mCossCacheInfo.mBlockSize = BLOCKSIZE;
        //按块大小对齐
        size = align(size,BLOCKSIZE);
        // Caps the file at 1 GiB, that is 8,388,608 blocks.
        size = size>FILESIZE_MAX?FILESIZE_MAX:size;
        mCossCacheInfo.mMaxBlockNum = size/BLOCKSIZE;
        //创建文件
        if (!mCossCacheFile.exists()){
            try {
                mCossCacheFile.createNewFile();
            } catch (IOException e) {
                Log.e(LOG_TAG,"create file failed: "+e.getMessage());
                return false;
            }
        }

        try {
            mFile = new RandomAccessFile(mCossCacheFile.getAbsolutePath(),"rw");
            mFileChannel = mFile.getChannel();
        } catch (Exception e) {
            Log.e(LOG_TAG,"open file failed: "+e.getMessage());
            return false;
        }

        // tryLock does not block: it returns null when another process holds the lock, and that
        // null, like an IOException, makes init close both handles and fail.
        if (mIsProcessSafe){
            try {
                if (mFileChannel != null) {
                    mProcessLock = mFileChannel.tryLock();
                }
            } catch (IOException e) {
                Log.e(LOG_TAG,"lock file failed: "+e.getMessage());
            }

            if (mProcessLock == null) {
                try {
                    if (mFile != null) {
                        mFile.close();
                    }
                } catch (IOException e) {
                    Log.e(LOG_TAG, "close file failed: on lock failed " + e.getMessage());
                }
                try {
                    if (mFileChannel != null) {
                        mFileChannel.close();
                    }
                } catch (IOException e) {
                    Log.e(LOG_TAG, "close file failed: on lock failed " + e.getMessage());
                }

                return false;
            }
        }

        // Watches the parent directory rather than the file, so the deletion of the cache file
        // itself is reported.
        mFileStateObserver = new FileOperationObserver(mCossCacheFile.getParent(),mCossCacheFile.getName());
        mFileStateObserver.startWatching();

        Log.d(LOG_TAG,"lock success process is "+ android.os.Process.myPid());

        mCossObjectMap = new SparseArray<SparseArray<CossObject>>(1024);
        // loadFile fills mCossObjectMap from the file and returns current-phase records found on
        // disk that no flushed index lists; they are queued again below so the next flush records
        // them.
        Vector<CossObject> cur_objects = loadFile();
        // loadFile leaves the buffer in an arbitrary state, so the header space is reserved again
        // before any entry is queued.
        mCossObjectBuffer.position(22);
        if (cur_objects != null){
            for (CossObject obj : cur_objects) {
                writeCossIndex(obj);
            }
        }

        try {
            // A file longer than the requested block count is cut down; loadFile has already
            // dropped index entries at or past the smaller count.
            if (mFileChannel.size() > mCossCacheInfo.mMaxBlockNum*BLOCKSIZE){
                Log.d(LOG_TAG,"file to be set smaller:to truncate file");
                mFileChannel.truncate(mCossCacheInfo.mMaxBlockNum*BLOCKSIZE);
            }
        } catch (IOException e) {
            Log.e(LOG_TAG,"file to be set smaller:to truncate file failed: "+e.getMessage());
        }
        // When the existing file recorded fewer blocks than requested, loadFile kept that smaller
        // count; the requested count is restored here so the cache grows into the new space.
        if (size > mCossCacheInfo.mMaxBlockNum*BLOCKSIZE){
            Log.d(LOG_TAG,"file to be set larger");
            mCossCacheInfo.mMaxBlockNum = size/BLOCKSIZE;
        }
        // E.g. 8192 blocks give a hot window of 2048 blocks.
        MAX_BLOCK_INTERFAL = mCossCacheInfo.mMaxBlockNum/4;
        Log.i(LOG_TAG,"chocloate cache item num : "+mCossObjectMap.size()+"init time cost: "+(System.nanoTime()-start_tm)/(1000*1000));
        return true;
    }

    /**
     * 载入缓存文件，解析失败时清空文件并重写文件头
     *
     * @return vector，载入文件时的脏索引
     */
    private Vector<CossObject> loadFile(){
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "154763")) {
            return (Vector) ipChange.ipc$dispatch("154763", new Object[]{this});
        }
        boolean cleaned = false;
        try {
            // A file of at most 1536 bytes, the info block plus one index region, holds no data,
            // so it is emptied and given a fresh header at the end.
            if (mFileChannel.size() <= FILEINFO_BLOCKNUM*BLOCKSIZE + INDEX_BLOCKNUM*BLOCKSIZE){
                mFileChannel.truncate(0);
                cleaned = true;
            }
        }catch (java.io.IOException e){
            Log.e(LOG_TAG, "clean file failed: on load file "+e.getMessage());
        }
        if (!cleaned) {
            //读取文件信息块，判断是否为chococache文件
            try {
                // The info block is read into the last 128 bytes of the buffer; with 128 bytes
                // remaining, the read from offset 0 takes exactly block 0.
                mCossObjectBuffer.position(mCossObjectBuffer.capacity() - BLOCKSIZE);
                int size = mFileChannel.read(mCossObjectBuffer, 0);
                if (size < BLOCKSIZE){
                    Log.w(LOG_TAG,"load file failed: on read info");
                }else {
                    mCossObjectBuffer.position(mCossObjectBuffer.capacity() - BLOCKSIZE);
                    CossCacheInfo tmp_config = CossCacheInfo.readCossInfo(mCossObjectBuffer);
                    // A wrong marker or block size falls through to the reset at the end of the
                    // method, which discards the file's contents.
                    if (tmp_config.mCossCacheFlag != COSSCACHE_FLAG) {
                        Log.w(LOG_TAG, "load file failed: not a cosscache file");
                    } else {
                        if (tmp_config.mBlockSize != BLOCKSIZE) {
                            Log.w(LOG_TAG, "load file failed: err file info");
                        }else {
                            // A file recorded with more blocks than requested is treated as the
                            // smaller size; entries past the new end are then rejected by
                            // addIndex2Map.
                            if (tmp_config.mMaxBlockNum > mCossCacheInfo.mMaxBlockNum) {
                                Log.d(LOG_TAG, "file to be set smaller");
                                tmp_config.mMaxBlockNum = mCossCacheInfo.mMaxBlockNum;
                            }

                            // Copy brings over the stored phase and block count; the positions it
                            // copies are zero, because readCossInfo does not read them, and the
                            // chain walk below sets them.
                            CossCacheInfo.Copy(tmp_config, mCossCacheInfo);
                            mCossObjectBuffer.position(0);
                            // Reads the whole first index region, blocks 1 to 11, into the buffer;
                            // a short read means no valid index can be parsed.
                            size = mFileChannel.read(mCossObjectBuffer, BLOCKSIZE);
                            if (size < mCossObjectBuffer.capacity()) {
                                Log.w(LOG_TAG, "load file failed: on read first index");
                            } else {
                                mCossObjectBuffer.position(0);
                                //读取第一个index
                                CossObjectIndex tmp_index = parseIndex(mCossObjectBuffer, true);
                                if (tmp_index != null) {
                                    int fpos, fpre, end_pos;
                                    // The first index counts as position 1, or as 0 when it lists
                                    // no entries or its next pointer equals INDEX_BLOCKNUM; this
                                    // value is the back-pointer the following index must carry.
                                    fpos = (tmp_index.mObjectNum == 0 || tmp_index.mNextIndexPos == INDEX_BLOCKNUM) ? 0 : 1;
                                    int pre_pos = tmp_index.mPreIndexPos;
                                    // pre_pos is the back-pointer stored in the first index, the
                                    // previous lap's last index; fpre records that it lies in the
                                    // data area, so previous-phase data may still remain past the
                                    // writer.
                                    fpre = (pre_pos >= FILEINFO_BLOCKNUM + INDEX_BLOCKNUM) ? 1 : 0;
                                    //沿后向索引链找到最后一个索引
                                    do {
                                        // Each pass takes the last accepted index as the previous
                                        // one, moves to its next pointer and sets mFIndexPos and
                                        // mFDataPos as if writing resumed there, with data 11
                                        // blocks later capped at the block count. The walk goes on
                                        // only while the newly read index parses, points strictly
                                        // forward and names the previous index as its
                                        // back-pointer, so a leftover index from an earlier lap
                                        // ends it.
                                        mCossCacheInfo.mPreIndexPos = fpos;
                                        fpos = tmp_index.mNextIndexPos;
                                        mCossCacheInfo.mFIndexPos = fpos >= 1 ? fpos : 1;
                                        mCossCacheInfo.mFDataPos = fpos + INDEX_BLOCKNUM;
                                        mCossCacheInfo.mFDataPos = mCossCacheInfo.mFDataPos > tmp_config.mMaxBlockNum ? tmp_config.mMaxBlockNum :
                                                mCossCacheInfo.mFDataPos;

                                        // A next pointer of 1 or less ends the chain, e.g. the
                                        // empty index written at block 1 when a new phase starts,
                                        // leaving mFIndexPos 1 and mFDataPos 12.
                                        if (fpos <= FILEINFO_BLOCKNUM) {
                                            break;
                                        }
                                        // A pointer at or beyond the block count ends the walk;
                                        // clearing fpre skips the backward walk, so end_pos comes
                                        // from pre_pos.
                                        if (fpos >= tmp_config.mMaxBlockNum) {
                                            fpre = 0;
                                            break;
                                        }
                                        mCossObjectBuffer.position(0);
                                        size = mFileChannel.read(mCossObjectBuffer, fpos * BLOCKSIZE);
                                        if (size < mCossObjectBuffer.capacity()) {
                                            break;
                                        }
                                        mCossObjectBuffer.position(0);
                                        tmp_index = parseIndex(mCossObjectBuffer, true);
                                        if (tmp_index == null) {
                                            break;
                                        }
                                    }while ((tmp_index!= null) && (fpos < tmp_index.mNextIndexPos) && (tmp_index.mPreIndexPos == mCossCacheInfo.mPreIndexPos) &&
                                            (fpos > FILEINFO_BLOCKNUM ));


                                    //沿第一个index的前向索引回溯，确定数据结束位置
                                    if (fpre != 0) {
                                        // Starting at the previous lap's last index, the walk goes
                                        // backward through that lap's indexes that lie at or
                                        // beyond mFIndexPos and loads their entries. end_pos
                                        // settles on the lowest such index, since the blocks from
                                        // there on hold previous-phase records those indexes
                                        // already list; with none visited it stays at the block
                                        // count.
                                        end_pos = mCossCacheInfo.mMaxBlockNum;
                                        while ((pre_pos > FILEINFO_BLOCKNUM) && (pre_pos < tmp_config.mMaxBlockNum) && (pre_pos >= mCossCacheInfo.mFIndexPos)) {
                                            mCossObjectBuffer.position(0);
                                            size = mFileChannel.read(mCossObjectBuffer, pre_pos * BLOCKSIZE);
                                            if (size < mCossObjectBuffer.capacity()) {
                                                break;
                                            }
                                            mCossObjectBuffer.position(0);
                                            CossObjectIndex pre_index = parseIndex(mCossObjectBuffer, true);
                                            if (pre_index == null) {
                                                break;
                                            }
                                            end_pos = pre_pos;
                                            pre_pos = pre_index.mPreIndexPos;
                                        }
                                    } else {
                                        // Without a previous lap to follow, the first index's
                                        // back-pointer serves as the end; on the first lap it is
                                        // 0.
                                        end_pos = pre_pos;
                                    }
                                    // 0 means scan to the end of the file, e.g. a 200,000-byte
                                    // file gives (200,000 + 127) / 128 = 1563 blocks.
                                    if (end_pos == 0){
                                        end_pos = (int) ((mFileChannel.size()+BLOCKSIZE-1)/BLOCKSIZE);
                                    }
                                    //需要恢复的数据位于mFIndexPos到end_pos之间
                                    if (end_pos <= mCossCacheInfo.mFIndexPos){
                                        // Nothing lies between the next index region and the end,
                                        // so there is nothing to recover.
                                        return null;
                                    }else {
                                        ByteBuffer keyByteBuffer = mBufferPool.obtainKeyBuffer();
                                        // The initial capacity matches the 63 entries one index
                                        // region holds; the Vector grows if more are found.
                                        Vector<CossObject> objects = new Vector<CossObject>(63);
                                        //逐块扫描尚未写入索引的数据
                                        Log.d(LOG_TAG,"recover data index: start: "+mCossCacheInfo.mFIndexPos+" end: "+end_pos);
                                        // Scanning starts at the reserved index region, which has
                                        // not been written in this lap and may still hold older
                                        // records. A block without a valid header, or with a key
                                        // length of 0, is skipped one block at a time, while a
                                        // valid header jumps over its whole record.
                                        for (int mIndex_i = mCossCacheInfo.mFIndexPos;mIndex_i<end_pos;) {
                                            mHeaderByteBuffer.position(0);
                                            mFileChannel.read(mHeaderByteBuffer,mIndex_i*BLOCKSIZE);
                                            mHeaderByteBuffer.position(0);
                                            CossObjectHeader header = CossObjectHeader.readObjectHeaderFix(mHeaderByteBuffer);
                                            if ((header == null) || (header.mKeyLen == 0) || (header.mFlags != CossObjectHeader.COSS_OBJECT_HEADER_FLAG)){
                                                mIndex_i ++;
                                                continue;
                                            }
                                            // The key goes to the start of the pooled array,
                                            // because readObjectHeaderKey decodes from index 0.
                                            ByteBuffer wrap_key = ByteBuffer.wrap(keyByteBuffer.array(),0,header.mKeyLen);
                                            size = mFileChannel.read(wrap_key, mIndex_i * BLOCKSIZE+CossObjectHeader.COSS_OBJECT_HEADER_FIXSIZE);
                                            CossObject object_item = null;
                                            if ((long) header.mKeyLen == (long) size) {
                                                wrap_key.position(0);
                                                CossObjectHeader.readObjectHeaderKey(wrap_key,header.mKeyLen,header);
                                                object_item = CossObjectHeader.toCossObject(header, mIndex_i);
                                                // Current-phase records are returned to be indexed
                                                // again; older records only fill categories not yet
                                                // mapped, so entries from parsed indexes take
                                                // precedence.
                                                if (header.mPharse == mCossCacheInfo.mPharse) {
                                                    objects.add(object_item);
                                                }else{
                                                    addIndex2Map(object_item, false, null);
                                                }
                                            }
                                            // Record length in blocks, rounded up, e.g. header 25
                                            // + key 10 + data 300 = 335 bytes, (335 + 127) / 128 =
                                            // 3 blocks.
                                            int page_n =( CossObjectHeader.COSS_OBJECT_HEADER_FIXSIZE+ (int) header.mKeyLen +
                                                    (int) header.mDataLen + (int) header.mDescriptionLen + BLOCKSIZE-1)/BLOCKSIZE;
                                            mIndex_i +=page_n;
                                            //恢复当前的数据指针
                                            if (header.mPharse == mCossCacheInfo.mPharse) {
                                                // Writing resumes right after the last current-phase
                                                // record found, not just after the index region.
                                                mCossCacheInfo.mFDataPos = mIndex_i;
                                            }
                                        }//end for
                                        mBufferPool.recycleKeyBuffer(keyByteBuffer);
                                        // 恢复完毕后输出去
                                        return objects;
                                    }
                                }else{
                                    Log.w(LOG_TAG,"load file failed: on parse first index");
                                }
                            }
                        }
                    }
                }
            }catch (java.io.IOException e){
                Log.e(LOG_TAG, "load file failed: "+e.getMessage());
            }catch (java.lang.ArrayIndexOutOfBoundsException e){
                Log.e(LOG_TAG, "load file failed: "+e.getMessage());
            }
        }

        // Reached for a short, foreign or unreadable file and whenever parsing stops early; the
        // file is emptied and its contents are lost.
        try {
            mFileChannel.truncate(0);
        } catch (IOException e) {
            Log.e(LOG_TAG, "clean file failed: on load file "+e.getMessage());
        }

        try {
            // Block 0 gets the info and byte 128 an empty index with next pointer 1, which the
            // chain walk reads as the end; the 150 bytes go to position 0, since truncating to 0
            // moved the channel position back.
            if (mFileChannel.size() == 0){
                mCossObjectBuffer.position(0);
                CossCacheInfo.writeCossInfo(mCossObjectBuffer, mCossCacheInfo);
                mCossObjectBuffer.position(BLOCKSIZE);
                CossObjectIndex sign_index = new CossObjectIndex();
                sign_index.mNextIndexPos = FILEINFO_BLOCKNUM;
                sign_index.mObjectNum = 0;
                sign_index.mPharse = 0;
                sign_index.mPreIndexPos = 0;
                CossObjectIndex.writeCossIndex(mCossObjectBuffer, sign_index);
                mFileChannel.write(ByteBuffer.wrap(mCossObjectBuffer.array(),0,mCossObjectBuffer.position()));
            }
        } catch (IOException e) {
            Log.e(LOG_TAG,"write coss header failed: "+e.getMessage());
        }

        return null;
    }

    /**
     * 解析缓存索引，并填充mCossObjectMap中对应的key
     *
     * @param buffer          要load进来的缓冲区
     * @param load_file       为true时覆盖已有的同类别索引
     * @return CossObjectIndex 解析出的索引头，失败时为null
     */
    private CossObjectIndex parseIndex(ByteBuffer buffer, boolean load_file) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "154783")) {
            return (CossObjectIndex) ipChange.ipc$dispatch("154783", new Object[]{this, buffer, new Boolean(load_file)});
        }
        CossObjectIndex index = CossObjectIndex.readCossIndex(buffer);

        // 22 * (count + 1) must fit in 1408 bytes, so at most 63 entries; a larger count or a
        // wrong flag returns null without adding anything.
        if ((index != null) && (CossObject.COSS_OBJECT_SIZE*(index.mObjectNum+1) <=BLOCKSIZE*INDEX_BLOCKNUM )) {
            for (int i = 0; i < index.mObjectNum; i++) {
                CossObject object_item = CossObject.readOneObject(buffer);
                // Passing the index makes addIndex2Map drop entries whose phase differs from the
                // index's phase.
                addIndex2Map(object_item, load_file, index);
            }
        }else {
            index = null;
        }
        return index;
    }

    /**
     * @param object_item      要添加的索引
     * @param recover_file     为true时覆盖已有的同类别索引
     * @param header_index     不为null时要求索引的phrase与其一致
     */
    private void addIndex2Map(CossObject object_item, boolean recover_file, CossObjectIndex header_index) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "154699")) {
            ipChange.ipc$dispatch("154699", new Object[]{this, object_item, new Boolean(recover_file), header_index});
            return;
        }
        //空索引或hash为0的索引，忽略
        if (object_item == null || object_item.mKeyHash == 0) {
            Log.e(LOG_TAG, "err hashcode 0: on load file");
            return;
        }
        //异常索引信息，忽略
        if (object_item.mFpos >= mCossCacheInfo.mMaxBlockNum ||
                ((header_index != null) && (object_item.mPharse != header_index.mPharse))) {
            Log.e(LOG_TAG, "err object: on load file");
            return;
        }
        SparseArray<CossObject> bucket;
        //0 删除了数据，但是需要更新phrase索引,所以需要加入
        if (object_item.mDataLen != 0) {
            //用于isHot计算平均大小
            mCacheSizeSum += object_item.mDataLen;
            mCacheNumSum++;
        }
        //下面根据keyhash索引索引信息
        bucket = mCossObjectMap.get(object_item.mKeyHash);
        if (bucket == null) {
            bucket = new SparseArray<CossObject>(1);
            mCossObjectMap.put(object_item.mKeyHash, bucket);
        }
        //recover_file为true时总是覆盖，否则只在没有该类别时加入
        if ((bucket.get(object_item.mCategory) == null) || (recover_file)) {
            bucket.put(object_item.mCategory, object_item);
        }
    }

    /**
     * Result of read: new arrays holding the value and the description, the latter of length 0
     * when none was written, plus the entry's heat count after this read.
     */
    public class CacheObject {
        /**
         * 读记录的数据
         */
        public byte[] mData;
        public byte[] mDescription;
        public byte mHeated;

        static {
            ReportUtil.addClassCallTime(-2085339837);
        }
    }

    /**
     * 读取指定类别的CacheObject 并更新Cossobject的相关信息 如果没有就移除对应索引关键字 返回为null
     */
    public CacheObject read(String key,int category) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "154788")) {
            return (CacheObject) ipChange.ipc$dispatch("154788", new Object[]{this, key, new Integer(category)});
        }

        // An empty key returns before the lock is taken, so no statistics are recorded.
        if (TextUtils.isEmpty(key)) {
            return null;
        } else {
            CossObject object = null;
            CacheObject cache_object = null;
            long start_tm = 0l;
            try {
                mLock.readLock().lock();
                // After an outside deletion, reads miss until a write, remove or clear rebuilds
                // the file.
                if (!mIsClosed && mCossCacheFile.exists()) {
                    start_tm = System.nanoTime();
                    int hashcode = key.hashCode();
                    SparseArray<CossObject> ret_bucket = mCossObjectMap.get(hashcode);
                    if (ret_bucket != null) {
                        //这里能进入不是正常现象，可是安全起见还是判断一下
                        if (ret_bucket.size() != 0) {
                            object = ret_bucket.get(category);
                            if (object != null) {
                                // An entry the writer has already passed is dropped from its
                                // bucket and counts as a miss.
                                if (isOverWrited(object)) {
                                    ret_bucket.remove(category);
                                } else {
                                    int offset = object.mFpos * BLOCKSIZE;
                                    ByteBuffer key_buffer = mBufferPool.obtainKeyBuffer();
                                    int ret_size = 0;
                                    try {
                                        //文件头读入key缓冲区末尾的25字节
                                        key_buffer.position(999);
                                        // The header lands in bytes 999 to 1023, leaving the start
                                        // of the array free for the key.
                                        ret_size = mFileChannel.read(key_buffer, offset);
                                        if (ret_size != CossObjectHeader.COSS_OBJECT_HEADER_FIXSIZE) {
                                            Log.w(LOG_TAG, "read cache header failed");
                                            return null;
                                        } else {
                                            key_buffer.position(999);
                                            CossObjectHeader cache_header_ret = CossObjectHeader.readObjectHeaderFix(key_buffer);
                                            // A header whose key length differs from this key's
                                            // byte length, or whose sizes exceed the write limits,
                                            // is rejected before any large allocation.
                                            if ((cache_header_ret == null) || (cache_header_ret.mKeyLen != CossObjectHeader.key2Byte(key).length) ||
                                                    ((int) cache_header_ret.mDataLen + (int) cache_header_ret.mDescriptionLen > MAX_VALUE_LEN)
                                                    || ((int) cache_header_ret.mKeyLen > MAX_KEY_LEN)) {
                                                Log.w(LOG_TAG, "err cache data");
                                                return null;
                                            } else {
                                                ByteBuffer wrap_key = ByteBuffer.wrap(key_buffer.array(), 0, cache_header_ret.mKeyLen);
                                                ret_size = mFileChannel.read(wrap_key, offset + CossObjectHeader.COSS_OBJECT_HEADER_FIXSIZE);
                                                if (cache_header_ret.mKeyLen != (long) ret_size) {
                                                    Log.w(LOG_TAG, "read cache key err");
                                                    return null;
                                                } else {
                                                    wrap_key.position(0);
                                                    CossObjectHeader.readObjectHeaderKey(wrap_key, cache_header_ret.mKeyLen, cache_header_ret);
                                                    // Equal hashes do not mean equal keys; the stored
                                                    // key must match, or the read misses.
                                                    if (!key.equals(cache_header_ret.mKey)) {
                                                        Log.w(LOG_TAG, "hash Conflict");
                                                        return null;
                                                    } else {
                                                        ByteBuffer cache_data = ByteBuffer.allocate(cache_header_ret.mDataLen);
                                                        ret_size = mFileChannel.read(cache_data, offset + CossObjectHeader.COSS_OBJECT_HEADER_FIXSIZE + cache_header_ret.mKeyLen);
                                                        if (ret_size != (long) cache_header_ret.mDataLen) {
                                                            Log.w(LOG_TAG, "read data failed");
                                                            return null;
                                                        } else {
                                                            ByteBuffer description_data = ByteBuffer.allocate(cache_header_ret.mDescriptionLen);
                                                            ret_size = mFileChannel.read(description_data, offset + CossObjectHeader.COSS_OBJECT_HEADER_FIXSIZE + cache_header_ret.mKeyLen + cache_header_ret.mDataLen);
                                                            if (ret_size != (long) cache_header_ret.mDescriptionLen) {
                                                                Log.w(LOG_TAG, "read description failed");
                                                                return null;
                                                            } else {
                                                                cache_object = new CacheObject();
                                                                cache_object.mData = cache_data.array();
                                                                cache_object.mDescription = description_data.array();
                                                                if (object.mHeatedCount == 0) {
                                                                    //加载的时候赋初值
                                                                    object.mHeatedCount = cache_header_ret.mHeatedCount;
                                                                }
                                                                // Raises the in-memory heat count that isHot and the
                                                                // write-back below use.
                                                                cache_object.mHeated = object.heatCossObject();
                                                                // Heat goes back into the record header on disk only
                                                                // when the count is a multiple of 3 and at most 30,
                                                                // which bounds the extra writes; index entries store
                                                                // heat as 0, so after a restart the first read takes
                                                                // the count from this header.
                                                                if ((!mFIFO) && ((object.mHeatedCount % HEATED_STEP) == 0) && (object.mHeatedCount <= MAX_HEATED_STEP * HEATED_STEP)) {
                                                                    cache_header_ret.mHeatedCount = object.mHeatedCount;
                                                                    key_buffer.position(999);
                                                                    CossObjectHeader.writeObjectHeaderFix(key_buffer, cache_header_ret);
                                                                    key_buffer.position(999);
                                                                    // Writes the 25 header bytes from position 999 over
                                                                    // the record's first block.
                                                                    mFileChannel.write(key_buffer, object.mFpos * BLOCKSIZE);
                                                                }
                                                                return cache_object;
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    } catch (IOException e) {
                                        Log.e(LOG_TAG, "read cache failed: " + e.getMessage());
                                        return null;
                                    } finally {
                                        mBufferPool.recycleKeyBuffer(key_buffer);
                                    }
                                }
                            }
                        } else {
                            mCossObjectMap.remove(hashcode);
                        }
                    }
                } else {
                    return null;
                }
            } finally {
                // Runs for every return in the try. A successful read of a hot entry skips
                // statistics here and records them after the rewrite, so the time includes it;
                // every other outcome, misses included, is recorded now.
                boolean load_file = false;
                // object can be set even when reading the record failed; cache_object is then null
                // and no rewrite happens.
                if ((object != null) && isHot(object)) {
                    load_file = cache_object != null;
                }
                if (!load_file) {
                    if (mStatistics!= null){
                        if (cache_object != null){
                            long stop_tm = System.nanoTime();
                            start_tm = (stop_tm - start_tm) / (1000 * 1000);
                            mStatistics.readPerformace(start_tm);
                            mStatistics.hitProportion(true);
                        }else {
                            mStatistics.hitProportion(false);
                        }
                    }
                }

                // The shared lock must be released before calling write, which takes the exclusive
                // lock; ReentrantReadWriteLock cannot upgrade a held read lock, and the call would
                // wait forever.
                mLock.readLock().unlock();
                if (load_file) {
                    //热数据重新写入到当前写入位置
                    write(key, category, cache_object.mData, cache_object.mDescription, true);
                    try {
                        mLock.readLock().lock();
                        if ((mStatistics != null)&& (cache_object != null)) {
                            long stop_tm = System.nanoTime();
                            start_tm = (stop_tm - start_tm) / (1000 * 1000);
                            mStatistics.readPerformace(start_tm);
                            mStatistics.hitProportion(true);
                        }
                    } finally {
                        mLock.readLock().unlock();
                    }
                }
            }
            // Reached when the key or category is absent or the entry had been overwritten.
            return null;
        }
    }

    public CacheObject read(String key) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "154786")) {
            return (CacheObject) ipChange.ipc$dispatch("154786", new Object[]{this, key});
        }
        // Category 0 serves as the default category for the overloads without one.
        return read(key,0);
    }

    public void set2FIFO(boolean fifo) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "154819")) {
            ipChange.ipc$dispatch("154819", new Object[]{this, new Boolean(fifo)});
            return;
        }
        // FIFO mode makes isHot return false and stops heat write-back in read, so an entry moves
        // only when a caller writes it again.
        mFIFO = fifo;
    }

    //按照size的比例把LRU的范围算出来
    protected boolean isHot(CossObject object) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "154757")) {
            return ((Boolean) ipChange.ipc$dispatch("154757", new Object[]{this, object})).booleanValue();
        }

        if (mFIFO) {
            return false;
        }
        int fpos;
        //当前index与将要write的index呈现如下关系
        if (object.mPharse == mCossCacheInfo.mPharse) {
            //Fdatapos -- max---fileinfo+--fpos
            fpos = mCossCacheInfo.mMaxBlockNum - mCossCacheInfo.mFDataPos + object.mFpos;
        } else {
            //fpos --- fdatapos
            fpos = object.mFpos - mCossCacheInfo.mFDataPos;
        }
        // With 8192 blocks the window is 2048, so the 3192 in the example above is not hot.
        if (fpos > MAX_BLOCK_INTERFAL) {
            return false;
        }
        //CacheObject heated
        int heated = object.mHeatedCount / HEATED_STEP;
        heated = heated > MAX_HEATED_STEP ? MAX_HEATED_STEP : heated;

        // Hot when the byte distance is below level * 50 * average entry size, e.g. level 2 and an
        // average of 2000 bytes give 200,000 bytes, so entries within 1562 blocks qualify; level 0
        // gives a threshold of 0.
        return (fpos * BLOCKSIZE) < (int) (heated * HOT_FACTOR * ((float) mCacheSizeSum / (float) mCacheNumSum));
    }

    public boolean remove(String key,int category) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "154812")) {
            return ((Boolean) ipChange.ipc$dispatch("154812", new Object[]{this, key, new Integer(category)})).booleanValue();
        }

        // A null key returns false without taking the lock.
        if (key == null) {
            return false;
        }
        boolean ret_dec = false;
        try {
            mLock.writeLock().lock();
            if (mIsClosed) {
                return false;
            }
            //检查下缓存文件是否存活
            recoverDeleteFile();
            long start_tm = System.nanoTime();
            int hashcode = key.hashCode();
            SparseArray<CossObject> ret_bucket = mCossObjectMap.get(hashcode);
            CossObject object = null;
            if (ret_bucket != null) {
                object = ret_bucket.get(category);
            } else {
                // A key with no entry counts as removed.
                return true;
            }
            if (object == null) {
                return true;
            } else {
                // Nothing is erased on disk: a zero-length entry in the current phase is appended
                // to the index, which replaces the old entry in the map now and on reload once
                // flushed.
                object.mDataLen = 0;
                object.mPharse = (byte) mCossCacheInfo.mPharse;
                ret_dec = writeCossIndex(object);
                if ((ret_dec) && (mStatistics != null)) {
                    long stop_tm = System.nanoTime();
                    start_tm = (stop_tm - start_tm) / (1000 * 1000);
                    // mDataLen is already 0 here, so the statistic records a zero-byte write.
                    mStatistics.writePerformace(start_tm, object.mDataLen);
                }
            }
        } finally {
            mLock.writeLock().unlock();
        }
        return ret_dec;
    }

    public boolean remove(String key) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "154818")) {
            return ((Boolean) ipChange.ipc$dispatch("154818", new Object[]{this, key})).booleanValue();
        }
        return remove(key,0);
    }

    public int[] hasCategorys(String key){
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "154743")) {
            return (int[]) ipChange.ipc$dispatch("154743", new Object[]{this, key});
        }
        try {
            mLock.readLock().lock();
            if (mIsClosed) {
                return null;
            } else {
                int hashcode = key.hashCode();
                SparseArray<CossObject> ret_bucket = mCossObjectMap.get(hashcode);
                if (ret_bucket != null) {
                    if (ret_bucket.size() != 0) {
                        int size = ret_bucket.size();
                        List<Integer> categorys = new ArrayList<Integer>(5);
                        List<Integer> invalided_categorys = new ArrayList<Integer>();

                        // Walks the bucket from its last slot down, so categories come out highest
                        // first, since SparseArray keeps keys ascending. Overwritten entries are
                        // removed after the loop, because removing during it would shift the slots
                        // still to be visited.
                        for (int i = 1;i<=size;i++){
                            CossObject object = ret_bucket.valueAt(size-i);
                            if (isOverWrited(object)){
                                invalided_categorys.add(object.mCategory);
                            }else {
                                categorys.add(object.mCategory);
                            }
                        }
                        for (Integer item : invalided_categorys) {
                            ret_bucket.remove(item);
                        }

                        if (ret_bucket.size() == 0) {
                            mCossObjectMap.remove(hashcode);
                        }

                        // No valid category gives null rather than an empty array.
                        if (categorys.size() == 0){
                            return null;
                        }
                        int[] ret_categorys = new int[categorys.size()];
                        int i_cnter = 0;
                        for (Integer item : categorys){
                            ret_categorys[i_cnter++] = item;
                        }
                        return ret_categorys;
                    }else {
                        // An empty bucket is dropped so that later lookups miss directly.
                        mCossObjectMap.remove(hashcode);
                    }
                }
            }
        }finally {
            mLock.readLock().unlock();
        }
        return null;
    }

    /**
     * Checks only that an entry for the category is in the map; unlike read and hasCategorys it
     * does not apply isOverWrited.
     */
    public boolean hasCache(String key,int category){
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "154740")) {
            return ((Boolean) ipChange.ipc$dispatch("154740", new Object[]{this, key, new Integer(category)})).booleanValue();
        }
        try {
            mLock.readLock().lock();
            if (mIsClosed) {
                return false;
            } else {
                int hashcode = key.hashCode();
                SparseArray<CossObject> ret_bucket = mCossObjectMap.get(hashcode);
                if (ret_bucket != null) {
                    if (ret_bucket.size() != 0) {
                        CossObject object = ret_bucket.get(category);
                        if (object != null) {
                            return true;
                        }
                    }else {
                        mCossObjectMap.remove(hashcode);
                        return false;
                    }
                }
            }
        }finally {
            mLock.readLock().unlock();
        }
        return false;
    }

    private boolean isOverWrited(CossObject obj) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "154760")) {
            return ((Boolean) ipChange.ipc$dispatch("154760", new Object[]{this, obj})).booleanValue();
        }
        // A missing entry counts as overwritten, so callers can pass a bucket lookup straight in.
        if (obj == null) {
            return true;
        }
        // Length 0 marks a tombstone written by remove.
        if (obj.mDataLen == 0) {
            return true;
        }
        //当前阶段且位于写入位置之前的数据仍有效
        if ((obj.mPharse == mCossCacheInfo.mPharse) && (obj.mFpos < mCossCacheInfo.mFDataPos))
            return false;
        // Apart from the case above, only an entry from the phase just before can survive: it does
        // if the writer has not reached its block yet, or if it sits in the 11-block index region
        // reserved at mFIndexPos, which is not written until the next flush. E.g. in phase 3 with
        // mFIndexPos 500 and mFDataPos 540, phase 2 at 600 or 505 survives, while phase 2 at 300,
        // phase 3 at 600 and phase 1 anywhere are gone.
        return ((obj.mPharse + 1 != mCossCacheInfo.mPharse) ||
                ((obj.mFpos < mCossCacheInfo.mFDataPos) &&
                        ((obj.mFpos < mCossCacheInfo.mFIndexPos) || (obj.mFpos >= mCossCacheInfo.mFIndexPos + INDEX_BLOCKNUM))));
    }

    /**
     * Called when the writer wraps, before positions reset and the phase advances, so entries are
     * judged against the lap that is ending. Removals wait until each scan finishes so the
     * SparseArray slots being walked do not shift.
     */
    private void cleanOverWriteMap() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "154715")) {
            ipChange.ipc$dispatch("154715", new Object[]{this});
            return;
        }

        int size = mCossObjectMap.size();
        List<Integer> invalided_bucket = new ArrayList<Integer>(1024);
        List<Integer> categorys = new ArrayList<Integer>(5);
        for (int i = 1;i<=size;i++) {
            SparseArray<CossObject> bucket = mCossObjectMap.valueAt(size-i);
            //需要找出每个值overrided的进行删除
            int hashcode = mCossObjectMap.keyAt(size-i);
            int catsize = bucket.size();
            for (int i_cat=1;i_cat<=catsize;i_cat++) {
                CossObject object = bucket.valueAt(catsize-i_cat);
                if (isOverWrited(object)) {
                    categorys.add(object.mCategory);
                }
            }
            for (Integer item : categorys) {
                bucket.remove(item);
            }
            categorys.clear();

            if (bucket.size() == 0) {
                invalided_bucket.add(hashcode);
            }
        }

        for (Integer key : invalided_bucket) {

            mCossObjectMap.remove(key);
        }
        return;
    }

    private boolean flushCossIndex(boolean close){
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "154729")) {
            return ((Boolean) ipChange.ipc$dispatch("154729", new Object[]{this, new Boolean(close)})).booleanValue();
        }
        //先刷新当前索引（索引头22字节，之后为索引项），失败则不继续
        int offset = mCossObjectBuffer.position();
        // 44 bytes mean the header space plus at least one entry; with only the header space
        // reserved there is nothing to write.
        if (offset >= 44) {
            mCossObjectBuffer.position(0);
            CossObjectIndex index = new CossObjectIndex();
            index.mNextIndexPos = mCossCacheInfo.mFDataPos;
            // The entry count comes from the byte offset, e.g. a full buffer of 1408 bytes gives
            // 1408 / 22 - 1 = 63.
            index.mObjectNum = (byte) (((offset / CossObject.COSS_OBJECT_SIZE) - 1));
            index.mPharse = mCossCacheInfo.mPharse;
            index.mPreIndexPos = mCossCacheInfo.mPreIndexPos;
            CossObjectIndex.writeCossIndex(mCossObjectBuffer, index);
            try {
                //将索引写入硬盘
                mFileChannel.write(ByteBuffer.wrap(mCossObjectBuffer.array(), 0, offset), mCossCacheInfo.mFIndexPos*BLOCKSIZE);
                // The order matters: the region just written becomes the back-pointer, the next
                // region takes the block where data stopped, matching the next pointer just
                // stored, and data skips the 11 blocks reserved for that region. E.g. mFIndexPos 1
                // and mFDataPos 400 write the index at block 1 with next 400, then leave 1, 400
                // and 411.
                mCossCacheInfo.mPreIndexPos = mCossCacheInfo.mFIndexPos;
                mCossCacheInfo.mFIndexPos = mCossCacheInfo.mFDataPos;
                mCossCacheInfo.mFDataPos += INDEX_BLOCKNUM;
                mCossObjectBuffer.position(22);
            } catch (IOException e)
            {
                Log.e(LOG_TAG, "write file info failed: " + e.getMessage());
                // On failure the pending entries and all positions stay as they were.
                mCossObjectBuffer.position(offset);
                return false;
            }
        }

        // A new phase starts when the data pointer has reached the block count or when close is
        // true, which write passes when a record does not fit or free space is short.
        if ((mCossCacheInfo.mFDataPos >= mCossCacheInfo.mMaxBlockNum) || (close)) {
            //清理已被覆盖的索引
            cleanOverWriteMap();
            //刷新文件头
            ByteBuffer keyByteBuffer = mBufferPool.obtainKeyBuffer();
            mCossCacheInfo.mFIndexPos = FILEINFO_BLOCKNUM;
            mCossCacheInfo.mFDataPos = FILEINFO_BLOCKNUM + INDEX_BLOCKNUM;


            //调换phrase
            mCossCacheInfo.mPharse++;
            // A pooled 1024-byte buffer holds the 13-byte info at offset 0 and an empty index at
            // offset 128, whose back-pointer keeps the ending lap's last index so loadFile can
            // find surviving previous-phase data; 150 bytes are written at position 0.
            CossCacheInfo.writeCossInfo(keyByteBuffer, mCossCacheInfo);
            keyByteBuffer.position(BLOCKSIZE);
            //文件头刷新了 当前索引就不刷入了
            CossObjectIndex sign_index = new CossObjectIndex();
            sign_index.mNextIndexPos = FILEINFO_BLOCKNUM;
            sign_index.mObjectNum = 0;
            sign_index.mPharse = mCossCacheInfo.mPharse;
            sign_index.mPreIndexPos = mCossCacheInfo.mPreIndexPos;
            CossObjectIndex.writeCossIndex(keyByteBuffer, sign_index);
            try {

                mFileChannel.write(ByteBuffer.wrap(keyByteBuffer.array(), 0, keyByteBuffer.position()),0);
            } catch (IOException e)
            {
                Log.e(LOG_TAG, "write file info failed: " + e.getMessage());
            }
            mBufferPool.recycleKeyBuffer(keyByteBuffer);
        }

        return true;
    }

    /**
     * Appends the 22-byte entry and flushes when one more would not fit, i.e. after the 63rd (22 +
     * 63 * 22 = 1408). If that flush fails the entry is dropped by rewinding and the map is not
     * touched; otherwise the entry replaces any mapped entry for its hash and category.
     */
    private boolean writeCossIndex(CossObject object){
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "154899")) {
            return ((Boolean) ipChange.ipc$dispatch("154899", new Object[]{this, object})).booleanValue();
        }
        int offset = mCossObjectBuffer.position();
        CossObject.writeOneObject(mCossObjectBuffer,object);
        //缓冲区满了就刷入硬盘
        if (mCossObjectBuffer.position() + CossObject.COSS_OBJECT_SIZE > mCossObjectBuffer.capacity()){
            if (!flushCossIndex(false)){
                mCossObjectBuffer.position(offset);
                return false;
            }
        }

        addIndex2Map(object, true, null);
        return true;
    }

    /**
     * Writes one record, header then key bytes then the first data_length bytes of data then the
     * optional description, at the data pointer and indexes it; the twin below does the same for a
     * whole array.
     */
    private boolean write(String key,int category,byte[] data,int data_length,byte[] description,boolean refresh){
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "154826")) {
            return ((Boolean) ipChange.ipc$dispatch("154826", new Object[]{this, key, new Integer(category), data, new Integer(data_length), description, new Boolean(refresh)})).booleanValue();
        }

        // Arguments are checked before the lock is taken, so invalid calls never touch the file.
        if (TextUtils.isEmpty(key) || data == null || data_length <= 0) {
            return false;
        }
        short des_length = 0;
        if (description != null) {
            des_length = (short) description.length;
        }
        // The header starts with phase 0; the real phase is set only after a possible wrap,
        // because flushCossIndex may advance it.
        CossObjectHeader header = new CossObjectHeader((byte) 0, data_length, des_length, key,category);
        if ((header.mKeyLen > MAX_KEY_LEN) || ((int) header.mDataLen + (int) des_length > MAX_VALUE_LEN) || (header.mDataLen == 0)) {
            Log.w(LOG_TAG, "key need less than 1024byte; value need less than 5242880 byte;");
            Log.w(LOG_TAG, "key is " + key + "value length is " + data_length);
            return false;
        }

        try {
            mLock.writeLock().lock();
            if (mIsClosed) {
                return false;
            }
            //检查下缓存文件是否存活
            recoverDeleteFile();
            long start_tm = System.nanoTime();
            //首先计算要写的数据大小
            int interval_block = (header.mKeyLen + CossObjectHeader.COSS_OBJECT_HEADER_FIXSIZE + header.mDataLen + des_length + BLOCKSIZE - 1) / BLOCKSIZE;
            // recoverDeleteFile may have failed to rebuild the file, so its existence is checked
            // again.
            if (!mCossCacheFile.exists()) {
                return false;
            }

            StatFs fs = new StatFs(mCossCacheFile.getAbsolutePath());
            long freespace;

            // Below API level 18 the free space comes from block count times block size.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
                freespace = ((long) fs.getAvailableBlocks() * fs.getBlockSize());    //可用硬盘空间
            } else {
                freespace = fs.getAvailableBytes();
            }
            //空间不足时进入下一阶段，从头开始写
            if (((mCossCacheInfo.mFDataPos + interval_block > mCossCacheInfo.mMaxBlockNum) || (freespace < interval_block * BLOCKSIZE))
                    && (!flushCossIndex(true))) {
                return false;
            }

            header.mPharse = (byte) mCossCacheInfo.mPharse;
            // Built before mFDataPos advances, so the entry points at the record's first block.
            CossObject object = CossObjectHeader.toCossObject(header, mCossCacheInfo.mFDataPos);
            ByteBuffer key_byte_buffer = mBufferPool.obtainKeyBuffer();
            try {
                mHeaderByteBuffer.position(0);
                CossObjectHeader.writeObjectHeaderFix(mHeaderByteBuffer, header);
                mHeaderByteBuffer.position(0);

                // The key bytes go into the start of a pooled array, wrapped to exactly mKeyLen
                // bytes.
                ByteBuffer wrap_key = ByteBuffer.wrap(key_byte_buffer.array(), 0, header.mKeyLen);
                CossObjectHeader.WriteObjectHeaderKey(wrap_key, header);
                wrap_key.position(0);
                ByteBuffer[] buffers;
                if (description != null) {
                    buffers = new ByteBuffer[]{mHeaderByteBuffer, wrap_key, ByteBuffer.wrap(data, 0, data_length), ByteBuffer.wrap(description)};
                } else {
                    buffers = new ByteBuffer[]{mHeaderByteBuffer, wrap_key, ByteBuffer.wrap(data, 0, data_length)};
                }
                //写入buffer到硬盘文件
                mFileChannel.position(mCossCacheInfo.mFDataPos * BLOCKSIZE);
                mFileChannel.write(buffers);

                // mFDataPos moves before writeCossIndex because a flush inside it stores mFDataPos
                // as the next index position, which must lie past this record; a failed index
                // write moves it back.
                mCossCacheInfo.mFDataPos += interval_block;
                //写入索引信息
                if (!writeCossIndex(object)) {
                    mCossCacheInfo.mFDataPos -= interval_block;
                    return false;
                } else {
                    //结束 写入完毕
                    if ((mStatistics != null) && (!refresh)) {
                        long stop_tm = System.nanoTime();
                        start_tm = (stop_tm - start_tm) / (1000 * 1000);
                        mStatistics.writePerformace(start_tm, object.mDataLen);
                    }
                    return true;
                }
            }catch (Exception e){
                Log.e(LOG_TAG,"write data failed: "+e.getMessage());
                return false;
            } finally {
                mBufferPool.recycleKeyBuffer(key_byte_buffer);
            }

        } finally {
            mLock.writeLock().unlock();
        }
    }

    /**
     * Repeats the steps of the overload above with data.length as the length and the whole array
     * as the data, so a change to one needs the same change in the other.
     */
    private boolean write(String key,int category,byte[] data,byte[] description,boolean refresh){
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "154839")) {
            return ((Boolean) ipChange.ipc$dispatch("154839", new Object[]{this, key, new Integer(category), data, description, new Boolean(refresh)})).booleanValue();
        }
        if (TextUtils.isEmpty(key) || data == null || data.length == 0) {
            return false;
        }
        short des_length = 0;
        if (description != null) {
            des_length = (short) description.length;
        }
        CossObjectHeader header = new CossObjectHeader((byte) 0, data.length, des_length, key,category);
        if ((header.mKeyLen > MAX_KEY_LEN) || ((int) header.mDataLen + (int) des_length > MAX_VALUE_LEN) || (data.length == 0)) {
            Log.w(LOG_TAG, "key need less than 1024byte; value need less than 5242880 byte;");
            Log.w(LOG_TAG, "key is " + key + "value length is " + data.length);
            return false;
        }

        try {
            mLock.writeLock().lock();
            if (mIsClosed) {
                return false;
            }
            //检查下缓存文件是否存活
            recoverDeleteFile();
            long start_tm = System.nanoTime();
            //首先计算要写的数据大小
            int interval_block = (header.mKeyLen + CossObjectHeader.COSS_OBJECT_HEADER_FIXSIZE + header.mDataLen + des_length + BLOCKSIZE - 1) / BLOCKSIZE;
            if (!mCossCacheFile.exists()) {
                return false;
            }
            StatFs fs = new StatFs(mCossCacheFile.getAbsolutePath());
            long freespace;

            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
                freespace = ((long) fs.getAvailableBlocks() * fs.getBlockSize());    //可用硬盘空间
            } else {
                freespace = fs.getAvailableBytes();
            }
            //空间不足时进入下一阶段，从头开始写
            if (((mCossCacheInfo.mFDataPos + interval_block > mCossCacheInfo.mMaxBlockNum) || (freespace < interval_block * BLOCKSIZE))
                    && (!flushCossIndex(true))) {
                return false;
            }

            header.mPharse = (byte) mCossCacheInfo.mPharse;
            CossObject object = CossObjectHeader.toCossObject(header, mCossCacheInfo.mFDataPos);
            ByteBuffer key_byte_buffer = mBufferPool.obtainKeyBuffer();
            try {
                mHeaderByteBuffer.position(0);
                CossObjectHeader.writeObjectHeaderFix(mHeaderByteBuffer, header);
                mHeaderByteBuffer.position(0);

                ByteBuffer wrap_key = ByteBuffer.wrap(key_byte_buffer.array(), 0, header.mKeyLen);
                CossObjectHeader.WriteObjectHeaderKey(wrap_key, header);
                wrap_key.position(0);
                ByteBuffer[] buffers;
                if (description != null) {
                    buffers = new ByteBuffer[]{mHeaderByteBuffer, wrap_key, ByteBuffer.wrap(data), ByteBuffer.wrap(description)};
                } else {
                    buffers = new ByteBuffer[]{mHeaderByteBuffer, wrap_key, ByteBuffer.wrap(data)};
                }
                //写入buffer到硬盘文件
                mFileChannel.position(mCossCacheInfo.mFDataPos * BLOCKSIZE);
                mFileChannel.write(buffers);

                mCossCacheInfo.mFDataPos += interval_block;
                //写入索引信息
                if (!writeCossIndex(object)) {
                    mCossCacheInfo.mFDataPos -= interval_block;
                    return false;
                } else {
                    //结束 写入完毕
                    if ((mStatistics != null) && (!refresh)) {
                        long stop_tm = System.nanoTime();
                        start_tm = (stop_tm - start_tm) / (1000 * 1000);
                        mStatistics.writePerformace(start_tm, object.mDataLen);
                    }
                    return true;
                }
            }catch (Exception e){
                Log.e(LOG_TAG,"write data failed: "+e.getMessage());
                return false;
            } finally {
                mBufferPool.recycleKeyBuffer(key_byte_buffer);
            }
        } finally {
            mLock.writeLock().unlock();
        }
    }

    public boolean write(String key,int category,byte[] data, byte[] description) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "154851")) {
            return ((Boolean) ipChange.ipc$dispatch("154851", new Object[]{this, key, new Integer(category), data, description})).booleanValue();
        }
        // Non-refresh entry point for callers choosing a category.
        return write(key,category,data,description,false);
    }

    public boolean write(String key,byte[] data,int data_length, byte[] description) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "154863")) {
            return ((Boolean) ipChange.ipc$dispatch("154863", new Object[]{this, key, data, new Integer(data_length), description})).booleanValue();
        }
        // Only the first data_length bytes of data are stored, in category 0.
        return write(key,0,data,data_length,description,false);
    }

    public boolean write(String key, byte[] data, byte[] description) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "154877")) {
            return ((Boolean) ipChange.ipc$dispatch("154877", new Object[]{this, key, data, description})).booleanValue();
        }
        return write(key,0,data,description,false);
    }

    public boolean write(String key, byte[] data) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "154888")) {
            return ((Boolean) ipChange.ipc$dispatch("154888", new Object[]{this, key, data})).booleanValue();
        }
        return write(key,0,data,null,false);

    }

    public boolean clear(){
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "154718")) {
            return ((Boolean) ipChange.ipc$dispatch("154718", new Object[]{this})).booleanValue();
        }
        try {
            // Empties the cache without starting a new phase: the file is cut back to block 0, so
            // only the info block remains, and positions return to the empty-file defaults.
            mLock.writeLock().lock();
            if (mIsClosed) {
                return false;
            }
            //检查下缓存文件是否存活
            recoverDeleteFile();
            try {
                mFileChannel.truncate(BLOCKSIZE);
            } catch (IOException e) {
                Log.e(LOG_TAG, "clear data failed: " + e.getMessage());
                return false;
            }

            // Pending index entries are discarded together with the map.
            mCossObjectBuffer.position(22);
            mCossObjectMap.clear();
            mCossCacheInfo.mFDataPos = FILEINFO_BLOCKNUM + INDEX_BLOCKNUM;
            mCossCacheInfo.mFIndexPos = FILEINFO_BLOCKNUM;
            mCossCacheInfo.mPreIndexPos = 0;
        }finally{
            mLock.writeLock().unlock();
        }
        return true;
    }

    /**
     * @return 缓存文件大小，出错时为0
     */
    public long getCacheSize(){
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "154735")) {
            return ((Long) ipChange.ipc$dispatch("154735", new Object[]{this})).longValue();
        }

        try {
            // Length of the file in bytes, not the bytes of live entries; no lock is taken.
            return mFileChannel.size();
        } catch (IOException e) {
            return 0l;
        }
    }

    private int align(int size ,int align){
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "154708")) {
            return ((Integer) ipChange.ipc$dispatch("154708", new Object[]{this, new Integer(size), new Integer(align)})).intValue();
        }

        // Rounds up to a multiple of align, which must be a power of two for the mask to work,
        // e.g. (size + 127) & ~127 for 128.
        int align_size =  align-1;
        return (size+align_size) & (~align_size);
    }

    /**
     * Only the flag, block count, phase and block size reach the disk, in that order, 13 bytes at
     * the start of block 0; the three positions exist only in memory and loadFile rebuilds them
     * from the index chain.
     */
    public static class CossCacheInfo {

        private static transient IpChange $ipChange;
        private int mCossCacheFlag = COSSCACHE_FLAG;
        private int mFIndexPos; //下一个索引所在的pos ID
        private int mMaxBlockNum; //最大块数
        private int mFDataPos; //当前逻辑数据写入位置
        private byte mPharse; //项目阶段ID
        private int mBlockSize;
        private int mPreIndexPos; //前一个索引所在的pos ID

        static {
            ReportUtil.addClassCallTime(1861428294);
        }

        CossCacheInfo() {
        }

        /**
         * Writes at the buffer's current position and leaves it after the 13 bytes; a null
         * argument writes nothing.
         */
        public static void writeCossInfo(ByteBuffer output_buffer, CossCacheInfo write_info) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "154658")) {
                ipChange.ipc$dispatch("154658", new Object[]{output_buffer, write_info});
                return;
            }
            if ((write_info == null) || (output_buffer == null)) {
                return;
            }
            output_buffer.putInt(write_info.mCossCacheFlag);
            output_buffer.putInt(write_info.mMaxBlockNum);
            output_buffer.put(write_info.mPharse);
            output_buffer.putInt(write_info.mBlockSize);
        }

        /**
         * Reads the same 13 bytes in the same order from the buffer's current position; positions
         * stay at 0.
         */
        public static CossCacheInfo readCossInfo(ByteBuffer input_buffer) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "154655")) {
                return (CossCacheInfo) ipChange.ipc$dispatch("154655", new Object[]{input_buffer});
            }
            if (input_buffer == null) {
                return null;
            }
            CossCacheInfo ret_info = new CossCacheInfo();
            ret_info.mCossCacheFlag = input_buffer.getInt();
            ret_info.mMaxBlockNum = input_buffer.getInt();
            ret_info.mPharse = input_buffer.get();
            ret_info.mBlockSize = input_buffer.getInt();
            return ret_info;
        }

        /**
         * Copies everything except the flag and mPreIndexPos.
         */
        public static void Copy(CossCacheInfo src, CossCacheInfo des) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "154651")) {
                ipChange.ipc$dispatch("154651", new Object[]{src, des});
                return;
            }
            des.mFIndexPos = src.mFIndexPos;
            des.mMaxBlockNum = src.mMaxBlockNum;
            des.mFDataPos = src.mFDataPos;
            des.mPharse = src.mPharse;
            des.mBlockSize = src.mBlockSize;
        }
    }

    /**
     * Header at the start of each index region, 22 bytes in the order flag, phase, entry count,
     * back-pointer, next pointer and 8 reserved bytes; the listed entries follow it directly.
     */
    public static class CossObjectIndex {
        private static transient IpChange $ipChange;
        public int mFlags                     = COSS_OBJECT_INDEX_FLAG;
        public byte    mPharse;                         //项目阶段ID
        public byte   mObjectNum;                      //当前索引文件记录的缓存对象个数
        public int    mPreIndexPos;           //前一个索引文件的位置
        public int    mNextIndexPos;             //下一个索引文件的位置。
        public long   m4Extends              = 0l;     //预留扩展8个字节。

        /**
         * Marker that lets readCossIndex tell a written index region from leftover data.
         */
        public static final int   COSS_OBJECT_INDEX_FLAG  = 428216579;

        static {
            ReportUtil.addClassCallTime(562465865);
        }

        CossObjectIndex() {
        }

        public static void writeCossIndex(ByteBuffer output_buffer, CossObjectIndex write_info) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "154685")) {
                ipChange.ipc$dispatch("154685", new Object[]{output_buffer, write_info});
                return;
            }
            if ((write_info == null) || (output_buffer == null)) {
                return;
            }
            output_buffer.putInt(write_info.mFlags);
            output_buffer.put(write_info.mPharse);
            output_buffer.put(write_info.mObjectNum);
            output_buffer.putInt(write_info.mPreIndexPos);
            output_buffer.putInt(write_info.mNextIndexPos);
            output_buffer.putLong(write_info.m4Extends);
        }

        /**
         * Reads from the buffer's current position; a wrong flag returns null after consuming only
         * 4 bytes.
         */
        public static CossObjectIndex readCossIndex(ByteBuffer input_buffer) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "154678")) {
                return (CossObjectIndex) ipChange.ipc$dispatch("154678", new Object[]{input_buffer});
            }
            CossObjectIndex ret_info = new CossObjectIndex();
            ret_info.mFlags = input_buffer.getInt();
            if (ret_info.mFlags != COSS_OBJECT_INDEX_FLAG) {
                return null;
            }
            ret_info.mPharse = (byte) input_buffer.get();
            ret_info.mObjectNum = (byte) input_buffer.get();
            ret_info.mPreIndexPos = input_buffer.getInt();
            ret_info.mNextIndexPos = input_buffer.getInt();
            ret_info.m4Extends = input_buffer.getLong();
            return ret_info;
        }

    }

    /**
     * Fixed 25-byte header at the first block of each record, followed by the key bytes, the data
     * and the description, in that order.
     */
    public static class CossObjectHeader {
        private static transient IpChange $ipChange;
        public int   mFlags                     = COSS_OBJECT_HEADER_FLAG;

        public short mKeyLen;                          //key长度（目前为短字符串）
        public int    mDataLen;                              //数据长度
        public short  mDescriptionLen;                       //描述长度
        public byte  mPharse;                              //当前活动项目ID
        public int   mCategory;
        public String mKey;
        public byte  mHeatedCount;
        public byte  m4Extends1;
        public short m4Extends2;
        public int   m4Extends3;

        public static final int   COSS_OBJECT_HEADER_FLAG  = 538052376;
        //flag+mPharse+mDataLen+mDescriptionLen+mCategory+mKeyLen+heatedCount+扩展字段
        public static final short COSS_OBJECT_HEADER_FIXSIZE = 25;

        static {
            ReportUtil.addClassCallTime(219540982);
        }

        /**
         * The key length comes from the key's bytes in the platform default charset; a null key
         * gives 0, which readObjectHeaderFix then replaces with the stored length.
         */
        public CossObjectHeader(byte original, int data_length, short description_length, String key,int category) {
            mKeyLen = 0;
            mKey = key;
            if (mKey != null) {
                mKeyLen = (short) key.getBytes().length;
            }
            mPharse = original;
            mDataLen = data_length;
            mDescriptionLen = description_length;
            mCategory = category;
        }

        /**
         * mDataLen of the entry is data plus description length, the size isHot averages; the key
         * must already be set because its hash is taken here.
         */
        public static CossObject toCossObject(CossObjectHeader header, int fpos) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "154522")) {
                return (CossObject) ipChange.ipc$dispatch("154522", new Object[]{header, new Integer(fpos)});
            }
            if (header == null) {
                return null;
            }
            CossObject ret_object = new CossObject();
            ret_object.mDataLen = header.mDataLen + header.mDescriptionLen;
            ret_object.mPharse = header.mPharse;
            ret_object.mKeyHash = header.mKey.hashCode();
            ret_object.mHeatedCount = header.mHeatedCount;
            ret_object.mFpos = fpos;
            ret_object.mCategory = header.mCategory;
            return ret_object;
        }

        /**
         * Writes the 25 bytes at the buffer's current position in disk order, which differs from
         * declaration order.
         */
        public static void writeObjectHeaderFix(ByteBuffer output_buffer, CossObjectHeader header) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "154547")) {
                ipChange.ipc$dispatch("154547", new Object[]{output_buffer, header});
                return;
            }
            if ((header == null) || (output_buffer == null)) {
                return;
            }
            output_buffer.putInt(header.mFlags);
            output_buffer.put(header.mPharse);
            output_buffer.putInt(header.mDataLen);
            output_buffer.putShort(header.mDescriptionLen);
            output_buffer.putInt(header.mCategory);
            output_buffer.putShort(header.mKeyLen);
            output_buffer.put(header.mHeatedCount);
            output_buffer.put(header.m4Extends1);
            output_buffer.putShort(header.m4Extends2);
            output_buffer.putInt(header.m4Extends3);
        }

        /**
         * The buffer must have room for exactly the key's encoded bytes; write wraps it to
         * mKeyLen.
         */
        public static void WriteObjectHeaderKey(ByteBuffer output_buffer, CossObjectHeader header) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "154475")) {
                ipChange.ipc$dispatch("154475", new Object[]{output_buffer, header});
                return;
            }
            if ((header == null) || (output_buffer == null)) {
                return;
            }
            byte[] key = header.mKey.getBytes();
            output_buffer.put(key);
        }

        /**
         * A wrong flag returns null, which read and loadFile use to reject a block.
         */
        public static CossObjectHeader readObjectHeaderFix(ByteBuffer input_buffer) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "154500")) {
                return (CossObjectHeader) ipChange.ipc$dispatch("154500", new Object[]{input_buffer});
            }
            if (input_buffer == null) {
                return null;
            }
            int flag = input_buffer.getInt();
            if (flag != COSS_OBJECT_HEADER_FLAG) {
                return null;
            }

            byte pharse = (byte) input_buffer.get();
            int dataLen = input_buffer.getInt();
            short descriptionLen = input_buffer.getShort();
            int category = input_buffer.getInt();
            CossObjectHeader ret_header = new CossObjectHeader(pharse, dataLen, descriptionLen, null,category);
            ret_header.mKeyLen = input_buffer.getShort();

            ret_header.mHeatedCount = (byte) input_buffer.get();
            ret_header.m4Extends1 = (byte) input_buffer.get();
            ret_header.m4Extends2 = (short) input_buffer.getShort();
            ret_header.m4Extends3 = (int) input_buffer.getInt();
            return ret_header;
        }

        /**
         * Decodes bytes 0 to key_length of the backing array regardless of the buffer's position,
         * so callers place the key at the start of the array.
         */
        public static void readObjectHeaderKey(ByteBuffer input_buffer, int key_length, CossObjectHeader output_header) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "154512")) {
                ipChange.ipc$dispatch("154512", new Object[]{input_buffer, new Integer(key_length), output_header});
                return;
            }
            if (output_header == null) {
                return;
            }

            String key_str = new String(input_buffer.array(), 0, key_length);
            output_header.mKey = key_str;
        }

        /**
         * Uses the same encoding as the constructor, so the length check in read compares like
         * with like.
         */
        public static byte[] key2Byte(String str) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "154485")) {
                return (byte[]) ipChange.ipc$dispatch("154485", new Object[]{str});
            }
            return str.getBytes();
        }
    }

    /**
     * Location and size of one stored entry, kept in the map and written as a 22-byte entry in an
     * index region.
     */
    public static class CossObject {
        private static transient IpChange $ipChange;
        public int   mKeyHash;                           //key解析出的int值
        public int   mFpos;                              //索引所指的缓存数据块的位置(缓存对象索引引用)
        public byte  mPharse;                            //项目阶段
        public int   mDataLen;                          //数据长度
        public byte  mHeatedCount;
        public int   m4Extends = 0;
        public int   mCategory;
        //mFpos+mPharse+HeatedCount+mKeyHash+mDataLen+mCategory+m4Extends
        //4    +1      +1          +4       +4       +4        +4
        public static final short COSS_OBJECT_SIZE      = 22;

        static {
            ReportUtil.addClassCallTime(-1498183159);
        }

        /**
         * Raises the in-memory heat count and returns it; read copies the result into
         * CacheObject.mHeated.
         */
        public byte heatCossObject() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "154613")) {
                return ((Byte) ipChange.ipc$dispatch("154613", new Object[]{this})).byteValue();
            }
            if (mHeatedCount < 0xFF) {
                mHeatedCount ++;
            }
            return mHeatedCount;
        }

        CossObject() {
        }

        /**
         * The heat byte is always written as 0, so heat is not kept in the index; read restores it
         * from the record header.
         */
        public static void writeOneObject(ByteBuffer output_buffer, CossObject write_object) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "154633")) {
                ipChange.ipc$dispatch("154633", new Object[]{output_buffer, write_object});
                return;
            }

            if ((write_object == null) || (output_buffer == null)) {
                return;
            }
            output_buffer.putInt(write_object.mFpos);
            output_buffer.put(write_object.mPharse);
            output_buffer.put((byte) 0);
            output_buffer.putInt(write_object.mKeyHash);
            output_buffer.putInt(write_object.mDataLen);
            output_buffer.putInt(write_object.mCategory);
            output_buffer.putInt(write_object.m4Extends);
        }

        /**
         * Reads the entry in the order writeOneObject wrote it, including the heat byte stored as
         * 0.
         */
        public static CossObject readOneObject(ByteBuffer input_buffer) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "154626")) {
                return (CossObject) ipChange.ipc$dispatch("154626", new Object[]{input_buffer});
            }

            if (input_buffer == null) {
                return null;
            }
            CossObject object = new CossObject();
            object.mFpos = input_buffer.getInt();
            object.mPharse = (byte) input_buffer.get();
            object.mHeatedCount = (byte) input_buffer.get();
            object.mKeyHash = input_buffer.getInt();
            object.mDataLen = input_buffer.getInt();
            object.mCategory = input_buffer.getInt();
            object.m4Extends = input_buffer.getInt();
            return object;
        }
    }

    /**
     * 重用key缓冲区，避免频繁分配内存
     */
    public static class BufferPool {
        /**
         * Synchronized on the list because readers holding only the shared lock obtain and return
         * buffers at the same time.
         */
        private static transient IpChange $ipChange;
        private final int KEY_BUFFER_CAPACITY = 5;
        private List<ByteBuffer> mKeyBuffer = new ArrayList<ByteBuffer>();

        static {
            ReportUtil.addClassCallTime(1548014682);
        }

        BufferPool() {
        }

        /**
         * Hands out the most recently returned buffer with its position reset, contents not
         * cleared, or a new 1024-byte buffer when none is left.
         */
        public ByteBuffer obtainKeyBuffer() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "154930")) {
                return (ByteBuffer) ipChange.ipc$dispatch("154930", new Object[]{this});
            }

            synchronized (mKeyBuffer) {
                int size = mKeyBuffer.size();
                if (size > 0) {
                    ByteBuffer buffer = mKeyBuffer.get(size - 1);
                    mKeyBuffer.remove(size - 1);
                    buffer.position(0);
                    return buffer;
                } else {
                    return ByteBuffer.allocate(1024);
                }
            }
        }

        /**
         * At most 5 buffers are kept; further returns are left to the garbage collector.
         */
        public void recycleKeyBuffer(ByteBuffer buffer) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "154942")) {
                ipChange.ipc$dispatch("154942", new Object[]{this, buffer});
                return;
            }
            if (buffer == null) {
                return;
            }
            synchronized (mKeyBuffer) {
                if (mKeyBuffer.size() < KEY_BUFFER_CAPACITY) {
                    mKeyBuffer.add(buffer);
                }
            }
        }

        public void clear() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "154916")) {
                ipChange.ipc$dispatch("154916", new Object[]{this});
                return;
            }
            synchronized (mKeyBuffer) {
                mKeyBuffer.clear();
            }
        }
    }

    /**
     * Watches the cache file's parent directory for deletions and closes the handles of the
     * matching open cache; the name argument is not used.
     */
    public class FileOperationObserver extends FileObserver {
        private static transient IpChange $ipChange;
        private String mCossFileDir;

        static {
            ReportUtil.addClassCallTime(-1748312925);
        }

        public FileOperationObserver(String p ,String name){
            super(p,FileObserver.DELETE);
            mCossFileDir = p;
        }
        @Override
        public void onEvent(int event, String path) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "154424")) {
                ipChange.ipc$dispatch("154424", new Object[]{this, new Integer(event), path});
                return;
            }
            //只对文件删除进行响应
            event &= 0x0FFF;
            // Masking to the low 12 bits drops the flag bits above them, so the DELETE case still
            // matches.
            switch (event){
                case FileObserver.DELETE:
                    // pool is keyed by the name given to open, so only a cache opened with an
                    // absolute path in this exact form is found; others keep their handles until
                    // recoverDeleteFile sees the file missing.
                    ChocolateCache cache = pool.get(new File(mCossFileDir,path).getAbsolutePath());
                    if (cache != null){
                        // closeFile takes the exclusive lock, so it waits for operations already
                        // in progress.
                        cache.closeFile();
                    }
                default:
                    break;
            }
        }
    }

    static {
        ReportUtil.addClassCallTime(-1753577562);
    }
}
