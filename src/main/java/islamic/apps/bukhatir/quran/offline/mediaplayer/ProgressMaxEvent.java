/*
 * Carries the seek bar maximum for one surah; the bar applies it only when surahKey matches its
 * current surah.
 */
package islamic.apps.bukhatir.quran.offline.mediaplayer;

public class ProgressMaxEvent {
    public final int max;
    public final String surahKey;

    public ProgressMaxEvent(int max, String surahKey) {
        this.max = max;
        this.surahKey = surahKey;
    }

}
