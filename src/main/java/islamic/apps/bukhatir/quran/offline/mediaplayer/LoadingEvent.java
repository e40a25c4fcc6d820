/*
 * Tells subscribers to show the loading state when the flag is true and to hide it when false.
 */
package islamic.apps.bukhatir.quran.offline.mediaplayer;

public class LoadingEvent {
    public boolean loading;

    public LoadingEvent(boolean isLoading) {
        loading = isLoading;
    }
}
