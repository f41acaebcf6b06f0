<%@ taglib uri="http://jakarta.apache.org/struts/tags-html" prefix="html" %>
<%@ taglib uri="http://jakarta.apache.org/struts/tags-bean" prefix="bean" %>
<%@ taglib uri="http://jakarta.apache.org/struts/tags-logic" prefix="logic" %>
<html>
<head><title>Employees</title></head>
<body>
<h1>Employees</h1>
<table border="1">
  <tr><th>Name</th><th>User name</th><th>Role (id)</th><th>Department (id)</th><th>Phone</th><th>E-mail</th><th></th></tr>
  <logic:iterate id="e" name="employees" type="bdc.Employee">
  <tr>
    <td><bean:write name="e" property="name"/></td>
    <td><bean:write name="e" property="username"/></td>
    <td><bean:write name="e" property="rolename"/> (<bean:write name="e" property="roleid"/>)</td>
    <td><bean:write name="e" property="department"/> (<bean:write name="e" property="depid"/>)</td>
    <td><bean:write name="e" property="phone"/></td>
    <td><bean:write name="e" property="email"/></td>
    <td>
      <html:link page="/getEmployee.do" paramId="username" paramName="e" paramProperty="username">Edit</html:link>
      <html:link page="/deleteEmployee.do" paramId="username" paramName="e" paramProperty="username">Delete</html:link>
    </td>
  </tr>
  </logic:iterate>
</table>

<h2>Add an employee</h2>
<html:errors/>
<html:form action="/addEmployee">
  User name: <html:text property="username"/><br>
  Password: <html:password property="password"/><br>
  Role id: <html:text property="roleid"/><br>
  Department id: <html:text property="depid"/><br>
  Name: <html:text property="name"/><br>
  Phone: <html:text property="phone"/><br>
  E-mail: <html:text property="email"/><br>
  <html:submit value="Add"/>
</html:form>
<p><a href="menu.jsp">Back office</a></p>
</body>
</html>
