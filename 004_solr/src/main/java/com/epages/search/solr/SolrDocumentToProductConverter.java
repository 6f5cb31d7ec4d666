package com.epages.search.solr;

import com.epages.commons.guid.GUID;
import com.epages.index.entities.SolrFieldNames;
import com.epages.search.api.model.ProductResult;
import com.epages.solrclient.document.SolrDocumentToItemConverter;

import java.util.Collection;
import java.util.Locale;

import org.apache.solr.common.SolrDocument;

final class SolrDocumentToProductConverter implements SolrDocumentToItemConverter<ProductResult> {

    @Override
    public ProductResult createItem(final SolrDocument doc, Locale locale) {
        ProductResult product = new ProductResult();
        // The product id is stored as a string. A missing or non-numeric value throws
        // NumberFormatException.
        product.setObjectId((Integer.valueOf((String) doc.getFieldValue(SolrFieldNames.PRODUCT_ID.get()))));
        product.setName((String) getProductNameObject(doc, locale));
        product.setAlias((String) doc.getFieldValue(SolrFieldNames.ALIAS.get()));
        String imageUrl = (String) doc.getFieldValue(SolrFieldNames.IMAGE_THUMBNAIL.get());
        product.setImagePath(imageUrl);
        product.setPath((String) doc.getFieldValue((SolrFieldNames.OBJECT_PATH.get())));
        product.setGuid(new GUID((String) doc.getFieldValue(SolrFieldNames.PRODUCT_GUID.get())));
        product.setMainGuid(new GUID((String) doc.getFieldValue(SolrFieldNames.MAINPRODUCT_GUID.get())));
        return product;
    }

    // Localized product name, falling back to the alias when none is indexed
    private Object getProductNameObject(final SolrDocument doc, final Locale locale) {
        // The field name is prefixed with the locale's language. Only the first value of a
        // multi-valued name is used.
        Collection<Object> names = doc.getFieldValues(SolrFieldNames.NAME.getWithPrefix(locale.getLanguage()));
        if (names == null || names.isEmpty())
            return doc.getFieldValue(SolrFieldNames.ALIAS.get());
        else
            return names.iterator().next();
    }
}
