/*
 * Shows an about screen. onCreate loads the layout and sets up a toolbar with a title and an up
 * arrow. It then turns a URL from string resources into a tappable link inside a TextView.
 * Choosing the up item closes the activity, and any other menu item shows its title in a short
 * toast.
 */
package apps.islam.anachid.ahmed.bukhatir;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.MenuItem;
import android.widget.TextView;
import android.widget.Toast;

public class AboutAppActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_app);
        initToolbar();

        TextView txtView = (TextView) findViewById(R.id.link_app);
        txtView.setText(Html.fromHtml("<a href=\"" + getString(R.string.linkAboutApp) + "\">" + getString(R.string.clickLinkAboutApp) + "</a>"));
        // Without LinkMovementMethod the anchor built by Html.fromHtml is only styled, and tapping
        // it does nothing.
        txtView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    private void initToolbar(){
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(getString(R.string.txtAboutApp));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if(item.getItemId() == android.R.id.home) finish();
        else Toast.makeText(getApplicationContext(), item.getTitle(), Toast.LENGTH_SHORT).show();

        return super.onOptionsItemSelected(item);
    }
}
