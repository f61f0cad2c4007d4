/*
 * Masks bytes by XOR with an 8-entry key and appends two check bytes, and applies this to
 * EncryptionData frames, whole files and strings. encode tags its result as M8 with a LOCAL key.
 * The static m8Encode and m8Decode do the transform itself. The file helpers read the whole file
 * into memory, gzip before encoding or unzip after decoding when yaFlag is set, and write to a
 * target path. When source and target are the same path, they write to a ".tmp" file and then
 * rename it over the source. The string and file helpers all use LOCAL_M8_KEY.
 */
package com.obnelia.base.data.codec;

import com.obnelia.base.data.codec.EncryptionFactory.EnCodingType;
import com.obnelia.base.data.codec.EncryptionFactory.M8KeyType;
import com.obnelia.base.util.ExceptionHandler;
import com.obnelia.base.util.IOUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.zip.GZIPOutputStream;

public class M8EncryptionHandler extends IEncryptionHandler {
	/**
	 * 8 MiB, which is 8388608 bytes. The file helpers refuse larger files because they buffer the
	 * whole file in memory.
	 */
	public final static int MAX_FILE_SIZE = 8 * 1024 * 1024;
	/**
	 * m8Encode and m8Decode return null unless the key has exactly 8 entries.
	 */
	public final static int[] LOCAL_M8_KEY = { 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00 };
	public final static int[] INTER_M8_KEY = { 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00 };
	public final static int[] COMMON_M8_KEY = { 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00 };
	/**
	 * Neither field is reassigned in this class, so encode always produces M8 frames with the
	 * LOCAL key type.
	 */
	private EnCodingType mCodingType = EnCodingType.M8;
	private M8KeyType mCodingKeyType = M8KeyType.LOCAL;

	M8EncryptionHandler() {
	}

	@Override
	public EncryptionData encode(byte[] srcData) {
		// The key comes from the same getKeyData call that decode uses, so the key-type byte in
		// the frame selects the matching key on read.
		byte[] result = m8Encode(srcData, mCodingKeyType.getKeyData());

		EncryptionData data = new EncryptionData();
		data.setCodingType(mCodingType, mCodingKeyType);
		data.setData(result);
		return data;
	}

	/**
	 * Reads is.available() bytes in one read, decodes them, and drops a single trailing newline
	 * before building a UTF-8 string. For example, decoded "ab\n" becomes "ab". It returns null on
	 * empty output, on a failed check or on any exception.
	 */
	public static String m8DecodeStrFromFile(InputStream is) {
		try {
			int size = is.available();
			byte[] buffer = new byte[size];
			is.read(buffer);
			is.close();

			byte[] decBuf = m8Decode(buffer, LOCAL_M8_KEY);
			if (decBuf == null || decBuf.length < 1)
				return null;

			final int decBufLen = decBuf.length;
			if (decBuf[decBufLen - 1] == '\n')
				return new String(decBuf, 0, decBufLen - 1, "UTF-8");
			return new String(decBuf, "UTF-8");
		} catch (Exception e) {
			ExceptionHandler.processFatalException(e);
			return null;
		}

	}

	/**
	 * Same flow as the stream version, but the file is read by its length and the string uses the
	 * platform default charset.
	 */
	public static String m8DecodeStrFromFile(String strFn) {
		File file = new File(strFn);
		if (!file.exists())
			return null;

		FileInputStream fis = null;

		try {
			fis = new FileInputStream(file);
			byte[] buffer = new byte[(int) file.length()];
			fis.read(buffer);
			fis.close();

			byte[] decBuf = m8Decode(buffer, LOCAL_M8_KEY);
			if (decBuf == null || decBuf.length < 1)
				return null;
			final int decBufLen = decBuf.length;
			if (decBuf[decBufLen - 1] == '\n')
				return new String(decBuf, 0, decBufLen - 1);

			return new String(decBuf);
		} catch (Exception e) {
			ExceptionHandler.processFatalException(e);
			return null;
		} finally {
			IOUtils.safeClose(fis);
		}
	}

	/**
	 * yaFlag must match the flag used by m8EncodeSmallFile, which gzips before encoding when that
	 * flag is set.
	 */
	public static boolean m8DecodeSmallFile(String filePath, String newFilePathName, boolean yaFlag) {
		if (filePath == null || filePath == "")
			return false;
		if (newFilePathName == null || newFilePathName == "")
			return false;
		File file = new File(filePath);
		if (!file.exists())
			return false;

		if (file.length() > MAX_FILE_SIZE)
			return false;
		boolean delOld = false;
		String filePathTmp = newFilePathName;
		// Writing to a temporary file first keeps the source readable while the output stream to
		// the target is open.
		if (filePathTmp.equals(filePath)) {
			filePathTmp = newFilePathName + ".tmp";
			delOld = true;
		}

		File fileTmp = new File(filePathTmp);

		FileInputStream fis = null;
		FileOutputStream fos = null;

		try {
			fis = new FileInputStream(file);
			fos = new FileOutputStream(fileTmp);
			byte[] buffer = new byte[(int) file.length()];
			fis.read(buffer);
			fis.close();

			// 解密
			byte[] encodeBuf = m8Decode(buffer, LOCAL_M8_KEY);

			if (encodeBuf == null || encodeBuf.length < 0) {
				fos.close();
				return false;
			}

			// 解压
			byte[] zipBuf = encodeBuf;
			if (yaFlag) {
				zipBuf = EndecodeUtil.unZipData(encodeBuf);
			}

			fos.write(zipBuf);
			fos.flush();
			fos.close();
			if (delOld) {
				file.delete();
				fileTmp.renameTo(file);
			}
		} catch (Exception e) {
			return false;
		} finally {
			IOUtils.safeClose(fis);
			IOUtils.safeClose(fos);
		}
		return true;
	}

	public static boolean m8EncodeSmallFile(String filePath, String zipFilePath, boolean yaFlag) {
		if (filePath == null || filePath == "")
			return false;
		if (zipFilePath == null || zipFilePath == "")
			return false;
		File file = new File(filePath);
		if (!file.exists())
			return false;

		if (file.length() > MAX_FILE_SIZE)
			return false;
		boolean delOld = false;
		String filePathTmp = zipFilePath;
		if (filePathTmp.equals(filePath)) {
			filePathTmp = zipFilePath + ".tmp";
			delOld = true;
		}

		File fileTmp = new File(filePathTmp);

		FileInputStream fis = null;
		FileOutputStream fos = null;
		try {
			fis = new FileInputStream(file);
			fos = new FileOutputStream(fileTmp);
			byte[] buffer = new byte[(int) file.length()];
			fis.read(buffer);
			fis.close();

			// 压缩
			byte[] zipBuf = buffer;
			if (yaFlag) {
				// toByteArray is read only after gzip.close, which writes the remaining compressed
				// data and the gzip trailer into bos. Closing a ByteArrayOutputStream has no
				// effect, so the earlier bos.close does not lose that data.
				ByteArrayOutputStream bos = new ByteArrayOutputStream();
				GZIPOutputStream gzip = new GZIPOutputStream(bos);
				gzip.write(buffer);
				bos.flush();
				bos.close();
				gzip.close();
				zipBuf = bos.toByteArray();
				if (zipBuf == null || zipBuf.length <= 0) {
					fos.close();
					return false;
				}
			}

			// 加密
			byte[] encodeBuf = m8Encode(zipBuf, LOCAL_M8_KEY);

			if (encodeBuf == null || encodeBuf.length < 0) {
				fos.close();
				return false;
			}
			fos.write(encodeBuf);
			fos.flush();
			fos.close();
			if (delOld) {
				file.delete();
				fileTmp.renameTo(file);
			}
		} catch (Exception e) {
			return false;
		} finally {
			IOUtils.safeClose(fis);
			IOUtils.safeClose(fos);
		}
		return true;
	}

	/**
	 * Returns null when the check fails, and also when the charset is unsupported, after reporting
	 * the exception.
	 */
	public static String m8Decode(byte[] aEncodeData, int[] aKey, String aCharsetName, int offset) {
		byte[] decodeData = m8Decode(aEncodeData, offset, aKey);
		String result = null;
		if (decodeData != null) {
			try {
				result = new String(decodeData, aCharsetName);
			} catch (UnsupportedEncodingException e) {
				ExceptionHandler.processFatalException(e);
			}
		}
		return result;
	}

	public static String m8Decode(byte[] aEncodeData, int[] aKey, String aCharsetName) {
		return m8Decode(aEncodeData, aKey, aCharsetName, 0);
	}

	public static byte[] m8Decode(byte[] srcArray, int[] maskArray) {
		return m8Decode(srcArray, 0, maskArray);
	}

	/**
	 * The last two bytes of the input are check bytes, so the body length is length - 2 -
	 * offsetPos. For 5 bytes at offset 0, bytes 0 to 2 are unmasked with mask[0..2], and bytes 3
	 * and 4 must equal mask[0]^x and mask[1]^x, where x is the XOR of the three plain bytes.
	 * Exactly two bytes after the offset yields an empty array when they match.
	 */
	public static byte[] m8Decode(byte[] srcArray, int offsetPos, int[] maskArray) {
		// basic parameter check
		if (offsetPos < 0 || srcArray == null || srcArray.length - offsetPos < 2 || maskArray == null
				|| maskArray.length != 8)
			return null;

		byte xror = 0;
		byte[] desBuffer = null;
		int len = srcArray.length - 2 - offsetPos;
		try {
			desBuffer = new byte[len];
		} catch (Exception e) {
			return null;
		}
		byte sourceByte = 0;
		for (int i = 0; i < len; i++) {
			// The mask index counts from offsetPos rather than from 0, so a header in front does
			// not shift the key. This matches m8Encode run on the body alone.
			sourceByte = srcArray[i + offsetPos];
			// decrypt
			sourceByte = (byte) (sourceByte ^ maskArray[i % 8]);
			desBuffer[i] = sourceByte;
			xror = (byte) (xror ^ sourceByte);
		}
		// A mismatch in either check byte discards the whole result, and callers treat null as
		// failure.
		if (srcArray[offsetPos + len] != (byte) (0xff & (maskArray[0] ^ xror)) || srcArray[offsetPos + len + 1] != (byte) (0xff & (maskArray[1] ^ xror)))
			desBuffer = null;
		return desBuffer;
	}

	/**
	 * Output is two bytes longer than the input. Empty input gives just the low bytes of mask[0]
	 * and mask[1], since the running XOR stays 0.
	 */
	public static byte[] m8Encode(byte[] srcArray, int[] maskArray) {
		// basic parameter check
		if (srcArray == null || maskArray == null || maskArray.length != 8)
			return null;

		byte xror = 0;
		byte[] desBuffer;
		int len = srcArray.length;
		try {
			desBuffer = new byte[len + 2];
		} catch (Exception e) {
			return null;
		}
		byte sourceByte = 0;
		for (int i = 0; i < len; i++) {
			sourceByte = srcArray[i];
			// encrypt
			sourceByte = (byte) (sourceByte ^ maskArray[i % 8]);
			desBuffer[i] = sourceByte;
			// The check is built from the plain input bytes, matching the decoded bytes that
			// m8Decode XORs together.
			xror = (byte) (xror ^ srcArray[i]);
		}

		// two trailing check bytes built from the XOR of the plain data
		desBuffer[len] = (byte) (0xff & (maskArray[0] ^ xror));
		desBuffer[len + 1] = (byte) (0xff & (maskArray[1] ^ xror));
		return desBuffer;
	}
}
