/*
 * Static helpers for byte and text encoding. They include heuristics that test whether bytes are
 * valid GB2312 or UTF-8, gzip and zlib compression and decompression, big-endian int packing, MD5
 * hex digests, Base64 wrappers over android.util.Base64, and a URL encoder. The M8 string helpers
 * chain their steps in a fixed order, UTF-8 then M8 then Base64 on encode and the reverse on
 * decode, so the two must stay mirror images. Many methods return null or "" on null or empty
 * input, and several report exceptions through ExceptionHandler instead of throwing.
 */
package com.obnelia.base.data.codec;

import android.text.TextUtils;
import android.util.Base64;

import com.obnelia.base.util.ExceptionHandler;
import com.obnelia.base.util.FileUtils;
import com.obnelia.base.util.ImageUtil;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;
import java.util.zip.InflaterInputStream;

public class EndecodeUtil {

    /**
     * Maps a four-bit value (index 0-15) to its uppercase hex digit for toHexString.
     */
    protected static final char[] hexDigits = { '0', '1', '2', '3', '4', '5',
            '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F' };

    /**
     * 判断一个byte[]数据是gb2312编码，gb2312表示为有汉字，有字母 默认值false 表示不是gb2312编码
     * 
     * @param data 判断的文件数据
     * @return true 表示是gb2312
     */
    public static boolean detectGb2312(byte[] data) {
        // Null or empty input stays false; otherwise the scan starts from true and the first
        // invalid byte clears the result.
        boolean result = false;
        if ((data != null) && (data.length != 0)) {
            result = true;

            int highFlag;
            int lowFlag;
            int idx = 0;

            // maxLen is the last valid index, so idx >= maxLen means the byte just examined was
            // the final one.
            int maxLen = data.length - 1;

            // 按两个字节添加进行判断，如果第一个字节符合0-127 说明是定长字节
            while (true) {
                // 获取第一个高位
                highFlag = data[idx] & 0xFF;

                // 符合gb2312范围，第一个字节在0-127属于标准字节
                if (highFlag < 0x80) {
                    // 如果到达最后一个了，返回true
                    if (idx >= maxLen) break;

                    // 否则继续判断剩下的是不是gb的汉字，
                    idx++;
                    continue;
                }

                // 如果第一个高位超过127，且小于0xA1，说明是无意义的情况，直接返返回false
                if (highFlag < 0xA1) {
                    result = false;
                    break;
                }

                // 0xA1到0xA9
                if (highFlag < 0xAA) {
                    // A1-A9 first byte
                    // 如果是到达最后一个字节，说明无后续字节了，返回false
                    if (idx >= maxLen) {
                        result = false;
                        break;
                    }
                    //获取第二个字节
                    lowFlag = data[++idx] & 0xFF;
                    
                    // 如果第二个字节没有达到范围，返回false
                    if ((lowFlag < 0xA1) || (lowFlag > 0xFE)) {
                        result = false;
                        break;
                    }

                    // 如果已到达最后一个字节，返回true
                    if (idx >= maxLen) break;

                    idx++;
                    continue;
                }

                // b0-f7
                if ((highFlag < 0xB0) || (highFlag >= 0xF8)) {
                    result = false;
                    break;
                }

                // Only leads 0xB0-0xF7 reach here, since 0xAA-0xAF and 0xF8 and above were
                // rejected just above. A lead with no byte after it fails: the lone byte B0 gives
                // false, while B0 A1 gives true.
                if (idx >= maxLen) {
                    result = false;
                    break;
                }
                lowFlag = data[++idx] & 0xFF;
                if ((lowFlag < 0xA1) || (lowFlag > 0xFE)) {
                    result = false;
                    break;
                }

                if (idx >= maxLen) break;

                idx++;
            }
        }

        return result;
    }

    /**
     * 检测二进制utf8的编码是文件是否符合utf8格式
     * 
     * @param data 二进制数据
     * @return 如果符合返回true,否则返回false
     */
    public static boolean detectUtf8(byte[] data) {
        // Null or empty input returns false. Each loop pass consumes one whole sequence, and the
        // loop stops when idx lands exactly on the end.
        boolean result = false;
        if ((data != null) && (data.length != 0)) {
            result = true;

            int srcChar;
            int tmpChar;
            int idx = 0;
            while (true) {
                // 获取首字节
                srcChar = data[idx] & 0xFF;

                int needDataCount = 0;

                // 最高位为0，表示单字节
                if ((srcChar & 0x80) == 0x00) {
                    needDataCount = 1;
                }
                // 判断是否以11开头的多字节序列首字节
                else if ((srcChar & 0xC0) == 0xC0) {
                    // 110xxxxx，两字节序列
                    if ((srcChar & 0xE0) == 0xC0) {
                        needDataCount = 2;
                    }
                    // 1110xxxx，三字节序列
                    else if ((srcChar & 0xF0) == 0xE0) {
                        needDataCount = 3;
                    }
                    // 11110xxx，四字节序列
                    else if ((srcChar & 0xF8) == 0xF0) {
                        needDataCount = 4;
                    }
                    // 111110xx，五字节序列
                    else if ((srcChar & 0xFC) == 0xF8) {
                        // Leads for five- and six-byte forms are also accepted, as long as their
                        // trailing bytes are in range.
                        needDataCount = 5;
                    }
                    // 1111110x，六字节序列
                    else if ((srcChar & 0xFE) == 0xFC) {
                        needDataCount = 6;
                    }
                    else {
                        needDataCount = 0;
                    }
                }
                // 以10开头的字节不能作为首字节
                else {
                    needDataCount = 0;
                }

                // 根据需要数据数目，进行验证
                if (needDataCount == 0) {
                    result = false;
                    break;
                }

                // 确定了utf8的长度，超出数据长度则不是utf8
                int lastIdx = idx;
                // idx jumps past the whole sequence before its trailing bytes are checked, so a
                // sequence cut off by the end of the data fails here: E4 B8 alone needs three
                // bytes but only two exist.
                idx = lastIdx + needDataCount;
                if (idx > data.length) {
                    result = false;
                    break;
                }
                else {

                    // 验证后续字节是否都以10开头
                    if (needDataCount == 6) {
                        tmpChar = data[lastIdx + 5] & 0xFF;
                        if ((tmpChar < 0x80) || (tmpChar > 0xBF)) {
                            result = false;
                            break;
                        }
                        needDataCount--;
                    }

                    if (needDataCount == 5) {
                        tmpChar = data[lastIdx + 4] & 0xFF;
                        if ((tmpChar < 0x80) || (tmpChar > 0xBF)) {
                            result = false;
                            break;
                        }
                        needDataCount--;
                    }

                    if (needDataCount == 4) {
                        tmpChar = data[lastIdx + 3] & 0xFF;
                        if ((tmpChar < 0x80) || (tmpChar > 0xBF)) {
                            result = false;
                            break;
                        }
                        needDataCount--;
                    }

                    if (needDataCount == 3) {
                        tmpChar = data[lastIdx + 2] & 0xFF;
                        if ((tmpChar < 0x80) || (tmpChar > 0xBF)) {
                            result = false;
                            break;
                        }
                        needDataCount--;
                    }

                    if (needDataCount == 2) {
                        tmpChar = data[lastIdx + 1] & 0xFF;
                        if ((tmpChar > 0xBF) || (tmpChar < 0x80)) {
                            result = false;
                            break;
                        }
                        needDataCount--;
                    }

                    // Every multi-byte sequence reaches needDataCount 1 here, and only leads 0xC0
                    // and 0xC1 fall in this range, so those overlong two-byte forms are rejected.
                    // Trace C3 A9: needs 2, A9 is a valid trailing byte, C3 is at least 0xC2, and
                    // idx becomes 2, equal to the length, so the result is true.
                    if ((needDataCount == 1) && ((srcChar >= 0x80) && (srcChar < 0xC2))) {
                        result = false;
                        break;
                    }
                }
                if (idx == data.length) break;

                continue;
            }
        }

        return result;
    }

    /**
     * 判断字符串中是否不含U+FFFD和U+FFFF字符
     * 
     * @param chineseStr 需要判定的字符串
     * @return 含有U+FFFD或U+FFFF时返回false，否则返回true
     */
    public static final boolean isChineseCharacter(String chineseStr) {
        // chineseStr must not be null, because toCharArray is called on it directly.
        char[] charArray = chineseStr.toCharArray();
        boolean result = true;
        for (int i = 0; i < charArray.length; i++) {
            // 字符为U+FFFD或U+FFFF时返回false
            if ((charArray[i] < '\0' || charArray[i] >= '\ufffd')
                    && (charArray[i] <= '\ufffd' || charArray[i] >= '\uffff')) {
                // A char is never below '\0', so the test reduces to c == U+FFFD or c == U+FFFF.
                // U+FFFE passes the first half but fails the second, so it is accepted.
                result = false;
                break;
            }
        }
        return result;
    }

    /**
     * 压缩数据
     * 
     * @param data 需要压缩的数据
     * @return 返回压缩后的二进制数据
     */
    public static byte[] zipData(byte[] data) {
        // Null or empty input returns null. On any failure ExceptionHandler is notified and null
        // is returned, because ret is only assigned after the stream is fully written.
        byte[] ret = null;

        if ((data != null) && (data.length != 0)) {
            try {
                // 使用gzip压缩
                ByteArrayOutputStream baos = new ByteArrayOutputStream();

                GZIPOutputStream out = new GZIPOutputStream(baos);

                out.write(data);
                out.finish();
                out.flush();

                // 释放内存
                out.close();
                baos.flush();
                baos.close();

                // Taken after close, which is possible because closing a ByteArrayOutputStream
                // leaves its buffer readable.
                ret = baos.toByteArray();
            }
            catch (Throwable t) {
                ExceptionHandler.processFatalException(t);
            }
        }

        return ret;
    }

    /**
     * 解压数据
     * 
     * @param data 需要解压的二进制数据
     * @return 返回解压后的二进制数据
     */
    public static byte[] unZipData(byte[] data) {
        // Expects gzip data such as zipData produces. Input without a gzip header throws inside
        // the try, is reported, and yields null.
        byte[] ret = null;

        if ((data != null) && (data.length != 0)) {
            try {
                // 使用gzip解压
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                ByteArrayInputStream bais = new ByteArrayInputStream(data);

                GZIPInputStream in = new GZIPInputStream(bais);

                byte[] tmpBuf = new byte[4096];

                int readlen = -1;
                // Copies in 4096-byte chunks until read returns -1 at the end of the decompressed
                // data.
                while ((readlen = in.read(tmpBuf)) != -1) {
                    baos.write(tmpBuf, 0, readlen);
                }

                // 释放内存
                in.close();
                ret = baos.toByteArray();

                bais.close();
                baos.close();
            }
            catch (Exception e) {
                ExceptionHandler.processFatalException(e);
            }
        }

        return ret;
    }
    
    /**
     * deflate格式数据解压处理
      * @param data  需要解压的二进制数据
     * @return  返回解压后的二进制数据
     */
    public static byte[] inflateData(byte[] data) {
        // Reads the zlib format that the default Inflater of InflaterInputStream expects, which is
        // the format deflateData writes. Failures are only printed and give null.
        byte[] ret = null;

        if ((data != null) && (data.length != 0)) {
            try {
                // 使用inflater解压
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                ByteArrayInputStream bais = new ByteArrayInputStream(data);

                InflaterInputStream in = new InflaterInputStream(bais);

                byte[] tmpBuf = new byte[4096];

                int readlen = -1;
                while ((readlen = in.read(tmpBuf)) != -1) {
                    baos.write(tmpBuf, 0, readlen);
                }

                // 释放内存
                in.close();
                ret = baos.toByteArray();

                bais.close();
                baos.close();
            }
            catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        return ret;
    }
    
    /**
     * Compresses into the zlib format with a default Deflater. close must come before toByteArray
     * so the remaining compressed bytes and the checksum reach bos. Null or empty input returns
     * null.
     */
    public static byte[] deflateData(byte[] data) {
        byte[] ret = null;
        if(data == null || data.length == 0){
            return ret;
        }
        java.io.ByteArrayOutputStream bos = null;
        java.util.zip.DeflaterOutputStream zip = null;
        try {
            bos =  new java.io.ByteArrayOutputStream();
            zip = new java.util.zip.DeflaterOutputStream(bos);
            zip.write(data);
            zip.close();
            ret = bos.toByteArray();
            bos.close();
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
        return ret;
    }
    

    /**
     * 将4byte转成int值
     * 
     * @param bytes 二进制的4longbyte
     * @return 返回转后的int数据
     */
    public static int byteArrayToInt(byte[] bytes) {
        // Big-endian: bytes[0] is the most significant byte. At least four bytes are required, and
        // any after the fourth are ignored. Example {01,02,03,04}: 0x01000000+0x020000+0x0300+0x04
        // = 16909060. A first byte of 0x80 or more makes the result negative.
        int value = 0;
        // 由高位到低位
        for (int i = 0; i < 4; i++) {
            int shift = (4 - 1 - i) * 8;
            value += (bytes[i] & 0x000000FF) << shift;// 往高位游
        }
        return value;
    }

    /**
     * 将int数转成4byte
     * 
     * @param i int数据
     * @return 转后的4byte
     */
    public static byte[] intToByteArray(int i) {
        // Inverse of byteArrayToInt: 258 becomes {0,0,1,2}, and -1 becomes four 0xFF bytes.
        byte[] result = new byte[4];

        // 由高位到低位
        result[0] = (byte) ((i >> 24) & 0xFF);
        result[1] = (byte) ((i >> 16) & 0xFF);
        result[2] = (byte) ((i >> 8) & 0xFF);
        result[3] = (byte) (i & 0xFF);

        return result;
    }

    /**
     * md5加密
     * @param bytes 加密数据
     * @return 返回加密后的字符串
     */
    public static String MD5(byte[] bytes) {
        // Null input returns null; otherwise the 16-byte digest becomes a 32-character uppercase
        // hex string with no separator.
        String ret = null;

        if (bytes != null) {
            try {
                MessageDigest md5 = MessageDigest.getInstance("MD5");

                md5.reset();

                md5.update(bytes);

                byte[] full = md5.digest();

                ret = toHexString(full, "");
            }
            catch (NoSuchAlgorithmException e) {

                ExceptionHandler.processFatalException(e);
            }
        }

        return ret;
    }

    /**
     * Returns a hex String representation of the input byte array 
     *      将byte数组转成大写的十六进制字符串
     * @param bytes     需要操作的二进制文件
     * @param separator 添加分隔符
     * @return  对应的字符串
     */
    public static String toHexString(byte[] bytes, String separator) {
        // Each byte gives two digits followed by the separator, so the separator also trails the
        // last byte: {0x0A, 0xFF} with ":" gives "0A:FF:". The final toUpperCase also changes any
        // letters in the separator.
        StringBuilder hexString = new StringBuilder();
        for (byte b : bytes) {
            // b & 0xF0 promotes the byte to int and keeps only the high nibble, so the index stays
            // within 0-15 even for negative bytes.
            char c0 = hexDigits[(b & 0xF0) >> 4]; //取高四位
            char c1 = hexDigits[b & 0x0F]; //取低四位

            hexString.append(c0).append(c1).append(separator);
        }
        return hexString.toString().toUpperCase();
    }
    
    /**
     * 常用的base64解码
     * 
     * @param base64Array 解码的数据
     * @return 解码后的二进制数据
     */
    public static byte[] base64Decode(byte[] base64Array) {
        // Malformed padding makes android.util.Base64 throw IllegalArgumentException, which none
        // of these decode wrappers catch.
        return Base64.decode(base64Array, Base64.DEFAULT);
    }

    /**
     * 常用base64解码
     * 
     * @param encoded 解码后的字符串
     * @return 解码后的数组
     */
    public static byte[] base64Decode(String encoded) {
        return Base64.decode(encoded, Base64.DEFAULT);
    }

    /**
     * 获取指定模式，解码后的字符串
     * 
     * @param encoded 解码后的字符串
     * @param flags base64解码的选项 {@link Base64#DEFAULT}......
     * @return 返回解码后的字符串
     */
    public static byte[] base64Decode(String encoded, int flags) {
        return Base64.decode(encoded, flags);
    }

    /**
     * 获取指定模式，base64解码
     * 
     * @param base64Array 解码二进制数组
     * @param flags base64解码的选项 {@link Base64#DEFAULT}......
     * @return 返回base64解码的数组
     */
    public static byte[] base64Decode(byte[] base64Array, int flags) {
        return Base64.decode(base64Array, flags);
    }

    /**
     * base64转字符 默认的格式
     * 
     * @param input 编码的数组数据
     * @return 返回字符串数据
     */
    public static String base64Encode2String(byte[] input) {
        // DEFAULT output is broken into lines and ends with a newline, unlike the NO_WRAP form
        // that the M8 helpers below use.
        return Base64.encodeToString(input, Base64.DEFAULT);
    }

    /**
     * base64编码为字符串
     * 
     * @param input 编码的二进制数据
     * @param flags base64的编码选项 {@link Base64#DEFAULT}......
     * @return 编码为指定类型的字符串
     */
    public static String base64Encode2String(byte[] input, int flags) {
        return Base64.encodeToString(input, flags);
    }

    /**
     * base64编码，获取本地图片数据
     * 
     * @param input 输入的数据源本地文件
     * @return 源为 "" 返回 "" 否则返回图片数据的base64编码
     */
    public static String getBase64EncodeString(String input) {

        String encode = "";

        // 如果编码原头为空，返回空
        if (TextUtils.isEmpty(input)) {
            return encode;
        }

        // 获取文件读取的二进制数组
        byte[] data = ImageUtil.bitmapToBytes(FileUtils.getBitmap(input));

        // 转换为base64编码
        encode = base64Encode2String(data);

        return encode;
    }

    /**
     * base64编码
     * 
     * @param data 输入的二进制数组
     * @return 返回编码后数组
     */
    public static byte[] base64Encode(byte[] data) {
        return Base64.encode(data, Base64.DEFAULT);
    }

    /**
     * base64编码
     * 
     * @param data 输入的二进制数组
     * @param flags base64的编码选项
     * @return 返回编码后数组
     */
    public static byte[] base64Encode(byte[] data, int flags) {
        return Base64.encode(data, flags);
    }

    /**
     * 该字符是不是一个ASCII字符，通过是否小于128来判断
     * 
     * @param c 查找的字符
     * @return 真表示为ASCII字符
     */
    public static boolean isAscii(char c) {
        // A char is never negative, so c / 128 is 0 exactly when c < 128: 'A' (65) gives true,
        // while 'é' (233) gives 1 and so false.
        return ((c / 128) == 0);
    }

    /**
     * 对字符串进行M8et编码，然后进行base64编码
     * 
     * @param value 输入的字符串
     * @return 返回编码后的数据
     */
    public static String m8AndBase64EncodeString(String value) {
        // Null or empty input returns "" without encoding. The order is UTF-8 bytes, then M8 with
        // the common key, then single-line Base64; base64AndM8DecodeString undoes these steps in
        // reverse with the same key and flag.
        String encode = "";
        if ((value != null) && (value.length() != 0)) {
            byte[] data = null;
            try {
                data = value.getBytes("utf-8");
            }
            catch (Throwable t) {
                ExceptionHandler.processFatalException(t);
            }

            data = M8EncryptionHandler.m8Encode(data, M8EncryptionHandler.COMMON_M8_KEY);
            encode = base64Encode2String(data, Base64.NO_WRAP);
        }

        return encode;
    }

    /**
     * base64解码后，再m8解码
     * 
     * @param value 需m8解码的key
     * @return 解码后的字符串
     */
    public static String base64AndM8DecodeString(String value) {
        String result = "";
        if ((value != null) && (value.length() != 0)) {
            // NO_WRAP matches the encoder. A null result at any later step leaves the result as
            // "".
            byte[] data = Base64.decode(value, Base64.NO_WRAP);
            if (data != null) {
                data = M8EncryptionHandler.m8Decode(data, M8EncryptionHandler.COMMON_M8_KEY);
                if (data != null) {
                    try {
                        result = new String(data, "utf-8");
                    }
                    catch (Throwable t) {
                        ExceptionHandler.processFatalException(t);
                    }
                }
            }
        }

        return result;
    }
   

    /**
     * url编码
     * @param data 需要编码的数据
     * @return 返回结果
     */
    public static String urlEncodeString(String data) {
        String retData = data;
        try {
             // The single-argument URLEncoder.encode uses the platform default charset and turns
             // spaces into '+': "a b&c" becomes "a+b%26c". On failure the input is returned
             // unchanged.
             retData = java.net.URLEncoder.encode(data);
        }
        catch (Throwable t) {
            ExceptionHandler.processFatalException(t);
        }
        
        return retData;
    }
}
