/*
 * Checks that MySQLDriverTest stores rcm/contentsid.xls in the rssdev contents table and writes it
 * back to rcm/test.xls byte for byte, using 70000 random bytes per run.
 */
package org.valnerio.rss.rcm.accessor.mysql;

import static org.junit.Assert.assertArrayEquals;

import java.io.File;
import java.nio.file.Files;
import java.sql.Connection;
import java.util.Random;

import org.junit.Test;
import org.valnerio.rss.TestDatabase;

public class MySQLDriverTestTest {
  @Test
  public void writesBackTheFileItStored() throws Exception {
    Connection con = TestDatabase.connect("rssdev");
    // Starts from an empty table so each run finds only the rows it stored.
    con.createStatement().executeUpdate("delete from contents");
    con.close();

    File dir = new File("rcm");
    dir.mkdirs();
    File in = new File(dir, "contentsid.xls");
    File out = new File(dir, "test.xls");
    try {
      // The second run must read back its own row, not the first one.
      for (int seed = 1; seed <= 2; seed++) {
        byte[] data = new byte[70000];
        new Random(seed).nextBytes(data);
        Files.write(in.toPath(), data);
        MySQLDriverTest.main(new String[0]);
        assertArrayEquals(data, Files.readAllBytes(out.toPath()));
      }
    } finally {
      in.delete();
      out.delete();
      // The directory goes only if it is empty, since File.delete fails on a non-empty directory.
      dir.delete();
    }
  }
}
