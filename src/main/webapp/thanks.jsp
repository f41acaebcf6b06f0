<%@ taglib uri="http://jakarta.apache.org/struts/tags-html" prefix="html" %>
<%@ taglib uri="http://jakarta.apache.org/struts/tags-bean" prefix="bean" %>
<%@ taglib uri="http://jakarta.apache.org/struts/tags-logic" prefix="logic" %>
<html>
<head><title>Thank you</title></head>
<body>
<h1>Thank you</h1>
<%@ include file="/WEB-INF/nav.jspf" %>
<p>Your order is stored. You are signed out; sign in again to shop on.</p>
</body>
</html>
