/*
 * Turns the shopping cart kept in the HTTP session into order rows. perform first sends a request
 * without a session USER to the login forward, lets a cancelled request through to success, and
 * otherwise calls Confirm. Confirm reads the session's "products" Vector of Product beans and the
 * "USER" name, then inserts one orderitems row per bean through a single prepared statement. Only
 * when every insert succeeds does perform clear the cart and the USER attribute. Any exception
 * instead forwards to "error" with a database message.
 */
package bdc;

import java.io.IOException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Vector;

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

public class ConfirmAction extends Action {

    /**
     * Store one order item for every product held in the session cart,
     * recorded under the name of the logged-in user.
     *
     * @param form        The ActionForm bean for this request
     * @param request     The HTTP request we are processing
     * @return an empty list
     */
 
    protected ArrayList Confirm(ActionForm form,
                      HttpServletRequest request) throws SQLException {


        // request.getSession() creates a session if none exists, so a new session simply yields
        // null for the cart and user name below.
        HttpSession session = request.getSession();


        // Nothing is ever added to this list, so callers always get it back empty, and perform
        // ignores it.
        ArrayList results     = new ArrayList();
        Connection conn      = null;
        PreparedStatement stmt = null;
        ResultSet rs         = null;
        String SQL; 
        Product bean = null;

        // Work with a JDBC connection obtained from a data source
        javax.sql.DataSource dataSource =
                (javax.sql.DataSource) servlet.getServletContext()
                                .getAttribute(Action.DATA_SOURCE_KEY);

        // If no cart was stored, products is null and products.elements() below throws a
        // NullPointerException. That is not an SQLException, so it passes the catch here, runs the
        // finally, and reaches perform's catch, which forwards to error.
        Vector products = (Vector) session.getAttribute("products");
        // The user name comes from the session rather than the form, so the form argument is never
        // read.
        String customer = (String) session.getAttribute("USER");

        try {
            Enumeration e = products.elements();
            String productid;
            String quantity;
        
            // An empty cart skips the loop entirely: no connection is opened, the method returns
            // normally, and perform still clears the session.
            while (e.hasMoreElements()) {
               System.out.println("CONFIRMING>>");
               bean = (Product) e.nextElement();
               productid = bean.getProductid();
               quantity = bean.getQuantity();

               // One connection and statement serve every item in the cart
               if (conn == null) {
                   // The connection is opened on the first item and the statement is prepared
                   // once, then reused with fresh parameters for each bean; a cart of three
                   // products gives three executions of the same statement.
                   conn = dataSource.getConnection();
                   SQL = new StringBuffer("insert into orderitems (productid, quantity, username) values " + "(?, ?, ?)").toString();
                   stmt = conn.prepareStatement(SQL);
               }
               stmt.setString(1, productid);
               // Quantity is bound as the String held by the bean and is not converted to a number
               // here.
               stmt.setString(2, quantity);
               stmt.setString(3, customer);
               stmt.execute();
               System.out.println("CONFIRMED>>");
            

            }


        } catch (SQLException sqle) {
            // The error is logged and rethrown so that perform, not this method, chooses the
            // forward and reports the message.
            System.err.println(sqle.getMessage());
            throw sqle;
        } finally {
          // The closes run in result set, statement, connection order, and each catches its own
          // SQLException. A failure closing one still lets the others close and cannot replace an
          // exception already thrown from the try.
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
        
        return results;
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

        HttpSession session = request.getSession();

        String target = new String("success");

        // Check if login is required
        if (((LoginActionMapping)mapping).isLoginRequired() && session.getAttribute("USER") == null) {

            // Without a logged-in user the request goes to the login forward with a global error,
            // and no order is written.
            target = new String("login");

            ActionErrors errors = new ActionErrors();

            // Report any errors we have discovered
            errors.add(ActionErrors.GLOBAL_ERROR,
                       new ActionError("errors.login.required"));
            if (errors != null) {
                saveErrors(request, errors);
            }
            return (mapping.findForward(target));
         }





        // Has the cancel button been pressed?
        if (isCancelled(request))
            return (mapping.findForward("success"));


        try {
   
            // Confirm's returned list is discarded; only whether it throws matters.
            Confirm(form, request);
      
           // Clearing happens only after every insert succeeded, so a failed confirmation leaves
           // the cart and login in place for another attempt.
           session.setAttribute("products", null);
           request.setAttribute("products", null);
           // Removing USER logs the customer out, so the next action that requires login sends
           // them to the login page.
           session.setAttribute("USER", null);
     
        } catch (Exception e) {

            System.err.println("Setting target to error");

            // Any exception, including a NullPointerException from a missing cart, lands here and
            // is reported under errors.database.error with its message, which for some exceptions
            // may be null.
            target = new String("error");
            ActionErrors errors = new ActionErrors();

            // Report any errors we have discovered
            errors.add(ActionErrors.GLOBAL_ERROR,
                       new ActionError("errors.database.error", e.getMessage()));
            if (errors != null) {
                saveErrors(request, errors);
            }
        }

        // Return a forward to the specified logical name

                 return (mapping.findForward(target));

     }



}
