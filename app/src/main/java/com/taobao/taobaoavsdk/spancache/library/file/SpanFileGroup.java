/*
 * Caches one media resource as span fragments, each stored in a file under the cache root named by
 * the fragment's start offset plus ".raw". Writing takes seekToAppend and then repeated append
 * calls, which fill the current fragment from its end and move on to the fragment at its limit
 * once it is full. Reading maps a media offset to its fragment and reads only bytes already
 * written there. Separate read and write handles are reopened only when their fragment changes,
 * and close releases both.
 */
package com.taobao.taobaoavsdk.spancache.library.file;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.List;

import me.ele.base.log.AppLogger;

public class SpanFileGroup extends FileGroup {
	private File mReadFile;
	private File mWriteFile;

	private RandomAccessFile mReadDataFile;
	private RandomAccessFile mWriteDataFile;

	private File mCacheRoot;

	private SpanFragment mReadingRragment;
	private SpanFragment mWritingFragment;

	/**
	 * -1 means nothing has been read yet, so the first read opens a fragment file.
	 */
	private long mLastReadStart = -1;
	/**
	 * These flags ask the next openReadFile or openWriteFile call to close and reopen its handle
	 * for a new fragment.
	 */
	private boolean mCloseReadingFragment;
	private boolean mCloseWritingFragment;

	private SpanMeta mSpanMeta;
    private SpanCacheDatabaseHelper mDatabase;


    public SpanFileGroup(File cacheRoot, SpanCacheDatabaseHelper databaseHelper, SpanMeta spanMeta) {
		mCacheRoot = cacheRoot;
        mDatabase = databaseHelper;
		mSpanMeta = spanMeta;
	}

	@Override
	public void setLastModifiedNow() {
        mDatabase.setLastModifiedNow(mSpanMeta.mKey);
	}

	@Override
	public List<FileGroup> getLruListFiles() {
        return mDatabase.getLruListFiles(mCacheRoot);
	}

	@Override
	public long length() {
		return mSpanMeta.mValidSize;
	}

	/**
	 * Marks the key REMOVING, deletes the key's directory, marks it REMOVED and then drops its
	 * database record.
	 */
	@Override
	public boolean delete() {
        mDatabase.setStatus(mSpanMeta.mKey, SpanMetaStatus.REMOVING.getValue());
        mReadFile = null;
		File file = new File(mCacheRoot.getAbsolutePath() + "/" + mSpanMeta.mKey + "/");
		file.delete();
        mDatabase.setStatus(mSpanMeta.mKey, SpanMetaStatus.REMOVED.getValue());
        mDatabase.removeItem(mSpanMeta.mKey);
		return true;
	}

	private void openReadFile(SpanFragment fragement) {
		// A handle is reopened when none exists or a close was requested; the flag is cleared
		// first, so one request causes at most one reopen.
		boolean needCreate = mReadFile == null || mCloseReadingFragment;
		boolean needClose = mReadFile != null && mCloseReadingFragment;

		mCloseReadingFragment = false;

		if (needClose) {
			try {
				mReadDataFile.close();
			} catch (IOException e) {
			}
			mReadFile = null;
		}

		if (needCreate) {
			String fileName = String.valueOf(fragement.mStart) + ".raw";
			mReadFile = new File(mCacheRoot, fileName);
			try {
				mReadDataFile = new RandomAccessFile(mReadFile, "rw");
			} catch (FileNotFoundException e) {
				AppLogger.e("AVSDK", "SpanFileGroup openReadFile " + e);
			} catch (Exception e) {
				AppLogger.e("AVSDK", "SpanFileGroup openReadFile " + e);
			}
		}

	}

	private void openWriteFile(SpanFragment fragement) {
		boolean needCreate = mWriteFile == null || mCloseWritingFragment;
		boolean needClose = mWriteFile != null && mCloseWritingFragment;

		mCloseWritingFragment = false;

		if (needClose) {
			try {
				mWriteDataFile.close();
			} catch (IOException e) {
			}
			mWriteFile = null;
		}

		if (needCreate) {
			String fileName = String.valueOf(fragement.mStart) + ".raw";
			mWriteFile = new File(mCacheRoot, fileName);
			try {
				mWriteDataFile = new RandomAccessFile(mWriteFile, "rw");
			} catch (FileNotFoundException e) {
				AppLogger.e("AVSDK", "SpanFileGroup openWriteFile " + e);
			} catch (Exception e) {
				AppLogger.e("AVSDK", "SpanFileGroup openWriteFile " + e);
			}
		}

	}

	public void close() {
		try {
			if (mReadDataFile != null)
				mReadDataFile.close();
			if (mWriteDataFile != null)
				mWriteDataFile.close();
		} catch (IOException e) {
		}
	}

	public boolean seekToAppend(int mediaOffset) {
		// Forcing a close makes the next append open the file of the fragment that holds
		// mediaOffset.
		mCloseWritingFragment = true;
		mWritingFragment = mSpanMeta.getFragment(mediaOffset);
		return true;
	}

	public boolean append(byte[] data, int size) {
		if (mWritingFragment == null)
			return false;

		int freeSpace = mWritingFragment.getFreeSpaceSize();
		// Writes at most the fragment's free space: with 100 bytes free and size 300, 100 bytes
		// are written and mEnd and mValidSize grow by 100.
		int writed = freeSpace > size ? size : freeSpace;
		// A full fragment hands over to the fragment starting at its limit, whose file must then
		// be opened.
		if (writed == 0) {
			mCloseWritingFragment = true;
			mWritingFragment = mSpanMeta.getFragment(mWritingFragment.mLimit);
			freeSpace = mWritingFragment.getFreeSpaceSize();
			writed = freeSpace > size ? size : freeSpace;
		}
		openWriteFile(mWritingFragment);
		try {
			// The file holds only this fragment, so the write position is its end relative to its
			// start.
			mWriteDataFile.seek(mWritingFragment.mEnd - mWritingFragment.mStart);
			mWriteDataFile.write(data, 0, writed);
		} catch (IOException e) {
			AppLogger.e("AVSDK", "SpanFileGroup append " + e);
		} catch (Exception e) {
			AppLogger.e("AVSDK", "SpanFileGroup append " + e);
		}
		mSpanMeta.mValidSize += writed;
		mWritingFragment.mEnd += writed;
		return true;
	}

	/**
	 * Returns -1 past the file size, or when the offset sits at the fragment's end with nothing
	 * written beyond it.
	 */
	public int read(byte[] buffer, int mediaOffset, int needReadSize) {
		if (mediaOffset >= mSpanMeta.mFileSize) {
			return -1;
		}
		mReadingRragment = mSpanMeta.getFragment(mediaOffset);

        // The read file is reopened only when the offset falls in a different fragment from the
        // last read.
        if (mReadingRragment.mStart != mLastReadStart) {
            mCloseReadingFragment = true;
			openReadFile(mReadingRragment);
            mLastReadStart = mReadingRragment.mStart;
        }

		int canReadSize = mReadingRragment.mEnd - mediaOffset;

		int readed = 0;
		if (canReadSize == 0) {
			readed = -1;
		} else {
			try {
				// With start 1000, end 1500, offset 1200 and need 400, this reads 300 bytes from
				// file position 200.
				int tryReadSize = canReadSize <= needReadSize ? canReadSize : needReadSize;

				mReadDataFile.seek(mediaOffset - mReadingRragment.mStart);
				readed = mReadDataFile.read(buffer, 0, tryReadSize);

			} catch (IOException e) {
				AppLogger.e("AVSDK", "SpanFileGroup read " + e);
			} catch (Exception e) {
				AppLogger.e("AVSDK", "SpanFileGroup read " + e);
			}
		}
		return readed;
	}

}
