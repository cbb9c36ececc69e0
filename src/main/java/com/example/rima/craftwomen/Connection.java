/*
 * Login screen that posts the typed email and password to the connection web service, parses the
 * JSON reply and branches on its success field. On failure it shows a toast and stays; on success
 * it stores the returned user id in the UserSession shared preferences and replaces itself with
 * HomeScreen. The sign-up button and startSignUp both open SignUp. Only KEY_USERID is written
 * here; the other key constants are declared alongside it.
 */
package com.example.rima.craftwomen;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.design.widget.TextInputEditText;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import java.util.concurrent.ExecutionException;

import org.json.JSONException;
import org.json.JSONObject;

public class  Connection extends AppCompatActivity {
    Button btnlogin;
    Button btnsignup;

    TextInputEditText txtemail;
    TextInputEditText textpass;
    //raw and parsed webservice response
    String WEBPOST;
    String WEBREPONSE;
    JSONObject JSONREPONSE;

    /**
     * Name of the preferences file; changing this or a key string would leave values already
     * stored under the old name unreadable.
     */
    public static final String MyPREFERENCES = "UserSession" ;
    public static final String KEY_USERNAME = "usernamekey";
    public static final String KEY_USERMAIL = "usermailkey";
    public static final String KEY_USERPASS = "userpasskey";
    public static final String KEY_USERID = "idkey";

    SharedPreferences sharedPreferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_connection);
        // Null-checked because getSupportActionBar returns null when the theme supplies no action
        // bar.
        if (getSupportActionBar() != null){
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
        txtemail = findViewById(R.id.email);
        textpass = findViewById(R.id.password);
        btnlogin = findViewById(R.id.btnlogin);
        btnsignup = findViewById(R.id.btnSignup);

        btnsignup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent Signup = new Intent(Connection.this, SignUp.class);
                startActivity(Signup);
            }
        });

        btnlogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                connection();
            }
        });
    }

    public void startSignUp(View view) {
        startActivity(new Intent(Connection.this, SignUp.class));
    }


    public void connection(){
        try {
            // Alternating name/value pairs, usermail then userpass, taken from the two fields as
            // typed with no trimming or empty check.
            String[] param={"usermail",
                    txtemail.getText().toString(),
                    "userpass", textpass.getText().toString()
            };

            // Posts off the calling thread but waits for the reply, so the button click blocks until
            // it returns.
            WEBPOST=prmja.Post(webservice.CONNECTION_URL,param);
            // A reply that is not JSON throws JSONException here, and a missing success field
            // throws on the next line; both reach the catch below, which only prints the trace, so
            // the user sees no message.
            JSONREPONSE =new JSONObject(WEBPOST);
            WEBREPONSE=JSONREPONSE.getString("success");

            // Only the exact string "0" counts as failure, and getString also turns a numeric 0
            // into "0"; any other value goes to the success branch, which then requires a userid
            // field.
            if(WEBREPONSE.equals("0")){
                Toast.makeText(Connection.this,R.string.no_connection, Toast.LENGTH_SHORT).show();
            }
            else{
                String userid= JSONREPONSE.getString("userid");
                //creation d'une session de l'utilisateur connecter
                sharedPreferences= getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
                SharedPreferences.Editor editor= sharedPreferences.edit();
                editor.putString(KEY_USERID,userid);
                    // apply updates the in-memory preferences at once and writes to disk in the
                    // background, so HomeScreen started next can already read the id.
                    editor.apply();
                Intent homescreen=new Intent(Connection.this,HomeScreen.class);
                startActivity(homescreen);
                // Finishing removes the login screen from the back stack, so Back from HomeScreen
                // does not return to it.
                finish();
            }

        } catch (InterruptedException e) {
            e.printStackTrace();
        } catch (ExecutionException e) {
            e.printStackTrace();
        }catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
