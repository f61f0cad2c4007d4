/*
 * Distinct int identifiers, 0x01 through 0x07, naming user actions. As plain ints they fit the
 * Integer keys CommandsCenter uses to register and run commands, and each value must stay unique,
 * because registering a duplicate ID replaces the earlier command.
 */
package com.obnelia.base.command;

public class CommandIds {

    /**
     * 数据模型注销
     */
    public static final int WITHDRAW = 0x01;
    
    /**
     *独子女转养老跳转主页面模块
     */
    public static final int SHOW_HOME_MASK = 0x02;
    
    /**
     * 清除上传报错时的缓存
     */
    public static final int CLEAR_UPLOAD_CACHE = 0x03;
    
    /**
     * 选择城市点击命令
     */
    public static final int SELECT_CITY = 0x04;
    
    /**
     * 选择所在养老服务机构城市点击命令
     */
    public static final int SELECT_SERVICE_ADDRESS = 0x05;
    
    /**
     * 选择所在养老服务医院城市点击命令
     */
    public static final int SELECT_HOSPITAL = 0x06;
    
    /**
     * 选择工作岗位命令
     */
    public static final int SELECT_JOB = 0x07;
    
}
