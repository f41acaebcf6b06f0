/*
 * Checks a user name and password against the customers table. On a match, it records the user
 * name in the session under USER, the key other actions test when login is required. getUser
 * returns the matched name or null, and perform forwards either to success or back to login with
 * errors.login.unknown.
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

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionError;
import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class CustomerLoginAction extends Action {

    // ---------------------------------------------------- Protected methods
    
    protected String getUser(String username, String password) {

        // user stays null unless a row matches both values, and also when any SQL error occurs,
        // because errors are only logged here. Callers therefore cannot tell a failed query from a
        // wrong password.
        Connection conn      = null;
        PreparedStatement stmt = null;
        ResultSet rs         = null;
        String user          = null;

        // Work with a JDBC connection obtained from a data source
        javax.sql.DataSource dataSource =
                (javax.sql.DataSource) servlet.getServletContext()
                                .getAttribute(Action.DATA_SOURCE_KEY);

        try {
            conn = dataSource.getConnection();
            // Both values go in as bound parameters, and only the first matching row is read.
            stmt = conn.prepareStatement("select * from "
                                 + "customers where username=? "
                                 + "and password=?");
            stmt.setString(1, username);
            stmt.setString(2, password);
            rs = stmt.executeQuery();
            if (rs.next()) {
                // The name returned is the one stored in the row, not the one typed into the form.
                user = rs.getString("username");
                System.err.println("Username : " + rs.getString("username"));
            } else {
                System.err.println("Incorrect Login/Password");
            }
        } catch (SQLException sqle) {
            System.err.println(sqle.getMessage());
        } finally {
            // Closing runs in reverse order of opening, and each close is guarded so one failure
            // does not skip the rest.
            if (rs != null) {
                try {
                    rs.close();
                } catch (SQLException e) {
                    System.err.println(e.getMessage());
                }
                rs = null;
            }
            if (stmt != null) {
                try {
                    stmt.close();
                } catch (SQLException e) {
                    System.err.println(e.getMessage());
                }
                stmt = null;
            }
            if (conn != null) {
                try {
                    conn.close();
                } catch (SQLException e) {
                    System.err.println(e.getMessage());
                }
                conn = null;
            }
        }
        return user;
    }

    /**
     * Process the specified HTTP request, and create the corresponding HTTP
     * response (or forward to another web component that will create it).
     * Return an <code>ActionForward</code> instance describing where and how
     * control should be forwarded.
     *
     * @param mapping The ActionMapping used to select this instance
     * @param form The ActionForm bean for this request (if any)
     * @param request The HTTP request we are processing
     * @param response The HTTP response we are creating
     *
     * @exception IOException if an input/output error occurs
     * @exception ServletException if a servlet exception occurs
     */
    public ActionForward perform(ActionMapping mapping,
                                 ActionForm form,
                                 HttpServletRequest request,
                                 HttpServletResponse response)
        throws IOException, ServletException {

        ActionErrors errors = null;

        // Default target to success
        String target = new String("success");

        // Extract attributes we will need
        String username = ((LoginForm) form).getUsername();
        // The form is cast to LoginForm, so this action must be mapped with that form bean or the
        // cast throws a ClassCastException.
        String user = getUser(username, ((LoginForm) form).getPassword());

        if (user == null) {
            // A wrong password, an unknown name and a database error all take this path, and the
            // typed name is passed as the message argument.
            target = new String("login");

            // Report any errors we have discovered back to the original form
            errors = new ActionErrors();
            errors.add(ActionErrors.GLOBAL_ERROR,
                       new ActionError("errors.login.unknown", username));
            if (errors != null) {
                saveErrors(request, errors);
            }
        } else {

            // Setting USER is what later login checks look for; any earlier value under that key
            // is replaced.
            request.getSession().setAttribute("USER", user);
        }

        // Forward to the appropriate View
        return (mapping.findForward(target));

    }
}
