/*
 * Shows an information page with an up button, one button that opens the concatUs screen and four
 * buttons that open social pages. Each social button builds an ACTION_VIEW intent. The Facebook
 * target comes from OpenFacebook, which picks the app link when the Facebook app is installed and
 * the web address otherwise.
 */
package com.example.rima.craftwomen;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;

import br.com.norvavik.magic.view.MagicButton;

public class ScrollingActivity extends AppCompatActivity {
    Button btn_trnsf;
    MagicButton btn_fcb, btn_instg, btn_youtbe,
            btn_twitter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scrolling);

        // The action bar can be null depending on the theme, so the up arrow is only set when one
        // exists.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }

        btn_trnsf = findViewById(R.id.btn_trnsf);
        btn_fcb = findViewById(R.id.fcb);
        btn_instg = findViewById(R.id.instg);
        btn_youtbe = findViewById(R.id.youtube);
        btn_twitter = findViewById(R.id.twitter);

        btn_trnsf.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent btntransf = new Intent(ScrollingActivity.this, concatUs.class);
                startActivity(btntransf);
            }
        });

        // MagicButton takes its click listener through the library's own setter rather than
        // setOnClickListener.
        btn_fcb.setMagicButtonClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                Intent facebookIntent = OpenFacebook(ScrollingActivity.this);
                startActivity(facebookIntent);
            }
        });


        btn_youtbe.setMagicButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The system resolves the ACTION_VIEW Uri to an app or browser; startActivity
                // throws ActivityNotFoundException if nothing on the device can handle it.
                Intent browseIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.youtube.com/channel/EXAMPLE_CHANNEL_ID"));
                startActivity(browseIntent);
            }
        });
        btn_twitter.setMagicButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent browsetwitIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://twitter.com/example_account"));
                startActivity(browsetwitIntent);
            }
        });

        btn_instg.setMagicButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent browseinstIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.instagram.com/example_account/?hl=fr"));
                startActivity(browseinstIntent);
            }
        });
    }

    // Opens the page in the Facebook app when installed, otherwise in the browser
    public static Intent OpenFacebook(Context context) {
        // getPackageInfo throws NameNotFoundException when the package is not installed, and that
        // exception is what selects the web fallback.
        try {
            context.getPackageManager()
                    .getPackageInfo("com.facebook.katana", 0);
            return new Intent(Intent.ACTION_VIEW, Uri.parse("fb://page/0000000000000000"));
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.facebook.com/Example-Page-0000000000000000"));

        }
    }
}
