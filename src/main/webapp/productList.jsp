<%@ taglib uri="http://jakarta.apache.org/struts/tags-html" prefix="html" %>
<%@ taglib uri="http://jakarta.apache.org/struts/tags-bean" prefix="bean" %>
<%@ taglib uri="http://jakarta.apache.org/struts/tags-logic" prefix="logic" %>
<html>
<head><title>Products</title></head>
<body>
<h1>Products</h1>
<html:errors/>
<table border="1">
  <tr><th>Id</th><th>Name</th><th>Category</th><th>Stock</th><th>Flag</th><th></th></tr>
  <logic:iterate id="p" name="products" type="bdc.Product">
  <tr>
    <td><bean:write name="p" property="productid"/></td>
    <td><bean:write name="p" property="productname"/></td>
    <td><bean:write name="p" property="category"/></td>
    <td><bean:write name="p" property="quantity"/></td>
    <td><bean:write name="p" property="flag"/></td>
    <td>
      <html:link page="/getProduct.do" paramId="productid" paramName="p" paramProperty="productid">Edit</html:link>
      <html:link page="/deleteProduct.do" paramId="productid" paramName="p" paramProperty="productid">Delete</html:link>
    </td>
  </tr>
  </logic:iterate>
</table>

<h2>Add a product</h2>
<html:form action="/addProduct">
  Name: <html:text property="productname"/><br>
  Category: <html:text property="category"/><br>
  Quantity: <html:text property="quantity"/><br>
  Price: <html:text property="price"/><br>
  Flag (S: shown in the shop): <html:text property="flag"/><br>
  <html:submit value="Add"/>
</html:form>
<p><a href="menu.jsp">Back office</a></p>
</body>
</html>
