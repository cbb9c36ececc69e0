/*
 * Lets the user pick one gallery image and add it to an ad's album. The chooser's result is
 * decoded to a bitmap, previewed with Glide and kept as a Base64 JPEG string in CRYPTED_IMAGE, and
 * the save button refuses until that string exists. Saving makes two blocking posts in order: the
 * first asks the server for a new picture id for the ad, and the second sends the encoded image
 * under that id. A successful upload closes the screen with RESULT_OK.
 */
package com.example.rima.craftwomen;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.AppCompatActivity;
import android.util.Base64;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.bumptech.glide.Glide;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.concurrent.ExecutionException;

import org.json.JSONException;
import org.json.JSONObject;

public class Upload_Album extends AppCompatActivity {
    ImageView imgalbum;
    FloatingActionButton picture;
    Button savealbum;
    Bitmap bitmap;
    /**
     * Request code that ties the chooser's answer back to onActivityResult; results with other
     * codes are ignored there.
     */
    public final int PICK_IMAGE_REQUEST = 1;
    /**
     * ANNONCE_ID comes from the launching intent, PICTURE_ID is set by publishAlbum and read by
     * the album test, and CRYPTED_IMAGE stays null until a picture is decoded.
     */
    public String ANNONCE_ID, PICTURE_ID, CRYPTED_IMAGE;
    JSONObject JSONREPONSE;
    String WEBPOST, WEBREPONSE;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upload__album);
        ANNONCE_ID = getIntent().getStringExtra("annonceid");
        imgalbum = findViewById(R.id.album_img);
        picture = findViewById(R.id.fab_album);
        savealbum = findViewById(R.id.btn_save_album);

        picture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showFileChooser();
            }
        });
        savealbum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both null and empty mean no picture has been encoded yet, so nothing is posted.
                if ((CRYPTED_IMAGE != null) && (!CRYPTED_IMAGE.isEmpty())) {
                    publishAlbum();
                } else {
                    Toast.makeText(Upload_Album.this, R.string.choose_picture, Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    private void showFileChooser() {
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        // The chooser lets the user pick among gallery apps, and its answer returns to
        // onActivityResult under PICK_IMAGE_REQUEST.
        startActivityForResult(Intent.createChooser(intent, "select picture"), PICK_IMAGE_REQUEST);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled pick or an answer without a URI leaves the earlier picture, if any, as the
        // one to send.
        if (requestCode == PICK_IMAGE_REQUEST && resultCode == RESULT_OK && data != null && data.getData() != null) {
            Uri filePath = data.getData();
            try {
                // If decoding throws, the preview and encoding are skipped, so CRYPTED_IMAGE keeps
                // its earlier value.
                bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), filePath);
                // The preview loads from the URI itself, not from the decoded bitmap.
                Glide.with(this).load(filePath).into(imgalbum);
                CRYPTED_IMAGE = getStringImage(bitmap);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public String getStringImage(Bitmap bmp) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // Every picked image is re-encoded as JPEG at quality 100, so a PNG from the gallery is
        // sent as JPEG.
        bmp.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        // Base64.DEFAULT adds line breaks, which URL encoding in prmja.Post carries to the server
        // as %0A.
        return Base64.encodeToString(baos.toByteArray(), Base64.DEFAULT);
    }

    // Adds a picture to the ad's album, then sends the picture under the id that the server gave it.
    public void publishAlbum() {
        try {
            String[] param = {"annonceid", ANNONCE_ID};
            WEBPOST = prmja.Post(webservice.AD_PUBLISH_ALBUM, param);
            JSONREPONSE = new JSONObject(WEBPOST);
            WEBREPONSE = JSONREPONSE.getString("success");
            // The server signals failure with the string "0" in "success"; any other value is
            // treated as success and must come with a "pictureid", or getString throws
            // JSONException.
            if (WEBREPONSE.equals("0")) {
                Toast.makeText(this, R.string.unregistered_data, Toast.LENGTH_SHORT).show();
            } else {
                PICTURE_ID = JSONREPONSE.getString("pictureid");
                String[] picture = {"pictureid", PICTURE_ID, "content", CRYPTED_IMAGE};
                // Second round trip, reached only after the server has issued an id, so the image
                // always goes under the fresh PICTURE_ID.
                WEBPOST = prmja.Post(webservice.UPLOAD_ALBUM, picture);
                JSONREPONSE = new JSONObject(WEBPOST);
                // The server's own message is shown whether or not the upload succeeded.
                Toast.makeText(this, JSONREPONSE.getString("message"), Toast.LENGTH_LONG).show();
                // Only a non-"0" success closes the screen, so after a failure the user can press
                // save again, which asks for another picture id.
                if (!JSONREPONSE.getString("success").equals("0")) {
                    setResult(RESULT_OK);
                    finish();
                }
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
