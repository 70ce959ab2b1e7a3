INSERT INTO mc_site (id, site_name) VALUES (1, 'prinevo'), (2, 'yaowang');
INSERT INTO mc_site_config (mc_site_id, attr_key, attr_value) VALUES
  (1, 'site', 'www.prinevo.test'), (1, 'chinese', 'Prinevo'), (1, '3wUrl', 'http://www.prinevo.test'),
  (1, 'no3wUrl', '127.0.0.1'), (1, 'cities', 'Shanghai,Beijing,Wuhan'), (2, 'site', 'www.yaowang.test');
INSERT INTO mc_page (id, mc_site_id, page_id, page_name, page_url) VALUES (1, 1, 1, 'home', '/index.html');
INSERT INTO mc_page_info (mc_page_id, title, keywords, description) VALUES (1, 'Prinevo', 'shop', 'the home page');
