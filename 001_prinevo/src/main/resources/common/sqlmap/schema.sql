-- Tables of the site configuration and the error log (MySQL syntax).
CREATE TABLE IF NOT EXISTS mc_site (
  id INT AUTO_INCREMENT PRIMARY KEY,
  site_name VARCHAR(100)
);
CREATE TABLE IF NOT EXISTS mc_site_host (
  id INT AUTO_INCREMENT PRIMARY KEY,
  mc_site_id INT NOT NULL,
  host_name VARCHAR(100) NOT NULL
);
CREATE TABLE IF NOT EXISTS mc_site_config (
  id INT AUTO_INCREMENT PRIMARY KEY,
  mc_site_id INT NOT NULL,
  attr_key VARCHAR(100) NOT NULL,
  attr_value VARCHAR(2000)
);
CREATE TABLE IF NOT EXISTS mc_page (
  id INT AUTO_INCREMENT PRIMARY KEY,
  mc_site_id INT NOT NULL,
  page_id INT,
  page_name VARCHAR(100),
  page_url VARCHAR(500)
);
CREATE TABLE IF NOT EXISTS mc_page_info (
  id INT AUTO_INCREMENT PRIMARY KEY,
  mc_page_id INT NOT NULL,
  title VARCHAR(200),
  keywords VARCHAR(500),
  description VARCHAR(1000)
);
CREATE TABLE IF NOT EXISTS mc_page_import (
  id INT AUTO_INCREMENT PRIMARY KEY,
  mc_page_id INT NOT NULL,
  import_type INT NOT NULL,
  import_url VARCHAR(500)
);
CREATE TABLE IF NOT EXISTS mc_page_attr (
  id INT AUTO_INCREMENT PRIMARY KEY,
  mc_page_id INT NOT NULL,
  attr_type INT NOT NULL,
  attr_key VARCHAR(100),
  attr_extra VARCHAR(500)
);
CREATE TABLE IF NOT EXISTS mc_page_attr_str (
  id INT AUTO_INCREMENT PRIMARY KEY,
  mc_page_attr_id INT NOT NULL,
  attr_value VARCHAR(2000)
);
CREATE TABLE IF NOT EXISTS mc_page_attr_select (
  id INT AUTO_INCREMENT PRIMARY KEY,
  mc_page_attr_id INT NOT NULL,
  option_value VARCHAR(200),
  option_text VARCHAR(200)
);
CREATE TABLE IF NOT EXISTS error_log (
  id BIGINT AUTO_INCREMENT PRIMARY KEY,
  serverip VARCHAR(200),
  clientip VARCHAR(200),
  creattime TIMESTAMP,
  accessurl VARCHAR(2000),
  cookies TEXT,
  stackmessage TEXT,
  note0 VARCHAR(500),
  note1 VARCHAR(500),
  note2 VARCHAR(500)
);
