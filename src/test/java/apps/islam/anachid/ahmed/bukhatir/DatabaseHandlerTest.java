/*
 * Checks the database handler by itself: counts and favourites stay within one album, while title
 * and link updates reach every matching row. Each test expects an empty database at start, and the
 * handler is closed after each one.
 */
package apps.islam.anachid.ahmed.bukhatir;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class DatabaseHandlerTest {

    private final DatabaseHandler db = new DatabaseHandler(RuntimeEnvironment.getApplication());

    @After
    public void fermer() {
        db.close();
    }

    @Test
    public void rowsAreScopedByAlbumAndEtatMarksTheFavourites() {
        db.addFavorite(new Media("a", "u1", "X"));
        // The same track added twice yields two rows, so nothing here is unique.
        db.addFavorite(new Media("a", "u1", "X"));
        db.addFavorite(new Media("b", "u2", "Y"));
        assertEquals(2, db.getAllFavoritesCount("X"));
        assertEquals(0, db.getFavoritesCount("X"));

        List<Media> x = db.getMediasAlbum("X");
        assertEquals(2, x.size());
        // Marks only the second X row; the later get(1) relies on getMediasAlbum returning rows in
        // the same order on each call.
        db.updateFavorite(x.get(1).id, 1);
        assertEquals(1, db.getFavoritesCount("X"));
        assertEquals(0, db.getFavoritesCount("Y"));
        assertEquals(1, db.getMediasAlbum("X").get(1).etat);
        assertEquals(x.get(1).id, db.getAllFavorites("X").get(0).id);
    }

    @Test
    public void duplicateRowsChangeTogetherAndURLsAreRewrittenEverywhere() {
        db.addFavorite(new Media("a", "u1", "X"));
        db.addFavorite(new Media("a", "u1", "X"));
        db.addFavorite(new Media("a", "u1", "Y"));
        // Updates by title within album X: both X copies change, while the Y row with the same
        // title does not.
        db.updateFavoriteS("a", 1, "X");
        assertEquals(2, db.getFavoritesCount("X"));
        assertEquals(0, db.getFavoritesCount("Y"));

        // The link rewrite ignores albums, and getFavorite(id) returns the row's link.
        db.updateURL("u1", "v1");
        for (Media media : db.getMediasAlbum("X")) assertEquals("v1", db.getFavorite(media.id));
        assertEquals("v1", db.getFavorite(db.getMediasAlbum("Y").get(0).id));
    }
}
