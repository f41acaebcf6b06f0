/*
 * Updates a customer's own record. perform proceeds only when the username in the submitted form
 * equals the session's USER attribute, and editCustomer then rewrites every profile and card
 * column of the matching customers row. On a database error, editCustomer saves its own error set
 * into the request and rethrows. perform then saves a second set under the same request key, so
 * the view sees perform's message. A cancel is honoured only after the ownership check passes.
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

public class EditCustomerAction extends Action
{

  /**
   * Takes the request only so that it can save errors itself before rethrowing.
   */
  protected ArrayList editCustomer(ActionForm form, HttpServletRequest request) throws SQLException
  {
    CustomerForm customerForm = null;
    ActionErrors errors = new ActionErrors();
    ArrayList results = new ArrayList();
    Connection conn = null;
    PreparedStatement stmt = null;
    ResultSet rs = null;

    DataSource dataSource = (DataSource)getServlet().getServletContext().getAttribute(Action.DATA_SOURCE_KEY);

    try
    {
		//******
		//TU NIE ROBIŁEM ZWALIDOWANIA FORMULARZA!!!
	  	//******
	    System.err.println("INSIDE ADD");

		//UPDATING THE DATABASE
		customerForm = (CustomerForm)form;

		conn = dataSource.getConnection();

		  StringBuffer sbuf = new StringBuffer("update customers ");
		  sbuf.append("set username=?, ");
		  sbuf.append("password=?, ");
		  sbuf.append("firstname=?, ");
		  sbuf.append("lastname=?, ");
		  sbuf.append("streetname=?, ");
		  sbuf.append("streetnumber=?, ");
		  sbuf.append("city=?, ");
		  sbuf.append("province=?, ");
		  sbuf.append("postal=?, ");
		  sbuf.append("ccname=?, ");
		  sbuf.append("ccnumber=?, ");
		  sbuf.append("ccyear=?, ");
		  sbuf.append("ccmonth=?, ");
		  sbuf.append("email=?"); 
		  // The username is both the first SET value and the WHERE key, and both come from the
		  // same form field. The row therefore keeps its username, and this statement can never
		  // rename a customer.
		  sbuf.append(" where username=?"); 
		  
		  stmt = conn.prepareStatement(sbuf.toString());
		  stmt.setString(1, customerForm.getUsername());
		  stmt.setString(2, customerForm.getPassword());
		  stmt.setString(3, customerForm.getFirstname());
		  stmt.setString(4, customerForm.getLastname());
		  stmt.setString(5, customerForm.getStreetname());
		  stmt.setString(6, customerForm.getStreetnumber());
		  stmt.setString(7, customerForm.getCity());
		  stmt.setString(8, customerForm.getProvince());
		  stmt.setString(9, customerForm.getPostal());
		  stmt.setString(10, customerForm.getCcname());
		  stmt.setString(11, customerForm.getCcnumber());
		  stmt.setString(12, customerForm.getCcyear());
		  stmt.setString(13, customerForm.getCcmonth());
		  stmt.setString(14, customerForm.getEmail());
		  stmt.setString(15, customerForm.getUsername());
		  // An unknown username changes no row, and nothing reports that case.
		  stmt.execute();
    }
    
    catch (SQLException ex)
    {
	   System.err.println("SQLEX" + ex.getMessage());
	  errors.add(ActionErrors.GLOBAL_ERROR, new ActionError("errors.database.error", ex.getMessage()));
	      // Saved here and then rethrown. perform's catch saves another set under the same key,
	      // which replaces this one.
	      saveErrors(request, errors);
      System.err.println("DBERRPR"+ex.getMessage());
      throw ex;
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

    // Always an empty list. Failure is signalled only by the rethrown exception.
    return results;
  }
  
  public ActionForward perform(ActionMapping mapping,
		  ActionForm form, 
		  HttpServletRequest request,
		  HttpServletResponse response)
  throws IOException, ServletException
  {
  	String target = new String("success");
  	ActionErrors errors = new ActionErrors();
    // errors is newly built and empty here, so an empty set is saved. The same object is filled
    // and saved again further down if something fails.
    if (errors != null)
    {
      saveErrors(request, errors);
    }
    // With no USER in the session, equals sees null and returns false, so the request goes to
    // login. This check applies whatever the mapping says, unlike the flag test in the other
    // actions.
    if (!((CustomerForm)form).getUsername().equals(request.getSession().getAttribute("USER")))
    {
      errors.add(ActionErrors.GLOBAL_ERROR, new ActionError("errors.login.required"));
      saveErrors(request, errors);
      return mapping.findForward("login");
    }
  //Cancel pressed
		if(isCancelled(request))
		{
			   //Forward request to the view file
			   return mapping.findForward("success"); 
		}
  	
  	
	  try
	  {

	  	
		//UPDATE THE DATABASE	  
		  editCustomer(form, request);

	  }

	  catch (Exception e)
	  {
	    System.err.println("Setting target to error");
	    target = new String("error");
	    // Added to the errors object created at the top, which holds no messages until now, then
	    // saved over the set that editCustomer stored.
	    errors.add(ActionErrors.GLOBAL_ERROR, new ActionError("errors.database.error", e.getMessage()));
	
	    if (errors != null)
	    {
	      saveErrors(request, errors);
	    }
	  }
	  
	  return mapping.findForward(target);
  }
}
