/*
 * Shows a login screen where a pensioner picks a bank from a spinner and types an account number.
 * Pressing the login button starts a DoLogin task that looks the pair up in pension_master, using
 * a connection from ConnectionClass. The task captures both inputs when it is created and queries
 * off the UI thread. On a match it opens PensionDetails with the row's EmpId under the extra key
 * "empid", which the later screens read.
 */
package com.alvevia.cbapensioninfo;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

public class MainActivity extends AppCompatActivity implements AdapterView.OnItemClickListener {




    ConnectionClass connectionClass;
    Button login;
    EditText edtAccountNo;
    TextView txvHead;
    ProgressBar pbbar;
    //Spinner to select Bank in which Pensioner hold account
  Spinner spn;
    //temporary String List
   static final String[] BankName  = {"Select Bank","Andhra Bank","Vijaya Bank", "P.N.B","S.B.I",};
    String r, z;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
   connectionClass = new ConnectionClass();
        spn = findViewById(R.id.spinnercountry);
        login=findViewById(R.id.btnlogin);
        edtAccountNo=findViewById(R.id.edtpass);
        txvHead = findViewById(R.id.txvHead);
        pbbar=findViewById(R.id.pbbar);
        // The bar stays hidden until a DoLogin task shows it in onPreExecute and hides it again in
        // onPostExecute.
        pbbar.setVisibility(View.GONE);
        final ArrayAdapter<String> arrayAdapter =new ArrayAdapter<String>(this,android.R.layout.simple_spinner_item,BankName);
        arrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spn.setAdapter(arrayAdapter);

       login.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View view) {
               // A new task is made for each press, because an AsyncTask instance can execute only
               // once.
               DoLogin doLogin = new DoLogin();
               doLogin.execute();
           }
       });

    }

    //Validating Bank ACCount Number
    public class DoLogin extends AsyncTask<String, String, String>
    {
        /**
         * These result fields are written in doInBackground and read back in onPostExecute on the
         * UI thread; message is also the value the task returns.
         */
        String message = "";
        String empId ="";
        Boolean isSuccess = false;

       /**
        * These initializers run when the task is constructed inside onClick, on the UI thread, so
        * the inputs are captured at press time and doInBackground never reads the views.
        */
       String accntNo = edtAccountNo.getText().toString();
        String selectedBank = spn.getSelectedItem().toString();

        protected void onPreExecute()
        {
            pbbar.setVisibility(View.VISIBLE);
        }

        @Override
        protected String doInBackground(String... params)
        {
            // Validation happens before any connection is made. For example, bank "S.B.I" with
            // account "   " trims to empty, so only the prompt message is returned and isSuccess
            // stays false.
            if(accntNo.trim().equals("")||selectedBank.equals(BankName[0]))
                message = "Please Select Bank & Enter Account Number ";
            else
            {
                try
                {
                    Connection con = connectionClass.CONN();        // Connect to database
                    if (con == null)
                    {
                        message = "Error in connection with SQL server";
                    }
                    else
                    {
                        // Both values are bound as parameters, and only the first matching row is
                        // read, so one EmpId is taken even if several rows match.
                        String query = "select EmpId, BankName, BankAccNo from pension_master where BankName = ? and BankAccNo = ?";
                        PreparedStatement stmt = con.prepareStatement(query);
                        stmt.setString(1, selectedBank);
                        stmt.setString(2, accntNo);
                        ResultSet rs = stmt.executeQuery();


                        if(rs.next())
                        {
                            message = "Login Successfull";
                            empId = rs.getString("EmpId");
                            isSuccess=true;
                        }

else
                        {
                            message = "Invalid Credentials";
                            isSuccess = false;
                        }
                        con.close();
                    }
                }
                catch (Exception ex)
                {
                    isSuccess = false;
                    // Any exception, whether from connecting or querying, collapses into this one
                    // generic message with isSuccess false.
                    message = "Exceptions";
                }
            }
            return message;
        }

        @Override
        protected void onPostExecute(String s)
        {   pbbar.setVisibility(View.GONE);
            // The returned message is toasted in every case, success or not.
            Toast.makeText(MainActivity.this,s,Toast.LENGTH_SHORT).show();

            if(isSuccess) {
                Intent intent = new Intent(MainActivity.this, PensionDetails.class);
                intent.putExtra("empid", empId);
                startActivity(intent);
            }
         }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

    }
}
