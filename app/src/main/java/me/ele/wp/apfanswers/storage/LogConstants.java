/*
 * Shared constants for the log storage code: preference keys, directory and file name parts, size
 * and count limits, flush timing and error code strings.
 */
package me.ele.wp.apfanswers.storage;

/**
 * 日志存储相关的常量
 */
public class LogConstants {

    // 通用常量
    public static final String LOG_NAME_KEY = "logName";
    public static final String LOG_RANGE_KEY = "logRange";
    public static final String DELETED_LOG_RANGE = "deleted_log_range";

    // File 文件相关
    public static final String ROOT_DIR = "/apfanswers";
    public static final String FILE_CACHE_DIR = "/FileCacheV2";
    public static final String FILE_DELETE_CACHE_DIR = "/FileDeleteCache";
    public static final String BUFFER_FILE_PREFIX = "/bufferCacheV2_";
    public static final String DELETE_LOG_IDS_FILE = "/deleteFileLogIds";

    public static final int MAX_BUFFER_COUNT = 16;
    public static final int MAX_LOG_COUNT = 20;

    /**
     * Buffer and file limits use decimal units, 1,000,000 and 2,000,000 bytes, while the cache
     * limit uses binary units.
     */
    public static final long MAX_BUFFER_SIZE = 1 * 1000 * 1000;
    public static final long MAX_FILE_SIZE = 2 * 1000 * 1000; // 2M
    /**
     * 500*1024*1024 = 524,288,000 is computed in int arithmetic and still fits below
     * Integer.MAX_VALUE before widening to long.
     */
    public static final long MAX_CACHE_BYTES = 500 * 1024 * 1024; // 500M

    public static final String SEPARATOR = "#";
    public static final long FLUSH_INTERVAL_MS = 30 * 1000; // 30秒
    public static final int MAX_RETRY_COUNT = 3;

    public static final int PRIORITY_LOW = 0;
    public static final int PRIORITY_HIGH = 1;

    // Mmap 错误码
    public static final String ERROR_INIT_MMAP_FAILED = "ERROR_INIT_MMAP_FAILED";
    public static final String ERROR_WRITE_MMAP_FAILED = "ERROR_WRITE_MMAP_FAILED";
    public static final String ERROR_ONUPLOAD_WRITE_MMAP_FAILED = "ERROR_ONUPLOAD_WRITE_MMAP_FAILED";
    public static final String ERROR_OVER_BUFFER_MAX_SIZE = "ERROR_OVER_BUFFER_MAX_SIZE";
    public static final String ERROR_AMMAP_LOGDATA_LOW_LENGTH = "ERROR_AMMAP_LOGDATA_LOW_LENGTH";

    // File 错误码
    public static final String ERROR_INIT_FILE_FAILED = "ERROR_INIT_FILE_FAILED";
    public static final String ERROR_WRITE_FILE_FAILED = "ERROR_WRITE_FILE_FAILED";
    public static final String ERROR_UNKNOW_DELETE_FILE_FAILED = "ERROR_UNKNOW_DELETE_FILE_FAILED";

    // 通用错误码
    public static final String ERROR_PARSE_JSON = "ERROR_PARSE_JSON";
    public static final String ERROR_UPLOAD_ID = "ERROR_UPLOAD_ID";

}
