/*
 * A type with no fields or methods, so its instances carry no data.
 */
package com.jalmelor.vlog.data.model;

public class ArticleInfo {
}
