/*
 * Checks back-office sign-in through the servlet. The account seeded by the schema script reaches
 * the menu and sets USER, while a wrong password returns to the sign-in page with an error and
 * leaves USER unset.
 */
package bdc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.apache.struts.action.ActionErrors;
import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;

/** Job 1: back-office sign-in against roles. */
public class LoginTest extends ShopTestBase {

	@Test
	public void seededAccountSignsInToTheMenu() throws Exception {
		post("/login.do", "username", "admin", "password", "admin");
		assertForward("/menu.jsp");
		assertEquals("admin", session.getAttribute("USER"));
	}

	@Test
	public void wrongPasswordComesBackToTheSignInPage() throws Exception {
		MockHttpServletRequest request = post("/login.do", "username", "admin", "password", "wrong");
		assertForward("/login.jsp");
		assertError(request, ActionErrors.GLOBAL_ERROR, "errors.login.unknown");
		assertNull(session.getAttribute("USER"));
	}
}
