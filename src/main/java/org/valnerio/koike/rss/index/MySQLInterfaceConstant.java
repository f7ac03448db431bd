/*
 * Names the property keys read from a resource bundle. MySQLIndexAccessor reads the driver class,
 * index connection string, and index remove and search SQL from the bundle named mysql.
 */
package org.valnerio.koike.rss.index;

public interface MySQLInterfaceConstant {

	/**
	 * JdbcDriverクラス名を指定するためのプロパティのKEYシンボル
	 * 
	 */
	public static final String PKEY_JDBC_DRIVER_CLASS = "jdbc.driver.class";

	/**
	 * (全文検索の)文章DBへの接続文字列を指定するためのプロパティのKEYシンボル
	 * 
	 */
	public static final String PKEY_DOCUMENT_CONNECT_STR = "document.connect.str";

	public static final String PKEY_DOCUMENT_SEARCH_SQL = "document.search.sql";

	/**
	 * (全文検索の)索引DBへの接続文字列を指定するためのプロパティのKEYシンボル
	 * 
	 */
	public static final String PKEY_INDEX_CONNECT_STR = "index.connect.str";

	public static final String PKEY_INDEX_REGISTER_SQL = "index.register.sql";

	/**
	 * The statement behind this key gets the Base64-encoded term as its only parameter.
	 */
	public static final String PKEY_INDEX_REMOVE_SQL = "index.remove.sql";

	/**
	 * The query behind this key takes the Base64-encoded term as its one parameter and must return
	 * docno and location columns.
	 */
	public static final String PKEY_INDEX_SEARCH_SQL = "index.search.sql";
}
