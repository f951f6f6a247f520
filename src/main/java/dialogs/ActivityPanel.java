/*
 * Builds a full-page dialog whose root holds one RelativeLayout that fills it; subclasses add
 * their views to that layout through getContentLayout. initLayout gives the root the dim backdrop,
 * and finishLayout adds a close button that hides the dialog.
 */
package dialogs;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import symbols.IconButton;
import symbols.Symbol;
import utils.DimenUtils;

/**
 * A dialog that covers the whole page: a backdrop (setBackColor) under a full-size content
 * layout (setPanelColor) that subclasses fill.
 */
public class ActivityPanel extends DialogBase {
    private final RelativeLayout contentLayout;

    public ActivityPanel(Context context) {
        super(context);
        contentLayout = new RelativeLayout(context);
        contentLayout.setLayoutParams(new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        // The content layout fills the dialog root, so the setBackColor colour shows only where
        // the panel colour is see-through.
        dialogView.addView(contentLayout);
    }

    /**
     * Makes the panel a box floating over the dimmed page.
     */
    protected void initLayout() {
        setBackColor(DIM_COLOR);
    }

    /**
     * Ends a full-size panel: puts the close button in its top right corner, above the content.
     */
    protected void finishLayout() {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        IconButton closeButton = new IconButton(context);
        closeButton.setSymbol(Symbol.Cancel);
        closeButton.setLayoutParams(params);
        // The button is 50 dp on each side, converted to pixels for this context.
        closeButton.setSize(DimenUtils.dpToPx(context, 50f));
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hide();
            }
        });
        // Added last so RelativeLayout draws it above earlier content. Call finishLayout once,
        // after the subclass has added its views, because each call adds another button.
        contentLayout.addView(closeButton);
    }

    public RelativeLayout getContentLayout() {
        return contentLayout;
    }

    public void setPanelColor(int color) {
        contentLayout.setBackgroundColor(color);
    }

    public void setBackColor(int color) {
        dialogView.setBackgroundColor(color);
    }
}
