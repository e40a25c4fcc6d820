/*
 * Robolectric tests of the search view. Setup starts the app and clicks the search button, and
 * every test begins from there. The tests cover the slide-in with all suggestions, case- and
 * punctuation-blind filtering, playback from a tapped suggestion, a submit that plays nothing, and
 * closing by the home button or Back. Rows and bar parts are found by child index, so the tests
 * depend on the view's child order. The tests advance 300 ms before acting, to get past the 250 ms
 * slide.
 */
package islamic.apps.bukhatir.quran.offline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.arlib.floatingsearchview.FloatingSearchView;

import islamic.apps.salah.bukhatir.quran.offline.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    private AppHost host;
    private FloatingSearchView search;

    @Before
    public void openSearch() throws Exception {
        host = new AppHost();
        host.start();
        search = host.activity.searchView;
        // click only settles; the slide-in still needs the clock moved on past its 250 ms.
        host.click(R.id.search_button);
    }

    /** The bar of the stand-in view: home button, query field, progress, clear button. */
    private View bar(int index) {
        return ((ViewGroup) search.getChildAt(0)).getChildAt(index);
    }

    private List<TextView> suggestions() {
        // The rows sit in the first child of the view's second child, one TextView per suggestion.
        ViewGroup list = (ViewGroup) ((ViewGroup) search.getChildAt(1)).getChildAt(0);
        List<TextView> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add((TextView) list.getChildAt(i));
        }
        return rows;
    }

    private List<String> type(String query) {
        // Settling lets the query listener filter and rebuild the rows before they are read.
        search.l.setText(query);
        host.settle();
        List<String> bodies = new ArrayList<>();
        for (TextView row : suggestions()) {
            bodies.add(row.getText().toString());
        }
        return bodies;
    }

    private void assertClosed() {
        assertEquals(View.GONE, search.getVisibility());
        assertFalse(search.l.hasFocus());
        // A closed search also needs zero alpha on search.d and an emptied, unfocused search.l.
        assertEquals(0f, search.d.getAlpha(), 0);
        assertEquals("", search.l.getText().toString());
    }

    @Test
    public void searchButtonSlidesTheViewInAndShowsAllSuggestions() {
        assertEquals(View.VISIBLE, search.getVisibility());
        // The first recorded animation is the slide-in, whose 250 ms matches the slide-out in
        // closeSearch.
        assertEquals(250, ((PathAnimation) shadowOf(search).getAnimations().get(0)).getDuration());
        host.advance(300);
        assertTrue(search.l.hasFocus());
        // An empty query lists all 114 surahs, in order from the first.
        assertEquals(114, suggestions().size());
        assertEquals("Al-Fatiha", suggestions().get(0).getText().toString());
    }

    @Test
    public void typingFiltersIgnoringCaseApostrophesAndHyphens() {
        host.advance(300);
        assertEquals(List.of("Al-Fatiha"), type("fatih"));
        // Index 2 of the bar is gone once the results are in.
        assertEquals(View.GONE, bar(2).getVisibility());
        assertEquals(List.of("Al-Fatiha"), type("AL-FATIHA"));
        assertEquals(List.of("Al-Fatiha"), type("alfatiha"));
        // Hyphens and apostrophes are ignored on both sides, so "maidah" falls inside "almaidah".
        assertEquals(List.of("Al-Ma'idah"), type("maidah"));
        assertEquals(List.of(), type("xyz"));
        // Clearing the query brings back the full list of 114.
        assertEquals(114, type("").size());
    }

    @Test
    public void tappingASuggestionPlaysItsSurahAndClosesTheSearch() {
        host.advance(300);
        type("baqarah");
        suggestions().get(0).performClick();
        host.settle();
        // A tap goes through the same path as a row tap: the settings and playingId both hold "2".
        assertEquals("2", AppSettings.getLastSurahNumber());
        assertEquals("2", host.activity.adapter.playingId);
        assertEquals("Al-Baqarah", host.text(R.id.sura_plaing_name));
        // The host started the service, and its foreground notification is titled with the surah.
        Notification playing = shadowOf(host.service.get()).getLastForegroundNotification();
        assertEquals("Al-Baqarah", playing.extras.getString(Notification.EXTRA_TITLE));
        // 400 ms covers the 250 ms slide and the posted reset.
        host.advance(400);
        assertClosed();
    }

    @Test
    public void submittingTypedTextPlaysNothing() {
        host.advance(300);
        type("Al-Baqarah");
        // An IME search action starts no service, and the search stays open.
        search.l.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        host.advance(400);
        assertNull(host.service);
        assertEquals(View.VISIBLE, search.getVisibility());
    }

    @Test
    public void homeButtonAndBackCloseTheSearch() {
        host.advance(300);
        bar(0).performClick();
        host.advance(400);
        assertClosed();

        host.click(R.id.search_button);
        host.advance(300);
        type("nas");
        // With the search open, Back only closes it, so the activity is not finishing afterwards.
        host.activity.onBackPressed();
        host.advance(400);
        assertClosed();
        assertFalse(host.activity.isFinishing());
    }
}
