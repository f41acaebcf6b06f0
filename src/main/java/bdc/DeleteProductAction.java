/*
 * Removes one product row, identified by the productid request parameter, for a logged-in user.
 * perform first forwards to login if the mapping requires it and USER is absent, then calls
 * deleteProduct, whose exceptions all propagate. Any exception is reported as
 * errors.database.error and sends the user to the error forward; otherwise the user goes to
 * success.
 */
package bdc;

import java.io.IOException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionError;
import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class DeleteProductAction extends Action {

    // -------------------------------------------------------- Protected methods
    
     protected void deleteProduct(String productId) throws Exception{

        Connection conn      = null;
        PreparedStatement stmt = null;
        ResultSet rs         = null;

        // Work with a JDBC connection obtained from a data source
        javax.sql.DataSource dataSource =
                (javax.sql.DataSource) servlet.getServletContext()
                                .getAttribute(Action.DATA_SOURCE_KEY);

        try {
            // A fresh connection is taken for each call and closed in the finally block.
            conn = dataSource.getConnection();
            StringBuffer SQL = new StringBuffer("delete from product ");

            SQL.append("where productid=?");

            stmt = conn.prepareStatement(SQL.toString());
            stmt.setString(1, productId);
            // No row count is checked, so an unknown productid deletes nothing and the method
            // still returns normally.
            stmt.execute();

        } finally {

          if (rs != null) {
                rs.close();
            }
            if (stmt != null) {
                stmt.close();
            }
            if (conn != null) {
                conn.close();
            }
        }
    }

    /**
     * The mapping must be a LoginActionMapping for the cast in the login check to succeed.
     */
    public ActionForward perform(ActionMapping mapping, ActionForm form, 
                                 HttpServletRequest request, HttpServletResponse response) 
     throws IOException, ServletException {

        // Default target
        String target = new String("success");

        // Check if login is required
        if (((LoginActionMapping)mapping).isLoginRequired() 
                && request.getSession().getAttribute("USER") == null) {

            // Set the target to be login
            target = new String("login");

            ActionErrors errors = new ActionErrors();

            // Report any errors we have discovered
            errors.add(ActionErrors.GLOBAL_ERROR,
                       new ActionError("errors.login.required"));
            if (errors != null) {
                saveErrors(request, errors);
            }
            return mapping.findForward(target);
        }

        try {

            // Unlike the cart and customer actions, this key comes from the request parameters,
            // not from the session.
            deleteProduct(request.getParameter("productid"));

        } catch (Exception e) {

             // Set the target to be an error page
             System.err.println("Setting target to error");
             // The error page receives the exception message through the saved global error, and
             // the target string is the forward name looked up in the mapping.
             target = new String("error");
           
             // Report any errors we have discovered
             ActionErrors errors = new ActionErrors();
             errors.add(ActionErrors.GLOBAL_ERROR, 
                        new ActionError("errors.database.error", e.getMessage()));
             if (errors != null) {
                 saveErrors(request, errors);
             }
        }

        // Forward control to the appropriate target
        return mapping.findForward(target);

     }
}
