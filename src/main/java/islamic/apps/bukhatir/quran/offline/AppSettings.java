/*
 * Keeps the playback settings (repeat, shuffle, first-use flag, last surah number, name and end
 * time) in the private "settings" preferences behind static accessors. The constructor must run
 * before any accessor, because until then preferences is null and every call throws
 * NullPointerException; ApplicationMain.onCreate creates the instance for that. Every setter
 * writes with apply(), so a later read sees the new value at once while the disk write happens in
 * the background.
 */
package islamic.apps.bukhatir.quran.offline;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Locale;

/**
 * The app's settings, kept in SharedPreferences behind statics; any instance points them at the
 * application's preferences.
 */
public class AppSettings {

    /**
     * Preference keys; renaming one drops the value already stored under the old key.
     */
    private static final String REPEAT = "repeat", SHUFFLE = "shuffle", EXTRACTED = "extracted",
            LAST_SURAH_NUMBER = "last_surah_number", LAST_SURAH_NAME = "last_surah_name",
            LAST_SURAH_END_TIME = "last_surah_end_time";

    /**
     * Static, so the last constructor call decides which preferences every accessor uses.
     */
    private static SharedPreferences preferences;

    public AppSettings(Context context) {
        // The application context is used so that the static field never holds on to a short-lived
        // Activity.
        preferences = context.getApplicationContext().getSharedPreferences("settings", Context.MODE_PRIVATE);
    }

    public static boolean isOnRepeat() {
        return preferences.getBoolean(REPEAT, false);
    }

    public static void setOnRepeat(boolean onRepeat) {
        preferences.edit().putBoolean(REPEAT, onRepeat).apply();
    }

    public static boolean isOnShuffle() {
        return preferences.getBoolean(SHUFFLE, false);
    }

    public static void setOnShuffle(boolean onShuffle) {
        preferences.edit().putBoolean(SHUFFLE, onShuffle).apply();
    }

    /**
     * Set once the player bar has been used; until then the bar shows the first surah's length.
     */
    public static boolean isExtracted() {
        return preferences.getBoolean(EXTRACTED, false);
    }

    public static void setExtracted() {
        preferences.edit().putBoolean(EXTRACTED, true).apply();
    }

    /**
     * The 1-based number of the last surah, "1" before anything was played.
     */
    public static String getLastSurahNumber() {
        return preferences.getString(LAST_SURAH_NUMBER, "1");
    }

    public static void setLastSurahNumber(String surahNumber) {
        preferences.edit().putString(LAST_SURAH_NUMBER, surahNumber).apply();
    }

    public static String getLastSurahName() {
        // Empty until a surah has been played, unlike the number, which defaults to "1".
        return preferences.getString(LAST_SURAH_NAME, "");
    }

    public static void setLastSurahName(String surahName) {
        preferences.edit().putString(LAST_SURAH_NAME, surahName).apply();
    }

    /**
     * Stored as text, with the empty string when nothing was saved.
     */
    public static String getLastSurahNameEndTime() {
        return preferences.getString(LAST_SURAH_END_TIME, "");
    }

    public static void setLastSurahNameEndTime(String endTime) {
        preferences.edit().putString(LAST_SURAH_END_TIME, endTime).apply();
    }

    public static Locale getLocale() {
        // Read from the device on every call and never stored.
        return Locale.getDefault();
    }
}
