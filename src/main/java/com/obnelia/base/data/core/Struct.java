/*
 * Holds a tree of fields used to serialize Beans. A plain struct keeps each field at the list
 * index equal to its id and pads gaps with null, while a repeated struct appends in order. The
 * typed setters build Fields and go through setField, and the getters read back by index with
 * defaults for missing slots. setRepeatedValueImpl, merge and clone build on these two storage
 * rules, and the parent link plus mParentBuild let the builder write a chain of structs once.
 */
package com.obnelia.base.data.core;

import java.util.ArrayList;

/**
 * 由字段组成的结构(字段也可以是Struct, 形成一棵树).
 * 普通结构按字段id存放: mItems的下标就是id, 没有的位置是null. 重复结构(label为REPEATED)按加入的顺序存放.
 * parent把子类Bean的结构连到父类Bean的结构上, OldBuilder会把整条链一起写出.
 */
public class Struct extends Field {

    /**
     * Reassigned in the sized constructor. In plain structs it may contain null entries for unused
     * ids.
     */
    protected ArrayList<Field> mItems = new ArrayList<Field>();

    private Struct mParent;

    /**
     * OldBuilder写出父链时置上, 防止同一条链被重复写出
     */
    private boolean mParentBuild;

    public Struct(int id, Object descriptor, int label, int type) {
        super(id, descriptor, label, type);
    }

    /**
     * @param len 元素个数(Parser读到的重复结构的长度), 只作为初始容量的参考
     */
    public Struct(int id, Object descriptor, int label, int type, int len) {
        super(id, descriptor, label, type);
        // 长度来自数据流, 不按它预先分配大块内存
        mItems = new ArrayList<Field>(Math.max(0, Math.min(len, 64)));
    }

    /**
     * label为REPEATED时类型是REPEATED_MESSAGE, 否则是MESSAGE
     */
    public Struct(int id, String descriptor, int label) {
        this(id, descriptor, label, label == REPEATED ? REPEATED_MESSAGE : MESSAGE);
    }

    /**
     * Bean的顶层结构: id为0, OPTIONAL
     */
    public Struct(String descriptor, int type) {
        this(0, descriptor, OPTIONAL, type);
    }

    /**
     * 有至少一个字段时才算有值
     */
    @Override
    public boolean hasValue() {
        // A struct whose slots are all null, for example after every field was removed, counts as
        // empty.
        for (Field field : mItems) {
            if (field != null) {
                return true;
            }
        }
        return false;
    }

    /**
     * 普通结构放到下标field.getId()(替换原有的, 中间空出的位置填null); 重复结构追加到末尾.
     * null(解析器不认识的类型)被忽略.
     */
    public void setField(Field field) {
        if (field == null) {
            return;
        }
        if (isRepeated()) {
            mItems.add(field);
            return;
        }
        int id = field.getId();
        // For example, an empty struct given id 3 becomes [null, null, null, field] with size 4. A
        // later id 1 fills slot 1 without moving the others.
        while (mItems.size() <= id) {
            mItems.add(null);
        }
        mItems.set(id, field);
    }

    public boolean removeField(Field field) {
        if (isRepeated()) {
            // Repeated elements are taken out of the list, so later elements shift down.
            return mItems.remove(field);
        }
        int index = mItems.indexOf(field);
        if (index < 0) {
            return false;
        }
        // Plain structs keep the slot as null so the other fields stay at their ids.
        mItems.set(index, null);
        return true;
    }

    /**
     * 第一个值等于value的值的非结构字段, 没有时返回null
     */
    public Field findByValue(Field value) {
        if (value == null || !value.hasValue()) {
            return null;
        }
        Object target = value.getValue();
        for (Field field : mItems) {
            // Nested structs are skipped; only leaf fields are compared with isSameValue.
            if (field != null && !(field instanceof Struct) && field.isSameValue(target)) {
                return field;
            }
        }
        return null;
    }

    /**
     * 下标index处的字段, 越界或者空位时返回null
     */
    public Field get(int index) {
        if (index < 0 || index >= mItems.size()) {
            return null;
        }
        return mItems.get(index);
    }

    public int size() {
        return mItems.size();
    }

    /**
     * 字段id处的(重复)结构里第index个元素
     */
    public Field getFieldFromStruct(int id, int index) {
        Field field = get(id);
        // For example, getFieldFromStruct(4, 0) reads the first element of the repeated struct at
        // id 4. If id 4 holds a leaf or nothing, it returns null.
        return (field instanceof Struct) ? ((Struct) field).get(index) : null;
    }

    /**
     * 把value作为字段index放入, 替换原有的
     */
    public void setStructField(int index, String descriptor, Struct value) {
        // The id is overwritten so that the value lands at index whatever its earlier id was.
        value.setId(index);
        value.setDescriptor(descriptor);
        setField(value);
    }

    /**
     * 把value追加到字段index处的重复结构里, 没有时先创建. 元素的id是它在列表里的位置,
     * 所以按id存放的解析结果(OldParser)也保持原来的顺序.
     */
    void setRepeatedValueImpl(int index, String descriptor, Struct value) {
        Field field = get(index);
        Struct list;
        if (field instanceof Struct) {
            list = (Struct) field;
        } else {
            // When the slot is empty or holds a non-struct field, a new RepeatedStruct replaces
            // it, with a template struct that takes the element's type.
            list = new RepeatedStruct(index, descriptor, new Struct(0, descriptor, OPTIONAL, value.getType()));
            setField(list);
        }
        // The first append gets id 0, the second gets id 1, and so on.
        value.setId(list.size());
        list.setField(value);
    }

    /**
     * 把other的字段并入自己(同id的替换), other有父结构时也接过来.
     * 解析器读完一条父链后, 用它把链上最内层的结构并入当前结构.
     */
    public void merge(Struct other) {
        if (other == null || other == this) {
            return;
        }
        // Because this goes through setField, on a repeated struct the fields of other are
        // appended rather than replacing anything.
        for (Field field : other.mItems) {
            if (field != null) {
                setField(field);
            }
        }
        if (other.getParent() != null) {
            // The parent is overwritten only when other has one; otherwise the existing parent is
            // kept.
            setParent(other.getParent());
        }
    }

    public Struct getParent() {
        return mParent;
    }

    public void setParent(Struct parent) {
        mParent = parent;
    }

    public boolean isParentBuild() {
        return mParentBuild;
    }

    public void setParentBuild(boolean parentBuild) {
        mParentBuild = parentBuild;
    }

    public void setString(int index, String descriptor, String value) {
        setField(new Field(index, descriptor, OPTIONAL, STRING, value));
    }

    public void setInt(int index, String descriptor, int value) {
        setField(new Field(index, descriptor, OPTIONAL, INT32, Integer.valueOf(value)));
    }

    public void setFloat(int index, String descriptor, float value) {
        setField(new Field(index, descriptor, OPTIONAL, FLOAT, Float.valueOf(value)));
    }

    /**
     * 没有这个字段或者没有值时返回null
     */
    public String getString(int index) {
        Field field = get(index);
        // The cast assumes toCharString returns a String or null.
        return field == null ? null : (String) field.toCharString();
    }

    /**
     * 没有这个字段或者没有值时返回0
     */
    public int getInt(int index) {
        Field field = get(index);
        return (field == null || !field.hasValue()) ? 0 : field.toInt();
    }

    /**
     * 没有这个字段或者没有值时返回0
     */
    public float getFloat(int index) {
        Field field = get(index);
        return (field == null || !field.hasValue()) ? 0f : field.toFloat();
    }

    /**
     * 没有这个字段或者没有值时返回false
     */
    public boolean getBoolean(int index) {
        Field field = get(index);
        return field != null && field.toBoolean();
    }

    /**
     * 深复制: 字段逐个复制, 父结构共用
     */
    @Override
    protected Field clone() {
        // The four-argument constructor starts with an empty list, which the loop fills with
        // clones in the same order, null slots included.
        Struct copy = new Struct(getId(), getDescriptor(), getLabel(), getType());
        copy.setAlias(getAlias());
        // The parent is shared, not cloned.
        copy.mParent = mParent;
        for (Field field : mItems) {
            copy.mItems.add(field == null ? null : field.clone());
        }
        return copy;
    }
}
