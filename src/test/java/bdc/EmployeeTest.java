/*
 * Drives the back office's employee actions through the servlet with an admin session: add, list,
 * open, save and delete, each checked against the employees table. The list is expected to resolve
 * each employee's role and department ids to the names seeded by the schema script.
 */
package bdc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.List;

import org.apache.struts.action.ActionErrors;
import org.junit.Before;
import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;

/** Jobs 13 to 17: the back office's employees, with the seeded roles and departments. */
public class EmployeeTest extends ShopTestBase {

	@Before
	public void signedIn() {
		signIn("admin");
	}

	void addJdoe() throws Exception {
		// A positional insert whose values follow the table's column order: user name, password,
		// role id, name, phone, email, then department id. A change to that order in shop.sql
		// breaks it.
		execute("insert into employees values ('jdoe', 'pw', 2, 'John Doe', '555', 'j@x.org', 1)");
	}

	@Test
	public void addedEmployeeIsListedWithRoleAndDepartment() throws Exception {
		post("/addEmployee.do", "username", "jdoe", "password", "pw", "roleid", "2", "depid", "1", "name", "John Doe",
				"phone", "555", "email", "j@x.org");
		assertRedirect("/employeeList.do");
		assertEquals("John Doe", query("select name from employees where username='jdoe'"));

		List employees = (List) post("/employeeList.do").getAttribute("employees");
		assertForward("/employeeList.jsp");
		Employee employee = (Employee) employees.get(0);
		// Role 2 and department 1 must come back as the seeded names Clerk and Sales, with the
		// Integer ids printing as 2 and 1.
		assertEquals("jdoe Clerk Sales 2 1", employee.getUsername() + " " + employee.getRolename() + " "
				+ employee.getDepartment() + " " + employee.getRoleid() + " " + employee.getDepid());
	}

	@Test
	public void openPutsTheEmployeeInTheRequest() throws Exception {
		addJdoe();
		EmployeeForm form = (EmployeeForm) post("/getEmployee.do", "username", "jdoe").getAttribute("employeeForm");
		assertForward("/employee.jsp");
		assertEquals("John Doe 2 1", form.getName() + " " + form.getRoleid() + " " + form.getDepid());
	}

	@Test
	public void openingWithoutSigningInLoadsNoEmployee() throws Exception {
		addJdoe();
		session.removeAttribute("USER");
		MockHttpServletRequest request = post("/getEmployee.do", "username", "jdoe");
		assertForward("/login.jsp");
		// Without USER the action forwards to sign-in. The form attribute still exists because
		// Struts creates it before the action runs, but no stored password has been loaded into
		// it.
		assertNull(((EmployeeForm) request.getAttribute("employeeForm")).getPassword());
	}

	@Test
	public void openingAMissingEmployeeShowsTheError() throws Exception {
		MockHttpServletRequest request = post("/getEmployee.do", "username", "ghost");
		assertForward("/error.jsp");
		assertError(request, ActionErrors.GLOBAL_ERROR, "errors.database.error");
	}

	@Test
	public void saveUpdatesTheEmployee() throws Exception {
		addJdoe();
		post("/editEmployee.do", "username", "jdoe", "password", "pw2", "roleid", "1", "depid", "2", "name", "John Q",
				"phone", "556", "email", "q@x.org");
		assertRedirect("/employeeList.do");
		// concat_ws joins every updated column, so one assertion covers password, role, name,
		// phone, email and department.
		assertEquals("pw2 1 John Q 556 q@x.org 2", query("select concat_ws(' ', password, roleid, name, phone, "
				+ "email, depid) from employees where username='jdoe'"));
	}

	@Test
	public void deleteRemovesTheEmployee() throws Exception {
		addJdoe();
		post("/deleteEmployee.do", "username", "jdoe");
		assertRedirect("/employeeList.do");
		assertNull(query("select username from employees"));
	}
}
