<%@ taglib uri="http://jakarta.apache.org/struts/tags-html" prefix="html" %>
<%@ taglib uri="http://jakarta.apache.org/struts/tags-bean" prefix="bean" %>
<%@ taglib uri="http://jakarta.apache.org/struts/tags-logic" prefix="logic" %>
<html>
<head><title>Edit an employee</title></head>
<body>
<h1>Employee <bean:write name="employeeForm" property="username"/></h1>
<html:errors/>
<html:form action="/editEmployee">
  <html:hidden property="username"/>
  Password: <html:password property="password"/><br>
  Role id: <html:text property="roleid"/><br>
  Department id: <html:text property="depid"/><br>
  Name: <html:text property="name"/><br>
  Phone: <html:text property="phone"/><br>
  E-mail: <html:text property="email"/><br>
  <html:submit value="Save"/>
</html:form>
<p><a href="employeeList.do">Employees</a> | <a href="menu.jsp">Back office</a></p>
</body>
</html>
