<%@ taglib uri="http://jakarta.apache.org/struts/tags-html" prefix="html" %>
<%@ taglib uri="http://jakarta.apache.org/struts/tags-bean" prefix="bean" %>
<%@ taglib uri="http://jakarta.apache.org/struts/tags-logic" prefix="logic" %>
<html>
<head><title>Product</title></head>
<body>
<h1>Product</h1>
<%@ include file="/WEB-INF/nav.jspf" %>
<logic:iterate id="p" name="products" type="bdc.Product">
<h2><bean:write name="p" property="productname"/></h2>
<logic:notEmpty name="p" property="image"><img src="<bean:write name="p" property="image"/>" alt=""><br></logic:notEmpty>
<p>Category: <bean:write name="p" property="category"/><br>
In stock: <bean:write name="p" property="quantity"/><br>
Price: <bean:write name="p" property="price"/></p>
<p><a href="<%@ include file="/WEB-INF/addCart.jspf" %>">Add to cart</a></p>
</logic:iterate>
</body>
</html>
