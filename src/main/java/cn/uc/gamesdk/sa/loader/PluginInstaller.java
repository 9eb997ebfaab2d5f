/*
 * Chooses and prepares the module APKs to load, and returns their package info keyed by package
 * name. loadPackages first tries the install directory. If the asset manifest lists a missing or
 * newer module, everything is extracted again from assets. Otherwise downloaded APKs are checked
 * against the download pm checksums and are then dropped, copied into the install directory (new
 * process) or served beside the installed ones (same process). Installed APKs are then checked
 * against the local pm checksums, and a failure falls back to extraction. The state field records
 * the path taken, and the lazily filled manifest and checksum maps are shared between steps, so
 * mergeDownloaded relies on verifyDownloaded having loaded downloadChecksums.
 */
package cn.uc.gamesdk.sa.loader;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.util.Log;

import cn.uc.gamesdk.analytics.logs.ShellLogger;
import cn.uc.gamesdk.analytics.logs.StatLogger;
import cn.uc.gamesdk.sa.util.Assertions;
import cn.uc.gamesdk.sa.util.FileUtil;
import cn.uc.gamesdk.sa.util.Md5Util;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

public class PluginInstaller {

    /**
     * Name of the checksum list kept in both the install and download directories, one
     * "fileName,md5" line per APK as written by writeManifest.
     */
    private static final String PM_FILE_NAME = "pm";
    private static final String MANIFEST_FILE_NAME = "modules.list";

    /**
     * Values reported by getState: assets extracted again, nothing changed, downloads copied into
     * the install dir, or downloads used in place.
     */
    public static final int STATE_FROM_ASSETS = 1;
    public static final int STATE_DEFAULT = 2;
    public static final int STATE_MERGED = 3;
    public static final int STATE_DOWNLOADED = 4;

    private Map<String, ModuleEntry> manifestEntries;
    private Map<String, String> localChecksums;
    private Map<String, String> downloadChecksums;

    private int state = STATE_DEFAULT;

    private String assetsDir;
    private String installDir;
    private String downloadDir;

    public PluginInstaller(String assetsDir, String installDir, String downloadDir) {
        this.assetsDir = assetsDir;
        this.installDir = installDir;
        this.downloadDir = downloadDir;

        Assertions.assertDebug(assetsDir != null && installDir != null);
    }

    public Map<String, PackageInfo> loadPackages(Context context,
                                                 boolean isNewProcess,
                                                 boolean exceededInitFailures) {
        boolean parseFromInstallDir = false;

        Map<String, PackageInfo> assetPackages = null;
        Map<String, PackageInfo> currentPackages = null;

        // Too many earlier init failures, or an install dir without a pm file and at least one
        // other entry, leads straight to extracting from assets.
        if (!exceededInitFailures && hasLocalModules()) {
            assetPackages = scanApkPackages(context, installDir);
            // A copy, so that downloaded packages can be removed from it below without touching
            // assetPackages.
            currentPackages = new HashMap<String, PackageInfo>(assetPackages);

            boolean hasOldModules = hasOutdatedModules(context, assetPackages);
            if (hasOldModules) {
                parseFromInstallDir = false;
            } else {
                boolean verified = verifyDownloaded(context);
                if (!verified) {
                    // delete bad downloaded modules
                    FileUtil.deleteRecursively(downloadDir);
                    parseFromInstallDir = true;
                } else {
                    Map<String, PackageInfo> downloadedPackages = scanApkPackages(context, downloadDir);
                    // Downloaded APKs were already checked by verifyDownloaded, so only the
                    // installed-only packages are left for verifyCurrent.
                    currentPackages.keySet().removeAll(downloadedPackages.keySet());
                    // In a new process the downloads are copied over the installed files and the
                    // download dir is removed; otherwise they stay where they are and override
                    // installed entries with the same package name.
                    if (isNewProcess) {
                        // merge downloaded modules into the install dir
                        mergeDownloaded(assetPackages, downloadedPackages);
                        FileUtil.deleteRecursively(downloadDir);
                        state = STATE_MERGED;
                        parseFromInstallDir = true;
                    } else {
                        // boot with installed and downloaded modules side by side
                        state = STATE_DOWNLOADED;
                        assetPackages.putAll(downloadedPackages);
                        parseFromInstallDir = true;
                    }
                }
            }
        }

        Map<String, PackageInfo> packages = null;
        // The short-circuit keeps verifyCurrent from being reached with a null currentPackages
        // when the install dir was skipped.
        if (parseFromInstallDir && verifyCurrent(currentPackages)) {
            packages = assetPackages;
        } else {
            packages = extractFromAssets(context);
        }

        return packages;
    }

    /**
     * Returns true as soon as a manifest package is absent from packages or has a higher manifest
     * version, for example manifest 12 against installed 10; an empty manifest gives false.
     */
    public boolean hasOutdatedModules(Context context, Map<String, PackageInfo> packages) {
        loadManifest(context);

        Set<Entry<String, ModuleEntry>> assetEntries = manifestEntries.entrySet();
        boolean has = false;
        for (Entry<String, ModuleEntry> assetEntry : assetEntries) {
            String pkgName = assetEntry.getKey();

            PackageInfo info = packages.get(pkgName);
            if (info == null) {
                has = true;
                break;
            }
            ModuleEntry ae = assetEntry.getValue();
            if (ae.versionCode > info.versionCode) {
                has = true;
                break;
            }
        }

        return has;
    }

    public int getState() {
        return state;
    }

    /**
     * The manifest is read once and reused; readManifest returns an empty map rather than null on
     * failure, so manifestEntries is never null after this call.
     */
    private void loadManifest(Context context) {
        if (manifestEntries == null) {
            manifestEntries = readManifest(context, assetsDir);
        }
    }

    /**
     * Copies only .apk and .APK entries from the asset folder. An unreadable or empty listing logs
     * a warning and returns false without creating destDir, and the first failed copy stops the
     * loop.
     */
    private boolean copyAssetDir(Context context, String assetsDir, String destDir) {
        boolean success = true;

        AssetManager manager = context.getAssets();
        String[] assets = null;
        try {
            assets = manager.list(assetsDir);
        } catch (IOException e) {
            Assertions.reportException(e);
            e.printStackTrace();
        }

        if (assets == null || assets.length == 0) {
            Log.w("UCGameSDK", "请确保apk包内包含assets/ucgamesdk目录，该目录是包含在UCGameSaSdk.jar文件中，很可能是打包时发生错误");
            Assertions.assertDebugMsg(false, "No assets in " + assetsDir);
            success = false;
        } else {
            FileUtil.makeDirs(destDir);

            for (String asset : assets) {
                if (asset.endsWith(".apk") || asset.endsWith(".APK")) {
                    String srcFile = assetsDir + File.separator + asset;
                    String dstFile = destDir + File.separator + asset;
                    success = copyAssetFile(manager, srcFile, dstFile);
                    if (!success) {
                        break;
                    }
                }
            }

            // remove partial copies on failure
            if (!success) {
                FileUtil.clearDirectory(destDir);
            }
        }

        return success;
    }

    /**
     * Streams the file in 4 KiB chunks and overwrites any existing destination; on IOException it
     * returns false, and both streams are closed in finally.
     */
    private boolean copyAssetFile(AssetManager manager, String srcFile, String destFile) {
        boolean ret = true;

        InputStream is = null;
        FileOutputStream fos = null;
        try {
            byte[] buffer = new byte[1024 * 4];
            is = manager.open(srcFile);
            fos = new FileOutputStream(new File(destFile), false);
            int length = -1;
            while ((length = is.read(buffer)) > 0) {
                fos.write(buffer, 0, length);
            }
        } catch (IOException e) {
            ret = false;
            ShellLogger.debug("", "", srcFile + ", " + destFile);
            Assertions.reportException(e);
        } finally {
            FileUtil.closeQuietly(fos);
            FileUtil.closeQuietly(is);
        }

        return ret;
    }

    /**
     * Each line is "package,versionCode,fileName", and lines with fewer than three fields are
     * skipped; a non-numeric version throws out of the loop, so only the entries read before it
     * are kept.
     */
    private Map<String, ModuleEntry> readManifest(Context context, String folder) {
        Map<String, ModuleEntry> packages = new HashMap<String, ModuleEntry>();

        AssetManager assetManager = context.getAssets();
        BufferedReader buf = null;
        try {
            InputStream is = assetManager.open(folder + File.separator + MANIFEST_FILE_NAME);
            buf = new BufferedReader(new InputStreamReader(is));
            String line = null;
            while ((line = buf.readLine()) != null) {
                String data[] = line.split(",");
                if (data.length < 3) {
                    continue;
                }
                packages.put(data[0], new ModuleEntry(Integer.valueOf(data[1]), data[2]));
            }
        } catch (Exception e) {
            Assertions.reportException(e);
        } finally {
            FileUtil.closeQuietly(buf);
        }

        return packages;
    }

    /**
     * Needs the install dir, its pm file and at least two entries, that is pm plus at least one
     * more file; a dir holding only pm counts as having no modules.
     */
    private boolean hasLocalModules() {
        File file = new File(installDir);

        boolean hasModules = false;
        if (file.exists() && FileUtil.exists(installDir + File.separator + PM_FILE_NAME)) {
            String[] files = file.list();
            if (files != null && files.length >= 2) {
                hasModules = true;
            }
        }

        return hasModules;
    }

    /**
     * Parses each .apk and .APK file with PackageManager and records its path in sourceDir so
     * later steps can locate, hash and copy it. A missing directory yields an empty map.
     */
    private Map<String, PackageInfo> scanApkPackages(Context context, String dirName) {
        File file = new File(dirName);
        String[] files = file.list();

        Map<String, PackageInfo> packages = new HashMap<String, PackageInfo>();
        if (files != null) {
            PackageManager pm = context.getPackageManager();
            for (String f : files) {
                if (f.endsWith(".apk") || f.endsWith(".APK")) {
                    String apkFile = dirName + File.separator + f;
                    try {
                        // If getPackageArchiveInfo returns null, the next line throws into the
                        // catch and that file is skipped.
                        PackageInfo packageInfo = pm.getPackageArchiveInfo(apkFile,
                                PackageManager.GET_META_DATA);
                        packageInfo.applicationInfo.sourceDir = apkFile;
                        packages.put(packageInfo.packageName, packageInfo);
                    } catch (Exception e) {
                        e.printStackTrace();
                        Assertions.reportException(e);
                    }
                }
            }
        }
        return packages;
    }

    /**
     * Returns null when copying fails, which PluginManager.init treats as no packages. On success
     * it deletes the download dir and rewrites the install pm with the MD5 of each APK listed in
     * the asset manifest, keyed by file name, so later verifyCurrent calls have checksums to
     * compare.
     */
    private Map<String, PackageInfo> extractFromAssets(Context context) {
        Map<String, PackageInfo> assetPackages;
        boolean copied = copyAssetDir(context, assetsDir, installDir);
        if (!copied) {
            Assertions.assertDebug(false);
            assetPackages = null;
        } else {
            state = STATE_FROM_ASSETS;
            // extract successfully
            loadManifest(context);

            // remove downloaded first
            FileUtil.deleteRecursively(downloadDir);

            assetPackages = scanApkPackages(context, installDir);

            // record the installed modules in the pm file
            loadManifest(context);
            Map<String, String> installManifest = new HashMap<String, String>();
            Set<Entry<String, ModuleEntry>> entrySet = manifestEntries.entrySet();
            for (Entry<String, ModuleEntry> entry : entrySet) {
                String pkgName = entry.getKey();
                PackageInfo info = assetPackages.get(pkgName);
                ApplicationInfo ai = info.applicationInfo;
                installManifest.put(new File(ai.sourceDir).getName(), Md5Util.md5OfFile(new File(ai.sourceDir)));
            }
            writeManifest(installManifest, installDir + File.separator + PM_FILE_NAME);
        }

        return assetPackages;
    }

    /**
     * Writes one "key,value" line per entry in map iteration order; an empty map produces an empty
     * file.
     */
    private void writeManifest(Map<String, String> manifestEntries, String manifestPath) {
        String content = "";
        Set<Entry<String, String>> entrySet = manifestEntries.entrySet();
        for (Map.Entry<String, String> entry : entrySet) {
            String line = entry.getKey() + "," + entry.getValue();
            content += line;
            content += "\n";
        }
        FileUtil.writeFile(manifestPath, content.getBytes());
    }

    /**
     * Fails when the download pm is absent. Otherwise its checksums are kept in downloadChecksums
     * for mergeDownloaded, every APK in the download dir must match them, and the result is also
     * sent as a stat event.
     */
    private boolean verifyDownloaded(Context context) {
        String manifestFile = downloadDir + File.separator + PM_FILE_NAME;
        File file = new File(manifestFile);
        boolean verified = file.exists();
        if (!verified) {
            return false;
        }

        downloadChecksums = ModuleChecksums.load(file);

        File[] files = new File(downloadDir).listFiles();
        verified = verifyFiles(files, downloadChecksums);

        StatLogger.stat(
                verified ? "sg_shell_apk_verify_succ" : "sg_shell_apk_verify_failed",
                "VerifyDownloadPlugins");

        return verified;
    }

    /**
     * Loaded once; mergeDownloaded updates this map in memory, so a later verifyCurrent in the
     * same loadPackages call compares against the merged values.
     */
    private void loadLocalChecksums() {
        if (localChecksums == null) {
            localChecksums = ModuleChecksums.load(new File(installDir + File.separator + PM_FILE_NAME));
        }
    }

    /**
     * Hashes the sourceDir file of each given package; an empty map yields a zero-length array,
     * which passes.
     */
    private boolean verifyCurrent(Map<String, PackageInfo> packages) {
        Collection<PackageInfo> infoCol = packages.values();
        File[] files = new File[packages.size()];
        int i = 0;
        for (PackageInfo info : infoCol) {
            files[i++] = new File(info.applicationInfo.sourceDir);
        }

        loadLocalChecksums();
        boolean verified = verifyFiles(files, localChecksums);

        StatLogger.stat(
                verified ? "sg_shell_apk_verify_succ" : "sg_shell_apk_verify_failed",
                "VerifyCurrentPlugins");

        return verified;
    }

    /**
     * Names that are not APKs, such as pm, are skipped. Any APK with no expected checksum or a
     * different MD5 fails the whole check, and a null array passes.
     */
    private boolean verifyFiles(File[] files, Map<String, String> checksums) {
        // listFiles() may return null
        if (files == null) {
            return true;
        }

        for (File f : files) {
            String name = f.getName();
            if (!name.endsWith(".apk") && !name.endsWith(".APK")) {
                continue;
            }

            String actual = Md5Util.md5OfFile(f);
            String expected = checksums.get(name);
            Assertions.assertDebug(expected != null);
            if (expected == null || !expected.equals(actual)) {
                return false;
            }
        }
        return true;
    }

    /**
     * For each downloaded package, the target is the installed file's path if the package is
     * already installed, otherwise installDir plus the downloaded file name; the downloaded
     * PackageInfo takes that path and replaces the dest entry. The checksum moves with the file: a
     * downloaded a2.apk replacing an installed a.apk stores the MD5 listed for a2.apk under a.apk.
     * Returns the replaced installed infos.
     */
    private Map<String, PackageInfo> mergeDownloaded(Map<String, PackageInfo> dest,
                                                     Map<String, PackageInfo> src) { // src==downloaded, dest: apk file in install dir
        Map<String, PackageInfo> oldPackages = new HashMap<String, PackageInfo>();

        loadLocalChecksums();

        Set<Entry<String, PackageInfo>> srcEntries = src.entrySet();
        for (Entry<String, PackageInfo> srcEntry : srcEntries) {
            String packageName = srcEntry.getKey();
            PackageInfo info = srcEntry.getValue();
            ApplicationInfo srcAppInfo = info.applicationInfo;
            String srcFile = srcAppInfo.sourceDir;
            String dstFile = null;

            PackageInfo destInfo = dest.get(packageName);
            if (destInfo == null) {
                String name = new File(
                        info.applicationInfo.sourceDir).getName();
                dstFile = installDir + File.separator + name;
                srcAppInfo.sourceDir = dstFile;
                dest.put(packageName, info);
            } else {
                ApplicationInfo destAppInfo = destInfo.applicationInfo;
                dstFile = destAppInfo.sourceDir;
                srcAppInfo.sourceDir = dstFile;
                dest.put(packageName, info);
                oldPackages.put(packageName, destInfo);
            }

            FileUtil.copyFile(srcFile, dstFile);

            String dstFileName = new File(dstFile).getName();
            localChecksums.put(dstFileName, downloadChecksums.get(new File(srcFile).getName()));
        }

        String manifestFile = installDir + File.separator + PM_FILE_NAME;
        writeManifest(localChecksums, manifestFile);

        return oldPackages;
    }
}
