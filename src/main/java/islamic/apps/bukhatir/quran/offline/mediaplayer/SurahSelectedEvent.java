/*
 * Names a surah by number; the player bar makes it current and scrolls its row into view.
 */
package islamic.apps.bukhatir.quran.offline.mediaplayer;

public class SurahSelectedEvent {
    public final String surahNumber;

    public SurahSelectedEvent(String surahNumber) {
        this.surahNumber = surahNumber;
    }

}
