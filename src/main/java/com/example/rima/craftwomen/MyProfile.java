package com.example.rima.craftwomen;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.design.widget.TextInputEditText;
import android.support.v7.app.AppCompatActivity;
import android.widget.Button;

import org.json.JSONObject;

/**
 * Profile edit screen. onCreate only binds the input fields and buttons to their views; no
 * listeners are attached here.
 */
public class MyProfile extends AppCompatActivity {
    Button btn_updateinfo, btn_updatemail, btn_updatepass;
    TextInputEditText Ip_username, Ip_state, Ip_phone, Ip_adress, Ip_speciality, Ip_mail, Ip_oldpass, Ip_newpass, Ip_confirmpass;
    JSONObject JSONRESPONSE;
    String WEBRESPONSE, WEBPOST;
    SharedPreferences usersavedsession;
    public String userid,dbuserpass,dbusermail;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_profile);
        usersavedsession=getSharedPreferences("UserSession",0);
        // Unlike HomeScreen, this reads the session id with a null default. A signed-out user
        // therefore gets null here, not "0".
        userid=usersavedsession.getString("idkey",null);

        Ip_username=(TextInputEditText)findViewById(R.id.upd_username);
        Ip_state=(TextInputEditText)findViewById(R.id.upd_state);
        Ip_adress=(TextInputEditText)findViewById(R.id.upd_adress);
        Ip_phone=(TextInputEditText)findViewById(R.id.upd_phone);
        Ip_speciality=(TextInputEditText)findViewById(R.id.upd_speciality);
        Ip_mail=(TextInputEditText)findViewById(R.id.upd_mail);
        Ip_oldpass=(TextInputEditText)findViewById(R.id.upd_useroldpass);
        Ip_newpass=(TextInputEditText)findViewById(R.id.upd_usernewpass);
        Ip_confirmpass=(TextInputEditText)findViewById(R.id.upd_userconfirmpass);
        btn_updateinfo=(Button)findViewById(R.id.btnsave_data);
        btn_updatemail=(Button)findViewById(R.id.btnsave_mail);
        btn_updatepass=(Button)findViewById(R.id.btnsave_password);


    }

}
