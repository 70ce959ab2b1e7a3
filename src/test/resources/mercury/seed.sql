INSERT INTO mc_site (id, site_name) VALUES (1, 'prinevo'), (2, 'yaowang');
INSERT INTO mc_site_config (mc_site_id, attr_key, attr_value) VALUES
  (1, 'site', 'www.prinevo.test'), (1, 'chinese', 'Prinevo'), (1, 'favorite', 'fav'), (1, '3wUrl', 'http://www.prinevo.test'),
  (1, 'no3wUrl', 'prinevo.test'), (1, 'no3wUrl-mall', 'mall.prinevo.test'), (1, 'cities', 'a,b,c'), (1, 'platforms', '{1:x},{2:y}'),
  (2, 'site', 'www.yaowang.test');
INSERT INTO mc_page (id, mc_site_id, page_id, page_name, page_url) VALUES (10, 1, 1, 'home', '/index.html'), (20, 2, 1, 'home', '/');
INSERT INTO mc_page_info (mc_page_id, title, keywords, description) VALUES (10, 'Home', 'shop', 'the home page');
INSERT INTO mc_page_import (mc_page_id, import_type, import_url) VALUES (10, 1, '/a.js'), (10, 2, '/a.css'), (10, 1, '/b.js');
INSERT INTO mc_page_attr (id, mc_page_id, attr_type, attr_key) VALUES (100, 10, 1, 'banner'), (101, 10, 2, 'sort'), (200, 20, 1, 'banner');
INSERT INTO mc_page_attr_str (mc_page_attr_id, attr_value) VALUES (100, 'Welcome'), (200, 'Other');
INSERT INTO mc_page_attr_select (mc_page_attr_id, option_value, option_text) VALUES (101, '1', 'Price'), (101, '2', 'Name');
