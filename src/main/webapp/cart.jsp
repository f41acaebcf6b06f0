<%@ taglib uri="http://jakarta.apache.org/struts/tags-html" prefix="html" %>
<%@ taglib uri="http://jakarta.apache.org/struts/tags-bean" prefix="bean" %>
<%@ taglib uri="http://jakarta.apache.org/struts/tags-logic" prefix="logic" %>
<html>
<head><title>Cart</title></head>
<body>
<h1>Cart</h1>
<%@ include file="/WEB-INF/nav.jspf" %>
<logic:notEmpty name="products" scope="session">
<table border="1">
  <tr><th>Product</th><th>Quantity</th><th>Price</th><th></th></tr>
  <logic:iterate id="p" name="products" scope="session" type="bdc.Product">
  <tr>
    <td><bean:write name="p" property="productname"/></td>
    <td><bean:write name="p" property="quantity"/></td>
    <td><bean:write name="p" property="price"/></td>
    <td>
      <a href="<%@ include file="/WEB-INF/addCart.jspf" %>">Add one</a>
      <a href="subCart.do?productid=<bean:write name="p" property="productid"/>&amp;productname=<%= java.net.URLEncoder.encode(p.getProductname(), "UTF-8") %>">Take one</a>
    </td>
  </tr>
  </logic:iterate>
</table>
<p><a href="checkOut.do">Check out</a></p>
</logic:notEmpty>
<logic:empty name="products" scope="session"><p>Your cart is empty.</p></logic:empty>
</body>
</html>
