/*
 * Loads one product row by the "productid" request parameter and exposes it as a ProductForm for
 * the next view. perform redirects to "login" when the LoginActionMapping marks the action as
 * login-required and the session has no "USER" attribute, and returns "success" at once on a
 * cancelled request. Otherwise buildProductForm queries the product table through the
 * servlet-context data source. The form is placed in request or session scope under the mapping's
 * attribute name, and any exception sends the user to "error" with a database message.
 */
package bdc;

import java.io.IOException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;
import javax.sql.DataSource;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionError;
import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class GetProductAction extends Action {

	/**
	 * Copies productid, productname, category, quantity, flag, price and image from the first
	 * matching row into a new ProductForm, with every column read as a string. A missing row
	 * throws an Exception naming the id, so a null return never reaches perform.
	 */
	protected ActionForm buildProductForm(String productId) throws Exception {

		ActionForm form = null;
		Connection connection = null;
		PreparedStatement statement = null;
		ResultSet resultSet = null;
		String selectSql = null;
		// Get a connection from tomcat

		DataSource dataSource = (DataSource) servlet.getServletContext().getAttribute(
				Action.DATA_SOURCE_KEY);

		try {
			connection = dataSource.getConnection();
			selectSql = "select * from product where productid =?";
			statement = connection.prepareStatement(selectSql);
			statement.setString(1, productId);

			resultSet = statement.executeQuery();
			// Extra rows with the same id are ignored.
			if (resultSet.next()) {

				ProductForm productForm = new ProductForm();

				productForm.setProductid(resultSet.getString("productid"));
				productForm.setProductname(resultSet.getString("productname"));
				productForm.setCategory(resultSet.getString("category"));
				productForm.setQuantity(resultSet.getString("quantity"));
				productForm.setFlag(resultSet.getString("flag"));
				productForm.setPrice(resultSet.getString("price"));
				productForm.setImage(resultSet.getString("image"));

				form = productForm;
			} else {
				throw new Exception("Product " + productId + " not found!");

			}

		} finally {
			// Closing the connection hands it back to the data source. It runs on both the normal
			// and the exception path, and always after the statement and result set that depend on
			// it.
			if (resultSet != null) {
				resultSet.close();
				resultSet = null;
			}
			if (statement != null) {
				statement.close();
				statement = null;
			}
			if (connection != null) {
				connection.close();
				connection = null;
			}
		}

		return (form);

	}

	/**
	 * The mapping must be a LoginActionMapping or the cast throws ClassCastException before any
	 * check runs.
	 */
	public ActionForward perform(ActionMapping mapping, ActionForm form, HttpServletRequest request,
			HttpServletResponse response) throws IOException, ServletException {

		ActionForm productForm = null;
		String target = new String("success");

		// Check if Login is required

		if (((LoginActionMapping) mapping).isLoginRequired() && request.getSession().getAttribute("USER") == null) {

			target = new String("login");

			// Store critical message to be displayed

			ActionErrors errors = new ActionErrors();
			errors.add(ActionErrors.GLOBAL_ERROR, new ActionError("errors.login.required"));

			if (errors != null) {
				saveErrors(request, errors);
			}
			return (mapping.findForward(target));

		}

		// Is the request cancelled?

		if (this.isCancelled(request)) {
			// A cancelled request is treated as success with no lookup.
			return (mapping.findForward(target));
		}

		try {
			productForm = buildProductForm(request.getParameter("productid"));
			if (productForm == null) {
				System.err.println("---->form is null<----");
			}
			// With "request" scope the form lives for this request only. Any other value,
			// including none, keeps it in the session for later requests.
			if ("request".equals(mapping.getScope())) {

				System.err.println("---->1<----");
				request.setAttribute(mapping.getAttribute(), productForm);
				System.err.println("---->2<----");
			} else {
				System.err.println("---->3<----");
				HttpSession session = request.getSession();
				System.err.println("---->4<----");
				session.setAttribute(mapping.getAttribute(), productForm);
			}

		} catch (Exception e) {
			System.err.println("Setting target to error");

			System.err.println("---->" + e.getMessage() + "<----");
			// A missing product and a database error both land here and are reported with the same
			// errors.database.error key, carrying the exception message as its argument.
			target = new String("error");

			ActionErrors errors = new ActionErrors();
			errors.add(ActionErrors.GLOBAL_ERROR, new ActionError("errors.database.error", e.getMessage()));

			if (errors != null) {
				saveErrors(request, errors);
			}
		}
		return (mapping.findForward(target));

	}

}
