/*
 * Supplies the history list with one card view per Translation and narrows the shown translations
 * to those whose source sentence starts with a query. The adapter edits the same list it was given
 * (items) through clear and addAll, while allItems keeps a shallow snapshot taken at construction,
 * so a fresh filter or resetItems can rebuild from the full set. applyFilter runs both filter
 * steps on the calling thread, and the two steps share lastFilter and filteredItems between calls.
 * Each new item view reads the static checkboxesVisible flag, so setCheckboxesVisible must call
 * notifyDataSetChanged to get rows rebuilt with or without the checkbox symbol.
 */
package app.history;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Checkable;
import android.widget.Filter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.translate.Translation;

import com.bratenix.dictionarylibrary.Controls.CardLayout;

import java.util.ArrayList;

import symbols.SymbolFonts;
import symbols.Symbol;
import utils.AppSettings;
import utils.ColorUtils;
import utils.DimenUtils;

public class HistoryAdapter extends ArrayAdapter<Translation> {
    static boolean checkboxesVisible = false;
    /**
     * Shallow copy made in the constructor; later clear/addAll calls on the adapter leave it
     * untouched, so it always holds every translation the adapter started with.
     */
    private final ArrayList<Translation> allItems;
    private final Context context;
    private final HistoryFilter filter; // Filtreleme için kullanılacak.
    /**
     * The same list object handed to the superclass, so it tracks what the adapter currently shows
     * after each clear/addAll.
     */
    private final ArrayList<Translation> items;
    private String lastFilter;

    /**
     * Filtrelenmiş olan öğeler.
     */
    private ArrayList<Translation> filteredItems;

    HistoryAdapter(Context context, ArrayList<Translation> items) {
        super(context, android.R.layout.simple_list_item_multiple_choice, items);
        filter = new HistoryFilter();
        this.items = items;
        this.allItems = (ArrayList<Translation>) items.clone();
        this.context = context;
    }

    /**
     * @param query filtre metni
     */
    public void applyFilter(CharSequence query) {
        if (query == null)
            return;
        // Calls both steps directly instead of Filter.filter, which would run performFiltering on
        // a worker thread; the list is updated before this method returns.
        filter.publishResults(query, filter.performFiltering(query));
    }

    @Override
    public Filter getFilter() {
        return filter;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView is ignored and a fresh card is built every time, so each row picks up the
        // current checkboxesVisible value.
        return new HistoryItemView(context, items.get(position));
    }

    public void setCheckboxesVisible(boolean visible) {
        checkboxesVisible = visible;

        notifyDataSetChanged();
    }

    public void resetItems() {
        clear();
        addAll(allItems);
    }

    private class HistoryFilter extends Filter {
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            // Stored in the field as well as in results, because publishResults adds filteredItems
            // rather than results.values.
            filteredItems = filterHistories(constraint.toString());
            FilterResults results = new FilterResults();
            results.values = filteredItems;
            results.count = filteredItems.size();
            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            clear();
            if (results.count > 0) {
                addAll(filteredItems);
            } else {
                // With no match the list is left empty and observers are told the data is invalid.
                notifyDataSetInvalidated();
            }
        }

        private ArrayList<Translation> filterHistories(String query) {

            ArrayList<Translation> filtered = new ArrayList<>();
            // When the new query extends the previous one, only the rows now shown can still
            // match, so the scan narrows to items; e.g. "ca" after "c" checks only the rows that
            // started with "c". Any other change, including a shorter or empty query, rescans
            // allItems. An empty query matches every sentence, since every string starts with "".
            // Both sides are lowercased with the source language's locale.
            if (lastFilter == null || lastFilter.isEmpty() || !query.startsWith(lastFilter)) {
                for (Translation t : allItems) {
                    if (t.getFromSentence().toLowerCase(t.getFromLanguage().getLocale())
                            .startsWith(query.toLowerCase(t.getFromLanguage().getLocale())))
                        filtered.add(t);
                }
            } else {
                for (Translation t : items) {
                    if (t.getFromSentence().toLowerCase(t.getFromLanguage().getLocale())
                            .startsWith(query.toLowerCase(t.getFromLanguage().getLocale())))
                        filtered.add(t);
                }
            }
            // Remembered so the next call can decide whether narrowing is valid.
            lastFilter = query;
            return filtered;
        }
    }

    /**
     * Card row showing a checkbox symbol in the top-right corner, a "from → to" language line and
     * the one-line source sentence; implementing Checkable lets a ListView in multiple-choice mode
     * drive the checkbox through setChecked.
     */
    private class HistoryItemView extends CardLayout implements Checkable {

        private final TextView symbolView;
        private boolean checked = false;

        public HistoryItemView(Context context, Translation translation) {
            super(context, true, 1);

            //-------------------------------------------------------------------------
            // Onay kutusu sembolü yapılandırması.
            //-------------------------------------------------------------------------
            final int margin = DimenUtils.dpToPx(context, 5f);

            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);

            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            params.addRule(RelativeLayout.ALIGN_PARENT_TOP);

            // Pulls the symbol down by the margin and in from the right edge by twice the margin.
            params.setMargins(0, margin, margin * 2, 0);

            symbolView = new TextView(context);
            symbolView.setTypeface(SymbolFonts.getTypeface(context));
            symbolView.setLayoutParams(params);

            symbolView.setText(Symbol.CheckBoxEmpty.text);
            symbolView.setTextSize(23f);
            symbolView.setTextColor(AppSettings.getSecondaryTextColor());
            // Visibility is fixed when the view is built; changing the flag later only takes
            // effect on rebuilt rows.
            symbolView.setVisibility(checkboxesVisible ? VISIBLE : GONE);
            addView(symbolView);

            // Elevation is twice the margin in pixels so the symbol draws above content with lower
            // elevation.
            symbolView.setElevation(margin * 2);

            //-------------------------------------------------------------------------
            // Çeviri yöntemini ekliyoruz.
            //-------------------------------------------------------------------------
            if (translation != null) {
                LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                textParams.gravity = Gravity.CENTER_HORIZONTAL;
                textParams.setMargins(0, margin, 0, 0);

                TextView languagesText = new TextView(context);
                languagesText.setLayoutParams(textParams);
                // Four units smaller than the app text size so the language line reads as
                // secondary to the sentence.
                languagesText.setTextSize(AppSettings.getTextSize() - 4f);
                languagesText.setTextColor(ColorUtils.withAlpha(200, AppSettings.getTextColor()));
                // Uses the symbol typeface because the text embeds Symbol.ArrowRight between the
                // two language names.
                languagesText.setTypeface(SymbolFonts.getTypeface(context));
                languagesText.setText(translation.getFromLanguage().getName() + Symbol.ArrowRight.text + translation.getToLanguage().getName());
                this.contentLayout.addView(languagesText);

                // Orijinal cümle nesnesi oluşturuluyor.
                LinearLayout.LayoutParams sentenceParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                sentenceParams.gravity = Gravity.LEFT;
                sentenceParams.setMargins(2 * margin, margin, 2 * margin, 2 * margin);

                TextView text = new TextView(context);
                text.setTextColor(AppSettings.getTextColor());
                text.setTextSize(AppSettings.getTextSize());
                text.setLayoutParams(sentenceParams);
                // Held to one line so long sentences do not make cards taller.
                text.setLines(1);

                text.setText(translation.getFromSentence());
                this.contentLayout.addView(text);
            }

        }

        @Override
        public boolean isChecked() {
            return checked;
        }

        @Override
        public void setChecked(boolean checked) {
            this.checked = checked;
            // The glyph is swapped on every call so the checkbox always matches the checked flag.
            symbolView.setText(checked ? Symbol.CheckBoxChecked.text : Symbol.CheckBoxEmpty.text);
        }

        @Override
        public void toggle() {
            this.checked = !this.checked;
            // Same glyph update as setChecked, applied to the inverted flag.
            symbolView.setText(this.checked ? Symbol.CheckBoxChecked.text : Symbol.CheckBoxEmpty.text);
        }
    }
}
