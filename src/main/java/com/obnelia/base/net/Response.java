package com.obnelia.base.net;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Read side of an HTTP exchange, with close inherited from Connection. Header values can be looked
 * up by name or by index. The date and int lookups take a default value, as their javadoc
 * describes. getErrorCode returns a short, separate from the int status code of getResponseCode,
 * and the javadoc only cross-references the two.
 */
public interface Response extends Connection {
    /**
     * @param name
     *            指定HTTP响应头字段名
     * @param def
     *            指定日期默认值
     * @return 返回指定HTTP响应头字段对应的日期值
     * 
     * @throws IOException
     *             如果网络连接发生异常就抛出IOException
     * @see #getHeaderField(int)
     */
    public long getHeaderFieldDate(String name, long def) throws IOException;

    /**
     * 获得对应连接相应消息的整型时间
     * 
     * @return 相应消息对应的整型时间
     * @throws IOException
     *             网络连接发生异常
     */
    public long getDate() throws IOException;

    /**
     * @return 返回HTTP响应头对应的编码类型
     */
    public String getEncoding();

    /**
     * 获得对应连接上错误信息的错误码
     * 
     * @return 连接的错误码
     * @see #getResponseCode()
     */
    public short getErrorCode();

    /**
     * 获得响应的过期时间
     * 
     * @return 过期时间
     * @see #getDate()
     * @see #getLastModified()
     * @see #getHeaderFieldDate(String, long)
     * @throws IOException
     *             网络连接发生异常
     */
    public long getExpiration() throws IOException;

    /**
     * @param index
     *            指定HTTP响应头字段序列
     * @return 返回指定序列对应HTTP响应头字段的值
     * 
     * @throws IOException
     *             如果网络连接发生异常就抛出IOException
     * @see #getHeaderField(String)
     */
    public String getHeaderField(int index) throws IOException;

    /**
     * @param name
     *            指定HTTP响应头字段的名
     * @return 返回指定名对应HTTP响应头字段的值
     * 
     * @throws IOException
     *             如果网络连接发生异常就抛出IOException
     * @see #getHeaderField(int)
     */
    public String getHeaderField(String name) throws IOException;

    /**
     * @param name
     *            响应头名
     * @param def
     *            默认值
     * @return 响应头对应的int值
     * @throws IOException
     *             网络连接发生异常
     * @see #getHeaderField(String)
     */
    public int getHeaderFieldInt(String name, int def) throws IOException;

    /**
     * @return 响应头名
     * @param index
     *            指定HTTP响应头字段索引值
     * @throws IOException
     *             网络访问发生异常
     */
    public String getHeaderFieldKey(int index) throws IOException;

    /**
     * @return 响应头大小
     */
    public int getHeaderSize();

    /**
     * @return 返回最后修改的日期
     * @throws IOException
     *             请求连接发生异常
     */
    public long getLastModified() throws IOException;

    /**
     * @return 返回连接的响应码, 例如: 404.
     * @throws IOException
     *             网络连接发生异常
     */
    public int getResponseCode() throws IOException;

    /**
     * @return 返回服务器的响应信息
     * @throws IOException
     *             请求连接发生异常
     */
    public String getResponseMessage() throws IOException;

    /**
     * Open DataInputStream to read response data from server.
     * 
     * @return DataInputStream Returns InputStream of the connection as
     *         DataInputStream.
     * @throws IOException
     *             网络连接发生异常
     */
    public DataInputStream openDataInputStream() throws IOException;

    /**
     * Open InputStream to read response data from server.
     * 
     * @return InputStream of the connection as InputStream.
     * @throws IOException
     *             网络连接发生异常
     */
    public InputStream openInputStream() throws IOException;
}
