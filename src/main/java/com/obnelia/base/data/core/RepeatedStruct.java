/*
 * Holds a list of items built from a template Field kept in base. Unlike Struct, setField always
 * appends, so items keep their insertion order and duplicates stay. Primitive values are added by
 * cloning the template and setting the id and value. Struct values are added directly after their
 * id is set. Removing a primitive clears the matching item's value but leaves its slot in the
 * list.
 */
package com.obnelia.base.data.core;

import java.util.ArrayList;

public class RepeatedStruct extends Struct
{
    /**
     * Template that primitive items are cloned from; also gives the element type and whether it is
     * primitive.
     */
    private Field base;
    
    RepeatedStruct(int id, String descriptor, Field base)
    {
        super(id, descriptor, 3);
        this.base = base;
    }
    
    RepeatedStruct(int id, String descriptor, Field base, int label, int type)
    {
        super(id, descriptor, label, type);
        this.base = base;
    }
    
    public Field getBase()
    {
        return base;
    }
    
    public void setBase(Field base)
    {
        this.base = base;
    }
    
    /**
     * Appends a fresh clone of the template and returns it so the caller can fill it in place.
     */
    public Field getRepeatedField()
    {
        Field field = base.clone();
        setField(field);
        
        return field;
    }
    
    public void setField(Field field)
    {
        mItems.add(field);
    }
    
    /**
     * Builds the copy through the three-argument constructor with the same base, then deep-clones
     * each item, keeping null slots as null.
     */
    protected Field clone()
    {
        RepeatedStruct field = new RepeatedStruct(getId(), getDescriptor(), getBase());
        
        ArrayList<Field> fields = new ArrayList<Field>();
        for (Field f : mItems)
        {
            if (f != null)
            {
                fields.add(f.clone());
            }
            else
            {
                fields.add(null);
            }
        }
        
        field.mItems = fields;
        
        return field;
    }
    
    void setRepeatedFieldValue(int id, Object value)
    {
        // Null values are ignored, so no empty item is ever appended.
        if (value == null)
        {
            return;
        }
        
        if (base instanceof Struct)
        {
            ((Struct)value).setId(id);
            
            setField((Struct)value);
        }
        else
        {
            Field clone = base.clone();
            clone.setId(id);
            clone.setValue(value);
            setField(clone);
        }
    }
    
    /**
     * Struct items are removed through Struct; other items only have their value cleared. Returns
     * false when no item holds the value.
     */
    public boolean removeField(Field value)
    {
        boolean ret = true;
        if (value instanceof Struct)
        {
            ret = super.removeField(value);
        }
        else
        {
            Field field = findByValue(value);
            if (field != null)
            {
                field.setValue(null);
            }
            else
            {
                ret = false;
            }
        }
        
        return ret;
    }
    
    /**
     * 获取数组基类的数据类型
     */
    public int getBaseType()
    {
        return base.getType();
    }
    
    /**
     * 是否是基类类型（基本类型）
     */
    public boolean isBasePrimitive()
    {
        return base.isPrimitive();
    }
}
