<%@ taglib uri="http://jakarta.apache.org/struts/tags-html" prefix="html" %>
<html>
<head><title>Back office sign-in</title></head>
<body>
<h1>Back office sign-in</h1>
<html:errors/>
<html:form action="/login">
  User name: <html:text property="username"/><br>
  Password: <html:password property="password" redisplay="false"/><br>
  <html:submit value="Sign in"/>
</html:form>
<p><a href="index.jsp">Start page</a></p>
</body>
</html>
