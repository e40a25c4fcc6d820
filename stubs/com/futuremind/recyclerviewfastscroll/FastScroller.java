/*
 * Stand-in for the recyclerview-fastscroll library, written for this project from its callers
 * (see README.md): only the members the app calls.
 */
package com.futuremind.recyclerviewfastscroll;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A strip beside the list: dragging its handle scrolls the list to the row at the same proportion
 * of its height, and the bubble shows that row's section title while dragging.
 */
public class FastScroller extends LinearLayout {

    private final TextView bubble;
    private final View handle;
    private RecyclerView recyclerView;

    public FastScroller(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        bubble = new TextView(context);
        bubble.setBackgroundColor(Color.parseColor("#2E7D32"));
        bubble.setTextColor(Color.WHITE);
        bubble.setGravity(Gravity.CENTER);
        bubble.setMinWidth(96);
        bubble.setVisibility(INVISIBLE);
        handle = new View(context);
        handle.setBackgroundColor(Color.parseColor("#DEB651"));
        addView(bubble, new LayoutParams(LayoutParams.WRAP_CONTENT, 96));
        addView(handle, new LayoutParams(24, 96));
    }

    public void setRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            bubble.setVisibility(INVISIBLE);
            return true;
        }
        float proportion = Math.max(0f, Math.min(1f, event.getY() / getHeight()));
        int count = recyclerView.getAdapter().getItemCount();
        int position = Math.min(count - 1, (int) (proportion * count));
        float y = proportion * (getHeight() - handle.getHeight());
        handle.setY(y);
        bubble.setY(y);
        recyclerView.scrollToPosition(position);
        bubble.setText(((SectionTitleProvider) recyclerView.getAdapter()).getSectionTitle(position));
        bubble.setVisibility(VISIBLE);
        return true;
    }
}
