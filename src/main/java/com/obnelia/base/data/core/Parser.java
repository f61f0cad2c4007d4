/*
 * Decodes a binary stream into a tree of Struct and Field objects. parseHead first reads a table
 * of type codes keyed by compact ids. A flag-driven loop in parseStruct then reads primitive
 * fields, nested structs and "extends" blocks, recursing once per nesting level. The recursive
 * frames share several instance fields. mTypeMap and mTypeByteSize are set by the head and read by
 * readTypeByMappedId. Two layer counters tell the outermost frame when to stop, and root passes
 * each finished struct back to the frame that called. The head must therefore be parsed before any
 * struct header is read.
 */
package com.obnelia.base.data.core;

import com.obnelia.base.util.IOUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * Reads the binary format into a Struct tree. The head table, the layer counters and root live in
 * fields; both parseFrom overloads reset root and the counters before each parse.
 */
public class Parser
{
    private final String TAG = "BeanParser";
    /**
     * Used both as the initial flag and as the "nothing pending" value returned by parseStruct.
     */
    private static final byte DEFAULT_FLAG = 0X00;
    /**
     * Indexed by mapped id and holding the type code; built by parseHead and read by
     * readTypeByMappedId.
     */
    private int[] mTypeMap = null;
    /**
     * Width in bytes (1 to 4) of each mapped id in the stream, chosen from the table size in
     * parseHead.
     */
    private byte mTypeByteSize = 0;
    private int mExtendedLayer = 0;
    private int mComposedLayer = 0;
    /**
     * Hand-off slot between recursion levels: flags 2 and 10 store the struct just finished, flag
     * 8 stores the top of the extends stack, and the caller reads it after the recursive call
     * returns.
     */
    private Struct root = null;

    Parser()
    {
    }

    /**
     * Returns the top-level struct or null on any exception; closes both streams whatever the
     * outcome.
     */
    public Struct parseFrom(byte[] data)
    {
        ByteArrayInputStream bais = new ByteArrayInputStream(data);
        DataInputStream dataInput = new DataInputStream(bais);
        try
        {
            root = null;
            mExtendedLayer = 0;
            mComposedLayer = 0;
            // The struct passed in is null, so the first flag-1 struct is not attached anywhere;
            // its frame ends with flag 2, which stores it in root, and the composed counter
            // dropping back to 0 stops the outer loop.
            parseStruct(dataInput, root);
        }
        catch (Exception e)
        {
            return null;
        }
        finally
        {
            IOUtils.safeClose(bais);
            IOUtils.safeClose(dataInput);
        }
        return root;
    }

    /**
     * Same reset-and-parse sequence as the byte-array overload, but the caller's stream is left
     * open; failure yields null.
     */
    protected Struct parseFrom(InputStream input)
    {
        Struct struct = null;
        try
        {
            root = null;
            mExtendedLayer = 0;
            mComposedLayer = 0;
            parseStruct(new DataInputStream(input), root);
        }
        catch (Exception e)
        {
            return struct;
        }
        struct = root;
        return struct;
    }

    /**
     * In a repeated parent the field is read without its id short.
     */
    private void parseSingleField(int type, DataInputStream dataInput, Struct struct) throws Exception
    {
        Field field = parseSingleField(type, dataInput, struct.isRepeated());
        struct.setField(field);
    }

    /**
     * The stream holds an int count followed by that many pairs, each an int type plus a mapped id
     * whose width depends on the count. For example, a count of 300 selects 2-byte ids, so bytes
     * 0x01 0x2C give id 300. Each id must be below the count, otherwise the table fill below
     * throws.
     */
    private void parseHead(DataInputStream dataInput) throws Exception
    {
        int type;
        int typeMapId;
        final int typeSize;
        typeSize = dataInput.readInt();
        if (typeSize < 0)
        {
            throw new IOException("Negative type count: " + typeSize);
        }
        // Flat pair buffer laid out as type, id, type, id, grown on demand by appendEntry.
        int[] entries = new int[0];
        if (typeSize <= 256)
        {
            mTypeByteSize = 1;
            for (int i = 0; i < typeSize; ++i)
            {
                type = dataInput.readInt();
                typeMapId = (dataInput.read() & 0XFF);
                entries = appendEntry(entries, i, type, typeMapId);
            }
        }
        else if (typeSize <= 0XFFFF)
        {
            mTypeByteSize = 2;
            for (int i = 0; i < typeSize; ++i)
            {
                type = dataInput.readInt();
                int ch1 = dataInput.read();
                int ch2 = dataInput.read();
                typeMapId = ((ch1 << 8) & 0XFF00) | ((ch2 << 0) & 0XFF);
                entries = appendEntry(entries, i, type, typeMapId);
            }
        }
        else if (typeSize <= 16777216)
        {
            mTypeByteSize = 3;
            for (int i = 0; i < typeSize; ++i)
            {
                type = dataInput.readInt();
                int ch1 = dataInput.read();
                int ch2 = dataInput.read();
                int ch3 = dataInput.read();
                typeMapId = ((ch1 << 16) & 0XFF0000) | ((ch2 << 8) & 0XFF00) | ((ch3 << 0) & 0XFF);
                entries = appendEntry(entries, i, type, typeMapId);
            }
        }
        else
        {
            mTypeByteSize = 4;
            for (int i = 0; i < typeSize; ++i)
            {
                type = dataInput.readInt();
                typeMapId = dataInput.readInt();
                entries = appendEntry(entries, i, type, typeMapId);
            }
        }
        // The table is inverted so that the mapped id becomes the index; with a duplicate id the
        // later entry wins, and slots that no entry names stay 0.
        mTypeMap = new int[typeSize];
        for (int i = 0; i < typeSize; ++i)
        {
            mTypeMap[entries[i * 2 + 1]] = entries[i * 2];
        }
    }

    /**
     * The capacity starts at 16 and doubles. For example, index 8 needs pos 16 and 17, so a
     * 16-slot array grows to 32.
     */
    private static int[] appendEntry(int[] entries, int index, int type, int typeMapId)
    {
        int pos = index * 2;
        if (pos + 1 >= entries.length)
        {
            entries = Arrays.copyOf(entries, Math.max(16, entries.length * 2));
        }
        entries[pos] = type;
        entries[pos + 1] = typeMapId;
        return entries;
    }

    /**
     * Reads in chunks of at most 8192 bytes, so a large declared length only allocates memory as
     * data actually arrives. For example, len 20000 reads 8192, 8192, then 3616 bytes. A short
     * stream ends in EOFException from readFully.
     */
    private static byte[] readBytes(DataInputStream dataInput, int len) throws IOException
    {
        if (len < 0)
        {
            throw new IOException("Negative length: " + len);
        }
        int chunk = Math.min(len, 8192);
        ByteArrayOutputStream out = new ByteArrayOutputStream(chunk);
        byte[] buffer = new byte[chunk];
        int remaining = len;
        while (remaining > 0)
        {
            int n = Math.min(remaining, buffer.length);
            dataInput.readFully(buffer, 0, n);
            out.write(buffer, 0, n);
            remaining -= n;
        }
        return out.toByteArray();
    }

    /**
     * The first flag byte is read here and passed with isCurrentSkipReadByte true, so the loop
     * uses it instead of reading another byte.
     */
    public void parseStruct(DataInputStream dataInput, Struct struct) throws Exception
    {
        parseHead(dataInput);
        parseStruct(dataInput, struct, false, true, dataInput.readByte());
    }

    /**
     * Child frames always read their own first flag.
     */
    public byte parseStruct(DataInputStream dataInput, Struct struct, boolean isExtends) throws Exception
    {
        return parseStruct(dataInput, struct, isExtends, false, DEFAULT_FLAG);
    }

    /**
     * Returns 8 when the frame was ended by flag 10, telling the caller to treat the next step as
     * flag 8 without reading a byte; otherwise it returns 0.
     */
    public byte parseStruct(DataInputStream dataInput, Struct struct, boolean isExtends,
                            boolean isCurrentSkipReadByte, byte flag) throws Exception
    {
        boolean isBreak = false;
        byte type = DEFAULT_FLAG;
        // Only used in extends mode: it collects every struct parsed inside the block, and each
        // one after the first gets the previously added struct as its parent.
        ArrayList<Struct> stack = null;
        boolean isSkip = false;
        boolean isNextSkipReadByte = false;

        while (!isBreak)
        {
            if (!isCurrentSkipReadByte)
            {
                flag = dataInput.readByte();
            }

            // A pending flag is consumed only once; later iterations read from the stream again.
            isCurrentSkipReadByte = false;

            switch (flag)
            {
                case 0:
                {
                    // The field type is a raw unsigned byte, not a mapped id.
                    int fieldType = dataInput.read();
                    parseSingleField(fieldType, dataInput, struct);
                    break;
                }
                case 1:
                {
                    if (isExtends)
                    {
                        if (stack == null)
                        {
                            stack = new ArrayList<Struct>();
                        }

                        // Inside an extends block the new struct is not attached to the current
                        // struct; it goes onto the stack instead.
                        Struct temp = parseSingleStruct(dataInput, false);
                        ++mComposedLayer;
                        type = parseStruct(dataInput, temp, false);

                        // The child ended with flag 10, so the next iteration handles flag 8 using
                        // the value already set here.
                        if (8 == type)
                        {
                            flag = 8;
                            isCurrentSkipReadByte = true;
                        }

                        if (!stack.isEmpty()) // 嵌套
                        {
                            Struct parent = stack.get(stack.size() - 1);
                            temp.setParent(parent);
                        }
                        stack.add(temp);
                    }
                    else
                    {
                        // The id short is skipped when the enclosing struct is repeated; with no
                        // enclosing struct it is always read.
                        Struct temp = parseSingleStruct(dataInput, struct == null ? false : struct.isRepeated());

                        if (struct != null)
                        {
                            struct.setField(temp);
                        }

                        ++mComposedLayer;
                        type = parseStruct(dataInput, temp, false);
                        if (8 == type)
                        {
                            flag = 8;
                            isCurrentSkipReadByte = true;
                        }

                        // Only the frame that started the outermost struct sees the counter return
                        // to 0 and stops.
                        if (mComposedLayer == 0)
                        {
                            isBreak = true;
                        }
                    }
                    break;
                }
                // Closes an extends block: root becomes the last struct pushed onto the stack, and
                // the frame ends.
                case 8:
                {
                    --mExtendedLayer;
                    root = stack.get(stack.size() - 1); // 取栈顶元素
                    isBreak = true;
                    break;
                }
                // Falls through into case 4; the extends frame then starts as though flag 1 had
                // already been read, so it goes straight to a struct header.
                case 5:
                {
                    isSkip = true;
                }
                case 4:
                {
                    ++mExtendedLayer;
                    type = parseStruct(dataInput, struct, true, isSkip, isSkip ? (byte) 1 : (byte) 0);
                    isSkip = false;
                    if (8 == type)
                    {
                        flag = 8;
                        isCurrentSkipReadByte = true;
                    }

                    // root now holds whatever the extends frame produced, and it is merged into
                    // the current struct.
                    if (struct != null)
                    {
                        struct.merge(root);
                    }
                    if (mExtendedLayer == 0)
                    {
                        isBreak = true;
                    }
                    break;
                }
                // Falls through into case 2, so the struct also ends, and the frame then returns 8
                // to its caller.
                case 10:
                {
                    isNextSkipReadByte = true;
                }
                case 2:
                {
                    // Ends the current struct and publishes it through root for the caller.
                    --mComposedLayer;
                    root = struct; // extend or element结束
                    isBreak = true;
                    break;
                }
                // Unknown flag bytes are dropped one at a time and the loop reads the next byte.
                default:
                {
                    break;
                }
            }
        }

        return isNextSkipReadByte ? (byte) 8 : DEFAULT_FLAG;
    }

    /**
     * Each primitive is stored as an id short (absent in repeated structs), then the descriptor,
     * then the value in DataInputStream big-endian form. An unknown type returns null without
     * reading any value bytes.
     */
    private Field parseSingleField(int type, DataInputStream dataInput, boolean isRepeated) throws Exception
    {
        int id = 0;
        if (!isRepeated)
        {
            id = dataInput.readShort();
        }
        Field field = null;

        switch (type)
        {
            case 11:
            {
                field = parseBoolean(id, type, dataInput);
                break;
            }
            case 16:
            {
                field = parseShort(id, type, dataInput);
                break;
            }
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            {
                field = parseInt(id, type, dataInput);
                break;
            }
            case 9:
            case 10:
            {
                field = parseLong(id, type, dataInput);
                break;
            }
            case 15:
            {
                field = parseFloat(id, type, dataInput);
                break;
            }
            case 14:
            {
                field = parseDouble(id, type, dataInput);
                break;
            }
            case 17:
            {
                field = parseByte(id, type, dataInput);
                break;
            }
            case 12:
            {
                field = parseString(id, type, dataInput);
                break;
            }
            case 13:
            {
                field = parseBytes(id, type, dataInput);
                break;
            }
            default:
            {
                // 不认识的类型返回null
                break;
            }
        }

        return field;
    }

    private Field parseLong(int id, int type, DataInputStream dataInput) throws Exception
    {
        byte[] descriptor = readDescriptor(dataInput);
        long value = dataInput.readLong();
        return new Field(id, descriptor, 1, type, value);
    }

    private Field parseBoolean(int id, int type, DataInputStream dataInput) throws Exception
    {
        byte[] descriptor = readDescriptor(dataInput);
        boolean value = dataInput.readBoolean();
        return new Field(id, descriptor, 1, type, value);
    }

    private Field parseInt(int id, int type, DataInputStream dataInput) throws Exception
    {
        byte[] descriptor = readDescriptor(dataInput);
        int value = dataInput.readInt();
        return new Field(id, descriptor, 1, type, value);
    }

    /**
     * An int length precedes the data. A length of 0 is followed by an int marker: marker 1 gives
     * an empty array, and any other value gives null.
     */
    private Field parseBytes(int id, int type, DataInputStream dataInput) throws Exception
    {
        byte[] descriptor = readDescriptor(dataInput);
        int len = dataInput.readInt();
        byte[] data = null;
        if (len == 0)
        {
            int nullOrZero = dataInput.readInt();

            if ((nullOrZero != 0 && nullOrZero == 1))
            {
                data = new byte[0];
            }
        }
        else
        {
            data = readBytes(dataInput, len);
        }

        return new Field(id, descriptor, 1, type, ByteString.newFrom(data));
    }

    /**
     * The short length counts UTF-16 units of two big-endian bytes each. For example, len 2
     * followed by 00 41 00 42 builds "AB". A length of 0 is followed by a short marker: 1 gives
     * "", anything else gives null. A negative length throws when the array is allocated.
     */
    private Field parseString(int id, int type, DataInputStream dataInput) throws Exception
    {
        byte[] descriptor = readDescriptor(dataInput);
        short len = dataInput.readShort();
        char[] text = null;
        if (len == 0)
        {
            int nullOrZero = dataInput.readShort();

            if ((nullOrZero != 0 && nullOrZero == 1))
            {
                text = new char[0];
            }
        }
        else
        {
            text = new char[len];
            byte[] bf = new byte[len * 2];
            dataInput.readFully(bf, 0, bf.length);

            for (int i = 0; i < len; ++i)
            {
                int j = i * 2;
                text[i] = (char) (((bf[j] << 8) & 0XFF00) | ((bf[j + 1] << 0) & 0XFF));
            }
        }

        return new Field(id, descriptor, 1, type, text == null ? null : new String(text));
    }

    private Field parseDouble(int id, int type, DataInputStream dataInput) throws Exception
    {
        byte[] descriptor = readDescriptor(dataInput);
        double value = dataInput.readDouble();
        return new Field(id, descriptor, 1, type, value);
    }

    private Field parseFloat(int id, int type, DataInputStream dataInput) throws Exception
    {
        byte[] descriptor = readDescriptor(dataInput);
        float value = dataInput.readFloat();
        return new Field(id, descriptor, 1, type, value);
    }

    private Field parseShort(int id, int type, DataInputStream dataInput) throws Exception
    {
        byte[] descriptor = readDescriptor(dataInput);
        short value = dataInput.readShort();
        return new Field(id, descriptor, 1, type, value);
    }

    private Field parseByte(int id, int type, DataInputStream dataInput) throws Exception
    {
        byte[] descriptor = readDescriptor(dataInput);
        byte value = dataInput.readByte();
        return new Field(id, descriptor, 1, type, new Byte(value));
    }

    /**
     * Reads an id as wide as the head selected and turns it into a type code through mTypeMap. For
     * example, with width 3, the bytes 00 01 02 give id 258.
     */
    private int readTypeByMappedId(DataInputStream dataInput) throws Exception
    {
        int ch1 = 0;
        int ch2 = 0;
        int ch3 = 0;
        int typeMappedId = 0;

        switch (mTypeByteSize)
        {
            case 1:
            {
                typeMappedId = dataInput.read();
                break;
            }
            case 2:
            {
                ch1 = dataInput.read();
                ch2 = dataInput.read();
                typeMappedId = ((ch1 << 8) & 0XFF00) | ((ch2 << 0) & 0XFF);
                break;
            }
            case 3:
            {
                ch1 = dataInput.read();
                ch2 = dataInput.read();
                ch3 = dataInput.read();
                typeMappedId = ((ch1 << 16) & 0XFF0000) | ((ch2 << 8) & 0XFF00) | ((ch3 << 0) & 0XFF);
                break;
            }
            case 4:
            {
                typeMappedId = dataInput.readInt();
                break;
            }
            default:
            {
                break;
            }
        }

        return mTypeMap[typeMappedId];
    }

    /**
     * A struct header is a mapped type id, an id short unless the struct is repeated, and the
     * descriptor. Type 51 carries an extra int length that goes into the Struct constructor.
     */
    private Struct parseSingleStruct(DataInputStream dataInput, boolean isRepeated) throws Exception
    {
        int type = readTypeByMappedId(dataInput);
        int id = 0;
        if (!isRepeated)
        {
            id = dataInput.readShort();
        }
        byte[] descriptor = readDescriptor(dataInput);
        Struct struct;
        if (type == 51)
        {
            int len = dataInput.readInt();
            struct = new Struct(id, descriptor, 3, 51, len);
        }
        else
        {
            struct = new Struct(id, descriptor, 1, type);
        }

        return struct;
    }

    /**
     * Consumes no bytes, so the stream carries no descriptor data and every parsed Field and
     * Struct receives null.
     */
    private byte[] readDescriptor(DataInputStream dataInput) throws Exception
    {
        return null;
    }

    /**
     * A zero length yields null rather than an empty array.
     */
    private byte[] readUTF(DataInputStream dataInput) throws Exception
    {
        byte[] data;
        int len = dataInput.readShort();

        if (len == 0)
        {
            data = null;
        }
        else
        {
            data = new byte[len];
            dataInput.readFully(data, 0, data.length);
        }

        return data;
    }
}
