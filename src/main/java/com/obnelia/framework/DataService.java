/*
 * Persists Quake objects as single files through a DAO and the M8 encoder from EncryptionFactory.
 * openDataService binds one DAO to the app's data directory. save serializes the Quake, encodes it
 * with the Quake's version, and hands version, header and body to the DAO. load reverses this and
 * lets the Quake fill itself from the decoded DataEntry. When the DAO is null, both save and load
 * return false.
 */
package com.obnelia.framework;

import com.obnelia.base.ConstDef;
import com.obnelia.base.data.access.IQuakeDao;
import com.obnelia.base.data.access.MetaData;
import com.obnelia.base.data.access.QuakeDaoFactory;
import com.obnelia.base.data.codec.EncryptionFactory;
import com.obnelia.base.data.codec.IEncryptionHandler;
import com.obnelia.base.data.core.Quake;

/**
 * 把Quake对象保存成文件和读回.
 * 保存: Quake.toByteArray, 加16字节"ucmd"文件头并M8编码, 写到 数据目录/module/table.ucmd;
 * 读取: 读文件, 解码成DataEntry, 交给Quake.parseFrom.
 */
public class DataService {

    /**
     * 解码后的数据和它的版本号(文件头里的版本)
     */
    public static class DataEntry {
        /**
         * Fixed at construction; getData returns this array itself, so callers share it with the
         * entry.
         */
        private final byte mVer;
        private final byte[] mData;

        public DataEntry(byte ver, byte[] data) {
            mVer = ver;
            mData = data;
        }

        public byte getVer() {
            return mVer;
        }

        public byte[] getData() {
            return mData;
        }
    }

    private final IQuakeDao mDao;

    private DataService(IQuakeDao dao) {
        mDao = dao;
    }

    /**
     * 数据文件放在应用的数据目录(ConstDef.gDataDir)下, ContextManager.initialize之后才能使用
     */
    public static DataService openDataService() {
        MetaData metaData = new MetaData(QuakeDaoFactory.DataServiceDriver.SINGLE_FILE_ACCESS_DAO, ConstDef.gDataDir);
        return new DataService(QuakeDaoFactory.openAccessDao(metaData));
    }

    /**
     * @return 是否写成功
     */
    public boolean save(String module, String table, Quake quake) {
        byte[] body = quake.toByteArray();
        // Checked after toByteArray, so a Quake that yields no bytes counts as a failed save and
        // nothing is written.
        if (mDao == null || body == null) {
            return false;
        }
        IEncryptionHandler.EncryptionData encoded = EncryptionFactory
                .getInstance(EncryptionFactory.EncryptionType.M8)
                .exeEncode(quake.version(), body);
        return mDao.save(module, table, encoded.getVer(), encoded.getHeadData(), encoded.getBodyData(), true);
    }

    /**
     * @return 文件存在并且quake解析成功
     */
    public boolean load(String module, String table, Quake quake) {
        if (mDao == null) {
            return false;
        }
        byte[] raw = mDao.load(module, table);
        DataEntry entry = EncryptionFactory.getInstance(EncryptionFactory.EncryptionType.M8).decode(raw);
        // Short-circuits when decode gives null, so parseFrom is not called and quake is left
        // untouched.
        return entry != null && quake.parseFrom(entry);
    }
}
