-- The shop's database: (re)creates database shop with the tables the actions read and write.
-- Load it with: mariadb -u root < src/main/sql/shop.sql

DROP DATABASE IF EXISTS shop;
CREATE DATABASE shop CHARACTER SET utf8mb4;
USE shop;

CREATE TABLE product (
  productid INT AUTO_INCREMENT PRIMARY KEY,
  productname VARCHAR(100),
  category VARCHAR(40),
  quantity INT,
  price DECIMAL(10,2),
  image VARCHAR(255),
  flag VARCHAR(10)
);

-- ProductListAction reads the product list under this name, with the product's name as name
CREATE VIEW products AS
  SELECT productid, productname AS name, category, quantity, price, image, flag FROM product;

CREATE TABLE category (
  categoryid VARCHAR(40) PRIMARY KEY,
  categoryname VARCHAR(40)
);

CREATE TABLE customers (
  username VARCHAR(40) PRIMARY KEY,
  password VARCHAR(40),
  firstname VARCHAR(40),
  lastname VARCHAR(40),
  streetname VARCHAR(40),
  streetnumber VARCHAR(40),
  city VARCHAR(40),
  province VARCHAR(40),
  postal VARCHAR(40),
  ccname VARCHAR(40),
  ccnumber VARCHAR(40),
  ccyear VARCHAR(4),
  ccmonth VARCHAR(2),
  email VARCHAR(40)
);

-- Back-office roles; a role with a user name and password is a back-office sign-in
CREATE TABLE roles (
  roleid INT PRIMARY KEY,
  rolename VARCHAR(40),
  username VARCHAR(40),
  password VARCHAR(40)
);

CREATE TABLE departments (
  depid INT PRIMARY KEY,
  depname VARCHAR(40)
);

-- Columns in the order AddEmployeeAction binds them
CREATE TABLE employees (
  username VARCHAR(40) PRIMARY KEY,
  password VARCHAR(40),
  roleid INT,
  name VARCHAR(40),
  phone VARCHAR(40),
  email VARCHAR(40),
  depid INT
);

CREATE TABLE orderitems (
  productid INT,
  quantity INT,
  username VARCHAR(40)
);

INSERT INTO roles (roleid, rolename, username, password) VALUES (1, 'Administrator', 'admin', 'admin');
INSERT INTO roles (roleid, rolename, username, password) VALUES (2, 'Clerk', NULL, NULL);
INSERT INTO departments (depid, depname) VALUES (1, 'Sales');
INSERT INTO departments (depid, depname) VALUES (2, 'Warehouse');
