/*
 * Carries a product's fields as String form properties, so quantity and price stay text until
 * something parses them. Product extends this class unchanged, so the same getters serve both the
 * form and a listed row. There is no validate override here, so a non-numeric quantity passes the
 * form; ProductTest expects it to reach the database error page instead.
 */
package bdc;

import org.apache.struts.action.ActionForm;

/**
 * The form of a product: the back-office product pages, the shop's product page and the cart;
 * also the bean of a product row (see Product).
 */
public class ProductForm extends ActionForm {

	private String productid = null;
	private String productname = null;
	private String category = null;
	/**
	 * In a cart line this holds how many of that product the cart has, as CartTest reads it.
	 */
	private String quantity = null;
	private String price = null;
	private String image = null;
	/**
	 * ShopTest expects a product flagged S on the shop list and one flagged N kept off it.
	 */
	private String flag = null;

	public String getProductid() {
		return productid;
	}

	public void setProductid(String productid) {
		this.productid = productid;
	}

	public String getProductname() {
		return productname;
	}

	public void setProductname(String productname) {
		this.productname = productname;
	}

	public String getCategory() {
		return category;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	public String getQuantity() {
		return quantity;
	}

	public void setQuantity(String quantity) {
		this.quantity = quantity;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public String getFlag() {
		return flag;
	}

	public void setFlag(String flag) {
		this.flag = flag;
	}
}
