/*
 * Carries the user name and password that a sign-in page posts, as plain String properties with no
 * validation of their own.
 */
package bdc;

import org.apache.struts.action.ActionForm;

/**
 * The sign-in form of the back office and of the shop.
 */
public class LoginForm extends ActionForm {

	private String username = null;
	private String password = null;

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}
}
