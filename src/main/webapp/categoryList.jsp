<%@ taglib uri="http://jakarta.apache.org/struts/tags-html" prefix="html" %>
<%@ taglib uri="http://jakarta.apache.org/struts/tags-bean" prefix="bean" %>
<%@ taglib uri="http://jakarta.apache.org/struts/tags-logic" prefix="logic" %>
<html>
<head><title>Categories</title></head>
<body>
<h1>Categories</h1>
<table border="1">
  <tr><th>Id</th><th>Name</th><th></th></tr>
  <logic:iterate id="c" name="categories" type="bdc.CategoryForm">
  <tr>
    <td><bean:write name="c" property="categoryid"/></td>
    <td><bean:write name="c" property="categoryname"/></td>
    <td>
      <html:link page="/getCategory.do" paramId="categoryid" paramName="c" paramProperty="categoryid">Rename</html:link>
      <html:link page="/deleteCategory.do" paramId="categoryid" paramName="c" paramProperty="categoryid">Delete</html:link>
    </td>
  </tr>
  </logic:iterate>
</table>

<h2>Add a category</h2>
<html:errors/>
<html:form action="/addCategory">
  Id: <html:text property="categoryid"/><br>
  Name: <html:text property="categoryname"/><br>
  <html:submit value="Add"/>
</html:form>
<p><a href="menu.jsp">Back office</a></p>
</body>
</html>
