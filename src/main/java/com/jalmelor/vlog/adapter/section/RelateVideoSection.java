/*
 * Entry for a sectioned list: each instance is either a header carrying a title string or a row
 * wrapping one article.
 */
package com.jalmelor.vlog.adapter.section;

import com.chad.library.adapter.base.entity.SectionEntity;
import com.jalmelor.vlog.data.model.ArticleListResponse;

public class RelateVideoSection extends SectionEntity<ArticleListResponse> {
    public RelateVideoSection(boolean isHeader, String header) {
        super(isHeader, header);
    }

    public RelateVideoSection(ArticleListResponse item) {
        super(item);
    }
}
