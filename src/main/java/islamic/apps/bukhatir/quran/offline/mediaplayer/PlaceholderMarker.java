/*
 * Declares an empty package-private class with no fields or methods.
 */
package islamic.apps.bukhatir.quran.offline.mediaplayer;

class PlaceholderMarker {
}
