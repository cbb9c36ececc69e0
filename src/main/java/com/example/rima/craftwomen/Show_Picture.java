/*
 * Displays one image full screen in a zoomable view, loading the address passed in the "images"
 * extra with Picasso.
 */
package com.example.rima.craftwomen;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;

import it.sephiroth.android.library.imagezoom.ImageViewTouch;

public class Show_Picture extends AppCompatActivity {
    ImageViewTouch mypicture;
    public String images;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show__picture);
        // This is null if the starting intent carries no "images" extra.
        images = getIntent().getStringExtra("images");
        mypicture = findViewById(R.id.img_picture);

        // Both cache policies are off, so each opening fetches the image again.
        Picasso.with(this)
                .load(images)
                .memoryPolicy(MemoryPolicy.NO_CACHE)
                .networkPolicy(NetworkPolicy.NO_CACHE)
                .into(mypicture);

    }
}
