/*
 * Activity whose whole work is inflating the about-us layout; it reads no extras and keeps no
 * state.
 */
package com.example.rima.craftwomen;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

public class About_Us extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about__us);
    }
}
