/*
 * Struts action mapping with a loginRequired flag, false unless set, which the employee actions
 * read before demanding a session user.
 */
package bdc;

import org.apache.struts.action.ActionMapping;

public class EmployeesActionMapping extends ActionMapping
{
  protected boolean loginRequired = false;
  
  public void setLoginRequired(boolean loginRequired)
  {
    this.loginRequired = loginRequired;
  }
  
  public boolean isLoginRequired()
  {
    return loginRequired;
  }
}
