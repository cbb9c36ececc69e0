/*
 * Detail screen for one ad: it fills its text views and main image from the extras of the
 * launching intent and links buttons to the gallery, picture viewer, messaging, call and social
 * pages. An interstitial ad is requested at creation and shown from its listener once it loads.
 * The keyAnnonceId extra is forwarded to Show_album as annonceid by both the gallery button and
 * the arrow button, and keyImage is forwarded to Show_Picture as images.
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
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class DetailAd extends AppCompatActivity {
    TextView tv_namecraft;
    TextView tv_prix;
    TextView tv_description;
    ImageView imgad;
    TextView tv_username;
    TextView tv_region;
    /**
     * Kept as a field because the image click listener reads keyImage from it after onCreate has
     * returned.
     */
    Bundle bundle;
    Button btn_galery;
    String AnnonceId;
    Button btn_call;
    Button btn_msg;
    Button flechgalery;
    Button btn_fb;
    Button btn_twit;
    Button btn_yout;
    Button btn_inst;
    InterstitialAd mInterstitialAd;

    private InterstitialAd interstitial;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail_ad);
        AdRequest adRequest = new AdRequest.Builder().build();

        //initialzing ad
        interstitial = new InterstitialAd(this);
        interstitial.setAdUnitId(getString(R.string.id_unit));     // ad unit id from strings.xml
        interstitial.loadAd(adRequest);
        interstitial.setAdListener(new AdListener() {
            // Showing from onAdLoaded puts the interstitial over this screen as soon as loading
            // finishes, with isLoaded checked again in displayInterstitial.
            @Override
            public void onAdLoaded() {
                // after loading the Ad show our ad
                displayInterstitial();
            }
        });

        getSupportActionBar().setTitle(R.string.details_ad);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // getStringExtra returns null when the launcher sent no keyAnnonceId, and that null is
        // then passed on to Show_album as annonceid.
        AnnonceId =getIntent().getStringExtra("keyAnnonceId");
        tv_namecraft = findViewById(R.id.namecraft_details);
        tv_prix=findViewById(R.id.prix_details);
        tv_description=findViewById(R.id.description_details);
        tv_username = findViewById(R.id.username_details);
        tv_region =findViewById(R.id.region_details);
        imgad=findViewById(R.id.ima_details);
        btn_galery=findViewById(R.id.btngalery);
        btn_call=findViewById(R.id.telfdetails);
        btn_msg=findViewById(R.id.messagedetails);
        btn_fb=findViewById(R.id.BF);
        btn_twit=findViewById(R.id.BT);
        btn_yout=findViewById(R.id.BY);
        btn_inst=findViewById(R.id.BI);


        // Opens the Facebook page in the app when it is installed, otherwise in the browser;
        // OpenFacebook makes that choice.
        btn_fb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent facebookIntent = OpenFacebook(DetailAd.this);
                startActivity(facebookIntent);
            }
        });

        // The YouTube, Twitter and Instagram buttons open fixed links with ACTION_VIEW, so the
        // system picks whichever installed app handles each link.
        btn_yout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent browseIntent = new Intent(Intent.ACTION_VIEW , Uri.parse("https://www.youtube.com/channel/UC0000000000000000000000"));
                startActivity(browseIntent);
            }
        });

        btn_twit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent browsetwitIntent = new Intent(Intent.ACTION_VIEW , Uri.parse("https://twitter.com/example_shop"));
                startActivity(browsetwitIntent);
            }
        });

        btn_inst.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent browseinstIntent = new Intent(Intent.ACTION_VIEW , Uri.parse("https://www.instagram.com/example_shop/?hl=fr"));
                startActivity(browseinstIntent);
            }
        });

        // The message button opens concatUs and the call button opens ScrollingActivity, and
        // neither passes any ad data.
        btn_msg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent msg = new Intent(DetailAd.this,concatUs.class);
                startActivity(msg);
            }
        });

        btn_call.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent call = new Intent(DetailAd.this,ScrollingActivity.class);
                startActivity(call);
            }
        });

        btn_galery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent galery = new Intent(DetailAd.this,Show_album.class);
                galery.putExtra("annonceid", AnnonceId);
                startActivity(galery);
            }
        });
        // The arrow button repeats the gallery button's action with the same annonceid extra.
        flechgalery=findViewById(R.id.flech_galery);
        flechgalery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent galery = new Intent(DetailAd.this,Show_album.class);
                galery.putExtra("annonceid", AnnonceId);
                startActivity(galery);
            }
        });
        bundle=getIntent().getExtras();
        // Without extras the views keep their layout contents and the image gets no click
        // listener; a single missing key gives empty text, because getString returns null and
        // setText treats null as empty.
        if(bundle !=null){
            tv_namecraft.setText(bundle.getString("keyNameCraft"));
            tv_prix.setText(bundle.getString("keyPrix"));
            tv_description.setText(bundle.getString("keyDescription"));
            tv_username.setText(bundle.getString("keyUsername"));
            tv_region.setText(bundle.getString("keyRegion"));
            // Glide loads whatever keyImage holds asynchronously, scoped to the image view's
            // context.
            Glide.with(imgad.getContext()).load(bundle.getString("keyImage")).into(imgad);
            imgad.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent showpicture = new Intent(DetailAd.this,Show_Picture.class);
                    showpicture.putExtra("images", bundle.getString("keyImage"));
                    startActivity(showpicture);
                }
            });
        }
    }
    // displaying our ad
    private void displayInterstitial() {
        // If Ads are loaded, show Interstitial else show nothing.
        if (interstitial.isLoaded()) {
            interstitial.show();
        }
    }
    private Intent OpenFacebook(Context context) {
        try {
            context.getPackageManager()
                    .getPackageInfo("com.facebook.katana", 0);
            //Checks if FB is even installed.
            return new Intent(Intent.ACTION_VIEW, Uri.parse("fb://page/1000000000000000"));
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return new Intent(Intent.ACTION_VIEW,
                    Uri.parse("http://www.facebook.com/Example-Shop-1000000000000000"));
        }
    }
}
