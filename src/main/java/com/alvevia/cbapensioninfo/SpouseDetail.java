/*
 * Shows the spouse or next-of-kin records of the employee whose id arrives under "empid". onCreate
 * first loads every NextOfKinOrder value for that id from spouse_master into a spinner. Each
 * selection then runs a second query for that order and id and fills four text views. The detail
 * panel starts hidden and is shown on the first selection, and every query opens and closes its
 * own connection from ConnectionClass.
 */
package com.alvevia.cbapensioninfo;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;

public class SpouseDetail extends AppCompatActivity {


    Spinner spnrnextofkinorder;
    private TextView spousename,relation,dob,nextofkinorder;
    String eid,message;
    ArrayList<String> spousemaster = new ArrayList<>();

    //creating connection class Object
    ConnectionClass connectionClass;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_spouse_detail);

        //referencing - connection class with object
        connectionClass = new ConnectionClass();

        //Referencinf TextView
        spousename = findViewById(R.id.tvSpouseName);
        relation = findViewById(R.id.tvRelation);
        dob = findViewById(R.id.tvDOB);
        nextofkinorder = findViewById(R.id.tvNOKO);
        spnrnextofkinorder = findViewById(R.id.spnrNextOfKinOrder);

        //Referencing relative layout
        final RelativeLayout relativeLayout = findViewById(R.id.relativeLayout2Main);

        //hiding layout
        relativeLayout.setVisibility(View.GONE);

        //getting string from intent
Intent intent = getIntent();
eid =intent.getStringExtra("empid");


        //retrieving the NextOfKinOrder values of the employee
        try {
            Connection connection = connectionClass.CONN();
            if(connection ==null){
                message="Error in Connection with Sql Server";
            }
            else {
                // Each returned value becomes one spinner entry, in the order the rows come back;
                // the chosen entry is later sent back as the selectedOrder parameter.
                String query ="Select NextOfKinOrder from spouse_master where EmpId = ?";
                PreparedStatement stmt = connection.prepareStatement(query);
                stmt.setString(1, eid);
                ResultSet resultSet = stmt.executeQuery();
                ArrayList<String> nextOrderno = new ArrayList<String>();
                while (resultSet.next()) {
                    nextOrderno.add(resultSet.getString("NextOfKinOrder"));
                }
                // The connection can be closed before the adapter is built because the values are
                // already copied into nextOrderno.
                connection.close();

                final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, nextOrderno);
               spnrnextofkinorder.setAdapter(arrayAdapter);
            }
            }

        catch(SQLException e){
            e.printStackTrace();
            message = "This Empid Dosent Have nay SPouse Deatils";
        }

        //intializing click listener to spnrnextofkinorder

        spnrnextofkinorder.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

// The panel becomes visible on any selection, including the one the spinner reports after its
// adapter is set, before the query result is known.
relativeLayout.setVisibility(View.VISIBLE);


String selectedOrder = spnrnextofkinorder.getSelectedItem().toString();
                // The toast echoes the selected order value back to the user.
                Toast.makeText(SpouseDetail.this,selectedOrder,Toast.LENGTH_SHORT).show();
                try {
                    Connection connection = connectionClass.CONN();
                    if(connection==null){
                    message= "Error in Connection with Sql Server";}

                else {
                    // Both the order and EmpId are bound, so the row belongs to this employee even
                    // if order values repeat across employees.
                    String querydetail ="Select SpouseName, Relation, DateOfBirth, NextOfKinOrder from spouse_master where NextOfKinOrder = ? and EmpId = ?";
                    PreparedStatement stmt = connection.prepareStatement(querydetail);
                    stmt.setString(1, selectedOrder);
                    stmt.setString(2, eid);
                    ResultSet resultSet = stmt.executeQuery();

                    ArrayList<String>spouseDetail = new ArrayList<>();
                    // Four values are appended per row, and the views read indexes 0 to 3, so with
                    // several rows for the same order only the first is shown.
                    while (resultSet.next()){
                        spouseDetail.add(resultSet.getString("SpouseName"));
                        spouseDetail.add(resultSet.getString("Relation"));
                        spouseDetail.add(resultSet.getString("DateOfBirth"));
                        spouseDetail.add(resultSet.getString("NextOfKinOrder"));

                    }
                    // Closing here is possible because the row values have already been copied
                    // into spouseDetail.
                    connection.close();
                    spousename.setText(spouseDetail.get(0));
                    relation.setText(spouseDetail.get(1));
                    dob.setText(spouseDetail.get(2));
                    nextofkinorder.setText(spouseDetail.get(3));




                }
                }
                catch (SQLException e){
                    e.printStackTrace();
                }




            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }


}
