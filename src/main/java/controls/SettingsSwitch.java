/*
 * Builds a horizontal settings row of a label and a Switch, and forwards every change of the
 * switch to one optional listener, together with the row itself. Row taps, taps on the switch and
 * setChecked all change the switch. When the state actually changes, each of them reaches the
 * listener through the single CompoundButton listener installed in the constructor.
 */
package controls;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import utils.AppSettings;
import utils.DimenUtils;

/**
 * A settings row: a label with an on/off switch at its end. Tapping anywhere on the row flips it.
 */
public class SettingsSwitch extends LinearLayout {

    public interface OnCheckedChangedListener {
        void onCheckedChanged(SettingsSwitch settingsSwitch, boolean checked);
    }

    private final TextView label;
    private final Switch toggle;
    /**
     * Null means changes are not reported; it may be set or replaced at any time because it is
     * read at each change.
     */
    private OnCheckedChangedListener listener;

    public SettingsSwitch(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        int pad = DimenUtils.dpToPx(context, 10);
        setPadding(pad, pad, pad, pad);

        label = new TextView(context);
        label.setTextSize(18);
        label.setTextColor(AppSettings.getTextColor());
        // Width 0 with weight 1 gives the label all the space left over, which pushes the switch
        // to the row's end.
        addView(label, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));

        toggle = new Switch(context);
        toggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton button, boolean checked) {
                if (listener != null) {
                    listener.onCheckedChanged(SettingsSwitch.this, checked);
                }
            }
        });
        addView(toggle);

        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips the switch, which fires the listener set above, so a row tap is reported
                // just like a tap on the switch itself.
                toggle.toggle();
            }
        });
    }

    public void setText(String text) {
        label.setText(text);
    }

    public void setChecked(boolean checked) {
        // The listener hears this only when the state changes; set the listener after the initial
        // value to avoid an early callback.
        toggle.setChecked(checked);
    }

    public void setOnCheckedChangedListener(OnCheckedChangedListener listener) {
        this.listener = listener;
    }
}
