package apps.islam.anachid.ahmed.bukhatir;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.view.MenuItem;
import android.widget.TextView;
import android.widget.Toast;

public class CopyrightActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_copyright);

        initToolbar();

        // Resource text is inserted into the markup as is, so any tags inside those strings are
        // rendered as HTML too.
        Spanned result = Html.fromHtml("<h2>" + getString(R.string.h2_1) + "</h2><p>" + getString(R.string.h2_1_content) + "</p><br />" +
                        "<h2>" + getString(R.string.h2_2) + "</h2><p>" + getString(R.string.h2_2_content) + "</p><br />" +
                        "<h2>" + getString(R.string.h2_3) + "</h2><p>" + getString(R.string.h2_3_content) + "</p><br />" +
                        "<h2>" + getString(R.string.h2_4) + "</h2><p>" + getString(R.string.h2_4_content) + "</p><br />" +
                        "<h2>" + getString(R.string.h2_5) + "</h2><p>" + getString(R.string.h2_5_content) + "</p><br /><b>" + getString(R.string.b) + "</b>"
                );

        TextView textViewContent = (TextView) findViewById(R.id.content);
        textViewContent.setText(result);

        TextView txtView = (TextView) findViewById(R.id.link_site);
        txtView.setText(Html.fromHtml("<a href=\"" + getString(R.string.b_lien) + "\">" + getString(R.string.b_lien) + "</a>"));
        // LinkMovementMethod is what makes the anchor respond to taps.
        txtView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    private void initToolbar(){
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(getString(R.string.txtCopyright));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) finish();
        else Toast.makeText(getApplicationContext(), item.getTitle(), Toast.LENGTH_SHORT).show();

        return super.onOptionsItemSelected(item);
    }
}
