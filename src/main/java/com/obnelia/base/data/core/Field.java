package com.obnelia.base.data.core;

import com.obnelia.base.util.ExceptionHandler;
import com.obnelia.base.util.StringUtils;

/**
 *
 * Field
 *
 */
public class Field {
	
	/**
	 * optional field 
	 */
	public static final byte OPTIONAL = 1;
	
	/**
	 * required field
	 */
	public static final byte REQUIRED = 2;
	
	/**
	 * repeated field
	 */
	public static final byte REPEATED = 3;
	
	/**
	 * int32 type
	 */
	public static final byte INT32 = 1;
	
	/**
	 * uint32 represents an unsigned 32-bit integer.
	 */
	public static final byte UINT32 = 2;
	
	/**
	 * sint32 type
	 */
	public static final byte SINT32 = 3;
	
	/** 
	 * fixed32 is an unsigned 32-bit integer (4 byte)
	 */
	public static final byte FIXED32 = 4;
	
	/**
	 * sfixed32 is a signed 32-bit integer (4 byte) 
	 */
	public static final byte SFIXED32 = 5;
	
	/**
	 * int64 type
	 */
	public static final byte INT64 = 6;
	
	/**
	 * uint64 type
	 */
	public static final byte UINT64 = 7;
	
	/**
	 * sint64 type
	 */
	public static final byte SINT64 = 8;
	
	/**
	 * fixed64 type
	 */
	public static final byte FIXED64 = 9;
	
	/**
	 * sfixed64 type
	 */
	public static final byte SFIXED64 = 10;
	
	/**
	 * bool type
	 */
	public static final byte BOOL = 11;
	
    /**
     * string type
     */
    public static final byte STRING = 12;
    
    /**
     * bytes type
     */
    public static final byte BYTES = 13;
    
    /**
     * Every type number here is written as an int ahead of each value by OldBuilder and switched
     * on by OldParser. Changing a number therefore breaks data already written. No type may equal
     * the struct markers 1024, 2048, -1024 or -2048, because the parser reads them from the same
     * slot.
     */
    public static final byte DOUBLE = 14;
    public static final byte FLOAT = 15;
    public static final byte SHORT = 16;
    public static final byte BYTE = 17;
	
	/**
	 * message type
	 */
	public static final byte MESSAGE = 50;

	public static final byte REPEATED_MESSAGE = 51;
	
	/**
	 * varint wire type
	 */
	public static final byte WIRETYPE_VARINT = 0;
	
	/**
	 * fixed64 wire type
	 */
	public static final byte WIRETYPE_FIXED64 = 1;
	
	/**
	 * length delimited wire type
	 */
	public static final byte WIRETYPE_LENGTH_DELIMITED = 2;
	
	/**
	 * 
	 * block start 
	 */
	public static final byte WIRETYPE_START_GROUP = 3;
	
	/**
	 * 
	 * block end 
	 */
	public static final byte WIRETYPE_END_GROUP = 4;
	
	/**
	 * fixed32 wire type
	 */
	public static final byte WIRETYPE_FIXED32 = 5;
	
	public static final byte TAG_TYPE_BITS = 3;
	
	public static final byte TAG_TYPE_MASK = 7;
	
	/**
	 * bool data form byte size
	 */
	public static final byte BOOL_SIZE = 1;
	
    /**
     * fixed32 data form byte size
     */
    public static final byte FIXED32_SIZE = 4;
    
    /**
     * fixed64 data form byte size
     */
    public static final byte FIXED64_SIZE = 8;
	
	/**
	 * field index
	 */
	private int mId;

	/**
	 * field descriptor
	 */
	private Object mDescriptor;
	
	/**
	 * field alias
	 */
	private String mAlias;
	
	/**
	 * field type
	 */
	private int mType;
	
	/**
	 * field value
	 */
	private Object mValue;
	
	/**
	 * field's required/optional/repeated
	 */
	private int mLabel;
	
	/**
	 * Leaves label and type at 0, which matches none of the constants above.
	 */
	public Field() { 
	}
	
	public Field(int id, Object descriptor, int label, int type) {
		this(id, descriptor, null, label, type, null);
	}
	
	public Field(int id, Object descriptor, int label, int type, Object value) {
		this(id, descriptor, null, label, type, value);
	}
	
	/**
	 * Label comes before type in every constructor. Both are ints, so swapped arguments still
	 * compile.
	 */
	public Field(int id, Object descriptor, String alias, int label, int type, Object value) {
		this.mId = id;
		this.mDescriptor = descriptor;
		this.mAlias = alias;
		this.mType = type;
		this.mValue = value;
		this.mLabel = label;
	}
	
	public String getAlias() {
		return mAlias;
	}
	
	public void setAlias(String alias) {
		this.mAlias = alias;
	}
	
	/**
	 * An empty alias counts as no alias.
	 */
	public boolean hasAlias() {
		return StringUtils.isNotEmpty(mAlias);
	}

	/** 
	 * get field descriptor
	 * @return field descriptor 
	 */
	public String getDescriptor() {
		// A missing descriptor yields the text "null", never a null reference.
		if (mDescriptor == null) {
			return "null";
		} 
		// Byte descriptors, as built by OldParser, are converted once through
		// StringUtils.utf8ByteToString. The result replaces the array, so later calls take the
		// String branch.
		if (mDescriptor instanceof byte[]) {
			byte[] byteDescriptor = (byte[])mDescriptor;
			mDescriptor = StringUtils.utf8ByteToString(byteDescriptor);
		} else if (mDescriptor instanceof String) {
			return (String)mDescriptor;
		}
		return mDescriptor.toString();
	}
	
	/** 
	 * set the field descriptor
	 * @param descriptor field descriptor
	 */
	public void setDescriptor(String descriptor) {
		// Only Strings come in here; byte array descriptors arrive only through the constructors.
		this.mDescriptor = descriptor;
	}
	
	/**
	 * Get the field of required/optional/repeated
	 * @return field required/optional/repeated
	 */
	public int getLabel() {
		return mLabel;
	}

	/**
	 * Set the field of required/optional/repeated
	 * @param label field required/optional/repeated
	 */
	public void setLabel(int label) {
		this.mLabel = label;
	}

	/**
	 * Get the index of field
	 * @return field index
	 */
	public int getId() {
		return mId;
	}
	
	public void setId(int id) {
		mId = id;
	}

	/**
	 * get field type 
	 * @return field type
	 */
	public int getType() {
		return mType;
	}

	public void setType(int type) {
		mType = type;
	}

	/**
	 * Return whether this is an array type field 
	 * @return Return whether this is an array type field	
	 */
	public boolean isRepeated() {
		// Decided by the label alone, whatever the type.
		return mLabel == REPEATED;
	}
	
	/**
	 * Get the value of the field the type of the field values could be some ground
	 * Types include 8, 16, 32, 64 bit integer, boolean type, string type or type of 
	 * compound field, if it is compound, this value can be a subfield information 
	 * @return value of the field
	 */
	public Object getValue() {
	    // Returns null when nothing is stored. Otherwise the value is unboxed by type, so a stored
	    // object of another boxed class throws ClassCastException. Types without a case, such as
	    // MESSAGE, UINT64 and SINT64, return the stored object as is.
	    Object theValue = null;
	    if(hasValue()) {
	        int theType = mType;
	        switch(theType) {
	        case INT32:
	        case UINT32:
	        case FIXED32:
	        case SINT32:
	        case SFIXED32:
	            // 32bit
	            theValue = toInt();
	            break;
            case INT64:
            case SFIXED64:
            case FIXED64:
                // 64bit
                theValue = toLong();
                break;
            case BOOL:
                // 1byte
                theValue = toBoolean();
                break;
            // Yields the stored ByteString or String unchanged; getBeanValue converts it to a
            // String instead.
            case STRING:
                theValue = toByteString();
                break;
            case BYTES:
                theValue = toBytes();
                break;
            case DOUBLE:
                theValue = toDouble();
                break;
            case FLOAT:
                theValue = toFloat();
                break;
            case SHORT:
                theValue = toShort();
                break;
            case BYTE:
                theValue = toByte();
                break;
            default:
                theValue = mValue;
                break;
            }
	    }
	    return theValue;
	}
	
	/**
	 * Same as getValue except for STRING, which always comes back as a String or null.
	 */
	public Object getBeanValue() {
	    Object theValue = null;
	    if(hasValue()) {
	        int theType = mType;
	        switch(theType) {
	        case INT32:
	        case UINT32:
	        case FIXED32:
	        case SINT32:
	        case SFIXED32:
	            // 32bit
	            theValue = toInt();
	            break;
            case INT64:
            case SFIXED64:
            case FIXED64:
                // 64bit
                theValue = toLong();
                break;
            case BOOL:
                // 1byte
                theValue = toBoolean();
                break;
            case STRING:
                // A ByteString is converted with toString; any other class gives null.
                theValue = toCharString();
                break;
            case BYTES:
                theValue = toBytes();
                break;
            case DOUBLE:
                theValue = toDouble();
                break;
            case FLOAT:
                theValue = toFloat();
                break;
            case SHORT:
                theValue = toShort();
                break;
            case BYTE:
                theValue = toByte();
                break;
            default:
                theValue = mValue;
                break;
            }
	    }
	    return theValue;
	}

	/**
	 * Set the field to save the value of the object. If you want the value
	 * as ordinary int, long, boolean, the value must be set to the appropriate 
	 * type. If the field is not compound type of field, the value field is not allowed
	 * Assigned to set any other types of objects
	 *  
	 * @param value field value
	 */
	public void setValue(Object value) {
		this.mValue = value;
	}
	
	/**
	 * These converters return -1 (false in toBoolean) when nothing is stored, which cannot be told
	 * apart from a stored -1. The stored object must be exactly the matching box: a Long in toInt
	 * throws ClassCastException.
	 */
	public int toInt() {
		if(hasValue()) {
			return ((Integer)mValue).intValue();
		} else {
			return -1;
		}
	}
	
	public long toLong() {
		if(hasValue()) {
			return ((Long)mValue).longValue();
		} else {
			return -1;
		}
	}
	
	public double toDouble() {
		if(hasValue()) {
			return ((Double)mValue).doubleValue();
		} else {
			return -1.0;
		}
	}
	
	public short toShort() {
		if(hasValue()) {
			return ((Short)mValue).shortValue();
		} else {
			return -1;
		}
	}
	
	public float toFloat() {
		if(hasValue()) {
			return ((Float)mValue).floatValue();
		} else {
			return -1f;
		}
	}
	
	public byte toByte() {
		if(hasValue()) {
			return ((Byte)mValue).byteValue();
		} else {
			return -1;
		}
	}
	
	public boolean toBoolean() {
		if(hasValue()) {
			return ((Boolean)mValue).booleanValue();
		} else {
			return false;
		}
	}
	
	public Object toByteString() {
		Object theValue = null;
		if(mValue != null) {
			if(mValue instanceof ByteString) {
				theValue = mValue;
			} else if(mValue instanceof String) {
				theValue = mValue;
			} else {
				// Any other stored class is reported through
				// ExceptionHandler.processFatalException. If that returns, the result is null.
				try {
					// Here does not allow the implicit conversion code, of course, you can add
					throw new RuntimeException();
				} catch (Exception e) {
					ExceptionHandler.processFatalException(e);
				}
			}
		}
		return theValue;
	}
	
	public Object toCharString() {
        Object theValue = null;
        if(mValue != null) {
        	if(mValue instanceof String) {
        		theValue = mValue;
        	} else if(mValue instanceof ByteString) {
        		theValue = ((ByteString)mValue).toString();
        	} 
        }
        return theValue;
    }

	public byte[] toBytes() {
		byte[] theValue = null;
		if(mValue != null) {
			// The String is encoded with the platform default charset, whereas descriptors are
			// always written as UTF-8.
			if(mValue instanceof String) {
				theValue = ((String)mValue).getBytes();
			} else {
				// Anything else is taken as a ByteString. A failed cast is printed and null is
				// returned.
				try {
					theValue = ((ByteString)mValue).refByteArray();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		return theValue;
	}
	
	public Struct toMessage() {
		return (Struct) mValue;
	}
	
	@Override
	public String toString() {
		String value = "NULL";
		if(mValue != null) {
			Object displayObj = getValue();
			if(displayObj != null) {
				value = displayObj.toString();
				switch(mType) {
				case BYTES:
					byte[] bytes = toBytes();
					value = "bytes length= " + bytes.length + " content=";
					// Appends at most 33 bytes (indices 0 to 32) as signed decimals with no
					// separator, e.g. {1, -2} gives "1-2".
					StringBuffer sb = new StringBuffer();
					for(int i=0; i<bytes.length; i++) {
						sb.append(bytes[i]);
						if(i == 32) {
							break;
						}
					}
					value += sb.toString();
					break;
                default:
                    break;
				}
				// The whole text, header included, is cut to 100 characters.
				int max = 100;
				int cur = Math.min(max, value.length());
				value = value.substring(0, cur);
			}
		}
		return getDescriptor() + " : " + value;
	}
	
	@Override
	protected Field clone() {
	    // getDescriptor() turns a byte descriptor into a String in this field and in the copy. The
	    // value reference is shared, not copied.
	    Field mNewField = new Field(getId(), getDescriptor(), getAlias(), getLabel(), getType(), mValue);
	    return mNewField;
	}
	
	/**
	 * Is it already the field value
	 * @return	already value return true, and vice versa
	 */
	public boolean hasValue() {
	    return mValue != null;
	}
	
	/**
	 * Whether the basic type field
	 * @return	Return 'true' when the basic type field
	 */
	public boolean isPrimitive() {
		return mType != MESSAGE;
	}
	
	/**
	 * Whether the stored value equals the given value
	 * @param value value to compare
	 * @return true when a value is stored and it equals the given value
	 */
	public boolean isSameValue(Object value) {
		// Returns false whenever nothing is stored, even if the argument is also null.
		return mValue != null && mValue.equals(value);
	}
}
