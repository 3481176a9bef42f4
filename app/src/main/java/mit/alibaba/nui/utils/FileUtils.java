/*
 * Supports saving recordings as WAV files. It creates the storage directory, checks free space,
 * writes the 44-byte header, patches its two size fields and caps how many .wav files a directory
 * keeps. writeWavHeader lays out the RIFF, fmt and data sections little-endian. updateWavDataSize
 * rewrites the sizes at offsets 4 and 40 of that layout for a new data length. The disk-space and
 * pruning helpers catch every error and only log, while the header methods pass IOException to the
 * caller.
 */
package mit.alibaba.nui.utils;

import android.os.StatFs;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;
import java.util.Comparator;

import me.ele.base.log.LogUtil2;

/**
 * 文件操作工具类，支持录音存储目录创建、WAV 文件头写入与更新等功能。
 */
public class FileUtils {

    private static final String TAG = "FileUtils";

    /**
     * WAV 文件头固定长度（字节）。
     */
    public static final int WAV_HEADER_SIZE = 44;

    /**
     * 最低剩余磁盘空间阈值：100 MB。
     */
    private static final long MIN_DISK_SPACE_BYTES = 100 * 1024 * 1024L;

    /**
     * 录音目录最大保留的 .wav 文件数，超出部分中最旧的文件将被删除。
     */
    private static final int MAX_AUDIO_FILE_COUNT = 10;

    /**
     * 创建录音存储目录（如果不存在）。
     *
     * @param directoryPath 目录路径
     * @return 0 创建成功；-1 创建失败；1 目录已存在
     */
    public static int createDir(String directoryPath) {
        File dir = new File(directoryPath);
        // Any existing path, even a plain file, returns 1 without being checked to be a directory.
        if (dir.exists()) {
            LogUtil2.warn(TAG, "The directory [ " + directoryPath + " ] has already exists");
            return 1;
        }

        // The trailing separator changes only the path text used in the log messages; mkdirs works
        // on the File built above.
        if (!directoryPath.endsWith(File.separator)) {
            directoryPath = directoryPath + File.separator;
        }

        // mkdirs also creates missing parent directories. When it returns false, the method
        // returns -1.
        if (dir.mkdirs()) {
            LogUtil2.verbose(TAG, "create directory [ " + directoryPath + " ] success");
            return 0;
        } else {
            LogUtil2.error(TAG, "create directory [ " + directoryPath + " ] failed");
            return -1;
        }
    }

    /**
     * 写入标准 WAV 文件头（44 字节）。
     *
     * @param out         输出流
     * @param sampleRate  采样率，如 16000
     * @param channelCount 通道数，如 1
     * @param bitPerSample 每样本位数，如 16
     * @param dataSize    音频数据总字节数
     * @throws IOException 写入异常
     */
    public static void writeWavHeader(
            OutputStream out,
            int sampleRate,
            int channelCount,
            int bitPerSample,
            long dataSize) throws IOException {

        // With 16000 Hz, 1 channel and 16 bits, byteRate = 16000*1*16/8 = 32000 bytes per second
        // and blockAlign = 1*16/8 = 2 bytes per frame. The product is computed in int before
        // widening.
        long byteRate = sampleRate * channelCount * bitPerSample / 8;
        short blockAlign = (short) (channelCount * bitPerSample / 8);

        ByteBuffer header = ByteBuffer.allocate(WAV_HEADER_SIZE);
        // WAV numeric fields are little-endian, while ByteBuffer defaults to big-endian, so
        // without this every number would be byte-swapped.
        header.order(ByteOrder.LITTLE_ENDIAN);

        // RIFF chunk
        header.put((byte) 'R');
        header.put((byte) 'I');
        header.put((byte) 'F');
        header.put((byte) 'F');
        // ChunkSize counts everything after its own 8 bytes, so 32000 data bytes give 36 + 32000 =
        // 32036. The int cast fits the 32-bit field.
        header.putInt((int) (WAV_HEADER_SIZE - 8 + dataSize)); // file size - 8
        header.put((byte) 'W');
        header.put((byte) 'A');
        header.put((byte) 'V');
        header.put((byte) 'E');

        // fmt sub-chunk
        header.put((byte) 'f');
        header.put((byte) 'm');
        header.put((byte) 't');
        header.put((byte) ' ');
        header.putInt(16);      // subchunk size (PCM)
        header.putShort((short) 1); // audio format: PCM
        // The WAV format fixes the field order here: channels, sample rate, byte rate, block
        // align, bits per sample.
        header.putShort((short) channelCount);
        header.putInt(sampleRate);
        header.putInt((int) byteRate);
        header.putShort(blockAlign);
        header.putShort((short) bitPerSample);

        // data sub-chunk
        header.put((byte) 'd');
        header.put((byte) 'a');
        header.put((byte) 't');
        header.put((byte) 'a');
        // This 4-byte size starts at byte offset 40, which updateWavDataSize rewrites.
        header.putInt((int) dataSize);

        // The buffer is filled exactly to its 44-byte capacity, so array() writes the complete
        // header at once.
        out.write(header.array());
    }

    /**
     * 更新已有 WAV 文件头中的 ChunkSize 与 Subchunk2Size 字段。
     *
     * @param raf      随机访问文件
     * @param dataSize 合并后的音频数据总字节数
     * @throws IOException 写入异常
     */
    public static void updateWavDataSize(RandomAccessFile raf, long dataSize) throws IOException {
        // One 4-byte buffer serves both fields. The clear() before each putInt resets the
        // position; without it the second putInt would overflow the buffer.
        ByteBuffer buffer = ByteBuffer.allocate(4);
        buffer.order(ByteOrder.LITTLE_ENDIAN);

        // 更新 ChunkSize（偏移 4）= dataSize + 36（WAV_HEADER_SIZE - 8）
        buffer.clear();
        buffer.putInt((int) (WAV_HEADER_SIZE - 8 + dataSize));
        // Offsets 4 and 40 match the layout from writeWavHeader, so the file must already hold
        // that header. On return the file pointer sits at byte 44.
        raf.seek(4);
        raf.write(buffer.array());

        // 更新 Subchunk2Size（偏移 40）= dataSize
        buffer.clear();
        buffer.putInt((int) dataSize);
        raf.seek(40);
        raf.write(buffer.array());
    }

    /**
     * 检查指定目录所在磁盘剩余空间是否够用。
     * <p>
     * 阈值为 {@link #MIN_DISK_SPACE_BYTES}（100MB）。目录不存在时，方法内部会
     * 往上回退到最近的已存在父目录再统计。异常路径返回 true（容错），
     * 不因检测本身失败阻塞业务。
     * </p>
     *
     * @param dirPath 待检测目录路径
     * @return true=磁盘空间充足；false=已不足阈值
     */
    public static boolean checkDiskSpace(String dirPath) {
        // A null or empty path, a path with no existing ancestor, and any exception all return
        // true, so a failed check never reports low space.
        if (dirPath == null || dirPath.isEmpty()) {
            return true;
        }
        try {
            File target = new File(dirPath);
            // 向上回退到最近存在的父目录，保证 StatFs 能拿到挂载点
            while (target != null && !target.exists()) {
                // Example: for /a/b/c where only /a exists, the loop stops at /a, and StatFs
                // measures the volume holding /a.
                target = target.getParentFile();
            }
            if (target == null) {
                return true;
            }
            StatFs stats = new StatFs(target.getAbsolutePath());
            // For example, 25600 available blocks of 4096 bytes give 104,857,600 bytes. That
            // equals the threshold exactly and passes, since the test is >=.
            long available = stats.getAvailableBlocksLong() * stats.getBlockSizeLong();
            boolean ok = available >= MIN_DISK_SPACE_BYTES;
            if (!ok) {
                LogUtil2.warn(TAG, "checkDiskSpace: insufficient space at " + dirPath
                        + ", available=" + available + " bytes, min=" + MIN_DISK_SPACE_BYTES);
            }
            return ok;
        } catch (Throwable e) {
            LogUtil2.warn(TAG, "checkDiskSpace failed for " + dirPath + ": " + e);
            return true;
        }
    }

    /**
     * 清理录音目录下最旧的若干文件，把文件总数压到 {@link #MAX_AUDIO_FILE_COUNT} 以内。
     * <p>
     * 只针对以 {@code ""} 开头且扩展名为 {@code .wav} 的文件，
     * 按最后修改时间升序排序后删除最旧的文件。失败只记 warn，不抛异常。
     * </p>
     *
     * @param dirPath 录音目录
     */
    public static void pruneOldAudioFiles(String dirPath) {
        // Apart from this early return, every failure is caught and logged, so the method never
        // throws.
        if (dirPath == null || dirPath.isEmpty()) {
            return;
        }
        try {
            File dir = new File(dirPath);
            File[] files = dir.listFiles((d, name) ->
                    name.startsWith("") && name.endsWith(".wav"));
            // listFiles gives null when dirPath is not a readable directory. Both that and a count
            // of 10 or fewer leave the directory untouched.
            if (files == null || files.length <= MAX_AUDIO_FILE_COUNT) {
                return;
            }
            // Files are sorted oldest first by last-modified time, so the first files.length - 10
            // entries are deleted; 13 matching files lose their 3 oldest.
            Arrays.sort(files, Comparator.comparingLong(File::lastModified));
            int deleteCount = files.length - MAX_AUDIO_FILE_COUNT;
            for (int i = 0; i < deleteCount; i++) {
                // A failed delete is not retried or logged, so the count can stay above the limit
                // until a later call.
                if (files[i].delete()) {
                    LogUtil2.verbose(TAG, "pruneOldAudioFiles: deleted " + files[i].getName());
                }
            }
        } catch (Throwable e) {
            LogUtil2.warn(TAG, "pruneOldAudioFiles failed: " + e);
        }
    }
}
