/*
 * Inserts one employee row, built from seven EmployeeForm fields, into the employees table, then
 * forwards to success, error or login. Unlike the other add actions it keeps no instance fields.
 * insertUser throws every failure to perform, which builds the error message in a local variable,
 * so requests share no state and perform needs no lock.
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

public class AddEmployeeAction extends Action
{
    protected void insertUser(ActionForm form) throws Exception 
    {
        Connection conn = null;
        PreparedStatement stmt = null;
        ResultSet rset = null;
        DataSource ds = (DataSource)servlet.getServletContext().getAttribute(Action.DATA_SOURCE_KEY);

        try
        {
            EmployeeForm empform = (EmployeeForm)form;

            conn = ds.getConnection();

            // No column list is given, so the seven values must match the employees table's own
            // column order, with username first and depid last.
            StringBuffer stmtUser = new StringBuffer("insert into employees ");
		            
	                stmtUser.append("values (?, ?, ?, ?, ?, ?, ?)");

                Object[] values = {
                    empform.getUsername(),
                    empform.getPassword(),
                    empform.getRoleid(),
                    empform.getName(),
                    empform.getPhone(),
                    empform.getEmail(),
                    empform.getDepid()
                };

                stmt = conn.prepareStatement(stmtUser.toString());
                // bind the form values in column order
                for (int i = 0; i < values.length; i++)
                    stmt.setString(i + 1, String.valueOf(values[i]));
                stmt.execute();          
        }
        finally 
		{
			// The closes are not wrapped in try blocks, so an SQLException from one skips the
			// later closes and replaces any exception already thrown by the try.
			if (rset != null) 
			{
				rset.close();
			}
			if (stmt != null) 
			{
				stmt.close();
			}
			if (conn != null) 
			{
				conn.close();
			}
		}

    }
    public ActionForward perform(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws IOException, ServletException
    {
        String target = new String("success");

        // The mapping must be an EmployeesActionMapping. Login is required only when that mapping
        // says so and the session has no USER.
        if( ( (EmployeesActionMapping) mapping).isLoginRequired() && 
          	request.getSession().getAttribute("USER") == null ) 
        {
        		target = new String("login");
        		ActionErrors errors = new ActionErrors();
        		errors.add(ActionErrors.GLOBAL_ERROR,
        					new ActionError("errors.login.required"));
        			if (errors != null)
        			saveErrors(request, errors);
        		return (mapping.findForward(target));
		}

		if (isCancelled(request))
            return (mapping.findForward("success"));

        try
        {
            // Any exception ends in the error forward with its message, including a missing
            // DataSource or a failed close.
            insertUser(form);
        }
        catch(Exception e)
        {
            System.err.println("Setting target to error");
			target = new String("error");
			ActionErrors errors = new ActionErrors();
			errors.add(ActionErrors.GLOBAL_ERROR,
			new ActionError("errors.database.error",
				e.getMessage()));

            if (errors != null)
               saveErrors(request, errors);
        }
        return (mapping.findForward(target));
    }


}
