/*
 * Registers a customer by inserting fourteen CustomerForm values, covering account, address, card
 * and email details, as one row of the customers table. perform is synchronized because the shared
 * fields target and errors carry the result. addCustomer clears errors and runs the insert; on
 * SQLException it saves a database error and sets target to error. Other exceptions leave
 * addCustomer after its finally block closes what was opened, and perform turns them into the same
 * error forward. No login check is made, so the action also runs when the session has no USER.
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

public class AddCustomerAction extends Action 
{
    /**
     * perform replaces this set and addCustomer clears it again, so messages from one request
     * never carry into the next.
     */
    ActionErrors errors = new ActionErrors();
    String target = new String("success");


    protected ArrayList addCustomer(ActionForm form, ActionMapping mapping, HttpServletRequest request)
    {
        ArrayList customerarrList = new ArrayList();
        Connection con = null;
        PreparedStatement stmt = null;
        ResultSet rs = null;

        DataSource ds = (DataSource)servlet.getServletContext().getAttribute(Action.DATA_SOURCE_KEY);


        try
        {
            errors.clear();

            System.err.println("INSIDE ADD");
            CustomerForm customerform = (CustomerForm)form;
            con = ds.getConnection();

            StringBuffer stmtUser = new StringBuffer("insert into customers (username, password, firstname, lastname, streetname, streetnumber, city, province, postal, ccname, ccnumber, ccyear, ccmonth, email) ");
		            
	                stmtUser.append("values (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)");

                // The order here must match the column list above. Example: values[0], the
                // username, goes to parameter 1, and values[13], the email, goes to parameter 14.
                Object[] values = {
                    customerform.getUsername(),
                    customerform.getPassword(),
                    customerform.getFirstname(),
                    customerform.getLastname(),
                    customerform.getStreetname(),
                    customerform.getStreetnumber(),
                    customerform.getCity(),
                    customerform.getProvince(),
                    customerform.getPostal(),
                    customerform.getCcname(),
                    customerform.getCcnumber(),
                    customerform.getCcyear(),
                    customerform.getCcmonth(),
                    customerform.getEmail()
                };

                System.err.println("INSIDE ADD2");
                target = new String("success");
                stmt = con.prepareStatement(stmtUser.toString());
                // bind the form values in column order
                for (int i = 0; i < values.length; i++)
                    stmt.setString(i + 1, String.valueOf(values[i]));
                // Each value is bound as a string, and String.valueOf sends a null form field as
                // the text null, not as SQL NULL.
                stmt.execute();
                System.err.println("TARGET: " + target); 
           

        }
        catch(SQLException e)
			{
                System.err.println("SQLEX" + e.getMessage());
  				System.out.println("IN");
				System.err.println(e.getMessage());
				errors.add(ActionErrors.GLOBAL_ERROR,
					                   new ActionError("errors.database.error",
							                              e.getMessage()));
				target = new String("error");
				saveErrors(request, errors);
                System.err.println("TARGET: " + target);
			}
			finally 
			{
			    // rs is never assigned, so only stmt and con are ever closed. Each close is
			    // wrapped separately so that one failure does not stop the others.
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

			    // This list is always empty. The caller reads target instead.
			    return customerarrList;
			


	}

    public synchronized ActionForward perform(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws IOException, ServletException
    {
        // The one shared instance serves one request at a time, each from a clean state
        target = new String("success");
        errors = new ActionErrors();
        // errors is a new empty set here, so saving it only removes earlier messages from the
        // request.
        if (errors != null)
			saveErrors(request, errors);

		// A cancelled form skips the insert and still forwards to success.
		if (isCancelled(request))
            return (mapping.findForward("success"));

        try
        {
            addCustomer(form, mapping, request);
        }
        catch(Exception e)
        {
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
