package com.obnelia.base;

/**
 * 全局常量与全局路径
 */
public class ConstDef {

    /**
     * 应用私有数据目录(ApplicationInfo.dataDir), 由ContextManager.initialize写入.
     * DataService把数据文件保存在这个目录下.
     */
    public static String gDataDir;
}
