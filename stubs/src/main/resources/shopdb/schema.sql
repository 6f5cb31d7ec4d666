-- The shop database of the host example: the tables the popularity SQL reads, and those of the
-- indexer and host services. Shops, products and variations are rows of object.
CREATE TABLE object (objectid INT PRIMARY KEY, guid VARCHAR(40) NOT NULL UNIQUE, creationdate TIMESTAMP);
CREATE TABLE product (productid INT PRIMARY KEY, shopid INT NOT NULL, superproductid INT,
  ratingaverage DOUBLE PRECISION, stocklevel DOUBLE PRECISION);
CREATE TABLE productrating (productid INT NOT NULL, rating INT NOT NULL);
CREATE TABLE topseller (productid INT PRIMARY KEY, lineitemcount INT NOT NULL);
CREATE TABLE ratingstatistic (shopid INT PRIMARY KEY, totalaveragerating DOUBLE PRECISION,
  averagenumberofvotes DOUBLE PRECISION);
-- A parent's id is below its children's.
CREATE TABLE category (categoryid INT PRIMARY KEY, shopid INT NOT NULL, parentid INT,
  isspecialoffer BOOLEAN NOT NULL, name_en VARCHAR(100), name_de VARCHAR(100));
CREATE TABLE productcategory (productid INT NOT NULL, categoryid INT NOT NULL);
-- A main product's Solr fields; a numeric value is also indexed negated as <fieldname>_INV.
CREATE TABLE productfield (productid INT NOT NULL, fieldname VARCHAR(100) NOT NULL,
  fieldvalue VARCHAR(1000) NOT NULL, isnumeric BOOLEAN NOT NULL);
CREATE TABLE searchfilterattribute (shopid INT NOT NULL, fieldname VARCHAR(100) NOT NULL,
  isnumeric BOOLEAN NOT NULL, name_en VARCHAR(100), name_de VARCHAR(100));
