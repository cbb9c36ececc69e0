/*
 * Account screen whose buttons each open another screen: PublishAd, MyProfile or Fournisseur. The
 * activity is its own click listener, registered only on the card view, so onClick always opens
 * PublishAd. The startpublish, startprofile and startproviders methods take a single View
 * parameter, the signature Android requires for handlers named in a layout's onClick attribute.
 */
package com.example.rima.craftwomen;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.Button;

public class CompteFemme extends AppCompatActivity implements View.OnClickListener {
    private CardView btn_add;
    Button btnadd;
    SharedPreferences usersavedsession;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_compte_femme);

        // Assumes the theme supplies an action bar, since getSupportActionBar is dereferenced
        // without a null check.
        getSupportActionBar().setTitle(R.string.ads);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        btn_add = findViewById(R.id.butnadd);
        btn_add.setOnClickListener(this);
    }

    public void startpublish(View view) {
        startActivity(new Intent(CompteFemme.this, PublishAd.class));
    }

    public void startprofile(View view) {
        startActivity(new Intent(CompteFemme.this, MyProfile.class));
    }

    public void startproviders(View view) {
        startActivity(new Intent(CompteFemme.this, Fournisseur.class));
    }

    @Override
    public void onClick(View v) {
        Intent btnadd = new Intent(this,PublishAd.class);
        startActivity(btnadd);
    }
}
