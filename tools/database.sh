#!/usr/bin/env bash
# Installs MariaDB where missing, starts it, creates the app's database and user
# (ConnectionClass's defaults) and loads the schema. May be run again on a started server.
set -euo pipefail
cd "$(dirname "$0")/.."
if ! command -v mysqld_safe >/dev/null; then
  apt-get update -q && DEBIAN_FRONTEND=noninteractive apt-get install -y -q mariadb-server
fi
if ! mysqladmin ping >/dev/null 2>&1; then
  mkdir -p /run/mysqld && chown mysql:mysql /run/mysqld
  (setsid mysqld_safe >/dev/null 2>&1 &)
  for _ in $(seq 60); do mysqladmin ping >/dev/null 2>&1 && break; sleep 1; done
fi
mysql <<'SQL'
CREATE DATABASE IF NOT EXISTS pensioninfo;
CREATE USER IF NOT EXISTS 'pension'@'localhost' IDENTIFIED BY 'pension';
GRANT ALL ON pensioninfo.* TO 'pension'@'localhost';
SQL
mysql pensioninfo < src/main/sql/schema.sql
