/*
 * An immutable pair of the storage driver and the root directory of the data files, set once at
 * construction and only read afterwards.
 */
package com.obnelia.base.data.access;

/**
 * 数据服务的配置: 用哪种存取驱动, 数据文件放在哪个目录
 */
public class MetaData {

    private final QuakeDaoFactory.DataServiceDriver mDriver;
    private final String mPath;

    public MetaData(QuakeDaoFactory.DataServiceDriver driver, String path) {
        mDriver = driver;
        mPath = path;
    }

    public QuakeDaoFactory.DataServiceDriver getDriver() {
        return mDriver;
    }

    /**
     * 数据文件的根目录
     */
    public String getPath() {
        return mPath;
    }
}
