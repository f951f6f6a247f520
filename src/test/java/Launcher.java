/*
 * Drives the app inside a Robolectric test. It builds the launcher activity, dismisses the first
 * dialog, and switches to AppsActivity when needed. It then idles the main looper so posted work
 * runs, renders the decor view to a PNG and dumps the visible texts. System properties choose the
 * path, and the fixed screen qualifiers keep the rendered size repeatable.
 */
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
import static testing.AppTestSupport.awaitInstall;
import static testing.AppTestSupport.text;

/**
 * The start: opens the app as a user would and shows the screen. It starts MainActivity as the
 * launcher does (which installs the training words on a fresh install) and follows it into
 * AppsActivity when it forwards there; -DpageId=N then opens that page in AppsActivity, and
 * -Dword=... passes an incoming word. The window is drawn to target/screen.png and every text on
 * screen is printed.
 * mvn -B test -Dtest=Launcher -Dsurefire.failIfNoSpecifiedTests=false [-DpageId=N] [-Dword=...]
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Launcher {

    @Test
    public void start() throws Exception {
        // Missing properties read as empty strings, which every later check treats as not given.
        String pageId = System.getProperty("pageId", "");
        String word = System.getProperty("word", "");
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        // Without a page id the word rides on the launch intent; with one it goes on the
        // AppsActivity intent built below.
        if (!word.isEmpty() && pageId.isEmpty())
            intent.putExtra("word", word);
        // the app opens as from the launcher; on a fresh install it installs the training words first
        Activity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().visible().get();
        awaitInstall();
        // then, as a user would, closes the install dialog with its OK button
        View ok = text(activity, "OK");
        // The found text may sit inside its clickable button, so the loop climbs parents until one
        // of them handles clicks.
        while (ok != null && !ok.isClickable())
            ok = (View) ok.getParent();
        if (ok != null)
            ok.performClick();
        // Robolectric does not launch started activities itself; this reads the intent
        // MainActivity started, or null when it stayed put.
        Intent next = shadowOf(activity).getNextStartedActivity();
        // A page id replaces whatever MainActivity started and opens AppsActivity directly; an
        // empty word becomes a null extra, so the page sees no word.
        if (!pageId.isEmpty())
            next = new Intent(activity, AppsActivity.class).putExtra("pageId", Integer.parseInt(pageId)).putExtra("word", word.isEmpty() ? null : word);
        // Any other started activity is ignored, and the capture stays on MainActivity.
        if (next != null && AppsActivity.class.getName().equals(next.getComponent().getClassName()))
            activity = Robolectric.buildActivity(AppsActivity.class, next).setup().visible().get();
        // let background work (page loading) finish and post its results
        for (int i = 0; i < 10; i++) {
            // Sleeping lets background threads finish, and idling the looper then runs what they
            // posted, for ten rounds over about a second.
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
        }
        View root = activity.getWindow().getDecorView();
        // visible() has already laid out the decor view, so the bitmap size follows the configured
        // screen qualifiers.
        Bitmap bm = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bm));
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            bm.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== " + activity.getClass().getSimpleName() + (pageId.isEmpty() ? "" : " pageId=" + pageId) + ", drawn to target/screen.png");
        printTexts(root);
    }

    private static void printTexts(View v) {
        // Invisible and gone subtrees are skipped whole, so only what a user could see is printed,
        // depth-first in child order.
        if (v.getVisibility() != View.VISIBLE)
            return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0)
            System.out.println(((TextView) v).getText());
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
                printTexts(((ViewGroup) v).getChildAt(i));
    }
}
