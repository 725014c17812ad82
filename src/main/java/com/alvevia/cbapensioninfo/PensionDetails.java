/*
 * Acts as the menu after login and keeps the employee id received under "empid". Through one
 * shared click handler it forwards that id to the personal, spouse and pension-detail screens,
 * opens a grievance web page, or logs out back to the login screen.
 */
package com.alvevia.cbapensioninfo;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

public class PensionDetails extends AppCompatActivity implements View.OnClickListener{

    Button btnpersonalinfo,btnspousedetail,btnpensiondetail,btngrivience,btnlogout;
    String eid,x;
    TextView txtview;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pension_details);

        Intent intent = getIntent();
eid= intent.getStringExtra("empid");
        //Referencing Button
        btnpersonalinfo=findViewById(R.id.btnPersonalInfo);
        btnspousedetail=findViewById(R.id.btnSpouseDetail);
        btnpensiondetail=findViewById(R.id.btnPensionDetail);
        btngrivience=findViewById(R.id.buttonDisplay);
        btnlogout=findViewById(R.id.btnLogOut);
        txtview=findViewById(R.id.textViewDisclaimer);

        //Onclick Listener
        btnpersonalinfo.setOnClickListener(this);
        btnspousedetail.setOnClickListener(this);
        btnpensiondetail.setOnClickListener(this);
        btngrivience.setOnClickListener(this);
        // All five buttons share this activity as their listener, so onClick tells them apart by
        // comparing the clicked view with each field.
        btnlogout.setOnClickListener(this);

    }

    @Override
    public void onClick(View view) {
        //Pass button for PersonalInfo Detail
        if(view==btnpersonalinfo){
            Intent intent = new Intent(PensionDetails.this,PersonalInfo.class);
            intent.putExtra("empid",eid);
            startActivity(intent);

        }
        //Pass button for Spouse detail
        else if(view ==btnspousedetail){
            Intent intent = new Intent(PensionDetails.this,SpouseDetail.class);
            intent.putExtra("empid",eid);
            startActivity(intent);
        }
        //Passing button for Pension DERTAIL
        else if(view==btnpensiondetail){
            Intent intent = new Intent(PensionDetails.this,PensionDetail.class);
            intent.putExtra("empid",eid);
            startActivity(intent);
        }
        //Grivience button redirection
        else if(view==btngrivience){
            // ACTION_VIEW hands the URI to whichever installed app can view it; unlike the other
            // branches, no employee id is passed.
            Uri uri = Uri.parse("https://pgportal.gov.in/");
            Intent intent = new Intent(Intent.ACTION_VIEW,uri);
            startActivity(intent);
        }
        //finshing activity
        else if(view==btnlogout){
            Intent intent = new Intent(PensionDetails.this,MainActivity.class);
            // CLEAR_TOP returns to an existing login screen by removing the activities above it,
            // and finish closes this menu as well.
            intent.setFlags(intent.FLAG_ACTIVITY_CLEAR_TOP );
            startActivity(intent);
            finish();
        }
    }
}
