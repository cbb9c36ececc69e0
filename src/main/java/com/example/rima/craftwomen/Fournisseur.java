/*
 * Supplier screen titled "List raw materials" with two buttons that both open the same providers
 * screen. Neither button adds extras, so providers cannot tell which one was pressed.
 */
package com.example.rima.craftwomen;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;

public class Fournisseur extends AppCompatActivity {
    Button btn_prov1;
    Button btn_prov2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fournisseur);
       // Unlike the resource titles on the other screens, this title is a literal string and so is
       // not localized.
       getSupportActionBar().setTitle("List raw materials");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        btn_prov1 =findViewById(R.id.btn_provd);
        btn_prov2 =findViewById(R.id.btn_provd1);

        btn_prov1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent provd1 = new Intent(Fournisseur.this,providers.class);
                startActivity(provd1);
            }
        });btn_prov2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same destination as the first button, again with no extras.
                Intent provid2 = new Intent(Fournisseur.this,providers.class);
                startActivity(provid2);
            }
        });
    }
}
