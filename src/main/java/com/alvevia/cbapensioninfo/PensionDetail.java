/*
 * Lets a pensioner pick a year and month and see that month's pay breakdown with computed totals.
 * onCreate reads the employee id passed under "empid" and fills the month spinner from a fixed
 * list. It fills the year spinner from the distinct yr values in pen_salary_master, and selection
 * listeners keep the current choices in selectedYear and selectedMonth. The detail button starts a
 * ViewDetail task that queries one row for that id, year and month in the background. Back on the
 * UI thread, the task fills the text views and derives total pension, total deduction and net
 * pension.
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
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;

public class PensionDetail extends AppCompatActivity {
    private Spinner spnryear, spnrmonth;
    private TextView txtviewBasicPension,txtviewDA,txtviewDAPercent,txtviewArrear,txtviewMA,txtviewOtherPay,txtviewItax,
            txtviewOtherDeduction,txtviewTotalPension,txtviewTotalDeduction,txtviewNetPension;
    private Button viewdetail;
    ArrayList<String> pensionDetil = new ArrayList<>();
    ArrayList<String> dtlarray = new ArrayList<>();
    /**
     * Months are bound to the query as the strings "1" to "12", so the mon column must hold them
     * in that form for a row to match.
     */
    static final String[] Month  = {"1","2", "3","4","5","6","7","8","9","10","11","12"};
ConnectionClass connectionClass;
String eid,message,selectedYear,selectedMonth;
RelativeLayout relativeLayout;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pension_detail);
       spnryear=findViewById(R.id.spinnerYear);
       spnrmonth=findViewById(R.id.spinnerMonth);
       viewdetail=findViewById(R.id.btnDetail);
        txtviewBasicPension =findViewById(R.id.tvBP);
        txtviewDA=findViewById(R.id.tvDA);
        txtviewDAPercent=findViewById(R.id.tvDAP);
        txtviewArrear=findViewById(R.id.tvArrear);
        txtviewMA=findViewById(R.id.tvMA);
        txtviewOtherPay=findViewById(R.id.tvOtherPay);
        txtviewItax=findViewById(R.id.tvITax);
        txtviewOtherDeduction=findViewById(R.id.tvOtherDeduction);
        txtviewTotalPension=findViewById(R.id.tvTotalPension);
        txtviewTotalDeduction=findViewById(R.id.tvTotalDeduction);
        txtviewNetPension=findViewById(R.id.tvNetPension);
relativeLayout=findViewById(R.id.relativeLayout2Main);
connectionClass = new ConnectionClass();

        // The result panel stays hidden until a ViewDetail lookup succeeds.
        relativeLayout.setVisibility(View.GONE);

Intent intent = getIntent();
eid= intent.getStringExtra("empid");

        //storing the values of static array int spinner
        final ArrayAdapter<String> arrayAdapter =new ArrayAdapter<String>(this,android.R.layout.simple_list_item_1,Month);
        arrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spnrmonth.setAdapter(arrayAdapter);

        spnrmonth.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // A spinner reports its initial selection as well, so selectedMonth holds "1"
                // before the user picks anything.
                selectedMonth = spnrmonth.getSelectedItem().toString();

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        //Retrieving the years available in the database
        try {

            // This year lookup runs directly in onCreate, not in a task, so it completes before
            // the screen finishes setting up.
            Connection connection = connectionClass.CONN();

            if(connection == null)
            {
                message = "Error In Connection With Sql Server";
            }
            else {
                String query = "Select distinct yr from pen_salary_master";
                Statement stmt = connection.createStatement();
                ResultSet resultSet = stmt.executeQuery(query);

                // Each distinct yr becomes one spinner entry, in the order the database returns
                // them; if the connection is null the year spinner gets no adapter at all.
                ArrayList<String> year = new ArrayList<String>();
                while (resultSet.next()) {
                    year.add(resultSet.getString("yr"));
                }
                connection.close();

                final ArrayAdapter<String> arrayAdapter1 = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, year);
                spnryear.setAdapter(arrayAdapter1);

                spnryear.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                        // selectedYear is the value ViewDetail binds as the yr parameter.
                        selectedYear = spnryear.getSelectedItem().toString();


                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> adapterView) {

                    }
                });

            }
        }

        catch (SQLException e) {
            e.printStackTrace();
        }
viewdetail.setOnClickListener(new View.OnClickListener() {
    @Override
    public void onClick(View view) {
// A fresh task is made for each press, since each AsyncTask instance can execute only once.
ViewDetail viewDetail = new ViewDetail();
viewDetail.execute();
    }
});
    }
    public class ViewDetail extends AsyncTask<String, String, String>{

        /**
         * This list belongs to the task and shadows the activity field of the same name;
         * doInBackground fills it and onPostExecute reads it.
         */
        ArrayList<String> dtlarray = new ArrayList<>();
        Boolean isSuccess = false;

        @Override
        protected String doInBackground(String... strings) {
            try {

                Connection connection = connectionClass.CONN();

                if(connection == null)
                {
                    message = "Error in Connection";
                }
                else {
                    // Only the first matching row is read. Its eight columns go into dtlarray in
                    // select order, which fixes the indexes 0 to 7 used in onPostExecute.
                    String queryMonthlyDetail = "Select BasicPension, DA, DAPercent, Arrear, MA, OtherPay, ITax, OtherDeduction from pen_salary_master where EmpId = ? and yr = ? and mon = ? ";
                    PreparedStatement stmt = connection.prepareStatement(queryMonthlyDetail);
                    stmt.setString(1, eid);
                    stmt.setString(2, selectedYear);
                    stmt.setString(3, selectedMonth);
                    ResultSet resultSet = stmt.executeQuery();
                    if (resultSet.next()) {
                        dtlarray.add(resultSet.getString("BasicPension"));
                        dtlarray.add(resultSet.getString("DA"));
                        dtlarray.add(resultSet.getString("DAPercent"));
                        dtlarray.add(resultSet.getString("Arrear"));
                        dtlarray.add(resultSet.getString("MA"));
                        dtlarray.add(resultSet.getString("OtherPay"));
                        dtlarray.add(resultSet.getString("ITax"));
                        dtlarray.add(resultSet.getString("OtherDeduction"));
                        message = "Ok";
                        isSuccess = true;
                    }
                    else {
                        // No row for the chosen id, year and month ends here with isSuccess false.
                        message = "Invalid Month and Year";
                        isSuccess = false;
                    }
                    connection.close();
                }
            }
            catch (SQLException e) {
                e.printStackTrace();
                isSuccess = false;
                message = "exception";
            }
            return message;
        }
        @Override
        protected void onPostExecute(String s)
        {
            // The background result is toasted first; on failure a second toast follows from the
            // else branch.
            Toast.makeText(PensionDetail.this,s,Toast.LENGTH_SHORT).show();

            if(isSuccess) {
                relativeLayout.setVisibility(View.VISIBLE);
                txtviewBasicPension.setText(dtlarray.get(0));
                txtviewDA.setText(dtlarray.get(1));
                txtviewDAPercent.setText(dtlarray.get(2));
                txtviewArrear.setText(dtlarray.get(3));
                txtviewMA.setText(dtlarray.get(4));
                txtviewOtherPay.setText(dtlarray.get(5));
                txtviewItax.setText(dtlarray.get(6));
                txtviewOtherDeduction.setText(dtlarray.get(7));


                // Totals are computed from the text just set in the views, so each shown value
                // must parse as a double.
                double txtBasicPension = Double.parseDouble(txtviewBasicPension.getText().toString());
                double txtDA = Double.parseDouble(txtviewDA.getText().toString());
                double txtArrear = Double.parseDouble((txtviewArrear.getText().toString()));
                double txtMA = Double.parseDouble(txtviewMA.getText().toString());
                double txtOtherPay = Double.parseDouble(txtviewOtherPay.getText().toString());
                double txtITax = Double.parseDouble(txtviewItax.getText().toString());
                double txtOtherDeduction = Double.parseDouble(txtviewOtherDeduction.getText().toString());

                // DAPercent is shown but left out of both sums. For example, basic 10000, DA 2000,
                // arrear 0, MA 500 and other pay 100 give a total of 12600. Income tax 300 and
                // other deductions 200 give 500, so net pension is 12100.
                double totalPension = txtBasicPension + txtDA + txtArrear + txtMA + txtOtherPay;
                double totalDeduction = txtITax + txtOtherDeduction;

                // Double.toString keeps a decimal part, so 12600 is shown as 12600.0.
                txtviewTotalPension.setText(Double.toString(totalPension));
                txtviewTotalDeduction.setText(Double.toString(totalDeduction));
                txtviewNetPension.setText(Double.toString(totalPension - totalDeduction));
            }
            else {
                message="No Data found ";
                isSuccess = false;
                Toast.makeText(PensionDetail.this,message,Toast.LENGTH_SHORT).show();
            }
        }

    }
}
