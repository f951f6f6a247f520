import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bratenix.englatinfree.AppsActivity;
import com.bratenix.englatinfree.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: opens the app as a user would and shows its first screen. Without properties it
 * starts MainActivity as the launcher does (following it into AppsActivity when it forwards
 * there); -DpageId=N opens that page in AppsActivity, -Dword=... passes an incoming word. The
 * window is drawn to target/screen.png and every text on screen is printed.
 * mvn -B test -Dtest=Launcher -Dsurefire.failIfNoSpecifiedTests=false [-DpageId=N] [-Dword=...]
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Launcher {

    @Test
    public void start() throws Exception {
        String pageId = System.getProperty("pageId");
        String word = System.getProperty("word");
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        if (word != null && !word.isEmpty())
            intent.putExtra("word", word);
        Activity activity;
        if (pageId != null && !pageId.isEmpty()) {
            activity = Robolectric.buildActivity(AppsActivity.class, intent.putExtra("pageId", Integer.parseInt(pageId))).setup().visible().get();
        } else {
            activity = Robolectric.buildActivity(MainActivity.class, intent).setup().visible().get();
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null && AppsActivity.class.getName().equals(next.getComponent().getClassName()))
                activity = Robolectric.buildActivity(AppsActivity.class, next).setup().visible().get();
        }
        // let background work (first-run install, page loading) finish and post its results
        for (int i = 0; i < 20; i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
        }
        View root = activity.getWindow().getDecorView();
        Bitmap bm = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bm));
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            bm.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== " + activity.getClass().getSimpleName() + (pageId != null ? " pageId=" + pageId : "") + ", drawn to target/screen.png");
        printTexts(root);
    }

    private static void printTexts(View v) {
        if (v.getVisibility() != View.VISIBLE)
            return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0)
            System.out.println(((TextView) v).getText());
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
                printTexts(((ViewGroup) v).getChildAt(i));
    }
}
