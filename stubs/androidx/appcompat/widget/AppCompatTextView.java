// Stand-in for androidx.appcompat.widget.AppCompatTextView (androidx.appcompat):
// LetterButton and TabButton extend it and use only what android.widget.TextView has.
package androidx.appcompat.widget;

import android.content.Context;
import android.widget.TextView;

/**
 * Only the Context constructor exists here; androidx also has the AttributeSet constructors.
 */
public class AppCompatTextView extends TextView {

    public AppCompatTextView(Context context) {
        super(context);
    }
}
