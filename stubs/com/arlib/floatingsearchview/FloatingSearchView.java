/*
 * Stand-in for the modified floating search view library that the app was built with, written for
 * this project from its callers (see README.md): only the members the app calls.
 */
package com.arlib.floatingsearchview;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.arlib.floatingsearchview.suggestions.model.SearchSuggestion;

import java.util.List;

/**
 * A search bar (home button, query field, clear button, progress) over a list of suggestions.
 */
public class FloatingSearchView extends LinearLayout {

    /** Told when the query field is tapped, to open the suggestions. */
    public interface b_2 {
        void a();
    }

    /** Told of focus (a) and of its loss (b). */
    public interface c {
        void a();

        void b();
    }

    /** Told when the home button is tapped. */
    public interface d {
        void a();
    }

    /** Told of each change of the query. */
    public interface g {
        void a(String oldQuery, String newQuery);
    }

    /** Told of a tapped suggestion, and of a query submitted from the keyboard. */
    public interface h {
        void a(SearchSuggestion searchSuggestion);

        void a(String query);
    }

    private static int selectedColor = Color.parseColor("#DEB651");

    /** The query field. */
    public final EditText l;
    /** The clear button. */
    public final View d;
    private final ProgressBar progress;
    private final LinearLayout suggestionList;
    private b_2 openListener;
    private c focusListener;
    private d homeListener;
    private g queryListener;
    private h searchListener;
    private String query = "";

    public FloatingSearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setBackgroundColor(Color.WHITE);
        LinearLayout bar = new LinearLayout(context);
        TextView home = button(context, "Back");
        l = new EditText(context);
        l.setSingleLine(true);
        l.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        d = button(context, "Clear");
        progress = new ProgressBar(context);
        progress.setVisibility(GONE);
        bar.addView(home);
        bar.addView(l, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        bar.addView(progress, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        bar.addView(d);
        addView(bar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        ScrollView scroll = new ScrollView(context);
        suggestionList = new LinearLayout(context);
        suggestionList.setOrientation(VERTICAL);
        scroll.addView(suggestionList);
        addView(scroll, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        home.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (homeListener != null) homeListener.a();
            }
        });
        d.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                l.setText("");
            }
        });
        l.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (openListener != null) openListener.a();
            }
        });
        l.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (searchListener != null) searchListener.a(l.getText().toString());
                return true;
            }
        });
        l.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String oldQuery = query;
                query = s.toString();
                if (queryListener != null && !query.equals(oldQuery)) queryListener.a(oldQuery, query);
            }
        });
    }

    private static TextView button(Context context, String word) {
        TextView button = new TextView(context);
        button.setText(word);
        button.setPadding(24, 24, 24, 24);
        return button;
    }

    public static int getSelectedColor() {
        return selectedColor;
    }

    /**
     * Shows these suggestions in place of the ones shown.
     */
    public void a(List<? extends SearchSuggestion> suggestions) {
        suggestionList.removeAllViews();
        for (final SearchSuggestion suggestion : suggestions) {
            TextView row = button(getContext(), suggestion.getBody());
            row.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (searchListener != null) searchListener.a(suggestion);
                }
            });
            suggestionList.addView(row);
        }
    }

    /** Shows the progress. */
    public void d() {
        progress.setVisibility(VISIBLE);
    }

    /** Hides the progress. */
    public void b() {
        progress.setVisibility(GONE);
    }

    public void setSearchBarTitle(String title) {
        l.setHint(title);
    }

    /**
     * Focuses or unfocuses the query field and tells the focus listener.
     */
    public void setSearchFocusedInternal(boolean focused) {
        setSearchFocusedInternal_NEW(focused);
        if (focusListener == null) return;
        if (focused) focusListener.a();
        else focusListener.b();
    }

    /**
     * The same as setSearchFocusedInternal, silently.
     */
    public void setSearchFocusedInternal_NEW(boolean focused) {
        if (focused) {
            l.requestFocus();
        } else {
            l.clearFocus();
            suggestionList.removeAllViews();
        }
    }

    public void setOnSuggestionsOpenListener(b_2 listener) {
        openListener = listener;
    }

    public void setOnFocusChangeListener(c listener) {
        focusListener = listener;
    }

    public void setOnHomeActionClickListener(d listener) {
        homeListener = listener;
    }

    public void setOnQueryChangeListener(g listener) {
        queryListener = listener;
    }

    public void setOnSearchListener(h listener) {
        searchListener = listener;
    }
}
