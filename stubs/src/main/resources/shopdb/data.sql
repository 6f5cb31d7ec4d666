-- Sample data: shop 1 ("Store", English and German) and a small shop 2. A GUID ends in its object id.
INSERT INTO object VALUES
  (1, '00000000-0000-4000-8000-000000000001', NULL),
  (2, '00000000-0000-4000-8000-000000000002', NULL),
  (101, '00000000-0000-4000-8000-000000000101', TIMESTAMP '2024-01-10 00:00:00'),
  (102, '00000000-0000-4000-8000-000000000102', TIMESTAMP '2024-01-10 00:00:00'),
  (103, '00000000-0000-4000-8000-000000000103', TIMESTAMP '2024-01-10 00:00:00'),
  (104, '00000000-0000-4000-8000-000000000104', TIMESTAMP '2024-02-01 00:00:00'),
  (105, '00000000-0000-4000-8000-000000000105', DATEADD('DAY', -3, CURRENT_DATE)),
  (106, '00000000-0000-4000-8000-000000000106', TIMESTAMP '2024-03-05 00:00:00'),
  (107, '00000000-0000-4000-8000-000000000107', TIMESTAMP '2024-03-05 00:00:00'),
  (108, '00000000-0000-4000-8000-000000000108', TIMESTAMP '2023-06-01 00:00:00'),
  (201, '00000000-0000-4000-8000-000000000201', TIMESTAMP '2024-01-10 00:00:00');

-- 102 and 103 are variations (sizes) of 101.
INSERT INTO product VALUES
  (101, 1, NULL, 4.33, 10), (102, 1, 101, NULL, 0), (103, 1, 101, NULL, 5), (104, 1, NULL, 5, 0),
  (105, 1, NULL, NULL, 3), (106, 1, NULL, 2.5, 7), (107, 1, NULL, 4, 100), (108, 1, NULL, NULL, 0),
  (201, 2, NULL, 4, 12);

INSERT INTO productrating VALUES (101, 5), (101, 4), (101, 4), (104, 5), (104, 5), (106, 3), (106, 2),
  (107, 4), (201, 4);

INSERT INTO topseller VALUES (101, 40), (102, 25), (103, 10), (104, 6), (105, 6), (106, 12), (107, 30), (201, 3);

INSERT INTO ratingstatistic VALUES (1, 4.0, 2.0), (2, 4.0, 1.0);

INSERT INTO category VALUES
  (10, 1, NULL, FALSE, 'Store', 'Shop'),
  (11, 1, 10, FALSE, 'Shoes', 'Schuhe'),
  (12, 1, 11, FALSE, 'Running Shoes', 'Laufschuhe'),
  (13, 1, 10, FALSE, 'Clothing', 'Bekleidung'),
  (14, 1, 13, FALSE, 'Jackets', 'Jacken'),
  (15, 1, 10, TRUE, 'Sale', 'Angebote'),
  (20, 2, NULL, FALSE, 'Store', 'Shop'),
  (21, 2, 20, FALSE, 'Books', 'Buecher');

INSERT INTO productcategory VALUES (101, 12), (104, 12), (104, 15), (105, 11), (106, 14), (107, 13),
  (108, 15), (201, 21);

INSERT INTO productfield VALUES
  (101, 'en_Name', 'Speed Running Shoes', FALSE), (101, 'de_Name', 'Speed Laufschuhe', FALSE),
  (101, 'en_Description', 'Light running shoes for road and track.', FALSE),
  (101, 'de_Description', 'Leichte Laufschuhe fuer Strasse und Bahn.', FALSE),
  (101, 'Manufacturer', 'Acme', FALSE), (101, 'Alias', 'speed-running-shoes', FALSE),
  (101, 'ListPrice_EUR_gross', '89.9', TRUE), (101, 'ListPrice_EUR_net', '75.55', TRUE),
  (101, 'Rating', '4', FALSE), (101, 'IsVisible', 'true', FALSE),
  (101, 'Color_s', 'red', FALSE), (101, 'Weight_d', '0.6', TRUE),

  (104, 'en_Name', 'Trail Running Shoes', FALSE), (104, 'de_Name', 'Trail-Laufschuhe', FALSE),
  (104, 'en_Description', 'Grippy running shoes for trails.', FALSE),
  (104, 'de_Description', 'Griffige Laufschuhe fuer Trails.', FALSE),
  (104, 'Manufacturer', 'Bolt', FALSE), (104, 'Alias', 'trail-running-shoes', FALSE),
  (104, 'ListPrice_EUR_gross', '119', TRUE), (104, 'ListPrice_EUR_net', '100', TRUE),
  (104, 'Rating', '5', FALSE), (104, 'IsVisible', 'true', FALSE),
  (104, 'Color_s', 'blue', FALSE), (104, 'Color_s', 'black', FALSE), (104, 'Weight_d', '0.8', TRUE),

  (105, 'en_Name', 'Leather Boots', FALSE), (105, 'de_Name', 'Lederstiefel', FALSE),
  (105, 'en_Description', 'Warm boots of full grain leather.', FALSE),
  (105, 'de_Description', 'Warme Stiefel aus Vollleder.', FALSE),
  (105, 'Manufacturer', 'Acme', FALSE), (105, 'Alias', 'leather-boots', FALSE),
  (105, 'ListPrice_EUR_gross', '149', TRUE), (105, 'ListPrice_EUR_net', '125.21', TRUE),
  (105, 'IsNew', 'true', FALSE), (105, 'IsVisible', 'true', FALSE),
  (105, 'Color_s', 'brown', FALSE), (105, 'Weight_d', '1.4', TRUE),

  (106, 'en_Name', 'Rain Jacket', FALSE), (106, 'de_Name', 'Regenjacke', FALSE),
  (106, 'en_Description', 'Waterproof jacket for running in the rain.', FALSE),
  (106, 'de_Description', 'Wasserdichte Jacke zum Laufen im Regen.', FALSE),
  (106, 'Manufacturer', 'Cloudy', FALSE), (106, 'Alias', 'rain-jacket', FALSE),
  (106, 'ListPrice_EUR_gross', '59', TRUE), (106, 'ListPrice_EUR_net', '49.58', TRUE),
  (106, 'Rating', '3', FALSE), (106, 'IsVisible', 'true', FALSE),
  (106, 'Color_s', 'blue', FALSE), (106, 'Weight_d', '0.4', TRUE),

  (107, 'en_Name', 'Wool Socks', FALSE), (107, 'de_Name', 'Wollsocken', FALSE),
  (107, 'en_Description', 'Warm socks of merino wool.', FALSE),
  (107, 'de_Description', 'Warme Socken aus Merinowolle.', FALSE),
  (107, 'Manufacturer', 'Bolt', FALSE), (107, 'Alias', 'wool-socks', FALSE),
  (107, 'ListPrice_EUR_gross', '9.9', TRUE), (107, 'ListPrice_EUR_net', '8.32', TRUE),
  (107, 'Rating', '4', FALSE), (107, 'IsVisible', 'true', FALSE), (107, 'Color_s', 'red', FALSE),

  (108, 'en_Name', 'Old Sneakers', FALSE), (108, 'de_Name', 'Alte Turnschuhe', FALSE),
  (108, 'Manufacturer', 'Acme', FALSE), (108, 'Alias', 'old-sneakers', FALSE),
  (108, 'ListPrice_EUR_gross', '29', TRUE), (108, 'ListPrice_EUR_net', '24.37', TRUE),
  (108, 'IsVisible', 'false', FALSE), (108, 'Color_s', 'white', FALSE),

  (201, 'en_Name', 'Running Guide', FALSE), (201, 'de_Name', 'Laufratgeber', FALSE),
  (201, 'en_Description', 'A book about running.', FALSE),
  (201, 'de_Description', 'Ein Buch ueber das Laufen.', FALSE),
  (201, 'Manufacturer', 'Acme', FALSE), (201, 'Alias', 'running-guide', FALSE),
  (201, 'ListPrice_EUR_gross', '19.9', TRUE), (201, 'ListPrice_EUR_net', '16.72', TRUE),
  (201, 'Rating', '4', FALSE), (201, 'IsVisible', 'true', FALSE);

INSERT INTO searchfilterattribute VALUES (1, 'Color_s', FALSE, 'Color', 'Farbe'),
  (1, 'Weight_d', TRUE, 'Weight', 'Gewicht');
