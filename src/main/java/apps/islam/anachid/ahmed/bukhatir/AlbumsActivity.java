/*
 * Lists two albums. A tap logs an analytics event and asks whether to play online or offline.
 * Online play needs a live network, and offline play needs at least one file in the album's
 * download folder. When the check passes, a progress dialog is shown and PlayerActivity is started
 * with the album position and the chosen mode. The tapped position is passed from the list
 * listener to the dialog buttons through a field. Every lifecycle callback dismisses the progress
 * dialog once one has been shown.
 */
package apps.islam.anachid.ahmed.bukhatir;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.firebase.analytics.FirebaseAnalytics;

import java.io.File;

public class AlbumsActivity extends AppCompatActivity {

    private ProgressDialog dialog;
    private ListView listView;
    /**
     * Written by the item listener before the dialog is shown and read by both dialog buttons, so
     * it always holds the last tapped row.
     */
    private int position_click_listview;
    private Bundle bundle;
    /**
     * Starts from the launching intent's extras, then each button overwrites it; the mode sent to
     * PlayerActivity comes from the button itself.
     */
    private boolean conxORnot;
    private Album album[];
    private FirebaseAnalytics mFirebaseAnalytics;
    /**
     * Becomes true when a progress dialog is first shown and stays true, so each later lifecycle
     * callback calls dismiss on the latest dialog.
     */
    private boolean etatProgressbar=false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_albums);

        // Obtain the FirebaseAnalytics instance.
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

        initToolbar();

        // The launching intent must carry extras, or getExtras returns null; a missing conxORnot
        // key reads as false.
        bundle = getIntent().getExtras();
        conxORnot=bundle.getBoolean("conxORnot");

        listView=(ListView)findViewById(R.id.listView);

        listAlbums();
        click_listView();
    }

    private void initToolbar(){
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) finish();
        return super.onOptionsItemSelected(item);
    }

    private void firebase_event(String item_name){
        Bundle params = new Bundle();
        params.putString(FirebaseAnalytics.Param.ITEM_ID, "AlbumsActivity");
        params.putString(FirebaseAnalytics.Param.ITEM_NAME, item_name);
        mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, params);
    }

    public void click_listView(){

        // The dialog is built once and reused for every tap, so its buttons read the position from
        // the field instead of capturing it.
        final AlertDialog diaBox=askConxORnot();

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                position_click_listview=position;

                firebase_event("click_album_event");

                diaBox.show();

            }
        });

    }


    private AlertDialog askConxORnot()
    {

        return new AlertDialog.Builder(this)
                .setTitle(getString(R.string.title_conxORnot))
                .setMessage(getString(R.string.message_conxORnot))
                .setPositiveButton(getString(R.string.buttonOUI_conxORnot), new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();

                        conxORnot=true;

                        if(isNetworkAvailable()){
                            chargement();
                            to_PlayerActivity(position_click_listview, true);
                        }
                        else
                        {
                            alertDialog(getString(R.string.no_connexion));
                        }
                    }

                })
                .setNegativeButton(getString(R.string.buttonNON_conxORnot), new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int which) {

                        dialog.dismiss();

                        conxORnot=false;

                        // Offline play requires a non-empty download folder; for example, tapping
                        // row 1 checks the folder named by the anachid_en_d resource.
                        if(dossierNonVide(dossier(position_click_listview)))
                        {
                            chargement();
                            to_PlayerActivity(position_click_listview, false);
                        }
                        else{
                            alertDialog(getString(R.string.msgNotfileDownload));
                        }

                    }

                })
                .create();
    }


    /**
     * Maps a row index to its download folder name, matching the order in listAlbums. Any index
     * other than 0 or 1 yields an empty string, so the path then points at the download root
     * itself.
     */
    private String dossier(int position){

        String folder="";

        switch (position){
            case 0:
                folder=getString(R.string.anachid_ar_d);
                break;
            case 1:
                folder=getString(R.string.anachid_en_d);
                break;
        }

        return  folder;
    }


    private void chargement(){

        dialog = ProgressDialog.show(AlbumsActivity.this, null,
                getString(R.string.loading), true);
        etatProgressbar=true;
    }

    /**
     * Reports true only when an active network exists, is connected and is available; a null
     * active network counts as offline.
     */
    private boolean isNetworkAvailable() {

        boolean etat;

        ConnectivityManager connectivityManager
                = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        if(activeNetworkInfo==null)
            etat=false;
        else
        {
            if(activeNetworkInfo.isConnected())
                etat=true;
            else
                etat = false;

            if(!activeNetworkInfo.isAvailable())
                etat=false;
        }

        return etat;
    }

    /**
     * Shows a titled message whose OK button only closes it.
     */
    private void alertDialog(String textMsg){
        AlertDialog.Builder alert = new AlertDialog.Builder(this);

        alert.setTitle(getString(R.string.alert));
        alert.setMessage(textMsg);

        alert.setPositiveButton(getString(R.string.ok),null);
        alert.create();

        alert.show();
    }


    private void to_PlayerActivity(int positionAlbum, boolean online){
        Intent intent=new Intent(this,PlayerActivity.class);

        intent.putExtra("position_album", positionAlbum);
        intent.putExtra("conxORnot", online);
        // REORDER_TO_FRONT brings an existing PlayerActivity forward instead of stacking a new
        // one; that instance gets the new extras through onNewIntent.
        intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        startActivity(intent);
    }

    private void listAlbums(){

        // Row order here must match the indices used by dossier, since position 0 and 1 select the
        // folder.
        album = new Album[] {
                new Album(getString(R.string.anachid_ar)),
                new Album(getString(R.string.anachid_en))
        };

        Album_adapter adapter = new Album_adapter(this, R.layout.item_listview_album, album);
        listView.setAdapter(adapter);

    }

    /**
     * Path is external storage root, then the path_download resource, then the folder name.
     * listFiles returns null when that path is missing or not a directory. The
     * NullPointerException from reading its length is caught and reported as false.
     */
    private boolean dossierNonVide(String nom_dossier) {

        // Download folder of the album
        File dossier = new File(Environment.getExternalStorageDirectory().getAbsolutePath()+getString(R.string.path_download)+nom_dossier+ "/");


        File f[] = dossier.listFiles();

        try {
            int size=f.length; //taille du dossier
            if(size==0){
                return false;
            }else if(size>=1){
                return true;
            }
        } catch (NullPointerException e){
            // folder does not exist
        }

        return false;
    }


    /**
     * Dismissing in each lifecycle callback keeps the progress dialog from staying attached once
     * PlayerActivity covers this screen.
     */
    @Override
    public void onPause() {
        super.onPause();
        if(etatProgressbar)
            dialog.dismiss();
    }

    @Override
    public void onResume() {
        super.onResume();
        if(etatProgressbar)
            dialog.dismiss();
    }

    @Override
    public void onDestroy(){
        if(etatProgressbar)
            dialog.dismiss();
        super.onDestroy();
    }

    @Override
    protected void onStop() {
        if(etatProgressbar)
            dialog.dismiss();
        super.onStop();
        }
}
