/*
 * Builds a styled TextView for one form of a verb, joining label and value into one string and
 * making the value part bold.
 */
package grammar;

import android.content.Context;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.widget.TextView;

import utils.AppSettings;
import utils.DimenUtils;

/** One "label : value" line of a verb's forms, the value in bold, all in the given colour. */
public class ConjugationRow extends TextView {

    public ConjugationRow(Context context, String label, String value, int color) {
        super(context);
        SpannableString text = new SpannableString(label + value);
        // The span starts where the value begins: label "Past: " with value "went" makes
        // characters 6 to 10 bold.
        text.setSpan(new StyleSpan(Typeface.BOLD), label.length(), text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        setText(text);
        setTextColor(color);
        setTextSize(AppSettings.getTextSize() - 2);
        int p = DimenUtils.dpToPx(context, 5);
        // Indented on the left by three times the 5 dp padding, with no bottom padding.
        setPadding(p * 3, p, p, 0);
    }
}
