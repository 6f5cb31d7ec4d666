package com.epages.search.popularity.boost;

import com.epages.commons.guid.GUID;

import java.util.Map;

import org.apache.solr.client.solrj.response.FieldStatsInfo;

/**
 * Gives the Solr statistics of the numeric popularity fields over a shop's products, by field name.
 */
public interface FieldStatsInfoService {

    Map<String, FieldStatsInfo> getFieldInfo(GUID shopGUID);

}
