<html>
<head><title>Shop</title></head>
<body>
<h1>Welcome to the shop</h1>
<%@ include file="/WEB-INF/nav.jspf" %>
</body>
</html>
