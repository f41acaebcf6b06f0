/*
 * Loads the logged-in customer's row from the customers table into a CustomerForm and stores it
 * where the mapping's form bean is expected, so the next view starts with the stored details
 * filled in. perform checks login and cancel first, then calls buildCustomerForm with the
 * session's USER name. It stores the resulting bean under the mapping's attribute name, in request
 * or session scope as the mapping says. Database failures are logged, rethrown by
 * buildCustomerForm and turned by perform into the error forward with a database message.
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
import javax.servlet.http.HttpSession;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionError;
import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class CustomerListAction extends Action {

    // -------------------------------------------------------- Protected Methods
 
 
protected ActionForm buildCustomerForm(String username) throws Exception {

        // The method returns null when no row has the given username, because bean is only
        // assigned inside the loop. Otherwise every column is copied through the form's setters.
        Connection conn      = null;
        PreparedStatement stmt = null;
        ResultSet rs         = null;
        String SQL; 
        CustomerForm bean = null;


        // Work with a JDBC connection obtained from a data source
        javax.sql.DataSource dataSource =
                (javax.sql.DataSource) servlet.getServletContext()
                                .getAttribute(Action.DATA_SOURCE_KEY);


        try {
            // Look up the customer by username; the last matching row wins
            System.out.println("IN LIST");
            // The connection, statement and result set are all opened inside the try, so the
            // finally block closes whatever was created even when a later step throws.
            conn = dataSource.getConnection();
            SQL = "select * from customers where username=?";
            stmt = conn.prepareStatement(SQL);
            // The name is bound as a parameter rather than joined into the SQL text.
            stmt.setString(1, username);
            rs = stmt.executeQuery();

            while (rs.next()){
                // A fresh CustomerForm per row means an earlier row's values are dropped, not
                // merged.
                bean = new CustomerForm();
                bean.setUsername(rs.getString("username"));
                bean.setPassword(rs.getString("password"));
                bean.setFirstname(rs.getString("firstname"));
                bean.setLastname(rs.getString("lastname"));
                bean.setStreetname(rs.getString("streetname"));
                bean.setStreetnumber(rs.getString("streetnumber"));
                bean.setCity(rs.getString("city"));
                bean.setProvince(rs.getString("province"));
                bean.setPostal(rs.getString("postal"));
                bean.setCcname(rs.getString("ccname"));
                bean.setCcnumber(rs.getString("ccnumber"));
                bean.setCcyear(rs.getString("ccyear"));
                bean.setCcmonth(rs.getString("ccmonth"));
                bean.setEmail(rs.getString("email"));

            }


        } catch (SQLException sqle) {
            // The exception is logged with a marker prefix and rethrown, so perform's catch
            // decides the forward.
            System.err.println("TESTL" + sqle.getMessage());
            throw sqle;
        } finally {
          // Each close has its own try, so one failed close does not stop the others or replace an
          // exception already in flight.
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
        return bean;
    }



/**
     * Process the specified HTTP request, and create the corresponding HTTP
     * response (or forward to another web component that will create it).
     * Return an <code>ActionForward</code> instance describing where and how
     * control should be forwarded.
     *
     * @param mapping The ActionMapping used to select this instance
     * @param form The ActionForm bean for this request, if any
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

        String target = new String("success");

        // Check if login is required
        if (((LoginActionMapping)mapping).isLoginRequired()
                && request.getSession().getAttribute("USER") == null) {

            // Set the target to be login
            target = new String("login");

            ActionErrors errors = new ActionErrors();

            // Report the error
            errors.add(ActionErrors.GLOBAL_ERROR,
                       new ActionError("errors.login.required"));
            if (errors != null) {
                saveErrors(request, errors);
            }
            return mapping.findForward(target);
        }

        // A cancelled request goes straight to success without touching the database.
        if (isCancelled(request))
            return mapping.findForward(target);

         try {

            // The user name is taken from the session, not the form. When login is not required
            // and nobody is logged in, it is null.
            ActionForm bean = buildCustomerForm((String) request.getSession().getAttribute("USER"));
            // A null bean is only logged and is still stored below. Under the Servlet API,
            // setAttribute with a null value removes any existing attribute of that name.
            if (bean == null)
                System.err.println("---->form is null<----");
            // Only the exact scope string "request" selects the request. Any other value,
            // including null, stores the bean in the session, where it stays across later
            // requests.
            if ("request".equals(mapping.getScope())) {
                System.err.println("---->1<----");
                request.setAttribute(mapping.getAttribute(), bean);
                System.err.println("---->2<----");
            } else {
                System.err.println("---->3<----");
                HttpSession session = request.getSession();
                System.err.println("---->4<----");
                session.setAttribute(mapping.getAttribute(), bean);
            }



        } catch (Exception e) {
            // Report the error
                    System.err.println("Setting target to error");
                System.err.println("---->" + e.getMessage() + "<----");
                // Any exception from the lookup or the storing step ends in the error forward,
                // with the exception message passed to errors.database.error.
                target = new String("error");
                ActionErrors errors = new ActionErrors();
                errors.add(ActionErrors.GLOBAL_ERROR,
                   new ActionError("errors.database.error", e.getMessage()));
            if (errors != null) {
                saveErrors(request, errors);
            }
        }
        return mapping.findForward(target);

	}

}
