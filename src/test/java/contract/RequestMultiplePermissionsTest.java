/*
 * Checks the RequestMultiplePermissions contract: the request intent it builds, how it turns a
 * reply into a map from permission to granted, and when it can answer without launching a request.
 * The action and extra keys are the strings AndroidX uses for the same contract.
 */
package contract;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static testing.AppTestSupport.reset;

import android.Manifest;
import android.app.Application;
import android.content.Intent;

import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class RequestMultiplePermissionsTest {
    private static final String MIC = Manifest.permission.RECORD_AUDIO;
    private static final String CAMERA = Manifest.permission.CAMERA;

    @Before
    public void setUp() {
        reset();
    }

    @Test
    public void buildsItsIntentAndParsesAResult() {
        Application app = RuntimeEnvironment.getApplication();
        RequestMultiplePermissions contract = new RequestMultiplePermissions();
        String[] asked = {MIC, CAMERA};

        Intent intent = contract.createIntent(app, asked);
        assertEquals("androidx.activity.result.contract.action.REQUEST_PERMISSIONS", intent.getAction());
        assertArrayEquals(asked, intent.getStringArrayExtra("androidx.activity.result.contract.extra.PERMISSIONS"));

        Intent reply = new Intent()
                .putExtra("androidx.activity.result.contract.extra.PERMISSIONS", asked)
                .putExtra("androidx.activity.result.contract.extra.PERMISSION_GRANT_RESULTS", new int[]{0, -1});
        assertEquals(Map.of(MIC, true, CAMERA, false), contract.parseResult(-1, reply));
        // Result code 0 is RESULT_CANCELED and -1 is RESULT_OK, so a cancelled or empty reply
        // yields an empty map.
        assertTrue(contract.parseResult(0, reply).isEmpty());
        assertTrue(contract.parseResult(-1, null).isEmpty());

        // a request is launched only while a permission is missing
        assertTrue(contract.getSynchronousResult(app, new String[0]).getValue().isEmpty());
        // Null means a launch is needed, because at least one permission is not granted yet.
        assertNull(contract.getSynchronousResult(app, asked));
        Shadows.shadowOf(app).grantPermissions(MIC, CAMERA);
        assertEquals(Map.of(MIC, true, CAMERA, true), contract.getSynchronousResult(app, asked).getValue());
    }
}
