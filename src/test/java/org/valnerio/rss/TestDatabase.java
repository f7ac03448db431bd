package org.valnerio.rss;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;

/**
 * Connects the tests to the database that sql/start-db.sh starts.
 */
public final class TestDatabase {
  public static Connection connect(String database) throws SQLException {
    return DriverManager.getConnection("jdbc:mysql://localhost/" + database
        + "?user=rss_ap&password=PASSWORD_PLACEHOLDER");
  }
}
