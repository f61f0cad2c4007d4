/*
 * Frames encoded payloads with a 16-byte header and provides the shared decode path for them.
 * EncryptionData writes four marker bytes, a version, a compression byte, a coding-type byte and a
 * key-type byte into the header, and keeps the encoded body separately. Its static parse methods
 * read those same positions back from a raw array. Subclasses supply encode, and exeEncode stamps
 * the caller's version onto the result. decode checks the marker, sends M8 bodies to
 * M8EncryptionHandler.m8Decode starting after the header, and wraps the plain bytes with the
 * parsed version in a DataEntry.
 */
package com.obnelia.base.data.codec;

import com.obnelia.base.data.codec.EncryptionFactory.CompressType;
import com.obnelia.base.data.codec.EncryptionFactory.EnCodingType;
import com.obnelia.base.data.codec.EncryptionFactory.M8KeyType;
import com.obnelia.base.util.DebugUtil;
import com.obnelia.framework.DataService.DataEntry;

public abstract class IEncryptionHandler {
	public static class EncryptionData {
		private static final byte[] MAGIC = new byte[] { 'u', 'c', 'm', 'd' };

		/**
		 * Only bytes 0 to 7 are ever written, so bytes 8 to 15 stay zero. Every parse method
		 * treats an array of HEAD_LEN bytes or fewer as unframed and returns its default.
		 */
		public static final int HEAD_LEN = 16;

		private byte mVer = 0x01;
		private byte mCompressType = 0x00;
		private byte mCodingType = 0x00;
		private byte mCodingKeyType = 0x00;
		private byte[] mData = null;

		/**
		 * A new array is built on each call and holds no body bytes. Writers must place
		 * getBodyData directly after these 16 bytes, because decode starts M8 decoding at offset
		 * HEAD_LEN.
		 */
		public byte[] getHeadData() {
			byte[] head = new byte[HEAD_LEN];
			head[0] = MAGIC[0];
			head[1] = MAGIC[1];
			head[2] = MAGIC[2];
			head[3] = MAGIC[3];
			head[4] = mVer;
			head[5] = mCompressType;
			head[6] = mCodingType;
			head[7] = mCodingKeyType;
			return head;
		}

		public byte getVer() {
			return mVer;
		}

		public byte[] getBodyData() {
			return mData;
		}

		/**
		 * Every compression type, including the default branch, is written as 0x00.
		 */
		void setCompressType(CompressType type) {
			switch (type) {
			case NONE:
			default:
				mCompressType = 0x00;
				break;
			}
		}

		void setCodingType(EnCodingType codingType, M8KeyType codingKeyType) {
			setCodingType(codingType);
			setCodingKeyType(codingKeyType);
		}

		void setData(byte[] data) {
			mData = data;
		}

		/**
		 * These byte values must stay in step with parseCodingType (M8=1, M9=2, M10=3), or written
		 * frames will be read back as a different type.
		 */
		private void setCodingType(EnCodingType type) {
			switch (type) {
			case NONE:
			default:
				mCodingType = 0x00;
				break;
			case M8:
				mCodingType = 0x01;
				break;
			case M9:
				mCodingType = 0x02;
				break;
			case M10:
				mCodingType = 0x03;
				break;
			}
		}

		/**
		 * The mapping mirrors parseCodingKeyType: COMMON=1, INTER=2, LOCAL=3, and anything else is
		 * 0.
		 */
		private void setCodingKeyType(M8KeyType type) {
			switch (type) {
			case NONE:
			default:
				mCodingKeyType = 0x00;
				break;
			case COMMON:
				mCodingKeyType = 0x01;
				break;
			case INTER:
				mCodingKeyType = 0x02;
				break;
			case LOCAL:
				mCodingKeyType = 0x03;
				break;
			}
		}

		/**
		 * The length test is strict, so a 16-byte array with the marker still counts as unframed,
		 * while a 17-byte one qualifies.
		 */
		static boolean parseIsEncryptionData(byte[] data) {
			return data.length > HEAD_LEN && data[0] == MAGIC[0] && data[1] == MAGIC[1] && data[2] == MAGIC[2]
					&& data[3] == MAGIC[3];
		}

		/**
		 * The fallback 0x01 matches the default of mVer.
		 */
		static byte parseCodingVer(byte[] data) {
			return data.length <= HEAD_LEN ? 0x01 : data[4];
		}

		static CompressType parseCompressType(byte[] data) {
			if (data.length <= HEAD_LEN)
				return CompressType.NONE;
			CompressType result = CompressType.NONE;
			switch (data[5]) {
			case 0x00:
				result = CompressType.NONE;
			}
			return result;
		}

		static EnCodingType parseCodingType(byte[] data) {
			if (data.length <= HEAD_LEN)
				return EnCodingType.NONE;
			EnCodingType result = EnCodingType.NONE;
			switch (data[6]) {
			case 0x01:
				result = EnCodingType.M8;
				break;
			case 0x02:
				result = EnCodingType.M9;
				break;
			case 0x03:
				result = EnCodingType.M10;
				break;
			default:
				result = EnCodingType.NONE;
			}
			return result;
		}

		static M8KeyType parseCodingKeyType(byte[] data) {
			if (data.length <= HEAD_LEN)
				return M8KeyType.NONE;
			M8KeyType result = M8KeyType.LOCAL;
			switch (data[7]) {
			case 0x01:
				result = M8KeyType.COMMON;
				break;
			case 0x02:
				result = M8KeyType.INTER;
				break;
			case 0x03:
				result = M8KeyType.LOCAL;
				break;
			default:
				result = M8KeyType.NONE;
			}
			return result;
		}
	}

	protected abstract EncryptionData encode(byte[] srcData);

	/**
	 * The version is overwritten after encode returns, so subclasses never need to set it. This
	 * works because the nested class's private field is reachable from the outer class.
	 */
	public EncryptionData exeEncode(byte verNum, byte[] srcData) {
		EncryptionData result = encode(srcData);
		result.mVer = verNum;
		return result;
	}

	/**
	 * Null input returns null. Input without the marker is returned unchanged. For framed input
	 * whose coding type is not M8, decodeData stays the whole input, header included.
	 */
	public DataEntry decode(byte[] encrypedData) {
		DataEntry result = null;
		if (encrypedData != null) {
			byte[] decodeData = encrypedData;
			boolean isEncryptionData = EncryptionData.parseIsEncryptionData(encrypedData);
			if (isEncryptionData) {
				EnCodingType codingType = EncryptionData.parseCodingType(encrypedData);
				switch (codingType) {
				case M8:
					M8KeyType kType = EncryptionData.parseCodingKeyType(encrypedData);
					// The key comes from the key type stored in the frame. A failed check makes
					// m8Decode return null, which is reported below, and decode then returns null.
					decodeData = M8EncryptionHandler.m8Decode(encrypedData, EncryptionData.HEAD_LEN, kType.getKeyData());
					break;
				default:

				}
				if (decodeData == null) {
					DebugUtil.fail("please check why javamodel decoded fail !!!! ");
				}
			}

			if (decodeData != null) {
				result = new DataEntry(EncryptionData.parseCodingVer(encrypedData), decodeData);
			}
		}
		return result;
	}

}
