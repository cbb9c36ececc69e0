/*
 * Loads the signed-in user's profile and saves edits through prmja.Post, which returns the
 * server's reply text. Each reply is a JSON object whose "success" field is "0" when the request
 * failed. GetProfile fills the fields and keeps the stored mail and password in dbusermail and
 * dbuserpass. The mail and password buttons update those copies only after a successful save, so a
 * later password check compares against the last value the server accepted.
 */
package com.example.rima.craftwomen;

import android.content.Context;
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

/**
 * Profile edit screen. onCreate loads the signed-in user into the fields and joins each save
 * button to its web service.
 */
public class MyProfile extends AppCompatActivity {
    Button btn_updateinfo, btn_updatemail, btn_updatepass;
    TextInputEditText Ip_username, Ip_state, Ip_phone, Ip_adress, Ip_speciality, Ip_mail, Ip_oldpass, Ip_newpass, Ip_confirmpass;
    /**
     * Shared scratch state: GetProfile and every Update call overwrite these three with their
     * latest request and reply.
     */
    JSONObject JSONRESPONSE;
    String WEBRESPONSE, WEBPOST;
    SharedPreferences usersavedsession;
    /**
     * userid is null when the session has no id. dbuserpass stays null until GetProfile succeeds,
     * and then the old-password check fails every time, because no typed text equals null.
     */
    public String userid,dbuserpass,dbusermail;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_profile);
        usersavedsession=getSharedPreferences("UserSession",Context.MODE_PRIVATE);
        userid=usersavedsession.getString("idkey",null);

        Ip_username=findViewById(R.id.upd_username);
        Ip_state=findViewById(R.id.upd_state);
        Ip_adress=findViewById(R.id.upd_adress);
        Ip_phone=findViewById(R.id.upd_phone);
        Ip_speciality=findViewById(R.id.upd_speciality);
        Ip_mail=findViewById(R.id.upd_mail);
        Ip_oldpass=findViewById(R.id.upd_useroldpass);
        Ip_newpass=findViewById(R.id.upd_usernewpass);
        Ip_confirmpass=findViewById(R.id.upd_userconfirmpass);
        btn_updateinfo=findViewById(R.id.btnsave_data);
        btn_updatemail=findViewById(R.id.btnsave_mail);
        btn_updatepass=findViewById(R.id.btnsave_password);

        btn_updateinfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Parameters are alternating names and values, so the first pair sends the user id
                // under "id_user".
                String[] param = {"id_user", userid, "username", Ip_username.getText().toString(),
                        "userregion", Ip_state.getText().toString(), "userphone", Ip_phone.getText().toString(),
                        "useradress", Ip_adress.getText().toString(), "userspeciality", Ip_speciality.getText().toString()};
                Update(webservice.UPDATE_PROFILE, param);
            }
        });
        btn_updatemail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String[] param = {"id_user", userid, "usermail", Ip_mail.getText().toString()};
                // The copy of the mail is updated only after the server confirms the save.
                if (Update(webservice.UPDATE_MAIL, param)) {
                    dbusermail = Ip_mail.getText().toString();
                }
            }
        });
        btn_updatepass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String newpass = Ip_newpass.getText().toString();
                // The old password must be the stored one, and the new one typed twice alike.
                if (!Ip_oldpass.getText().toString().equals(dbuserpass) || !newpass.equals(Ip_confirmpass.getText().toString())) {
                    Toast.makeText(MyProfile.this, R.string.wrong_password, Toast.LENGTH_SHORT).show();
                } else if (Update(webservice.UPDATE_PASS, new String[]{"id_user", userid, "userpass", newpass})) {
                    dbuserpass = newpass;
                }
            }
        });
        // Runs after all the listeners are set, and fills the fields in from the server response.
        GetProfile();
    }

    /**
     * Fills the fields only when "success" is not "0"; otherwise they stay empty. A missing key
     * makes getString throw, so the fields after it stay unfilled and the error is only printed.
     */
    private void GetProfile() {
        try {
            String[] param = {"id_user", userid};
            WEBPOST = prmja.Post(webservice.USER_BY_ID, param);
            JSONRESPONSE = new JSONObject(WEBPOST);
            WEBRESPONSE = JSONRESPONSE.getString("success");
            if (!WEBRESPONSE.equals("0")) {
                Ip_username.setText(JSONRESPONSE.getString("username"));
                Ip_state.setText(JSONRESPONSE.getString("userregion"));
                Ip_phone.setText(JSONRESPONSE.getString("userphone"));
                Ip_adress.setText(JSONRESPONSE.getString("useradress"));
                Ip_speciality.setText(JSONRESPONSE.getString("userspeciality"));
                dbusermail = JSONRESPONSE.getString("usermail");
                dbuserpass = JSONRESPONSE.getString("userpass");
                Ip_mail.setText(dbusermail);
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
        } catch (ExecutionException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    // Posts the fields to the service and tells the result; true when the server saved them.
    private boolean Update(String url, String[] param) {
        try {
            // Any exception is printed and leads to the final false without a toast, so the caller
            // keeps its old copy of the value.
            WEBPOST = prmja.Post(url, param);
            JSONRESPONSE = new JSONObject(WEBPOST);
            WEBRESPONSE = JSONRESPONSE.getString("success");
            // Only the exact string "0" counts as failure; any other success value returns true.
            if (WEBRESPONSE.equals("0")) {
                Toast.makeText(this, R.string.unregistered_data, Toast.LENGTH_SHORT).show();
                return false;
            }
            Toast.makeText(this, R.string.save_data, Toast.LENGTH_SHORT).show();
            return true;
        } catch (InterruptedException e) {
            e.printStackTrace();
        } catch (ExecutionException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return false;
    }

}
