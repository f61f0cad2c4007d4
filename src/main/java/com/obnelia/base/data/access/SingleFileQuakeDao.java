/*
 * Stores each table as one file at root/modulePath/tableName plus a version-dependent extension,
 * where root comes from the metadata. setMetaData must run before save, load or delete, because it
 * sets the root path they all build on. Loading prefers the higher version, checks local storage
 * before packaged assets, and restores a leftover backup file before reading. Delete removes every
 * versioned copy and falls back to the bare table name.
 */
package com.obnelia.base.data.access;

import com.obnelia.base.util.DebugUtil;
import com.obnelia.base.util.FileUtils;
import com.obnelia.base.util.StringUtils;
import com.obnelia.framework.resources.FileAdapter;

import java.io.File;

/**
 * 仅将数据保存到某个文件中
 * 
 */
public class SingleFileQuakeDao implements IQuakeDao {

    private static final String TAG = "";

    private MetaData mMetaData;
    private String   mFilePath;

    @Override
    public boolean save(String modulePath, String tableName, byte ver, byte[] headData, byte[] bodyData,
            boolean forceFlush) {
        // Null body data returns false without writing anything.
        if (bodyData != null) {
            // 版本1不带版本后缀
            String extension = ".ucmd" + (ver == 1 ? "" : String.valueOf(ver));
            // For example, ver 2 with table "t" in module "m" writes root/m/t.ucmd2, while ver 1
            // writes root/m/t.ucmd.
            return FileUtils.writeBytes(
                StringUtils.merge(mFilePath, "/", modulePath, "/"),
                StringUtils.merge(tableName, extension),
                headData, bodyData, 0, bodyData.length, forceFlush);
        }
        else {
            return false;
        }
    }

    @Override
    public byte[] load(String modulePath, String tableName) {
        // 按版本从高到低加载文件,先加载ver=2的文件
        for (int ver = 2; ver >= 1; ver--) {
            //尝试加载sdcard中的数据文件
            String extension = ".ucmd" + (ver == 1 ? "" : String.valueOf(ver));
            String sdcardPath = StringUtils.merge(mFilePath, "/", modulePath, "/", tableName, extension);

            // A local file of this version ends the search even if the read then fails; assets are
            // tried only when no local file of this version exists.
            if (FileUtils.isFileExists(sdcardPath)) {
                // 查看该文件是否已经损坏(存在备份文件)
                File broken = new File(FileUtils.genBackupFilePath(sdcardPath));
                if (broken.exists()) {
                    // 存在备份文件，尝试恢复（如果恢复失败，读取失败）
                    boolean result = FileUtils.rename(broken, sdcardPath);
                    DebugUtil.mustOk(result);
                    // If the restore rename fails, the read below targets the name built by
                    // passing the extension through genBackupFilePath.
                    extension = result ? extension : FileUtils.genBackupFilePath(extension);
                }

                return FileUtils.readBytes(StringUtils.merge(mFilePath, "/", modulePath, "/", tableName, extension));
            }
            
            //如果不存在再尝试加载asset中的数据文件
            String assetPath = StringUtils.merge(modulePath, "/", tableName, extension);
            FileAdapter assetFile = new FileAdapter(assetPath);
            if(assetFile.exists()){
                return assetFile.getBytes();
            }
            
        }

        // Reached only when neither version exists locally or in assets; the extensionless file is
        // the last resort.
        return FileUtils.readBytes(StringUtils.merge(mFilePath, "/", modulePath, "/", tableName));
    }

    @Override
    public boolean delete(String modulePath, String tableName) {
        //如果高版本存在，需要先删除对应的高版本文件
        boolean found = false;
        boolean result = true;
        for (int ver = 2; ver >= 1; ver--) 
        {
            //检查数据文件是否存在
            String extension = ".ucmd" + (ver == 1 ? "" : String.valueOf(ver));
            String sdcardPath = StringUtils.merge(mFilePath, "/", modulePath, "/", tableName, extension);

            // Every existing versioned file for the table is deleted.
            if (new File(sdcardPath).exists()) {
                found = true;
                // result stays true only if every deletion succeeds, so one failure makes the
                // method return false while the other version is still attempted.
                result &= FileUtils.delete(StringUtils.merge(mFilePath, "/", modulePath, "/", tableName, extension));
            }
        }
        if (found) {
            return result;
        }
        return FileUtils.delete(StringUtils.merge(mFilePath, "/", modulePath, "/", tableName));
        
    }

    @Override
    public boolean delete(String modulePath) {
        return FileUtils.delete(StringUtils.merge(mFilePath, "/", modulePath));
    }

    @Override
    public void setMetaData(MetaData metaData) {
        mMetaData = metaData;

        mFilePath = mMetaData.getPath();
    }

    @Override
    public MetaData getMetaData() {
        return mMetaData;
    }

}
