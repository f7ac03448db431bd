-- Databases, tables and user of the system. Safe to load again.
CREATE DATABASE IF NOT EXISTS rss;
CREATE TABLE IF NOT EXISTS rss.contents (
  cid bigint NOT NULL AUTO_INCREMENT PRIMARY KEY,
  mkey varchar(1024),
  sitename varchar(255),
  title varchar(255),
  url varchar(1024),
  contents longblob
);
CREATE TABLE IF NOT EXISTS rss.inverted_index (
  term varchar(1024),
  docno bigint,
  location text
);

-- the three-column table of MySQLDriverTest
CREATE DATABASE IF NOT EXISTS rssdev;
CREATE TABLE IF NOT EXISTS rssdev.contents (
  cid bigint NOT NULL AUTO_INCREMENT PRIMARY KEY,
  mkey varchar(1024),
  contents longblob
);

CREATE USER IF NOT EXISTS 'rss_ap'@'localhost' IDENTIFIED BY 'PASSWORD_PLACEHOLDER';
CREATE USER IF NOT EXISTS 'rss_ap'@'127.0.0.1' IDENTIFIED BY 'PASSWORD_PLACEHOLDER';
GRANT ALL ON rss.* TO 'rss_ap'@'localhost', 'rss_ap'@'127.0.0.1';
GRANT ALL ON rssdev.* TO 'rss_ap'@'localhost', 'rss_ap'@'127.0.0.1';
