/*
 * Drives the back office's category actions through the servlet: list, add, open, rename and
 * delete. Each test checks the forward or redirect and then queries the table. Every test starts
 * with one category row and an admin session; removing USER shows that add stores nothing without
 * a sign-in. Failures are forced by an empty name, a missing id, a dropped table or a held row
 * lock.
 */
package bdc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.List;

import org.apache.struts.action.ActionErrors;
import org.junit.Before;
import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;

/** Jobs 8 to 12: the back office's categories. */
public class CategoryTest extends ShopTestBase {

	/**
	 * JUnit runs the superclass's Before methods first, so this insert lands in the schema that
	 * loadSchema has just rebuilt.
	 */
	@Before
	public void oneCategory() throws Exception {
		execute("insert into category (categoryid, categoryname) values ('kitchen', 'Kitchen')");
		signIn("admin");
	}

	@Test
	public void listShowsTheCategories() throws Exception {
		List categories = (List) post("/categoryList.do").getAttribute("categories");
		assertForward("/categoryList.jsp");
		assertEquals("Kitchen", ((CategoryForm) categories.get(0)).getCategoryname());
	}

	@Test
	public void addStoresTheCategory() throws Exception {
		post("/addCategory.do", "categoryid", "garden", "categoryname", "Garden");
		assertRedirect("/categoryList.do");
		assertEquals("Garden", query("select categoryname from category where categoryid='garden'"));
	}

	@Test
	public void addWithoutANameComesBackToTheForm() throws Exception {
		MockHttpServletRequest request = post("/addCategory.do", "categoryid", "garden", "categoryname", "");
		// A validation failure forwards back to the list action with the error under categoryname,
		// and no row is inserted.
		assertForward("/categoryList.do");
		assertError(request, "categoryname", "errors.categoryname.length");
		assertNull(query("select categoryid from category where categoryid='garden'"));
	}

	@Test
	public void addWithoutSigningInStoresNothing() throws Exception {
		session.removeAttribute("USER");
		MockHttpServletRequest request = post("/addCategory.do", "categoryid", "garden", "categoryname", "Garden");
		assertForward("/login.jsp");
		assertError(request, ActionErrors.GLOBAL_ERROR, "errors.login.required");
		assertNull(query("select categoryid from category where categoryid='garden'"));
	}

	@Test
	public void addsAtOnceEachGetTheirOwnOutcome() throws Exception {
		// The lock inserts garden in an open transaction, so the first add of garden waits on it.
		// The second add repeats the existing kitchen and must fail on its own meanwhile. After
		// the rollback the first add goes through, and each response reflects only its own
		// request.
		MockHttpServletResponse[] responses = postAtOnce("insert into category values ('garden', 'Held')",
				"/addCategory.do", new String[] { "categoryid", "garden", "categoryname", "Garden" },
				new String[] { "categoryid", "kitchen", "categoryname", "Kitchen again" });
		assertEquals("/categoryList.do", responses[0].getRedirectedUrl());
		assertEquals("/error.jsp", responses[1].getForwardedUrl());
		assertEquals("Garden", query("select categoryname from category where categoryid='garden'"));
	}

	@Test
	public void openPutsTheCategoryInTheRequest() throws Exception {
		CategoryForm form = (CategoryForm) post("/getCategory.do", "categoryid", "kitchen").getAttribute("categoryForm");
		assertForward("/category.jsp");
		assertEquals("Kitchen", form.getCategoryname());
	}

	@Test
	public void openingAMissingCategoryShowsTheError() throws Exception {
		// A missing id forwards to the error page with the database error rather than showing an
		// empty form.
		MockHttpServletRequest request = post("/getCategory.do", "categoryid", "nope");
		assertForward("/error.jsp");
		assertError(request, ActionErrors.GLOBAL_ERROR, "errors.database.error");
	}

	@Test
	public void renameUpdatesTheName() throws Exception {
		post("/editCategory.do", "categoryid", "kitchen", "categoryname", "Kitchen things");
		assertRedirect("/categoryList.do");
		assertEquals("Kitchen things", query("select categoryname from category where categoryid='kitchen'"));
	}

	@Test
	public void renameThatTheDatabaseRefusesShowsTheError() throws Exception {
		// Dropping the table forces the rename's update to fail.
		execute("drop table category");
		MockHttpServletRequest request = post("/editCategory.do", "categoryid", "kitchen", "categoryname", "Kitchen things");
		assertForward("/error.jsp");
		assertError(request, ActionErrors.GLOBAL_ERROR, "errors.database.error");
	}

	@Test
	public void deleteRemovesTheCategory() throws Exception {
		post("/deleteCategory.do", "categoryid", "kitchen");
		assertRedirect("/categoryList.do");
		// With its only row deleted, the query finds nothing and returns null.
		assertNull(query("select categoryid from category"));
	}
}
