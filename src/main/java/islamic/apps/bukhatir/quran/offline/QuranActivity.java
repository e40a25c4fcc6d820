/*
 * Builds the main screen in onCreate. The surah list comes from QuranDatabase. The player bar
 * shows the surah from the notification's extras, or else the one last saved in AppSettings.
 * Search listeners, header toggles, sharing and the rating launcher are wired from there.
 * playSurah is the shared path for starting a surah: it saves it to AppSettings, marks it in the
 * adapter, scrolls to its row and restarts playback. closeSearch and onBackPressed work together
 * so that Back first dismisses an open search. Playback is stopped only when the activity really
 * finishes.
 */
package islamic.apps.bukhatir.quran.offline;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.arlib.floatingsearchview.FloatingSearchView;
import com.futuremind.recyclerviewfastscroll.FastScroller;

import islamic.apps.bukhatir.quran.offline.adapter.SurahAdapter;
import islamic.apps.bukhatir.quran.offline.database.QuranDatabase;
import islamic.apps.bukhatir.quran.offline.mediaplayer.PlayerBarController;
import islamic.apps.bukhatir.quran.offline.model.Surah;
import islamic.apps.bukhatir.quran.offline.search.SearchSuggestions;
import islamic.apps.salah.bukhatir.quran.offline.R;

/**
 * The main screen: the list of the surahs, the player bar, the search view and the header's
 * buttons.
 */
public class QuranActivity extends Activity {

    /**
     * Tints for the header toggles: white when the setting is on, gray when it is off.
     */
    static final int colorWhite = Color.parseColor("#FFFFFF"), colorGray = Color.parseColor("#808080");

    /**
     * Read by other classes; playSurah sets its playingId to the playing surah's number.
     */
    public SurahAdapter adapter;
    public PlayerBarController playerController;
    FloatingSearchView searchView;
    ImageView repeatButton, shuffleButton;
    /**
     * True while the search view slides out.
     */
    boolean isSearchLocked;
    private RecyclerView surahList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quran);

        surahList = findViewById(R.id.surah_list);
        surahList.setLayoutManager(new LinearLayoutManager(this));
        // QuranDatabase reads its assets only on the first construction, so building it here again
        // on recreation costs no second read.
        adapter = new SurahAdapter(this, new QuranDatabase(this).getSurahs());
        surahList.setAdapter(adapter);
        ((FastScroller) findViewById(R.id.fast_scroller)).setRecyclerView(surahList);

        // Opened from the notification, the bar shows the surah that the service plays.
        Intent intent = getIntent();
        String surahNumber = intent.getStringExtra("SURAH_KEY");
        String surahTitle = intent.getStringExtra("DISPLAY_KEY");
        // If either extra is missing, both values come from settings, so a number and a name from
        // different sources are never mixed. Before anything has been played this gives "1" and an
        // empty name.
        if (surahNumber == null || surahTitle == null) {
            surahNumber = AppSettings.getLastSurahNumber();
            surahTitle = AppSettings.getLastSurahName();
        }
        playerController = new PlayerBarController(this, findViewById(R.id.player_bar), surahNumber, surahTitle);

        new SearchSuggestions(this);
        searchView = findViewById(R.id.search_view);
        searchView.setOnSearchListener(new SearchActionListener(this));
        searchView.setOnFocusChangeListener(new SearchFocusListener(this));
        searchView.setOnHomeActionClickListener(new SearchNavigationListener(this));
        searchView.setOnQueryChangeListener(new SearchQueryListener(this));
        searchView.setOnSuggestionsOpenListener(new SearchOpenListener(this));
        findViewById(R.id.search_button).setOnClickListener(new SearchButtonClickListener(this));

        repeatButton = findViewById(R.id.repeat_button);
        // The toggles start from the stored state; their click listeners change it afterwards.
        repeatButton.setColorFilter(AppSettings.isOnRepeat() ? colorWhite : colorGray);
        repeatButton.setOnClickListener(new RepeatToggleListener(this));
        shuffleButton = findViewById(R.id.shuffle_button);
        shuffleButton.setColorFilter(AppSettings.isOnShuffle() ? colorWhite : colorGray);
        shuffleButton.setOnClickListener(new ShuffleToggleListener(this));
        findViewById(R.id.share_button).setOnClickListener(new ShareClickListener(this));

        new RatePromptLauncher(this).run();
    }

    /**
     * Plays the surah at this 1-based position, as a tap on its row does.
     */
    void playSurah(int position) {
        // The position is 1-based, so position 2 reads index 1 and saves "2". Position 0, or one
        // past the list's end, throws IndexOutOfBoundsException.
        Surah surah = SurahAdapter.surahList.get(position - 1);
        String surahNumber = String.valueOf(position);
        // Saved before playback starts, so the next launch without extras shows this surah in the
        // bar.
        AppSettings.setLastSurahNumber(surahNumber);
        AppSettings.setLastSurahName(surah.getName());
        // playingId must be set before notifyDataSetChanged so that the rebind marks the right
        // row.
        adapter.playingId = surahNumber;
        playerController.setPlaying(true);
        adapter.notifyDataSetChanged();
        // The scroll takes the 0-based index, unlike playSurah's argument.
        scrollToPosition(position - 1);
        playerController.restartPlayback(surahNumber, surah.getName());
    }

    public void scrollToPosition(int position) {
        surahList.scrollToPosition(position);
    }

    /**
     * Slides the search view out and leaves it unfocused and empty.
     */
    void closeSearch() {
        // Returns early while a slide-out is already running or the view is hidden, so a second
        // Back or tap does not start a second slide.
        if (isSearchLocked || searchView.getVisibility() != View.VISIBLE) {
            return;
        }
        // The deltas are in pixels from the laid-out position: 600 to the right and 500 down over
        // 250 ms, at constant speed.
        Animation animation = new PathAnimation(0.0F, 600.0F, 0.0F, 500.0F);
        animation.setInterpolator(new LinearInterpolator());
        animation.setDuration(250);
        animation.setAnimationListener(new SearchHideAnimationListener(this));
        searchView.startAnimation(animation);
        // The reset is posted, so it runs on the view's thread after this call returns, while the
        // slide is already running.
        searchView.post(new SearchResetRunnable(this));
    }

    @Override
    public void onBackPressed() {
        // While the search is visible, Back only closes it. The activity handles Back only when
        // the search is hidden.
        if (searchView.getVisibility() == View.VISIBLE) {
            closeSearch();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        // isFinishing is false when the activity is recreated, for example on a configuration
        // change, so playback goes on then and stops only on a real exit.
        if (isFinishing()) {
            playerController.stopPlayback();
        }
        super.onDestroy();
    }
}
