// Stand-in for the obfuscated AppCompat text view (androidx.appcompat.widget.AppCompatTextView):
// LetterButton and TabButton extend it and use only what android.widget.TextView has.
package androidx.appcompat.widget;

import android.content.Context;
import android.widget.TextView;

public class d0_2 extends TextView {

    public d0_2(Context context) {
        super(context);
    }
}
