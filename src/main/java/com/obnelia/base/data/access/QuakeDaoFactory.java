/*
 * Builds a data access object from a MetaData configuration. The driver named by the metadata
 * selects the implementation, which receives the metadata before it is returned.
 * SINGLE_FILE_ACCESS_DAO is the only driver and yields a SingleFileQuakeDao.
 */
package com.obnelia.base.data.access;

/**
 * 该工厂类用于统一创建多种数据服务
 */
public class QuakeDaoFactory {

    private static final String TAG = "AccessDaoFactory";
    
    /**
     * 表示数据服务驱动的枚举类
     */
    public enum DataServiceDriver {
        /**
         * 单文件存取数据服务驱动类型
         */
        SINGLE_FILE_ACCESS_DAO 
    }


    /**
     * 根据元数据模型创建数据服务访问对象
     * 
     * @param metaData 元数据模型配置
     * @return 返回数据服务对象
     */
    public static IQuakeDao openAccessDao(MetaData metaData) {

        IQuakeDao accessDao = null;

        try {
            // A null metaData throws here; the catch below swallows it and null is returned.
            switch (metaData.getDriver()) {
            case SINGLE_FILE_ACCESS_DAO:
                accessDao = new SingleFileQuakeDao();
                accessDao.setMetaData(metaData);
                break;
            default:
                accessDao = null;
                break;
            }
        }
        catch (Exception e) {
            // 已创建的对象在设置元数据失败时仍然返回
        }
        
        return accessDao;
    }
}
