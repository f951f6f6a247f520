// Stand-in for androidx.appcompat.app.AppCompatActivity (androidx.appcompat). The app's activities use only
// what android.app.Activity already has (no XML layouts, no support action bar), so it adds nothing.
package androidx.appcompat.app;

import android.app.Activity;

public class AppCompatActivity extends Activity {
}
