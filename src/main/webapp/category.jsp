<%@ taglib uri="http://jakarta.apache.org/struts/tags-html" prefix="html" %>
<%@ taglib uri="http://jakarta.apache.org/struts/tags-bean" prefix="bean" %>
<%@ taglib uri="http://jakarta.apache.org/struts/tags-logic" prefix="logic" %>
<html>
<head><title>Rename a category</title></head>
<body>
<h1>Category <bean:write name="categoryForm" property="categoryid"/></h1>
<html:errors/>
<html:form action="/editCategory">
  <html:hidden property="categoryid"/>
  Name: <html:text property="categoryname"/><br>
  <html:submit value="Save"/>
</html:form>
<p><a href="categoryList.do">Categories</a> | <a href="menu.jsp">Back office</a></p>
</body>
</html>
