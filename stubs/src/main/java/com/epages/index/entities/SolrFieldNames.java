// Stand-in for the maker's index library: the names of the product document's Solr fields.
package com.epages.index.entities;

public enum SolrFieldNames {
    PRODUCT_ID("ProductID"), PRODUCT_GUID("ProductGUID"), MAINPRODUCT_GUID("MainProductGUID"),
    SHOP_GUID("ShopGUID"), IS_VISIBLE("IsVisible"), NAME("Name"), ALIAS("Alias"),
    IMAGE_THUMBNAIL("ImageSmall"), OBJECT_PATH("ObjectPath"), LIST_PRICE("ListPrice"),
    RATING("Rating"), MANUFACTURER("Manufacturer"), IS_NEW("IsNew"), CATEGORY_ID("CategoryID"),
    CATEGORY_PATH("CategoryPath");

    private final String name;

    SolrFieldNames(String name) {
        this.name = name;
    }

    public String get() {
        return name;
    }

    /**
     * The field of a language, e.g. "en_Name".
     */
    public String getWithPrefix(String lang) {
        return lang + "_" + name;
    }

    /**
     * The list price field of a currency and tax area, e.g. "ListPrice_EUR_gross".
     */
    public static String getPriceFieldName(String currency, String taxArea) {
        return LIST_PRICE.get() + "_" + currency + "_" + taxArea;
    }
}
