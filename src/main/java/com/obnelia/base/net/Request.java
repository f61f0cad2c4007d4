package com.obnelia.base.net;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * HTTP 请求相关的操作
 * 
 */
public interface Request extends Connection {
    /**
     * @return 返回请求的文件名
     */
    public String getFile();

    /**
     * @return 返回连接对应的主机
     */
    public String getHost();

    /**
     * @return 返回连接对应的端口号
     */
    public int getPort();

    /**
     * @return 协议
     */
    public String getProtocol();

    /**
     * 获得 HTTP 请求的查询字符串
     * 
     * @return 查询字符串
     */
    public String getQuery();

    /**
     * 获取对应URL 中包含的引用参照
     * 
     * @return 返回 HTTP URL 中对应的引用参照
     */
    public String getRef();

    /**
     * 获得请求方式
     * 
     * @return 请求方式
     */
    public String getRequestMethod();

    /**
     * 获得HTTP 请求头属性
     * 
     * @param key
     *            HTTP请求头名字，得到对应的属性值
     * @return 执行请求头属性的属性值
     */
    public String getRequestProperty(String key);

    /**
     * 获得请求的连接对应的URL
     * 
     * @return 连接URL
     */
    public String getURL();

    /**
     * 打开 DataOutputStream 用于对此连接的连接流输出
     * 
     * @return DataOutputStream 对象
     * @throws IOException
     *             网络连接异常
     */
    public DataOutputStream openDataOutputStream() throws IOException;

    /**
     * 打开 OutputStream 用于对此连接的连接流输出
     * 
     * @return OutputStream 对象
     * @throws IOException
     *             网络连接异常
     */
    public OutputStream openOutputStream() throws IOException;

    /**
     * 设置请求方式
     * 
     * @param method
     *            请求方式
     * @throws IOException
     *             连接操作异常
     */
    public void setRequestMethod(String method) throws IOException;

    /**
     * 设置 HTTP 请求头属性
     * 
     * @param key
     *            HTTP 请求头属性
     * @param value
     *            HTTP 请求头属性的值
     * @throws IOException
     *             网络连接异常
     */
    public void setRequestProperty(String key, String value) throws IOException;

    /**
     * 设置请求连接中的 url
     * 
     * @param url
     *            请求的连接地址
     */
    public void setURL(String url);
}
