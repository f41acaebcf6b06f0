/*
 * Finds products whose name contains the submitted search string and puts them in request scope as
 * "products" for the "success" view. getSearchResults builds a LIKE pattern from the SearchForm
 * and maps each row into a Product bean. It logs and swallows SQL errors, so perform always
 * forwards to "success" with whatever list was built.
 */
package bdc;

import java.io.IOException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.sql.DataSource;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class SearchAction extends Action {
	/**
	 * The list it returns is never null. On an SQL error it holds only the rows read before the
	 * failure.
	 */
	protected ArrayList getSearchResults(ActionForm form) {
		Product product = null;
		ArrayList products = new ArrayList();
		Connection connection = null;
		PreparedStatement statement = null;
		ResultSet resultSet = null;

		// Get a connection from tomcat
		DataSource dataSource = (DataSource) servlet.getServletContext().getAttribute(
				Action.DATA_SOURCE_KEY);

		try {
			SearchForm searchForm = (SearchForm) form;
			connection = dataSource.getConnection();
			String selectSql = null;
			String searchstring = null;
			if (searchForm != null) {
				System.out.println("FORM2" + searchForm.getSearchstring());
				searchstring = searchForm.getSearchstring();
				selectSql = "select * from product where productname like ?";
				statement = connection.prepareStatement(selectSql);
				// Wraps the term in % on both sides so it matches anywhere in productname. For
				// example, "pen" becomes "%pen%" and matches "Fountain pen set". A % or _ typed by
				// the user keeps its LIKE meaning.
				statement.setString(1, "%" + searchstring + "%");
				resultSet = statement.executeQuery();

			}

			// Unlike ProductListAction, this reads the product table and also fills price and
			// image, so results can show them.
			while (resultSet.next()) {
				product = new Product();
				product.setProductid(resultSet.getString("productid"));
				product.setProductname(resultSet.getString("productname"));
				product.setCategory(resultSet.getString("category"));
				product.setQuantity(resultSet.getString("quantity"));
				product.setFlag(resultSet.getString("flag"));
				product.setPrice(resultSet.getString("price"));
				product.setImage(resultSet.getString("image"));

				products.add(product);
				System.err.println("Product Id : " + product.getProductid());
				System.err.println("Product Name : " + product.getProductname());
				System.err.println("Product Category : " + product.getCategory());
				System.err.println("Product Quantity : " + product.getQuantity());
				System.err.println("Product Flag : " + product.getFlag());
				System.err.println("Product Price : " + product.getPrice());
			}

		} catch (SQLException sqlSelectSearchException) {
			System.err.println(sqlSelectSearchException.getMessage());
		} finally {
			// The closes run whether the search succeeded or not, each with its own catch so all
			// three are attempted.
			if (resultSet != null) {
				try {
					resultSet.close();
				} catch (SQLException sqlSearchResultSetException) {
					System.err.println(sqlSearchResultSetException.getMessage());
				}
				resultSet = null;
			}
			if (statement != null) {
				try {
					statement.close();
				} catch (SQLException sqlSearchStatementException) {
					System.err.println(sqlSearchStatementException.getMessage());
				}
				statement = null;
			}
			if (connection != null) {
				try {
					connection.close();
				} catch (SQLException sqlSearchConnectionException) {
					System.err.println(sqlSearchConnectionException.getMessage());
				}
				connection = null;
			}
		}

		return products;
	}

	/**
	 * No login check and no error forward: the outcome is always "success", with an empty list
	 * when nothing matches.
	 */
	public ActionForward perform(ActionMapping mapping, ActionForm form, HttpServletRequest request,
			HttpServletResponse response) throws IOException, ServletException {

		String target = new String("success");

		ArrayList products = null;
		products = getSearchResults(form);

		request.setAttribute("products", products);

		return mapping.findForward(target);
	}

}
