/*
 * Lists the shopping cart kept in the session under "products". The Vector of Product objects is
 * read and walked once, then handed to both the session and the request so the success view can
 * render it. When there is no cart, or it holds nothing, an empty Vector takes its place, so the
 * view always finds a non-null list.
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

public class ViewCartAction extends Action {
    
    public ActionForward perform(
            ActionMapping mapping, ActionForm form,
            HttpServletRequest request, HttpServletResponse response)
            throws IOException, ServletException {

        String target = new String("success");
        HttpSession session = request.getSession();

        ProductForm productForm = (ProductForm)form;


        String productId = productForm.getProductid();


        
        Enumeration <Product>e=null;
        System.out.println("STEPX");
        Vector products = (Vector)session.getAttribute("products");
        if (products != null)
          e = products.elements();
        
        // Walks the cart contents without changing them
     
        if (products != null && e.hasMoreElements()){
          System.out.println("STEP.22");
          for (e = products.elements(); e.hasMoreElements();){
            Product product = (Product) e.nextElement();
            
            String prodId = product.getProductid();
            System.out.println("STEP2");
            // Each quantity must be numeric text; a value that Integer.parseInt rejects throws
            // NumberFormatException out of perform.
            int nqty= Integer.parseInt(product.getQuantity());
            if ((!prodId.equals(productId) && !e.hasMoreElements()) ||(prodId.equals(productId)) ){
                
                }
          }
        }else
          products = new Vector();
         
     // Writing back to the session keeps any replacement Vector for later requests, while the
     // request attribute is what the forwarded page reads.
     session.setAttribute("products",products);  
     request.setAttribute("products",products); 
   return (mapping.findForward(target));
      }        
}
