package islamic.apps.bukhatir.quran.offline.mediaplayer;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;

public class TimeUtils {

    // Format a duration in milliseconds as mm:ss or hh:mm:ss
    @SuppressLint("DefaultLocale")
    public static String formatTime(long milliseconds) {
        long seconds = milliseconds / 1000;
        long minutes = seconds / 60;
        long hours = minutes / 60;
        minutes = minutes % 60;
        seconds = seconds % 60;
        return hours != 0
            ? String.format("%2d:%02d:%02d", hours, minutes, seconds)
            : String.format("%02d:%02d", minutes, seconds);
    }

    public static String padToThreeDigits(String surahNumber) {
        if (surahNumber.length() == 1) {
            return "00" + surahNumber;
        } else if (surahNumber.length() == 2) {
            return "0" + surahNumber;
        }
        return surahNumber;
    }

    /**
     * Check if the ForegroundService is running in the background
     *
     * @param activity The current activity to query the active services
     * @return True if {@link ForegroundService} is running in the background, false otherwise
     */
    public static boolean isServiceRunning(Activity activity) {
        ActivityManager manager =
                (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
        if (manager != null) {
            for (ActivityManager.RunningServiceInfo runningService : manager
                    .getRunningServices(Integer.MAX_VALUE)) {
                if (ForegroundService.class.getName().equals(runningService.service.getClassName())) {
                    return true;
                }
            }
        }
        return false;
    }
}
