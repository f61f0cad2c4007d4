/*
 * Chooses an encoding handler from an EncryptionType and describes the coding and key kinds a
 * handler can record. getInstance maps null and NONE to a handler that passes data through
 * unchanged, and maps M8 to M8EncryptionHandler. M8KeyType ties each key kind to a key array held
 * in M8EncryptionHandler.
 */
package com.obnelia.base.data.codec;

/**
 * 文件编码解码处理类 file process encoding or decoding handler.
 */
public final class EncryptionFactory {
    /**
     * 编码类型
     */
    public static enum EncryptionType {
        /**
         * 无任何编码
         */
        NONE,
        /**
         * M8编码
         */
        M8,
    }

    /**
     * 压缩算法类型
     */
    enum CompressType {
        /**
         * 无压缩
         */
        NONE,
    }

    /**
     * 编码方式
     */
    enum EnCodingType {
        /**
         * 无编码算法
         */
        NONE,
        /**
         * M8编码算法
         */
        M8,
        /**
         * M9编码算法
         */
        M9,
        /**
         * M10编码算法
         */
        M10,
    }

    /**
     * 编码方式
     */
    enum M8KeyType {
        /**
         * 无编码
         */
        NONE,
        /**
         * 公共类型
         */
        COMMON,
        /**
         * 内部数据
         */
        INTER,
        /**
         * 本地读取存取信息
         */
        LOCAL;

        /**
         * 获取M8key数据
         * 
         * @return 返回M8key数据
         */
        public int[] getKeyData() {
            // NONE yields null, so callers cannot assume a key array comes back.
            int[] ret = null;

            switch (this) {
            case NONE:
            default:
                break;
            case COMMON:
                ret = M8EncryptionHandler.COMMON_M8_KEY;
                break;
            case INTER:
                ret = M8EncryptionHandler.INTER_M8_KEY;
                break;
            case LOCAL:
                ret = M8EncryptionHandler.LOCAL_M8_KEY;
                break;
            }

            return ret;
        }
    }

    /**
     * 空编码算法，主要用于不做任何事情
     */
    public static class NoneEncryptionHandler extends IEncryptionHandler {
        /**
         * 编码方式，表示为什么编码格式
         */
        private EnCodingType mCodingType    = EnCodingType.NONE;

        /**
         * 编码key类型 为什么key进行编码
         */
        private M8KeyType    mCodingKeyType = M8KeyType.NONE;

        @Override
        public EncryptionData encode(byte[] data) {
            // The input goes to setData without any transformation, tagged with NONE coding and
            // NONE key type, so the result describes unencoded data.
            EncryptionData ed = new EncryptionData();

            ed.setCodingType(mCodingType, mCodingKeyType);
            ed.setData(data);

            return ed;
        }
    }

    /**
     * 根据不同的编码类型进行不同的编码处理
     * 
     * @param enCodingType 编码类型
     * @return 返回文件处理方式
     */
    public static IEncryptionHandler getInstance(EncryptionType enCodingType) {
        IEncryptionHandler ret = null;

        // Null and NONE both get the pass-through handler, so every input yields a non-null
        // handler.
        if (enCodingType == null) {
            // 空文件处理方式
            ret = new NoneEncryptionHandler();
        }
        else {
            switch (enCodingType) {
            case NONE:
            default:
                ret = new NoneEncryptionHandler();
                break;
            case M8:
                // m8编码处理
                ret = new M8EncryptionHandler();
                break;
            }
        }

        return ret;
    }

}
