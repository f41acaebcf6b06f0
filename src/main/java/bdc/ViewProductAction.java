/*
 * Handles a product form submission by writing its values over the matching product row, after
 * checking that the user is logged in when the mapping demands it. perform guards access and
 * cancellation, then calls viewProduct. viewProduct borrows a connection from the DataSource
 * stored in the servlet context under Action.DATA_SOURCE_KEY, runs one parameterised UPDATE and
 * releases the JDBC resources. Database failures are logged and rethrown, and perform turns them
 * into an error forward with a message.
 */
package bdc;

import java.io.IOException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;

import javax.servlet.ServletContext;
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

public class ViewProductAction extends Action{

    /**
     * Always returns an empty list; the result lies in the UPDATE's effect on the table. Rows are
     * matched by productid only, so a form id with no row updates nothing and raises no error.
     */
    protected ArrayList viewProduct(ActionForm form) throws SQLException {

        Connection conn = null;
        PreparedStatement stmt = null;
        ResultSet rs = null;
        ServletContext servletContext = servlet.getServletContext();
        DataSource ds = (DataSource) servletContext.getAttribute(Action.DATA_SOURCE_KEY);
        ArrayList prodList = new ArrayList();

        System.err.println("przystal0");
        try{

            ProductForm f = (ProductForm) form;
            conn = ds.getConnection();
            System.err.println("PROD ID: "+f.getProductid());

            StringBuffer updateSql = new StringBuffer("update product ");
            updateSql.append("set productname=?, ");
            updateSql.append("category=?, ");
            updateSql.append("quantity=?, ");
            updateSql.append("flag=?");
            updateSql.append(" where productid=?");

            stmt = conn.prepareStatement(updateSql.toString());
            // String.valueOf turns a null form field into the text "null", which is then stored
            // instead of SQL NULL.
            stmt.setString(1, String.valueOf(f.getProductname()));
            stmt.setString(2, String.valueOf(f.getCategory()));
            stmt.setString(3, String.valueOf(f.getQuantity()));
            stmt.setString(4, String.valueOf(f.getFlag()));
            stmt.setString(5, String.valueOf(f.getProductid()));
            stmt.execute();
        }
        catch(SQLException e){System.err.println(e.getMessage()); throw e;}
        finally{
            // Each resource is closed separately so that one failed close cannot stop the others.
            // Close errors are only logged and never replace an exception thrown from the try
            // block.
            if(rs != null){
                try{rs.close();}
                catch(SQLException e){System.err.println(e.getMessage());}
                rs = null;
            }
            if(stmt != null){
                try{stmt.close();}
                catch(SQLException e){System.err.println(e.getMessage());}
                stmt = null;
            }
            if(conn != null){
                try{conn.close();}
                catch(SQLException e){System.err.println(e.getMessage());}
                conn = null;
            }
        }

        return prodList;
    }
    
    public ActionForward perform(
            ActionMapping mapping, ActionForm form,
            HttpServletRequest request, HttpServletResponse response)
            throws IOException, ServletException {

        String target = new String("success");
        // The cast requires this action to be configured with a LoginActionMapping; a USER session
        // attribute marks a logged-in user.
        if (((LoginActionMapping)mapping).isLoginRequired())
        {
            HttpSession session = request.getSession();
            if (session.getAttribute("USER") == null)
            {
                // User needs to be logged in
                target = new String("login");
                ActionErrors errors = new ActionErrors();
                errors.add(ActionErrors.GLOBAL_ERROR, new ActionError("errors.login.required"));
                if ( !errors.isEmpty() )
                    saveErrors(request, errors);
                return (mapping.findForward(target));
            }
        }
        // A cancelled form skips the update entirely and still goes to the success forward.
        if (isCancelled(request))
        	return (mapping.findForward("success"));

        try{
            viewProduct(form);
           
            
        }
        catch(Exception e){
            // Any exception reaches this point, including one from a missing data source, and
            // sends the user to the error forward with the exception message as the error
            // argument.
            ActionErrors errors;
            System.err.println("Setting target to error");
            target = new String("error");
            errors = new ActionErrors();
            errors.add(ActionErrors.GLOBAL_ERROR, new ActionError("errors.database.error",e.getMessage()));
            if ( !errors.isEmpty() )
                    saveErrors(request, errors);
        }
        return (mapping.findForward(target));
     }
}
