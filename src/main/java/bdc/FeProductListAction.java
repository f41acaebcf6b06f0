/*
 * Supplies the product list for a listing view. getProducts picks its query by whether Struts
 * supplied a form. With no form it returns every product whose flag contains an S; with a form it
 * returns only the product whose id the ProductForm carries. Each row becomes a Product bean.
 * perform puts the list in the request as "products" and always forwards to success.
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

/**
 * An Action class that gets us a list of Products.
 */
public class FeProductListAction extends Action
{

  /**
   * Queries the product table: all flagged products without a form,
   * otherwise the product with the form's id.
   */
  protected ArrayList getProducts(ActionForm form)
  {
    ArrayList products = new ArrayList();
    Connection conn = null;
    PreparedStatement stmt = null;
    ResultSet rs = null;
    DataSource dataSource = (DataSource)getServlet().getServletContext().getAttribute(Action.DATA_SOURCE_KEY);
    
    try
    {
      conn = dataSource.getConnection();
      // Struts passes a null form when the mapping declares no form bean, and that case selects
      // the full flagged listing.
      if (form == null)
      {
        // RETRIEVING ALL DATA FROM THE DATABASE
        stmt = conn.prepareStatement("select * from product where flag like '%S%'");
      }
      
      else
      {
        ProductForm productForm = (ProductForm)form;
        String productid = productForm.getProductid();
        stmt = conn.prepareStatement("select * from product where productid=?");
        // An id that matches no row yields an empty list.
        stmt.setString(1, productid);
      }
      rs = stmt.executeQuery();

      // POPULATING THE ARRAYLIST
      while (rs.next())
      {
        Product product = new Product();
        product.setProductid(rs.getString("productid"));
        product.setProductname(rs.getString("productname"));
        product.setCategory(rs.getString("category"));
        product.setQuantity(rs.getString("quantity"));
        product.setFlag(rs.getString("flag"));
        product.setPrice(rs.getString("price"));
        product.setImage(rs.getString("image"));
        products.add(product);
      }
    }
    
    catch (SQLException ex)
    {
      // The error is only logged. The list is returned with whatever rows were read before the
      // failure, possibly none, so the view cannot tell a failure from an empty result.
      System.err.println(ex.getMessage());
    }
    
    finally
    {
      if (rs != null)
      {
        try
        {
          rs.close();
        }
        
        catch (SQLException sqle)
        {
          System.err.println(sqle.getMessage());
        }

        rs = null;
      }

      if (stmt != null)
      {
        try
        {
          stmt.close();
        }
        
        catch (SQLException sqle)
        {
          System.err.println(sqle.getMessage());
        }

        stmt = null;
      }

      if (conn != null)
      {
        try
        {
          conn.close();
        }
        
        catch (SQLException sqle)
        {
          System.err.println(sqle.getMessage());
        }

        conn = null;
      }
    }

    return products;
  }

  
   /* Puts the product list into the request and forwards to the success view.
   */
   	
  public ActionForward perform(ActionMapping mapping,
		  ActionForm form, 
		  HttpServletRequest request,
		  HttpServletResponse response)
  throws IOException, ServletException
  {
    String target = new String("success");
		
    
    ArrayList products = null;
    products = this.getProducts(form);
    // Never null, because getProducts always returns the list it created.
    request.setAttribute("products",products);
    
	return mapping.findForward(target);
  }
}
