/*
 * Lays out one verb from a PhrasePart: a row of three equal-width form labels with an italic line
 * under it. Every form label sends its own text and an action code to a single static listener,
 * which is read at the moment of each tap.
 */
package grammar;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import utils.AppSettings;
import utils.DimenUtils;

/**
 * One English irregular verb: base form, past simple and past participle side by side, its Latin
 * meaning below. Tapping a form asks the shared listener to speak it (action 0), a long press to
 * copy it (action 1).
 */
public class IrregularVerbView extends LinearLayout {
    public interface VerbActionListener {
        void onAction(String word, int actionType);
    }

    /**
     * Static, so one setOnIrregularVerbViewAction call serves every view, including views built
     * before it; null leaves taps unhandled.
     */
    private static VerbActionListener listener;

    public static void setOnIrregularVerbViewAction(VerbActionListener actionListener) {
        listener = actionListener;
    }

    public IrregularVerbView(Context context, PhrasePart verb) {
        super(context);
        int p = DimenUtils.dpToPx(context, 6);
        setOrientation(VERTICAL);
        setPadding(p * 2, p, p * 2, p);
        LinearLayout forms = new LinearLayout(context);
        for (String form : new String[] { verb.getBase(), verb.getPastSimple(), verb.getPastParticiple() }) {
            // Alternatives are shown as "burnt, burned", and this replaced text is also what the
            // listener receives. Width 0 with weight 1 makes the three columns the same width.
            forms.addView(createForm(context, form.replace("/", ", ")), new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
        addView(forms);
        TextView latin = new TextView(context);
        latin.setText(verb.getLatin());
        latin.setTextSize(AppSettings.getTextSize() - 3);
        latin.setTextColor(AppSettings.getSecondaryTextColor());
        latin.setTypeface(null, Typeface.ITALIC);
        addView(latin);
    }

    private TextView createForm(Context context, final String form) {
        TextView view = new TextView(context);
        view.setText(form);
        view.setTextSize(AppSettings.getTextSize());
        view.setTextColor(AppSettings.getTextColor());
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) listener.onAction(form, 0);
            }
        });
        view.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (listener != null) listener.onAction(form, 1);
                // Consuming the long press keeps the click listener from firing for the same
                // touch.
                return true;
            }
        });
        return view;
    }
}
