/*
 * Looks up one employee row by the "username" request parameter and exposes it as a form bean for
 * the next view. perform first turns away requests whose mapping demands a login when the session
 * has no "USER" attribute, and skips all work on a cancelled request. It then calls
 * buildEmployeeForm, which reads the row through the data source kept in the servlet context under
 * Action.DATA_SOURCE_KEY. The built form goes into request or session scope under the mapping's
 * attribute name, and any exception, a missing row included, leads to the "error" forward.
 */
package bdc;

import java.io.IOException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;
import javax.sql.DataSource;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionError;
import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class GetEmployeeAction extends Action {

	/**
	 * Runs a parameterised select on employees and copies username, password, depid, roleid, name,
	 * phone and email into a new EmployeeForm. It never returns null: a missing row throws an
	 * Exception naming the username, and SQL errors propagate to perform.
	 */
	protected ActionForm buildEmployeeForm(String username) throws Exception {

		ActionForm form = null;
		Connection connection = null;
		PreparedStatement statement = null;
		ResultSet resultSet = null;
		String selectSql = null;
		// Get a connection from tomcat

		DataSource dataSource = (DataSource) servlet.getServletContext().getAttribute(
				Action.DATA_SOURCE_KEY);

		try {
			connection = dataSource.getConnection();
			selectSql = "select * from employees where username=?";
			statement = connection.prepareStatement(selectSql);
			statement.setString(1, username);

			resultSet = statement.executeQuery();
			// Only the first row is read, so if several rows share a username the rest are
			// ignored.
			if (resultSet.next()) {

				EmployeeForm employeeForm = new EmployeeForm();

				employeeForm.setUsername(resultSet.getString("username"));
				employeeForm.setPassword(resultSet.getString("password"));
				employeeForm.setDepid(resultSet.getString("depid"));
				employeeForm.setRoleid(resultSet.getString("roleid"));
				String name = resultSet.getString("name");
				System.err.println("---->" + name + "<----");
				employeeForm.setName(name);
				employeeForm.setPhone(resultSet.getString("phone"));
				employeeForm.setEmail(resultSet.getString("email"));

				form = employeeForm;
			} else {
				throw new Exception("Employee " + username + " not found!");

			}

		} finally {
			// Closes in reverse order of opening (result set, statement, connection) so the
			// connection is released even when the lookup throws. An exception from a close here
			// replaces any exception already in flight.
			if (resultSet != null) {
				resultSet.close();
				resultSet = null;
			}
			if (statement != null) {
				statement.close();
				statement = null;
			}
			if (connection != null) {
				connection.close();
				connection = null;
			}
		}

		return (form);

	}

	/**
	 * Forwards to "login" when a login-required mapping has no session user, to "success" when the
	 * form is stored or the request was cancelled, and to "error" when the lookup throws.
	 */
	public ActionForward perform(ActionMapping mapping, ActionForm form, HttpServletRequest request,
			HttpServletResponse response) throws IOException, ServletException {

		ActionForm employeeForm = null;
		String target = new String("success");

		// Check if Login is required

		if (((EmployeesActionMapping) mapping).isLoginRequired() && request.getSession().getAttribute("USER") == null) {

			target = new String("login");

			// Store critical message to be displayed

			ActionErrors errors = new ActionErrors();
			errors.add(ActionErrors.GLOBAL_ERROR, new ActionError("errors.login.required"));

			if (errors != null) {
				saveErrors(request, errors);
			}
			return (mapping.findForward(target));

		}

		// Is the request cancelled?

		if (this.isCancelled(request)) {
			// A cancelled request goes to "success" without any lookup, so nothing is stored under
			// the mapping's attribute.
			return (mapping.findForward(target));
		}

		try {
			employeeForm = buildEmployeeForm(request.getParameter("username"));
			if (employeeForm == null) {
				System.err.println("---->form is null<----");
			}
			// Any scope other than "request", null included, stores the form in the session, and
			// getSession creates a session if none exists.
			if ("request".equals(mapping.getScope())) {

				System.err.println("---->request<----");
				request.setAttribute(mapping.getAttribute(), employeeForm);
				System.err.println("---->request<----");
			} else {
				System.err.println("---->session<----");
				HttpSession session = request.getSession();
				System.err.println("---->session<----");
				session.setAttribute(mapping.getAttribute(), employeeForm);
			}

		} catch (Exception e) {
			System.err.println("Setting target to error");

			System.err.println("---->" + e.getMessage() + "<----");
			// Every failure, "not found" included, ends here. The exception text is passed as the
			// first replacement value of errors.database.error, e.g. "Employee bob not found!".
			target = new String("error");

			ActionErrors errors = new ActionErrors();
			errors.add(ActionErrors.GLOBAL_ERROR, new ActionError("errors.database.error", e.getMessage()));

			if (errors != null) {
				saveErrors(request, errors);
			}
		}
		return (mapping.findForward(target));

	}

}
