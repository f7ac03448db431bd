/*
 * Runs one contents-store command from the command line. The accessor is initialised from the
 * accessor.initparam setting in rcm.properties, and the first argument picks regist, find,
 * unregist or unregistAll. Anything else, including no arguments, prints the usage line. The
 * accessor is closed in every case, even when a missing argument throws.
 */
package org.valnerio.rss.rcm;

import java.io.File;

import org.valnerio.common.io.FileUtils;
import org.valnerio.rss.rcm.accessor.ContentsAccessor;
import org.valnerio.rss.rcm.accessor.mysql.DbmysqlContentsAccessor;

/**
 * Plays the contents manager service's part for one command:
 * regist URL FILE | find URL | unregist URL | unregistAll
 */
public class ContentsAccessorExample {
  public static final void main(String[] args) throws Exception {
    RSSRCMConfig config = new RSSRCMConfig(RSSContentsMngrServiceImpl.RCM_CONF_FILENAME);
    ContentsAccessor accessor = new DbmysqlContentsAccessor();
    accessor.init(config.getProperty("accessor.initparam"));
    String command = (args.length > 0) ? args[0] : "";
    try {
      if(command.equals("regist")) {
        // The file is read as bytes and turned into text in the platform default charset.
        accessor.regist(args[1], new String(FileUtils.binaryReadFully(new File(args[2]))));
      }
      else if(command.equals("find")) {
        System.out.println(accessor.find(args[1]));
      }
      else if(command.equals("unregist")) {
        accessor.unregist(args[1]);
      }
      else if(command.equals("unregistAll")) {
        accessor.unregistAll();
      }
      else {
        System.out.println("regist URL FILE | find URL | unregist URL | unregistAll");
      }
    }
    finally {
      accessor.close();
    }
  }
}
