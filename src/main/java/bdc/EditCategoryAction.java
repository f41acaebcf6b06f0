/*
 * Handles a submitted category edit. perform checks for a logged-in user when the mapping requires
 * one, honours a cancel, and then calls editCategory. editCategory takes a connection from the
 * data source in the servlet context, runs a parameterised update keyed by the category id, and
 * closes everything in its finally block. Each outcome maps to the "login", "success" or "error"
 * forward, and any message is saved as a global ActionErrors entry for the view.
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

/**
 * An Action class that updates the name of a category.
 */
public class EditCategoryAction extends Action
{

  /**
   * Takes the submitted category form and updates the matching category row.
   */
  protected ArrayList editCategory(ActionForm form) throws SQLException
  {
    CategoryForm categoryForm = null;
    ArrayList results = new ArrayList();
    Connection conn = null;
    PreparedStatement stmt = null;
    ResultSet rs = null;

    // The data source is looked up on every call. Struts places it in the servlet context under
    // DATA_SOURCE_KEY when one is configured.
    DataSource dataSource = (DataSource)getServlet().getServletContext().getAttribute(Action.DATA_SOURCE_KEY);

    try
    {
      //UPDATING THE DATABASE
      categoryForm = (CategoryForm)form;

      conn = dataSource.getConnection();

      System.err.println("PROD ID: "+categoryForm.getCategoryid());
		  StringBuffer sbuf = new StringBuffer("update category ");
		  sbuf.append("set categoryname=? ");
		  sbuf.append(" where categoryid=?"); 
		  
		  stmt = conn.prepareStatement(sbuf.toString());
		  stmt.setString(1, categoryForm.getCategoryname());
		  stmt.setString(2, categoryForm.getCategoryid());
		  // The result of execute is ignored, so an id that matches no row updates nothing and
		  // perform still forwards to success.
		  stmt.execute();
    }
    
    catch (SQLException ex)
    {
      System.err.println(ex.getMessage());
      // Rethrown after logging so that perform's catch turns it into the error forward carrying
      // this message.
      throw ex;
    }
    
    finally
    {
      // Resources are closed in reverse order of opening. A failure to close one is only logged,
      // so the later closes still run.
      if (rs != null)
      {
        try
        {
          rs.close();
        }
        
        catch (SQLException sqle)
        {
          System.err.println(sqle.getMessage());
        }

        rs = null;
      }

      if (stmt != null)
      {
        try
        {
          stmt.close();
        }
        
        catch (SQLException sqle)
        {
          System.err.println(sqle.getMessage());
        }

        stmt = null;
      }

      if (conn != null)
      {
        try
        {
          conn.close();
        }
        
        catch (SQLException sqle)
        {
          System.err.println(sqle.getMessage());
        }

        conn = null;
      }
    }

    // Always an empty list. Callers detect failure through the exception, not through this value.
    return results;
  }
  
  public ActionForward perform(ActionMapping mapping,
		  ActionForm form, 
		  HttpServletRequest request,
		  HttpServletResponse response)
  throws IOException, ServletException
  {
	    CategoryForm categoryForm = (CategoryForm)form;
	    System.err.println("INSIDE ACFF "+categoryForm.getCategoryname());
  	
		String target = new String("success");
		
		
		  //NO USER IN THE SESSION - FORWARD TO THE LOGIN PAGE
	  	LoginActionMapping lam = (LoginActionMapping)mapping;
	  	
		  // Login is demanded only when the mapping's loginRequired flag is set and the session
		  // holds no USER attribute. getSession creates a session if none exists.
		  if(lam.isLoginRequired() && request.getSession().getAttribute("USER") == null)
		  {
			 target = new String("login");
			 ActionErrors errors = new ActionErrors();
			 errors.add(ActionErrors.GLOBAL_ERROR, new ActionError("errors.login.required"));
			 
			 if (errors != null)
			 {
			  saveErrors(request, errors);
			 }
			 return mapping.findForward(target);
		  }
		// Checked after the login test, so a cancel on a protected mapping by a user without a
		// session still goes to login.
		if(isCancelled(request))
		{
			   //Forward request to the view file
			   return mapping.findForward("success"); 
		}
	  try
	  {

	  	
		//UPDATE THE DATABASE	  
		  editCategory(form);
	  }

	  catch (Exception e)
	  {
	    System.err.println("Setting target to error");
	    // Any exception thrown by editCategory ends here, including runtime ones. Its message
	    // fills the placeholder of errors.database.error.
	    target = new String("error");

	    ActionErrors errors = new ActionErrors();
	    errors.add(ActionErrors.GLOBAL_ERROR, new ActionError("errors.database.error", e.getMessage()));
	    if (errors != null)
	    {
	      saveErrors(request, errors);
	    }
	  }
	  
	  return mapping.findForward(target);
  }
}
