/*
 * Shows one ad's picture album. onCreate takes the ad id from the "annonceid" extra, then
 * ShowAlbum posts it to the album service and waits for the reply. Each element of the returned
 * JSON array becomes a full-width ImageView in the album list, and Picasso loads it from the
 * element's "image" field.
 */
package com.example.rima.craftwomen;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.squareup.picasso.Picasso;

import java.util.concurrent.ExecutionException;

import org.json.JSONArray;
import org.json.JSONException;

public class Show_album extends AppCompatActivity {
    /**
     * Raw reply and its parsed array stay in fields after ShowAlbum returns.
     */
    LinearLayout albumlist;
    String AnnonceId;
    String WEBPOST;
    JSONArray JSONREPONSE;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_album);
        AnnonceId = getIntent().getStringExtra("annonceid");
        albumlist = findViewById(R.id.album_list);
        // Runs on the UI thread and blocks inside prmja.Post until the server answers, so onCreate
        // returns only after the fetch.
        ShowAlbum();
    }

    // Fetches the ad's album pictures and shows each one under the other.
    public void ShowAlbum() {
        try {
            String[] param = {"annonceid", AnnonceId};
            WEBPOST = prmja.Post(webservice.SHOW_ALBUM, param);
            JSONREPONSE = new JSONArray(WEBPOST);
            for (int i = 0; i < JSONREPONSE.length(); i++) {
                ImageView picture = new ImageView(this);
                // The height 600 is in raw pixels, since LayoutParams sizes are pixels.
                picture.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 600));
                // The view is added before its load starts, so it holds its slot while Picasso
                // fetches.
                albumlist.addView(picture);
                Picasso.with(this).load(JSONREPONSE.getJSONObject(i).getString("image")).into(picture);
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
        } catch (ExecutionException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
