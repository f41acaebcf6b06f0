/*
 * Reads every row of the category table into a list of CategoryForm beans and passes it to the
 * success page as the request attribute categories. perform first applies the login check, then
 * calls getCategories, which opens and closes its own connection from the servlet context's
 * DataSource. A database failure is signalled by a null list rather than an exception, and perform
 * maps that null to the login forward.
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

public class CategoryListAction extends Action 
{
    protected ArrayList getCategories() 
    {
        ArrayList categories = new ArrayList();
        Connection con = null;
        Statement stmt = null;
        ResultSet rs = null;

        DataSource ds = (DataSource)servlet.getServletContext().getAttribute(Action.DATA_SOURCE_KEY);

        try 
		{
            con = ds.getConnection();

            stmt = con.createStatement();

            // All columns are selected, but only categoryid and categoryname are read from each
            // row.
            rs = stmt.executeQuery("select * from category");
			System.out.println("inside cat list action");

            while (rs.next()) 
			{
                CategoryForm category = new CategoryForm();
                category.setCategoryid(rs.getString("categoryid"));
                category.setCategoryname(rs.getString("categoryname"));
                categories.add(category);

                System.err.println("Category Id : " + category.getCategoryid());
                System.err.println("Category Name : " + category.getCategoryname());
            } 
        } 
		catch (SQLException e) 
		{
                System.err.println("TESTL" + e.getMessage());
                // The result is null rather than an empty list, so perform can tell a failed query
                // from an empty table.
                categories = null;
		}
		finally 
		{
		    // Each close has its own try, so a failure closing the result set does not leave the
		    // statement or connection open.
		    if (rs != null) 
			{
		        try 
				{
		            rs.close();
		        } catch (SQLException e) 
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
		        } catch (SQLException e) 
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
		        } catch (SQLException e) 
				{
		            System.err.println(e.getMessage());
		        }
		        con = null;
		    }
		}

		return categories;
	}

	public ActionForward perform(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws IOException, ServletException
	{
		String target = new String("success");

		if( ( (LoginActionMapping) mapping).isLoginRequired() && 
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

		ArrayList categories = null;
		categories = getCategories();

		// An empty table still gives a non-null list, which forwards to success with no
		// categories.
		if (categories == null) 
		{
			target = new String("login");
		} 
		else 
		{
			request.setAttribute("categories", categories);
		}

		return (mapping.findForward(target));
		}
}
