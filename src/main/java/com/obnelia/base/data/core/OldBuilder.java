/*
 * Serializes a Struct and its nested fields into a binary stream that OldParser reads back. build
 * is the entry point: a struct whose parent chain is not already being built is written as an
 * ancestry block, eldest ancestor first, between STRUCTS_START and STRUCTS_END; otherwise it is
 * written as one struct. buildStruct frames each struct with STRUCT_START and STRUCT_END and
 * recurses through buildStructFields and buildSingleField, and each primitive writer emits a tag,
 * a length-prefixed UTF-8 descriptor, then the value. The parentBuild flag on each Struct is state
 * shared by build and buildStructFields that keeps the chain from being walked again.
 */
package com.obnelia.base.data.core;

import com.obnelia.base.util.IOUtils;
import com.obnelia.base.util.StringUtils;

import java.io.IOException;
import java.util.Stack;

public class OldBuilder {

    /**
     * These markers are written with writeInt into the same slot the parser reads type codes from,
     * so they must differ from every Field type code (1 to 17, 50, 51) and match OldParser's
     * copies.
     */
    public static final int STRUCTS_START = 2048;
    public static final int STRUCTS_END = -2048;
    public static final int STRUCT_START =  1024;
    public static final int STRUCT_END = -1024;
    
    private static final String TAG = "BoBuilder";
    
    /**
     * build struct to binary data
     * @param struct
     * @return byte[] binary data, null is exception 
     */
    public static byte[] build(Struct struct) {
        QuakeDataOutputStream dataOut = new QuakeDataOutputStream();
        try {
            Stack<Struct> stack = null;
            // The chain is pushed from the given struct up to the eldest ancestor and popped in
            // reverse, so for a chain C, parent B, parent A the output is STRUCTS_START, A, B, C,
            // STRUCTS_END. Setting parentBuild first makes buildStructFields write each node's own
            // fields instead of starting another chain walk, which would recurse without end.
            if(struct.getParent() != null && !struct.isParentBuild()) {
                stack = new Stack<Struct>();
                Struct curNode = struct;
                do {
                    curNode.setParentBuild(true);
                    stack.push(curNode);
                    curNode = curNode.getParent();
                } while(curNode != null);
            }
            if(stack != null) {
                dataOut.writeInt(STRUCTS_START);
                while(!stack.empty()) {
                    Struct curNode = stack.pop();
                    buildStruct(curNode.getId(), curNode.getDescriptor(), curNode, dataOut);
                    // Clearing the flag once the node is written lets a later build call walk the
                    // chain again.
                    curNode.setParentBuild(false);
                }
                dataOut.writeInt(STRUCTS_END);
            } else {
                buildStruct(struct.getId(), struct.getDescriptor(), struct, dataOut);
            }
            return dataOut.toByteArray();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            IOUtils.safeClose(dataOut);
        }
        return null;
    }
    
    /**
     * build struct fields
     * @param dataOut
     * @param struct
     * @throws Exception
     */
    private static void buildStructFields(QuakeDataOutputStream dataOut, Struct struct) throws Exception {
        // Same chain check as build; in the usual path the flag was already set by the caller, so
        // the struct's own fields are written in index order.
        Stack<Struct> stack = null;
        if(struct.getParent() != null && !struct.isParentBuild()) {
            stack = new Stack<Struct>();
            Struct curNode = struct;
            do {
                curNode.setParentBuild(true);
                stack.push(curNode);
                curNode = curNode.getParent();
            } while(curNode != null);
        }
        if(stack != null) {
            dataOut.writeInt(STRUCTS_START);
            while(!stack.empty()) {
                Struct curNode = stack.pop();
                buildStruct(curNode.getId(), curNode.getDescriptor(), curNode, dataOut);
                curNode.setParentBuild(false);
            }
            dataOut.writeInt(STRUCTS_END);
        } else {
        	int count = struct.size();
            for (int i = 0; i < count; i++) {
                Field curField = struct.get(i);
                buildSingleField(curField, dataOut);
            }
        }
    }

    /**
     * build single field value
     * @param field
     * @param dataOut
     * @throws Exception
     */
    private static void buildSingleField(Field field, QuakeDataOutputStream dataOut) throws Exception {
        if(field != null) {
            int id = field.getId();
            int type = field.getType();
            // Values come from Field's toX accessors, which return -1 or false when no value is
            // set, so an empty numeric field is written as -1. Types not listed here, UINT64,
            // SINT64 and MESSAGE among them, reach the default branch, which requires the field to
            // be a Struct.
            switch(type) {
            case Field.INT32:
            case Field.UINT32:
            case Field.FIXED32:
            case Field.SINT32:
            case Field.SFIXED32:
                // 32bit
                buildInt(id, field.getDescriptor(), field.toInt(), dataOut);
                break;
            case Field.INT64:
            case Field.SFIXED64:
            case Field.FIXED64:
                // 64bit
                buildLong(id, field.getDescriptor(), field.toLong(), dataOut);
                break;
            case Field.BOOL:
                // 1byte when true is 1, false is 0
                buildBoolean(id, field.getDescriptor(), field.toBoolean(), dataOut);
                break;
            case Field.STRING:
                buildString(id, field.getDescriptor(), field.toBytes(), dataOut);
                break;
            case Field.BYTES:
                buildBytes(id, field.getDescriptor(), field.toBytes(), dataOut);
                break;
            case Field.DOUBLE:
                buildDouble(id, field.getDescriptor(), field.toDouble(), dataOut);
                break;
            case Field.FLOAT:
                buildFloat(id, field.getDescriptor(), field.toFloat(), dataOut);
                break;
            case Field.SHORT:
                buildShort(id, field.getDescriptor(), field.toShort(), dataOut);
                break;
            case Field.BYTE:
                buildByte(id, field.getDescriptor(), field.toByte(), dataOut);
                break;
            default:
                buildStruct(id, field.getDescriptor(), (Struct)field, dataOut);
                break;
            }
        }
    }

    private static void buildLong(int id, String descriptor, long value, 
            QuakeDataOutputStream dataOut) throws Exception {
        // The tag always carries SFIXED64 whatever the 64-bit type was, and buildInt always writes
        // INT32, so a parsed field reports those codes.
        writeTag(id, Field.SFIXED64, dataOut);
        writeFieldDescriptor(descriptor, dataOut);
        // 8byte
        dataOut.writeLong(value);
    }

    private static void buildDouble(int id, String descriptor, double value,
            QuakeDataOutputStream dataOut) throws Exception {
        writeTag(id, Field.DOUBLE, dataOut);
        writeFieldDescriptor(descriptor, dataOut);
        // 8byte
        dataOut.writeDouble(value);
    }

    private static void buildFloat(int id, String descriptor, float value,
            QuakeDataOutputStream dataOut) throws Exception {
        writeTag(id, Field.FLOAT, dataOut);
        writeFieldDescriptor(descriptor, dataOut);
        // 4byte
        dataOut.writeFloat(value);
    }

    private static void buildShort(int id, String descriptor, short value,
            QuakeDataOutputStream dataOut) throws Exception {
        writeTag(id, Field.SHORT, dataOut);
        writeFieldDescriptor(descriptor, dataOut);
        // 2byte
        dataOut.writeShort(value);
    }
    
    private static void buildByte(int id, String descriptor, byte value, QuakeDataOutputStream dataOut) throws Exception {
        writeTag(id, Field.BYTE, dataOut);
        writeFieldDescriptor(descriptor, dataOut);
        dataOut.writeByte(value);
    }

    /**
     * write field descriptor
     * @param descriptor
     * @param dataOut
     * @throws Exception
     */
    private static void writeFieldDescriptor(String descriptor,
            QuakeDataOutputStream dataOut) throws Exception {
        // An empty descriptor is written with length 0, which OldParser.readUTF turns into a null
        // key; Field.getDescriptor then reports the text "null".
        descriptor = StringUtils.toEmpty(descriptor);
        wirteUTF(descriptor, dataOut);
    }
    
    private static void buildBoolean(int id, String descriptor, boolean value,
            QuakeDataOutputStream dataOut) throws Exception {
        writeTag(id, Field.BOOL, dataOut);
        writeFieldDescriptor(descriptor, dataOut);
        // 1byte 0 or 1
        dataOut.writeBoolean(value);   
    }

    private static void buildInt(int id, String descriptor, int value, QuakeDataOutputStream dataOut) throws Exception {
        writeTag(id, Field.INT32, dataOut);
        writeFieldDescriptor(descriptor, dataOut);
        dataOut.writeInt(value);
    }
    
    private static void buildBytes(int id, String descriptor, byte[] value,
            QuakeDataOutputStream dataOut) throws Exception {
        writeTag(id, Field.BYTES, dataOut);
        writeFieldDescriptor(descriptor, dataOut);
        // A zero length alone cannot tell null from empty, so a second int follows: 0 for null, 1
        // for empty. An empty array costs 8 bytes; a 3-byte array costs a length of 3 plus its 3
        // bytes.
        if(value == null) {
            // null
            dataOut.writeInt(0);
            dataOut.writeInt(0);
        } else if(value.length == 0) {
            // ""
            dataOut.writeInt(0);
            dataOut.writeInt(1);
        } else {
            // write value
            dataOut.writeInt(value.length);
            dataOut.write(value, 0, value.length);
        }
    }

    private static void buildString(int id, String descriptor, byte[] value, QuakeDataOutputStream dataOut) throws Exception {
        writeTag(id, Field.STRING, dataOut);
        writeFieldDescriptor(descriptor, dataOut);
        // Same scheme with unsigned short lengths. A longer string fails the build, which then
        // returns null, instead of writing a length that doesn't match its bytes.
        if(value != null && value.length > 0xFFFF) {
            throw new IOException("string too long: " + value.length);
        }
        if(value == null) {
            // null
            dataOut.writeShort(0);
            dataOut.writeShort(0);
        } else if(value.length == 0) {
            // ""
            dataOut.writeShort(0);
            dataOut.writeShort(1);
        } else {
            // write value
            dataOut.writeShort(value.length);
            dataOut.write(value, 0, value.length);
        }
    }
    
    private static void buildStruct(int id, String descriptor, Struct field,
            QuakeDataOutputStream dataOut) throws Exception {
        // No field count is written, so the END marker is what stops the parser reading this
        // struct's fields.
        dataOut.writeInt(STRUCT_START);
        writeTag(id, field.getType(), dataOut);
        writeFieldDescriptor(descriptor, dataOut);
        buildStructFields(dataOut, field);
        dataOut.writeInt(STRUCT_END);
    }
    
    private static void wirteUTF(String value, QuakeDataOutputStream dataOut) throws Exception {
        // The length counts UTF-8 bytes, not characters: "aé" writes a length of 3.
        byte[] descriptorArrays = value.getBytes("UTF-8");
        // write Descriptor length
        dataOut.writeShort(descriptorArrays.length);
        // write Descriptor bytes
        dataOut.write(descriptorArrays, 0, descriptorArrays.length);
    }
    
    private static void writeTag(int id, int type, QuakeDataOutputStream dataOut) throws Exception {
        // Type goes first as an int because the parser reads one int to choose between a marker
        // and a field; the id follows as a short, making each tag 6 bytes.
        dataOut.writeInt(type);
        dataOut.writeShort(id);
    }
}
