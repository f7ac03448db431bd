/*
 * Starts the index term browser. The title and size come from the browser_index settings, and the
 * panel is shown in a window whose close request closes the panel and exits.
 */
package org.valnerio.koike.rss.tools.itb;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.valnerio.common.swing.Window;

public class IndexTermBrowser {
    private static final Log log = LogFactory.getLog(IndexTermBrowser.class);

    public static final void main(String[] args) throws Exception {
        
        //パネルのプロパティの取得
        String title = BrowserProperties.getProperty("window.title");
        // A missing size key yields null. A non-numeric one throws NumberFormatException and
        // aborts startup before any window exists.
        Integer width = BrowserProperties.getIntegerProperty("window.width");
        Integer height = BrowserProperties.getIntegerProperty("window.height");
               
        //パネル作成
        IndexTermBrowserPanel panel = new IndexTermBrowserPanel();
               
        //ウィンドウの作成
        Window window = new Window(title, panel, width, height);
        window.changeWindowListener(new BrowserWindowListener(panel));
        window.setVisible(true);
        log.trace("索引語ブラウザが開始されました");
    }
}
