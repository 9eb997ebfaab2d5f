/*
 * One parsed modules.list line: a module's version code and file name.
 */
package cn.uc.gamesdk.sa.loader;

class ModuleEntry {

    public int versionCode;
    public String fileName;

    ModuleEntry(int v, String f) {
        versionCode = v;
        fileName = f;
    }
}
