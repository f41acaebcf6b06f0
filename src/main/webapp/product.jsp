<%@ taglib uri="http://jakarta.apache.org/struts/tags-html" prefix="html" %>
<%@ taglib uri="http://jakarta.apache.org/struts/tags-bean" prefix="bean" %>
<%@ taglib uri="http://jakarta.apache.org/struts/tags-logic" prefix="logic" %>
<html>
<head><title>Edit a product</title></head>
<body>
<h1>Product <bean:write name="productForm" property="productid"/></h1>
<html:errors/>
<html:form action="/editProduct">
  <html:hidden property="productid"/>
  Name: <html:text property="productname"/><br>
  Category: <html:text property="category"/><br>
  Quantity: <html:text property="quantity"/><br>
  Price: <html:text property="price"/><br>
  Image: <html:text property="image"/><br>
  Flag (S: shown in the shop): <html:text property="flag"/><br>
  <html:submit value="Save"/>
</html:form>

<h2>Update name, category, stock and flag</h2>
<html:form action="/viewProduct">
  <html:hidden property="productid"/>
  Name: <html:text property="productname"/><br>
  Category: <html:text property="category"/><br>
  Stock: <html:text property="quantity"/><br>
  Flag: <html:text property="flag"/><br>
  <html:submit value="Update"/>
</html:form>
<p><a href="productList.do">Products</a> | <a href="menu.jsp">Back office</a></p>
</body>
</html>
