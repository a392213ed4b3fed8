/*
 * Drives PlayerActivity through Robolectric with resources giving three tracks per album, links
 * under media_server and download folders under Anachid. Helpers open the screen with
 * AlbumsActivity's extras, tap or long-press rows and read row text. lisible registers a source so
 * the shadow player can prepare it, and lecteur follows the latest player created. Within one test
 * the database lasts across screens, so a favourite set on one instance shows on the next.
 */
package apps.islam.anachid.ahmed.bukhatir;

import android.app.DownloadManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.IOException;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowMediaPlayer.State.*;

@RunWith(RobolectricTestRunner.class)
public class PlayerActivityTest {

    /**
     * Shadow of the most recent MediaPlayer, replaced each time jouer creates a new one.
     */
    private ShadowMediaPlayer lecteur;

    @Before
    public void capter() {
        // Set before each test so the first player made is captured.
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
        // Idling the main looper lets posted click work run before the test checks state.
        shadowOf(liste(player)).performItemClick(position);
        shadowOf(getMainLooper()).idle();
    }

    private static void appuyer(PlayerActivity player, int position) {
        ListView liste = liste(player);
        // Calls the listener directly with a null view; PlayerActivity's listener only uses the
        // position.
        liste.getOnItemLongClickListener().onItemLongClick(liste, null, position, position);
        shadowOf(getMainLooper()).idle();
    }

    private static String ligne(PlayerActivity player, int position) {
        return ((TextView) liste(player).getAdapter().getView(position, null, liste(player))).getText().toString();
    }

    private static DataSource lisible(String source) {
        DataSource dataSource = DataSource.toDataSource(source);
        // A duration of 1000 ms and no preparation delay, so prepare completes at once and start
        // reaches STARTED.
        ShadowMediaPlayer.addMediaInfo(dataSource, new ShadowMediaPlayer.MediaInfo(1000, 0));
        return dataSource;
    }

    @Test
    public void listsTheAlbumTracksOnceAndPlaysThemOnline() {
        // Opening twice still gives three rows, so the tracks are stored only on first use.
        ouvrir(0, true);
        PlayerActivity player = ouvrir(0, true);
        assertEquals(3, liste(player).getCount());

        // Row 1 of the first album maps to ar/track2.mp3 on the server.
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

        // No file exists on disk; the registered media info is enough for the shadow player.
        DataSource fichier = lisible(dossier + "song1.mp3");
        taper(player, 0);
        assertEquals(fichier, lecteur.getDataSource());
        assertEquals(STARTED, lecteur.getState());

        // setDataSource on this source throws IOException, which jouer turns into the msgLecture
        // alert.
        ShadowMediaPlayer.addException(DataSource.toDataSource(dossier + "song2.mp3"), new IOException());
        taper(player, 1);
        assertEquals(player.getString(R.string.msgLecture),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void aLongPressMarksAndUnmarksAFavouriteThatLasts() {
        // The first screen's long press is checked on a second instance, so the mark must be
        // stored, not held in memory.
        appuyer(ouvrir(0, true), 2);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.favori_ajoute), ShadowToast.getTextOfLatestToast());

        PlayerActivity player = ouvrir(0, true);
        assertEquals("★ Track 3", ligne(player, 2));
        assertEquals("Track 2", ligne(player, 1));
        appuyer(player, 2);
        assertEquals(player.getString(R.string.favori_retire), ShadowToast.getTextOfLatestToast());
        assertEquals("Track 3", ligne(player, 2));
    }

    @Test
    public void theFavouritesItemListsOnlyFavouritesWithTheirCountAndGoesBack() {
        PlayerActivity player = ouvrir(1, true);
        // Album 1 has no favourites yet, so the filtered list is empty and the subtitle reads 0.
        shadowOf(player).clickMenuItem(R.id.favoris);
        assertEquals(0, liste(player).getCount());
        assertEquals("Favourites: 0", player.getSupportActionBar().getSubtitle());

        shadowOf(player).clickMenuItem(R.id.favoris);
        assertEquals(3, liste(player).getCount());
        // Marks Song 2 from the full list, then switches back to the favourites view.
        appuyer(player, 1);
        shadowOf(player).clickMenuItem(R.id.favoris);
        assertEquals(1, liste(player).getCount());
        assertEquals("★ Song 2", ligne(player, 0));
        assertEquals("Favourites: 1", player.getSupportActionBar().getSubtitle());

        DataSource url = lisible(player.getString(R.string.media_server) + "en/song2.mp3");
        // Row 0 of the favourites list plays Song 2's link, since medias holds the filtered list.
        taper(player, 0);
        assertEquals(url, lecteur.getDataSource());

        // Unmarking inside the favourites view removes the row at once.
        appuyer(player, 0);
        assertEquals(0, liste(player).getCount());
        shadowOf(player).clickMenuItem(R.id.favoris);
        // Leaving the view clears the subtitle, and Song 2 returns without its star.
        assertNull(player.getSupportActionBar().getSubtitle());
        assertEquals("Song 2", ligne(player, 1));
    }

    @Test
    public void theDownloadItemEnqueuesEveryTrackIntoTheAlbumFolder() {
        PlayerActivity player = ouvrir(0, true);
        shadowOf(player).clickMenuItem(R.id.telecharger);

        ShadowDownloadManager manager = shadowOf((DownloadManager) player.getSystemService(DownloadManager.class));
        // One request per track, enqueued in list order, each from its server link to the same
        // file name under Anachid/anachid_ar.
        assertEquals(3, manager.getRequestCount());
        String[] fichiers = {"track1.mp3", "track2.mp3", "track3.mp3"};
        File dossier = new File(Environment.getExternalStorageDirectory(), "Anachid/anachid_ar");
        for (int i = 0; i < 3; i++) {
            ShadowDownloadManager.ShadowRequest request = shadowOf(manager.getRequest(i));
            assertEquals(Uri.parse(player.getString(R.string.media_server) + "ar/" + fichiers[i]), request.getUri());
            assertEquals(Uri.fromFile(new File(dossier, fichiers[i])), request.getDestination());
        }
    }
}
