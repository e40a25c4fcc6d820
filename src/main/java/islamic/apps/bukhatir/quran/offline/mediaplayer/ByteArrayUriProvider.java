package islamic.apps.bukhatir.quran.offline.mediaplayer;

import android.net.Uri;

/**
 * Names an in-memory source by its length and identity, since the bytes have no file of their own.
 */
class ByteArrayUriProvider {

    Uri toUri(byte[] data) {
        return Uri.parse("bytes://" + Integer.toHexString(System.identityHashCode(data)) + "/" + data.length);
    }
}
