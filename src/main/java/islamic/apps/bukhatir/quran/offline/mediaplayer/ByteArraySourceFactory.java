/*
 * Supplies ExoPlayer with one shared ByteArrayDataSource. Every createDataSource call returns the
 * same instance given at construction, so all reads come from that one byte array.
 */
package islamic.apps.bukhatir.quran.offline.mediaplayer;

import com.google.android.exoplayer2.upstream.ByteArrayDataSource;
import com.google.android.exoplayer2.upstream.DataSource;

class ByteArraySourceFactory implements DataSource.Factory {
    final PlayerController controller;
    final ByteArrayDataSource dataSource;

    ByteArraySourceFactory(PlayerController controller, ByteArrayDataSource dataSource) {
        this.controller = controller;
        this.dataSource = dataSource;
    }

    @Override
    public DataSource createDataSource() {
        return dataSource;
    }
}
