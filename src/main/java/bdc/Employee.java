/*
 * Holds one employee row for the back-office list: the user name and contact details, plus both
 * the ids and the display names of the role and department. It has only plain getters and setters,
 * with nothing validated or derived. EmployeeTest reads the list's entries through these getters.
 */
package bdc;

/**
 * An employee row of the employee list, with the names of its role and department.
 */
public class Employee {

	private String username = null;
	private String name = null;
	private String rolename = null;
	private String phone = null;
	private String email = null;
	private String department = null;
	/**
	 * Integer rather than int, so an id that was never set reads as null, not 0.
	 */
	private Integer roleid = null;
	private Integer depid = null;

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getRolename() {
		return rolename;
	}

	public void setRolename(String rolename) {
		this.rolename = rolename;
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

	public String getDepartment() {
		return department;
	}

	public void setDepartment(String department) {
		this.department = department;
	}

	public Integer getRoleid() {
		return roleid;
	}

	public void setRoleid(Integer roleid) {
		this.roleid = roleid;
	}

	public Integer getDepid() {
		return depid;
	}

	public void setDepid(Integer depid) {
		this.depid = depid;
	}
}
