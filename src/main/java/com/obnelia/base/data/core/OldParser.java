/*
 * Reads the binary stream written by OldBuilder back into a Struct tree. parseFrom resets the
 * counters and root, then calls parseStruct, which loops reading an int that is either a framing
 * marker or a field type code. Field codes go through parseSingleField to per-type readers that
 * read an id, a descriptor and a value; STRUCT_START recurses for nested structs and STRUCTS_START
 * rebuilds an ancestry chain. The result is left in the shared root field, so an instance serves
 * one parse at a time.
 */
package com.obnelia.base.data.core;

import com.obnelia.base.util.IOUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Stack;

/**
 * OldParser
 *
 */
public class OldParser {
	
	private final String TAG = "BoParser";
	
    public static final int STRUCTS_START = 2048;
    public static final int STRUCTS_END = -2048;
    public static final int STRUCT_START =  1024;
    public static final int STRUCT_END = -1024;
	
	/**
	 * These counters and root are instance state and are reset at the start of each parse call
	 * on the same parser.
	 */
	private int mExtendedLayer = 0;
    /**
     * Counts open STRUCT_START frames; as with mExtendedLayer for ancestry blocks, a closing
     * marker that brings it back to 0 tells the outermost loop to stop.
     */
    private int mComposedLayer = 0;
	private Struct root = null;
	
	/**
	 * Package-private, so parsers are created only from this package.
	 */
	OldParser() {
		
	}
	
	/**
	 * parse data to struct
	 * @param pData	binary data
	 * @return Struct when success, null when exception
	 */
	public Struct parseFrom(byte[] pData) {
		ByteArrayInputStream bais = new ByteArrayInputStream(pData);
        DataInputStream dataInput = new DataInputStream(bais);
		try {
			root = null;
			mExtendedLayer = 0;
			mComposedLayer = 0;
			parseStruct(dataInput, null);
		} catch (Exception e) {
		    return null;
		} finally {
		    IOUtils.safeClose(bais);
		    IOUtils.safeClose(dataInput);
		}
		return root;
	}
	
	/**
	 * parse data to struct
	 * @param input	binary data stream
	 * @return Struct when success, null when exception
	 */
	public Struct parseFrom(InputStream input) {
		try {
			root = null;
			mExtendedLayer = 0;
			mComposedLayer = 0;
			// The caller's stream is wrapped but not closed here, unlike the byte-array overload,
			// which closes its own streams.
			parseStruct(new DataInputStream(input), null);
		} catch (Exception e) {
		    return null;
		}
		return root;
	}
	
	private void parseSingleField(int type, DataInputStream dataInput,
			Struct struct) throws Exception {
		Field filed = parseSingleField(type, dataInput);
		struct.setField(filed);
	}
	
	public void parseStruct(DataInputStream dataInput, Struct struct) 
			throws Exception {
		parseStruct(dataInput, struct, false);
	}
	
	public void parseStruct(DataInputStream dataInput, Struct struct, boolean pIsExtends) 
			throws Exception {
	    boolean isBreak = false;
	    Stack<Struct> stack = null;
	    while(!isBreak) {
	    	int type = dataInput.readInt();
	        switch(type) {
	        case STRUCTS_START:
	            mExtendedLayer++;
	            parseStruct(dataInput, struct, true);
	            if(struct != null) {
	                // root now holds the most derived struct of the block just read, which is
	                // merged into the struct being filled.
	                struct.merge(root);
	            }
	            if(mExtendedLayer == 0) {
	                isBreak = true;
	            }
	            break;
	        case STRUCTS_END:
	            mExtendedLayer--;
	            // Block structs arrive eldest first and each is pushed after its fields are read,
	            // so the stack top is the last, most derived one.
	            root = stack.peek();
	            isBreak = true; // break to start point
	            break;
	        case STRUCT_START:
	            if(pIsExtends) {
	                if(stack == null) {
	                    stack = new Stack<Struct>();
	                }
	                Struct cur = parseSingleStruct(dataInput);
	                mComposedLayer++;
	                parseStruct(dataInput, cur, false);
	                if(!stack.empty()) {
	                    Struct parent = stack.peek();
	                    // Linking each struct to the one read before it rebuilds the chain: for A,
	                    // B, C in that order, B's parent is A and C's parent is B.
	                    cur.setParent(parent);
	                }
	                stack.push(cur);
	            } else {
	                // A nested struct becomes a field of the enclosing one. For a top-level call,
	                // STRUCT_START raises mComposedLayer to 1, the inner call fills the struct
	                // until STRUCT_END drops it to 0 and sets root, and this loop then stops; a
	                // struct nested inside goes to 2 and back to 1, so the outer loop keeps
	                // reading.
	                Struct cur = parseSingleStruct(dataInput);
	                if(struct != null) {
	                    struct.setField(cur);
	                }
	                mComposedLayer++;
	                parseStruct(dataInput, cur, false);
	                if(mComposedLayer == 0) {
	                    isBreak = true;
	                }
	            }
	            break;
	        case STRUCT_END:
	            mComposedLayer--;
	            root = struct;
	            isBreak = true;
	            break;
	        default:
	            // Any other int is taken as a field type code; a code parseSingleField does not
	            // know yields a null field, which is passed to setField.
	            parseSingleField(type, dataInput, struct);
	            break;
	        }
	    }
	}
	
	/**
	 * parse single field
	 * @param type field type
	 * @param dataInput	binary date
	 * @return field
	 * @throws Exception
	 */
	private Field parseSingleField(int type, DataInputStream dataInput) throws Exception {
		// The id is read before the switch to match OldBuilder.writeTag's order of type then id;
		// every parsed field gets the OPTIONAL label since the format carries none.
		int id = dataInput.readShort();
		Field field = null;
		switch(type) {
		case Field.INT32:
		case Field.UINT32:
		case Field.SINT32:
		case Field.FIXED32:
		case Field.SFIXED32:
			field = parseInt(id, type, dataInput);
			break;
			
		case Field.INT64:
		case Field.UINT64:
		case Field.SINT64:
		case Field.SFIXED64:
		case Field.FIXED64:
			field = parseLong(id, type, dataInput);
			break;
			
		case Field.BOOL:
			field = parseBoolean(id, type, dataInput);
			break;
		case Field.STRING:
			field = parseString(id, type, dataInput);
			break;
        case Field.BYTES:
            field = parseBytes(id, type, dataInput);
            break;
        case Field.DOUBLE:
            field = parseDouble(id, type, dataInput);
            break;
        case Field.FLOAT:
            field = parseFloat(id, type, dataInput);
            break;
        case Field.SHORT:
            field = parseShort(id, type, dataInput);
            break;
        case Field.BYTE:
            field = parseByte(id, type, dataInput);
            break;
		}
		return field;
	}
	
	
	private Field parseLong(int id, int type, DataInputStream dataInput) throws Exception {
		byte[] key = readUTF(dataInput);
		long value = dataInput.readLong();
		return new Field(id, key, Field.OPTIONAL, type, Long.valueOf(value));
	}
	
	private Field parseBoolean(int id, int type, DataInputStream dataInput) throws Exception {
		byte[] key = readUTF(dataInput);
		boolean value = dataInput.readBoolean();
		return new Field(id, key, Field.OPTIONAL, type, Boolean.valueOf(value));
	}
	
	private Field parseInt(int id, int type, DataInputStream dataInput) throws Exception {
		byte[] key = readUTF(dataInput);
		int value = dataInput.readInt();
		return new Field(id, key, Field.OPTIONAL, type, Integer.valueOf(value));
	}
	
	private Field parseBytes(int id, int type, DataInputStream dataInput) throws Exception {
	    byte[] key = readUTF(dataInput);
        int len = dataInput.readInt();
        byte[] data = null;
        if(len == 0) {
            // A zero length is followed by a second int: 1 gives an empty array, any other value
            // leaves data null.
            int nullOrZero = dataInput.readInt();
            if(nullOrZero != 0 && nullOrZero == 1) {
                data = new byte[0];
            }
        } else {
            data = readBytes(dataInput, len);
        }
        return new Field(id, key, Field.OPTIONAL, type, ByteString.newFrom(data));
	}

	private static byte[] readBytes(DataInputStream dataInput, int len) throws IOException {
		if(len < 0) {
			throw new IOException("invalid length: " + len);
		}
		// Chunks of at most 8192 bytes keep a large declared length from allocating that much up
		// front; for 20000 the loop reads 8192, 8192 and 3616 bytes, and a stream that ends first
		// throws EOFException.
		int chunk = Math.min(len, 8192);
		ByteArrayOutputStream out = new ByteArrayOutputStream(chunk);
		byte[] buf = new byte[chunk];
		int remaining = len;
		while(remaining > 0) {
			int n = dataInput.read(buf, 0, Math.min(remaining, buf.length));
			if(n < 0) {
				throw new EOFException();
			}
			out.write(buf, 0, n);
			remaining -= n;
		}
		return out.toByteArray();
	}

	private Field parseString(int id, int type, DataInputStream dataInput) throws Exception  {
		byte[] key = readUTF(dataInput);
		// Read unsigned so lengths 32768 to 65535 from buildString come back positive; a zero
		// length reads a second short where 1 means empty text.
		int len = dataInput.readUnsignedShort();
		byte[] text = null;
		if(len == 0) {
			int nullOrZero = dataInput.readShort();
			if(nullOrZero != 0 && nullOrZero == 1) {
                text = new byte[0];
			}
		} else {
			text = new byte[len];
			dataInput.readFully(text, 0, text.length);
		}
		// Null text stores a null value, so hasValue is false for this field.
		return new Field(id, key, Field.OPTIONAL, type, text == null ? null : ByteString.newFrom(text));
	}
	
	private Field parseDouble(int id, int type, DataInputStream dataInput) throws Exception {
		byte[] key = readUTF(dataInput);
		double value = dataInput.readDouble();
		return new Field(id, key, Field.OPTIONAL, type, Double.valueOf(value));
	}
	
	private Field parseFloat(int id, int type, DataInputStream dataInput) throws Exception {
		byte[] key = readUTF(dataInput);
		float value = dataInput.readFloat();
		return new Field(id, key, Field.OPTIONAL, type, Float.valueOf(value));
	}
	
	private Field parseShort(int id, int type, DataInputStream dataInput) throws Exception {
		byte[] key = readUTF(dataInput);
		short value = dataInput.readShort();
		return new Field(id, key, Field.OPTIONAL, type, Short.valueOf(value));
	}
	
	private Field parseByte(int id, int type, DataInputStream dataInput) throws Exception {
		byte[] key = readUTF(dataInput);
		byte value = dataInput.readByte();
		return new Field(id, key, Field.OPTIONAL, type, new Byte(value));
	}
	
	private Struct parseSingleStruct(DataInputStream dataInput) throws Exception {
		// Reads the tag and descriptor buildStruct writes after STRUCT_START; the fields that
		// follow are read by the caller's recursive parseStruct.
		int type = dataInput.readInt();
		int id = dataInput.readShort();
		byte[] key = readUTF(dataInput);
		return new Struct(id, key, Field.OPTIONAL, type);
	}
	
	private byte[] readUTF(DataInputStream dataInput) throws Exception {
	    // A zero length gives a null key rather than an empty array, so an empty descriptor is
	    // read back as null.
	    int len = dataInput.readShort();
	    byte[] data;
	    if(len == 0) {
	        data = null;
	    } else {
	        data = new byte[len];
	        dataInput.readFully(data, 0, data.length);
	    }
	    return data;
	}
}
