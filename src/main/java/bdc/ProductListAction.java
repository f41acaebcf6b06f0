/*
 * Lists every product for the "success" view by putting an ArrayList of Product beans in request
 * scope as "products". The same login guard as the other actions runs first. getProducts signals a
 * database failure by returning null rather than throwing, and perform turns that null into the
 * "login" forward.
 */
package bdc;

import java.io.IOException;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.sql.DataSource;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionError;
import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class ProductListAction extends Action {

	/**
	 * Reads every row of products into Product beans, filling productid, name, category, quantity
	 * and flag but not price or image. It returns an empty list for an empty table and null when
	 * any SQL step fails.
	 */
	protected ArrayList getProducts() {

		Product product = null;
		ArrayList products = new ArrayList();
		Connection connection = null;
		Statement statement = null;
		ResultSet resultSet = null;

		// Get a connection from tomcat

		DataSource dataSource = (DataSource) servlet.getServletContext().getAttribute(
				Action.DATA_SOURCE_KEY);

		try {
			connection = dataSource.getConnection();
			statement = connection.createStatement();
			String selectSql = "select * from products";
			resultSet = statement.executeQuery(selectSql);
			while (resultSet.next()) {
				product = new Product();
				product.setProductid(resultSet.getString("productid"));
				// In this table the product name comes from the "name" column, not "productname".
				product.setProductname(resultSet.getString("name"));
				product.setCategory(resultSet.getString("category"));
				product.setQuantity(resultSet.getString("quantity"));
				product.setFlag(resultSet.getString("flag"));
				products.add(product);
				System.err.println("Product name : " + product.getProductname());
			}
		} catch (SQLException sqlSelectProdListException) {
			System.err.println(sqlSelectProdListException.getMessage());
			// Null marks failure so the caller can tell it apart from an empty table. Rows read
			// before the error are dropped.
			products = null;
		} finally {
			// Each close is guarded on its own so a failure in one still lets the connection
			// close.
			if (resultSet != null) {
				try {
					resultSet.close();
				} catch (SQLException sqlProdResultSetListException) {
					System.err.println(sqlProdResultSetListException.getMessage());
				}
				resultSet = null;
			}
			if (statement != null) {
				try {
					statement.close();
				} catch (SQLException sqlProdStatementListException) {
					System.err.println(sqlProdStatementListException.getMessage());
				}
				statement = null;
			}
			if (connection != null) {
				try {
					connection.close();
				} catch (SQLException sqlProdConnectionListException) {
					System.err.println(sqlProdConnectionListException.getMessage());
				}
				connection = null;
			}
		}

		return products;
	}

	/**
	 * Forwards to "login" when no user is logged in or the query failed, and to "success"
	 * otherwise.
	 */
	public ActionForward perform(ActionMapping mapping, ActionForm form, HttpServletRequest request,
			HttpServletResponse response) throws IOException, ServletException {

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

		ArrayList products = null;
		products = getProducts();
		// A failed query sends the user to "login" without an error message, while an empty list
		// still counts as success.
		if (products == null) {
			target = new String("login");
		} else {
			request.setAttribute("products", products);

		}
		return mapping.findForward(target);
	}

}
