/*
 * Picks one album from the extras, stores its tracks on first use and shows them through
 * listMedias, which rebuilds medias and the rows together from the favoris flag. Taps play a row
 * through jouer; long presses flip etat and call listMedias again. fichier gives one download path
 * both to telecharger, which writes it, and to jouer, which reads it when offline. jouer releases
 * the old MediaPlayer before making a new one, and onDestroy releases the last.
 */
package apps.islam.anachid.ahmed.bukhatir;

import android.app.AlertDialog;
import android.app.DownloadManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.IOException;
import java.util.List;

/**
 * Lists the tracks of one album and plays them, online from their URL or from the album's
 * download folder. The album comes from the extra position_album, the order of
 * AlbumsActivity.listAlbums(); conxORnot is true for online. A long press marks or unmarks a
 * favourite; the menu shows only the favourites, or downloads the album.
 */
public class PlayerActivity extends AppCompatActivity {

    private DatabaseHandler db;
    /**
     * Null before the first tap and after a track fails to open; the pause button checks for that.
     */
    private MediaPlayer mediaPlayer;
    /**
     * Rows of the list in the same order as the adapter's lines, so a click position indexes it
     * directly; replaced on each listMedias call.
     */
    private List<Media> medias;
    private String album;
    private String dossier;
    private boolean conxORnot;
    private boolean favoris;
    private ListView listView;
    private TextView titre;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_player);

        Bundle bundle = getIntent().getExtras();
        // Position 0 selects the first album's strings and arrays; any other value selects the
        // second. A missing extra reads as 0, and an intent with no extras at all makes getExtras
        // return null.
        boolean premier = bundle.getInt("position_album") == 0;
        conxORnot = bundle.getBoolean("conxORnot");
        album = getString(premier ? R.string.anachid_ar : R.string.anachid_en);
        dossier = getString(premier ? R.string.anachid_ar_d : R.string.anachid_en_d);

        initToolbar();

        // The album's tracks are stored the first time it is opened.
        db = new DatabaseHandler(this);
        // Seeding runs only while the album has no rows, so opening it again adds no duplicates.
        // Each link is media_server joined to the file entry at the same index, for example
        // media_server + ar/track2.mp3; titres must not be longer than fichiers.
        if (db.getAllFavoritesCount(album) == 0) {
            String titres[] = getResources().getStringArray(premier ? R.array.titres_ar : R.array.titres_en);
            String fichiers[] = getResources().getStringArray(premier ? R.array.fichiers_ar : R.array.fichiers_en);
            for (int i = 0; i < titres.length; i++)
                db.addFavorite(new Media(titres[i], getString(R.string.media_server) + fichiers[i], album));
        }

        titre = (TextView) findViewById(R.id.titre);
        listView = (ListView) findViewById(R.id.listView);
        listMedias();

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                jouer(medias.get(position));
            }
        });

        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                Media media = medias.get(position);
                // In the favourites view estFavori is true for every row, so a long press there
                // unmarks; elsewhere it flips etat between 0 and 1.
                boolean favori = estFavori(media);
                db.updateFavorite(media.id, favori ? 0 : 1);
                Toast.makeText(PlayerActivity.this, favori ? R.string.favori_retire : R.string.favori_ajoute, Toast.LENGTH_SHORT).show();
                // Reloading redraws the star and, in the favourites view, drops an unmarked row at
                // once.
                listMedias();
                return true;
            }
        });

        findViewById(R.id.pause).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (mediaPlayer == null) return;
                if (mediaPlayer.isPlaying()) mediaPlayer.pause();
                else mediaPlayer.start();
            }
        });
    }

    private void initToolbar(){
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(album);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_player, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) finish();
        else if (item.getItemId() == R.id.favoris) {
            favoris = !favoris;
            listMedias();
        }
        else if (item.getItemId() == R.id.telecharger) telecharger();
        return super.onOptionsItemSelected(item);
    }

    private void listMedias(){
        medias = favoris ? db.getAllFavorites(album) : db.getMediasAlbum(album);
        // The subtitle shows the count only in the favourites view, for example Favourites: 1 with
        // one marked track; null removes it in the full view.
        getSupportActionBar().setSubtitle(favoris ? getString(R.string.nb_favoris, db.getFavoritesCount(album)) : null);
        Album lignes[] = new Album[medias.size()];
        for (int i = 0; i < lignes.length; i++)
            lignes[i] = new Album((estFavori(medias.get(i)) ? "★ " : "") + medias.get(i).item_listview);
        listView.setAdapter(new Album_adapter(this, R.layout.item_listview_album, lignes));
    }

    /**
     * getAllFavorites leaves etat unread, so in the favourites list every row is a favourite.
     */
    private boolean estFavori(Media media){
        return favoris || media.etat == 1;
    }

    /**
     * Asks DownloadManager for every track of the album, into the folder that the "downloaded
     * files" choice plays from.
     */
    private void telecharger(){
        DownloadManager manager = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
        for (Media media : db.getMediasAlbum(album)) {
            File fichier = new File(fichier(media.getLien_item_listview()));
            // The folder is created before enqueueing so the destination exists; mkdirs returns
            // false when it already does, and that result is ignored.
            fichier.getParentFile().mkdirs();
            manager.enqueue(new DownloadManager.Request(Uri.parse(media.getLien_item_listview()))
                    .setTitle(media.item_listview)
                    .setDestinationUri(Uri.fromFile(fichier)));
        }
        Toast.makeText(this, R.string.telechargement, Toast.LENGTH_SHORT).show();
    }

    /**
     * The downloaded copy of a track: the album's download folder, as AlbumsActivity checks it,
     * and the file name that ends the track's URL.
     */
    private String fichier(String lien){
        // For a link ending in /ar/track1.mp3, lastIndexOf finds the last slash and the path ends
        // in path_download, then dossier, then /track1.mp3. A link with no slash gives -1, so the
        // whole link becomes the file name.
        return Environment.getExternalStorageDirectory().getAbsolutePath() + getString(R.string.path_download)
                + dossier + "/" + lien.substring(lien.lastIndexOf('/') + 1);
    }

    private void jouer(Media media){
        // Releasing first keeps a single player alive, so a new tap stops the track that was
        // playing.
        if (mediaPlayer != null) mediaPlayer.release();
        mediaPlayer = new MediaPlayer();
        try {
            String lien = media.getLien_item_listview();
            mediaPlayer.setDataSource(conxORnot ? lien : fichier(lien));
            mediaPlayer.prepare();
            mediaPlayer.start();
            titre.setText(media.item_listview);
        } catch (IOException e) {
            // The failed player is released and cleared so the pause button does nothing, and the
            // title is blanked before the alert explains the failure.
            mediaPlayer.release();
            mediaPlayer = null;
            titre.setText(null);
            new AlertDialog.Builder(this).setTitle(R.string.alert).setMessage(R.string.msgLecture)
                    .setPositiveButton(R.string.ok, null).show();
        }
    }

    @Override
    public void onDestroy(){
        if (mediaPlayer != null) mediaPlayer.release();
        super.onDestroy();
    }
}
