/*
 * Deletes the category row whose categoryid is given as a request parameter. Unlike the other
 * delete actions, it keeps target and errors as instance fields shared by all requests to this
 * Action instance. perform is synchronized and resets both fields at its start, so one request's
 * outcome is not read by another. deleteCategory reports an SQL failure itself by setting target
 * to error and saving the errors, and perform then forwards to whatever target holds.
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

public class DeleteCategoryAction extends Action {

    // ----------------------------------------------------------Variables
    String target = new String("success");
    /**
     * Shared with deleteCategory, which clears and refills it on an SQL error.
     */
    ActionErrors errors = new ActionErrors();

    // --------------------------------------------------------Protected methods
    
    protected void deleteCategory(String categoryId, ActionMapping mapping, HttpServletRequest request) throws Exception {

        Connection conn      = null;
        PreparedStatement stmt = null;
        ResultSet rs         = null;

        // Work with a JDBC connection obtained from a data source
        javax.sql.DataSource dataSource =
                (javax.sql.DataSource) servlet.getServletContext()
                                .getAttribute(Action.DATA_SOURCE_KEY);

        // A delete that matches no row is not treated as an error: the method simply returns and
        // target stays success.
        try {
            conn = dataSource.getConnection();
            StringBuffer SQL = new StringBuffer("delete from category ");
            SQL.append("where categoryid=?");
            stmt = conn.prepareStatement(SQL.toString());
            stmt.setString(1, categoryId);
            stmt.execute();

        } catch (SQLException sqle) {

            //CLEAR EXISTING ERRORS
            System.err.println("IN");
            // Clearing first makes the saved errors hold only this database message.
            errors.clear();

            System.err.println(sqle.getMessage());
            errors.add(ActionErrors.GLOBAL_ERROR,
                       new ActionError("errors.database.error", sqle.getMessage()));
            // Because the exception is handled here and not rethrown, perform's catch is not
            // reached for a failed delete; the error forward comes from this field.
            target = new String("error");
                        if (errors != null) {
                saveErrors(request, errors);
            }

        } finally {

            // These closes are not wrapped in their own try. An SQLException while closing
            // therefore propagates to perform, whose catch adds another database error to the same
            // shared errors object.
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
    public synchronized ActionForward perform(ActionMapping mapping,
                                 ActionForm form,
                                 HttpServletRequest request,
                                 HttpServletResponse response)
            throws IOException, ServletException {

        // Start each request from a clean state
        target = new String("success");
        // New objects are created rather than cleared, so errors saved on an earlier request keep
        // their own instance.
        errors = new ActionErrors();

        // Check if login is required
        if (((LoginActionMapping)mapping).isLoginRequired() && request.getSession().getAttribute("USER") == null) {

            target = new String("login");
            // Report any errors we have discovered back to the original form
            errors.add(ActionErrors.GLOBAL_ERROR,
                       new ActionError("errors.login.required"));
            if (errors != null) {
                saveErrors(request, errors);
            }
            return (mapping.findForward(target));
        }

            try {

                // mapping and request are passed so the helper can save errors on this request
                // itself.
                deleteCategory(request.getParameter("categoryid"), mapping, request);

            } catch (Exception e) {

                System.err.println("Setting target to error");
                // This is reached for failures other than an SQL error inside the try, such as an
                // exception while closing; either way the forward becomes error.
                target = new String("error");
                // Report any errors we have discovered back to the original form
                errors.add(ActionErrors.GLOBAL_ERROR,
                           new ActionError("errors.database.error", e.getMessage()));
                if (errors != null) {
                    saveErrors(request, errors);
                }
            }


        // Forward to the appropriate View
        return (mapping.findForward(target));

    }
}
