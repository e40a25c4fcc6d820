/*
 * Pairs a PlayerController.PlaybackState with a surah number; the player bar switches surah on
 * NEXT or PREV and otherwise acts only when the number matches its own.
 */
package islamic.apps.bukhatir.quran.offline.mediaplayer;

public class PlayerStateChangeEvent {
    public final PlayerController.PlaybackState state;
    public final String surahNumber;

    public PlayerStateChangeEvent(PlayerController.PlaybackState state, String surahNumber) {
        this.state = state;
        this.surahNumber = surahNumber;
    }

}
