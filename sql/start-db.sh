#!/usr/bin/env bash
# Starts a private MariaDB on 127.0.0.1:3306 when nothing answers there, then loads sql/schema.sql.
set -e
cd "$(dirname "$0")"
dir=/tmp/rss-mariadb
sock=$dir/mysqld.sock
if mariadb-admin --protocol=tcp -h127.0.0.1 -P3306 ping >/dev/null 2>&1; then
  [ -S "$sock" ] || sock=/run/mysqld/mysqld.sock
else
  [ -d "$dir/mysql" ] || mariadb-install-db --user=root --datadir="$dir" >"$dir.log" 2>&1
  nohup mariadbd --user=root --datadir="$dir" --socket="$sock" --port=3306 \
    --bind-address=127.0.0.1 >>"$dir.log" 2>&1 &
  for i in $(seq 60); do
    mariadb-admin --socket="$sock" ping >/dev/null 2>&1 && break
    sleep 1
  done
fi
mariadb -uroot --socket="$sock" < schema.sql
echo "MariaDB on 127.0.0.1:3306 has the schema"
