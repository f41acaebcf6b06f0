<%@ taglib uri="http://jakarta.apache.org/struts/tags-html" prefix="html" %>
<html>
<head><title>Error</title></head>
<body>
<h1>Something went wrong</h1>
<html:errors/>
<p><a href="javascript:history.back()">Back</a> | <a href="index.jsp">Start page</a></p>
</body>
</html>
