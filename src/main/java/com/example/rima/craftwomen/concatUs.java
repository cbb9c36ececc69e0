/*
 * Contact form that sends the user's name, mail, phone and message to the server's message
 * endpoint and closes itself once the server reports success.
 */
package com.example.rima.craftwomen;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import java.util.concurrent.ExecutionException;

import org.json.JSONException;
import org.json.JSONObject;

public class concatUs extends AppCompatActivity {
    JSONObject JSONREPONSE;
    String WEBPOST;
    String WEBREPONSE;
    EditText ed_username,ed_mail,ed_phone,ed_message;
    Button btn_transfer;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_concat_us);

        // The action bar can be null when the theme provides none, so up navigation is enabled
        // only when it exists.
        if (getSupportActionBar()!= null){
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);

        }
        ed_username=findViewById(R.id.edit_username);
        ed_mail=findViewById(R.id.edit_email);
        ed_phone=findViewById(R.id.edit_phone);
        ed_message=findViewById(R.id.edit_message);
        btn_transfer=findViewById(R.id.btn_transfer);
        btn_transfer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Message();
            }
        });

    }
    public void Message() {


        try {

            // All four fields are sent as typed, empty ones included; keys and values alternate in
            // the array.
            String[] param = {"username",ed_username.getText().toString(),"mail",ed_mail.getText().toString(),"phone",ed_phone.getText().toString(),"message",ed_message.getText().toString()};

            WEBPOST = prmja.Post(webservice.MESSAGE_URL, param);
            JSONREPONSE = new JSONObject(WEBPOST);
            WEBREPONSE = JSONREPONSE.getString("success");
            // Only a success of "0" counts as failure; the form then keeps its text so the user
            // can send again.
            if (WEBREPONSE.equals("0")) {

                Toast.makeText(this, R.string.message_not_transfer, Toast.LENGTH_SHORT).show();
            } else {

                Toast.makeText(this, R.string.message_transfer, Toast.LENGTH_SHORT).show();
                // Fields are cleared before finishing, and RESULT_OK reaches any caller that waits
                // for a result.
                ed_username.setText("");
                ed_mail.setText("");
                ed_phone.setText("");
                ed_message.setText("");
                setResult(RESULT_OK);
                finish();

            }
        } catch(InterruptedException e){
            // Errors are only logged; no toast appears and the form stays as it was.
            e.printStackTrace();
        } catch(ExecutionException e){
            e.printStackTrace();
        } catch(JSONException e){
            e.printStackTrace();
        }

    }
}
