<html>
<head><title>Back office</title></head>
<body>
<h1>Back office</h1>
<ul>
  <li><a href="productList.do">Products</a></li>
  <li><a href="categoryList.do">Categories</a></li>
  <li><a href="employeeList.do">Employees</a></li>
</ul>
<p><a href="index.jsp">Start page</a></p>
</body>
</html>
