package cn.uc.gamesdk.sa.loader;

import cn.uc.gamesdk.sa.util.FileUtil;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * Reads a "pm" file: one "apk file name,md5" line per plugin.
 */
class ModuleChecksums {

    /** File name to MD5; empty when the file can't be read. */
    static Map<String, String> load(File file) {
        Map<String, String> checksums = new HashMap<String, String>();
        try {
            for (String line : FileUtil.readFileAsString(file).split("\n")) {
                String[] data = line.trim().split(",");
                if (data.length >= 2) {
                    checksums.put(data[0], data[1]);
                }
            }
        } catch (IOException e) {
            // no manifest: nothing verifies
        }
        return checksums;
    }
}
