package org.valnerio.rss.rcm.accessor;

/**
 * A store of contents by URL, a plug-in of the contents manager service.
 */
public interface ContentsAccessor {
  public void init(String initparam);

  public void open(String openstr);

  public void regist(String url, String contents);

  public void unregist(String url);

  public void unregistAll();

  public String find(String url);

  public void close();
}
