/*
 * Loads one category using the categoryid request parameter and publishes it as a CategoryForm for
 * an edit view. perform checks for a login when the mapping requires one and honours a cancel. It
 * then calls buildCategoryForm, which throws when no row matches, and stores the form under the
 * mapping's attribute name in request scope, or in the session otherwise. Any exception, including
 * the not-found one, becomes the error forward with its message.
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

public class GetCategoryAction extends Action
{
  /**
   * Builds an ActionForm representing the Category.
   *
   * @param categoryid The id of the category to load
   * @throws Exception if the category is not found or the query fails
   */
  protected ActionForm buildCategoryForm(String categoryid)
  throws Exception
  {
    ActionForm form = null;

    Connection conn = null;
    PreparedStatement stmt = null;
    ResultSet rs = null;
    
    DataSource dataSource = (DataSource)getServlet().getServletContext().getAttribute(Action.DATA_SOURCE_KEY);

    try
    {
      conn = dataSource.getConnection();
      stmt = conn.prepareStatement("select * from category where categoryid =?");
      stmt.setString(1, categoryid);

      rs = stmt.executeQuery();

      if (rs.next())
      {
		CategoryForm categoryForm = new CategoryForm();
        categoryForm.setCategoryid(rs.getString("categoryid"));
        categoryForm.setCategoryname(rs.getString("categoryname"));

        form = categoryForm;
      }
      
      else
        {
        // A missing or unknown id ends here, and the message names the id as it was given.
        throw new Exception("Category " + categoryid + " not found!");
      }
    }
    
    finally
    {
      // These closes are not wrapped, so a close failure escapes as an exception and perform
      // treats it as an error.
      if (rs != null)
      {
        rs.close();
        rs = null;
      }

      if (stmt != null)
      {
        stmt.close();
        stmt = null;
      }

      if (conn != null)
      {
        conn.close();
        conn = null;
      }
    }
	
	// Never null when reached, because the no-row case throws instead.
	return form;
  }
  

  public ActionForward perform(ActionMapping mapping,
		  ActionForm form, 
		  HttpServletRequest request,
		  HttpServletResponse response)
  throws IOException, ServletException
  {
	  	String target = new String("success");
	  	
		  //NO USER IN THE SESSION - FORWARD TO THE LOGIN PAGE
	  	LoginActionMapping lam = (LoginActionMapping)mapping;
	  	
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

		//Cancel pressed
		if(isCancelled(request))
		{
			   //Forward request to the view file
			   return mapping.findForward(target); 
		}
		 

	  try
		{
		  // The id comes from the raw request parameter, not from the form Struts passed in.
		  ActionForm cf = this.buildCategoryForm(request.getParameter("categoryid"));
		  if (cf == null)
		  {
			System.err.println("---->form is null<----");
		  }
		//stores the bean in the request or session scope and uses the attribute name associated with this mapping
		  if ("request".equals(mapping.getScope()))
		  {
			  System.err.println("---->1<----");
			request.setAttribute(mapping.getAttribute(), cf);
			System.err.println("---->2<----");
		  }
		  else
		  {
			// Any scope other than "request", including none, puts the form in the session, where
			// it outlives this request.
			System.err.println("---->3<----");
			HttpSession session = request.getSession();
			System.err.println("---->4<----");
			session.setAttribute(mapping.getAttribute(), cf);
		  }
		}

		
	  catch (Exception e)
	  {
	    System.err.println("Setting target to error");
		System.err.println("---->"+e.getMessage()+"<----");
	    // An error here still leaves any form stored by an earlier request in the session
	    // untouched.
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
