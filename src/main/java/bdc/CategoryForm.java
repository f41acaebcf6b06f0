/*
 * Holds the id and name submitted for a new category and checks both before AddCategoryAction
 * runs. CategoryListAction also uses it as a bean for each listed row.
 */
package bdc;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionError;
import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionMapping;

public class CategoryForm extends ActionForm 
{
    protected String categoryid = null;
    protected String categoryname = null;

    public void setCategoryid(String categoryid) 
    {
        this.categoryid = categoryid;
    }

    public String getCategoryid() 
    {
        return categoryid;
    }

    public void setCategoryname(String categoryname) 
    {
        this.categoryname = categoryname;
    }

    public String getCategoryname() 
    {
        return categoryname;
    }

    public void reset(ActionMapping mapping, HttpServletRequest request) 
    {
        // Both fields start as empty strings rather than null, so an omitted field fails the
        // length checks in validate.
        categoryid = "";
        categoryname = "";
    }


    public ActionErrors validate(ActionMapping mapping, HttpServletRequest request) 
    {
		System.out.println("insideactionerrors");
		ActionErrors errors = new ActionErrors();

		// Returning null reports no errors, which lets the action's own login check send the
		// visitor to login.
		if( ( (LoginActionMapping) mapping).isLoginRequired() && 
			request.getSession().getAttribute("USER") == null ) 
		{			
			System.out.println("notloggedin");
			return null;
		}

		// Both values must be 1 to 40 characters long. Example: a 41-character name adds an error
		// under the categoryname key.
		if( (categoryname == null) || (categoryname.length() == 0) || (categoryname.length() > 40))
		{
			errors.add("categoryname", new ActionError("errors.categoryname.length"));
		}

		if( (categoryid == null) || (categoryid.length() == 0) || (categoryid.length() > 40))
		{
			errors.add("categoryid", new ActionError("errors.categoryid.length"));
		}

	return errors;
    }
}
