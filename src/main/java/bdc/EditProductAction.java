/*
 * Updates a product row from the submitted form after the usual login and cancel checks. The
 * forward name and the error set are instance fields that editProduct also writes. When
 * editProduct hits a SQL failure, it records the message, sets target to "error" and returns
 * normally, so perform's own catch sees only other exceptions. perform is synchronized and resets
 * both fields on entry because one Action instance serves all requests.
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

public class EditProductAction extends Action
{
   /**
    * Shared with editProduct. These values mean anything only while perform holds the instance
    * lock.
    */
   String target=new String("success");
   ActionErrors errors= new ActionErrors();
   protected ArrayList editProduct(ActionForm form, ActionMapping mapping, HttpServletRequest request)
  {
    ProductForm productForm = null;
    ArrayList results = new ArrayList();
    Connection conn = null;
    PreparedStatement stmt = null;
    ResultSet rs = null;
    DataSource dataSource = (DataSource)getServlet().getServletContext().getAttribute(Action.DATA_SOURCE_KEY);
System.err.println("przystal0");
    try
    {
      //UPDATING THE DATABASE
      productForm = (ProductForm)form;
      conn = dataSource.getConnection();
      System.err.println("PROD ID: "+productForm.getProductid());
	  StringBuffer sbuf = new StringBuffer("update product ");
	  sbuf.append("set productname=?, ");
	  sbuf.append("category=?, ");
	  sbuf.append("quantity=?, ");
	  sbuf.append("price=?, "); 
	  sbuf.append("image=?, ");
	  sbuf.append("flag=?"); 
	  sbuf.append(" where productid=?"); 
	  // Set before the statement runs. A SQL failure overrides it in the catch below.
	  target=new String("success");
	  stmt = conn.prepareStatement(sbuf.toString());
	  stmt.setString(1, productForm.getProductname());
	  stmt.setString(2, productForm.getCategory());
	  stmt.setString(3, productForm.getQuantity());
	  stmt.setString(4, productForm.getPrice());
	  stmt.setString(5, productForm.getImage());
	  stmt.setString(6, productForm.getFlag());
	  stmt.setString(7, productForm.getProductid());
	  // All seven values, including quantity and price, are bound as strings taken straight from
	  // the form.
	  stmt.execute();
    }
    
    catch (SQLException ex)
    {
	  	System.out.println("IN");
	// Cleared so that the request carries only this database message.
	errors.clear();
	    System.err.println(ex.getMessage());
        errors.add(ActionErrors.GLOBAL_ERROR, new ActionError("errors.database.error", ex.getMessage()));
		target=new String("error");
        saveErrors(request, errors);
	     
		// The finally block still closes the resources before this return takes effect. The
		// exception is not rethrown, so perform learns of the failure only by reading target.
		return results;
	  
    }
    
    finally
    {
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

    return results;
  }

  public synchronized ActionForward perform(ActionMapping mapping,
		  ActionForm form, 
		  HttpServletRequest request,
		  HttpServletResponse response)
  throws IOException, ServletException
  {
	    // The one shared instance serves one request at a time, each from a clean state
	    target = new String("success");
	    errors = new ActionErrors();
	    ProductForm productForm = (ProductForm)form;
	    System.err.println("INSIDE ACFF "+productForm.getProductname());
  	
		
		  //NO USER IN THE SESSION - FORWARD TO THE LOGIN PAGE
	  	LoginActionMapping lam = (LoginActionMapping)mapping;
	  	
		  if(lam.isLoginRequired() && request.getSession().getAttribute("USER") == null)
		  {
			 target = new String("login");
			 errors.clear();
			 errors.add(ActionErrors.GLOBAL_ERROR, new ActionError("errors.login.required"));
			 
			 if (errors != null)
			 {
			  saveErrors(request, errors);
			 }
			 return mapping.findForward(target);
		  }
		if(isCancelled(request))
		{
			   //Forward request to the view file
			   return mapping.findForward("success"); 
		}
	  try
	  {

	  	
		//UPDATE THE DATABASE	  
		  editProduct(form,  mapping,  request);
	  }

	  catch (Exception e)
	  {
	    System.err.println("Setting target to error");
	    target = new String("error");

	    // Reached only for exceptions other than SQLException, such as a NullPointerException when
	    // no data source is registered.
	    errors.add(ActionErrors.GLOBAL_ERROR, new ActionError("errors.database.error", e.getMessage()));
	    if (errors != null)
	    {
	      saveErrors(request, errors);
	    }
	  }
	  
	  return mapping.findForward(target);
  }
}
