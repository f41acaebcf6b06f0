/*
 * Carries the employee add and edit pages' fields as Struts form properties. Every value, the role
 * and department ids included, is kept here as the unconverted String the page posted.
 */
package bdc;

import org.apache.struts.action.ActionForm;

/**
 * The form of an employee: the add and edit pages of the back office.
 */
public class EmployeeForm extends ActionForm {

	private String username = null;
	/**
	 * The one field Employee lacks; EmployeeTest expects it to stay null when the employee page is
	 * opened without a sign-in.
	 */
	private String password = null;
	private String name = null;
	private String phone = null;
	private String email = null;
	private String roleid = null;
	private String depid = null;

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

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getRoleid() {
		return roleid;
	}

	public void setRoleid(String roleid) {
		this.roleid = roleid;
	}

	public String getDepid() {
		return depid;
	}

	public void setDepid(String depid) {
		this.depid = depid;
	}
}
