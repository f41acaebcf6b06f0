/*
 * Inserts one category row, holding the id and name from a CategoryForm, into the category table,
 * then forwards to success, error or login. perform checks that a USER is in the session when the
 * mapping requires login, then calls addCategory, which takes a connection from the DataSource in
 * the servlet context. The outcome comes back through the instance fields target and errors.
 * addCategory's SQLException handler sets target to error and saves the message, while any other
 * exception escapes to perform's catch, which does the same.
 */
package bdc;

import java.io.IOException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;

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

public class AddCategoryAction extends Action
{
    /**
     * Both methods write these fields, and perform's synchronized lock keeps one request's outcome
     * from mixing with another's.
     */
    String target = new String("success");
    ActionErrors errors = new ActionErrors();

  
    protected ArrayList addCategory(ActionForm form, ActionMapping mapping, HttpServletRequest request) 
    {
       
        ArrayList categoryList = new ArrayList();
        Connection con = null;
        PreparedStatement stmt = null;
        ResultSet rs = null;

        DataSource ds = (DataSource)servlet.getServletContext().getAttribute(Action.DATA_SOURCE_KEY);


        try 
        {
			errors.clear();

			System.err.println("INSIDE ADD1");

			CategoryForm categoryform = (CategoryForm)form; 

			System.err.println("INSIDE ADD2"+categoryform.getCategoryname());

            con = ds.getConnection();
	
			System.err.println("INSIDE ADD3");

            System.err.println("INSIDE ADD"+categoryform.getCategoryname());
            StringBuffer stmtCat = new StringBuffer("insert into category (categoryid, categoryname) values (? ,?)");

            stmt = con.prepareStatement(stmtCat.toString());
            // String.valueOf turns a null field into the text null rather than SQL NULL.
            // CategoryForm.validate rejects null or empty values before this point when the user
            // is logged in.
            stmt.setString(1, String.valueOf(categoryform.getCategoryid()));
            stmt.setString(2, String.valueOf(categoryform.getCategoryname()));

            target = new String("success");
            stmt.execute();
			

            
                    
            } 
            catch (SQLException e) 
			{
  				System.out.println("IN");
				System.err.println(e.getMessage());
				errors.add(ActionErrors.GLOBAL_ERROR,
					                   new ActionError("errors.database.error",
							                              e.getMessage()));
				target = new String("error");
				saveErrors(request, errors);

			}
			finally 
			{
			    // rs is never assigned in this method, so this check always skips. Each close has
			    // its own try, so a failure closing one resource still lets the others close.
			    if (rs != null)
				{
			    	try 
					{
			        	rs.close();
			     	}
			     	catch (SQLException e) 
					{
			         	System.err.println(e.getMessage());
			      	}
			      	rs = null;
			 	}
				if (stmt != null) 
				{
			     	try 
					{
			         	stmt.close();
			     	} 
					catch (SQLException e) 
					{
			         	System.err.println(e.getMessage());
			     	}
			         stmt = null;
				}
				if (con != null) 
				{
			     	try 
					{
			         	con.close();
			     	} 
					catch (SQLException e) 
					{
			         	System.err.println(e.getMessage());
			     	}
			         con = null;
				}
			}

			    // The list is always returned empty. perform ignores it and reads the outcome from
			    // target.
			    return categoryList;
			}
		public synchronized ActionForward perform(ActionMapping mapping,
			                                  ActionForm   form,
							                  HttpServletRequest request,
							                  HttpServletResponse response)
						                throws IOException, ServletException 
		{
			// The one shared instance serves one request at a time, each from a clean state
			target = new String("success");
			errors = new ActionErrors();

			if( ( (LoginActionMapping) mapping).isLoginRequired() && 
			request.getSession().getAttribute("USER") == null ) 
			{
				target = new String("login");
				errors.add(ActionErrors.GLOBAL_ERROR,
							new ActionError("errors.login.required"));
				saveErrors(request, errors);
				return (mapping.findForward(target));
			}

			// errors is a fresh empty set here, and saveErrors removes the error attribute when
			// given an empty set, so this clears any earlier messages from the request.
			if (errors != null)
			saveErrors(request, errors);

		 	if (isCancelled(request))
				return (mapping.findForward("success"));              

			try {
				// A null DataSource makes getConnection throw NullPointerException. addCategory
				// does not catch it, so it reaches the catch below after addCategory's finally
				// block runs.
				addCategory(form, mapping, request);
			} catch (Exception e) {
				System.err.println("Setting target to error");
				target = new String("error");
				errors.add(ActionErrors.GLOBAL_ERROR,
				new ActionError("errors.database.error",
				e.getMessage()));
				if (errors != null)
					saveErrors(request, errors);
			}

			return (mapping.findForward(target));
               
	}
  
}
