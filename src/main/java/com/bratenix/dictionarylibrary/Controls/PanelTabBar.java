/*
 * Shows a vertical strip of three symbol tabs that is pinned to the right edge of a RelativeLayout
 * parent. A click on a tab goes through selectTab, which records the index, re-dims the tabs and
 * reports the index to the TabListener. The owner decides which tabs are usable with
 * setTabsEnabled or setAllTabsEnabled. toggleVisibility switches the strip on or off and reports
 * the new state to the VisibilityListener.
 */
package com.bratenix.dictionarylibrary.Controls;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import symbols.Symbol;
import utils.DimenUtils;

class PanelTabBar extends LinearLayout {

    /**
     * Set only by toggleVisibility, and then passed to the VisibilityListener.
     */
    private boolean shown = false;
    private int selectedTab = 0;
    private TabListener tabListener;
    private VisibilityListener visibilityListener;


    public interface VisibilityListener {
        void onVisibilityChanged(boolean visibility);
    }
    public interface TabListener {
        void onTabSelected(int index);
    }

    /**
     * The tag holds the Integer index that the constructor gave each button, so the unboxing cast
     * always finds 0, 1 or 2.
     */
    private final View.OnClickListener tabClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            selectTab((int) v.getTag());
        }
    };

    @SuppressLint("ClickableViewAccessibility")
    public PanelTabBar(Context context) {
        super(context);

        this.setOrientation(LinearLayout.VERTICAL);
        this.setMinimumWidth(DimenUtils.dpToPx(context, 30f));
        // With a weight sum of 3, a weight of 1 each and a height of 0, each of the three buttons
        // gets one third of the strip's height.
        this.setWeightSum(3);

        RelativeLayout.LayoutParams selfPar = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        selfPar.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

        this.setLayoutParams(selfPar);

        LinearLayout.LayoutParams buttonParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
        buttonParam.setMargins(0, 0, 0, DimenUtils.dpToPx(context, 1f));
        buttonParam.height = 0;
        buttonParam.weight = 1f;

        Symbol [] symbols = new  Symbol [] { Symbol.Translate, Symbol.Puzzle, Symbol.Lightbulb } ;

        for(int i=0 ; i < 3; i++){

            TabButton btn = new TabButton (context);
            btn.setLayoutParams(buttonParam);
            btn.setSymbol(symbols[i]);
            // All tabs start disabled and dimmed until the owner enables them, so disabled buttons
            // fire no clicks before a result exists.
            btn.setEnabled(false);
            btn.setWidth(DimenUtils.dpToPx(context, 30f));
            btn.setTag(i);
            btn.setAlpha(0.6f);
            btn.setOnClickListener(tabClickListener);

            this.addView(btn);
        }

        // Tab 0 is drawn fully opaque to match the initial selectedTab of 0.
        this.getChildAt(0).setAlpha(1f);

    }

    private void notifyTabSelected(){
        if(this.tabListener != null)
            this.tabListener.onTabSelected(this.selectedTab);
    }
    /**
     * Only enabled tabs are re-dimmed, so a disabled tab keeps whatever alpha it had before.
     */
    private void updateTabAlphas(){
        for(int i=0 ; i < this.getChildCount(); i++){
            if(this.getChildAt(i).isEnabled()){
                this.getChildAt(i).setAlpha(this.selectedTab == i? 1f : 0.6f);
            }
        }
    }

    public void setAllTabsEnabled(boolean enabled) {
        this.getChildAt(0).setEnabled(enabled);
        this.getChildAt(1).setEnabled(enabled);
        this.getChildAt(2).setEnabled(enabled);
    }
    public void setTabsEnabled(boolean first, boolean second, boolean third) {
        this.getChildAt(0).setEnabled(first);
        this.getChildAt(1).setEnabled(second);
        this.getChildAt(2).setEnabled(third);
    }

    public void setOnTabSelectedListener(TabListener ls) { this.tabListener = ls; }
    public void setOnVisibilityChangedListener(VisibilityListener ls) { this.visibilityListener = ls; }

    /**
     * Stores the index as given and always notifies, even when the index is already selected.
     */
    public void selectTab(int index) {

        selectedTab = index;
            updateTabAlphas();
        notifyTabSelected();
    }

    /**
     * Any state other than VISIBLE, including GONE, becomes VISIBLE. Hiding uses INVISIBLE rather
     * than GONE.
     */
    public void toggleVisibility() {
        if(this.getVisibility() == VISIBLE){
            this.setVisibility(INVISIBLE);
            shown = false;
        }
        else{
            this.setVisibility(VISIBLE);
            shown = true;
        }

        if(this.visibilityListener != null)
            this.visibilityListener.onVisibilityChanged(shown);
    }
}
