/*
 * Records every sound the app loads by installing a Robolectric media-info provider that logs each
 * data source it is asked about and answers for all of them.
 */
package co.wellalio.makeup_girls.lite;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** Lets every raw sound load under Robolectric and records which ones the app plays. */
final class Sounds {
    private final List<DataSource> _played = new ArrayList<>();

    Sounds() {
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> {
            _played.add(dataSource);
            // Each sound gets a 100 ms duration and no preparation delay, so any raw resource
            // loads.
            return new ShadowMediaPlayer.MediaInfo(100, 0);
        });
    }

    boolean played(int rawId) {
        Context app = RuntimeEnvironment.getApplication();
        // Raw sounds load by an android.resource URI built from the package and the id, so a match
        // means that id was loaded.
        return _played.contains(DataSource.toDataSource("android.resource://" + app.getPackageName() + "/" + rawId));
    }

    void clear() {
        _played.clear();
    }
}
