/*
 * Lets the signed-in user pick a photo, fill in an ad form and publish it through two server
 * posts. onCreate reads the stored user id and wires the picture button to the image chooser and
 * the save button to publishAd. onActivityResult decodes the picked image, previews it and stores
 * its Base64 JPEG text in CRYPTED_IMAGE, which gates saving. publishAd posts the text fields, and
 * on success it passes the returned ad id to UploadPicture. UploadPicture posts the encoded image
 * under that id and closes the screen with RESULT_OK unless the server answers "0".
 */
package com.example.rima.craftwomen;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.TextInputEditText;
import android.support.v7.app.AppCompatActivity;
import android.util.Base64;
import android.util.Log;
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

public class PublishAd extends AppCompatActivity {
    SharedPreferences usersavedsession;
    /**
     * Key under which the user id is read from the "UserSession" preferences.
     */
    public static final String USERIDPREFERENCES = "idkey";
    TextInputEditText txtnamecraft, txtdescription, txtprix, username, region;
    Button savead;
    FloatingActionButton picture;
    Bitmap bitmap;
    ImageView imgad;
    /**
     * Request code that onActivityResult matches to recognise the chooser's reply.
     */
    public final int PICK_IMAGE_REQUEST = 1;
    /**
     * CRYPTED_IMAGE stays null until an image has been picked and encoded, and ANNONCE_ID is
     * filled from the publish response.
     */
    public String userid, ANNONCE_ID, CRYPTED_IMAGE;
    //save ad
    JSONObject JSONREPONSE;
    /**
     * Raw reply text of the ad post and its "success" value.
     */
    String WEBPOST, WEBREPONSE;
    // upload picture to server var
    JSONObject JSONRESPONSEPICTURE;
    /**
     * Raw reply text of the picture upload and its "success" value.
     */
    String URLPOSTPICTURE, URLRESPONSEPICTURE;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_publish_ad);
        usersavedsession = getSharedPreferences("UserSession", Context.MODE_PRIVATE);
        // With no stored id this is "0", and that value is still sent as id_user by publishAd.
        userid = usersavedsession.getString(USERIDPREFERENCES, "0");
        Log.e("userid", String.valueOf(userid));

        txtnamecraft = findViewById(R.id.name_craft);
        txtdescription = findViewById(R.id.description);
        txtprix = findViewById(R.id.prix);
        username = findViewById(R.id.username);
        region = findViewById(R.id.region);
        savead = findViewById(R.id.btn_save_annonce);
        picture = findViewById(R.id.fab_img);
        imgad = findViewById(R.id.ima_ad);

        picture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showFileChooser();

            }
        });
        savead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Publishing is only allowed after onActivityResult has produced a non-empty
                // encoding, so an ad is never posted without its picture text.
                if ((CRYPTED_IMAGE != null) && (!CRYPTED_IMAGE.isEmpty())) {
                    //save ad
                    publishAd();
                } else {
                    Toast.makeText(PublishAd.this, " vous devez choisir une image", Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    private void showFileChooser() {
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        // The chooser's result comes back to onActivityResult tagged with PICK_IMAGE_REQUEST.
        startActivityForResult(Intent.createChooser(intent, "select picture"), PICK_IMAGE_REQUEST);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled pick, an empty reply or another request code leaves CRYPTED_IMAGE as it was,
        // so an earlier pick is kept.
        if (requestCode == PICK_IMAGE_REQUEST && resultCode == RESULT_OK && data != null && data.getData() != null) {
            Uri filePath = data.getData();
            try {
                // The bitmap is decoded only for encoding; Glide loads the same Uri on its own for
                // the preview.
                bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), filePath);
                Glide.with(this)
                        .load(filePath)
                        .into(imgad);

                // If getBitmap throws IOException this line is skipped and any previous encoding
                // stays in place.
                CRYPTED_IMAGE = getStringImage(bitmap);

            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    // To convert Bitmap TO String
    public String getStringImage(Bitmap bmp) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // Quality 100 keeps the most detail JPEG allows, and Base64 grows the data by about a
        // third, for example 300 KB of JPEG becomes about 400 KB of text; Base64.DEFAULT also
        // breaks the output into lines.
        bmp.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        byte[] imageBytes = baos.toByteArray();
        return Base64.encodeToString(imageBytes, Base64.DEFAULT);
    }

    public void UploadPicture(String PICTURE_NAME, String CRYPTED_IMAGE) {
        // The guard checks the field while the parameter is what gets sent; publishAd passes the
        // field itself, so both hold the same text.
        if ((this.CRYPTED_IMAGE != null) && (!this.CRYPTED_IMAGE.isEmpty())) {
            try {
                String[] param = new String[]{
                        "annonceid", PICTURE_NAME,
                        "content", CRYPTED_IMAGE
                };
                // The reply is parsed as JSON, and its "success" string decides the outcome: "0"
                // means the server refused, anything else counts as success.
                URLPOSTPICTURE = prmja.Post(webservice.UPLOADPICTURE, param);

                JSONRESPONSEPICTURE = new JSONObject(URLPOSTPICTURE);
                URLRESPONSEPICTURE = JSONRESPONSEPICTURE.getString("success");
                if (URLRESPONSEPICTURE.equals("0")) {
                    // On refusal the screen stays open, and publishAd has already had the ad text
                    // accepted by then.
                    Toast.makeText(PublishAd.this, JSONRESPONSEPICTURE.getString("message"), Toast.LENGTH_LONG).show();

                } else {

                    Toast.makeText(PublishAd.this, JSONRESPONSEPICTURE.getString("message"), Toast.LENGTH_LONG).show();
                    // RESULT_OK tells a caller that started this screen for a result that the ad
                    // and its picture were both accepted.
                    setResult(RESULT_OK);
                    finish();
                }
            } catch (InterruptedException e) {
                // Each failure here is only printed, so the screen stays open without a message.
                e.printStackTrace();
            } catch (ExecutionException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public void publishAd() {
        try {
            // Names and values alternate in the array, so index 0 is "id_user" and index 1 its
            // value, and so on in pairs.
            String[] param = new String[]{
                    "id_user", userid,
                    "name_craft", txtnamecraft.getText().toString(),
                    "description", txtdescription.getText().toString(),
                    "username", username.getText().toString(),
                    "region", region.getText().toString(),
                    "prix", txtprix.getText().toString()
            };

            WEBPOST = prmja.Post(webservice.PUBLISHADS, param);
            JSONREPONSE = new JSONObject(WEBPOST);
            WEBREPONSE = JSONREPONSE.getString("success");

            // A "0" reply shows the unregistered message and stops; no picture is sent.
            if (WEBREPONSE.equals("0")) {
                Toast.makeText(PublishAd.this, getText(R.string.unregistered_data), Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(PublishAd.this, getText(R.string.save_data), Toast.LENGTH_SHORT).show();
                NotificationGenerator.openActivityNotification(getApplicationContext());
                // If the reply lacks "annonceid", getString throws JSONException, the catch below
                // runs and no picture is uploaded.
                ANNONCE_ID = JSONREPONSE.getString("annonceid");
                // The picture is sent only after the ad exists, because the server file is keyed
                // by this ad id.
                UploadPicture(ANNONCE_ID, CRYPTED_IMAGE);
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
