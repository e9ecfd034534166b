/*
 * Callback whose onStart method receives a PageListView.
 */
package com.galvivel.app.mbstdfree;

interface XFinderFragmentListener {
    public void onStart(PageListView pageListView);
}
