/*
 * Drives each screen under Robolectric against a live database. Before every test it deletes and
 * then inserts one pensioner with two family rows and two salary months, and after every test it
 * deletes them again. Tests click views and then read the next started intent from the activity
 * shadow, or read shown toasts. waitFor covers database work done off the main thread: it idles
 * the main looper until a condition holds. The helpers share no state except ShadowToast, which
 * login resets.
 */
package com.alvevia.cbapensioninfo;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

// Each job of the app, against the MariaDB server that tools/database.sh starts.
@RunWith(RobolectricTestRunner.class)
public class JobsTest {
    /**
     * EMP is the EmpId used in all three tables. ACC is the account number whose login the tests
     * expect to lead to EMP.
     */
    static final String EMP = "T9001", ACC = "9990001112";

    @Before
    public void insertPensioner() throws Exception {
        // Deleting first clears rows left by a run that stopped before its @After, so leftovers
        // can't duplicate or block these inserts.
        removePensioner();
        // Values are bound by position, so their order must follow the table's columns. The
        // personal info test reads the same values back.
        sql("insert into pension_master values (?,?,?,?,?,?,?,?,?,?,?)", EMP, "Ravi Kumar", "Clerk", "Sita Kumar",
                "1950-01-02", "1975-03-04", "2010-01-31", "10000.00", "20.00", "S.B.I", ACC);
        sql("insert into spouse_master values (?,?,?,?,?)", EMP, "Sita Kumar", "Wife", "1955-05-06", "1");
        sql("insert into spouse_master values (?,?,?,?,?)", EMP, "Anil Kumar", "Son", "1980-07-08", "2");
        // Only months 1 and 2 of 2099 get rows, each with the same figures.
        for (String mon : new String[] {"1", "2"}) {
            sql("insert into pen_salary_master values (?,?,?,?,?,?,?,?,?,?,?)", EMP, "2099", mon,
                    "10000", "2000", "20", "500", "300", "100", "1000", "200");
        }
    }

    @After
    public void removePensioner() throws Exception {
        // A table name can't be a bound parameter, so it is joined into the statement text, while
        // EmpId still goes through a placeholder.
        for (String table : new String[] {"pension_master", "spouse_master", "pen_salary_master"}) {
            sql("delete from " + table + " where EmpId = ?", EMP);
        }
    }

    @Test
    public void loginWithKnownAccountOpensMenu() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals("Login Successfull", login(main, ACC));
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(PensionDetails.class.getName(), next.getComponent().getClassName());
        assertEquals(EMP, next.getStringExtra("empid"));
    }

    @Test
    public void loginRefusesWrongOrEmptyAccountAndMissingServer() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals("Invalid Credentials", login(main, "1234"));
        assertEquals("Please Select Bank & Enter Account Number ", login(main, ""));
        // Port 1 makes CONN fail and return null, which the login screen reports as a connection
        // error. The finally block removes the property so later tests and the @After cleanup
        // reach the server again.
        System.setProperty(ConnectionClass.PORT, "1");
        try {
            assertEquals("Error in connection with SQL server", login(main, ACC));
        } finally {
            System.clearProperty(ConnectionClass.PORT);
        }
        // None of the three attempts started another screen.
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void menuOpensEachScreenGrievanceAndLogsOut() {
        PensionDetails menu = start(PensionDetails.class, EMP);
        ShadowActivity shadow = shadowOf(menu);
        // buttons and screens are parallel arrays: the button at index i must open the screen at
        // index i.
        int[] buttons = {R.id.btnPersonalInfo, R.id.btnSpouseDetail, R.id.btnPensionDetail};
        Class<?>[] screens = {PersonalInfo.class, SpouseDetail.class, PensionDetail.class};
        for (int i = 0; i < buttons.length; i++) {
            menu.findViewById(buttons[i]).performClick();
            Intent next = shadow.getNextStartedActivity();
            assertEquals(screens[i].getName(), next.getComponent().getClassName());
            assertEquals(EMP, next.getStringExtra("empid"));
        }
        menu.findViewById(R.id.buttonDisplay).performClick();
        Intent web = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, web.getAction());
        assertEquals("https://pgportal.gov.in/", web.getDataString());
        menu.findViewById(R.id.btnLogOut).performClick();
        Intent out = shadow.getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), out.getComponent().getClassName());
        // The clear-top flag together with isFinishing checks that logout returns to the login
        // screen and closes the menu.
        assertTrue((out.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        assertTrue(menu.isFinishing());
    }

    @Test
    public void personalInfoShowsPensionerRowOrOpensWithoutOne() {
        PersonalInfo info = start(PersonalInfo.class, EMP);
        int[] views = {R.id.tvEmpId, R.id.tvEmpName, R.id.tvDesign, R.id.tvDOB, R.id.tvDOA, R.id.tvDOR,
                R.id.tvBasicPension, R.id.tvDAPercent, R.id.tvBankName, R.id.tvBankAccNo, R.id.tvPenHolderName};
        String[] expected = {EMP, "Ravi Kumar", "Clerk", "1950-01-02", "1975-03-04", "2010-01-31",
                "10000.00", "20.00", "S.B.I", ACC, "Sita Kumar"};
        for (int i = 0; i < views.length; i++) {
            assertEquals(expected[i], text(info, views[i]));
        }
        // An EmpId with no row still opens the screen, and its id view shows the value passed in
        // the intent.
        assertEquals("T0000", text(start(PersonalInfo.class, "T0000"), R.id.tvEmpId));
    }

    @Test
    public void spouseDetailListsOrdersAndShowsSelectedRow() {
        SpouseDetail spouse = start(SpouseDetail.class, EMP);
        Spinner orders = spouse.findViewById(R.id.spnrNextOfKinOrder);
        // The two spouse rows give two order entries, and the first is "1".
        assertEquals(2, orders.getCount());
        assertEquals("1", orders.getItemAtPosition(0));
        orders.setSelection(1);
        // Idling delivers the spinner's selection callback, which fills and shows the detail
        // views.
        shadowOf(getMainLooper()).idle();
        assertEquals(View.VISIBLE, spouse.findViewById(R.id.relativeLayout2Main).getVisibility());
        assertEquals("Anil Kumar", text(spouse, R.id.tvSpouseName));
        assertEquals("Son", text(spouse, R.id.tvRelation));
        assertEquals("1980-07-08", text(spouse, R.id.tvDOB));
        assertEquals("2", text(spouse, R.id.tvNOKO));
    }

    @Test
    public void pensionDetailShowsMonthWithTotalsOrRefusesMissingMonth() throws Exception {
        PensionDetail detail = start(PensionDetail.class, EMP);
        Spinner years = detail.findViewById(R.id.spinnerYear), months = detail.findViewById(R.id.spinnerMonth);
        int year = 0;
        // Searches for the position of 2099, whatever years come before it in the list.
        while (!"2099".equals(years.getItemAtPosition(year))) {
            year++;
        }
        years.setSelection(year);
        View details = detail.findViewById(R.id.relativeLayout2Main);

        months.setSelection(2);
        shadowOf(getMainLooper()).idle();
        detail.findViewById(R.id.btnDetail).performClick();
        // For a month without data, both the "No Data found " and the "Invalid Month and Year"
        // toasts appear, and the details stay hidden.
        waitFor(() -> ShadowToast.showedToast("No Data found "));
        assertTrue(ShadowToast.showedToast("Invalid Month and Year"));
        assertEquals(View.GONE, details.getVisibility());

        months.setSelection(1);
        shadowOf(getMainLooper()).idle();
        detail.findViewById(R.id.btnDetail).performClick();
        waitFor(() -> details.getVisibility() == View.VISIBLE);
        int[] views = {R.id.tvBP, R.id.tvDA, R.id.tvDAP, R.id.tvArrear, R.id.tvMA, R.id.tvOtherPay, R.id.tvITax,
                R.id.tvOtherDeduction, R.id.tvTotalPension, R.id.tvTotalDeduction, R.id.tvNetPension};
        // Worked totals: 10000 + 2000 + 500 + 300 + 100 = 12900 earned and 1000 + 200 = 1200
        // deducted, giving a net of 11700. The DA percent of 20 is not added. The totals print
        // with one decimal, unlike the two-decimal fields.
        String[] expected = {"10000.00", "2000.00", "20.00", "500.00", "300.00", "100.00", "1000.00", "200.00",
                "12900.0", "1200.0", "11700.0"};
        for (int i = 0; i < views.length; i++) {
            assertEquals(expected[i], text(detail, views[i]));
        }
    }

    private static String login(MainActivity main, String account) throws Exception {
        // Resetting makes getLatestToast null until this click's toast arrives. Without it,
        // waitFor would return at once with the previous call's toast.
        ShadowToast.reset();
        ((Spinner) main.findViewById(R.id.spinnercountry)).setSelection(4);
        ((EditText) main.findViewById(R.id.edtpass)).setText(account);
        main.findViewById(R.id.btnlogin).performClick();
        // Waits up to ten seconds for the background login check to post its toast.
        waitFor(() -> ShadowToast.getLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    private static <T extends Activity> T start(Class<T> screen, String empId) {
        // Each screen under test reads the pensioner from the "empid" extra.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("empid", empId);
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    // AsyncTask results reach the screen once the main looper is idled
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // After ten seconds the loop simply returns, so the assertions that follow fail instead of
        // the test hanging.
        long deadline = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < deadline) {
            // Idling runs work posted to the main thread, such as a task's result callback, and
            // the sleep gives the background thread time to finish.
            shadowOf(getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    private static void sql(String statement, String... values) throws Exception {
        // If the server can't be reached, CONN gives null and prepareStatement throws, failing the
        // test. Try-with-resources closes the statement and then the connection.
        try (Connection con = new ConnectionClass().CONN(); PreparedStatement stmt = con.prepareStatement(statement)) {
            for (int i = 0; i < values.length; i++) {
                // JDBC parameters count from 1. Every value is bound as a string, leaving type
                // conversion to the server.
                stmt.setString(i + 1, values[i]);
            }
            stmt.executeUpdate();
        }
    }
}
