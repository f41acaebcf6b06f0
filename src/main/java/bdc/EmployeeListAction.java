/*
 * Lists all employees with their role name and department name for a view, after a login check
 * controlled by EmployeesActionMapping. getEmployees runs one join across employees, roles and
 * departments and builds an Employee bean from each row. It returns the list, or null when the
 * query fails. perform stores the list in the request as "employees" and forwards to success; a
 * failed query goes to the login forward instead.
 */
package bdc;

import java.io.IOException;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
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

public class EmployeeListAction extends Action
{
  protected ArrayList getEmployees()
  {
    ArrayList employees = new ArrayList();
    Connection conn = null;
    Statement stmt = null;
    ResultSet rs = null;
    DataSource dataSource = (DataSource)getServlet().getServletContext().getAttribute(Action.DATA_SOURCE_KEY);
    
    try
    {
      conn = dataSource.getConnection();
      // The query below is an inner join, so an employee whose roleid or depid has no matching
      // roles or departments row is left out of the list.
      stmt = conn.createStatement();
      //Get employees together with their roles and departments
	  rs = stmt.executeQuery("select * from employees, roles, departments where employees.roleid=roles.roleid and employees.depid=departments.depid");

      // POPULATING THE ARRAYLIST
      while (rs.next())
      {
        Employee employee = new Employee();
        employee.setUsername(rs.getString("username"));
        employee.setName(rs.getString("name"));
        employee.setRolename(rs.getString("rolename"));
	employee.setPhone(rs.getString("phone"));
	employee.setEmail(rs.getString("email"));
	// getInt returns 0 for SQL NULL, but the join conditions already exclude rows whose roleid or
	// depid is null, so both ids here are real values.
	employee.setRoleid(new Integer(rs.getInt("roleid")));
        employee.setDepid(new Integer(rs.getInt("depid")));
	employee.setDepartment(rs.getString("depname"));


        employees.add(employee);
 	System.err.println("Username : "+employee.getUsername()+ " Department : " + rs.getString("depname"));
      }
    }
    
    catch (SQLException ex)
    {
      System.err.println(ex.getMessage());
      // null, not an empty list, signals failure to perform. Any rows read before the error are
      // discarded.
      employees = null;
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

    return employees;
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
	

	  	
    	ArrayList employees = null;

    	employees = this.getEmployees();
		
    // A database failure is sent to the login forward with no saved message. An empty table still
    // succeeds, with an empty list.
    if (employees == null)
    {
      target = new String("login");
    }
    
    else
    {
      request.setAttribute("employees", employees);
    }

    return mapping.findForward(target);
  }
}
