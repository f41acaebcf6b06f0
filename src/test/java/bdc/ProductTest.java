/*
 * Drives the back office's product actions through the servlet: list, add, open, the full save
 * through editProduct, the partial update through viewProduct, and delete. Each test starts with
 * one product and an admin session. Non-numeric quantities and held row locks force database
 * failures, which must forward to the error page and leave the table as it was.
 */
package bdc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.List;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionErrors;
import org.junit.Before;
import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;

/** Jobs 2 to 7: the back office's products. */
public class ProductTest extends ShopTestBase {

	@Before
	public void oneProduct() throws Exception {
		// productid is left to the table, so in the freshly created schema this row gets 1, the id
		// the open, save and delete tests post.
		execute("insert into product (productname, category, quantity, price, image, flag) "
				+ "values ('Blue mug', 'kitchen', 10, 4.50, 'mug.png', 'S')");
		signIn("admin");
	}

	@Test
	public void listShowsTheProducts() throws Exception {
		List products = (List) post("/productList.do").getAttribute("products");
		assertForward("/productList.jsp");
		assertEquals(1, products.size());
		assertEquals("Blue mug", ((Product) products.get(0)).getProductname());
	}

	@Test
	public void listWithoutSigningInGoesToTheSignInPage() throws Exception {
		session.removeAttribute("USER");
		MockHttpServletRequest request = post("/productList.do");
		assertForward("/login.jsp");
		assertError(request, ActionErrors.GLOBAL_ERROR, "errors.login.required");
	}

	@Test
	public void addWithoutSigningInShowsTheSignInErrorOnce() throws Exception {
		// The first unsigned post runs with no USER. The second checks that errors from the first
		// are not carried over, so its request holds exactly one error.
		session.removeAttribute("USER");
		post("/addProduct.do", "productname", "Red plate");
		MockHttpServletRequest request = post("/addProduct.do", "productname", "Red plate");
		assertForward("/login.jsp");
		assertEquals(1, ((ActionErrors) request.getAttribute(Action.ERROR_KEY)).size());
		assertNull(query("select productid from product where productname='Red plate'"));
	}

	@Test
	public void addStoresTheProduct() throws Exception {
		post("/addProduct.do", "productname", "Red plate", "category", "kitchen", "quantity", "3", "price", "7.00",
				"flag", "N");
		assertRedirect("/productList.do");
		assertEquals("3", query("select quantity from product where productname='Red plate'"));
	}

	@Test
	public void addWithAQuantityThatIsNoNumberShowsTheError() throws Exception {
		// A quantity of three cannot be stored as a number, so the insert fails and the test
		// expects the database error, not a validation error.
		MockHttpServletRequest request = post("/addProduct.do", "productname", "Red plate", "category", "kitchen",
				"quantity", "three", "price", "7.00", "flag", "N");
		assertForward("/error.jsp");
		assertError(request, ActionErrors.GLOBAL_ERROR, "errors.database.error");
		assertNull(query("select productid from product where productname='Red plate'"));
	}

	@Test
	public void addsAndSavesAtOnceEachGetTheirOwnOutcome() throws Exception {
		// The lock holds every row with productid above 0 for update, and the first add waits on
		// it. The second add, with quantity three, must fail meanwhile, and after the rollback the
		// first is stored.
		MockHttpServletResponse[] responses = postAtOnce("select * from product where productid > 0 for update",
				"/addProduct.do",
				new String[] { "productname", "Red plate", "category", "kitchen", "quantity", "3", "price", "7.00" },
				new String[] { "productname", "Red cup", "category", "kitchen", "quantity", "three", "price", "2.00" });
		assertEquals("/productList.do", responses[0].getRedirectedUrl());
		assertEquals("/error.jsp", responses[1].getForwardedUrl());

		// Now only row 1 is locked: saving it waits, while saving row 2, the Red plate added
		// above, with quantity twelve must fail meanwhile. The final names show row 1 renamed and
		// row 2 untouched.
		responses = postAtOnce("select * from product where productid=1 for update", "/editProduct.do",
				new String[] { "productid", "1", "productname", "Big mug", "quantity", "12", "price", "5.25" },
				new String[] { "productid", "2", "productname", "Big plate", "quantity", "twelve", "price", "8.00" });
		assertEquals("/productList.do", responses[0].getRedirectedUrl());
		assertEquals("/error.jsp", responses[1].getForwardedUrl());
		assertEquals("Big mug, Red plate", query("select group_concat(productname order by productid separator ', ') from product"));
	}

	@Test
	public void openPutsTheProductInTheRequest() throws Exception {
		ProductForm form = (ProductForm) post("/getProduct.do", "productid", "1").getAttribute("productForm");
		assertForward("/product.jsp");
		assertEquals("Blue mug", form.getProductname());
		assertEquals("4.50", form.getPrice());
	}

	@Test
	public void openingAMissingProductShowsTheError() throws Exception {
		MockHttpServletRequest request = post("/getProduct.do", "productid", "99");
		assertForward("/error.jsp");
		assertError(request, ActionErrors.GLOBAL_ERROR, "errors.database.error");
	}

	@Test
	public void saveUpdatesEveryField() throws Exception {
		post("/editProduct.do", "productid", "1", "productname", "Big mug", "category", "cups", "quantity", "12",
				"price", "5.25", "image", "big.png", "flag", "N");
		assertRedirect("/productList.do");
		assertEquals("Big mug cups 12 5.25 big.png N", query("select concat_ws(' ', productname, category, quantity, "
				+ "price, image, flag) from product where productid=1"));
	}

	@Test
	public void updateChangesNameCategoryStockAndFlagOnly() throws Exception {
		// viewProduct posts no price or image, and the expected row keeps 4.50 and mug.png, so
		// this update must leave those two columns alone.
		post("/viewProduct.do", "productid", "1", "productname", "Big mug", "category", "cups", "quantity", "2",
				"flag", "N");
		assertRedirect("/productList.do");
		assertEquals("Big mug cups 2 4.50 mug.png N", query("select concat_ws(' ', productname, category, quantity, "
				+ "price, image, flag) from product where productid=1"));
	}

	@Test
	public void updateWithAStockThatIsNoNumberShowsTheError() throws Exception {
		MockHttpServletRequest request = post("/viewProduct.do", "productid", "1", "productname", "Big mug",
				"category", "cups", "quantity", "two", "flag", "N");
		assertForward("/error.jsp");
		assertError(request, ActionErrors.GLOBAL_ERROR, "errors.database.error");
		// The failed update must change no column, including the name posted alongside the bad
		// stock.
		assertEquals("Blue mug", query("select productname from product where productid=1"));
	}

	@Test
	public void deleteRemovesTheProduct() throws Exception {
		post("/deleteProduct.do", "productid", "1");
		assertRedirect("/productList.do");
		assertNull(query("select productid from product"));
	}
}
