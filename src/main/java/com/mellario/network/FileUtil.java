package com.mellario.network;

import android.os.Environment;
import android.os.StatFs;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.channels.FileLock;

/**
 * File helpers of the SDK, all working on the external storage.
 */
public final class FileUtil {

	/** Root of the external storage, ending with a separator. */
	public static String storageRoot = Environment.getExternalStorageDirectory().getPath() + "/";

	/** Folder that downloads are saved in, ending with a separator. */
	public static String downloadDir = storageRoot + "freesky/download/";

	private FileUtil() {
	}

	public static boolean isStorageAvailable() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	/**
	 * Bytes free for this app on the external storage.
	 */
	public static long getFreeSpace() {
		StatFs statFs = new StatFs(storageRoot);
		// Both factors are long, so large cards don't overflow. For example, 1000 blocks of 4096
		// bytes give 4096000.
		return statFs.getAvailableBlocksLong() * statFs.getBlockSizeLong();
	}

	public static boolean makeDirs(String path) {
		// mkdirs gives false when the folder already exists, so false is not always a failure.
		return new File(path).mkdirs();
	}

	public static FileState getFileState(String path) {
		File file = new File(path);
		if (file.isFile()) {
			return FileState.FState_File;
		}
		return file.isDirectory() ? FileState.FState_Dir : FileState.FState_None;
	}

	public static long getFileSize(String path) {
		return new File(path).length();
	}

	public static boolean deleteFile(String path) {
		return new File(path).delete();
	}

	/**
	 * Moves the file at oldPath to newPath.
	 */
	public static boolean renameFile(String newPath, String oldPath) {
		// The target comes first, the reverse of renameTo's reading order. Swapping the arguments
		// moves the wrong file.
		return new File(oldPath).renameTo(new File(newPath));
	}

	/**
	 * The parent folder of path, ending with a separator.
	 */
	public static String getParentPath(String path) {
		// A path with no parent gives "null" followed by the separator.
		return new File(path).getParent() + File.separator;
	}

	/**
	 * Reads length bytes from offset, or gives null when they can't be read.
	 */
	public static byte[] readFile(String path, int offset, int length) {
		try {
			RandomAccessFile file = new RandomAccessFile(path, "r");
			try {
				byte[] data = new byte[length];
				// A range past the end of the file makes readFully throw EOFException, an
				// IOException. The result is then null, never a short array.
				file.seek(offset);
				file.readFully(data);
				return data;
			} finally {
				file.close();
			}
		} catch (IOException e) {
			return null;
		}
	}

	public static void writeFile(String path, byte[] data, int length, boolean append)
			throws IOException {
		// With append false, an existing file is cut to zero first. Only the first length bytes of
		// data are written.
		FileOutputStream out = new FileOutputStream(path, append);
		try {
			out.write(data, 0, length);
		} finally {
			out.close();
		}
	}

	/**
	 * Takes an exclusive lock on the file at path, creating it; null when another holder has it.
	 */
	public static FileLock tryLock(String path) {
		// The path needs a parent folder. For a bare name getParentFile is null, and this line
		// throws outside the try.
		new File(path).getParentFile().mkdirs();
		RandomAccessFile file = null;
		try {
			file = new RandomAccessFile(path, "rw");
			// The file stays open as long as the lock lives. releaseLock closes it through the
			// lock's channel.
			FileLock lock = file.getChannel().tryLock();
			if (lock != null) {
				return lock;
			}
		} catch (Exception e) {
			// Held in this process, or the file can't be opened.
		}
		try {
			if (file != null) {
				file.close();
			}
		} catch (IOException e) {
			// Nothing was locked.
		}
		return null;
	}

	public static void releaseLock(FileLock lock) {
		try {
			// Release comes before the close, so the lock is let go even while the channel is
			// still open.
			lock.release();
			lock.channel().close();
		} catch (IOException e) {
			// The lock goes with its channel.
		}
	}
}
