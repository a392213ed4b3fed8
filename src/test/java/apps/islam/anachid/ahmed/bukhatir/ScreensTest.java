/*
 * Walks the launcher, the albums screen, its online-or-downloaded choice and the two text screens,
 * starting each screen with the exact intent the previous one produced. ouvrir taps a launcher
 * button and builds the started activity; choisir taps an album and a dialog button and returns
 * what was started, or null; message reads the newest dialog. Storage and network are set per test
 * to reach each branch.
 */
package apps.islam.anachid.ahmed.bukhatir;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    /**
     * Built anew for each test, since JUnit creates one instance per test method.
     */
    private final MainActivity main = Robolectric.setupActivity(MainActivity.class);

    /** Taps a launcher button and opens the screen it starts, with the intent it starts it with. */
    private <T extends android.app.Activity> T ouvrir(int bouton, Class<T> screen) {
        main.findViewById(bouton).performClick();
        // Building from the started intent rather than a new one carries the launcher's extras,
        // such as conxORnot, into the opened screen.
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Taps an album, then one button of the choice. */
    private Intent choisir(AlbumsActivity albums, int position, int bouton) {
        shadowOf((ListView) albums.findViewById(R.id.listView)).performItemClick(position);
        // The first idle lets the choice dialog show; the second lets the button's work, such as a
        // second alert, run.
        shadowOf(getMainLooper()).idle();
        ShadowAlertDialog.getLatestAlertDialog().getButton(bouton).performClick();
        shadowOf(getMainLooper()).idle();
        // Null when the choice started nothing.
        return shadowOf(albums).getNextStartedActivity();
    }

    private static String message() {
        // After a refused choice the newest dialog is the alert, not the choice, so this reads the
        // alert's text.
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    @Test
    public void launcherOpensEachScreen() {
        // isFinishing false means each screen stayed open with the extras the launcher gives it.
        assertFalse(ouvrir(R.id.albums, AlbumsActivity.class).isFinishing());
        assertFalse(ouvrir(R.id.about, AboutAppActivity.class).isFinishing());
        assertFalse(ouvrir(R.id.copyright, CopyrightActivity.class).isFinishing());
    }

    @Test
    public void albumsListsBothTitlesAndATapAsksHowToPlay() {
        ListView list = ouvrir(R.id.albums, AlbumsActivity.class).findViewById(R.id.listView);
        assertEquals(2, list.getCount());
        // Row 0 shows anachid_ar and row 1 anachid_en, matching position_album 0 and 1 in
        // PlayerActivity.
        assertEquals(main.getString(R.string.anachid_ar), ((TextView) list.getAdapter().getView(0, null, list)).getText().toString());
        assertEquals(main.getString(R.string.anachid_en), ((TextView) list.getAdapter().getView(1, null, list)).getText().toString());

        shadowOf(list).performItemClick(1);
        shadowOf(getMainLooper()).idle();
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertEquals(main.getString(R.string.message_conxORnot), message());
    }

    @Test
    public void onlineNeedsANetwork() {
        AlbumsActivity albums = ouvrir(R.id.albums, AlbumsActivity.class);
        ConnectivityManager cm = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, the positive, online button starts nothing and shows
        // no_connexion.
        shadowOf(cm).setActiveNetworkInfo(null);
        assertNull(choisir(albums, 0, AlertDialog.BUTTON_POSITIVE));
        assertEquals(main.getString(R.string.no_connexion), message());
    }

    @Test
    public void onlineWithANetworkOpensThePlayer() {
        // With the shadow's default network, online opens the player with the tapped position and
        // conxORnot true.
        Intent player = choisir(ouvrir(R.id.albums, AlbumsActivity.class), 1, AlertDialog.BUTTON_POSITIVE);
        assertEquals(PlayerActivity.class.getName(), player.getComponent().getClassName());
        assertEquals(1, player.getIntExtra("position_album", -1));
        assertTrue(player.getBooleanExtra("conxORnot", false));
    }

    @Test
    public void downloadedFilesNeedAFileInTheAlbumFolder() throws Exception {
        AlbumsActivity albums = ouvrir(R.id.albums, AlbumsActivity.class);
        // The negative button means downloaded files; with no album folder it starts nothing and
        // shows msgNotfileDownload.
        assertNull(choisir(albums, 0, AlertDialog.BUTTON_NEGATIVE));
        assertEquals(main.getString(R.string.msgNotfileDownload), message());

        File dossier = new File(Environment.getExternalStorageDirectory(), "Anachid/anachid_ar");
        assertTrue(dossier.mkdirs());
        // An empty folder is still refused.
        assertNull(choisir(albums, 0, AlertDialog.BUTTON_NEGATIVE));

        assertTrue(new File(dossier, "track1.mp3").createNewFile());
        // A file in anachid_ar unlocks album 0 only; album 1 checks its own folder and stays
        // refused.
        assertNull(choisir(albums, 1, AlertDialog.BUTTON_NEGATIVE));
        Intent player = choisir(albums, 0, AlertDialog.BUTTON_NEGATIVE);
        assertEquals(PlayerActivity.class.getName(), player.getComponent().getClassName());
        assertEquals(0, player.getIntExtra("position_album", -1));
        // Downloaded playback passes conxORnot false, so PlayerActivity reads files from the
        // folder.
        assertFalse(player.getBooleanExtra("conxORnot", true));
    }

    @Test
    public void aboutShowsItsLink() {
        TextView link = ouvrir(R.id.about, AboutAppActivity.class).findViewById(R.id.link_app);
        assertEquals(main.getString(R.string.clickLinkAboutApp), link.getText().toString());
        // The link text carries a URLSpan whose target is linkAboutApp.
        assertEquals(main.getString(R.string.linkAboutApp), ((Spanned) link.getText()).getSpans(0, link.length(), URLSpan.class)[0].getURL());
    }

    @Test
    public void copyrightShowsFiveHeadingsAndTheLink() {
        CopyrightActivity copyright = ouvrir(R.id.copyright, CopyrightActivity.class);
        String content = ((TextView) copyright.findViewById(R.id.content)).getText().toString();
        // Each of the five headings must appear somewhere in the content text.
        for (int h2 : new int[]{R.string.h2_1, R.string.h2_2, R.string.h2_3, R.string.h2_4, R.string.h2_5})
            assertTrue(content.contains(main.getString(h2)));
        TextView link = copyright.findViewById(R.id.link_site);
        assertEquals(main.getString(R.string.b_lien), ((Spanned) link.getText()).getSpans(0, link.length(), URLSpan.class)[0].getURL());
    }
}
