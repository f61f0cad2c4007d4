package com.obnelia.base.data.core;

import com.obnelia.base.util.ExceptionHandler;
import com.obnelia.framework.DataService;

import java.io.InputStream;

/**
 * The base class of Quake<br>
 * Quake means: "包含各种数据类型的类", 他是一个变长变类型的数据结构, 数据也可以嵌套<br>
 * serialize: 序列化
 */
public abstract class Quake implements Cloneable
{
    /**
     * 版本号
     */
    public static final byte VERSION_BASE = 1;          // 基础版本号
    public static final byte VERSION_BEAN_1 = 2;        // bean_1 版本
    /**
     * Must equal the highest version constant.
     */
    public static final byte VERSION_MAX = 2;           // 添加新版本号时记得更新VERSION_MAX

    /**
     * 是否使用描述, false: 不使用; true: 使用
     */
    public static final boolean USE_DESCRIPTOR = true;

    /**
     * 序列化时用的版本号
     *
     * @return 默认为VERSION_BASE
     */
    public byte version()
    {
        // Same value as VERSION_BASE.
        return 1;
    }

    /**
     * 该对象的字符串表示, 请重写该方法
     */
    @Override
    public String toString()
    {
        return getClass().getName() + '@' + Integer.toHexString(hashCode());
    }

    /**
     * 将自己写到传入的Struct中, 并放到索引位置对应的Struct里面<br>
     * 如果是可叠加的类型, 请调用serializeAddTo<br>
     *
     * @param parent
     *            指向父节点的Struct
     * @param index
     *            索引
     * @param descriptor
     *            字段的描述
     */
    void serializeSetTo(Struct parent, int index, String descriptor)
    {
        // Replaces the entry at index; repeated fields use serializeAddTo instead.
        Struct structTemp = createStruct();
        serializeTo(structTemp);
        parent.setStructField(index, descriptor, structTemp);
    }

    /**
     * 将自己写到传入的Struct中, 并且保存到相应的List里<br>
     * 如果是不可叠加的类型, 请调用serializeSetTo<br>
     *
     * @param parent
     *            指向父节点的Struct
     * @param index
     *            索引
     * @param descriptor
     *            字段的描述
     */
    void serializeAddTo(Struct parent, int index, String descriptor)
    {
        Struct structTemp = createStruct();
        serializeTo(structTemp);

        // Appends to the repeated list at index instead of replacing.
        parent.setRepeatedValueImpl(index, descriptor, structTemp);
    }

    /**
     * 从struct的index位置获得Struct, 然后转成调用类型的对象
     */
    Quake serializeFrom(Struct struct, int index)
    {
        // Returns null when struct is null, when index has no entry or no value, or when
        // createQuake does not know the type. A non-Struct entry throws ClassCastException. The
        // result of parseFrom is ignored, so a partly parsed object can be returned.
        Quake quake = null;

        if (struct != null)
        {
            Struct field = (Struct) struct.get(index);

            if (field != null && field.hasValue())
            { // 取出可能带值的field
                quake = createQuake(field.getType());

                if (quake != null)
                {
                    quake.parseFrom(field);
                }
            }
        }

        return quake;
    }

    /**
     * 从struct的index位置获得Struct, 然后转成调用类型的对象
     * 这是一个针对于repeated Struct的方法。
     */
    Quake serializeFrom(Struct struct, int id, int index)
    {
        // Same rules as above, for element index of the repeated field id.
        Quake quake = null;

        if (struct != null)
        {
            Struct field = (Struct) struct.getFieldFromStruct(id, index);

            if (field != null && field.hasValue())
            { // 取出可能带值的field
                quake = createQuake(field.getType());

                if (quake != null)
                {
                    quake.parseFrom(field);
                }
            }
        }

        return quake;
    }

    /**
     * 重写Object的clone方法, 通过序列化再解析来复制数据
     */
    @Override
    public Quake clone()
    {
        Quake clone = null;
        try
        {
            // super.clone gives a shallow copy, whose data is then overwritten by serializing this
            // and parsing the result.
            clone = (Quake) super.clone();
            Struct structTemp = createStruct();
            serializeTo(structTemp);
            clone.parseFrom(structTemp);
        }
        catch (Throwable t)
        {
            // On failure the error goes to ExceptionHandler. The return is null if super.clone
            // failed, else a possibly partly filled copy.
            ExceptionHandler.processSilentException(t);
        }
        return clone;
    }

    /**
     * 将传入的Quake的数据赋值给自身<br>
     *
     * @param quake
     *            数据来源的Quake, 类型不一致不会赋值
     * @return 类型一致且两者不相等时赋值并返回true, 否则false
     */
    public boolean copy(Quake quake)
    {
        boolean result = false;

        try
        {
            // A null argument throws here and ends as false. Equal objects are left untouched.
            // true is returned even if parseFrom reports failure.
            if (getClass() == quake.getClass() && !equals(quake))
            {
                Struct structTemp = quake.createStruct();
                quake.serializeTo(structTemp);
                parseFrom(structTemp);
                result = true;
            }
        }
        catch (Throwable t)
        {
            ExceptionHandler.processSilentException(t);
        }
        return result;
    }

    /**
     * 该方法是为了生成序列化数据, 由调用者继承并实现, 如果没有字段, 请不要抛出异常而是返回false
     *
     * @param struct 必定不为空
     * @return 返回序列化是否成功
     */
    protected abstract boolean serializeTo(Struct struct);

    /**
     * 该方法是为了从Struct解析数据
     *
     * @param struct 必定不为空
     * @return 返回解析是否成功
     */
    protected abstract boolean parseFrom(Struct struct);

    /**
     * 生成序列化数据, 必须返回一个Struct
     *
     * @return Struct对象
     */
    protected abstract Struct createStruct();

    /**
     * 根据输入的数据类型, 创建对象, 不认识的类型返回null
     */
    protected abstract Quake createQuake(int type);

    /**
     * 将自身序列化成字节数组
     *
     * @return 数据的字节数组表示
     */
    public abstract byte[] toByteArray();

    /**
     * 从字节数组解析成自己
     *
     * @param datas
     *            字节数组
     * @return data可以解析成功则返回true, 否则返回false
     */
    public abstract boolean parseFrom(byte[] datas);

    /**
     * 解析DataEntry里面的数据
     *
     * @param dataEntry
     *            需要解析的数据
     * @return DataEntry里面的数据可以解析成功则返回true, 否则返回false
     */
    public abstract boolean parseFrom(DataService.DataEntry dataEntry);

    /**
     * 解析InputStream里面的数据
     *
     * @param in
     *            需要解析的数据
     * @return InputStream里面的数据可以解析成功则返回true, 否则返回false
     */
    public abstract boolean parseFrom(InputStream in);
}
