/*
 * Extends DialogBase and fills its dialogView, in the theme colour, with a single-line EditText
 * and a clear button to its right. A TextWatcher on the field passes the whole text to the
 * SearchListener after every edit, including the edit the clear button makes. Showing and hiding
 * come from DialogBase, and the page reaches the field through getInputField to focus it and open
 * the keyboard.
 */
package searchbar;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;

import dialogs.DialogBase;
import symbols.IconButton;
import symbols.Symbol;
import utils.AppSettings;
import utils.DimenUtils;

/**
 * A search field that opens over the area it is shown in (the title area of a page) and reports
 * each change of its text, so the page can filter its list as the user types.
 */
public class SearchBar extends DialogBase {
    public interface SearchListener {
        void onTextChanged(SearchBar searchBar, String text);
    }

    private final EditText inputField;
    private SearchListener listener;

    public SearchBar(Context context) {
        super(context);
        showsInParent = true;
        int p = DimenUtils.dpToPx(context, 5);
        dialogView.setBackgroundColor(AppSettings.getThemeColor());

        RelativeLayout.LayoutParams clearParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        clearParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        clearParams.addRule(RelativeLayout.CENTER_VERTICAL);
        IconButton clearButton = new IconButton(context);
        // The id lets the input field be placed to the left of the clear button.
        clearButton.setId(View.generateViewId());
        clearButton.setSymbol(Symbol.CancelSmall);
        clearButton.setLayoutParams(clearParams);
        clearButton.setForeground(Color.WHITE);
        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Setting empty text fires afterTextChanged, so the listener gets "" and the page
                // can list everything again.
                inputField.setText("");
            }
        });

        RelativeLayout.LayoutParams inputParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        inputParams.addRule(RelativeLayout.CENTER_VERTICAL);
        // The field takes the full width left of the clear button, with 5 dp on each side.
        inputParams.addRule(RelativeLayout.LEFT_OF, clearButton.getId());
        inputParams.setMargins(p, 0, p, 0);
        inputField = new EditText(context);
        inputField.setLayoutParams(inputParams);
        inputField.setSingleLine(true);
        inputField.setTextColor(Color.WHITE);
        // White at alpha 150 of 255 keeps the hint fainter than typed text.
        inputField.setHintTextColor(Color.argb(150, 255, 255, 255));
        inputField.setHint("Search");
        inputField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only afterTextChanged reports, once per edit and with the whole current text;
                // edits made before setSearchListener is called are not reported.
                if (listener != null)
                    listener.onTextChanged(SearchBar.this, s.toString());
            }
        });

        dialogView.addView(inputField);
        dialogView.addView(clearButton);
    }

    public void setSearchListener(SearchListener listener) {
        this.listener = listener;
    }

    public String getText() {
        return inputField.getText().toString();
    }

    public EditText getInputField() {
        return inputField;
    }
}
