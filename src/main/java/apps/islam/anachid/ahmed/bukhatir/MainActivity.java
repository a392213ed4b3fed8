/*
 * Builds the launcher screen and wires its three buttons to one shared listener, which picks the
 * target activity from the tapped view's id and starts it with conxORnot set to false.
 */
package apps.islam.anachid.ahmed.bukhatir;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;

/**
 * The launcher: one button for each screen.
 */
public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));

        View.OnClickListener listener = new View.OnClickListener() {
            public void onClick(View v) {
                Class<?> screen = v.getId() == R.id.albums ? AlbumsActivity.class
                        : v.getId() == R.id.about ? AboutAppActivity.class : CopyrightActivity.class;
                Intent intent = new Intent(MainActivity.this, screen);
                // AlbumsActivity reads this extra and fails without one.
                intent.putExtra("conxORnot", false);
                startActivity(intent);
            }
        };
        for (int id : new int[]{R.id.albums, R.id.about, R.id.copyright})
            findViewById(id).setOnClickListener(listener);
    }
}
