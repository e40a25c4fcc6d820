/*
 * Click handler for one surah row. It ensures the shared surah list is loaded and picks the surah
 * at the holder's current adapter position. It then saves the number and name in AppSettings,
 * marks the row as playing, sets the player as playing, refreshes the list and queues a
 * PlaySurahRunnable on the single-thread executor. Any exception aborts the click silently.
 */
package islamic.apps.bukhatir.quran.offline.adapter;

import android.view.View;

import islamic.apps.bukhatir.quran.offline.AppSettings;
import islamic.apps.bukhatir.quran.offline.database.QuranDatabase;
import islamic.apps.bukhatir.quran.offline.mediaplayer.TaskExecutor;
import islamic.apps.bukhatir.quran.offline.model.Surah;

class SurahClickListener implements View.OnClickListener {

    final SurahAdapter.SurahViewHolder holder;
    final SurahAdapter adapter;
    /**
     * The 1-based position string from binding; it is stored as the last surah number and becomes
     * the adapter's playingId.
     */
    final String surahId;

    SurahClickListener(SurahAdapter surahAdapter, SurahAdapter.SurahViewHolder surahViewHolder,
                              String id) {
        adapter = surahAdapter;
        holder = surahViewHolder;
        surahId = id;
    }

    @Override
    public void onClick(View view) {
        // Every step sits inside this try, so a failure at any point skips the remaining updates
        // and playback.
        try {

            // Reloads from the database if the shared list was never set or is empty, so the
            // lookup below has data.
            if (SurahAdapter.surahList == null || SurahAdapter.surahList.isEmpty())
                SurahAdapter.surahList = new QuranDatabase(adapter.activity).getSurahs();

            // The surah is looked up by the holder's position at click time, not by surahId. If
            // the holder has no position (-1), get throws and the click is dropped by the catch.
            Surah surah = SurahAdapter.surahList.get(holder.getAdapterPosition());

            //Remember the last surah number
            AppSettings.setLastSurahNumber(surahId);

            //Mark the selected surah as the playing one
            adapter.playingId = surahId;

            //Remember the selected surah name
            AppSettings.setLastSurahName(surah.getName());

            //Update the playing status
            adapter.activity.playerController.setPlaying(true);

            //Update the interface
            adapter.activity.adapter.notifyDataSetChanged();

            //Start playback on the background executor
            TaskExecutor.getInstance().getSingleThreadExecutor().execute(new PlaySurahRunnable(this, surah));

        } catch (Exception ignored) {}
    }

}
