/*
 * Stand-in for the embedded XListView library (com.external.maxwin.view): a small working replacement
 * of the members this app calls.
 */
package com.external.maxwin.view;

/**
 * Told by {@link XListView} / {@link XListViews} when the user pulls to refresh or asks for more rows.
 * The id is the one given to setXListViewListener.
 */
public interface IXListViewListener {
	void onRefresh(int id);

	void onLoadMore(int id);
}
