/*
 * Builds a search API ProductResult from one Solr document by copying its id, GUIDs, thumbnail,
 * path and alias fields and choosing a localized name. The name comes from a language-prefixed
 * multi-valued field, and the alias is used when that field is missing or empty.
 */
package com.epages.search.solr;

import static com.epages.index.entities.SolrFieldNames.ALIAS;
import static com.epages.index.entities.SolrFieldNames.IMAGE_THUMBNAIL;
import static com.epages.index.entities.SolrFieldNames.MAINPRODUCT_GUID;
import static com.epages.index.entities.SolrFieldNames.NAME;
import static com.epages.index.entities.SolrFieldNames.OBJECT_PATH;
import static com.epages.index.entities.SolrFieldNames.PRODUCT_GUID;
import static com.epages.index.entities.SolrFieldNames.PRODUCT_ID;
import static java.util.Optional.ofNullable;

import com.epages.commons.guid.GUID;
import com.epages.search.api.model.ProductResult;
import com.epages.solrclient.document.SolrDocumentToItemConverter;

import java.util.Collection;
import java.util.Locale;
import java.util.Optional;

import org.apache.solr.common.SolrDocument;

public final class SolrDocumentToProductConverter implements SolrDocumentToItemConverter<ProductResult> {

    @Override
    public ProductResult createItem(SolrDocument doc, Locale locale) {
        ProductResult product = new ProductResult();

        // The id is stored as text, so a missing or non-numeric value makes Integer.valueOf throw
        // NumberFormatException and fails the whole conversion.
        product.setObjectId(Integer.valueOf((String) doc.getFieldValue(PRODUCT_ID.get())));
        product.setName(getProductName(doc, locale));
        product.setAlias(getAliasValue(doc));
        product.setImagePath((String) doc.getFieldValue(IMAGE_THUMBNAIL.get()));
        product.setPath((String) doc.getFieldValue(OBJECT_PATH.get()));
        product.setGuid(new GUID((String) doc.getFieldValue(PRODUCT_GUID.get())));
        product.setMainGuid(new GUID((String) doc.getFieldValue(MAINPRODUCT_GUID.get())));
        return product;
    }

    /**
     * get the name of the product in the given locale's language. If no name is available then return the alias
     */
    private String getProductName(SolrDocument doc, Locale locale) {
        // A null locale skips the localized lookup and goes straight to the alias.
        if (locale != null) {
            Optional<Collection<?>> names = getNameValues(doc, locale);
            if (names.isPresent()) {
                if (!names.get().isEmpty()) {
                    // Only the first value of the multi-valued name field is used, and an empty
                    // collection counts as missing.
                    return (String) names.get().iterator().next();
                }
            }
        }
        return getAliasValue(doc);
    }

    private Optional<Collection<?>> getNameValues(SolrDocument doc, Locale locale) {
        // Only the language part of the locale selects the field, so Locale.GERMANY and
        // Locale.GERMAN both read the name field prefixed with "de". Solr gives null for an absent
        // field, which becomes an empty Optional.
        Collection<?> fieldValues = doc.getFieldValues(NAME.getWithPrefix(locale.getLanguage()));
        return ofNullable(fieldValues);
    }

    private String getAliasValue(SolrDocument doc) {
        // Returns null when the document has no alias, and that null then also becomes the product
        // name.
        return (String) doc.getFieldValue(ALIAS.get());
    }
}
