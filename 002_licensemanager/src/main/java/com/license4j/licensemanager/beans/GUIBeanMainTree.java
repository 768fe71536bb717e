/*
 * Holds the tree selection as three nullable references, and the setters keep one kind active. A
 * category clears product and tag, a product clears category and tag, and a tag clears only the
 * category so that its product stays. Each setter reports its own property and then calls
 * updateSelection, which recomputes categorySelected and productSelected from the references.
 */
package com.license4j.licensemanager.beans;

/**
 * Selection state of the main window's product tree: a category, a product, or a tag under a
 * product. categorySelected and productSelected follow it for the menu and toolbar bindings.
 */
public class GUIBeanMainTree extends BaseBean {

	private CategoryBean selectedCategory;
	private ProductBean selectedProduct;
	private LicenseTagBean selectedTag;
	private boolean categorySelected;
	private boolean productSelected;

	public CategoryBean getSelectedCategory() {
		return selectedCategory;
	}

	public void setSelectedCategory(CategoryBean selectedCategory) {
		CategoryBean oldSelectedCategory = this.selectedCategory;
		this.selectedCategory = selectedCategory;
		// Cleared here so that productSelected turns false in updateSelection when a category is
		// chosen.
		this.selectedProduct = null;
		this.selectedTag = null;
		propertySupport.firePropertyChange("selectedCategory", oldSelectedCategory, this.selectedCategory);
		updateSelection();
	}

	public ProductBean getSelectedProduct() {
		return selectedProduct;
	}

	public void setSelectedProduct(ProductBean selectedProduct) {
		ProductBean oldSelectedProduct = this.selectedProduct;
		this.selectedProduct = selectedProduct;
		this.selectedCategory = null;
		this.selectedTag = null;
		propertySupport.firePropertyChange("selectedProduct", oldSelectedProduct, this.selectedProduct);
		updateSelection();
	}

	public LicenseTagBean getSelectedTag() {
		return selectedTag;
	}

	/**
	 * Keeps the selected product: a tag node sits under its product.
	 */
	public void setSelectedTag(LicenseTagBean selectedTag) {
		LicenseTagBean oldSelectedTag = this.selectedTag;
		this.selectedTag = selectedTag;
		this.selectedCategory = null;
		propertySupport.firePropertyChange("selectedTag", oldSelectedTag, this.selectedTag);
		updateSelection();
	}

	/**
	 * Sets the product first and then delegates, so the selectedProduct event comes before
	 * selectedTag and updateSelection runs once, after both are set. Example: setSelectedTag(t, p)
	 * ends with category null, productSelected true and categorySelected false.
	 */
	public void setSelectedTag(LicenseTagBean selectedTag, ProductBean selectedProduct) {
		ProductBean oldSelectedProduct = this.selectedProduct;
		this.selectedProduct = selectedProduct;
		propertySupport.firePropertyChange("selectedProduct", oldSelectedProduct, this.selectedProduct);
		setSelectedTag(selectedTag);
	}

	public boolean isCategorySelected() {
		return categorySelected;
	}

	public boolean isProductSelected() {
		return productSelected;
	}

	private void updateSelection() {
		boolean oldCategorySelected = categorySelected;
		boolean oldProductSelected = productSelected;
		// With a tag selected, productSelected stays true because the tag setters keep the
		// product.
		categorySelected = selectedCategory != null;
		productSelected = selectedProduct != null;
		propertySupport.firePropertyChange("categorySelected", oldCategorySelected, categorySelected);
		propertySupport.firePropertyChange("productSelected", oldProductSelected, productSelected);
	}
}
