<%@ taglib uri="http://jakarta.apache.org/struts/tags-html" prefix="html" %>
<%@ taglib uri="http://jakarta.apache.org/struts/tags-bean" prefix="bean" %>
<%@ taglib uri="http://jakarta.apache.org/struts/tags-logic" prefix="logic" %>
<html>
<head><title>Shop</title></head>
<body>
<h1>Shop</h1>
<%@ include file="/WEB-INF/nav.jspf" %>
<html:errors/>
<table border="1">
  <tr><th>Product</th><th>Price</th><th></th></tr>
  <logic:iterate id="p" name="products" type="bdc.Product">
  <tr>
    <td><html:link page="/feProduct.do" paramId="productid" paramName="p" paramProperty="productid"><bean:write name="p" property="productname"/></html:link></td>
    <td><bean:write name="p" property="price"/></td>
    <td><a href="<%@ include file="/WEB-INF/addCart.jspf" %>">Add to cart</a></td>
  </tr>
  </logic:iterate>
</table>
</body>
</html>
