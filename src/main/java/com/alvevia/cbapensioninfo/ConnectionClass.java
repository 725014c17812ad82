/*
 * Builds a MariaDB JDBC address from system properties, using a local server and database for any
 * unset property, and opens a connection through DriverManager. Any failure, including a missing
 * driver or an unreachable server, prints its stack trace and gives null, so callers must check
 * the result.
 */
package com.alvevia.cbapensioninfo;

import android.os.StrictMode;

import java.sql.Connection;
import java.sql.DriverManager;

public class ConnectionClass {

    //Database server settings, read as system properties; the defaults name this machine
    static final String HOST = "pension.db.host", PORT = "pension.db.port", DB = "pension.db.name",
            USER = "pension.db.user", PASSWORD = "pension.db.password";

    //Returns an open connection to the database server, or null when it can't connect
    public Connection CONN() {
        //Three screens connect on the main thread
        StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().permitAll().build());
        String url = "jdbc:mariadb://" + System.getProperty(HOST, "127.0.0.1") + ":" + System.getProperty(PORT, "3306")
                + "/" + System.getProperty(DB, "pensioninfo");
        try {
            // Loading the driver class registers it with DriverManager before getConnection looks
            // for a driver matching the jdbc:mariadb address.
            Class.forName("org.mariadb.jdbc.Driver");
            return DriverManager.getConnection(url, System.getProperty(USER, "pension"), System.getProperty(PASSWORD, "pension"));
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
