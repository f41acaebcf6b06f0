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

  protected ArrayList editCustomer(ActionForm form, HttpServletRequest request) throws SQLException
  {
    CustomerForm am = null;
    ActionErrors errors = new ActionErrors();
    ArrayList addresses = new ArrayList();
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
		am = (CustomerForm)form;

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
		  sbuf.append(" where username=?"); 
		  
		  stmt = conn.prepareStatement(sbuf.toString());
		  stmt.setString(1, am.getUsername());
		  stmt.setString(2, am.getPassword());
		  stmt.setString(3, am.getFirstname());
		  stmt.setString(4, am.getLastname());
		  stmt.setString(5, am.getStreetname());
		  stmt.setString(6, am.getStreetnumber());
		  stmt.setString(7, am.getCity());
		  stmt.setString(8, am.getProvince());
		  stmt.setString(9, am.getPostal());
		  stmt.setString(10, am.getCcname());
		  stmt.setString(11, am.getCcnumber());
		  stmt.setString(12, am.getCcyear());
		  stmt.setString(13, am.getCcmonth());
		  stmt.setString(14, am.getEmail());
		  stmt.setString(15, am.getUsername());
		  stmt.execute();
    }
    
    catch (SQLException ex)
    {
	   System.err.println("SQLEX" + ex.getMessage());
	  errors.add(ActionErrors.GLOBAL_ERROR, new ActionError("errors.database.error", ex.getMessage()));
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

    return addresses;
  }
  
  public ActionForward perform(ActionMapping mapping,
		  ActionForm form, 
		  HttpServletRequest request,
		  HttpServletResponse response)
  throws IOException, ServletException
  {
  	String s = new String("success");
  	ActionErrors errors = new ActionErrors();
    if (errors != null)
    {
      saveErrors(request, errors);
    }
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
	    s = new String("error");
	    errors.add(ActionErrors.GLOBAL_ERROR, new ActionError("errors.database.error", e.getMessage()));
	
	    if (errors != null)
	    {
	      saveErrors(request, errors);
	    }
	  }
	  
	  return mapping.findForward(s);
  }
}
