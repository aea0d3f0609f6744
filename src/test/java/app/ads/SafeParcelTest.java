/*
 * Checks that FlagBinderParcel and AppEventParcel survive a write followed by a read through a
 * Parcel. It also checks that their CREATORs read hand-built SafeParcelHelper layouts: fields in
 * any order, unknown fields skipped, and bad headers or sizes rejected with ParseException.
 * written rewinds the parcel so that reading starts where writing began, and copy passes the
 * result to a CREATOR.
 */
package app.ads;

import static org.junit.Assert.*;
import static safeparcel.SafeParcelHelper.*;

import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.function.Consumer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.collect.AppEventListener;
import app.collect.AppEventListenerProxy;

@RunWith(RobolectricTestRunner.class)
public class SafeParcelTest {
    static class Listener extends Binder implements AppEventListener {
        /**
         * With this descriptor attached, the local copy is expected to return this same Listener,
         * while a plain Binder comes back wrapped in AppEventListenerProxy.
         */
        Listener() { attachInterface(this, "com.google.android.gms.ads.internal.client.IAppEventListener"); }

        public IBinder asBinder() { return this; }
    }

    private static Parcel written(Consumer<Parcel> writer) {
        Parcel parcel = Parcel.obtain();
        writer.accept(parcel);
        // Rewinds so the reader sees the bytes just written from the start.
        parcel.setDataPosition(0);
        return parcel;
    }

    private static <T> T copy(Parcelable parcelable, Parcelable.Creator<T> creator) {
        return creator.createFromParcel(written(p -> parcelable.writeToParcel(p, 0)));
    }

    @Test
    public void parcelsRoundTripFlagAndBinders() {
        Binder binder = new Binder();
        FlagBinderParcel flagged = copy(new FlagBinderParcel(true, binder), FlagBinderParcel.CREATOR);
        assertTrue(flagged.flag);
        assertSame(binder, flagged.binder);
        // A false flag with a null binder reads back with a null binder.
        assertNull(copy(new FlagBinderParcel(false, null), FlagBinderParcel.CREATOR).binder);

        Listener listener = new Listener();
        AppEventParcel local = copy(new AppEventParcel(true, listener, binder), AppEventParcel.CREATOR);
        assertTrue(local.flag);
        assertSame(listener, local.listener);
        assertSame(binder, local.appEventBinder);
        Binder remote = new Binder();
        // A binder without the listener interface is read as a proxy that wraps it.
        AppEventParcel proxied = copy(new AppEventParcel(false, remote, null), AppEventParcel.CREATOR);
        assertFalse(proxied.flag);
        assertTrue(proxied.listener instanceof AppEventListenerProxy);
        assertSame(remote, proxied.listener.asBinder());
        assertNull(proxied.appEventBinder);
    }

    @Test
    public void fieldsInAnyOrderAndUnknownIdsAreSkipped() {
        Binder binder = new Binder();
        Parcel parcel = written(p -> {
            // The returned start position is what finishObjectHeader later uses to fill in the
            // object's size.
            int start = beginObjectHeader(p, 20293);
            writeIBinder(p, 2, binder, false);
            // Hand-written field header with size 8 in the upper 16 bits and id 7 in the lower,
            // followed by an 8-byte long that the reader must skip.
            p.writeInt(8 << 16 | 7);
            p.writeLong(42L);
            // A nested object under unknown id 9 is skipped as a whole, by its recorded size.
            int unknown = beginObjectHeader(p, 9);
            p.writeString("extra");
            finishObjectHeader(p, unknown);
            // 262145 is 4 << 16 | 1: field 1 of size 4, holding the flag value 1, written last to
            // show that field order does not matter.
            p.writeInt(262145);
            p.writeInt(1);
            finishObjectHeader(p, start);
            p.writeInt(77);
        });
        FlagBinderParcel read = FlagBinderParcel.CREATOR.createFromParcel(parcel);
        assertTrue(read.flag);
        assertSame(binder, read.binder);
        // 77 was written after the object ended, so reading it back proves the CREATOR stops
        // exactly at the object's end.
        assertEquals(77, parcel.readInt());
    }

    private static void assertFails(Consumer<Parcel> writer) {
        assertThrows(ParseException.class, () -> AppEventParcel.CREATOR.createFromParcel(written(writer)));
    }

    @Test
    public void badHeadersAndSizesFail() {
        // An empty parcel has no object header at all.
        assertFails(p -> { });
        // An upper half of 0xFFFF means the size is stored in the next int, which is missing here.
        assertFails(p -> p.writeInt(0xFFFF0000 | 20293));
        // A field header with no enclosing object header.
        assertFails(p -> { p.writeInt(262145); p.writeInt(1); });
        // The object claims 64 bytes, but only 4 follow.
        assertFails(p -> { p.writeInt(0xFFFF0000 | 20293); p.writeInt(64); p.writeInt(262145); });
        // A field of size 2 cannot be a boolean.
        assertFails(p -> { p.writeInt(8 << 16 | 20293); p.writeInt(2 << 16 | 1); p.writeInt(1); });
        // The object's size ends inside its only field.
        assertFails(p -> { p.writeInt(4 << 16 | 20293); p.writeInt(262145); p.writeInt(1); });
    }
}
