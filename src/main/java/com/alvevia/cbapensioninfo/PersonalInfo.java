/*
 * Shows the stored personal and bank record of the employee whose id arrives under "empid".
 * onCreate queries pension_master by that id on the calling thread and copies each returned row's
 * columns into the pensionmaster list. It then sets eleven text views from fixed list positions.
 */
package com.alvevia.cbapensioninfo;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;

public class PersonalInfo extends AppCompatActivity {


    //Variable Declaration
private TextView eid,empname,Designation,dateofbirth,dateofappoint,dateofretire,basicpension,dapercent,bankname,bankaccno,penholdername;
String id,message;

    /**
     * Holds column values in add order, eleven per row. The views read indexes 0 to 10, so only
     * the first row is shown if the id matches more than one.
     */
    ArrayList<String>  pensionmaster = new ArrayList<>();
    ConnectionClass connectionClass;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_info);

        connectionClass = new ConnectionClass();

        //Referencing Textview
        eid =findViewById(R.id.tvEmpId);
        empname = findViewById(R.id.tvEmpName);
        Designation =  findViewById(R.id.tvDesign);
        dateofbirth =  findViewById(R.id.tvDOB);
        dateofappoint = findViewById(R.id.tvDOA);
        dateofretire =findViewById(R.id.tvDOR);
        basicpension = findViewById(R.id.tvBasicPension);
        dapercent = findViewById(R.id.tvDAPercent);
        bankname = findViewById(R.id.tvBankName);
        bankaccno = findViewById(R.id.tvBankAccNo);
        penholdername = findViewById(R.id.tvPenHolderName);
        //get Id from the intent
    Intent intent = getIntent();
     id = intent.getStringExtra("empid");

        //Setting val to Text view
       eid.setText(id);

       //Getting Data from Sql database
        try {
                Connection con = connectionClass.CONN();

                if (con == null)
                    message = "Error in connection with SQL server";
                else {
                    // The select order differs from the list order: PenHolderName is fetched
                    // fourth but added last, so it lands at index 10. The add sequence, not this
                    // query, decides the indexes.
                    String queryPersonalInfo = "select EmpId, EmpName, design,PenHolderName, DateOfBirth, DateOfAppoint,DateOfRetire,BasicPension,DAPercent,BankName,BankAccNo from pension_master where EmpId = ?";
                    PreparedStatement stmt = con.prepareStatement(queryPersonalInfo);
                    stmt.setString(1, id);
                    ResultSet rs = stmt.executeQuery();

                    while (rs.next()) {
                        pensionmaster.add(rs.getString("EmpId"));
                        pensionmaster.add(rs.getString("EmpName"));
                        pensionmaster.add(rs.getString("design"));
                        pensionmaster.add(rs.getString("DateOfBirth"));
                        pensionmaster.add(rs.getString("DateOfAppoint"));
                        pensionmaster.add(rs.getString("DateOfRetire"));
                        pensionmaster.add(rs.getString("BasicPension"));
                        pensionmaster.add(rs.getString("DAPercent"));
                        pensionmaster.add(rs.getString("BankName"));
                        pensionmaster.add(rs.getString("BankAccNo"));
                        pensionmaster.add(rs.getString("PenHolderName"));

                    }
                    con.close();
                }
            }
            catch (SQLException e) {
                // A query failure is only logged; the list stays empty and the early return below
                // leaves the views unchanged.
                e.printStackTrace();
            }

        // No row, no connection, or a failure all end here, leaving only the employee id
        // displayed.
        if (pensionmaster.isEmpty())
            return;
        //Setting up values to TextView
        eid.setText(pensionmaster.get(0));
        empname.setText(pensionmaster.get(1));
        Designation.setText(pensionmaster.get(2));
        dateofbirth.setText(pensionmaster.get(3));
        dateofappoint.setText(pensionmaster.get(4));
        dateofretire.setText(pensionmaster.get(5));
        basicpension.setText(pensionmaster.get(6));
        dapercent.setText(pensionmaster.get(7));
        bankname.setText(pensionmaster.get(8));
        bankaccno.setText(pensionmaster.get(9));
        penholdername.setText(pensionmaster.get(10));
    }
}
