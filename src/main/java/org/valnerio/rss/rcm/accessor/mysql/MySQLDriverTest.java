/*
 * Compresses a file's bytes with the factory's filter, stores them in the contents table, reads
 * the row back and writes the decompressed bytes to another file. It connects with the fixed JDBC
 * url in openstr and inserts a row with a null id, a url string and the compressed body. It then
 * selects the body by the id just generated, prints its compressed size and writes it out.
 */
package org.valnerio.rss.rcm.accessor.mysql;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.sql.Blob;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;

import org.valnerio.common.io.FileUtils;
import org.valnerio.rss.rcm.df.DataFilterFactory;

public class MySQLDriverTest {
  public static final String openstr = "jdbc:mysql://localhost/rssdev?user=rss_ap&password=PASSWORD_PLACEHOLDER";
  public static final String filename = "./rcm/contentsid.xls";
  
  public static final void main(String[] args) throws Exception {
    File file = new File(filename);
    // The whole file is read into memory before the connection is opened.
    byte[] contents = FileUtils.binaryReadFully(file);
    
    Class.forName("com.mysql.jdbc.Driver").newInstance();
    Connection con = DriverManager.getConnection(openstr);
    
    byte[] barray = DataFilterFactory.getFilter(1).compressContents(contents);
    ByteArrayInputStream bi = new ByteArrayInputStream(barray);
    
    PreparedStatement st = con.prepareStatement("insert into contents values(null,?,?)");
    st.setString(1, "http://www.google.com/");
    // Passing barray.length lets the driver read exactly the compressed bytes from the stream.
    st.setBinaryStream(2, bi, barray.length);
    st.executeUpdate();
    st.close();
    
    Statement statement = con.createStatement();
    
    // last_insert_id() is per connection, so this reads back the row just inserted.
    ResultSet rs = statement.executeQuery("select contents from contents where cid = last_insert_id()");
    if(rs.next()) {
      Blob blob = rs.getBlob("contents");
      System.out.println("compressed size = " + blob.length());
      FileOutputStream fo = new FileOutputStream("./rcm/test.xls");
      long bytes = blob.length();
      // Blob positions start at 1, so this reads the stored body from its first byte for its full
      // length.
      fo.write(DataFilterFactory.getFilter(1).decompressContents(blob.getBytes(1, (int) bytes)));
      
      fo.close();
    }
    rs.close();
    
    statement.close();
    con.close();
  }
}
