package com.obnelia.base.data.access;

/**
 * 统一数据模型的存取访问接口类
 */
public interface IQuakeDao {

    /**
     * 保存数据
     * 
     * @param modulePath 保存数据模型的相对路径
     * @param tableName 保存的表名
     * @param ver 版本号
     * @param headData 文件头数据
     * @param bodyData 数据主体
     * @param forceFlush 是否强制刷入，false不强制，true强制
     * @return 文件保存是否成功
     */
    boolean save(String modulePath, String tableName, byte ver, byte[] headData, byte[] bodyData, 
        boolean forceFlush);

    /**
     * 加载数据文件
     * 
     * @param modulePath 保存数据模型的相对路径
     * @param tableName 保存的表名
     * @return 返回数据主体的字节数组
     */
    byte[] load(String modulePath, String tableName);
    
    /**
     * 删除数据文件
     * 
     * @param modulePath 保存数据模型的相对路径
     * @param tableName 删除文件的表名
     * @return 返回true/false
     */
    boolean delete(String modulePath, String tableName);

    /**
     * 删除数据文件
     * 
     * @param modulePath 保存数据模型的相对路径
     * @return 返回true/false
     */
    boolean delete(String modulePath);

    /**
     * 设置元数据模型
     * 
     * @param metaData 元数据模型的引用
     */
    void setMetaData(MetaData metaData);

    /**
     * 返回元数据模型信息
     * 
     * @return 返回元数据模型信息
     */
    MetaData getMetaData();
}
