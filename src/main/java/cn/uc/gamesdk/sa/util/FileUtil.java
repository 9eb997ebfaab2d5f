/*
 * File helpers that mostly report failure through return values or logs rather than exceptions;
 * readFileAsString throws IOException instead. Deletion uses two mutually recursive methods,
 * writes go through RandomAccessFile, and copying delegates to FileCopier. The free-space methods
 * read the app's files directory, so ConfigKeys.appContext must be set first.
 */
package cn.uc.gamesdk.sa.util;

import android.os.StatFs;

import cn.uc.gamesdk.analytics.logs.ShellLogger;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;

/**
 * Misc file methods.
 */
public class FileUtil {
    public static final String logTag = "FileUtil";

    //确保目录存在，如不存在创建目录
    public static void makeDirs(String dir){
    	File file = new File(dir);
		if( !file.exists() )
			file.mkdirs();
    }

    /**
     * True for an existing regular file or a newly created one; false for a directory at that path
     * or a failed create.
     */
    public static boolean ensureFile(String file){
        File f = new File(file);
        boolean ret = false;
        if(f.exists()){
            ret =f.isFile();
        }
        else {
            try {
                 ret = f.createNewFile();
            }
            catch(IOException e) {

            }
        }
        return ret;
    }

    /**
     * Delete the contents of a directory, and optionally the directory itself.
     */
    private static void deleteContents(String filename, boolean saveStartFile) {
        if (filename != null) {
            File fStartFile = new File(filename);
            if (fStartFile != null && fStartFile.exists()) {
				if (fStartFile.isDirectory()) {
					File[] list = fStartFile.listFiles();
					// listFiles gives null when the directory cannot be listed; the directory
					// itself is then kept as well.
					if (list == null) {
						return;
					}
					int len = list.length;
					for (int i = 0; i < len; i++) {
						// deleteRecursively calls back into this method, so subdirectories are
						// emptied before being deleted.
						deleteRecursively(list[i].toString());
					}

					// clearDirectory keeps the emptied directory; a plain file passed in is
					// deleted either way.
					if (saveStartFile) {
						return;
					}
				}

				fStartFile.delete();
			}

		}
	}

	public static void deleteRecursively(String filename) {
		deleteContents(filename, false);
	}

	public static void clearDirectory(String filename) {
		deleteContents(filename, true);
	}

	/**
	 * 文件是否存在
	 */
	public static boolean exists(String fileName) {
		java.io.File f = new java.io.File(fileName);
		return f.exists();
	}

	/**
	 * write data to a file, replacing any existing file
	 */
    public static boolean writeFile(String fileName, byte[]  content) {
		File file = new File(fileName);
		if(file.exists()){
			// Deleting first means the append writes into an empty file.
			file.delete();
		}
        return appendFile(fileName, content);
    }

    /**
	 * append data to the end of a file
	 */
	public static boolean appendFile(String fileName, byte[] data) {

		boolean isSuccess = false;
		RandomAccessFile randomAccessFile = null;
		try {
			// Mode "rw" creates a missing file; seeking to the current length places new bytes
			// after the existing ones.
			randomAccessFile = new RandomAccessFile(fileName, "rw");
			randomAccessFile.seek(randomAccessFile.length());
			randomAccessFile.write(data);
			isSuccess = true;
		} catch (Exception e) {
		} finally {
			closeQuietly(randomAccessFile);
		}
		return isSuccess;
	}

    static public String readFileAsString(File file) throws IOException {
        InputStream stream = new FileInputStream(file);

        // The buffer size comes from available() and a single read is made into it; bytes are
        // decoded with the platform default charset.
        int size = stream.available();
        byte[] buffer = new byte[size];
        stream.read(buffer);
        stream.close();

        return new String(buffer);
    }


    /**
     * Copies a file from a source to a destination file, overwriting any
     * existing file in the destination path.
     */
    public static boolean copyFile(String sourceFile, String destFile) {
        FileCopier copier = new FileCopier();
        return copier.copyFile(sourceFile, destFile);
    }

	public static File touchFile(String filePath) {
		File f = new File(filePath);

		if (!f.exists())
			try {
				f.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		return f;

	}

	public static boolean hasFreeSpace(int sizeInMegaByte){
		// Strictly greater, so exactly the requested megabytes counts as not enough.
		return getFreeSpaceMb() > sizeInMegaByte;
	}

	public static double getFreeSpaceMb(){
		return getAvailableSpaceMb(ConfigKeys.appContext.getFilesDir().getPath());
	}

	@SuppressWarnings("deprecation")
	private static double getAvailableSpaceMb(String path){
		StatFs stat = new StatFs(path);
		final long availableBlocks = stat.getAvailableBlocks();
		final long blockSize = stat.getBlockSize();
        // The byte product is a long before the division, e.g. 262144 blocks of 4096 bytes give
        // 1073741824 bytes, which is 1024.0 MB.
        return availableBlocks * blockSize / (1024.0 * 1024);
	}

	public static void closeQuietly(Closeable closeable){
		if(closeable != null){
			try{
				closeable.close();
			}
			catch(IOException e){
				ShellLogger.logError(logTag,"close","INNER","",e,2);
			}
		}
	}
}
