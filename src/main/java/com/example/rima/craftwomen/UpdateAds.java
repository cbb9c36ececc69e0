/*
 * Lets a user view, edit, re-illustrate or delete one ad, identified by the id passed in the
 * launching intent under keyAnnonceId. onCreate wires the buttons and then loads the ad's current
 * details into the form. A picked gallery image is shown at once and kept as a Base64 JPEG string
 * until saving. Saving posts the text fields first and, only when that succeeds and an image was
 * picked, posts the image too. The activity finishes after the last successful request. Deletion
 * goes through a yes/no dialog, and the album button hands the same id on to Upload_Album.
 */
package com.example.rima.craftwomen;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.TextInputEditText;
import android.support.v7.app.AppCompatActivity;
import android.util.Base64;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.concurrent.ExecutionException;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdateAds extends AppCompatActivity {
    TextInputEditText txtnamecraft;
    TextInputEditText txtprix;
    TextInputEditText txtdescription;
    TextInputEditText username;
    TextInputEditText region;
    Button btndelete;
    Button addalbum;
    FloatingActionButton fabimage;

    /**
     * Reply holders for the picture upload; UpdatePicture overwrites them on each call.
     */
    JSONObject JSONRESPONSEPICTURE;
    JSONObject JSONREPONSE;
    String URLRESPONSEPICTURE;
    String URLPOSTPICTURE;
    /**
     * WEBPOST, JSONREPONSE and WEBREPONSE are shared by GetAnnonce, UpdateAnnonce and
     * DeleteAnnonce, each of which overwrites them with its own raw reply, parsed object and
     * success flag.
     */
    String WEBPOST;
    String WEBREPONSE;
    Bitmap bitmap;
    /**
     * Ties the chooser started in showFileChooser to the matching branch in onActivityResult.
     */
    public final int PICK_IMAGE_REQUEST = 1;
    /**
     * Stays null until an image is picked; whether it holds text decides if UpdateAnnonce follows
     * up with UpdatePicture.
     */
    public String CRYPTED_IMAGE;
    public String ANNONCE_ID;
    ImageView ImgUpdateAds;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_ads);

        // Null if the launching intent has no such extra; every request below sends this value as
        // the ad id.
        ANNONCE_ID = getIntent().getStringExtra("keyAnnonceId");

        txtnamecraft= findViewById(R.id.update_name_craft);
        txtdescription= findViewById(R.id.update_description);
        txtprix= findViewById(R.id.update_prix);
        username= findViewById(R.id.update_username);
        region= findViewById(R.id.update_region);
        fabimage=findViewById(R.id.fab_imgupdate);
        ImgUpdateAds=findViewById(R.id.update_img);
        addalbum=findViewById(R.id.btn_add_album);
        addalbum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               Intent btnalbum = new Intent(UpdateAds.this,Upload_Album.class);
               // Upload_Album receives the id under the key annonceid, not keyAnnonceId.
               btnalbum.putExtra("annonceid",ANNONCE_ID);
               startActivity(btnalbum);
            }
        });

        btndelete=findViewById(R.id.btn_supp);
        btndelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AlertDialog.Builder AlertDelete = new AlertDialog.Builder(UpdateAds.this);
                AlertDelete.setTitle("Suppression");
                AlertDelete.setMessage(R.string.deletad);
                AlertDelete.setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Choosing no sends no request; the dialog closes as any of its button
                        // clicks closes it.
                        AlertDelete.setCancelable(true);
                    }
                });
                AlertDelete.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Only the positive answer reaches the server.
                        DeleteAnnonce();
                    }
                });
                AlertDelete.show();
            }
        });
        fabimage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showFileChooser();
            }
        });
        FloatingActionButton fab = findViewById(R.id.fab);

        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Saves the text fields; any picked picture is sent afterwards from inside
                // UpdateAnnonce.
                UpdateAnnonce();
            }
        });

        // Called last in onCreate, so every view field is already bound before the reply is
        // written into them.
        GetAnnonce();

    }




    private void GetAnnonce(){
        try {


                String[] param = {"id_annonce", ANNONCE_ID};
                // Briefly shows the raw ad id to the user before the request.
                Toast.makeText(this, ANNONCE_ID, Toast.LENGTH_SHORT).show();
                WEBPOST = prmja.Post(webservice.GET_AD_DETAILS, param);
                JSONREPONSE = new JSONObject(WEBPOST);
                WEBREPONSE = JSONREPONSE.getString("success");

                // A success value of "0" means no ad was found; any other value is treated as
                // found.
                if (WEBREPONSE.equals("0")) {


                    Toast.makeText(this, R.string.ad_not_found, Toast.LENGTH_SHORT).show();

                } else {


                    txtnamecraft.setText(JSONREPONSE.getString("name_craft"));
                    username.setText(JSONREPONSE.getString("username"));
                    region.setText(JSONREPONSE.getString("region"));
                    txtprix.setText(JSONREPONSE.getString("prix"));
                    txtdescription.setText(JSONREPONSE.getString("description"));
                    // Both caches are skipped so the picture shown is the server's current file at
                    // that address, not an earlier copy.
                    Picasso.with(UpdateAds.this).load(JSONREPONSE.getString("image")).memoryPolicy(MemoryPolicy.NO_CACHE).networkPolicy(NetworkPolicy.NO_CACHE).fit().into(ImgUpdateAds);

                }
            } catch(InterruptedException e){
                // Failures are only logged: a missing JSON key leaves the remaining fields
                // unfilled, and the user sees no message.
                e.printStackTrace();
            } catch(ExecutionException e){
                e.printStackTrace();
            } catch(JSONException e){
                e.printStackTrace();
            }

    }

    private void showFileChooser(){
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        // The chooser's result comes back to onActivityResult tagged with PICK_IMAGE_REQUEST.
        startActivityForResult(Intent.createChooser(intent, "Sélectionner une Image"), PICK_IMAGE_REQUEST);

    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        //check if request code is the Image Request code
        //and if everything went fine and the result is not null we show the selected image with Picasso
        if (requestCode==PICK_IMAGE_REQUEST && resultCode== RESULT_OK && data!=null && data.getData()!= null){
            Uri filePath=data.getData();
            try {
                //getting the image from gallery
                bitmap= MediaStore.Images.Media.getBitmap(getContentResolver(),filePath);
                //setting image to imageview
                Picasso.with(UpdateAds.this).load(filePath).fit().into(ImgUpdateAds);
                // If getBitmap throws, this line is skipped and any earlier CRYPTED_IMAGE stays in
                // place.
                CRYPTED_IMAGE=getStringImage(bitmap);
            }catch(IOException e){
                e.printStackTrace();
            }
        }
    }



    public String getStringImage(Bitmap bmp){
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // Whatever format the gallery file had, the upload is re-encoded as JPEG at the top
        // quality setting of 100.
        bmp.compress(Bitmap.CompressFormat.JPEG,100, baos);
        byte[] imageBytes = baos.toByteArray();
        // Base64 grows the data by a third: a 30 000-byte JPEG becomes 40 000 characters, plus the
        // line breaks Base64.DEFAULT inserts.
        return Base64.encodeToString(imageBytes, Base64.DEFAULT);
    }

    /**
     * The parameter shadows the field of the same name; UpdateAnnonce passes the ad id as
     * PICTURE_NAME, which reaches the server under the key annonceid.
     */
    public void UpdatePicture(String PICTURE_NAME , String CRYPTED_IMAGE){
        try {

            String[] param = {"annonceid", PICTURE_NAME, "content", CRYPTED_IMAGE};
            URLPOSTPICTURE = prmja.Post(webservice.UPLOADPICTURE, param);
            JSONRESPONSEPICTURE= new JSONObject(URLPOSTPICTURE);
            URLRESPONSEPICTURE=JSONRESPONSEPICTURE.getString("success");
            // On a "0" reply the server's message field is shown and the activity stays open,
            // although the text fields were already saved.
            if (URLRESPONSEPICTURE.equals("0")){
                Toast.makeText(this, JSONRESPONSEPICTURE.getString("message"), Toast.LENGTH_LONG).show();

            }else{
                Toast.makeText(this, "données modifiées", Toast.LENGTH_LONG).show();
                // Lets a caller that started this activity for a result know the ad changed.
                setResult(RESULT_OK);
                finish();
            }


        }catch(InterruptedException e){
            e.printStackTrace();
        } catch(ExecutionException e){
            e.printStackTrace();
        } catch(JSONException e){
            e.printStackTrace();
        }

    }

    public void UpdateAnnonce() {


        try {

            // Keys and values alternate, so even indexes hold keys: index 0 is id_annonce, index 1
            // the ad id, index 2 name_craft, and so on.
            String[] param = {"id_annonce", ANNONCE_ID, "name_craft", txtnamecraft.getText().toString(), "description", txtdescription.getText().toString(), "prix", txtprix.getText().toString(), "region", region.getText().toString(), "username", username.getText().toString()};

            WEBPOST = prmja.Post(webservice.UPDATE_AD, param);
            JSONREPONSE = new JSONObject(WEBPOST);
            WEBREPONSE = JSONREPONSE.getString("success");
            if (WEBREPONSE.equals("0")) {


                // The activity stays open, so the user can edit and retry; no picture is sent.
                Toast.makeText(this, R.string.notupdated, Toast.LENGTH_LONG).show();

            } else {
                // An empty string counts as no image; when a picture exists, UpdatePicture takes
                // over the toast, result and finishing.
                if (CRYPTED_IMAGE!=null && !CRYPTED_IMAGE.isEmpty()){

                    UpdatePicture(ANNONCE_ID,CRYPTED_IMAGE);
                }else {


                Toast.makeText(this, R.string.updatedata, Toast.LENGTH_LONG).show();

                setResult(RESULT_OK);
                finish();
            }}
        } catch(InterruptedException e){
            e.printStackTrace();
        } catch(ExecutionException e){
            e.printStackTrace();
        } catch(JSONException e){
            e.printStackTrace();
        }

    }
    /**
     * Reached only from the dialog's yes button.
     */
    public void DeleteAnnonce() {


        try {
            String[] param = {"id_annonce",ANNONCE_ID };

            WEBPOST = prmja.Post(webservice.DELETE_AD, param);
            JSONREPONSE = new JSONObject(WEBPOST);
            WEBREPONSE = JSONREPONSE.getString("success");
            if (WEBREPONSE.equals("0")) {

                Toast.makeText(this, R.string.notdeleted, Toast.LENGTH_LONG).show();

            } else {

                Toast.makeText(this, R.string.deleted, Toast.LENGTH_LONG).show();
                setResult(RESULT_OK);
                // Closes the editor so the deleted ad is no longer shown here.
                finish();


            }
        } catch(InterruptedException e){
            e.printStackTrace();
        } catch(ExecutionException e){
            e.printStackTrace();
        } catch(JSONException e){
            e.printStackTrace();
        }

    }
}
