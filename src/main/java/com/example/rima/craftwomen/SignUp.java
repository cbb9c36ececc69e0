/*
 * Registration form for a new user: five text fields plus two spinners, one for region and one for
 * craft speciality, filled from string resources. Pressing save calls SignUp, which posts every
 * value as name/value pairs and reads the "success" field of the JSON reply. On success it clears
 * the text fields, sets RESULT_OK, opens Connection and finishes; on "0" it only shows a message.
 */
package com.example.rima.craftwomen;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TextInputEditText;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;

import org.json.JSONException;
import org.json.JSONObject;

public class SignUp extends AppCompatActivity {
    TextInputEditText ti_mail, ti_pass, ti_username, ti_adress, ti_phone;
    Button btn_save;
    Spinner spstate, spspeciality;
    JSONObject JSONREPONSE;
    /**
     * Raw reply text of the signup post and its "success" value.
     */
    String WEBPOST, WEBREPONSE;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_up);

        ti_username = findViewById(R.id.ti_username);
        ti_mail = findViewById(R.id.mail);
        ti_pass = findViewById(R.id.pass);
        spstate = findViewById(R.id.spstate);
        ti_adress = findViewById(R.id.adress);
        // The speciality spinner is bound to the view with id spstate2.
        spspeciality = findViewById(R.id.spstate2);

        ti_phone = findViewById(R.id.phone);
        btn_save = findViewById(R.id.btn_save);
        btn_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // SignUp reads both spinners, and onCreate fills them further down before any
                // click can reach this listener.
                SignUp();

            }
        });


        // Twenty-four region labels, listed in display order; the chosen label text itself is sent
        // as userregion, so the server gets the localised wording.
        List<String> arr = new ArrayList<>();
        // getText returns a CharSequence, so the String cast only holds for resource strings
        // without styling markup.
        arr.add((String) getText(R.string.tunis));
        arr.add((String) getText(R.string.aryana));
        arr.add((String) getText(R.string.beja));
        arr.add((String) getText(R.string.benarous));
        arr.add((String) getText(R.string.bizerte));
        arr.add((String) getText(R.string.gabes));
        arr.add((String) getText(R.string.gafsa));
        arr.add((String) getText(R.string.jendouba));
        arr.add((String) getText(R.string.kairouan));
        arr.add((String) getText(R.string.kasserine));
        arr.add((String) getText(R.string.kebili));
        arr.add((String) getText(R.string.kef));
        arr.add((String) getText(R.string.mahdia));
        arr.add((String) getText(R.string.manouba));
        arr.add((String) getText(R.string.medenine));
        arr.add((String) getText(R.string.monastir));
        arr.add((String) getText(R.string.nabeul));
        arr.add((String) getText(R.string.sfax));
        arr.add((String) getText(R.string.sidibouzid));
        arr.add((String) getText(R.string.siliana));
        arr.add((String) getText(R.string.sousse));
        arr.add((String) getText(R.string.tatouine));
        arr.add((String) getText(R.string.tozeur));
        arr.add((String) getText(R.string.zaghouan));


        // No separate drop-down layout is set, so this one-line layout is used for both the closed
        // spinner and its list.
        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_dropdown_item_1line, arr);
        spstate.setAdapter(arrayAdapter);
        // The listener does nothing, because the selection is read only when the form is
        // submitted.
        spstate.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        // Eleven speciality labels, starting with the all-crafts entry, which is therefore the
        // default selection.
        List<String> ar = new ArrayList<>();
        ar.add((String) getText(R.string.action_allcrafts));
        ar.add((String) getText(R.string.action_lf));
        ar.add((String) getText(R.string.action_wood));
        ar.add((String) getText(R.string.action_pf));
        ar.add((String) getText(R.string.action_tf));
        ar.add((String) getText(R.string.action_tde));
        ar.add((String) getText(R.string.action_mfs));
        ar.add((String) getText(R.string.action_minerals));
        ar.add((String) getText(R.string.action_glass));
        ar.add((String) getText(R.string.action_ms));
        ar.add((String) getText(R.string.action_differents));


        ArrayAdapter<String> arrayAdapter1 = new ArrayAdapter<String>(this, android.R.layout.simple_dropdown_item_1line, ar);
        spspeciality.setAdapter(arrayAdapter1);
        spspeciality.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });


    }

    public void SignUp() {
        try {
            // Names and values alternate, so "username" is followed by its text, "usermail" by its
            // text, and so on for seven pairs.
            String[] param = new String[]{
                    "username", ti_username.getText().toString(),
                    "usermail", ti_mail.getText().toString(),
                    "userpass", ti_pass.getText().toString(),
                    "userregion", spstate.getSelectedItem().toString(),
                    "useradress", ti_adress.getText().toString(),
                    "userphone", ti_phone.getText().toString(),
                    "userspeciality", spspeciality.getSelectedItem().toString()
            };

            // The reply must be JSON with a "success" string; a missing key or non-JSON text
            // raises JSONException and lands in the catch below.
            WEBPOST = prmja.Post(webservice.SIGNUP_URL, param);
            JSONREPONSE = new JSONObject(WEBPOST);
            WEBREPONSE = JSONREPONSE.getString("success");

            // "0" means the server did not register the user, so the form keeps its contents for
            // another try.
            if (WEBREPONSE.equals("0")) {
                Toast.makeText(SignUp.this, getText(R.string.unregistered_user), Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(SignUp.this, getText(R.string.registered_user), Toast.LENGTH_SHORT).show();
                ti_username.setText("");
                ti_mail.setText("");
                ti_pass.setText("");
                ti_phone.setText("");
                ti_adress.setText("");
                // setTag only stores a tag on the view; the spinners keep their current
                // selections.
                spstate.setTag("");
                spspeciality.setTag("");

                // The result is set before finish so a caller that started this screen for a
                // result sees RESULT_OK, while Connection opens as a new screen.
                setResult(RESULT_OK);
                Intent signup = new Intent(SignUp.this, Connection.class);
                startActivity(signup);
                finish();
            }


        } catch (InterruptedException e) {
            // Failures are only printed, and the form stays as entered.
            e.printStackTrace();
        } catch (ExecutionException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
