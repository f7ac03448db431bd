/*
 * Closes the document browser's panel and then ends the whole JVM when the user asks to close the
 * window.
 */
package org.valnerio.koike.rss.tools.docb;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * 文書ブラウザウィンドウ終了時のリスナー
 * 終了処理を発動させる
 */
public class BrowserWindowListener extends WindowAdapter {

    private final DocumentBrowserPanel panel;

    /**
     * 引数の付きのコンストラクタ
     * @param p 文書ブラウザパネル
     */
    public BrowserWindowListener(DocumentBrowserPanel p) {
        this.panel = p;
    }


    /**
     * ウィンドウの終了要求発動時の処理
     * @see java.awt.event.WindowAdapter#windowClosing(java.awt.event.WindowEvent)
     */
    public void windowClosing(WindowEvent e) {
        super.windowClosing(e);
        // The panel is closed first because System.exit stops the process, and nothing after it
        // runs.
        this.panel.close();
        System.exit(0);
    }
}
