/*
 * Checks that AdErrorParcel survives a Parcel write and read, including conversions from
 * throwables and null messages. It also checks that FullScreenContentCallbackRelay forwards events
 * to the listener set on it.
 */
package ads.error;

import static org.junit.Assert.assertEquals;
import static testing.AppTestSupport.reset;

import android.os.Parcel;

import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.internal.ads.ErrorDetailsMapper;
import com.google.android.gms.internal.ads.FullScreenContentCallbackRelay;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdErrorParcelTest {
    @Before
    public void setUp() {
        reset();
    }

    private static AdErrorParcel roundTrip(AdErrorParcel error) {
        Parcel parcel = Parcel.obtain();
        error.writeToParcel(parcel, 0);
        // Writing leaves the position at the end of the data; without rewinding to 0 the read
        // would start past it.
        parcel.setDataPosition(0);
        AdErrorParcel read = AdErrorParcel.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        return read;
    }

    @Test
    public void writesAndReadsBackItsFields() {
        AdErrorParcel read = roundTrip(new AdErrorParcel("No fill.", 3));
        assertEquals("No fill.", read.message);
        assertEquals(3, read.code);

        // a throwable's own message is kept; without one the derived message is used; null becomes ""
        RuntimeException silent = new RuntimeException();
        assertEquals("boom", roundTrip(AdErrorParcel.fromThrowable(new IllegalStateException("boom"))).message);
        // A throwable without a message must give the same message and code that
        // ErrorDetailsMapper.fromThrowable derives for it.
        assertEquals(ErrorDetailsMapper.fromThrowable(silent).message, roundTrip(AdErrorParcel.fromThrowable(silent)).message);
        assertEquals(ErrorDetailsMapper.fromThrowable(silent).code, roundTrip(AdErrorParcel.fromThrowable(silent)).code);
        // A null message is written and read back as an empty string, so readers need no null
        // check.
        assertEquals("", roundTrip(new AdErrorParcel(null, 1)).message);
    }

    @Test
    public void fullScreenEventsReachTheListenerSetOnTheRelay() {
        StringBuilder events = new StringBuilder();
        FullScreenContentCallbackRelay relay = new FullScreenContentCallbackRelay();
        relay.setListener(new FullScreenContentCallback() {
            @Override
            public void onAdClicked() { events.append("clicked "); }

            @Override
            public void onAdFailedToShowFullScreenContent(AdErrorInfo error) { events.append("failed "); }
        });
        relay.onAdClicked();
        // The error is a lambda returning null; the listener ignores it, so only the forwarding is
        // tested.
        relay.onAdFailedToShowFullScreenContent(() -> null);
        // Both events arriving in call order shows that the relay forwards each one to the single
        // listener.
        assertEquals("clicked failed ", events.toString());
    }
}
