/*
 * Forwards checkout requests: to success normally, to login when the mapping requires a USER that
 * the session lacks, and to success when the form was cancelled.
 */
package bdc;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionError;
import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class CheckOut extends Action
{

    public ActionForward perform(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws IOException, ServletException
    {
        String target = new String("success");

        // This branch saves the error and sets target but does not return, so the cancel check
        // below can still override it and forward to success.
        if( ( (LoginActionMapping) mapping).isLoginRequired() && 
          	request.getSession().getAttribute("USER") == null ) 
        {
        		target = new String("login");
        		ActionErrors errors = new ActionErrors();
        		errors.add(ActionErrors.GLOBAL_ERROR,
        					new ActionError("errors.login.required"));
        			if (errors != null)
        			saveErrors(request, errors);
		}

		if(isCancelled(request))
        {
            return (mapping.findForward("success"));
        }

        return (mapping.findForward(target));
    }
}
