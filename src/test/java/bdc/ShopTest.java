/*
 * Drives the shop side through the servlet: registration, shopper sign-in, the account page and
 * its save, the flagged product list, one product's page and the name search. ANN holds a full
 * registration as name, value pairs, and ann derives variants with one field changed. addAnn
 * inserts the same shopper straight into customers. Tests that need a signed-in shopper set USER
 * directly instead of posting a sign-in.
 */
package bdc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.List;

import org.apache.struts.action.ActionErrors;
import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;

/** Jobs 18 to 24: registration, shopper sign-in and account, browsing and search. */
public class ShopTest extends ShopTestBase {

	/**
	 * Pairs are ordered name then value as post reads them, in the same column order as addAnn's
	 * insert.
	 */
	static final String[] ANN = { "username", "ann", "password", "pw", "firstname", "Ann", "lastname", "Lee",
			"streetname", "Main", "streetnumber", "1", "city", "Town", "province", "ON", "postal", "A1A",
			"ccname", "Ann Lee", "ccnumber", "1234567812345678", "ccyear", "2028", "ccmonth", "05",
			"email", "a@x.org" };

	void addAnn() throws Exception {
		// A positional insert in the column order of customers as the schema script creates it.
		execute("insert into customers values ('ann', 'pw', 'Ann', 'Lee', 'Main', '1', 'Town', 'ON', 'A1A', "
				+ "'Ann Lee', '1234567812345678', '2028', '05', 'a@x.org')");
	}

	/**
	 * Copies ANN and swaps the value of every pair with that name; an unknown name returns an
	 * unchanged copy. For example, ann("city", "Village") changes only index 13, Town. The clone
	 * keeps the shared static array unchanged for later tests.
	 */
	String[] ann(String name, String value) {
		String[] params = ANN.clone();
		for (int i = 0; i < params.length; i += 2)
			if (params[i].equals(name))
				params[i + 1] = value;
		return params;
	}

	@Test
	public void registerStoresTheShopperAndShowsTheSignIn() throws Exception {
		post("/addCustomer.do", ANN);
		assertForward("/customerLogin.jsp");
		assertEquals("Ann 1234567812345678 a@x.org",
				query("select concat_ws(' ', firstname, ccnumber, email) from customers where username='ann'"));
	}

	@Test
	public void registrationsAtOnceEachGetTheirOwnOutcome() throws Exception {
		addAnn();
		// The lock inserts bob in an open transaction, so the first registration, of bob, waits on
		// it. The second re-registers the existing ann and must fail meanwhile.
		MockHttpServletResponse[] responses = postAtOnce("insert into customers (username) values ('bob')",
				"/addCustomer.do", ann("username", "bob"), ANN);
		assertEquals("/customerLogin.jsp", responses[0].getForwardedUrl());
		assertEquals("/error.jsp", responses[1].getForwardedUrl());
		// Town comes only from the posted form, so the stored row is the first registration's and
		// not the rolled-back lock insert, which set only the username.
		assertEquals("Town", query("select city from customers where username='bob'"));
	}

	@Test
	public void registerWithAShortCardNumberComesBackToTheForm() throws Exception {
		// A four-digit card number fails validation: the post returns to the register page with
		// the error under ccnumber, and no row is stored.
		MockHttpServletRequest request = post("/addCustomer.do", ann("ccnumber", "1234"));
		assertForward("/register.jsp");
		assertError(request, "ccnumber", "errors.ccnumber.length");
		assertNull(query("select username from customers"));
	}

	@Test
	public void shopperSignsInToTheShop() throws Exception {
		addAnn();
		post("/customerLogin.do", "username", "ann", "password", "pw");
		// A successful shopper sign-in forwards on to the shop's product list action rather than
		// to a page.
		assertForward("/feProductList.do");
		assertEquals("ann", session.getAttribute("USER"));
	}

	@Test
	public void wrongShopperPasswordComesBackToTheSignIn() throws Exception {
		addAnn();
		MockHttpServletRequest request = post("/customerLogin.do", "username", "ann", "password", "nope");
		assertForward("/customerLogin.jsp");
		assertError(request, ActionErrors.GLOBAL_ERROR, "errors.login.unknown");
	}

	@Test
	public void accountPageHoldsTheShoppersDetails() throws Exception {
		addAnn();
		signIn("ann");
		CustomerForm form = (CustomerForm) post("/customerList.do", "username", "ann").getAttribute("customerForm");
		assertForward("/account.jsp");
		assertEquals("Ann Lee 05", form.getFirstname() + " " + form.getLastname() + " " + form.getCcmonth());
	}

	@Test
	public void accountPageHoldsOnlyTheSignedInShoppersDetails() throws Exception {
		addAnn();
		signIn("bob");
		MockHttpServletRequest request = post("/customerList.do", "username", "ann");
		assertForward("/account.jsp");
		// Signed in as another user, the page still forwards but holds no form, so the posted
		// username alone does not expose that shopper's details.
		assertNull(request.getAttribute("customerForm"));
	}

	@Test
	public void accountPageThatTheDatabaseCannotReadShowsTheError() throws Exception {
		signIn("ann");
		execute("drop table customers");
		MockHttpServletRequest request = post("/customerList.do", "username", "ann");
		assertForward("/error.jsp");
		assertError(request, ActionErrors.GLOBAL_ERROR, "errors.database.error");
	}

	@Test
	public void savingTheAccountUpdatesTheShopper() throws Exception {
		addAnn();
		signIn("ann");
		post("/editCustomer.do", ann("city", "Village"));
		assertForward("/feProductList.do");
		assertEquals("Village", query("select city from customers where username='ann'"));
	}

	@Test
	public void savingAnAccountOtherThanTheSignedInOneIsRefused() throws Exception {
		addAnn();
		// Without USER the save is refused with the sign-in error. As another user it also returns
		// to the shopper sign-in, and in both cases the city stays Town.
		MockHttpServletRequest request = post("/editCustomer.do", ann("city", "Village"));
		assertForward("/customerLogin.jsp");
		assertError(request, ActionErrors.GLOBAL_ERROR, "errors.login.required");
		signIn("bob");
		post("/editCustomer.do", ann("city", "Village"));
		assertForward("/customerLogin.jsp");
		assertEquals("Town", query("select city from customers where username='ann'"));
	}

	@Test
	public void shopListsOnlyFlaggedProductsAndOpensOne() throws Exception {
		// Ids 1 and 2 follow insert order in the fresh table. Only the S-flagged product reaches
		// the shop list, yet opening id 2 directly still shows the N-flagged one.
		execute("insert into product (productname, category, quantity, price, flag) values "
				+ "('Blue mug', 'kitchen', 10, 4.50, 'S'), ('Old mug', 'kitchen', 1, 1, 'N')");
		List products = (List) post("/feProductList.do").getAttribute("products");
		assertForward("/shop.jsp");
		assertEquals(1, products.size());
		assertEquals("Blue mug", ((Product) products.get(0)).getProductname());

		products = (List) post("/feProduct.do", "productid", "2").getAttribute("products");
		assertForward("/shopProduct.jsp");
		assertEquals("Old mug", ((Product) products.get(0)).getProductname());
	}

	@Test
	public void searchFindsProductsByName() throws Exception {
		execute("insert into product (productname, category, quantity, price, flag) values "
				+ "('Blue mug', 'kitchen', 10, 4.50, 'S'), ('Red plate', 'kitchen', 1, 1, 'S')");
		// plate matches Red plate by a part of its name.
		List products = (List) post("/search.do", "searchstring", "plate").getAttribute("products");
		assertForward("/search.jsp");
		assertEquals(1, products.size());
		assertEquals("Red plate", ((Product) products.get(0)).getProductname());
	}

	@Test
	public void searchWithoutWordsComesBackWithTheError() throws Exception {
		// An empty search returns to the search page with an error under search and sets no
		// products.
		MockHttpServletRequest request = post("/search.do", "searchstring", "");
		assertForward("/search.jsp");
		assertError(request, "search", "errors.search.required");
		assertNull(request.getAttribute("products"));
	}
}
