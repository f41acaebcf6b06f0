/*
 * Holds a customer's account, address, card and contact data as a Struts form bean. The framework
 * fills the String properties from request parameters, reset blanks most of them before
 * population, and validate checks them and returns errors keyed by property name. Every field
 * except the card expiry month and year must be non-empty, and most must be at most 40 characters.
 * The card number instead needs at least 16 characters and has no upper limit.
 */
package bdc;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionError;
import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionMapping;

public class CustomerForm extends ActionForm {



    // ----------------------------------------------------- Instance Variables


    /**
     * The customer's account, address, credit card and contact details.
     */
    protected String username = null;
    protected String password = null;
    protected String firstname = null;
    protected String lastname = null;
    protected String streetname = null;
    protected String streetnumber = null;
    protected String city = null;
    protected String province = null;
    protected String postal = null;
    protected String ccname = null;
    protected String ccnumber = null;
    protected String ccyear = null;
    protected String ccmonth = null;
    protected String email = null;


    // ------------------------------------------------------------- Properties

    public void  setUsername(String username) {this.username = username;}
    public String getUsername() {return this.username;}


    public void setPassword(String password) {this.password = password;}
    public String getPassword() {return this.password;}
    public void setFirstname(String firstname) {this.firstname = firstname;}
    public String getFirstname() {return this.firstname;}
    public void setLastname(String lastname) {this.lastname = lastname;}
    public String getLastname() {return this.lastname;}
    public void setStreetname(String streetname) {this.streetname = streetname;}
    public String getStreetname() {return this.streetname;}
    public void setStreetnumber(String streetnumber) {this.streetnumber = streetnumber;}
    public String getStreetnumber() {return this.streetnumber;}
    public void setCity(String city) {this.city = city;}
    public String getCity() {return this.city;}
    public void setProvince(String province) {this.province = province;}
    public String getProvince() {return this.province;}
    public void setPostal(String postal) {this.postal = postal;}
    public String getPostal() {return this.postal;}
    public void setCcname(String ccname) {this.ccname = ccname;}
    public String getCcname() {return this.ccname;}   
    public void setCcnumber(String ccnumber) {this.ccnumber = ccnumber;}
    public String getCcnumber() {return this.ccnumber;}
    public void setCcyear(String ccyear) {this.ccyear = ccyear;}
    public String getCcyear() {return this.ccyear;}
    public void setCcmonth(String ccmonth) {this.ccmonth = ccmonth;}
    public String getCcmonth() {return this.ccmonth;}
    public void setEmail(String email) {this.email = email;}
    public String getEmail() {return this.email;}


    // --------------------------------------------------------- Public Methods


    /**
     * Reset the properties to empty values; the card expiry and e-mail are
     * left unchanged.
     *
     * @param mapping The mapping used to select this instance
     * @param request The servlet request we are processing
     */
    public void reset(ActionMapping mapping, HttpServletRequest request) {

        // Empty strings are used rather than null, so a field missing from the next request
        // reaches validate with length 0 and fails the required check just as a null would.
        username = "";
        password = "";
        firstname = "";
        lastname = "";
        streetname = "";
        streetnumber = "";
        city = "";
        province = "";
        postal = "";
        ccname = "";
        // ccyear, ccmonth and email are not reset. On a bean that is reused across requests, they
        // keep earlier values when those parameters are absent.
        ccnumber = "";


    }
        
    /**
     * Validate the contents of this form.
     *
     * @param mapping The mapping used to select this instance
     * @param request The servlet request that is being processed
     */
    public ActionErrors validate(ActionMapping mapping,
                                 HttpServletRequest request) {

	// Each check adds at most one error, under the property's own name, so a page can show each
	// message beside its field. An empty ActionErrors means the input passed.
	ActionErrors errors = new ActionErrors();

        // Validate the username
	if ((username == null) || (username.length() == 0)
	  || (username.length() > 40)) {
	// A value passes only with 1 to 40 characters: for example, an empty username and one of 41
	// characters both add errors.username.length.
	errors.add("username", new ActionError("errors.username.length"));
	}


        // The same 1-to-40 rule is repeated for password and for each name and address field
        // below, each with its own message key.
        if ((password == null) || (password.length() == 0)
          || (password.length() > 40)) {
        errors.add("password", new ActionError("errors.password.length"));
        }
        if ((firstname == null) || (firstname.length() == 0)
          || (firstname.length() > 40)) {
        errors.add("firstname", new ActionError("errors.firstname.length"));
        }
        if ((lastname == null) || (lastname.length() == 0)
          || (lastname.length() > 40)) {
        errors.add("lastname", new ActionError("errors.lastname.length"));
        }
        if ((streetname == null) || (streetname.length() == 0)
          || (streetname.length() > 40)) {
        errors.add("streetname", new ActionError("errors.streetname.length"));
        }
        if ((streetnumber == null) || (streetnumber.length() == 0)
          || (streetnumber.length() > 40)) {
        errors.add("streetnumber", new ActionError("errors.streetnumber.length"));
        }
        if ((city == null) || (city.length() == 0)
          || (city.length() > 40)) {
        errors.add("city", new ActionError("errors.city.length"));
        }
        if ((province == null) || (province.length() == 0)
          || (province.length() > 40)) {
        errors.add("province", new ActionError("errors.province.length"));
        }
        if ((postal == null) || (postal.length() == 0)
          || (postal.length() > 40)) {
        errors.add("postal", new ActionError("errors.postal.length"));
        }
        if ((ccname == null) || (ccname.length() == 0)
          || (ccname.length() > 40)) {
        errors.add("ccname", new ActionError("errors.ccname.length"));
        }
        // The card number rule differs: anything shorter than 16 characters fails, so 15 digits
        // adds errors.ccnumber.length. There is no maximum and no check that the characters are
        // digits.
        if ((ccnumber == null) || (ccnumber.length() == 0)
          || (ccnumber.length() < 16)) {
        errors.add("ccnumber", new ActionError("errors.ccnumber.length"));
        }
        // email must also be 1 to 40 characters. Because reset leaves it untouched, a value kept
        // from earlier can satisfy this check.
        if ((email == null) || (email.length() == 0)
          || (email.length() > 40)) {
        errors.add("email", new ActionError("errors.email.length"));
        }


        // ccyear and ccmonth are never checked, so they may be null or empty when validation
        // passes.
        return (errors);

    }


}
