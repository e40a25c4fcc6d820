/*
 * Robolectric tests of the main screen: the share chooser, the rating prompt over successive
 * launches, where a rating leads, launch counting across an update, and the fast scroller. A fresh
 * AppHost is made before each test. Within one test, every start uses the same application and its
 * preferences, so launch counts and prompt flags add up from start to start. startAndWait tells a
 * newly shown prompt apart from dialogs left over from earlier starts.
 */
package islamic.apps.bukhatir.quran.offline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import islamic.apps.bukhatir.quran.offline.dialog.SuccessTickView;
import islamic.apps.salah.bukhatir.quran.offline.R;

import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * Native graphics mode is needed so that drawing the tick view into a bitmap produces real pixels
 * to count.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainScreenTest {

    /**
     * Must equal RatingDialogBuilder.STORE_URL, since both the share text and the high-rating
     * intent are checked against it.
     */
    private static final String STORE = "https://play.google.com/store/apps/details?id=com.example.quran.offline";

    private AppHost host;

    @Before
    public void createHost() throws Exception {
        host = new AppHost();
    }

    /** Starts the app and waits this long; returns the rate prompt if it is up. */
    private AlertDialog startAndWait(long millis) {
        // The latest dialog survives across starts, so only a different dialog that is still
        // showing counts as a new prompt. Otherwise the result is null.
        Dialog before = ShadowDialog.getLatestDialog();
        host.start();
        host.advance(millis);
        Dialog latest = ShadowDialog.getLatestDialog();
        return latest != before && latest.isShowing() ? (AlertDialog) latest : null;
    }

    @Test
    public void shareOpensAChooserWithTheStoreLink() {
        host.start();
        host.click(R.id.share_button);
        Intent chooser = shadowOf(host.activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("Share", chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("text/plain", send.getType());
        assertEquals("Quran Offline", send.getStringExtra(Intent.EXTRA_SUBJECT));
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).startsWith(STORE));
    }

    @Test
    public void ratePromptComesFromTheThirdStartAndHonoursNotNowAndNever() {
        // The first two starts stay below the launch minimum, so no prompt appears even after
        // waiting.
        assertNull(startAndWait(2500));
        assertNull(startAndWait(2500));
        Dialog before = ShadowDialog.getLatestDialog();
        host.start();
        host.advance(1500);
        // No prompt 1500 ms into the third start, but one by 2100 ms: this bounds the initial
        // delay between the two.
        assertTrue(ShadowDialog.getLatestDialog() == before);
        host.advance(600);
        AlertDialog prompt = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(prompt.isShowing());
        assertEquals("Rate this app", shadowOf(prompt).getTitle().toString());
        assertEquals("Never", prompt.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        assertTrue(prompt.findViewById(R.id.rating_bar) instanceof RatingBar);
        SuccessTickView tick = prompt.findViewById(R.id.success_tick);
        // The bitmap takes the tick's laid-out size. More than 50 pixels in the stroke colour show
        // that the tick was really drawn.
        Bitmap drawn = Bitmap.createBitmap(tick.getWidth(), tick.getHeight(), Bitmap.Config.ARGB_8888);
        tick.draw(new Canvas(drawn));
        int strokePixels = 0;
        for (int x = 0; x < drawn.getWidth(); x++) {
            for (int y = 0; y < drawn.getHeight(); y++) {
                strokePixels += drawn.getPixel(x, y) == host.app.getColor(R.color.success_stroke_color) ? 1 : 0;
            }
        }
        assertTrue(strokePixels > 50);

        // Not now stores later_at, so the next start falls inside the remind days and shows
        // nothing.
        prompt.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        host.settle();
        assertEquals("Not now", prompt.getButton(DialogInterface.BUTTON_NEUTRAL).getText().toString());
        assertNull(startAndWait(2500));
        // Three days pass.
        host.app.getSharedPreferences("rating", Context.MODE_PRIVATE).edit()
                .putLong("later_at", System.currentTimeMillis() - TimeUnit.DAYS.toMillis(3)).commit();
        // With later_at backdated by 3 days, the prompt returns; the strict less-than in show lets
        // exactly the remind days pass.
        prompt = startAndWait(2500);
        // Never stores the flag, and the following start confirms the prompt stays away.
        prompt.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        host.settle();
        assertNull(startAndWait(2500));
    }

    @Test
    public void ratingOpensTheStoreWhenHighAndAMailWhenLow() {
        // A delay of 0 only counts the launch; the third start waits for the prompt.
        startAndWait(0);
        startAndWait(0);
        RatingBar stars = startAndWait(2500).findViewById(R.id.rating_bar);
        // The listener is called directly with fromUser true; 5 stars is at least 4, so the store
        // page opens.
        stars.getOnRatingBarChangeListener().onRatingChanged(stars, 5, true);
        assertEquals(STORE, shadowOf(host.activity).getNextStartedActivity().getDataString());

        // Clearing never re-arms the prompt. The count is already past the minimum and later_at is
        // unset, so the next start prompts.
        host.app.getSharedPreferences("rating", Context.MODE_PRIVATE).edit().putBoolean("never", false).commit();
        stars = startAndWait(2500).findViewById(R.id.rating_bar);
        // 2 stars is below 4, so a mailto intent to the feedback address opens instead.
        stars.getOnRatingBarChangeListener().onRatingChanged(stars, 2, true);
        assertEquals("mailto:feedback@app.example", shadowOf(host.activity).getNextStartedActivity().getDataString());
        // Any user rating sets never, so no further prompt appears.
        assertNull(startAndWait(2500));
    }

    @Test
    public void launchCountsCarryOverAnUpdate() {
        startAndWait(0);
        startAndWait(0);
        // The version changes before the third start, and the prompt still comes: the earlier
        // launches were kept.
        shadowOf(host.app.getPackageManager()).getInternalMutablePackageInfo(host.app.getPackageName()).versionCode = 2;
        assertTrue(startAndWait(2500) != null);
    }

    @Test
    public void fastScrollerDragScrollsTheListAndShowsTheSection() {
        host.start();
        ViewGroup scroller = host.activity.findViewById(R.id.fast_scroller);
        RecyclerView list = host.activity.findViewById(R.id.surah_list);
        long now = SystemClock.uptimeMillis();
        // Presses at the top of the scroller, then drags to half its height.
        scroller.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 0, 0));
        scroller.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 5, scroller.getHeight() / 2f, 0));
        host.advance(50);
        TextView bubble = (TextView) scroller.getChildAt(0);
        assertEquals(View.VISIBLE, bubble.getVisibility());
        // Half of 114 rows is index 57, which the bubble shows as the 1-based number 58.
        assertEquals("58", bubble.getText().toString());
        LinearLayoutManager rows = (LinearLayoutManager) list.getLayoutManager();
        assertTrue(rows.findFirstVisibleItemPosition() <= 57 && rows.findLastVisibleItemPosition() >= 57);
        // The first visible row is above 0, so the list really moved rather than already showing
        // that row.
        assertTrue(rows.findFirstVisibleItemPosition() > 0);

        scroller.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 5, scroller.getHeight() / 2f, 0));
        // Releasing hides the bubble as INVISIBLE, which keeps its space, not GONE.
        assertEquals(View.INVISIBLE, bubble.getVisibility());
    }
}
