/*
 * RecyclerView adapter for the surah list. Each row shows the name, an Arabic name where the
 * layout has one, the reference number, a recitation length from the durations table and a play or
 * pause icon. The row whose 1-based position string equals playingId is highlighted and shows
 * pause while playerController reports playing. Every bound row gets a SurahClickListener, which
 * updates playingId, calls notifyDataSetChanged and starts playback in the background. surahList
 * is static, so every instance and SurahClickListener read the same list.
 */
package islamic.apps.bukhatir.quran.offline.adapter;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.futuremind.recyclerviewfastscroll.SectionTitleProvider;

import islamic.apps.bukhatir.quran.offline.AppSettings;
import islamic.apps.bukhatir.quran.offline.ApplicationMain;
import islamic.apps.bukhatir.quran.offline.QuranActivity;
import islamic.apps.bukhatir.quran.offline.database.QuranDatabase;
import islamic.apps.bukhatir.quran.offline.mediaplayer.TimeUtils;
import islamic.apps.bukhatir.quran.offline.model.Surah;
import islamic.apps.salah.bukhatir.quran.offline.R;

import java.text.NumberFormat;
import java.util.Arrays;
import java.util.List;

public class SurahAdapter extends RecyclerView.Adapter<SurahAdapter.SurahViewHolder> implements SectionTitleProvider {

    /**
     * Gives access to playerController for the play/pause icon and serves as the context for
     * drawables.
     */
    final QuranActivity activity;

    /**
     * Static and shared with SurahClickListener, which reloads it from QuranDatabase when it is
     * null or empty. The constructor and setSurahs both replace it.
     */
    public static List<Surah> surahList;
    /**
     * Holds the 1-based position of the playing surah as a string. It starts from
     * AppSettings.getLastSurahNumber() and is compared against position + 1 during binding.
     */
    public String playingId;
    /**
     * Set during binding to the 0-based position of the highlighted row.
     */
    private int playingPosition;
    /**
     * Uses the default locale, so section titles follow that locale's digits and grouping.
     */
    private NumberFormat numberFormat = NumberFormat.getInstance();

    /**
     * ARGB colour with alpha 0x59, so the highlight is only partly opaque.
     */
    private static final int highlightColor = Color.parseColor("#59DEB651");
    /**
     * Fully transparent, so rows that are not playing show whatever lies beneath them.
     */
    private static final int plainColor = Color.parseColor("#00000000");

    public SurahAdapter self;

    public SurahAdapter(QuranActivity quranActivity, List<Surah> list) {
        activity = quranActivity;
        surahList = list;
        self = this;
        playingId = AppSettings.getLastSurahNumber();
    }



    @Override
    public String getSectionTitle(int position) {
        // The fast-scroll bubble shows the 1-based number; for example, position 0 gives "1".
        return numberFormat.format(position + 1);
    }

    public void reset() {
    }

    /**
     * Recitation length of each surah, indexed by surah number minus one, formatted by TimeUtils
     */
    public static final List<Integer> durations = Arrays.asList(
            52520, 6819940, 3906440, 4051200, 2973360, 3152660, 3787680, 1383720, 2665460, 1853640, 2063100,
            1848740, 901320, 985760, 765320, 1954140, 1587480, 1563700, 981820, 1292120, 1259700, 1304300,
            1133900, 1382900, 937380, 1495300, 1275100, 1481640, 1026440, 867460, 1009500, 447920, 1439040,
            933420, 918100, 786960, 1122500, 883680, 1411040, 1436380, 872180, 939680, 1045540, 459780, 551380,
            650700, 617820, 600380, 379160, 470160, 435820, 371480, 408200, 390860, 546260, 546540, 639600,
            533700, 493660, 385520, 242620, 182760, 197380, 257020, 292180, 268920, 345320, 374140, 319800,
            258320, 236680, 277460, 208400, 269600, 198600, 270800, 253960, 229340, 228120, 164940, 118900,
            96820, 228680, 129000, 139680, 79740, 76900, 105120, 171780, 90380, 63680, 90220, 51600, 30960,
            44160, 79440, 41900, 109440, 46260, 60560, 46800, 39780, 19140, 39380, 33680, 28540, 35160,
            17940, 30340, 24420, 29280, 16520, 25260, 36180);

    /**
     * Fills one row: the name, the optional Arabic name, the reference, the duration, the
     * highlight, the icon, the tint and the click listener, in that order.
     */
    @Override
    public synchronized void onBindViewHolder(final SurahViewHolder viewHolder, int position) {

        Surah surah = surahList.get(position);

        // Set surah name
        TextView textView = viewHolder.nameText;
        textView.setText(surah.getName());

        //Set surah name in Arabic if
        //the layout has a view for it
        if (viewHolder.arabicNameText != null) {
            // The Arabic name is looked up by the same position as surahList, so both lists must
            // share the same order.
            Surah arabicSurah = QuranDatabase.getArabicSurahs().get(position);
            viewHolder.arabicNameText.setText(arabicSurah.getName());
        }

        // Set ID
        textView = viewHolder.referenceText;
        // The trimmed id must parse as an integer from 1 to 114, because it indexes the 114-entry
        // durations list. For example, " 2" parses to 2, which reads index 1. A non-numeric id
        // throws NumberFormatException.
        final String reference = surah.getFormattedId().trim();
        textView.setText(reference);

        // Set time
        textView = viewHolder.timeText;
        int currentDuration = durations.get(Integer.parseInt(reference) - 1);
        String time = TimeUtils.formatTime(currentDuration);
        textView.setText(time);

        // Switches back to the reference view so that its background can be tinted below.
        textView = viewHolder.referenceText;

        // The 1-based position string is both compared with playingId and handed to
        // SurahClickListener as the id; for example, position 4 gives "5".
        String currentPosition = String.valueOf(position + 1);
        if (playingId.equals(currentPosition)) {
            viewHolder.itemLayout.setBackgroundColor(highlightColor);

            //Update the current position
            playingPosition = position;

            //Display play or pause image based on playing status
            if (activity.playerController.isPlaying()) {
                // Only the playing row can show pause, and it does so only while playback is
                // running.
                viewHolder.playButton.setImageDrawable(ContextCompat.getDrawable(activity,
                        R.drawable.pause));
            } else {
                viewHolder.playButton.setImageDrawable(ContextCompat.getDrawable(activity,
                        R.drawable.play));
            }
        } else {
            // Rows that are not playing are reset explicitly, because a reused holder may still
            // carry the highlight and the pause icon.
            viewHolder.itemLayout.setBackgroundColor(plainColor);
            viewHolder.playButton.setImageDrawable(ContextCompat.getDrawable(activity,
                    R.drawable.play));
        }

        //Tint the background of the reference TextView
        GradientDrawable bgShape = (GradientDrawable) textView.getBackground();
        // The reference background must be a GradientDrawable, or the cast throws. colorMap must
        // yield a colour for every position.
        bgShape.setColor(ApplicationMain.colorMap.get(position));

        //Play when any item is clicked
        viewHolder.itemLayout.setOnClickListener(new SurahClickListener(this, viewHolder,
                currentPosition));
    }

    public void setSurahs(List<Surah> surahs) {
        // Replaces the shared static list and then redraws every row.
        surahList = surahs;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // A null list shows zero rows instead of throwing.
        return surahList == null ? 0 : surahList.size();
    }

    @Override
    public long getItemId(int position) {
        // The item id is simply the position.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Each position gets its own view type, so RecyclerView reuses a holder only for the same
        // position.
        return position + 1;
    }

    // inflates the row layout from xml when needed
    @Override
    public synchronized SurahViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The third argument, false, leaves attaching the row view to RecyclerView.
        View surahView = LayoutInflater.from(parent.getContext()).inflate(R.layout.quran_group_item_card
                , parent, false);
        return new SurahViewHolder(surahView);
    }

    /**
     * Caches the row's views. arabicNameText is null when the layout has no view with that id, and
     * binding checks for this.
     */
    public class SurahViewHolder extends RecyclerView.ViewHolder {

        public TextView nameText;
        public TextView timeText;
        public TextView arabicNameText;
        public TextView referenceText;
        public View itemLayout;
        public ImageView playButton;

        public SurahViewHolder(View view) {
            super(view);
            nameText = view.findViewById(R.id.surah_name);
            timeText = view.findViewById(R.id.time);
            arabicNameText = view.findViewById(R.id.surah_name_arabic);
            referenceText = view.findViewById(R.id.txtReference);

            itemLayout = view.findViewById(R.id.eelativeLayout);
            playButton = view.findViewById(R.id.playButton);
        }
    }


}
