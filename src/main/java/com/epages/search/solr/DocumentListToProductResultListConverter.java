/*
 * Maps a Solr result page to ProductResult objects, one per document in the page's order, passing
 * each document and the locale to the injected converter.
 */
package com.epages.search.solr;

import com.epages.search.api.model.ProductResult;
import com.epages.solrclient.document.SolrDocumentToItemConverter;

import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.stream.Collectors;

import javax.inject.Inject;

import org.apache.solr.common.SolrDocumentList;

/**
 * Turns the found documents into products through the bound document converter.
 */
final class DocumentListToProductResultListConverter {

    private final SolrDocumentToItemConverter<ProductResult> converter;

    @Inject
    public DocumentListToProductResultListConverter(SolrDocumentToItemConverter<ProductResult> converter) {
        this.converter = converter;
    }

    public List<ProductResult> convertDocumentListIntoProducts(SolrDocumentList documents, Locale locale) {
        // A null list yields an empty list. Otherwise an exception thrown for any one document,
        // such as SolrDocumentToProductConverter's NumberFormatException on a non-numeric ID,
        // aborts the whole conversion.
        return documents == null ? Collections.emptyList()
                : documents.stream().map(doc -> converter.createItem(doc, locale)).collect(Collectors.toList());
    }
}
