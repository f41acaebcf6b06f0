<%@ taglib uri="http://jakarta.apache.org/struts/tags-html" prefix="html" %>
<%@ taglib uri="http://jakarta.apache.org/struts/tags-bean" prefix="bean" %>
<%@ taglib uri="http://jakarta.apache.org/struts/tags-logic" prefix="logic" %>
<html>
<head><title>Sign in</title></head>
<body>
<h1>Sign in</h1>
<%@ include file="/WEB-INF/nav.jspf" %>
<html:errors/>
<html:form action="/customerLogin">
  User name: <html:text property="username"/><br>
  Password: <html:password property="password" redisplay="false"/><br>
  <html:submit value="Sign in"/>
</html:form>
</body>
</html>
