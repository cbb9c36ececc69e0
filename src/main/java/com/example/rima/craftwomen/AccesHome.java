/*
 * Entry screen with two buttons: login opens the Connection screen and shop opens HomeScreen
 * directly. Each target is started on top of this activity, which is not finished, so Back returns
 * here.
 */
package com.example.rima.craftwomen;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;

public class AccesHome extends AppCompatActivity {

    Button login;
    Button shop;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_acces_home);

        // Both lookups must follow setContentView, otherwise findViewById returns null and the
        // listener registration below would throw.
        login= findViewById(R.id.login);
        shop= findViewById(R.id.shop);

        login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent btnadd = new Intent(AccesHome.this,Connection.class);
                startActivity(btnadd);
            }
        });
        shop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent btnadd = new Intent(AccesHome.this,HomeScreen.class);
                startActivity(btnadd);
            }
        });


    }
}
