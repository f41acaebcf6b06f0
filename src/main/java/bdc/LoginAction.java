/*
 * Checks a submitted username and password against the roles table and, on a match, stores the
 * username in the session under "USER", the attribute the other actions test for a login. getUser
 * does the lookup through the servlet-context data source and swallows SQL errors by printing them
 * and returning null. As a result perform treats a database failure the same as a wrong password:
 * it forwards to "login" with errors.login.unknown.
 */
package bdc;

import java.io.IOException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.sql.DataSource;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionError;
import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class LoginAction extends Action {

	/**
	 * Returns the username column of the first row matching both values, or null when nothing
	 * matches or any SQL step fails.
	 */
	protected String getUser(String username, String password) {
		String user = null;
		Connection connection = null;
		PreparedStatement statement = null;
		ResultSet resultSet = null;

		// Get a connection from tomcat

		DataSource dataSource = (DataSource) servlet.getServletContext().getAttribute(
				Action.DATA_SOURCE_KEY);
		try {
			connection = dataSource.getConnection();
			String selectSql = "select * from roles where username=? " + "and password=?";
			statement = connection.prepareStatement(selectSql);
			statement.setString(1, username);
			statement.setString(2, password);

			resultSet = statement.executeQuery();
			if (resultSet.next()) {
				user = resultSet.getString("username");
				System.err.println("Username : " + resultSet.getString("username"));
			} else {
				System.err.println("Incorrect Login/Password");
			}
		} catch (SQLException sqlSelectLoginException) {
			System.err.println(sqlSelectLoginException.getMessage());
		} finally {
			// Each close has its own try, so one failing close still lets the later ones run and
			// the connection is still released.
			if (resultSet != null) {
				try {
					resultSet.close();
				} catch (SQLException sqlResultSetLoginException) {
					System.err.println(sqlResultSetLoginException.getMessage());
				}
				resultSet = null;
			}
			if (statement != null) {
				try {
					statement.close();
				} catch (SQLException sqlStatementLoginException) {
					System.err.println(sqlStatementLoginException.getMessage());
				}
				statement = null;
			}
			if (connection != null) {
				try {
					connection.close();
				} catch (SQLException sqlConnectionLoginException) {
					System.err.println(sqlConnectionLoginException.getMessage());
				}
				connection = null;
			}
		}

		return user;
	}

	/**
	 * form must be the LoginForm populated from the request, or the cast throws
	 * ClassCastException.
	 */
	public ActionForward perform(ActionMapping mapping, ActionForm form, HttpServletRequest request,
			HttpServletResponse response) throws IOException, ServletException {

		// must be initialized/null
		String user = null;
		String target = new String("success");

		// Call db and get valid user
		String username = ((LoginForm) form).getUsername();

		user = getUser(username, ((LoginForm) form).getPassword());
		if (user == null) {
			target = new String("login");
			ActionErrors errors = new ActionErrors();

			// The submitted username is the message argument, so the login page can echo it back.
			errors.add(ActionErrors.GLOBAL_ERROR, new ActionError("errors.login.unknown", username));

			if (errors != null) {
				saveErrors(request, errors);
			}
		} else {
			// Stores the username value read from the database, not the submitted text.
			request.getSession().setAttribute("USER", user);
		}
		return mapping.findForward(target);
	}

}
