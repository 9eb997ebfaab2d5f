/*
 * Copies a stream or file to a destination path in 4 KB chunks, reporting success as a boolean
 * instead of throwing. prepare and onChunkCopied are empty hooks a subclass can override to run
 * setup or observe each chunk.
 */
package cn.uc.gamesdk.sa.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileCopier {
    private static final int BUFFER_SIZE = 4096;

    public static final String logTag = "FileCopy";

    /**
     * The input stream is left open for the caller. An existing destination is overwritten, and
     * any I/O failure returns false.
     */
    public boolean copyStream(InputStream inStream, String destFile) {
        OutputStream outStream = null;
        boolean result = false;
        try {
            prepare();
            outStream = new FileOutputStream(destFile);
            byte[] buffer = new byte[BUFFER_SIZE];
            int nRead;
            // The loop ends on the first read returning 0 or -1.
            while ((nRead = inStream.read(buffer)) > 0) {
                outStream.write(buffer, 0, nRead);
                onChunkCopied(buffer, nRead);
            }
            result = true;
        } catch (FileNotFoundException e) {
            // ignore
        } catch (IOException e) {
            // ignore
        } finally {
        	FileUtil.closeQuietly(outStream);
        }
        return result;
    }

    public boolean copyFile(String srcFile, String destFile) {
        boolean result = false;
        InputStream inStream = null;
        File file = new File(srcFile);
        // A missing source returns false without touching the destination.
        if (file.exists()) {
            try {
                // prepare runs here and again inside copyStream, so a subclass sees two calls per
                // copyFile.
                prepare();
                inStream = new FileInputStream(file);
                result = this.copyStream(inStream, destFile);
            } catch (FileNotFoundException e) {
                // ignore
            } finally {
            	FileUtil.closeQuietly(inStream);
            }
        }
        return result;
    }

    protected void prepare() {
        // hook
    }

    protected void onChunkCopied(byte[] buffer, int length) {
        // hook
    }
}
