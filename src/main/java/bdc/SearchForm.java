/*
 * Form bean that carries the search term to SearchAction. reset sets the term to an empty string
 * before the bean is filled from a request, and validate adds errors.search.required under the
 * "search" property when the term is null or empty.
 */
package bdc;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionError;
import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionMapping;

public class SearchForm extends ActionForm {

	private String searchstring = null;

	public String getSearchstring() {
		return searchstring;
	}

	public void setSearchstring(String _searchstring) {
		this.searchstring = _searchstring;
	}

	public void reset(ActionMapping mapping, HttpServletRequest request) {
		this.searchstring = "";
	}

	public ActionErrors validate(ActionMapping mapping, HttpServletRequest request) {

		ActionErrors errors = new ActionErrors();

		if (searchstring == null || searchstring.length() == 0 || searchstring.equals("")) {

			errors.add("search", new ActionError("errors.search.required"));
		}

		return errors;

	}

}
