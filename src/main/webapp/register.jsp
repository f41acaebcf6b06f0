<%@ taglib uri="http://jakarta.apache.org/struts/tags-html" prefix="html" %>
<%@ taglib uri="http://jakarta.apache.org/struts/tags-bean" prefix="bean" %>
<%@ taglib uri="http://jakarta.apache.org/struts/tags-logic" prefix="logic" %>
<html>
<head><title>Register</title></head>
<body>
<h1>Register</h1>
<%@ include file="/WEB-INF/nav.jspf" %>
<html:errors/>
<html:form action="/addCustomer">
  User name: <html:text property="username"/><br>
  Password: <html:password property="password"/><br>
  First name: <html:text property="firstname"/><br>
  Last name: <html:text property="lastname"/><br>
  Street: <html:text property="streetname"/><br>
  Street number: <html:text property="streetnumber"/><br>
  City: <html:text property="city"/><br>
  Province: <html:text property="province"/><br>
  Postal code: <html:text property="postal"/><br>
  Name on the card: <html:text property="ccname"/><br>
  Card number: <html:text property="ccnumber"/><br>
  Card expiry year: <html:text property="ccyear"/><br>
  Card expiry month: <html:text property="ccmonth"/><br>
  E-mail: <html:text property="email"/><br>
  <html:submit value="Register"/>
</html:form>
</body>
</html>
