package bdc;

/**
 * A product row, as listed in the back office and the shop and held in the session cart:
 * the same properties as the product form.
 */
public class Product extends ProductForm {
}
