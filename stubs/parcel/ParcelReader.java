// Stand-in for com.google.android.gms.common.internal.safeparcel.SafeParcelReader (play-services-basement):
// reads back what ParcelWriter writes. A creator calls validateHeader, then readHeader/getId for each field
// until the end position, reading the fields it knows and skipping the others.
package parcel;

import android.os.BadParcelableException;
import android.os.IBinder;
import android.os.Parcel;

public final class ParcelReader {

    /** Checks the object header and returns the position where the object ends. */
    public static int validateHeader(Parcel parcel) {
        int header = parcel.readInt();
        if (getId(header) != ParcelWriter.OBJECT_ID) {
            throw new BadParcelableException("Expected object header. Got 0x" + Integer.toHexString(header));
        }
        int size = readSize(parcel, header);
        return parcel.dataPosition() + size;
    }

    public static int readHeader(Parcel parcel) {
        return parcel.readInt();
    }

    public static int getId(int header) {
        return header & 0xFFFF;
    }

    /**
     * The size is never checked here, unlike SafeParcelReader, which throws unless it is 4.
     */
    public static int readInt(Parcel parcel, int header) {
        readSize(parcel, header);
        return parcel.readInt();
    }

    public static boolean readBoolean(Parcel parcel, int header) {
        return readInt(parcel, header) != 0;
    }

    public static String readString(Parcel parcel, int header) {
        int size = readSize(parcel, header);
        // The position stays where readString stops, unlike SafeParcelReader, which moves past the
        // whole field.
        return size == 0 ? null : parcel.readString();
    }

    public static IBinder readBinder(Parcel parcel, int header) {
        int size = readSize(parcel, header);
        return size == 0 ? null : parcel.readStrongBinder();
    }

    public static void skip(Parcel parcel, int header) {
        int size = readSize(parcel, header);
        parcel.setDataPosition(parcel.dataPosition() + size);
    }

    public static void ensureAtEnd(Parcel parcel, int end) {
        if (parcel.dataPosition() != end) {
            throw new BadParcelableException("Overread allowed size end=" + end);
        }
    }

    private static int readSize(Parcel parcel, int header) {
        return (header & 0xFFFF0000) != 0xFFFF0000 ? header >>> 16 : parcel.readInt();
    }
}
