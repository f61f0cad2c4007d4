/*
 * Base for saveable models that turn into a Struct tree and back. toByteArray fills createStruct
 * through serializeTo and hands the result to OldBuilder, while each parseFrom picks a parser,
 * gets a Struct and passes it to parseFrom(Struct). Equality and hashing both run through
 * toByteArray, so they follow the serialized content.
 */
package com.obnelia.base.data.core;

import com.obnelia.framework.DataService;

import java.io.InputStream;
import java.io.Serializable;
import java.util.Arrays;

/**
 * 可以保存的数据模型的基类. 序列化用OldBuilder写出, 读取时用版本对应的解析器:
 * VERSION_BEAN_1的数据用Parser, 其余用OldParser.
 */
public abstract class Bean extends Quake implements Serializable {

    private static final int ID_MASK = 0xFFFF;

    /**
     * 生成结构类型: 高16位来自salt(每个类一个), 低16位是类内的编号id.
     * getId从类型里取回id.
     */
    protected int generateType(int id, int salt) {
        // For example, id 5 with salt 0x7A3B1234 drops the salt's low 16 bits and gives
        // 0x7A3B0005. An id above 0xFFFF loses its high bits, so 0x10001 becomes 1.
        return (salt & ~ID_MASK) | (id & ID_MASK);
    }

    /**
     * generateType时给的id
     */
    protected int getId(int type) {
        // For 0x7A3B0005 this returns 5.
        return type & ID_MASK;
    }

    /**
     * serializeTo失败时返回null
     */
    @Override
    public byte[] toByteArray() {
        Struct struct = createStruct();
        if (!serializeTo(struct)) {
            return null;
        }
        return OldBuilder.build(struct);
    }

    @Override
    public boolean parseFrom(byte[] datas) {
        if (datas == null) {
            return false;
        }
        // Raw bytes carry no version, so they are read with OldParser, which matches the format
        // toByteArray writes through OldBuilder.
        Struct struct = new OldParser().parseFrom(datas);
        return struct != null && parseFrom(struct);
    }

    @Override
    public boolean parseFrom(DataService.DataEntry dataEntry) {
        if (dataEntry == null || dataEntry.getData() == null) {
            return false;
        }
        Struct struct;
        if (dataEntry.getVer() == VERSION_BEAN_1) {
            struct = new Parser().parseFrom(dataEntry.getData());
        } else {
            struct = new OldParser().parseFrom(dataEntry.getData());
        }
        return struct != null && parseFrom(struct);
    }

    @Override
    public boolean parseFrom(InputStream in) {
        if (in == null) {
            return false;
        }
        Struct struct = new OldParser().parseFrom(in);
        return struct != null && parseFrom(struct);
    }

    /**
     * 同一个类并且序列化的内容相同
     */
    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (obj == null || obj.getClass() != getClass()) {
            return false;
        }
        // Both objects are serialized again on every call, so comparing large beans costs two full
        // serializations.
        return Arrays.equals(toByteArray(), ((Bean) obj).toByteArray());
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(toByteArray());
    }
}
