package islamic.apps.bukhatir.quran.offline;

import android.app.Application;
import android.graphics.Color;

import java.util.HashMap;
import java.util.Map;

/**
 * Sets up the settings before any screen reads them, and holds the badge colour of each row.
 */
public class ApplicationMain extends Application {

    private static final int[] badgeColors = {
            Color.parseColor("#2E7D32"), Color.parseColor("#1565C0"), Color.parseColor("#AD1457"),
            Color.parseColor("#EF6C00"), Color.parseColor("#6A1B9A"), Color.parseColor("#00838F")};

    /**
     * Adapter position to badge colour, one entry for each of the 114 rows.
     */
    public static final Map<Integer, Integer> colorMap = new HashMap<>();

    static {
        // The 114 rows cycle through the six colours, so position 7 gets the second colour (7 % 6
        // = 1).
        for (int position = 0; position < 114; position++) {
            colorMap.put(position, badgeColors[position % badgeColors.length]);
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The constructor sets AppSettings' static preferences. This runs before any activity's
        // onCreate, so the activities can read the settings.
        new AppSettings(this);
    }
}
