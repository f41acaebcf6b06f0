<%@ taglib uri="http://jakarta.apache.org/struts/tags-html" prefix="html" %>
<%@ taglib uri="http://jakarta.apache.org/struts/tags-bean" prefix="bean" %>
<%@ taglib uri="http://jakarta.apache.org/struts/tags-logic" prefix="logic" %>
<html>
<head><title>Your order</title></head>
<body>
<h1>Your order</h1>
<%@ include file="/WEB-INF/nav.jspf" %>
<logic:notEmpty name="products" scope="session">
<table border="1">
  <tr><th>Product</th><th>Quantity</th><th>Price</th></tr>
  <logic:iterate id="p" name="products" scope="session" type="bdc.Product">
  <tr>
    <td><bean:write name="p" property="productname"/></td>
    <td><bean:write name="p" property="quantity"/></td>
    <td><bean:write name="p" property="price"/></td>
  </tr>
  </logic:iterate>
</table>
<form action="confirm.do" method="post"><input type="submit" value="Confirm the order"></form>
</logic:notEmpty>
<logic:empty name="products" scope="session"><p>Your cart is empty.</p></logic:empty>
</body>
</html>
