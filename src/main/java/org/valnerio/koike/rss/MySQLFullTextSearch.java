/*
 * Entry point that opens a console window and starts the MySQL full-text search application pack
 * inside it.
 */
package org.valnerio.koike.rss;

import org.valnerio.console.SimpleConsoleWnd;

public final class MySQLFullTextSearch {

	public static final void main(String[] args) throws Exception {
		SimpleConsoleWnd wnd = new SimpleConsoleWnd("koike reference impl v1.0",
				new MySQLFullTextSearchApplicationPack());
		wnd.initApplication();
	}
}
