/*
 * Stand-in for the recyclerview-fastscroll library, written for this project from its callers
 * (see README.md): only the members the app calls.
 */
package com.futuremind.recyclerviewfastscroll;

/**
 * Implemented by the list's adapter: the title that the scroller's bubble shows for a row.
 */
public interface SectionTitleProvider {

    String getSectionTitle(int position);
}
