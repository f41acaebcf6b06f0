/*
 * Updates an employee's password, role, name, phone, email and department, keyed by username.
 * perform first checks for a session user when the EmployeesActionMapping requires one and honours
 * a cancel. Any exception from updateUser, whether from the update itself or from closing
 * resources, becomes the "error" forward with its message; otherwise perform forwards to
 * "success".
 */
package bdc;

import java.io.IOException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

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

public class EditEmployeeAction extends Action
{

  /**
   * The closes in the finally block are not wrapped, so a failure to close propagates out of this
   * method and perform reports it as a database error.
   */
  protected void updateUser(ActionForm form) throws Exception
  {
		EmployeeForm usr = null;
		Connection conn = null;
		PreparedStatement stmt = null;
		ResultSet rs = null;

      DataSource dataSource = (DataSource)getServlet().getServletContext().getAttribute(Action.DATA_SOURCE_KEY);

		try
		{
			usr = (EmployeeForm)form;

			conn = dataSource.getConnection();

			  StringBuffer sbuf = new StringBuffer("update employees ");
			  sbuf.append("set password=?, ");
			  sbuf.append("roleid=?, ");
			  sbuf.append("name=?, ");
			  sbuf.append("phone=?, ");
			  sbuf.append("email=?, "); 
			  sbuf.append("depid=?");
			  // The username is used only as the key and is never changed by this statement.
			  sbuf.append(" where username=?"); 
			  
			  stmt = conn.prepareStatement(sbuf.toString());
			  stmt.setString(1, usr.getPassword());
			  // roleid and depid go through setObject, so their JDBC type follows the runtime
			  // class of whatever the getters return instead of being bound as strings.
			  stmt.setObject(2, usr.getRoleid());
			  stmt.setString(3, usr.getName());
			  stmt.setString(4, usr.getPhone());
			  stmt.setString(5, usr.getEmail());
			  stmt.setObject(6, usr.getDepid());
			  stmt.setString(7, usr.getUsername());
			  stmt.execute();

		}
	
		finally
		{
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

	}
  
  public ActionForward perform(ActionMapping mapping,
		  ActionForm form, 
		  HttpServletRequest request,
		  HttpServletResponse response)
  throws IOException, ServletException
  {
	  	String target = new String("success");
		  //NO USER IN THE SESSION - FORWARD TO THE LOGIN PAGE
		  
	      EmployeesActionMapping lam = (EmployeesActionMapping)mapping;
		  // Login is enforced only when the mapping flag is set and the session lacks a USER
		  // attribute.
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
		  
		  // Checked after the login test, so a cancel without a session user still goes to login.
		  if(isCancelled(request))
		  {
			 return mapping.findForward("success"); 
		  }

	  try
	  {
		  this.updateUser(form);
	  }
	  
	  catch (Exception e)
	  {
	    System.err.println("Setting target to error");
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
