/*
 * Drives the session cart through the servlet. addCart and subCart change the products list held
 * in the session, and viewCart reads it. checkOut needs a sign-in, and confirm writes the order
 * lines, then clears both the cart and USER. Each test starts from a fresh schema and a new
 * session, as ShopTestBase sets them up.
 */
package bdc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.List;

import org.apache.struts.action.ActionErrors;
import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;

/** Jobs 25 to 29: the session cart, check-out and the order. */
public class CartTest extends ShopTestBase {

	/**
	 * No quantity is posted, so the tests rely on each add counting as one.
	 */
	void add(String productid, String productname, String price) throws Exception {
		post("/addCart.do", "productid", productid, "productname", productname, "price", price);
	}

	/** The cart's lines as "name quantity price, ...". */
	String cart() {
		StringBuilder lines = new StringBuilder();
		// Casts the session attribute straight to List, so this throws NullPointerException if no
		// add has created the cart yet.
		for (Object line : (List) session.getAttribute("products")) {
			Product product = (Product) line;
			lines.append(product.getProductname()).append(' ').append(product.getQuantity()).append(' ')
					.append(product.getPrice()).append(", ");
		}
		return lines.toString();
	}

	@Test
	public void addingTheSameProductTwiceMakesOneLineOfTwo() throws Exception {
		add("1", "Blue mug", "4.50");
		add("2", "Red plate", "7.00");
		add("1", "Blue mug", "4.50");
		assertForward("/cart.jsp");
		// Two adds of productid 1 merge into one line of quantity 2, and each line keeps the
		// position of its first add.
		assertEquals("Blue mug 2 4.50, Red plate 1 7.00, ", cart());
	}

	@Test
	public void takingOneOutLowersTheQuantityOrRemovesTheLine() throws Exception {
		add("1", "Blue mug", "4.50");
		add("1", "Blue mug", "4.50");
		add("2", "Red plate", "7.00");
		// Taking one of the two mugs leaves quantity 1; taking the only plate then drops its line
		// entirely.
		post("/subCart.do", "productid", "1", "productname", "Blue mug");
		assertEquals("Blue mug 1 4.50, Red plate 1 7.00, ", cart());
		post("/subCart.do", "productid", "2", "productname", "Red plate");
		assertForward("/cart.jsp");
		assertEquals("Blue mug 1 4.50, ", cart());
	}

	@Test
	public void viewShowsTheCartOrAnEmptyOne() throws Exception {
		// Even before any add, viewCart yields an empty list rather than no attribute.
		assertEquals(0, ((List) post("/viewCart.do").getAttribute("products")).size());
		add("1", "Blue mug", "4.50");
		List products = (List) post("/viewCart.do").getAttribute("products");
		assertForward("/cart.jsp");
		assertEquals("Blue mug", ((Product) products.get(0)).getProductname());
	}

	@Test
	public void checkOutAsksTheShopperToSignIn() throws Exception {
		MockHttpServletRequest request = post("/checkOut.do");
		assertForward("/customerLogin.jsp");
		// An unsigned check-out forwards to the shopper sign-in with a global error; once USER is
		// set, the same post reaches the order page.
		assertError(request, ActionErrors.GLOBAL_ERROR, "errors.login.required");
		signIn("ann");
		post("/checkOut.do");
		assertForward("/order.jsp");
	}

	@Test
	public void confirmStoresTheLinesEmptiesTheCartAndSignsOut() throws Exception {
		signIn("ann");
		add("1", "Blue mug", "4.50");
		add("1", "Blue mug", "4.50");
		add("2", "Red plate", "7.00");
		post("/confirm.do");
		assertForward("/thanks.jsp");
		// group_concat orders by productid, so each line reads productid, quantity and user name:
		// two of product 1 and one of product 2.
		assertEquals("1 2 ann, 2 1 ann", query("select group_concat(concat_ws(' ', productid, quantity, username) "
				+ "order by productid separator ', ') from orderitems"));
		assertNull(session.getAttribute("products"));
		assertNull(session.getAttribute("USER"));
	}

	@Test
	public void confirmThatTheDatabaseRefusesKeepsTheCartAndTheSignIn() throws Exception {
		signIn("ann");
		add("1", "Blue mug", "4.50");
		// Dropping the table makes storing the order fail; the test requires the cart and USER to
		// survive that failure.
		execute("drop table orderitems");
		MockHttpServletRequest request = post("/confirm.do");
		assertForward("/error.jsp");
		assertError(request, ActionErrors.GLOBAL_ERROR, "errors.database.error");
		assertEquals("Blue mug 1 4.50, ", cart());
		assertEquals("ann", session.getAttribute("USER"));
	}
}
