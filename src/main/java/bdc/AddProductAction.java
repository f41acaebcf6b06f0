/*
 * Inserts a product row into the product table, holding the name, category, quantity, price and
 * flag from a ProductForm. perform applies the login check, honours cancel, then calls addProduct.
 * The result comes back through the shared fields target and errors, which is why perform is
 * synchronized and resets both at its start. addProduct handles an SQLException itself by clearing
 * errors, recording a database error and setting target to error; other exceptions reach perform's
 * catch.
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

public class AddProductAction extends Action
{
    String target = new String("success");
    ActionErrors errors = new ActionErrors();


  
    protected ArrayList addProduct(ActionForm form, ActionMapping mapping, HttpServletRequest request) 
    {
       
        ArrayList productList = new ArrayList();
        Connection con = null;
        PreparedStatement stmt = null;
        ResultSet rs = null;

        DataSource ds = (DataSource)servlet.getServletContext().getAttribute(Action.DATA_SOURCE_KEY);


        try 
        {
			
            System.err.println("INSIDE ADD");
            ProductForm prodform = (ProductForm)form; 

            con = ds.getConnection();
	

                // No product id is bound; only these five columns receive values.
                StringBuffer stmtProd = new StringBuffer("insert into product (productname, category, quantity, price, flag) ");
		            
	                stmtProd.append("values (?, ?, ?, ?, ?)");

                // The order matches the column list: the name goes to parameter 1 and the flag to
                // parameter 5. Each value is sent as a string, and a null field is sent as the
                // text null.
                Object[] values = {
                    prodform.getProductname(),
                    prodform.getCategory(),
                    prodform.getQuantity(),
                    prodform.getPrice(),
                    prodform.getFlag()
                };

                target = new String("success");
                stmt = con.prepareStatement(stmtProd.toString());
                // bind the form values in column order
                for (int i = 0; i < values.length; i++)
                    stmt.setString(i + 1, String.valueOf(values[i]));
                stmt.execute();
            
                    
            } 
            catch (SQLException e) 
			{
  				System.out.println("IN");
				// In this method errors is emptied only here, just before the database error is
				// added.
				errors.clear();
				System.err.println(e.getMessage());
				errors.add(ActionErrors.GLOBAL_ERROR,
					                   new ActionError("errors.database.error",
							                              e.getMessage()));
				target = new String("error");
				saveErrors(request, errors);

			}
			finally 
			{
			    // rs stays null in this method. stmt and con are closed in separate try blocks, so
			    // a failure on one still closes the other.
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

			    // This list is always empty; the outcome is in target.
			    return productList;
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

			// The mapping must be a LoginActionMapping. If login is required and the session has
			// no USER, the insert is skipped and the login forward is returned.
			if( ( (LoginActionMapping) mapping).isLoginRequired() && 
			request.getSession().getAttribute("USER") == null ) 
			{
				target = new String("login");
				errors.clear();
				errors.add(ActionErrors.GLOBAL_ERROR,
							new ActionError("errors.login.required"));
					if (errors != null)
					saveErrors(request, errors);
				return (mapping.findForward(target));
			}
		 	if (isCancelled(request))
				return (mapping.findForward("success"));              

			try {
				// The returned list is ignored; target decides the forward.
				addProduct(form, mapping, request);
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
