/*
 * Builds its layout in code: a 44dp tab bar, a one-pixel grey rule, and a frame that stacks the
 * content view, a dimming mask and a container of panels. Tabs and panels are matched by index,
 * and currentTab is the only open or closed state; openTab and closeMenu keep tab colours, panel
 * visibility and the mask in step with it. setDropDownViews must run before a tab is tapped, since
 * it creates the mask and panel container those methods use.
 */
package com.rensator.android.app.views;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Path;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.PathShape;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

/**
 * A row of tabs over a content view. Tapping a tab drops its panel down over the content with a
 * dimmed mask below it; tapping the same tab or the mask closes it, tapping another tab switches
 * panels.
 */
public class DropDownMenu extends LinearLayout {

    private static final int TEXT_COLOR = Color.parseColor("#4A4A4A");
    private static final int SELECTED_COLOR = Color.parseColor("#FF8A00");

    private final LinearLayout tabBar;
    private final FrameLayout container;
    private View maskView;
    private FrameLayout popupContainer;
    /** Index of the open tab, or -1 while all panels are closed. */
    private int currentTab = -1;

    public DropDownMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        tabBar = new LinearLayout(context);
        tabBar.setOrientation(HORIZONTAL);
        tabBar.setBackgroundColor(Color.WHITE);
        addView(tabBar, new LayoutParams(LayoutParams.MATCH_PARENT, dp(44)));
        View underline = new View(context);
        underline.setBackgroundColor(Color.parseColor("#E5E5E5"));
        addView(underline, new LayoutParams(LayoutParams.MATCH_PARENT, 1));
        container = new FrameLayout(context);
        addView(container, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * Builds one tab per title, with the panel of the same index, over the content view.
     */
    public void setDropDownViews(List<String> tabTexts, List<View> popupViews, View contentView) {
        // Clears earlier tabs and views so a second call rebuilds the menu rather than appending
        // to it.
        tabBar.removeAllViews();
        container.removeAllViews();
        for (int i = 0; i < tabTexts.size(); i++) {
            addTab(tabTexts.get(i), i);
        }
        // Child order sets drawing order: content first, then the mask, then the panels, so the
        // mask dims the content and the panels draw over the mask.
        container.addView(contentView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        maskView = new View(getContext());
        maskView.setBackgroundColor(Color.parseColor("#88888888"));
        maskView.setVisibility(GONE);
        maskView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                closeMenu();
            }
        });
        container.addView(maskView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        popupContainer = new FrameLayout(getContext());
        popupContainer.setVisibility(GONE);
        for (View popup : popupViews) {
            popup.setVisibility(GONE);
            // Each panel is only as tall as its content and sits at the top of the frame, so the
            // mask stays visible below it.
            popupContainer.addView(popup, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        container.addView(popupContainer, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    private void addTab(String text, final int index) {
        TextView tab = new TextView(getContext());
        tab.setText(text);
        tab.setSingleLine();
        tab.setGravity(Gravity.CENTER);
        tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        tab.setCompoundDrawablePadding(dp(4));
        tab.setPadding(dp(8), 0, dp(8), 0);
        markTab(tab, false);
        tab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (currentTab == index) {
                    closeMenu();
                } else {
                    openTab(index);
                }
            }
        });
        tabBar.addView(tab, new LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
    }

    private void openTab(int index) {
        // Loops over the panels and uses the same index for the tabs, so each panel index needs a
        // tab; e.g. opening tab 1 of three shows panel 1, hides panels 0 and 2 and recolours all
        // three tabs.
        for (int i = 0; i < popupContainer.getChildCount(); i++) {
            popupContainer.getChildAt(i).setVisibility(i == index ? VISIBLE : GONE);
            markTab((TextView) tabBar.getChildAt(i), i == index);
        }
        popupContainer.setVisibility(VISIBLE);
        maskView.setVisibility(VISIBLE);
        currentTab = index;
    }

    /** Sets the text of the open tab (the one whose panel chose it). */
    public void setTabText(String text) {
        if (currentTab != -1) {
            ((TextView) tabBar.getChildAt(currentTab)).setText(text);
        }
    }

    public boolean isMenuShowing() {
        return currentTab != -1;
    }

    public void closeMenu() {
        if (currentTab == -1) {
            return;
        }
        // Only the open tab and panel need resetting, since openTab leaves every other one closed.
        markTab((TextView) tabBar.getChildAt(currentTab), false);
        popupContainer.getChildAt(currentTab).setVisibility(GONE);
        popupContainer.setVisibility(GONE);
        maskView.setVisibility(GONE);
        currentTab = -1;
    }

    /** Colours the tab and points its arrow up while it is open, down while closed. */
    private void markTab(TextView tab, boolean open) {
        int color = open ? SELECTED_COLOR : TEXT_COLOR;
        tab.setTextColor(color);
        // The arrow is an 8 by 5 dp triangle: closed, its base is at the top and its tip at the
        // bottom, pointing down; open, it is flipped to point up.
        int w = dp(8), h = dp(5);
        Path path = new Path();
        if (open) {
            path.moveTo(0, h);
            path.lineTo(w, h);
            path.lineTo(w / 2f, 0);
        } else {
            path.moveTo(0, 0);
            path.lineTo(w, 0);
            path.lineTo(w / 2f, h);
        }
        path.close();
        // The shape's standard size equals the path's own width and height, and the bounds match,
        // so the path is drawn unscaled; setCompoundDrawables needs these bounds set.
        ShapeDrawable arrow = new ShapeDrawable(new PathShape(path, w, h));
        arrow.getPaint().setColor(color);
        arrow.setBounds(0, 0, w, h);
        tab.setCompoundDrawables(null, null, arrow, null);
    }

    private int dp(float value) {
        // Converts dp to pixels with the display density and truncates, e.g. 44dp at density 2.0
        // gives 88px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }
}
