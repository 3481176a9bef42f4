/*
 * Buffers log bytes in an Android MemoryFile and appends them to hourly files in a per-category
 * directory, either on external storage or in the app's files directory. Entries go through log()
 * into the current MemoryFile under the object lock. A full buffer, a main-thread timer about 3
 * seconds after buffering starts, or an explicit flush hands that MemoryFile to a background
 * runnable, which writes it to the current hour's file and closes it. Runnables are normally
 * drained one at a time from mRunnableQueue, so storage-directory setup, cleanup, writes, log
 * copies and close run in the order they were queued. After close(), log() throws
 * FLClosedException and the flush methods do nothing.
 */
package com.alibaba.doraemon.log;

import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.MemoryFile;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.Executor;

@SuppressWarnings("WeakerAccess")
public class FileLogger implements Handler.Callback {
    /**
     * Storage kinds recorded by createStorageDir; isNeedDel uses the kind to pick which keep count
     * applies.
     */
    private static final int SDCARD_TYPE = 0;
    private static final int APP_FOLDER_TYPE = 1;

    /**
     * Current MemoryFile capacity. log() doubles it from mBufferMinSize up to mBufferMaxSize, and
     * asyncforceFlush halves it when a flushed buffer was not full.
     */
    private int BUF_SIZE = 0;

    private int mBufferMinSize = 0;
    private int mBufferMaxSize = 0;
    /**
     * Bytes written into the current MemoryFile so far; resetMemoryFile sets it back to 0.
     */
    private int mMemoryFileSize = 0;
    private int mStorageType = SDCARD_TYPE;
    private String mStorageDir = null;
    private String mRootDir = null;
    private String mCategory = null;
    private MemoryFile mMemoryFile = null;
    private OutputStream mMFOutputStream = null;
    private Context mContext = null;
    private static final String TAG = "FileLogger";
    private final String mDir;
    /**
     * Days of hourly files kept by clearExpiredFiles, one count for each storage kind.
     */
    private int mSDKeepCounts = 7;
    private int mAPPKeepCounts = 3;
    /**
     * The hour file being appended to and its channel; getLogFileWriter reuses it until the hour
     * name changes or the channel closes.
     */
    private OpenedFile mOpenedFile = null;
    private boolean mIsClosed = false;
    private LogContext mLogContext;

    /**
     * The default pool allocates a fresh array on every call and discards returned ones. A
     * replacement pool must return arrays of at least the requested size, because callers read up
     * to that length.
     */
    private BytePool mBytePool = new BytePool() {
        @Override
        public byte[] getBuf(int bufsize) {
            return new byte[bufsize];
        }

        @Override
        public void returnBuf(byte[] buf) {
        }
    };

    /**
     * Pending background work. Its own monitor also guards creating and clearing mSeriallyExcutor,
     * so at most one drainer runs at a time.
     */
    private final Queue<Runnable> mRunnableQueue = new ConcurrentLinkedQueue<>();
    private SeriallyExecutor mSeriallyExcutor;
    private Executor mFLExecutor;
    private boolean mSeriallySupport = true;

    /**
     * Names files by hour as yyyy-MM-dd-HH.log. Parsing reverses that from the text before the
     * first dot, so each hour of logging maps to one file.
     */
    private LogFileNameFromDate mLogFileNamer = new LogFileNameFromDate() {
        private final SimpleDateFormat mFileNameSdf = new SimpleDateFormat("yyyy-MM-dd-HH");

        @Override
        public String getNameFromDate(Date date) {
            if (date == null) {
                return "";
            }
            return mFileNameSdf.format(date) + ".log";
        }

        @Override
        public Date parseDateFromName(String fileName) {
            if (fileName == null) {
                return null;
            }
            String dateName = fileName.substring(0, fileName.indexOf("."));
            try {
                return mFileNameSdf.parse(dateName);
            } catch (ParseException e) {
                Log.e(TAG, "parse time error");
            }
            return null;
        }
    };

    /**
     * Uses an empty sub-directory, so files go straight under logs/<category>.
     */
    public FileLogger(Executor flExecutor, String category, Context context) {
        this(flExecutor, "",  category, context);
    }

    public FileLogger(Executor flExecutor, String dir, String category, Context context) {
        mFLExecutor = flExecutor;
        mCategory = category;
        mContext = context;
        mDir = dir;

        // Buffer limits are 16 KB and 2048 KB, so BUF_SIZE can take the values 16, 32, 64 … 2048
        // KB.
        mBufferMinSize = 16 * 1024;
        mBufferMaxSize = 2048 * 1024;
        // The Handler runs on the main looper, so the delayed LOGGER_MSG reaches handleMessage,
        // and then asyncforceFlush, on the main thread.
        mHandler = new Handler(Looper.getMainLooper(), this);

        mMemoryFileSize = 0;
        BUF_SIZE = mBufferMinSize;
        resetMemoryFile(BUF_SIZE);
        // Queued first, so in serial mode it also runs createStorageDir and sets mStorageDir
        // before any queued write needs it.
        clearExpiredFiles();
    }

    /**
     * Changes how many days are kept in the app folder and runs cleanup again with the new count.
     */
    public void setCachedNumInAppDir(int cachedNum) {
        mAPPKeepCounts = cachedNum;
        clearExpiredFiles();
    }

    public void setCachedNumInSDDir(int cachedNum) {
        mSDKeepCounts = cachedNum;
        clearExpiredFiles();
    }

    public void setBytePool(BytePool pool) {
        mBytePool = pool;
    }

    /**
     * Sets a header that is written at the start of each new hour file, and once more whenever the
     * header changes. Any existing header triggers a flush first, so buffered entries are written
     * under the old header before it is replaced.
     */
    synchronized public void logContext(String logContext) throws FLClosedException {
        if (logContext == null) {
            return;
        }
        if (mLogContext != null) {
            asyncforceFlush();
        }
        mLogContext = new LogContext();
        mLogContext.mLogContextString = logContext;
    }

    synchronized public void appendContext(String appendContext) throws FLClosedException {
        if (appendContext == null || mLogContext == null) {
            return;
        }

        // Once the header has reached a file, the appended text is also logged as an ordinary
        // entry, because the header will not be rewritten to the current file.
        if (mLogContext.mLogContextStat) {
            log(appendContext);
        }

        // Always extends the stored header, so the next new hour file gets the full text.
        if (mLogContext.mLogContextString != null) {
            mLogContext.mLogContextString += appendContext;
        } else {
            mLogContext.mLogContextString = appendContext;
        }
    }

    /**
     * After this call, runnables go straight to mFLExecutor, and their order and concurrency
     * depend on that executor.
     */
    public void closeSeriallySupport() {
        mSeriallySupport = false;
    }

    /**
     * Appends ".log" to whatever the namer returns, and gives the empty string for a null date.
     */
    public String getFileFromDate(Date date) {
        if (date != null) {
            return getLogFileNamer().getNameFromDate(date) + ".log";
        }

        return "";
    }

    /**
     * In serial mode, offering the runnable and checking for a drainer happen under one lock,
     * which pairs with the locked re-check in SeriallyExecutor. A runnable is therefore never left
     * in the queue with no drainer started.
     */
    private void executeSerially(Runnable runnable) {
        if (mSeriallySupport) {
            synchronized (mRunnableQueue) {
                mRunnableQueue.offer(runnable);
                if (mSeriallyExcutor == null) {
                    mSeriallyExcutor = new SeriallyExecutor();
                    mFLExecutor.execute(mSeriallyExcutor);
                }
            }
        } else {
            mFLExecutor.execute(runnable);
        }
    }

    private void clearExpiredFiles() {
        executeSerially(new Runnable() {
            public void run() {
                try {
                    createStorageDir();

                    File root = new File(mStorageDir);
                    if (!root.isDirectory()) {
                        return;
                    }

                    File[] children = root.listFiles();
                    if (children == null) {
                        return;
                    }

                    // Only plain files are checked. A name the namer cannot parse gives null,
                    // which isNeedDel treats as expired, so unrelated files in this folder are
                    // deleted too.
                    for (File file : children) {
                        if (!file.isDirectory()) {
                            String fileName = file.getName();
                            Date date = mLogFileNamer.parseDateFromName(fileName);
                            if (isNeedDel(date)) {
                                file.delete();
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public static final int LOGGER_MSG = 0;
    private Handler mHandler;

    /**
     * Fires about 3 seconds after the first entry logged while no timer was pending, and writes
     * out whatever has been buffered.
     */
    @Override
    public boolean handleMessage(Message msg) {
        asyncforceFlush();
        return true;
    }

    /**
     * Encodes with the platform default charset.
     */
    public void log(String logInfo) throws FLClosedException {
        byte[] body = logInfo.getBytes();
        log(body, body.length);
    }

    synchronized public void log(byte[] buf, int logSize) throws FLClosedException {
        if (mIsClosed) {
            throw new FLClosedException("FileLogger is closed !");
        }

        // Schedules at most one pending flush message at a time.
        if (!mHandler.hasMessages(LOGGER_MSG)) {
            mHandler.sendEmptyMessageDelayed(LOGGER_MSG, 3000);
        }

        try {
            // Example: BUF_SIZE is 16 KB with 10 KB buffered, and an 8 KB entry arrives. 18 KB >
            // 16 KB, so the 10 KB buffer is handed off, BUF_SIZE becomes 32 KB, and a fresh 32 KB
            // MemoryFile takes the entry.
            if ((mMemoryFileSize + logSize) > BUF_SIZE) {
                if (mMFOutputStream != null) {
                    mMFOutputStream.flush();
                    mMFOutputStream.close();
                }

                // After the hand-off the background writer owns this MemoryFile and closes it, so
                // this path must not touch it again. Only resetMemoryFile replaces the field.
                if (mMemoryFile != null && mMemoryFileSize > 0) {
                    asyncWriteLog2File(mMemoryFile, mMemoryFileSize, mLogContext);
                    mHandler.removeMessages(LOGGER_MSG);
                }

                // From 2048 KB the next size, 4096 KB, is past the maximum, so growth stops there.
                if (BUF_SIZE < mBufferMaxSize) {
                    int next = BUF_SIZE * 2;
                    if (next <= mBufferMaxSize) {
                        BUF_SIZE = next;
                    }
                }

                // An entry larger than BUF_SIZE gets a MemoryFile of its own size, so the write
                // below still fits.
                resetMemoryFile((BUF_SIZE > logSize) ? BUF_SIZE : logSize);
            }

            if (mMFOutputStream != null) {
                mMFOutputStream.write(buf, 0, logSize);
                mMemoryFileSize += logSize;
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    /**
     * Blocks the caller until every hour file whose stamp lies in [from, to] is copied to os. The
     * stamp is the start of the hour, so with from at 10:30 the 10:00 file is left out.
     */
    public void cloneLog(final Date from, final Date to, final OutputStream os) {
        if (from == null || to == null || from.after(to)) {
            return;
        }

        // Written first so the copy includes entries still held in memory.
        syncforceFlush();

        // The caller holds the monitor until wait() releases it, and the runnable must take the
        // same monitor to notify. The notify therefore cannot arrive before the wait begins.
        synchronized (FileLogger.this) {
            executeSerially(new Runnable() {
                public void run() {
                    try {
                        File storageDir = createStorageDir();
                        if (storageDir == null) {
                            return;
                        }
                        readLogFormDir(storageDir, from, to, os);
                    } finally {
                        synchronized (FileLogger.this) {
                            FileLogger.this.notify();
                        }
                    }
                }
            });

            try {
                FileLogger.this.wait();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    @SuppressWarnings("SimplifiableIfStatement")
    private void asyncWriteLog2File(final MemoryFile memFile, final int memFileSize,
                                    final LogContext logContext) {
        if (memFile == null) {
            return;
        }

        executeSerially(new Runnable() {
            public void run() {
                syncWriteLog2File(memFile, memFileSize, logContext);
            }
        });
    }

    /**
     * Runs on the background queue. It writes the header if the target file is empty (a new hour)
     * or the header has not been written yet, then copies memFileSize bytes out of the MemoryFile.
     */
    private void syncWriteLog2File(MemoryFile memFile, int memFileSize, LogContext logContext) {
        if (memFile == null) {
            return;
        }

        FileChannel fileChannel = getLogFileWriter();
        if (fileChannel == null) {
            return;
        }
        byte[] data = null;
        InputStream in = null;

        try {
            boolean stat = true;

            if (fileChannel.size() <= 0) {
                stat = false;
            } else if (logContext != null && !logContext.mLogContextStat) {
                stat = false;
            }

            if (!stat && logContext != null && !TextUtils.isEmpty(logContext.mLogContextString)) {
                fileChannel.write(ByteBuffer.wrap(logContext.mLogContextString.getBytes()));
            }

            if (logContext != null) {
                // Marked written even on an existing file, so later hand-offs under the same
                // header skip it until a new empty hour file appears.
                logContext.mLogContextStat = true;
            }

            in = memFile.getInputStream();

            data = mBytePool.getBuf(memFileSize);
            in.read(data, 0, memFileSize);

            fileChannel.write(ByteBuffer.wrap(data, 0, memFileSize));
        } catch (Throwable e) {
            //noinspection ThrowablePrintedToSystemOut
            e.printStackTrace();
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // The writer always closes the MemoryFile it was handed, whether or not the write
            // succeeded.
            memFile.close();
            mBytePool.returnBuf(data);
        }

        // When the logger has been closed, this final write also releases the hour file's channel.
        if (mIsClosed) {
            if (mOpenedFile != null) {
                if (mOpenedFile.mFileChannel != null) {
                    try {
                        mOpenedFile.mFileChannel.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Queues the buffered bytes for writing without waiting and starts a new MemoryFile.
     */
    synchronized public void asyncforceFlush() {
        if (mIsClosed) {
            return;
        }

        if (mMemoryFileSize <= 0 || mMemoryFile == null) {
            return;
        }

        try {
            // Shrinks the buffer when traffic did not fill it. Example: BUF_SIZE 64 KB with 5 KB
            // buffered becomes 32 KB, but never below 16 KB.
            if (mMemoryFileSize < BUF_SIZE && BUF_SIZE > mBufferMinSize) {
                BUF_SIZE /= 2;
            }

            mMFOutputStream.flush();
            asyncWriteLog2File(mMemoryFile, mMemoryFileSize, mLogContext);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (mMFOutputStream != null) {
                try {
                    mMFOutputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            resetMemoryFile(BUF_SIZE);
        }
    }

    /**
     * Like asyncforceFlush, but waits up to 2 seconds for the background write. The monitor is
     * released during the wait, so other threads can keep logging meanwhile. BUF_SIZE is left
     * unchanged.
     */
    synchronized public void syncforceFlush() {
        if (mIsClosed) {
            return;
        }

        if (mMemoryFileSize <= 0 || mMemoryFile == null) {
            return;
        }

        final LogContext logContext = mLogContext;
        final MemoryFile finalMemoryFile = mMemoryFile;
        final int finalMemSize = mMemoryFileSize;

        try {
            mMFOutputStream.flush();
            mMFOutputStream.close();

            executeSerially(new Runnable() {
                public void run() {
                    try {
                        syncWriteLog2File(finalMemoryFile, finalMemSize, logContext);
                    }  finally {
                        synchronized (FileLogger.this) {
                            FileLogger.this.notify();
                        }
                    }
                }
            });

            try {
                FileLogger.this.wait(2000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            // Runs after the wait even if it timed out, because the old MemoryFile now belongs to
            // the queued writer.
            resetMemoryFile(BUF_SIZE);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public String getRootDir() {
        return mRootDir;
    }

    public String getStorageDir() {
        return mStorageDir;
    }

    public void setLogFileNamer(LogFileNameFromDate logFileNamer) {
        mLogFileNamer = logFileNamer;
    }

    public LogFileNameFromDate getLogFileNamer() {
        return mLogFileNamer;
    }

    /**
     * Builds the path from mStorageDir, which stays null until createStorageDir has run on the
     * background queue.
     */
    public String getLogFile(Date date) {
        return new File(mStorageDir, mLogFileNamer.getNameFromDate(date)).getAbsolutePath();
    }

    private void resetMemoryFile(int bufSize) {
        try {
            // The category plus the current time gives each shared-memory region its own name.
            // Purging is disabled so the system cannot discard bytes that have not been written
            // yet.
            this.mMemoryFile = new MemoryFile(this.mCategory + System.currentTimeMillis(), bufSize);
            this.mMemoryFile.allowPurging(false);
            this.mMFOutputStream = this.mMemoryFile.getOutputStream();
            this.mMemoryFileSize = 0;
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Walks sub-directories recursively and streams each matching file through a 2048-byte pool
     * buffer, in the order listFiles returns them.
     */
    private void readLogFormDir(File storageDir, Date dateFrom, Date dateTo, OutputStream outputStream) {
        File[] fileList = storageDir.listFiles();
        for (File file : fileList) {
            if (file.isDirectory()) {
                readLogFormDir(file, dateFrom, dateTo, outputStream);
            } else {
                byte[] buffer = this.mBytePool.getBuf(2048);
                try {
                    String fileName = file.getName();
                    Date dateFile = mLogFileNamer.parseDateFromName(fileName);
                    if (dateFile != null && !dateFile.before(dateFrom) && !dateFile.after(dateTo)) {
                        FileInputStream fileInputStream = new FileInputStream(file);
                        try {
                            while (true) {
                                int readCount = fileInputStream.read(buffer);
                                if (-1 == readCount) {
                                    break;
                                }
                                outputStream.write(buffer, 0, readCount);
                            }
                        } finally {
                            fileInputStream.close();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    this.mBytePool.returnBuf(buffer);
                }
            }
        }
    }

    /**
     * Reuses the open channel only while the file name still ends with the current hour's name,
     * the channel is open and the file exists. Otherwise it reopens the file in append mode, so a
     * new hour or a deleted file starts a new file.
     */
    private FileChannel getLogFileWriter() {
        Date date = new Date();
        String strDate = mLogFileNamer.getNameFromDate(date);

        if (mOpenedFile == null) {
            mOpenedFile = new OpenedFile();
        }

        if (mOpenedFile.mFile == null || !mOpenedFile.mFile.getAbsolutePath().endsWith(strDate)
                || mOpenedFile.mFileChannel == null || !mOpenedFile.mFileChannel.isOpen()
                || !mOpenedFile.mFile.exists()) {
            if (mOpenedFile != null && mOpenedFile.mFileChannel != null) {
                try {
                    mOpenedFile.mFileChannel.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            mOpenedFile.mFile = new File(mStorageDir + File.separator + strDate);

            try {
                if (!mOpenedFile.mFile.exists()) {
                    Calendar cl = Calendar.getInstance();
                    cl.setTime(date);
                    cl.add(Calendar.HOUR_OF_DAY, -1);
                }

                // Recreates the directory in case it was removed since createStorageDir ran.
                mOpenedFile.mFile.getParentFile().mkdirs();
                mOpenedFile.mFileChannel = new FileOutputStream(
                        mOpenedFile.mFile.getAbsolutePath(), true).getChannel();
            } catch (IOException e) {
                //noinspection ThrowablePrintedToSystemOut
                e.printStackTrace();
            }
        }

        return mOpenedFile.mFileChannel;
    }

    /**
     * Prefers <external storage>/Android/data/<package>/files/logs/[dir/]<category> when media is
     * mounted, and otherwise uses <filesDir>/data/logs/[dir/]<category>. It sets mRootDir,
     * mStorageDir and mStorageType on the way, and returns null if neither directory can be
     * created.
     */
    private File createStorageDir() {
        File tempTxt;

        try {
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                if (!TextUtils.isEmpty(mDir)) {
                    mRootDir = Environment.getExternalStorageDirectory().getAbsolutePath()
                            + "/Android/data/" + mContext.getPackageName() + "/files/logs/" + mDir + File.separator;
                } else {
                    mRootDir = Environment.getExternalStorageDirectory().getAbsolutePath()
                            + "/Android/data/" + mContext.getPackageName() + "/files/logs/";
                }
                mStorageDir = mRootDir + mCategory;
                tempTxt = new File(mStorageDir);

                if (tempTxt.isDirectory() || tempTxt.mkdirs()) {
                    mStorageType = SDCARD_TYPE;
                    return tempTxt;
                }
            }
        } catch (Throwable e) {
            //noinspection ThrowablePrintedToSystemOut
            e.printStackTrace();
        }

        if (!TextUtils.isEmpty(mDir)) {
            mRootDir = mContext.getFilesDir().getPath() + File.separator + "data" + File.separator
                    + "logs" + File.separator + mDir + File.separator;
        } else {
            mRootDir = mContext.getFilesDir().getPath() + File.separator + "data" + File.separator
                    + "logs" + File.separator;
        }
        mStorageDir = mRootDir + mCategory;

        tempTxt = new File(mStorageDir);
        if (tempTxt.isDirectory() || tempTxt.mkdirs()) {
            mStorageType = APP_FOLDER_TYPE;
            return tempTxt;
        }

        return null;
    }

    /**
     * Example: with the SD keep count of 7, any file stamped more than 7 days before now is
     * deleted. A null date always counts as expired.
     */
    private boolean isNeedDel(Date time) {
        if (time == null) {
            return true;
        }

        Calendar cl = Calendar.getInstance();
        cl.add(Calendar.DAY_OF_MONTH,
                (this.mStorageType == APP_FOLDER_TYPE ? mAPPKeepCounts : mSDKeepCounts) * -1);
        return time.before(cl.getTime());
    }

    /**
     * Queues the last write, or releases the channel and MemoryFile when nothing is buffered. It
     * then marks the logger closed, so later log() calls throw FLClosedException and the flush
     * methods return at once. Calling it a second time does nothing.
     */
    synchronized public void close() {
        if (mIsClosed) {
            return;
        }

        mHandler.removeMessages(LOGGER_MSG);

        if (mMemoryFileSize > 0) {
            if (mMemoryFile != null) {
                try {
                    final MemoryFile finalMemoryFile = mMemoryFile;
                    final int finalMemSize = mMemoryFileSize;
                    final LogContext logContext = mLogContext;
                    mMFOutputStream.flush();

                    // This write closes the MemoryFile, and because mIsClosed is set before this
                    // method returns, it also closes the file channel.
                    executeSerially(new Runnable() {
                        @Override
                        public void run() {
                            syncWriteLog2File(finalMemoryFile, finalMemSize, logContext);
                        }
                    });
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        } else {
            executeSerially(new Runnable() {
                @Override
                public void run() {
                    if (mOpenedFile != null && mOpenedFile.mFileChannel != null) {
                        try {
                            mOpenedFile.mFileChannel.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }

                    if (mMemoryFile != null) {
                        mMemoryFile.close();
                    }
                }
            });
        }

        if (mMFOutputStream != null) {
            try {
                mMFOutputStream.close();
                mMFOutputStream = null;
                mMemoryFileSize = 0;
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        mIsClosed = true;
    }

    /**
     * The current hour file and the channel used to append to it.
     */
    class OpenedFile {
        public File mFile;
        public FileChannel mFileChannel;
    }

    /**
     * The two methods must be inverses. Names that parse to null are deleted by cleanup and
     * skipped by cloneLog.
     */
    public interface LogFileNameFromDate {
        String getNameFromDate(Date date);
        Date parseDateFromName(String fileName);
    }

    public interface BytePool {
        byte[] getBuf(int size);
        void returnBuf(byte[] buf);
    }

    public static class FLClosedException extends Exception {
        public FLClosedException(String reason) {
            super(reason);
        }
    }

    /**
     * The header text, plus whether it has already been written to a file.
     */
    public class LogContext {
        public String mLogContextString;
        public boolean mLogContextStat = false;
    }

    /**
     * Drains the queue on an executor thread. When the queue looks empty, it polls again under the
     * queue lock before clearing mSeriallyExcutor. A runnable offered between the two polls is
     * therefore picked up here, and not stranded because executeSerially saw a drainer still set.
     */
    public class SeriallyExecutor implements Runnable {
        SeriallyExecutor( ) { }

        @Override
        public void run( ) {
            while (true) {
                Runnable runnable = mRunnableQueue.poll();
                if (runnable == null) {
                    synchronized (mRunnableQueue) {
                        runnable = mRunnableQueue.poll();
                        if (runnable == null) {
                            mSeriallyExcutor= null;
                        }
                    }
                }
                if (runnable == null) {
                    break;
                }
                runnable.run();
            }
        }
    }
}
