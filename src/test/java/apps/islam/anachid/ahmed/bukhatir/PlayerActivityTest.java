package apps.islam.anachid.ahmed.bukhatir;

import android.content.Intent;
import android.os.Environment;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.IOException;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowMediaPlayer.State.*;

@RunWith(RobolectricTestRunner.class)
public class PlayerActivityTest {

    private ShadowMediaPlayer lecteur;

    @Before
    public void capter() {
        ShadowMediaPlayer.setCreateListener((player, shadow) -> lecteur = shadow);
    }

    /** Opens the player with the extras AlbumsActivity gives it. */
    private static PlayerActivity ouvrir(int album, boolean online) {
        Intent intent = new Intent().putExtra("position_album", album).putExtra("conxORnot", online);
        return Robolectric.buildActivity(PlayerActivity.class, intent).setup().get();
    }

    private static ListView liste(PlayerActivity player) {
        return player.findViewById(R.id.listView);
    }

    private static void taper(PlayerActivity player, int position) {
        shadowOf(liste(player)).performItemClick(position);
        shadowOf(getMainLooper()).idle();
    }

    private static DataSource lisible(String source) {
        DataSource dataSource = DataSource.toDataSource(source);
        ShadowMediaPlayer.addMediaInfo(dataSource, new ShadowMediaPlayer.MediaInfo(1000, 0));
        return dataSource;
    }

    @Test
    public void listsTheAlbumTracksOnceAndPlaysThemOnline() {
        ouvrir(0, true);
        PlayerActivity player = ouvrir(0, true);
        assertEquals(3, liste(player).getCount());

        DataSource url = lisible(player.getString(R.string.media_server) + "ar/track2.mp3");
        taper(player, 1);
        assertEquals(url, lecteur.getDataSource());
        assertEquals(STARTED, lecteur.getState());
        assertEquals("Track 2", ((TextView) player.findViewById(R.id.titre)).getText().toString());

        player.findViewById(R.id.pause).performClick();
        assertEquals(PAUSED, lecteur.getState());
        player.findViewById(R.id.pause).performClick();
        assertEquals(STARTED, lecteur.getState());
    }

    @Test
    public void playsTheDownloadedFileAndAlertsWhenItCannotBeOpened() {
        PlayerActivity player = ouvrir(1, false);
        String dossier = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Anachid/anachid_en/";

        DataSource fichier = lisible(dossier + "song1.mp3");
        taper(player, 0);
        assertEquals(fichier, lecteur.getDataSource());
        assertEquals(STARTED, lecteur.getState());

        ShadowMediaPlayer.addException(DataSource.toDataSource(dossier + "song2.mp3"), new IOException());
        taper(player, 1);
        assertEquals(player.getString(R.string.msgLecture),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }
}
