package safeparcel;

import android.os.IBinder;
import android.os.Parcel;

/**
 * Safe-parcel format: each field starts with an int header, size << 16 | id. A size of 0xFFFF means
 * the real size follows as its own int. An object is a field with id 20293 whose size covers all of
 * its fields.
 */
public final class SafeParcelHelper {
    public static final int OBJECT_HEADER = 20293;
    private static final int SIZE_FOLLOWS = 0xFFFF0000;

    /** Thrown when a parcel does not hold the fields its header promises. */
    public static class ParseException extends RuntimeException {
        public ParseException(String message) {
            super(message);
        }
    }

    /**
     * Writes the header of field id with a size to be filled in by finishObjectHeader, and
     * returns the position where the field's payload starts.
     */
    public static int beginObjectHeader(Parcel parcel, int id) {
        parcel.writeInt(SIZE_FOLLOWS | id);
        parcel.writeInt(0);
        return parcel.dataPosition();
    }

    /** Writes the payload length, from start to the current position, in front of start. */
    public static void finishObjectHeader(Parcel parcel, int start) {
        int end = parcel.dataPosition();
        parcel.setDataPosition(start - 4);
        parcel.writeInt(end - start);
        parcel.setDataPosition(end);
    }

    /**
     * A binder's size in a parcel is not known ahead, so it goes in the "size follows" form. A
     * null binder is written as a null binder unless omitNull is set.
     */
    public static void writeIBinder(Parcel parcel, int id, IBinder binder, boolean omitNull) {
        if (binder == null && omitNull) {
            return;
        }
        int start = beginObjectHeader(parcel, id);
        parcel.writeStrongBinder(binder);
        finishObjectHeader(parcel, start);
    }

    /** Reads the object header and returns the offset where the object ends. */
    public static int validateObjectHeader(Parcel parcel) {
        // Past the end readInt gives 0, so an empty parcel fails the id check.
        int header = parcel.readInt();
        if ((char) header != OBJECT_HEADER) {
            throw new ParseException("Expected object header, got 0x" + Integer.toHexString(header));
        }
        if ((header & SIZE_FOLLOWS) == SIZE_FOLLOWS && parcel.dataAvail() < 4) {
            throw new ParseException("Object header ends before its size");
        }
        int size = readSize(parcel, header);
        int start = parcel.dataPosition();
        int end = start + size;
        if (size < 0 || end > parcel.dataSize()) {
            throw new ParseException("Bad object size " + size + " at " + start);
        }
        return end;
    }

    public static boolean readBoolean(Parcel parcel, int header) {
        int size = readSize(parcel, header);
        if (size != 4) {
            throw new ParseException("Expected size 4 for field " + (char) header + ", got " + size);
        }
        return parcel.readInt() != 0;
    }

    /** A field of size 0 is a null binder. */
    public static IBinder readIBinder(Parcel parcel, int header) {
        int size = readSize(parcel, header);
        int start = parcel.dataPosition();
        if (size == 0) {
            return null;
        }
        IBinder binder = parcel.readStrongBinder();
        parcel.setDataPosition(start + size);
        return binder;
    }

    public static void skipUnknownField(Parcel parcel, int header) {
        int size = readSize(parcel, header);
        parcel.setDataPosition(parcel.dataPosition() + size);
    }

    public static void ensureAtEnd(Parcel parcel, int end) {
        if (parcel.dataPosition() != end) {
            throw new ParseException("Read to " + parcel.dataPosition() + ", object ends at " + end);
        }
    }

    private static int readSize(Parcel parcel, int header) {
        if ((header & SIZE_FOLLOWS) == SIZE_FOLLOWS) {
            return parcel.readInt();
        }
        return header >>> 16;
    }
}
