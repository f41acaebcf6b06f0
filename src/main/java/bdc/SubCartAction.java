/*
 * Takes one unit of a product out of the cart kept in the session under "products", a Vector of
 * Product beans. The first entry whose id equals the submitted product id has its quantity lowered
 * by one, or is removed when its quantity is exactly "1". The cart is then written back to the
 * session and also put in request scope for the "success" view.
 */
package bdc;

import java.io.IOException;
import java.util.Enumeration;
import java.util.Vector;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class SubCartAction extends Action {

	public ActionForward perform(ActionMapping mapping, ActionForm form, HttpServletRequest request,
			HttpServletResponse response) throws IOException, ServletException {

		String target = new String("success");
		HttpSession session = request.getSession();
		ProductForm productForm = (ProductForm) form;
		String productId = productForm.getProductid();
		String productName = productForm.getProductname();
		Product product = new Product();

		System.out.println("SUBX");
		Vector fromSession = (Vector) session.getAttribute("products");
		// Counts the position of the current element so a match can be removed by position.
		int index = 0;
		// Item present with quantity 1: remove it
		// Otherwise: quantity = quantity - 1

		if (fromSession != null) {
			int qty = 0;
			// Fetching all recs

			Enumeration enumVector = fromSession.elements();
			while (enumVector.hasMoreElements()) {
				product = (Product) enumVector.nextElement();
				String existingProductId = product.getProductid();
				String quantity = product.getQuantity();

				// Quantity is stored as text, and a non-numeric value makes parseInt throw
				// NumberFormatException out of perform.
				qty = Integer.parseInt(product.getQuantity());
				// Only the exact text "1" triggers removal. For example, "3" becomes "2", "2"
				// becomes "1", and "1" is removed from the Vector.
				if (existingProductId.equals(productId) && quantity.equals("1")) {
					System.out.println("SUB3");
					fromSession.remove(index);
					break;
				} else if (existingProductId.equals(productId)) {
					System.out.println("SUB4");
					product.setQuantity(String.valueOf(qty - 1));
					product.setProductid(productId);
					product.setProductname(productName);
					break;
				}
				index += 1;

			}
		}
		// Store the updated cart in session
		session.setAttribute("products", fromSession);

		request.setAttribute("products", fromSession);
		return mapping.findForward(target);
	}
}
