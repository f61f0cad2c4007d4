package com.obnelia.base.net;

import java.io.IOException;

/**
 * 一般的连接接口定义
 * 
 */
public interface Connection {
    /**
     * 关闭一个网络连接
     * 
     * @throws IOException
     *             网络读写异常
     */
    public void close() throws IOException;
}
