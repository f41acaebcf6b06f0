<%@ taglib uri="http://jakarta.apache.org/struts/tags-html" prefix="html" %>
<%@ taglib uri="http://jakarta.apache.org/struts/tags-bean" prefix="bean" %>
<%@ taglib uri="http://jakarta.apache.org/struts/tags-logic" prefix="logic" %>
<html>
<head><title>Search</title></head>
<body>
<h1>Search</h1>
<%@ include file="/WEB-INF/nav.jspf" %>
<html:errors/>
<html:form action="/search">
  Product name: <html:text property="searchstring"/>
  <html:submit value="Search"/>
</html:form>
<logic:present name="products" scope="request">
<table border="1">
  <tr><th>Product</th><th>Category</th><th>Price</th></tr>
  <logic:iterate id="p" name="products" type="bdc.Product">
  <tr>
    <td><html:link page="/feProduct.do" paramId="productid" paramName="p" paramProperty="productid"><bean:write name="p" property="productname"/></html:link></td>
    <td><bean:write name="p" property="category"/></td>
    <td><bean:write name="p" property="price"/></td>
  </tr>
  </logic:iterate>
</table>
</logic:present>
</body>
</html>
