/*
 * Resolves a string resource from a name known only at run time, and falls back to the name
 * itself.
 */
package utils;

import android.content.Context;

/** UI strings looked up by resource name in res/values/strings.xml. */
public class StringResources {

    /** The string named key, or key itself when there is no such string. */
    public static String getString(Context context, String key) {
        // getIdentifier answers 0 when no string of that name exists in this package, and that 0
        // selects the fallback.
        int id = context.getResources().getIdentifier(key, "string", context.getPackageName());
        return id == 0 ? key : context.getString(id);
    }
}
