/*
 * Adds one product from the submitted ProductForm to a shopping cart kept as a Vector of Product
 * objects under the session attribute products. If the cart has lines, the loop either raises the
 * quantity of the line whose productid matches, or appends a new line with quantity 1 once it
 * reaches the last entry without a match. An absent or empty cart is replaced by a new Vector
 * holding only the new product. The Vector is then stored in the session and in the request, and
 * the success forward is always returned.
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

public class AddCartAction extends Action {

    public ActionForward perform(ActionMapping mapping,
                                 ActionForm form,
                                 HttpServletRequest request,
                                 HttpServletResponse response)
        throws IOException, ServletException {


        String target = new String("success");

        HttpSession session = request.getSession();

    
        ProductForm addForm = (ProductForm) form;

        String productid = null;
        String price = null;
        String productname = null;

        productid = addForm.getProductid();
        price = addForm.getPrice();
        productname = addForm.getProductname();
        Vector productVect = null;
        Enumeration enumProdActual = null;

        Product tempProd =  new Product();
		System.out.println("STEPX");
        productVect = (Vector)session.getAttribute("products");
        if(productVect != null)
        {
            enumProdActual = productVect.elements();

        }


        // An existing but empty Vector fails hasMoreElements and goes to the else branch, which
        // replaces it with a new Vector instead of looping.
        if((productVect != null) && enumProdActual.hasMoreElements())
        {
            int qty = 0;
			System.out.println("STEP.22");
            Enumeration enumProd = productVect.elements();
                while(enumProd.hasMoreElements())
                {
                    Product product = (Product)enumProd.nextElement();
                    String existingProductId = product.getProductid();
					System.out.println("STEP2");

                    // Quantities are kept as strings, so each line's quantity is parsed before the
                    // productid comparison. A non-numeric value throws NumberFormatException out
                    // of perform.
                    qty = (Integer.parseInt(product.getQuantity()));
                    // last entry and still no match: append the product as a new cart line
                    if(!(existingProductId.equals(productid)) && !(enumProd.hasMoreElements()))
                    {
						System.out.println("STEP3");
                        Product prod = new Product();
                        prod.setProductid(productid);
                        prod.setQuantity("1");
                        prod.setProductname(productname);
                        prod.setPrice(price);
                        // The break right after addElement ends the loop, so the Enumeration is
                        // never asked for the element just added to the Vector it walks.
                        productVect.addElement(prod);
                        break;
                    }
                    else 
                    {
                        if(existingProductId.equals(productid))
                        {
							System.out.println("STEP4");
                            // Example: a matching line with quantity "2" becomes "3". Its name and
                            // price are also overwritten with the submitted values.
                            product.setQuantity(String.valueOf(qty+1));
                            product.setProductid(productid);
                            product.setProductname(productname);
                            product.setPrice(price);
                            break;
                        }
                    }
                }

       }
       else
       {
		   System.out.println("STEP1");
            productVect = new Vector();


            tempProd.setProductid(productid);
            tempProd.setQuantity("1");
            tempProd.setProductname(productname);
            tempProd.setPrice(price);
            productVect.addElement(tempProd);

       }
        session.setAttribute("products", productVect);

       // The session copy keeps the cart for later requests, and the request attribute passes the
       // same Vector to whatever the success forward renders.
       request.setAttribute("products", productVect);

        return (mapping.findForward(target));

}
 }
